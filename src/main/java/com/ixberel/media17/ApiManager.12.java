package com.ixberel.media17;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.biz.ed.EDConfigHandler;
import com.fenvolor.core.ed.EDManager;
import com.fenvolor.core.logs.interfaces.ILogsManager;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.base.ui.util.SharedPreferenceConfig;
import com.ixberel.media17.base.utils.apmsdk.collect.ApmTrackingManagerWrapper;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.business.ShareConfigHandler;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.fragment.live.utils.StreamIndexQualityConfig;
import com.ixberel.media17.model.CoverGirlModel;
import com.ixberel.media17.model.GameItemModel;
import com.ixberel.media17.model.NewBieQuestConfigModel;
import com.ixberel.media17.model.PingModel;
import com.ixberel.media17.model.PokeKeyInfoModel;
import com.ixberel.media17.model.SignUpTutorialModel;
import com.ixberel.media17.model.TVSubtabModel;
import com.ixberel.media17.model.TraceRouteModel;
import com.ixberel.media17.model.VoiceMessageConfig;
import com.ixberel.media17.model.WelcomePageModel;
import com.ixberel.media17.modules.admin.AdminConfigHelper;
import com.ixberel.media17.modules.comment.model.Marquee;
import com.ixberel.media17.modules.common.ApiRetryConfigHandler;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.decosticker.model.DecoStickerTemplate;
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfig;
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfigItem;
import com.ixberel.media17.modules.gamecenter.utils.UnityGameConfigParser;
import com.ixberel.media17.modules.groupcall.model.GroupCallBlackList;
import com.ixberel.media17.modules.groupcall.utils.GroupCallAgoraConfigManager;
import com.ixberel.media17.modules.guestmode.model.GuestModeReqularPNModels;
import com.ixberel.media17.modules.guestmode.model.GuestModeShowNewUserDialogModel;
import com.ixberel.media17.modules.iap.IapConfigUtils;
import com.ixberel.media17.modules.league.model.LeagueRegulationModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodRuleModel;
import com.ixberel.media17.modules.live.utils.PullStreamLogConfigUtils;
import com.ixberel.media17.modules.livebroadcast.features.duraction.StreamDurationConfigHandler;
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference;
import com.ixberel.media17.modules.livebroadcast.log.BatteryEventLog;
import com.ixberel.media17.modules.livebroadcast.log.StreamerEventLog;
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
import com.ixberel.media17.modules.logevent.utils.KafkaUtil;
import com.ixberel.media17.modules.logevent.utils.MatomoUtil;
import com.ixberel.media17.modules.loyaltypoint.LoyaltyPointConfigHelper;
import com.ixberel.media17.modules.loyaltyprogram.model.GloryRoadLevelModel;
import com.ixberel.media17.modules.luckydraw.model.LuckyDrawConfigModel;
import com.ixberel.media17.modules.mlevel.model.MLevelPermission;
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
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.PlayProcessMemoryUtils;
import com.ixberel.media17.utils.ServerIp;
import com.ixberel.media17.utils.SystemPipUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Dependencies are Koin Lazy values, so each one is resolved on its first getValue call rather
 * than when the class loads.
 */
@Deprecated
public class ApiManager {

    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
    public static final MediaType jsonMediaType;
    private final static Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private final boolean enabled;
    private final static Lazy<GiftLogic> giftLogic = KoinJavaComponent.inject(GiftLogic.class);
    private static final Lazy<ILogsManager> logsManager = KoinJavaComponent.inject(ILogsManager.class);
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);
    private final static Lazy<EDManager> edManager = KoinJavaComponent.inject(EDManager.class);

    /**
     * fetchConfig posts its success result through this handler, so it must be assigned before a
     * config response arrives.
     */
    static Handler mainHandler;

    private final Set<Call> activeCalls = new HashSet<>();

    /**
     * Used throughout fetchConfig without a null check, so it must be set before a config response
     * is handled.
     */
    private static DatabaseLogic databaseLogic;

    private static String pendingTag = "";

    private static ResponseErrMsgDialogFragment errorDialogFragment;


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
     * The HTTP method handed to sendSimpleRequest; fetchConfig uses GET.
     */
    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH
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

                            ShareConfigHandler.applyAddOnsConfig(addonsObject);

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
                                Setting.getUserSetting().setArmyIapEnabled(iapEnable);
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
                                Setting.getUserSetting().setGloryRoadLevel(gloryRoadLevelModel);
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
                            Setting.getUserSetting().setFeaturesConfig(null);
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
                                    Setting.getUserSetting().setBulletinBoardConfig(bulletinBoardConfig);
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
                                    response.X(),
                                    response.S()
                            );

                            // guest mode config
                            if (!addonsObject.isNull("guest")) {
                                final JSONObject guestJson = addonsObject.getJSONObject("guest");
                                if (guestJson != null) {
                                    if (!guestJson.isNull("hasNewbieGuidance")) {
                                        boolean hasNewbieGuidance = guestJson.getBoolean("hasNewbieGuidance");
                                        Setting.getUserSetting().setGuestHasNewbieGuidance(hasNewbieGuidance);
                                    }

                                    // Parse failures in regularPN and triggerRegisterPopup are
                                    // ignored, and the previous values are kept.
                                    if (!guestJson.isNull("regularPN")) {
                                        final JSONObject guidanceJson = guestJson.getJSONObject("regularPN");
                                        try {
                                            GuestModeReqularPNModels model = gson.getValue().fromJson(guidanceJson.toString(), new TypeToken<GuestModeReqularPNModels>(){}.getType());
                                            Setting.getUserSetting().setGuestRegularPN(model);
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
                        UnityGameConfig unityGameConfig = UnityGameConfigParser.parse(jsonObject);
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
                    ShareConfigHandler.applyConfig(jsonObject);

                    PullStreamLogConfigUtils.INSTANCE.saveConfig(jsonObject);
                    StreamProfileConfigUtils.INSTANCE.handleConfig(jsonObject);
                    SystemPipUtils.INSTANCE.saveConfig(jsonObject);
                    GpuPoorPerformanceUtils.INSTANCE.saveConfig(jsonObject);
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

                    ApmTrackingManagerWrapper.applyConfig(jsonObject);

                    CPLLogger.applyConfig(jsonObject);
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
}
