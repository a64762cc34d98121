package com.ixberel.media17;

import com.fenvolor.core.api.utils.IApiResultManager;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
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
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.model.pubnub.ChatMsgModel;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.modules.livebroadcast.model.RtmpCreateModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Marked deprecated, so every use of this class compiles with a deprecation warning.
 */
@Deprecated
public class ApiManager {
    private final static Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.e(OkHttpClient.class);
    private final static Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.e(TraceIdInterceptor.class);
    /**
     * volatile makes a write of this reference by one thread visible to reads of it by other
     * threads.
     */
    private static volatile ApiManager instance = null;

    /**
     * Blank static final. The Java language requires it to be assigned exactly once during class
     * initialisation, and it cannot be reassigned afterwards; the same applies to apiResultManager
     * below.
     */
    public static final MediaType jsonMediaType;
    private static final Lazy<IApiResultManager> apiResultManager;

    /**
     * Carries every possible result shape for one delivery. run() reads callback plus only the
     * fields its matching branch needs, and ignores all the others. As a static nested class it
     * holds no reference to an ApiManager instance.
     */
    private static class HandleUIThread implements Runnable {

        /**
         * cacheKey and cacheValue start as empty strings. Branches that pass them therefore hand
         * callbacks a non-null String even when nothing was stored.
         */
        private String cacheKey = "";
        private String cacheValue = "";
        private boolean shouldNotify;
        public ErrorResponse errorResponse;
        private APIManagerCallback callback;
        /**
         * Primitive, so it is 0 when never set, and a callback cannot tell 0 from unset. The same
         * holds for the other int fields and for false in the boolean fields.
         */
        public int resultCode;
        /**
         * Boxed Longs, so they stay null until set and are passed to both login callbacks as they
         * are. If a receiving parameter is a primitive long, a null unboxes with an exception,
         * which the catch in run() logs instead of calling the callback.
         */
        public Long timestamp, expireTime;
        public String cursor;
        public boolean boolResult;
        public UserModel user;
        public ArrayList<UserModel> userList;
        public ArrayList<String> stringList;
        public ArrayList<String> idList;
        public OAuthInfo oAuthInfo;
        public ArrayList<NotifiModel> notifList;
        public ArrayList<FeedModel> feedList;
        public ArrayList<ClipEvent> clipEvents;
        public FeedModel feed;
        public CursorTabModel cursorTab;
        public ArrayList<TagModel> tagList;
        public KeepAliveModel keepAlive;
        public boolean isValid;
        /**
         * Fully qualified because two different types share the name CommentModel. The imported
         * one is the comment2 model, so in this file the simple name refers to that type, and this
         * field's type must stay spelled out.
         */
        public ArrayList<com.ixberel.media17.model.CommentModel> commentList;
        public ArrayList<com.ixberel.media17.modules.comment2.model.CommentModel> comment2List;
        public Object payload;
        /**
         * Defaults to -1 so that an instance whose count was never set produces no onProgress
         * call; see the count check in run().
         */
        public int count = -1;
        /**
         * pageIndex, liveTitle and liveId are read by both EnterLiveStreamCallback and
         * PublishLiveStreamCallback, in different argument positions.
         */
        public int pageIndex = 0;
        public String liveTitle = "";
        public int offset = 0;
        public String liveId = "";
        /**
         * Read only by PublishLiveStreamCallback, where it is the first value after the notify
         * flag.
         */
        public int limit = 0;
        public String channelName = "";
        public String nickname = "";
        public String avatarUrl = "";
        public String confirmCode = "";
        public int attemptCount = 0;
        public ArrayList<LiveFeedModel> liveFeeds;
        public String appVersion = "";
        public String filter = "";
        public String anchorId = "";
        public String country = "";
        /**
         * Unlike the initialised strings above, deviceId, message, enterLiveData and extraInfo
         * have no initializer and stay null until set.
         */
        public String deviceId;
        public String message;
        public String enterLiveData;
        /**
         * Read only by SecurityActionsCallback, one of the few branches that passes no
         * shouldNotify flag.
         */
        public boolean cancelable, dismissable;
        public String extraInfo;
        public StreamType streamType;
        public GlobalRecommendationModel globalRecommendation;
        public ArrayList<LiveRegionModel> liveRegions;
        /**
         * Read only by PayCallback, together with contentId, finished and cacheValue.
         */
        public int maxCount, delayMillis;
        public CelebritiesModel celebrities;
        public CelebrityPostsModel celebrityPosts;
        public String contentId;
        public boolean finished;
        public GuardianModel guardian;
        public ScoreRankModel scoreRank;
        public LevelTableModel levelTable;
        public ArrayList<String> giftIds;
        public HashMap<String, GiftMetaModel> giftMetaMap;
        public String giftId;
        /**
         * Boxed like timestamp: null until set, and passed unchanged to SendGiftCallback.
         */
        public Long sinceId;
        public GiftLuckyBagInfoModel luckyBagInfo;
        public ClanModel.ClanInfoModel clanInfo;
        public ClanModel clan;
        public int pageSize;
        /**
         * chatList feeds GetOfficialMsgCallback, while chatListRecent feeds GetChatListCallback.
         * Filling the wrong one leaves the receiving callback with null.
         */
        public ChatListModel chatList;
        public ChatListModel chatListRecent;
        public ArrayList<ChatMsgModel> chatMessages;
        public ClanUsersModel clanUsers;
        public ClanLevelModel clanLevel;
        public TransferModel transfer;
        public TransferBalanceModel transferBalance;
        public ClanScoreRankModel clanScoreRank;
        public PersonalPrizeModel personalPrize;
        public  PersonalPrizeAcquiredModel personalPrizeAcquired;
        public AnnouncementModel announcement;
        public CommodityInfoModel commodity;
        public MoneyPlanModel moneyPlan;
        public RevenueReportModel revenueReport;
        public RevenueLogModel revenueLog;
        public PaymentLogModel paymentLog;
        public JSONObject jsonResult;
        public EnterLiveModel enterLive;
        public OverviewIncomeModel overviewIncome;
        public RecommendFollowersModel recommendFollowers;
        public ArrayList<CommodityInfoModel> commodities;
        public GiftSlotInfoModel giftSlotInfo;
        /**
         * Read only by CommodityPurchaseCallback, which receives commodityId before commodityTag.
         */
        String commodityTag;
        String commodityId;
        public HomeGossipModel gossip;
        public PollInfoModel pollInfo;
        public CheckInModel checkIn;
        public List<ProducerGiftModel> producerGifts;
        public ClipModel clip;
        /**
         * Kept separate from resultCode; only HasRestreamedLiveStreamCallback reads this one.
         */
        public int resultCode2;
        public List<ClipCommentModel> clipComments;
        public ResStreamerConfigModel streamerConfig;
        /**
         * Must be non-null whenever the callback is a LivesCreateCallback, because that branch
         * calls several getters on it. If it is null, control ends in the catch in run() and the
         * callback is never called. That branch turns the live stream ID into a String by
         * concatenation: a numeric ID of 42 arrives as "42", and a null object would arrive as
         * "null".
         */
        public RtmpCreateModel rtmpCreate;
        /**
         * liveList goes only to GetHotLiveStreamsCallback and kkMusicList only to
         * GetKKMusicCallback, so the two are not interchangeable.
         */
        public ArrayList<LiveModel> liveList;
        public ArrayList<LiveModel> kkMusicList;
        public LiveModel live;
        public ArrayList<GiftMsgPubnub> giftMessages;
        /**
         * Shared by GetUnReadReceivedGiftV3Callback and GetCommoditiesCallback; each receives it
         * as its last argument.
         */
        public String pageToken;
        public GiftLivestreamLeaderBoardModel giftLeaderboard;
        public ArrayList<LiveGiftsModel> liveGifts;
        public String depositId;
        /**
         * The only value RefreshTokenCallback receives; that branch passes no notify flag.
         */
        public String fromSource;

        // Delivers the stored result to the callback, dispatching on its concrete callback type.
        @Override
        public void run() {

            try {
                // Dispatch is a first-match instanceof chain. A callback object that implements
                // several of these interfaces gets only the first branch that matches, so
                // reordering branches changes which method runs. A callback that matches no branch
                // is dropped with no call and no log, and each branch reads only its own fields,
                // leaving the rest at their defaults.
                if (callback instanceof LoginActionCallback) {
                    ((LoginActionCallback) callback).onLoggedIn(shouldNotify, cacheValue, user, timestamp, expireTime, cursor);

                } else if (callback instanceof RegisterByPhoneActionCallback) {
                    ((RegisterByPhoneActionCallback) callback).onRegisteredByPhone(shouldNotify, cacheKey, cacheValue, user);

                } else if (callback instanceof ChangePhoneNumberCallback) {
                    ((ChangePhoneNumberCallback) callback).onResult(shouldNotify, cacheKey, cacheValue);

                } else if (callback instanceof LoginAction2Callback) {
                    ((LoginAction2Callback) callback).onLoggedIn2(shouldNotify, cacheValue, user, timestamp, expireTime, cursor);

                } else if (callback instanceof CheckOpenIDAvaliableCallback) {
                    ((CheckOpenIDAvaliableCallback) callback).onResult(shouldNotify, cacheValue, idList);

                } else if (callback instanceof checkFacebookIDAvailableCallback) {
                    ((checkFacebookIDAvailableCallback) callback).onFacebookIdAvailability(shouldNotify, cacheValue);

                } else if (callback instanceof checkOAuthIDAvailableCallback) {
                    ((checkOAuthIDAvailableCallback) callback).onOAuthIDChecked(shouldNotify, oAuthInfo, resultCode, cacheValue);

                } else if (callback instanceof RegisterActionCallback) {
                    ((RegisterActionCallback) callback).onRegisterAction(shouldNotify, cacheValue, user, boolResult);

                } else if (callback instanceof SendVerificationCodeCallback) {
                    ((SendVerificationCodeCallback) callback).onVerificationCodeSent(shouldNotify, cacheValue);

                } else if (callback instanceof GetUserInfoCallback) {
                    ((GetUserInfoCallback) callback).onUserInfo(shouldNotify, cacheValue, user);

                } else if (callback instanceof GetSelfInfoCallback) {
                    ((GetSelfInfoCallback) callback).onSelfInfo(shouldNotify, cacheValue, user);

                } else if (callback instanceof BlockUserActionCallback) {
                    ((BlockUserActionCallback) callback).onBlockUserResult(shouldNotify, cacheValue);

                } else if (callback instanceof ReportUserActionCallback) {
                    ((ReportUserActionCallback) callback).onUserReported(shouldNotify, cacheValue);

                } else if (callback instanceof ReportPostActionCallback) {
                    ((ReportPostActionCallback) callback).onPostReported(shouldNotify, cacheValue);

                } else if (callback instanceof ReportCommentActionCallback) {
                    ((ReportCommentActionCallback) callback).onCommentReported(shouldNotify, cacheValue);

                } else if (callback instanceof UpdateUserInfoCallback) {
                    ((UpdateUserInfoCallback) callback).onUpdateUserInfoResult(shouldNotify, cacheValue);

                } else if (callback instanceof CheckLoginWithCompletionCallback) {
                    ((CheckLoginWithCompletionCallback) callback).onLoginChecked(shouldNotify, cacheValue);

                } else if (callback instanceof GetUserSuggestionCallback) {
                    ((GetUserSuggestionCallback) callback).onUserSuggestion(shouldNotify, cacheValue);

                } else if (callback instanceof GetFriendSuggestionCallback) {
                    ((GetFriendSuggestionCallback) callback).onResult(shouldNotify, cacheValue, userList);

                } else if (callback instanceof FindFriendsByPhoneCallback) {
                    ((FindFriendsByPhoneCallback) callback).onFriendsFoundByPhone(shouldNotify, cacheValue);

                } else if (callback instanceof FreezeUserActionCallback) {
                    ((FreezeUserActionCallback) callback).onUserFrozen(shouldNotify, cacheValue);

                } else if (callback instanceof GetNotifCallback) {
                    ((GetNotifCallback) callback).onResult(shouldNotify, cacheValue, notifList);

                } else if (callback instanceof GetFriendNotifCallback) {
                    ((GetFriendNotifCallback) callback).onResult(shouldNotify, cacheValue, notifList);

                } else if (callback instanceof ReadSystemNotifWithCallbackCallback) {
                    ((ReadSystemNotifWithCallbackCallback) callback).onSystemNotifRead(shouldNotify, cacheValue);

                } else if (callback instanceof GetPostFeedCallback) {
                    ((GetPostFeedCallback) callback).onResult(shouldNotify, cacheValue, liveFeeds);

                } else if (callback instanceof GetUserPostCallback) {
                    ((GetUserPostCallback) callback).onResult(shouldNotify, cacheValue, feedList);

                } else if (callback instanceof GetPostInfoCallback) {
                    ((GetPostInfoCallback) callback).onGetPostInfoResult(shouldNotify, feed);

                } else if (callback instanceof PublishPostCallback) {
                    ((PublishPostCallback) callback).onPublishPostResult(shouldNotify, cacheValue);

                } else if (callback instanceof LikePostBatchUpdateCallback) {
                    ((LikePostBatchUpdateCallback) callback).onLikeBatchUpdated(shouldNotify, cacheValue);

                } else if (callback instanceof UnlikePostCallback) {
                    ((UnlikePostCallback) callback).onPostUnliked(shouldNotify, cacheValue);

                } else if (callback instanceof CommentPostCallback) {
                    ((CommentPostCallback) callback).onCommentPosted(shouldNotify, cacheValue);

                } else if (callback instanceof GetCommentsCallback) {
                    ((GetCommentsCallback) callback).onResult(shouldNotify, cacheValue, commentList);

                } else if (callback instanceof GetCommentsCallback2) {
                    ((GetCommentsCallback2) callback).onResult(shouldNotify, cacheValue, comment2List);

                } else if (callback instanceof DeleteCommentCallback) {
                    ((DeleteCommentCallback) callback).onCommentDeleted(shouldNotify, cacheValue);

                } else if (callback instanceof DeletePostCallback) {
                    ((DeletePostCallback) callback).onPostDeleted(shouldNotify, cacheValue);

                } else if (callback instanceof ClearPostCommentsCallback) {
                    ((ClearPostCommentsCallback) callback).onPostCommentsCleared(shouldNotify, cacheValue);

                } else if (callback instanceof ViewPostCallback) {
                    ((ViewPostCallback) callback).onPostViewed(shouldNotify, cacheValue);

                } else if (callback instanceof GetPostByLocationCallback) {
                    ((GetPostByLocationCallback) callback).onPostsByLocation(shouldNotify, cacheValue);

                } else if (callback instanceof GetHotPostsCallback) {
                    ((GetHotPostsCallback) callback).onResult(shouldNotify, cacheValue, feedList);

                } else if (callback instanceof GetLikedPostsCallback) {
                    ((GetLikedPostsCallback) callback).onResult(shouldNotify, cacheValue, feedList);

                } else if (callback instanceof SearchHashTagCallback) {
                    ((SearchHashTagCallback) callback).onResult(shouldNotify, cacheValue, tagList);

                } else if (callback instanceof ReportCallback) {
                    ((ReportCallback) callback).onReported(shouldNotify, cacheValue);

                } else if (callback instanceof RemoveReportCallback) {
                    ((RemoveReportCallback) callback).onReportRemoved(shouldNotify, cacheValue);

                } else if (callback instanceof SuccessCallback) {
                    ((SuccessCallback) callback).onResult(shouldNotify);

                    // onResult always fires first, and onProgress follows only for a strictly
                    // positive count. The default of -1 and an explicit 0 both mean no progress
                    // call. Example: count 3 gives onResult and then onProgress(3), while count 0
                    // gives onResult only.
                    if (count > 0) {
                        ((SuccessCallback) callback).onProgress(count);
                    }

                } else if (callback instanceof FollowUserActionCallback) {
                    ((FollowUserActionCallback) callback).onFollowUserActionResult(shouldNotify, cacheValue);

                } else if (callback instanceof UnfollowUserActionCallback) {
                    ((UnfollowUserActionCallback) callback).onUnfollowUserResult(shouldNotify, cacheValue);

                } else if (callback instanceof GetSearchUsersCallback) {
                    ((GetSearchUsersCallback) callback).onResult(shouldNotify, cacheValue, userList);

                } else if (callback instanceof GetCountryCallback) {
                    ((GetCountryCallback) callback).onCountryResult(shouldNotify, cacheValue);

                } else if (callback instanceof GetHotUsersAndUserIdsCallback) {
                    ((GetHotUsersAndUserIdsCallback) callback).onHotUsersAndIds(shouldNotify, cacheValue, userList, stringList);

                } else if (callback instanceof GetHotUsersCallback) {
                    ((GetHotUsersCallback) callback).onResult(shouldNotify, cacheValue, userList);

                } else if (callback instanceof GetPostLikersCallback) {
                    ((GetPostLikersCallback) callback).onResult(shouldNotify, cacheValue, userList);

                } else if (callback instanceof GetFollowerCallback) {
                    ((GetFollowerCallback) callback).onResult(shouldNotify, cacheValue, userList);

                } else if (callback instanceof ChangePasswordCallback) {
                    ((ChangePasswordCallback) callback).onChangePassword(shouldNotify, cacheValue);

                } else if (callback instanceof GetUserLikersCallback) {
                    ((GetUserLikersCallback) callback).onResult(shouldNotify, cacheValue, userList);

                } else if (callback instanceof EnterLiveStreamCallback) {
                    ((EnterLiveStreamCallback) callback).onResult(shouldNotify, cacheValue, pageIndex, liveTitle, offset, liveId, enterLiveData, enterLive, pageSize, commodity, errorResponse);

                } else if (callback instanceof QuitViewLiveStreamCallback) {
                    ((QuitViewLiveStreamCallback) callback).onQuitViewLiveStream(shouldNotify, cacheValue);

                } else if (callback instanceof GetLiveStreamInfoCallback) {
                    ((GetLiveStreamInfoCallback) callback).onLiveStreamInfo(shouldNotify, live);

                } else if (callback instanceof GetLiveStreamViewersCallback) {
                    ((GetLiveStreamViewersCallback) callback).onResult(shouldNotify, cacheValue, userList);

                } else if (callback instanceof CommentLiveStreamCallback) {
                    ((CommentLiveStreamCallback) callback).onLiveStreamCommented(shouldNotify, cacheValue);

                } else if (callback instanceof SendChatMsgCallback) {
                    ((SendChatMsgCallback) callback).onResult(shouldNotify, cacheValue, resultCode);

                } else if (callback instanceof HasRestreamedLiveStreamCallback) {
                    ((HasRestreamedLiveStreamCallback) callback).onResult(shouldNotify, cacheValue, resultCode2);

                } else if (callback instanceof RestreamLiveStreamCallback) {
                    ((RestreamLiveStreamCallback) callback).onLiveStreamRestreamed(shouldNotify, cacheValue);

                } else if (callback instanceof GetHotLiveStreamsCallback) {
                    ((GetHotLiveStreamsCallback) callback).onResult(shouldNotify, cacheValue, liveList);

                } else if (callback instanceof GetKKMusicCallback) {
                    ((GetKKMusicCallback) callback).onResult(shouldNotify, cacheValue, kkMusicList);

                } else if (callback instanceof PublishLiveStreamCallback) {
                    ((PublishLiveStreamCallback) callback).onLiveStreamPublished(shouldNotify, limit, pageIndex, liveTitle, liveId);

                } else if (callback instanceof DeleteLiveStreamCallback) {
                    ((DeleteLiveStreamCallback) callback).onLiveStreamDeleted(shouldNotify, cacheValue, live);

                } else if (callback instanceof EndLiveStreamCallback) {
                    ((EndLiveStreamCallback) callback).onLiveStreamEnded(shouldNotify, cacheValue);

                } else if (callback instanceof StreamerKeepLiveCallback) {
                    ((StreamerKeepLiveCallback) callback).onStreamerKeepLive(shouldNotify, cacheValue, errorResponse);

                } else if (callback instanceof KeepLiveStreamCallback) {
                    ((KeepLiveStreamCallback) callback).onKeepLiveResult(shouldNotify, cacheValue);

                } else if (callback instanceof NewKeepLiveStreamCallback) {
                    ((NewKeepLiveStreamCallback) callback).onResult(shouldNotify, cacheValue, keepAlive);

                } else if (callback instanceof VerifyUserIdentityCallback) {
                    ((VerifyUserIdentityCallback) callback).onUserIdentityVerified(isValid, shouldNotify);

                } else if (callback instanceof IsUserOnLiveStreamCallback) {
                    ((IsUserOnLiveStreamCallback) callback).onUserOnLiveStream(nickname, channelName);

                } else if (callback instanceof RequestCallback) {
                    ((RequestCallback) callback).onResult(shouldNotify);

                } else if (callback instanceof GetResetPasswordTokenCallback) {
                    ((GetResetPasswordTokenCallback) callback).onResetPasswordToken(shouldNotify, cacheKey, cacheValue, avatarUrl);

                } else if (callback instanceof ResetPasswordCallback) {
                    ((ResetPasswordCallback) callback).onResult(shouldNotify, cacheKey, cacheValue);

                } else if (callback instanceof ValidateHumanTestResponseCallback) {
                    ((ValidateHumanTestResponseCallback) callback).onHumanTestValidated(shouldNotify, cacheKey);

                } else if (callback instanceof IsPhoneNumberOpenIDPairedCallback) {
                    ((IsPhoneNumberOpenIDPairedCallback) callback).onPhoneNumberOpenIDPairedResult(shouldNotify, cacheKey, confirmCode, cacheValue);

                } else if (callback instanceof GetFollowRequestsCallback) {
                    ((GetFollowRequestsCallback) callback).onFollowRequests(shouldNotify, userList);

                } else if (callback instanceof LiveRegionCallback) {
                    ((LiveRegionCallback) callback).onLiveRegions(shouldNotify, liveRegions);

                } else if (callback instanceof GetLivestreamGiftLeaderboardCallback) {
                    ((GetLivestreamGiftLeaderboardCallback) callback).onGiftLeaderboard(shouldNotify, giftLeaderboard);

                } else if (callback instanceof PurchaseProductCallback) {
                    ((PurchaseProductCallback) callback).onProductPurchased(shouldNotify, attemptCount);

                } else if (callback instanceof GetLiveStreamReceivedGiftsCallback) {
                    ((GetLiveStreamReceivedGiftsCallback) callback).onLiveStreamGifts(shouldNotify, liveGifts);

                } else if (callback instanceof GetUnReadReceivedGiftV3Callback) {
                    ((GetUnReadReceivedGiftV3Callback) callback).onUnreadGiftsReceived(shouldNotify, giftMessages, pageToken);

                } else if (callback instanceof KillLiveStreamCallback) {
                    ((KillLiveStreamCallback) callback).onResult(shouldNotify);

                } else if (callback instanceof GetReviewProfilesCallback) {
                    ((GetReviewProfilesCallback) callback).onReviewProfiles(shouldNotify, userList);

                } else if (callback instanceof ProcessProfilePictureCallback) {
                    ((ProcessProfilePictureCallback) callback).onResult(shouldNotify);

                } else if (callback instanceof GetReviewReportPostCallback) {
                    ((GetReviewReportPostCallback) callback).onReviewReportPosts(shouldNotify, feedList);

                } else if (callback instanceof ProcessReportPostCallback) {
                    ((ProcessReportPostCallback) callback).onResult(shouldNotify);

                } else if (callback instanceof GetVersionStatusCallback) {
                    ((GetVersionStatusCallback) callback).onVersionStatus(shouldNotify, cacheValue, cacheKey, appVersion, filter, anchorId, country, deviceId, message);

                } else if (callback instanceof SecurityActionsCallback) {
                    ((SecurityActionsCallback) callback).onSecurityActionResult(cancelable, dismissable);

                } else if (callback instanceof RefreshTokenCallback) {
                    ((RefreshTokenCallback) callback).onTokenRefreshed(fromSource);

                } else if (callback instanceof CreateStreamCallback) {
                    ((CreateStreamCallback) callback).onStreamCreated(shouldNotify, cacheValue);

                } else if (callback instanceof CreateRequestCallback) {
                    ((CreateRequestCallback) callback).onResult(shouldNotify, cacheKey, cacheValue);

                } else if (callback instanceof promoteTopLiveStreamCallback) {
                    ((promoteTopLiveStreamCallback) callback).onResult(shouldNotify);

                } else if (callback instanceof KickParicipantCallback) {
                    ((KickParicipantCallback) callback).onParticipantKicked(shouldNotify, cacheValue);

                } else if (callback instanceof ParicipantLeaveCallback) {
                    ((ParicipantLeaveCallback) callback).onParticipantLeft(shouldNotify, cacheValue);

                } else if (callback instanceof AllowCallinCallback) {
                    ((AllowCallinCallback) callback).onCallinAllowed(shouldNotify, cacheValue);

                } else if (callback instanceof LivesCreateCallback) {
                    ((LivesCreateCallback) callback).onLiveCreated(
                            shouldNotify,
                            rtmpCreate.getLiveStreamID() + "",
                            rtmpCreate.getRtmpURL(),
                            rtmpCreate.getPublicIP(),
                            resultCode,
                            rtmpCreate.getMessageProvider(),
                            rtmpCreate.isDecoSticker());

                } else if (callback instanceof LivesCreateRtmpCallback) {
                    ((LivesCreateRtmpCallback) callback).onRtmpCreated(shouldNotify, resultCode, rtmpCreate);

                } else if (callback instanceof PlatformLiveCallback) {
                    ((PlatformLiveCallback) callback).onPlatformLive(shouldNotify, streamType);

                } else if (callback instanceof GlobalRecommendationCallback) {
                    ((GlobalRecommendationCallback) callback).onGlobalRecommendation(shouldNotify, cacheValue, globalRecommendation);

                } else if (callback instanceof GetCelebritiesCallback) {
                    ((GetCelebritiesCallback) callback).onCelebrities(shouldNotify, celebrities);

                } else if (callback instanceof GetCelebrityPostsCallback) {
                    ((GetCelebrityPostsCallback) callback).onCelebrityPosts(shouldNotify, celebrityPosts);

                } else if (callback instanceof PayCallback) {
                    ((PayCallback) callback).onPay(shouldNotify, maxCount, delayMillis, contentId, finished, cacheValue);

                } else if (callback instanceof GuardianCallback) {
                    ((GuardianCallback) callback).onGuardian(shouldNotify, cacheValue, guardian);

                } else if (callback instanceof GuardianBidCallback) {
                    ((GuardianBidCallback) callback).onGuardianBid(shouldNotify, cacheValue, resultCode, contentId);

                } else if (callback instanceof getWansuIPCallback) {
                    ((getWansuIPCallback) callback).onWansuIp(shouldNotify, extraInfo);

                } else if (callback instanceof LeaderboardsPointCallback) {
                    ((LeaderboardsPointCallback) callback).onLeaderboardsPoint(shouldNotify, cacheValue, resultCode, scoreRank);

                } else if (callback instanceof GetLevelTableCallback) {
                    ((GetLevelTableCallback) callback).onLevelTable(shouldNotify, cacheValue, levelTable);

                } else if (callback instanceof SendGiftCallback) {
                    ((SendGiftCallback) callback).onGiftSent(shouldNotify, giftIds, giftMetaMap, contentId, giftId, sinceId, resultCode, errorResponse);

                } else if (callback instanceof GiftLuckyBagInfoCallback) {
                    ((GiftLuckyBagInfoCallback) callback).onGiftLuckyBagInfo(shouldNotify, luckyBagInfo);

                } else if (callback instanceof CreateClanCallback) {
                    ((CreateClanCallback) callback).onClanCreated(shouldNotify, cacheValue, clanInfo);

                } else if (callback instanceof GetClanInfoCallback) {
                    ((GetClanInfoCallback) callback).onClanInfo(shouldNotify, cacheValue, clanInfo);

                } else if (callback instanceof CheckCreateClanCallback) {
                    ((CheckCreateClanCallback) callback).onResult(shouldNotify, cacheValue, resultCode);

                } else if (callback instanceof GetClanListCallback) {
                    ((GetClanListCallback) callback).onClanList(shouldNotify, cacheValue, resultCode, clan);

                } else if (callback instanceof GetChatListCallback) {
                    ((GetChatListCallback) callback).onChatList(shouldNotify, cacheValue, resultCode, chatListRecent);

                } else if (callback instanceof GetChatHistoryCallback) {
                    ((GetChatHistoryCallback) callback).onChatHistory(shouldNotify, cacheValue, resultCode, chatMessages);

                } else if (callback instanceof GetClanMemberListCallback) {
                    ((GetClanMemberListCallback) callback).onClanMemberList(shouldNotify, cacheValue, clanUsers);

                } else if (callback instanceof HandleClanInviteClanMemberCallback) {
                    ((HandleClanInviteClanMemberCallback) callback).onHandleClanInvite(shouldNotify, cacheValue);

                } else if (callback instanceof HandleClanMemberCallback) {
                    ((HandleClanMemberCallback) callback).onHandleClanMember(shouldNotify, cacheValue);

                } else if (callback instanceof HandleInviteClanMemberCallback) {
                    ((HandleInviteClanMemberCallback) callback).onResult(shouldNotify, cacheValue, resultCode);

                } else if (callback instanceof HandleHostInviteClanMemberCallback) {
                    ((HandleHostInviteClanMemberCallback) callback).onHandleHostInvite(shouldNotify, cacheValue);

                } else if (callback instanceof DismissClanCallback) {
                    ((DismissClanCallback) callback).onClanDismissed(shouldNotify, cacheValue);

                } else if (callback instanceof UpdateClanCallback) {
                    ((UpdateClanCallback) callback).onUpdateClan(shouldNotify, cacheValue);

                } else if (callback instanceof TreasureInfoCallback) {
                    ((TreasureInfoCallback) callback).onTreasureInfo(shouldNotify, giftSlotInfo);

                } else if (callback instanceof GetClanExpCallback) {
                    ((GetClanExpCallback) callback).onClanExps(shouldNotify, cacheValue, clanLevel);

                } else if (callback instanceof moneyCallback) {
                    ((moneyCallback) callback).onMoney(shouldNotify, transfer);

                } else if (callback instanceof moneyGetCallback) {
                    ((moneyGetCallback) callback).onBalance(shouldNotify, transferBalance);

                } else if (callback instanceof LeaderboardsClanCallback) {
                    ((LeaderboardsClanCallback) callback).onClanLeaderboard(shouldNotify, cacheValue, clanScoreRank);

                } else if (callback instanceof PersonalEventCallback) {
                    ((PersonalEventCallback) callback).onPersonalEvents(shouldNotify, personalPrize);

                } else if (callback instanceof PersonalAcquiredCallback) {
                    ((PersonalAcquiredCallback) callback).onPersonalAcquired(shouldNotify,personalPrizeAcquired);
                } else if (callback instanceof GetOfficialMsgCallback) {
                    ((GetOfficialMsgCallback) callback).onOfficialMsg(shouldNotify, chatList);

                } else if (callback instanceof GetAnnouncementCallback) {
                    ((GetAnnouncementCallback) callback).onAnnouncement(shouldNotify, announcement);

                } else if (callback instanceof GetMoneyPlansCallback) {
                    ((GetMoneyPlansCallback) callback).onMoneyPlans(shouldNotify, moneyPlan);

                } else if (callback instanceof GetRevenueReportsCallback) {
                    ((GetRevenueReportsCallback) callback).onRevenueReports(shouldNotify, revenueReport);

                } else if (callback instanceof GetRevenueLogsCallback) {
                    ((GetRevenueLogsCallback) callback).onRevenueLogs(shouldNotify, revenueLog);

                } else if (callback instanceof GetPaymentReportsCallback) {
                    ((GetPaymentReportsCallback) callback).onPaymentReports(shouldNotify, paymentLog);

                } else if (callback instanceof MoneyByPlanCallback) {
                    ((MoneyByPlanCallback) callback).onMoneyByPlan(shouldNotify, transfer, resultCode);

                } else if (callback instanceof GetI18nTranslationCallback) {
                    ((GetI18nTranslationCallback) callback).onTranslation(shouldNotify, jsonResult);

                } else if (callback instanceof GetUserLeaderboard) {
                    ((GetUserLeaderboard) callback).onUserLeaderboard(shouldNotify,scoreRank, resultCode);

                } else if (callback instanceof GetOverviewIncome) {
                    ((GetOverviewIncome) callback).onOverviewIncome(shouldNotify, overviewIncome);
                } else if (callback instanceof GetRecommendFollowersCallback) {
                    ((GetRecommendFollowersCallback) callback).onRecommendFollowers(shouldNotify, recommendFollowers, resultCode);
                } else if (callback instanceof CommodityPurchaseCallback) {
                    ((CommodityPurchaseCallback) callback).onCommodityPurchased(shouldNotify,commodityId, commodityTag, resultCode);
                } else if (callback instanceof GetCommoditiesCallback) {
                    ((GetCommoditiesCallback) callback).onCommodities(shouldNotify, commodities, pageToken);
                } else if (callback instanceof CommoditySellCallback) {
                    ((CommoditySellCallback) callback).onCommoditySold(shouldNotify, resultCode);
                } else if (callback instanceof PokeUserActionCallback) {
                    ((PokeUserActionCallback) callback).onPokeUserAction(shouldNotify, cacheValue);
                } else if (callback instanceof GetGossipListCallback) {
                    ((GetGossipListCallback) callback).onGossipList(shouldNotify,gossip);
                } else if (callback instanceof CreateVoteCallback) {
                    ((CreateVoteCallback) callback).onVoteCreated(shouldNotify,pollInfo);
                } else if (callback instanceof CheckInCallback) {
                    ((CheckInCallback) callback).onCheckIn(shouldNotify,checkIn);
                } else if (callback instanceof GetProducerGiftCallback) {
                    ((GetProducerGiftCallback) callback).onProducerGifts(shouldNotify,producerGifts);
                } else if (callback instanceof DoWolfGameCallback) {
                    ((DoWolfGameCallback) callback).onResult(shouldNotify);
                } else if (callback instanceof RequestCommonCallback) {
                    ((RequestCommonCallback) callback).onCommonResponse(shouldNotify,cacheValue, payload);
                } else if (callback instanceof GetClipInfoCallback) {
                    ((GetClipInfoCallback) callback).onClipInfo(shouldNotify,clip);
                } else if (callback instanceof GetClipEventsCallback) {
                    ((GetClipEventsCallback) callback).onClipEvents(shouldNotify, clipEvents);
                } else if (callback instanceof GetTabDatasCallback) {
                    ((GetTabDatasCallback) callback).onResult(shouldNotify,cursorTab,resultCode);
                } else if (callback instanceof  GetSuggestedWerewolvesCallback) {
                    ((GetSuggestedWerewolvesCallback) callback).onSuggestedWerewolves(shouldNotify, live, resultCode);
                } else if (callback instanceof  AnswerTriviaGameCallback) {
                    ((AnswerTriviaGameCallback) callback).onAnswerResult(shouldNotify, resultCode);
                } else if (callback instanceof  GetClipCommentsCallback) {
                    ((GetClipCommentsCallback) callback).onClipComments(shouldNotify, clipComments);
                } else if (callback instanceof  GetCampaignTopicListCallback) {
                    ((GetCampaignTopicListCallback) callback).onCampaignTopicList(shouldNotify, streamerConfig);
                } else if (callback instanceof GetDepositSimboCallback) {
                    ((GetDepositSimboCallback) callback).onDeposit(shouldNotify, depositId);
                } else if (callback instanceof TriviaReferralCallback) {
                    ((TriviaReferralCallback) callback).onReferralResult(shouldNotify, resultCode);
                } else if (callback instanceof TriviaLogCallback) {
                    ((TriviaLogCallback) callback).onResult(shouldNotify);
                }else if (callback instanceof  ConfigCallback) {
                    ((ConfigCallback) callback).onConfigResult(shouldNotify, resultCode);
                }
            } catch (Exception ex) {
                // Any exception thrown by a callback, or by reading a field here, is logged and
                // swallowed. A null rtmpCreate in the LivesCreateCallback branch is one example.
                // run() then returns normally, and the callback may simply never have been
                // invoked. Without this clause, one failing callback would throw out of whatever
                // thread executes this Runnable.
                LogDog.INSTANCE.logThrowable(ex);
            } catch (OutOfMemoryError er) {
                // OutOfMemoryError is an Error, not an Exception, so the clause above does not
                // catch it; this one does. Every other Error still propagates out of run().
                LogDog.INSTANCE.logThrowable(er);
            }

        }
    }

}
