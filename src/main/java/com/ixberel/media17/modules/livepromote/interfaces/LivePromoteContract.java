/*
 * Splits the promoted-streamer feature into a view, which renders the streamer and opens profile
 * or stream, and a presenter, which receives clicks, refresh and start or stop calls.
 */
package com.ixberel.media17.modules.livepromote.interfaces;

import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.livepromote.model.PromotedStreamerModel;

/**
 * View and presenter of the promoted streamer shown over the home page.
 */
public interface LivePromoteContract {

    interface LivePromoteView {
        void showStreamer(boolean isPlayVideo, String streamerName, String streamerUserId);

        void openProfile(String streamerUserId);

        void setLiveModel(LiveModel liveModel);

        void openLiveStream(LiveModel liveModel);

        /**
         * The only view method that returns a value back to the presenter.
         */
        boolean isActive();
    }

    interface LivePromotePresenter {
        void onFeatureClick(FeatureModel.FeatureType type);

        void onCloseClick();

        /**
         * Takes the schedule that decides which streamer the presenter shows.
         */
        void setPromotedStreamer(PromotedStreamerModel promotedStreamerModel);

        void clearLiveModel();

        void onRefresh();

        void onStart();

        void onStop();
    }
}
