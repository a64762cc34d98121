package com.ixberel.media17;

import androidx.annotation.Nullable;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.CommodityInfoModel;
import com.ixberel.media17.model.CoverGirlModel;
import com.ixberel.media17.model.EnterLiveModel;
import com.ixberel.media17.model.GlobalRecommendationModel;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.WelcomePageModel;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Results reach listeners through HandleUIThread, which picks the callback method from the
 * listener's interface type. Each branch of its run() decides which fields that listener receives.
 */
@Deprecated
public class ApiManager {

    public interface GetUnReadReceivedGiftV3Callback extends APIManagerCallback {
        void onUnreadGiftsReceived(boolean success, ArrayList<GiftMsgPubnub> gifts, String cursor);
    }

    public interface IsUserOnLiveStreamCallback extends APIManagerCallback {
        void onUserOnLiveStream(String message, String liveId);
    }

    public interface GlobalRecommendationCallback extends APIManagerCallback {
        void onGlobalRecommendation(boolean success, String message, GlobalRecommendationModel recommendation);
    }

    public interface EnterLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success, String message, int code, String streamType, int playCount, String adBuffer,
                String chatServer, EnterLiveModel enterLive, int pollClosingCountdown,
                CommodityInfoModel commodity, ErrorResponse errorResponse);
    }

    /**
     * run() calls only onClipUploaded, with boolResult, resultCode and clip. onUploadProgress is
     * never called from there.
     */
    public interface UploadClipCallback extends APIManagerCallback {
        void onClipUploaded(boolean success, int code, ClipModel clip);

        void onUploadProgress(int progress);
    }

    /**
     * run() calls only onVoiceMessageResult with jsonResult. onProgress is never called from
     * there.
     */
    public interface VoiceMessageSendCallback extends APIManagerCallback {
        void onProgress(int progress);

        void onVoiceMessageResult(boolean success, JSONObject result);
    }

    /**
     * run() delivers only onResult(boolResult). onProgress is never called from there.
     */
    public interface SuccessCallback extends APIManagerCallback {
        void onProgress(int progress);

        void onResult(boolean success);
    }

    public interface GetFriendNotifCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<NotifiModel> notifs);
    }

    /**
     * Same signature as LoginActionCallback, but run() dispatches only LoginActionCallback. A
     * HandleUIThread holding this type delivers nothing.
     */
    public interface LoginAction2Callback extends APIManagerCallback {
        void onLoggedIn(boolean success, String message, UserModel user, Long expireTime, Long timestamp,
                String accessToken);
    }

    public interface RequestCommonCallback extends APIManagerCallback {
        void onRequestResult(boolean success, String message, Object result);
    }

    public interface CovergirlConfigCallback extends ConfigCallback {
        /**
         * Either argument may be null.
         */
        void onCoverGirlConfig(@Nullable CoverGirlModel coverGirl, @Nullable WelcomePageModel welcomePage);
    }

}
