/*
 * Declares the contract between a streamer event presenter and its view, plus the EventType enum
 * the presenter reports. The presenter side covers lifecycle hooks, the current event and its
 * identifiers, event creation, gift lists and sending, and score, leaderboard and daily rank loads
 * whose results come back through ResponseCallback arguments instead of return values. The view
 * side receives display calls for loading, empty, error, countdown, event start and end, and gift
 * states, and exposes isActive.
 */
package com.ixberel.media17.modules.streamerevent.interfaces;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.modules.streamerevent.model.CreateStreamerEventInfo;
import com.ixberel.media17.modules.streamerevent.model.CustomEventGifts;
import com.ixberel.media17.modules.streamerevent.model.LeaderboardScoreModel;
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel;

import java.util.List;

public interface StreamerEventContract {


    /**
     * Two kinds of event, GENERAL and LEAGUE, returned by getEventType.
     */
    enum  EventType{
        GENERAL,
        LEAGUE
    }
    interface StreamerEventPresenter {


        void refreshData();

        void onStart();

        void onStop();

        void onDestroy();

        void cancelEvent();

        void release();

        void pauseEvent();

        void setAutoRecord(boolean value);

        void setCurrentEvent(StreamerEventModel event);

        boolean hasEvent();

        StreamerEventModel getCurrentEvent();

        /**
         * Shows the current event's status through the view's showEventStarted.
         */
        void showEvent();

        boolean isEventActive();

        boolean isStreaming();

        int getLeaderboardCount();

        void setEventId(String id);

        void setStreamerId(String id);

        String getStreamerId();

        void setEventTitle(String event);

        void setCoverUrl(String url);

        /**
         * The created event arrives through the callback, not as a return value; the request
         * fields come from a CreateStreamerEventInfo.
         */
        void createEvent(CreateStreamerEventInfo eventInfo, ResponseCallback<StreamerEventModel> callback);
        void setGiftId(String giftId);

        void setGifts(List<GiftModel> gifts);

        void loadGifts();

        void addGifts(List<GiftModel> gifts);

        LiveGiftModelsTab getLiveGifts();

        void loadScoreRank(ResponseCallback<ScoreRankModel> callback);

        void loadLeaderboard(int rank, ResponseCallback<LeaderboardScoreModel> callback);


        void loadDailyRank(ResponseCallback<ScoreRankModel> callback);

        void sendGift(GiftModel gift);

        EventType getEventType();

        String getEventName();

        String getEventDescription();

        /**
         * Nullable, so callers must handle an event that has no custom gift set.
         */
        @Nullable
        CustomEventGifts getCustomEventGifts();
    }

    interface StreamerEventView {

        /**
         * Takes both a seconds count and an end time in milliseconds.
         */
        void showCountdown(int seconds,long endTimeMillis);

        void showLoading();

        void hideLoading();

        void showEmptyState();

        void showError();

        /**
         * Unlike the other show methods it returns a boolean to the caller.
         */
        boolean showNoNetwork();

        void showEventStarted();

        void showEventEnded();

        void showGifts(List<GiftModel> gifts);

        void showLiveGifts(List<GiftModel> gifts);

        void showGift(GiftModel gift);

        boolean isActive();
    }

}
