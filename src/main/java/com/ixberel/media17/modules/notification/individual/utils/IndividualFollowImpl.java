/*
 * Pages through the notification settings of followed streamers and flips one setting at a time.
 * loadNotifSettings sends the saved cursor, appends each page to one shared list and stores the
 * next cursor; canLoadMore gates further pages. toggleNotif changes the list and view at once,
 * then sends that single setting and restores its old value if the request fails and the row was
 * not flipped again. Failures on either path show a retry toast.
 */
package com.ixberel.media17.modules.notification.individual.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.notification.individual.interfaces.IndividualInterface;
import com.ixberel.media17.modules.notification.individual.model.CursorNotifiSettings;
import com.ixberel.media17.modules.notification.individual.model.NotifSetting;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class IndividualFollowImpl implements IndividualInterface.SendNotificationApi {

    /**
     * Never cleared, so callbacks always reach this view.
     */
    private IndividualInterface.UpdateStreamersView view;
    @Nullable
    private final ApiClient apiClient;
    /**
     * Resolved from Koin when the object is built; used only to read the retry message.
     */
    private final Context context = (Context) KoinJavaComponent.get(Context.class);

    /**
     * Empty on the first load, so the first request asks for the start of the list; each success
     * replaces it.
     */
    private String cursor = "";
    /**
     * One list kept across pages and passed to the view each time, so the view always gets every
     * row loaded so far.
     */
    private ArrayList<NotifSetting> notifSettings = new ArrayList<>();
    /**
     * True from the request start until either callback runs, blocking canLoadMore in between.
     */
    private boolean loading = false;



    public IndividualFollowImpl(IndividualInterface.UpdateStreamersView view, ApiClient apiClient) {
        this.view = view;
        this.apiClient = apiClient;
    }

    /**
     * Wraps one setting into {"notifSettings":[...]} through Gson and JSONArray; returns null when
     * the conversion throws, after logging it.
     */
    private RequestBody buildRequestBody(NotifSetting notifSettings) {
        RequestBody requestBody = null;

        ArrayList<NotifSetting> notifSettingList = new ArrayList<>();
        notifSettingList.add(notifSettings);

        JSONObject jsonObj = new JSONObject();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(notifSettingList);
        try {
            jsonObj.put("notifSettings", new JSONArray(jsonStr));
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return requestBody;
    }

    public void loadNotifSettings() {
        // With no client nothing loads and loading stays false.
        if (apiClient == null) {
            return;
        }
        loading = true;
        apiClient.getFollowNotificationLists(cursor, new ResponseCallback<CursorNotifiSettings>() {
            @Override
            public void onSuccess(@Nullable CursorNotifiSettings response) {
                loading = false;
                if (response != null) {
                    // An empty or null cursor here ends paging, since canLoadMore then returns
                    // false.
                    cursor = response.getCursor();
                    notifSettings.addAll(response.getNotifSettings());
                    view.showNotifSettings(notifSettings);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                loading = false;
                ToastCompat.makeFromText(Story17Application.getActivity(),
                        context.getString(R.string.error_retry),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    public boolean canLoadMore() {
        // True only when no page is in flight and a cursor is present: loading false and cursor
        // "x" gives true, while an empty cursor gives false.
        return !loading && !TextUtils.isEmpty(cursor);
    }

    /**
     * Flips a setting: 0 becomes 1, and any other value becomes 0. Index must be valid for the
     * loaded list, or get throws.
     */
    public void toggleNotif(int index) {
        int notif;
        String button, status;
        // For 0 the tag is notification_icon_on with keyword button_turn.on; otherwise
        // notification_icon_off with button_turn.off.
        if (notifSettings.get(index).getNotif() == 0) {
            notif = 1;
            button = "button_turn.on";
            status = "_on";
        } else {
            notif = 0;
            button = "button_turn.off";
            status = "_off";
        }
        // Captured before the change so a failure can restore it; requested lets the failure check
        // spot a later toggle.
        final int previous = notifSettings.get(index).getNotif();
        final int requested = notif;
        // The list and view change before the request, so the screen shows the new value right
        // away.
        notifSettings.get(index).setNotif(notif);
        view.showNotifSettings(notifSettings);

        GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("notification_icon" + status).keyword(button)
                .prefix("current").build());
        // Send to API; on failure the toggle is reverted
        ApiClient.getInstance().changeFollowNotificationSettings(buildRequestBody(notifSettings.get(index)), new ResponseCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object response) { }

            @Override
            public void onFailure(ResponseError error) {
                // Restores the value this toggle replaced, but only if the row was not toggled
                // again in the meantime.
                if (notifSettings.get(index).getNotif() == requested) {
                    notifSettings.get(index).setNotif(previous);
                    view.showNotifSettings(notifSettings);
                }

                // Shown on every failure, whether or not the value was restored.
                ToastCompat.makeFromText(Story17Application.getActivity(),
                        context.getString(R.string.error_retry),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }
}
