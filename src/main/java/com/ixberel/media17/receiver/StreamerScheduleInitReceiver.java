/*
 * Rebuilds the streamer's reminder alarms whenever this receiver gets a broadcast. It builds a
 * schedule presenter around an inline view, asks it to fetch the current user's schedules, and
 * once they load the view calls back into the same presenter to reschedule alarms.
 */
package com.ixberel.media17.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerschedule.StreamerSchedulePresenterImpl;
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleArmyDataScheduleView;
import com.ixberel.media17.modules.streamerschedule.interfaces.StreamerScheduleContract;
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel;

import java.util.ArrayList;

public class StreamerScheduleInitReceiver extends BroadcastReceiver {
    private StreamerScheduleContract.SchedulePresenter presenter;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The presenter field is assigned here, before fetchSchedules runs, so the callback
            // below can reach it when the schedules arrive.
            presenter = new StreamerSchedulePresenterImpl(context, ApiClient.getInstance(), new StreamerScheduleArmyDataScheduleView() {
                @Override
                public void onSchedulesLoaded(ArrayList<ScheduleModel> scheduleModels) {
                    // The loaded list is not read here; only the fact that loading finished
                    // matters.
                    presenter.rescheduleAlarms();
                }

                @Override
                public boolean isActive() {
                    // This view has no screen lifecycle, so it reports itself as active at all
                    // times.
                    return true;
                }
            });
            presenter.fetchSchedules(Setting.getUserSetting().getUserId());
        }
    }

}
