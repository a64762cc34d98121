/*
 * Drives a profile screen. It fetches a user's info and live status through an optional API client
 * and hands the result to the view. It also decides whether the view shows an unread marker for
 * glory road. It opens a stream either in the live-stream screen or, for OBS streams of streamer
 * type 0, in the remote-control screen. The context given at construction is the one used to start
 * those screens.
 */
package com.ixberel.media17.modules.profile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixberel.media17.BuildConfig;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.modules.profile.interfaces.MainProfileContract;
import com.ixberel.media17.modules.remotecontrol.activity.RemoteControlActivity;

public class MainProfilePresenterImpl implements MainProfileContract.ProfilePresenter {
    private Context context;
    private MainProfileContract.ProfileView view;
    /**
     * May be null, in which case fetchUser returns without a request.
     */
    @Nullable
    private final ApiClient apiClient;

    public MainProfilePresenterImpl(Context context, MainProfileContract.ProfileView view, @Nullable ApiClient apiClient){
        this.context = context;
        this.view = view;
        this.apiClient = apiClient;
    }

    private void startLiveStream(String userId, String picture) {
        GoToLiveStreamData liveStreamInfo = new GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, userId);
        liveStreamInfo.setPicture(picture);

        // Navigation is left to AppLogic, with this presenter's class passed as the source.
        AppLogic.getInstance().goToLiveStream(this.context, this.getClass(), liveStreamInfo);
    }

    private void startRemoteControl(LiveModel liveModel, String userId){
        GoToLiveStreamData liveStreamInfo = new GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, userId);
        liveStreamInfo.setModel(liveModel);

        Intent intent = new Intent();
        // The go-to-live data travels as a Gson JSON string under this key, so the receiving
        // screen has to read the same key and parse the same type.
        intent.putExtra("BUNDLE_LIVE_GO_TO_LIVE_MODEL", new Gson().toJson(liveStreamInfo));
        intent.setClass(this.context, RemoteControlActivity.class);
        this.context.startActivity(intent);
    }

    public void updateGloryRoad(UserModel userModel, int gloryRoadUnReadCount) {
        if (this.view == null) {
            return;
        }
        if (userModel != null){
            int gloryRoadMode = userModel.getGloryRoadMode();
            // Visible only when the mode is not 2 and the unread count is 0. For example, mode 1
            // with count 0 gives VISIBLE, while count 3 or mode 2 gives GONE. A null user leaves
            // the view as it was.
            this.view.showUnreadCount(gloryRoadMode != 2 && gloryRoadUnReadCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void fetchUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (apiClient == null) return;
        // Both outcomes go to onProfileLoaded: success with the user, which may be null, and
        // failure with the error and no user.
        apiClient.getUserInfoLiveStatus(userId, new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(@Nullable UserModel response) {
                view.onProfileLoaded(true, response, null);
            }

            @Override
            public void onFailure(ResponseError error) {
                view.onProfileLoaded(false, null, error);
            }
        });
    }

    public void goToLive(@Nullable LiveModel model, String userID, String picture){
        BuildConfig.DEBUG_VERSION.booleanValue();
        // OBS streams of streamer type 0 open the remote control screen
        if(model!=null && model.getDeviceInfo().equals("OBS") && model.getStreamerType() == 0){
            startRemoteControl(model, userID);
            return;
        }
        // Reached for a null model, a device info other than OBS, or a non-zero streamer type;
        // only this path passes the picture on.
        startLiveStream(userID, picture);
    }
}
