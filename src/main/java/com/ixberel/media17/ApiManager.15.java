package com.ixberel.media17;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.fenvolor.core.ed.EDManager;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.model.AnnouncementModel;
import com.ixberel.media17.model.CelebritiesModel;
import com.ixberel.media17.model.CelebrityPostsModel;
import com.ixberel.media17.model.ChatListModel;
import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.model.ClanLevelModel;
import com.ixberel.media17.model.ClanModel;
import com.ixberel.media17.model.ClanScoreRankModel;
import com.ixberel.media17.model.ClanUsersModel;
import com.ixberel.media17.model.ClipCommentModel;
import com.ixberel.media17.model.ClipEvent;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.CommodityInfoModel;
import com.ixberel.media17.model.CoverGirlModel;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.EnterLiveModel;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.GiftLivestreamLeaderBoardModel;
import com.ixberel.media17.model.GiftLuckyBagInfoModel;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftSlotInfoModel;
import com.ixberel.media17.model.GlobalRecommendationModel;
import com.ixberel.media17.model.GuardianModel;
import com.ixberel.media17.model.HomeGossipModel;
import com.ixberel.media17.model.KeepAliveModel;
import com.ixberel.media17.model.LevelTableModel;
import com.ixberel.media17.model.LiveFeedModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveRegionModel;
import com.ixberel.media17.model.MoneyPlanModel;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.model.OAuthInfo;
import com.ixberel.media17.model.OverviewIncomeModel;
import com.ixberel.media17.model.PaymentLogModel;
import com.ixberel.media17.model.PersonalPrizeAcquiredModel;
import com.ixberel.media17.model.PersonalPrizeModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.ProducerGiftModel;
import com.ixberel.media17.model.RecommendFollowersModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.model.RevenueLogModel;
import com.ixberel.media17.model.RevenueReportModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.TagModel;
import com.ixberel.media17.model.TransferBalanceModel;
import com.ixberel.media17.model.TransferModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.WelcomePageModel;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.model.pubnub.ChatMsgModel;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.modules.livebroadcast.model.RtmpCreateModel;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.utils.IdentifyHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.MediaType;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Results reach listeners through HandleUIThread, which picks the callback method from the
 * listener's interface type. Each branch of its run() decides which fields that listener receives.
 */
@Deprecated
public class ApiManager {
    /**
     * Static, so the whole process shares one slot for a dialog, and that dialog stays reachable
     * until the field is reassigned.
     */
    private static NormalConfirmDialogFragment confirmDialog;
    /**
     * Koin's inject returns a Lazy, and the instance is looked up on the first getValue(), not
     * when the class loads. Koin must therefore be started before any of these fields is read.
     */
    private static final Lazy<EDManager> edManager = KoinJavaComponent.inject(EDManager.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);
    /**
     * Starts as an empty string rather than null, so a read before the first assignment gets "".
     */
    private static String storedValue = "";
    /**
     * Package-private, so other classes in this package share the same lazily injected Gson.
     */
    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
    private static final Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private static final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);
    /**
     * Static and not final, so every instance shares it, it can be replaced at any time, and it is
     * null until assigned.
     */
    static Handler handler;
    /**
     * As a static final field it takes exactly one assignment, made while the class is
     * initialised; after that every caller sees the same MediaType.
     */
    public static final MediaType mediaType;
    /**
     * Per-instance set of OkHttp calls. Being a HashSet, adding the same Call twice leaves one
     * entry.
     */
    private final Set<Call> calls = new HashSet<>();
    /**
     * Final, so every constructor must assign it and it cannot change for the life of the
     * instance.
     */
    private final boolean enabled;

    /**
     * run() passes these constant names as strings via name() to CreateStreamCallback,
     * EnterLiveStreamCallback and PublishLiveStreamCallback. Renaming a constant changes what
     * those listeners receive.
     */
    public enum StreamType {
        chunk,
        rtmp,
        webrtc,
        blab
    }

    public interface LivesCreateRtmpCallback extends APIManagerCallback {
        void onRtmpCreated(boolean success, int code, RtmpCreateModel rtmpCreate);
    }

    public interface LivesCreateCallback extends APIManagerCallback {
        void onLiveCreated(boolean success, String message, String liveId, String streamUrl, int code, int count,
                boolean flag);
    }

    public interface promoteTopLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    /**
     * run() fills the token argument from the message field.
     */
    public interface RefreshTokenCallback extends APIManagerCallback {
        void onTokenRefreshed(String token);
    }

    public interface SecurityActionsCallback extends APIManagerCallback {
        void onSecurityActionResult(boolean success, boolean result);
    }

    public interface GetVersionStatusCallback extends APIManagerCallback {
        void onVersionStatus(boolean success, String status, String storeUrl, String latestVersion, String minVersion,
                String alertTitle, String alertContent, String alertButtonText, String description);
    }

    public interface ProcessReportPostCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface GetReviewReportPostCallback extends APIManagerCallback {
        void onReviewReportPosts(boolean success, ArrayList<FeedModel> posts);
    }

    public interface ProcessProfilePictureCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface GetReviewProfilesCallback extends APIManagerCallback {
        void onReviewProfiles(boolean success, ArrayList<UserModel> users);
    }

    public interface KillLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface GetUnReadReceivedGiftV3Callback extends APIManagerCallback {
        void onUnreadGiftsReceived(boolean success, ArrayList<GiftMsgPubnub> gifts, String cursor);
    }

    public interface GetLiveStreamReceivedGiftsCallback extends APIManagerCallback {
        void onLiveStreamGifts(boolean success, ArrayList<LiveGiftsModel> gifts);
    }

    public interface PurchaseProductCallback extends APIManagerCallback {
        void onProductPurchased(boolean success, int code);
    }

    public interface GetLivestreamGiftLeaderboardCallback extends APIManagerCallback {
        void onGiftLeaderboard(boolean success, GiftLivestreamLeaderBoardModel leaderboard);
    }

    public interface LiveRegionCallback extends APIManagerCallback {
        void onLiveRegions(boolean success, ArrayList<LiveRegionModel> regions);
    }

    public interface GetFollowRequestsCallback extends APIManagerCallback {
        void onFollowRequests(boolean success, ArrayList<UserModel> users);
    }

    public interface IsPhoneNumberOpenIDPairedCallback extends APIManagerCallback {
        void onPhoneNumberOpenIDPairedResult(boolean success, String message, String phoneNumber, String openID);
    }

    public interface ValidateHumanTestResponseCallback extends APIManagerCallback {
        void onHumanTestValidated(boolean success, String message);
    }

    public interface ResetPasswordCallback extends APIManagerCallback {
        void onResult(boolean success, String message, String token);
    }

    public interface GetResetPasswordTokenCallback extends APIManagerCallback {
        void onResetPasswordToken(boolean success, String message, String phoneNumber, String requestKey);
    }

    public interface IsUserOnLiveStreamCallback extends APIManagerCallback {
        void onUserOnLiveStream(String message, String liveId);
    }

    public interface VerifyUserIdentityCallback extends APIManagerCallback {
        void onUserIdentityVerified(boolean success, boolean verified);
    }

    public interface NewKeepLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success, String message, KeepAliveModel keepAlive);
    }

    public interface KeepLiveStreamCallback extends APIManagerCallback {
        void onKeepLiveResult(boolean success, String message);
    }

    public interface StreamerKeepLiveCallback extends APIManagerCallback {
        void onStreamerKeepLive(boolean success, String message, ErrorResponse errorResponse);
    }

    public interface GlobalRecommendationCallback extends APIManagerCallback {
        void onGlobalRecommendation(boolean success, String message, GlobalRecommendationModel recommendation);
    }

    public interface EndLiveStreamCallback extends APIManagerCallback {
        void onLiveStreamEnded(boolean success, String message);
    }

    public interface DeleteLiveStreamCallback extends APIManagerCallback {
        void onLiveStreamDeleted(boolean success, String message, LiveModel live);
    }

    public interface PublishLiveStreamCallback extends APIManagerCallback {
        void onLiveStreamPublished(boolean success, int playCount, int playSeconds, String streamType, String message);
    }

    public interface GetKKMusicCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<LiveModel> lives);
    }

    public interface GetHotLiveStreamsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<LiveModel> lives);
    }

    public interface RestreamLiveStreamCallback extends APIManagerCallback {
        void onRestreamed(boolean success, String message);
    }

    public interface HasRestreamedLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success, String message, int count);
    }

    public interface SendChatMsgCallback extends APIManagerCallback {
        void onResult(boolean success, String message, int code);
    }

    public interface CommentLiveStreamCallback extends APIManagerCallback {
        void onLiveStreamCommented(boolean success, String message);
    }

    public interface GetLiveStreamViewersCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    public interface GetLiveStreamInfoCallback extends APIManagerCallback {
        void onLiveStreamInfo(boolean success, LiveModel live);
    }

    public interface QuitViewLiveStreamCallback extends APIManagerCallback {
        void onQuitViewLiveStream(boolean success, String message);
    }

    public interface CommoditySellCallback extends APIManagerCallback {
        void onCommoditySold(boolean success, int code);
    }

    public interface GetCommoditiesCallback extends APIManagerCallback {
        void onCommodities(boolean success, ArrayList<CommodityInfoModel> commodities, String cursor);
    }

    public interface EnterLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success, String message, int code, String streamType, int playCount, String adBuffer,
                String chatServer, EnterLiveModel enterLive, int pollClosingCountdown,
                CommodityInfoModel commodity, ErrorResponse errorResponse);
    }

    public interface GetUserLikersCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    public interface ChangePasswordCallback extends APIManagerCallback {
        void onChangePassword(boolean success, String message);
    }

    public interface GetFollowerCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    public interface GetPostLikersCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    /**
     * Extends GetHotUsersCallback, so implementers must also provide onResult. run() tests this
     * type first and calls only onHotUsersAndIds, with stringList as the user ids.
     */
    public interface GetHotUsersAndUserIdsCallback extends GetHotUsersCallback {
        void onHotUsersAndIds(boolean success, String message, ArrayList<UserModel> users, List<String> userIds);
    }

    public interface GetHotUsersCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    public interface GetCountryCallback extends APIManagerCallback {
        void onCountryResult(boolean success, String country);
    }

    public interface GetSearchUsersCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    public interface UnfollowUserActionCallback extends APIManagerCallback {
        void onUnfollowUserResult(boolean success, String message);
    }

    public interface FollowUserActionCallback extends APIManagerCallback {
        void onFollowUserActionResult(boolean success, String message);
    }

    public interface GetClipEventsCallback extends APIManagerCallback {
        void onClipEvents(boolean success, ArrayList<ClipEvent> events);
    }

    /**
     * Empty marker. run() has no branch for it, so a HandleUIThread holding only this type
     * delivers nothing.
     */
    public interface UploadKYCDocCallback extends APIManagerCallback {}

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
     * Empty marker. run() matches it and calls nothing, and because the match ends the chain, no
     * later branch runs for the same object.
     */
    public interface AuctionSuccessV2Callback extends APIManagerCallback {}

    /**
     * run() delivers only onResult(boolResult). onProgress is never called from there.
     */
    public interface SuccessCallback extends APIManagerCallback {
        void onProgress(int progress);

        void onResult(boolean success);
    }

    public interface RemoveReportCallback extends APIManagerCallback {
        void onReportRemoved(boolean success, String message);
    }

    public interface ReportCallback extends APIManagerCallback {
        void onReported(boolean success, String message);
    }

    public interface SearchHashTagCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<TagModel> tags);
    }

    public interface GetLikedPostsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<FeedModel> posts);
    }

    public interface GetHotPostsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<FeedModel> posts);
    }

    public interface GetPostByLocationCallback extends APIManagerCallback {
        void onPostsByLocation(boolean success, String message);
    }

    public interface ViewPostCallback extends APIManagerCallback {
        void onPostViewed(boolean success, String message);
    }

    public interface ClearPostCommentsCallback extends APIManagerCallback {
        void onPostCommentsCleared(boolean success, String message);
    }

    public interface DeletePostCallback extends APIManagerCallback {
        void onPostDeleted(boolean success, String message);
    }

    public interface DeleteCommentCallback extends APIManagerCallback {
        void onCommentDeleted(boolean success, String message);
    }

    /**
     * Differs from GetCommentsCallback only in which CommentModel class the list holds.
     * HandleUIThread keeps the two lists apart as comment2List for this one and commentList for
     * the other.
     */
    public interface GetCommentsCallback2 extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<CommentModel> comments);
    }

    public interface GetCommentsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<com.ixberel.media17.model.CommentModel> comments);
    }

    public interface CommentPostCallback extends APIManagerCallback {
        void onCommentPosted(boolean success, String message);
    }

    public interface UnlikePostCallback extends APIManagerCallback {
        void onPostUnliked(boolean success, String message);
    }

    public interface LikePostBatchUpdateCallback extends APIManagerCallback {
        void onLikeBatchUpdated(boolean success, String message);
    }

    public interface PublishPostCallback extends APIManagerCallback {
        void onPublishPostResult(boolean success, String message);
    }

    public interface GetPostInfoCallback extends APIManagerCallback {
        void onGetPostInfoResult(boolean success, FeedModel feed);
    }

    public interface GetUserPostCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<FeedModel> posts);
    }

    public interface GetPostFeedCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<LiveFeedModel> feeds);
    }

    public interface ReadSystemNotifWithCallbackCallback extends APIManagerCallback {
        void onSystemNotifRead(boolean success, String message);
    }

    public interface GetFriendNotifCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<NotifiModel> notifs);
    }

    public interface GetNotifCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<NotifiModel> notifs);
    }

    public interface FreezeUserActionCallback extends APIManagerCallback {
        void onUserFrozen(boolean success, String message);
    }

    public interface FindFriendsByPhoneCallback extends APIManagerCallback {
        void onFriendsFoundByPhone(boolean success, String message);
    }

    public interface GetFriendSuggestionCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    public interface GetUserSuggestionCallback extends APIManagerCallback {
        void onUserSuggestion(boolean success, String message);
    }

    public interface CheckLoginWithCompletionCallback extends APIManagerCallback {
        void onLoginChecked(boolean success, String message);
    }

    public interface UpdateUserInfoCallback extends APIManagerCallback {
        void onUpdateUserInfoResult(boolean success, String message);
    }

    public interface ReportCommentActionCallback extends APIManagerCallback {
        void onCommentReported(boolean success, String message);
    }

    public interface ReportPostActionCallback extends APIManagerCallback {
        void onPostReported(boolean success, String message);
    }

    public interface ReportUserActionCallback extends APIManagerCallback {
        void onUserReported(boolean success, String message);
    }

    public interface BlockUserActionCallback extends APIManagerCallback {
        void onBlockUserResult(boolean success, String message);
    }

    public interface GetSelfInfoCallback extends APIManagerCallback {
        void onSelfInfo(boolean success, String message, UserModel user);
    }

    public interface GetUserInfoCallback extends APIManagerCallback {
        void onUserInfo(boolean success, String message, UserModel user);
    }

    public interface SendVerificationCodeCallback extends APIManagerCallback {
        void onVerificationCodeSent(boolean success, String message);
    }

    public interface AllowCallinCallback extends APIManagerCallback {
        void onCallinAllowed(boolean success, String message);
    }

    public interface CommodityPurchaseCallback extends APIManagerCallback {
        void onCommodityPurchased(boolean success, String commodityId, String commodityTag, int code);
    }

    public interface CreateStreamCallback extends APIManagerCallback {
        void onStreamCreated(boolean success, String message);
    }

    public interface RegisterActionCallback extends APIManagerCallback {
        void onRegisterAction(boolean success, String message, UserModel user, boolean flag);
    }

    public interface checkOAuthIDAvailableCallback extends APIManagerCallback {
        void onOAuthIDChecked(boolean success, OAuthInfo oAuthInfo, int code, String message);
    }

    public interface checkFacebookIDAvailableCallback extends APIManagerCallback {
        void onFacebookIdAvailability(boolean success, String message);
    }

    public interface CheckOpenIDAvaliableCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<String> openIds);
    }

    /**
     * Same signature as LoginActionCallback, but run() dispatches only LoginActionCallback. A
     * HandleUIThread holding this type delivers nothing.
     */
    public interface LoginAction2Callback extends APIManagerCallback {
        void onLoggedIn(boolean success, String message, UserModel user, Long expireTime, Long timestamp,
                String accessToken);
    }

    public interface ParicipantLeaveCallback extends APIManagerCallback {
        void onParticipantLeft(boolean success, String message);
    }

    public interface KickParicipantCallback extends APIManagerCallback {
        void onParticipantKicked(boolean success, String message);
    }

    public interface CreateRequestCallback extends APIManagerCallback {
        void onResult(boolean success, String message, String requestId);
    }

    public interface ChangePhoneNumberCallback extends APIManagerCallback {
        void onResult(boolean success, String message, String phoneNumber);
    }

    public interface RegisterByPhoneActionCallback extends APIManagerCallback {
        void onRegisteredByPhone(boolean success, String message, String phoneNumber, UserModel user);
    }

    public interface LoginActionCallback extends APIManagerCallback {
        void onLoggedIn(boolean success, String message, UserModel user, Long expireTime, Long timestamp,
                String accessToken);
    }

    public interface RequestCommonCallback extends APIManagerCallback {
        void onRequestResult(boolean success, String message, Object result);
    }

    /**
     * Extends ConfigCallback. run() has no branch for this type, for CovergirlConfigCallback or
     * for ConfigCallback itself.
     */
    public interface GuestModeActivityV2Callback extends ConfigCallback {
        void onGuestModeActivities(List<Integer> activities);
    }

    public interface CovergirlConfigCallback extends ConfigCallback {
        /**
         * Either argument may be null.
         */
        void onCoverGirlConfig(@Nullable CoverGirlModel coverGirl, @Nullable WelcomePageModel welcomePage);
    }

    /**
     * Base of GuestModeActivityV2Callback and CovergirlConfigCallback. HandleUIThread.run() has no
     * branch for any of the three.
     */
    public interface ConfigCallback extends APIManagerCallback {
        void onConfigResult(boolean success, int code);
    }

    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    /**
     * Empty marker that every listener extends, so HandleUIThread can hold any of them in one
     * field and choose the method with instanceof.
     */
    public interface APIManagerCallback {}

    /**
     * Carries one request's outcome in public fields and hands it to one callback when run.
     * Callers fill the fields before run() executes, and run() reads them at call time. Fields
     * that the matching branch does not use are ignored.
     */
    private static class HandleUIThread implements Runnable {
        public String phoneNumber;
        public StreamType streamType;
        public String requestKey;
        public ClanLevelModel clanLevel;
        public int sourcePage;
        public UserModel user;
        public ClanUsersModel clanUsers;
        public JSONObject jsonResult;
        public FeedModel feed;
        public PollInfoModel pollInfo;
        public LiveModel live;
        /**
         * Package-private, unlike most fields here, so only code in this package can set it. It
         * reaches only CommodityPurchaseCallback.
         */
        String commodityId;
        public GiftLivestreamLeaderBoardModel giftLeaderboard;
        String commodityTag;
        public boolean boolResult;
        public String errorMessage;
        public ArrayList<UserModel> userList;
        public ErrorResponse errorResponse;
        public ArrayList<String> stringList;
        public ArrayList<ClipEvent> clipEvents;
        public ArrayList<NotifiModel> notifList;
        public ClipModel clip;
        public ArrayList<LiveFeedModel> liveFeeds;
        public RtmpCreateModel rtmpCreate;
        public ArrayList<FeedModel> feedList;
        public ArrayList<com.ixberel.media17.model.CommentModel> commentList;
        public String cursor;
        public ArrayList<ChatMsgModel> chatMessages;
        public ArrayList<CommentModel> comment2List;
        public ArrayList<TagModel> tagList;
        public ArrayList<LiveModel> liveList;
        public List<ClipCommentModel> clipComments;
        public String openID;
        public CursorTabModel cursorTab;
        public PersonalPrizeModel personalPrize;
        public List<ProducerGiftModel> producerGifts;
        public PersonalPrizeAcquiredModel personalPrizeAcquired;
        public ArrayList<LiveRegionModel> liveRegions;
        public RecommendFollowersModel recommendFollowers;
        public GiftLuckyBagInfoModel luckyBagInfo;
        public ArrayList<String> idList;
        /**
         * Boxed and null by default. It is passed straight to LoginActionCallback, so that
         * listener must accept a null timestamp.
         */
        public Long timestamp;
        public HomeGossipModel gossip;
        public GiftSlotInfoModel giftSlotInfo;
        public CheckInModel checkIn;
        public ArrayList<LiveGiftsModel> liveGifts;
        public ResStreamerConfigModel streamerConfig;
        public ArrayList<GiftMsgPubnub> giftMessages;
        public ChatListModel chatList;
        public CelebritiesModel celebrities;
        public AnnouncementModel announcement;
        public TransferModel transfer;
        public TransferBalanceModel transferBalance;
        public GuardianModel guardian;
        public ScoreRankModel scoreRank;
        public ClanScoreRankModel clanScoreRank;
        public Object payload;
        public CelebrityPostsModel celebrityPosts;
        public String accessToken;
        public Long sinceId;
        public HashMap<String, GiftMetaModel> giftMetaMap;
        public ChatListModel chatListRecent;
        public MoneyPlanModel moneyPlan;
        public RevenueReportModel revenueReport;
        public RevenueLogModel revenueLog;
        public PaymentLogModel paymentLog;
        public OverviewIncomeModel overviewIncome;
        public EnterLiveModel enterLive;
        public int resultCode;
        public int pageSize;
        public CommodityInfoModel commodity;
        public boolean isValid;
        public ArrayList<CommodityInfoModel> commodities;
        public OAuthInfo oAuthInfo;
        public KeepAliveModel keepAlive;
        public LevelTableModel levelTable;
        public GlobalRecommendationModel globalRecommendation;
        public ArrayList<LiveModel> kkMusicList;
        public String bearerToken;
        public ClanModel clan;
        /**
         * Boxed and null by default, and passed straight to LoginActionCallback as expireTime.
         */
        public Long expireTime;
        public ClanModel.ClanInfoModel clanInfo;
        /**
         * Has no initializer, so listeners receive a null message unless the caller sets one. The
         * string fields further down start as "" instead.
         */
        public String message;
        public ArrayList<String> giftIds;
        private String cacheKey = "";
        private String cacheValue = "";
        public int count = -1;
        public int playCount = 0;
        /**
         * adBuffer and chatServer start as "", so EnterLiveStreamCallback gets empty strings
         * rather than null when the caller leaves them unset.
         */
        public String adBuffer = "";
        public int playSeconds = 0;
        /**
         * Starts as "", so IsUserOnLiveStreamCallback gets an empty id, not null, when none was
         * set.
         */
        public String liveId = "";
        public int pollClosingCountdown = 0;
        /**
         * status, storeUrl, latestVersion, minVersion, alertTitle, alertContent, alertButtonText
         * and description all start as "". GetVersionStatusCallback receives them in that argument
         * order.
         */
        public String status = "";
        public String storeUrl = "";
        public String latestVersion = "";
        public String minVersion = "";
        public String alertTitle = "";
        public String alertContent = "";
        public int attemptCount = 0;
        public String alertButtonText = "";
        public String description = "";
        /**
         * Starts as "", so GetCountryCallback never gets a null country from an unset field.
         */
        public String country = "";
        public String chatServer = "";
        public boolean cancelable;
        public boolean dismissable;
        public int resultCode2;
        public int offset;
        public String rawResultCode;
        public boolean finished;
        private APIManagerCallback callback;
        public String extraInfo;
        /**
         * Fixed at construction. For UpdateUserInfo, GetResetPasswordToken, FindFriendsByPhone,
         * LikePostBatchUpdate and ValidateHumanTestResponse, run() passes this as the success
         * flag. SecurityActionsCallback gets it first. RegisterActionCallback and
         * VerifyUserIdentityCallback get it as their extra boolean.
         */
        private boolean shouldNotify;

        /**
         * The false and 0 assignments repeat Java's defaults. Only extraInfo and rawResultCode
         * actually change, from null to "". The callback may be null.
         */
        public HandleUIThread(APIManagerCallback callback, boolean shouldNotify) {
            cancelable = false;
            dismissable = false;
            extraInfo = "";
            resultCode2 = 0;
            offset = 0;
            rawResultCode = "";
            finished = false;
            this.callback = callback;
            this.shouldNotify = shouldNotify;
        }

        /**
         * Exactly one method is called: branches are tested top to bottom and the first instanceof
         * match wins. An object implementing several of these interfaces gets only the earliest
         * one, so moving a branch changes which method fires. LivesCreateRtmp, LivesCreate,
         * RestreamLiveStream, HasRestreamedLiveStream, SendChatMsg, UploadKYCDoc, LoginAction2,
         * ParicipantLeave, KickParicipant, CreateRequest, ChangePhoneNumber, RequestCommon,
         * Request and the ConfigCallback family have no branch and receive nothing.
         */
        @Override
        public void run() {
            // A null callback turns run() into a no-op.
            if (this.callback != null) {
                if (this.callback instanceof CheckLoginWithCompletionCallback) {
                    // The local variable shadows the field, which is why every test reaches the
                    // field as this.callback.
                    CheckLoginWithCompletionCallback callback = (CheckLoginWithCompletionCallback) this.callback;
                    callback.onLoginChecked(boolResult, message);
                }
                else if (this.callback instanceof RegisterByPhoneActionCallback) {
                    RegisterByPhoneActionCallback callback = (RegisterByPhoneActionCallback) this.callback;
                    callback.onRegisteredByPhone(boolResult, message, phoneNumber, user);
                }
                else if (this.callback instanceof LoginActionCallback) {
                    LoginActionCallback callback = (LoginActionCallback) this.callback;
                    callback.onLoggedIn(boolResult, message, user,expireTime,timestamp,accessToken);
                }
                else if (this.callback instanceof checkFacebookIDAvailableCallback) {
                    checkFacebookIDAvailableCallback callback = (checkFacebookIDAvailableCallback) this.callback;
                    callback.onFacebookIdAvailability(boolResult, message);
                }
                else if (this.callback instanceof checkOAuthIDAvailableCallback) {
                    checkOAuthIDAvailableCallback callback = (checkOAuthIDAvailableCallback) this.callback;
                    callback.onOAuthIDChecked(boolResult, oAuthInfo, resultCode, message);
                }
                else if (this.callback instanceof CheckOpenIDAvaliableCallback) {
                    CheckOpenIDAvaliableCallback callback = (CheckOpenIDAvaliableCallback) this.callback;
                    // The message field is not passed. This listener always receives an empty
                    // string.
                    callback.onResult(boolResult, "", stringList);
                }
                else if (this.callback instanceof RegisterActionCallback) {
                    RegisterActionCallback callback = (RegisterActionCallback) this.callback;
                    // The last argument comes from shouldNotify, not from any result field.
                    callback.onRegisterAction(boolResult, message, user,shouldNotify);
                }
                else if (this.callback instanceof CreateStreamCallback) {
                    CreateStreamCallback callback = (CreateStreamCallback) this.callback;
                    // streamType arrives as its enum name, or null when unset. This listener never
                    // receives the message field.
                    callback.onStreamCreated(boolResult, streamType == null ? null : streamType.name());
                }
                else if (this.callback instanceof CommodityPurchaseCallback) {
                    CommodityPurchaseCallback callback = (CommodityPurchaseCallback) this.callback;
                    callback.onCommodityPurchased(boolResult, commodityId, commodityTag, resultCode);
                }
                else if (this.callback instanceof AllowCallinCallback) {
                    AllowCallinCallback callback = (AllowCallinCallback) this.callback;
                    callback.onCallinAllowed(boolResult, message);
                }
                else if (this.callback instanceof SendVerificationCodeCallback) {
                    SendVerificationCodeCallback callback = (SendVerificationCodeCallback) this.callback;
                    callback.onVerificationCodeSent(boolResult, message);
                }
                else if (this.callback instanceof GetUserInfoCallback) {
                    GetUserInfoCallback callback = (GetUserInfoCallback) this.callback;
                    // Tested before GetSelfInfoCallback, so an object implementing both only ever
                    // gets onUserInfo.
                    callback.onUserInfo(boolResult, message, user);
                }
                else if (this.callback instanceof GetSelfInfoCallback) {
                    GetSelfInfoCallback callback = (GetSelfInfoCallback) this.callback;
                    callback.onSelfInfo(boolResult, message, user);
                }
                else if (this.callback instanceof BlockUserActionCallback) {
                    BlockUserActionCallback callback = (BlockUserActionCallback) this.callback;
                    callback.onBlockUserResult(boolResult, message);
                }
                else if (this.callback instanceof ReportUserActionCallback) {
                    ReportUserActionCallback callback = (ReportUserActionCallback) this.callback;
                    callback.onUserReported(boolResult, message);
                }
                else if (this.callback instanceof ReportPostActionCallback) {
                    ReportPostActionCallback callback = (ReportPostActionCallback) this.callback;
                    callback.onPostReported(boolResult, message);
                }
                else if (this.callback instanceof ReportCommentActionCallback) {
                    ReportCommentActionCallback callback = (ReportCommentActionCallback) this.callback;
                    callback.onCommentReported(boolResult, message);
                }
                else if (this.callback instanceof UpdateUserInfoCallback) {
                    UpdateUserInfoCallback callback = (UpdateUserInfoCallback) this.callback;
                    // Success comes from shouldNotify, fixed at construction. boolResult is
                    // ignored for this listener.
                    callback.onUpdateUserInfoResult(shouldNotify, message);
                }
                else if (this.callback instanceof GetResetPasswordTokenCallback) {
                    GetResetPasswordTokenCallback callback = (GetResetPasswordTokenCallback) this.callback;
                    // Success comes from shouldNotify. phoneNumber and requestKey pass through
                    // unchanged, or null if never set.
                    callback.onResetPasswordToken(shouldNotify, message, phoneNumber, requestKey);
                }
                else if (this.callback instanceof GetUserSuggestionCallback) {
                    GetUserSuggestionCallback callback = (GetUserSuggestionCallback) this.callback;
                    callback.onUserSuggestion(boolResult, message);
                }
                else if (this.callback instanceof GetFriendSuggestionCallback) {
                    GetFriendSuggestionCallback callback = (GetFriendSuggestionCallback) this.callback;
                    callback.onResult(boolResult, message, userList);
                }
                else if (this.callback instanceof FindFriendsByPhoneCallback) {
                    FindFriendsByPhoneCallback callback = (FindFriendsByPhoneCallback) this.callback;
                    // Success comes from shouldNotify rather than boolResult.
                    callback.onFriendsFoundByPhone(shouldNotify, message);
                }
                else if (this.callback instanceof FreezeUserActionCallback) {
                    FreezeUserActionCallback callback = (FreezeUserActionCallback) this.callback;
                    callback.onUserFrozen(boolResult, message);
                }
                else if (this.callback instanceof GetNotifCallback) {
                    GetNotifCallback callback = (GetNotifCallback) this.callback;
                    callback.onResult(boolResult, message, notifList);
                }
                else if (this.callback instanceof GetFriendNotifCallback) {
                    GetFriendNotifCallback callback = (GetFriendNotifCallback) this.callback;
                    callback.onResult(boolResult, message, notifList);
                }
                else if (this.callback instanceof ReadSystemNotifWithCallbackCallback) {
                    ReadSystemNotifWithCallbackCallback callback = (ReadSystemNotifWithCallbackCallback) this.callback;
                    callback.onSystemNotifRead(boolResult, message);
                }
                else if (this.callback instanceof GetPostFeedCallback) {
                    GetPostFeedCallback callback = (GetPostFeedCallback) this.callback;
                    callback.onResult(boolResult, message, liveFeeds);
                }

                else if (this.callback instanceof GetUserPostCallback) {
                    GetUserPostCallback callback = (GetUserPostCallback) this.callback;
                    callback.onResult(boolResult, message, feedList);
                }
                else if (this.callback instanceof GetPostInfoCallback) {
                    GetPostInfoCallback callback = (GetPostInfoCallback) this.callback;
                    callback.onGetPostInfoResult(boolResult, feed);
                }
                else if (this.callback instanceof PublishPostCallback) {
                    PublishPostCallback callback = (PublishPostCallback) this.callback;
                    callback.onPublishPostResult(boolResult, message);
                }
                else if (this.callback instanceof LikePostBatchUpdateCallback) {
                    LikePostBatchUpdateCallback callback = (LikePostBatchUpdateCallback) this.callback;
                    // Success comes from shouldNotify rather than boolResult.
                    callback.onLikeBatchUpdated(shouldNotify, message);
                }
                else if (this.callback instanceof UnlikePostCallback) {
                    UnlikePostCallback callback = (UnlikePostCallback) this.callback;
                    callback.onPostUnliked(boolResult, message);
                }
                else if (this.callback instanceof CommentPostCallback) {
                    CommentPostCallback callback = (CommentPostCallback) this.callback;
                    callback.onCommentPosted(boolResult, message);
                }
                else if (this.callback instanceof GetCommentsCallback) {
                    GetCommentsCallback callback = (GetCommentsCallback) this.callback;
                    // Uses commentList, the list of com.ixberel.media17.model.CommentModel.
                    callback.onResult(boolResult, message, commentList);
                }
                else if (this.callback instanceof GetCommentsCallback2) {
                    GetCommentsCallback2 callback = (GetCommentsCallback2) this.callback;
                    // Uses comment2List, the list of the comment2 module's CommentModel.
                    callback.onResult(boolResult, message, comment2List);
                }
                else if (this.callback instanceof DeleteCommentCallback) {
                    DeleteCommentCallback callback = (DeleteCommentCallback) this.callback;
                    callback.onCommentDeleted(boolResult, message);
                }
                else if (this.callback instanceof DeletePostCallback) {
                    DeletePostCallback callback = (DeletePostCallback) this.callback;
                    callback.onPostDeleted(boolResult, message);
                }
                else if (this.callback instanceof ClearPostCommentsCallback) {
                    ClearPostCommentsCallback callback = (ClearPostCommentsCallback) this.callback;
                    callback.onPostCommentsCleared(boolResult, message);
                }
                else if (this.callback instanceof ViewPostCallback) {
                    ViewPostCallback callback = (ViewPostCallback) this.callback;
                    callback.onPostViewed(boolResult, message);
                }
                else if (this.callback instanceof GetPostByLocationCallback) {
                    GetPostByLocationCallback callback = (GetPostByLocationCallback) this.callback;
                    callback.onPostsByLocation(boolResult, message);
                }
                else if (this.callback instanceof GetHotPostsCallback) {
                    GetHotPostsCallback callback = (GetHotPostsCallback) this.callback;
                    callback.onResult(boolResult, message, feedList);
                }
                else if (this.callback instanceof GetLikedPostsCallback) {
                    GetLikedPostsCallback callback = (GetLikedPostsCallback) this.callback;
                    callback.onResult(boolResult, message, feedList);
                }
                else if (this.callback instanceof SearchHashTagCallback) {
                    SearchHashTagCallback callback = (SearchHashTagCallback) this.callback;
                    callback.onResult(boolResult, message, tagList);
                }
                else if (this.callback instanceof ReportCallback) {
                    ReportCallback callback = (ReportCallback) this.callback;
                    callback.onReported(boolResult, message);
                }
                else if (this.callback instanceof RemoveReportCallback) {
                    RemoveReportCallback callback = (RemoveReportCallback) this.callback;
                    callback.onReportRemoved(boolResult, message);
                }
                else if (this.callback instanceof SuccessCallback) {
                    SuccessCallback callback = (SuccessCallback) this.callback;
                    // Only the final result is delivered. Progress never goes through run().
                    callback.onResult(boolResult);
                }
                else if (this.callback instanceof VoiceMessageSendCallback) {
                    VoiceMessageSendCallback callback = (VoiceMessageSendCallback) this.callback;
                    // jsonResult is passed as is and stays null if the caller never set it.
                    callback.onVoiceMessageResult(boolResult, jsonResult);
                }
                else if (this.callback instanceof AuctionSuccessV2Callback) {
                    // no result to deliver
                }
                else if (this.callback instanceof UploadClipCallback) {
                    UploadClipCallback callback = (UploadClipCallback) this.callback;
                    // onUploadProgress is never called here. resultCode is the same int that
                    // purchase and enter-live listeners receive.
                    callback.onClipUploaded(boolResult, resultCode, clip);
                }
                else if (this.callback instanceof GetClipEventsCallback) {
                    GetClipEventsCallback callback = (GetClipEventsCallback) this.callback;
                    callback.onClipEvents(boolResult, clipEvents);
                }
                else if (this.callback instanceof FollowUserActionCallback) {
                    FollowUserActionCallback callback = (FollowUserActionCallback) this.callback;
                    callback.onFollowUserActionResult(boolResult, message);
                }
                else if (this.callback instanceof UnfollowUserActionCallback) {
                    UnfollowUserActionCallback callback = (UnfollowUserActionCallback) this.callback;
                    callback.onUnfollowUserResult(boolResult, message);
                }
                else if (this.callback instanceof GetSearchUsersCallback) {
                    GetSearchUsersCallback callback = (GetSearchUsersCallback) this.callback;
                    callback.onResult(boolResult, message, userList);
                }
                else if (this.callback instanceof GetCountryCallback) {
                    GetCountryCallback callback = (GetCountryCallback) this.callback;
                    callback.onCountryResult(boolResult, country);
                }
                else if (this.callback instanceof GetHotUsersAndUserIdsCallback) {
                    GetHotUsersAndUserIdsCallback callback = (GetHotUsersAndUserIdsCallback) this.callback;
                    // This branch must stay above the GetHotUsersCallback one. The subtype also
                    // matches that test and would then get only onResult.
                    callback.onHotUsersAndIds(boolResult, message, userList, stringList);
                }
                else if (this.callback instanceof GetHotUsersCallback) {
                    GetHotUsersCallback callback = (GetHotUsersCallback) this.callback;
                    callback.onResult(boolResult, message, userList);
                }
                else if (this.callback instanceof GetPostLikersCallback) {
                    GetPostLikersCallback callback = (GetPostLikersCallback) this.callback;
                    callback.onResult(boolResult, message, userList);
                }
                else if (this.callback instanceof GetFollowerCallback) {
                    GetFollowerCallback callback = (GetFollowerCallback) this.callback;
                    callback.onResult(boolResult, message, userList);
                }
                else if (this.callback instanceof ChangePasswordCallback) {
                    ChangePasswordCallback callback = (ChangePasswordCallback) this.callback;
                    callback.onChangePassword(boolResult, message);
                }
                else if (this.callback instanceof GetUserLikersCallback) {
                    GetUserLikersCallback callback = (GetUserLikersCallback) this.callback;
                    callback.onResult(boolResult, message, userList);
                }
                else if (this.callback instanceof EnterLiveStreamCallback) {
                    EnterLiveStreamCallback callback = (EnterLiveStreamCallback) this.callback;
                    // Unset fields arrive at their defaults: playCount 0, adBuffer "", chatServer
                    // "", pollClosingCountdown 0, and a null stream type name.
                    callback.onResult(boolResult, message, resultCode, streamType == null ? null : streamType.name(),
                            playCount, adBuffer, chatServer, enterLive, pollClosingCountdown, commodity, errorResponse);
                }
                else if (this.callback instanceof CommoditySellCallback) {
                    CommoditySellCallback callback = (CommoditySellCallback) this.callback;
                    callback.onCommoditySold(boolResult, resultCode);
                }
                else if (this.callback instanceof GetCommoditiesCallback) {
                    GetCommoditiesCallback callback = (GetCommoditiesCallback) this.callback;
                    callback.onCommodities(boolResult, commodities, cursor);
                }
                else if (this.callback instanceof GetLiveStreamInfoCallback) {
                    GetLiveStreamInfoCallback callback = (GetLiveStreamInfoCallback) this.callback;
                    callback.onLiveStreamInfo(boolResult, live);
                }
                else if (this.callback instanceof QuitViewLiveStreamCallback) {
                    QuitViewLiveStreamCallback callback = (QuitViewLiveStreamCallback) this.callback;
                    callback.onQuitViewLiveStream(boolResult, message);
                }
                else if (this.callback instanceof GetLiveStreamViewersCallback) {
                    GetLiveStreamViewersCallback callback = (GetLiveStreamViewersCallback) this.callback;
                    callback.onResult(boolResult, message, userList);
                }
                else if (this.callback instanceof CommentLiveStreamCallback) {
                    CommentLiveStreamCallback callback = (CommentLiveStreamCallback) this.callback;
                    callback.onLiveStreamCommented(boolResult, message);
                }
                else if (this.callback instanceof GetHotLiveStreamsCallback) {
                    GetHotLiveStreamsCallback callback = (GetHotLiveStreamsCallback) this.callback;
                    callback.onResult(boolResult, message, liveList);
                }
                else if (this.callback instanceof GetKKMusicCallback) {
                    GetKKMusicCallback callback = (GetKKMusicCallback) this.callback;
                    callback.onResult(boolResult, message, kkMusicList);
                }
                else if (this.callback instanceof PublishLiveStreamCallback) {
                    PublishLiveStreamCallback callback = (PublishLiveStreamCallback) this.callback;
                    // Unset playCount and playSeconds arrive as 0, and an unset streamType as
                    // null.
                    callback.onLiveStreamPublished(boolResult, playCount, playSeconds,
                            streamType == null ? null : streamType.name(), message);
                }
                else if (this.callback instanceof DeleteLiveStreamCallback) {
                    DeleteLiveStreamCallback callback = (DeleteLiveStreamCallback) this.callback;
                    callback.onLiveStreamDeleted(boolResult, message, live);
                }
                else if (this.callback instanceof EndLiveStreamCallback) {
                    EndLiveStreamCallback callback = (EndLiveStreamCallback) this.callback;
                    callback.onLiveStreamEnded(boolResult, message);
                }
                else if (this.callback instanceof GlobalRecommendationCallback) {
                    GlobalRecommendationCallback callback = (GlobalRecommendationCallback) this.callback;
                    callback.onGlobalRecommendation(boolResult, message, globalRecommendation);
                }
                else if (this.callback instanceof StreamerKeepLiveCallback) {
                    StreamerKeepLiveCallback callback = (StreamerKeepLiveCallback) this.callback;
                    callback.onStreamerKeepLive(boolResult, message, errorResponse);
                }
                else if (this.callback instanceof KeepLiveStreamCallback) {
                    KeepLiveStreamCallback callback = (KeepLiveStreamCallback) this.callback;
                    callback.onKeepLiveResult(boolResult, message);
                }
                else if (this.callback instanceof NewKeepLiveStreamCallback) {
                    NewKeepLiveStreamCallback callback = (NewKeepLiveStreamCallback) this.callback;
                    callback.onResult(boolResult, message, keepAlive);
                }
                else if (this.callback instanceof VerifyUserIdentityCallback) {
                    VerifyUserIdentityCallback callback = (VerifyUserIdentityCallback) this.callback;
                    // Success is boolResult, while verified comes from shouldNotify.
                    callback.onUserIdentityVerified(boolResult, shouldNotify);
                }
                else if (this.callback instanceof IsUserOnLiveStreamCallback) {
                    IsUserOnLiveStreamCallback callback = (IsUserOnLiveStreamCallback) this.callback;
                    // No success flag is sent. The listener gets only message and liveId, and
                    // liveId is "" rather than null when unset.
                    callback.onUserOnLiveStream(message, liveId);
                }
                else if (this.callback instanceof ResetPasswordCallback) {
                    ResetPasswordCallback callback = (ResetPasswordCallback) this.callback;
                    // The token argument is bearerToken, not accessToken.
                    callback.onResult(boolResult, message, bearerToken);
                }
                else if (this.callback instanceof ValidateHumanTestResponseCallback) {
                    ValidateHumanTestResponseCallback callback = (ValidateHumanTestResponseCallback) this.callback;
                    // Success comes from shouldNotify rather than boolResult.
                    callback.onHumanTestValidated(shouldNotify, message);
                }
                else if (this.callback instanceof IsPhoneNumberOpenIDPairedCallback) {
                    IsPhoneNumberOpenIDPairedCallback callback = (IsPhoneNumberOpenIDPairedCallback) this.callback;
                    // phoneNumber and openID pass through as set, or null when left unset.
                    callback.onPhoneNumberOpenIDPairedResult(boolResult, message, phoneNumber, openID);
                }
                else if (this.callback instanceof LiveRegionCallback) {
                    LiveRegionCallback callback = (LiveRegionCallback) this.callback;
                    callback.onLiveRegions(boolResult, liveRegions);
                }
                else if (this.callback instanceof GetFollowRequestsCallback) {
                    GetFollowRequestsCallback callback = (GetFollowRequestsCallback) this.callback;
                    callback.onFollowRequests(boolResult, userList);
                }
                else if (this.callback instanceof GetLivestreamGiftLeaderboardCallback) {
                    GetLivestreamGiftLeaderboardCallback callback = (GetLivestreamGiftLeaderboardCallback) this.callback;
                    callback.onGiftLeaderboard(boolResult, giftLeaderboard);
                }
                else if (this.callback instanceof PurchaseProductCallback) {
                    PurchaseProductCallback callback = (PurchaseProductCallback) this.callback;
                    callback.onProductPurchased(boolResult, resultCode);
                }
                else if (this.callback instanceof GetLiveStreamReceivedGiftsCallback) {
                    GetLiveStreamReceivedGiftsCallback callback = (GetLiveStreamReceivedGiftsCallback) this.callback;
                    callback.onLiveStreamGifts(boolResult, liveGifts);
                }
                else if (this.callback instanceof GetUnReadReceivedGiftV3Callback) {
                    GetUnReadReceivedGiftV3Callback callback = (GetUnReadReceivedGiftV3Callback) this.callback;
                    callback.onUnreadGiftsReceived(boolResult, giftMessages, cursor);
                }
                else if (this.callback instanceof KillLiveStreamCallback) {
                    KillLiveStreamCallback callback = (KillLiveStreamCallback) this.callback;
                    callback.onResult(boolResult);
                }
                else if (this.callback instanceof ProcessProfilePictureCallback) {
                    ProcessProfilePictureCallback callback = (ProcessProfilePictureCallback) this.callback;
                    callback.onResult(boolResult);
                }
                else if (this.callback instanceof GetReviewProfilesCallback) {
                    GetReviewProfilesCallback callback = (GetReviewProfilesCallback) this.callback;
                    callback.onReviewProfiles(boolResult, userList);
                }
                else if (this.callback instanceof ProcessReportPostCallback) {
                    ProcessReportPostCallback callback = (ProcessReportPostCallback) this.callback;
                    callback.onResult(boolResult);
                }
                else if (this.callback instanceof GetReviewReportPostCallback) {
                    GetReviewReportPostCallback callback = (GetReviewReportPostCallback) this.callback;
                    callback.onReviewReportPosts(boolResult, feedList);
                }
                else if (this.callback instanceof GetVersionStatusCallback) {
                    GetVersionStatusCallback callback = (GetVersionStatusCallback) this.callback;
                    // Argument order follows the field list: status, storeUrl, latestVersion,
                    // minVersion, then alertTitle, alertContent, alertButtonText and description.
                    callback.onVersionStatus(boolResult, status, storeUrl, latestVersion, minVersion, alertTitle, alertContent, alertButtonText, description);
                }
                else if (this.callback instanceof SecurityActionsCallback) {
                    SecurityActionsCallback callback = (SecurityActionsCallback) this.callback;
                    // The arguments are (shouldNotify, boolResult), so success is the
                    // construction-time flag and result is boolResult.
                    callback.onSecurityActionResult(shouldNotify, boolResult);
                }
                else if (this.callback instanceof RefreshTokenCallback) {
                    RefreshTokenCallback callback = (RefreshTokenCallback) this.callback;
                    // The token is read from message, and no other field is passed.
                    callback.onTokenRefreshed(message);
                }
                else if (this.callback instanceof promoteTopLiveStreamCallback) {
                    promoteTopLiveStreamCallback callback = (promoteTopLiveStreamCallback) this.callback;
                    callback.onResult(boolResult);
                }
            }
        }
    }
}
