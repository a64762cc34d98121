/*
 * Presents a streamer's broadcast schedule: it loads schedules through StreamerScheduleAction,
 * passes them to the view and persists them in the user settings. On save it validates the list,
 * tags army-only items, uploads the list and then stores the result. Saved or cached schedules
 * become reminder alarms that broadcast to StreamerScheduleReceiver, each under its own
 * PendingIntent request code counted by requestCode. scheduleList, armyOnlyMode and requestCode
 * are shared between the async callbacks and the alarm methods. The fetch and save callbacks check
 * that the view is still active before touching it.
 */
package com.ixberel.media17.modules.streamerschedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleContract;
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel;
import com.ixberel.media17.receiver.StreamerScheduleReceiver;
import com.ixberel.media17.utils.PendingIntentUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StreamerSchedulePresenterImpl implements StreamerScheduleContract.SchedulePresenter {

    /**
     * validateSchedule returns only OK or FORMAT_ERROR.
     */
    public enum TimeFormatError{
        OK,
        FORMAT_ERROR,
        EXCEED
    }

    private final StreamerScheduleAction scheduleAction;
    /**
     * May be null: loadArmyOnlyConfig returns early in that case, while saveSchedules uses
     * ApiClient.getInstance() instead of this field.
     */
    private final @Nullable ApiClient apiClient;

    private StreamerScheduleContract.ScheduleView view;
    /**
     * Holds the last list fetched or saved. A fetch that succeeds with a null list leaves it null,
     * and rescheduleAlarms then falls back to the persisted list.
     */
    private ArrayList<ScheduleModel> scheduleList = new ArrayList<>();
    private Context context;
    /**
     * Set once from the logged-in user's id. rescheduleAlarms only arms schedules whose streamer
     * id equals it, whatever streamerId arguments the public methods receive.
     */
    private String streamerId;
    /**
     * Request code for the next alarm PendingIntent. scheduleAlarm increments it and
     * rescheduleAlarms resets it to 0, so a pass with three alarms uses codes 0, 1 and 2.
     */
    private int requestCode = 0;
    /**
     * Flipped by toggleArmyOnly and read by applyArmyOnly when saving.
     */
    private boolean armyOnlyMode = false;

    public StreamerSchedulePresenterImpl(Context context, ApiClient apiClient, StreamerScheduleContract.ScheduleView scheduleView){
        this.context = context;
        this.view = scheduleView;
        streamerId = Setting.getUserSetting().getUserId();

        this.apiClient = apiClient;
        this.scheduleAction = new StreamerScheduleAction(this.context, apiClient);
    }

    /**
     * A null list, or any timestamp below 1, fails; an empty list passes.
     */
    private TimeFormatError validateSchedule(ArrayList<ScheduleModel> scheduleList) {
        if(scheduleList == null){
            return TimeFormatError.FORMAT_ERROR;
        }else{
            for(int i=0; i<scheduleList.size(); i++){
                if(scheduleList.get(i).getTimestamp() < 1){
                    return TimeFormatError.FORMAT_ERROR;
                }
            }
        }
        return TimeFormatError.OK;
    }

    /**
     * The fetch and save callbacks check this, so results that arrive after the view is inactive
     * are dropped.
     */
    private boolean isViewAttached() {
        return context != null && view != null && view.isActive();
    }

    /**
     * Runs only in army-only mode and changes the models in place. It marks items whose
     * editItemDeletable flag is set; other items keep their current armyOnly value.
     */
    private void applyArmyOnly(ArrayList<ScheduleModel> scheduleList) {
        if (armyOnlyMode) {
            for (ScheduleModel model : scheduleList) {
                if (model.editItemDeletable()) {
                    model.setArmyOnly(true);
                }
            }
        }
    }

    private void scheduleAlarm(long millis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The action given here is replaced by setAction below. Action, data URI and receiver
        // class must match those built in cancelAlarms so its PendingIntents cancel these alarms;
        // the alarm_time extra plays no part in that match.
        Intent intent = new Intent("com.ixberel.media17.STREAMER_SCHEDULE");
        intent.setAction("streamer_schedule");
        intent.setData(Uri.parse("content://calendar/calendar_alerts/1"));

        intent.setClass(context, StreamerScheduleReceiver.class);
        intent.putExtra("alarm_time", millis);

        // FLAG_CANCEL_CURRENT replaces any pending broadcast with the same request code and
        // matching intent, so reusing a code overwrites the earlier alarm instead of adding a
        // second one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, millis, PendingIntentUtils.getBroadcastPendingIntent(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        requestCode += 1;
    }

    /**
     * Cancels request codes 0 to n-1, where n is the size of the persisted schedule list at the
     * moment of the call. Any exception is logged and swallowed.
     */
    private void cancelAlarms() {
        try {
            ArrayList<ScheduleModel> models = Setting.getUserSetting().getStreamerSchedules();
            if (models != null) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                Intent intent = new Intent(context, StreamerScheduleReceiver.class);
                intent.setAction("streamer_schedule");
                intent.setData(Uri.parse("content://calendar/calendar_alerts/1"));

                for (int i=0; i<models.size(); i++){
                    PendingIntent pendingIntent = PendingIntentUtils.getBroadcastPendingIntent(context, i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }
            }

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    @Override
    public void fetchSchedules(String streamerId) {
        fetchSchedulesByType(streamerId, StreamerScheduleDialogFragment.ScheduleType.NONE);
    }

    @Override
    public void fetchSchedulesByType(String streamerId, final StreamerScheduleDialogFragment.ScheduleType type) {
        if (!isViewAttached()) {
            return;
        }

        view.showLoading();
        scheduleAction.getSchedules(streamerId, new StreamerScheduleAction.ScheduleListener() {
            @Override
            public void onSuccess(@Nullable ArrayList<ScheduleModel> schedules) {
                // The list may be null. The empty state is shown only for an empty, non-null list
                // in VIEW mode, and the list is still passed to showSchedules and persisted
                // afterwards.
                if (isViewAttached()) {
                    scheduleList = schedules;
                    view.hideLoading();
                    if (schedules != null && schedules.size() == 0 && type == StreamerScheduleDialogFragment.ScheduleType.VIEW) {
                        view.showEmptyState();
                    }
                    view.showSchedules(scheduleList);
                    persistSchedules(scheduleList);
                }
            }

            @Override
            public void onFailure(@Nullable ResponseError error) {
                if (!isViewAttached()) {
                    return;
                }

                view.hideLoading();
                // Passes null to the view's list and leaves scheduleList and the stored schedules
                // unchanged.
                view.showSchedules(null);
            }
        });
    }

    /**
     * Boxes each timestamp as a Long and sorts by its string form, so order follows the digits as
     * text: 10 sorts before 9. Values with the same number of digits sort numerically.
     */
    public List getSortedTimestamps(ArrayList<ScheduleModel> models){
        if(models == null){
            return new ArrayList();
        }else{
            List stringList = new ArrayList();

            for(int i=0; i<models.size(); i++){
                stringList.add(models.get(i).getTimestamp());
            }

            Collections.sort(stringList, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    return o1.toString().toLowerCase().compareTo(o2.toString().toLowerCase());
                }
            });

            return stringList;
        }
    }

    /**
     * Returns the first sorted timestamp later than the current UTC seconds, or 0 for a null list
     * or when none is in the future. For example, [100, 200, 300] with now at 150 gives 200.
     */
    public long getNextTimestamp(ArrayList<ScheduleModel> models){
        long nextTimestamp = 0;

        if(models == null){
            return 0;
        }else{
            List stringList = getSortedTimestamps(models);

            for(int i=0; i<stringList.size(); i++){
                if((long)stringList.get(i) > Singleton.getInstance().getCurrentUtcSeconds()){
                    nextTimestamp = (long)stringList.get(i);
                    break;
                }
            }
        }

        return nextTimestamp;
    }

    @Override
    public void loadArmyOnlyConfig(String streamerId) {
        if (apiClient == null) {
            return;
        }

        apiClient.getLiveStreamStreamerConfig(new ResponseCallback<ResStreamerConfigModel>() {
            @Override
            public void onSuccess(@Nullable ResStreamerConfigModel streamerConfigModel) {
                // Only an ENABLE setting turns army-only on; a null config or a failed request
                // both report false.
                boolean armyOnly = streamerConfigModel != null && streamerConfigModel.getArmyOnly() == ResStreamerConfigModel.ArmyOnlyType.ENABLE;
                view.showArmyOnly(armyOnly);
            }

            @Override
            public void onFailure(ResponseError responseError) {
                view.showArmyOnly(false);
            }
        });
    }

    /**
     * Stores the list, including a null one, as the user's streamer schedules; cancelAlarms and
     * rescheduleAlarms read it back.
     */
    public void persistSchedules(ArrayList<ScheduleModel> scheduleList) {
        Setting.getUserSetting().setStreamerSchedules(scheduleList);
    }

    @Override
    public boolean isTimestampExpired(long timestamp) {
        final int startRemindBeforeInterval = Setting.getUserSetting().getStreamerScheduleStartRemindInterval();
        long noeTimestamp = Singleton.getCurrentUtcSeconds();

        // Timestamps are in seconds. A schedule counts as expired once more than the start-remind
        // interval has passed since it: interval 600 and a start 900 seconds ago gives 900 > 600,
        // so true. Future times give a negative gap, so false.
        return (noeTimestamp - timestamp) > startRemindBeforeInterval;
    }

    @Override
    public void toggleArmyOnly() {
        // Affects only later saveSchedules calls, through applyArmyOnly.
        armyOnlyMode = !armyOnlyMode;
        view.showArmyOnlyToggle(armyOnlyMode);
    }

    @Override
    public boolean isEditable(ScheduleModel model) {
        int editableInterval = Setting.getUserSetting().getStreamerScheduleEditableInterval();
        long currentTime = System.currentTimeMillis();
        // Converts seconds to milliseconds to compare with the clock. With a 3600-second interval,
        // a schedule two hours away gives 7,200,000 > 3,600,000 ms and is editable; one 30 minutes
        // away is not.
        long scheduleTime = model.getTimestamp() * 1000;
        long timeInterval = scheduleTime - currentTime;

        return (timeInterval > editableInterval * 1000);
    }

    @Override
    public void saveSchedules(String streamerId, final ArrayList<ScheduleModel> models) {
        // Loading is shown before validation, and each branch hides it again.
        view.showLoading();

        if (validateSchedule(models) == TimeFormatError.OK) {
            // The army-only flags are written into the caller's models before the upload, so they
            // stay set even if the request fails.
            applyArmyOnly(models);
            ApiClient.getInstance().updateStreamerSchedules(streamerId, models, new ResponseCallback<Object>() {
                @Override
                public void onFailure(ResponseError responseError) {
                    if (!isViewAttached()) {
                        return;
                    }

                    view.hideLoading();
                    // Each of the three handled codes shows its own string resource; any other
                    // code only hides loading and shows no toast.
                    switch (responseError.getCode()) {
                        case 19000:
                            ToastCompat.makeFromText(Story17Application.getActivity(), context.getResources().getString(R.string.streamer_schedule_save_exceed), Toast.LENGTH_SHORT).show();
                            break;
                        case 19001:
                            ToastCompat.makeFromText(Story17Application.getActivity(), context.getResources().getString(R.string.streamer_schedule_save_conflict), Toast.LENGTH_SHORT).show();
                            break;
                        case 19002:
                            ToastCompat.makeFromText(Story17Application.getActivity(), context.getResources().getString(R.string.streamer_schedule_save_error), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                @Override
                public void onSuccess(@Nullable Object object) {
                    if (!isViewAttached()) {
                        return;
                    }

                    view.hideLoading();
                    // Persisting before rescheduleAlarms means cancelAlarms takes its count of
                    // request codes from the newly saved list.
                    scheduleList = models;
                    persistSchedules(scheduleList);
                    rescheduleAlarms();
                    ToastCompat.makeFromText(Story17Application.getActivity(), context.getResources().getString(R.string.streamer_schedule_save_success), Toast.LENGTH_SHORT).show();
                    view.onSaveSuccess();
                }
            });
        }else{
            // An invalid list is never sent; only the format-error toast is shown.
            view.hideLoading();
            ToastCompat.makeFromText(Story17Application.getActivity(), context.getResources().getString(R.string.streamer_schedule_save_format_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void rescheduleAlarms() {
        // Existing alarms are cancelled and the counter reset, so the new pass reuses codes
        // starting at 0.
        cancelAlarms();
        requestCode = 0;

        ArrayList<ScheduleModel> scheduleModels;
        // Prefers the in-memory list and falls back to the persisted one when it is null or empty.
        if (scheduleList != null && scheduleList.size() > 0) {
            scheduleModels = scheduleList;
        }
        else {
            scheduleModels = Setting.getUserSetting().getStreamerSchedules();
        }

        int interval = 0;
        try{
            // If reading the remind interval throws, the interval stays 0 and alarms fire at the
            // schedule time itself.
            interval = Setting.getUserSetting().getStreamerScheduleRemindInterval();
        }catch(Exception e){}

        if (scheduleModels != null) {
            for(int i=0; i< scheduleModels.size(); i++) {
                // Only future schedules owned by the logged-in streamer get an alarm.
                if ((scheduleModels.get(i).getTimestamp() - Singleton.getCurrentUtcSeconds()) > 0) {
                    if (streamerId.equals(scheduleModels.get(i).getStreamerID())) {
                        try {
                            // Round-trips the time through text with a minute-precision pattern,
                            // so seconds are dropped before the interval is subtracted: a start at
                            // 20:00:30 with interval 900 fires at 19:45:00. If the text fails to
                            // parse, the error is logged and that schedule gets no alarm.
                            Date scheduleTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(Singleton.formatFullTime(scheduleModels.get(i).getTimestamp() * 1000));
                            scheduleAlarm(scheduleTime.getTime() - interval * 1000);
                        } catch (Exception e) {
                            LogDog.instance.logThrowable(e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getMaxScheduleCount() {
        // Fixed cap of 10 schedules.
        return 10;
    }
}
