package com.ixberel.media17;

import com.fenvolor.core.api.utils.IApiResultManager;
import com.ixberel.media17.model.AnnouncementModel;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.GiftLuckyBagInfoModel;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftSlotInfoModel;
import com.ixberel.media17.model.GuardianModel;
import com.ixberel.media17.model.HomeGossipModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.api.ErrorResponse;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;

/**
 * Legacy API facade. Each request method builds a URL from ServerIp's API base and passes it to
 * sendSimpleRequest with an APICallback. On a successful response it parses the body and posts a
 * HandleUIThread carrying the result to mainHandler, so callers are answered on that handler's
 * thread, not the network thread.
 */
@Deprecated
public class ApiManager {

    public interface GetAnnouncementCallback extends APIManagerCallback {
        void onAnnouncement(boolean isSuccess, AnnouncementModel announcementModel);
    }

    public interface GetUserLeaderboard extends APIManagerCallback {
        void onUserLeaderboard(boolean isSuccess, ScoreRankModel scoreRankModel, int cursor);
    }

    public interface GetGossipListCallback extends APIManagerCallback {
        void onGossipList(boolean isSuccess, HomeGossipModel homeGossipModel);
    }

    public interface GetTabDatasCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, CursorTabModel model, int cursor);
    }

    public interface CreateVoteCallback extends APIManagerCallback {
        void onVoteCreated(boolean isSuccess, PollInfoModel model);
    }

    public interface PlatformLiveCallback extends APIManagerCallback {

        public void onPlatformLive(boolean isSuccess, StreamType  streamType);

    }

    public interface GiftLuckyBagInfoCallback extends APIManagerCallback {

        public void onGiftLuckyBagInfo(boolean isSuccess, GiftLuckyBagInfoModel giftLuckyBagInfoModel);

    }

    public interface TreasureInfoCallback extends APIManagerCallback {

        public void onTreasureInfo(boolean isSuccess, GiftSlotInfoModel giftSlotInfoModel);

    }

    public interface SendGiftCallback extends APIManagerCallback {
        void onSendGift(boolean isSuccess, ArrayList<String> values, HashMap<String, GiftMetaModel> giftMetas,
                String msg, String detail, Long price, int code, ErrorResponse errorResponse);
    }

    public interface LeaderboardsPointCallback extends APIManagerCallback {
        void onLeaderboardsPoint(boolean isSuccess, String msg, int cursor, ScoreRankModel scoreRankModel);
    }

    public interface GuardianCallback extends APIManagerCallback {
        void onGuardian(boolean isSuccess, String msg, GuardianModel guardianModel);
    }

    // Assigned outside this part of the class.
    public static final String logTag;

    public enum LeaderboardsClanType {

        NONE,

        RECEIVE_EXP

    }

    // Assigned outside this part of the class.
    private static final Lazy<IApiResultManager> apiResultManager;

}
