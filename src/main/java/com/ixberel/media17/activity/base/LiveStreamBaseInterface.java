/*
 * Defines the contract between a live-stream host and the components it holds. Components register
 * a LiveStreamActivityListener to receive pager, picture-in-picture, keyboard, room-change and
 * activity-result events. They call the host's methods to read the current stream data and model,
 * and to drive playback, pager scrolling, panels and picture-in-picture.
 */
package com.ixberel.media17.activity.base;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.ixberel.media17.Constants;
import com.ixberel.media17.fragment.live.LiveInteractionFragment;
import com.ixberel.media17.model.CommentResponseModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.view.LiveStreamViewPager;

public interface LiveStreamBaseInterface {

    /**
     * Callbacks for posting a comment; a successful post may still carry a null response.
     */
    interface CommentListener {
        boolean waitResult();
        void onPostCommentSuccess(@Nullable CommentResponseModel response);
        void onPostCommentFail();
    }

    interface LiveStreamActivityListener extends LiveStreamViewPager.GestureListener {
        void onPageSelected(int position);
        void pagerScrollState(int state);
        void isPagerScrolling(boolean isPagerScrolling);
        /**
         * Returns true unless a listener overrides it.
         */
        default boolean isEnableSystemPip() { return true; }
        void onOpenPIPView();
        void onClosePIPView();
        void onActivityCallResult(int requestCode, int resultCode, Intent data);
        void onKeyboardVisibilityEvent(boolean isOpen);
        void onRoomChanged();
        boolean handleCloseActivity();
        void onTopNotificationClicked(Constants.NotificationType notificationType);
    }

    GoToLiveStreamData getGoToLiveStreamData();

    /**
     * Pairs with unregisterActivityListener below.
     */
    void registerActivityListener(LiveStreamActivityListener listener);

    void unregisterActivityListener(LiveStreamActivityListener listener);

    void startPlayback();

    /**
     * Empty by default, so implementers need not override it.
     */
    default void setInteractionEnabled(boolean isEnable) {

    }

    void onLiveStreamEnded();

    LiveModel getLiveModel();

    void showPipIfNeeded();

    void setLiveModel(LiveModel liveModel);

    boolean isInPipMode();

    void setPagerScrollable(boolean isEnable);

    void closeAllPanels();

    void reloadCurrentRoom();

    void selectPage(int id);

    void setStreamQuality(int position);

    void setStreamPaused(boolean isPaused);

    void dismissPip();

    void addCloseListener(LiveInteractionFragment.ILiveStreamActivityCloseListener listener);

    void sendLiveCommand(String interactionTime, String relatedContent);
}
