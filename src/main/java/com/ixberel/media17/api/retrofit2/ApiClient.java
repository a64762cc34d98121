/*
 * Client-side gateway to the backend REST endpoints: each public method turns its arguments into
 * path values, a query or body map, or a model object, asks the Retrofit-generated ApiService for
 * a Call, wraps the caller's callback and hands the pair to executeCall, which submits it through
 * the shared EDManager. Before wrapping, most methods pass the Call and a method name through
 * setTraceIdIntoHeader, which moves any pending trace id for that name into TraceIdInterceptor's
 * map and returns the name as the wrapper's tag. Plain responses go through ServiceCallback,
 * encoded ones through CipherTextServiceCallback with a Defender key pair, and protobuf ones
 * through MultiPartServiceCallback with a parser and a model class. Many methods check ids or
 * counts first and return null without building a call when the input is bad. The process-wide
 * instance comes from getInstance(), and executeCall's caching path shares the pendingCalls set
 * between submission and the completion callbacks.
 */
package com.ixberel.media17.api.retrofit2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.fenvolor.biz.messaging.aspect.MessagingLoggingAspect;
import com.fenvolor.core.defender.Defender;
import com.fenvolor.core.ed.EDManager;
import com.fenvolor.core.ed.M17Call;
import com.fenvolor.core.logevent.generic.GenericLogEventManager;
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.api.listener.CipherTextServiceCallback;
import com.ixberel.media17.api.listener.HeaderResponseCallback;
import com.ixberel.media17.api.listener.HttpCodeResponseCallback;
import com.ixberel.media17.api.listener.LiveStreamInfoServiceCallbackInterceptor;
import com.ixberel.media17.api.listener.MultiPartServiceCallback;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.listener.ServiceCallback;
import com.ixberel.media17.api.retrofit2.service.ApiService;
import com.ixberel.media17.fragment.live.model.StreamerDashboard;
import com.ixberel.media17.fragment.live.model.mission.StreamingMission;
import com.ixberel.media17.fragment.notification.model.ButlerCategory;
import com.ixberel.media17.model.BaggageModels;
import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.CommentResponseModel;
import com.ixberel.media17.model.FileListModel;
import com.ixberel.media17.model.FollowStatus;
import com.ixberel.media17.model.FollowUsersResModel;
import com.ixberel.media17.model.GetMedalModel;
import com.ixberel.media17.model.GetMyStreamerSchedulesModel;
import com.ixberel.media17.model.IAPBlockedInfoModel;
import com.ixberel.media17.model.LevelProgress;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.OverviewIncomeModel;
import com.ixberel.media17.model.PointUsageModel;
import com.ixberel.media17.model.PokeAllModel;
import com.ixberel.media17.model.PokeModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.PostListModel;
import com.ixberel.media17.model.ProductListModel;
import com.ixberel.media17.model.RecommendFollowersModel;
import com.ixberel.media17.model.ReqTriviaVoteModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.model.RespTriviaVoteModel;
import com.ixberel.media17.model.RevenueLogModel;
import com.ixberel.media17.model.RtmpUrlModel;
import com.ixberel.media17.model.ScheduleTVModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.SendAllGiftResponseModel;
import com.ixberel.media17.model.TriviaUserInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.UsersRequestModel;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.model.api.Register;
import com.ixberel.media17.model.api.RegisterResponse;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.model.pubnub.ChatMsgModel;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.modules.army.model.Army;
import com.ixberel.media17.modules.army.model.ArmyIsAvailable;
import com.ixberel.media17.modules.audio.model.BackgroundURL;
import com.ixberel.media17.modules.audio.model.ChangeStreamModeBody;
import com.ixberel.media17.modules.audio.model.CustomBackgroundResult;
import com.ixberel.media17.modules.barrage.model.BarrageInfosModel;
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionResponseModel;
import com.ixberel.media17.modules.comment.model.CommentStyle;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.modules.comment2.model.SendClipComment;
import com.ixberel.media17.modules.commentsticker.model.StickerModels;
import com.ixberel.media17.modules.common.model.NetworkInfoModel;
import com.ixberel.media17.modules.common.model.PersonalConfigModel;
import com.ixberel.media17.modules.common.model.TriviaMedalAcceptModel;
import com.ixberel.media17.modules.common.model.TriviaMyCorrectAnswerModel;
import com.ixberel.media17.modules.common.model.UserSearchResultModel;
import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel;
import com.ixberel.media17.modules.dailypoker.model.ClaimDailyPokerRewardResponseModel;
import com.ixberel.media17.modules.dailypoker.model.DailyPokerInfoModel;
import com.ixberel.media17.modules.dailypoker.model.RewardPackModel;
import com.ixberel.media17.modules.decosticker.model.DecoStickerInfoModel;
import com.ixberel.media17.modules.decosticker.model.DecoStickerModel;
import com.ixberel.media17.modules.e7Help.model.CursorE7HelpModel;
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomLiveModel;
import com.ixberel.media17.modules.entryeffect.model.AnimationSettingModel;
import com.ixberel.media17.modules.entryeffect.model.RoleSettingModel;
import com.ixberel.media17.modules.event.model.EventMaps;
import com.ixberel.media17.modules.event.model.SingleEvent;
import com.ixberel.media17.modules.favoritelabel.model.RecommendLabels;
import com.ixberel.media17.modules.follow.model.FollowRequest;
import com.ixberel.media17.modules.follow.model.Followees;
import com.ixberel.media17.modules.follow.model.Followers;
import com.ixberel.media17.modules.follow.model.SuggestionStreamer;
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel;
import com.ixberel.media17.modules.followinghot.model.ViewHistoryModel;
import com.ixberel.media17.modules.gamegift.model.GameGiftEndModel;
import com.ixberel.media17.modules.gamegift.model.GameGiftModel;
import com.ixberel.media17.modules.gamegift.model.GameGiftStartModel;
import com.ixberel.media17.modules.guestmode.model.OnBoardingConfigModel;
import com.ixberel.media17.modules.hashtag.model.SearchHashtagModels;
import com.ixberel.media17.modules.hotlivev2.model.HotLiveSectionsModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel;
import com.ixberel.media17.modules.iap.model.GiftPackageModel;
import com.ixberel.media17.modules.iap.model.IAPBaggageAPIModel;
import com.ixberel.media17.modules.iap.model.PremiumBabyModel;
import com.ixberel.media17.modules.iap.model.PrivilegeModel;
import com.ixberel.media17.modules.iappromotion.model.PromotionStickerModel;
import com.ixberel.media17.modules.jwttoken.model.MigrateRefreshModel;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.laborreward.model.LabRewardAllInfoModel;
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel;
import com.ixberel.media17.modules.laborreward.model.RewardType;
import com.ixberel.media17.modules.leaderboard.model.SubLeaderboardModel;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;
import com.ixberel.media17.modules.league.model.CanInviteModel;
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;
import com.ixberel.media17.modules.league.model.LeagueInfoModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationStatusModel;
import com.ixberel.media17.modules.league.model.LeagueMemberModel;
import com.ixberel.media17.modules.league.model.LeagueScoreModel;
import com.ixberel.media17.modules.likes.model.LikesClipResp;
import com.ixberel.media17.modules.likes.model.LikesPostResp;
import com.ixberel.media17.modules.limitedgoods.model.CursorGoodRecordModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodCreateOrderResponseModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodDealDetailModels;
import com.ixberel.media17.modules.limitedgoods.model.GoodModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodModels;
import com.ixberel.media17.modules.limitedgoods.model.GoodOrderModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodSentApiResponseModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodTabModel;
import com.ixberel.media17.modules.livebroadcast.model.GetRtmpModel;
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore;
import com.ixberel.media17.modules.livebroadcast.model.StreamerKeepAliveModel;
import com.ixberel.media17.modules.livepromote.model.PromotedStreamerModel;
import com.ixberel.media17.modules.mission.baggage.model.BaggageMissions;
import com.ixberel.media17.modules.mission.baggage.model.BaggageToastTokenModel;
import com.ixberel.media17.modules.mission.referral.model.ReferralMissionAPIModel;
import com.ixberel.media17.modules.mission.referral.model.ReferralMissionAcuquisitionModel;
import com.ixberel.media17.modules.mlevel.model.MLevel;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;
import com.ixberel.media17.modules.mycount.model.ApplyCouponResult;
import com.ixberel.media17.modules.mycount.model.OldResponseData;
import com.ixberel.media17.modules.mycount.model.PointGainListModel;
import com.ixberel.media17.modules.newfeedv2.model.FeedListResult;
import com.ixberel.media17.modules.newusertask.model.Task;
import com.ixberel.media17.modules.note.model.NoteInfoModel;
import com.ixberel.media17.modules.notification.individual.model.CursorNotifiSettings;
import com.ixberel.media17.modules.phonebinding.model.IsInUseModel;
import com.ixberel.media17.modules.pk.model.PKModel;
import com.ixberel.media17.modules.pk.model.PkScheduleModel;
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageInfoModel;
import com.ixberel.media17.modules.promocode.model.PromoCodeApplyApiResponseModel;
import com.ixberel.media17.modules.promocode.model.PromoCodeHistoryModels;
import com.ixberel.media17.modules.recommend.model.LabelUserMoreModel;
import com.ixberel.media17.modules.recommend.model.RecommendLabelModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel;
import com.ixberel.media17.modules.referral.model.ReferralInfoModel;
import com.ixberel.media17.modules.referral.model.UserProgressListModel;
import com.ixberel.media17.modules.rockarea.model.RockAreaUser;
import com.ixberel.media17.modules.serverlist.model.ServerListModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.sportscar.model.BetsInfoModel;
import com.ixberel.media17.modules.sportscar.model.ResultModel;
import com.ixberel.media17.modules.sportscar.model.SportsCarStatusModel;
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel;
import com.ixberel.media17.modules.streamerassistant.model.AssistantUerListModel;
import com.ixberel.media17.modules.streamereffect.model.TextureResponse;
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract;
import com.ixberel.media17.modules.streamerevent.model.CreateStreamerEventInfo;
import com.ixberel.media17.modules.streamerevent.model.CustomEventGifts;
import com.ixberel.media17.modules.streamerevent.model.LeaderboardScoreModel;
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel;
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthModel;
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthStatus;
import com.ixberel.media17.modules.streamerinfotask.model.StreamerGrowthInfo;
import com.ixberel.media17.modules.streamerpicker.model.SuggestStreamers;
import com.ixberel.media17.modules.streamerrecap.model.StreamerRecapsModel;
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel;
import com.ixberel.media17.modules.underage.model.PurchaseEligibilityRequest;
import com.ixberel.media17.modules.underage.model.PurchaseQuotaResponse;
import com.ixberel.media17.modules.videochat.model.UsersModel;
import com.ixberel.media17.modules.vodsocial.model.VodCommentModel;
import com.ixberel.media17.modules.vodsocial.model.VodRecommendModel;
import com.ixberel.media17.proto.Gift;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds one ApiService proxy per instance plus the cacheGetRequests flag; every request method
 * reads apiService, so an instance is usable as soon as its constructor returns. The shared
 * instance is always built with caching off, so the weak-reference GET path in executeCall runs
 * only for instances constructed directly with true.
 */
@Deprecated
public class ApiClient {

    /**
     * Static and so shared by every ApiClient, including any instance replaced by resetInstance.
     * Koin resolves it on the first getValue(), and that call only happens inside executeCall, so
     * no EDManager lookup happens until the first request is submitted.
     */
    private final static Lazy<EDManager> edManager = KoinJavaComponent.inject(EDManager.class);
    /**
     * Public and volatile so that the double-checked read in getInstance sees a fully built
     * object. Code that reads the field directly can see null before the first getInstance() call,
     * and resetInstance swaps it without touching callers that kept the old object.
     */
    public static volatile ApiClient instance = null;
    /**
     * Fixed at construction; getInstance and resetInstance both pass false, so only a directly
     * constructed client can turn the GET caching path on.
     */
    private final boolean cacheGetRequests;
    /**
     * Read once, in createApiService; the proxy built from it is kept for the whole life of the
     * instance.
     */
    private final Lazy<Retrofit> retrofitLazy = KoinJavaComponent.inject(Retrofit.class);
    /**
     * Resolved lazily, on the first request for which setTraceIdIntoHeader actually finds a trace
     * id; its map receives those ids keyed by request hash code.
     */
    private final Lazy<TraceIdInterceptor> traceIdInterceptorLazy = KoinJavaComponent.inject(TraceIdInterceptor.class);
    /**
     * Strong references to GET calls submitted on the caching path. It is a plain HashSet, so
     * every add and remove synchronizes on the set itself. An entry lives from submission until
     * that call's onResponse or onFailure runs; a call whose callback never fires stays here.
     */
    private final Set<Call> pendingCalls = new HashSet<>();
    /**
     * Assigned once by createApiService in the constructor and never reassigned, so every request
     * method can use it without a null check.
     */
    private ApiService apiService;

    /**
     * Builds the ApiService at once, which resolves Retrofit from Koin on the constructing thread
     * rather than on the first request.
     */
    public ApiClient(boolean cacheGetRequests) {
        this.cacheGetRequests = cacheGetRequests;
        createApiService();
    }

    /**
     * Lazy double-checked singleton: the outer null check skips the lock once an instance exists,
     * and the inner check under the class lock keeps two racing threads from each building one.
     * The result always has cacheGetRequests false.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) instance = new ApiClient(false);
            }
        }
        return instance;
    }

    /**
     * Retrofit's create() returns a proxy for the ApiService interface whose methods only build
     * Call objects; nothing is sent until executeCall submits a call.
     */
    private void createApiService() {
        apiService = retrofitLazy.getValue().create(ApiService.class);
    }

    /**
     * Looks up a trace id registered for methodName with GenericLogEventManager. If there is one,
     * the method ties it to this call's request and then removes it from the manager, so the id is
     * attached to one call only. It always returns methodName unchanged, which lets callers nest
     * it inside the ServiceCallback constructor: the id is stored before the wrapper exists. A
     * null or empty id leaves both the interceptor map and the manager untouched.
     */
    private String setTraceIdIntoHeader(Call call, String methodName) {
        GenericLogEventManager.Companion companion = GenericLogEventManager.Companion;
        String traceId = companion.getInstance().getTraceId(methodName);
        if (!TextUtils.isEmpty(traceId)) {
            // The warning is logged only when generic log events are enabled; the id is stored
            // whether or not logging is on.
            if (GenericLogEventContract.isEnabledStatic()) {
                LogDog.INSTANCE.warn("Generic setTraceIdIntoHeader methodName=" + methodName + ", traceId=" + traceId);
            }
            // The key is call.request().hashCode(), so the id is bound to the Request object this
            // Call reports rather than to the Call or the method name.
            traceIdInterceptorLazy.getValue().getTraceIdMap().put(call.request().hashCode(), traceId);
            // Removal uses the same traceId that was just stored, so only that id is cleared from
            // the manager for this name.
            companion.getInstance().removeTraceId(methodName, traceId);
        }
        return methodName;
    }

    /**
     * Shared by updateRtmpProvider, updateRtmpProviderForced and updateLiveStreamNetworkStatus,
     * which differ only in the map they build. All three are traced under the single name
     * "updateLives", so a trace id registered under any of their own method names is not picked up
     * here.
     */
    private Call patchLives(String liveId, Map<String, Object> map, @NonNull ResponseCallback<Object> callback) {
        Call call = apiService.patchLives(liveId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "updateLives"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Acts only on a call that is neither cancelled nor started; in Retrofit, isExecuted() turns
     * true once enqueue() or execute() has been called on that Call. A null call is ignored, so
     * the null returned by the methods that reject their input can be passed straight in.
     */
    public static void cancelCall(Call call) {
        if (call != null && !call.isCanceled() && !call.isExecuted()) call.cancel();
    }

    /**
     * Common path for getUserInfo, getUserInfoLiveStatus, getUserInfoByStreamer and
     * getUserInfoOffline, which differ only in the flags map. A null or empty userId fails fast
     * with a ResponseError and returns null without creating a call.
     */
    @Nullable
    private Call getUserInfoByUserId(String userId, Map<String, Object> map, final ResponseCallback<UserModel> callback) {
        if (TextUtils.isEmpty(userId)) {
            // The callback is null-checked before onFailure, so a null callback does not throw on
            // this early-return branch.
            if (callback != null) {
                callback.onFailure(new ResponseError("User Id is null !!!"));
            }
            return null;
        }
        Call call = apiService.getUserInfoByUserId(userId, map);
        ServiceCallback<UserModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getUserInfoByUserId"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No local validation: the id goes to the service as given, and the result is delivered as an
     * untyped Object.
     */
    public Call deleteLiveStreamFromCurrentTab(String liveStreamId, final ResponseCallback<Object> callback) {
        Call call = apiService.deleteLiveStreamFromCurrentTab(liveStreamId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteLiveStreamFromCurrentTab"));
        return executeCall(call, callbackWrapper);
    }

    /** Tells the server the user agreed to the service terms of this version. */
    public Call agreeServiceTerms(String version, @NonNull final ResponseCallback<Object> callback) {
        // The version is put into the body without a check, so a null version becomes a null map
        // value rather than an early failure.
        Map<String, Object> map = new HashMap<>();
        map.put("version", version);
        Call call = apiService.agreeServiceTerms(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "agreeServiceTerms"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Takes no arguments; the trace name matches the method name, so a trace id registered as
     * "getIAPBlockedInfo" is attached to this request.
     */
    public Call getIAPBlockedInfo(@NonNull final ResponseCallback<IAPBlockedInfoModel> callback) {
        Call call = apiService.getIAPBlockedInfo();
        ServiceCallback<IAPBlockedInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getIAPBlockedInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters and no validation; the tag passed to ServiceCallback is the method's own name.
     */
    public Call getReferralMissionList(final ResponseCallback<ReferralMissionAPIModel> callback) {
        Call call = apiService.getReferralMissionList();
        ServiceCallback<ReferralMissionAPIModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getReferralMissionList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The service takes its arguments as size, cursor, isSkipAnonymous, period, count, which is
     * not this method's parameter order, so keep both lists in step when either changes. The trace
     * name is "getViewerRockAreaUser", singular, which is the name a trace id has to be registered
     * under.
     */
    public Call<List<RockAreaUser>> getViewerRockAreaUsers(int size, boolean isSkipAnonymous, int cursor, int period, int count, @NonNull final ResponseCallback<List<RockAreaUser>> callback) {
        Call<List<RockAreaUser>> call = apiService.getViewerRockAreaUsers(size, cursor, isSkipAnonymous, period, count);
        ServiceCallback<List<RockAreaUser>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getViewerRockAreaUser"));
        return executeCall(call, callbackWrapper);
    }

    public Call postVideoChatAction(@NonNull int videoChatId, @NonNull int action, @NonNull String userId,
                                    @NonNull final ResponseCallback<Object> callback) {
        // videoChatId goes into the path while the action code and the acting user form the body
        // under "action" and "userID".
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("userID", userId);
        Call call = apiService.postVideoChatAction(videoChatId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postVideoChatAction"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Traced under "deleteShouldMakeupRecommendRecord", not under this method's name.
     */
    public Call deleteMakeupRecommendRecord(final ResponseCallback<Object> callback) {
        Call call = apiService.deleteMakeupRecommendRecord();
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteShouldMakeupRecommendRecord"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the product list arrives as a ProductListModel through the wrapped callback.
     */
    public Call getIAPProductList(@NonNull final ResponseCallback<ProductListModel> callback) {
        Call call = apiService.getIAPProductList();
        ServiceCallback<ProductListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getIAPProductList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Calls the service's getReferralInfo but traces under "getReferralStreamerInfo", this
     * method's own name.
     */
    public Call getReferralStreamerInfo(final ResponseCallback<ReferralInfoModel> callback) {
        Call call = apiService.getReferralInfo();
        ServiceCallback<ReferralInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getReferralStreamerInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * A null or empty vodId fails immediately and returns null. Unlike getUserInfoByUserId, the
     * callback is not null-checked on that branch, so it must be non-null.
     */
    @Nullable
    public Call getVodById(@NonNull String vodId, @NonNull final ResponseCallback<VodModel> callback) {
        if (TextUtils.isEmpty(vodId)) {
            callback.onFailure(new ResponseError("VodId should not be null or empty !!!"));
            return null;
        }
        Call call = apiService.getVodById(vodId);
        ServiceCallback<VodModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getVodById"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The callback is marked nullable and is passed straight into ServiceCallback without a check.
     */
    public Call putCollectionsRecap(@NonNull String clipId, @Nullable final ResponseCallback<Object> callback) {
        Call call = apiService.putCollectionsRecap(clipId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "putCollectionsRecap"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Traced under "deleteRecap" rather than the method name; clipId is not validated here.
     */
    @Nullable
    public Call deleteStreamerRecap(@NonNull String clipId, final ResponseCallback<Object> callback) {
        Call call = apiService.deleteStreamerRecap(clipId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteRecap"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Traced as "getReferralUserProgress", without the "List" suffix; the cursor is required
     * non-null by its annotation but not checked.
     */
    public Call getReferralUserProgressList(@NonNull String cursor, final ResponseCallback<UserProgressListModel> callback) {
        Call call = apiService.getReferralUserProgressList(cursor);
        ServiceCallback<UserProgressListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getReferralUserProgress"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Paged read: cursor and count go to the service unchanged, with no default for a null cursor.
     */
    public Call getVodComments(String vodId, String cursor, int count, final ResponseCallback<VodCommentModel> callback) {
        Call call = apiService.getVodComments(vodId, cursor, count);
        ServiceCallback<VodCommentModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getVodComments"));
        return executeCall(call, callbackWrapper);
    }

    public Call putStreamerGrowthStatus(ResponseCallback<Object> callback) {
        // The body carries Singleton.getCurrentTimestamp() taken at call time.
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", Singleton.getCurrentTimestamp());
        Call call = apiService.putStreamerGrowthStatus(map);
        // The tag is a literal rather than the result of setTraceIdIntoHeader, so no trace id is
        // attached to this request even if one is registered under this name.
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, "putStreamerGrowthStatus");
        return executeCall(call, callbackWrapper);
    }

    /**
     * A null or empty target id fails with "userId is empty !!!" and returns null; the callback
     * must be non-null on that branch.
     */
    @Nullable
    public Call deleteSuggestionStreamer(String targetUserId, @NonNull final ResponseCallback<Object> callback) {
        if (TextUtils.isEmpty(targetUserId)) {
            callback.onFailure(new ResponseError("userId is empty !!!"));
            return null;
        }
        Call call = apiService.deleteSuggestionStreamer(targetUserId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteSuggestionStreamer"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * count and cursor pass straight through; the result type is ScoreRankModel, the same type the
     * leaderboard methods use.
     */
    @Nullable
    public Call getInvisibleList(int count, String cursor, final ResponseCallback<ScoreRankModel> callback) {
        Call call = apiService.getInvisibleList(count, cursor);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getInvisibleList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Returns a typed Call<BannerData>; executeCall hands back the very object it was given, so
     * the type is preserved.
     */
    public Call<BannerData> getRegionalBanners(String region, @NonNull final ResponseCallback<BannerData> callback) {
        Call<BannerData> call = apiService.getRegionalBanners(region);
        ServiceCallback<BannerData> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getRegionalBanners"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * vodId, cursor and count go to the service as given; no cursor default is applied.
     */
    public Call getVodRecommendation(String vodId, String cursor, int count, final ResponseCallback<VodRecommendModel> callback) {
        Call call = apiService.getVodRecommendation(vodId, cursor, count);
        ServiceCallback<VodRecommendModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getVodRecommendation"));
        return executeCall(call, callbackWrapper);
    }

    public Call putVodComment(String vodId, String comment, final ResponseCallback<Object> callback) {
        // vodId goes into the path and the comment text into the body under "comment"; an empty
        // comment is not rejected here.
        Map<String, Object> map = new HashMap<>();
        map.put("comment", comment);
        Call call = apiService.putVodComment(vodId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "putVodComment"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Only the numeric chat id is sent; the result is untyped.
     */
    public Call deleteVideoChat(@NonNull int videoChatID, @NonNull final ResponseCallback<Object> callback) {
        Call call = apiService.deleteVideoChat(videoChatID);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteVideoChat"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Rejects a liveStreamId of 0 or less before creating a call; for example -1 gives a
     * ResponseError "Incomplete parameters !!!" and a null return. The callback must be non-null
     * for that branch.
     */
    public Call getLaborRewardAllInfo(int liveStreamId, final ResponseCallback<LabRewardAllInfoModel> callback) {
        if (liveStreamId <= 0) {
            callback.onFailure(new ResponseError("Incomplete parameters !!!"));
            return null;
        }
        Call call = apiService.getLaborRewardAllInfo(liveStreamId);
        ServiceCallback<LabRewardAllInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLaborRewardAllInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * count is a String here while type is an int; all three values are forwarded without checks.
     */
    public Call getRevenueLogs(String count, int type, String cursor, @NonNull final ResponseCallback<RevenueLogModel> callback) {
        Call call = apiService.getRevenueLogs(count, type, cursor);
        ServiceCallback<RevenueLogModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getRevenueLogs"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The type argument is sent as "table", while the "type" key is always the constant 22; the
     * page size is fixed at 20, db goes out as "include" and startAt as "cursor". Example: type
     * "x", period 1, db "d" and startAt "" give type=22, period=1, table=x, count=20, include=d,
     * cursor="".
     */
    public Call getWatchTimeLeaderboard(@NonNull String type, int period, @NonNull String db,
                                        String startAt, @NonNull final ResponseCallback<ScoreRankModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 22);
        map.put("period", period);
        map.put("table", type);
        map.put("count", 20);
        map.put("include", db);
        map.put("cursor", startAt);
        Call call = apiService.getWatchTimeLeaderboard(map);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getWatchTimeLeaderboard"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Only the numeric chat id is sent; the result is untyped.
     */
    public Call quitRoom(@NonNull int videoChatId, final ResponseCallback<Object> callback) {
        Call call = apiService.quitRoom(videoChatId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "quitRoom"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Both vodId and feedId are forwarded to the service; neither is checked for emptiness.
     */
    public Call deleteVodComment(String vodId, String feedId, final ResponseCallback<Object> callback) {
        Call call = apiService.deleteVodComment(vodId, feedId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteVodComment"));
        return executeCall(call, callbackWrapper);
    }

    /** The score ranking of one live stream's board of the given type (e.g. the labor reward). */
    public Call getLiveStreamScoreRank(int liveStreamId, int type, @NonNull final ResponseCallback<ScoreRankModel> callback) {
        // The table key is "livestream:" followed by the id, so 123 gives "livestream:123"; no
        // period or count is sent, unlike getLeaderboardScore.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("table", "livestream:" + liveStreamId);
        Call call = apiService.getLeaderboard(map);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLiveStreamScoreRank"));
        return executeCall(call, callbackWrapper);
    }

    /** One user's score on a live stream's board of the given type and period. */
    public Call getLeaderboardScore(int period, int type, int liveStreamId, String userId, String streamerId,
                                    @NonNull final ResponseCallback<LeaderboardScoreModel> callback) {
        // count is fixed at 1, so the answer carries a single entry; the table is built the same
        // way as in getLiveStreamScoreRank, and both the user id and the streamer id are sent.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("period", period);
        map.put("table", "livestream:" + liveStreamId);
        map.put("id", userId);
        map.put("streamerID", streamerId);
        map.put("count", 1);
        Call call = apiService.getLeaderboardScores(map);
        ServiceCallback<LeaderboardScoreModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeaderboardScore"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The "type" key is fixed at 2 and the count at 1. The userId goes out as "id" and the period
     * is forwarded as given.
     */
    @Nullable
    public Call getLeaderBoardSelfPoint(@NonNull String tableId, @NonNull String userId,
                                        @NonNull String eventId, int period,
                                        StreamerEventContract.EventType eventType,
                                        @NonNull final ResponseCallback<LeaderboardScoreModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("period", period);
        // The table name depends on eventType: GENERAL gives tableId + ":customEvent:" + eventId,
        // for example "u1:customEvent:e9", while any other value, null included, gives
        // "u1:leagueCustomEvent:e9".
        map.put("table", tableId + (eventType == StreamerEventContract.EventType.GENERAL ? ":customEvent:" : ":leagueCustomEvent:") + eventId);
        map.put("id", userId);
        map.put("count", 1);

        Call call = apiService.getLeaderboardScores(map);
        ServiceCallback<LeaderboardScoreModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeaderBoardSelfPoint"));
        return executeCall(call, callbackWrapper);
    }

    public Call getRtmp(String languageLocaleId, @NonNull final ResponseCallback<GetRtmpModel> callback) {
        Map<String, Object> map = new HashMap<>();
        // The argument is sent under the key "rtmp-provider".
        map.put("rtmp-provider", languageLocaleId);
        Call call = apiService.getRtmp(map);
        ServiceCallback<GetRtmpModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getRtmp"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Fire-and-forget: no callback is taken, and the wrapper is built around a null
     * ResponseCallback; the cast gives that null a type for constructor resolution and generic
     * inference.
     */
    public Call readOfficialMessage(int messageId) {
        Call call = apiService.readOfficialMessage(messageId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>((ResponseCallback<Object>) null, setTraceIdIntoHeader(call, "readOfficialMessage"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * 所有請求都經由 EDManager 送出；開啟 cacheGetRequests 時，GET 請求以弱參照包裝
     */
    protected <T> Call<T> executeCall(@NonNull Call<T> call, @NonNull Callback<T> callback) {
        // With caching on, a GET call is added to pendingCalls before it is submitted. EDManager
        // only gets a WeakReference, and this strong reference keeps the call reachable until
        // its callback runs, which then drops it from the set. The method is read from
        // call.request(), so the check sees the verb the service method actually declares.
        if ("GET".equals(call.request().method()) && cacheGetRequests) {
            // The set is a plain HashSet and the completion callbacks below may run on another
            // thread, so every add and remove locks on the set.
            synchronized (pendingCalls) {
                pendingCalls.add(call);
            }
            // On this path the call goes into the wrapper's first slot as a WeakReference with
            // null in the second slot, the reverse of the else branch; the anonymous Callback
            // stands between EDManager and the caller's callback.
            edManager.getValue().submitCall(new M17Call.RetrofitCallWrapper<>(new WeakReference<>(call), null, new Callback<T>() {
                @Override
                public void onResponse(@NonNull Call<T> c, @NonNull Response<T> response) {
                    synchronized (pendingCalls) {
                        // Removes the captured call, not the c argument, so the entry added above
                        // is the one dropped whichever Call instance the wrapper reports back.
                        pendingCalls.remove(call);
                    }
                    // The entry is removed before the caller's callback runs, so the set no longer
                    // holds the call even if that callback throws.
                    callback.onResponse(c, response);
                }

                @Override
                public void onFailure(@NonNull Call<T> c, @NonNull Throwable t) {
                    synchronized (pendingCalls) {
                        pendingCalls.remove(call);
                    }
                    callback.onFailure(c, t);
                }
            }));
        } else {
            // Without caching, or for any verb other than GET, the call is handed over directly
            // and the caller's callback is used unwrapped, so pendingCalls is never touched.
            edManager.getValue().submitCall(new M17Call.RetrofitCallWrapper<>(null, call, callback));
        }
        // Returns the same Call it was given, which lets callers keep it for ApiClient.cancelCall.
        return call;
    }

    /**
     * The enum ordinals are the values sent. Reordering LeaderboardsPointType changes the "type"
     * that goes out. Only LAST_MONTH produces a non-empty dateShift, sent under "dateShift";
     * every other shift sends no dateShift.
     */
    @Nullable
    public Call getLeaderboardList(@NonNull LeaderBoardUtils.LeaderboardsPointType leaderboardsPointType, @NonNull LeaderBoardUtils.LeaderboardsPointDateShift leaderboardsPointDateShift,
                                   @NonNull String searchRegionId, @NonNull final ResponseCallback<SubLeaderboardModel> callback) {
        // dateShift is a String, not an int. Worked example: if LAST_MONTH sat at ordinal 2, the
        // value sent would be "1"; for every other shift dateShift is "", and the isEmpty check
        // below drops the key. The region is always sent.
        String dateShift = leaderboardsPointDateShift == LeaderBoardUtils.LeaderboardsPointDateShift.LAST_MONTH ? String.valueOf(leaderboardsPointDateShift.ordinal() - 1) : "";
        Map<String, Object> map = new HashMap<>();
        map.put("type", leaderboardsPointType.ordinal());
        if (!TextUtils.isEmpty(dateShift)) {
            map.put("dateShift", dateShift);
        }
        map.put("region", searchRegionId);

        Call call = apiService.getLeaderboardList(map);
        ServiceCallback<SubLeaderboardModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeaderboardList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Traced under "schedulePk"; the live stream id is passed on as a String without validation.
     */
    public Call getSchedulePk(final String liveStreamId,
                              @NonNull final ResponseCallback<ArrayList<PkScheduleModel>> callback) {
        Call call = apiService.getSchedulePk(liveStreamId);
        ServiceCallback<ArrayList<PkScheduleModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "schedulePk"));
        return executeCall(call, callbackWrapper);
    }

    public Call isPhoneNumberInUsed(String countryCallingCode, String phoneNumber, final ResponseCallback<IsInUseModel> callback) {
        // The number is sent as "localPhoneNumber" next to its calling code; neither value is
        // checked or normalized here.
        Map<String, Object> map = new HashMap<>();
        map.put("countryCallingCode", countryCallingCode);
        map.put("localPhoneNumber", phoneNumber);
        Call call = apiService.postIsPhoneInUse(map);
        ServiceCallback<IsInUseModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "isPhoneNumberInUsed"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Replaces the shared instance under the same class lock getInstance uses, again with caching
     * off. The old object is left as it is: calls it already submitted stay with EDManager, and
     * anyone still holding a reference keeps using it.
     */
    public void resetInstance() {
        synchronized (ApiClient.class) {
            instance = new ApiClient(false);
        }
    }

    /**
     * 取得 Butler 分類
     *
     * @param callback 回傳分類列表的 callback
     */
    public Call fetchButlerCategories(ResponseCallback<List<ButlerCategory>> callback) {
        // No parameters; the categories come back as a List<ButlerCategory> through the wrapped
        // callback.
        Call call = apiService.fetchButlerCategories();
        ServiceCallback<List<ButlerCategory>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "fetchButlerCategories"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Reorders its arguments for getLeaderboardMyRank: userId becomes the cursor (topUserId) and
     * both skip flags are false.
     */
    @Nullable
    public Call getLeaderboardMyRankForPeriod(@NonNull int period, @NonNull int count, @NonNull String userId,
                                              @NonNull final ResponseCallback<ScoreRankModel> callback) {
        return getLeaderboardMyRank(userId, count, period, false, false, callback);
    }

    public Call getSearchHashtags(String hashtagString, final ResponseCallback<SearchHashtagModels> callback) {
        // The page size is fixed at 20; the hashtag text is sent as typed, without trimming.
        Map<String, Object> map = new HashMap<>();
        map.put("count", 20);
        map.put("hashtag", hashtagString);
        Call call = apiService.getSearchHashtags(map);
        ServiceCallback<SearchHashtagModels> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getSearchHashtags"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * leagueId is nullable and is passed on without a check, unlike the league methods that return
     * early on an empty id.
     */
    public Call leaveLeague(@Nullable String leagueId, @NonNull final ResponseCallback<Object> callback) {

        Call call = apiService.leaveLeague(leagueId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "leaveLeague"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * An empty leagueId fails before any request; a null or empty keyword is normalized to "", so
     * the service always receives a non-null string. The candidate type is fixed at 2 here,
     * whereas getLeagueCandidates takes it as an argument and adds a limit of 30.
     */
    public Call searchLeagueCandidates(String leagueId, String keyWord, final ResponseCallback<LeagueCandidateListModel> callback) {
        if (TextUtils.isEmpty(leagueId)) {
            callback.onFailure(new ResponseError("Invalid leagueID"));
            return null;
        }
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = "";
        }

        Call call = apiService.searchLeagueCandidates(leagueId, 2, keyWord);
        ServiceCallback<LeagueCandidateListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "searchLeagueCandidates"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The id list is wrapped in a UsersRequestModel body rather than a map; skipSuggestStreamers
     * builds the same body for a different endpoint.
     */
    @Nullable
    public Call followUsers(ArrayList<String> targetUserIds, @NonNull final ResponseCallback<FollowUsersResModel> callback) {
        UsersRequestModel usersRequestModel = new UsersRequestModel();
        usersRequestModel.setTargetUserIDs(targetUserIds);
        Call call = apiService.followUsers(usersRequestModel);
        ServiceCallback<FollowUsersResModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "followUsers"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * A null topUserId is sent as an empty cursor; both skip flags go out as booleans, and period
     * is expected to be a Constants.Period value.
     */
    public Call getLeaderboardMyRank(String topUserId, int count, @Constants.Period int period,
                                     boolean skipAnonymous, boolean skipExtraUsers, final ResponseCallback<ScoreRankModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cursor", topUserId == null ? "" : topUserId);
        map.put("count", count);
        map.put("period", period);
        map.put("skipAnonymous", skipAnonymous);
        map.put("skipExtraUsers", skipExtraUsers);
        Call call = apiService.getLeaderboardMyRank(map);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeaderboardMyRank"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * type is a boxed Integer and may be null; getSectionsByIDDefault always passes null for it.
     */
    public Call getSectionsByID(String id, @Nullable Integer type, String cursor, int count, List<String> categoryIDs, final ResponseCallback<SectionIDModel> callback) {
        Call call = apiService.getSectionsByID(id, type, cursor, count, categoryIDs);
        ServiceCallback<SectionIDModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getSectionsByID"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Only the clip id is sent; unLikeClip is the matching undo call.
     */
    public Call likeClip(String clipId, final ResponseCallback<Object> callback) {
        Call call = apiService.likeClip(clipId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "likeClip"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Uses MultiPartServiceCallback with the protobuf parser for Gift.ResSendAll and
     * SendAllGiftResponseModel as the model class, and skips setTraceIdIntoHeader, so no trace id
     * is attached. The liveStreamId is sent as "groupCallID".
     */
    public Call sendAllGift(String liveStreamId, String giftId, final MultiPartServiceCallback.CallbackWithTraceID<Gift.ResSendAll, SendAllGiftResponseModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupCallID", liveStreamId);
        map.put("giftID", giftId);
        Call call = apiService.sendAllGift(map);
        MultiPartServiceCallback<Gift.ResSendAll, SendAllGiftResponseModel> callbackWrapper = new MultiPartServiceCallback<>(callback, Gift.ResSendAll.parser(), SendAllGiftResponseModel.class);
        // setEndpoint receives the URL and HTTP method read from this Call's request before
        // executeCall submits it.
        callbackWrapper.setEndpoint(call.request().url().url(), call.request().method());
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the file list comes back as a FileListModel.
     */
    @Nullable
    public Call getAnimationList(final ResponseCallback<FileListModel> callback) {
        Call call = apiService.getAnimationList();
        ServiceCallback<FileListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getAnimationList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same guards as searchLeagueCandidates: an empty leagueId fails, a null or empty name becomes
     * "". The limit is fixed at 30.
     */
    public Call getLeagueCandidates(String leagueId, int type, String name, final ResponseCallback<LeagueCandidateListModel> callback) {
        if (TextUtils.isEmpty(leagueId)) {
            callback.onFailure(new ResponseError("Invalid leagueID"));
            return null;
        }

        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        Call call = apiService.getLeagueCandidates(leagueId, type, name, 30);
        ServiceCallback<LeagueCandidateListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeagueCandidates"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same as getSectionsByID with type null.
     */
    public Call getSectionsByIDDefault(String id, String cursor, int count, List<String> categoryIDs, final ResponseCallback<SectionIDModel> callback) {
        return getSectionsByID(id, null, cursor, count, categoryIDs, callback);
    }

    /**
     * Only the post id is sent; unLikePost is the matching undo call.
     */
    public Call likePost(String postId, final ResponseCallback<Object> callback) {
        Call call = apiService.likePost(postId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "likePost"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The body map is Map<String, String>, so the live stream id is sent as text, while
     * targetUserId goes to the service separately. It takes a HeaderResponseCallback, which
     * ServiceCallback also accepts.
     */
    @Nullable
    public Call sendBaggage(String targetUserId, String liveStreamId, final HeaderResponseCallback<BaggageModels> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("liveStreamID", liveStreamId);
        Call call = apiService.sendBaggage(targetUserId, map);
        ServiceCallback<BaggageModels> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendBaggage"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * liveStreamId is the only input; the settings come back as an AnimationSettingModel.
     */
    public Call getAnimationSetting(@NonNull String liveStreamId, @NonNull final ResponseCallback<AnimationSettingModel> callback) {
        Call call = apiService.getAnimationSetting(liveStreamId);
        ServiceCallback<AnimationSettingModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getAnimationSetting"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The table name is leagueId + ":leagueCustomEvent:" + eventId, for example
     * "L1:leagueCustomEvent:e9", the same form getLeaderBoardSelfPoint builds for a non-GENERAL
     * event; type is fixed at 2 and up to 100 rows are requested.
     */
    @Nullable
    public Call getLeagueEventLeaderBoard(@NonNull String leagueId, @NonNull String eventId, int period, @NonNull final ResponseCallback<ScoreRankModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("period", period);
        map.put("table", leagueId + ":" + "leagueCustomEvent" + ":" + eventId);
        map.put("count", 100);

        Call call = apiService.getStreamerEventLeaderboard(map);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeagueEventLeaderBoard"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Like getSectionsByID but without category ids; type may be null, as
     * getSectionsLabelByIDDefault passes.
     */
    public Call getSectionsLabelByID(String id, @Nullable Integer type, String cursor, int count, final ResponseCallback<SectionIDModel> callback) {
        Call call = apiService.getSectionsLabelByID(id, type, cursor, count);
        ServiceCallback<SectionIDModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getSectionsLabelByID"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Always sends mute=1; there is no argument for the opposite value. Traced under "mutePK".
     */
    public Call mutePKInvitation(final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("mute", 1);

        Call call = apiService.mutePKInvitation(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "mutePK"));
        return executeCall(call, callbackWrapper);
    }

    public Call sendCelebrateCollection(@NonNull String treasureBoxId, final ResponseCallback<CelebrateCollectionResponseModel> callback) {
        // The treasure box id is sent under "srcID".
        Map<String, Object> map = new HashMap<>();
        map.put("srcID", treasureBoxId);

        Call call = apiService.postCelebrateCollection(map);
        ServiceCallback<CelebrateCollectionResponseModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendCelebrateCollection"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Returns the typed Call; the id is not validated.
     */
    public Call<ArmyIsAvailable> getArmyIsAvailable(@NonNull String id, @NonNull final ResponseCallback<ArmyIsAvailable> callback) {
        Call<ArmyIsAvailable> call = apiService.getArmyIsAvailable(id);
        ServiceCallback<ArmyIsAvailable> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getArmyIsAvailable"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * userId is nullable and forwarded unchanged.
     */
    public Call getLeagueInfo(@Nullable String userId, @NonNull final ResponseCallback<LeagueInfoModel> callback) {
        Call call = apiService.getLeagueInfo(userId);
        ServiceCallback<LeagueInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeagueInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same as getSectionsLabelByID with type null.
     */
    public Call getSectionsLabelByIDDefault(String id, String cursor, int count, final ResponseCallback<SectionIDModel> callback) {
        return getSectionsLabelByID(id, null, cursor, count, callback);
    }

    public Call patchAnimationSetting(@NonNull String liveStreamId, @NonNull List<RoleSettingModel> list, @NonNull final ResponseCallback<Object> callback) {
        // The whole role list goes under "identitySettings", and the converter serializes each
        // RoleSettingModel.
        Map<String, Object> map = new HashMap<>();
        map.put("identitySettings", list);

        Call call = apiService.patchAnimationSetting(liveStreamId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "patchAnimationSetting"));
        return executeCall(call, callbackWrapper);
    }


    /**
     * The comment text is wrapped in a SendClipComment body object; the result is the created
     * CommentModel.
     */
    public Call sendClipComment(String clipId, String comment, @NotNull final ResponseCallback<CommentModel> callback) {
        SendClipComment sendClipComment = new SendClipComment(comment);
        Call call = apiService.sendClipComment(clipId, sendClipComment);
        ServiceCallback<CommentModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendClipComment"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Unlike getRevenueLogs, count is an int and type a String, and no cursor is passed.
     */
    public Call getBBCoinLogs(int count, String type, @NonNull final ResponseCallback<RevenueLogModel> callback) {
        Call call = apiService.getBBCoinLogs(count, type);
        ServiceCallback<RevenueLogModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getBBCoinLogs"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * A null or empty startAt is normalized to "", so paging from the first page needs no special
     * value.
     */
    public Call getLeagueInvitations(@Nullable String startAt, int limitCount, @NonNull final ResponseCallback<LeagueInvitationListModel> callback) {
        if (TextUtils.isEmpty(startAt)) {
            startAt = "";
        }
        Call call = apiService.getLeagueInvitations(startAt, limitCount);
        ServiceCallback<LeagueInvitationListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeagueInvitations"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the servers arrive as an ArrayList<ServerListModel>.
     */
    public Call getServerList(@NonNull final ResponseCallback<ArrayList<ServerListModel>> callback) {
        Call call = apiService.getServerList();
        ServiceCallback<ArrayList<ServerListModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getServerList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Passes LeagueMarqueeStatus.NONE, which patchLeagueInfo treats like null: no "marqueeState"
     * key is sent.
     */
    public Call patchLeagueInfoDefaultStatus(@Nullable String userId, String name, String description, String picture, @NonNull final ResponseCallback<LeagueInfoModel> callback) {
        return patchLeagueInfo(userId, name, description, picture, LeagueInfoModel.LeagueMarqueeStatus.NONE, callback);
    }

    /**
     * The live stream id goes into the body while targetUserId goes to the service separately.
     */
    @Nullable
    public Call sendGoodItem(String targetUserId, String liveStreamId, final ResponseCallback<GoodSentApiResponseModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("liveStreamID", liveStreamId);

        Call call = apiService.sendGoodItem(targetUserId, map);
        ServiceCallback<GoodSentApiResponseModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendGoodItem"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; missions come back as BaggageMissions.
     */
    @Nullable
    public Call getBaggageMissions(@NonNull final ResponseCallback<BaggageMissions> callback) {
        Call call = apiService.getBaggageMissions();
        ServiceCallback<BaggageMissions> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getBaggageMissions"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The service takes period before type, matching this method's order.
     */
    public Call getLeagueLeaderboard(int period, int type, final ResponseCallback<ScoreRankModel> callback) {
        Call call = apiService.getLeagueLeaderboard(period, type);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeagueLeaderboard"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The event type is forwarded as an int with no check.
     */
    @Deprecated
    @Nullable
    public Call getSingleEventType(int eventType, final ResponseCallback<SingleEvent> callback) {
        Call call = apiService.getSingleEventType(eventType);
        ServiceCallback<SingleEvent> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getSingleEventType"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * name, description and picture are always put, even when null. marqueeState is the enum's
     * ordinal and is added only for a non-null status other than NONE, so reordering
     * LeagueMarqueeStatus changes the number sent.
     */
    public Call patchLeagueInfo(@Nullable String userId, String name, String description, String picture, LeagueInfoModel.LeagueMarqueeStatus status, @NonNull final ResponseCallback<LeagueInfoModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("description", description);
        map.put("picture", picture);
        if (status != null && LeagueInfoModel.LeagueMarqueeStatus.NONE != status) {
            map.put("marqueeState", status.ordinal());
        }

        Call call = apiService.patchLeagueInfo(userId, map);
        ServiceCallback<LeagueInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "patchLeagueInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * liveStreamId must be positive. A null rewardType leaves the body empty; otherwise "type"
     * carries rewardType.getValue(), not its ordinal.
     */
    public Call sendLaborReward(int liveStreamId, @Nullable RewardType rewardType, final ResponseCallback<LaborRewardDisplayModel> callback) {
        if (liveStreamId <= 0) {
            callback.onFailure(new ResponseError("Incomplete parameters !!!"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        if (rewardType != null) map.put("type", rewardType.getValue());
        Call call = apiService.sendLaborReward(liveStreamId, map);
        ServiceCallback<LaborRewardDisplayModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendLaborReward"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result type is IAPBaggageAPIModel.
     */
    public Call getBaggagePromote(final ResponseCallback<IAPBaggageAPIModel> callback) {
        Call call = apiService.getBaggagePromote();
        ServiceCallback<IAPBaggageAPIModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getBaggagePromote"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Calls the service's getLeagueMemberDisplayInfo with both ids in order; no emptiness checks.
     */
    public Call getLeagueMemberUserInfo(@NonNull String leagueId, @NonNull String userId, @NonNull final ResponseCallback<LeagueDisplayInfo> callback) {
        Call call = apiService.getLeagueMemberDisplayInfo(leagueId, userId);
        ServiceCallback<LeagueDisplayInfo> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeagueMemberUserInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * liveStreamId is forwarded without a range check.
     */
    @NonNull
    public Call getSportsCarResult(int liveStreamId, @NonNull final ResponseCallback<ResultModel> callback) {
        Call call = apiService.getSportsCarResult(liveStreamId);
        ServiceCallback<ResultModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getSportsCarResult"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Accept maps to action 0 and reject to action 1; leagueId is passed to the service
     * separately.
     */
    public Call patchLeagueInvitations(boolean isAccept, String leagueId, final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", isAccept ? 0 : 1);

        Call call = apiService.patchLeagueInvitations(leagueId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "patchLeagueInvitations"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Checks leagueId before userId, so when both are empty the failure reports "Invalid
     * leagueID".
     */
    public Call sendLeagueCandidateInvite(String leagueId, String userId, final ResponseCallback<LeagueInvitationStatusModel> callback) {
        if (TextUtils.isEmpty(leagueId)) {
            callback.onFailure(new ResponseError("Invalid leagueID"));
            return null;
        }

        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(new ResponseError("Invalid userID"));
            return null;
        }

        Call call = apiService.postLeagueInvitation(leagueId, userId);
        ServiceCallback<LeagueInvitationStatusModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendLeagueCandidateInvite"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result type is BaggageModels.
     */
    @Nullable
    public Call getBaggages(final ResponseCallback<BaggageModels> callback) {
        Call call = apiService.getBaggages();
        ServiceCallback<BaggageModels> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getBaggages"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * leagueId is nullable and forwarded unchanged.
     */
    public Call getLeagueMembers(@Nullable String leagueId, @NonNull final ResponseCallback<LeagueMemberModel> callback) {
        Call call = apiService.getLeagueMembers(leagueId);
        ServiceCallback<LeagueMemberModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeagueMembers"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * liveStreamId is forwarded without a range check.
     */
    @Nullable
    public Call getSportsCarStatus(int liveStreamId, @NonNull final ResponseCallback<SportsCarStatusModel> callback) {
        Call call = apiService.getSportsCarStatus(liveStreamId);
        ServiceCallback<SportsCarStatusModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getSportsCarStatus"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same guard order as the other league-user calls: leagueId first, then userId; barrageState
     * goes into the body as an int.
     */
    public Call patchLeagueUserBarrageState(String leagueId, String userId, int barrageState, final ResponseCallback<Object> callback) {

        if (TextUtils.isEmpty(leagueId)) {
            callback.onFailure(new ResponseError("Invalid leagueID"));
            return null;
        }

        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(new ResponseError("Invalid userID"));
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("barrageState", barrageState);

        Call call = apiService.patchLeagueUser(leagueId, userId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "patchLeagueUserBarrageState"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Rejects the request when the event name is empty, endTime is 0, giftIDs is null or empty,
     * the description is empty, or leagueId is empty. getDescription() is dereferenced directly in
     * that check, so it must return a non-null string.
     */
    @Nullable
    public Call sendLeagueCustomEvent(String leagueId, @NonNull CreateStreamerEventInfo eventInfo, @NonNull final ResponseCallback<StreamerEventModel> callback) {
        if (TextUtils.isEmpty(eventInfo.getEventName()) || eventInfo.getEndTime() == 0
                || eventInfo.getGiftIDs() == null || eventInfo.getGiftIDs().isEmpty() || eventInfo.getDescription().isEmpty() || TextUtils.isEmpty(leagueId)) {
            callback.onFailure(new ResponseError("Missing Necessary fields"));
            return null;
        }

        // The body mirrors sendStreamerEvent field for field; only the endpoint and the leagueId
        // argument differ.
        Map<String, Object> map = new HashMap<>();
        map.put("dailyGoalPoints", eventInfo.getDailyGoalPoints());
        if (!TextUtils.isEmpty(eventInfo.getDescription())) {
            map.put("description", eventInfo.getDescription());
        }
        map.put("endTime", eventInfo.getEndTime());
        map.put("eventName", eventInfo.getEventName());
        map.put("giftIDs", eventInfo.getGiftIDs());
        map.put("maxLeaderboardCount", eventInfo.getMaxLeaderboardCount());
        map.put("goalPoints", eventInfo.getGoalPoints());
        Call call = apiService.sendLeagueCustomEvent(leagueId, map);
        ServiceCallback<StreamerEventModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendLeagueCustomEvent"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The target id is forwarded unchanged; barrage data comes back as a BarrageInfosModel.
     */
    public Call getBarrageInfo(String targetUserId, @NonNull final ResponseCallback<BarrageInfosModel> callback) {
        Call call = apiService.getBarrageInfo(targetUserId);
        ServiceCallback<BarrageInfosModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getBarrageInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * leagueId is nullable and forwarded unchanged.
     */
    public Call getLeagueScores(@Nullable String leagueId, @NonNull final ResponseCallback<LeagueScoreModel> callback) {

        Call call = apiService.getLeagueScores(leagueId);
        ServiceCallback<LeagueScoreModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLeagueScores"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * clipId is forwarded; the recap comes back as a ClipModel.
     */
    public Call getStreamRecapInfo(@NonNull String clipId, final ResponseCallback<ClipModel> callback) {
        Call call = apiService.getStreamRecapInfo(clipId);
        ServiceCallback<ClipModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getStreamRecapInfo"));
        return executeCall(call, callbackWrapper);
    }

    public Call patchNewbieStatus(ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        // Always sends newbieMissionHint=1; there is no argument for any other value.
        map.put("newbieMissionHint", 1);
        Call call = apiService.patchNewbieStatus(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "patchNewbieStatus"));
        return executeCall(call, callbackWrapper);
    }

    public Call sendPhoneVerificationCode(String countryCallingCode, String phoneNumber, String
            verficationSignatureSalt, String type, String openId, ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        // A fresh random UUID is both sent as "requestID" and stored through
        // Setting.setPhoneVerifyRequestId. postVerifySmsCode and changePhoneNumber later read that
        // stored value, so they must run after this call and before another call here overwrites
        // it.
        String request_id = UUID.randomUUID().toString();
        Setting.getInstance().setPhoneVerifyRequestId(request_id);
        map.put("requestID", request_id);
        map.put("type", type);
        // The language comes from the app's locale_id string resource, read through Singleton's
        // application context.
        String language = Singleton.getInstance().applicationContext.getString(R.string.locale_id);
        map.put("language", language);
        map.put("countryCallingCode", countryCallingCode);
        map.put("phoneNumber", phoneNumber);
        map.put("openID", openId);
        // The signature is Singleton.md5Hex over requestID, language, countryCallingCode,
        // phoneNumber and the salt, concatenated in that order with no separators. type and openID
        // are sent but not signed, and the salt itself never goes into the map. Changing any
        // signed value after this line would make the signature disagree with the body.
        map.put("signature", Singleton.md5Hex(request_id + language
                + countryCallingCode + phoneNumber + verficationSignatureSalt));

        Call call = apiService.postSendVerificationCode(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendPhoneVerificationCode"));
        return executeCall(call, callbackWrapper);
    }


    /**
     * An empty leagueId fails with "Invalid leagueID" and returns null before any call is built.
     */
    public Call getCanInvite(String leagueId, final ResponseCallback<CanInviteModel> callback) {
        if (TextUtils.isEmpty(leagueId)) {
            callback.onFailure(new ResponseError("Invalid leagueID"));
            return null;
        }

        Call call = apiService.getCanInvite(leagueId);
        ServiceCallback<CanInviteModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getCanInvite"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The first service argument is fixed at 1; getLikesPost does the same for posts.
     */
    public Call getLikesClip(String clipId, int count, @NotNull final ResponseCallback<LikesClipResp> callback) {
        Call call = apiService.likesClip(1, clipId, count);
        ServiceCallback<LikesClipResp> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLikesClip"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Returns the typed Call<Army>; getViewerArmyOverview is the viewer-side counterpart.
     */
    public Call<Army> getStreamerArmyOverview(String userId, @NonNull final ResponseCallback<Army> callback) {
        Call<Army> call = apiService.getStreamerArmyOverview(userId);
        ServiceCallback<Army> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getStreamerArmyOverview"));
        return executeCall(call, callbackWrapper);
    }

    public Call patchUpdateStreamerRecap(@NonNull String recapId, @NonNull String title, @NonNull final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        // The new title is sent under "caption".
        map.put("caption", title);

        Call call = apiService.patchUpdateStreamerRecap(recapId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "patchUpdateStreamerRecap"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same required fields as sendLeagueCustomEvent except leagueId; getDescription() must be
     * non-null here too, since it is dereferenced in the check.
     */
    @Nullable
    public Call sendStreamerEvent(@NonNull CreateStreamerEventInfo eventInfo, @NonNull final ResponseCallback<StreamerEventModel> callback) {
        if (TextUtils.isEmpty(eventInfo.getEventName()) || eventInfo.getEndTime() == 0
                || eventInfo.getGiftIDs() == null || eventInfo.getGiftIDs().isEmpty() || eventInfo.getDescription().isEmpty()) {
            callback.onFailure(new ResponseError("Missing Necessary fields"));
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("dailyGoalPoints", eventInfo.getDailyGoalPoints());
        if (!TextUtils.isEmpty(eventInfo.getDescription())) {
            map.put("description", eventInfo.getDescription());
        }
        map.put("endTime", eventInfo.getEndTime());
        map.put("eventName", eventInfo.getEventName());
        map.put("giftIDs", eventInfo.getGiftIDs());
        map.put("maxLeaderboardCount", eventInfo.getMaxLeaderboardCount());
        map.put("goalPoints", eventInfo.getGoalPoints());

        Call call = apiService.sendCustomEvent(map);
        ServiceCallback<StreamerEventModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendStreamerEvent"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * clipId and count are forwarded; comments come back as a List<CommentModel>.
     */
    public Call getClipComment(String clipId, int count, @NotNull final ResponseCallback<List<CommentModel>> callback) {
        Call call = apiService.getClipComments(clipId, count);
        ServiceCallback<List<CommentModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getClipComment"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The first service argument is fixed at 1, as in getLikesClip.
     */
    public Call getLikesPost(String postId, int count, @NotNull final ResponseCallback<LikesPostResp> callback) {
        Call call = apiService.likesPost(1, postId, count);
        ServiceCallback<LikesPostResp> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLikesPost"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the assistant list type is AssistantUerListModel.
     */
    public Call getStreamerAssistants(final ResponseCallback<AssistantUerListModel> callback) {
        Call call = apiService.getStreamerAssistants();
        ServiceCallback<AssistantUerListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getStreamerAssistants"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Only eventId is checked, and it must be positive; userId and liveStreamId are not validated.
     */
    @Nullable
    public Call pickRedEnvelope(String userId, @NonNull int eventId, @NonNull final String liveStreamId,
                                @NonNull final ResponseCallback<RedEnvelopeResultModel> callback) {
        if (eventId <= 0) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userID", userId);
        map.put("eventID", eventId);
        map.put("liveStreamID", liveStreamId);
        String pkString = Defender.INSTANCE.getPkString();
        String iv = Defender.INSTANCE.getIv();
        // The plain map is replaced by Defender's encoded form built from pkString and iv, so the
        // service receives only the encoded packet.
        map = Defender.INSTANCE.encodeWithPacket(pkString, iv, map);

        Call call = apiService.pickRedEnvelopeV2(map);
        // The same pkString and iv used to encode the request go to CipherTextServiceCallback
        // together with the model class, so the response is decoded with the pair made for this
        // request. setTraceIdIntoHeader is not called here.
        CipherTextServiceCallback<RedEnvelopeResultModel> callbackWrapper = new CipherTextServiceCallback<>(
                callback, RedEnvelopeResultModel.class, pkString, iv);
        return executeCall(call, callbackWrapper);
    }

    /**
     * Builds the body fresh on every call: the access token from TokenUtils, the user id from
     * Setting and the current wall-clock millis. liveMode is sent as "filterMode", bitRate as
     * "bitrate" and sequenceNumber as "seqNo". Traced by a literal tag only, so no trace id lookup
     * happens.
     */
    public Call sendStreamerKeepAlive(Context context,
                                      int liveStreamId,
                                      JSONObject jsonObject,
                                      int audioFrameRate,
                                      int videoFrameRate,
                                      int bitRate,
                                      int
                                              liveMode,
                                      int sequenceNumber,
                                      ResponseCallback<StreamerKeepAliveModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", TokenUtils.getAccessToken());
        map.put("userID", Setting.getInstance().getUserId());
        map.put("networkStatus", jsonObject);
        map.put("audioFrameRate", audioFrameRate);
        map.put("videoFrameRate", videoFrameRate);
        map.put("bitrate", bitRate);
        map.put("filterMode", liveMode);
        map.put("seqNo", sequenceNumber);
        map.put("timestamp", System.currentTimeMillis());

        Call call = apiService.sendStreamerKeepalive(liveStreamId, map);
        ServiceCallback<StreamerKeepAliveModel> callbackWrapper = new ServiceCallback<>(callback, "sendStreamerKeepAlive");
        return executeCall(call, callbackWrapper);
    }

    /**
     * type and startAt are forwarded unchanged; the result is StreamerRecapsModel.
     */
    public Call getCollectionsRecaps(@NonNull int type, @NonNull String startAt,
                                     @NonNull final ResponseCallback<StreamerRecapsModel> callback) {
        Call call = apiService.getCollectionsRecaps(type, startAt);
        ServiceCallback<StreamerRecapsModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getCollectionsRecaps"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The response is kept as a raw JsonElement, so callers parse it themselves.
     */
    public Call getLiveInfos(int type, int count, @NonNull final ResponseCallback<JsonElement> callback) {
        Call call = apiService.getLiveInfos(type, count);
        ServiceCallback<JsonElement> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLiveInfos"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * 主播官TAB 請求API
     */
    public Call getStreamerDashboard(int count, ResponseCallback<StreamerDashboard> callback) {
        // Literal tag only: no trace id is attached.
        Call call = apiService.getStreamerDashboard(count);
        ServiceCallback<StreamerDashboard> callbackWrapper = new ServiceCallback<>(callback, "getStreamerDashboard");
        return executeCall(call, callbackWrapper);
    }

    /**
     * 將片段置頂或取消置頂
     */
    @Nullable
    public Call pinClipToTop(@NonNull String clipId, boolean isPinToTop, @NonNull final ResponseCallback<ClipModel> callback) {
        // A null or empty clipId fails before any request; the boolean is sent as 1 for pin and 0
        // for unpin.
        if (TextUtils.isEmpty(clipId)) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pinToTop", isPinToTop ? 1 : 0);


        Call call = apiService.pinClipToTop(clipId, map);
        ServiceCallback<ClipModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "pinClipToTop"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * 問卷答題說明確認
     */
    @Nullable
    public Call sendTriviaDisclaimerRead(String liveStreamId, final ResponseCallback<Object> callback) {
        // The body is Map<String, String>, and the live stream id is sent as "roomID".
        Map<String, String> map = new HashMap<>();
        map.put("roomID", liveStreamId);

        Call call = apiService.sendTriviaDisclaimerRead(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "sendTriviaDisclaimerRead"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * updateTime is forwarded as a String; the stickers come back as StickerModels.
     */
    public Call getCommentStickerList(String updateTime, final ResponseCallback<StickerModels> callback) {
        Call call = apiService.getCommentStickerList(updateTime);
        ServiceCallback<StickerModels> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getCommentStickerList"));
        return executeCall(call, callbackWrapper);
    }

    public Call getLiveStreamInfo(String targetUserId, @NonNull final ResponseCallback<LiveModel> callback) {
        // A Defender key string is made for this request and only its enPK form is sent. The plain
        // key and the iv go to LiveStreamInfoServiceCallbackInterceptor, which is attached to the
        // wrapper before executeCall, so it is in place when the response arrives.
        String callerPk = Defender.INSTANCE.getPkString();
        String enc = Defender.INSTANCE.enPK(callerPk);
        String iv = Defender.INSTANCE.getIv();

        Call call = apiService.getLiveStreamInfo(targetUserId, enc);
        ServiceCallback<LiveModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLiveStreamInfo"));
        callbackWrapper.addInterceptor(new LiveStreamInfoServiceCallbackInterceptor(callerPk, iv));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Returns a typed Call<StreamerEventModel> built from the raw call the service returns.
     */
    public Call<StreamerEventModel> getStreamerEvent(@NonNull String eventId,
                                                     @NonNull final ResponseCallback<StreamerEventModel> callback) {
        Call call = apiService.getCustomEvent(eventId);
        ServiceCallback<StreamerEventModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getStreamerEvent"));
        return executeCall(call, callbackWrapper);
    }

    public Call pingPK(String targetUserId, int liveStreamId, @NonNull final ResponseCallback<Object> callback) {
        // liveStreamId goes into the body as an int; targetUserId is passed to the service
        // separately.
        Map<String, Object> map = new HashMap<>();
        map.put("liveStreamID", liveStreamId);


        Call call = apiService.pingPK(targetUserId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "pingPK"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * eventId is forwarded unchanged.
     */
    public Call getConcertInfo(String eventId, final ResponseCallback<ConcertReminderInfoModel> callback) {
        Call call = apiService.getConcertInfo(eventId);
        ServiceCallback<ConcertReminderInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getConcertInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the config comes back as ResStreamerConfigModel.
     */
    public Call getLiveStreamStreamerConfig(final ResponseCallback<ResStreamerConfigModel> callback) {
        Call call = apiService.getLiveStreamStreamerConfig();
        ServiceCallback<ResStreamerConfigModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getLiveStreamStreamerConfig"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same query shape as getLeagueEventLeaderBoard but with the table userId + ":customEvent:" +
     * eventId, for example "u1:customEvent:e9", matching the GENERAL form in
     * getLeaderBoardSelfPoint.
     */
    @Nullable
    public Call getStreamerEventLeaderboard(@NonNull String userId, @NonNull String eventId, int period,
                                            @NonNull final ResponseCallback<ScoreRankModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("period", period);
        map.put("table", userId + ":" + "customEvent" + ":" + eventId);
        map.put("count", 100);

        Call call = apiService.getStreamerEventLeaderboard(map);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getStreamerEventLeaderboard"));
        return executeCall(call, callbackWrapper);
    }

    public Call pokeAll(int count, int liveStreamId, @NonNull final ResponseCallback<PokeAllModel> callback) {
        // The count argument is sent as "receiverGroup".
        Map<String, Object> map = new HashMap<>();
        map.put("receiverGroup", count);
        map.put("liveStreamID", liveStreamId);

        Call call = apiService.pokeAll(map);
        ServiceCallback<PokeAllModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "pokeAll"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Sends only postID to sharePost; post17sharePost uses the same endpoint and adds platform,
     * caption, type and userTags. An empty id fails before any request.
     */
    @Nullable
    public Call shareFBPost(String postID, final ResponseCallback<Object> callback) {
        if (TextUtils.isEmpty(postID)) {
            callback.onFailure(new ResponseError("userId is empty !!!"));
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("postID", postID);
        Call call = apiService.sharePost(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "shareFBPost"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Uses the three-argument arcade leaderboard overload; getFlappyBirdLeaderboard uses the
     * two-argument one with fixed values.
     */
    public Call getCrazyStairLeaderboard(int type, int period, String cursor, final ResponseCallback<ScoreRankModel> callback) {
        Call call = apiService.getArcadeLeaderboard(type, period, cursor);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getCrazyStairLeaderboard"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * An empty or null target id fails before any request; the callback must be non-null.
     */
    @Nullable
    public Call getMLevelOverview(final String targetUserId, @NonNull final ResponseCallback<MLevel> callback) {
        if (TextUtils.isEmpty(targetUserId)) {
            callback.onFailure(new ResponseError("userId is empty !!!"));
            return null;
        }

        Call call = apiService.getMLevelOverview(targetUserId);
        ServiceCallback<MLevel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getMLevelOverview"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The service takes cursor before requireFee, the reverse of this method's order.
     */
    public Call getStreamerGrowthModel(boolean requireFee, String cursor, ResponseCallback<StreamerGrowthModel> callback) {
        Call call = apiService.getStreamerGrowthModel(cursor, requireFee);
        ServiceCallback<StreamerGrowthModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getStreamerGrowthModel"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same empty-id guard as shareFBPost; the extra fields, including a null userTags list, are
     * sent as given.
     */
    public Call post17sharePost(String postId,
                                String platform,
                                String caption,
                                String type,
                                ArrayList<String> userTags,
                                final ResponseCallback<Object> callback) {
        if (TextUtils.isEmpty(postId)) {
            callback.onFailure(new ResponseError("userId is empty !!!"));
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("postID", postId);
        map.put("platform", platform);
        map.put("caption", caption);
        map.put("type", type);
        map.put("userTags", userTags);
        Call call = apiService.sharePost(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "post17sharePost"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Wraps the ids in the same UsersRequestModel body that followUsers uses.
     */
    public Call skipSuggestStreamers(List<String> targetUserIDs, final ResponseCallback<FollowUsersResModel> callback) {
        UsersRequestModel usersRequestModel = new UsersRequestModel();
        usersRequestModel.setTargetUserIDs(targetUserIDs);
        Call call = apiService.skipSuggestStreamers(usersRequestModel);
        ServiceCallback<FollowUsersResModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "skipSuggestStreamers"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Returns the typed Call; optUserId is forwarded unchanged.
     */
    public Call<CustomEventGifts> getCustomEventGifts(@NonNull String optUserId, @NonNull final ResponseCallback<CustomEventGifts> callback) {
        Call call = apiService.getCustomEventGifts(optUserId);
        ServiceCallback<CustomEventGifts> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getCustomEventGifts"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Literal tag only: no trace id is attached.
     */
    public Call getMissionOverviewByStreaming(int liveStreamId, final ResponseCallback<StreamingMission> callback) {
        Call call = apiService.getMissionOverviewByStreaming(liveStreamId);
        ServiceCallback<StreamingMission> callbackWrapper = new ServiceCallback<>(callback, "getMissionOverviewByStreaming");
        return executeCall(call, callbackWrapper);
    }

    /**
     * Literal tag only: no trace id is attached.
     */
    public Call getStreamerGrowthInfo(final ResponseCallback<StreamerGrowthInfo> callback) {
        Call call = apiService.getStreamerGrowthInfo();
        ServiceCallback<StreamerGrowthInfo> callbackWrapper = new ServiceCallback<>(callback, "getStreamerGrowthInfo");
        return executeCall(call, callbackWrapper);
    }

    /**
     * A null or empty target id returns null with no request; otherwise the single id is wrapped
     * in a one-element list under "userIDs".
     */
    @Nullable
    public Call postArmyInvitation(String targetUserId, @NonNull final ResponseCallback<Object> callback) {
        if (TextUtils.isEmpty(targetUserId)) return null;
        Map<String, Object> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(targetUserId);
        map.put("userIDs", list);

        Call call = apiService.postArmyInvitation(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postArmyInvitation"));
        return executeCall(call, callbackWrapper);
    }


    /**
     * Only the clip id is sent; it undoes likeClip.
     */
    public Call unLikeClip(String clipId, final ResponseCallback<Object> callback) {
        Call call = apiService.unLikeClip(clipId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "unLikeClip"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the sign-in state comes back as a CheckInModel.
     */
    public Call getDailyquestSigninStatus(@NonNull final ResponseCallback<CheckInModel> callback) {
        Call call = apiService.getDailyquestSigninStatus();
        ServiceCallback<CheckInModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getDailyquestSigninStatus"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The callback comes first in this signature. A non-positive liveStreamId or an empty
     * monsterId fails with one shared message.
     */
    @Nullable
    public Call getMonsterInfo(final ResponseCallback<MonsterInfoModel> callback, String monsterId, int liveStreamId) {
        if (liveStreamId <= 0 || TextUtils.isEmpty(monsterId)) {
            callback.onFailure(new ResponseError("wrong parameters !!!"));
            return null;
        }
        Call call = apiService.getMonsterInfo(monsterId, liveStreamId);
        ServiceCallback<MonsterInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getMonsterInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Literal tag only: no trace id is attached.
     */
    public Call getStreamerGrowthStatus(final ResponseCallback<StreamerGrowthStatus> callback) {
        Call call = apiService.getStreamerGrowthStatus();
        ServiceCallback<StreamerGrowthStatus> callbackWrapper = new ServiceCallback<>(callback, "getStreamerGrowthStatus");
        return executeCall(call, callbackWrapper);
    }

    /**
     * The caller supplies a ready MultipartBody.Part, which is sent as is.
     */
    public Call postBackgroundFile(MultipartBody.Part file, @NotNull final ResponseCallback<CustomBackgroundResult> callback) {
        Call call = apiService.postBackgroundFile(file);
        ServiceCallback<CustomBackgroundResult> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postBackgroundFile"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Only the post id is sent; it undoes likePost.
     */
    public Call unLikePost(String postId, final ResponseCallback<Object> callback) {
        Call call = apiService.unLikePost(postId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "unLikePost"));
        return executeCall(call, callbackWrapper);
    }

    public Call getE7HelpItem(String cursor, int count, int period, @Deprecated int publishStatus, final ResponseCallback<CursorE7HelpModel> callback) {
        Call call = apiService.getE7HelpItems(cursor, count, period, publishStatus);
        ServiceCallback<CursorE7HelpModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getE7HelpItem"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * userId and count are forwarded without checks.
     */
    @Nullable
    public Call getMyStreamerSchedules(@NonNull String userId, @NonNull int count, @NonNull final ResponseCallback<GetMyStreamerSchedulesModel> callback) {
        Call call = apiService.getMyStreamerSchedules(userId, count);
        ServiceCallback<GetMyStreamerSchedulesModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getMyStreamerSchedules"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * rank is sent under "id". Period 7 selects a per-streamer table, so optUserId 42 gives
     * "streamer:42" with no region key; any other period uses the "platform" table plus the region
     * key.
     */
    @Nullable
    public Call getStreamerLeaderBoardScore(int period, int type, int optUserId, String rank, String region, @NonNull final ResponseCallback<LeaderboardScoreModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("period", period);
        map.put("id", rank);
        if (period == 7) {
            map.put("table", "streamer:" + optUserId);
        } else {
            map.put("table", "platform");
            map.put("region", region);
        }

        Call call = apiService.getLeaderboardScores(map);
        ServiceCallback<LeaderboardScoreModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getStreamerLeaderBoardScore"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The background is sent as a BackgroundURL body object.
     */
    public Call postBackgroundURL(@NotNull int liveStreamId, @NotNull BackgroundURL backgroundURL,
                                  @NotNull final ResponseCallback<Object> callback) {
        Call call = apiService.postBackgroundURL(liveStreamId, backgroundURL);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postBackgroundURL"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Takes a HeaderResponseCallback, which ServiceCallback also accepts.
     */
    public Call unlockLiveStream(String targetUserId, @NonNull final HeaderResponseCallback<Object> callback) {
        Call call = apiService.postUnlockLiveStream(targetUserId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "unlockLiveStream"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The id is sent under an upper-case "ID" key; the service method is accquireMissionReward,
     * spelled as it stands.
     */
    @Nullable
    public Call acquireBaggageMissionRewards(@NonNull int type, @NonNull String id, @NonNull final HeaderResponseCallback<BaggageToastTokenModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("ID", id);
        Call call = apiService.accquireMissionReward(map);
        ServiceCallback<BaggageToastTokenModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "acquireBaggageMissionRewards"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Returns the typed Call; no parameters.
     */
    public Call<CursorE7HelpModel> getE7HelpPopup(final ResponseCallback<CursorE7HelpModel> callback) {
        Call<CursorE7HelpModel> call = apiService.getE7HelpPopup();
        ServiceCallback<CursorE7HelpModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getE7HelpPopup"));
        return executeCall(call, callbackWrapper);
    }


    /**
     * No parameters; the result is a NetworkInfoModel.
     */
    public Call getNetworkInfo(@NonNull final ResponseCallback<NetworkInfoModel> callback) {
        Call call = apiService.getNetworkInfo();
        ServiceCallback<NetworkInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getNetworkInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same argument reordering as getViewerRockAreaUsers: the service takes size, cursor,
     * isSkipAnonymous, period, count. Traced as "getStreamerRockAreaUser".
     */
    public Call<List<RockAreaUser>> getStreamerRockAreaUsers(int size, boolean isSkipAnonymous, int cursor, int period, int count, @NonNull final ResponseCallback<List<RockAreaUser>> callback) {
        Call<List<RockAreaUser>> call = apiService.getStreamerRockAreaUsers(size, cursor, isSkipAnonymous, period, count);
        ServiceCallback<List<RockAreaUser>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getStreamerRockAreaUser"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * amount stays a String and only emptiness is checked; "withFee" carries the requireFee flag.
     */
    public Call postBbfuDeposit(boolean requireFee, String amount, @NonNull final ResponseCallback<Object> callback) {
        if (TextUtils.isEmpty(amount)) {
            callback.onFailure(new ResponseError("input error"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("withFee", requireFee);
        map.put("amount", amount);
        Call call = apiService.postBbfuDeposit(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postBbfuDeposit"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Literal tag only: no trace id is attached.
     */
    public Call updateFcmToken(String tokenS, final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", tokenS);
        Call call = apiService.updateFcmToken(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, "updateFcmToken");
        return executeCall(call, callbackWrapper);
    }

    /**
     * The id is sent under an upper-case "ID" key in a map body; acquireReferralMissionGiftV2
     * passes the id to the service directly instead.
     */
    public Call acquireReferralMissionGift(String id, final HeaderResponseCallback<ReferralMissionAcuquisitionModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", id);
        Call call = apiService.acquireReferralMissionGift(map);
        ServiceCallback<ReferralMissionAcuquisitionModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "acquireReferralMissionGift"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * liveStreamId is forwarded without a range check.
     */
    public Call getEntranceRoomList(int liveStreamId, @NonNull final ResponseCallback<EntranceRoomLiveModel> callback) {
        Call call = apiService.getEntranceRoomList(liveStreamId);
        ServiceCallback<EntranceRoomLiveModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getEntranceRoomList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; tasks come back as a List<Task>.
     */
    @Nullable
    public Call getNewUserTasks(@NonNull final ResponseCallback<List<Task>> callback) {
        Call call = apiService.getNewUserTasks();
        ServiceCallback<List<Task>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getNewUserTasks"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The target id is forwarded unchanged.
     */
    public Call getStreamerSchedules(@NonNull String targetUserId, @NonNull final ResponseCallback<ArrayList<ScheduleModel>> callback) {
        Call call = apiService.getStreamerSchedules(targetUserId);
        ServiceCallback<ArrayList<ScheduleModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getStreamerSchedules"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Sends through postCommentInternal with an empty metaDataSrcId, so no stamp metadata is
     * attached here. The finally block logs the same arguments after postCommentInternal returns,
     * whether it built a call, rejected the input and returned null, or threw.
     */
    public Call postCommentWithLogging(@NonNull int liveStreamId, @NonNull String userID, @NonNull String comment,
                                       @NonNull int commentSubType, @NonNull String colorCode,
                                       @NonNull @CommentStyle.CommentType int commentType, int liveMode,
                                       @NonNull final ResponseCallback<CommentResponseModel> callback) {
        try {
            return postCommentInternal(liveStreamId, userID, comment, commentSubType, colorCode, commentType, liveMode, "", callback);
        } finally {
            MessagingLoggingAspect.getInstance().logCommentSent(liveStreamId, userID, comment, commentSubType, colorCode, commentType, liveMode, "", callback);
        }
    }

    public Call updateGameStatus(String targetUserId, String action, String liveStreamId, final ResponseCallback<Object> callback) {
        // The body is Map<String, String>; action goes out as "result" and the live stream id as
        // "roomID".
        Map<String, String> map = new HashMap<>();
        map.put("result", action);
        map.put("roomID", liveStreamId);

        Call call = apiService.updateGameStatus(targetUserId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "updateGameStatus"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The id is passed to the service directly, with no map body.
     */
    public Call acquireReferralMissionGiftV2(String id, final HeaderResponseCallback<Task.Reward> callback) {
        Call call = apiService.acquireReferralMissionGiftV2(id);
        ServiceCallback<Task.Reward> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "acquireReferralMissionGiftV2"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The event type string is forwarded unchanged.
     */
    @Deprecated
    @Nullable
    public Call getEventList(@EventMaps.EventType String useType, final ResponseCallback<EventMaps> callback) {
        Call call = apiService.getEventList(useType);
        ServiceCallback<EventMaps> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getEventList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The user id is forwarded unchanged; postNote is the matching write.
     */
    public Call getNote(String userId, final ResponseCallback<NoteInfoModel> callback) {
        Call call = apiService.getNote(userId);
        ServiceCallback<NoteInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getNote"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * categoryIDs is passed as a list; null handling is left to the service.
     */
    public Call getSuggestStreamers(String destStreamerId, int count, List<String> categoryIDs, final ResponseCallback<SuggestStreamers> callback) {
        Call call = apiService.getSuggestStreamers(destStreamerId, count, categoryIDs);
        ServiceCallback<SuggestStreamers> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getSuggestStreamers"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Rejects a non-positive liveStreamId or an empty userID. Example: commentType 9 with comment
     * "" and metaDataSrcId "s1" passes and sends metaData {stampID=s1}; commentType 9 with both
     * empty also passes but sends no metaData; any other type with an empty comment fails.
     */
    public Call postCommentInternal(@NonNull int liveStreamId, @NonNull String userID, @NonNull String comment,
                                    @NonNull int commentSubType, @NonNull String colorCode,
                                    @NonNull @CommentStyle.CommentType int commentType, int liveMode,
                                    String metaDataSrcId, @NonNull final ResponseCallback<CommentResponseModel> callback) {
        // commentType 9 帶有 stampID，允許空白留言
        if (liveStreamId <= 0 || TextUtils.isEmpty(userID) || (TextUtils.isEmpty(comment) && commentType != 9)) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userID", userID);
        map.put("liveStreamID", liveStreamId);
        map.put("comment", comment);
        map.put("colorCode", colorCode);
        map.put("commentType", commentType);
        // absTimestamp is always 0 in this body.
        map.put("absTimestamp", 0);
        map.put("commentSubType", commentSubType);
        map.put("liveMode", liveMode);
        if (commentType == 9 && !TextUtils.isEmpty(metaDataSrcId)) {
            Map<String, Object> metaData = new HashMap<>();
            metaData.put("stampID", metaDataSrcId);
            map.put("metaData", metaData);
        }

        Call call = apiService.postComments(liveStreamId, map);
        // Traced under "postComment", the name postCommentWithLogging and this method share.
        ServiceCallback<CommentResponseModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postComment"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * liveStreamId must be positive; the body always carries status=1.
     */
    public Call updateLaborRewardCountDownComplete(int liveStreamId, final ResponseCallback<Object> callback) {
        if (liveStreamId <= 0) {
            callback.onFailure(new ResponseError("Incomplete parameters !!!"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("status", 1);
        Call call = apiService.updateLaborRewardCountDownComplete(liveStreamId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "updateLaborRewardCountDownComplete"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The sticker list is wrapped in a DecoStickerInfoModel body.
     */
    public Call addDecoSticker(@NonNull int liveStreamId, ArrayList<DecoStickerModel> decoSticker,
                               @NonNull final ResponseCallback<DecoStickerInfoModel> callback) {
        DecoStickerInfoModel decoStickerInfoModel = new DecoStickerInfoModel();
        decoStickerInfoModel.setDecoStickers(decoSticker);

        Call call = apiService.addDecoSticker(liveStreamId, decoStickerInfoModel);
        ServiceCallback<DecoStickerInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "addDecoSticker"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * id is forwarded unchanged.
     */
    public Call getExploreFeaturedList(@NonNull String id, @NonNull final ResponseCallback<LabelUserMoreModel> callback) {
        Call call = apiService.getExploreFeaturedList(id);
        ServiceCallback<LabelUserMoreModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getExploreFeaturedList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The target id is forwarded unchanged.
     */
    public Call getOnBoardingConfig(String targetUserId, @NonNull final ResponseCallback<OnBoardingConfigModel> callback) {
        Call call = apiService.getOnBoardingConfig(targetUserId);
        ServiceCallback<OnBoardingConfigModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getOnBoardingConfig"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * "onlyLive" is added only when true; when false the key is absent rather than sent as 0.
     */
    public Call getSuggestionStreamer(String cursor, int size, boolean onlyLiveStreamers, @NotNull final ResponseCallback<SuggestionStreamer> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cursor", cursor);
        map.put("count", size);
        if (onlyLiveStreamers) {
            map.put("onlyLive", 1);
        }
        Call call = apiService.getSuggestionStreamer(map);
        ServiceCallback<SuggestionStreamer> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getSuggestionStreamer"));
        return executeCall(call, callbackWrapper);

    }

    /**
     * Fire-and-forget: the null callback is cast as in readOfficialMessage.
     */
    public Call postFeedRead() {
        Call call = apiService.postFeedRead();
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>((ResponseCallback<Object>) null, setTraceIdIntoHeader(call, "postFeedRead"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * status goes into the body as an int; leagueId and eventId are passed to the service
     * separately.
     */
    @Nullable
    public Call updateLeagueCustomEvent(String leagueId, @NonNull String eventId, @Nullable int status, @NonNull final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);

        Call call = apiService.patchLeagueCustomEvent(leagueId, eventId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "updateLeagueCustomEvent"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The single id is wrapped in a one-element list under "targetUserIDs"; the callback is
     * null-checked on the empty-id branch. deleteFromInvisible builds the same body.
     */
    @Nullable
    public Call addToInvisible(String userId, final ResponseCallback<Object> callback) {
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFailure(new ResponseError("User ID is empty !!!"));
            }
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        List<String> userIDs = new ArrayList<>();
        userIDs.add(userId);
        map.put("targetUserIDs", userIDs);

        Call call = apiService.addToInvisible(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "addToInvisible"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * lastId is sent as the "cursor" and size as "count".
     */
    public Call getExploreLabelList(@NonNull String id, int size, String lastId, @NonNull final ResponseCallback<RecommendLabelModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cursor", lastId);
        map.put("count", size);

        Call call = apiService.getExploreLabelList(id, map);
        ServiceCallback<RecommendLabelModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getExploreLabelList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The target id is forwarded unchanged.
     */
    public Call getPKInfo(String targetUserId, @NonNull final ResponseCallback<PKModel> callback) {
        Call call = apiService.getPKInfo(targetUserId);
        ServiceCallback<PKModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPKInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the schedule comes back as ScheduleTVModel.
     */
    public Call getTVSchedule(final ResponseCallback<ScheduleTVModel> callback) {
        Call call = apiService.getTVSchedule();
        ServiceCallback<ScheduleTVModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getTVSchedule"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same body keys as updateGameStatus ("result", "roomID") but in a Map<String, Object>, and
     * the result is typed as GameGiftEndModel.
     */
    public Call postGameGiftEnd(String targetUserId, String action, String liveStreamId, final ResponseCallback<GameGiftEndModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", action);
        map.put("roomID", liveStreamId);

        Call call = apiService.postGameGiftEnd(targetUserId, map);
        ServiceCallback<GameGiftEndModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postGameGiftEnd"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Body: rtmpProvider and networkStatus, sent through patchLives; the Forced variant adds
     * "forceChangeProvider".
     */
    public Call updateRtmpProvider(String liveStreamId, int providerIndex, JSONObject networkStatusJson, @NonNull final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("rtmpProvider", providerIndex);
        map.put("networkStatus", networkStatusJson);
        return patchLives(liveStreamId, map, callback);
    }

    /**
     * The coupon code is forwarded unchanged.
     */
    public Call applyCouponCode(String couponCode, final ResponseCallback<ApplyCouponResult> callback) {
        Call call = apiService.applyCouponCode(couponCode);
        ServiceCallback<ApplyCouponResult> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "applyCouponCode"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * labelId is sent as the "cursor" and size as "count".
     */
    public Call getExploreLabelMoreList(@NonNull String id, int size, @NonNull String labelId, @NonNull final ResponseCallback<LabelUserMoreModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cursor", labelId);
        map.put("count", size);

        Call call = apiService.getExploreLabelMoreList(id, map);
        ServiceCallback<LabelUserMoreModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getExploreLabelMoreList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Returns the typed Call<BannerData>; the target id is forwarded unchanged.
     */
    public Call<BannerData> getPersonalBanners(String targetUserId, @NonNull final ResponseCallback<BannerData> callback) {

        Call<BannerData> call = apiService.getPersonalBanners(targetUserId);
        ServiceCallback<BannerData> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPersonalBanners"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result is a TextureResponse.
     */
    @Nullable
    public Call getTextureSticker(final ResponseCallback<TextureResponse> callback) {
        Call call = apiService.getTextureSticker();
        ServiceCallback<TextureResponse> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getTextureSticker"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Only the target id is sent.
     */
    public Call postGameGiftStart(String targetUserId, final ResponseCallback<GameGiftStartModel> callback) {
        Call call = apiService.postGameGiftStart(targetUserId);
        ServiceCallback<GameGiftStartModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postGameGiftStart"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same as updateRtmpProvider plus "forceChangeProvider" carrying needToChangeProvider.
     */
    public Call updateRtmpProviderForced(String liveStreamId, int providerIndex, boolean needToChangeProvider, JSONObject networkStatusJson, @NonNull final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("rtmpProvider", providerIndex);
        map.put("forceChangeProvider", needToChangeProvider);
        map.put("networkStatus", networkStatusJson);
        return patchLives(liveStreamId, map, callback);
    }

    /**
     * Takes a HeaderResponseCallback, which ServiceCallback also accepts.
     */
    public Call applyPromoCode(String promoCode, final HeaderResponseCallback<PromoCodeApplyApiResponseModel> callback) {
        Call call = apiService.applyPromoCode(promoCode);
        ServiceCallback<PromoCodeApplyApiResponseModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "applyPromoCode"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * count is a boxed Integer and may be null; both values go into the map as given.
     */
    public Call getFeedListResult(Integer count, String cursor, final ResponseCallback<FeedListResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("count", count);
        map.put("cursor", cursor);

        Call call = apiService.getFeedListResult(map);
        ServiceCallback<FeedListResult> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getFeedListResult"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result is a PersonalConfigModel.
     */
    public Call getPersonalConfig(@NonNull final ResponseCallback<PersonalConfigModel> callback) {
        Call call = apiService.getPersonalConfig();
        ServiceCallback<PersonalConfigModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPersonalConfig"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Period is fixed at 7 and the table is "viewer:" plus the id, e.g. 42 gives "viewer:42", the
     * same table getViewerLeaderBoardScore builds for period 7; up to 100 rows are requested.
     */
    @Nullable
    public Call getThisTimeLeaderBoard(int optUserId, int type, @NonNull final ResponseCallback<ScoreRankModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("period", 7);
        map.put("table", "viewer" + ":" + optUserId);
        map.put("count", 100);

        Call call = apiService.getLeaderboard(map);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getThisTimeLeaderBoard"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The callback comes first. combo is sent as a string under "srcID", e.g. 5 becomes "5";
     * srcType is fixed at 1 and liveStreamId is passed to the service separately.
     */
    public Call postHitMonster(final ResponseCallback<MonsterInfoModel> callback, String liveStreamId, int combo) {
        Map<String, Object> map = new HashMap<>();
        map.put("srcID", Integer.toString(combo));
        map.put("srcType", 1);

        Call call = apiService.postHitMonster(liveStreamId, map);
        ServiceCallback<MonsterInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postHitMonster"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Rejects an empty carId or a point of exactly 0; negative points pass the check. liveStreamId
     * is sent as a string "srcID", e.g. 123 becomes "123".
     */
    @NonNull
    public Call betSportsCar(int liveStreamId, String carId, int point, @NonNull final ResponseCallback<BetsInfoModel> callback) {
        if (TextUtils.isEmpty(carId) || point == 0) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("srcID", String.valueOf(liveStreamId));
        map.put("srcType", 1);
        map.put("carID", carId);
        map.put("point", point);

        Call call = apiService.betSportsCar(map);
        ServiceCallback<BetsInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "betSportsCar"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * count and cursor are forwarded unchanged.
     */
    public Call getFeedLive(int count, String cursor, @NonNull final ResponseCallback<FeedLiveModel> callback) {
        Call call = apiService.getFeedLive(count, cursor);
        ServiceCallback<FeedLiveModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getFeedLive"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The callback comes first in this signature; the target id is not validated.
     */
    @Nullable
    public Call getPmChatInfo(final ResponseCallback<PrivateMessageInfoModel> callback, String targetUserId) {

        Call call = apiService.getPmChatInfo(targetUserId);
        ServiceCallback<PrivateMessageInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPmChatInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result type is TriviaMedalAcceptModel.
     */
    public Call getTriviaMetalInfo(@NonNull final ResponseCallback<TriviaMedalAcceptModel> callback) {
        Call call = apiService.getTriviaMetalInfo();
        ServiceCallback<TriviaMedalAcceptModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getTriviaMetalInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The body is Map<String, String> holding only "refreshToken".
     */
    public Call postJwtRefresh(@NonNull String refreshToken, @NonNull final ResponseCallback<MigrateRefreshModel> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("refreshToken", refreshToken);

        Call call = apiService.postJwtRefresh(map);
        ServiceCallback<MigrateRefreshModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postJwtRefresh"));
        return executeCall(call, callbackWrapper);
    }


    /**
     * targetUserId becomes the patchLives path id; the body holds only "networkStatus".
     */
    public Call updateLiveStreamNetworkStatus(String targetUserId, JSONObject networkStatusJson, @NonNull final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("networkStatus", networkStatusJson);
        return patchLives(targetUserId, map, callback);
    }

    /**
     * count is sent as "amount" and mode as "type"; "listType" is fixed at 1. The service takes
     * the map before the target id.
     */
    @Nullable
    public Call buyGood(String targetUserId, int mode, int count, final ResponseCallback<GoodModels> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("amount", count);
        map.put("type", mode);
        map.put("listType", 1);

        Call call = apiService.buyGood(map, targetUserId);
        ServiceCallback<GoodModels> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "buyGood"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Fixed arguments 36 and 1 for the two-argument arcade leaderboard overload.
     */
    public Call getFlappyBirdLeaderboard(final ResponseCallback<ScoreRankModel> callback) {
        Call call = apiService.getArcadeLeaderboard(36, 1);
        ServiceCallback<ScoreRankModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getFlappyBirdLeaderboard"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The callback comes first; a count of 0 or less fails before any request.
     */
    @Nullable
    public Call getPmHistory(final ResponseCallback<List<ChatMsgModel>> callback, String targetUserId, int count, String cursor) {
        if (count <= 0) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }
        Call call = apiService.postPmChatHistory(targetUserId, count, cursor);
        ServiceCallback<List<ChatMsgModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPmHistory"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The target id is forwarded unchanged.
     */
    @Nullable
    public Call getTriviaUserInfo(@NonNull String targetUserId, @NonNull final ResponseCallback<TriviaUserInfoModel> callback) {
        Call call = apiService.getTriviaUserInfo(targetUserId);
        ServiceCallback<TriviaUserInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getTriviaUserInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Fire-and-forget: the null callback is cast as in readOfficialMessage.
     */
    public Call postLoyaltyPipCount() {
        Call call = apiService.postLoyaltyPipCount();
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>((ResponseCallback<Object>) null, setTraceIdIntoHeader(call, "postLoyaltyPipCount"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Only null is rejected; an empty badge id is still sent. The callback is null-checked on that
     * branch.
     */
    public Call updateLoyaltyBadge(@Nullable String badgeId, @NotNull final ResponseCallback<Object> callback) {
        if (badgeId == null) {
            if (callback != null) {
                callback.onFailure(new ResponseError("Badge Id is null !!!"));
            }
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("id", badgeId);

        Call call = apiService.updateLoyaltyBadge(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "updateLoyaltyBadge"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result is untyped.
     */
    public Call callRegistryComplete(@NonNull final ResponseCallback<Object> callback) {
        Call call = apiService.registryComplete();
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "callRegistryComplete"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The page size is fixed at 40; startAt is the cursor.
     */
    public Call getFollowNotificationLists(@NonNull String startAt,
                                           @NonNull final ResponseCallback<CursorNotifiSettings> callback) {
        Call call = apiService.getFollowNotificationLists(40, startAt);
        ServiceCallback<CursorNotifiSettings> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getFollowNotificationLists"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * All three values are forwarded as strings without checks.
     */
    public Call getPointGainLog(String startAt, String endAt, String cursor, final ResponseCallback<PointGainListModel> callback) {
        Call call = apiService.getPointGainLog(startAt, endAt, cursor);
        ServiceCallback<PointGainListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPointGainLog"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Only an exact "" is rejected; a string of spaces passes, and roomId must be non-null because
     * equals() is called on it.
     */
    @Nullable
    public Call getTriviaVotes(@NonNull String roomId, @NonNull final ResponseCallback<RespTriviaVoteModel> callback) {
        if (roomId.equals("")) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }
        Call call = apiService.getTriviaVotes(roomId);
        ServiceCallback<RespTriviaVoteModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getTriviaVotes"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * logItem is the key, so the body is a single entry mapping logItem to status.
     */
    public Call postNewbieLog(String logItem, String status, final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put(logItem, status);

        Call call = apiService.postNewbieLogs(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postNewbieLog"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * action and the live stream id go into the body; targetUserId is passed to the service
     * separately.
     */
    public Call updatePKAction(String targetUserId, int action, int liveStreamId, @NonNull final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("liveStreamID", liveStreamId);

        Call call = apiService.updatePKAction(targetUserId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "updatePKAction"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * An empty userId fails before any request; cursor and count go into the map.
     */
    @Nullable
    public Call getFollowRequestListByUserId(String userId, @NonNull String startAt, int limitCount, @NonNull final ResponseCallback<FollowRequest> callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(new ResponseError("User ID should not be empty !!!"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cursor", startAt);
        map.put("count", limitCount);

        Call call = apiService.getFollowRequestListByUserId(userId, map);
        ServiceCallback<FollowRequest> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getFollowRequestListByUserId"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * startAt and endAt are forwarded; the result is wrapped in OldResponseData.
     */
    public Call getPointUsageLog(String startAt, String endAt, final ResponseCallback<OldResponseData<PointUsageModel>> callback) {
        Call call = apiService.getPointUsageLog(startAt, endAt);
        ServiceCallback<OldResponseData<PointUsageModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPointUsageLog"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * "".equals() is null-safe, so a null userId passes the check and reaches the service.
     */
    @Nullable
    public Call getTriviaWinnerCorrectCount(@NonNull String userId, @NonNull final ResponseCallback<TriviaMyCorrectAnswerModel> callback) {
        if ("".equals(userId)) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }
        Call call = apiService.getTriviaWinnerCorrectCount(userId);
        ServiceCallback<TriviaMyCorrectAnswerModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getTriviaWinnerCorrectCount"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The note text goes into the body under "content".
     */
    public Call postNote(String targetUserId, String content, final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);

        Call call = apiService.postNote(targetUserId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postNote"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * status goes into the body as an int; eventId is passed to the service separately.
     */
    @Nullable
    public Call updateStreamerEvent(@NonNull String eventId, @Nullable int status, @NonNull final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);

        Call call = apiService.patchCustomEvent(eventId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "updateStreamerEvent"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The caller builds the RequestBody; it is sent as is.
     */
    public Call changeFollowNotificationSettings(@NonNull RequestBody requestBody, @NonNull final ResponseCallback<Object> callback) {
        Call call = apiService.changeFollowNotificationSetting(requestBody);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "changeFollowNotificationSettings"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Wraps the single target id in a one-element list for getFollowStatusV2.
     */
    public Call getFollowStatusDefault(String userOpenId, String targetOpenID, final ResponseCallback<List<FollowStatus>> callback) {
        return getFollowStatusV2(userOpenId, CollectionsKt.listOf(targetOpenID), callback);
    }

    /**
     * No parameters; the result is a DailyPokerInfoModel.
     */
    public Call getPokerInfo(final ResponseCallback<DailyPokerInfoModel> callback) {

        Call call = apiService.getDailyPokerInfo();
        ServiceCallback<DailyPokerInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPokerInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The user id is forwarded unchanged.
     */
    public Call getUserIncomeOverview(String userId, @NonNull final ResponseCallback<OverviewIncomeModel> callback) {
        Call call = apiService.getUserIncomeOverview(userId);
        ServiceCallback<OverviewIncomeModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getUserIncomeOverview"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The callback comes first. stampId is sent as "picFileName" and messageIdUUID as "uid";
     * content goes under "message".
     */
    public Call postPmSend(final ResponseCallback<ChatMsgModel> callback, String targetUserId, int type, String content, String stampId, String messageIdUUID) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("message", content);
        map.put("picFileName", stampId);
        map.put("uid", messageIdUUID);

        Call call = apiService.postPmSend(targetUserId, map);
        ServiceCallback<ChatMsgModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postPmSend"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The schedule list is sent as the body.
     */
    public Call updateStreamerSchedules(@NonNull String targetUserId, ArrayList<ScheduleModel> scheduleModels,
                                        @NonNull final ResponseCallback<Object> callback) {
        Call call = apiService.updateStreamerSchedules(targetUserId, scheduleModels);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "updateStreamerSchedules"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * context is accepted but not used; requestID is read from Setting, where
     * sendPhoneVerificationCode stored it, so that call must come first.
     */
    public Call changePhoneNumber(Context context, String openID, String phoneTwoDigitISO, String countryCallingCode, String localPhoneNumber, String verificationCode, ResponseCallback<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("openID", openID);
        map.put("requestID", Setting.getInstance().getPhoneVerifyRequestId());
        map.put("countryCallingCode", countryCallingCode);
        map.put("localPhoneNumber", localPhoneNumber);
        map.put("phoneTwoDigitISO", phoneTwoDigitISO);
        map.put("verificationCode", verificationCode);

        Call call = apiService.postChangePhoneNumber(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "changePhoneNumber"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The ids go under "targetUserIDs" and userOpenId is passed to the service separately.
     */
    public Call getFollowStatusV2(String userOpenId, List<String> targetOpenIDs, final ResponseCallback<List<FollowStatus>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetUserIDs", targetOpenIDs);

        Call call = apiService.getFollowStatus(userOpenId, map);
        ServiceCallback<List<FollowStatus>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getFollowStatusV2"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The card id list is forwarded unchanged.
     */
    public Call getPokerRewardList(List<String> cardIds, @NonNull final ResponseCallback<List<RewardPackModel>> callback) {
        Call call = apiService.getDailyPokerRewardList(cardIds);
        ServiceCallback<List<RewardPackModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPokerRewardList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Unlike getUserInfoByUserId, roomId is not checked for emptiness.
     */
    @Nullable
    public Call getUserInfoByRoomID(String roomId, final ResponseCallback<UserModel> callback) {
        Call call = apiService.getUserInfoByRoomID(roomId);
        ServiceCallback<UserModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getUserInfoByRoomID"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * announce is passed in postPokeUser's isVideo position, so it sets "type" to 1 or 0;
     * groupCallId is "", so no "groupCallID" key is sent.
     */
    public Call pokeUser(boolean isPokeBack, String pokeSrcID, String targetUserId, boolean announce, @NonNull final ResponseCallback<PokeModel> callback) {
        return postPokeUser(isPokeBack, pokeSrcID, targetUserId, announce, "", callback);
    }

    /**
     * The caller's params are nested under the "updater" key.
     */
    @Nullable
    public Call updateUserInfo(String userId, Map<String, Object> params, final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("updater", params);

        Call call = apiService.updateUserInfo(userId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "updateUserInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The mode change is sent as a ChangeStreamModeBody object.
     */
    public Call changeStreamMode(@NotNull int liveStreamId, @NotNull ChangeStreamModeBody changeStreamModeBody,
                                 @NotNull final ResponseCallback<Object> callback) {
        Call call = apiService.changeStreamMode(liveStreamId, changeStreamModeBody);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "changeStreamMode"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * An empty userId fails before any request; a null clanID is sent as "".
     */
    @Nullable
    public Call getFollowerListByUserId(String userId, @NonNull String startAt, int limitCount, String clanID, @NonNull final ResponseCallback<Followers> callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(new ResponseError("User ID should not be empty !!!"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cursor", startAt);
        map.put("count", limitCount);
        map.put("clanID", clanID == null ? "" : clanID);

        Call call = apiService.getFollowerListByUserId(userId, map);
        ServiceCallback<Followers> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getFollowerListByUserId"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * "sharedPost" is fixed at 1; cursor and size go into the map as given.
     */
    public Call getPostList(String userId, String cursor, int size, final ResponseCallback<PostListModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("sharedPost", 1);
        map.put("cursor", cursor);
        map.put("count", size);

        Call call = apiService.getPostList(userId, map);
        ServiceCallback<PostListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPostList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * isVideo becomes "type" 1 or 0. "groupCallID" is added only for a non-empty groupCallId.
     */
    public Call postPokeUser(boolean isPokeBack, String pokeSrcId, String targetUserId, boolean isVideo, String groupCallId, @NonNull final ResponseCallback<PokeModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("isPokeBack", isPokeBack);
        map.put("srcID", pokeSrcId);
        map.put("userID", targetUserId);
        map.put("type", isVideo ? 1 : 0);

        if (!TextUtils.isEmpty(groupCallId)) {
            map.put("groupCallID", groupCallId);
        }

        Call call = apiService.postPokeUser(map);
        ServiceCallback<PokeModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postPokeUser"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Enqueued directly on the Retrofit Call instead of going through executeCall, so EDManager
     * and pendingCalls are not involved. The response goes to an HttpCodeResponseCallback.
     */
    @NonNull
    public Call<Object> verifyPurchaseEligibility(@NonNull String userId,
                                                  @Nullable String currencyCode,
                                                  @Nullable Long priceMicros,
                                                  @NonNull String deviceCountryCode,
                                                  @NonNull final HttpCodeResponseCallback callback) {
        // refPrices stays null unless both currencyCode and priceMicros are given, so a missing
        // price sends no reference price list at all.
        List<PurchaseEligibilityRequest.RefPrice> refPrices = null;
        if (currencyCode != null && priceMicros != null) {
            refPrices = new ArrayList<>(1);
            // priceMicros is divided by one million with integer division, which truncates to
            // whole units. Example: 1,990,000 micros gives "1", and 990,000 gives "0". The digits
            // are formatted with Locale.US, so they are always ASCII digits.
            String price = String.format(Locale.US, "%d", priceMicros / 1000000L);
            PurchaseEligibilityRequest.RefPrice refPrice =
                    new PurchaseEligibilityRequest.RefPrice(userId, currencyCode, price, deviceCountryCode);
            refPrices.add(refPrice);
        }
        PurchaseEligibilityRequest request = new PurchaseEligibilityRequest(userId, 2, 37, deviceCountryCode, refPrices);
        Call<Object> call = apiService.verifyPurchaseEligibility(request);
        call.enqueue(new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "verifyPurchaseEligibility")));
        return call;
    }

    /**
     * The hashtag goes into the body under "hashtag" without trimming.
     */
    public Call checkHashtagVaild(String hashtag, final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("hashtag", hashtag);

        Call call = apiService.checkHashtagVaild(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "checkHashtagVaild"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * An empty userId fails before any request; "getWatchLiveInfo" and "getOnliveInfo" are both
     * fixed at 1.
     */
    @Nullable
    public Call getFollowingListByUserId(String userId, String startAt, int limitCount, @NonNull final ResponseCallback<Followees> callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(new ResponseError("User ID should not be empty !!!"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cursor", startAt);
        map.put("count", limitCount);
        map.put("getWatchLiveInfo", 1);
        map.put("getOnliveInfo", 1);


        Call call = apiService.getFollowingByUserId(userId, map);
        ServiceCallback<Followees> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getFollowingListByUserId"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result is a PremiumBabyModel.
     */
    public Call getPremiumBabyInfo(@NonNull final ResponseCallback<PremiumBabyModel> callback) {
        Call call = apiService.getPremiumBabyInfo();
        ServiceCallback<PremiumBabyModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPremiumBabyInfo"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The target's plain user info, no flags asked.
     */
    @Nullable
    public Call getUserInfo(String targetUserId, final ResponseCallback<UserModel> callback) {
        return getUserInfoByUserId(targetUserId, new HashMap<>(), callback);
    }

    @Nullable
    public Call getUserInfoLiveStatus(String targetUserId, final ResponseCallback<UserModel> callback) {

        // Asks for live status with watchLive=1 and onLive=1.
        Map<String, Object> map = new HashMap<>();
        map.put("watchLive", 1);
        map.put("onLive", 1);

        return getUserInfoByUserId(targetUserId, map, callback);
    }

    /**
     * index and count go into the body; pollId is passed to the service separately.
     */
    public Call postPollVote(@NonNull String pollId, @NonNull int index, @NonNull int count, @NonNull final ResponseCallback<PollInfoModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("count", count);

        Call call = apiService.postPollVote(pollId, map);
        ServiceCallback<PollInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postPollVote"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The reward ids are sent under "cardIDs", while cardId is passed to the service separately.
     */
    public Call claimPokerReward(String cardId, List<String> rewardIds, @NonNull final ResponseCallback<ClaimDailyPokerRewardResponseModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cardIDs", rewardIds);

        Call call = apiService.claimDailyPokerReward(cardId, map);
        ServiceCallback<ClaimDailyPokerRewardResponseModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "claimPokerReward"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result is a GameGiftModel.
     */
    public Call getGameGift(final ResponseCallback<GameGiftModel> callback) {
        Call call = apiService.getGameGift();
        ServiceCallback<GameGiftModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getGameGift"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * count and cursor are forwarded unchanged.
     */
    public Call getPromoCodeHistory(int count, String cursor, final ResponseCallback<PromoCodeHistoryModels> callback) {
        Call call = apiService.getPromoCodeHistory(count, cursor);
        ServiceCallback<PromoCodeHistoryModels> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPromoCodeHistory"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Adds "streamerID" to the same live-status flags that getUserInfoLiveStatus sends.
     */
    @Nullable
    public Call getUserInfoByStreamer(String targetUserId, String streamerId, final ResponseCallback<UserModel> callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("streamerID", streamerId);
        map.put("watchLive", 1);
        map.put("onLive", 1);

        return getUserInfoByUserId(targetUserId, map, callback);
    }

    /**
     * Fails when the live stream id or the target id is empty. targetUserId is sent as
     * "redEnvelopeID", liveStreamId as "srcID", content as "name", quota as "point", optUserId as
     * "recommendStreamerUserID" and isRedEnvelopeBox as "announce".
     */
    @Nullable
    public Call postRedEnvelope(@NonNull boolean isRedEnvelopeBox, String liveStreamId, @NonNull String targetUserId, String content, int quota, String optUserId, @NonNull final HeaderResponseCallback<RedEnvelopeInfoModel> callback) {
        if (TextUtils.isEmpty(liveStreamId) || TextUtils.isEmpty(targetUserId)) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("announce", isRedEnvelopeBox);
        map.put("redEnvelopeID", targetUserId);
        map.put("srcID", liveStreamId);
        map.put("srcType", 1);
        map.put("name", content);
        map.put("point", quota);
        map.put("recommendStreamerUserID", optUserId);

        Call call = apiService.postRedEnvelope(map);
        ServiceCallback<RedEnvelopeInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postRedEnvelope"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * surplusCount is sent as "amount", surplusCost as "price" and mode as "action", all as given.
     */
    public Call createGoodOrder(String targetUserId, long surplusCount, long surplusCost, int mode,
                                @NotNull final ResponseCallback<GoodCreateOrderResponseModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("amount", surplusCount);
        map.put("price", surplusCost);
        map.put("action", mode);

        Call call = apiService.createGoodOrder(targetUserId, map);
        ServiceCallback<GoodCreateOrderResponseModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "createGoodOrder"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The second service argument is fixed at 1.
     */
    @Nullable
    public Call getGiftGoods(String userId, final ResponseCallback<GoodTabModel> callback) {
        Call call = apiService.getGiftGoods(userId, 1);
        ServiceCallback<GoodTabModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getGiftGoods"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result is a PromotedStreamerModel.
     */
    public Call getPromotedStreamer(final ResponseCallback<PromotedStreamerModel> callback) {
        Call call = apiService.getPromotedStreamer();
        ServiceCallback<PromotedStreamerModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPromotedStreamer"));
        return executeCall(call, callbackWrapper);
    }

    @Nullable
    public Call getUserInfoOffline(String targetUserId, final ResponseCallback<UserModel> callback) {

        // Both live flags are 0, the opposite of getUserInfoLiveStatus.
        Map<String, Object> map = new HashMap<>();
        map.put("watchLive", 0);
        map.put("onLive", 0);

        return getUserInfoByUserId(targetUserId, map, callback);
    }

    /**
     * The body is Map<String, String> holding only "accessToken".
     */
    public Call postRefreshMigrate(@NonNull String accessToken, @NonNull final ResponseCallback<MigrateRefreshModel> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);

        Call call = apiService.postRefreshMigrate(map);
        ServiceCallback<MigrateRefreshModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postRefreshMigrate"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * name, description and picture go into the body as given, even when null.
     */
    public Call createLeague(@Nullable String name, String description, String picture, @NonNull final ResponseCallback<LeagueInfoModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("description", description);
        map.put("picture", picture);

        Call call = apiService.createLeague(map);
        ServiceCallback<LeagueInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "createLeague"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Traced by setEndpoint only; setTraceIdIntoHeader is not called, as in the other
     * MultiPartServiceCallback methods.
     */
    @Nullable
    public Call getGiftListTab(final MultiPartServiceCallback.Callback<Gift.ResList, LiveGiftModelsTab> callback) {

        // IdentityHashMap 以不同的 String 實例重複送出 types[] 參數
        Map<String, Object> map = new IdentityHashMap<>();
        map.put(new String("types[]"), 0);
        map.put(new String("types[]"), 1);
        map.put(new String("types[]"), 7);
        map.put(new String("types[]"), 8);
        // The last key is the literal, a fifth object distinct from the four new String instances,
        // so it adds an entry instead of overwriting one. A HashMap here would keep a single
        // "types[]" entry holding the last value, 11.
        map.put("types[]", 11);

        Call call = apiService.getGiftListTab(map);
        // The protobuf parser for Gift.ResList and the LiveGiftModelsTab class are given together;
        // getGiftsByStreamID builds the same wrapper.
        MultiPartServiceCallback<Gift.ResList, LiveGiftModelsTab> callbackWrapper = new MultiPartServiceCallback<>(callback, Gift.ResList.parser(), LiveGiftModelsTab.class);
        callbackWrapper.setEndpoint(call.request().url().url(), call.request().method());
        return executeCall(call, callbackWrapper);
    }

    public Call getPromotionStickerStatus(final ResponseCallback<PromotionStickerModel> callback) {
        Call call = apiService.getPromotionStickerStatus();
        ServiceCallback<PromotionStickerModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPromotionStickerStatus"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The id list is forwarded to the service's getUserInfoByOpenID.
     */
    public Call getUserInfos(List<String> pokeUserId, @NonNull final ResponseCallback<List<UserModel>> callback) {
        Call call = apiService.getUserInfoByOpenID(pokeUserId);
        ServiceCallback<List<UserModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getUserInfos"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The Register object is sent as the body.
     */
    @Nullable
    public Call postRegister(@NonNull Register register, @NonNull final ResponseCallback<RegisterResponse> callback) {
        Call call = apiService.postRegister(register);
        ServiceCallback<RegisterResponse> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postRegister"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * "opponent" is sent only when it is non-null and either match or mode equals 2; for example
     * match 1 with mode 2 includes it, while match 1 with mode 1 drops it. streamerID goes out as
     * "liveStreamID" and the topic set as "topics".
     */
    public Call createPK(int match, int mode, int streamerID, String opponent, int duration, Set<String> set, @NonNull final ResponseCallback<PKModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("match", match);
        map.put("mode", mode);
        if (opponent != null && (match == 2 || mode == 2))
            map.put("opponent", opponent);
        map.put("liveStreamID", streamerID);
        map.put("gameDuration", duration);
        map.put("topics", set);

        Call call = apiService.createPK(map);
        ServiceCallback<PKModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "createPK"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The service argument is fixed at 1.
     */
    public Call getGiftPackages(final ResponseCallback<List<GiftPackageModel>> callback) {
        Call call = apiService.getGiftPackages(1);
        ServiceCallback<List<GiftPackageModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getGiftPackages"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Calls the service's getPullURls; the live stream id is forwarded unchanged.
     */
    public Call getPullURLs(String liveStreamId, @NonNull final ResponseCallback<List<RtmpUrlModel>> callback) {
        Call call = apiService.getPullURls(liveStreamId);
        ServiceCallback<List<RtmpUrlModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPullURLs"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * period and type are forwarded; the result is LeaderBoardReceiveScore.
     */
    public Call getUserLeaderBoardScore(int period, String type, final ResponseCallback<LeaderBoardReceiveScore> callback) {
        Call call = apiService.getUserLeaderBoardsReceiveScore(period, type);
        ServiceCallback<LeaderBoardReceiveScore> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getUserLeaderBoardScore"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The id must be a Task.DailyQuestType value; it is forwarded unchanged.
     */
    @Nullable
    public Call postRewardByTypeId(@NonNull @Task.DailyQuestType int id, @NonNull final ResponseCallback<Task.Reward> callback) {
        Call call = apiService.postRewardByTypeId(id);
        ServiceCallback<Task.Reward> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postRewardByTypeId"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * clipId and targetUserId are forwarded without checks.
     */
    public Call deleteClipComment(String clipId, String targetUserId, @NotNull final ResponseCallback<Object> callback) {
        Call call = apiService.deleteClipComment(clipId, targetUserId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteClipComment"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The first service argument is fixed at 1; the same protobuf wrapper as getGiftListTab is
     * used.
     */
    public Call getGiftsByStreamID(int liveStreamId, final MultiPartServiceCallback.Callback<Gift.ResList, LiveGiftModelsTab> callback) {
        Call call = apiService.getGiftsByStreamID(1, liveStreamId);
        MultiPartServiceCallback<Gift.ResList, LiveGiftModelsTab> callbackWrapper = new MultiPartServiceCallback<>(callback, Gift.ResList.parser(), LiveGiftModelsTab.class);
        callbackWrapper.setEndpoint(call.request().url().url(), call.request().method());
        return executeCall(call, callbackWrapper);
    }

    /**
     * Enqueued directly on the Retrofit Call, as in verifyPurchaseEligibility, so EDManager is
     * bypassed.
     */
    @NonNull
    public Call<PurchaseQuotaResponse> getPurchaseQuota(@NonNull String userId,
                                                        @NonNull String deviceCountryCode,
                                                        @NonNull final ResponseCallback<PurchaseQuotaResponse> callback) {
        Call<PurchaseQuotaResponse> call = apiService.getPurchaseQuota(userId, deviceCountryCode);
        call.enqueue(new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getPurchaseQuota")));
        return call;
    }

    /**
     * Literal tag only: no trace id is attached.
     */
    public Call getUserLevel(String targetUserId, final ResponseCallback<LevelProgress> callback) {
        Call call = apiService.getUserLevel(targetUserId);
        ServiceCallback<LevelProgress> callbackWrapper = new ServiceCallback<>(callback, "getUserLevel");
        return executeCall(call, callbackWrapper);
    }

    /**
     * The action code and the user id list go under "action" and "userIDs".
     */
    public Call postStreamerAssistants(int action, List<String> userId, final ResponseCallback<AssistantInfoModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("userIDs", userId);

        Call call = apiService.postStreamerAssistants(map);
        ServiceCallback<AssistantInfoModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postStreamerAssistants"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The callback is marked nullable and passed straight into ServiceCallback.
     */
    public Call deleteCollectionsRecap(@NonNull String optClipId, @Nullable final ResponseCallback<Object> callback) {
        Call call = apiService.deleteCollectionsRecap(optClipId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteCollectionsRecap"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Both ids are forwarded unchanged.
     */
    public Call getGoodDealDetailList(String targetUserId, String optUserId, final ResponseCallback<GoodDealDetailModels> callback) {
        Call call = apiService.getGoodDealDetailList(targetUserId, optUserId);
        ServiceCallback<GoodDealDetailModels> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getGoodDealDetailList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * An empty liveStreamId fails with the callback null-checked; the first service argument is
     * fixed at 1.
     */
    @Nullable
    public Call getRecentGifts(String liveStreamId, ResponseCallback<LiveGiftModelsTab.Gifts> callback) {
        if (TextUtils.isEmpty(liveStreamId)) {
            if (callback != null) {
                callback.onFailure(new ResponseError("Invalid liveStreamID"));
            }
            return null;
        }
        Call call = apiService.getRecentGifts(1, liveStreamId);
        ServiceCallback<LiveGiftModelsTab.Gifts> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getRecentGifts"));
        return executeCall(call, callbackWrapper);

    }

    /**
     * Calls the service's getUserPrivileges; no parameters.
     */
    public Call getUserPrivilege(final ResponseCallback<PrivilegeModel> callback) {
        Call call = apiService.getUserPrivileges();
        ServiceCallback<PrivilegeModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getUserPrivilege"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * liveStreamId is forwarded without a range check.
     */
    public Call postStreamerToolQuit(@NonNull int liveStreamId, final ResponseCallback<Object> callback) {
        Call call = apiService.postStreamerToolQuit(liveStreamId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postStreamerToolQuit"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Mirrors addToInvisible: a one-element "targetUserIDs" list, with the callback null-checked
     * on the empty-id branch.
     */
    @Nullable
    public Call deleteFromInvisible(String userID, final ResponseCallback<Object> callback) {
        if (TextUtils.isEmpty(userID)) {
            if (callback != null) {
                callback.onFailure(new ResponseError("User ID is empty !!!"));
            }
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        List<String> userIDs = new ArrayList<>();
        userIDs.add(userID);
        map.put("targetUserIDs", userIDs);

        Call call = apiService.deleteFromInvisible(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteFromInvisible"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The live stream id is forwarded unchanged.
     */
    public Call getGoodOnStockOrderList(String liveStreamId, @NotNull final ResponseCallback<GoodOrderModel> callback) {
        Call call = apiService.getGoodOnStockOrderList(liveStreamId);
        ServiceCallback<GoodOrderModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getGoodOnStockOrderList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * count is sent as "limit" and orderBy as "filterFollowed"; the exclude list is passed to the
     * service separately from the map.
     */
    public Call getRecommendFollowerList(String userOpenId, String cursor, String count, String orderBy, List<String> excludeList,
                                         @NonNull final ResponseCallback<RecommendFollowersModel> callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("cursor", cursor);
        map.put("limit", count);
        map.put("filterFollowed", orderBy);

        Call call = apiService.getRecommendFollowerList(userOpenId, excludeList, map);
        ServiceCallback<RecommendFollowersModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getRecommendFollowerList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * id is forwarded unchanged.
     */
    public Call getUserSearchResult(@NonNull final String id, @NonNull final ResponseCallback<List<UserSearchResultModel>> callback) {
        Call call = apiService.getUserSearchResult(id);
        ServiceCallback<List<UserSearchResultModel>> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getUserSearchResult"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * An empty termVersion fails before any request; the callback must be non-null for that
     * branch.
     */
    @Nullable
    public Call postTermVersion(@NonNull String termVersion, final ResponseCallback<Object> callback) {
        if (TextUtils.isEmpty(termVersion)) {
            callback.onFailure(new ResponseError("termVersion is empty!!!"));
            return null;
        }

        Call call = apiService.postTermVersion(termVersion);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postTermVersion"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Both ids are forwarded unchanged.
     */
    public Call deleteGoodOrder(String targetUserId, String streamerId, final ResponseCallback<Object> callback) {
        Call call = apiService.deleteGoodOrder(targetUserId, streamerId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteGoodOrder"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * All four values are forwarded without checks.
     */
    public Call getGoodRecordList(String startAt, int type, String status, int limitSize, final ResponseCallback<CursorGoodRecordModel> callback) {
        Call call = apiService.getGoodRecordList(startAt, type, status, limitSize);
        ServiceCallback<CursorGoodRecordModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getGoodRecordList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * No parameters; the result is RecommendLabels.
     */
    public Call getRecommendLabels(@NotNull final ResponseCallback<RecommendLabels> callback) {
        Call call = apiService.getRecommendLabels();
        ServiceCallback<RecommendLabels> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getRecommendLabels"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * permission is forwarded as an int.
     */
    public Call getVideoChatList(@NonNull int permission, @NonNull final ResponseCallback<UsersModel> callback) {
        Call call = apiService.getVideoChatList(permission);
        ServiceCallback<UsersModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getVideoChatList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Only an exact "" roomId is rejected, via a null-safe check; hash is sent as the medal's sign
     * alongside the timestamp.
     */
    public Call postTriviaMedalAccept(@NonNull String roomId, @NonNull String hash,
                                      @NonNull int timestamp,
                                      @NonNull final ResponseCallback<TriviaMedalAcceptModel> callback) {
        if ("".equals(roomId)) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }
        GetMedalModel getMedalModel = new GetMedalModel();
        getMedalModel.setSign(hash);
        getMedalModel.setTimestamp(timestamp);
        Call call = apiService.postTriviaMedalAccept(roomId, getMedalModel);
        ServiceCallback<TriviaMedalAcceptModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postTriviaMedalAccept"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * The user id is nullable and forwarded unchanged.
     */
    public Call deleteLeague(@Nullable String userID, @NonNull final ResponseCallback<Object> callback) {
        Call call = apiService.deleteLeague(userID);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteLeague"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * status and listType go into the map as given.
     */
    @Nullable
    public Call getGoods(int status, int listType, final ResponseCallback<GoodModels> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("listType", listType);

        Call call = apiService.getGoods(map);
        ServiceCallback<GoodModels> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getGoods"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Same as getRedEnvelope with isRedEnvelopeBox false.
     */
    @Nullable
    public Call getRedEnvelopeNotBox(@NonNull String liveStreamId, @NonNull final ResponseCallback<RedEnvelopeListModel> callback) {
        return getRedEnvelope(liveStreamId, false, callback);
    }

    /**
     * An empty userId fails before any request; startAt is the cursor.
     */
    @Nullable
    public Call getViewHistoryList(String userId, String startAt, int limitCount, final ResponseCallback<ViewHistoryModel> callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(new ResponseError("User ID should not be empty !!!"));
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cursor", startAt);
        map.put("count", limitCount);


        Call call = apiService.getWatchingHistory(userId, map);
        ServiceCallback<ViewHistoryModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getViewHistoryList"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * roomId must be non-null and not "". The loop reads keys 0 to size()-1 with get(), which
     * returns 0 for an absent key, so the array is expected to hold keys 0..n-1. Example: keys 0,
     * 1, 2 with counts 5, 0, 3 become votes (0,5), (1,0), (2,3).
     */
    @Nullable
    public Call postTriviaVotes(@NonNull String roomId, @NonNull int type, @NonNull SparseIntArray votes,
                                @NonNull final ResponseCallback<RespTriviaVoteModel> callback) {
        if (roomId.equals("")) {
            callback.onFailure(new ResponseError("Incomplete parameters!!!"));
            return null;
        }
        ReqTriviaVoteModel reqTriviaVoteModel = new ReqTriviaVoteModel();
        reqTriviaVoteModel.setRoomID(roomId);
        reqTriviaVoteModel.setType(type);

        List<ReqTriviaVoteModel.Votes> votesList = new ArrayList<>();
        for (int index = 0; index < votes.size(); index++) {
            ReqTriviaVoteModel.Votes vote = new ReqTriviaVoteModel.Votes();
            vote.setIndex(index);
            vote.setCount(votes.get(index));
            votesList.add(vote);
        }
        reqTriviaVoteModel.setVotes(votesList);

        Call call = apiService.postTriviaVotes(reqTriviaVoteModel);
        ServiceCallback<RespTriviaVoteModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postTriviaVotes"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Checks leagueID before userId, so when both are empty the failure reports "Invalid
     * leagueID".
     */
    public Call deleteLeagueCandidateInvite(String leagueID, String userId, final ResponseCallback<LeagueInvitationStatusModel> callback) {
        if (TextUtils.isEmpty(leagueID)) {
            callback.onFailure(new ResponseError("Invalid leagueID"));
            return null;
        }

        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(new ResponseError("Invalid userID"));
            return null;
        }

        Call call = apiService.deleteLeagueInvitation(leagueID, userId);
        ServiceCallback<LeagueInvitationStatusModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteLeagueCandidateInvite"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Sends DUMMY's ordinal as the status with listType 1, so reordering GoodModel.StatusType
     * changes the status sent.
     */
    @Nullable
    public Call getGoodsByDummyStatus(final ResponseCallback<GoodModels> callback) {
        return getGoods(GoodModel.StatusType.DUMMY.ordinal(), 1, callback);
    }

    @Nullable
    public Call getRedEnvelope(@NonNull String liveStreamId, boolean isRedEnvelopeBox,
                               @NonNull final ResponseCallback<RedEnvelopeListModel> callback) {
        // srcType is fixed at 1 and the box flag goes under "isBox".
        Map<String, Object> map = new HashMap<>();
        map.put("srcID", liveStreamId);
        map.put("srcType", 1);
        map.put("isBox", isRedEnvelopeBox);

        Call call = apiService.getRedEnvelope(map);
        ServiceCallback<RedEnvelopeListModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getRedEnvelope"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Returns the typed Call<Army>; the viewer-side counterpart of getStreamerArmyOverview.
     */
    public Call<Army> getViewerArmyOverview(String userId, @NonNull final ResponseCallback<Army> callback) {
        Call<Army> call = apiService.getViewerArmyOverview(userId);
        ServiceCallback<Army> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getViewerArmyOverview"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * An empty code fails before any request; requestID is read from Setting, so
     * sendPhoneVerificationCode must have run first.
     */
    @Nullable
    public Call postVerifySmsCode(@NonNull String verificationCode, @NonNull final ResponseCallback<Object> callback) {
        if (TextUtils.isEmpty(verificationCode)) {
            callback.onFailure(new ResponseError("verification code should not be empty!!!"));
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("requestID", Setting.getInstance().getPhoneVerifyRequestId());
        map.put("verificationCode", verificationCode);

        Call call = apiService.postVerifySmsCode(map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postVerifySmsCode"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Checks leagueID before userId, so when both are empty the failure reports "Invalid
     * leagueID".
     */
    public Call deleteLeagueUser(String leagueID, String userId, final ResponseCallback<Object> callback) {

        if (TextUtils.isEmpty(leagueID)) {
            callback.onFailure(new ResponseError("Invalid leagueID"));
            return null;
        }

        if (TextUtils.isEmpty(userId)) {
            callback.onFailure(new ResponseError("Invalid userID"));
            return null;
        }

        Call call = apiService.deleteLeagueUser(leagueID, userId);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "deleteLeagueUser"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Returns the typed Call; the arguments are forwarded in this method's own order.
     */
    public Call<HotLiveSectionsModel> getHotLiveV2Sections(String lastItemId, int useType, List<String> tabIDs, int count, final ResponseCallback<HotLiveSectionsModel> callback) {
        Call<HotLiveSectionsModel> call = apiService.getHotLiveV2Sections(lastItemId, useType, tabIDs, count);
        ServiceCallback<HotLiveSectionsModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getHotLiveV2Sections"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * Literal tag only: no trace id is attached.
     */
    public Call getRedEnvelopeRecent(String userId, int count, final ResponseCallback<List<RedEnvelopeModel>> callback) {
        Call call = apiService.getRedEnvelopeRecent(userId, count);
        ServiceCallback<List<RedEnvelopeModel>> callbackWrapper = new ServiceCallback<>(callback, "getRedEnvelopeRecent");
        return executeCall(call, callbackWrapper);
    }

    /**
     * Period 7 selects "viewer:" plus the id, e.g. 42 gives "viewer:42"; any other period sends
     * the region itself as the table, with no separate region key, unlike
     * getStreamerLeaderBoardScore.
     */
    @Nullable
    public Call getViewerLeaderBoardScore(int period, int type, int optUserId, String rank, String region, @NonNull final ResponseCallback<LeaderboardScoreModel> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("period", period);
        map.put("id", rank);
        if (period == 7) {
            map.put("table", "viewer:" + optUserId);
        } else {
            map.put("table", region);
        }

        Call call = apiService.getLeaderboardScores(map);
        ServiceCallback<LeaderboardScoreModel> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "getViewerLeaderBoardScore"));
        return executeCall(call, callbackWrapper);
    }

    /**
     * point goes into the body; videoChatId is passed to the service separately.
     */
    public Call postVideoChat(@NonNull int videoChatId, @NonNull int point, @NonNull final ResponseCallback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("point", point);

        Call call = apiService.postVideoChat(videoChatId, map);
        ServiceCallback<Object> callbackWrapper = new ServiceCallback<>(callback, setTraceIdIntoHeader(call, "postVideoChat"));
        return executeCall(call, callbackWrapper);
    }
}
