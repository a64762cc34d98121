/*
 * Sends game gift start and end requests through the API client and reports each outcome to the
 * view, but only while the view is non-null and reports itself active. Start results go to
 * separate success and failure callbacks. End results go through notifyEndResult as a success flag
 * plus data, with null data on failure.
 */
package com.ixberel.media17.modules.gamegift;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.gamegift.interfaces.GameGiftContract;
import com.ixberel.media17.modules.gamegift.model.GameGiftEndModel;
import com.ixberel.media17.modules.gamegift.model.GameGiftStartModel;

public class GameGiftPresenterImpl implements GameGiftContract.GameGiftPresenter {

    private GameGiftContract.GameGiftView view;
    private ApiClient apiClient;


    public GameGiftPresenterImpl(ApiClient apiClient, GameGiftContract.GameGiftView view) {
        this.view = view;
        this.apiClient = apiClient;
    }

    @Override
    public void postGameGiftEnd(String giftId, String userId, int awardsRate) {
        // The award rate is sent as its decimal string, e.g. 75 becomes "75".
        apiClient.postGameGiftEnd(giftId, userId,
                String.valueOf(awardsRate), new ResponseCallback<GameGiftEndModel>() {
            @Override
            public void onSuccess(@Nullable GameGiftEndModel data) {
                // The data is @Nullable, so a success can still pass null to the view.
                notifyEndResult(true, data);
            }

            @Override
            public void onFailure(ResponseError error) {
                notifyEndResult(false, null);
            }
        });
    }

    private void notifyEndResult(boolean isSuccess, GameGiftEndModel data) {
        if (isViewActive()) {
            view.onEndResult(isSuccess, data);
        }
    }

    /**
     * Checked when the response arrives rather than when the request is sent, since the view can
     * stop being active while a request is in flight.
     */
    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void postGameGiftStart(String giftId) {
        apiClient.postGameGiftStart(giftId, new ResponseCallback<GameGiftStartModel>() {
            @Override
            public void onSuccess(@Nullable GameGiftStartModel data) {
                if (isViewActive()) {
                    view.onStartSuccess(data);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (isViewActive()) {
                    view.onStartFailed();
                }
            }
        });
    }
}
