package com.ixberel.media17;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.biz.ed.EDConfigHandler;
import com.fenvolor.core.api.utils.ApiResult;
import com.fenvolor.core.api.utils.IApiResultManager;
import com.fenvolor.core.api.utils.PxErrorHandler;
import com.fenvolor.core.ed.EDManager;
import com.fenvolor.core.ed.M17Call;
import com.fenvolor.core.logevent.generic.GenericLogEventManager;
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.logs.interfaces.ILogsManager;
import com.fenvolor.core.logs.utils.Normal;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.log.LogDog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixberel.media17.activity.MaintenanceActivity;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.error.handlers.HostError;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.modules.common.model.NetworkInfoModel;
import com.ixberel.media17.base.ui.util.SharedPreferenceConfig;
import com.ixberel.media17.base.utils.apmsdk.collect.ApmTrackingManagerWrapper;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.business.ShareConfigHandler;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.fragment.live.utils.StreamIndexQualityConfig;
import com.ixberel.media17.fragment.login.model.LoginErrorResponse;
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
import com.ixberel.media17.model.FollowUsersResModel;
import com.ixberel.media17.model.GameItemModel;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.GiftLivestreamLeaderBoardModel;
import com.ixberel.media17.model.GiftLuckyBagInfoModel;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.GiftSlotInfoModel;
import com.ixberel.media17.model.GlobalRecommendationModel;
import com.ixberel.media17.model.GuardianModel;
import com.ixberel.media17.model.HomeGossipModel;
import com.ixberel.media17.model.IpInfoModel;
import com.ixberel.media17.model.KeepAliveModel;
import com.ixberel.media17.model.LevelTableModel;
import com.ixberel.media17.model.LiveComment;
import com.ixberel.media17.model.LiveFeedModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.ReadGiftModel;
import com.ixberel.media17.model.chipModel;
import com.ixberel.media17.model.CommentResponseModel;
import com.ixberel.media17.modules.comment.model.CommentLiveMode;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveRegionModel;
import com.ixberel.media17.model.MaintenanceAnnouncementModel;
import com.ixberel.media17.model.MoneyPlanModel;
import com.ixberel.media17.model.NewBieQuestConfigModel;
import com.ixberel.media17.model.NgbModel;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.model.OAuthInfo;
import com.ixberel.media17.model.OverviewIncomeModel;
import com.ixberel.media17.model.PaymentLogModel;
import com.ixberel.media17.model.PersonalPrizeAcquiredModel;
import com.ixberel.media17.model.PersonalPrizeModel;
import com.ixberel.media17.model.PingModel;
import com.ixberel.media17.model.PokeKeyInfoModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.PostModel;
import com.ixberel.media17.model.ProducerGiftModel;
import com.ixberel.media17.model.RecommendFollowersModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.model.RevenueLogModel;
import com.ixberel.media17.model.RevenueReportModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.SignUpTutorialModel;
import com.ixberel.media17.model.TVSubtabModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.model.TagModel;
import com.ixberel.media17.model.TraceRouteModel;
import com.ixberel.media17.model.TransferBalance;
import com.ixberel.media17.model.TransferBalanceModel;
import com.ixberel.media17.model.TransferModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.PaymentModel;
import com.ixberel.media17.model.PointGainModel;
import com.ixberel.media17.model.PointUsageModel;
import com.ixberel.media17.model.SuggestedUsersModel;
import com.ixberel.media17.model.LiveStreamModel;
import com.ixberel.media17.model.usageModel;
import com.ixberel.media17.model.werewolves.WolfGameModel;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.model.VoiceMessageConfig;
import com.ixberel.media17.model.WelcomePageModel;
import com.ixberel.media17.model.api.ApiLogsData;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.model.pubnub.ChatMsgModel;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.modules.admin.AdminConfigHelper;
import com.ixberel.media17.modules.archive.model.ArchiveSetting;
import com.ixberel.media17.modules.comment.model.Marquee;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.modules.common.ApiRetryConfigHandler;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.decosticker.model.DecoStickerTemplate;
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfig;
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfigItem;
import com.ixberel.media17.modules.gamecenter.utils.UnityGameConfigParser;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.groupcall.model.GroupCallBlackList;
import com.ixberel.media17.modules.groupcall.utils.GroupCallAgoraConfigManager;
import com.ixberel.media17.modules.guestmode.model.GuestModeReqularPNModels;
import com.ixberel.media17.modules.guestmode.model.GuestModeShowNewUserDialogModel;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel;
import com.ixberel.media17.modules.handdrawngift.model.Sticker;
import com.ixberel.media17.modules.iap.IapConfigUtils;
import com.ixberel.media17.modules.iap.utils.IapLogUtils;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;
import com.ixberel.media17.modules.league.model.LeagueRegulationModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodRuleModel;
import com.ixberel.media17.modules.live.utils.PullStreamLogConfigUtils;
import com.ixberel.media17.modules.livebroadcast.features.duraction.StreamDurationConfigHandler;
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference;
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract;
import com.ixberel.media17.modules.livebroadcast.log.BatteryEventLog;
import com.ixberel.media17.modules.livebroadcast.log.StreamerEventLog;
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel;
import com.ixberel.media17.modules.livebroadcast.model.RtmpCreateModel;
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinConfigHelper;
import com.ixberel.media17.modules.livebroadcast.utils.GpuPoorPerformanceUtils;
import com.ixberel.media17.modules.livebroadcast.utils.PushStreamReconnectConfigManager;
import com.ixberel.media17.modules.livebroadcast.utils.StreamProfileConfigUtils;
import com.ixberel.media17.modules.liveroom.stream.Provider17PlayerTypeProducer;
import com.ixberel.media17.modules.liveroom.stream.processor.M3U8PullUrlProcessor;
import com.ixberel.media17.modules.liveroom.utils.CPLLogger;
import com.ixberel.media17.modules.liveroom.utils.PullInfoConfigManger;
import com.ixberel.media17.modules.liveroom.utils.PullStreamReconnectConfigManager;
import com.ixberel.media17.modules.loadimage.LoadImageUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.logevent.utils.KafkaUtil;
import com.ixberel.media17.modules.logevent.utils.MatomoUtil;
import com.ixberel.media17.modules.loyaltypoint.LoyaltyPointConfigHelper;
import com.ixberel.media17.modules.loyaltyprogram.datastore.LoyaltyProgramDataStoreManager;
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore;
import com.ixberel.media17.modules.loyaltyprogram.model.GloryRoadLevelModel;
import com.ixberel.media17.modules.luckydraw.model.LuckyDrawConfigModel;
import com.ixberel.media17.modules.mlevel.model.MLevelPermission;
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;
import com.ixberel.media17.modules.pk.model.PKConfig;
import com.ixberel.media17.modules.pk.model.PKLeaderboardModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel;
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenConfigUtil;
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel;
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusConfigManager;
import com.ixberel.media17.modules.streamerpicker.model.StreamerCategories;
import com.ixberel.media17.modules.streamerpicker.ui.utils.SuggestStreamerConfig;
import com.ixberel.media17.modules.streamlog.common.IstLogConfigUtils;
import com.ixberel.media17.modules.unity.UnityVrmModelBlacklistUtil;
import com.ixberel.media17.modules.visualeffect.sensetime.utils.SenseTimeUtils;
import com.ixberel.media17.preference.Preference;
import com.ixberel.media17.utils.BrazeUtils;
import com.ixberel.media17.utils.DevUtils;
import com.ixberel.media17.utils.ForceCloseEventHelper;
import com.ixberel.media17.utils.GeneralConfigUtils;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.NgbUtils;
import com.ixberel.media17.utils.PlayProcessMemoryUtils;
import com.ixberel.media17.utils.ServerIp;
import com.ixberel.media17.utils.SystemPipUtils;
import com.ixberel.media17.utils.TelephonyInfoUtils;
import com.perimeterx.msdk.CaptchaResultCallback;
import com.perimeterx.msdk.PXResponse;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.koin.java.KoinJavaComponent;

/**
 * Static helpers for legacy API calls. JSON request results are posted to the main looper through
 * mainHandler, while the multipart upload helpers call their callbacks directly from the response
 * handler methods.
 *
 * Static helpers that each build a JSON body and dispatch it, either by action name through
 * enqueueApiRequest or by full URL through sendRequest. Results reach callbacks as tasks posted to
 * mainHandler, and exceptions raised while building a request are caught inside each method.
 *
 * Each endpoint builds a JSON body, sends it through this singleton and reports back through a
 * callback interface. Results are delivered by posting HandleUIThread tasks.
 *
 * Every call in this class is static, and each result is delivered by posting a HandleUIThread to
 * mainHandler. Each endpoint reuses HandleUIThread's generic fields to carry its own values, so
 * the field names often don't match the data.
 *
 * Static entry points for the older API calls. Each one builds a JSON body and sends it either by
 * method name through enqueueApiRequest or to a full URL through sendSimpleRequest. Results go to
 * the callback through a HandleUIThread posted to mainHandler, and most methods post nothing on a
 * non-2xx response.
 *
 * Old request hub. Each call builds a URL, sends it, and, mostly only on a successful response,
 * posts a HandleUIThread to mainHandler. A non-success response without an else branch produces no
 * callback.
 *
 * Each request method builds its URL on ServerIp's base URL and sends it with sendSimpleRequest or
 * enqueueApiRequest. On a successful response it parses the body and posts a HandleUIThread to
 * mainHandler. Unless noted otherwise, a non-successful response posts nothing, so a callback may
 * never fire.
 *
 * Dependencies are Koin Lazy values, so each one is resolved on its first getValue call rather
 * than when the class loads.
 *
 * Deprecated request helper. Every call builds a URL and hands it to sendApiRequest. Successful
 * results reach the caller through a HandleUIThread task posted to mainHandler; most failures go
 * through setUiTask instead.
 *
 * Legacy API facade. Each request method builds a URL from ServerIp's API base and passes it to
 * sendSimpleRequest with an APICallback. On a successful response it parses the body and posts a
 * HandleUIThread carrying the result to mainHandler, so callers are answered on that handler's
 * thread, not the network thread.
 *
 * Results reach listeners through HandleUIThread, which picks the callback method from the
 * listener's interface type. Each branch of its run() decides which fields that listener receives.
 *
 * Marked deprecated, so every use of this class compiles with a deprecation warning.
 */
@Deprecated
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class ApiManager {

    /**
     * Koin's inject returns a Lazy, and the instance is looked up on the first getValue(), not
     * when the class loads. Koin must therefore be started before any of these fields is read.
     */
    private static final Lazy<EDManager> edManager = KoinJavaComponent.inject(EDManager.class);
    // These Koin lazies resolve on first getValue(), so the dependency graph must be started
    // before any request in this class runs.
    /**
     * Koin resolves each Lazy on its first getValue() call, not when the class loads.
     */
    /**
     * These are Koin lazies, resolved on the first getValue(). Koin must be started before any
     * request or any parse that uses gson.
     */
    /**
     * These Lazy values are resolved through Koin on the first getValue() call, not when the class
     * loads.
     */
    /**
     * Koin Lazy: each dependency is resolved on its first getValue(), not when the class loads.
     */
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);

    /**
     * Gates whether GET calls are added to activeCalls and submitted through a weak reference.
     */
    /**
     * Final, so every constructor must assign it and it cannot change for the life of the
     * instance.
     */
    private final boolean enabled;

    /**
     * volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see a partly constructed instance.
     */
    /**
     * volatile so that a thread reading instance sees a fully constructed object.
     */
    /**
     * volatile so a reference written on one thread is seen fully constructed on others.
     */
    private static volatile ApiManager instance;

    /**
     * The same value is sent as both advertisementID and u.
     */
    private static String pendingTag = "";

    /**
     * Package-visible so the response callbacks share one Gson provided by Koin.
     */
    /**
     * Package-private so other classes in this package parse with the same Gson instance.
     */
    /**
     * Package-private, so other classes in this package share the same lazily injected Gson.
     */
    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);

    /**
     * Static and not final, so a single client and a single DatabaseLogic are shared by the whole
     * process and can be replaced at runtime.
     */
    private static AsyncHttpClient asyncHttpClient;

    private static final Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private static final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);
    private static final Lazy<GiftLogic> giftLogic = KoinJavaComponent.inject(GiftLogic.class);
    private static final Lazy<ILogsManager> logsManager = KoinJavaComponent.inject(ILogsManager.class);
    private static final Lazy<IBrazeWrapper> brazeWrapper = KoinJavaComponent.inject(IBrazeWrapper.class);

    /**
     * Success tasks are posted to this handler, so it has to be assigned before the first response
     * is handled.
     */
    // Every success path posts here with no null check, so this handler must be assigned before
    // any response arrives.
    /**
     * This is assigned outside this class. Every result here is posted through it, so it must be
     * set before any response is handled.
     */
    /**
     * Every success path posts to this handler, so it must be assigned before any response
     * arrives, or handleResponse throws when it posts.
     */
    /**
     * mainHandler must be set before any successful response is handled, because every handler
     * posts to it without a null check.
     */
    /**
     * fetchConfig posts its success result through this handler, so it must be assigned before a
     * config response arrives.
     */
    /**
     * Every success path posts to this handler, so it must be non-null before the first response
     * arrives, or handleResponse throws a NullPointerException.
     */
    static Handler mainHandler;

    private static ResponseErrMsgDialogFragment errorDialogFragment;
    /**
     * Static, so the whole process shares one slot for a dialog, and that dialog stays reachable
     * until the field is reassigned.
     */
    /**
     * Static, so at most one confirmation dialog reference is held process-wide, and each new
     * assignment replaces the previous one.
     */
    private static NormalConfirmDialogFragment confirmDialog;

    /**
     * Used throughout fetchConfig without a null check, so it must be set before a config response
     * is handled.
     */
    private static DatabaseLogic databaseLogic;

    static {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (databaseLogic == null) {
            databaseLogic = DatabaseLogic.getInstance();
        }
        // Posted rather than called so initOnMainThread runs on the main looper and only after
        // this initializer has finished, when fields declared below it, such as jsonMediaType and
        // apiResultManager, are already set.
        mainHandler.post(() -> initOnMainThread());
    }

    // Resolves the shared result manager on the main thread, before any response is handled.
    private static void initOnMainThread() {
        apiResultManager.getValue();
    }

    public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
    public static final String logTag = null;

    private final static Lazy<IApiResultManager> apiResultManager = KoinJavaComponent.inject(IApiResultManager.class);

    /**
     * Verbs passed to sendRequest. This class uses POST and PATCH.
     */
    /**
     * HTTP verb passed to sendSimpleRequest for the REST-style endpoints.
     */
    /**
     * The HTTP method handed to sendSimpleRequest; fetchConfig uses GET.
     */
    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH
    }

    public ApiManager(boolean setting) {
        this.enabled = setting;
    }

    private final Set<okhttp3.Call> activeCalls = new HashSet<>();

    // Fills in the common request fields that the caller has not set
    private static void addCommonFields(JSONObject requestObject) {
        // Caller-set values win for most keys, but advertisementID, packageName, version, language
        // and deviceType are always overwritten. Any exception ends the method quietly, leaving
        // only the keys added so far.
        try {
            if (!requestObject.has("userID")) {
                requestObject.put("userID", Setting.getUserSetting().getUserID());
            }
            if (!requestObject.has("accessToken")) {
                requestObject.put("accessToken", TokenUtils.getAccessToken());
            }
            if (!requestObject.has("deviceID")) {
                requestObject.put("deviceID", DevUtils.getDeviceIdFor(context.getValue()));
            }
            requestObject.put("advertisementID", pendingTag);
            requestObject.put("packageName", "com.ixberel.media17");
            requestObject.put("version", Singleton.getInstance().getAppVersion());
            requestObject.put("language", Singleton.getInstance().applicationContext.getString(2131888594));
            requestObject.put("deviceType", "ANDROID");
            if (!requestObject.has("nonce")) {
                // A fresh random UUID per request unless the caller supplied one, so a JSONObject
                // that is sent again keeps the nonce it already has.
                requestObject.put("nonce", UUID.randomUUID().toString());
            }
            if (!requestObject.has("ipCountry")) {
                requestObject.put("ipCountry", Setting.getUserSetting().getIpCountry());
            }
            if (!requestObject.has("variation")) {
                requestObject.put("variation", "1");
            }
            if (!requestObject.has("u")) {
                requestObject.put("u", pendingTag);
            }
            if (!requestObject.has("dn")) {
                requestObject.put("dn", DevUtils.getDevInfo());
            }
            if (!requestObject.has("sessionID")) {
                requestObject.put("sessionID", Setting.getUserSetting().getSessionID());
            }
            if (!requestObject.has("isGuest")) {
                // isGuest, app_open_times, longitude and latitude go out as strings, e.g. guest
                // mode gives "1" and a normal session "0".
                requestObject.put("isGuest", String.valueOf(com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt.isGuestMode() ? 1 : 0));
            }
            if (!requestObject.has("app_open_times")) {
                requestObject.put("app_open_times", String.valueOf(Setting.getUserSetting().getAppOpenTimes()));
            }
            if (!requestObject.has("longitude")) {
                requestObject.put("longitude", String.valueOf(Setting.getUserSetting().getLongitude()));
            }
            if (!requestObject.has("latitude")) {
                requestObject.put("latitude", String.valueOf(Setting.getUserSetting().getLatitude()));
            }
        } catch (Exception e) {
        }
    }

    public static void requestResetPasswordToken(final Context context, String openID, String countryCallingCode, String localPhoneNumber, String verificationCode, final GetResetPasswordTokenCallback callback) {
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("openID", openID);
            requestObject.put("requestID", Setting.getUserSetting().getRequestID());
            requestObject.put("countryCallingCode", countryCallingCode);
            requestObject.put("localPhoneNumber", localPhoneNumber);
            requestObject.put("verificationCode", verificationCode);

            enqueueApiRequest("getResetPasswordToken", requestObject, "getResetPasswordToken", new APICallback(callback,"getResetPasswordToken", requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // Only 2xx responses post anything from this override.
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is kept in responseString before
                        // parsing.
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(ApiManager.extractDataField(responseString));
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals("success")) {
                            String resetPasswordToken = jsonObject.getString("resetPasswordToken");
                            HandleUIThread uiThread = new HandleUIThread(callback, true, message, result);
                            // The reset token reaches the callback through the avatarUrl field of
                            // HandleUIThread.
                            uiThread.avatarUrl = resetPasswordToken;
                            mainHandler.post(uiThread);
                        } else {
                            // A result other than "success" still posts with true; the result and
                            // message strings carry the outcome. Missing result or message keys
                            // throw out of handleResponse and nothing is posted from here.
                            HandleUIThread uiThread = new HandleUIThread(callback, true, message, result);
                            mainHandler.post(uiThread);
                        }
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void sendRequest(String path, RequestParams requestParams, AsyncHttpResponseHandler handler) {
        try{
            // The client is built and configured only on the first call; later calls reuse it as
            // it is.
            if (asyncHttpClient == null) {
                asyncHttpClient = new AsyncHttpClient(80);
                asyncHttpClient.setEnableRedirects(false);
                asyncHttpClient.setMaxConnections(30);
                asyncHttpClient.setConnectTimeout(50 * 1000);
                asyncHttpClient.setResponseTimeout(50 * 1000);
            }

            // Only userID, deviceID, advertisementID, accessToken and nonce respect caller values;
            // packageName, version, language and deviceType are always replaced.
            if (!requestParams.has("userID")) {
                requestParams.put("userID", Setting.getUserSetting().getUserID());
            }
            if (!requestParams.has("deviceID")) {

                requestParams.put("deviceID", DevUtils.getDeviceIdFor(context.getValue()));
            }
            if (!requestParams.has("advertisementID")) {
                requestParams.put("advertisementID", pendingTag);
            }

            if (!requestParams.has("accessToken")) {
                requestParams.put("accessToken", TokenUtils.getAccessToken());
            }

            requestParams.put("packageName", "com.ixberel.media17");
            requestParams.put("version", Singleton.getInstance().getAppVersion());
            requestParams.put("language", Singleton.getInstance().applicationContext.getString(2131888594));
            requestParams.put("deviceType", "ANDROID");

            if(!requestParams.has("nonce")){
                String nonce = UUID.randomUUID().toString();
                requestParams.put("nonce", nonce);
            }

            String baseUrl = ServerIp.getInstance().getBaseUrl();
            // These headers are set on the shared client, not on this one request, so they stay in
            // effect for every later call through it; the tokens are reread on each call.
            asyncHttpClient.addHeader("accessToken",TokenUtils.getAccessToken());
            asyncHttpClient.addHeader("Authorization", "Bearer " +TokenUtils.getLoginToken());
            // Extract guest-uuid from guest mode utility directly
            String guestId = GuestModeUtilKt.getGuestId();
            if(!TextUtils.isEmpty(guestId)){
                // guest-uuid is only set when a guest ID exists; nothing here removes one that an
                // earlier call set.
                asyncHttpClient.addHeader("guest-uuid", guestId);
            }
            asyncHttpClient.post(baseUrl + path, requestParams, handler);
        }catch (Exception ex){
            // Any failure here is only logged; the handler gets no call, so the caller hears
            // nothing back.
            LogDog.INSTANCE.logThrowable(ex);
        }
    }

    public static void uploadFile(String filePath, String tag, final SuccessCallback callback) {
        // Plain uploads always run with retry off.
        uploadFileInternal(filePath, tag, false, callback);
    }

    public static void adminBlockDirtyWord(final Context context, String inputMessage, final RequestCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("messageString", inputMessage);
            enqueueApiRequest("adminBlockDirtyWordAction", requestObject, "adminBlockDirtyWordAction", new APICallback(callback,"adminBlockDirtyWordAction" , requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void postLikeStream(final Context context, int liveStreamID) {

        String baseUrl = ServerIp.getInstance().getBaseUrl();
        // The stream ID goes into the path, e.g. 42 gives "api/v1/lives/42/like".
        String endpoint = "api/v1/lives/"+liveStreamID+"/like";
        final String url = baseUrl + endpoint;

        LogDog.INSTANCE.info("[postLikeStream]: " + url);

        // No caller callback; the outcome is only logged.
        getInstance().sendSimpleRequest(Method.POST, "postLikeStream", new JSONObject(), url, new APICallback(null, url, null) {
            @Override
            protected void handleResponse(Response response) throws Exception {
                LogDog.INSTANCE.info("[postLikeStream]: " + response.isSuccessful());
            }
        });
    }

    public static void uploadFileInternal(String filePath, String tag, final boolean retry, final SuccessCallback callback) {
        try{
            File myFile = new File(filePath);

            RequestParams mRequest = new RequestParams();
            mRequest.put("myfile", myFile);

            sendRequest("uploadFile", mRequest, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        callback.onResult(true);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        callback.onResult(false);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Whole percent of bytes written, truncated: 512 of 2048 bytes gives 0.25 *
                    // 100 = 25. A totalSize of 0 makes the division NaN or Infinity, which the int
                    // cast turns into 0 or Integer.MAX_VALUE.
                    int progress = (int) ((double) bytesWritten / (double) totalSize * 100);

                    try {
                        callback.onProgress(progress);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }

                @Override
                public boolean getUseSynchronousMode() {
                    // With retry set, the handler answers false; otherwise the superclass decides.
                    if (retry) {
                        return false;
                    } else {
                        return super.getUseSynchronousMode();
                    }
                }
            });
        }catch (Exception e){
            // Setup failures are reported synchronously on the caller's thread, before any request
            // is sent.
            callback.onResult(false);
        }
    }

    public static void adminBlockUser(final Context context, String blockUserID, String reportType, final RequestCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("publisherUserID", blockUserID);
            requestObject.put("blockedUserID", reportType);

            enqueueApiRequest("adminBlockUserAction", requestObject, "adminBlockUserAction", new APICallback(callback,"adminBlockUserAction" , requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void pinStreamToTop(Context context, String liveStreamID, String region, RequestCallback callback) {
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("liveStreamID", liveStreamID);
            requestObject.put("region", region);

            String baseUrl = ServerIp.getInstance().getBaseUrl();
            String endpoint = "api/v1/liveStreams/admin/pinToToppest";
            final String url = baseUrl + endpoint;
            // The endpoint is a full URL built from the base URL, not an action name as in the
            // enqueueApiRequest calls.
            getInstance().sendSimpleRequest(Method.POST, "postPinToToppest", requestObject, url, new APICallback(callback,url , requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if(response.isSuccessful()){
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public static void uploadVoiceMessage(Context context, String filePath, final int srcType, final int srcId, final int duration, final int price, final VoiceMessageSendCallback callback) {
        try {
            File voiceFile = new File(filePath);

            RequestParams mRequest = new RequestParams();
            mRequest.put("file", voiceFile);
            mRequest.put("srcType", srcType);
            mRequest.put("srcID", srcId);
            mRequest.put("duration", duration);
            mRequest.put("price", price);

            LogDog.INSTANCE.info("uploadFileAuction mRequest :" + mRequest);

            sendRequest("api/v1/voiceMessages", mRequest, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        callback.onVoiceMessageResult(true, null);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                        // The callback is called again here only if it threw on true, so it can
                        // see true followed by false.
                        callback.onVoiceMessageResult(false, null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        // errorResponse may be null or not JSON; either way the catch below
                        // reports false with a null error object.
                        JSONObject errorObj = new JSONObject(new String(errorResponse));
                        LogDog.INSTANCE.info("onFailure statusCode :" + statusCode + ", errorCode :" + errorObj.getInt("errorCode"));
                        callback.onVoiceMessageResult(false, errorObj);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                        callback.onVoiceMessageResult(false, null);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    int progress = (int) ((double) bytesWritten / (double) totalSize * 100);
                    try {
                        callback.onProgress(progress);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void adminDeleteProfilePicture(Context context, String targetUserID, ProcessProfilePictureCallback callback) {
        boolean success = false;
        try{

            JSONObject requestObject = new JSONObject();
            requestObject.put("targetUserID", targetUserID);
            enqueueApiRequest("adminDeleteProfilePictureAction", requestObject, "adminDeleteProfilePictureAction", new APICallback(callback,"adminDeleteProfilePictureAction", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
            // Set only after enqueueing returns, so the failure post below covers just errors
            // while building or enqueueing the request; failures after that are not reported from
            // this method.
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        // A failure is posted only when a callback exists; a null callback gets nothing.
        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, success, "", null));
            }
        }
    }

    public static void getReviewProfiles(Context context, int count, int offset, GetReviewProfilesCallback callback) {
        boolean success = false;
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("count", count);
            requestObject.put("offset", offset);

            enqueueApiRequest("getReviewProfile", requestObject, "getReviewProfiles", new APICallback(callback,"getReviewProfile", requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        ArrayList<UserModel> userList = new ArrayList<>();
                        String responseString = response.body().string();
                        // The data field must be a JSON array; anything else makes getAsJsonArray
                        // throw and nothing is posted.
                        JsonArray jsonArray = new JsonParser().parse(ApiManager.extractDataField(responseString)).getAsJsonArray();
                        userList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            UserModel userItem = gson.getValue().fromJson(jsonArray.get(i).getAsJsonObject(), UserModel.class);
                            userList.add(userItem);
                        }

                        HandleUIThread uiThread = new HandleUIThread(callback, true, "");
                        uiThread.userList = userList;
                        mainHandler.post(uiThread);
                    }
                }
            });
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, success, "", null));
            }
        }
    }

    public static void processProfilePictureReview(Context context, String targetUserID, ProcessProfilePictureCallback callback) {
        boolean success = false;
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("targetUserID", targetUserID);

            enqueueApiRequest("processProfilePictureReview", requestObject, "processProfilePictureReview", new APICallback(callback,"processProfilePictureReview", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, success, "", null));
            }
        }
    }

    public static void uploadStreamerRecap(Context context, String video, String image, double ratio, long duration, String caption, int visibility, final UploadClipCallback callback) {
        try {
            File voiceFile = new File(video);
            File imageFile = new File(image);

            RequestParams mRequest = new RequestParams();
            mRequest.put("video", voiceFile);
            mRequest.put("image", imageFile);
            mRequest.put("ratio", ratio);
            mRequest.put("caption", caption);
            mRequest.put("duration", duration);
            mRequest.put("visibility", visibility);

            LogDog.INSTANCE.info("uploadStreamerRecapMessage request :" + mRequest);
            sendRequest("api/v1/streamerRecap", mRequest, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The upload response body is parsed as a ClipModel directly, not through
                        // extractDataField.
                        String responseStr = new String(response);
                        Gson gson = new Gson();
                        ClipModel clipModel = gson.fromJson(responseStr, ClipModel.class);
                        callback.onClipUploaded(true, 0, clipModel);

                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                        // As with voice messages, a callback that throws on success is called
                        // again with false.
                        callback.onClipUploaded(false, 0, null);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        LogDog.INSTANCE.info("onFailure statusCode:" + statusCode);
                        JSONObject errorObj = new JSONObject(new String(errorResponse));
                        int errorCode = errorObj.getInt("errorCode");

                        LogDog.INSTANCE.info("onFailure statusCode :" + statusCode + ", errorMessage :" + errorObj);
                        callback.onClipUploaded(false, errorCode, null);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                        // An errorCode of 0 means no code could be read from the error body.
                        callback.onClipUploaded(false, 0, null);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    int progress = (int) ((double) bytesWritten / (double) totalSize * 100);
                    try {
                        callback.onProgress(progress);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }

            });
        }catch (Exception e){
            LogDog.INSTANCE.warn("Exception: "+ e);
        }
    }

    public static void adminPromotePost(String postID, RequestCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("postID", postID);

            enqueueApiRequest("adminPromotePost", requestObject, "adminPromotePost", new APICallback(callback,"adminPromotePost", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){
        }
    }

    public static void getReviewReportPosts(Context context, int count, int offset, GetReviewReportPostCallback callback) {
        boolean success = false;
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("count", count);
            requestObject.put("offset", offset);

            enqueueApiRequest("getReportPost", requestObject, "getReviewReportPost", new APICallback(callback,"getReportPost", requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read and logged before the status check, so error bodies are
                    // logged too.
                    String responseStr = response.body().string();
                    LogDog.INSTANCE.info("getReviewReportPost : " + responseStr);
                    if (response.isSuccessful()) {

                        JsonElement jsonElement = new JsonParser().parse(ApiManager.extractDataField(responseStr));
                        // A JSON null data field gives a null feedList rather than an empty list.
                        ArrayList<FeedModel> feedList = gson.getValue().fromJson(jsonElement, new TypeToken<ArrayList<FeedModel>>() {
                        }.getType());

                        HandleUIThread uiThread = new HandleUIThread(callback, true, "");
                        uiThread.feedList = feedList;
                        mainHandler.post(uiThread);
                    }
                }
            });
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, false, "", null));
            }
        }
    }

    public static void processReportedPost(Context context, String postID, ProcessReportPostCallback callback) {
        boolean success = false;
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("postID", postID);

            enqueueApiRequest("processReportedPostAction", requestObject, "processReportPostReview", new APICallback(callback,"processReportedPostAction", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, success, "", null));
            }
        }
    }

    public static void verifyUser(Context context, String targetUserID, RequestCallback callback) {
        try {

            JSONObject requestObject = new JSONObject();
            requestObject.put("targetUserID", targetUserID);

            enqueueApiRequest("verifyUserAction", requestObject, "verifyUserAction", new APICallback(callback,"verifyUserAction", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){
        }
    }

    public static void promoteLiveStream(Context context, int liveStreamId, String countryName, promoteTopLiveStreamCallback callback) {
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("liveStreamID", liveStreamId);
            requestObj.put("countryName", countryName);
            enqueueApiRequest("promoteLiveStream", requestObj, "promoteLiveStream", new APICallback(callback,"promoteLiveStream" , requestObj.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        // Parsed only to check that the data field is a JSON object; if it is not,
                        // the constructor throws and no result is posted.
                        new JSONObject(ApiManager.extractDataField(responseStr));
                        mainHandler.post(new HandleUIThread(callback, true));
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void viewClip(String clipID, RequestCallback callback) {
        try{
            JSONObject requestObject = new JSONObject();
            String baseUrl = ServerIp.getInstance().getBaseUrl();
            // clipID is placed in the path as given, e.g. "abc" gives "api/v1/clips/abc/view".
            String endpoint = "api/v1/clips/" + clipID + "/view";
            final String url = baseUrl + endpoint;
            LogDog.INSTANCE.info("[viewClip] request:" + url);
            // Like pinStreamToTop, this passes a full URL built from the base URL, while the
            // enqueueApiRequest calls here pass an action name.
            getInstance().sendSimpleRequest(Method.POST, "viewClip", requestObject, url, new APICallback(callback,url , requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        LogDog.INSTANCE.info("[viewClip] response:" + responseStr);
                        mainHandler.post(new HandleUIThread(callback, true, ""));
                    } else {
                        LogDog.INSTANCE.info("[viewClip] failed: " + response.code());
                    }
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Streamer recap upload result: clipModel is set only on success, and errorCode stays 0 unless
     * a failure body carried one.
     */
    public interface UploadClipCallback extends APIManagerCallback {
        void onClipUploaded(boolean success, int errorCode, ClipModel clipModel);

        void onProgress(int progress);
    }

    /**
     * errorObj is the parsed error body, or null on success or when the body could not be parsed.
     */
    public interface VoiceMessageSendCallback extends APIManagerCallback {
        void onVoiceMessageResult(boolean success, JSONObject errorObj);
        void onProgress(int percentage);
    }

    public interface GetResetPasswordTokenCallback extends APIManagerCallback {
        void onResetPasswordToken(boolean success, String title, String message, String tokenS);
    }

    public interface promoteTopLiveStreamCallback extends APIManagerCallback{
        void onResult(boolean promoteResult);
    }

    public interface ProcessReportPostCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface GetReviewReportPostCallback extends APIManagerCallback {
        void onReviewReportPosts(boolean success, ArrayList<FeedModel> feedList);

    }

    public interface ProcessProfilePictureCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface GetReviewProfilesCallback extends APIManagerCallback {
        void onReviewProfiles(boolean success, ArrayList<UserModel> userList);
    }

    /**
     * Progress is a whole percent of bytes written, as computed in uploadFileInternal.
     */
    public interface SuccessCallback extends APIManagerCallback {
        void onResult(boolean pendingFlag);

        void onProgress(int percent);
    }

    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean pendingFlag);

    }

    private static String cachedValue = "";
    private static final Lazy<Context> appContext = KoinJavaComponent.inject(Context.class);
    /**
     * Instance field, unlike the other state here, so each ApiManager keeps its own set. HashSet
     * adds no locking, so code that touches it from several threads has to synchronise on its own.
     * Adding a Call that is already present still leaves a single entry.
     */
    private final Set<Call> runningCalls = new HashSet<>();

    public interface SendGiftCallback extends APIManagerCallback {
        void onGiftSent(boolean success, ArrayList<String> gifIDs, HashMap<String, GiftMetaModel> giftMetaModelMap, String notifText, String contentId, Long giftConsumesAt, int errorCode, ErrorResponse errorResponse);
    }

    public interface RefreshTokenCallback extends APIManagerCallback {
        void onTokenRefreshed(String newAccessToken);
    }

    public interface GetSearchUsersCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    public interface ViewPostCallback extends APIManagerCallback {
        void onPostViewed(boolean success, String message);
    }

    public interface GetCommentsCallback2 extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<CommentModel> comment);
    }

    public interface PublishPostCallback extends APIManagerCallback {
        void onPublishPostResult(boolean success, String message);
    }

    public interface BlockUserActionCallback extends APIManagerCallback {
        void onBlockUserResult(boolean success, String message);
    }

    // get user information
    public interface GetSelfInfoCallback extends APIManagerCallback {
        void onSelfInfo(boolean success, String message, UserModel user);
    }

    public static void banUser(Context context, String bannedUserID, String inLivestreamID, final RequestCallback callback) {

        try {

            JSONObject body = new JSONObject();
            body.put("bannedUserID", bannedUserID);
            body.put("inLivestreamID", inLivestreamID);
            String url = "banUserAction";
            final String id = url;

            enqueueApiRequest(id, body, url, new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    // Only a successful response posts a task. Other statuses leave the callback
                    // uncalled.
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public static void getComments(String postID, int beforeTime, int count, GetCommentsCallback2 callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("postID", postID);
            body.put("beforeTime", beforeTime);
            body.put("count", count);

            String url = "getComments";
            final String id = url;
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        JsonParser parser = new JsonParser();
                        String bodyString = extractDataField(response.body().string());
                        // The "data" member must be a JSON array. Anything else, including the ""
                        // from extractDataField, throws here.
                        JsonArray jsonArray = parser.parse(bodyString).getAsJsonArray();

                        ArrayList<CommentModel> gsonList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each element is turned back into text and parsed with Gson. A
                            // non-object element throws from getAsJsonObject.
                            String str = jsonArray.get(i).getAsJsonObject().toString();
                            CommentModel model = gson.getValue().fromJson(str, CommentModel.class);
                            gsonList.add(model);
                        }
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.comment2List = gsonList;

                        mainHandler.post(task);
                    }
                }
            };

            enqueueApiRequest(id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void searchUsers(String query, int offset, int count, int followingOnly, GetSearchUsersCallback callback) {
        searchUsersInClan(query, offset, count, followingOnly, null, callback);
    }

    public static void publishPost(Context context, String userID, String caption, String userTags, String hashTags, String picture, String video, String type, PublishPostCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("userID", userID);
            body.put("caption", caption);
            body.put("userTags", userTags);
            body.put("hashTags", hashTags);
            // Tagged users, location and reachability are always sent empty, coordinates as 0, and
            // canComment as 1.
            body.put("taggedUsers", "");
            body.put("video", video);
            body.put("picture", picture);
            body.put("locationID", "");
            body.put("locationName", "");
            body.put("latitude", 0);
            body.put("longitude", 0);
            body.put("type", type);
            body.put("canComment", 1);
            body.put("reachability", "");
            String url = "publishPost";
            final String id = url;
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(extractDataField(response.body().string()));
                        // getString throws when "result" is missing. Any value other than
                        // "success" is reported as a failure.
                        if (jsonObject.getString("result").equals("success")) {
                            HandleUIThread task = new HandleUIThread(callback, true, "", null);
                            mainHandler.post(task);
                        } else {
                            HandleUIThread task = new HandleUIThread(callback, false, "", null);
                            mainHandler.post(task);
                        }
                    }
                }
            };

            enqueueApiRequest(id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void viewPost(String postsID, ViewPostCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("postsID", postsID);

            String url = "viewPost";
            final String id = url;
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        mainHandler.post(task);
                    }
                }
            };

            enqueueApiRequest(id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void blockUser(String blockedUserID, BlockUserActionCallback callback) {
        blockUserAction("", blockedUserID, callback);
    }

    public static void searchUsersInClan(String query, int offset, int count, int followingOnly, String clanId, GetSearchUsersCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("query", query);
            body.put("count", count);
            body.put("followingOnly", followingOnly);
            body.put("offset", offset);
            // clanID is sent only when given. searchUsers passes null, so a plain search omits the
            // field.
            if (clanId != null) {
                body.put("clanID", clanId);
            }

            String baseUrl = ServerIp.getInstance().getApiHost();
            // This call sends the full legacy URL through sendRequest, while the id stays the
            // short name "getSearchUsers".
            final String url = baseUrl + "api/v1/legacy/getSearchUsers";
            final String id = "getSearchUsers";
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonParser parser = new JsonParser();
                        String bodyString = extractDataField(response.body().string());
                        JsonElement jsonE = parser.parse(bodyString);
                        LogDog.INSTANCE.info("getSearchUsers jsonE :" + jsonE.toString());
                        JsonArray jsonArray = jsonE.getAsJsonArray();
                        ArrayList<UserModel> gsonList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            UserModel model = gson.getValue().fromJson(jsonArray.get(i).getAsJsonObject(), UserModel.class);
                            gsonList.add(model);
                        }
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.userList = gsonList;
                        mainHandler.post(task);
                    }
                }
            };

            getInstance().sendSimpleRequest(Method.POST, id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }
    // 按讚

    public static void reactToLiveStream(int livestreamID, int type, promoteTopLiveStreamCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("liveStreamID", livestreamID);
            body.put("type", type);

            String baseUrl = ServerIp.getInstance().getApiHost();
            String url = baseUrl + "api/v1/lives/" + livestreamID + "/reacts";
            final String id = "reactMsg";
            // The callback is labelled with the .../reactMsg path, while the request itself is
            // posted to .../reacts.
            APICallback apiCallback = new APICallback(callback, baseUrl + "api/v1/lives/" + livestreamID + "/reactMsg", body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // Only a successful response is posted. Other statuses leave the callback
                        // uncalled.
                        HandleUIThread task = new HandleUIThread(callback, true);
                        mainHandler.post(task);
                    }
                }

                @Override
                public void onError(IOException e) {
                }
            };

            getInstance().sendSimpleRequest(Method.POST, id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void viewVod(Context context, String vodID, RequestCallback callback) {
        try {

            String baseUrl = ServerIp.getInstance().getApiHost();
            JSONObject body = new JSONObject();
            String url = baseUrl + "api/v1/vods/" + vodID + "/view";
            final String id = "viewVod";
            LogDog.INSTANCE.info("[viewVOD] request:" + url);
            // The outcome is only logged. No task is posted, so the callback never receives a
            // result from this method.
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        LogDog.INSTANCE.info("[viewVOD] success");
                    } else {
                        LogDog.INSTANCE.info("[viewVOD] failed: " + response.code());
                    }
                }
            };

            getInstance().sendSimpleRequest(Method.POST, id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void blockUserAction(String streamerID, String blockedUserID, BlockUserActionCallback callback) {
        try {
            JSONObject body = new JSONObject();
            // streamerID is omitted when null or empty. blockUser passes "", so a plain block
            // sends only blockedUserID.
            if (!TextUtils.isEmpty(streamerID)) {
                body.put("streamerID", streamerID);
            }
            body.put("blockedUserID", blockedUserID);

            final String url = "blockUserAction";

            final String id = "blockUserAction";

            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        mainHandler.post(task);
                    }
                }
            };

            enqueueApiRequest(id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the "data" member of the response envelope as text, which callers parse again as an
     * array or an object. Never returns null: out of memory, a missing "data" member, or a body
     * that is not a JSON object all give "".
     */
    static String extractDataField(String responseString) {
        try {
            JSONObject rootObject = new JSONObject(responseString);
            return rootObject.getString("data");
        } catch (OutOfMemoryError ex) {
            return "";
        } catch (JSONException ex1) {
            // Second attempt through JSONTokener with a cast to JSONObject. Any failure here,
            // including a top-level array, is logged and falls through to "".
            try {
                JSONObject rootObject2 = (JSONObject) new JSONTokener(responseString).nextValue();
                return rootObject2.getString("data");
            } catch (Exception ex2) {
                LogDog.INSTANCE.logThrowable(ex2);
            }
        }
        return "";
    }

    public static void getSelfInfo(String lastTime, GetSelfInfoCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("profileDisplayInfo", 1);

            LogDog.INSTANCE.info("[getSelfInfo] sent :" + json.toString());

            String baseUrl = buildApiUrl("api/v1");
            String url = baseUrl + "/legacy/getSelfInfo";
            final String id = "getSelfInfo";

            APICallback apiCallback = new APICallback(callback, url, json.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonParser parser = new JsonParser();
                        String bodyString = extractDataField(response.body().string());
                        JsonElement jsonE = parser.parse(bodyString);

                        UserModel model = gson.getValue().fromJson(jsonE.getAsJsonObject(), UserModel.class);
                        Setting.getUserSetting().setUserId(model.getUserID());

                        Setting.getUserSetting().setOpenId(model.getOpenID());
                        Setting.getUserSetting().setLevel(model.getLevel());
                        Setting.getUserSetting().setEmailVerified(model.isEmailVerified());
                        // A missing programInfo clears the stored program ID to "" rather than
                        // keeping an earlier one.
                        if (model.getProgramInfo() != null) {
                            Setting.getUserSetting().setProgramId(model.getProgramInfo().getProgramID());
                        } else {
                            Setting.getUserSetting().setProgramId("");
                        }
                        // Wrapped on its own so a failure storing the M level info is logged and
                        // recorded without stopping the remaining settings.
                        try {
                            Setting.getUserSetting().setMLevelInfo(model.getMLevelInfo());
                        } catch (Exception ex) {
                            LogDog.INSTANCE.logThrowable(ex);
                            Logs.recordException(ex);
                        }

                        String region = model.getRegion();
                        // Region and the contract flag are written only when a region is present.
                        // An empty region keeps both previous values.
                        if (!TextUtils.isEmpty(region)) {
                            Setting.getUserSetting().setRegion(region);
                            Setting.getUserSetting().setHasContract(model.getContract() != null);
                        }
                        Setting.getUserSetting().setIsAdmin(model.getIsAdmin());
                        Setting.getUserSetting().setRegisterTime(model.getRegisterTime());
                        databaseLogic.putAppSetting("ENTER_ANI_STATE", model.getEnterAnimationState());
                        Setting.getAppSetting().setEnterNotifState(model.getEnterNotifState());
                        Setting.getUserSetting().setNewbieDisplayAllGiftTabsToast(model.isNewbieDisplayAllGiftTabsToast());
                        // Invisible mode is on only when mLevelInfo exists and reports it. Without
                        // invisibleInfo, the stored start and end times stay as they were.
                        databaseLogic.setInvisibleStatusEnabled(model.getMLevelInfo() != null && model.getMLevelInfo().isInvisible());
                        if (model.getInvisibleInfo() != null) {
                            int invisibleStatusStartTime = model.getInvisibleInfo().getStartTime();
                            databaseLogic.setInvisibleStatusStartTime(invisibleStatusStartTime);
                            int invisibleStatusEndTime = model.getInvisibleInfo().getEndTime();
                            databaseLogic.setInvisibleStatusEndTime(invisibleStatusEndTime);
                        }
                        Setting.getAppSetting().setHasCommodity(model.isHasCommodity());
                        Setting.getUserSetting().setShowAllPointToLeaderboard(model.isShowAllPointToLeaderboard());

                        // The loyalty data store is built only for its construction, since the
                        // instance is not kept. Without gloryroadInfo it gets glory road level 1
                        // and point 0.
                        new LoyaltyProgramDataStoreManager(SelfLoyaltyProgramDataStore.getInstance(), model.getLoyaltyInfoList(), model.getLevel(), model.getGloryRoadMode(), (model.getGloryroadInfo() != null ? model.getGloryroadInfo().getLevel() : 1), (model.getGloryroadInfo() != null ? model.getGloryroadInfo().getPoint() :  0), model.getGloryroadStreamer());

                        // braze
                        if (!TextUtils.isEmpty(model.getUserID())) {
                            // Analytics and Braze identities switch only for a non-empty user ID,
                            // so an empty ID keeps the previous user.
                            logEventManager.getValue().setUserId(model.getUserID());
                            brazeWrapper.getValue().setExternalId(model.getUserID());
                        }

                        // Levels 5–19 log level5, 20–30 log level20, and 31 and above log level31.
                        // Below 5 nothing is logged. This runs on every successful fetch, so the
                        // same milestone can be logged again.
                        if (model.getLevel() >= 5 && model.getLevel() <= 19) {
                            LogEventUtil.logLevelMilestone("level5");
                        } else if (model.getLevel() >= 20 && model.getLevel() <= 30) {
                            LogEventUtil.logLevelMilestone("level20");
                        } else if (model.getLevel() >= 31) {
                            LogEventUtil.logLevelMilestone("level31");
                        }

                        try {
                            // String.valueOf on the JsonElement yields its JSON text, so only a
                            // bare number parses. For example, 1500000000 is stored. A quoted
                            // "1500000000", a missing field (text "null") or a value above
                            // Integer.MAX_VALUE throws, is only logged, and leaves the stored raw
                            // time unchanged.
                            Setting.getUserSetting().setRawRegisterTime(Integer.valueOf(String.valueOf(jsonE.getAsJsonObject().get("registerTime"))));
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }

                        Setting.getUserSetting().setAgeVerificationStatus(model.getAgeVerificationStatus());
                        Setting.getUserSetting().setUserRegisterTime(model.getRegisterTime());
                        Setting.getUserSetting().setRegisterRegion(model.getRegisterRegion());
                        // Server state 0 maps to enabled: 0 gives true, any other value gives
                        // false.
                        Setting.getAppSetting().setPushNotificationEnabled(model.getPushNotificationState() == 0); // API return push state, we need to transfer
                        // Only 1 counts as approved. Any other value is stored as false.
                        Setting.getUserSetting().setEmailApproval(model.getEmailApproval() == 1);
                        Setting.getUserSetting().setParentalConsent(model.getIsParentalConsent());
                        Setting.getUserSetting().setBirthday(model.getBirthday());

                        // Posted only after every setting above is written, so a listener reading
                        // Setting sees the new values.
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.user = model;
                        mainHandler.post(task);
                    }
                }
            };

            getInstance().sendSimpleRequest(Method.POST, id, json, url, apiCallback);
        } catch (Exception ex) {
            LogDog.INSTANCE.logThrowable(ex);
        }
    }

    public static void markGiftRead(long boxId, int readed, RequestCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("read", readed);

            String baseUrl = ServerIp.getInstance().getApiHost();
            String url = baseUrl + "api/v1/gift/giftbox/" + boxId;
            final String id = "readGift_v2";

            APICallback apiCallback = new APICallback(callback, url, json.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read before the status check so failures are logged with it too.
                    // Either way it is consumed here.
                    String byodStr = response.body().string();
                    LogDog.INSTANCE.info("[readGift_v2] response=" + response.code() + ", bodyStr=" + byodStr);
                    if (response.isSuccessful()) {

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        mainHandler.post(task);
                    }
                }
            };

            // Sent as PATCH on the gift box, with the readed argument carried as "read".
            getInstance().sendSimpleRequest(Method.PATCH, id, json, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void voteGift(int livestreamID, String groupCallID, String targetUserID, String giftID, SendGiftCallback callback) {

        // Gifting to oneself is refused up front. The method returns before building a request,
        // and the callback is never invoked.
        if (!AppLogic.getInstance().checkNotSelfTarget(appContext.getValue(), targetUserID)) {
            return;
        }

        try {
            JSONObject body = new JSONObject();
            // srcID is sent as a string even though livestreamID is an int, e.g. 42 becomes "42".
            body.put("srcID", livestreamID + "");
            body.put("srcType", 1);
            body.put("giftID", giftID);
            body.put("groupCallID", groupCallID);
            body.put("withLuckyDraw", false);

            String baseUrl = ServerIp.getInstance().getApiHost();
            String url = baseUrl + "api/v1/lives/" + livestreamID + "/voteGift";
            final String id = "voteGift";

            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);

                    LogDog.INSTANCE.info("[voteGift] failure ");
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // With no body there is nothing to parse, so neither branch runs and the
                    // callback is not called.
                    ResponseBody response_body = response.body();

                    if (response_body == null)
                        return;

                    // The body is read into a string once, before the status check, because both
                    // branches need it and a ResponseBody can be consumed only once.
                    String bodyString = response_body.string();

                    LogDog.INSTANCE.info("[voteGift] : " + bodyString);

                    if (response.isSuccessful()) {
                        ArrayList<String> orignGiftIDsSendSucess = new ArrayList<>();
                        // This reply is read at the top level, not through extractDataField.
                        final JSONObject object = new JSONObject(bodyString);
                        // isNull is true both for a missing key and for an explicit JSON null, so
                        // either case leaves the ID list empty.
                        if (!object.isNull("giftIDs")) {
                            JSONArray giftIDsArray = object.getJSONArray("giftIDs");
                            for (int i = 0; i < giftIDsArray.length(); i++) {
                                String giftId = giftIDsArray.getString(i);
                                orignGiftIDsSendSucess.add(giftId);
                            }
                        }

                        // opt returns null when the key is absent. Otherwise the value is
                        // re-serialized and parsed by Gson as a list of GiftMetaModel.
                        Object giftMetas = object.opt("giftMetas");
                        HashMap<String, GiftMetaModel> map = new HashMap<>();
                        if (giftMetas != null) {
                            ArrayList<GiftMetaModel> giftMetaModels = gson.getValue().fromJson(giftMetas.toString(), new TypeToken<ArrayList<GiftMetaModel>>() {
                            }.getType());
                            if (giftMetaModels != null)
                                for (int i = 0; i < giftMetaModels.size(); i++) {
                                    GiftMetaModel model = giftMetaModels.get(i);
                                    // Keyed by target gift ID, so when two entries share an ID the
                                    // later one wins.
                                    map.put(model.getTargetGiftID(), model);
                                }
                        }

                        // optString gives "" for a missing key, so the text passed on is never
                        // null.
                        String giftId = object.optString("pmNotif");
                        giftId = giftId != null ? giftId : "";

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.giftIds = orignGiftIDsSendSucess;
                        task.giftMetaMap = map;
                        task.giftId = giftId;
                        // The trace-id response header becomes the content ID, or "" when the
                        // server sends none.
                        task.contentId = response.header("trace-id", "");
                        mainHandler.post(task);
                    } else {
                        // The error body is read as an ErrorResponse, and its message and code are
                        // copied onto the failure task.
                        ErrorResponse errorResponse = new Gson().fromJson(bodyString, ErrorResponse.class);

                        HandleUIThread task = new HandleUIThread(callback, false, errorResponse.getErrorMessage());

                        task.resultCode = errorResponse.getErrorCode();
                        task.errorResponse = errorResponse;
                        setUiTask(task);
                    }
                }
            };

            getInstance().sendSimpleRequest(Method.POST, id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    /**
     * Gson returns null for a null string, so this yields null when the body could not be read.
     */
    private static ErrorResponse parseErrorResponse(Response response) {
        String bodyStr = readResponseBody(response);
        return new Gson().fromJson(bodyStr, ErrorResponse.class);
    }

    public static void recoverPost(Context context, String recoverUserId, RequestCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("targetUserID", recoverUserId);
            String url = "recoverPostAction";
            final String id = url;

            // The request goes to "recoverPost", while the id and the callback label both use
            // "recoverPostAction".
            enqueueApiRequest(id, body, "recoverPost", new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public static void cancelAllRequests() {
        if (okHttpClient != null && okHttpClient.getValue().dispatcher() != null) {
            okHttpClient.getValue().dispatcher().cancelAll();
        }
    }

    private static String readResponseBody(Response response) {
        try {
            if (response == null)
                return null;

            BufferedSource source = response.body().source();
            // Requesting Long.MAX_VALUE bytes makes okio pull the whole body into its buffer,
            // stopping early only when the stream ends.
            source.request(Long.MAX_VALUE); // Buffer the entire body.

            // Reading from a clone of the buffer leaves the buffered bytes in place, so the body
            // can still be consumed afterwards. UTF-8 is assumed whatever the response declares.
            return source.buffer().clone().readString(Charset.forName("UTF-8"));
        } catch (IOException e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return null;
    }

    public static void refreshToken(Context context, RefreshTokenCallback callback) {
        try {
            JSONObject body = new JSONObject();
            String url = "refreshToken";
            final String id = url;

            enqueueApiRequest(id, body, url, new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String bodyString = extractDataField(response.body().string());

                        JSONObject jsonObject = new JSONObject(bodyString);
                        // The new token is read from "accessToken" inside "data". A missing key
                        // throws before any callback is posted.
                        String newToken = jsonObject.getString("accessToken");
                        HandleUIThread task = new HandleUIThread(callback, newToken);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * 取消自己的追蹤請求
     *
     * @param targetUserID 對方的id
     */
    public static void cancelFollowRequests(String targetUserID, RequestCallback callback) {
        try {

            // This exception is created only to be recorded, never thrown, so every call leaves an
            // entry in the exception log.
            Exception ex1 = new Exception("cancelFollowRequests");
            Logs.recordException(ex1);

            JSONObject body = new JSONObject();
            body.put("targetUserID", targetUserID);
            String url = "cancelFollowRequests";
            final String id = url;

            enqueueApiRequest(id, body, url, new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public static final String TAG = "ApiManager";

    private static String getStringOrEmpty(JSONObject object, String key){
        try {
            return object.getString(key);
        }catch (Exception e){
            return "";
        }
    }

    // Runs the code handling on the main thread.
    private static void postCodeHandling(int code) {
        mainHandler.post(() -> handleTokenError(code));
    }

    public static void reportLiveAction(String reportedUserID, int livestreamID, String reason, final RequestCallback callback){
        try {
            final String api = "reportLiveAction";
            JSONObject object = new JSONObject();
            object.put("reportedUserID", reportedUserID);
            object.put("livestreamID", livestreamID);
            object.put("reason", reason);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void reportPostAction(String reportedUserID, String reason, String postID, final ReportPostActionCallback callback){
        try {
            logEventManager.getValue().trackPostReport(postID);
            final String api = "reportPostAction";
            JSONObject object = new JSONObject();
            object.put("reportedUserID", reportedUserID);
            object.put("reason", reason);
            object.put("postID", postID);
            object.put("message", "");

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        JSONObject o = new JSONObject(extractDataField(response.body().string()));
                        String result = o.getString("result");
                        String message = o.getString("message");

                        if (result.equals("success")) {
                            mainHandler.post(new HandleUIThread(callback, true, message));
                        } else {
                            mainHandler.post(new HandleUIThread(callback, false, message));
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void getExplorePicturesForReview(Context context, String region, int beforeTime, int count, int modulo, int devisor, final GetLikedPostsCallback callback) {
        try {
            final String api = "getExplorePicturesForReview";

            JSONObject object = new JSONObject();
            object.put("region", region);
            object.put("beforeTime", beforeTime);
            object.put("count", count);
            object.put("modulo", modulo);
            object.put("devisor", devisor);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    String result = response.body().string();
                    LogDog.INSTANCE.info("getExplorePicturesForReview : " + result);
                    if (response.isSuccessful() == true) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");

                        result = extractDataField(result);

                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(result);
                        ArrayList<FeedModel> list = gson.getValue().fromJson(jsonElement, new TypeToken<ArrayList<FeedModel>>(){}.getType());

                        handleUIThread.feedList = list;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void getUserInfo(String targetOpenID, GetUserInfoCallback callback) {
        getLegacyUserInfo(targetOpenID, "", callback);
    }

    public static void getLegacyUserInfo(String targetOpenID, String streamerID, GetUserInfoCallback callback) {
        try {
            final String api = "getUserInfo";

            JSONObject object = new JSONObject();
            object.put("targetOpenID", targetOpenID);
            if (!TextUtils.isEmpty(streamerID)) {
                object.put("streamerID", streamerID);
            }

            LogDog.INSTANCE.info("[getUserInfo] sent :" + object.toString());

            String url = buildApiUrl("api/v1") + "/legacy" + "/" + api;
            ApiManager.getInstance().sendSimpleRequest(Method.POST, api, object, url, new APICallback(callback, url, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        JSONObject o = new JSONObject(response.body().string());
                        LogDog.INSTANCE.info("[getUserInfo] data :" + o.toString());

                        UserModel model = gson.getValue().fromJson((String) o.get("data"), UserModel.class);

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.user = model;
                        mainHandler.post(handleUIThread);
                    } else {
                        LogDog.INSTANCE.info("[getUserInfo] onResponse :" + response.body().string());
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Nullable
    public static Call checkOpenIDAvailable(final Context context, final String openID, final CheckOpenIDAvaliableCallback callback) {
        try {
            final String api = "checkOpenIDAvailable";

            JSONObject object = new JSONObject();
            object.put("openID", openID);

            return enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        JSONObject o = new JSONObject(extractDataField(response.body().string()));
                        String result = o.getString("result");
                        String message = o.getString("message");

                        if (result.equals("success")) {
                            mainHandler.post(new HandleUIThread(callback, true, message));
                        } else {
                            HandleUIThread handleUIThread = new HandleUIThread(callback, false, message);
                            ArrayList<String> list = new ArrayList<>();

                            if (!o.isNull("suggestedIDs")) {
                                JSONArray ja  = (JSONArray) o.get("suggestedIDs");

                                for (int i = 0; i < ja.length(); i++) {
                                    list.add(ja.getString(i));
                                }

                                handleUIThread.idList = list;
                            }

                            mainHandler.post(handleUIThread);
                        }
                    } else if (response.code() == 521) {
                        Intent intent = new Intent(context, MaintenanceActivity.class);
                        intent.putExtra(MaintenanceActivity.keySystemOverload, true);
                        context.startActivity(intent);

                        setUiTask(new HandleUIThread(callback, false, "system_overload"));
                    }
                }
            });
        } catch (Exception e) {
            return null;
        }
    }

    public static void changePassword(Context context, String userID, String oldPwd, String newPwd, final ChangePasswordCallback callback){
        try {
            final String api = "changePassword";

            JSONObject object = new JSONObject();
            object.put("userID", userID);
            object.put("oldPassword", Singleton.md5Hex(oldPwd));
            object.put("newPassword", Singleton.md5Hex(newPwd));

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {

                        JSONObject o = new JSONObject(extractDataField(response.body().string()));
                        String result = o.getString("result");
                        String message = o.getString("message");

                        mainHandler.post(new HandleUIThread(callback, true, message, result));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void registerAction(Context context, String userID, final String password, @Nullable final String email,
                                      final String deviceToken, final String accessTokenTag, String accessToken, @Nullable String android_credential_strategy,
                                      final String source, final int emailApproval, final RegisterActionCallback callback) {
        userID = Setting.getUserSetting().shouldSkipOpenId() ? "" : userID;
        try {
            JSONObject object = new JSONObject();
            object.put("openID", userID);
            object.put(email, deviceToken);
            object.put("password", Singleton.md5Hex(password));
            object.put("deviceType", "ANDROID");
            object.put("country", "");
            object.put("language", "");

            String appsflyerID = AppsFlyerLib.getInstance().getAppsFlyerUID(ApiManager.context.getValue());
            object.put("appsflyerID", TextUtils.isEmpty(appsflyerID) ? "" : appsflyerID);

            object.put("advertisingID", pendingTag); // advertisingID

            String region = databaseLogic.getAppValue("KEY_DYNAMIC_LINK_REGION", "");
            if(!TextUtils.isEmpty(region)){
                object.put("region", region);
            }

            object.put(accessTokenTag, accessToken);
            object.put("preferredLabelIDs[]", (Object) GuestModeUtilKt.getStoredStringList());
            if("twitterAccessToken".equals(accessTokenTag)){
                object.put("twitterAccessTokenSecret", android_credential_strategy);
            }

            if(emailApproval != -1) {
                object.put("emailApproval", emailApproval);
            }

            String referralV2Code = AppLogic.getInstance().getReferralV2Code();
            if(!TextUtils.isEmpty(referralV2Code)) {
                object.put("referralV2Code", referralV2Code);
            }
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/auth/registerAction2";
            ApiManager.getInstance().sendApiRequest(Method.POST, "registerAction2", "registerAction_V2", object, url, true, new APICallback(callback, "registerAction2", object.toString()) {
                @Override
                protected void onError(final IOException e) throws Exception {
                    String error = e.getMessage();
                    GenericLogEventUtils.INSTANCE.sendTagOnce(new GenericLogEventTag.TagBuilder("registration_status")
                            .prefix("none")
                            .component(ComponentType.REGISTRATION.getValue() + "_" + source,"failed_" + error)
                            .build());
                    mainHandler.post(new HandleUIThread(callback, false, error, null));
                    logEventManager.getValue().flush();
                }

                @Override
                protected void handleResponse(final Response response) throws Exception {
                    ResponseBody responseBody = response.body();
                    if(null == responseBody){
                        return;
                    }

                    String strResponseBody = responseBody.string();
                    String dataField = extractDataField(strResponseBody);

                    JSONObject o;

                    if (!dataField.isEmpty()) {
                        o = new JSONObject(dataField);
                    } else {
                        Setting.getUserSetting().setNewbieFocusEnabled(false);
                        o = new JSONObject();
                    }

                    String message = o.optString("message");
                    if (message.isEmpty()) {
                        ErrorResponse errorResponse = new Gson().fromJson(strResponseBody, ErrorResponse.class);
                        message = errorResponse.getErrorMessage();
                    }

                    if (response.isSuccessful() == true) {
                        if (message.equals("ok")) {
                            Setting.getUserSetting().setAccessToken(o.getString("accessToken"));

                            JSONObject userInfoJson = o.getJSONObject("userInfo");
                            saveUserSettings(userInfoJson);

                            Setting.getUserSetting().setLoginToken(o.optString("jwtAccessToken"));
                            TokenUtils.setRefreshToken(o.optString("refreshToken"));

                            GenericLogEventUtils.INSTANCE.sendTagOnce(new GenericLogEventTag.TagBuilder("registration_status")
                                    .prefix("none")
                                    .component(ComponentType.REGISTRATION.getValue() + "_" + source,"success").build());
                            GuestModeUtilKt.setGuestMode(ApiManager.context.getValue(), false);

                            databaseLogic.putAppSetting("KEY_DYNAMIC_LINK_REGION", "");
                            ApiClient.getInstance().resetInstance();
                            AppLogic.getInstance().setLogout(Boolean.FALSE);

                            if (!o.isNull("abtestNewbieFocus")) {
                                Setting.getUserSetting().setNewbieFocusEnabled(o.getString("abtestNewbieFocus").equals("b"));
                            } else {
                                Setting.getUserSetting().setNewbieFocusEnabled(false);
                            }

                            if (!o.isNull("abtestNewbieGuide")) {
                                Setting.getUserSetting().setNewbieGuideEnabled(o.getString("abtestNewbieGuide").equals("a"));
                            }

                            applyNewbieSettings(ApiManager.context.getValue(), o);

                            if (!o.isNull("abtestNewbieGuidance")) {
                                String abTestResult = o.getString("abtestNewbieGuidance");
                                Setting.getUserSetting().setAbtestNewbieGuidance(abTestResult);
                                Setting.getDeviceSetting().setNewbieGuidanceEnabled(abTestResult.equals("b"));
                            } else {
                                Setting.getDeviceSetting().setNewbieGuidanceEnabled(false);
                            }

                            // auto enter live
                            if (!o.isNull("autoEnterLive")) {
                                JSONObject autoEnterLive = o.getJSONObject("autoEnterLive");
                                Preference.setAutoEnterLiveStreamID((autoEnterLive == null ? 0 : autoEnterLive.getInt("liveStreamID")));
                                Preference.setAutoEnterLiveAuto((autoEnterLive == null ? false : autoEnterLive.getBoolean("auto")));
                            }

                            UserModel myUser = gson.getValue().fromJson(userInfoJson.toString(), UserModel.class);
                            if(myUser != null && !android.text.TextUtils.isEmpty(myUser.getRegion())) {
                                Setting.getUserSetting().setRegion(myUser.getRegion());
                            }

                            brazeWrapper.getValue().setExternalId(myUser != null ? myUser.getUserID() : "");

                            HandleUIThread handleUIThread = new HandleUIThread(callback, true, message);
                            Boolean isShowRecommend = o.optBoolean("showRecommend");
                            handleUIThread.boolResult = isShowRecommend;
                            DatabaseLogic.getSharedInstance().putDeviceSetting("done_register_onboard_" + (myUser != null ? myUser.getUserID() : ""), o.optBoolean("showRecommend"));
                            handleUIThread.user = myUser;

                            mainHandler.post(handleUIThread);
                        } else {
                            GenericLogEventUtils.INSTANCE.sendTagOnce(new GenericLogEventTag.TagBuilder("registration_status")
                                    .prefix("none")
                                    .component(ComponentType.REGISTRATION.getValue() + "_" + source,
                                            "failed_" + response.message()).build());
                            mainHandler.post(new HandleUIThread(callback, false, message, null));
                        }
                    } else {
                        GenericLogEventUtils.INSTANCE.sendTagOnce(new GenericLogEventTag.TagBuilder("registration_status")
                                .prefix("none")
                                .component(ComponentType.REGISTRATION.getValue() + "_" + source,
                                        "failed_" + message).build());
                        if (403 == response.code() && message.isEmpty()) {
                            message = "msg_perimeterx_captcha";
                            setUiTask(new HandleUIThread(callback, false, message, null));
                        } else {
                            setUiTask(new HandleUIThread(callback, false, message, null));
                        }
                    }
                    logEventManager.getValue().flush();
                }
            });
        } catch (Exception e) {

        }
    }

    public static void checkOAuthIDAvailable(Context context, JSONObject object, final checkOAuthIDAvailableCallback callback){
        try {
            final String api = "checkOAuthIDAvailable";
            String url = ServerIp.getInstance().getApiUrl() +"api/v1/auth/" + api;

            LogDog.INSTANCE.info("[checkOAuthIDAvailable]: "+ url + " | "+ object.toString());
            ApiManager.getInstance().sendSimpleRequest(Method.POST, api, object, url, new APICallback(callback, url, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    boolean isSuccess = response.isSuccessful();
                    String resultString = response.body().string();

                    LogDog.INSTANCE.info("[checkOAuthIDAvailable]: "+ response.code());
                    LogDog.INSTANCE.info("[checkOAuthIDAvailable]: "+ resultString);

                    HandleUIThread handleUIThread = new HandleUIThread(callback, isSuccess, "");
                    if(isSuccess){
                        handleUIThread.oAuthInfo = new Gson().fromJson(resultString, OAuthInfo.class);
                        mainHandler.post(handleUIThread);
                    }
                    else {
                        JSONObject o = new JSONObject(resultString);

                        handleUIThread.resultCode = o.getInt("errorCode");
                        handleUIThread.cacheValue = o.optString("errorMessage", "");

                        setUiTask(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void removePromotedLiveStream(Context context, int liveStreamID,  String countryName, final promoteTopLiveStreamCallback callback) {
        try {
            final String api = "removePromotedLiveStream";

            JSONObject object = new JSONObject();
            object.put("liveStreamID", liveStreamID);
            object.put("countryName", countryName);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        new JSONObject(extractDataField(response.body().string()));

                        mainHandler.post(new HandleUIThread(callback, true));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void removeChoiceUser(Context context, String targetOpenID,  final RequestCallback callback) {
        try {
            final String api = "removeChoiceUserAction";

            JSONObject object = new JSONObject();
            object.put("targetUserID", targetOpenID);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void removeVerifiedUser(Context context, String targetOpenID,  final RequestCallback callback) {
        try {
            final String api = "removeVerifiedUserAction";

            JSONObject object = new JSONObject();
            object.put("targetUserID", targetOpenID);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /** Admin: marks the user dirty; the result goes to callback.onResult. */
    public static void markDirtyUser(Context context, String targetUserID, final RequestCallback callback) {
        sendTargetUserAction("markDirtyUserAction", targetUserID, null, callback);
    }

    public static void unmarkDirtyUser(Context context, String targetUserID, final RequestCallback callback) {
        sendTargetUserAction("unmarkDirtyUserAction", targetUserID, null, callback);
    }

    /** Admin: suspends the user; an empty reason is sent as given. */
    public static void suspendUser(Context context, String targetUserID, String reason, final RequestCallback callback) {
        sendTargetUserAction("suspendUserAction", targetUserID, reason, callback);
    }

    public static void resetUser(Context context, String targetUserID, final RequestCallback callback) {
        sendTargetUserAction("resetUserAction", targetUserID, null, callback);
    }

    public static void removeFriend(Context context, String targetUserID, String reason, final RequestCallback callback) {
        sendTargetUserAction("removeFriendAction", targetUserID, reason, callback);
    }

    /** Sends {targetUserID[, reason]} to the action; success posts true, a failure false. */
    private static void sendTargetUserAction(final String api, String targetUserID, String reason, final RequestCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("targetUserID", targetUserID);
            if (reason != null) {
                object.put("reason", reason);
            }

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    mainHandler.post(new HandleUIThread(callback, response.isSuccessful(), "", null));
                }
            });
        } catch (Exception e) {

        }
    }

    // Shows the error dialog for error codes 35, 60001 and 60002, or the phone binding dialog for error code 39.
    private static void showResponseErrorDialog(ErrorResponse response, boolean cancelable) {
        try {
            if (response.getErrorCode() != 35 && response.getErrorCode() != 60001 && response.getErrorCode() != 60002) {
                if (response.getErrorCode() == 39) {
                    if (Story17Application.getCurrentActivity() != null && Story17Application.getCurrentActivity() instanceof FragmentActivity) {
                        DialogFragment dialog = confirmDialog;
                        if (dialog != null && dialog.getDialog() != null && confirmDialog.getDialog().isShowing()) {
                            return;
                        }
                        final FragmentActivity activity = (FragmentActivity) Story17Application.getCurrentActivity();
                        confirmDialog = DialogLogic.getInstance()
                                .showNormalConfirmDialog(activity, false, activity.getString(2131891233), activity.getString(2131891230),
                                        activity.getString(2131891231), activity.getString(2131891232),
                                        new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
                            @Override
                            public void onPositiveClick() {
                                if (!activity.isFinishing()) {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, BindingPhoneNumberActivity.class);
                                    intent.putExtra("bindingType", 2);
                                    activity.startActivity(intent);
                                }
                            }

                            @Override
                            public void onNegativeClick() {}

                            @Override
                            public void onSingleClick() {}
                        });
                    } else {
                        Logs.log(4, "ResponseError", "error for bind phone");
                    }
                }
            } else if (Story17Application.getCurrentActivity() != null && Story17Application.getCurrentActivity() instanceof FragmentActivity) {
                DialogFragment dialog = errorDialogFragment;
                if (dialog != null && dialog.getDialog() != null && errorDialogFragment.getDialog().isShowing()) {
                    return;
                }
                FragmentActivity activity = (FragmentActivity) Story17Application.getCurrentActivity();
                String displayMessage = AppLogic.getInstance()
                        .getI18nString(response.getDisplayErrMsg().getKey(), response.getDisplayErrMsg().getParams());
                String message = TextUtils.isEmpty(displayMessage) ? response.getErrorMessage() : displayMessage;
                errorDialogFragment = DialogLogic.getInstance().showResponseErrMsgDialog(activity, message, cancelable);
            } else {
                Logs.log(4, "ResponseError", "error");
            }
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }

    public interface ChangePasswordCallback extends APIManagerCallback {
        void onChangePassword(boolean success, String message);
    }

    public interface GetLikedPostsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<FeedModel> posts);
    }

    public interface ReportPostActionCallback extends APIManagerCallback {
        void onPostReported(boolean success, String message);
    }

    public interface GetUserInfoCallback extends APIManagerCallback {
        void onUserInfo(boolean success, String message, UserModel user);
    }

    public interface RegisterActionCallback extends APIManagerCallback {
        void onRegisterAction(boolean success, String message, UserModel user, boolean showRecommend);
    }

    public interface checkOAuthIDAvailableCallback extends APIManagerCallback {
        void onOAuthIDChecked(boolean success, OAuthInfo info, int errorCode, String message);
    }

    public interface CheckOpenIDAvaliableCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<String> suggestedIDs);
    }

    public interface AccountCheckListener extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<String> accountList);
    }

    public interface AuctionCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, int errorCode);
    }

    public interface BalanceCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, TransferBalanceModel getPointModel);
    }

    public interface BatchFollowCallback extends APIManagerCallback {
        void onResult(boolean success, String message);
    }

    public interface BindFacebookCallback extends APIManagerCallback {
        void result(boolean success, String message);
    }

    public interface BlockCallback extends APIManagerCallback {
        void onResult(boolean ok, String msg);
    }

    public interface BooleanApiCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface CelebritiesCallback extends APIManagerCallback {
        void onResult(boolean success, CelebritiesModel celebritiesModel);
    }

    public interface ClanInviteCallback extends APIManagerCallback {
        void onResult(boolean success, String id);
    }

    public interface ClanRequestCallback extends APIManagerCallback {
        void onResult(boolean success, String id);
    }

    public interface ContactUploadCallback extends APIManagerCallback {
        void onResult(boolean result, String error);
    }

    public interface ContactsCallback extends APIManagerCallback {
        void onResult(boolean success, ArrayList<UserModel> users);
    }

    public interface CountryCallback extends APIManagerCallback {
        void onResult(boolean bResult, String sCountryCode);
    }

    public interface CouponCallback extends APIManagerCallback {
        void onCouponResult(boolean aIsOK, JSONObject aJSONObject, int aErrorCode, int aDetailCode);
    }

    public interface CursorTabCallback extends APIManagerCallback {
        void onResult(boolean success, CursorTabModel cursorTabModel, int streamNum);
    }

    public interface EndBroadcastCallback extends APIManagerCallback {
        default void onResult(boolean result, String a) {
        }
        default void onEndResult(boolean success, String message) {
        }
    }

    public interface EndLiveCallback extends APIManagerCallback {
        default void onEnded(boolean success, String errMsg) {
        }
        default void onLiveEnded(boolean success, String message) {
        }
    }

    public interface FacebookCheckCallback extends APIManagerCallback {
        void onResult(boolean success, String result);
    }

    public interface FacebookFriendsUploadCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, String respond);
    }

    public interface FeedListCallback extends APIManagerCallback {
        void onResult(boolean success, String result, ArrayList<FeedModel> feeds);
    }

    public interface FeedListCallback2 extends APIManagerCallback {
        void onResult(boolean result, String message, ArrayList<FeedModel> mediaList);
    }

    public interface FindFriendUsersCallback extends APIManagerCallback {
        void result(boolean sucess, ArrayList<UserModel> userList);
    }

    public interface ForgotPasswordCallback extends APIManagerCallback {
        void onResult(boolean success, boolean match, String userID);
    }

    public interface GainListCallback extends APIManagerCallback {
        void onGainListResult(boolean success, ArrayList<PointGainModel> gainModels);
    }

    public interface GameActionCallback extends APIManagerCallback {
        void onResult(boolean result, WolfGameModel model, int errorCode);
    }

    public interface GiftLeaderboardCallback extends APIManagerCallback {
        void onResult(boolean success, GiftLivestreamLeaderBoardModel data);
    }

    public interface LeaderboardCallback extends APIManagerCallback {
        void onResult(boolean result, String errorMessage, ArrayList<UserModel> userList);
    }

    public interface ApiCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, String message);
    }

    public interface LikePostCallback extends ApiCallback {
    }

    public interface LiveCreateCallback extends APIManagerCallback {
        void onResult(boolean isVideoStartSucceed, int liveId, int streamCode, String streamKey, String pushUrl);
    }

    public interface LiveEndCallback extends APIManagerCallback {
        void onEndResult(boolean isValid, String streamKey);
    }

    public interface LiveFeedListCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, String msg, ArrayList<LiveFeedModel> liveFeedModels);
    }

    public interface LiveGiftCallback extends APIManagerCallback {
        void onResult(boolean success, LiveGiftsModel model);
    }

    public interface LiveGiftsCallback extends APIManagerCallback {
        void onResult(boolean success, ArrayList<LiveGiftsModel> giftList_);
    }

    public interface LiveInfoCallback extends APIManagerCallback {
        default void onResult(boolean success, LiveModel live) {
        }
        default void onLiveModel(boolean success, LiveModel liveModel) {
        }
        default void onLiveInfoResult(boolean success, LiveModel model) {
        }
        default void onLiveInfo(boolean b, LiveModel objects) {
        }
    }

    public interface LiveKilledCallback extends APIManagerCallback {
        default void onKeepAliveResult(boolean success, String response) {
        }
        default void onResult(boolean success, String status) {
        }
    }

    public interface LiveModelCallback extends APIManagerCallback {
        default void onResult(boolean success, LiveModel liveModel) {
        }
        default void onLiveModelResult(boolean success, LiveModel model) {
        }
    }

    public interface LiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success, LiveStreamModel livestream);
    }

    public interface LiveStreamInfoCallback extends APIManagerCallback {
        default void onResult(boolean isResultOK, LiveStreamModel liveStreamModel) {
        }
        default void onResult(boolean success, LiveModel model) {
        }
    }

    public interface LiveViewersCallback extends APIManagerCallback {
        void onResult(boolean success, String result, ArrayList<UserModel> list);
    }

    public interface LoginCallback extends APIManagerCallback {
        void onResult(boolean success, String result, UserModel user);
    }

    public interface LoginCallback2 extends APIManagerCallback {
        void onResult(boolean success, String result, UserModel user);
    }

    public interface MuteCallback extends APIManagerCallback {
        void onMuteResult(boolean isSuccess);
    }

    public interface PaymentListCallback extends APIManagerCallback {
        void onPaymentsLoaded(boolean success, ArrayList<PaymentModel> payments);
    }

    public interface PostCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, FeedModel newFeed);
    }

    public interface PublishCallback extends APIManagerCallback {
        default void onCreateResult(boolean success, String liveId, String url, String streamKey, int errorCode) {
        }
        default void onPublishResult(boolean success, String liveStreamID, String pushURL, String newStreamKey, int errCode) {
        }
        default void onResult(boolean success, String liveIdString, String url, String streamKey, int liveLevel) {
        }
    }

    public interface PurchaseCallback extends APIManagerCallback {
        void onPurchaseResult(boolean aSuccess, int aPoint);
    }

    public interface RecommendCallback extends APIManagerCallback {
        void onResult(boolean success, RecommendFollowersModel followersRecModel, int statusCode);
    }

    public interface SearchHashTagsCallback extends APIManagerCallback {
        void onHashTagsFound(boolean Success, String ErrorMsg, ArrayList<TagModel> TagModel);
    }

    public interface ServerStatusCallback extends APIManagerCallback {
        void onResult(boolean success, int errCode);
    }

    public interface SignupCallback extends APIManagerCallback {
        default void onResult(boolean success, String failType, UserModel user) {
        }
        default void onSignupFinished(boolean success, String message, UserModel user) {
        }
    }

    public interface SimboGameUrlCallback extends APIManagerCallback {
        void onResult(boolean success, String url);
    }

    public interface StartStreamCallback extends APIManagerCallback {
        default void onStartResult(boolean isValid) {
        }
        default void onResult(boolean success) {
        }
    }

    public interface StringResultCallback extends APIManagerCallback {
        void onComplete(boolean isOk, String str);
    }

    public interface SuggestedUsersCallback extends APIManagerCallback {
        default void result(boolean sucess, String message, ArrayList<UserModel> userList) {
        }
        default void onResult(boolean success, ArrayList<SuggestedUsersModel> models) {
        }
    }

    public interface SystemNotifListCallback extends APIManagerCallback {
        void onResult(boolean success, String errorMsg, ArrayList<NotifiModel> models);
    }

    public interface TransferCallback extends APIManagerCallback {
        void onResult(boolean success, TransferModel transfer);
    }

    public interface UploadCallback extends APIManagerCallback {
        void onResult(boolean isCommentSendSucceed, String message);
    }

    public interface UploadContactsCallback extends APIManagerCallback {
        void result(boolean sucess, String message);
    }

    public interface UploadFacebookFriendsCallback extends APIManagerCallback {
        void result(boolean sucess, String message);
    }

    public interface UsageListCallback extends APIManagerCallback {
        void onUsageListResult(boolean success, ArrayList<PointUsageModel> usageModels);
    }

    public interface UsageLogsCallback extends APIManagerCallback {
        void onResult(boolean success, usageModel model);
    }

    public interface UserCallback extends APIManagerCallback {
        void onResult(boolean isOK, String errorMessage, UserModel userModel);
    }

    public interface UsernameCheckCallback extends APIManagerCallback {
        void onUsernameChecked(boolean success, String _dynamomId, ArrayList<String> arrayList);
    }

    public interface WansuAddressCallback extends APIManagerCallback {
        default void onAddressResult(boolean success, String address) {
        }
        default void onResult(boolean result, String ip) {
        }
    }

    /**
     * Shared supertype so one parameter can accept any of the callback interfaces below.
     *
     * Empty marker that every listener extends, so HandleUIThread can hold any of them in one
     * field and choose the method with instanceof.
     *
     * Marker interface with no methods. Results reach a callback only through the instanceof chain
     * in HandleUIThread.run(). A new callback interface therefore needs its own branch there,
     * placed ahead of any interface it may be combined with, or it never hears back.
     */
    public interface APIManagerCallback {
    }

    public interface GetVersionStatusCallback extends APIManagerCallback {
        void onVersionStatus(boolean success, String type, String text, String imageUrl, String color, String updateTimestamp, String renewTimestamp, String linkType, String liveMessage);
    }

    public interface GetUserLikersCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> userList);
    }

    public interface SearchHashTagCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<TagModel> tagList);
    }

    public interface ResetPasswordCallback extends APIManagerCallback {
        void onResult(boolean success, String result, String message);
    }

    public interface GetHotLiveStreamsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<LiveModel> liveList);
    }

    public interface CreateClanCallback extends APIManagerCallback {
        void onClanCreated(boolean success, String message, ClanModel.ClanInfoModel clanModel);
    }

    public interface ReportUserActionCallback extends APIManagerCallback {
        void onUserReported(boolean success, String message);
    }

    public interface CommentPostCallback extends APIManagerCallback {
        void onCommentPosted(boolean success, String message);
    }

    /** Answer of a legacy gateway request: whether it succeeded and its "data" field (the error text on failure). */
    interface LegacyResult {
        void deliver(boolean success, String data) throws Exception;
    }

    /**
     * Sends a legacy gateway action and hands its "data" field to result on the main thread. A
     * failed call, or an answer result cannot read, reaches result as a failure.
     */
    private static void legacyRequest(String action, JSONObject params, LegacyResult result) {
        enqueueApiRequest(action, params, action, new APICallback(null, action, params.toString()) {
            @Override
            protected void handleResponse(Response response) throws Exception {
                boolean ok = response.isSuccessful();
                String body = readResponseBody(response);
                postLegacyResult(result, ok, ok ? extractDataField(body) : (body == null ? "" : body));
            }

            @Override
            protected void onError(IOException e) {
                postLegacyResult(result, false, e.getMessage() == null ? "" : e.getMessage());
            }
        });
    }

    private static void postLegacyResult(LegacyResult result, boolean ok, String data) {
        mainHandler.post(() -> {
            try {
                result.deliver(ok, data);
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
                if (ok) {
                    postLegacyResult(result, false, "");
                }
            }
        });
    }

    private static JSONObject legacyParams(Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return params;
    }

    private static <T> T parseData(boolean ok, String data, Class<T> type) {
        return ok && !TextUtils.isEmpty(data) ? gson.getValue().fromJson(data, type) : null;
    }

    private static <T> ArrayList<T> parseDataList(boolean ok, String data, Class<T> type) {
        if (!ok || TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        ArrayList<T> list = gson.getValue().fromJson(data, TypeToken.getParameterized(ArrayList.class, type).getType());
        return list == null ? new ArrayList<>() : list;
    }

    // The old broadcast screen's requests (LiveBroadcastActivity).

    // A new live stream with this caption: its id, status code, stream key and push URL.
    public static void createLiveStream(Context context, String userID, String caption, LiveCreateCallback callback) {
        legacyRequest("createLiveStream", legacyParams("userID", userID, "caption", caption), (ok, data) -> {
            JSONObject o = ok ? new JSONObject(data) : new JSONObject();
            callback.onResult(ok, o.optInt("liveStreamID", 0), o.optInt("streamCode", 0), o.optString("streamKey", ""), o.optString("pushURL", ""));
        });
    }

    // The user's live stream, through ApiClient's getLiveStreamInfo.
    public static void getLiveStreamInfo(Context context, String userID, int liveStreamID, LiveStreamInfoCallback callback) {
        ApiClient.getInstance().getLiveStreamInfo(userID, new ResponseCallback<LiveModel>() {
            @Override
            public void onFailure(ResponseError responseError) {
                callback.onResult(false, (LiveModel) null);
            }

            @Override
            public void onSuccess(@Nullable LiveModel live) {
                callback.onResult(live != null, live);
            }
        });
    }

    // As above; the result goes to each of LiveInfoCallback's names, whichever the caller implements.
    public static void getLiveStreamInfo(Context context, String userID, int liveStreamID, LiveInfoCallback callback) {
        getLiveStreamInfo(context, userID, liveStreamID, new LiveStreamInfoCallback() {
            @Override
            public void onResult(boolean success, LiveModel live) {
                callback.onResult(success, live);
                callback.onLiveModel(success, live);
                callback.onLiveInfoResult(success, live);
                callback.onLiveInfo(success, live);
            }
        });
    }

    // Ends the stream (a normal end), through deleteLiveStream; the answer carries no message.
    public static void endLiveStream(Context context, String userID, int liveStreamID, int duration, EndBroadcastCallback callback) {
        deleteLiveStream(liveStreamID, null, null, LiveBroadcastContract.EndStreamReasonType.NORMAL_END, java.util.UUID.randomUUID().toString(),
                (isRequestOK, message, live) -> {
                    callback.onResult(isRequestOK, message);
                    callback.onEndResult(isRequestOK, message);
                });
    }

    // Keeps the stream alive; the answer's status is "live_killed" once the server has ended it.
    public static void keepAliveLiveStream(Context context, String userID, int liveStreamID, LiveKilledCallback callback) {
        legacyRequest("keepAliveLiveStream", legacyParams("userID", userID, "liveStreamID", liveStreamID), (ok, data) -> {
            callback.onResult(ok, ok ? data : "");
            callback.onKeepAliveResult(ok, ok ? data : "");
        });
    }

    // The viewers of the stream, from offset on.
    public static void getLiveStreamViewers(Context context, String userID, int liveStreamID, int offset, int count, LiveViewersCallback callback) {
        legacyRequest("getLiveStreamViewers", legacyParams("userID", userID, "liveStreamID", liveStreamID, "offset", offset, "count", count),
                (ok, data) -> callback.onResult(ok, ok ? "" : data, parseDataList(ok, data, UserModel.class)));
    }

    // The stream's comments from the given server time on, at most count of them.
    public static void getLiveStreamComments(Context context, String userID, int liveStreamID, int from, int count, LiveCommentsCallback callback) {
        legacyRequest("getLiveStreamComments", legacyParams("userID", userID, "liveStreamID", liveStreamID, "beginTime", from, "count", count),
                (ok, data) -> callback.onResult(ok, ok ? "" : data, parseDataList(ok, data, LiveComment.class)));
    }

    // The gifts the stream received since the given server time.
    public static void getLiveStreamGift(Context context, int liveStreamID, int timestamp, LiveGiftCallback callback) {
        legacyRequest("getLiveStreamGift", legacyParams("liveStreamID", liveStreamID, "timestamp", timestamp),
                (ok, data) -> callback.onResult(ok, parseData(ok, data, LiveGiftsModel.class)));
    }

    // Acknowledges the gifts received up to the given server time.
    public static void ackLiveStreamGift(Context context, int timestamp, int liveStreamID, int ack, RequestCallback callback) {
        legacyRequest("ackLiveStreamGift", legacyParams("timestamp", timestamp, "liveStreamID", liveStreamID, "ack", ack),
                (ok, data) -> callback.onResult(ok));
    }

    // The stream's gifts older than beforeTime, newest first.
    public static void getLiveGifts(Context context, int liveStreamID, int beforeTime, int count, LiveGiftsCallback callback) {
        legacyRequest("getLiveStreamGifts", legacyParams("liveStreamID", liveStreamID, "beforeTime", beforeTime, "count", count),
                (ok, data) -> callback.onResult(ok, parseDataList(ok, data, LiveGiftsModel.class)));
    }

    // The stream's unread gifts older than beforeTime.
    public static void readGifts(Context context, int liveStreamID, int beforeTime, int count, ReadGiftsCallback callback) {
        legacyRequest("getUnreadGifts", legacyParams("liveStreamID", liveStreamID, "beforeTime", beforeTime, "count", count),
                (ok, data) -> callback.onResult(ok, parseDataList(ok, data, ReadGiftModel.class)));
    }

    // Marks the gift with this token read (1) or unread (0).
    public static void markGiftRead(Context context, int giftToken, int liveStreamID, int read, RequestCallback callback) {
        legacyRequest("markGiftRead", legacyParams("giftToken", giftToken, "liveStreamID", liveStreamID, "read", read),
                (ok, data) -> callback.onResult(ok));
    }

    // Tells the server how many recorded chunks the stream has, up to chunkID.
    public static void updateLiveStreamInfo(Context context, int liveStreamID, int chunkID, int chunkCount, RequestCallback callback) {
        legacyRequest("updateLiveStreamInfo", legacyParams("liveStreamID", liveStreamID, "chunkID", chunkID, "chunkCount", chunkCount),
                (ok, data) -> callback.onResult(ok));
    }

    // Sets the uploaded snapshot file as the stream's picture.
    public static void sendLiveSnapshot(Context context, String userID, int liveStreamID, int type, String fileName, StringResultCallback callback) {
        legacyRequest("sendLiveSnapshot", legacyParams("userID", userID, "liveStreamID", liveStreamID, "type", type, "fileName", fileName),
                (ok, data) -> callback.onComplete(ok, data));
    }

    // A comment in the stream, through ApiClient's postCommentWithLogging (plain white comment, normal mode).
    public static void sendComment(Context context, String userID, int liveStreamID, String comment, String streamKey, int timestamp, UploadCallback callback) {
        ApiClient.getInstance().postCommentWithLogging(liveStreamID, userID, comment, 0, "#FFFFFF", 0, CommentLiveMode.Normal.getValue(),
                new ResponseCallback<CommentResponseModel>() {
                    @Override
                    public void onFailure(ResponseError responseError) {
                        callback.onResult(false, responseError == null ? "" : String.valueOf(responseError.getErrorMessage()));
                    }

                    @Override
                    public void onSuccess(@Nullable CommentResponseModel result) {
                        callback.onResult(true, "");
                    }
                });
    }

    // Uploads a recorded file of the stream (filePath) under fileName, then registers it with the stream.
    public static void uploadLiveStreamFile(Context context, String userID, int liveStreamID, String filePath, String fileName, int fileSize, UploadCallback callback) {
        uploadFile(filePath, fileName, new SuccessCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    callback.onResult(false, "");
                    return;
                }
                legacyRequest("uploadLiveStreamFile", legacyParams("userID", userID, "liveStreamID", liveStreamID, "fileName", fileName, "fileSize", fileSize),
                        (ok, data) -> callback.onResult(ok, ok ? "" : data));
            }

            @Override
            public void onProgress(int percent) {
            }
        });
    }

    // One page of the user's game chip logs from cursor on (as getUsageLogs for usage).
    public static void getChipLogs(Context context, String cursor, int count, GameLogsCallback callback) {
        legacyRequest("getChipLogs", legacyParams("cursor", cursor, "count", count), (ok, data) ->
                callback.onResult(ok, parseData(ok, data, chipModel.class)));
    }

    public interface GameLogsCallback extends APIManagerCallback {
        void onResult(boolean success, chipModel model);
    }

    public interface LiveCommentsCallback extends APIManagerCallback {
        void onResult(boolean success, String result, ArrayList<LiveComment> list);
    }

    public interface ReadGiftsCallback extends APIManagerCallback {
        void onResult(boolean success, ArrayList<ReadGiftModel> gifts);
    }

    // The old find-friends screens' requests (PhoneSearchActivity, FacebookActivity and the friend lists they open).

    // Uploads the phone's contacts (a JSON array of numbers) with the user's own number and country code.
    public static void uploadContacts(Context context, String userID, String phone, String countryCode, JSONArray contacts, ContactUploadCallback callback) {
        legacyRequest("uploadContacts", legacyParams("userID", userID, "phone", phone, "countryCode", countryCode, "contacts", contacts),
                (ok, data) -> callback.onResult(ok, ok ? "" : data));
    }

    // Uploads the user's Facebook friends (a JSON array of id and name) under the user's Facebook name.
    public static void uploadFacebookFriends(Context context, String userID, String name, JSONArray friends, FacebookFriendsUploadCallback callback) {
        legacyRequest("uploadFacebookFriends", legacyParams("userID", userID, "name", name, "friends", friends),
                (ok, data) -> callback.onResult(ok, ok ? "" : data));
    }

    // The users behind the uploaded contacts or friends: source is the JSON array string of phone numbers or
    // Facebook ids, type says which ("contacts", "facebook").
    public static void findFriends(Context context, String userID, String source, String type, ContactsCallback callback) {
        legacyRequest("findFriends", legacyParams("userID", userID, "source", source, "type", type),
                (ok, data) -> callback.onResult(ok, parseDataList(ok, data, UserModel.class)));
    }

    // Follows every user of the JSON array string of user ids, through ApiClient's followUsers; on success the
    // answer is how many were followed, else the error text.
    public static void followUsers(Context context, String userID, String targetUserIDs, BatchFollowCallback callback) {
        ArrayList<String> ids = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(targetUserIDs);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        } catch (JSONException e) {
            callback.onResult(false, String.valueOf(e.getMessage()));
            return;
        }
        ApiClient.getInstance().followUsers(ids, new ResponseCallback<FollowUsersResModel>() {
            @Override
            public void onFailure(ResponseError responseError) {
                callback.onResult(false, responseError == null ? "" : String.valueOf(responseError.getErrorMessage()));
            }

            @Override
            public void onSuccess(@Nullable FollowUsersResModel result) {
                List<String> followed = result == null ? null : result.getSuccessfulUserIDs();
                callback.onResult(true, String.valueOf(followed == null ? 0 : followed.size()));
            }
        });
    }

    // Users suggested to follow, older than beforeTime; to each of the callback's forms.
    public static void getSuggestedUsers(Context context, String userID, int beforeTime, int count, SuggestedUsersCallback callback) {
        legacyRequest("getSuggestedUsers", legacyParams("userID", userID, "beforeTime", beforeTime, "count", count), (ok, data) -> {
            ArrayList<SuggestedUsersModel> models = parseDataList(ok, data, SuggestedUsersModel.class);
            callback.result(ok, ok ? "" : data, new ArrayList<>(models));
            callback.onResult(ok, models);
        });
    }

    // Sign-in with an account name and password (no forced login).
    public static void login(Context context, String openID, String password, LoginCallback2 callback) {
        loginAction(context, openID, password, false,
                (success, error, user, cursor, deleteTime, phoneNumber) -> callback.onResult(success, error, user));
    }

    // Sign-in with a third-party id and its token (e.g. "qqID" / "qqAccessToken"); an account and password go along when given.
    public static void loginWithThirdParty(Context context, String openID, String password, String idKey, String id, String tokenKey, String token, LoginCallback callback) {
        JSONObject authInfo = legacyParams(idKey, id, tokenKey, token);
        if (!TextUtils.isEmpty(openID)) {
            authInfo = legacyParams(idKey, id, tokenKey, token, "openID", openID, "password", password);
        }
        loginWithOAuth(context, authInfo,
                (success, error, user, cursor, deleteTime, phoneNumber) -> callback.onResult(success, error, user));
    }

    // True when no account uses this Facebook id yet, with the name the provider gives (else the error text).
    public static void checkFacebookId(Context context, String facebookID, FacebookCheckCallback callback) {
        checkThirdPartyId(context, "facebookID", facebookID, callback);
    }

    public static void checkQqId(Context context, String qqID, FacebookCheckCallback callback) {
        checkThirdPartyId(context, "qqID", qqID, callback);
    }

    private static void checkThirdPartyId(Context context, String idKey, String id, FacebookCheckCallback callback) {
        checkOAuthIDAvailable(context, legacyParams(idKey, id), (success, info, errorCode, message) ->
                callback.onResult(success, success && info != null ? info.getName() : message));
    }

    // Sign-up with a third-party id (provider is the id's key, e.g. "facebookID").
    public static void signupWithThirdParty(Context context, String account, String password, String provider, String id, SignupCallback callback) {
        registerAction(context, account, password, "email", "", provider, id, null, "", -1,
                (success, message, user, showRecommend) -> callback.onResult(success, message, user));
    }

    public static void signup(Context context, String account, String password, String name, String isPrivate, String gender, String picture, SignupCallback callback) {
        legacyRequest("signup", legacyParams("openID", account, "password", Singleton.md5Hex(password), "name", name,
                "isPrivate", isPrivate, "gender", gender, "picture", picture),
                (ok, data) -> callback.onResult(ok, ok ? "" : data, parseData(ok, data, UserModel.class)));
    }

    // Whether the account name is free, with the names the server suggests instead.
    public static void checkUsername(Context context, String openID, UsernameCheckCallback callback) {
        checkOpenIDAvailable(context, openID, (success, message, suggestedIDs) ->
                callback.onUsernameChecked(success, openID, suggestedIDs));
    }

    public static void checkAccount(Context context, String openID, AccountCheckListener listener) {
        checkOpenIDAvailable(context, openID, listener::onResult);
    }

    public static void checkOpenId(Context context, String openID, AccountCheckListener listener) {
        checkOpenIDAvailable(context, openID, listener::onResult);
    }

    // The ISO code of the country the request comes from.
    public static void getCountry(Context context, CountryCallback callback) {
        ApiClient.getInstance().getNetworkInfo(new ResponseCallback<NetworkInfoModel>() {
            @Override
            public void onFailure(ResponseError responseError) {
                callback.onResult(false, "");
            }

            @Override
            public void onSuccess(@Nullable NetworkInfoModel info) {
                callback.onResult(info != null, info != null ? info.getIsoCode() : "");
            }
        });
    }

    public static void forgotPassword(Context context, String openID, String email, ForgotPasswordCallback callback) {
        legacyRequest("forgotPassword", legacyParams("openID", openID, "email", email), (ok, data) -> {
            JSONObject o = ok ? new JSONObject(data) : new JSONObject();
            callback.onResult(ok, o.optBoolean("match", false), o.optString("userID", ""));
        });
    }

    public static void checkServerStatus(Context context, ServerStatusCallback callback) {
        legacyRequest("checkServerStatus", new JSONObject(), (ok, data) ->
                callback.onResult(ok, ok ? new JSONObject(data).optInt("errorCode", 0) : -1));
    }

    // Posts older than beforeTime, newest first.
    public static void getFeeds(Context context, int beforeTime, int count, FeedListCallback callback) {
        legacyRequest("getFeeds", legacyParams("beforeTime", beforeTime, "count", count), (ok, data) ->
                callback.onResult(ok, ok ? "" : data, parseDataList(ok, data, FeedModel.class)));
    }

    // The users' leaderboard of the period ("hourly", "daily", "weekly", "monthly", "yearly"), from offset on.
    public static void getLeaderboard(Context context, String userID, int offset, int count, String period, LeaderboardCallback callback) {
        legacyRequest("getLeaderboard", legacyParams("userID", userID, "offset", offset, "count", count, "type", period), (ok, data) ->
                callback.onResult(ok, ok ? "" : data, parseDataList(ok, data, UserModel.class)));
    }

    // The posts with this hashtag, older than beforeTime.
    public static void getTagPosts(Context context, String userID, String tag, int beforeTime, int count, FeedListCallback2 callback) {
        legacyRequest("getTagPosts", legacyParams("userID", userID, "tag", tag, "beforeTime", beforeTime, "count", count), (ok, data) ->
                callback.onResult(ok, ok ? "" : data, parseDataList(ok, data, FeedModel.class)));
    }

    public static void getExplorePosts(Context context, int beforeTime, int count, FeedListCallback callback) {
        legacyRequest("getExplorePosts", legacyParams("beforeTime", beforeTime, "count", count), (ok, data) ->
                callback.onResult(ok, ok ? "" : data, parseDataList(ok, data, FeedModel.class)));
    }

    public static void getSystemNotifList(Context context, int beforeTime, int count, SystemNotifListCallback callback) {
        legacyRequest("getSystemNotif", legacyParams("beforeTime", beforeTime, "count", count), (ok, data) ->
                callback.onResult(ok, ok ? "" : data, parseDataList(ok, data, NotifiModel.class)));
    }

    public static void getPointGainList(Context context, int beforeTime, int count, GainListCallback callback) {
        legacyRequest("getPointGainLogs", legacyParams("beforeTime", beforeTime, "count", count), (ok, data) ->
                callback.onGainListResult(ok, parseDataList(ok, data, PointGainModel.class)));
    }

    public static void getPointUsageList(Context context, int beforeTime, int count, UsageListCallback callback) {
        legacyRequest("getPointUsageLogs", legacyParams("beforeTime", beforeTime, "count", count), (ok, data) ->
                callback.onUsageListResult(ok, parseDataList(ok, data, PointUsageModel.class)));
    }

    // Sends a Play purchase to the server to be checked; on success the answer carries the points it granted.
    public static void verifyPurchase(Context context, String sku, String orderID, String purchaseToken, String payload, PurchaseCallback callback) {
        legacyRequest("verifyPurchase", legacyParams("sku", sku, "orderID", orderID, "purchaseToken", purchaseToken, "payload", payload), (ok, data) ->
                callback.onPurchaseResult(ok, ok && !TextUtils.isEmpty(data) ? new JSONObject(data).optInt("point", 0) : 0));
    }

    public static void getTransferBalance(Context context, BalanceCallback callback) {
        legacyRequest("getTransferBalance", new JSONObject(), (ok, data) ->
                callback.onResult(ok, parseData(ok, data, TransferBalanceModel.class)));
    }

    public static void getUsageLogs(Context context, String cursor, int count, UsageLogsCallback callback) {
        legacyRequest("getUsageLogs", legacyParams("cursor", cursor, "count", count), (ok, data) ->
                callback.onResult(ok, parseData(ok, data, usageModel.class)));
    }

    public static void transferPoints(Context context, int fromType, long amount, String targetUserID, int toType, TransferCallback callback) {
        legacyRequest("transferPoints", legacyParams("fromType", fromType, "amount", amount, "targetUserID", targetUserID, "toType", toType),
                (ok, data) -> callback.onResult(ok, parseData(ok, data, TransferModel.class)));
    }

    // The coupon's answer object, with its error and detail codes on failure.
    public static void redeemCoupon(Context context, String couponCode, CouponCallback callback) {
        legacyRequest("redeemCoupon", legacyParams("couponCode", couponCode), (ok, data) -> {
            JSONObject o = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
            callback.onCouponResult(ok, o, o.optInt("errorCode", 0), o.optInt("detailCode", 0));
        });
    }

    public static void getPayments(Context context, int offset, int count, PaymentListCallback callback) {
        legacyRequest("getPayments", legacyParams("offset", offset, "count", count), (ok, data) ->
                callback.onPaymentsLoaded(ok, parseDataList(ok, data, PaymentModel.class)));
    }

    // The user with this open id (or user id), through getUserInfo's request.
    public static void getUserInfo(Context context, String targetOpenID, UserCallback callback) {
        getLegacyUserInfo(targetOpenID, "", (success, message, user) -> callback.onResult(success, message, user));
    }

    public static void getPostComments(Context context, String postID, int beforeTime, int count, GetCommentsCallback callback) {
        getComments(postID, beforeTime, count, (success, message, comments) -> callback.onResult(success, message, comments));
    }

    public static void likePost(Context context, String postID, ApiCallback callback) {
        legacyRequest("likePost", legacyParams("postID", postID), (ok, data) -> callback.onResult(ok, ok ? "" : data));
    }

    // The likes tapped on a post, sent together in one request.
    public static void likePostBatch(Context context, String postID, int likeCount, boolean isFastLike, LikePostBatchUpdateCallback callback) {
        legacyRequest("likePostBatch", legacyParams("postID", postID, "likeCount", likeCount, "isFastLike", isFastLike),
                (ok, data) -> callback.onLikeBatchUpdated(ok, ok ? "" : data));
    }

    public static void acceptFollowRequest(Context context, String targetUserID, FollowRequestCallback callback) {
        legacyRequest("acceptFollowRequest", legacyParams("targetUserID", targetUserID), (ok, data) -> callback.onResult(ok));
    }

    public static void rejectFollowRequest(Context context, String targetUserID, FollowRequestCallback callback) {
        legacyRequest("rejectFollowRequest", legacyParams("targetUserID", targetUserID), (ok, data) -> callback.onResult(ok));
    }

    public static void updateOpenId(Context context, String openID, FollowRequestCallback callback) {
        legacyRequest("updateOpenID", legacyParams("openID", openID), (ok, data) -> callback.onResult(ok));
    }

    public static void updateVoiceMessageRead(Context context, String messageID, int readState, FollowRequestCallback callback) {
        legacyRequest("updateVoiceMessageRead", legacyParams("messageID", messageID, "read", readState), (ok, data) -> callback.onResult(ok));
    }

    public static void bindFacebook(Context context, JSONObject userData, BindFacebookCallback callback) {
        legacyRequest("bindFacebook", userData, (ok, data) -> callback.result(ok, ok ? "" : data));
    }

    // Users recommended to follow, from cursor on; the status code is 0 unless the request failed.
    public static void fetchRecommendations(Context context, String cursor, String count, RecommendCallback callback) {
        legacyRequest("getRecommendFollowers", legacyParams("cursor", cursor, "count", count), (ok, data) ->
                callback.onResult(ok, parseData(ok, data, RecommendFollowersModel.class), ok ? 0 : -1));
    }

    // Blocks the user, through blockUser's request.
    public static void block(Context context, String blockedUserID, BlockCallback callback) {
        blockUser(blockedUserID, (success, message) -> callback.onResult(success, message));
    }

    // The live stream's details.
    public static void getLiveStream(Context context, int liveStreamID, LiveStreamCallback callback) {
        legacyRequest("getLiveStreamInfo", legacyParams("liveStreamID", liveStreamID), (ok, data) ->
                callback.onResult(ok, parseData(ok, data, LiveStreamModel.class)));
    }

    public static void getVersionStatus(Context context, GetVersionStatusCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            enqueueApiRequest("getVersionStatus", jsonParams, "getVersionStatus",
                    new APICallback(callback, "getVersionStatus", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JSONObject jsonObject = new JSONObject(dataStr);
                        boolean isSuccess = jsonObject.getString("result").equals("success");
                        if (isSuccess) {
                            String type = jsonObject.getString("type");
                            String text   = jsonObject.getString("text");
                            String img = jsonObject.isNull("img") ? "": jsonObject.getString("img");
                            String link = jsonObject.isNull("link") ? "": jsonObject.getString("link");
                            String liveMsg = jsonObject.isNull("liveMsg") ? "" : jsonObject.getString("liveMsg");
                            String color = jsonObject.isNull("color") ? "" : jsonObject.getString("color");
                            String updateTimestamp = jsonObject.isNull("updateTimestamp") ? "" : jsonObject.getString("updateTimestamp");
                            String renewTimestamp = jsonObject.isNull("renewTimestamp") ? "" : jsonObject.getString("renewTimestamp");
                            HandleUIThread handleUIThread = new HandleUIThread(callback, true, text, type);
                            handleUIThread.appVersion = img;
                            handleUIThread.filter = link;
                            handleUIThread.anchorId = liveMsg;
                            handleUIThread.country = color;
                            handleUIThread.deviceId = updateTimestamp;
                            handleUIThread.message = renewTimestamp;
                            ApiManager.mainHandler.post(handleUIThread);
                        } else {
                            ApiManager.mainHandler.post(new HandleUIThread(callback, false, "", null));
                        }
                    }
                }
            });
        } catch (Exception ignore) {
            LogDog.Companion.error(ignore);
        }
    }

    public static void resetPassword(String authToken, String newPassword, String confirmedNewPassword, ResetPasswordCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("resetPasswordToken", authToken);
            jsonParams.put("newPassword", Singleton.md5Hex(newPassword));
            jsonParams.put("confirmNewPassword", Singleton.md5Hex(confirmedNewPassword));

            enqueueApiRequest("resetPassword", jsonParams, "resetPassword",
                    new APICallback(callback, "resetPassword", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JSONObject jsonObject = new JSONObject(dataStr);
                        final String result = jsonObject.getString("result");
                        final String message = jsonObject.getString("message");
                        ApiManager.mainHandler.post(new HandleUIThread(callback, true, message, result));
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void getUserLikers(Context context, String userID,
                              String targetUserID, int offset, int count, GetUserLikersCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("userID", userID);
            jsonParams.put("targetUserID", targetUserID);
            jsonParams.put("offset", offset);
            jsonParams.put("count", count);

            enqueueApiRequest("getUserLikers", jsonParams, "getUserLikers",
                    new APICallback(callback, "getUserLikers", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JsonArray models = new JsonParser().parse(dataStr).getAsJsonArray();
                        ArrayList<UserModel> userList = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            userList.add(gson.getValue().fromJson(models.get(i).getAsJsonObject(), UserModel.class));
                        }
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.userList = userList;
                        ApiManager.mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void searchHashTag(Context context, String query, int offset, int count, SearchHashTagCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("query", query);
            jsonParams.put("offset", offset);
            jsonParams.put("count", count);

            enqueueApiRequest("searchHashTag", jsonParams, "searchHashTag",
                    new APICallback(callback, "searchHashTag", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JsonArray models = new JsonParser().parse(dataStr).getAsJsonArray();
                        ArrayList<TagModel> tagList = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            tagList.add(gson.getValue().fromJson(models.get(i).getAsJsonObject(), TagModel.class));
                        }

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.tagList = tagList;
                        ApiManager.mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void reportUserAction(Context context, String userID, String reportType, String reportContent, ReportUserActionCallback callback) {
        try {
            logEventManager.getValue().trackProfileReport(userID);

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("reportedUserID", userID);
            jsonParams.put("reason", reportType);
            jsonParams.put("message", reportContent);
            enqueueApiRequest("reportUserAction", jsonParams, "reportUserAction",
                    new APICallback(callback, "reportUserAction", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // parsed only to make sure the body is valid JSON
                        new JSONObject(extractDataField(response.body().string()));
                        ApiManager.mainHandler.post(new HandleUIThread(callback, true, ""));
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void commentPost(String postID, String comment, String userTags, CommentPostCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("postID", postID);
            jsonParams.put("comment", comment);
            jsonParams.put("userTags", userTags);
            enqueueApiRequest("commentPost", jsonParams, "commentPost",
                    new APICallback(callback, "commentPost", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JSONObject jsonObject = new JSONObject(dataStr);
                        final String result = jsonObject.getString("result");
                        final String message = jsonObject.getString("message");
                        if (result.equals("success")) {
                            ApiManager.mainHandler.post(new HandleUIThread(callback, true, message, result));
                        } else {
                            ApiManager.mainHandler.post(new HandleUIThread(callback, false, message, result));
                        }
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void createRtmpStream(final Context context, final RTMPCreateConfigModel configModel, final APIManagerCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("streamType", configModel.getStreamType().name());
            jsonParams.put("caption", configModel.getCaption());
            List<String> hashtag = configModel.getHashtag();
            if (hashtag != null && hashtag.size() > 0) {
                jsonParams.put("hashtags", new JSONArray(hashtag));
            }
            String device = "unknown";
            try {
                device = Build.MODEL + "_" + Build.VERSION.RELEASE+"_2.177.0.0";
            } catch (Exception ign) {
                LogDog.Companion.error(ign);
            }
            jsonParams.put("device", device);

            jsonParams.put("eventID", configModel.getEventID());
            jsonParams.put("subtabID", configModel.getTopic());

            jsonParams.put("privateMsgThreshold", configModel.getPrivateMsgThreshold());
            jsonParams.put("privateMsgEnable", configModel.isPrivateMsgEnable());
            jsonParams.put("thumbnail", configModel.getThumbnail());
            jsonParams.put("thumbnailReviewStatus", configModel.getThumbnailReviewStatus());
            jsonParams.put("createdByGroupcall", configModel.isCreatedByGroupcall());
            if (configModel.getCellType() >= 0) {
                jsonParams.put("cellTab", configModel.getCellType());
            }

            ArchiveSetting archiveSetting = configModel.getArchiveSetting();
            if (archiveSetting == null) {
                archiveSetting = new ArchiveSetting();
            }
            JSONObject archiveObj = new JSONObject();
            archiveObj.put("autoRecording", archiveSetting.isAutoRecording());
            archiveObj.put("autoPublish", archiveSetting.isAutoPublish());
            jsonParams.put("archiveConfig", archiveObj);

            JSONObject armyOnlyObj = new JSONObject();
            armyOnlyObj.put("enable", configModel.isArmyOnlyEnable());
            armyOnlyObj.put("armyOnlyPN", configModel.isArmyOnlyPN());
            armyOnlyObj.put("showOnHotPage", configModel.isArmyOnlyShowHotPage());
            armyOnlyObj.put("requiredArmyRank", Setting.user().getRequiredArmyRank());
            jsonParams.put("armyOnly", armyOnlyObj);

            jsonParams.put("boxGachaEventID", configModel.getBoxGachaEventID());

            //for follower-comment-only
            jsonParams.put("followerOnlyCommentMode", configModel.isFollowerOnlyCommentMode());
            jsonParams.put("followerOnlyCommentMins", configModel.getFollowerOnlyCommentMins());

            jsonParams.put("streamProfile", configModel.getStreamProfile());
            jsonParams.put("streamMode", configModel.getStreamMode());

            jsonParams.put("audioBackgroundURL", configModel.getAudioBackgroundURL());

            if (configModel.getVliverInfo() != null) {
                JSONObject vliverObj = new JSONObject();
                vliverObj.put("vliverModel", configModel.getVliverInfo().getVliverModel().getValue());
                jsonParams.put("vliverInfo", vliverObj);
            }

            if (configModel.getFocusMode() != null) {
                JSONObject focusObj = new JSONObject();
                if (configModel.getFocusMode().getDndPK()) {
                    focusObj.put("dndPK", true);
                } else {
                    focusObj.put("dndPK", false);
                }
                jsonParams.put("doNotDisturbSetting", focusObj);
            }

            jsonParams.put("enableOnLiveShop", configModel.isEnableOnLiveShop());
            if (configModel.isEnableOnLiveShop() && configModel.getMarketplacePostId() != null) {
                JSONObject mktObj = new JSONObject();
                mktObj.put("postID", configModel.getMarketplacePostId());
                jsonParams.put("shopSetting", mktObj);
            }

            if (configModel.getIpLocationModel() != null) {
                JSONObject ipLObj = new JSONObject();
                ipLObj.put("type", configModel.getIpLocationModel().getType());
                ipLObj.put("subdivision", configModel.getIpLocationModel().getSubdivision());
                jsonParams.put("ipLocationInfo", ipLObj);
            }

            String url = buildApiUrl("api/v1") + "/rtmp";

            LogDog.Companion.debug("[rtmpCreate] api sent, params :" + jsonParams.toString());
            ApiManager.getInstance().sendSimpleRequest(ApiManager.Method.POST, "rtmpCreate", jsonParams, url,
                    new APICallback(callback, buildApiUrl("api/v1") + "/rtmp", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        final String jsonString = response.body().string();
                        LogDog.Companion.debug("[rtmpCreate] data :" + jsonString);
                        handleUIThread.rtmpCreate = new Gson().fromJson(jsonString, RtmpCreateModel.class);
                        handleUIThread.resultCode = 0;
                        ApiManager.mainHandler.post(handleUIThread);
                    } else {
                        final String jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        HandleUIThread handleUIThread = new HandleUIThread(callback, false, "");
                        int code = 0;
                        if (!jsonObject.isNull("errorCode")) {
                            code = jsonObject.getInt("errorCode");
                        }
                        handleUIThread.resultCode = code;
                        setUiTask(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
            LogDog.Companion.error(ignore);
        }
    }

    public static void fetchConfigHosts(final promoteTopLiveStreamCallback callback) {
        fetchConfigHostsFromServer(callback, false, null);
    }

    /**
     * @param url default null when calling by a client code
     *            this arg will be changed to fallback URL when it's necessary
     */
    private static void fetchConfigHostsFromServer(final promoteTopLiveStreamCallback callback,
            final boolean shouldHandleFallbackScenario, String url) {
        try {
            JSONObject jsonParams = new JSONObject();

            if (shouldHandleFallbackScenario) {
                if (url == null) {
                    url = "https://api-hk.service.example/";
                }
            } else {
                url = ServerIp.getInstance().getApiUrl();
            }
            final String originURL = url;
            final String configUrl = url + "api/v1/config/hosts";
            ApiManager.getInstance().sendSimpleRequest(ApiManager.Method.GET, "configHosts", jsonParams, configUrl,
                    new APICallback(callback, configUrl, jsonParams.toString()) {
                @Override
                protected void handleResponse(final Response response) throws Exception {
                    if (response.isSuccessful()) {
                        final String jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);

                        LogDog.Companion.debug("configHosts :" + jsonObject);

                        final String data = jsonObject.getString("api");
                        Setting.server().setApiUrl(data);

                        Setting.server().setCdnHost(jsonObject.getString("cdn"));
                        Singleton.getInstance().cdnBaseUrl = Constants.getCdnBaseUrl();

                        if (jsonObject.has("pubnub") && !jsonObject.getString("pubnub").isEmpty()) {
                            databaseLogic.setPubnubOrigin(jsonObject.getString("pubnub"));
                        }

                        if (shouldHandleFallbackScenario && !ServerIp.getInstance().getApiUrl().equals(data)) {
                            apiResultManager.getValue().emitFailure(
                                    new ApiResult.Failure(HostError.INSTANCE));
                        }

                        ApiManager.mainHandler.post(new HandleUIThread(callback, true));
                    } else {
                        LogDog.Companion.debug("configHosts error :" + response.body().string());
                        Setting.server().setApiUrl("");
                        Setting.server().setCdnHost("");
                        databaseLogic.setPubnubOrigin("chat-origin.pubnub.example");
                    }
                }

                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);

                    try {
                        Logs.recordException(new SocketException("configHosts:" + e.getClass().getSimpleName() + "," + e.getMessage()));
                    } catch (Exception ignore) {
                    }

                    if (shouldHandleFallbackScenario) {
                        // after the first fallback host fails, try the second one once
                        if (originURL.equals("https://api-hk.service.example/")) {
                            fetchConfigHostsFromServer(callback, true, "https://api-dsa.service.example/");
                        } else {
                            Setting.server().setApiUrl("");
                            Setting.server().setCdnHost("");
                            databaseLogic.setPubnubOrigin("chat-origin.pubnub.example");
                        }
                    } else {
                        fetchConfigHostsFromServer(callback, true, "https://api-hk.service.example/");
                    }
                }
            });
        } catch (Exception ignore) {
            LogDog.Companion.error(ignore);
        }
    }

    public static void getUserLiveStreams(Context context, String userID,
                                         int beforeTime, int count, GetHotLiveStreamsCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("userID", userID);
            jsonParams.put("beforeTime", beforeTime);
            jsonParams.put("count", count);

            enqueueApiRequest("getUserLiveStreams", jsonParams, "getUserLiveStreams",
                    new APICallback(callback, "getUserLiveStreams", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JsonArray models = new JsonParser().parse(dataStr).getAsJsonArray();
                        ArrayList<LiveModel> liveList = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            liveList.add(gson.getValue().fromJson(models.get(i).getAsJsonObject(), LiveModel.class));
                        }
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.liveList = liveList;
                        ApiManager.mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void choiceUserAction(final Context context, String followUserID, final RequestCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("targetUserID", followUserID);

            enqueueApiRequest("choiceUserAction", jsonParams, "choiceUserAction",
                    new APICallback(callback, "choiceUserAction", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        ApiManager.mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void saveUserSettings(JSONObject jsonObject) {
        try {
            Setting.user().setUserID(getStringOrEmpty(jsonObject, "userID"));
            logEventManager.getValue().setUserId(getStringOrEmpty(jsonObject, "userID"));
            Setting.user().setOpenID(getStringOrEmpty(jsonObject, "openID"));
            Setting.user().setPrivacyMode(getStringOrEmpty(jsonObject, "privacyMode"));
            Setting.user().setName(getStringOrEmpty(jsonObject, "name"));
            Setting.user().setBio(getStringOrEmpty(jsonObject, "bio"));
            Setting.user().setPicture(getStringOrEmpty(jsonObject, "picture"));
            Setting.user().setWebsite(getStringOrEmpty(jsonObject, "website"));
            Setting.user().setGender(getStringOrEmpty(jsonObject, "gender"));
            Setting.user().setEmail(getStringOrEmpty(jsonObject, "email"));
            Setting.user().setCountryCode(getStringOrEmpty(jsonObject, "countryCode"));
            Setting.user().setIsAdmin(getIntOrDefault(jsonObject, "isAdmin"));
            Setting.user().setIsVerified(getIntOrDefault(jsonObject, "isVerified"));
            Setting.user().setFollowingCount(getIntOrDefault(jsonObject, "followingCount"));
            Setting.user().setFollowerCount(getIntOrDefault(jsonObject, "followerCount"));
            Setting.user().setSavedFollowingCount(getIntOrDefault(jsonObject, "followingCount"));
            Setting.user().setLevel(getIntOrDefault(jsonObject, "level"));
            Setting.user().setExperience(getLongOrNull(jsonObject, "experience"));
            if (jsonObject.has("programInfo")) {
                JSONObject program = jsonObject.optJSONObject("programInfo");
                String programID = program.optString("programID", "");
                Setting.user().setProgramID(programID);
            } else {
                Setting.user().setProgramID("");
            }
            if(jsonObject.has("roomID")){
                Setting.user().setRoomID(getStringOrEmpty(jsonObject, "roomID"));
            }
            // push settings: 0 = off, 1 = followers only, 2 = everyone
            if (getStringOrEmpty(jsonObject, "pushLike").compareTo("off") == 0) {
                Setting.push().setPushLike(0);
            } else if (getStringOrEmpty(jsonObject, "pushLike").compareTo("followerOnly") == 0) {
                Setting.push().setPushLike(1);
            } else {
                Setting.push().setPushLike(2);
            }
            if (getStringOrEmpty(jsonObject, "pushComment").compareTo("off") == 0) {
                Setting.push().setPushComment(0);
            } else if (getStringOrEmpty(jsonObject, "pushComment").compareTo("followerOnly") == 0) {
                Setting.push().setPushComment(1);
            } else {
                Setting.push().setPushComment(2);
            }
            if (getStringOrEmpty(jsonObject, "pushTag").compareTo("off") == 0) {
                Setting.push().setPushTag(0);
            } else if (getStringOrEmpty(jsonObject, "pushTag").compareTo("followerOnly") == 0) {
                Setting.push().setPushTag(1);
            } else {
                Setting.push().setPushTag(2);
            }
            Setting.push().setPushFollow((jsonObject.optInt("pushFollow") == 1));
            Setting.push().setPushSystemNotif((jsonObject.optInt("pushSystemNotif") == 1));

            if (getIntOrDefault(jsonObject, "isFreezed") == 1) {
                Singleton.getInstance().createFreezedFile();
            }
            databaseLogic.setDynamicMmkValue(getStringOrEmpty(jsonObject, "userID"));
        } catch (Exception fail) {
            LogDog.instance.error(fail.toString());

        }
    }

    public static void createClan(Context context, String mode, String picture, String description, String name, CreateClanCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("picture", picture);
            jsonParams.put("description", description);
            jsonParams.put("name", name);
            String baseUrl = ServerIp.getInstance().getApiUrl() + "api/v1/clan";
            // "check" only validates the clan on the server without creating it
            String url = mode.equals("check") ? baseUrl + "?dryrun=1" : baseUrl + "?dryrun=0";
            ApiManager.getInstance().sendSimpleRequest(ApiManager.Method.POST, "createClan", jsonParams, url,
                    new APICallback(callback, url, jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    String jsonString = response.body().string();
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        LogDog.Companion.debug("[createClan] data :" + jsonObject);
                        ClanModel.ClanInfoModel clanInfo = gson.getValue()
                                .fromJson(jsonObject.toString(), ClanModel.ClanInfoModel.class);
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.clanInfo = clanInfo;
                        ApiManager.mainHandler.post(handleUIThread);
                    } else {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        int code = jsonObject.isNull("errorCode") ? -1 : jsonObject.getInt("errorCode");
                        String errorMessage = jsonObject.isNull("errorMessage") ? "" : jsonObject.getString("errorMessage");
                        HandleUIThread handleUIThread = new HandleUIThread(callback, false);
                        handleUIThread.resultCode = code;
                        handleUIThread.cacheValue = errorMessage;
                        setUiTask(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public interface HandleClanInviteClanMemberCallback extends APIManagerCallback {
        void onHandleClanInvite(boolean ok, String message);
    }

    public interface HandleHostInviteClanMemberCallback extends APIManagerCallback {
        void onHandleHostInvite(boolean ok, String message);
    }

    public interface HandleInviteClanMemberCallback extends APIManagerCallback {
        void onResult(boolean ok, String message, int resultCode);
    }

    public interface HandleClanMemberCallback extends APIManagerCallback {
        void onHandleClanMember(boolean ok, String message);
    }
    private static ResponseErrMsgDialogFragment responseErrMsgDialog;
    private static NormalConfirmDialogFragment normalConfirmDialog;
    private static String cachedText = "";

    public interface getWansuIPCallback extends APIManagerCallback {
        void onWansuIp(boolean ok, String wansuIp);
    }

    public static void getWansuStaticIp(final String wansuHost, getWansuIPCallback callback) {
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get("https://edge.wshttpdns.com/httpdns/clouddns").newBuilder();
            urlBuilder.addQueryParameter("ws_ret_type", "json");
            urlBuilder.addQueryParameter("ws_domain", wansuHost);

            Request request = new Request.Builder()
                    .url(urlBuilder.build())
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            LogDog.INSTANCE.info("[getWansuStaticIP] API sent, wansuHost :" + wansuHost);

            FirebasePerfOkHttpClient.enqueue(new OkHttpClient.Builder()
                    .callTimeout(5L, TimeUnit.SECONDS)
                    .build()
                    .newCall(request), new APICallback(callback, "getWansuStaticIP", "") {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String str = response.body().string();
                        NgbModel model = gson.getValue().fromJson(str, NgbModel.class);
                        String wansuIp = "";
                        if (model != null && model.getIpMap() != null && model.getIpMap().getOrDefault(wansuHost, null) != null) {
                            IpInfoModel info = model.getIpMap().get(wansuHost);
                            if (info.getIps() != null && info.getIps().size() > 0) {
                                wansuIp = info.getIps().get(0);
                            }
                        }
                        LogDog.INSTANCE.info("[getWansuStaticIP][R] API level staticIp :" + wansuIp);

                        HandleUIThread uiTask = new HandleUIThread(callback, true);
                        uiTask.extraInfo = wansuIp;
                        mainHandler.post(uiTask);
                    } else {
                        HandleUIThread uiTask = new HandleUIThread(callback, false);
                        mainHandler.post(uiTask);
                        LogDog.INSTANCE.info("[getWansuStaticIP][R] API failure, message :" + response.body().string());
                    }
                }

                @Override
                public void onError(IOException error) {
                    LogDog.INSTANCE.info("[getWansuStaticIP][R] onFailure :" + error.getMessage());
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.info("[getWansuStaticIP][R] outside :" + e.getMessage());
            HandleUIThread uiTask = new HandleUIThread(callback, false);
            mainHandler.post(uiTask);
        }
    }

    @Nullable
    private static Call enqueueApiRequest(String action, JSONObject data, String themeName, okhttp3.Callback callback) {
        try {
            data.put("action", action);
            addCommonFields(data);
            FormBody.Builder builder = new FormBody.Builder()
                    .add("data", data.toString())
                    .add("key", "")
                    .add("cypher", "0_v2");
            Request.Builder b = new Request.Builder()
                    .url(buildApiUrl("apiGateWay"))
                    .post(builder.build());

            // --- 開始實作Trace ID 攔截 ---
            GenericLogEventManager.Companion companion = GenericLogEventManager.Companion;
            String traceId = companion.getInstance().getTraceId(themeName);
            if (!TextUtils.isEmpty(traceId)) {
                if (GenericLogEventContract.isEnabledStatic()) {
                    LogDog.INSTANCE.warn("Generic setTraceIdIntoHeader methodName=" + themeName + ", traceId=" + traceId);
                }
                b.addHeader("trace-id", traceId);
                companion.getInstance().removeTraceId(themeName, traceId);
            }
            // --- 結束實作Trace ID 攔截 ---

            Request request = b.build();

            final Call call = okHttpClient.getValue().newCall(request);
            edManager.getValue().submitCall(
                    new M17Call.OkhttpCallWrapper(null, call, callback)
            );
            return call;
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return null;
    }

    // Network
    public static void changePassword(Context context, String newPassWord, ChangePasswordCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("newPassword", Singleton.md5Hex(newPassWord));

            enqueueApiRequest("securityChangePW", data, "securityChangePW", new APICallback(callback, "securityChangePW", data.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseStr = extractDataField(response.body().string());
                        JSONObject json = new JSONObject(responseStr);
                        String resultCode = json.getString("result");
                        String resultMsg = json.getString("message");
                        mainHandler.post(new HandleUIThread(callback, true, resultMsg, resultCode));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public interface DeleteCommentCallback extends APIManagerCallback {
        void onCommentDeleted(boolean ok, String message);
    }

    public static void deleteComment(String postId, String commentId, DeleteCommentCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("postID", postId);
            data.put("commentID", commentId);

            enqueueApiRequest("deleteComment", data, "deleteComment", new APICallback(callback, "deleteComment", data.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public interface SecurityActionsCallback extends APIManagerCallback {
        void onSecurityActionResult(boolean needsTokenRefresh, boolean needsPasswordChange);
    }

    public interface SendChatMsgCallback extends APIManagerCallback {
        void onResult(boolean ok, String message, int resultCode);
    }

    public interface CheckInCallback extends APIManagerCallback {
        void onCheckIn(boolean ok, CheckInModel checkInModel);
    }

    public static void sendChatMsg(Context gContext, int type, String messageType, String msg, String fileName, String sid, SendChatMsgCallback callback) {
        try {
            JSONObject params = new JSONObject();

            if (type == 0) {
                params.put("message", msg);
            } else {
                params.put("picFileName", fileName);
            }

            params.put("type", type);
            params.put("uid", sid);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/chat/send/" + messageType;

            LogDog.INSTANCE.info(" sendChatMsg api SEND :" + params.toString());

            getInstance()
                    .sendSimpleRequest(Method.POST, "sendChatMsg", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            String body = response.body().string();
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "");
                                mainHandler.post(uiTask);
                            } else {
                                JSONObject json = new JSONObject(body);

                                int errorCode = json.isNull("errorCode") ? -1 : json.getInt("errorCode");

                                String errorMessage = json.isNull("errorMessage") ? "" : json.getString("errorMessage");

                                HandleUIThread uiTask = new HandleUIThread(callback, false);
                                uiTask.resultCode = errorCode;
                                uiTask.cacheValue = errorMessage;
                                setUiTask(uiTask);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public static void checkSecurityActions(Context gContext, SecurityActionsCallback callback) {
        try {
            JSONObject data = new JSONObject();

            enqueueApiRequest("securityActions", data, "securityActions", new APICallback(callback, "securityActions", data.toString()) {
                @Override
                public void onError(IOException error) {
                    HandleUIThread uiTask = new HandleUIThread(callback, false, false);
                    setUiTask(uiTask);
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        try {
                            String extractDataField = ApiManager.extractDataField(response.body().string());
                            JSONObject json = new JSONObject(extractDataField);
                            boolean needsTokenRefresh = json.getBoolean("refresh_token");
                            boolean needsPasswordChange = json.getBoolean("change_password");
                            mainHandler.post(new HandleUIThread(callback, needsTokenRefresh, needsPasswordChange));
                        } catch (JSONException e) {
                            mainHandler.post(new HandleUIThread(callback, false, false));
                        }
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    public static void dailyCheckIn(Context context, CheckInCallback callback) {
        try {
            JSONObject data = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/dailyquest/signIn";

            getInstance()
                    .sendSimpleRequest(Method.POST, "dailyCheckIn", data, url, new APICallback(callback, url, data.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            String body = response.body().string();
                            if (response.isSuccessful()) {
                                JSONObject object = new JSONObject(body);
                                LogDog.INSTANCE.info("[dailyCheckIn] data :" + object);
                                if (object.has("suppressDailyQuestSignInPopup")) {
                                    Setting.getUserSetting().setSuppressDailyQuestSignInPopup(object.getBoolean("suppressDailyQuestSignInPopup"));
                                }
                                CheckInModel model = gson.getValue().fromJson(object.toString(), CheckInModel.class);
                                model.setTraceID(response.header("trace-id", ""));
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "");
                                uiTask.checkIn = model;
                                mainHandler.post(uiTask);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    public static void handleHostInviteClanMember(Context context, String clanId, String userId, HandleHostInviteClanMemberCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("userID", userId);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + clanId + "/invite?userID=" + userId;

            getInstance()
                    .sendSimpleRequest(Method.DELETE, "handleClanHostRemoveInvite", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "ok");
                                mainHandler.post(uiTask);
                            } else {
                                LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + response.body().string());
                            }
                        }

                        @Override
                        public void onError(IOException error) {
                            LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getCall().request().toString());
                        }
                    });
        } catch (Exception e) {
        }
    }

    public static void handleClanInviteMember(Context context, String clanId, String userId, HandleClanInviteClanMemberCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("userID", userId);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + clanId + "/invite";

            getInstance()
                    .sendSimpleRequest(Method.POST, "handleClanInviteMember", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "ok");
                                mainHandler.post(uiTask);
                            } else {
                                LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + response.body().string());
                            }
                        }

                        @Override
                        public void onError(IOException error) {
                            LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getCall().request().toString());
                        }
                    });
        } catch (Exception e) {
        }
    }

    public static void handleClanMember(Context context, String clanId, String userId, int reason, HandleClanMemberCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("userID", userId);
            params.put("reason", reason);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + clanId + "/member?userID=" + userId + "&reason=" + reason;

            getInstance()
                    .sendSimpleRequest(Method.DELETE, "handleClanMember", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "ok");
                                mainHandler.post(uiTask);
                            } else {
                                LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + response.body().string());
                            }
                        }

                        @Override
                        public void onError(IOException error) {
                            LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getCall().request().toString());
                        }
                    });
        } catch (Exception e) {
        }
    }

    public static void handleClanInvite(Context context, String clanId, int status, HandleInviteClanMemberCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("status", status);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + clanId + "/invite";

            getInstance()
                    .sendSimpleRequest(Method.PATCH, "handleClanInvite", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "ok");
                                mainHandler.post(uiTask);
                            } else {
                                String body = response.body().string();
                                LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + body);

                                JSONObject json = new JSONObject(body);
                                int errorCode = json.getInt("errorCode");

                                HandleUIThread uiTask = new HandleUIThread(callback, false, "");
                                uiTask.resultCode = errorCode;
                                setUiTask(uiTask);
                            }
                        }

                        @Override
                        public void onError(IOException error) {
                            LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getCall().request().toString());
                        }
                    });
        } catch (Exception e) {
        }
    }

    public interface CreateVoteCallback extends APIManagerCallback {
        void onVoteCreated(boolean ok, PollInfoModel pollInfo);
    }

    public static void createVote(Context gContext, JSONObject params, CreateVoteCallback callback) {
        String url = ServerIp.getInstance().getApiUrl() + "api/v1/polls";
        LogDog.INSTANCE.info("[createVote request]: " + params.toString());

        getInstance()
                .sendSimpleRequest(Method.POST, "createVote", params, url, new APICallback(callback, url, params.toString()) {
                    @Override
                    protected void handleResponse(Response response) throws Exception {
                        final String body = response.body().string();
                        final LogDog logDog = LogDog.INSTANCE;
                        logDog.info("[createVote response code]: " + response.code());
                        logDog.info("[createVote response]: " + body);

                        if (response.isSuccessful()) {
                            HandleUIThread uiTask = new HandleUIThread(callback, true, "");
                            uiTask.pollInfo = new Gson().fromJson(body, PollInfoModel.class);
                            mainHandler.post(uiTask);
                        } else {
                            ErrorResponse errorResponse = new Gson().fromJson(body, ErrorResponse.class);

                            HandleUIThread uiTask = new HandleUIThread(callback, false, errorResponse.getErrorMessage());
                            uiTask.resultCode = errorResponse.getErrorCode();
                            uiTask.errorResponse = errorResponse;
                            setUiTask(uiTask);
                        }
                    }
                });
    }

    public static void sendFollowRequest(String targetUserId, RequestCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("targetUserID", targetUserId);

            enqueueApiRequest("sendFollowRequest", data, "sendFollowRequest", new APICallback(callback, "sendFollowRequest", data.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        mainHandler.post(new ApiManager.HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void deleteClip(String clipId, RequestCallback callback) {
        deleteClipWithReason(clipId, null, callback);
    }

    public static void deleteClipWithReason(String clipId, @Nullable String reason, RequestCallback callback) {
        try {
            JSONObject data = new JSONObject();
            String baseUrl = ServerIp.getInstance().getApiUrl() + "api/v1/clips/" + clipId;
            String url = reason != null ? baseUrl + "?reason=" + reason : baseUrl;
            LogDog.INSTANCE.info("[deleteClip] request:" + url);

            getInstance()
                    .sendSimpleRequest(Method.DELETE, "deleteClip", data, url, new APICallback(callback, url, data.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String body = response.body().string();
                                LogDog.INSTANCE.info("[deleteClip] response:" + body);
                                mainHandler.post(new HandleUIThread(callback, true, ""));
                            } else {
                                LogDog.INSTANCE.info("[deleteClip] failed: " + response.code());
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    public interface GetHotUsersCallback extends APIManagerCallback {
        void onResult(boolean ok, String msg, ArrayList<UserModel> users);
    }

    public static void getHotUsers(Context context, String region, int offset, int count, GetHotUsersCallback callback) {
        getHotUsersInClan(region, offset, count, null, callback);
    }

    public static void getHotLiveStreams(String region, int time_stamp, int limit, final GetHotLiveStreamsCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("region", region);
            data.put("beforeTime", time_stamp);
            data.put("count", limit);

            LogDog.INSTANCE.info("[S][getHotLiveStreams2] region : " + region + " count : " + limit);

            enqueueApiRequest("getSuggestedLiveStreams", data, "getHotLiveStreams2", new APICallback(callback, "getSuggestedLiveStreams", data.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject j = new JSONObject(response.body().string());

                        ArrayList<LiveModel> streamList = gson.getValue().fromJson((String) j.get("data"), new TypeToken<ArrayList<LiveModel>>() {
                        }.getType());
                        if (Setting.getDeviceSetting().isAndroidStreamerOnly()) {
                            ArrayList<LiveModel> streamList2 = new ArrayList<>();
                            streamList2.addAll(streamList);
                            streamList.clear();
                            for (int i = 0; i < streamList2.size(); i++) {
                                if (streamList2.get(i).getFilterMode() != 0) {
                                    streamList.add(streamList2.get(i));
                                }
                            }
                            Handler handler = mainHandler;
                            handler.post(() -> {
                                ToastCompat.makeFromText(Story17Application.getActivity(), "only android streamer", 0).show();
                            });
                        }

                        // Resolve the static IP once for the first stream on CDN 4 and once for CDN 5
                        boolean finishCdn4 = false;
                        boolean finishCdn5 = false;
                        for (int i = 0; i < streamList.size(); i++) {
                            try {
                                ArrayList<String> rtmpUrls = streamList.get(i).getRtmpUrls();
                                if (rtmpUrls.size() > 0) {
                                    String testUrl = rtmpUrls.get(0);
                                    String host = new URI(testUrl).getHost();
                                    int currCdn = streamList.get(i).getRtmpCDN().get(0);

                                    if (currCdn == 4 && !finishCdn4) {
                                        getWansuStaticIp(host, (success, result) -> {
                                            NgbUtils.INSTANCE.setIpForHost(host, result);
                                        });
                                        finishCdn4 = true;
                                    } else if (currCdn == 5 && !finishCdn5) {
                                        getWansuStaticIp(host, (success, result) -> {
                                            NgbUtils.INSTANCE.setIpForHost(host, result);
                                        });
                                        finishCdn5 = true;
                                    }

                                    if (finishCdn4 && finishCdn5) {
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        HandleUIThread uiTask = new HandleUIThread(callback, true, "");
                        uiTask.liveList = streamList;
                        mainHandler.post(uiTask);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when the key is missing, null or not convertible to an int, so 0 cannot be told
     * apart from a real zero.
     */
    private static Long getLongOrNull(JSONObject json, String key) {
        try {
            return json.getLong(key);
        } catch (Exception e) {
            return null;
        }
    }

    private static int getIntOrDefault(JSONObject json, String key) {
        try {
            return json.getInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void sendTriviaLog(Context context, String gameID,
                                     int quizNo, int status,
                                     int seiRepeatCount, int gameSeqNo,
                                     final TriviaLogCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("quizNo", quizNo);
            jsonRequest.put("status", status);
            jsonRequest.put("seiRepeatCount", seiRepeatCount);
            jsonRequest.put("gameSeqNo", gameSeqNo);

            String serverIp = ServerIp.getInstance().getApiUrl();
            // The path is appended with no separator, so the base URL from ServerIp must end in a
            // slash.
            String url = serverIp + "api/v1/trivia/game/" + gameID + "/logs";

            // The APICallback gets the same URL and body string that are sent, so its error
            // handling can report the request.
            getInstance().sendSimpleRequest(Method.POST, "sendTriviaLog", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true);
                        mainHandler.post(task);
                    } else {
                        // A rejected trivia log reports failure with an empty message.
                        this.setUiTask(new HandleUIThread(callback, false, ""));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public static void dismissClan(Context context, String clanId, final DismissClanCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();

            String serverIp = ServerIp.getInstance().getApiUrl();
            String url = serverIp + "api/v1/clan/" + clanId + "/one";

            getInstance().sendSimpleRequest(Method.DELETE, "dismissClan", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {
                @Override
                public void onError(IOException e) {
                    LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getCall().toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // On success the callback receives "ok" as the message.
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "ok");
                        mainHandler.post(task);
                    } else {
                        // A failed dismissal only logs the body. The callback is not invoked.
                        LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + response.body().string());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void sendGift(int streamID, String groupCallID, String targetUserID, String gift, boolean withLuckyDraw, HandDrawStickerModel stickerModel, SendGiftCallback callback) {

        // A self-targeted gift returns before any request is made, and the callback is never
        // invoked in that case.
        if (!AppLogic.getInstance().checkNotSelfTarget(context.getValue(), targetUserID)) {
            return;
        }

        try {
            JSONObject jsonRequest = new JSONObject();
            // The stream ID is sent as a string, so 123 becomes "123". srcType is always 1 here.
            jsonRequest.put("srcID", streamID + "");
            jsonRequest.put("srcType", 1);
            jsonRequest.put("giftID", gift);
            jsonRequest.put("groupCallID", groupCallID);
            jsonRequest.put("withLuckyDraw", withLuckyDraw);

            String serverIp = ServerIp.getInstance().getApiUrl();

            // The sticker payload is added only when both the model and its node list are
            // non-null. An empty node list still sends {"stickerNodes": []}.
            if (stickerModel != null && stickerModel.getStickerNodes() != null) {
                JSONObject jsonRequestStickerNodes = new JSONObject();
                JSONArray arrStickerNodes = new JSONArray();

                for (Sticker sticker : stickerModel.getStickerNodes()) {
                    JSONObject jsonStickerNode = new JSONObject();

                    jsonStickerNode.put("x", sticker.getX());
                    jsonStickerNode.put("y", sticker.getY());
                    arrStickerNodes.put(jsonStickerNode);
                }

                jsonRequestStickerNodes.put("stickerNodes", arrStickerNodes);
                jsonRequest.put("handDrawSticker", jsonRequestStickerNodes);
            }

            String url = serverIp + "api/v1/lives/" + streamID + "/gift";

            getInstance().sendSimpleRequest(Method.POST, "sendGift_v2", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);
                    LogDog.INSTANCE.info("[sendGift_v2] failure ");
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    String dataString = response.body().string();
                    LogDog.INSTANCE.info("[sendGift_v2] : " + dataString);

                    if (response.isSuccessful()) {
                        ArrayList<String> newIds = new ArrayList<String>();
                        JSONObject json = new JSONObject(dataString);
                        if (!json.isNull("giftIDs")) {
                            JSONArray arr = json.getJSONArray("giftIDs");
                            for (int i = 0; i < arr.length(); i++) {
                                newIds.add(arr.getString(i));
                            }
                        }

                        // A successful response has to carry "giftMetas". JSONObject.get throws
                        // when the key is missing, so the whole success branch is skipped and no
                        // success task is posted.
                        ArrayList<GiftMetaModel> giftMetas = gson.getValue().fromJson(json.get("giftMetas").toString(), new TypeToken<ArrayList<GiftMetaModel>>() {
                        }.getType());
                        HashMap<String, GiftMetaModel> metaMap = new HashMap<String, GiftMetaModel>();
                        if (giftMetas != null) {
                            for (int i = 0; i < giftMetas.size(); i++) {
                                GiftMetaModel meta = giftMetas.get(i);
                                // The map is keyed by target gift ID. If two metas share a target
                                // ID, the later one in the array replaces the earlier one.
                                metaMap.put(meta.getTargetGiftID(), meta);
                            }
                        }

                        // A missing or null pmNotif becomes "", and a missing or null totalPoint
                        // becomes 0.
                        String notif = !json.isNull("pmNotif") ? json.getString("pmNotif") : "";

                        long totalPoint = !json.isNull("totalPoint") ? json.getLong("totalPoint") : 0L;

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        // HandleUIThread fields are reused here. The notification text travels in
                        // giftId, the point total in sinceId and the response trace-id header in
                        // contentId. Whoever reads the task must map them back the same way.
                        task.giftIds = newIds;
                        task.giftMetaMap = metaMap;
                        task.giftId = notif;
                        task.sinceId = totalPoint;
                        task.contentId = response.header("trace-id", "");
                        mainHandler.post(task);

                    } else {
                        // Error bodies are parsed with a fresh Gson instance, not the injected
                        // one. A body that is not JSON throws before the failure task is set.
                        ErrorResponse errorResponse = new Gson().fromJson(dataString, ErrorResponse.class);
                        HandleUIThread task = new HandleUIThread(callback, false, errorResponse.getErrorMessage());
                        task.resultCode = response.code();
                        task.errorResponse = errorResponse;
                        this.setUiTask(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void deleteLiveStream(int liveStreamID, final String nextRoomID, final String streamID, final LiveBroadcastContract.EndStreamReasonType endReason, final String endStreamTraceId, final DeleteLiveStreamCallback callback) {
        // The end-stream event is logged before the request body is built. It is recorded even if
        // the request is never sent.
        StreamerEventLog.INSTANCE.logEndStream(endReason.toString(), endStreamTraceId);
        try {
            final JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("reason", endReason.toString());
            // nextRoomID and streamID are left out of the body when they are null or "".
            if (!TextUtils.isEmpty(nextRoomID))
                jsonRequest.put("nextRoomID", nextRoomID);
            if (!TextUtils.isEmpty(streamID))
                jsonRequest.put("streamID", streamID);

            LogDog.INSTANCE.info("[deleteLiveStream][sent] params =" + jsonRequest.toString());

            String serverIp = ServerIp.getInstance().getApiUrl();
            getInstance().sendSimpleRequest(Method.DELETE, "deleteLiveStream", jsonRequest, serverIp + "api/v1/lives/" + liveStreamID, new APICallback(callback, serverIp + "api/v1/lives/" + liveStreamID, jsonRequest.toString()) {
                @Override
                public void onError(IOException e) {
                    LogDog.INSTANCE.info("[deleteLiveStream] request =" + getCall().toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        LiveModel live = gson.getValue().fromJson(response.body().string(), LiveModel.class);
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.live = live;
                        mainHandler.post(task);
                        // The stored end reason is reset to 0 only after a successful delete, and
                        // only for NORMAL_END.
                        if (endReason == LiveBroadcastContract.EndStreamReasonType.NORMAL_END) {
                            Setting.getUserSetting().setLastEndReason(0);
                        }
                    } else {
                        // A failed delete only logs the body. The callback is not invoked.
                        LogDog.INSTANCE.info("[deleteLiveStream] Response body =" + response.body().string());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void isLiveStreamRestreamed(String userID, int LiveStreamID, final HasRestreamedLiveStreamCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("userID", userID);
            jsonRequest.put("liveStreamID", LiveStreamID);
            // The action name fills the URL slot of APICallback here, so anything it logs names
            // the action, not an address.
            enqueueApiRequest("hasRestreamedLiveStream", jsonRequest, "hasRestreamedLiveStream", new APICallback(callback, "hasRestreamedLiveStream", jsonRequest.toString()) {
                @Override
                public void onError(IOException e) {
                    // Every failure path sets resultCode2 to 1, so the success flag is the only
                    // way to tell a failure from a server value of 1.
                    HandleUIThread task = new HandleUIThread(callback, false, "", null);
                    task.resultCode2 = 1;
                    this.setUiTask(task);
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        try {
                            String dataString = response.body().string();
                            JSONObject data = new JSONObject(extractDataField(dataString));
                            // getInt throws JSONException when "hasRestreamed" is missing or not
                            // numeric. That case is caught just below and reported as a failure.
                            int hasRestreamed = data.getInt("hasRestreamed");
                            HandleUIThread task = new HandleUIThread(callback, true, "", null);
                            task.resultCode2 = hasRestreamed;
                            mainHandler.post(task);
                        } catch (JSONException e) {
                            HandleUIThread task = new HandleUIThread(callback, false, "", null);
                            task.resultCode2 = 1;
                            mainHandler.post(task);
                        }
                    } else {
                        HandleUIThread task = new HandleUIThread(callback, false, "", null);
                        task.resultCode2 = 1;
                        this.setUiTask(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void getHotUsersInClan(String userID, int offset, int count, String clanID, final GetHotUsersCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("userID", userID);
            jsonRequest.put("offset", offset);
            jsonRequest.put("count", count);
            // A null clanID is left out of the request. getHotUsers always passes null.
            if (clanID != null) {
                jsonRequest.put("clanID", clanID);
            }
            enqueueApiRequest("getHotUsers", jsonRequest, "getHotUsers", new APICallback(callback, "getHotUsers", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonElement jsonElement = new JsonParser().parse(extractDataField(response.body().string()));
                        LogDog.INSTANCE.info("getHotUsers jsonE :" + jsonElement.toString());
                        // The data field must be a JSON array. Otherwise getAsJsonArray throws and
                        // no task is posted.
                        JsonArray users = jsonElement.getAsJsonArray();
                        ArrayList<UserModel> userList = new ArrayList<>();
                        ArrayList<String> userIDs = new ArrayList<>();
                        int size = users.size();
                        for (int i = 0; i < size; i++) {
                            JsonElement userElement = users.get(i);
                            UserModel user = gson.getValue().fromJson(userElement.toString(), UserModel.class);
                            // Users without "clanStatus" keep whatever Gson set when it parsed the
                            // same element.
                            if (userElement.getAsJsonObject().has("clanStatus")) {
                                int status = userElement.getAsJsonObject().get("clanStatus").getAsInt();
                                UserModel.ClanStatusType type = UserModel.ClanStatusType.NONE;
                                // The index is checked only against the upper bound. With three
                                // constants, status 2 maps to values()[2], and status 3 or more
                                // falls back to NONE.
                                if (status < UserModel.ClanStatusType.values().length) {
                                    type = UserModel.ClanStatusType.values()[status];
                                }
                                user.setClanStatus(type);
                            }
                            userList.add(user);
                            userIDs.add(user.getUserID());
                        }
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.userList = userList;
                        task.stringList = userIDs;
                        // Only success posts a task. A non-2xx response leaves the callback
                        // uninvoked.
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void getHotUsers(String userID, int offset, int count, GetHotUsersCallback callback) {
        getHotUsersInClan(userID, offset, count, null, callback);
    }

    public static void GuardianBid(Context context, String targetUserID, long bidPrice, final GuardianBidCallback callback) {
        try {

            JSONObject jsonRequest = new JSONObject();
            // The bid is sent as a 32-bit int in the body, while the target user is in the path.
            jsonRequest.put("bidPrice", (int) bidPrice);

            String serverIp = ServerIp.getInstance().getApiUrl();
            String url = serverIp + "api/v1/users/" + targetUserID + "/guardian/bid";
            getInstance().sendSimpleRequest(Method.POST, "sendGuardianBid", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    // The body is parsed as JSON before the status is checked. A failed response
                    // whose body is not a JSON object throws here, before any task is built.
                    JSONObject data = new JSONObject(response.body().string());
                    LogDog.INSTANCE.info("sendGuardianBid data :" + data.toString());
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true);
                        // On success the trace-id response header is passed to the callback
                        // through contentId, defaulting to "".
                        task.contentId = response.header("trace-id", "");
                        mainHandler.post(task);
                    } else {
                        // isNull is also true for a missing key, so an absent errorCode and an
                        // explicit null both give -1.
                        int errorCode = data.isNull("errorCode") ? -1 : data.getInt("errorCode");
                        String msg = data.isNull("errorMessage") ? "" : data.getString("errorMessage");
                        HandleUIThread task = new HandleUIThread(callback, false);
                        task.resultCode = errorCode;
                        task.cacheValue = msg;

                        // A missing errorCode stays at -1, and the server message is then passed
                        // on unchanged. Codes 15 and 16 replace the server text with local
                        // strings. Any other code keeps the server's message in cacheValue.
                        if (errorCode != -1) {
                            if (errorCode == 15) {
                                msg = ApiManager.context.getValue().getString(R.string.game_guardian_bid_fail_message_1);
                            } else if (errorCode == 16) {
                                msg = ApiManager.context.getValue().getString(R.string.game_guardian_bid_fail_message);
                            }

                            task.cacheValue = msg;
                        }
                        this.setUiTask(task);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }

    }

    public static void deletePinToToppest(Context context, String streamID, String region, final RequestCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("liveStreamID", streamID);
            jsonObject.put("region", region);

            String serverIp = ServerIp.getInstance().getApiUrl();
            String url = serverIp + "api/v1/liveStreams/admin/pinToToppest";
            getInstance().sendSimpleRequest(Method.DELETE, "deletePinToToppest", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // Only a successful unpin posts a task. Failures reach the callback only
                        // through APICallback's own handling.
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public static void getI18nTranslation(final GetI18nTranslationCallback callback) {
        // The GET sends an empty JSON object. The endpoint needs no parameters.
        JSONObject jsonObject = new JSONObject();
        String serverIp = ServerIp.getInstance().getApiUrl();
        String url = serverIp + "api/v1/config/i18n";
        getInstance().sendSimpleRequest(Method.GET, "getI18nTranslationObject", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
            @Override
            protected void onError(IOException e) throws Exception {
                // super.onError runs before the failure is logged.
                super.onError(e);
                LogDog.INSTANCE.info("getI18nTranslationObject api falure ");
            }

            private void applyTranslation(boolean isSuccessful, String dataString, GetI18nTranslationCallback callback) {
                try {
                    if (isSuccessful) {
                        JSONObject data = new JSONObject(dataString);
                        LogDog.INSTANCE.info("getI18nTranslationObject object :" + data);
                        HandleUIThread task = new HandleUIThread(callback, true);
                        task.jsonResult = data;
                        mainHandler.post(task);
                    } else {
                        LogDog.INSTANCE.info("getI18nTranslationObject falure :" + dataString);
                        HandleUIThread task = new HandleUIThread(callback, false);
                        task.jsonResult = null;
                        this.setUiTask(task);
                    }
                } catch (Exception e) {
                    Logs.recordException(e);
                }
            }

            @Override
            protected void handleResponse(Response response) throws Exception {
                // The body is read on the callback thread, and only for a successful response. A
                // failure leaves tmpString empty, and the later step sees isSuccessful as false.
                boolean isSuccessful = false;
                String tmpString = "";
                try {
                    isSuccessful = response.isSuccessful();
                    if (isSuccessful) {
                        // An OkHttp response body can be read only once. The string is captured
                        // here so the background work never touches the response.
                        tmpString = response.body().string();
                    }
                } catch (Exception e) {
                    Logs.recordException(e);
                }
                // Final copies are needed because the lambda can only capture effectively final
                // locals.
                final boolean successful = isSuccessful;
                final String dataString = tmpString;
                // Parsing and posting run on an IO coroutine, not inside handleResponse.
                // Exceptions there are recorded by applyTranslation and do not reach APICallback.
                CoroutineExecutor.runIO(() -> applyTranslation(successful, dataString, callback));

            }
        });
    }

    public static void hideLiveStream(final Context context, int streamID, final RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("liveStreamID", streamID);

            // The callback tag "hide" differs from the request tag "hideLiveStream".
            enqueueApiRequest("hide", jsonObject, "hideLiveStream", new APICallback(callback, "hide", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * This is double-checked locking. The unsynchronized first check keeps later calls lock-free,
     * and the second check inside the lock stops two threads from both constructing.
     */
    public static ApiManager getInstance() {

        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager(false);
                }
            }
        }
        return instance;
    }

    public interface DeleteLiveStreamCallback extends APIManagerCallback {
        void onLiveStreamDeleted(boolean isRequestOK, String message, LiveModel live);
    }

    /**
     * ResultCode is hasRestreamed on success and 1 on any failure.
     */
    public interface HasRestreamedLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean isRequestOK, String message, int ResultCode);
    }

    /**
     * errorCode is -1 when the server sent none. errorMsg may be replaced by a local string for
     * codes 15 and 16.
     */
    public interface GuardianBidCallback extends APIManagerCallback {
        void onGuardianBid(boolean isSuccess, String ResultCode, int errorCode, String errorMsg);
    }

    public interface DeletePostCallback extends APIManagerCallback {
        void onPostDeleted(boolean isRequestOK, String message);
    }

    public interface GetI18nTranslationCallback extends APIManagerCallback {
        void onTranslation(boolean result, JSONObject data);
    }

    public interface DismissClanCallback extends APIManagerCallback {
        void onClanDismissed(boolean isRequestOK, String message);
    }

    public interface TriviaLogCallback extends APIManagerCallback {
        void onResult(boolean isRequestOK);
    }

    public static void hidePostAction(String postID, final RequestCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("postID", postID);

            // hidePostAction, hideUserFromLiveAction, hideExplorePicture and deletePost share one
            // pattern. Only a successful response posts a task, and a non-2xx status is left to
            // APICallback.
            enqueueApiRequest("hidePostAction", jsonRequest, "hidePostAction", new APICallback(callback, "hidePostAction", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void hideUserFromLiveAction(final Context context, final String targetUserID, final int hideUserValue, final RequestCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("targetUserID", targetUserID);
            jsonRequest.put("hideUserValue", hideUserValue);

            enqueueApiRequest("hideUserFromLiveAction", jsonRequest, "hideUserFromLiveAction", new APICallback(callback, "hideUserFromLiveAction", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void hideExplorePicture(Context context, String postID, final RequestCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("postID", postID);
            enqueueApiRequest("hideExplorePicture", jsonRequest, "hideExplorePicture", new APICallback(callback, "hideExplorePicture", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void deletePost(String postID, final DeletePostCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("postID", postID);
            enqueueApiRequest("deletePost", jsonRequest, "deletePost", new APICallback(callback, "deletePost", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void deleteVote(Context context, String pollID, final CreateVoteCallback callback) {
        try {
            // The poll ID goes into both the path and the body.
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/polls/" + pollID;
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("pollID", pollID);
            LogDog.INSTANCE.info("[deleteVote request]: " + jsonRequest);
            getInstance().sendSimpleRequest(Method.DELETE, "deleteVote", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);
                    LogDog.INSTANCE.info("[deleteVote Failure]: " + e.toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read and logged before the status check, so it is consumed on
                    // failure too. Only success posts a task.
                    String dataString = response.body().string();
                    LogDog.INSTANCE.info("[deleteVote response code]: " + response.code());
                    LogDog.INSTANCE.info("[deleteVote response]: " + dataString);
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public interface FollowUserActionCallback extends APIManagerCallback {
        void onFollowUserActionResult(boolean result, String status);
    }

    public interface IsPhoneNumberOpenIDPairedCallback extends APIManagerCallback {
        void onPhoneNumberOpenIDPairedResult(boolean result, String status, String errMsgKey, String isPaired);
    }

    public interface IsUserOnLiveStreamCallback extends ApiManager.APIManagerCallback {
        void onUserOnLiveStream(String liveStreamID, String userIsOnLive);
    }

    public interface EnterLiveStreamCallback extends ApiManager.APIManagerCallback {
        void onResult(boolean result, String errMsgKey, int timestamp, String colorCode,
                      int numberOfChunks, String publicIP, String region, EnterLiveModel enterLiveContent, int commodityState,
                      CommodityInfoModel commodityInfoModel, ErrorResponse errorResponse);
    }

    public interface GetLivestreamGiftLeaderboardCallback extends  APIManagerCallback {
        void onGiftLeaderboard(boolean result, GiftLivestreamLeaderBoardModel giftLeaderBoard);
    }

    public interface GetLevelTableCallback extends APIManagerCallback {
        void onLevelTable(boolean result,String errMsgKey,LevelTableModel levelTable);
    }

    // Sends the three fields to the named endpoint isPhoneNumberOpenIDPaired. The status argument
    // is "fail" on a network error, "exception" when parsing fails, and otherwise the server's
    // result string.
    public static void isPhoneNumberOpenIDPaired(String countryCallingCode, String localPhoneNumber,
                                                 String openID, IsPhoneNumberOpenIDPairedCallback callback) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("countryCallingCode", countryCallingCode);
            payload.put("localPhoneNumber", localPhoneNumber);
            payload.put("openID", openID);

            LogDog.INSTANCE.debug("[isPhoneNumberOpenIDPaired] countryCallingCode : " + countryCallingCode + ", localPhoneNumber : " + localPhoneNumber + ", openID : " + openID);
            enqueueApiRequest("isPhoneNumberOpenIDPaired", payload, "isPhoneNumberOpenIDPaired", new APICallback(callback, "isPhoneNumberOpenIDPaired", payload.toString()) {
                @Override
                public void onError(IOException e) {
                    // On a network failure the callback gets result false with status "fail".
                    setUiTask(new HandleUIThread(callback,false,"","fail"));
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // A non-2xx response posts nothing, so the callback never fires.
                    if (response.isSuccessful()) {
                        try {
                            // The reply is JSON whose data field holds an object with result and,
                            // depending on the outcome, isPaired or message.
                            JSONObject jsonE = new JSONObject(extractDataField(response.body().string()));
                            String result = jsonE.getString("result");
                            LogDog.INSTANCE.debug("[R][isPhoneNumberOpenIDPaired] jsonE :" + jsonE.toString());
                            if (result.equals("success")) {
                                String confirmCode = jsonE.getString("isPaired");
                                // The isPaired value travels in confirmCode.
                                HandleUIThread handleUIThread = new HandleUIThread(callback,true,"",result);
                                handleUIThread.confirmCode = confirmCode;
                                mainHandler.post(handleUIThread);
                            } else {
                                String errorMsg = jsonE.getString("message");
                                // Result stays true here because the body parsed; the server's
                                // message is passed as errMsgKey and result carries the server's
                                // status.
                                mainHandler.post(new HandleUIThread(callback,true,errorMsg,result));
                            }
                        } catch (Exception e) {
                            // A missing key or malformed body reports false with status
                            // "exception".
                            mainHandler.post(new HandleUIThread(callback,false,"","exception"));
                        }
                    }
                }
            });

        } catch (Exception ignored) {
        }
    }

    // The keepalive path uses the numeric liveStreamId, and the reason argument is sent as the
    // "mode" field.
    public static void sendViewerKeepalive(String accessToken, String userID,int liveStreamId,
                                           JSONArray rtmpPullInfoArray,int sequenceID,JSONObject networkStatusJSONObj,
                                           int alive,long initDuration,int videoChatState,int reason, APIManagerCallback callback){
        try {
            JSONObject payload = new JSONObject();
            payload.put("accessToken", accessToken);
            payload.put("userID", userID);
            payload.put("networkStatus", networkStatusJSONObj);
            payload.put("initDuration", initDuration);
            payload.put("streamState", alive);
            payload.put("rtmpPullInfos", rtmpPullInfoArray);
            payload.put("videoChatState", videoChatState);
            payload.put("mode", reason);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/lives/" + liveStreamId + "/viewers/alive";
            getInstance().sendSimpleRequest(Method.POST, "sendViewerKeepalive", payload, url, new APICallback(callback, url, payload.toString()) {
                @Override
                public void onError(IOException e) {
                    // A network failure is only logged, and the callback receives nothing.
                    LogDog.INSTANCE.debug("[sendViewerKeepalive] request =" + getCall().toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String str = response.body().string();
                        LogDog.INSTANCE.debug("sendViewerKeepalive data :" + str);
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "ok");
                        // The raw body is mapped onto KeepAliveModel, which rides in keepAlive.
                        KeepAliveModel keepAliveModel = gson.getValue().fromJson(str, KeepAliveModel.class);
                        handleUIThread.keepAlive = keepAliveModel;
                        mainHandler.post(handleUIThread);
                    } else {
                        // An error body must be JSON with an integer errorCode; otherwise parsing
                        // throws before any callback.
                        JSONObject json = new JSONObject(response.body().string());
                        LogDog.INSTANCE.debug("[sendViewerKeepalive] json =" + json.toString());
                        int errorCode = json.getInt("errorCode");
                        String errMsgKey = "";
                        // 13 maps to "blocked" and 14 to "live_killed". Any other code reports
                        // failure with an empty key.
                        switch (errorCode) {
                            case 13:
                                errMsgKey = "blocked";
                                break;
                            case 14:
                                errMsgKey = "live_killed";
                                break;
                            default:
                                break;
                        }
                        setUiTask(new HandleUIThread(callback,false,errMsgKey));
                    }
                }
            });

        } catch (Exception ignored) {
        }
    }

    /**
     * 直播結束投票話題
     * @param pollID 投票話題ID
     */
    public static void endVote(Context context, String pollID, CreateVoteCallback callback) {
        try {
            // The poll ID appears both in the PATCH path and in the body.
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/polls/ended/" + pollID;
            JSONObject payload = new JSONObject();
            payload.put("pollID", pollID);

            LogDog.INSTANCE.debug("[endVote request]: " + payload);
            getInstance().sendSimpleRequest(Method.PATCH, "endVote", payload, url, new APICallback(callback, url, payload.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    // Runs the base error handling first, then adds a debug line.
                    super.onError(e);

                    LogDog.INSTANCE.debug("[endVote Failure]: " + e.toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read once before the status check so that both the code and the
                    // text can be logged. A response body can only be consumed once.
                    String str = response.body().string();
                    LogDog.INSTANCE.debug("[endVote response code]: " + response.code());
                    LogDog.INSTANCE.debug("[endVote response]: " + str);

                    // Only success reaches the callback, with the parsed poll in pollInfo.
                    // Failures are only logged.
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        Gson gson = new Gson();
                        PollInfoModel pollEntity = gson.fromJson(str, PollInfoModel.class);
                        handleUIThread.pollInfo = pollEntity;
                        mainHandler.post(handleUIThread);
                    }
                }
            });

        } catch (Exception ignored) {}
    }

    public static  void isUserOnLiveStream(Context context, String theUserID,ApiManager.IsUserOnLiveStreamCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("targetUserID", theUserID);

            // The result fields are passed through HandleUIThread's nickname and channelName.
            enqueueApiRequest("isUserOnLiveStream",jsonObject, "isUserOnLiveStream", new APICallback(callback, "isUserOnLiveStream", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(extractDataField(response.body().string()));
                        String liveStreamID = json.getString("liveStreamID");
                        String userIsOnLive = json.getString("userIsOnLive");
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "", null);
                        // nickname carries liveStreamID.
                        handleUIThread.nickname = liveStreamID;
                        // channelName carries userIsOnLive.
                        handleUIThread.channelName = userIsOnLive;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    // Same as sendViewerKeepalive with mode 0.
    public static void sendViewerKeepaliveWithDefaultMode(String accessToken,String userID,int liveStreamId,
                                                          JSONArray rtmpPullInfoArray,int sequenceID,JSONObject networkStatusJSONObj,
                                                          int alive,long initDuration,int videoChatState,
                                                          APIManagerCallback callback){
        sendViewerKeepalive(accessToken,userID,liveStreamId,rtmpPullInfoArray,sequenceID,
                            networkStatusJSONObj,alive,initDuration,
                            videoChatState,0,callback);
    }

    public static void getLevelTable(GetLevelTableCallback callback) {
        try {
            // A GET sends no parameters, so the payload stays empty.
            JSONObject payload = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/user/levelTable";
            getInstance().sendSimpleRequest(Method.GET, "getLevelTable", payload, url, new APICallback(callback, url, payload.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String str = response.body().string();
                        LogDog.INSTANCE.debug("getLevelTable data :" + str);
                        LevelTableModel levelTableModel = gson.getValue().fromJson(str, LevelTableModel.class);

                        HandleUIThread handleUIThread = new HandleUIThread(callback,true);
                        handleUIThread.levelTable = levelTableModel;
                        mainHandler.post(handleUIThread);

                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }
    // This is shared by enterLiveStream ("/enter") and enterStreamerTool ("/enterStreamerTool").
    // The body is an empty object and no payload string is logged.
    private static void enterLiveStreamAtPath(int liveStreamID,String urlPath,
                                              EnterLiveStreamCallback callback) {
        try {
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/lives/" + liveStreamID + urlPath;
            // Both paths are logged under the task name enterLiveStream.
            getInstance().sendSimpleRequest(Method.POST, "enterLiveStream", new JSONObject(), url, new APICallback(callback, url, null) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body().string());
                        LogDog.INSTANCE.debug("[enterLiveStream] data :" + json.toString());
                        EnterLiveModel enterLiveModel = gson.getValue().fromJson(json.toString(), EnterLiveModel.class);
                        // message, timestamp, colorCode and numberOfChunks are required; if one is
                        // missing, getString or getInt throws and the callback gets nothing.
                        String message = json.getString("message");
                        // streamerRegion is optional and defaults to "none".
                        String region = json.has("streamerRegion") ? json.getString("streamerRegion") : "none"; // 表演者的地區
                        String streamerID = "";
                        // The viewing event gets an empty streamer ID when the model or its
                        // streamer ID is missing.
                        if (enterLiveModel != null && !TextUtils.isEmpty(enterLiveModel.getStreamerID())) {
                            streamerID = enterLiveModel.getStreamerID();
                        }
                        brazeWrapper.getValue().logCustomEvent(new BrazeCustomEvent.StartWatchingStream(String.valueOf(liveStreamID), streamerID));

                        // Field mapping is: pageIndex = timestamp, liveTitle = colorCode, offset =
                        // numberOfChunks, liveId = publicIP, enterLiveData = region, pageSize =
                        // commodityState.
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true,message);
                        handleUIThread.pageIndex = json.getInt("timestamp");
                        handleUIThread.liveTitle = json.getString("colorCode");
                        handleUIThread.offset = json.getInt("numberOfChunks");
                        // liveId starts empty so that a reply without publicIP still yields a
                        // non-null string.
                        handleUIThread.liveId = "";
                        handleUIThread.enterLiveData = region;
                        handleUIThread.enterLive = enterLiveModel;
                        handleUIThread.resultCode = 0;

                        if (json.has("publicIP"))
                            handleUIThread.liveId = json.getString("publicIP");

                        if (json.has("commodityState")) {
                            int commodityState = json.getInt("commodityState");
                            handleUIThread.pageSize = commodityState;

                            // commodityInfo is parsed only when the state equals the SELLING
                            // ordinal and the key is present. With any other state, commodity is
                            // left unset.
                            if (commodityState == CommodityInfoModel.CommodityType.SELLING.ordinal()
                                    && json.has("commodityInfo")) {
                                JSONObject commodityInfoObject = json.getJSONObject("commodityInfo");
                                CommodityInfoModel commodityInfoModel = gson.getValue().fromJson(commodityInfoObject.toString(),CommodityInfoModel.class);
                                handleUIThread.commodity =commodityInfoModel;
                            }
                        }

                        mainHandler.post(handleUIThread);

                    } else {
                        // A 403 reports the captcha message key with resultCode 403. The body is
                        // not read.
                        if (403 == response.code()) {
                            HandleUIThread uiThread = new HandleUIThread(callback,false,"msg_perimeterx_captcha");
                            uiThread.resultCode = 403;
                            setUiTask(uiThread);
                        } else {
                            JSONObject json = new JSONObject(response.body().string());
                            HandleUIThread uiThread = new HandleUIThread(callback,false);
                            ErrorResponse errorResponse;
                            // With no errorCode, the message comes from the body read as
                            // EnterLiveModel, and resultCode keeps its default.
                            if (json.isNull("errorCode")) {
                                EnterLiveModel enterLiveModel = new Gson().fromJson(json.toString(), EnterLiveModel.class);
                                uiThread.cacheValue = enterLiveModel.getMessage();
                            } else {
                                // error json有errorCode有帶displayErrMsg依displayErrMsg分類不在顯示errorMessage
                                errorResponse = new Gson().fromJson(json.toString(), ErrorResponse.class);
                                uiThread.cacheValue = errorResponse.getErrorMessage();
                                // The server's error code becomes resultCode, and the full
                                // ErrorResponse is passed along.
                                uiThread.resultCode = errorResponse.getErrorCode();
                                uiThread.errorResponse = errorResponse;
                                if (errorResponse.getDisplayErrMsg() != null) {
                                    uiThread.cacheValue = errorResponse.getDisplayErrMsg().getKey();
                                }
                            }
                            setUiTask(uiThread);
                        }
                    }
                }
            });

        } catch (Exception ignored) {

        }
    }

    public static void enterLiveStream(int liveStreamID, EnterLiveStreamCallback callback) {
        // Enters as a viewer through the "/enter" path.
        enterLiveStreamAtPath(liveStreamID,"/enter",callback);
    }

    public static void getLiveStreamGiftLeaderboard(Context context, String theUserID, int theLiveStreamID, int offSet, int count, ApiManager.GetLivestreamGiftLeaderboardCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("targetUserID", theUserID);
            jsonObject.put("liveStreamID", theLiveStreamID);
            jsonObject.put("offset", offSet);
            jsonObject.put("count", count);

            // The request is named rather than built from a URL; the server reply's data field
            // holds myPoint, totalPoint, myAnonymousInfo and rank.
            enqueueApiRequest("getLiveStreamGiftLeaderboard",jsonObject, "getLiveStreamGiftLeaderboard", new APICallback(callback, "getLiveStreamGiftLeaderboard", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(extractDataField(response.body().string()));

                        ArrayList<GiftLeaderboardModel> arrayList = new ArrayList<>();
                        GiftLivestreamLeaderBoardModel giftLeaderBoard = new GiftLivestreamLeaderBoardModel();
                        // myPoint and totalPoint must be present; a missing key throws and no
                        // result is posted.
                        giftLeaderBoard.setMyPoint(jsonElement.getAsJsonObject().get("myPoint").getAsInt());
                        giftLeaderBoard.setTotalPoint(jsonElement.getAsJsonObject().get("totalPoint").getAsInt());

                        Gson gson2 = new Gson();
                        AnonymousInfo anonymousInfo = gson2.fromJson(jsonElement.getAsJsonObject().get("myAnonymousInfo"), AnonymousInfo.class);
                        giftLeaderBoard.setMyAnonymousInfo(anonymousInfo);

                        JsonArray jsonArray = jsonElement.getAsJsonObject().get("rank").getAsJsonArray();

                        // An empty rank array yields an empty list, which still reports success.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            GiftLeaderboardModel giftBoard = new GiftLeaderboardModel();
                            giftBoard.setPoint(jsonArray.get(i).getAsJsonObject().get("point").getAsInt());
                            // Each rank entry needs a numeric point and a userInfo object shaped
                            // like UserModel.
                            UserModel userModel = gson.getValue().fromJson(jsonArray.get(i).getAsJsonObject().get("userInfo"), UserModel.class);
                            giftBoard.setUserInfo(userModel);

                            arrayList.add(giftBoard);
                        }

                        giftLeaderBoard.setGiftLeaderboardInfo(arrayList);

                        HandleUIThread handleUIThread = new HandleUIThread(callback,true,"");
                        handleUIThread.giftLeaderboard = giftLeaderBoard;
                        mainHandler.post(handleUIThread);
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    // Reads the whole body as text and maps it to LoginErrorResponse.
    private static LoginErrorResponse parseLoginError(Response response){
        String readRes = readResponseBody(response);
        return new Gson().fromJson(readRes, LoginErrorResponse.class);
    }

    private static void setToken(String url){
        pendingTag = url;
    }

    // Only error 40001 with a refresh token that has not expired tries a refresh. Every other
    // code, and any exception while checking the token, forces a logout.
    private static void handleTokenError(int errorCode) {
        try {
            if (errorCode == 40001 &&
                    !TokenUtils.isTokenExpired(TokenUtils.getRefreshToken())) {
                AppLogic.getInstance().refreshAccessToken();
            }else {
                AppLogic.getInstance().forceLogout();
            }
        } catch (Exception e) {
            AppLogic.getInstance().forceLogout();
        }
    }

    public static void getLiveStreamsForReview(Context context, String region,
                                               int beforeTime, int count, int modulo, int devisor, GetHotLiveStreamsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("region", region);
            jsonObject.put("beforeTime", beforeTime);
            jsonObject.put("count", count);
            jsonObject.put("modulo", modulo);
            jsonObject.put("devisor", devisor);

            // The data field must be a JSON array; each element is mapped to a LiveModel in order,
            // and an empty array yields an empty list.
            enqueueApiRequest("getLiveStreamsForReview",jsonObject, "getLiveStreamsForReview", new APICallback(callback, "getLiveStreamsForReview", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.parse(extractDataField(response.body().string())).getAsJsonArray();

                        ArrayList<LiveModel> arrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            LiveModel liveModel = gson.getValue().fromJson(jsonArray.get(i).getAsJsonObject(), LiveModel.class);
                            arrayList.add(liveModel);
                        }

                        HandleUIThread handleUIThread = new HandleUIThread(callback,true,"");
                        handleUIThread.liveList = arrayList;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void followUserAction(String theUserID, String theOtherUserID,
                                        ApiManager.FollowUserActionCallback callback) {
        try {
            // The exception is never thrown. It is only passed to the logger.
            Logs.e(new Exception("followUserAction"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", theUserID);
            jsonObject.put("targetUserID", theOtherUserID);

            // Only a 2xx response calls back, with true and a null status. Errors produce no
            // callback.
            enqueueApiRequest("followUserAction",jsonObject, "followUserAction", new APICallback(callback, "followUserAction", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true,"",null);
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    // A DELETE on the shared mute path with an empty body lifts the mute for every clan.
    public static void setAllClanUnMute(Context context,ApiManager.RequestCallback callback) {
        try {
            JSONObject jsonObject  = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/chat/mute";
            getInstance().sendSimpleRequest(Method.DELETE, "setAllClanUnMute", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true);
                        mainHandler.post(handleUIThread);
                    } else {
                        String s = response.body().string();
                        LogDog.INSTANCE.debug("setAllClanUnMute response :" + s);
                        setUiTask(new HandleUIThread(callback,false));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }

    // A POST with the duration to the per-clan mute path.
    public static void setClanMuteDuration(Context context,int duration,String clanID,ApiManager.RequestCallback callback) {
        try {
            JSONObject jsonObject  = new JSONObject();
            jsonObject.put("duration", duration);

            String baseUrl = ServerIp.getInstance().getApiUrl();
            getInstance().sendSimpleRequest(Method.POST, "setClanMuteDuration", jsonObject, baseUrl + "api/v1/chat/mute/" + clanID,
                    new APICallback(callback, baseUrl + "api/v1/chat/mute/" + clanID, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true);
                        mainHandler.post(handleUIThread);
                    } else {
                        setUiTask(new HandleUIThread(callback, false));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }

    // A PATCH with the duration to the shared mute path applies it to all clans.
    public static void setAllClanMuteStatus(Context context,int duration,ApiManager.RequestCallback callback) {
        try {
            JSONObject jsonObject  = new JSONObject();
            jsonObject.put("duration", duration);

            String baseUrl = ServerIp.getInstance().getApiUrl();
            getInstance().sendSimpleRequest(Method.PATCH, "setAllClanMuteStatus", jsonObject, baseUrl + "api/v1/chat/mute",
                    new APICallback(callback, baseUrl + "api/v1/chat/mute", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true);
                        mainHandler.post(handleUIThread);
                    } else {
                        String s =  response.body().string();
                        LogDog.INSTANCE.debug("setAllClanMuteStatus response code:" + response.code()+", string :" +s);
                        setUiTask(new HandleUIThread(callback,false));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }
    // Posts an empty body to the per-clan unMute path and logs it under the task name
    // setClanUnMute.
    public static void setClanMuteStatus(Context context,String clanID,ApiManager.RequestCallback callback) {
        try {

            JSONObject jsonObject  = new JSONObject();

            String baseUrl = ServerIp.getInstance().getApiUrl();
            getInstance().sendSimpleRequest(Method.POST, "setClanUnMute", jsonObject, baseUrl + "api/v1/chat/unMute/" + clanID,
                    new APICallback(callback, baseUrl + "api/v1/chat/unMute/" + clanID, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true);
                        mainHandler.post(handleUIThread);
                    } else {
                        setUiTask(new HandleUIThread(callback,false));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }
    // Same entry flow and callback shape as enterLiveStream, through the "/enterStreamerTool"
    // path.
    public static void enterStreamerTool(int liveStreamID, EnterLiveStreamCallback callback) {
        enterLiveStreamAtPath(liveStreamID,"/enterStreamerTool", callback);
    }

    private static void showNetworkErrorToast() {
        ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.toast_faild_network_error, 1).show();
    }

    // Shows the same message and duration as showGenericErrorToast.
    private static void showServerErrorToast() {
        ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.error_msg_system_error, 0).show();
    }

    private static void showGenericErrorToast() {
        ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.error_msg_system_error, 0).show();
    }

    // Any failure while building or sending the log is swallowed, so logging never affects the
    // request that triggered it.
    private static void sendApiLog(String errMsg, String taskName, String api_params, long duration) {
        try {
            Map map = new HashMap<>();
            map.put("msg", errMsg);
            map.put("api_path", taskName);
            map.put("api_parms", api_params);
            // ts records when the log was built; duration is supplied by the caller.
            map.put("ts", Singleton.getCurrentTimeMillis());
            map.put("duration", duration);
            ApiLogsData data = new ApiLogsData(map, "", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(data, Normal.INSTANCE);
        } catch (Exception e) {
        }
    }

    // isNull is true for both absent keys and JSON null, so either case leaves the stored setting
    // unchanged. The two keys are applied independently, but a type error in one aborts the rest.
    private static void applyNewbieSettings(Context context,JSONObject json){
        try{
            if (!json.isNull("newbieEnhanceGuidanceStyle"))
                Setting.getUserSetting().setNewbieEnhanceGuidanceStyle(json.getInt("newbieEnhanceGuidanceStyle"));

            if(!json.isNull("newbieGuidanceFocusMissionEnable")){
                Setting.getUserSetting().setNewbieGuidanceFocusMissionEnable(json.getBoolean("newbieGuidanceFocusMissionEnable"));
            }

        }catch (Exception ex){
            LogDog.INSTANCE.error(ex);
        }
    }

    private static String token = "";

    public interface GetNotifCallback extends APIManagerCallback {
        void onResult(boolean isOK, String error, ArrayList<NotifiModel> notifis);
    }

    public interface LoginActionCallback extends APIManagerCallback {
        void onLoggedIn(boolean bSuccess, String error, UserModel _user, Long cursor, Long deleteTime, String phoneNumber);
    }

    public interface GetOverviewIncome extends APIManagerCallback {
        void onOverviewIncome(boolean bSuccess, OverviewIncomeModel overviewIncome);
    }

    public interface GetFriendSuggestionCallback extends APIManagerCallback {
        void onResult(boolean isOK, String error, ArrayList<UserModel> users);
    }

    public interface LoginAction2Callback extends APIManagerCallback {
        void onLoggedIn2(boolean bSuccess, String error, UserModel _user, Long cursor, Long deleteTime, String phoneNumber);
    }

    public interface GetStreamMuteCallback extends APIManagerCallback {
        void onResult(boolean isOK);
    }

    public static void freezeUser(Context context, String freezedUserID, String inLivestreamID, final RequestCallback responseCallback) {
        try {

            JSONObject requestBody = new JSONObject();
            requestBody.put("freezedUserID", freezedUserID);
            requestBody.put("inLivestreamID", inLivestreamID);

            enqueueApiRequest(
                    "freezeUserAction",
                    requestBody,
                    "freezeUserAction",
                    new APICallback(responseCallback, "freezeUserAction", requestBody.toString()) {
                        @Override
                        protected void handleResponse(Response response) {
                            if (response.isSuccessful()) {
                                mainHandler.post(new HandleUIThread(responseCallback, true, "", null));
                            }
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    private static Long getLongOrDefault(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getLong(key);
        } catch (Exception err) {
            return 0L;
        }
    }

    private static void bindAdvertisingIdToken() {
        identifyHandler.getValue().getAdvertisingId().observeForever(token -> setToken(token));
    }

    public static void setStreamMute(Context context, int liveStreamID, boolean isMute, GetStreamMuteCallback responseCallback) {
        try {
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/lives/" + liveStreamID + "/mute";
            JSONObject requestBody = new JSONObject();
            requestBody.put("liveStreamID", liveStreamID);

            if (isMute) {
                ApiManager.getInstance().sendSimpleRequest(
                        ApiManager.Method.POST,
                        "setStreamingMute",
                        requestBody,
                        url,
                        new APICallback(null, url, requestBody.toString()) {
                            @Override
                            protected void handleResponse(Response response) throws Exception {
                                LogDog.instance.warn("[setStreamingMute - post] response code: " + response.code());
                                responseCallback.onResult(response.isSuccessful());
                            }
                        });
            } else {
                ApiManager.getInstance().sendSimpleRequest(
                        ApiManager.Method.DELETE,
                        "setStreamingMute",
                        requestBody,
                        url,
                        new APICallback(null, url, requestBody.toString()) {
                            @Override
                            public void onError(IOException e) {
                                LogDog.instance.info("[DeleteRequest] request = " + getCall().toString());
                                responseCallback.onResult(false);
                            }

                            @Override
                            protected void handleResponse(Response response) throws Exception {
                                LogDog.instance.warn("[setStreamingMute - delete] response code: " + response.code());
                                responseCallback.onResult(response.isSuccessful());
                            }
                        });
            }
        } catch (Exception err) {
            LogDog.instance.logThrowable(err);
        }
    }

    private static String buildApiUrl(String path) {
        return ServerIp.getInstance().getApiUrl() + path;
    }

    public static void likeClip(String clipID, final RequestCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            String urlString = buildApiUrl("api/v1/clips/" + clipID + "/like");

            LogDog.instance.info("[likeClip] request:" + urlString);
            ApiManager.getInstance().sendSimpleRequest(
                    ApiManager.Method.POST,
                    "likeClip",
                    needData,
                    urlString,
                    new APICallback(responseCallback, urlString, needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String data = response.body().string();
                                LogDog.instance.info("[likeClip] response:" + data);
                                mainHandler.post(new HandleUIThread(responseCallback, true, ""));
                            } else {
                                LogDog.instance.info("[likeClip] failed: " + response.code());
                                setUiTask(new HandleUIThread(responseCallback, false, response.message()));
                            }
                        }
                    });
        } catch (Exception err) {
        }
    }

    public static void setVoiceMessageStatus(Context context, String voiceMessageID, int read, final RequestCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("read", read);

            String urlString = ServerIp.getInstance().getApiUrl() + "api/v1/voiceMessages/" + voiceMessageID;

            ApiManager.getInstance().sendSimpleRequest(
                    ApiManager.Method.PATCH,
                    "setVoiceMessageStatus",
                    needData,
                    urlString,
                    new APICallback(responseCallback, urlString, needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread runnable = new HandleUIThread(responseCallback, true);
                                mainHandler.post(runnable);
                            } else {
                                String data = response.body().string();
                                LogDog.instance.info("setAllClanMuteStatus response code:" + response.code() + ", string :" + data);
                                setUiTask(new HandleUIThread(responseCallback, false));
                            }
                        }
                    });
        } catch (Exception err) {
            LogDog.instance.logThrowable(err);
        }
    }

    public static void likeLivestreamBatchUpdate(Context context, String lastLikeUserID, int liveStreamID, int totalLikeCount) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("userID", lastLikeUserID);
            needData.put("liveStreamID", liveStreamID);
            needData.put("likeCount", totalLikeCount);

            enqueueApiRequest(
                    "likeLivestreamBatchUpdate",
                    needData,
                    "likeLivestreamBatchUpdate",
                    new APICallback(null, "likeLivestreamBatchUpdate", needData.toString()) {

                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            response.isSuccessful();
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    static void dispatchErrorResponse(Response response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            int errorCode = jsonObject.getInt("errorCode");

            // error code 31 has its own handling, any other code gets the generic one
            if (errorCode == 31) {
                mainHandler.post(() -> showNetworkErrorToast());
            } else {
                mainHandler.post(() -> showGenericErrorToast());
            }
        } catch (Exception err) {
            mainHandler.post(ApiManager::showServerErrorToast);
        }
    }

    public static void getNotifications(Context mContext, int cursor, int count, final GetNotifCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("beforeTime", cursor);
            needData.put("count", count);

            enqueueApiRequest(
                    "getNotif",
                    needData,
                    "getNotif",
                    new APICallback(responseCallback, "getNotif", needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String data = response.body().string();
                                String dataString = extractDataField(data);

                                JsonParser parser = new JsonParser();
                                JsonElement root = parser.parse(dataString);
                                JsonArray array = root.getAsJsonArray();
                                LogDog.instance.error("getNotif " + root);

                                ArrayList<NotifiModel> notifis = new ArrayList<>();

                                for (int i = 0; i < array.size(); i++) {
                                    NotifiModel notifi = new NotifiModel();

                                    UserModel finalChatUser = gson.getValue().fromJson(array.get(i).getAsJsonObject().getAsJsonObject("friendUserInfo"), UserModel.class);
                                    notifi.setUser(finalChatUser);
                                    if (notifi.getUser() == null) {
                                        throw new NullPointerException("No User");
                                    }

                                    JsonObject postInfoObject = array.get(i).getAsJsonObject().getAsJsonObject("postInfo");
                                    if (postInfoObject != null) {
                                        PostModel model = new PostModel();
                                        model.setUser(gson.getValue().fromJson(postInfoObject.getAsJsonObject("userInfo"), UserModel.class));

                                        model.setPostID(postInfoObject.get("postID").getAsString());
                                        model.setUserid(postInfoObject.get("userID").getAsString());
                                        model.setCaption(postInfoObject.get("caption").getAsString());

                                        model.setTimestamp(postInfoObject.get("timestamp").getAsInt());
                                        model.setVideo(postInfoObject.get("video").getAsString());
                                        model.setType(postInfoObject.get("type").getAsString());
                                        model.setTotalRevenue(postInfoObject.get("totalRevenue").getAsFloat());
                                        model.setLikeCount(postInfoObject.get("likeCount").getAsLong());
                                        model.setViewCount(postInfoObject.get("viewCount").getAsLong());
                                        model.setPicture(postInfoObject.get("picture").getAsString());
                                        model.setIsLiked(postInfoObject.get("liked").getAsInt());

                                        PostModel sharedPost = gson.getValue().fromJson(postInfoObject.getAsJsonObject("sharedPost"), PostModel.class);
                                        model.setSharedPost(sharedPost);

                                        notifi.setPost(model);
                                    }

                                    notifi.setPostID(array.get(i).getAsJsonObject().get("postID").getAsString());
                                    notifi.setFriendUserID(array.get(i).getAsJsonObject().get("friendUserID").getAsString());
                                    notifi.setType(array.get(i).getAsJsonObject().get("type").getAsString());
                                    notifi.setTimestamp(array.get(i).getAsJsonObject().get("timestamp").getAsInt());
                                    notifi.setIsRead(array.get(i).getAsJsonObject().get("isRead").getAsInt());
                                    notifi.setCommentID(array.get(i).getAsJsonObject().get("commentID").getAsString());

                                    notifis.add(notifi);
                                }

                                HandleUIThread runnable = new HandleUIThread(responseCallback, true, "");
                                runnable.notifList = notifis;
                                mainHandler.post(runnable);
                            }
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    public static void loginAction(Context context, String openID, String pwd, boolean isForceLogin, final LoginActionCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("openID", openID);
            needData.put("reactivateAccount", isForceLogin);
            needData.put("password", Singleton.md5Hex(pwd));
            String afID = AppsFlyerLib.getInstance().getAppsFlyerUID(Story17Application.getGlobalApplication());
            if (!TextUtils.isEmpty(afID)) {
                needData.put("appsflyerID", afID);
            } else {
                needData.put("appsflyerID", "");
            }

            sendLoginAction(context, needData, responseCallback);
        } catch (Exception err) {
        }
    }

    /** Signs in with a third party's account: its auth info goes to loginAction like a password login. */
    public static void loginWithOAuth(Context context, JSONObject authInfo, final LoginActionCallback responseCallback) {
        sendLoginAction(context, authInfo, responseCallback);
    }

    // Sends a login body to loginAction and hands the result to responseCallback.
    private static void sendLoginAction(Context context, JSONObject needData, final LoginActionCallback responseCallback) {
        try {
            String urlString = ServerIp.getInstance().getApiUrl() + "api/v1/auth/loginAction";

            ApiManager.getInstance().sendApiRequest(
                    ApiManager.Method.POST,
                    "loginAction",
                    "loginAction",
                    needData,
                    urlString,
                    true,
                    new APICallback(responseCallback, "loginAction", needData.toString()) {

                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {

                                String data = response.body().string();
                                String dataString = extractDataField(data);

                                JSONObject jsonObject = new JSONObject(dataString);
                                LogDog.instance.info("[loginAction] message : " + jsonObject.optString("message"));
                                String message = jsonObject.getString("message");
                                if (message.equals("ok")) {
                                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                            .prefix("none")
                                            .component(ComponentType.LOGIN.getValue(), "success")
                                            .build());

                                    TokenUtils.setToken(jsonObject.getString("accessToken"));
                                    TokenUtils.setRefreshToken(jsonObject.optString("refreshToken"));
                                    TokenUtils.setAccessToken(jsonObject.optString("jwtAccessToken"));
                                    String dynamicLinkRegion = "";
                                    databaseLogic.putAppSetting("KEY_DYNAMIC_LINK_REGION", dynamicLinkRegion);
                                    ApiClient.getInstance().resetInstance();

                                    if (!jsonObject.isNull("abtestNewbieFocus")) {
                                        Setting.getUserSetting().setAbtestNewbieFocus(jsonObject.getString("abtestNewbieFocus").equals("b"));
                                    } else {
                                        Setting.getUserSetting().setAbtestNewbieFocus(false);
                                    }

                                    if (!jsonObject.isNull("abtestNewbieGuide")) {
                                        Setting.getUserSetting().setAbtestNewbieGuide(jsonObject.getString("abtestNewbieGuide").equals("a"));
                                    }

                                    applyNewbieSettings(ApiManager.context.getValue(), jsonObject);
                                    saveUserSettings(jsonObject.getJSONObject("userInfo"));

                                    UserModel resultUser = gson.getValue().fromJson(jsonObject.getJSONObject("userInfo").toString(), UserModel.class);
                                    String userID = "";
                                    if (resultUser != null) {
                                        userID  = resultUser.getUserID();
                                    }
                                    brazeWrapper.getValue().setExternalId(userID);
                                    HandleUIThread runnable = new HandleUIThread(responseCallback, true, message);
                                    DatabaseLogic.getSharedInstance().putDeviceSetting("done_register_onboard_" + userID, jsonObject.optBoolean("showRecommend"));

                                    runnable.user = resultUser;
                                    mainHandler.post(runnable);
                                } else {
                                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                            .prefix("none")
                                            .component(ComponentType.LOGIN.getValue(), "failed")
                                            .build());
                                    mainHandler.post(new HandleUIThread(responseCallback, true, message, null));
                                }

                            } else {
                                GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                        .prefix("none")
                                        .component(ComponentType.LOGIN.getValue(), "failed")
                                        .build());
                                HandleUIThread runnable;
                                if (response.code() == 521) {
                                    Intent backIntent = new Intent(context, MaintenanceActivity.class);
                                    backIntent.putExtra(MaintenanceActivity.keySystemOverload, true);
                                    context.startActivity(backIntent);

                                    runnable = new HandleUIThread(responseCallback, false, "system_overload");
                                } else if (420 == response.code()) {
                                    LoginErrorResponse errorResponse = parseLoginError(response);
                                    if (errorResponse != null && errorResponse.getErrorCode() == 35) {
                                        runnable = new HandleUIThread(responseCallback, false, "msg_generic_dialog_display");
                                    } else if (errorResponse != null && errorResponse.getErrorCode() == 41) {
                                        runnable = new HandleUIThread(responseCallback, false, "cannot_login_due_to_user_be_banned");
                                        runnable.cursor = errorResponse.getOpenID();
                                        runnable.timestamp = errorResponse.getDeleteTime();
                                        runnable.expireTime = errorResponse.getPermanentlyDeleteTime();
                                    } else {
                                        runnable = new HandleUIThread(responseCallback, false, "msg_unknown_error");
                                    }
                                } else if (403 == response.code()) {
                                    runnable = new HandleUIThread(responseCallback, false, "msg_perimeterx_captcha");
                                } else {
                                    runnable = new HandleUIThread(responseCallback, false, "msg_unknown_error");
                                }

                                setUiTask(runnable);
                            }
                        }
                    });

        } catch (Exception err) {
        }
    }

    public static void getOverviewIncome(Context mContext, final GetOverviewIncome responseCallback) {
        try {
            JSONObject needData = new JSONObject();

            String urlString = ServerIp.getInstance().getApiUrl() + "api/v1/users/" + Setting.getUserSetting().getUserId() + "/activities/income/overview";
            ApiManager.getInstance().sendSimpleRequest(
                    ApiManager.Method.GET,
                    "getOverviewIncome",
                    needData,
                    urlString,
                    new APICallback(responseCallback, urlString, needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                JSONObject jsonObject = new JSONObject(response.body().string());

                                OverviewIncomeModel model = gson.getValue().fromJson(jsonObject.toString(), OverviewIncomeModel.class);

                                HandleUIThread runnable = new HandleUIThread(responseCallback, true);
                                runnable.overviewIncome = model;
                                mainHandler.post(runnable);
                            }
                        }

                        @Override
                        public void onError(IOException e) {

                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    public static void loginAction2(Context context, JSONObject requestBody, final LoginAction2Callback responseCallback) {
        try {
            String urlString = ServerIp.getInstance().getApiUrl() + "api/v1/auth/loginAction2";
            ApiManager.getInstance().sendApiRequest(
                    ApiManager.Method.POST,
                    "loginAction2",
                    "loginAction2",
                    requestBody,
                    urlString,
                    true,
                    new APICallback(responseCallback, "loginAction2", requestBody.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String rawData = response.body().string();
                                String jsonString = extractDataField(rawData);

                                JSONObject jsonObject = new JSONObject(jsonString);
                                String message = jsonObject.getString("message");

                                LogDog.instance.info("[loginAction2] message : " + message);

                                if (message.equals("ok")) {
                                    TokenUtils.setToken(jsonObject.getString("accessToken"));
                                    TokenUtils.setRefreshToken(jsonObject.optString("refreshToken"));
                                    TokenUtils.setAccessToken(jsonObject.optString("jwtAccessToken"));
                                    databaseLogic.putAppSetting("KEY_DYNAMIC_LINK_REGION", "");
                                    ApiClient.getInstance().resetInstance();

                                    if (!jsonObject.isNull("abtestNewbieFocus")) {
                                        Setting.getUserSetting().setAbtestNewbieFocus(jsonObject.getString("abtestNewbieFocus").equals("b"));
                                    } else {
                                        Setting.getUserSetting().setAbtestNewbieFocus(false);
                                    }

                                    if (!jsonObject.isNull("abtestNewbieGuide")) {
                                        Setting.getUserSetting().setAbtestNewbieGuide(jsonObject.getString("abtestNewbieGuide").equals("a"));
                                    }

                                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                            .prefix("none")
                                            .component(ComponentType.LOGIN.getValue(), "success")
                                            .build());
                                    applyNewbieSettings(ApiManager.context.getValue(), jsonObject);
                                    saveUserSettings(jsonObject.getJSONObject("userInfo"));
                                    UserModel user = gson.getValue().fromJson(jsonObject.getJSONObject("userInfo").toString(), UserModel.class);
                                    if (user != null) {
                                        brazeWrapper.getValue().setExternalId(user.getUserID());
                                    }
                                    HandleUIThread runnable = new HandleUIThread(responseCallback, true, message);
                                    DatabaseLogic.getSharedInstance().putDeviceSetting("done_register_onboard_" + user.getUserID(), jsonObject.optBoolean("showRecommend"));

                                    runnable.user = user;
                                    mainHandler.post(runnable);
                                } else {
                                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                            .prefix("none")
                                            .component(ComponentType.LOGIN.getValue(), "failed")
                                            .build());

                                    mainHandler.post(new HandleUIThread(responseCallback, true, message, null));
                                }
                            } else if (403 == response.code()) {
                                setUiTask(new HandleUIThread(responseCallback, false, "msg_perimeterx_captcha"));
                            } else if (response.code() == 420) {
                                LoginErrorResponse errorResponse = parseLoginError(response);
                                if (errorResponse != null && (errorResponse.getErrorCode() == 35 || errorResponse.getErrorCode() == 60001 || errorResponse.getErrorCode() == 60002)) {
                                    setUiTask(new HandleUIThread(responseCallback, false, "msg_generic_dialog_display"));
                                } else if (errorResponse != null && errorResponse.getErrorCode() == 41) {
                                    HandleUIThread thread = new HandleUIThread(responseCallback, false, "cannot_login_due_to_user_be_banned");
                                    thread.cursor = errorResponse.getOpenID();
                                    thread.timestamp = errorResponse.getDeleteTime();
                                    thread.expireTime = errorResponse.getPermanentlyDeleteTime();
                                    setUiTask(thread);
                                } else {
                                    setUiTask(new HandleUIThread(responseCallback, false, "msg_unknown_error"));
                                }
                            }
                        }
                    });
        } catch (Exception err) {
        }
    }

    public static void unblockUser(Context mContext, String unblockUserID, final BlockUserActionCallback responseCallback) {
        unblockUserWithStreamer("", unblockUserID, responseCallback);
    }

    public static void unblockUserWithStreamer(String streamerID, String unblockUserID, final BlockUserActionCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            if (!TextUtils.isEmpty(streamerID)) {
                needData.put("streamerID", streamerID);
            }
            needData.put("unblockUserID", unblockUserID);

            enqueueApiRequest(
                    "unblockUserAction",
                    needData,
                    "unblockUserAction",
                    new APICallback(responseCallback, "unblockUserAction", needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) {
                            if (response.isSuccessful()) {
                                mainHandler.post(new HandleUIThread(responseCallback, true, ""));
                            }
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    public static void getBlockUserList(Context mContext, int currentTime, int count, final GetFriendSuggestionCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("beforeTime", currentTime);
            needData.put("count", count);

            enqueueApiRequest(
                    "getBlockUserList",
                    needData,
                    "getBlockUserList",
                    new APICallback(responseCallback, "getBlockUserList", needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String jsonString = response.body().string();
                                String data = extractDataField(jsonString);

                                JsonParser parser = new JsonParser();
                                JsonArray array = parser.parse(data).getAsJsonArray();

                                ArrayList<UserModel> userList = new ArrayList<>();

                                for (int i = 0; i < array.size(); i++) {
                                    UserModel user = gson.getValue().fromJson(array.get(i).getAsJsonObject(), UserModel.class);
                                    userList.add(user);
                                }

                                HandleUIThread runnable = new HandleUIThread(responseCallback, true, "");
                                runnable.userList = userList;
                                mainHandler.post(runnable);
                            }
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    public interface RequestCommonCallback extends APIManagerCallback {
        void onCommonResponse(boolean success, String resMsg, Object payload);
    }

    public interface UpdateUserInfoCallback extends APIManagerCallback {
        void onUpdateUserInfoResult(boolean success, String resMsg);
    }

    public interface GetPostFeedCallback extends APIManagerCallback {
        void onResult(boolean success, String resMsg, ArrayList<LiveFeedModel> list);
    }

    public interface GetPostInfoCallback extends APIManagerCallback {
        void onGetPostInfoResult(boolean success, FeedModel feedModel);
    }

    public interface UnlikePostCallback extends APIManagerCallback {
        void onPostUnliked(boolean success, String postID);
    }

    public interface UnfollowUserActionCallback extends APIManagerCallback {
        void onUnfollowUserResult(boolean success, String URL);
    }

    public interface GetPostLikersCallback extends APIManagerCallback {
        void onResult(boolean success, String resMsg, ArrayList<UserModel> likers);
    }

    public interface PlatformLiveCallback extends APIManagerCallback {
        void onPlatformLive(boolean success, StreamType data);
    }

    public interface PayCallback extends APIManagerCallback {
        void onPay(boolean success, int point, int expiry, String requestID, boolean shouldHide, String error);
    }

    public interface UpdateClanCallback extends APIManagerCallback {
        void onUpdateClan(boolean success, String payload);
    }
    public interface MoneyByPlanCallback extends APIManagerCallback {
        void onMoneyByPlan(boolean success, TransferModel transferModel, int resultCode);
    }

    public interface PokeUserActionCallback extends APIManagerCallback {
        void onPokeUserAction(boolean success, String resMsg);
    }

    //************************************************************
    //******************   API REQUESTS HERE   *******************
    //************************************************************

    public static void requestMoneyByPlan(Context context, int fromCurrency, long fromNet, String toUserId, int toCurrency, String productId, String planId, final MoneyByPlanCallback callback){
        // Exceptions thrown while the request is built or sent are swallowed below, and the
        // callback is never invoked for them. The same holds for every request method here.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fromCurrency", fromCurrency);
            jsonObject.put("fromNet", fromNet);
            jsonObject.put("toUserID", toUserId);
            jsonObject.put("toCurrency", toCurrency);
            jsonObject.put("productID", productId);
            jsonObject.put("planID", planId);

            String IP17Head = ServerIp.getInstance().getApiHost();
            String methodName = "moneyByPlan";
            String url = IP17Head + "api/v1/money";

            // Calls sent to a full URL label their APICallback with that URL; calls sent through
            // enqueueApiRequest use the method name instead.
            ApiManager.getInstance().sendSimpleRequest(Method.POST, methodName, jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                // Transport errors are ignored here, so the callback is not invoked when the
                // request cannot be sent.
                @Override
                public void onError(IOException paramIOException) {
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {

                        JSONObject data = new JSONObject(response.body().string());
                        TransferModel model = ApiManager.gson.getValue().fromJson(data.toString(), TransferModel.class);
                        HandleUIThread ui = new HandleUIThread(callback, true);
                        ui.transfer = model;
                        mainHandler.post(ui);

                    } else {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int errorCode = jsonObject.getInt("errorCode");
                        // Only this error code produces a failure callback, with message
                        // "not_enough". Other non-2xx bodies post nothing, and a body without
                        // errorCode makes getInt throw out of handleResponse.
                        if (errorCode == 0x00000010){
                            HandleUIThread ui = new HandleUIThread(callback, false, "not_enough");
                            ui.resultCode = errorCode;
                            // The failure result goes through setUiTask, while the success path
                            // posts to mainHandler directly.
                            setUiTask(ui);
                        }
                    }
                }
            });

        } catch (Exception e) {}
    }

    public static void unfollowUser(String appUserId, String unfollowUserId, final UnfollowUserActionCallback callback) {
        try {
            // This logs a newly created Exception so the caller's stack trace is recorded; nothing
            // is thrown.
            Logs.e(new Exception("unfollowUserAction"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", appUserId);
            jsonObject.put("targetUserID", unfollowUserId);

            String methodName = "unfollowUserAction";

            enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception localException) {
            return;
        }
    }

    /**
     * Why the older broadcast screens ended a stream; the text is the reason they report, in the
     * words of LiveBroadcastContract.EndStreamReasonType where it holds the same reason.
     */
    public enum EndStreamReasonType {
        normalEnd("normalEnd"),
        CreateFailed("Create failed"),
        Killed("Killed"),
        KeepAliveFailed("Keep alive failed"),
        PublishFailed("Publish failed"),
        UploadFailed("Upload failed"),
        UploadedFailed_Prepare("Upload failed on prepare"),
        IncomingCall("Incoming call");

        private final String text;

        EndStreamReasonType(String text) {
            this.text = text;
        }

        @NonNull
        @Override
        public String toString() {
            return text;
        }
    }

    public interface AccountStatusCallback {
        void onResult(boolean needsAccountInfo, boolean mustUpdatePassword);
    }

    public interface AccountInfoCallback {
        void onResult(String accountInfo);
    }

    /**
     * The main screen's account check. No request in the tree tells the account's status, so it
     * answers at once that nothing is needed (no account info to fetch, no forced password update).
     */
    public static void checkAccountStatus(Context context, AccountStatusCallback callback) {
        if (callback != null) {
            callback.onResult(false, false);
        }
    }

    /**
     * Fetches the account info checkAccountStatus asks for. No request in the tree serves it, so
     * the callback is not called.
     */
    public static void fetchAccountInfo(Context context, AccountInfoCallback callback) {
    }

    /**
     * The older screens' follow-request answer: they override result or onResult, both get the
     * outcome.
     */
    public interface FollowRequestCallback extends RequestCallback {
        default void result(boolean success) {
        }

        @Override
        default void onResult(boolean success) {
            result(success);
        }
    }

    public interface FollowRequestCallbackPlaceholder extends FollowRequestCallback {
    }

    /** The older screens' follow answer (result or onResult), carried by followUserAction's callback. */
    public interface FollowCallback extends FollowUserActionCallback {
        default void result(boolean success, String message) {
        }

        default void onResult(boolean success, String message) {
            result(success, message);
        }

        @Override
        default void onFollowUserActionResult(boolean result, String status) {
            onResult(result, status);
        }
    }

    /** The older screens' unfollow answer (result or onResult), carried by unfollowUser's callback. */
    public interface UnfollowCallback extends UnfollowUserActionCallback {
        default void result(boolean success, String message) {
        }

        default void onResult(boolean success, String message) {
            result(success, message);
        }

        @Override
        default void onUnfollowUserResult(boolean success, String url) {
            onResult(success, url);
        }
    }

    /** The older screens' profile-update answer (onResult or onUpdated), carried by updateUserInfo's callback. */
    public interface ProfileUpdateCallback extends UpdateUserInfoCallback {
        default void onResult(boolean success, String message) {
        }

        default void onUpdated(boolean success, String message) {
            onResult(success, message);
        }

        @Override
        default void onUpdateUserInfoResult(boolean success, String resMsg) {
            onUpdated(success, resMsg);
        }
    }

    public static void sendFollowRequest(Context context, String targetUserId, FollowRequestCallback callback) {
        sendFollowRequest(targetUserId, callback);
    }

    public static void cancelFollowRequest(Context context, String targetUserId, FollowRequestCallback callback) {
        cancelFollowRequests(targetUserId, callback);
    }

    public static void followUser(Context context, String userId, String targetUserId, FollowCallback callback) {
        followUserAction(userId, targetUserId, callback);
    }

    public static void follow(Context context, String userId, String targetUserId, FollowCallback callback) {
        followUserAction(userId, targetUserId, callback);
    }

    public static void unfollowUser(Context context, String userId, String targetUserId, UnfollowCallback callback) {
        unfollowUser(userId, targetUserId, callback);
    }

    public static void unfollow(Context context, String userId, String targetUserId, UnfollowCallback callback) {
        unfollowUser(userId, targetUserId, callback);
    }

    public static void updateUserInfo(Context context, JSONObject userObj, ProfileUpdateCallback callback) {
        updateUserInfo(userObj, callback);
    }

    public static void updateProfile(Context context, JSONObject userObj, ProfileUpdateCallback callback) {
        updateUserInfo(userObj, callback);
    }

    public static void passExplorePicture(Context context, String postID, final RequestCallback callback) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("postID", postID);

            String methodName = "passExplorePicture";

            enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    public static void unlikePost(String appPostID, final UnlikePostCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("postID", appPostID);

            String methodName = "unlikePost";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception localException) {
            return;
        }

    }

    public static void getPostFeed(int beforeTime, int fetchPostCount, int fetchLiveStream, final PostFeedType type, final GetPostFeedCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("beforeTime", beforeTime);
            jsonObject.put("count", fetchPostCount);
            jsonObject.put("apiVersion", "v2");
            jsonObject.put("fetchLiveStream", fetchLiveStream);
            jsonObject.put("queryType", type.getValue());

            String methodName = "getPostFeed";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        String json = response.body().string();

                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonTree = jsonParser.parse(ApiManager.extractDataField(json));
                        LogDog.instance.info("getPostFeed : " + jsonTree);
                        // Live entries are added before posts, so the list holds every live stream
                        // first and then every post. Each LiveFeedModel carries exactly one of the
                        // two.
                        ArrayList<LiveFeedModel> list = new ArrayList<>();

                        // the Wansu static IP is requested for the first live stream served by CDN type 4 only
                        boolean requestWanSuStaticIP = false;

                        {
                            // The data field must hold both "liveStreams" and "posts" as arrays.
                            // If either is missing, the loop throws and no callback is posted.
                            JsonArray arrayLive = jsonTree.getAsJsonObject().getAsJsonArray("liveStreams");

                            for (int i = 0; i < arrayLive.size(); i++) {
                                LiveFeedModel liveFeedModel1 = new LiveFeedModel();

                                LiveModel liveModel = gson.getValue().fromJson(arrayLive.get(i).toString(), LiveModel.class);
                                liveFeedModel1.setLiveStreams(liveModel);

                                // The flag is set only once a stream's first CDN entry equals 4. A
                                // stream whose CDN list is empty or cannot be read is skipped and
                                // the next stream is tried. An exception after the flag is set,
                                // such as an unparsable RTMP URL, is logged and no later stream is
                                // tried.
                                if (!requestWanSuStaticIP) {
                                    try {
                                        int cdnType = liveFeedModel1.getLiveStreams().getRtmpCDN().get(0);
                                        if (cdnType == 4) {
                                            requestWanSuStaticIP = true;
                                            String url = liveFeedModel1.getLiveStreams().getRtmpUrls().get(0);
                                            URI uri = new URI(url);
                                            String host = uri.getHost();
                                            // The result handler maps this stream's host to the
                                            // returned ip through NgbUtils.
                                            getWansuStaticIp(host, (running, ip) -> NgbUtils.INSTANCE.setIpForHost(host, ip));
                                        }
                                    } catch (Exception e) {
                                        LogDog.instance.logThrowable(e);
                                    }
                                }

                                list.add(liveFeedModel1);
                            }
                        }

                        {
                            JsonArray arrayPost = jsonTree.getAsJsonObject().getAsJsonArray("posts");
                            for (int i = 0; i < arrayPost.size(); i++) {
                                LiveFeedModel liveFeedModel2 = new LiveFeedModel();
                                FeedModel feedModel = gson.getValue().fromJson(arrayPost.get(i), FeedModel.class);
                                liveFeedModel2.setPosts(feedModel);
                                list.add(liveFeedModel2);
                            }
                        }

                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.liveFeeds = list;
                        mainHandler.post(ui);

                        return;
                    }
                }
            });

        } catch (Exception e) {
        }

    }

    public static void passLiveStream(Context context, int Streamid, final RequestCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("liveStreamID", Streamid);

            String methodName = "pass";

            // The method sent is "pass", while the third argument is "passLiveStream". Every other
            // enqueued call here passes the same name in both places.
            ApiManager.enqueueApiRequest(methodName, jsonObject, "passLiveStream", new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception localException) {
            return;
        }
    }

    public static void updateClan(Context context, String clanId, String name, String picture, String description,
                                  final UpdateClanCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject updater = new JSONObject();

            // Only non-empty fields go into updater, so passing "" leaves that field out of the
            // request. A null argument throws here; the outer catch swallows it, so no request is
            // sent and no callback runs.
            if (!name.equals("")) {
                updater.put("name", name);
            }

            if (!picture.equals("")) {
                updater.put("picture", picture);
            }

            if (!description.equals("")) {
                updater.put("description", description);
            }

            jsonObject.put("updater", updater);

            String ip17Head = ServerIp.getInstance().getApiHost();
            String methodName = "updateClan";
            // The clan id is placed into the URL path as given, without encoding.
            String url = ip17Head + "api/v1/clan/" + clanId + "/one";

            ApiManager.getInstance().sendSimpleRequest(Method.PATCH, methodName, jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                public void onError(IOException paramIOException) {
                    // This only logs the call; the callback is not told about transport errors.
                    LogDog.instance.info("[updateClan] request =" + getCall().toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "ok");
                        mainHandler.post(ui);
                    } else {
                        LogDog.instance.info("[updateClan] Response body =" + response.body().string());

                    }

                }
            });

        } catch (Exception localException) {
            return;
        }
    }

    public static void getPostInfo(String postID, final GetPostInfoCallback callback) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("postID", postID);

            String methodName = "getPostInfo";

            enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    // The body is read before the status check so it is logged whatever the
                    // status. An OkHttp body can be read only once, so the parse below reuses
                    // json.
                    String json = response.body().string();
                    LogDog.instance.info("getPostInfo : " + json);

                    if (response.isSuccessful()) {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonTree = jsonParser.parse(ApiManager.extractDataField(json));
                        FeedModel model = gson.getValue().fromJson(jsonTree, FeedModel.class);
                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.feed = model;
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    public static void submitPayment(final Context context, String payload, String dataId, String currency, float price,
                                     @Nullable String preReceiptId,  final PayCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("platform", 2);
            jsonObject.put("payload", payload);

            JSONObject refPriceObject = new JSONObject();

            refPriceObject.put("id", dataId);
            refPriceObject.put("currency", currency);
            // The price is sent as a string, for example 4.99f becomes "4.99".
            refPriceObject.put("price", "" + price);

            JSONArray refPricesArray = new JSONArray();
            refPricesArray.put(0, refPriceObject);

            jsonObject.put("refPrices", refPricesArray);

            if (!TextUtils.isEmpty(preReceiptId)) {
                JSONObject preReceiptObj = new JSONObject();
                // The pre-receipt reuses dataId so it pairs with the single refPrices entry above.
                // It is added only when preReceiptId is neither null nor empty.
                preReceiptObj.put("id", dataId);
                preReceiptObj.put("preReceiptID", preReceiptId);

                JSONArray preReceiptsArray = new JSONArray();
                preReceiptsArray.put(0, preReceiptObj);

                jsonObject.put("preReceipts", preReceiptsArray);
            }


            String IP17Head = ServerIp.getInstance().getApiHost();
            String methodName = "pay";
            final String url = IP17Head + "api/v1/pay";

            ApiManager.getInstance().sendSimpleRequest(Method.POST, methodName, jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {

                @Override
                public void onError(IOException paramIOException) {
                    LogDog.instance.logThrowable(paramIOException);
                }

                @Override
                protected void handleResponse(Response response) throws Exception {

                    LogDog.instance.info("pay code = " + response.code() + ", message = " + response.message());

                    // The body is read once, before the status check, so failures are logged too.
                    // A non-2xx status posts no callback.
                    String resultBody = response.body().string();
                    LogDog.instance.info("pay body = " + resultBody);

                    if (response.isSuccessful()) {

                        JSONObject jsonObject = new JSONObject(resultBody);

                        JSONArray jsonArray;

                        // isNull is true for a missing key and for JSON null alike, so either case
                        // yields an empty array and takes the "already sent" branch below.
                        if (!jsonObject.isNull("payments")) {
                            jsonArray = jsonObject.getJSONArray("payments");
                        } else {
                            jsonArray = new JSONArray();
                        }

                        if (jsonArray.length() > 0) {
                            // Only the first payment is examined; later entries are ignored.
                            JSONObject payment = jsonArray.getJSONObject(0);
                            if (payment.length() > 0) {
                                // The first payment entry decides the outcome. Code 0 is success
                                // with points and expiry. Code 64 is reported as success with
                                // finished set. Any other code is a failure whose message is the
                                // code as text, for example "7".
                                int errorCode = payment.isNull("error") ? 0 : payment.getInt("error");

                                if (errorCode == 0) {
                                    int points = payment.isNull("points") ? 0 : payment.getInt("points");
                                    int expiry = payment.isNull("expiry") ? 0 : payment.getInt("expiry");
                                    HandleUIThread ui = new HandleUIThread(callback, true);
                                    // HandleUIThread's generic fields carry the pay result:
                                    // maxCount holds points, delayMillis holds expiry, and
                                    // contentId holds the trace-id response header, or "" when
                                    // that header is absent.
                                    ui.maxCount = points;
                                    ui.delayMillis = expiry;
                                    ui.contentId = response.header("trace-id", "");
                                    mainHandler.post(ui);

                                    LogDog.instance.info("pay point = " + points + ", expiry=" + expiry + ", error=" + errorCode);
                                } else if (64 == errorCode) {
                                    HandleUIThread ui = new HandleUIThread(callback, true);
                                    ui.finished = true;
                                    mainHandler.post(ui);
                                } else {
                                    HandleUIThread ui = new HandleUIThread(callback, false, errorCode + "");
                                    mainHandler.post(ui);
                                }
                            } else {
                                HandleUIThread ui = new HandleUIThread(callback, false, "payments is empty");
                                mainHandler.post(ui);
                            }
                        } else {
                            // An empty payments array is still reported as success, with points 0
                            // and expiry -1. Expiry is set to -1 only on this path.
                            HandleUIThread ui = new HandleUIThread(callback, true);
                            ui.maxCount = 0;//point
                            ui.delayMillis = -1;//expiry
                            LogDog.instance.info("pay api already sent");
                            mainHandler.post(ui);
                        }
                    }

                }
            });


        } catch (Exception localException) {
            // Errors while building or sending the request are logged only, with no callback.
            LogDog.instance.logThrowable(localException);
        }
    }

    public static void updatePost(String postId, String userID, String caption, String userTags, String hashTags,
                                  String picture, String video, String locationId, final PublishPostCallback callback) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", userID);
            jsonObject.put("caption", caption);
            jsonObject.put("userTags", userTags);
            jsonObject.put("hashTags", hashTags);
            jsonObject.put("taggedUsers", "");
            jsonObject.put("video", video);
            jsonObject.put("picture", picture);
            jsonObject.put("locationID", "");
            jsonObject.put("locationName", "");
            jsonObject.put("latitude", 0);
            jsonObject.put("longitude", 0);
            jsonObject.put("type", locationId);
            jsonObject.put("canComment", 1);
            jsonObject.put("reachability", "");
            jsonObject.put("postID", postId);

            String methodName = "updatePost";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        json = ApiManager.extractDataField(json);
                        JSONObject data = new JSONObject(json);
                        // Only a result of exactly "success" reports success. A missing result key
                        // makes getString throw, and no callback is posted.
                        String result = data.getString("result");

                        if (result.equals("success")) {
                            HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                            mainHandler.post(ui);
                        } else {
                            HandleUIThread ui = new HandleUIThread(callback, false, "", null);
                            mainHandler.post(ui);
                        }

                    }
                }
            });

        } catch (Exception localException) {

        }
    }

    public static void getPostLikers(Context context, String userId, String postId, int likerOffset, int fetchLikerCount,
                                     final GetPostLikersCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", userId);
            jsonObject.put("postID", postId);
            jsonObject.put("offset", likerOffset);
            jsonObject.put("count", fetchLikerCount);

            String methodName = "getPostLikers";

            enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        JsonParser jsonParser = new JsonParser();
                        // The data field must be a JSON array of user objects. Anything else
                        // throws, and no callback is posted.
                        JsonArray jsonTree = jsonParser.parse(ApiManager.extractDataField(json)).getAsJsonArray();

                        ArrayList<UserModel> arrayList = new ArrayList<>();

                        for (int i = 0; i < jsonTree.size(); i++) {
                            UserModel model = gson.getValue().fromJson(jsonTree.get(i).getAsJsonObject(), UserModel.class);
                            arrayList.add(model);
                        }

                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.userList = arrayList;
                        mainHandler.post(ui);

                    }

                }

            });

        } catch (Exception e) {
        }

    }

    public static void getPlatformLive(final PlatformLiveCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();

            String methodName = "platformLive";

            // buildApiUrl runs twice with the same input, so the callback's label is the same URL
            // as the request.
            ApiManager.getInstance().sendSimpleRequest(Method.GET, methodName, jsonObject, buildApiUrl("api/v1") + "/platform/live", new APICallback(callback, buildApiUrl("api/v1") + "/platform/live", jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        JSONObject data = new JSONObject(response.body().string());

                        LogDog.instance.info("data :" + data.toString());
                        // A missing or null streamType becomes "", and StreamType.valueOf("")
                        // throws, so no callback is posted. valueOf is case-sensitive, so the
                        // server value must equal a constant name exactly.
                        String streamType = data.isNull("streamType") ? "" : data.getString("streamType");
                        ui.streamType = StreamType.valueOf(streamType);

                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

    }

    public static void updateUserInfo(JSONObject userObj, final UpdateUserInfoCallback callback) {

        try {
            if (null == userObj) {
                userObj = new JSONObject();
            }

            String privateIP = TelephonyInfoUtils.getIpAddress();
            // privateIP is put into the caller's own object, so a passed userObj is left holding
            // this key.
            userObj.put("privateIP", privateIP);

            String methodName = "updateUserInfo";
            enqueueApiRequest(methodName, userObj, methodName, new APICallback(callback, methodName, userObj.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        // This is always true here, since it runs only inside the success branch.
                        HandleUIThread ui = new HandleUIThread(callback, response.isSuccessful(), "");
                        ApiManager.mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    public static void turnAdOff(Context context, String targetUserID, final RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("targetUserID", targetUserID);

            String methodName = "adOffAction";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);

                    }
                }
            });
        } catch (Exception e) {
        }

    }

    public static void pokeUserAction(Context context, boolean isPokeBack, String srcID, String userID, boolean fromPlatform, String groupCallID, final PokeUserActionCallback callback) {

        try {
            String REQUEST_URL = ServerIp.getInstance().getApiHost() + "api/v1/pokes";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isPokeBack", isPokeBack);
            jsonObject.put("srcID", srcID);
            jsonObject.put("userID", userID);

            // type is 1 for a poke from the platform and 0 otherwise.
            if (fromPlatform) {
                jsonObject.put("type", 1);
            } else {
                jsonObject.put("type", 0);
            }

            // groupCallID is sent only for a poke back with a non-null id.
            if (isPokeBack) {
                if (null != groupCallID) {
                    jsonObject.put("groupCallID", groupCallID);
                }
            }


            String name = "pokeUserAction";
            ApiManager.getInstance().sendSimpleRequest(Method.POST, name, jsonObject, REQUEST_URL, new APICallback(callback, REQUEST_URL, jsonObject.toString()) {


                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    public static void updateUserRegion(final Context context, final String region, final RequestCommonCallback callback) {
        try {
            String userId = Setting.getInstance().getUserId();
            // With no signed-in user id, the method returns without sending a request or calling
            // back.
            if (TextUtils.isEmpty(userId))
                return;
            JSONObject jsonObject = new JSONObject();

            JSONObject updater = new JSONObject();
            updater.put("region", region);
            jsonObject.put("updater", updater);

            String ip17Head = ServerIp.getInstance().getApiHost();
            String methodName = "updateUserRegion";
            String url = ip17Head + "api/v1/users/" + userId;

            LogDog.instance.info("[setUserRegion] request = " + updater);
            ApiManager.getInstance().sendSimpleRequest(Method.PATCH, methodName, jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        String bodyStr = response.body().string();
                        LogDog.instance.info("[setUserRegion] response=" + response.code() + ", bodyStr=" + bodyStr);
                        // The region is saved locally only after the server accepts it, and before
                        // the callback is posted.
                        Setting.getInstance().setRegion(region);
                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.payload = region;
                        mainHandler.post(ui);
                    }

                }
            });

        } catch (Exception ignore) {
        }
    }

    public static void turnAdOn(final Context context, String targetUserID, final RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("targetUserID", targetUserID);
            String methodName = "adOnAction";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);

                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * The explicit value, not the ordinal, is sent as queryType: ALL is 1, POST 2, LIVE 3. The
     * ordinals would be one lower, so keep the values fixed if constants are reordered.
     */
    public enum PostFeedType {
        ALL(1),
        POST(2),
        LIVE(3);

        private final int mValue;

        PostFeedType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

    }
    /**
     * getPlatformLive looks these constants up by name with valueOf, so renaming or recasing one
     * stops that value from parsing.
     *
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

    public interface GetClanListCallback extends APIManagerCallback {
        void onClanList(boolean successful, String nextCursor, int totalAmount, ClanModel clanModel);
    }

    public interface GetClanMemberListCallback extends APIManagerCallback {
        void onClanMemberList(boolean successful, String nextCursor, ClanUsersModel clanUsersModel);
    }

    public interface GetCommoditiesCallback extends APIManagerCallback {
        void onCommodities(boolean successful, ArrayList<CommodityInfoModel> commodities, String pageToken);
    }

    public interface GetClipEventsCallback extends APIManagerCallback {
        void onClipEvents(boolean successful, ArrayList<ClipEvent> clipEvents);
    }

    public interface GetClipCommentsCallback extends APIManagerCallback {
        void onClipComments(boolean successful, List<ClipCommentModel> clipComments);
    }

    public interface GetClipInfoCallback extends APIManagerCallback {
        void onClipInfo(boolean successful, ClipModel clipModel);
    }

    public interface GetLiveStreamReceivedGiftsCallback extends APIManagerCallback {
        void onLiveStreamGifts(boolean successful, ArrayList<LiveGiftsModel> liveGifts);
    }

    public interface GetCampaignTopicListCallback extends APIManagerCallback {
        void onCampaignTopicList(boolean successful, ResStreamerConfigModel streamerConfig);
    }

    /**
     * errorCode comes from the error body's "errorCode" on failure. On success it is whatever
     * HandleUIThread supplies.
     */
    public interface AnswerTriviaGameCallback extends APIManagerCallback {
        void onAnswerResult(boolean successful, int errorCode);
    }
    public interface GetRevenueLogsCallback extends APIManagerCallback {
        void onRevenueLogs(boolean successful, RevenueLogModel revenueLogModel);

    }

    public interface GetRevenueReportsCallback extends APIManagerCallback {
        void onRevenueReports(boolean successful, RevenueReportModel revenueReportModel);
    }

    /**
     * Asks for up to count received-gift entries before beforeTime. Results are delivered only on
     * a successful response.
     */
    public static void requestReceivedGifts(final Context context, int beforeTime, int count, final GetLiveStreamReceivedGiftsCallback callback) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("beforeTime", beforeTime);
            parameters.put("count", count);

            enqueueApiRequest("getReceivedGiftLog", parameters, "getReceivedGiftLog", new APICallback(callback, "getReceivedGiftLog", parameters.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        ArrayList<LiveGiftsModel> liveGifts = new ArrayList<>();


                        // The payload sits under a data field in the response; extractDataField
                        // pulls it out before parsing, and the result must be a JSON array.
                        JsonElement element = new JsonParser().parse(extractDataField(response.body().string()));
                        JsonArray giftLists = element.getAsJsonArray();

                        liveGifts.clear();
                        for (int i = 0; i < giftLists.size(); i++) {
                            LiveGiftsModel liveGiftModel = new LiveGiftsModel();

                            // Each entry needs "timestamp". A missing key makes get() return null,
                            // and getAsInt then throws, so no list is posted for the whole batch.
                            liveGiftModel.setTimestamp(giftLists.get(i).getAsJsonObject().get("timestamp").getAsInt());
                            liveGiftModel.setUserInfo(gson.getValue().fromJson(giftLists.get(i).getAsJsonObject().get("userInfo"), UserModel.class));
                            liveGiftModel.setGiftInfo(gson.getValue().fromJson(giftLists.get(i).getAsJsonObject().get("giftInfo"), GiftModel.class));


                            liveGifts.add(liveGiftModel);
                        }

                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.liveGifts = liveGifts;
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * The comment text is sent as the JSON field "comment". Only a successful response posts the
     * parsed ClipCommentModel as payload.
     */
    public static void postClipComment(final Context context, String clipId, String content, final RequestCommonCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("comment", content);
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clips/" + clipId + "/comments";
            LogDog.instance.info("[postClipComment] request:" + url);
            getInstance().sendSimpleRequest(Method.POST, "postClipComment", jsonObject, url,
                    new APICallback(callback, url, jsonObject.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String responseBody = response.body().string();
                                LogDog.instance.info("[postClipComment] response:" + responseBody);
                                // Parsed with a fresh default Gson, not the injected instance used
                                // elsewhere in this class.
                                ClipCommentModel commentModel = new Gson().fromJson(responseBody, ClipCommentModel.class);

                                HandleUIThread ui = new HandleUIThread(callback, true, "");
                                ui.payload = commentModel;
                                mainHandler.post(ui);
                            } else {

                                LogDog.instance.info("[postClipComment] failed: " + response.code());

                            }
                        }
                    });
        } catch (Exception ex) {
        }
    }

    /**
     * Multipart upload of a video file and its thumbnail file. Unlike the other calls, results go
     * straight from the AsyncHttpResponseHandler methods to callback, not through mainHandler.
     */
    public static void uploadShortVideo(final String videoPath, final String thumbnailPath, double ratio,long duration, String title,
                                        final UploadClipCallback callback) {
        try {
            RequestParams params = new RequestParams();
            params.put("video", new File(videoPath));
            params.put("image", new File(thumbnailPath));
            params.put("ratio", ratio);
            params.put("caption",title);
            params.put("duration",duration);

            LogDog.instance.info("uploadFileShortVideoMessage request :" + params);
            ApiManager.sendRequest("api/v1/clips", params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        LogDog.instance.info("onFailure statusCode:" + statusCode);
                        // On a network failure responseBody can be null. new String(null) then
                        // throws, and the catch below reports errorCode 0. A body that isn't JSON,
                        // or has no "errorCode", ends the same way.
                        JSONObject errorObj = new JSONObject(new String(responseBody));
                        int errorCode = errorObj.getInt("errorCode");
                        LogDog.instance.info("onFailure statusCode :" + statusCode + ", errorMessage :" + errorObj);
                        callback.onClipUploaded(false, errorCode, null);
                    } catch (Exception ex) {
                        LogDog.instance.logThrowable(ex);
                        callback.onClipUploaded(false, 0, null);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Integer percent of bytes sent. For example, 512 of 2048 bytes gives (512 *
                    // 1.0 / 2048) * 100 = 25. If totalSize is 0, the double division gives NaN or
                    // Infinity, and the int cast turns that into 0 or Integer.MAX_VALUE.
                    int progress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                    try {
                        // An exception thrown by the listener is logged and swallowed, so a faulty
                        // progress handler cannot break the upload callbacks.
                        callback.onProgress(progress);
                    } catch (Exception ex) {
                        LogDog.instance.logThrowable(ex);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String responseString = new String(responseBody);
                        // Also parsed with a fresh default Gson rather than the injected one.
                        ClipModel clipModel = new Gson().fromJson(responseString, ClipModel.class);
                        // errorCode 0 means both success here and an unknown failure in the catch
                        // blocks, so callers must check the successful flag, not the code.
                        callback.onClipUploaded(true, 0, clipModel);
                    } catch (Exception ex) {
                        LogDog.instance.logThrowable(ex);
                        callback.onClipUploaded(false, 0, null);
                    }
                }
            });
        } catch (Exception ex) {
            LogDog.instance.warn("Exception: " + ex);
        }
    }

    public void getClanInviteMemberList(String streamUserID, String cursor, String count, final GetClanMemberListCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + streamUserID + "/invite" + "?cursor=" + cursor + "&count=" + count;
            LogDog.instance.info("getClanInviteMemberList cursor :" + cursor);
            // The JSON object carries no fields. For this GET, cursor and count travel in the URL
            // query.
            this.sendSimpleRequest(Method.GET, "getClanInviteMemberList", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("getClanInviteMemberList data :" + data);
                        ClanUsersModel clanUsersModel = gson.getValue().fromJson(data.toString(), ClanUsersModel.class);
                        HandleUIThread ui = new HandleUIThread(listener, true, "");
                        ui.clanUsers = clanUsersModel;


                        mainHandler.post(ui);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void getClanList(String type, String cursor, String count, final GetClanListCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // type, cursor and count are concatenated as given into the query string.
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan?type=" + type + "&cursor=" + cursor + "&count=" + count;
            LogDog.instance.info("getClanList api send, type :" + type);
            this.sendSimpleRequest(Method.GET, "getClanList", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        ClanModel clanModel = gson.getValue().fromJson(data.toString(), ClanModel.class);
                        LogDog.instance.info(" TYPE :" + type + ", getClanList api data :" + data.toString());
                        HandleUIThread ui = new HandleUIThread(listener, true, "");
                        ui.clan = clanModel;
                        mainHandler.post(ui);
                    } else {
                        // A non-success body must be JSON with an integer "errorCode". Otherwise
                        // the parse throws out of handleResponse and setUiTask is never
                        // reached.
                        int errorCode = new JSONObject(response.body().string()).getInt("errorCode");

                        HandleUIThread ui = new HandleUIThread(listener, false, "error_cursor");
                        ui.resultCode = errorCode;

                        setUiTask(ui);
                    }

                }
            });
        } catch (Exception ex) {
        }
    }

    public void getRevenueLogs(String cursor, String limit, String category, final GetRevenueLogsCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // cursor, limit and category are concatenated as given into the query string.
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/money/log/revenue" + "?cursor=" + cursor+ "&limit=" + limit + "&category=" + category;
            this.sendSimpleRequest(Method.GET, "getRevenueLogs", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("[getRevenueLogs] : " + data);
                        RevenueLogModel revenueLogModel = gson.getValue().fromJson(data.toString(), RevenueLogModel.class);
                        HandleUIThread handleUIThread = new HandleUIThread(listener, true);
                        handleUIThread.revenueLog = revenueLogModel;
                        mainHandler.post(handleUIThread);
                    }
                }

                // Left empty, so an IOException here produces no callback to listener at all.
                @Override
                public void onError(IOException e) {
                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * Same shape as getClanInviteMemberList, but against the members list. Only success reaches
     * listener.
     */
    public void getClanMemberList(String streamerId, String cursor, String count, final GetClanMemberListCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + streamerId + "/members" + "?cursor=" + cursor + "&count=" + count;
            this.sendSimpleRequest(Method.GET, "getClanMemberList", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("getClanMemberList data :" + data.toString());
                        ClanUsersModel clanUsersModel = gson.getValue().fromJson(data.toString(), ClanUsersModel.class);
                        HandleUIThread ui = new HandleUIThread(listener, true, "");
                        ui.clanUsers = clanUsersModel;
                        mainHandler.post(ui);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Takes no paging arguments. Only a successful response reaches listener.
     */
    public void getRevenueReports(final GetRevenueReportsCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/money/report/revenue";
            this.sendSimpleRequest(Method.GET, "getRevenueReports", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("[getRevenueReports] : " + data);
                        RevenueReportModel revenueReportModel = gson.getValue().fromJson(data.toString(), RevenueReportModel.class);
                        HandleUIThread handleUIThread = new HandleUIThread(listener, true);
                        handleUIThread.revenueReport = revenueReportModel;
                        mainHandler.post(handleUIThread);
                    }
                }

                // Left empty. An IO failure produces no callback to listener.
                @Override
                public void onError(IOException e) {
                }
            });

        } catch (Exception ex) {
        }
    }

    public void getClipComments(String clipId, final GetClipCommentsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clips/" + clipId + "/comments";
            LogDog.instance.info("[getClipComments] request:" + url);
            // Here APICallback gets null, not callback. callback is reached only through the
            // HandleUIThread posted on success.
            this.sendSimpleRequest(Method.GET, "getClipComments", jsonObject, url, new APICallback(null, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    boolean successful = response.isSuccessful();
                    if (successful) {
                        String responseBody = response.body().string();
                        LogDog.instance.info("[getClipComments] response:" + responseBody);
                        HandleUIThread ui = new HandleUIThread(callback, successful, "");
                        // Gson returns null for an empty body or a literal null.
                        // Collections.reverse would then throw, so nothing is posted.
                        List<ClipCommentModel> clipComments = gson.getValue().fromJson(responseBody, new TypeToken<List<ClipCommentModel>>() {
                        }.getType());
                        // Hands comments to the UI in the reverse of the server's order: [a, b, c]
                        // arrives as [c, b, a].
                        Collections.reverse(clipComments);

                        ui.clipComments = clipComments;
                        mainHandler.post(ui);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void getClipEvents(final GetClipEventsCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clipEvents";
            this.sendSimpleRequest(Method.GET, "getClipEvents", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("data :" + data);
                        // getJSONArray throws if "clipEvents" is missing, so a success response
                        // without it posts nothing.
                        JSONArray clipArray = data.getJSONArray("clipEvents");
                        ArrayList<ClipEvent> clipEvents = new ArrayList<ClipEvent>();
                        for (int i = 0; i < clipArray.length(); i++) {
                            // Each element is turned back into a JSON string so Gson can map it to
                            // ClipEvent one at a time.
                            String modelString = clipArray.get(i).toString();
                            ClipEvent clipModel = gson.getValue().fromJson(modelString, ClipEvent.class);
                            clipEvents.add(clipModel);
                        }

                        HandleUIThread ui = new HandleUIThread(listener, true);
                        ui.clipEvents = clipEvents;
                        mainHandler.post(ui);
                    }
                }
            });
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

    public void answerTriviaGame(String gameId, String quizNo, int answer,
                                 String sign, final AnswerTriviaGameCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("myAnswer", answer);
            jsonObject.put("sign", sign);

            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/trivia/game/" + gameId + "/quiz/" + quizNo;
            // Captured before the request is queued, so the logged latency covers queueing plus
            // the round trip. For example, sent at 1000 ms and answered at 1250 ms gives 250.
            final long sentTimestamp = System.currentTimeMillis();
            LogDog.instance.info("[answerTriviaGame][gameID:" + gameId + "][quizNo:" + quizNo + "][answer:" + answer + "] sent timestamp :" + sentTimestamp);
            this.sendSimpleRequest(Method.POST, "answerTriviaGame", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        long rspTimestamp = System.currentTimeMillis();
                        long latency = rspTimestamp - sentTimestamp;
                        LogDog.instance.info("[answerTriviaGame][gameID:" + gameId + "][quizNo:" + quizNo + "][answer:" + answer + "] rsp timestamp :" + rspTimestamp + ", latency :" + latency);
                        HandleUIThread ui = new HandleUIThread(callback, true);
                        mainHandler.post(ui);
                    } else {
                        // Same rule as the success path's counterpart. The error body must hold
                        // "errorCode", or no error is dispatched.
                        JSONObject json = new JSONObject(response.body().string());
                        LogDog.instance.info("[answerTriviaGame] json =" + json.toString());
                        HandleUIThread ui = new HandleUIThread(callback, false, "");
                        ui.resultCode = json.getInt("errorCode");
                        setUiTask(ui);
                    }
                }

                // Left empty. An IO failure while answering gives the caller no result.
                @Override
                protected void onError(IOException e) {
                }
            });
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

    /**
     * On failure only the status-related value is logged, and callback is not called.
     */
    public void getClipInfo(String clipId, final GetClipInfoCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clips/" + clipId;
            this.sendSimpleRequest(Method.GET, "getClipInfo", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        LogDog.instance.info("getClipInfo data :" + responseString);
                        ClipModel clipModel = gson.getValue().fromJson(responseString, ClipModel.class);
                        HandleUIThread ui = new HandleUIThread(callback, true);
                        ui.clip = clipModel;
                        mainHandler.post(ui);
                    } else {

                        LogDog.instance.info("getClipInfo error :" + response.code());

                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void searchLiveStreams(String query, final GetHotLiveStreamsCallback listener) {
        // A null or empty query returns at once. No request is sent and listener is never called.
        if (query == null || query.isEmpty()) return;
        final String url = ServerIp.getInstance().getApiUrl() + "/api/v1/liveStreams/search?query=" + query;
        LogDog.instance.info("[getSearchLiveStream]: " + url);

        this.sendSimpleRequest(Method.GET, "getSearchLiveStream", null, url, new APICallback(listener, url, null) {
            @Override
            protected void handleResponse(Response response) throws Exception {
                // OkHttp lets a response body be read only once, so it is read here, before the
                // status check, and the one string serves both the log line and the parse.
                String responseString = response.body().string();

                LogDog.instance.info("[getSearchLiveStream]: " + response.code());
                LogDog.instance.info("[getSearchLiveStream]: " + responseString);

                if (response.isSuccessful()) {
                    ArrayList<LiveModel> liveModelList = new ArrayList<>();
                    // The exact body "[]" skips Gson and yields an empty list. Any other body,
                    // including "[ ]", is parsed.
                    if (!"[]".equals(responseString)) {
                        liveModelList = gson.getValue().fromJson(responseString, new TypeToken<List<LiveModel>>() {
                        }.getType());
                    }
                    HandleUIThread ui = new HandleUIThread(listener, true, "");
                    ui.liveList = liveModelList;
                    mainHandler.post(ui);
                }
            }
        });
    }

    /**
     * Pages through commodities. Pass the pageToken from the previous result as cursor to get the
     * next page.
     */
    public void getCommodities(int count, final String cursor, final GetCommoditiesCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // count and cursor go both into the JSON, which is only logged and passed to
            // APICallback, and into the query string that the GET actually uses.
            jsonObject.put("count", count);
            jsonObject.put("cursor", cursor);
            String apiUrl = ServerIp.getInstance().getApiUrl();
            LogDog.instance.info("[getCommodities] api sent, params:" + jsonObject.toString());
            final String url = apiUrl + "api/v1/commodities" + "?count=" + count + "&cursor=" + cursor;
            this.sendSimpleRequest(Method.GET, "getCommodities", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(listener, true);
                        JSONObject jsObj = new JSONObject(response.body().string());
                        LogDog.instance.info("[getCommodities] success data :" + jsObj.toString());
                        // This local cursor shadows the method parameter. The server's "cursor"
                        // becomes the next pageToken, and getString throws if the key is absent,
                        // so nothing is posted.
                        String cursor = jsObj.getString("cursor");
                        JSONArray jsonArray = jsObj.getJSONArray("commodities");
                        ArrayList<CommodityInfoModel> commodities = gson.getValue().fromJson(jsonArray.toString(), new TypeToken<ArrayList<CommodityInfoModel>>() {
                        }.getType());
                        ui.commodities = commodities;
                        ui.pageToken = cursor;
                        mainHandler.post(ui);
                    } else {

                        LogDog.instance.info("[getCommodities] error code :" + response.code());
                        // The body is read only in this branch, so it is still unread at this
                        // point.
                        LogDog.instance.info("[getCommodities] error log :" + response.body().string());

                    }
                }
            });
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

    /**
     * A null tag does nothing. The loop stops at the first call whose tag equals the given one, so
     * with several calls under one tag, only one is cancelled per call to this method.
     */
    public void cancelCall(Object tag) {
        if (tag == null)
            return;
        if (okHttpClient == null || okHttpClient.getValue().dispatcher() == null) return;
        for (Call call : okHttpClient.getValue().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                break;
            }
        }
    }

    /**
     * Only a success posts to listener. A failure just logs the body.
     */
    public void getStreamerConfig(final GetCampaignTopicListCallback listener) {
        try {
            JSONObject jData = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/liveStreams/config/streamer";
            this.sendSimpleRequest(Method.GET, "getStreamerConfig", jData, url, new APICallback(listener, url, jData.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("[getStreamerConfig] data : " + data.toString());
                        ResStreamerConfigModel streamerConfig = gson.getValue().fromJson(data.toString(), ResStreamerConfigModel.class);
                        HandleUIThread ui = new HandleUIThread(listener, true, "");
                        ui.streamerConfig = streamerConfig;
                        mainHandler.post(ui);
                    } else {
                        LogDog.instance.info("[getStreamerConfig]response :" + response.body().string());
                    }
                }
            });
        } catch (Exception ex) {
        }

    }

    /**
     * Per-instance set of OkHttp calls. Being a HashSet, adding the same Call twice leaves one
     * entry.
     */
    private final Set<Call> calls = new HashSet<>();

    public static interface GetFriendNotifCallback extends APIManagerCallback {
        void onResult(boolean success, String msg, ArrayList<NotifiModel> notifiModelList);
    }

    public static interface LeaderboardsPointCallback extends APIManagerCallback {
        void onLeaderboardsPoint(boolean isStreamer, String msg, int resultCode, ScoreRankModel scoreRank);
    }

    public static interface GetUserLeaderboard extends APIManagerCallback {
        void onUserLeaderboard(boolean isStreamer, ScoreRankModel scoreRank, int resultCode);
    }

    public static interface GuardianCallback extends APIManagerCallback {
        void onGuardian(boolean isStreamer, String msg, GuardianModel guardian);
    }

    public static interface GetGossipListCallback extends APIManagerCallback {
        void onGossipList(boolean isStreamer, HomeGossipModel data);
    }

    public static interface GlobalRecommendationCallback extends APIManagerCallback {
        void onGlobalRecommendation(boolean isStreamer, String msg, GlobalRecommendationModel globalRecommendationModel);
    }

    public static interface GetUnReadReceivedGiftV3Callback extends APIManagerCallback{
        void onUnreadGiftsReceived(boolean succ, ArrayList<GiftMsgPubnub> giftMessages, String pageToken);
    }

    public static interface GiftLuckyBagInfoCallback extends APIManagerCallback{
        void onGiftLuckyBagInfo(boolean isStreamer, GiftLuckyBagInfoModel gift);
    }

    public static interface TreasureInfoCallback extends APIManagerCallback{
        void onTreasureInfo(boolean isStreamer, GiftSlotInfoModel giftSlotInfo);
    }

    /**
     * Fetches gift slot info and, on success, hands the parsed GiftSlotInfoModel to the callback
     * through mainHandler.
     */
    public void getTreasureInfo(final TreasureInfoCallback treasureInfoCallback) {
        try {
            final JSONObject object = new JSONObject();

            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/gift/slots?slotTab=2";
            sendSimpleRequest(Method.GET, "getTreasureInfo", object, baseUrl, new APICallback(treasureInfoCallback, baseUrl, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read before the status check, so error responses are logged too.
                    // An OkHttp body can be consumed only once, so result is the only copy used
                    // below.
                    String result = response.body().string();
                    LogDog.instance.info("[getTreasureInfo] data :" + result);
                        if (response.isSuccessful()) {
                            HandleUIThread handleUIThread = new HandleUIThread(treasureInfoCallback, true, "");
                            handleUIThread.giftSlotInfo = gson.getValue().fromJson(result, GiftSlotInfoModel.class);
                            mainHandler.post(handleUIThread);
                    }
                }
            });
        }catch (Exception e){
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches lucky bag info and, on success, hands the parsed GiftLuckyBagInfoModel to the
     * callback through mainHandler.
     */
    public void getGiftLuckyBagInfo(final GiftLuckyBagInfoCallback giftLuckyBagInfoCallback) {
        try {
            final JSONObject object = new JSONObject();

            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/gift/luckybag";
            sendSimpleRequest(Method.GET, "getGiftLuckyBagInfo", object, baseUrl, new APICallback(giftLuckyBagInfoCallback, baseUrl, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // Read before the status check so that error bodies are logged as well; this
                    // is the single read of the body.
                    String result = response.body().string();
                    LogDog.instance.info("[getGiftLuckyBagInfo] data :" + result);
                        if (response.isSuccessful()) {
                            HandleUIThread handleUIThread = new HandleUIThread(giftLuckyBagInfoCallback, true, "");
                            handleUIThread.luckyBagInfo = gson.getValue().fromJson(result, GiftLuckyBagInfoModel.class);
                            mainHandler.post(handleUIThread);
                    }
                }
            });
        }catch (Exception e){
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches one page of unread gifts, returning the parsed messages and the server's cursor as
     * pageToken.
     */
    public void getUnreadGiftV3(final String srcID, final String cursor, final String limiit, final GetUnReadReceivedGiftV3Callback getUnReadReceivedGiftV3Callback){
        try {
            JSONObject object = new JSONObject();

            object.put("srcType", 1);
            object.put("srcID", srcID);
            object.put("cursor", cursor);
            object.put("limit", limiit);

            // Query values are appended without URL encoding, so srcID, cursor and limiit must
            // already be valid inside a query string. The JSON object holds the same values and is
            // also passed to sendSimpleRequest and APICallback.
            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/gift/giftbox/unread?srcType=1&srcID=" + srcID + "&cursor=" + cursor + "&limit=" + limiit;
            LogDog.instance.info("getUnreadGift_v3 params :" + object.toString());
            sendSimpleRequest(Method.GET, "getUnreadGift_v3", object, baseUrl, new APICallback(getUnReadReceivedGiftV3Callback, baseUrl, object.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);
                    LogDog.instance.info("getUnreadGift_v3 onFailure");
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    String resStr = response.body().string();
                    LogDog.instance.info("getUnreadGift_v3 string :" + resStr);
                    if (response.isSuccessful()) {
                        JSONObject jObj = new JSONObject(resStr);
                        // Unlike the giftbox handler, a missing cursor key throws here, so no
                        // callback is posted for that response.
                        String cursor = jObj.getString("cursor");

                        JSONArray gifts = jObj.getJSONArray("gifts");
                        ArrayList<GiftMsgPubnub> giftMsgPubnub = new ArrayList<>();
                        for (int i = 0; i < gifts.length(); i++) {

                            GiftMsgPubnub gift = new GiftMsgPubnub();
                            gift = gson.getValue().fromJson(gifts.get(i).toString(), GiftMsgPubnub.class);
                            giftMsgPubnub.add(gift);
                        }

                        LogDog.instance.info("cursor:" + cursor);

                        HandleUIThread handleUIThread = new HandleUIThread(getUnReadReceivedGiftV3Callback, true);
                        handleUIThread.giftMessages = giftMsgPubnub;
                        handleUIThread.pageToken = cursor;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches one page of gifts received by userId, at most limit items, continuing from
     * nextCursor when one is given.
     */
    public void getLiveStreamReceivedGifts(final int userId, final String nextCursor, final int limit, final GetLiveStreamReceivedGiftsCallback callback) {
        try {
            JSONObject object = new JSONObject();
            String queryStr = "srcType=1&srcID=" + userId + "&limit=" + limit;
            // The cursor parameter is sent only when nextCursor is non-empty, so the first page is
            // requested with null or "".
            if (nextCursor != null && !nextCursor.isEmpty()) {
                queryStr += "&cursor=" + nextCursor;
            }
            LogDog.instance.info("[getGiftbox]");
            String baseUrl = ServerIp.getInstance().getBaseUrl();
            sendSimpleRequest(Method.GET, "getGiftboxByLivestreamId", object, baseUrl + "api/v1/gift/giftbox?" + queryStr, new APICallback(callback, baseUrl + "api/v1/gift/giftbox?" + queryStr, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    String resStr = response.body().string();
                    LogDog.instance.info("[getGiftbox] resStr=" + resStr + ", response=" + response.code());
                    ArrayList<LiveGiftsModel> liveGifts = new ArrayList<>();
                    if (response.isSuccessful()) {
                        JSONObject jObj = new JSONObject(resStr);
                        String nextCursor = "";

                        // isNull is true for both a missing key and a JSON null. Either case
                        // becomes the empty string, which getLiveStreamReceivedGifts treats as no
                        // cursor on the next call.
                        if (jObj.isNull("cursor")) {
                            nextCursor = "";
                        } else {
                            nextCursor = jObj.getString("cursor");
                        }

                        JSONArray jsonArray = jObj.getJSONArray("giftBox");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LiveGiftsModel liveGift = new LiveGiftsModel();
                            // Every item of a page carries the same next cursor, so the caller can
                            // read it from any element. An empty giftBox yields an empty list, and
                            // the cursor is then not passed on at all.
                            liveGift.setCursor(nextCursor);
                            // Each giftBox entry must contain userInfo and giftInfo.
                            // JSONObject.get throws on a missing key, and the whole page is lost.
                            liveGift.setUserInfo(gson.getValue().fromJson(jsonArray.getJSONObject(i).get("userInfo").toString(), UserModel.class));
                            liveGift.setGiftInfo(gson.getValue().fromJson(jsonArray.getJSONObject(i).get("giftInfo").toString(), GiftModel.class));
                            liveGifts.add(liveGift);
                        }

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.liveGifts = liveGifts;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches the feed recommendation and passes the parsed model to the callback on success.
     */
    public void getGlobalRecommendation(final GlobalRecommendationCallback callback) {
        try {
            JSONObject object = new JSONObject();

            String baseUrl = ServerIp.getInstance().getBaseUrl();
            sendSimpleRequest(Method.GET, "getGlobalRecommendation", object, baseUrl + "api/v1/feed/recommendation", new APICallback(callback, baseUrl + "api/v1/feed/recommendation", object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read only on success here, so error responses are neither logged
                    // nor reported.
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        GlobalRecommendationModel globalRecommendationModel = gson.getValue().fromJson(result, GlobalRecommendationModel.class);
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.globalRecommendation = globalRecommendationModel;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the gossip config and passes it to the callback as a HomeGossipModel.
     */
    public void getGossipList(final GetGossipListCallback callback) {
        try {
            JSONObject object = new JSONObject();

            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/config2/poc_gossip";
            sendSimpleRequest(Method.GET, "getGossipList", object, baseUrl, new APICallback(callback, baseUrl, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // The body is parsed into a JSONObject first, so a non-object response
                        // throws before Gson runs.
                        JSONObject jObj = new JSONObject(response.body().string());
                        LogDog.instance.info("getGossipList data :" + jObj);
                        HomeGossipModel data = gson.getValue().fromJson(jObj.toString(), HomeGossipModel.class);

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.gossip = data;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void getUserClanLeaderboard(final String include, final String clanMode, final int period, final int rankType, final int count, final String clanID, final GetUserLeaderboard callback) {
        try {
            JSONObject object = new JSONObject();

            // The include argument fills the cursor parameter here. All values are appended
            // unencoded, and a null clanID is sent as the text "null".
            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/leaderboards?table=" + clanMode + "&period=" + period + "&type=" + rankType + "&count=" + count + "&cursor=" + include + "&clanID=" + clanID;
            sendSimpleRequest(Method.GET, "getUserLeaderboard", object, baseUrl, new APICallback(callback, baseUrl, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        LogDog.instance.info("[getUserClanLeaderboard] : " + resStr);
                        ScoreRankModel scoreRankModel = gson.getValue().fromJson(resStr, ScoreRankModel.class);

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.scoreRank = scoreRankModel;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * GET
     * api/v1/leaderboards
     * 取得主播得分排行榜
     */
    public void getLeaderboardsPoint(int count, LeaderBoardUtils.LeaderboardsPointPeriod period, LeaderBoardUtils.LeaderboardsPointType type, final int dateShift, String region, String memberID, LeaderboardsPointCallback callback) {
        try {
            JSONObject object = new JSONObject();
            String baseUrl = ServerIp.getInstance().getBaseUrl();

            // The server receives enum ordinals, not names. Reordering or inserting constants in
            // LeaderboardsPointPeriod or LeaderboardsPointType changes what is requested; for
            // example, the third declared period is sent as period=2.
            String queryStr = "period=" + period.ordinal();
            queryStr += "&type=" + type.ordinal();
            queryStr +="&dateShift="+ dateShift;
            // A count of zero or less leaves the count parameter out.
            if (count > 0) {
                queryStr += "&count=" + count;
            }
            // region is always sent, and a null region goes out as the text "null".
            queryStr += "&region=" + region;
            queryStr += "&table=platform";
            queryStr += "&getLiveStreamID=1";
            queryStr += "&getOnliveInfo=1";
            queryStr += "&getWatchLiveInfo=1";

            // With a non-empty memberID, the SUPER_STAR, NEW_STAR and PKWIN types send it as
            // include and all other types send it as memberID. A null or empty memberID sends
            // neither.
            if (!TextUtils.isEmpty(memberID)) {
                if (type == LeaderBoardUtils.LeaderboardsPointType.SUPER_STAR || type == LeaderBoardUtils.LeaderboardsPointType.NEW_STAR || type == LeaderBoardUtils.LeaderboardsPointType.PKWIN) {
                    queryStr += "&include=" + memberID;
                } else {
                    queryStr += "&memberID=" + memberID;
                }

            }
            String url = baseUrl + "api/v1/leaderboards?" +
                    queryStr;

            LogDog.instance.info("[getLeaderboardsPoint]: " + url);
            sendSimpleRequest(Method.GET, "getStreamerLeaderboardsPoint", object, url,
                    new APICallback(callback, baseUrl + "api/v1/leaderboards?"+queryStr, object.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String resStr = response.body().string();
                                LogDog.instance.info("[getLeaderboardsPoint]: " + resStr);
                                final ScoreRankModel scoreRank = gson.getValue().fromJson(resStr, ScoreRankModel.class);

                                final HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                                handleUIThread.scoreRank = scoreRank;
                                mainHandler.post(handleUIThread);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public void getUserLeaderboard(final String cursor, final String table, final int period, final int type, final int count, final GetUserLeaderboard callback) {
        // Passing "" keeps the include parameter out of the query, while a null here would throw
        // inside getUserLeaderboardsPoint.
        getUserLeaderboardsPoint(cursor, table, "", period, type, count, callback);
    }

    /**
     * Fetches the guardian of userID; userID is placed in the path as given.
     */
    public void getGuardian(final String userID, final GuardianCallback callback) {
        try {
            JSONObject object = new JSONObject();
            String baseUrl = ServerIp.getInstance().getBaseUrl();
            sendSimpleRequest(Method.GET, "getGuardianByUserId", object,
                    baseUrl + "api/v1/users/" + userID + "/guardian",
                    new APICallback(callback, baseUrl + "api/v1/users/" + userID + "/guardian", object.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String resStr = response.body().string();
                                GuardianModel guardianModel = gson.getValue().fromJson(resStr, GuardianModel.class);

                                HandleUIThread handleUIThread = new HandleUIThread(callback, true);
                                handleUIThread.guardian = guardianModel;
                                mainHandler.post(handleUIThread);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches one page of guardian history for userID, at most limit items.
     */
    public void getGuardianHistory(final String userID, final int limit, final String nextCursor, final GuardianCallback callback) {
        try {
            JSONObject object = new JSONObject();
            String queryStr = "limit=" + limit;
            // As in the giftbox request, a null or empty nextCursor requests the first page
            // without a cursor parameter.
            if (nextCursor != null && !nextCursor.isEmpty()) {
                queryStr += "&cursor=" + nextCursor;
            }
            String baseUrl = ServerIp.getInstance().getBaseUrl();
            sendSimpleRequest(Method.GET, "getGuardianHistory", object,
                    baseUrl + "api/v1/users/" + userID + "/guardian/history?" + queryStr,
                    new APICallback(callback, baseUrl + "api/v1/users/" + userID + "/guardian/history?" + queryStr, object.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String resStr = response.body().string();
                                LogDog.instance.info("getGuardianHistory data :" + resStr);
                                GuardianModel guardianModel = gson.getValue().fromJson(resStr, GuardianModel.class);

                                HandleUIThread handleUIThread = new HandleUIThread(callback, true);
                                handleUIThread.guardian = guardianModel;
                                mainHandler.post(handleUIThread);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches a leaderboard page and reports either the parsed ranking or the server's errorCode.
     */
    public void getUserLeaderboardsPoint(String cursor, final String table, final String include, final int period, final int type, final int count, final GetUserLeaderboard callback) {
        try {
            JSONObject object = new JSONObject();
            // A null cursor would be concatenated as the text "null". Mapping it to "" sends an
            // empty cursor= instead.
            if (cursor == null) {
                cursor = "";
            }

            String baseUrl = ServerIp.getInstance().getBaseUrl();
            // include must not be null. A null reaches isEmpty, the exception is caught below, and
            // neither the request nor the callback happens. An empty include leaves the parameter
            // out.
            String queryStr = "period=" + period + "&type=" + type + "&table=" + table + "&cursor=" + cursor + "&count=" + count + (!include.isEmpty() ? "&include=" + include : "");
            String url = baseUrl + "api/v1/leaderboards?" + queryStr;

            sendSimpleRequest(Method.GET, "getUserlLeaderboardsPoint", object, url,
                    new APICallback(callback, url, object.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String resStr = response.body().string();
                                LogDog.instance.info("[getUserLeaderboard] : " + resStr);
                                ScoreRankModel scoreRankModel = gson.getValue().fromJson(resStr, ScoreRankModel.class);

                                HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                                handleUIThread.scoreRank = scoreRankModel;
                                mainHandler.post(handleUIThread);
                            } else {
                                String resStr = response.body().string();
                                LogDog.instance.info("[getUserLeaderboard] : " + resStr);
                                JSONObject jObject = new JSONObject(resStr);
                                int resultCode = jObject.getInt("errorCode");
                                HandleUIThread handleUIThread = new HandleUIThread(callback, false, "");
                                handleUIThread.resultCode = resultCode;
                                setUiTask(handleUIThread);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches friend notifications and returns only the entries that pass the type checks below.
     */
    public void getFriendNotif(int beforeTime, int conut, final GetFriendNotifCallback callback) {
        try {
            String method = "getFriendNotif";
            JSONObject jsonObject = new JSONObject();

            // The body carries conut under the key count.
            jsonObject.put("beforeTime", beforeTime);
            jsonObject.put("count", conut);

            enqueueApiRequest(method, jsonObject, method, new APICallback(callback, method, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // The extracted data must be a JSON array. Anything else throws in
                        // getAsJsonArray, and no callback is posted.
                        String json = extractDataField(response.body().string());
                        JsonParser parser = new JsonParser();
                        JsonArray jArray = parser.parse(json).getAsJsonArray();

                        ArrayList<NotifiModel> notifiModels = new ArrayList<>();
                        for (int i = 0; i < jArray.size(); i++) {
                            NotifiModel notifiModel = new NotifiModel();
                            UserModel user = gson.getValue().fromJson(jArray.get(i).getAsJsonObject().getAsJsonObject("friendUserInfo"), UserModel.class);
                            notifiModel.setUser(user);
                            // A notification without friendUserInfo throws here, which ends the
                            // whole handleResponse call. The entire page is dropped and no
                            // callback is posted, rather than just this entry being skipped.
                            if (notifiModel.getUser() == null) {
                                throw new NullPointerException("No User");
                            }
                            JsonObject postInfo = jArray.get(i).getAsJsonObject().getAsJsonObject("postInfo");
                            // An empty object serializes as "{}", which is two characters, so this
                            // length test treats an empty postInfo like an absent one and leaves
                            // the post unset.
                            if (postInfo != null && postInfo.toString().length() > 2) {
                                PostModel tempPost = new PostModel();
                                tempPost.setUser(gson.getValue().fromJson(postInfo.getAsJsonObject("userInfo"), UserModel.class));
                                // Every field read below must be present. A missing key makes get
                                // return null, the getAs call then throws, and the whole page is
                                // dropped as above.
                                tempPost.setPostID(postInfo.get("postID").getAsString());
                                tempPost.setUserid(postInfo.get("userID").getAsString());
                                tempPost.setCaption(postInfo.get("caption").getAsString());
                                tempPost.setTimestamp(postInfo.get("timestamp").getAsInt());
                                tempPost.setVideo(postInfo.get("video").getAsString());
                                tempPost.setType(postInfo.get("type").getAsString());
                                tempPost.setTotalRevenue(postInfo.get("totalRevenue").getAsFloat());
                                tempPost.setLikeCount(postInfo.get("likeCount").getAsLong());
                                tempPost.setViewCount(postInfo.get("viewCount").getAsLong());
                                tempPost.setPicture(postInfo.get("picture").getAsString());
                                tempPost.setIsLiked(postInfo.get("liked").getAsInt());
                                tempPost.setSharedPost(gson.getValue().fromJson(postInfo.getAsJsonObject("sharedPost"), PostModel.class));

                                notifiModel.setPost(tempPost);
                            }
                            // postID, friendUserID, type and timestamp are required on every
                            // entry, and timestamp is read as an int.
                            notifiModel.setPostID(jArray.get(i).getAsJsonObject().get("postID").getAsString());
                            notifiModel.setFriendUserID(jArray.get(i).getAsJsonObject().get("friendUserID").getAsString());
                            String type = jArray.get(i).getAsJsonObject().get("type").getAsString();
                            notifiModel.setType(type);
                            notifiModel.setTimestamp(jArray.get(i).getAsJsonObject().get("timestamp").getAsInt());
                            JsonElement targetUserInfo = jArray.get(i).getAsJsonObject().getAsJsonObject("targetUserInfo");
                            if (targetUserInfo != null && targetUserInfo.toString().length() > 2) {
                                notifiModel.setTargetUserInfo(gson.getValue().fromJson(jArray.get(i).getAsJsonObject().getAsJsonObject("targetUserInfo"), UserModel.class));
                            }
                            // Entries are filtered only after parsing. Post notifications need a
                            // post with a user, follow notifications need a target user, and every
                            // other type is kept as is.
                            if ("postLike".equals(type) || "postComment".equals(type) || "postTag".equals(type)) {
                                if (notifiModel.getPost() == null || notifiModel.getPost().getUser() == null) {
                                    continue;
                                }
                            }
                            if ("follow".equals(type)) {
                                if (notifiModel.getTargetUserInfo() == null) {
                                    continue;
                                }
                            }
                            notifiModels.add(notifiModel);
                        }

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.notifList = notifiModels;
                        mainHandler.post(handleUIThread);
                    }

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * fetchConfig calls onCovergirlConfig only when the callback passed in implements this
     * interface. Either model may be null.
     */
    public interface CovergirlConfigCallback extends ConfigCallback {
        void onCovergirlConfig(@Nullable CoverGirlModel coverGirlModel, @Nullable WelcomePageModel welcomePageModel);
    }

    /**
     * Receives the auth.providers list right after it is stored, and only when that key is
     * present.
     *
     * Extends ConfigCallback. run() has no branch for this type, for CovergirlConfigCallback or
     * for ConfigCallback itself.
     */
    public interface GuestModeActivityV2Callback extends ConfigCallback {
        void onGuestModeActivities(List<Integer> activities);
    }

    /**
     * On failure, fetchConfig passes 0 for transport errors and the HTTP status code otherwise.
     */
    public interface ConfigCallback extends APIManagerCallback {
        void onConfigResult(boolean success, int resultCode);
    }

    /**
     * Sends a GET to api/v1/config and applies each section of the response to settings,
     * preferences and the database. Any exception while building or sending the request is
     * swallowed, and the caller then gets no result at all. configCallback is null-checked on the
     * failure paths shown.
     */
    public void fetchConfig(final ConfigCallback configCallback) {
        try {
            final JSONObject jsonObject = new JSONObject();

            final String url = ServerIp.getInstance().getApiUrl();
            // The empty JSON object serves only as the body text handed to the callback and the
            // request; the method is GET.
            final APICallback callback = new APICallback(configCallback, url + "api/v1/config", jsonObject.toString()) {
                // Transport failures report (false, 0) directly on the calling thread, while
                // success is posted to mainHandler.
                @Override
                public void onError(IOException e) {
                    if (configCallback != null) {
                        configCallback.onConfigResult(false, 0);
                    }
                }

                // Runs on the callback's thread and applies sections in the order written. Some
                // sections reset their setting when the key is absent, and others keep the
                // previous value. A getter outside a try that meets a missing or mistyped field
                // throws out of this method. Every later section and the final success post are
                // then skipped for that response.
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        final JSONObject jsonObject = new JSONObject(response.body().string());

                        // These handlers receive the whole root object and run before any
                        // key-specific step below, whichever keys are present.
                        KafkaUtil.updateConfig(jsonObject);
                        MatomoUtil.updateConfig(jsonObject);
                        EDConfigHandler.applyRemoteConfig(jsonObject);
                        LoyaltyPointConfigHelper.parseConfig(jsonObject);
                        RejoinConfigHelper.parseAndSaveConfig(jsonObject);
                        ForceCloseEventHelper.applyForceCloseEvent(jsonObject);
                        LoadImageUtils.updateFromJson(jsonObject);
                        GeneralConfigUtils.applyConfig(jsonObject);
                        ApiRetryConfigHandler.applyConfig(jsonObject);
                        StreamDurationConfigHandler.applyConfig(jsonObject);
                        BatteryEventLog.applyBatteryMonitorConfig(jsonObject);

                        // live_interaction
                        if (jsonObject.has("live_interaction")) {
                            try {
                                final JSONObject jsonSettings = jsonObject.getJSONObject("live_interaction");
                                // Both background-init flags fall back to false when the section
                                // is missing or any field fails to parse. A malformed section
                                // therefore switches background init off.
                                final boolean isEnableBackgroundInit = jsonSettings.getInt("enable_background_init") > 0;
                                Setting.getDeviceSetting().setEnableBackgroundInit(isEnableBackgroundInit);
                                final boolean isEnableBackgroundInitMessageInteractor = jsonSettings.getInt("enable_background_init_message_interactor") > 0;
                                Setting.getDeviceSetting().setEnableBackgroundInitMessageInteractor(isEnableBackgroundInitMessageInteractor);
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                                Setting.getDeviceSetting().setEnableBackgroundInit(false);
                                Setting.getDeviceSetting().setEnableBackgroundInitMessageInteractor(false);
                            }
                        } else {
                            Setting.getDeviceSetting().setEnableBackgroundInit(false);
                            Setting.getDeviceSetting().setEnableBackgroundInitMessageInteractor(false);
                        }

                        // Admins trigger an extra violation config fetch on every successful
                        // config load.
                        if (Setting.getUserSetting().isAdmin()) {
                            AdminConfigHelper.getInstance().fetchViolationConfig();
                        }

                        // Always sync use new giftbox or not
                        if (jsonObject.has("giftbox")) {
                            try {
                                final JSONObject jsonSettings = jsonObject.getJSONObject("giftbox");
                                // The gift box version falls back to 0 when the section is missing
                                // or unreadable.
                                final int applyVersion = jsonSettings.getInt("apply_version");
                                Preference.setUseNewGiftBoxVersion(applyVersion);
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                                Preference.setUseNewGiftBoxVersion(0);
                            }
                        } else {
                            Preference.setUseNewGiftBoxVersion(0);
                        }

                        if (!jsonObject.isNull("androidConnectTimeout")) {
                            try {
                                // Cleared before the list is scanned so that a user removed from
                                // traceRouteWhiteList loses the flag. If a later field is missing,
                                // the exception leaves the flag false while the fields read before
                                // it keep their new values.
                                Setting.getUserSetting().setInTraceRouteWhiteList(false);
                                JSONObject androidSettings = jsonObject.getJSONObject("androidConnectTimeout");
                                Setting.getUserSetting().setConnectTimeoutExecuteDuration(androidSettings.getLong("execute_duration"));
                                Setting.getUserSetting().setConnectTimeoutNonFatalEnabled(androidSettings.getBoolean("non_fatal_enable"));
                                JSONArray whiteList = androidSettings.getJSONArray("traceRouteWhiteList");
                                String uid = Setting.getUserSetting().getUserId();
                                for (int i = 0; i < whiteList.length(); i++) {
                                    String whiteUid = whiteList.getString(i);
                                    if (whiteUid.equals(uid)) {
                                        Setting.getUserSetting().setInTraceRouteWhiteList(true);
                                        // Being on the list forces non-fatal reporting on,
                                        // overriding non_fatal_enable from the same object.
                                        Setting.getUserSetting().setConnectTimeoutNonFatalEnabled(true);
                                        break;
                                    }
                                }
                            }catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        }

                        if (jsonObject.has("pkFirebaseEventLogConfig")) {
                            try {
                                final JSONObject jsonSettings = jsonObject.getJSONObject("pkFirebaseEventLogConfig");
                                // Any positive value enables PK event logging. A missing or
                                // unreadable section disables it.
                                final int enable = jsonSettings.getInt("enabled");
                                Setting.getDeviceSetting().setPkFirebaseEventLogEnabled(enable > 0);
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                                Setting.getDeviceSetting().setPkFirebaseEventLogEnabled(false);
                            }
                        } else {
                            Setting.getDeviceSetting().setPkFirebaseEventLogEnabled(false);
                        }

                        // Always sync sqlite settings
                        if (jsonObject.has("event_queue") && jsonObject.getJSONObject("event_queue").has("sqlite")) {
                            // Both sqlite fields are required once the section exists; a missing
                            // one throws out of handleResponse. The key is read by the spelling
                            // synchornize_mode. When the section is absent, the stored values
                            // stay.
                            final JSONObject jsonSettings = jsonObject.getJSONObject("event_queue").getJSONObject("sqlite");
                            databaseLogic.putAppSetting("DB_QUEUE_ENABLE", jsonSettings.getBoolean("enable"));
                            databaseLogic.putAppSetting("DB_SYNCHRONIZE_MODE", jsonSettings.getBoolean("synchornize_mode"));
                        }

                        if (jsonObject.has("gotolivemodel_parcelable")) {
                            final JSONObject jsonSettings = jsonObject.getJSONObject("gotolivemodel_parcelable");
                            Setting.getUserSetting().setGoToLiveModelParcelableEnabled(jsonSettings.getBoolean("enabled"));
                        }

                        if (!jsonObject.isNull("enable_api_protobuf")) {
                            // Stored as the raw string value without interpretation.
                            final String strProtobufStatus = jsonObject.getString("enable_api_protobuf");
                            databaseLogic.putAppSetting("key_db_api_response_type", strProtobufStatus);
                        }

                        // live_room_monitor
                        if (!jsonObject.isNull("live_room_monitor")) {
                            try {
                                final JSONObject jsonSettings = jsonObject.getJSONObject("live_room_monitor");
                                // Defaults are enabled and 5 * 60 = 300 seconds. The same values
                                // are stored when the section cannot be read at all.
                                final boolean enabled = jsonSettings.optBoolean("enabled", true);
                                final int secondInterval = jsonSettings.optInt("second_interval", 5 * 60);
                                databaseLogic.putAppSetting("LIVE_ROOM_MONITOR", enabled);
                                databaseLogic.putAppSetting("LIVE_ROOM_MONITOR_SECOND_INTERVAL", secondInterval);
                            } catch (Exception ignored) {
                                databaseLogic.putAppSetting("LIVE_ROOM_MONITOR", Boolean.TRUE);
                                databaseLogic.putAppSetting("LIVE_ROOM_MONITOR_SECOND_INTERVAL", 5 * 60);
                            }

                        }

                        // addons
                        if (!jsonObject.isNull("addOns")) {
                            // Every addOns section up to streamerAnalytics is skipped when addOns
                            // is missing or null. The root-level keys after that block run either
                            // way.
                            final JSONObject addonsObject = jsonObject.getJSONObject("addOns");

                            ShareConfigHandler.applyChannelsPriority(addonsObject);

                            SenseTimeUtils.INSTANCE.saveEffectModelSettings(addonsObject);

                            // StreamerEventLog.applyConfig gets the addOns object here and the
                            // root object again near the end.
                            StreamerEventLog.applyConfig(addonsObject);

                            if (!addonsObject.isNull("army_gift")) {
                                try {
                                    JSONObject armyGift = addonsObject.getJSONObject("army_gift");
                                    // A missing enable key counts as false.
                                    boolean giftEnable = armyGift.has("enable") && armyGift.getBoolean("enable");
                                Setting.getUserSetting().setArmyGiftEnabled(giftEnable);
                                } catch (Exception e) {
                                    LogDog.INSTANCE.logThrowable(e);
                                }
                            }

                            if (!addonsObject.isNull("army_iap")) {
                                try {
                                    JSONObject armyIap = addonsObject.getJSONObject("army_iap");
                                    boolean iapEnable = armyIap.has("enable") && armyIap.getBoolean("enable");
                                Setting.getUserSetting().setArmySubscriptionEnabled(iapEnable);
                            } catch (Exception ex) {
                                LogDog.INSTANCE.logThrowable(ex);
                            }
                        }

                        // armyPromote
                        if (!addonsObject.isNull("armyPromote")) {
                            try {
                                JSONObject armyPromoteJson = addonsObject.getJSONObject("armyPromote");
                                    if(armyPromoteJson.has("armyOnlyBroadcastLevel")){
                                        Setting.getUserSetting().setArmyOnlyBroadcastLevel(armyPromoteJson.getInt("armyOnlyBroadcastLevel"));
                                    }
                            }catch (Exception ex){
                                LogDog.INSTANCE.logThrowable(ex);
                            }
                        }

                        if (!addonsObject.isNull("weekup")) {
                            final JSONArray jsonArray = addonsObject.getJSONArray("weekup");
                            // Only the first four entries are used, mapped by position to slots 1
                            // to 4. Extra entries are ignored, and a shorter array leaves the
                            // remaining slots untouched. A missing reachPoint or gainPoint throws
                            // out of handleResponse.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject giftSettings = jsonArray.getJSONObject(i);
                                switch (i) {
                                    case 0:
                                        Setting.getUserSetting().setWeekupReachPoint1(giftSettings.getLong("reachPoint"));
                                        Setting.getUserSetting().setWeekupGainPoint1(giftSettings.getLong("gainPoint"));
                                        break;
                                    case 1:
                                        Setting.getUserSetting().setWeekupReachPoint2(giftSettings.getLong("reachPoint"));
                                        Setting.getUserSetting().setWeekupGainPoint2(giftSettings.getLong("gainPoint"));
                                        break;
                                    case 2:
                                        Setting.getUserSetting().setWeekupReachPoint3(giftSettings.getLong("reachPoint"));
                                        Setting.getUserSetting().setWeekupGainPoint3(giftSettings.getLong("gainPoint"));
                                        break;
                                    case 3:
                                        Setting.getUserSetting().setWeekupReachPoint4(giftSettings.getLong("reachPoint"));
                                        Setting.getUserSetting().setWeekupGainPoint4(giftSettings.getLong("gainPoint"));
                                        break;
                                }
                            }
                        }

                        // freshuser here and freshUser further down are read as separate keys,
                        // because JSON keys are case-sensitive.
                        if (addonsObject.has("freshuser")) {
                            if (addonsObject.getJSONObject("freshuser").has("displayGiftTabsToastDurationSecs")) {
                                final int waitForSec = addonsObject.getJSONObject("freshuser").getInt("displayGiftTabsToastDurationSecs");
                                Setting.getUserSetting().setGiftTabsToastDurationSecs(waitForSec);
                            }
                        }

                        // event
                        if (addonsObject.has("event")) {
                            final JSONObject jsonSettings = addonsObject.getJSONObject("event");
                            if (jsonSettings.has("maxTagsCount")) {
                                final int int_event_maxTagsCount = jsonSettings.getInt("maxTagsCount");
                                databaseLogic.putAppSetting("MAX_NUMBER_OF_EVENT_TAGS", int_event_maxTagsCount);
                            }
                            if (jsonSettings.has("contractURL")) {
                                final String string_event_contractURL = jsonSettings.getString("contractURL");
                                databaseLogic.putAppSetting("CONTRACT_URL", string_event_contractURL);
                            }
                        }

                        // nakama_games
                        if (addonsObject.has("nakama_game")) {
                            final JSONObject jsonSettings = addonsObject.getJSONObject("nakama_game");
                            final JSONObject jsonSettingPromotion = jsonSettings.optJSONObject("promotion");

                            if (jsonSettingPromotion != null) {
                                Setting.getUserSetting().setNakamaPromotionEnabled(jsonSettingPromotion.optBoolean("enable"));
                                Setting.getUserSetting().setNakamaPromotionMsgI18nKey(jsonSettingPromotion.optString("msgI18nKey"));
                                Setting.getUserSetting().setNakamaPromotionTarget(jsonSettingPromotion.optString("target"));
                            }

                            // A games value that is not an array leaves the stored list unchanged.
                            // Only an absent key clears the list to empty.
                            if (jsonSettings.has("games")) {
                                if (jsonSettings.optJSONArray("games") != null) {
                                    List<GameItemModel> gameItemList = gson.getValue().fromJson(jsonSettings.optJSONArray("games").toString(), new TypeToken<List<GameItemModel>>() {
                                    }.getType());
                                    Setting.getUserSetting().setNakamaGames(gameItemList);
                                }
                            } else {
                                Setting.getUserSetting().setNakamaGames(new ArrayList<>());
                            }

                            if (jsonSettings.has("enableIconAnimation")) {
                                Setting.getUserSetting().setNakamaIconAnimationEnabled(jsonSettings.optBoolean("enableIconAnimation"));
                            }

                        }

                        // gloryroad
                        if (!addonsObject.isNull("gloryroad")) {
                            try {
                                final String strGloryRoadConfig = addonsObject.getString("gloryroad");
                                GloryRoadLevelModel gloryRoadLevelModel = gson.getValue().fromJson(strGloryRoadConfig, new TypeToken<GloryRoadLevelModel>() {
                                }.getType());
                                Setting.getUserSetting().setGloryRoadLevelModel(gloryRoadLevelModel);
                            } catch (Exception ex) {
                                LogDog.INSTANCE.logThrowable(ex);
                                Logs.e(ex);
                            }
                        }

                        // gift storage
                        if (!addonsObject.isNull("giftStorage")) {
                            // optLong and optBoolean store 0 and false when their fields are
                            // missing.
                            final JSONObject settings = addonsObject.getJSONObject("giftStorage");
                            if (settings != null) {
                                //byte
                                Setting.getAppSetting().setGiftStorageTotalSizeInBytes(settings.optLong("totalSizeInBytes"));
                                Setting.getAppSetting().setGiftStorageSizeLimitEnabled(settings.optBoolean("enableSizeLimit"));
                            }
                        }

                        if (!addonsObject.isNull("topic_tab_vod")) {
                            try {
                                final String tabVODList = addonsObject.getString("topic_tab_vod");
                                databaseLogic.putAppSetting("topic_tab_vod_list", tabVODList);
                            } catch (Exception ex) {
                                LogDog.INSTANCE.logThrowable(ex);
                                Logs.e(ex);
                            }
                        }

                        //video chat
                        if (!addonsObject.isNull("videoChat")) {
                            try {
                                if (!addonsObject.getJSONObject("videoChat").isNull("minPointPay")) {
                                    // The fallbacks 10 and 10000 apply only when the value is
                                    // present but cannot be converted to an int.
                                    Setting.getAppSetting().setVideoChatMinPointPay(addonsObject.getJSONObject("videoChat").optInt("minPointPay", 10));
                                }
                                if (!addonsObject.getJSONObject("videoChat").isNull("maxPointPay")) {
                                    Setting.getAppSetting().setVideoChatMaxPointPay(addonsObject.getJSONObject("videoChat").optInt("maxPointPay", 10000));
                                }
                                if (!addonsObject.getJSONObject("videoChat").isNull("enable")) {
                                    Setting.getAppSetting().setVideoChatEnabled(addonsObject.getJSONObject("videoChat").optBoolean("enable"));
                                }
                                if (!addonsObject.getJSONObject("videoChat").isNull("enableFree")) {
                                    Setting.getAppSetting().setVideoChatFreeEnabled(addonsObject.getJSONObject("videoChat").optBoolean("enableFree"));
                                }
                                if (!addonsObject.getJSONObject("videoChat").isNull("appKey")) {
                                    Setting.getAppSetting().setVideoChatAppKey(addonsObject.getJSONObject("videoChat").optString("appKey"));
                                }
                                if (!addonsObject.getJSONObject("videoChat").isNull("timeoutSeconds")) {
                                    Setting.getAppSetting().setVideoChatTimeoutSeconds(addonsObject.getJSONObject("videoChat").optInt("timeoutSeconds"));
                                }
                                if (!addonsObject.getJSONObject("videoChat").isNull("minLevelRequired")) {
                                    Setting.getAppSetting().setVideoChatMinLevelRequired(addonsObject.getJSONObject("videoChat").optInt("minLevelRequired"));
                                }
                            } catch (Exception ex) {
                                LogDog.INSTANCE.logThrowable(ex);
                                Logs.e(ex);
                            }
                        }

                        //userUnderaged
                        if(!addonsObject.isNull("userUnderaged")){
                            // A null age leaves the stored underage age unchanged.
                            if (addonsObject.getJSONObject("userUnderaged").isNull("age")){
                            }else {
                                int age = addonsObject.getJSONObject("userUnderaged").getInt("age");
                                Setting.getUserSetting().setUnderagedAge(age);
                            }
                        }

                        //verifyThumbnail
                        if(!addonsObject.isNull("verifyThumbnail")){
                            if (addonsObject.getJSONObject("verifyThumbnail").isNull("ReviewLevel")){
                            }else {
                                int ReviewLevel = addonsObject.getJSONObject("verifyThumbnail").getInt("ReviewLevel");
                                Setting.getUserSetting().setThumbnailReviewLevel(ReviewLevel);
                            }
                        }

                        //trivia
                        if(!addonsObject.isNull("trivia")){
                            if (addonsObject.getJSONObject("trivia").isNull("referral")){
                            }else {
                                JSONObject referral = addonsObject.getJSONObject("trivia").getJSONObject("referral");
                                int registerDay = referral.getInt("registerDay");
                                Setting.getUserSetting().setTriviaReferralRegisterDay(registerDay);
                            }
                        }

                        //poke
                        if(!addonsObject.isNull("poke")){
                            try{
                                PokeKeyInfoModel pokeKeyInfoModel = gson.getValue().fromJson(addonsObject.getJSONObject("poke").toString(), new TypeToken<PokeKeyInfoModel>(){}.getType());
                                Setting.getUserSetting().setPokeKeyInfo(pokeKeyInfoModel);
                            }catch (Exception e){
                                // Poke info is cleared to null when the section is missing or
                                // fails to parse.
                                Setting.getUserSetting().setPokeKeyInfo(null);
                            }
                        }else{
                            Setting.getUserSetting().setPokeKeyInfo(null);
                        }

                        //vote
                        if(!addonsObject.isNull("vote")){
                            Setting.getDeviceSetting().setVotePeriod(addonsObject.getJSONObject("vote").getInt("period"));
                        }

                        //scheduleDisplayDays
                        if(!addonsObject.isNull("scheduleDisplayDays")){
                            Setting.getDeviceSetting().setScheduleDisplayDays(7);
                        }

                        //reminder
                        if(!addonsObject.isNull("reminder")){
                            JSONObject jsonReminder = addonsObject.getJSONObject("reminder");
                            Setting.getUserSetting().setReminderBeforeSchedule(jsonReminder.getInt("beforeSchedule"));
                            Setting.getUserSetting().setReminderOnExit(jsonReminder.getInt("onExit"));
                            Setting.getUserSetting().setReminderUpdateDeadline(jsonReminder.getInt("updateDeadline"));
                        }

                        //clip
                        if(!addonsObject.isNull("clip")){
                            JSONObject jsonClip = addonsObject.getJSONObject("clip");
                            // Only canCreate == 1 enables clip creation. All five clip fields are
                            // required once clip is present.
                            Setting.getUserSetting().setClipCanCreate(jsonClip.getInt("canCreate") == 1 ? true : false );
                            Setting.getUserSetting().setClipCaptionLengthChar(jsonClip.getInt("captionLengthChar"));
                            Setting.getUserSetting().setClipMaxDurationSec(jsonClip.getInt("maxDurationSec"));
                            Setting.getUserSetting().setClipMinDurationSec(jsonClip.getInt("minDurationSec"));
                            Setting.getUserSetting().setClipMaxSizeMB(jsonClip.getInt("maxSizeMB"));

                            // clip explore
                            if (!jsonClip.isNull("exploreTabs")) {
                                // exploreTabs is stored as JSON text and cleared to an empty
                                // string when absent.
                                final JSONArray jsonExploreTabs = jsonClip.getJSONArray("exploreTabs");
                                databaseLogic.putAppSetting("EXPLORE_TABS", jsonExploreTabs.toString());
                            } else {
                                databaseLogic.putAppSetting("EXPLORE_TABS", "");
                            }

                            if (!jsonClip.isNull("exploreInfo")) {
                                final JSONObject jsonExploreInfo = jsonClip.getJSONObject("exploreInfo");
                                Setting.getUserSetting().setHideCountryList(jsonExploreInfo.getBoolean("hideCountryList"));
                            }
                        }

                        //recommend (favorite)
                        if(!addonsObject.isNull("recommend")){
                            JSONObject jsonRecommend = addonsObject.getJSONObject("recommend");
                            databaseLogic.putAppSetting("favorite_recommend", jsonRecommend.toString());
                        }

                        //label
                        if(!addonsObject.isNull("label")) {
                            ArrayList<LabelInfoModel> jsonRecommend = gson.getValue().fromJson(addonsObject.getJSONArray("label").toString(), new TypeToken<ArrayList<LabelInfoModel>>() {
                            }.getType());
                            if (jsonRecommend != null) {
                                Setting.getDeviceSetting().setLabelInfoList(jsonRecommend);
                            }
                        }

                        //hot page mask
                        if(!addonsObject.isNull("hotPageMask")) {
                            JSONObject hotPageMask = addonsObject.getJSONObject("hotPageMask");
                            databaseLogic.putAppSetting("make_up_hot_page_mask", hotPageMask.optBoolean("enable"));
                        }

                        //streamerRecap
                        if(!addonsObject.isNull("streamerRecap")) {
                            try {
                                final JSONObject jsonStreamerRecap = addonsObject.getJSONObject("streamerRecap");
                                // recap
                                Setting.getUserSetting().setRecapCaptionLengthChar(jsonStreamerRecap.getInt("captionLengthChar"));
                                Setting.getUserSetting().setRecapMaxDurationSec(jsonStreamerRecap.getInt("maxDurationSec"));
                                Setting.getUserSetting().setRecapMinDurationSec(jsonStreamerRecap.getInt("minDurationSec"));
                                Setting.getUserSetting().setRecapEnabled(jsonStreamerRecap.getBoolean("recapEnable"));
                            } catch (Exception ex) {
                                LogDog.INSTANCE.logThrowable(ex);
                            }
                        }
                        //leaderboard
                        if(!addonsObject.isNull("leaderboard")) {
                            JSONObject jsonLeaderboard = addonsObject.getJSONObject("leaderboard");
                            if(!jsonLeaderboard.isNull("regions")) {
                                JSONArray jsonRegions = jsonLeaderboard.getJSONArray("regions");
                                ArrayList<String> list = gson.getValue().fromJson(jsonRegions.toString(), new TypeToken<ArrayList<String>>() {
                                }.getType());
                                Setting.getDeviceSetting().setLeaderboardRegions(list);
                            }
                            if(!jsonLeaderboard.isNull("regionBoards")) {
                                JSONObject jsonRegionBoard = jsonLeaderboard.getJSONObject("regionBoards");
                                HashMap<String, ArrayList<Integer>> map = gson.getValue().fromJson(jsonRegionBoard.toString(), new TypeToken<HashMap<String, ArrayList<Integer>>>() {
                                }.getType());
                                Setting.getDeviceSetting().setLeaderboardRegionBoards(map);
                            }
                            if (!jsonLeaderboard.isNull("numShownMonth")) {
                                Setting.getUserSetting().setLeaderboardNumShownMonth(jsonLeaderboard.getInt("numShownMonth"));
                            }
                            if (!jsonLeaderboard.isNull("regionBoardsList")) {
                                // A malformed regionBoardsList is ignored and the previous list is
                                // kept.
                                try {
                                    JSONArray jsonRegionBoard = jsonLeaderboard.getJSONArray("regionBoardsList");
                                    ArrayList<Integer> list = gson.getValue().fromJson(jsonRegionBoard.toString(), new TypeToken<ArrayList<Integer>>() {
                                    }.getType());
                                    Setting.getUserSetting().setRegionBoardsList(list);
                                } catch (Exception ex) {

                                }
                            }
                        }
                        //poll
                        if(!addonsObject.isNull("poll")) {
                            JSONObject jsonPoll = addonsObject.getJSONObject("poll");
                            databaseLogic.setPollConfig(jsonPoll);
                        }
                        // promotedStreamer
                        if(!addonsObject.isNull("promotedStreamer")) {
                            JSONObject promotedStreamer = addonsObject.optJSONObject("promotedStreamer");
                            Setting.getUserSetting().setPromotedStreamerShowSticker(promotedStreamer.optBoolean("showSticker", false));
                        }

                        // voice message new
                        if (!addonsObject.isNull("voiceMessageNew")) {
                            JSONObject jsonSettings = addonsObject.getJSONObject("voiceMessageNew");
                            // parse item prices
                            if (!jsonSettings.isNull("durationPrices")) {

                                final String priceListJson = jsonSettings.getJSONArray("durationPrices").toString();
                                List<VoiceMessageConfig> configs = gson.getValue().fromJson(priceListJson, new TypeToken<List<VoiceMessageConfig>>(){}.getType());
                                Setting.getDeviceSetting().setVoiceMessageConfigs(configs);

                                int popupCount = jsonSettings.optInt("popupCount", -1);
                                // -1 marks the hint count as never seeded. It is seeded once from
                                // popupCount, and later responses do not overwrite a count already
                                // in progress. A missing or non-positive popupCount leaves it
                                // unseeded.
                                if(Preference.getVoiceMessageHintRemaining() == -1 && popupCount > 0){
                                    Preference.setVoiceMessageHintRemaining(popupCount);
                                }
                            }
                        }

                        //pk
                        if(!addonsObject.isNull("pk")) {
                            String strConfig = addonsObject.getString("pk");
                            PKConfig config = new Gson().fromJson(strConfig, PKConfig.class);
                            // The whole parsed config is stored, and selected fields are also
                            // copied into separate settings.
                            Setting.getAppSetting().setPkConfig(config);
                            Setting.getAppSetting().setPkCountdownSecond(config.getCountdownSecond());
                            Setting.getAppSetting().setPkRewardSecond(config.getRewardSecond());
                            Setting.getAppSetting().setPkAnimationPrefix(config.getAnimationPrefix());
                            Setting.getAppSetting().setPkApiIntervalMilliSeconds(config.getGetAPIIntervalMilliSeconds());
                            Setting.getAppSetting().setPkEnableViewer(config.getEnableViewer());
                            Setting.getAppSetting().setPkDisplayIconType(config.getDisplayIconType());
                        }

                        // ** Streamer Picker **
                        if(!addonsObject.isNull("categoriesSuggestion")) {
                            String strJson = addonsObject.getString("categoriesSuggestion");
                            StreamerCategories model = new Gson().fromJson(strJson, StreamerCategories.class);
                            SuggestStreamerConfig.getSharedInstance().setCategories(model);
                        }

                        //group call
                        if(!addonsObject.isNull("groupCall")) {
                            // Stored as the section's JSON text. An absent section is only logged,
                            // and the previous setting stays.
                            String strConfig = addonsObject.getString("groupCall");
                            LogDog.INSTANCE.withTag("GroupCall").info("group call config update " + strConfig);
                            databaseLogic.putAppSetting("GROUP_CALL_SETTING", strConfig);
                        } else {
                            LogDog.INSTANCE.withTag("GroupCall").info("group call config update failed.");
                        }

                        //live
                        if(!addonsObject.isNull("live")) {
                            // Defaults: autoEnterTimer 60, maxRockViewers 100,
                            // newbieRockViewerHours 7 * 24 = 168 and pnCheckNotif 300.
                            int idleTimer = addonsObject.getJSONObject("live").optInt("autoEnterTimer", 60);
                            databaseLogic.putDeviceSetting("LIVE_STREAM_RECOMMEND_IDLE_TIME", idleTimer);

                            // Three states: an absent campaignCountdown stores 0, a null
                            // animationTimer stores -1, and otherwise its value is stored.
                            if (!addonsObject.getJSONObject("live").isNull("campaignCountdown")) {
                                JSONObject jsonCampaign = addonsObject.getJSONObject("live").getJSONObject("campaignCountdown");
                                if(jsonCampaign.isNull("animationTimer")){
                                    Setting.getDeviceSetting().setCampaignCountdownAnimationTimer(-1);
                                }else{
                                    Setting.getDeviceSetting().setCampaignCountdownAnimationTimer(jsonCampaign.getInt("animationTimer"));
                                }
                            }else{
                                Setting.getDeviceSetting().setCampaignCountdownAnimationTimer(0);
                            }

                            // A missing endstreamRedirectCountdown stores 0.
                            if(!addonsObject.getJSONObject("live").isNull("endstreamRedirectCountdown")) {
                                int endStreamRedirectCountdown = addonsObject.getJSONObject("live").optInt("endstreamRedirectCountdown", 0);
                                Setting.getUserSetting().setEndStreamRedirectCountdown(endStreamRedirectCountdown);
                            }else{
                                Setting.getUserSetting().setEndStreamRedirectCountdown(0);
                            }

                            int maxRockViewers = addonsObject.getJSONObject("live").optInt("maxRockViewers", 100);
                            Setting.getDeviceSetting().setMaxRockViewers(maxRockViewers);

                            long newbieRockViewerHours = addonsObject.getJSONObject("live").optLong("newbieRockViewerHours", 7 * 24);
                            databaseLogic.putAppSetting("NEWBIE_ROCK_VIEWER_HOURS", newbieRockViewerHours);

                            int pnCheckingInSeconds = addonsObject.getJSONObject("live").optInt("pnCheckNotif", 300);
                            databaseLogic.putAppSetting("PN_SETTING_CHECKING_IN_SECONDS", pnCheckingInSeconds);

                            // Failures in these optional sub-sections are logged without undoing
                            // the live settings already stored above.
                            try {
                                JSONObject jsonLive = addonsObject.getJSONObject("live");
                                //baggageMissionNotif
                                if(jsonLive.optJSONObject("baggageMissionNotif")!=null){
                                    int baggageMissionNotif_nthLive = jsonLive.getJSONObject("baggageMissionNotif").optInt("nthLive");
                                    int baggageMissionNotif_showUpSeconds = jsonLive.getJSONObject("baggageMissionNotif").optInt("showUpSeconds");
                                    Setting.getUserSetting().setBaggageMissionNotifNthLive(baggageMissionNotif_nthLive);
                                    Setting.getUserSetting().setBaggageMissionNotifShowUpSeconds(baggageMissionNotif_showUpSeconds);
                                }
                                //namecardNotif
                                if(jsonLive.optJSONObject("namecardNotif")!=null) {
                                    int period = jsonLive.getJSONObject("namecardNotif").optInt("period");
                                    int times = jsonLive.getJSONObject("namecardNotif").optInt("times");
                                    Setting.getUserSetting().setNamecardNotifPeriod(period);
                                    Setting.getUserSetting().setNamecardNotifTimes(times);
                                }
                                //levelUpGiftNotif
                                if(jsonLive.optJSONObject("levelUpGiftNotif")!=null) {
                                    Setting.getUserSetting().setLevelUpGiftNotifGifts(jsonLive.getJSONObject("levelUpGiftNotif").getJSONArray("gifts").toString());
                                    Setting.getUserSetting().setLevelUpGiftNotifPeriod(jsonLive.getJSONObject("levelUpGiftNotif").optInt("period"));
                                    Setting.getUserSetting().setLevelUpGiftNotifNthLive(jsonLive.getJSONObject("levelUpGiftNotif").optInt("nthLive"));
                                }

                                if (!jsonLive.isNull("showRockArea")) {
                                    try {
                                        boolean showRockArea = jsonLive.optBoolean("showRockArea");
                                        Setting.getUserSetting().setShowRockArea(showRockArea);
                                    } catch (Exception ex){
                                        LogDog.INSTANCE.logThrowable(ex);
                                    }
                                }

                            } catch (Exception ex) {
                                LogDog.INSTANCE.logThrowable(ex);
                                Logs.e(ex);
                            }
                        }

                        // liveFollowPromote
                        if (!addonsObject.isNull("liveFollowPromote")) {
                            // watchThreshold defaults to 180. A bad notifThreshold array keeps the
                            // previous list.
                            int watchThreshold = addonsObject.getJSONObject("liveFollowPromote").optInt("watchThreshold", 180);
                            Setting.getUserSetting().setLiveFollowWatchThreshold(watchThreshold);
                            try {
                                if (!addonsObject.getJSONObject("liveFollowPromote").isNull("notifThreshold")) {
                                    JSONArray jsonArray = addonsObject.getJSONObject("liveFollowPromote").getJSONArray("notifThreshold");
                                    List<Integer> list = gson.getValue().fromJson(jsonArray.toString(), new TypeToken<List<Integer>>() {}.getType());
                                    Setting.getUserSetting().setLiveFollowNotifThreshold(list);
                                }
                            } catch (Exception ex) {
                                LogDog.INSTANCE.logThrowable(ex);
                                Logs.e(ex);
                            }
                        }

                        // newbieQuest
                        if (!addonsObject.isNull("newbieQuest")) {
                            final JSONObject obj = addonsObject.getJSONObject("newbieQuest");
                            NewBieQuestConfigModel model = gson.getValue().fromJson(obj.toString(), new TypeToken<NewBieQuestConfigModel>(){}.getType());
                            Setting.getDeviceSetting().setNewbieQuestConfig(model);
                            Setting.getUserSetting().setHideHotpageNewbieQuestBanner(obj.optBoolean("hideHotpageNewbieQuestBanner"));
                            // A missing idleHintSec is stored as -1.
                            int timeOut = obj.has("idleHintSec") ? obj.getInt("idleHintSec") : -1;
                            Setting.getUserSetting().setNewbieQuestIdleHintSec(timeOut);
                            // 沒時長的話就關閉
                            if (timeOut <= 0) {
                                Setting.getUserSetting().setNewbieQuestIdleHintEnabled(false);
                            }
                        }

                        // third party
                        if (!addonsObject.isNull("thirdParty")) {
                            final JSONObject obj = addonsObject.getJSONObject("thirdParty");
                            if(!obj.isNull("libPhoneNumberMode")) {
                                Setting.getUserSetting().setLibPhoneNumberMode(obj.getInt("libPhoneNumberMode"));
                            }
                        }

                        // hideArmyPromote 時長
                        Setting.getUserSetting().setHideArmyPromotePeriodInHours(0);
                        // The period was just reset to 0, so it stays 0 unless
                        // freshUser.hideArmyPromote supplies a value.
                        if(!addonsObject.isNull("freshUser")){
                            try {
                                JSONObject freshUserJson = addonsObject.getJSONObject("freshUser").optJSONObject("hideArmyPromote");
                                if(freshUserJson!=null){
                                    Setting.getUserSetting().setHideArmyPromotePeriodInHours(freshUserJson.optInt("periodInHours"));
                                }
                            } catch (Exception ex) {
                                LogDog.INSTANCE.logThrowable(ex);
                            }
                        }

                        // EC js script
                        if(!addonsObject.isNull("ec")) {
                            JSONObject ec = addonsObject.getJSONObject("ec");
                            // Missing fields store an empty script, an empty URL and false.
                            String filter = ec.optString("filterJs", "");
                            databaseLogic.putDeviceSetting("EC_FILTER_JS_SCRIPT", filter);
                            String orderURL = ec.optString("ordersURL", "");
                            databaseLogic.putDeviceSetting("EC_ORDER_URL", orderURL);
                            boolean isEnable = ec.optBoolean("enable", false);
                            databaseLogic.putDeviceSetting("EC_ENABLE", isEnable);
                        }

                        //features
                        if (!addonsObject.isNull("features")) {
                            // Absent features clear both the in-memory and the stored copies.
                            JSONObject features = addonsObject.getJSONObject("features");
                            AppLogic.getInstance().setFeatures(features);
                            Setting.getUserSetting().setFeaturesConfig(features.toString());
                        } else {
                            AppLogic.getInstance().setFeatures(null);
                            Setting.getUserSetting().setFeaturesConfig("");
                        }

                        //newSearchFlow
                        if (!addonsObject.isNull("newSearchFlow")) {
                            final JSONObject settings = addonsObject.getJSONObject("newSearchFlow");

                            // 功能開關
                            if (settings.has("enable")) {
                                final boolean newSearchFlowEnable = settings.getBoolean("enable");
                                databaseLogic.putAppSetting("newSearchFlowEnable", newSearchFlowEnable);
                            }

                            // 地區的選單
                            final JSONArray regionConfig = settings.optJSONArray("regionFilter");
                            if (regionConfig != null) {
                                databaseLogic.putAppSetting("SEARCH_REGION_FILTERS", regionConfig.toString());
                            }
                        }

                        //newbieOnboard
                        if (!addonsObject.isNull("newbieOnboard")) {
                            try {
                                final JSONObject newbieOnboardJson = addonsObject.getJSONObject("newbieOnboard");
                                if (!newbieOnboardJson.isNull("viewVoucherReward")) {
                                    String itemId = newbieOnboardJson.getJSONObject("viewVoucherReward").getString("itemID");
                                    Setting.getUserSetting().setViewVoucherRewardItemId(itemId);
                                }
                            }catch (Exception ex){
                                LogDog.INSTANCE.logThrowable(ex);
                            }
                        }

                        // cover girl and welcome page
                        try {
                            // optString yields an empty string for a missing key, and Gson returns
                            // null for empty input, so either model can reach the callback as
                            // null. The callback runs only for CovergirlConfigCallback
                            // implementations. A parse failure skips the callback and clears the
                            // stored cover girl name.
                            final CoverGirlModel coverGirlModel = gson.getValue().fromJson(addonsObject.optString("coverGirl"), CoverGirlModel.class);
                            final WelcomePageModel welcomePageModel = gson.getValue().fromJson(addonsObject.optString("welcomePage"),
                                    WelcomePageModel.class);
                            if (configCallback instanceof CovergirlConfigCallback) {
                                ((CovergirlConfigCallback) configCallback).onCovergirlConfig(coverGirlModel, welcomePageModel);
                            }
                        } catch (Exception ex) {
                            LogDog.INSTANCE.logThrowable(ex);
                            Preference.setCoverGirlName("");
                        }

                        //auth
                        if (!addonsObject.isNull("auth")) {
                            final JSONObject jsonSettings = addonsObject.getJSONObject("auth");
                            if (jsonSettings.has("valuePropIntro")) {
                                final boolean valuePropIntro = jsonSettings.getBoolean("valuePropIntro");
                                databaseLogic.putAppSetting("VALUE_PROP_INTRO", valuePropIntro);
                            }

                            // The provider list is stored before the guest-mode callback receives
                            // the same list.
                            if (jsonSettings.has("providers")) {
                                final List<Integer> activities = gson.getValue().fromJson(
                                        jsonSettings.getJSONArray("providers").toString(),
                                        new TypeToken<List<Integer>>() {
                                        }.getType()
                                );

                                Setting.getAppSetting().setAuthProviders(activities);

                                if (configCallback instanceof GuestModeActivityV2Callback) {
                                    ((GuestModeActivityV2Callback) configCallback).onGuestModeActivities(activities);
                                }
                            }

                        }

                        // live
                        if (!addonsObject.isNull("live")) {
                            // live is read a second time here only for the onboarding flow type;
                            // the earlier live block stores its other fields.
                            final JSONObject liveJson = addonsObject.getJSONObject("live");
                            if (liveJson.has("onboardingStreamerRecommendationFlowType")) {
                                final int onboardingStreamerRecommendationFlowType = liveJson.getInt("onboardingStreamerRecommendationFlowType");
                                databaseLogic.putAppSetting("ONBOARDING_STREAMER_RECOMMENDATION_FLOW", onboardingStreamerRecommendationFlowType);
                            }
                        }

                        //cell
                        if (!addonsObject.isNull("cell")) {
                            // An absent cell section clears the feature tabs in memory and in the
                            // database, the same as a null tabsEnum.
                            final JSONObject cellJson = addonsObject.getJSONObject("cell");
                            if (!cellJson.isNull("tabsEnum")) {
                                final JSONArray jsonArray = cellJson.getJSONArray("tabsEnum");
                                AppLogic.getInstance().setFeatureTabs(jsonArray);
                                databaseLogic.saveUserArray(jsonArray);
                            } else {
                                AppLogic.getInstance().setFeatureTabs(null);
                                databaseLogic.saveUserArray(null);
                            }

                            if (!cellJson.isNull("defaultTabEnum")) {
                                int defaultTabEnum = cellJson.optInt("defaultTabEnum");
                                Setting.getUserSetting().setDefaultTabEnum(defaultTabEnum);
                            }

                            if (!cellJson.isNull("tabInfo")) {
                                JSONObject jsonTabInfo = cellJson.getJSONObject("tabInfo");
                                if (!jsonTabInfo.isNull("17liveplus_tab")) {
                                    JSONObject jsonTextColor = jsonTabInfo.getJSONObject("17liveplus_tab");
                                    if (!jsonTextColor.isNull("textColor")) {
                                        String textColor = jsonTextColor.getString("textColor");
                                        Setting.getUserSetting().setLivePlusTabTextColor(textColor);
                                    }
                                }

                            }
                            if (!cellJson.isNull("searchbarInfo")) {
                                JSONObject jsonSearchBarInfo = cellJson.getJSONObject("searchbarInfo");
                                Setting.getUserSetting().setSearchBarStyle(jsonSearchBarInfo.getInt("style"));
                            }
                            // showCaption
                            if(!cellJson.isNull("showCaption")){
                                // showCaption is written to a shared static and resets to false
                                // whenever the key is null.
                                Constants.showCaption = cellJson.getBoolean("showCaption");
                            }else{
                                Constants.showCaption = false;
                            }
                        } else {
                            AppLogic.getInstance().setFeatureTabs(null);
                            databaseLogic.saveUserArray(null);
                        }

                        // useCoverPhoto is required once gameTab is present.
                        if (!addonsObject.isNull("gameTab")) {
                            //是否要走用封面當頭像
                            final boolean useCoverPhoto = addonsObject.getJSONObject("gameTab").getBoolean("useCoverPhoto");
                            Setting.getUserSetting().setGameTabUseCoverPhoto(useCoverPhoto);
                        }

                        // Genre live refresh interval
                        if (!addonsObject.isNull("genreLive")) {
                            final JSONObject genreSettings = addonsObject.optJSONObject("genreLive");
                            // Defaults: refreshSecond 300 and engagementLimit 10.
                            Setting.getUserSetting().setGenreLiveRefreshSecond(genreSettings.optInt("refreshSecond", 300));
                            Setting.getUserSetting().setGenreLiveShowPromotionArea(genreSettings.optBoolean("showPromotionArea"));
                            Setting.getUserSetting().setGenreLiveEngagementLimit(genreSettings.optInt("engagementLimit", 10));
                        }

                        //17tv_subtab
                        if (!addonsObject.isNull("17tv_subtab")) {
                            final JSONArray subtabJson = addonsObject.getJSONArray("17tv_subtab");
                            final List<TVSubtabModel> subtabs = gson.getValue().fromJson(subtabJson.toString(),
                                    new TypeToken<List<TVSubtabModel>>(){}.getType());
                            Setting.getUserSetting().setTvSubtabs(subtabs);
                        }

                        //pm
                        if (!addonsObject.isNull("pm")) {
                            final JSONObject pmJson = addonsObject.getJSONObject("pm");
                            if (!pmJson.isNull("pmHours")) {
                                final int pmHours = pmJson.getInt("pmHours");
                                Setting.getUserSetting().setPmHours(pmHours);
                            }
                        }

                        //VIP 群組
                        if (!addonsObject.isNull("vipGroup")) {
                            try {
                                final JSONObject jsonSettings = addonsObject.getJSONObject("vipGroup");
                                // VIP group data is kept only when showInvitationDialog is true
                                // and params is present; in every other case it is cleared.
                                final boolean showVipInvitation = jsonSettings.getBoolean("showInvitationDialog");
                                if (showVipInvitation) {
                                    if (!jsonSettings.isNull("params")) {
                                        AppLogic.getInstance().setVipGroupData(jsonSettings.getJSONArray("params").toString());
                                    } else {
                                        AppLogic.getInstance().setVipGroupData(null);
                                    }
                                } else {
                                    AppLogic.getInstance().setVipGroupData(null);
                                }

                            } catch (Exception ignored) {
                                LogDog.INSTANCE.logThrowable(ignored);
                            }
                        }

                        //guide
                        if (!addonsObject.isNull("guide")) {
                            final JSONObject jsonGuide = addonsObject.getJSONObject("guide");
                            if(!jsonGuide.isNull("steps")) {
                                final ArrayList<SignUpTutorialModel> list = gson.getValue().fromJson(jsonGuide.getJSONArray("steps").toString(),
                                        new TypeToken<ArrayList<SignUpTutorialModel>>() {
                                        }.getType());
                                Setting.getDeviceSetting().setSignUpTutorialSteps(list);
                            }
                        }

                        //push notification
                        if (!addonsObject.isNull("pushNotification")) {
                            final JSONObject pushNotification = addonsObject.getJSONObject("pushNotification");
                            // Both banner flags default to false.
                            Setting.getUserSetting().setPushNotificationOnNoFollowBanner(pushNotification.optBoolean("onNoFollowBanner", false));
                            Setting.getUserSetting().setPushNotificationOnFollowButton(pushNotification.optBoolean("onFollowButton", false));
                        }

                        //abtest
                        if (!addonsObject.isNull("abtest")) {
                            JSONObject abTestJson = addonsObject.getJSONObject("abtest");
                            // newbieFocus is false whenever abtest or its newbieFocus key is
                            // missing.
                            if (!abTestJson.isNull("newbieFocus")) {
                                Setting.getUserSetting().setNewbieFocus(abTestJson.getBoolean("newbieFocus"));
                            } else {
                                Setting.getUserSetting().setNewbieFocus(false);
                            }
                        } else {
                            Setting.getUserSetting().setNewbieFocus(false);
                        }

                        //abtestab
                        if (!addonsObject.isNull("abtestAB")) {
                            JSONObject abTestJson = addonsObject.getJSONObject("abtestAB");
                            if (!abTestJson.isNull("removeRegSetupOpenID")) {
                                Setting.getUserSetting().setRemoveRegSetupOpenId(abTestJson.getBoolean("removeRegSetupOpenID"));
                            }
                        }

                        //archive/vod
                        if (!addonsObject.isNull("archive")) {
                            JSONObject archiveJson = addonsObject.optJSONObject("archive");

                            if (!(archiveJson==null) && !archiveJson.isNull("ExpiredSecond")) {
                                Setting.getUserSetting().setArchiveExpiredSecond(archiveJson.getInt("ExpiredSecond"));
                            }
                            if (!(archiveJson==null) && !archiveJson.isNull("MaxDurationSecond")) {
                                Setting.getUserSetting().setArchiveMaxDurationSecond(archiveJson.getInt("MaxDurationSecond"));
                            }
                        }

                        //marquee
                        if (!addonsObject.isNull("marquee")) {
                            try {
                                JSONObject jsonMarquee = addonsObject.getJSONObject("marquee");
                                List<Marquee> marquees = gson.getValue().fromJson(jsonMarquee.getJSONArray("marquees").toString(), new TypeToken<List<Marquee>>(){}.getType());
                                Setting.getDeviceSetting().setMarquees(marquees);
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        }

                        //mlevel
                        if (!addonsObject.isNull("mlevel")) {
                            try {
                                JSONObject jsonMlevel = addonsObject.getJSONObject("mlevel");
                                Map<String, List<MLevelPermission>> permissionMap = gson.getValue().fromJson(jsonMlevel.getJSONObject("Permissions").toString(), new TypeToken<Map<String, List<MLevelPermission>>>(){}.getType());
                                Setting.getDeviceSetting().setMLevelPermissions(permissionMap);
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        }

                        // deco
                        if (!addonsObject.isNull("decoSticker")) {
                            try {
                                JSONObject decoSticker = addonsObject.getJSONObject("decoSticker");
                                List<DecoStickerTemplate> decoStickerTemplates = gson.getValue().fromJson(decoSticker.getJSONArray("decoStickers").toString(), new TypeToken<List<DecoStickerTemplate>>(){}.getType());
                                Setting.getDeviceSetting().setDecoStickerTemplates(decoStickerTemplates);
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        }

                        // user
                        if (!addonsObject.isNull("user")) {
                            try {
                                // checkContract defaults to true when it is missing inside
                                // hideAllPointToLeaderboard.
                                boolean checkContract = addonsObject.getJSONObject("user").getJSONObject("hideAllPointToLeaderboard").optBoolean("checkContract", true);
                                Setting.getAppSetting().setHideAllPointCheckContract(checkContract);
                            } catch (Exception ex) {
                                Logs.e(ex);
                                LogDog.INSTANCE.logThrowable(ex);
                            }
                        }

                        // 美妝 v3
                        if (!addonsObject.isNull("beautifyv3")) {
                            try {
                                JSONObject beautyJson = addonsObject.getJSONObject("beautifyv3");
                                StreamerBeautifyModel model = gson.getValue().fromJson(beautyJson.toString(), new TypeToken<StreamerBeautifyModel>(){}.getType());
                                Setting.getUserSetting().setStreamerBeautifyConfig(model);
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        }

                        // Pubnub Prefix
                        if (!addonsObject.isNull("pubnub")) {
                            try {
                                JSONObject pubnubJson = addonsObject.getJSONObject("pubnub");
                                Setting.getUserSetting().setPubnubPrefix(pubnubJson.getString("prefix"));
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        }

                        // goods
                        if (!addonsObject.isNull("goods")) {
                            try {
                                JSONObject goodsJson = addonsObject.getJSONObject("goods");
                                GoodRuleModel model = gson.getValue().fromJson(goodsJson.toString(), new TypeToken<GoodRuleModel>(){}.getType());
                                Setting.getUserSetting().setGoodRule(model);
                                // The model is stored before exchangeEnable is read. A missing
                                // exchangeEnable keeps the new rule model but leaves the old
                                // exchange flag.
                                Setting.getUserSetting().setGoodsExchangeEnabled(goodsJson.getBoolean("exchangeEnable"));
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        }

                        // push message board
                        if (!addonsObject.isNull("bulletinBoard")) {
                            try {
                                JSONObject bulletinBoardJson = addonsObject.getJSONObject("bulletinBoard");
                                // Only an enabled board is written. A disabled board or a missing
                                // flag leaves the previously stored config in place.
                                boolean enable = bulletinBoardJson.has("enabled") && bulletinBoardJson.getBoolean("enabled");
                                if (enable) {
                                    final String bulletinBoardConfig = bulletinBoardJson.toString();
                                    Setting.getUserSetting().setBulletinBoard(bulletinBoardConfig);
                                }
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        }

                            // 主播助理人數上限
                            if(!addonsObject.isNull("streamerAssistant")) {
                                try {
                                    final JSONObject streamerAssistantJson = addonsObject.getJSONObject("streamerAssistant");
                                    final int maxAssistantNum = streamerAssistantJson.getInt("maxAssistantNum");
                                    Setting.getUserSetting().setMaxAssistantNum(maxAssistantNum);
                                } catch(Exception e) {
                                    LogDog.INSTANCE.logThrowable(e);
                                }
                            }

                            // 手繪貼圖保留秒數
                            if(!addonsObject.isNull("handDrawSticker")) {
                                try {
                                    final JSONObject stickerJson = addonsObject.getJSONObject("handDrawSticker");
                                    final int stickerDisplaySecond = stickerJson.getInt("stickerDisplaySecond");
                                    // Display seconds are stored before the ratio is parsed, so an
                                    // unparsable stickerRatio still keeps the new seconds. The
                                    // ratio arrives as a string and goes through Float.valueOf.
                                    Setting.getUserSetting().setHandDrawStickerDisplaySecond(stickerDisplaySecond);

                                    // 手繪貼圖大小比例
                                    final Float stickerRatio = Float.valueOf(stickerJson.getString("stickerRatio"));
                                    Setting.getUserSetting().setHandDrawStickerRatio(stickerRatio);
                                } catch (Exception e) {
                                    LogDog.INSTANCE.logThrowable(e);
                                }
                            }

                            // messenger
                            if (!addonsObject.isNull("messenger")) {
                                try {
                                    final JSONObject messengerJson = addonsObject.getJSONObject("messenger");
                                    // Defaults to false when the key is missing.
                                    final Boolean isEnableDynamicProvider = messengerJson.optBoolean("enableDynamicGlobalMessageProvider");
                                    Setting.getDeviceSetting().setEnableDynamicGlobalMessageProvider(isEnableDynamicProvider);
                                } catch (Exception e) {
                                    LogDog.INSTANCE.logThrowable(e);
                                }
                            }

                            // giftLuckyDraw
                            if (!addonsObject.isNull("giftLuckyDraw")) {
                                try {
                                    final JSONObject giftLuckyDraw = addonsObject.getJSONObject("giftLuckyDraw");
                                    LuckyDrawConfigModel model = gson.getValue().fromJson(giftLuckyDraw.toString(), new TypeToken<LuckyDrawConfigModel>(){}.getType());
                                    Setting.getUserSetting().setLuckyDrawConfig(model);
                                    // The model is stored before extraPointsToPool is read. A
                                    // missing field keeps the new model but leaves the old pool
                                    // value.
                                    Setting.getUserSetting().setLuckyDrawExtraPointsToPool(giftLuckyDraw.getInt("extraPointsToPool"));
                                } catch (Exception e) {
                                    LogDog.INSTANCE.logThrowable(e);
                                }
                            }

                            // pk leaderboard
                            if (!addonsObject.isNull("pkLeaderboard")) {
                                JSONObject pkLeaderboardJson = addonsObject.getJSONObject("pkLeaderboard");
                                PKLeaderboardModel pkLeaderboardModel = gson.getValue().fromJson(pkLeaderboardJson.toString(), new TypeToken<PKLeaderboardModel>(){}.getType());
                                Setting.getDeviceSetting().setPkLeaderboardConfig(pkLeaderboardModel);
                            }

                            // league
                            if (!addonsObject.isNull("league")) {
                                JSONObject leagueJson = addonsObject.getJSONObject("league");
                                LeagueRegulationModel leagueRegulationModel = gson.getValue().fromJson(leagueJson.toString(), new TypeToken<LeagueRegulationModel>(){}.getType());
                                Setting.getDeviceSetting().setLeagueRegulation(leagueRegulationModel);
                            }

                            // games
                            if (!addonsObject.isNull("games")) {
                                final JSONArray gamesJson = addonsObject.getJSONArray("games");
                                Setting.getUserSetting().setGamesConfig(gamesJson.toString());
                            }

                            // stream index quality config
                            StreamIndexQualityConfig.INSTANCE.handleConfig(
                                    addonsObject,
                                    response.sentRequestAtMillis(),
                                    response.receivedResponseAtMillis()
                            );

                            // guest mode config
                            if (!addonsObject.isNull("guest")) {
                                final JSONObject guestJson = addonsObject.getJSONObject("guest");
                                if (guestJson != null) {
                                    if (!guestJson.isNull("hasNewbieGuidance")) {
                                        boolean hasNewbieGuidance = guestJson.getBoolean("hasNewbieGuidance");
                                        Setting.getUserSetting().setGuestHasNewbieGuidance(hasNewbieGuidance);
                                    }
                                    // the first-run intro (GuestModeUtil.isNewOnboardingFlow)
                                    if (!guestJson.isNull("newOnboardingEnabled")) {
                                        Setting.getDeviceSetting().setNewOnboardingEnabled(guestJson.getBoolean("newOnboardingEnabled"));
                                    }

                                    // Parse failures in regularPN and triggerRegisterPopup are
                                    // ignored, and the previous values are kept.
                                    if (!guestJson.isNull("regularPN")) {
                                        final JSONObject guidanceJson = guestJson.getJSONObject("regularPN");
                                        try {
                                            GuestModeReqularPNModels model = gson.getValue().fromJson(guidanceJson.toString(), new TypeToken<GuestModeReqularPNModels>(){}.getType());
                                            Setting.getUserSetting().setGuestModePNModels(model);
                                        } catch (Exception ignore) {

                                        }
                                    }

                                    if (!guestJson.isNull("triggerRegisterPopup")) {
                                        final JSONObject guidanceJson = guestJson.getJSONObject("triggerRegisterPopup");
                                        try {
                                            GuestModeShowNewUserDialogModel model = gson.getValue().fromJson(guidanceJson.toString(), new TypeToken<GuestModeShowNewUserDialogModel>(){}.getType());
                                            Setting.getUserSetting().setGuestRegisterPopup(model);
                                        } catch (Exception ignore) {

                                        }
                                    }
                                }
                            }

                        // laborReward
                        if (!addonsObject.isNull("laborReward")) {
                            final JSONObject laborRewardJson = addonsObject.getJSONObject("laborReward");
                            Setting.getUserSetting().setLaborRewardSupportPremium(laborRewardJson.getBoolean("supportPremium"));
                        }

                        if (!addonsObject.isNull("theme")) {
                            final JSONObject themeJsobn = addonsObject.getJSONObject("theme");
                            // Each icon object needs both activeImg and disabledImg; a missing one
                            // throws out of handleResponse. The three image strings set at the end
                            // of this block become empty when absent.
                            JSONObject jsonLiveIcon = themeJsobn.optJSONObject("liveIcon");
                            if (jsonLiveIcon != null) {
                                Setting.getAppSetting().setLiveIconActiveImg(jsonLiveIcon.getString("activeImg"));
                                Setting.getAppSetting().setLiveIconDisabledImg(jsonLiveIcon.getString("disabledImg"));
                            }
                            JSONObject jsonExploreIcon = themeJsobn.optJSONObject("exploreIcon");
                            if (jsonExploreIcon != null) {
                                Setting.getAppSetting().setExploreIconActiveImg(jsonExploreIcon.getString("activeImg"));
                                Setting.getAppSetting().setExploreIconDisabledImg(jsonExploreIcon.getString("disabledImg"));
                            }
                            JSONObject jsonFollowIcon = themeJsobn.optJSONObject("followIcon");
                            if (jsonFollowIcon != null) {
                                Setting.getAppSetting().setFollowIconActiveImg(jsonFollowIcon.getString("activeImg"));
                                Setting.getAppSetting().setFollowIconDisabledImg(jsonFollowIcon.getString("disabledImg"));
                            }
                            JSONObject jsonVideoIcon = themeJsobn.optJSONObject("videoIcon");
                            if (jsonVideoIcon != null) {
                                Setting.getAppSetting().setVideoIconActiveImg(jsonVideoIcon.getString("activeImg"));
                                Setting.getAppSetting().setVideoIconDisabledImg(jsonVideoIcon.getString("disabledImg"));
                            }
                            JSONObject jsonFeedIcon = themeJsobn.optJSONObject("feedIcon");
                            if (jsonFeedIcon != null) {
                                Setting.getAppSetting().setFeedIconActiveImg(jsonFeedIcon.getString("activeImg"));
                                Setting.getAppSetting().setFeedIconDisabledImg(jsonFeedIcon.getString("disabledImg"));
                            }
                            JSONObject jsonProfileIcon = themeJsobn.optJSONObject("profileIcon");
                            if (jsonProfileIcon != null) {
                                Setting.getAppSetting().setProfileIconActiveImg(jsonProfileIcon.getString("activeImg"));
                                Setting.getAppSetting().setProfileIconDisabledImg(jsonProfileIcon.getString("disabledImg"));
                            }
                            Setting.getAppSetting().setNotificationsIconImg(themeJsobn.optString("notificationsIconImg"));
                            Setting.getAppSetting().setLeaderboardIconImg(themeJsobn.optString("leaderboardIconImg"));
                            Setting.getAppSetting().setNavigationBarBackgroundImg(themeJsobn.optString("navigationBarBackgroundImg"));
                        }

                        //myFollowPage
                        if (!addonsObject.isNull("myFollowPage")) {
                            final JSONObject followPageJson = addonsObject.getJSONObject("myFollowPage");
                            // All three follow-page flags default to true.
                            final boolean showPromotionBanner = followPageJson.optBoolean("showPromotionBanner",true);
                            final boolean showPushNotificationBanner = followPageJson.optBoolean("showPushNotificationBanner",true);
                            databaseLogic.putAppSetting("MY_FOLLOW_SHOW_PROMOTION_BANNER", showPromotionBanner);
                            databaseLogic.putAppSetting("MY_FOLLOW_SHOW_PUSH_NOTIFICATION_BANNER", showPushNotificationBanner);
                            databaseLogic.putAppSetting("MY_FOLLOW_STICKER", followPageJson.optBoolean("showSticker",true));
                        }

                        //section
                        if (!addonsObject.isNull("section")) {
                            JSONArray jsonTypeTabs = addonsObject.getJSONObject("section").optJSONArray("typeTabs");
                            if (jsonTypeTabs != null) {
                                databaseLogic.putAppSetting("HOT_LIVE_V2_TYPE_TABS", jsonTypeTabs.toString());
                            }
                        }

                        // stream tips
                        if (!addonsObject.isNull("streamingTipsList")) {
                            JSONArray streamTipsJson = addonsObject.optJSONArray("streamingTipsList");
                            if (streamTipsJson != null) {
                                databaseLogic.putAppSetting("stream_tips_list", streamTipsJson.toString());
                            }
                        }

                        //streamerAnalytics
                        if (!addonsObject.isNull("streamerAnalytics")) {
                            final boolean isAnalyticsEnable = addonsObject.getJSONObject("streamerAnalytics").getBoolean("enable");
                            Setting.getAppSetting().setStreamerAnalyticsEnabled(isAnalyticsEnable);
                        }

                    }

                    // Prepare new home page v2
                    if (!jsonObject.isNull("home_v2")) {
                        // home_v2 and every key after it are read from the root object, whether or
                        // not addOns exists.
                        final JSONObject nObject = jsonObject.getJSONObject("home_v2");
                        if (!nObject.isNull("apply_version")) {
                            final int applyVersion = nObject.getInt("apply_version");
                            databaseLogic.putAppSetting("HOME_V2_APPLY_VERSION", applyVersion);
                        }
                    }

                    // Prepare follow manager
                    if (!jsonObject.isNull("follow_manager")) {
                        final JSONObject jsonSettings = jsonObject.getJSONObject("follow_manager");
                        // expired hour
                        if (!jsonSettings.isNull("expired_hour")) {
                            final int expiredHour = jsonSettings.getInt("expired_hour");
                            databaseLogic.putAppSetting("FOLLOW_MANAGER_EXPIRED_HOUR", expiredHour);
                        }

                        // delay_request_time
                        if (!jsonSettings.isNull("delay_request_time")) {
                            final long delayRequestTime = jsonSettings.getLong("delay_request_time");
                            databaseLogic.putAppSetting("FOLLOW_MANAGER_DELAY_REQUEST_TIME", delayRequestTime);
                        }
                    }

                    // unity game
                    if (!jsonObject.isNull("unity_game")) {
                        // The stored config is read before it is overwritten, so each new item can
                        // be compared with the last saved list. On first run the stored value is
                        // the empty default, and the parsed config is saved without the
                        // type-change flags being recomputed.
                        UnityGameConfig unityGameConfig = UnityGameConfigParser.parseConfig(jsonObject);
                        String json = databaseLogic.getAppValue("UNITY_GAME_CONFIG", "");
                        if (!json.isEmpty()) {
                            UnityGameConfig oldConfig = gson.getValue().fromJson(json, UnityGameConfig.class);
                            ArrayList<UnityGameConfigItem> mListConfig = new ArrayList<>();
                            for (UnityGameConfigItem item: unityGameConfig.getGameList()) {
                                // An item is flagged as changed when any previously stored item
                                // has a different type, not only the item at the same position.
                                // For example, stored types [1, 2] and a new item of type 1 give
                                // true, because the stored item of type 2 differs.
                                boolean hasTypeChanged = oldConfig.getGameList().stream().anyMatch(item2 -> isTypeChanged(item, item2));
                                mListConfig.add(item.copy(
                                        item.getType(),
                                        item.getIconURL(),
                                        item.getApplyVersion(),
                                        item.getMinPlayableVersion(),
                                        item.getApplyRegions(),
                                        hasTypeChanged
                                ));
                            }


                            unityGameConfig = unityGameConfig.copy(
                                    unityGameConfig.getApplyVersion(),
                                    unityGameConfig.getApplyRegions(),
                                    unityGameConfig.getMinPlayableVersion(), mListConfig,
                                    unityGameConfig.getBlackModelList()
                            );
                        }

                        // Saved only after the merge, so the next config response compares against
                        // this merged list.
                        databaseLogic.putAppSetting("UNITY_GAME_CONFIG", gson.getValue().toJson(unityGameConfig));
                    }

                    // 綠幕設定
                    StreamerGreenScreenConfigUtil.saveConfig(jsonObject);

                    // M3U8 拉流 URL 設定
                    M3U8PullUrlProcessor.saveConfig(jsonObject);

                    // 播放器權重設定
                    Provider17PlayerTypeProducer.saveWeightConfig(jsonObject);

                    // follow_reminder_duration
                    if(!jsonObject.isNull("follow_reminder_duration")) {
                        final int second = jsonObject.getInt("follow_reminder_duration");
                        Setting.getUserSetting().setFollowReminderDuration(second);
                    }

                    //chat status
                    if (!jsonObject.isNull("is_chat_show")) {
                        final int isChatShow = jsonObject.getInt("is_chat_show");
                        // Only a value of 1 shows the chat.
                        Setting.getUserSetting().setChatShow(isChatShow == 1);
                    }

                    // rating
                    if(!jsonObject.isNull("rating")) {
                        JSONObject jsonRating = jsonObject.getJSONObject("rating");
                        // All seven rating fields are required. A missing one throws out of
                        // handleResponse before any later section runs.
                        Setting.getDeviceSetting().setRatingOpenAppCount(jsonRating.getInt("open_app_count"));
                        Setting.getDeviceSetting().setRatingResetDays(jsonRating.getInt("reset_all_rating_criteria_and_ask_again_day"));
                        Setting.getDeviceSetting().setRatingTotalCommentCount(jsonRating.getInt("total_comment_count"));
                        Setting.getDeviceSetting().setRatingTotalFollowCount(jsonRating.getInt("total_follow_count"));
                        Setting.getDeviceSetting().setRatingTotalShareCount(jsonRating.getInt("total_share_count"));
                        Setting.getDeviceSetting().setRatingWatchStreamTotalTime(jsonRating.getInt("watch_stream_total_time"));
                        Setting.getDeviceSetting().setRatingTotalOpenAppDay(jsonRating.getInt("total_open_app_day"));
                    }

                    // uid_whitelist
                    if (!jsonObject.isNull("uid_whitelist")) {
                        try {
                            List<String> labList = new ArrayList<>();
                            final JSONObject whiteList = jsonObject.getJSONObject("uid_whitelist");
                            final JSONArray labArray = whiteList.getJSONArray("lab");
                            for (int i = 0; i < labArray.length(); i++) {
                                labList.add(labArray.get(i).toString());
                            }
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // media_decode_auto
                    if (!jsonObject.isNull("media_decode_auto")) {
                        try {
                            final boolean value = jsonObject.getBoolean("media_decode_auto");
                            databaseLogic.putAppSetting("MEDIA_DECODE_AUTO", value);
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // show_hotPage_trivia_sticker
                    if (!jsonObject.isNull("show_hotPage_trivia_sticker")) {
                        try {
                            final boolean value = jsonObject.getBoolean("show_hotPage_trivia_sticker");
                            databaseLogic.putAppSetting("HOT_PAGE_17Q_STICKER", value);
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // PubNub
                    if (!jsonObject.isNull("pubnub")) {
                        try {
                            JSONObject pubnubJson = jsonObject.getJSONObject("pubnub");
                            databaseLogic.setPubnubErrorReset(pubnubJson.getBoolean("error_reset"));
                            databaseLogic.setPubnubRetryCount(pubnubJson.getInt("retry_count"));
                            databaseLogic.setPubnubHotPeople(pubnubJson.getInt("hot_people"));
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // API encode: "br" (Brotli) or "gzip"
                    if (!jsonObject.isNull("api_encode") &&
                            (jsonObject.getString("api_encode").compareTo("br")==0 ||
                                    jsonObject.getString("api_encode").compareTo("gzip")==0)
                            ) {
                        // Only "br" or "gzip" is accepted; any other value keeps the stored
                        // encoding.
                        databaseLogic.setApiEncodeType(jsonObject.getString("api_encode"));
                    }

                    // latest_app_version
                    if (!jsonObject.isNull("latest_app_version")) {
                        try {
                            final int latest_app_version = jsonObject.getInt("latest_app_version");
                            databaseLogic.putAppSetting("APP_LATEST_VERSION", latest_app_version);
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    //idleMode
                    if(!jsonObject.isNull("idleMode")) {
                        try {
                            JSONObject jsonIdleMode = jsonObject.getJSONObject("idleMode");
                            Setting.getUserSetting().setIdleModeCountDownTimeSec(jsonIdleMode.getInt("countDownTimeSec"));
                        } catch (Exception ex) {
                            LogDog.INSTANCE.logThrowable(ex);
                        }
                    }

                    // 目前使用者是否在 low_phone_streamers 名單中
                    if (!jsonObject.isNull("low_phone_streamers")) {
                        try {
                            //預設為false
                            Setting.getUserSetting().setLowPhoneStreamer(false);

                            final JSONArray jsonArray = jsonObject.getJSONArray("low_phone_streamers");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final String strUid = jsonArray.getString(i);
                                if (strUid.equals(Setting.getUserSetting().getUserId())) {
                                    Setting.getUserSetting().setLowPhoneStreamer(true);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    //pk log to server enable
                    try {
                        if(!jsonObject.isNull("pk_log_enable")) {
                            boolean bPKLog = jsonObject.getBoolean("pk_log_enable");
                            databaseLogic.putAppSetting("PK_LOGCAT_TO_SERVER_ENABLE", bPKLog);
                        }else{
                            // Defaults to false when the key is missing.
                            databaseLogic.putAppSetting("PK_LOGCAT_TO_SERVER_ENABLE", Boolean.FALSE);
                        }
                    } catch (Exception e) {
                        LogDog.INSTANCE.logThrowable(e);
                    }

                    //STARFRUIT log to server enable
                    try {
                        // Stores the apply version as an int, or 0 when the key is missing.
                        databaseLogic.putAppSetting("STARFRUIT_LOGCAT_TO_SERVER_ENABLE", !jsonObject.isNull("starfruitLogApplyVersion") ? jsonObject.getInt("starfruitLogApplyVersion") : 0);
                    } catch (Exception e) {
                        LogDog.INSTANCE.logThrowable(e);
                    }

                    //is google play billing enable
                    try {
                        if(!jsonObject.isNull("isGoogleBillingEnable")) {
                            boolean isGoogleBillingEnable = jsonObject.getBoolean("isGoogleBillingEnable");
                            databaseLogic.putAppSetting("GOOGLE_BILLING_ENABLE", isGoogleBillingEnable);
                        }else{
                            // Defaults to false when the key is missing.
                            databaseLogic.putAppSetting("GOOGLE_BILLING_ENABLE", Boolean.FALSE);
                        }

                    } catch (Exception e) {
                        LogDog.INSTANCE.logThrowable(e);
                    }

                    // 目前使用者是否在 debug_streamers 名單中
                    if (!jsonObject.isNull("debug_streamers")) {
                        try {
                            //預設為false
                            Setting.getUserSetting().setDebugStreamer(false);

                            final JSONArray jsonArray = jsonObject.getJSONArray("debug_streamers");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final String strUid = jsonArray.getString(i);
                                if (strUid.equals(Setting.getUserSetting().getUserId())) {
                                    Setting.getUserSetting().setDebugStreamer(true);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    //TESTING IJKPLAYER
                    String deviceInfo = "";
                    // deviceInfo keeps its empty initial value if reading device info throws.
                    try {
                        deviceInfo = DevUtils.getDevInfo().toLowerCase();
                    } catch (Exception ex) {

                    }
                    if (!jsonObject.isNull("testing_ijkPlayer")) {
                        try {
                            final JSONObject jsonSettings = jsonObject.getJSONObject("testing_ijkPlayer");
                            // logon
                            AppLogic.getInstance().setIjkPlayerTestingLogOn(jsonSettings.getBoolean("logOn"));
                            AppLogic.getInstance().setIjkPlayerTestingLiveLogOn(jsonSettings.getBoolean("liveLogOn"));
                            AppLogic.getInstance().setIjkPlayerTestingBannerLogOn(jsonSettings.getBoolean("bannerLogOn"));
                            // devices
                            final JSONArray jsonArray = jsonSettings.getJSONArray("devices");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final String deviceKeyword = jsonArray.getString(i);
                                // deviceInfo is lowercased but the keywords are not, so only
                                // lowercase keywords can match, and matching is by substring. This
                                // only ever sets the flag to true; nothing in this method clears
                                // it when a device leaves the list.
                                if (deviceInfo.contains(deviceKeyword)) {
                                    AppLogic.getInstance().setIjkPlayerTesting(true);
                                    break;
                                }
                            }

                            // Released when toggleReleasedApplyVersion is null or absent, or
                            // strictly below the app version code. With a version code of 101, a
                            // value of 100 gives true and 101 gives false.
                            boolean isIjkPlayerToggleReleased = jsonSettings.isNull("toggleReleasedApplyVersion") ? true : jsonSettings.getInt("toggleReleasedApplyVersion") < AppLogic.getInstance().getAppVersionCode();
                            AppLogic.getInstance().setIjkPlayerToggleFinalizeReleased(isIjkPlayerToggleReleased);

                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    if (!jsonObject.isNull("ping_v2")) {
                        try {
                            final JSONObject pingJson = jsonObject.getJSONObject("ping_v2");
                            PingModel model = gson.getValue().fromJson(pingJson.toString(), new TypeToken<PingModel>(){}.getType());
                            Setting.getUserSetting().setPingConfig(model);
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    if (!jsonObject.isNull("traceroute")) {
                        try {
                            final JSONObject tracerouteJson = jsonObject.getJSONObject("traceroute");
                            TraceRouteModel model = gson.getValue().fromJson(tracerouteJson.toString(), new TypeToken<TraceRouteModel>(){}.getType());
                            Setting.getUserSetting().setTraceRouteConfig(model);
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // batch upload log
                    if (!jsonObject.isNull("batch_upload_log")) {
                        try {
                            final JSONObject batchUploadJson = jsonObject.getJSONObject("batch_upload_log");
                            Setting.getAppSetting().setBatchUploadLogInterval(batchUploadJson.getInt("upload_interval_sec"));
                            Setting.getAppSetting().setBatchUploadLogMaxAmount(batchUploadJson.getInt("max_upload_amount"));
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // [網路狀態檢測] 設定
                    NetworkStatusConfigManager.handleConfig(jsonObject);

                    // [主播事件 event log] 啟用版本
                    if (!jsonObject.isNull("streamer_event_log")) {
                        try {
                            final JSONObject streamerEventLogJson = jsonObject.getJSONObject("streamer_event_log");
                            final int applyVersion = streamerEventLogJson.getInt("apply_version");
                            databaseLogic.putAppSetting("STREAMER_EVENT_LOG_VERSION", applyVersion);
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // 使用軟體編碼的裝置
                    if (!jsonObject.isNull("software_encode_devices")) {
                        try {
                            // Reset to false, then set to true only when an entry equals
                            // Build.MODEL exactly, case included. If the key is absent, the stored
                            // value is left as it was.
                            databaseLogic.putDeviceSetting("SOFTWARE_ENCODE_DEVICE", Boolean.FALSE);

                            final JSONArray deviceJsonArray = jsonObject.getJSONArray("software_encode_devices");
                            for (int i = 0; i < deviceJsonArray.length(); i++) {
                                final String strModel = deviceJsonArray.getString(i);
                                if (strModel.equals(Build.MODEL)) {
                                    databaseLogic.putDeviceSetting("SOFTWARE_ENCODE_DEVICE", Boolean.TRUE);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // crazy_zoo
                    if (!jsonObject.isNull("crazy_zoo")) {
                        try {
                            final JSONObject jsonCrazyZoo = jsonObject.getJSONObject("crazy_zoo");
                            databaseLogic.putAppSetting("CRAZY_ZOO_CONFIG", jsonCrazyZoo.toString());
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // live_atmos_v2
                    if (!jsonObject.isNull("live_atmos_v2")) {
                        try {
                            final JSONObject jsonLiveAtmos = jsonObject.getJSONObject("live_atmos_v2");
                            databaseLogic.putAppSetting("LIVE_ATMOS_CONFIG", jsonLiveAtmos.toString());
                            // The whole section is stored before the version is read. A missing
                            // android_apply_version therefore leaves the new config stored
                            // alongside the old version.
                            databaseLogic.putAppSetting("LIVE_ATMOS_APPLY_VERSION", jsonLiveAtmos.getInt("android_apply_version"));
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // 不支援 overlay publish 的服務商設定
                    if (!jsonObject.isNull("unsupported_overlay_publish_providers")) {
                        try {
                            final JSONObject repairJson = jsonObject.getJSONObject("unsupported_overlay_publish_providers");
                            databaseLogic.putAppSetting("UNSUPPORTED_OVERLAY_PUBLISH_CONFIG", repairJson.toString());
                            // The full section text is stored first, then the providers array. If
                            // providers is missing, the new text stays stored while the provider
                            // setting keeps its old value.
                            databaseLogic.putAppSetting("UNSUPPORTED_OVERLAY_PUBLISH_PROVIDER", repairJson.getJSONArray("providers"));
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // concert mode 拉流機制
                    if (!jsonObject.isNull("concert_mode_pull_stream_mechanism")) {
                        try {
                            final JSONObject repairJson = jsonObject.getJSONObject("concert_mode_pull_stream_mechanism");
                            // apply_version is read before anything is stored, so if it is missing
                            // neither setting is written. On Android's org.json, getString on an
                            // object value returns its JSON text, and that text is what gets
                            // stored.
                            databaseLogic.putAppSetting("CONCERT_MODE_PULL_STREAM_MECHANISM_APPLY_VERSION", repairJson.getInt("android_apply_version"));
                            final String strConfig = jsonObject.getString("concert_mode_pull_stream_mechanism");
                            databaseLogic.putAppSetting("CONCERT_MODE_PULL_STREAM_MECHANISM_CONFIG", strConfig);
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // push_url_array 應用起始版本
                    if (!jsonObject.isNull("push_url_array_apply_version")) {
                        try {
                            databaseLogic.putAppSetting("PUSH_URL_ARRAY_APPLY_VERSION", jsonObject.getInt("push_url_array_apply_version"));
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // Matomo queue 發送間隔 (毫秒)
                    if (!jsonObject.isNull("matomo_queue_dispatch_interval")) {
                        try {
                            // The server value is multiplied by 1000 before storing, so 5 becomes
                            // 5000. The product is an int, so values above 2,147,483 overflow.
                            databaseLogic.putAppSetting(
                                    "MATOMO_QUEUE_DISPATCH_INTERVAL_CONFIG",
                                    jsonObject.getInt("matomo_queue_dispatch_interval") * 1000
                            );
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // group_stream_black_list
                    if (!jsonObject.isNull("group_stream_black_list")) {
                        try {
                            final JSONObject jsonRepair = jsonObject.getJSONObject("group_stream_black_list");
                            GroupCallBlackList groupCallBlackList = gson.getValue().fromJson(jsonRepair.toString(), new TypeToken<GroupCallBlackList>(){}.getType());
                            Setting.getUserSetting().setGroupCallBlackList(groupCallBlackList);
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // low_quality_solution
                    if (!jsonObject.isNull("low_quality_solution")) {
                        try {
                            final JSONObject lowQualityJson = jsonObject.getJSONObject("low_quality_solution");
                            databaseLogic
                                    .putAppSetting("LOW_QUALITY_SOLUTION_APPLY_VERSION",
                                            lowQualityJson.getInt("apply_version"));

                            // Same order as the concert mode block: if apply_version is missing,
                            // neither the version nor the JSON text is stored.
                            final String strConfig = jsonObject.getString("low_quality_solution");
                            databaseLogic.putAppSetting("LOW_QUALITY_SOLUTION_CONFIG", strConfig);
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // painter
                    if (!jsonObject.isNull("painter")) {
                        try {
                            final JSONObject painterJson = jsonObject.getJSONObject("painter");
                            databaseLogic
                                    .putAppSetting("PAINTER_APPLY_VERSION",
                                            painterJson.getInt("apply_version"));
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }
                    // apply_new_comment_module
                    if (!jsonObject.isNull("apply_new_comment_module")) {
                        try {
                            final boolean applyNewCommentModule = jsonObject.getBoolean("apply_new_comment_module");
                            Setting.getDeviceSetting().setApplyNewCommentModule(applyNewCommentModule);

                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }

                    // [敏感詞] 敏感詞功能
                    if (!jsonObject.isNull("dirty_word_feature")) {
                        final JSONObject jsonSettings = jsonObject.getJSONObject("dirty_word_feature");
                        // Missing fields store 0 and false.
                        databaseLogic.putAppSetting("android_apply_version", jsonSettings.optLong("android_apply_version"));
                        databaseLogic.putAppSetting("enable", jsonSettings.optBoolean("enable"));
                    }

                    // 交易商城功能開關
                    if (!jsonObject.isNull("enable_marketplace")) {
                        final JSONObject jsonSettings = jsonObject.getJSONObject("enable_marketplace");

                        final int applyVersion = jsonSettings.optInt("android_apply_version", Integer.MAX_VALUE);
                        // Enabled only when the literal is at least the configured version. A
                        // missing android_apply_version defaults to Integer.MAX_VALUE, which keeps
                        // the feature off. For example, a version of 17013124 enables it and
                        // 17013125 does not.
                        final boolean enable = 17013124 >= applyVersion;
                        databaseLogic.putAppSetting("config_marketplace_enabled", enable);
                    }

                    // keep alive 開關
                    if (!jsonObject.isNull("enable_pk_keep_alive")) {
                        final boolean isEnablePkKeepAlive = jsonObject.getBoolean("enable_pk_keep_alive");
                        Setting.getAppSetting().setPkKeepAliveEnabled(isEnablePkKeepAlive);
                    }

                    // Each of these handlers takes the root object and runs after every
                    // key-specific step above.
                    ShareConfigHandler.applyTwitterShareConfig(jsonObject);

                    PullStreamLogConfigUtils.INSTANCE.saveConfig(jsonObject);
                    StreamProfileConfigUtils.INSTANCE.handleConfig(jsonObject);
                    SystemPipUtils.INSTANCE.saveConfig(jsonObject);
                    GpuPoorPerformanceUtils.INSTANCE.handleConfig(jsonObject);
                    BrazeUtils.INSTANCE.saveConfig(jsonObject);
                    IstLogConfigUtils.INSTANCE.saveConfig(jsonObject);
                    PlayProcessMemoryUtils.INSTANCE.saveConfig(jsonObject);
                    IapConfigUtils.saveRestrictedRegion(jsonObject);
                    StreamerEventLog.applyConfig(jsonObject);
                    VLivePreference.applyServerConfig(jsonObject);
                    PullInfoConfigManger.saveConfig(jsonObject);
                    UnityVrmModelBlacklistUtil.saveBlacklistConfig(jsonObject);

                    GroupCallAgoraConfigManager.updateFromJson(jsonObject);

                    // 主播端推流重連機制設定
                    PushStreamReconnectConfigManager.updateFromJson(jsonObject);

                    // 拉流重連機制設定
                    PullStreamReconnectConfigManager.saveConfig(jsonObject);

                    // 從主設定檔中更新禮物資訊
                    giftLogic.getValue().updateGiftList(jsonObject);

                    ApmTrackingManagerWrapper.handleApmConfig(jsonObject);

                    CPLLogger.handleCPLConfig(jsonObject);
                    SharedPreferenceConfig.applyConfig(jsonObject);

                    // Posted last so the UI sees every setting stored above. A resultCode of 0
                    // marks success. mainHandler must already be assigned or this post fails.
                    final HandleUIThread thread = new HandleUIThread(configCallback, true);
                    thread.resultCode = 0;
                    mainHandler.post(thread);
                } else {
                    // Only status 521 also queues a UI task through setUiTask carrying that code.
                    // Every non-2xx status, 521 included, is then reported straight to the
                    // callback on this thread.
                    if (response.code() == 521) {
                        final HandleUIThread thread = new HandleUIThread(configCallback, false);
                        thread.resultCode = response.code();
                        setUiTask(thread);
                    }

                    if (configCallback != null) {
                        configCallback.onConfigResult(false, response.code());
                    }
                }
            }
        };
        sendSimpleRequest(Method.GET, "config", jsonObject, url + "api/v1/config", callback);

        } catch (Exception ignored) {

        }
    }

    /**
     * Used by the unity game merge; true when the stored item's type differs from the new item's
     * type.
     */
    private static boolean isTypeChanged(UnityGameConfigItem newConfig, UnityGameConfigItem oldConfig) {
        return oldConfig.getType() != newConfig.getType();
    }

    private static ResponseErrMsgDialogFragment errorMessageDialog;

    public interface TriviaReferralCallback extends APIManagerCallback
    {
        void onReferralResult(boolean success, int errorCode);
    }

    public void getHomeTabDatasWithCounts(final String region, final String cursor, final String count,
                                          int countv2, final String tab, int abtest, int entranceRoom, final GetTabDatasCallback callback) {
        // Passes empty userID and eventID and paging 0, so those query parameters are omitted.
        fetchHomeTabDatas(region, cursor, count, countv2, tab, "", "", abtest, entranceRoom, 0, callback);
    }

    /**
     * fetch home tab datas
     */
    public void getHomeTabDatas(final String region, final String cursor, final String count, int countv2, final String tab, final GetTabDatasCallback callback) {
        // abtest is sent as 0. entranceRoom and paging are 0 and therefore omitted.
        fetchHomeTabDatas(region, cursor, count, countv2, tab, "", "", 0, 0, 0, callback);
    }

    public void fetchHomeTabDatas(final String region, final String cursor, final String count, int countV2, final String tab, final String userID, final String eventID, int abtest, int entranceRoom, int paging, final GetTabDatasCallback callback) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("cursor", cursor);
            jsonObject.put("count", count);


            // Values are appended to the query verbatim, so callers must pass strings that are
            // already URL-safe. cursor and count also go into jsonObject, but as a GET this
            // request carries them only in the URL.
            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/cells?cursor=" + cursor + "&count=" + count + "&tab=" + tab + "&abtest=" + abtest;

            // Optional parameters are added only when set: empty strings and zero ints are left
            // out. For example, region "TW", countV2 0 and paging 2 add "&region=TW&paging=2"
            // after "&abtest=...".
            if (!TextUtils.isEmpty(region)) {
                apiUrl += "&region=" + region;
            }

            if (!TextUtils.isEmpty(userID)) {
                apiUrl += "&userID=" + userID;
            }

            if (!TextUtils.isEmpty(eventID)) {
                apiUrl += "&eventID=" + eventID;
            }

            if (countV2 != 0) {
                apiUrl += "&countv2=" + countV2;
            }
            if (entranceRoom != 0) {
                apiUrl += "&entranceRoom=" + entranceRoom;
            }
            if (paging != 0) {
                apiUrl += "&paging=" + paging;
            }

            LogDog.INSTANCE.info("getHomeTabDatas [" + tab + "] " + apiUrl);
            sendSimpleRequest(Method.GET, "getHomeTabDatas", jsonObject, apiUrl, new APICallback(callback, apiUrl, jsonObject.toString()) {

                private void showAndroidOnlyToast() {
                    ToastCompat.makeFromText(Story17Application.getActivity(), "only android streamer", Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is read into a string a single
                        // time and parsed from there.
                        JSONObject result = new JSONObject(response.body().string());
                        CursorTabModel cursorTab = gson.getValue().fromJson(result.toString(), CursorTabModel.class);
                        // In Android-only mode, banners and streams whose filterMode is 0 are
                        // removed. The toast is posted whenever the mode is on, even if nothing
                        // was removed.
                        if (Setting.getDeviceSetting().isAndroidOnlyMode()) {
                            Iterator<TabModel> it = cursorTab.getCells().iterator();
                            while (it.hasNext()) {
                                TabModel tabModel = it.next();
                                if (tabModel.getType() == TabModel.StreamType.BANNER
                                        || (tabModel.getType() == TabModel.StreamType.STREAM && tabModel.getStreams().getFilterMode() == 0)) {

                                    it.remove();
                                }
                            }
                            mainHandler.post(() -> showAndroidOnlyToast());
                        }
                        // Region-blocked VOD filtering runs in every mode. A blocked VOD cell is
                        // removed whole. A VODLIST cell only loses its blocked entries and stays
                        // even if its list ends up empty.
                        Iterator<TabModel> it = cursorTab.getCells().iterator();
                        while (it.hasNext()) {
                            TabModel tabModel = it.next();
                            if (tabModel.getType() == TabModel.StreamType.VOD) {
                                if (AppLogic.getInstance().isVodRegionBlocked(tabModel.getVod())) {
                                    it.remove();
                                }
                            } else if (tabModel.getType() == TabModel.StreamType.VODLIST) {
                                Iterator<VodModel> vodIterator = tabModel.getVodlist().getVods().iterator();
                                while (vodIterator.hasNext()) {
                                    VodModel vodModel = vodIterator.next();
                                    if (AppLogic.getInstance().isVodRegionBlocked(vodModel)) {
                                        vodIterator.remove();
                                    }
                                }
                            }
                        }

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.cursorTab = cursorTab;
                        mainHandler.post(task);
                    } else {
                        LogDog.INSTANCE.info("getHomeTabDatas [" + tab + "] api failed : " + response.code());
                        // The error body is expected to parse as ErrorResponse. Its code and
                        // message travel with the failure task.
                        ErrorResponse errorResultModel = new Gson().fromJson(response.body().string(), ErrorResponse.class);
                        HandleUIThread task = new HandleUIThread(callback, false, errorResultModel.getErrorMessage());
                        task.resultCode = errorResultModel.getErrorCode();
                        task.errorResponse = errorResultModel;
                        setUiTask(task);
                    }
                }

            });

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }

    }

    protected void sendApiRequest(@NonNull final Method method, @NonNull final String action, @NonNull final String tracerID, @Nullable JSONObject params, @NonNull final String url, final boolean appendCommonFields, @NonNull final okhttp3.Callback callback) {
        String urlTemp = url;

        try {

            // With appendCommonFields set, params must be non-null because action is written into
            // it. sendSimpleRequest always passes false, so its params are sent untouched.
            if (appendCommonFields) {
                params.put("action", action);
                addCommonFields(params);
            }


            // A body is built for every method, and a null params becomes an empty body. The GET
            // branch never attaches it.
            RequestBody body = RequestBody.create(jsonMediaType, (params != null ? params.toString() : ""));
            Request.Builder builder;

            switch (method) {
                case POST:
                    builder = new Request.Builder()
                            .url(urlTemp)
                            .post(body);
                    break;
                case DELETE:
                    builder = new Request.Builder()
                            .url(urlTemp)
                            .delete(body);
                    break;
                case PATCH:
                    builder = new Request.Builder()
                            .url(urlTemp)
                            .patch(body);
                    break;
                // Unknown methods fall back to GET. A GET request carries no body, so params never
                // reach the server this way.
                case GET:
                default:
                    builder = new Request.Builder()
                            .url(urlTemp)
                            .get();
                    break;
            }

            Request request = builder.build();
            GenericLogEventManager.Companion companion = GenericLogEventManager.Companion;
            String traceId = companion.getInstance().getTraceId(tracerID);
            if (!TextUtils.isEmpty(traceId)){
                if (GenericLogEventContract.isEnabledStatic()){
                    LogDog.INSTANCE.warn("ApiManager","Generic setTraceIdIntoHeader traceIdName="+tracerID+", traceId="+traceId);
                }
                // The trace ID is keyed by the built request's hashCode, so it must be stored
                // before the call is created and submitted for the interceptor to find it.
                // removeTraceId then consumes it, so each pending trace ID is attached to one
                // request only.
                traceIdInterceptor.getValue().getTraceIdMap().put(request.hashCode(),traceId);
                companion.getInstance().removeTraceId(tracerID,traceId);
            }
            Call call = okHttpClient.getValue().newCall(request);

            // GET calls are tracked and only weakly referenced so they can be cancelled
            if (method == Method.GET && enabled) {
                synchronized (activeCalls) {
                    activeCalls.add(call);
                }
                edManager.getValue().submitCall(new M17Call.OkhttpCallWrapper(new WeakReference<>(call), null, new okhttp3.Callback() {
                    @Override
                    public void onFailure(@NonNull Call c, @NonNull IOException e) {
                        synchronized (activeCalls) {
                            activeCalls.remove(call);
                        }
                        callback.onFailure(c, e);
                    }

                    @Override
                    public void onResponse(@NonNull Call c, @NonNull Response response) throws IOException {
                        synchronized (activeCalls) {
                            activeCalls.remove(call);
                        }
                        callback.onResponse(c, response);
                    }
                }));
            } else {
                // Non-GET calls, and GET calls while enabled is false, are never added to
                // activeCalls, and the wrapper holds the call itself.
                edManager.getValue().submitCall(new M17Call.OkhttpCallWrapper(null, call, callback));
            }
        } catch (Exception e) {
            // Any exception while building or submitting is only logged. The callback is never
            // invoked in that case.
            LogDog.INSTANCE.logThrowable(e);
        }

    }

    protected void sendSimpleRequest(@NonNull final Method method, @NonNull final String action, @Nullable JSONObject params, @NonNull final String url, @NonNull final okhttp3.Callback callback) {

        // The action name doubles as the tracer ID name used to look up a pending trace ID.
        sendApiRequest(method, action, action, params, url, false, callback);
    }

    public void getKKMusicLiveStreams(final GetKKMusicCallback callback){

        try {
            String apiBaseUrl = ServerIp.getInstance().getApiUrl();

            final JSONObject jsonObject = new JSONObject();


            String apiUrl = apiBaseUrl + "api/v1/liveStreams/kkmusicLiveStreams/";
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getKKMusicLiveStreams", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read before the status check so it is logged for failures too.
                    // Only a successful response produces a callback.
                    String result = response.body().string();
                    LogDog.INSTANCE.info("getKKMusicLiveStreams : " + result);
                    if (response.isSuccessful()) {

                        // The anonymous TypeToken subclass keeps the ArrayList<LiveModel> element
                        // type that Gson needs at runtime.
                        Type type = new TypeToken<ArrayList<LiveModel>>() {
                        }.getType();
                        ArrayList<LiveModel> kkMusicList = gson.getValue().fromJson(result, type);

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.kkMusicList = kkMusicList;
                        mainHandler.post(task);
                    }

                }
            });

        } catch (Exception e) {
        }


    }

    public void getLeaderboardsClan(final LeaderBoardUtils.LeaderboardsPointPeriod period, final LeaderboardsClanType type,final LeaderboardsClanCallback callback) {
        try {
            final JSONObject jsonObject = new JSONObject();

            // Enum ordinals are sent as the query values, so reordering either enum changes what
            // the server receives. With the order below, NONE sends type=0 and RECEIVE_EXP sends
            // type=1.
            String queryString = "period=" + period.ordinal() + "&type=" + type.ordinal() ;
            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/leaderboards/clans?" + queryString;
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getLeaderboardsClan", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();

                        LogDog.INSTANCE.info("[getLeaderboardsClan] : " + responseString);
                        ClanScoreRankModel scoreRank = gson.getValue().fromJson(responseString, ClanScoreRankModel.class);


                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.clanScoreRank = scoreRank;
                        mainHandler.post(task);
                    }

                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }

    }

    /**
     * get liveStream region list
     */
    public void getLiveStreamHotCountryList(final LiveRegionCallback callback) {

        try {
            final JSONObject jsonObject = new JSONObject();

            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/liveStreams/regionList";

            LogDog.INSTANCE.info("getLiveStreamHotCountryList");
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getLiveStreamHotCountryList", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // Read once and reused both for the log line and for parsing.
                    String responseString = response.body().string();
                    LogDog.INSTANCE.info("getLiveStreamHotCountryList string :" + responseString);

                    if (response.isSuccessful()) {
                        JSONObject result = new JSONObject(responseString);
                        // The response must be an object holding a "regionList" array.
                        // getJSONArray throws otherwise and no result is posted.
                        JSONArray regionList = result.getJSONArray("regionList");
                        ArrayList<LiveRegionModel> liveRegions = gson.getValue().fromJson(regionList.toString(), new TypeToken<ArrayList<LiveRegionModel>>() {
                        }.getType());

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.liveRegions = liveRegions;
                        mainHandler.post(task);
                    }

                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * get platform maintenance announcement
     * <li>A 200 response is stored in the settings and turns maintenance on</li>
     * <li>Any other successful response turns maintenance off</li>
     *
     * @param callback
     */

    public void getMaintenanceAnnouncement(final GetAnnouncementCallback callback) {
        try {

            final JSONObject jsonObject = new JSONObject();

            // This endpoint is built from Constants.getBaseUrl() rather than the ServerIp API URL
            // that the other requests use.
            final String apiUrl = Constants.getBaseUrl() + "announcement";

            LogDog.INSTANCE.info(" getMaintenanceAnnouncement");

            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getMaintenanceAnnouncement", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // Non-2xx responses leave the stored maintenance state unchanged and produce
                    // no callback.
                    if (response.isSuccessful()) {

                        // Only exactly 200 enables maintenance. Another success code such as 204
                        // turns it off and reports success as false.
                        if (response.code() == 200) {
                            String json = response.body().string();
                            LogDog.INSTANCE.info("getAnnouncement api data :" + json);

                            MaintenanceAnnouncementModel announcement = gson.getValue().fromJson(json, MaintenanceAnnouncementModel.class);

                            // Title, description and image are stored before the enabled flag is
                            // turned on.
                            Setting.getDeviceSetting().setMaintenanceTitle(announcement.getTitle());
                            Setting.getDeviceSetting().setMaintenanceDescription(announcement.getDescription());
                            Setting.getDeviceSetting().setMaintenanceImage(announcement.getImage());

                            Setting.getDeviceSetting().setMaintenanceEnabled(true);

                            HandleUIThread task = new HandleUIThread(callback, true, "");
                            mainHandler.post(task);
                        } else {
                            Setting.getDeviceSetting().setMaintenanceEnabled(false);
                            HandleUIThread task = new HandleUIThread(callback, false, "");
                            mainHandler.post(task);
                        }

                    }
                }
            });

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public void getHomeTabDatasByUserEvent(final String region, final String cursor, final String count, int countv2, final String tab, final String userID, String eventID, int abtest,final GetTabDatasCallback callback) {
        // entranceRoom and paging are 0 and left out of the query.
        fetchHomeTabDatas(region, cursor, count, countv2, tab, userID, eventID,abtest, 0, 0, callback);
    }

    public void getHomeTabDatasByRegion(final String region, final String cursor, final String count, final String tab, final GetTabDatasCallback callback) {
        // countv2, abtest, entranceRoom and paging are all 0. Only abtest still appears, as
        // "&abtest=0", because it is always written.
        fetchHomeTabDatas(region, cursor, count, 0, tab, "","", 0,0, 0, callback);
    }

    public void getHomeTabDatasByUser(final String region, final String cursor, final String count, final String tab, String userID, final GetTabDatasCallback callback) {
        // Like getHomeTabDatasByRegion, but adds userID when it is non-empty.
        fetchHomeTabDatas(region, cursor, count, 0, tab, userID,"",0, 0, 0, callback);
    }

    public void sendTriviaReferral(String referral, final TriviaReferralCallback callback)
    {
        try
        {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", referral);
            final String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/trivia/referral";

            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.POST, "triviaReferral", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString())
            {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true);
                        mainHandler.post(task);
                    } else {
                        // The error body must hold an integer "errorCode". getInt throws if it is
                        // missing, and then no failure task is set here.
                        int errorCode = new JSONObject(response.body().string()).getInt("errorCode");
                        HandleUIThread task = new HandleUIThread(callback, false, "");
                        task.resultCode = errorCode;
                        setUiTask(task);
                    }
                }
            });
        }catch(Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Declaration order is part of the request format because ordinal() is sent as the type value.
     */
    public enum LeaderboardsClanType {
        NONE,
        RECEIVE_EXP
        ;
    }
    public interface LeaderboardsClanCallback extends APIManagerCallback {
        void onClanLeaderboard(boolean success, String message, ClanScoreRankModel clanScoreRankModel);
    }

    public void getLeaderboardsPointByTable(final LeaderBoardUtils.LeaderboardsPointPeriod period, final int type, final LeaderBoardUtils.LeaderboardsPointDateShift dateShift, final String region, final String eventID, final LeaderboardsPointCallback callback) {
        // An empty table falls back to "platform" in getLeaderboardsPointFull.
        getLeaderboardsPointFull(period, type, dateShift, region, eventID, "", callback);
    }

    public void getLeaderboardsPoint(final LeaderBoardUtils.LeaderboardsPointPeriod period, final int type, final LeaderBoardUtils.LeaderboardsPointDateShift dateShift, final String region, final LeaderboardsPointCallback callback) {
        // An empty eventID is passed, so this is only meaningful for non-event types.
        getLeaderboardsPointByTable(period, type, dateShift, region, "", callback);
    }

    public interface GetMoneyPlansCallback extends APIManagerCallback {

        void onMoneyPlans(boolean success, MoneyPlanModel moneyPlan);
    }

    public void getMoneyPlans(final GetMoneyPlansCallback callback) {
        try {
            final JSONObject jsonObject = new JSONObject();

            // The plan ID is fixed in the URL, so this always fetches the same plan.
            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/money/plan?planID=revenue_transfer_points";
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getMoneyPlans", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        MoneyPlanModel model = gson.getValue().fromJson(jsonObject.toString(), MoneyPlanModel.class);
                        HandleUIThread task = new HandleUIThread(callback, true);
                        task.moneyPlan = model;
                        mainHandler.post(task);
                    }
                }

                // Overriding onError with an empty body means an IOException reaches no callback.
                // A non-successful response does not either, so the callback only hears about
                // success.
                @Override
                public void onError(IOException e) {
                }

            });

        } catch (Exception e) {
        }
    }

    public void getLeaderboardsPointFull(final LeaderBoardUtils.LeaderboardsPointPeriod period, final int type, final LeaderBoardUtils.LeaderboardsPointDateShift dateShift, final String region, final String eventID, final String table, final LeaderboardsPointCallback callback) {
        try {
            final JSONObject jsonObject = new JSONObject();
            String apiBaseUrl = ServerIp.getInstance().getApiUrl();
            String queryString;
            String apiUrl;

            // The event type uses its own path keyed by eventID and ignores period, dateShift,
            // region and table.
            if ( type == LeaderBoardUtils.LeaderboardsPointType.EVENT.ordinal()) {
                apiUrl = apiBaseUrl + "api/v1/leaderboards/event/" + eventID;
            } else {
                String typeString = "&type=" + type;
                String dateShiftString = "";

                // Only LAST_MONTH adds a dateShift parameter, sending one less than its own
                // ordinal. Every other shift omits it.
                if (dateShift == LeaderBoardUtils.LeaderboardsPointDateShift.LAST_MONTH) {
                    dateShiftString = "&dateShift=" + (dateShift.ordinal() - 1);
                }

                // The region parameter is left out when region is empty. The three live-info flags
                // are always requested.
                if (TextUtils.isEmpty(region)) {
                    queryString = "period=" + period.ordinal() + typeString + dateShiftString + "&getLiveStreamID=1&getOnliveInfo=1&getWatchLiveInfo=1" ;
                } else {
                    String regionString = "&region=" + region;
                    queryString = "period=" + period.ordinal() + typeString + dateShiftString + regionString + "&getLiveStreamID=1&getOnliveInfo=1&getWatchLiveInfo=1" ;
                }

                // An empty table means "platform", so a table parameter is always present.
                if (TextUtils.isEmpty(table)) {
                    queryString += "&table=platform";
                } else {
                    queryString += "&table=" + table;
                }

                apiUrl = apiBaseUrl + "api/v1/leaderboards?" + queryString ;
            }

            final String apiUrlTemp = apiUrl;
            LogDog.INSTANCE.info("[getLeaderboardsPoint]: " + apiUrl);
            sendSimpleRequest(Method.GET, "getAllLeaderboardsPoint", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {

                        String responseString = response.body().string();
                        LogDog.INSTANCE.info("[getLeaderboardsPoint]: " + responseString);


                        ScoreRankModel scoreRank = gson.getValue().fromJson(responseString, ScoreRankModel.class);


                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.scoreRank = scoreRank;
                        mainHandler.post(task);
                    } else {

                        String responseString = response.body().string();
                        LogDog.INSTANCE.info("[getLeaderboardsPoint] : " + responseString);
                        // The failure body must be JSON with an integer "errorCode". The raw text
                        // is logged first so it is kept even if parsing throws.
                        int errorCode = new JSONObject(responseString).getInt("errorCode");

                        HandleUIThread task = new HandleUIThread(callback, false, "");
                        task.resultCode = errorCode;
                        setUiTask(task);
                    }
                }
            });

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public void getAnnouncement(final GetAnnouncementCallback callback) {
        try {

            final JSONObject jsonObject = new JSONObject();
            String apiBaseUrl = ServerIp.getInstance().getApiUrl();
            final String apiUrl = apiBaseUrl + "api/v1/announcement";
            final String apiUrlTemp = apiUrl;
            LogDog.INSTANCE.info(" getAnnouncement api SEND :" + jsonObject.toString());
            sendSimpleRequest(Method.GET, "getAnnouncement", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {

                        JSONObject jsonObject = new JSONObject(response.body().string());
                        LogDog.INSTANCE.info(" getAnnouncement api data :" + jsonObject.toString());


                        AnnouncementModel announcement = gson.getValue().fromJson(jsonObject.toString(), AnnouncementModel.class);

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.announcement = announcement;
                        mainHandler.post(task);
                    }
                }
            });

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public void getPaymentLogs(String cursor, String limit, final GetPaymentReportsCallback callback ){
        try {
            final JSONObject jsonObject = new JSONObject();
            // cursor and limit are inserted as given; an empty value still produces an empty
            // "cursor=" or "limit=" parameter.
            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/money/log/payment?cursor=" + cursor + "&limit=" + limit;
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getPaymentLogs", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        LogDog.INSTANCE.info("[getPaymentLogs] : " + jsonObject);
                        PaymentLogModel model = gson.getValue().fromJson(jsonObject.toString(), PaymentLogModel.class);
                        HandleUIThread task = new HandleUIThread(callback, true);
                        task.paymentLog = model;
                        mainHandler.post(task);
                    }
                }

                // As with getMoneyPlans, I/O errors and non-successful responses produce no
                // callback.
                @Override
                public void onError(IOException e) {
                }

            });

        }catch(Exception e){}
    }

    public interface GetKKMusicCallback extends APIManagerCallback
    {
        void onResult(boolean success, String errorMessage, ArrayList<LiveModel> kkMusicList);

    }

    public interface GetTabDatasCallback extends APIManagerCallback {
        void onResult(boolean success, CursorTabModel cursorTab, int resultCode);
    }
    public interface LiveRegionCallback extends APIManagerCallback {
        void onLiveRegions(boolean success, ArrayList<LiveRegionModel> liveRegions);
    }

    public interface GetAnnouncementCallback extends APIManagerCallback {
        void onAnnouncement(boolean success, AnnouncementModel model);
    }

    public interface GetPaymentReportsCallback extends APIManagerCallback {
        void onPaymentReports(boolean success, PaymentLogModel paymentReports);
    }

    public interface moneyCallback extends APIManagerCallback {
        void onMoney(boolean isSuccess, TransferModel transfer);
    }

    public interface moneyGetCallback extends APIManagerCallback {
        void onBalance(boolean isSuccess, TransferBalanceModel balanceModel);
    }

    public interface PersonalEventCallback extends APIManagerCallback {

        void onPersonalEvents(boolean isSuccess, PersonalPrizeModel personalPrize);

    }

    public interface PersonalAcquiredCallback extends APIManagerCallback {

        void onPersonalAcquired(boolean isSuccess, PersonalPrizeAcquiredModel personalPrizeAcquired);

    }

    public interface GetOfficialMsgCallback extends APIManagerCallback {
        void onOfficialMsg(boolean isSuccess,
                ChatListModel chatListModel);
    }

    public interface GetRecommendFollowersCallback extends APIManagerCallback {
        void onRecommendFollowers(boolean isSuccess, RecommendFollowersModel model, int cursor);
    }

    public interface GetProducerGiftCallback extends APIManagerCallback {
        public void onProducerGifts(boolean isSuccess, List<ProducerGiftModel> producerGift);
    }

    public interface GetDepositSimboCallback extends APIManagerCallback {
        void onDeposit(boolean isSuccess, String simboOrderId);
    }

    public interface DoWolfGameCallback extends APIManagerCallback {
        void onResult(boolean isSuccess);
    }

    public interface GetSuggestedWerewolvesCallback extends APIManagerCallback {
        void onSuggestedWerewolves(boolean isSuccess, LiveModel liveModel, int cursor);
    }

    public interface GetCelebritiesCallback extends APIManagerCallback {

        public void onCelebrities(boolean isSuccess, CelebritiesModel celebritiesModel);

    }

    public interface GetCelebrityPostsCallback extends APIManagerCallback {

        public void onCelebrityPosts(boolean isSuccess, CelebrityPostsModel celebrityPostsModel);

    }

    public interface GetClanExpCallback extends APIManagerCallback {
        void onClanExps(boolean isSuccess, String msg, ClanLevelModel clanLevel);
    }

    public interface GetChatHistoryCallback extends APIManagerCallback {
        void onChatHistory(boolean isSuccess, String msg, int cursor, ArrayList<ChatMsgModel> chatMessages);
    }

    public interface GetChatListCallback extends APIManagerCallback {
        void onChatList(boolean isSuccess, String msg, int cursor, ChatListModel chatListModel);
    }

    public interface CheckCreateClanCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, String msg, int cursor);
    }

    public interface GetClanInfoCallback extends APIManagerCallback {
        void onClanInfo(boolean isSuccess, String msg, ClanModel.ClanInfoModel clanInfoModel);
    }

    /**
     * Only a successful response reaches the callback; a non-2xx status posts nothing here. The
     * outer catch only covers building the request, so an exception thrown inside handleResponse
     * propagates to APICallback instead.
     */
    public void getClanExps(GetClanExpCallback callback) {
        try {

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/config2/clan_level";

            sendSimpleRequest(Method.GET, "getClanExps", new JSONObject(), url,
                    new APICallback(callback, url, new JSONObject().toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        // The OkHttp response body can be read only once, so every later use of
                        // the payload must go through this string.
                        String data = response.body().string();

                        // Parsing into a JSONObject first makes a body that is not a JSON object
                        // throw before Gson sees it. Gson then reads the re-serialized text.
                        JSONObject jObj = new JSONObject(data);

                        ClanLevelModel model = gson.getValue().fromJson(jObj.toString(),
                                ClanLevelModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.clanLevel = model;

                        mainHandler.post(t);

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    public void getClanInfo(String clanID, GetClanInfoCallback callback) {
        try {

            // clanID is concatenated into the path without URL encoding, so it must already be
            // path-safe; a '/' or '?' in it changes the request.
            String urlGetClanInfo = ServerIp.getInstance().getApiUrl()
                    + "api/v1/clan/" + clanID +  "/one";

            sendSimpleRequest(Method.GET, "getClanInfo", new JSONObject(), urlGetClanInfo,
                    new APICallback(callback, urlGetClanInfo,
                            new JSONObject().toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        JSONObject jObj = new JSONObject(data);

                        LogDog.Companion.i("[getClanInfo] data :" + jObj);

                        ClanModel.ClanInfoModel model = gson.getValue().fromJson(jObj.toString(),
                                ClanModel.ClanInfoModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.clanInfo = model;

                        mainHandler.post(t);

                    } else {

                        // The error body is read only for logging; no callback is posted on
                        // failure.
                        LogDog.Companion.i("[getClanInfo] onResponse :" + response.body().string());

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    public void getProducerGiftList(String userID, GetProducerGiftCallback callback) {
        try {

            String url = ServerIp.getInstance().getApiUrl()
                    + "api/v1/gift/gifted-producers?userID=" + userID;

            sendSimpleRequest(Method.GET, "getProducerGiftList", new JSONObject(), url,
                    new APICallback(callback, url, new JSONObject().toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        // Gson returns null for an empty body, and Arrays.asList then throws a
                        // NullPointerException out of handleResponse. A body of "[]" gives an
                        // empty list.
                        ProducerGiftModel[] models = gson.getValue().fromJson(data,
                                ProducerGiftModel[].class);

                        // The list is fixed-size and backed by the array: set works, but add and
                        // remove throw UnsupportedOperationException.
                        List<ProducerGiftModel> producerGiftModels = Arrays.asList(models);

                        LogDog.Companion.i("getProducerList api data :" + producerGiftModels);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.producerGifts = producerGiftModels;

                        mainHandler.post(t);

                    }

                }

            });

        } catch (Exception ex) {
        }
    }

    /**
     * Sends {"id": eventId} with POST to the same personal-prize endpoint that
     * getRunningPersonalEvents reads with GET. A failed status still reaches the callback, with
     * isSuccess false and the message "error".
     */
    public void getPersonalPrize(String eventId, PersonalAcquiredCallback callback) {

        try {

            JSONObject params = new JSONObject();

            params.put("id", eventId);

            String urlParams = ServerIp.getInstance().getApiUrl()
                    + "api/v1/personal-prize";

            sendSimpleRequest(Method.POST, "getPersonalEvent", params, urlParams,
                    new APICallback(callback, urlParams, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        JSONObject jObj = new JSONObject(data);

                        PersonalPrizeAcquiredModel personalPrize =
                                gson.getValue().fromJson(jObj.toString(),
                                        PersonalPrizeAcquiredModel.class);

                        LogDog.Companion.i("[getPersonalEvent] data: " + jObj);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.personalPrizeAcquired = personalPrize;

                        mainHandler.post(t);

                    } else {

                        // Failure goes through setUiTask rather than a direct post to mainHandler.
                        setUiTask(new HandleUIThread(callback, false, "error"));

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    /**
     * onError is overridden with an empty body, so an I/O failure produces no callback at all. A
     * non-2xx status also posts nothing.
     */
    public void getBalance(moneyGetCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl()
                    + "api/v1/money";

            sendSimpleRequest(Method.GET, "money", params, url,
                    new APICallback(callback, url, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        JSONObject resJson = new JSONObject(response.body().string());

                        // Two-argument constructor, so no message is passed; the other methods
                        // pass "".
                        HandleUIThread t = new HandleUIThread(callback, true);

                        t.transferBalance =
                                gson.getValue().fromJson(resJson.toString(),
                                        TransferBalanceModel.class);

                        // Gson can yield null for an empty body, and balances can be absent. Both
                        // cases skip the logging but still post the result, with transferBalance
                        // possibly null.
                        if (t.transferBalance != null
                                && t.transferBalance.getBalances() != null) {

                            for (TransferBalance balance
                                    : t.transferBalance.getBalances()) {

                                // Only the first balance with currency 1 is logged as the sync
                                // point; later entries with the same currency are ignored.
                                if (balance.getCurrency() == 1) {

                                    IapLogUtils.INSTANCE
                                            .logSyncPoint((String.valueOf(balance.getAmount())));

                                    break;

                                }

                            }

                        }

                        mainHandler.post(t);

                    }

                }

                @Override
                public void onError(IOException error) {
                }

            });

        } catch (Exception ex) {
        }

    }

    /**
     * catId is optional: null or empty drops the catID parameter. With numCelebrity 10 and catId
     * "7" the path is api/v1/feed/celebrities/all?num_celebrity=10&catID=7; with catId "" it ends
     * at num_celebrity=10. Neither value is URL-encoded.
     */
    public void getCelebrities(int numCelebrity, String catId,
            GetCelebritiesCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl();

            if (catId != null && !catId.isEmpty()) {

                url = url + "api/v1/feed/celebrities/all?num_celebrity="
                        + numCelebrity + "&catID=" + catId;

            } else {

                url = url + "api/v1/feed/celebrities/all?num_celebrity="
                        + numCelebrity;

            }

            sendSimpleRequest(Method.GET, "getCelebrities", params, url,
                    new APICallback(callback, url, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        CelebritiesModel celebritiesModel =
                                gson.getValue().fromJson(data, CelebritiesModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.celebrities = celebritiesModel;

                        mainHandler.post(t);

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    /**
     * Reads the running events with GET. A non-2xx status is reported to the callback as isSuccess
     * false with the message "error".
     */
    public void getRunningPersonalEvents(PersonalEventCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String urlParams = ServerIp.getInstance().getApiUrl()
                    + "api/v1/personal-prize";

            sendSimpleRequest(Method.GET, "getPersonalRunningEvents", params, urlParams,
                    new APICallback(callback, urlParams, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        JSONObject jObj = new JSONObject(data);

                        PersonalPrizeModel personalPrize =
                                gson.getValue().fromJson(jObj.toString(),
                                        PersonalPrizeModel.class);

                        LogDog.Companion.i("[getPersonalRunningEvents] data: " + jObj);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.personalPrize = personalPrize;

                        mainHandler.post(t);

                    } else {

                        setUiTask(new HandleUIThread(callback, false, "error"));

                    }

                }

            });

        } catch (Exception ex) {
        }
    }

    /**
     * cursor is optional: null or empty omits it. categoryId is always sent, so a null value
     * becomes the literal text "null". With categoryId "3", limit 20 and cursor "abc" the query is
     * category_id=3&limit=20&cursor=abc.
     */
    public void getCelebrityPosts(Context context, String categoryId, int limit,
            String cursor, GetCelebrityPostsCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String query = "category_id=" + categoryId + "&limit=" + limit;

            if (cursor != null && !cursor.isEmpty()) {

                query += "&cursor=" + cursor;

            }

            String urlCelebrities = ServerIp.getInstance().getApiUrl();

            // The request and APICallback each get their own concatenation of the same URL; keep
            // both in step if the path changes.
            sendSimpleRequest(Method.GET, "getCelebritiesById", params,
                    urlCelebrities + "api/v1/feed/celebrities?" + query,
                    new APICallback(callback, urlCelebrities + "api/v1/feed/celebrities?"
                            + query, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        CelebrityPostsModel celebrityPostsModel =
                                gson.getValue().fromJson(data, CelebrityPostsModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.celebrityPosts = celebrityPostsModel;

                        mainHandler.post(t);

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    /**
     * fromTime is sent as the cursor and distance as the count. For example, userID "u1", fromTime
     * "0" and distance "20" give api/v1/chat/history/u1?cursor=0&count=20.
     */
    public void getChatHistory(String userID, String fromTime,
            String distance, GetChatHistoryCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String urlGetChatHistory = ServerIp.getInstance().getApiUrl()
                    + "api/v1/chat/history/" + userID +
                    "?cursor=" + fromTime + "&count=" + distance;

            LogDog.Companion.i(" getChatHistory api SEND, cursor :" + fromTime);

            sendSimpleRequest(Method.GET, "getChatHistory", params, urlGetChatHistory,
                    new APICallback(callback, urlGetChatHistory, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        // The success body must be a JSON array; an object here throws a
                        // JSONException out of handleResponse.
                        JSONArray jsonArray = new JSONArray(data);

                        LogDog.Companion.i(" getChatHistory api data :" + jsonArray.toString());

                        ArrayList<ChatMsgModel> arrData = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each element is re-serialized and parsed on its own, so the list
                            // keeps the server's order, one ChatMsgModel per element.
                            ChatMsgModel model = gson.getValue().fromJson(jsonArray.get(i).toString(),
                                    ChatMsgModel.class);
                            arrData.add(model);
                        }

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.chatMessages = arrData;

                        mainHandler.post(t);

                    } else {

                        String data = response.body().string();

                        LogDog.Companion.i("getChatHistory string :" + data);

                        JSONObject json = new JSONObject(data);

                        // getInt throws if the error body has no errorCode; in that case no
                        // callback is posted.
                        int errorCode = json.getInt("errorCode");

                        // On failure, the server's errorCode is carried in the cursor field and
                        // marked by the message "error_cursor".
                        HandleUIThread t = new HandleUIThread(callback, false, "error_cursor");

                        t.cursor = String.valueOf(errorCode);

                        setUiTask(t);

                    }

                }

            });

        } catch (Exception ex) {

            // Only exceptions from building the request land here, and the callback is not told.
            LogDog.Companion.w(ex);

        }
    }

    /**
     * The count argument is sent as the cursor query parameter and distance as count. params
     * mirrors the query string and is used only for the log line and APICallback.
     */
    public void getChatList(String count, String distance, GetChatListCallback callback) {
        try {

            JSONObject params = new JSONObject();

            params.put("cursor", count);

            params.put("count", distance);

            String urlGetChatList = ServerIp.getInstance().getApiUrl()
                    + "api/v1/chat/list?cursor=" + count + "&count=" + distance;

            LogDog.Companion.i(" getChatList api SEND :" + params.toString());

            sendSimpleRequest(Method.GET, "getChatList", params, urlGetChatList, new APICallback(callback, urlGetChatList, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        JSONObject jObj = new JSONObject(data);
                        LogDog.Companion.i(" getChatList api data :" + jObj.toString());

                        ChatListModel model = gson.getValue().fromJson(jObj.toString(),
                                ChatListModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.chatListRecent = model;

                        mainHandler.post(t);

                    } else {

                        String data = response.body().string();

                        LogDog.Companion.i("getChatList string :" + data);

                        // Unlike getChatHistory, a malformed error body is caught and logged here,
                        // so handleResponse does not throw; the callback simply gets nothing.
                        try {

                            JSONObject json = new JSONObject(data);

                            int errorCode = json.getInt("errorCode");

                            HandleUIThread t = new HandleUIThread(callback, false, "error_cursor");

                            t.cursor = String.valueOf(errorCode);

                            setUiTask(t);

                        } catch (Exception ex) {

                            LogDog.Companion.w(ex);

                        }
                    }

                }

            });

        } catch (Exception ex) {

            LogDog.Companion.w(ex);

        }

    }

    /**
     * Starts as an empty string rather than null, so a read before the first assignment gets "".
     */
    private static String storedValue = "";
    /**
     * Static and not final, so every instance shares it, it can be replaced at any time, and it is
     * null until assigned.
     *
     * Package-private and not final, so other classes in this package can read it or replace it.
     */
    static Handler handler;
    /**
     * As a static final field it takes exactly one assignment, made while the class is
     * initialised; after that every caller sees the same MediaType.
     */
    public static final MediaType mediaType = jsonMediaType;

    public interface LivesCreateRtmpCallback extends APIManagerCallback {
        void onRtmpCreated(boolean success, int code, RtmpCreateModel rtmpCreate);
    }

    public interface LivesCreateCallback extends APIManagerCallback {
        void onLiveCreated(boolean success, String message, String liveId, String streamUrl, int code, int count,
                boolean flag);
    }

    public interface KillLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface PurchaseProductCallback extends APIManagerCallback {
        void onProductPurchased(boolean success, int code);
    }

    public interface GetFollowRequestsCallback extends APIManagerCallback {
        void onFollowRequests(boolean success, ArrayList<UserModel> users);
    }

    public interface ValidateHumanTestResponseCallback extends APIManagerCallback {
        void onHumanTestValidated(boolean success, String message);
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

    public interface EndLiveStreamCallback extends APIManagerCallback {
        void onLiveStreamEnded(boolean success, String message);
    }

    public interface PublishLiveStreamCallback extends APIManagerCallback {
        void onLiveStreamPublished(boolean success, int playCount, int playSeconds, String streamType, String message);
    }

    public interface RestreamLiveStreamCallback extends APIManagerCallback {
        void onRestreamed(boolean success, String message);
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

    public interface GetFollowerCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    /**
     * Extends GetHotUsersCallback, so implementers must also provide onResult. run() tests this
     * type first and calls only onHotUsersAndIds, with stringList as the user ids.
     */
    public interface GetHotUsersAndUserIdsCallback extends GetHotUsersCallback {
        void onHotUsersAndIds(boolean success, String message, ArrayList<UserModel> users, List<String> userIds);
    }

    public interface GetCountryCallback extends APIManagerCallback {
        void onCountryResult(boolean success, String country);
    }

    /**
     * Empty marker. run() has no branch for it, so a HandleUIThread holding only this type
     * delivers nothing.
     */
    public interface UploadKYCDocCallback extends APIManagerCallback {}

    /**
     * Empty marker. run() matches it and calls nothing, and because the match ends the chain, no
     * later branch runs for the same object.
     */
    public interface AuctionSuccessV2Callback extends APIManagerCallback {}

    public interface RemoveReportCallback extends APIManagerCallback {
        void onReportRemoved(boolean success, String message);
    }

    public interface ReportCallback extends APIManagerCallback {
        void onReported(boolean success, String message);
    }

    public interface GetHotPostsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<FeedModel> posts);
    }

    public interface GetPostByLocationCallback extends APIManagerCallback {
        void onPostsByLocation(boolean success, String message);
    }

    public interface ClearPostCommentsCallback extends APIManagerCallback {
        void onPostCommentsCleared(boolean success, String message);
    }

    public interface GetCommentsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<CommentModel> comments);
    }

    public interface LikePostBatchUpdateCallback extends APIManagerCallback {
        void onLikeBatchUpdated(boolean success, String message);
    }

    public interface GetUserPostCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<FeedModel> posts);
    }

    public interface ReadSystemNotifWithCallbackCallback extends APIManagerCallback {
        void onSystemNotifRead(boolean success, String message);
    }

    public interface FreezeUserActionCallback extends APIManagerCallback {
        void onUserFrozen(boolean success, String message);
    }

    public interface FindFriendsByPhoneCallback extends APIManagerCallback {
        void onFriendsFoundByPhone(boolean success, String message);
    }

    public interface GetUserSuggestionCallback extends APIManagerCallback {
        void onUserSuggestion(boolean success, String message);
    }

    public interface CheckLoginWithCompletionCallback extends APIManagerCallback {
        void onLoginChecked(boolean success, String message);
    }

    public interface ReportCommentActionCallback extends APIManagerCallback {
        void onCommentReported(boolean success, String message);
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

    public interface checkFacebookIDAvailableCallback extends APIManagerCallback {
        void onFacebookIdAvailability(boolean success, String message);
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

    /**
     * Carries one request's outcome in public fields and hands it to one callback when run.
     * Callers fill the fields before run() executes, and run() reads them at call time. Fields
     * that the matching branch does not use are ignored.
     */
    static class HandleUIThread implements Runnable {
        public String phoneNumber;
        public String requestKey;
        public int sourcePage;
        public String errorMessage;
        public String openID;
        public String accessToken;
        public String bearerToken;
        public int playCount = 0;
        public String adBuffer = "";
        public int playSeconds = 0;
        public int pollClosingCountdown = 0;
        public String status = "";
        public String storeUrl = "";
        public String latestVersion = "";
        public String minVersion = "";
        public String alertTitle = "";
        public String alertContent = "";
        public String alertButtonText = "";
        public String description = "";
        public String chatServer = "";
        public String rawResultCode;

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

        public HandleUIThread(APIManagerCallback callback, boolean shouldNotify, String value) {
            this.callback = callback;
            this.shouldNotify = shouldNotify;
            if (value != null)
                cacheValue = value;
        }

        public HandleUIThread(APIManagerCallback callback, boolean shouldNotify, String value, String key) {
            this.callback = callback;
            this.shouldNotify = shouldNotify;
            if (value != null)
                cacheValue = value;
            if (key != null)
                cacheKey = key;
        }

        public HandleUIThread(APIManagerCallback callback, String fromSource) {
            this.callback = callback;
            this.fromSource = fromSource;
        }

        public HandleUIThread(APIManagerCallback callback, boolean isCancelable, boolean isDismissable) {
            this.callback = callback;
            this.cancelable = isCancelable;
            this.dismissable = isDismissable;
        }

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
        public ArrayList<CommentModel> commentList;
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
                    ((RestreamLiveStreamCallback) callback).onRestreamed(shouldNotify, cacheValue);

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
                } else if (callback instanceof VoiceMessageSendCallback) {
                    // jsonResult is passed as is and stays null if the caller never set it.
                    ((VoiceMessageSendCallback) callback).onVoiceMessageResult(boolResult, jsonResult);
                } else if (callback instanceof AuctionSuccessV2Callback) {
                    // no result to deliver
                } else if (callback instanceof UploadClipCallback) {
                    // onUploadProgress is never called here.
                    ((UploadClipCallback) callback).onClipUploaded(boolResult, resultCode, clip);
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

	/**
	 * Base for API requests: subclasses parse in handleResponse, and the matching UI task is
	 * posted on the main thread afterwards.
	 */
	public static abstract class APICallback implements okhttp3.Callback {
		private APIManagerCallback callback;
		private String url;
		private String tag;
		private long startTime;
		private HandleUIThread uiTask = null;
		private Call call;

		public APICallback(APIManagerCallback callback, String url, String tag) {
			this.callback = callback;
			this.url = url;
			this.tag = tag;
			// Start time for the elapsed milliseconds reported with failed requests.
			startTime = Singleton.getCurrentTimeMillis();
		}

		protected abstract void handleResponse(final Response response) throws Exception;

		protected void onError(IOException e) throws Exception {

		}

		/**
		 * Creates a default task on first use, so a task set earlier through setUiTask is the one
		 * that gets posted.
		 */
		private HandleUIThread obtainUiTask() {
			if (uiTask == null) {
				uiTask = new HandleUIThread(callback, false, "");
			}
			return uiTask;
		}

		protected Call getCall() {
			return call;
		}

		protected void setUiTask(HandleUIThread task) {
			uiTask = task;
		}

		@Override
		public final void onFailure(final Call call, final IOException e) {
			String msg = e.getMessage();
			if (msg == null) {
				msg = "";
			}
			// Every message containing this phrase is reduced to the bare phrase, so the logged
			// text no longer varies with the rest of the message.
			if (msg.contains("No address associated with hostname")) {
				msg = "No address associated with hostname";
			}
			String apiUrl = ServerIp.getInstance().getApiUrl();
			String apiLog = apiUrl + "api/v1/logs";
			// Failures of the log endpoint itself are not sent to the log endpoint.
			if (!apiLog.equals(url))
				sendApiLog(msg, url, tag, Singleton.getCurrentTimeMillis() - startTime);

			try {
				String apiHost = apiUrl + "api/v1/config/hosts";
				if (apiHost.equals(url)) {// fetching the host list failed: reset it so it is fetched again next time
					String nullString = "";
					Setting.getDeviceSetting().setHostList(nullString);
					Setting.getDeviceSetting().setHostConfig(nullString);
					databaseLogic.setPubnubOrigin("app-origin.example");
				}
			} catch (Exception e1) {
				LogDog.instance.logThrowable(e1);
			}

			try {
				// Stored before onError runs so that getCall() returns this call inside it.
				this.call = call;
				onError(e);
			} catch (Exception e1) {
				LogDog.instance.logThrowable(e1);
			}

			// mainHandler must be assigned before any request completes.
			if (callback != null)
				mainHandler.post(obtainUiTask());
		}

		// A successful response or a pending captcha returns without posting the UI task.
		@Override
		public final void onResponse(final Call call, final Response response) {
			try {
				try {
					try {
						int responseCode = response.code();
						if (420 == responseCode) {// check RTMP
							ErrorResponse errorResponse = parseErrorResponse(response);
							// The second argument is true only for requests to the rtmp endpoint.
							mainHandler.post(() -> showResponseErrorDialog(errorResponse, url.contains("api/v1/rtmp")));
						} else if (401 == responseCode) {// check locking user
							if (!Setting.getUserSetting().getUserId().isEmpty()) {
								ErrorResponse errorResponse = parseErrorResponse(response);
								// An error body that cannot be parsed is reported as code 0.
								postCodeHandling(null != errorResponse ? errorResponse.getErrorCode() : 0);
							}
						} else if (403 == responseCode) {
							String responseStr = readResponseBody(response);
							ResponseError error = new ResponseError(null, responseStr);
							// A 403 without a captcha payload falls through to normal handling
							// below.
							if (403 == error.getStatusCode() && null != error.getPxResponse()) {
								LogDog.instance.withTag("ApiManager").info("found PERIMETER_X_ERROR_CODE call:" + call.request().url());
								PXResponse pxResponse = error.getPxResponse();
								this.call = call;

								PxErrorHandler.handleResponse(pxResponse, new CaptchaResultCallback() {
									@Override
									public void onCallback(CaptchaResultCallback.Result result, CaptchaResultCallback.CancelReason cancelReason) {
										try {
											if (CaptchaResultCallback.Result.SUCCESS == result) {
												// Only a solved captcha replaces the default task; a
												// cancelled or failed one still posts the default.
												setUiTask(new HandleUIThread(callback, false, "msg_perimeterx_captcha"));
											}

											if (callback != null) {
												mainHandler.post(obtainUiTask());
											}
										} catch (Exception e) {
											LogDog.instance.warnThrowable(e);
										}
									}
								});

								// The UI task is posted from the captcha callback instead; the
								// finally block still closes the response first.
								return;
							}
						}
					} catch (Exception e) {
						LogDog.instance.logThrowable(e);
					}

					// Reached even if the status checks above threw, since their exceptions are
					// only logged.
					this.call = call;
					handleResponse(response);

					if (response.isSuccessful()) {
						return;
					}

					String apiLog = ServerIp.getInstance().getApiUrl() + "api/v1/logs";

					if (!apiLog.equals(url))
						sendApiLog(String.valueOf(response.code()), url, tag, Singleton.getCurrentTimeMillis() - startTime);
				} catch (Exception e) {
					LogDog.instance.logThrowable(e);
				}

			} catch (OutOfMemoryError e) {
				// Caught so that a response too large to handle still reaches the close and the UI
				// post.
				LogDog.instance.logThrowable(e);
			} finally {
				// Closed on every path, including the early returns above.
				if (null != response && null != response.body()) {
					response.close();
				}
			}

			if (callback != null)
				mainHandler.post(obtainUiTask());
		}
	}
}
