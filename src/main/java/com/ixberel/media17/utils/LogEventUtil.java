/*
 * Turns app, streaming and registration activity into analytics events and sends them to Firebase
 * Analytics, to AppsFlyer, to the Koin-injected ILogsManager, or to several of these at once. When
 * QA mode is on, most events are also echoed through showQaLog. Stream and archive loggers follow
 * one path: they stamp a log type on the caller's model, copy the model into a Bundle, add their
 * own fields, report to Firebase and the QA log, and hand the same bundle to sendStreamLog or
 * sendArchiveLog last, which converts it into a map for the logs manager. Methods ending in Async,
 * plus logEvent and logNetworkViewer, move their work onto CoroutineExecutor.runIO, and every
 * AppsFlyer send goes through logAppsflyer onto CoroutineExecutor.runUI. Most methods catch every
 * Exception so that a reporting failure never reaches the feature that triggered it, though a few
 * logs-manager helpers have no try at all.
 */
package com.ixberel.media17.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.fenvolor.core.logs.interfaces.ILogsManager;
import com.fenvolor.core.logs.utils.High;
import com.fenvolor.core.logs.utils.Normal;
import com.fenvolor.core.logs.utils.Priority;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.ArchiveLogModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.StreamingLogModel;
import com.ixberel.media17.model.api.ApiLogsData;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.modules.common.model.SeverInformToSendFirebaseEventModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel;
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorEffectiveSourceType;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorLiverModeType;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorRootCauseType;
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorViewerModeType;
import com.ixberel.media17.modules.streamlog.common.BasicStreamLog;
import com.ixberel.media17.modules.streamlog.common.model.IstLogEventName;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Lazy;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class LogEventUtil {

    /**
     * Koin resolves the logs manager on the first getValue() and reuses it after that. Every
     * ApiLogsData built in this class goes through it, with the priority (High, Normal or a
     * caller-supplied one) chosen at each call site.
     */
    private static final Lazy<ILogsManager> logsManager = KoinJavaComponent.inject(ILogsManager.class);

    /**
     * Only observeDeviceId reads this handler. Its advertising-id stream is the one source that
     * writes deviceId.
     */
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);

    /**
     * The application Context from Koin, used for FirebaseAnalytics.getInstance, AppsFlyer and the
     * QA log. Most methods resolve it inside their try. logStreamJoin and the stream-pull loggers
     * resolve it before their try, so a failure to resolve it reaches their callers.
     */
    private static final Lazy<Context> appContext = KoinJavaComponent.inject(Context.class);

    /**
     * Bound to the main looper when the class loads, so fetchDeviceIdOnMain can reach the main
     * thread whatever thread calls it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts empty and is replaced each time the advertising-id observer fires. Only logStreamJoin
     * reads it, and it sends whatever value the field holds at that moment, so joins logged before
     * the first callback carry an empty deviceid.
     */
    private static String deviceId = "";

    /**
     * Read from the app settings once, when the class is initialised. A later change to the
     * setting has no effect unless code assigns this public field directly. showQaLog checks the
     * field on every call.
     */
    public static boolean qaMode = Setting.getAppSetting().isQaMode();

    /**
     * Maps a marquee media code to the text sent as media_type. logMarqueeMediaClick sends nothing
     * for a code that is missing here, so a new media type stays untracked until it is added.
     */
    public static Map<Integer, String> marqueeMediaTypes = new HashMap();

    /**
     * Maps a marquee feature code to the text sent as marquee_feature_type. Unlike a media code,
     * an unknown feature code does not stop the event; it is sent as the literal text "null".
     */
    public static Map<Integer, String> marqueeFeatureTypes = new HashMap();

    static {
        // Both maps are filled once, at class load, before any logger can read them.
        marqueeMediaTypes.put(0, "marquee_normal");
        marqueeMediaTypes.put(1, "marquee_icon");
        marqueeMediaTypes.put(2, "marquee_avatar");
        marqueeFeatureTypes.put(4, "daily_leaderboard");
        marqueeFeatureTypes.put(5, "suprise_gift");
        // Codes 6, 7 and 8 all map to the same name, so the sent event cannot tell these three
        // cases apart.
        marqueeFeatureTypes.put(6, "red_envelope_notice");
        marqueeFeatureTypes.put(7, "red_envelope_notice");
        marqueeFeatureTypes.put(8, "red_envelope_notice");
        marqueeFeatureTypes.put(14, "luxurious_gift");
        marqueeFeatureTypes.put(15, "gift_point");
        marqueeFeatureTypes.put(16, "achievement_gift_point");
        marqueeFeatureTypes.put(17, "monster_beat");
        marqueeFeatureTypes.put(18, "hour_rank_leaderboard");
    }

    /**
     * Only showQaLog produces output here, so with QA mode off this method reports nothing.
     * Exceptions go to LogDog.
     */
    public static void logGossipArticleIn(String url, String title) {
        try {
            Context context = appContext.getValue();
            JSONObject json = new JSONObject();
            json.put("viewingGossipURL", url);
            json.put("viewingGossipTitle", title);
            showQaLog(context, "gossip_article_in", title + "  ,  " + url);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Reports only through the QA log, like logGossipArticleIn. Any exception is dropped without
     * logging.
     */
    public static void logGossipArticleOut() {
        try {
            Context context = appContext.getValue();
            new JSONObject();
            showQaLog(context, "gossip_article_out", "");
        } catch (Exception unused) {
        }
    }

    /**
     * Reports one stream start twice: AppsFlyer gets af_17_open_livestream with a null map, and
     * Firebase gets stream_start with an empty bundle. A failure is passed to both LogDog and
     * Logs.recordException, unlike most methods here, which use LogDog alone.
     */
    public static void logOpenLivestream() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_open_livestream", null);
            showQaLog(context, "Appsflyer af_17_open_livestream", "");
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("stream_start", bundle);
            showQaLog(context, "stream_start", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * One active-day event, sent to Firebase under eventName and to AppsFlyer under afEventName.
     */
    public static void logActiveEvent(String eventName, String afEventName) {
        try {
            Context context = appContext.getValue();
            // A null map is passed, so AppsFlyer receives the event name with no values. The
            // AppsFlyer call comes first, so a Firebase failure after it does not undo the
            // AppsFlyer send.
            logAppsflyer(context, afEventName, null);
            showQaLog(context, "Appsflyer " + afEventName, "");
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
            showQaLog(context, eventName, bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Sends af_17_watch_livestream with an empty map. logWatchLivestreamAf uses the same event
     * name with a watch time, so the two can only be told apart by whether af_watch_time is
     * present. Failures are dropped silently.
     */
    public static void logAfWatchLivestream() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_watch_livestream", new HashMap());
            showQaLog(context, "af_17_watch_livestream", "");
        } catch (Exception unused) {
        }
    }

    /**
     * watchTime is boxed as a Long under af_watch_time and sent in whatever unit the caller
     * measured; nothing here converts it.
     */
    public static void logWatchLivestreamAf(long watchTime) {
        try {
            Map map = new HashMap();
            map.put("af_watch_time", Long.valueOf(watchTime));
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_watch_livestream", map);
            showQaLog(context, "appsflyer", "af_17_watch_livestream " + map.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The thirty-second counterpart of logAfWatchLivestream: same empty map, its own AppsFlyer
     * name, and exceptions dropped silently.
     */
    public static void logAfWatchLivestream30s() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_watch_livestream_30sec", new HashMap());
            showQaLog(context, "af_17_watch_livestream_30sec", "");
        } catch (Exception unused) {
        }
    }

    /**
     * Builds stream_join from the two ids, the stored user id, the cached deviceId, the computed
     * stream type and the optional entry fields. streamTypeOf reads goToLiveStreamData without a
     * null check, so a null argument throws inside the try, LogDog records it, and no event is
     * sent.
     */
    public static void logStreamJoin(String streamId, String streamerId, GoToLiveStreamData goToLiveStreamData) {
        Context context = appContext.getValue();
        try {
            Bundle bundle = new Bundle();
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            // The user id is read from settings at send time, not passed in, so it reflects
            // whoever is signed in when the join is logged.
            bundle.putString("userid", Setting.getUserSetting().getUserId());
            bundle.putString("deviceid", deviceId);
            bundle.putString("stream_type", streamTypeOf(goToLiveStreamData));
            // putStreamParams runs after the fixed keys are set. None of the keys it writes
            // overlap stream_id, streamer_id, userid, deviceid or stream_type, so those values
            // survive.
            putStreamParams(bundle, goToLiveStreamData);
            FirebaseAnalytics.getInstance(context).logEvent("stream_join", bundle);
            showQaLog(context, "stream_join", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Carries the same fields as stream_join, without userid and deviceid and with duration added.
     * putStreamParams never writes duration, so the value put afterwards is the one sent. As in
     * logStreamJoin, a null goToLiveStreamData stops the event inside streamTypeOf.
     */
    public static void logStreamLeave(String streamId, String streamerId, int duration, GoToLiveStreamData goToLiveStreamData) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            bundle.putString("stream_type", streamTypeOf(goToLiveStreamData));
            putStreamParams(bundle, goToLiveStreamData);
            bundle.putInt("duration", duration);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("stream_leave", bundle);
            showQaLog(context, "stream_leave", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The parameter order is streamerId then streamId, the reverse of logStreamJoin. No stream
     * type is computed, so a null goToLiveStreamData is accepted and putStreamParams simply adds
     * nothing. The QA label inTriviaStreamJoin differs from the Firebase name trivia_join.
     */
    public static void logTriviaJoin(String streamerId, String streamId, GoToLiveStreamData goToLiveStreamData) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            putStreamParams(bundle, goToLiveStreamData);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("trivia_join", bundle);
            showQaLog(context, "inTriviaStreamJoin", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Same argument order and null handling as logTriviaJoin. duration is put last and sent as the
     * caller's int, unconverted.
     */
    public static void logTriviaLeave(String streamerId, String streamId, int duration, GoToLiveStreamData goToLiveStreamData) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            putStreamParams(bundle, goToLiveStreamData);
            bundle.putInt("duration", duration);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("trivia_leave", bundle);
            showQaLog(context, "inTriviaStreamLeave", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The error value is the fixed text triviaError, so different failures all look the same in
     * the event. Exceptions are dropped without logging.
     */
    public static void logTriviaFailure(String streamerId, String streamId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            bundle.putString("error", "triviaError");
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("trivia_failure", bundle);
            showQaLog(context, "clickTriviaToStreamFailure", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Reported as a homepage promotion click from the hot_opt tab. logTriviaProfileClickHot sends
     * the identical shape with tab hot, and both use the QA label clickTriviaToProfile.
     */
    public static void logTriviaProfileClick(String streamerId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tab", "hot_opt");
            bundle.putString("action", "promotion_click");
            bundle.putString("promotion_name", "trivia");
            bundle.putString("streamer_id", streamerId);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "clickTriviaToProfile", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Differs from logTriviaProfileClick only in the tab value, hot instead of hot_opt.
     */
    public static void logTriviaProfileClickHot(String streamerId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tab", "hot");
            bundle.putString("action", "promotion_click");
            bundle.putString("promotion_name", "trivia");
            bundle.putString("streamer_id", streamerId);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "clickTriviaToProfile", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * A share_referral event with referral_type fixed to trivia and the caller's channel.
     * Exceptions are dropped silently.
     */
    public static void logTriviaReferralShare(String channel) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("referral_type", "trivia");
            bundle.putString("channel", channel);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("share_referral", bundle);
            showQaLog(context, "clickTriviaToStream", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * A ui_event impression for the IAP promotion dialog. logIapPromotionClick reports to the same
     * event name with action button_click, so the two are separated by action.
     */
    public static void logIapPromotionImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "iap_promotion_dialog");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The button text comes from the caller and is stored as given, including null.
     */
    public static void logIapPromotionClick(String button) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "iap_promotion_dialog");
            bundle.putString("button", button);
            bundle.putString("action", "button_click");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A dialog event for the streamer newbie-poke dialog being viewed. logStreamerPokeButtonClick
     * uses the same dialog_id, so the action value tells the two apart.
     */
    public static void logStreamerPokeView(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "streamer_newbie_poke");
            bundle.putString("action", "view");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Fixed button poke with action button_click on the streamer newbie-poke dialog. Exceptions
     * are dropped silently.
     */
    public static void logStreamerPokeButtonClick(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "streamer_newbie_poke");
            bundle.putString("button", "poke");
            bundle.putString("action", "button_click");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * is_follow is sent as an int, 1 for following and 0 otherwise. logPokeSkip sends its follow
     * state as a boolean instead, so the two events type this value differently.
     */
    public static void logUserPokeView(boolean isFollow) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "user_newbie_poke");
            bundle.putInt("is_follow", isFollow ? 1 : 0);
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Takes its Context from the caller rather than the injected one, so both
     * FirebaseAnalytics.getInstance and the QA toast use whatever Context is passed in.
     */
    public static void logUserPokeButtonClick(Context context, String button) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "user_newbie_poke");
            bundle.putString("button", button);
            bundle.putString("action", "button_click");
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * A dialog click on the newbie mask's skip button. Exceptions go to LogDog.
     */
    public static void logNewbieMaskSkip() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "newbie_mask");
            bundle.putString("action", "button_click");
            bundle.putString("button", "skip");
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The view event of the poke dialog. logPokeAndFollow and logPokeSkip report clicks on the
     * same dialog_id.
     */
    public static void logPokeView(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "poke");
            bundle.putString("action", "view");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Click on the poke dialog's combined poke-and-follow button, tagged with the streamer.
     */
    public static void logPokeAndFollow(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "poke");
            bundle.putString("action", "button_click");
            bundle.putString("button", "poke_and_follow");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * is_following goes in as a boolean, so it arrives typed differently from the int is_follow of
     * logUserPokeView.
     */
    public static void logPokeSkip(String streamerId, boolean isFollowing) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "poke");
            bundle.putString("action", "button_click");
            bundle.putString("button", "skip");
            bundle.putString("streamer_id", streamerId);
            bundle.putBoolean("is_following", isFollowing);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A share event for a live stream from inside the stream, with the channel used.
     * logInStreamShare reports the share sheet's impression under share_impression and has no
     * channel.
     */
    public static void logLiveStreamShare(String channel, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("media_type", "live_stream");
            bundle.putString("ui_location", "in_stream");
            bundle.putString("channel", channel);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
            showQaLog(context, "share", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * share_impression for the in-stream share UI. No channel is known yet at this point, so only
     * the streamer is attached.
     */
    public static void logInStreamShare(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("media_type", "live_stream");
            bundle.putString("ui_location", "in_stream");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("share_impression", bundle);
            showQaLog(context, "share_impression", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * swipe_to_skip always carries entrance swipe_suggestion; the only variable is the streamer.
     */
    public static void logSwipeToSkip(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("streamer_id", streamerId);
            bundle.putString("entrance", "swipe_suggestion");
            FirebaseAnalytics.getInstance(context).logEvent("swipe_to_skip", bundle);
            showQaLog(context, "swipe_to_skip", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A homepage media click on a profile card, tagged with the tab it came from and the streamer.
     */
    public static void logHomeMediaClickProfile(String tab, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", tab);
            bundle.putString("action", "media_click");
            bundle.putString("media_type", "profile");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * streamId arrives as an int and is sent as its decimal string, for example 42 becomes "42",
     * matching the string stream_id used elsewhere. isAutoplay chooses ui_location autoplay or
     * categorized.
     */
    public static void logVideoLiveMediaClick(boolean isAutoplay, int streamId, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "17tv");
            bundle.putString("action", "media_click");
            bundle.putString("ui_location", isAutoplay ? "autoplay" : "categorized");
            bundle.putString("media_type", "live_stream");
            bundle.putString("stream_id", String.valueOf(streamId));
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("videopage", bundle);
            showQaLog(context, "videopage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Same shape as logVideoLiveMediaClick but with media_type video and a video_id.
     * logVideoPageAutoplay sends this shape plus a page.
     */
    public static void logVideoMediaClick(boolean isAutoplay, String videoId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "17tv");
            bundle.putString("action", "media_click");
            bundle.putString("ui_location", isAutoplay ? "autoplay" : "categorized");
            bundle.putString("media_type", "video");
            bundle.putString("video_id", videoId);
            FirebaseAnalytics.getInstance(context).logEvent("videopage", bundle);
            showQaLog(context, "videopage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * A profile share through a channel. The id key is userprofile_id, which
     * logProfileShareImpression and logUserProfileImpression also use.
     */
    public static void logProfileShare(String channel, String userprofileId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "profile");
            bundle.putString("media_type", "profile");
            bundle.putString("channel", channel);
            bundle.putString("userprofile_id", userprofileId);
            FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
            showQaLog(context, "share", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The share sheet's impression on a profile, with no channel.
     */
    public static void logProfileShareImpression(String userprofileId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "profile");
            bundle.putString("media_type", "profile");
            bundle.putString("userprofile_id", userprofileId);
            FirebaseAnalytics.getInstance(context).logEvent("share_impression", bundle);
            showQaLog(context, "share_impression", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A homepage event with only action profile_click and no tab. Exceptions are dropped silently.
     */
    public static void logProfileClickHome() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "profile_click");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Confirm click on the profile note dialog, keyed by the profile being annotated.
     */
    public static void logProfileNoteConfirm(String userprofileId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "profile_note_dialog");
            bundle.putString("userprofile_id", userprofileId);
            bundle.putString("button", "confirm");
            bundle.putString("action", "button_click");
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Uses the key userid. logProfileTab reports a homepage view with user_id instead, so queries
     * must use the key that matches the event.
     */
    public static void logProfilePageView(String userId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("userid", userId);
            bundle.putString("action", "view");
            bundle.putString("tab", "profile");
            FirebaseAnalytics.getInstance(context).logEvent("profilepage", bundle);
            showQaLog(context, "profilepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Namecard dialog view inside a stream, carrying both the streamer and the viewed user, plus
     * the caller's entrance.
     */
    public static void logNamecardDialog(String entrance, String streamerId, String userId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "namecard");
            bundle.putString("entrance", entrance);
            bundle.putString("action", "view");
            bundle.putString("ui_location", "in_stream");
            bundle.putString("streamer_id", streamerId);
            bundle.putString("userid", userId);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Sends giftbtn_click with an empty bundle; no parameters are attached.
     */
    public static void logGiftButtonClick() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("giftbtn_click", bundle);
            showQaLog(context, "giftbtn_click", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The painter button on the stream toolbar. logPainterFinish reports the end of painting with
     * page painter under the same ui_event name.
     */
    public static void logPainterToolbar() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "stream_toolbar");
            bundle.putString("button", "painter");
            bundle.putString("action", "button_click");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The finish button inside the painter page, reported as a ui_event button_click.
     */
    public static void logPainterFinish() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "painter");
            bundle.putString("button", "painter_finish");
            bundle.putString("action", "button_click");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Reported under its own stream_toolbar event. logStickerClick uses the same event name with
     * action sticker_click.
     */
    public static void logDecoStickerClick() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("button", "deco_sticker");
            bundle.putString("action", "button_click");
            FirebaseAnalytics.getInstance(context).logEvent("stream_toolbar", bundle);
            showQaLog(context, "stream_toolbar", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A sticker tap inside a stream, carrying both the sticker image URL and its link target as
     * given.
     */
    public static void logInStreamStickerClick(String stickerUrl, String linkUrl, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "media_click");
            bundle.putString("page", "in_stream");
            bundle.putString("media_type", "sticker");
            bundle.putString("sticker_url", stickerUrl);
            bundle.putString("link_url", linkUrl);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * online_event_id is an int parameter, and stream_mode is the caller's text.
     */
    public static void logOnlineEventSticker(int onlineEventId, String streamMode) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "in_stream");
            bundle.putString("action", "media_click");
            bundle.putString("media_type", "online_event_sticker");
            bundle.putInt("online_event_id", onlineEventId);
            bundle.putString("stream_mode", streamMode);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A homepage view for any tab name the caller gives. logTabView forwards here.
     */
    public static void logHomeTabView(String tab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", tab);
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Forwards unchanged to logHomeTabView, so both names send the same homepage view.
     */
    public static void logTabView(String tab) {
        logHomeTabView(tab);
    }

    /**
     * subtab is added only when it is non-empty, so a null or empty subtab gives the same event as
     * logHomeTabView for that tab. Exceptions are dropped silently.
     */
    public static void logHomeTabWithSubtab(String tab, String subtab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "view");
            bundle.putString("tab", tab);
            if (!TextUtils.isEmpty(subtab)) {
                bundle.putString("subtab", subtab);
            }
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * A homepage stream click from the hot tab. logHotTabStreamClick sends the identical event.
     */
    public static void logHotStreamClick(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "stream_click");
            bundle.putString("tab", "hot");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Homepage view of the hot_female tab. Exceptions go to LogDog.
     */
    public static void logHotFemaleTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "hot_female");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Stream click from hot_female. Exceptions are dropped without logging, unlike the matching
     * tab view.
     */
    public static void logHotFemaleStreamClick(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "stream_click");
            bundle.putString("tab", "hot_female");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Homepage view of the hot_male tab.
     */
    public static void logHotMaleTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "hot_male");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Stream click from hot_male, with exceptions dropped silently.
     */
    public static void logHotMaleStreamClick(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "stream_click");
            bundle.putString("tab", "hot_male");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * A homepage event with only action leaderboard_click and no tab.
     */
    public static void logLeaderboardClick() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "leaderboard_click");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Pull-side download timing. "lt" is put as "dt" after fillStreamBundle, so another logger
     * changing the shared model meanwhile does not change it. The model keeps "dt" afterwards
     * until the next logger overwrites it.
     * A null model sends nothing at all, not even the QA log. The method reports to Firebase, the
     * QA log and the logs manager, in that order.
     */
    public static void logDownloadTime(StreamingLogModel streamingLogModel, long bufferTime, long bufferDone) {
        Context context = appContext.getValue();
        if (streamingLogModel != null) {
            // The log type is written into the caller's model before the fill, so fillStreamBundle
            // copies dt as well.
            streamingLogModel.setLogType("dt");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "dt");
                fillStreamBundle.putLong("bt", bufferTime);
                fillStreamBundle.putLong("bd", bufferDone);
                // bi is the span between the two stamps: bufferTime 1200 and bufferDone 1850 give
                // bi 650. A done stamp earlier than the start gives a negative span, which is sent
                // as it is.
                fillStreamBundle.putLong("bi", bufferDone - bufferTime);
                FirebaseAnalytics.getInstance(context).logEvent("stream_pull_log", fillStreamBundle);
                showQaLog(context, "stream_pull_log", fillStreamBundle.toString());
                // Called last because sendStreamLog writes type and url into this same bundle.
                // Called earlier, those two keys would also reach Firebase and the QA log.
                sendStreamLog(streamingLogModel, fillStreamBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * Reports to the QA log and the logs manager but not to Firebase. Callers reach it through
     * logStreamPlayerErrorAsync. A null model is ignored. A non-null one is left holding
     * playerError as its log type.
     */
    private static void logStreamPlayerError(StreamingLogModel streamingLogModel, String errorMessage) {
        Context context = appContext.getValue();
        if (streamingLogModel != null) {
            streamingLogModel.setLogType("playerError");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "playerError");
                fillStreamBundle.putString("errorMessage", errorMessage);
                showQaLog(context, "stream_pull_log", fillStreamBundle.toString());
                sendStreamLog(streamingLogModel, fillStreamBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * Returns at once. The lambda captures the model reference, so the log reflects the model's
     * fields when the IO task runs, not when this was called.
     */
    public static void logStreamPlayerErrorAsync(@Nullable StreamingLogModel streamingLogModel, @NonNull String errorMessage) {
        CoroutineExecutor.runIO(() -> logStreamPlayerError(streamingLogModel, errorMessage));
    }

    /**
     * A feedpage view with only an action key.
     */
    public static void logFeedPageView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("feedpage", bundle);
            showQaLog(context, "feedpage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Profile click from the feed page. Exceptions are dropped silently.
     */
    public static void logFeedProfileClick() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "profile_click");
            FirebaseAnalytics.getInstance(context).logEvent("feedpage", bundle);
            showQaLog(context, "feedpage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The Firebase name is userprofile_impression, but the QA label is logUserProfile.
     */
    public static void logUserProfileImpression(String userprofileId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("userprofile_id", userprofileId);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("userprofile_impression", bundle);
            showQaLog(context, "logUserProfile", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * A homepage media click on the virtual-streamer entrance banner. Every key except tab is
     * fixed.
     */
    public static void logVirtualStreamerBanner(String tab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", tab);
            bundle.putString("action", "media_click");
            bundle.putString("ui_location", "virtual_streamer_entrance_banner");
            bundle.putString("media_type", "page");
            bundle.putString("page_name", "virtual_streamer");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Uses its own event name promoted_streamer_click rather than homepage, even though it carries
     * homepage-style tab and ui_location keys.
     */
    public static void logPromotedStreamerClick(String tab, String mediaType, String streamerId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tab", tab);
            bundle.putString("action", "media_click");
            bundle.putString("ui_location", "promoted_streamer");
            bundle.putString("media_type", mediaType);
            bundle.putString("streamer_id", streamerId);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("promoted_streamer_click", bundle);
            showQaLog(context, "logPromotedStreamer", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The extra pair is added only when both the key and the value are non-empty. For example,
     * extraKey event_id with an empty extraValue drops the pair, and the event goes out with tab,
     * action, ui_location and media_type only.
     */
    public static void logNewestTabBeltBanner(String uiLocation, String mediaType, String extraKey, String extraValue) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tab", "newest");
            bundle.putString("action", "media_click");
            bundle.putString("ui_location", uiLocation);
            bundle.putString("media_type", mediaType);
            if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(extraValue)) {
                bundle.putString(extraKey, extraValue);
            }
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "logNewestTabBeltBannerEvent", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Homepage view of the newest tab, the same as logHomeTabView("newest") except that failures
     * here are dropped silently.
     */
    public static void logNewestTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "view");
            bundle.putString("tab", "newest");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Impression of the swipe streamer suggestion page as a ui_event.
     */
    public static void logSwipeSuggestionImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "impression");
            bundle.putString("page", "swipe_streamer_suggestion_page");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The app lifecycle events here skip showQaLog and drop exceptions silently, so QA mode shows
     * nothing for them.
     */
    public static void logAppLaunch() {
        try {
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("app_launch", new Bundle());
        } catch (Exception unused) {
        }
    }

    /**
     * duration is sent as the caller's int, unconverted.
     */
    public static void logAppTerminate(int duration) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("duration", duration);
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("app_terminate", bundle);
        } catch (Exception unused) {
        }
    }

    /**
     * app_active with an empty bundle; logAppDeactive carries the duration.
     */
    public static void logAppActive() {
        try {
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("app_active", new Bundle());
        } catch (Exception unused) {
        }
    }

    /**
     * The pair to logAppActive, with a duration in the caller's unit.
     */
    public static void logAppDeactive(int duration) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("duration", duration);
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("app_deactive", bundle);
        } catch (Exception unused) {
        }
    }

    /**
     * An impression tied to a stream; the page name comes from the caller.
     */
    public static void logUiImpressionStream(String streamId, String streamerId, String page) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", page);
            bundle.putString("action", "impression");
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The generic page impression. logPageImpression builds the identical event, and
     * logSettingPageView calls this with setting_page.
     */
    public static void logUiPageImpression(String page) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", page);
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Equivalent to logUiPageImpression("explore_page").
     */
    public static void logExplorePageImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "explore_page");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A search action under the explorepage event. logExploreSearch reports a search under
     * ui_event with page explore_page, so one search can be counted in either event depending on
     * which method is called.
     */
    public static void logExploreSearchTab() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "search");
            FirebaseAnalytics.getInstance(context).logEvent("explorepage", bundle);
            showQaLog(context, "explorepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Sends explorepage with action expand and the caller's category. Exceptions are dropped
     * silently.
     */
    public static void logExploreExpand(String category) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "expand");
            bundle.putString("category", category);
            FirebaseAnalytics.getInstance(context).logEvent("explorepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The ui_event form of an explore search, with failures logged.
     */
    public static void logExploreSearch() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "explore_page");
            bundle.putString("action", "search");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Sends an empty Firebase event and an AppsFlyer event with an empty map, under separate
     * names. The QA lines show only the names. Both sends share one try, so if the Firebase call
     * throws, the AppsFlyer send is skipped.
     */
    public static void logFirebaseAndAppsflyer(String firebaseEvent, String appsflyerEvent) {
        try {
            Bundle bundle = new Bundle();
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent(firebaseEvent, bundle);
            showQaLog(context, "firebase", firebaseEvent);
            logAppsflyer(context, appsflyerEvent, new HashMap());
            showQaLog(context, "appsflyer", appsflyerEvent);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Like logFirebaseAndAppsflyer, but the same name is used for both services.
     */
    public static void logFirebaseAndAppsflyerByName(String eventName) {
        try {
            Bundle bundle = new Bundle();
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
            showQaLog(context, "firebase", eventName);
            HashMap map = new HashMap();
            logAppsflyer(context, eventName, map);
            showQaLog(context, "appsflyer", eventName);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Sends the named event with an empty bundle. logFirebaseEventByName has the same body.
     */
    public static void logFirebaseEventOnly(String eventName) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
            showQaLog(context, eventName, bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Identical in effect to logFirebaseEventOnly.
     */
    public static void logFirebaseEventByName(String eventName) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
            showQaLog(context, eventName, bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The shared sink for the helpers below. The caller's Bundle goes to Firebase as given and is
     * then printed for QA, so its contents at call time are what is sent. Exceptions are logged
     * and not rethrown.
     */
    public static void logCustomEvent(String eventName, Bundle bundle) {
        try {
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
            showQaLog(context, eventName, bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Builds a homepage event in which only action is required: tab is added when non-empty, and
     * the key/value pair only when both are non-empty. For example, logVodPlay(false, "v9") gives
     * action vod_play, no tab and vod_id v9, and logNotificationClick gives action alone.
     */
    private static void logHomepage(String action, String tab, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("tab", tab);
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
        // No try here: logCustomEvent catches for every helper that routes through this method.
        logCustomEvent("homepage", bundle);
    }

    public static void logLatestLiveClick(String streamerId) {
        // A stream click from the latest tab. Other stream clicks from homepage tabs use the same
        // action and key.
        logHomepage("stream_click", "latest", "streamer_id", streamerId);
    }

    public static void logGamingLiveClick(String streamerId) {
        // Same shape as logLatestLiveClick with tab gaming.
        logHomepage("stream_click", "gaming", "streamer_id", streamerId);
    }

    public static void logVodPlay(boolean fromHome, String vodId) {
        // fromHome false passes a null tab, which logHomepage drops, so the event has no tab key
        // at all rather than an empty one.
        logHomepage("vod_play", fromHome ? "17tv" : null, "vod_id", vodId);
    }

    public static void logVodClick(boolean fromHome, String vodId) {
        // Follows the same tab rule as logVodPlay; only the action differs.
        logHomepage("vod_click", fromHome ? "17tv" : null, "vod_id", vodId);
    }

    public static void logNotificationClick() {
        // No tab and no extra pair, so the event holds action alone.
        logHomepage("notification_click", null, null, null);
    }

    public static void logProfileClickFromMessage() {
        // A profile click from the message tab, with no extra pair.
        logHomepage("profile_click", "message", null, null);
    }

    /**
     * Has no tab, unlike the logHomepage callers. ui_location and media_type are always put, null
     * included, and the extra pair follows the both-non-empty rule.
     */
    public static void logBannerClick(String uiLocation, String mediaType, String extraKey, String extraValue) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "media_click");
        bundle.putString("ui_location", uiLocation);
        bundle.putString("media_type", mediaType);
        if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(extraValue)) {
            bundle.putString(extraKey, extraValue);
        }
        logCustomEvent("homepage", bundle);
    }

    public static void logSearchClick(String source) {
        // source is kept only when it is non-empty; otherwise the event carries action
        // search_click alone.
        logHomepage("search_click", null, "source", source);
    }

    public static void logHotPageView() {
        // Homepage view of the hot tab with no subtab.
        logHomepage("view", "hot", null, null);
    }

    public static void logHotLiveTabView(String subtab) {
        // With a null or empty subtab this sends exactly what logHotPageView sends.
        logHomepage("view", "hot", "subtab", subtab);
    }

    public static void logLatestTabView() {
        logHomepage("view", "latest", null, null);
    }

    public static void logEcTabView() {
        logHomepage("view", "ec", null, null);
    }

    public static void logClipsTabView() {
        logHomepage("view", "clips", null, null);
    }

    public static void logClipVideoPageView() {
        logHomepage("view", "clip_video", null, null);
    }

    public static void logGamingTabView() {
        logHomepage("view", "gaming", null, null);
    }

    public static void logEventTabView() {
        logHomepage("view", "event", null, null);
    }

    public static void logVipTabView() {
        logHomepage("view", "vip", null, null);
    }

    public static void logFemaleTabView() {
        logHomepage("view", "female", null, null);
    }

    public static void logMaleTabView() {
        logHomepage("view", "male", null, null);
    }

    public static void logExploreTab() {
        logHomepage("view", "explore", null, null);
    }

    public static void logFeedTab() {
        logHomepage("view", "feed", null, null);
    }

    public static void logProfileTab(String userId) {
        // A null or empty userId drops user_id, leaving a plain profile-tab view.
        logHomepage("view", "profile", "user_id", userId);
    }

    public static void logPushLiveOpen(String streamerId) {
        // streamer_id is stored even when null, because it is put directly rather than through
        // logHomepage.
        Bundle bundle = new Bundle();
        bundle.putString("streamer_id", streamerId);
        logCustomEvent("push_live_open", bundle);
    }

    public static void logSystemMessageShown() {
        // Sent with an empty bundle.
        logCustomEvent("system_message_shown", new Bundle());
    }

    public static void logGuidanceShown() {
        // Guidance view on the homepage, with action alone.
        logHomepage("guidance_view", null, null, null);
    }

    public static void logGuidanceStreamClick(String streamerId) {
        // The streamer id is attached only when it is non-empty.
        logHomepage("guidance_stream_click", null, "streamer_id", streamerId);
    }

    public static void logAppExit(int duration) {
        // duration is passed through as the caller's int.
        Bundle bundle = new Bundle();
        bundle.putInt("duration", duration);
        logCustomEvent("app_exit", bundle);
    }

    public static void logAppPause(int duration) {
        // Same shape as logAppExit under the name app_pause.
        Bundle bundle = new Bundle();
        bundle.putInt("duration", duration);
        logCustomEvent("app_pause", bundle);
    }

    public static void logAppRestart() {
        // Sent with an empty bundle.
        logCustomEvent("app_restart", new Bundle());
    }

    public static void logPendingEvent(String log) {
        // The caller's text goes under the key log, as given.
        Bundle bundle = new Bundle();
        bundle.putString("log", log);
        logCustomEvent("pending_event", bundle);
    }

    public static void logNotificationEnabled(boolean enabled) {
        // enabled is put as a boolean.
        Bundle bundle = new Bundle();
        bundle.putBoolean("enabled", enabled);
        logCustomEvent("notification_enabled", bundle);
    }

    /**
     * Not a Firebase call despite the name: it forwards to logEventAsync, which sends the map to
     * the logs manager from the IO executor.
     */
    public static void logEvent(String eventName, Map<String, Object> map) {
        logEventAsync(eventName, map);
    }

    /** A poke-back dialog action: which button ("poke_back_1".."poke_back_3", "poke_back_normal"). */
    public static void logPokeBackAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        logCustomEvent("poke_back_action", bundle);
    }

    /** The VIP group dialog's answer: joined (true) or not yet (false). */
    public static void logVipGroupDialogClick(boolean joined) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("joined", joined);
        logCustomEvent("vip_group_dialog_click", bundle);
    }

    public static void logLevelMilestone(String milestone) {
        // The milestone text is passed through as given.
        Bundle bundle = new Bundle();
        bundle.putString("milestone", milestone);
        logCustomEvent("level_milestone", bundle);
    }

    public static void logExploreV2() {
        // Homepage view of the explore_v2 tab.
        logHomepage("view", "explore_v2", null, null);
    }

    /**
     * Impression of the gcm_setting_dialog. reminder_id is an int, event_key the caller's text.
     */
    public static void logGcmSettingImpression(String eventKey, int reminderId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "impression");
        bundle.putString("event_key", eventKey);
        bundle.putInt("reminder_id", reminderId);
        logCustomEvent("gcm_setting_dialog", bundle);
    }

    /**
     * The parameter order (reminderId, action, eventKey) differs from logGcmSettingImpression
     * (eventKey, reminderId). The action comes from the caller instead of being fixed.
     */
    public static void logGcmSettingDialogButton(int reminderId, String action, String eventKey) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("event_key", eventKey);
        bundle.putInt("reminder_id", reminderId);
        logCustomEvent("gcm_setting_dialog", bundle);
    }

    /**
     * clip_event covers event clips with event_id. logClipShareClick and logRecapShareClick use
     * clip and recap with clip_id.
     */
    public static void logClipEventShareClick(String eventId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "share_click");
        bundle.putString("event_id", eventId);
        logCustomEvent("clip_event", bundle);
    }

    /**
     * The platform the event clip was shared to, under action shared.
     */
    public static void logClipEventShared(String platform, String eventId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "shared");
        bundle.putString("platform", platform);
        bundle.putString("event_id", eventId);
        logCustomEvent("clip_event", bundle);
    }

    /**
     * A share tap on a clip, before any platform is picked.
     */
    public static void logClipShareClick(String clipId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "share_click");
        bundle.putString("clip_id", clipId);
        logCustomEvent("clip", bundle);
    }

    /**
     * The completed clip share, with the target platform.
     */
    public static void logClipShared(String platform, String clipId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "shared");
        bundle.putString("platform", platform);
        bundle.putString("clip_id", clipId);
        logCustomEvent("clip", bundle);
    }

    /**
     * The recap event's share tap; the id key is clip_id here too.
     */
    public static void logRecapShareClick(String clipId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "share_click");
        bundle.putString("clip_id", clipId);
        logCustomEvent("recap", bundle);
    }

    /**
     * Completed recap share, mirroring logClipShared under recap.
     */
    public static void logRecapShared(String platform, String clipId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "shared");
        bundle.putString("platform", platform);
        bundle.putString("clip_id", clipId);
        logCustomEvent("recap", bundle);
    }

    /** A clip watched half way, by where it was opened from. */
    public static void logClipHalfWatchedFromClips(String clipId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "half_watched");
        bundle.putString("source", "clips");
        bundle.putString("clip_id", clipId);
        logCustomEvent("clip", bundle);
    }

    /**
     * The profile counterpart of logClipHalfWatchedFromClips; only source differs.
     */
    public static void logClipHalfWatchedFromProfile(String clipId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "half_watched");
        bundle.putString("source", "profile");
        bundle.putString("clip_id", clipId);
        logCustomEvent("clip", bundle);
    }

    /**
     * source_page is stored as given, null included.
     */
    public static void logHotClipView(String clipId, String sourcePage) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "view");
        bundle.putString("clip_id", clipId);
        bundle.putString("source_page", sourcePage);
        logCustomEvent("hot_clip", bundle);
    }

    /**
     * The user id is stored under user_id, as given.
     */
    public static void logLoyaltyProgramClick(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("user_id", userId);
        logCustomEvent("loyalty_program", bundle);
    }

    /**
     * An impression of the VIP group dialog. Its answer is logged by logVipGroupDialogClick.
     */
    public static void logVipGroupDialogShown() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "impression");
        logCustomEvent("vip_group_dialog", bundle);
    }

    /**
     * purchase_dialog with action created. logPurchaseDialogViewCreated marks the later view stage
     * under the same event name.
     */
    public static void logPurchaseDialogCreated() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "created");
        logCustomEvent("purchase_dialog", bundle);
    }

    /**
     * The view_created stage of the purchase dialog.
     */
    public static void logPurchaseDialogViewCreated() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "view_created");
        logCustomEvent("purchase_dialog", bundle);
    }

    /**
     * An IAP failure with no details. logIapError sends the code and message to the logs manager.
     */
    public static void logIapPurchaseFailed() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "failed");
        logCustomEvent("iap_purchase", bundle);
    }

    /** A point product bought: its points, the price paid and its currency. */
    public static void logPointPurchase(int point, float price, String currency) {
        Bundle bundle = new Bundle();
        bundle.putInt("point", point);
        bundle.putFloat("price", price);
        bundle.putString("currency", currency);
        logCustomEvent("point_purchase", bundle);
    }

    /** The swipe-to-follow streamer picker was entered. */
    public static void logStreamerPickerEnter() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "enter");
        logCustomEvent("streamer_picker", bundle);
    }

    /**
     * The group label is stored as given under group.
     */
    public static void logTestGroup(String group) {
        Bundle bundle = new Bundle();
        bundle.putString("group", group);
        logCustomEvent("test_group", bundle);
    }

    /**
     * A signup page view with only an action key.
     */
    public static void logSignupPageView() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "view");
        logCustomEvent("signup_page", bundle);
    }

    /**
     * The follow_page family shares event name, action and entrance key, and differs only in tab:
     * follow_list here, follow_on_air, rec_follow and view_history below.
     */
    public static void logFollowListView(@EventConstants.Entrance String entrance) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "follow_list");
            bundle.putString("action", "view");
            bundle.putString("entrance", entrance);
            FirebaseAnalytics.getInstance(context).logEvent("follow_page", bundle);
            showQaLog(context, "follow_page", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A search on the follow page, with no tab or entrance.
     */
    public static void logFollowSearch() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "search");
            FirebaseAnalytics.getInstance(context).logEvent("follow_page", bundle);
            showQaLog(context, "follow_page", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The follow_on_air tab of the follow page.
     */
    public static void logFollowOnAirView(@EventConstants.Entrance String entrance) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "follow_on_air");
            bundle.putString("action", "view");
            bundle.putString("entrance", entrance);
            FirebaseAnalytics.getInstance(context).logEvent("follow_page", bundle);
            showQaLog(context, "follow_page", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The rec_follow tab under follow_page. logRecFollowHomeView reports the same tab name under
     * homepage with no entrance.
     */
    public static void logRecFollowTabView(@EventConstants.Entrance String entrance) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "rec_follow");
            bundle.putString("action", "view");
            bundle.putString("entrance", entrance);
            FirebaseAnalytics.getInstance(context).logEvent("follow_page", bundle);
            showQaLog(context, "follow_page", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The homepage variant of the rec_follow view; it has no entrance key.
     */
    public static void logRecFollowHomeView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "rec_follow");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Despite the method name, the tab sent is view_history.
     */
    public static void logFollowPageView(@EventConstants.Entrance String entrance) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "view_history");
            bundle.putString("action", "view");
            bundle.putString("entrance", entrance);
            FirebaseAnalytics.getInstance(context).logEvent("follow_page", bundle);
            showQaLog(context, "follow_page", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * follow and unfollow share the keys userid and entrance, so they can be compared directly.
     */
    public static void logFollowEvent(String entrance, String userId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("userid", userId);
            bundle.putString("entrance", entrance);
            FirebaseAnalytics.getInstance(context).logEvent("follow", bundle);
            showQaLog(context, "follow", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The mirror of logFollowEvent under the event name unfollow.
     */
    public static void logUnfollow(String entrance, String userId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("userid", userId);
            bundle.putString("entrance", entrance);
            FirebaseAnalytics.getInstance(context).logEvent("unfollow", bundle);
            showQaLog(context, "unfollow", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Goes to the logs manager in the DATALAKE category with an empty name. A guest sends
     * event_name guest and an empty user_id; a registered user sends registered and the stored id.
     * timestamp is epoch seconds, so 5,432 ms gives 5. Failures are dropped silently.
     */
    private static void logRegisterType(boolean isGuest) {
        try {
            Singleton singleton = Singleton.getInstance();
            String eventName = isGuest ? "guest" : "registered";
            String userId = isGuest ? "" : Setting.getUserSetting().getUserId();
            HashMap map = new HashMap();
            map.put("app_version", singleton.getAppVersion());
            map.put("event_category", "user");
            map.put("event_name", eventName);
            map.put("event_action", "register_type");
            map.put("platform", 2);
            map.put("user_id", userId);
            map.put("timestamp", Long.valueOf(System.currentTimeMillis() / 1000));
            ApiLogsData apiLogsData = new ApiLogsData(map, "", ApiLogsData.Category.DATALAKE.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception unused) {
        }
    }

    /**
     * Runs logRegisterType on the IO executor and returns at once; the user id is read when the
     * task runs.
     */
    public static void logRegisterTypeAsync(boolean isGuest) {
        CoroutineExecutor.runIO(() -> logRegisterType(isGuest));
    }

    private static void setDeviceId(String id) {
        deviceId = id;
    }

    /**
     * Registers a forever observer on the advertising id. Nothing here removes it, so every call
     * adds one more observer that writes into deviceId.
     */
    private static void observeDeviceId() {
        identifyHandler.getValue().getAdvertisingId().observeForever(id -> setDeviceId(id));
    }

    /**
     * Posts the registration to the main looper rather than running it inline, so it reaches the
     * main thread from any caller. The work happens later, so deviceId is not yet set when this
     * returns.
     */
    @MainThread
    public static void fetchDeviceIdOnMain() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogEventUtil.observeDeviceId();
            }
        });
    }

    /**
     * Thumbnail-setting button click on the livestream setting page.
     */
    public static void logLivestreamThumbnailSetting() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "livestream_setting");
            bundle.putString("button", "livestream_thumbnail_setting");
            bundle.putString("action", "button_click");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Impression of the livestream setting page. logStreamSettingShown reports a similar moment
     * under its own event name.
     */
    public static void logLivestreamSettingImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "livestream_setting");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Impression of the search page. Searches made there are reported by logSearchPageSearch.
     */
    public static void logSearchPageImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "search_page");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The same page as logSearchPageImpression, with action search.
     */
    public static void logSearchPageSearch() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "search_page");
            bundle.putString("action", "search");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Behaves like logHomeTabWithSubtab("hot", subtab): subtab only when non-empty, failures
     * dropped.
     */
    public static void logHotSubtabView(String subtab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "view");
            bundle.putString("tab", "hot");
            if (!TextUtils.isEmpty(subtab)) {
                bundle.putString("subtab", subtab);
            }
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Like logVideoLiveMediaClick but for homepage tabs: the int streamId is sent as its decimal
     * string, and tab comes from the caller.
     */
    public static void logLiveStreamMediaClick(String tab, int streamId, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", tab);
            bundle.putString("action", "media_click");
            bundle.putString("media_type", "live_stream");
            bundle.putString("stream_id", String.valueOf(streamId));
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * tab is fixed to hot and ui_location comes from the caller. The extra pair is added only when
     * both its parts are non-empty.
     */
    public static void logHotBeltBanner(String uiLocation, String mediaType, String extraKey, String extraValue) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tab", "hot");
            bundle.putString("action", "media_click");
            bundle.putString("ui_location", uiLocation);
            bundle.putString("media_type", mediaType);
            if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(extraValue)) {
                bundle.putString(extraKey, extraValue);
            }
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "logHotTabBeltBannerEvent", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Fixes both tab hot_opt and ui_location belt_banner, and shares the QA label of
     * logHotBeltBanner.
     */
    public static void logHotOptBeltBanner(String mediaType, String extraKey, String extraValue) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tab", "hot_opt");
            bundle.putString("action", "media_click");
            bundle.putString("ui_location", "belt_banner");
            bundle.putString("media_type", mediaType);
            if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(extraValue)) {
                bundle.putString(extraKey, extraValue);
            }
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "logHotTabBeltBannerEvent", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Has no action key, unlike the other homepage events; the view is identified by entrance, tab
     * and ui_location highlighted_label.
     */
    public static void logHotOptHighlightView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("entrance", "homepage");
            bundle.putString("tab", "hot_opt");
            bundle.putString("ui_location", "highlighted_label");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Sends streamer_schedule_click with an empty bundle. The QA label enterMyStreamerSchedulePage
     * differs from the event name.
     */
    public static void logStreamerScheduleClick() {
        try {
            Bundle bundle = new Bundle();
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("streamer_schedule_click", bundle);
            showQaLog(context, "enterMyStreamerSchedulePage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * stream_setting_impression with no parameters.
     */
    public static void logStreamSettingShown() {
        try {
            Bundle bundle = new Bundle();
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("stream_setting_impression", bundle);
            showQaLog(context, "stream_setting_impression", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * stream_thumbnail_click with no parameters.
     */
    public static void logThumbnailClicked() {
        try {
            Bundle bundle = new Bundle();
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("stream_thumbnail_click", bundle);
            showQaLog(context, "stream_thumbnail_click", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The read button in the butler dialog. logButlerDialogLeave reports leaving the same dialog.
     */
    public static void logButlerReadClick() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "butler");
            bundle.putString("action", "button_click");
            bundle.putString("button", "read");
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The butler button click, sent under the follow_page event name.
     */
    public static void logMessageButlerClick() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "button_click");
            bundle.putString("button", "butler");
            FirebaseAnalytics.getInstance(context).logEvent("follow_page", bundle);
            showQaLog(context, "message_page", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A homepage message_click with no tab.
     */
    public static void logMessageClick() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "message_click");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Leaving the butler dialog; there is no button key, since no button was pressed.
     */
    public static void logButlerDialogLeave() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "butler");
            bundle.putString("action", "dialog_leave");
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Homepage view of the accompany tab.
     */
    public static void logAccompanyTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "accompany");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * entrance_section is added only when non-empty. A failure goes to both LogDog and
     * Logs.recordException.
     */
    public static void logVodJoin(String tab, String vodId, String entranceSection) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "homepage");
            bundle.putString("tab", tab);
            bundle.putString("vod_id", vodId);
            if (!TextUtils.isEmpty(entranceSection)) {
                bundle.putString("entrance_section", entranceSection);
            }
            FirebaseAnalytics.getInstance(context).logEvent("vod_join", bundle);
            showQaLog(context, "vod_join", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    public static void logVodLeave(String tab, String vodId, int durationMillis, String entranceSection) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "homepage");
            bundle.putString("tab", tab);
            bundle.putString("vod_id", vodId);
            // Integer division truncates to whole seconds: 4,999 ms becomes 4 and 999 ms becomes
            // 0.
            bundle.putInt("duration", durationMillis / 1000);
            if (!TextUtils.isEmpty(entranceSection)) {
                bundle.putString("entrance_section", entranceSection);
            }
            FirebaseAnalytics.getInstance(context).logEvent("vod_leave", bundle);
            showQaLog(context, "vod_leave", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * is_newbie is sent as the text "true" or "false", not as a boolean.
     */
    public static void logMyMissionImpression(String entrance, boolean isNewbie) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "my_mission");
            bundle.putString("action", "impression");
            bundle.putString("entrance", entrance);
            bundle.putString("is_newbie", String.valueOf(isNewbie));
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A worked case: mediaType 1 with featureType 6 sends media_type marquee_icon and
     * marquee_feature_type red_envelope_notice. mediaType 3 sends nothing. featureType 9 sends the
     * text "null".
     */
    public static void logMarqueeMediaClick(String streamMode, String streamerId, int mediaType, int featureType) {
        // The media check comes before the try and before the Context is fetched, so an untracked
        // media type returns without any work.
        if (!marqueeMediaTypes.containsKey(Integer.valueOf(mediaType))) {
            return;
        }
        try {
            Context context = appContext.getValue();
            String featureName = marqueeFeatureTypes.get(Integer.valueOf(featureType));
            if (featureName == null) {
                featureName = "null";
            }
            Bundle bundle = new Bundle();
            bundle.putString("page", "in_stream");
            bundle.putString("action", "media_click");
            bundle.putString("media_type", marqueeMediaTypes.get(Integer.valueOf(mediaType)));
            bundle.putString("marquee_feature_type", featureName);
            bundle.putString("stream_mode", streamMode);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Homepage view of the online_event tab.
     */
    public static void logOnlineEventTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "online_event");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * An impression of the livestream event page, with the tab passed in.
     */
    public static void logLivestreamEventView(String tab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "livestream_event_page");
            bundle.putString("tab", tab);
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Homepage view of the esport tab. logEsportStreamClick reports clicks from it.
     */
    public static void logEsportTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "esport");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A stream click from esport. Exceptions are dropped silently, unlike the tab view.
     */
    public static void logEsportStreamClick(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "esport");
            bundle.putString("action", "stream_click");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The tab value is topic_tab, not topic.
     */
    public static void logTopicTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "topic_tab");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Homepage view of vip_recommend. Purchases from it are reported by logViprecommendPurchase
     * under its own event.
     */
    public static void logVipRecommendTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "vip_recommend");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Homepage view of the werewolf tab, with failures dropped silently.
     */
    public static void logWerewolfTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "view");
            bundle.putString("tab", "werewolf");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Homepage view of the music tab.
     */
    public static void logMusicTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "view");
            bundle.putString("tab", "music");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The tab value is ecommerce. logEcTabView reports tab ec, so the two give different tab
     * values.
     */
    public static void logEcommerceTabView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "view");
            bundle.putString("tab", "ecommerce");
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    public static void logAnnouncementSkip(String announcementId, String action) {
        try {
            // The id packs three values with "|" separators: announcement a7, action close and a
            // clock reading of 1234 ms give "a7|close|1234". Consumers must split on "|", which
            // breaks if the id or action itself contains "|".
            String id = announcementId + "|" + action + "|" + String.valueOf(System.currentTimeMillis());
            Bundle bundle = new Bundle();
            bundle.putString("announcement_id", id);
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("announcement_skip", bundle);
        } catch (Exception unused) {
        }
    }

    public static void logAnnouncementCall2Action(String announcementId, String action) {
        try {
            // Builds its packed id exactly as logAnnouncementSkip does; only the event name
            // differs.
            String id = announcementId + "|" + action + "|" + String.valueOf(System.currentTimeMillis());
            Bundle bundle = new Bundle();
            bundle.putString("announcement_id", id);
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("announcement_call2action", bundle);
        } catch (Exception unused) {
        }
    }

    /**
     * share_impression with ui_location archive, media_type clip, the channel and the key
     * archiveid.
     */
    public static void logArchiveShare(String channel, String archiveId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "archive");
            bundle.putString("media_type", "clip");
            bundle.putString("channel", channel);
            bundle.putString("archiveid", archiveId);
            FirebaseAnalytics.getInstance(context).logEvent("share_impression", bundle);
            showQaLog(context, "share_impression", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Sends the same event as logHotStreamClick.
     */
    public static void logHotTabStreamClick(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "stream_click");
            bundle.putString("tab", "hot");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * ui_location is fixed to top_banner, while tab and media_type come from the caller. The extra
     * pair is kept only when both its parts are non-empty.
     */
    public static void logTopBannerClick(String tab, String mediaType, String extraKey, String extraValue) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tab", tab);
            bundle.putString("action", "media_click");
            bundle.putString("ui_location", "top_banner");
            bundle.putString("media_type", mediaType);
            if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(extraValue)) {
                bundle.putString(extraKey, extraValue);
            }
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "logTopBannerEvent", bundle.toString());
        } catch (Exception unused) {
        }
    }

    public static void logOnboardingThemeButton(boolean isNext, String[] themeCategories) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "onboarding_theme");
            bundle.putString("action", "button_click");
            // A null or empty array is sent as an empty string. Otherwise Arrays.toString is used,
            // so {"music", "game"} becomes "[music, game]".
            if (themeCategories == null || themeCategories.length <= 0) {
                bundle.putString("theme_category", "");
            } else {
                bundle.putString("theme_category", Arrays.toString(themeCategories));
            }
            // isNext true gives next and false gives skip. logOnboardingMissionButton takes isSkip
            // instead, so the two flags are inverted relative to each other.
            bundle.putString("button", isNext ? "next" : "skip");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
            // The newbie log gets the bundle's toString() text, not structured fields, with null
            // as the third argument. It runs after Firebase and QA inside the same try, so a
            // Firebase failure also skips it.
            ApiClient.getInstance().postNewbieLog("ui_event", bundle.toString(), null);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The onboarding theme page impression, sent to Firebase and, as text, to the newbie log.
     */
    public static void logOnboardingThemeImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "onboarding_theme");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
            ApiClient.getInstance().postNewbieLog("ui_event", bundle.toString(), null);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Impression of the newbie-banner mask on the hot page, with the same three destinations as
     * the other onboarding impressions.
     */
    public static void logOnboardingNewbieBanner() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "onboarding_hot_page_newbie_banner_mask");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
            ApiClient.getInstance().postNewbieLog("ui_event", bundle.toString(), null);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Impression of the hot-one mask, sent like the other onboarding impressions.
     */
    public static void logOnboardingHotOneMask() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "onboarding_hot_page_hot_one_mask");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
            ApiClient.getInstance().postNewbieLog("ui_event", bundle.toString(), null);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    // Premium unlocked streams first, then replays, everything else counts as a live stream.
    private static String streamTypeOf(GoToLiveStreamData goToLiveStreamData) {
        // Example: premium type 1 gives unlock_live_stream whatever the streamer type. Otherwise a
        // streamer type equal to REPLAY's ordinal gives replay, and anything else gives
        // live_stream. The int is compared to the enum ordinal, so reordering
        // LiveModel.StreamerType changes which streams count as replays.
        return (goToLiveStreamData.getModel() == null || goToLiveStreamData.getModel().getPremiumContent() == null || goToLiveStreamData.getModel().getPremiumContent().getPremiumType() != 1) ? goToLiveStreamData.getStreamerType() == LiveModel.StreamerType.REPLAY.ordinal() ? "replay" : "live_stream" : "unlock_live_stream";
    }

    /**
     * Adds the optional entry context for stream and trivia events. A null data object adds
     * nothing, and string fields are added only when non-empty, so an empty field means the key is
     * absent rather than present and empty.
     */
    private static void putStreamParams(Bundle bundle, GoToLiveStreamData goToLiveStreamData) {
        if (goToLiveStreamData != null) {
            // getEnterFrom() is dereferenced without a check, so a data object with no entrance
            // throws here, and the calling logger's catch drops the whole event.
            bundle.putString("entrance", goToLiveStreamData.getEnterFrom().toString());
            if (goToLiveStreamData.getModel() != null) {
                bundle.putString("topic", goToLiveStreamData.getModel().getCaption());
                // topic_source is the boolean from isPredicted, and topic is the model's caption;
                // both need the model to be present.
                bundle.putBoolean("topic_source", goToLiveStreamData.getModel().isPredicted());
            }
            if (!TextUtils.isEmpty(goToLiveStreamData.getUilocation())) {
                bundle.putString("ui_location", goToLiveStreamData.getUilocation());
            }
            if (!TextUtils.isEmpty(goToLiveStreamData.getSize())) {
                bundle.putString("size", goToLiveStreamData.getSize());
            }
            if (!TextUtils.isEmpty(goToLiveStreamData.getLabel())) {
                bundle.putString("label", goToLiveStreamData.getLabel());
            }
            if (!TextUtils.isEmpty(goToLiveStreamData.getTabForTracking())) {
                bundle.putString("tab", goToLiveStreamData.getTabForTracking());
            }
            if (!TextUtils.isEmpty(goToLiveStreamData.getIndex())) {
                bundle.putString("index", goToLiveStreamData.getIndex());
            }
            if (!TextUtils.isEmpty(goToLiveStreamData.getRegion())) {
                bundle.putString("region", goToLiveStreamData.getRegion());
            }
            if (!TextUtils.isEmpty(goToLiveStreamData.getPin())) {
                bundle.putString("pin", goToLiveStreamData.getPin());
            }
            if (!TextUtils.isEmpty(goToLiveStreamData.getSubTab())) {
                bundle.putString("subtab", goToLiveStreamData.getSubTab());
            }
            // animation is only ever put as true, so its absence is what marks a join that did not
            // come from the preview.
            if (goToLiveStreamData.getIsEnterFromPreview()) {
                bundle.putBoolean("animation", true);
            }
            // entrance_section joins section and label with "_": section s1 with label l2 gives
            // "s1_l2", and s1 without a label gives "s1". A label without a section adds nothing.
            if (!TextUtils.isEmpty(goToLiveStreamData.getSectionId())) {
                if (!TextUtils.isEmpty(goToLiveStreamData.getLabelId())) {
                    bundle.putString("entrance_section", goToLiveStreamData.getSectionId() + "_" + goToLiveStreamData.getLabelId());
                    // Ends the method early because entrance_section is the last field, which
                    // keeps the section-only put below from overwriting the combined value.
                    return;
                }
                bundle.putString("entrance_section", goToLiveStreamData.getSectionId());
            }
        }
    }

    /**
     * Sends one buffering summary. num and totalBufferingTime pass through unchanged beside pst
     * and psd. Like the other pull loggers, a null model sends nothing, and the model keeps bft as
     * its type afterwards.
     */
    public static void logBufferingTime(StreamingLogModel streamingLogModel, int num, long totalBufferingTime, long pst, long psd) {
        Context context = appContext.getValue();
        if (streamingLogModel != null) {
            streamingLogModel.setLogType("bft");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "bft");
                fillStreamBundle.putInt("num", num);
                fillStreamBundle.putLong("totalBufferingTime", totalBufferingTime);
                fillStreamBundle.putLong("pst", pst);
                fillStreamBundle.putLong("psd", psd);
                FirebaseAnalytics.getInstance(context).logEvent("stream_pull_log", fillStreamBundle);
                showQaLog(context, "stream_pull_log", fillStreamBundle.toString());
                sendStreamLog(streamingLogModel, fillStreamBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    public static void logBufferingRatio(StreamingLogModel streamingLogModel, float ratio, int playTimeMillis) {
        Context context = appContext.getValue();
        if (streamingLogModel != null) {
            streamingLogModel.setLogType("bfr");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "bfr");
                fillStreamBundle.putFloat("bfr", ratio);
                // tp is whole seconds by integer division: 61,900 ms gives 61.
                fillStreamBundle.putInt("tp", playTimeMillis / 1000);
                FirebaseAnalytics.getInstance(context).logEvent("stream_pull_log", fillStreamBundle);
                showQaLog(context, "stream_pull_log", fillStreamBundle.toString());
                sendStreamLog(streamingLogModel, fillStreamBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * The time to first render, passed through unchanged under renderTime, with the model's fields
     * and lt firstRender.
     */
    public static void logFirstRender(StreamingLogModel streamingLogModel, long renderTime) {
        Context context = appContext.getValue();
        if (streamingLogModel != null) {
            streamingLogModel.setLogType("firstRender");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "firstRender");
                fillStreamBundle.putLong("renderTime", renderTime);
                FirebaseAnalytics.getInstance(context).logEvent("stream_pull_log", fillStreamBundle);
                showQaLog(context, "stream_pull_log", fillStreamBundle.toString());
                sendStreamLog(streamingLogModel, fillStreamBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * The three timing values go in unchanged. The difference between them is left to downstream
     * consumers.
     */
    public static void logVideoLatency(StreamingLogModel streamingLogModel, long time, long seiTime, long deviceTimeDiff) {
        Context context = appContext.getValue();
        if (streamingLogModel != null) {
            streamingLogModel.setLogType("videoLatency");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "videoLatency");
                fillStreamBundle.putLong("time", time);
                fillStreamBundle.putLong("seiTime", seiTime);
                fillStreamBundle.putLong("deviceTimeDiff", deviceTimeDiff);
                FirebaseAnalytics.getInstance(context).logEvent("stream_pull_log", fillStreamBundle);
                showQaLog(context, "stream_pull_log", fillStreamBundle.toString());
                sendStreamLog(streamingLogModel, fillStreamBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * Both the adaptive mode and the URL chosen are stored as text, null included.
     */
    public static void logAdaptivePull(StreamingLogModel streamingLogModel, String adaptiveMode, String adaptiveUrl) {
        Context context = appContext.getValue();
        if (streamingLogModel != null) {
            streamingLogModel.setLogType("adaptivePullStream");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "adaptivePullStream");
                fillStreamBundle.putString("adaptiveMode", adaptiveMode);
                fillStreamBundle.putString("adaptiveUrl", adaptiveUrl);
                FirebaseAnalytics.getInstance(context).logEvent("stream_pull_log", fillStreamBundle);
                showQaLog(context, "stream_pull_log", fillStreamBundle.toString());
                sendStreamLog(streamingLogModel, fillStreamBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * bps is put as a long; the receiving rate is sent as measured.
     */
    public static void logReceiveBps(StreamingLogModel streamingLogModel, long bps) {
        Context context = appContext.getValue();
        if (streamingLogModel != null) {
            streamingLogModel.setLogType("rb");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "rb");
                fillStreamBundle.putLong("bps", bps);
                FirebaseAnalytics.getInstance(context).logEvent("stream_pull_log", fillStreamBundle);
                showQaLog(context, "stream_pull_log", fillStreamBundle.toString());
                sendStreamLog(streamingLogModel, fillStreamBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * Bundles cannot carry the caller's map as one value here, so Gson turns it into a single JSON
     * string under logs. A map {"a": 1} arrives as the text {"a":1}.
     */
    public static void logStreamOutlier(StreamingLogModel streamingLogModel, @NonNull Map<String, Object> logs) {
        Context context = appContext.getValue();
        if (streamingLogModel != null) {
            streamingLogModel.setLogType("outlier");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "outlier");
                fillStreamBundle.putString("logs", new Gson().toJson(logs));
                FirebaseAnalytics.getInstance(context).logEvent("stream_pull_log", fillStreamBundle);
                showQaLog(context, "stream_pull_log", fillStreamBundle.toString());
                sendStreamLog(streamingLogModel, fillStreamBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * Unlike the pull loggers, this reports only to Firebase, under stream_push_log, and the QA
     * log; it does not call sendStreamLog. The error code goes under er.
     */
    public static void logStreamPushFailed(StreamingLogModel streamingLogModel, int errorCode) {
        if (streamingLogModel != null) {
            Context context = appContext.getValue();
            streamingLogModel.setLogType("pfld");
            try {
                Bundle fillStreamBundle = fillStreamBundle(streamingLogModel, new Bundle());
                fillStreamBundle.putString("lt", "pfld");
                fillStreamBundle.putInt("er", errorCode);
                FirebaseAnalytics.getInstance(context).logEvent("stream_push_log", fillStreamBundle);
                showQaLog(context, "stream_push_log", fillStreamBundle.toString());
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * An in-stream click on the league label, tagged with the viewer's or streamer's stream mode.
     */
    public static void logLeagueLabelClick(String streamMode) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "in_stream");
            bundle.putString("action", "button_click");
            bundle.putString("button", "league_label");
            bundle.putString("stream_mode", streamMode);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Same as logLeagueLabelClick with button leaderboard_label.
     */
    public static void logLeaderboardLabelClick(String streamMode) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "in_stream");
            bundle.putString("action", "button_click");
            bundle.putString("button", "leaderboard_label");
            bundle.putString("stream_mode", streamMode);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The generic in-stream button click; button, mode and streamer all come from the caller.
     */
    public static void logInStreamButtonClick(String button, String streamMode, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "in_stream");
            bundle.putString("action", "button_click");
            bundle.putString("button", button);
            bundle.putString("stream_mode", streamMode);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The stream mode is fixed to viewer, and no streamer id is attached.
     */
    public static void logInStreamViewerButtonClick(String button) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "in_stream");
            bundle.putString("action", "button_click");
            bundle.putString("button", button);
            bundle.putString("stream_mode", "viewer");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The action text comes from the caller, so this can express in-stream actions that have no
     * helper of their own.
     */
    public static void logInStreamAction(String streamMode, String streamerId, String action) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "in_stream");
            bundle.putString("action", action);
            bundle.putString("stream_mode", streamMode);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Uses the caller's Context, like logUserPokeButtonClick, instead of the injected one.
     */
    public static void logInStreamMediaClick(Context context, String mediaType, String streamMode) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("page", "in_stream");
            bundle.putString("action", "media_click");
            bundle.putString("media_type", mediaType);
            bundle.putString("stream_mode", streamMode);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * An impression for any in-stream page named by the caller.
     */
    public static void logInStreamImpression(String streamMode, String streamerId, String page) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", page);
            bundle.putString("action", "impression");
            bundle.putString("stream_mode", streamMode);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * numofrow is an int giving how far the list was scrolled.
     */
    public static void logInStreamScrollDown(String streamMode, String streamerId, String page, int numOfRow) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", page);
            bundle.putString("action", "scolldown");
            bundle.putInt("numofrow", numOfRow);
            bundle.putString("stream_mode", streamMode);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * button_price is an int and the button is fixed to next; stream and streamer ids are strings.
     */
    public static void logInStreamNextButtonClick(String streamId, String streamerId, String page, int buttonPrice) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", page);
            bundle.putString("action", "button_click");
            bundle.putString("button", "next");
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            bundle.putInt("button_price", buttonPrice);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Impression of the guardian intro page, from the entrance the caller gives.
     */
    public static void logGuardianIntroImpression(String streamMode, String streamerId, String entrance) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "guardian_intro_page");
            bundle.putString("action", "impression");
            bundle.putString("entrance", entrance);
            bundle.putString("stream_mode", streamMode);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Shorthand for logGuardianIntroImpression with entrance rock_area.
     */
    public static void logRockAreaImpression(String streamMode, String streamerId) {
        try {
            logGuardianIntroImpression(streamMode, streamerId, "rock_area");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The stream mode is fixed to viewer here.
     */
    public static void logRocklistImpression(String entrance, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "rocklist_all");
            bundle.putString("action", "impression");
            bundle.putString("entrance", entrance);
            bundle.putString("stream_mode", "viewer");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The parameter order (entrance, streamMode, streamerId) differs from
     * logGuardianIntroImpression (streamMode, streamerId, entrance).
     */
    public static void logArmyIntroImpression(String entrance, String streamMode, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "army_intro_page");
            bundle.putString("action", "impression");
            bundle.putString("entrance", entrance);
            bundle.putString("stream_mode", streamMode);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The impression half of the comment call-to-action. logInStreamCommentClick reports the tap
     * with the same keys.
     */
    public static void logInStreamCommentImpression(String streamerId, String callToActionType) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "impression");
            bundle.putString("page", "in_stream");
            bundle.putString("media_type", "stream_comment_call_to_action");
            bundle.putString("call_to_action_type", callToActionType);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The tap on the comment call-to-action, with action media_click.
     */
    public static void logInStreamCommentClick(String streamerId, String callToActionType) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "media_click");
            bundle.putString("page", "in_stream");
            bundle.putString("media_type", "stream_comment_call_to_action");
            bundle.putString("call_to_action_type", callToActionType);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Goes to the logs manager in the LOG category under android_streamer_error. errorCode is
     * boxed to Integer, and deviceType is the fixed text ANDROID.
     */
    public static void logStreamerPublishError(int errorCode, String url) {
        try {
            HashMap map = new HashMap();
            map.put("type", "streamer_publish_error");
            map.put("errorCode", Integer.valueOf(errorCode));
            map.put("deviceType", "ANDROID");
            map.put("url", url);
            ApiLogsData apiLogsData = new ApiLogsData(map, "android_streamer_error", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The with-tab-bar and without-tab-bar variants differ only in the page value.
     */
    public static void logLabeledStreamWithTabBar(String tab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "labeled_stream_page_with_tab_bar");
            bundle.putString("tab", tab);
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The page variant without a tab bar.
     */
    public static void logLabeledStreamWithoutTabBar(String tab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "labeled_stream_page_without_tab_bar");
            bundle.putString("tab", tab);
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * An impression of snack info inside a stream.
     */
    public static void logSnackInfoImpression(String streamMode, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "snack_info");
            bundle.putString("action", "impression");
            bundle.putString("stream_mode", streamMode);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * There is no try, so a failure from the logs manager reaches the caller. time is
     * Date.toString() of the current moment in the device's default time zone.
     */
    public static void logStreamTraceroute(String host, String details) {
        HashMap map = new HashMap();
        map.put("type", "stream_push_traceroute");
        map.put("details", details);
        map.put("host", host);
        map.put("time", Calendar.getInstance().getTime().toString());
        ApiLogsData apiLogsData = new ApiLogsData(map, "stream_push_traceroute", ApiLogsData.Category.LOG.toString());
        logsManager.getValue().log(apiLogsData, Normal.INSTANCE);
    }

    /**
     * Sent at Normal priority, like the traceroute log, with only the details and a time.
     */
    public static void logStreamPushPing(String details) {
        HashMap map = new HashMap();
        map.put("type", "stream_push_ping");
        map.put("details", details);
        map.put("time", Calendar.getInstance().getTime().toString());
        ApiLogsData apiLogsData = new ApiLogsData(map, "stream_push_ping", ApiLogsData.Category.LOG.toString());
        logsManager.getValue().log(apiLogsData, Normal.INSTANCE);
    }

    /** The streamer's push stream failed (the media client's -300005). */
    public static void logStreamingFailure() {
        logFirebaseEventOnly("stream_push_failure");
    }

    /** The push stream dropped while streaming; same shape as logStreamPushPing. */
    public static void logPushStreamDisconnect(int errorCode, String rtmpUrl) {
        HashMap map = new HashMap();
        map.put("type", "stream_push_disconnect");
        // errorCode is autoboxed to Integer. With no try, a failure from the logs manager reaches
        // the caller.
        map.put("errorCode", errorCode);
        map.put("url", rtmpUrl);
        map.put("time", Calendar.getInstance().getTime().toString());
        ApiLogsData apiLogsData = new ApiLogsData(map, "stream_push_disconnect", ApiLogsData.Category.LOG.toString());
        logsManager.getValue().log(apiLogsData, Normal.INSTANCE);
    }

    /**
     * A null model makes streamToMap throw, which the catch records, and no log is sent. lt
     * carries whatever log type the model last held, because no type is set here.
     */
    public static void logStreamPushLog(StreamingLogModel streamingLogModel, int bps, int videoFrameRate, int audioFrameRate) {
        try {
            Map<String, Object> streamToMap = streamToMap(streamingLogModel);
            streamToMap.put("type", "stream_push_log");
            streamToMap.put("url", streamingLogModel.getUrl());
            streamToMap.put("bps", Integer.valueOf(bps));
            streamToMap.put("vfr", Integer.valueOf(videoFrameRate));
            streamToMap.put("afr", Integer.valueOf(audioFrameRate));
            streamToMap.put("pip", TelephonyInfoUtils.getIpAddress());
            streamToMap.put("time", Calendar.getInstance().getTime().toString());
            ApiLogsData apiLogsData = new ApiLogsData(streamToMap, "", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(apiLogsData, Normal.INSTANCE);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * No try, so a failure reaches the caller. The caller's map is passed as given under the
     * caller's name.
     */
    public static void logApiLog(String name, Map<String, Object> map) {
        ApiLogsData apiLogsData = new ApiLogsData(map, name, ApiLogsData.Category.LOG.toString());
        logsManager.getValue().log(apiLogsData, High.INSTANCE);
    }

    /**
     * AppsFlyer only, with a null map; the QA line shows the event name.
     */
    public static void logAfSendGiftBaggage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_send_gift_baggage", null);
            showQaLog(context, "appsflyer", "af_17_send_gift_baggage");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * One Firebase event whose keys are the beautify feature ids, each with its current value.
     */
    public static void logStreamerBeautifySetting() {
        try {
            Context context = appContext.getValue();
            Bundle buildBeautifyBundle = buildBeautifyBundle();
            FirebaseAnalytics.getInstance(context).logEvent("streamer_beautify_setting", buildBeautifyBundle);
            showQaLog(context, "streamer_beautify_setting", buildBeautifyBundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Each supported feature with a non-empty id becomes one float entry keyed by that id, using
     * the stored value or the feature's default. Without a beautify model the bundle stays empty,
     * and the event is sent with no parameters.
     */
    private static Bundle buildBeautifyBundle() {
        Bundle bundle = new Bundle();
        StreamerBeautifyModel beautifyModel = Setting.getUserSetting().getStreamerBeautifyModel();
        if (beautifyModel != null) {
            for (BeautifyFeatureModel beautifyFeatureModel : beautifyModel.getAllSupportFeatures()) {
                String beautifyId = beautifyFeatureModel.getBeautifyId();
                if (beautifyId != null && !TextUtils.isEmpty(beautifyId)) {
                    bundle.putFloat(beautifyId, Setting.getUserSetting().getBeautifyValue(beautifyId, beautifyFeatureModel.getDefaultValue()));
                }
            }
        }
        return bundle;
    }

    public static void logPhoneSmsArrived() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            // The variation value is fixed in code, so every send reports the same variant.
            bundle.putString("variation", "ex_168_A");
            FirebaseAnalytics.getInstance(context).logEvent("phone_sms_arrived", bundle);
            showQaLog(context, "phone_sms_arrived", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * No QA log, and failures are dropped silently.
     */
    public static void logPubnubFailure(String errorCode) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("pn_error_code", errorCode);
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("pubnub_failure", bundle);
        } catch (Exception unused) {
        }
    }

    /**
     * stream_id is stored as given, null included.
     */
    public static void logPushNotifyClick(String streamId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("stream_id", streamId);
            FirebaseAnalytics.getInstance(context).logEvent("pushnotify_click", bundle);
            showQaLog(context, "pushnotify_click", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Sent with an empty bundle and no QA log.
     */
    public static void logMsgPageEnter() {
        try {
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("msgpage_enter", new Bundle());
        } catch (Exception unused) {
        }
    }

    /**
     * Sent with an empty bundle and no QA log.
     */
    public static void logSysmsgUnread() {
        try {
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("sysmsg_is_unread", new Bundle());
        } catch (Exception unused) {
        }
    }

    /**
     * Sent to Firebase, the QA log and, as bundle text, the newbie log, in that order within one
     * try.
     */
    public static void logRegisterPageView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("step_name", "rec_follow");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("register_page", bundle);
            showQaLog(context, "register_page", bundle.toString());
            ApiClient.getInstance().postNewbieLog("register_page", bundle.toString(), null);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The impression half of the my-following page. logMyFollowingLeave reports leaving it.
     */
    public static void logMyFollowingImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "impression");
            bundle.putString("page", "my_following_page");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The leave half of the my-following page.
     */
    public static void logMyFollowingLeave() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "leave");
            bundle.putString("page", "my_following_page");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Equivalent to logPageImpression("setting_page").
     */
    public static void logSettingPageView() {
        logUiPageImpression("setting_page");
    }

    /** The bonus box's won item was sent to the streamer as a gift. */
    public static void logBonusBoxSendGift() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "send_gift");
            bundle.putString("page", "bonus_box");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Impression of the onboarding mission window. Failures are dropped silently, so a failed
     * newbie-log post leaves no trace.
     */
    public static void logOnboardingMissionImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "onboarding_mission_window");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
            ApiClient.getInstance().postNewbieLog("ui_event", bundle.toString(), null);
        } catch (Exception unused) {
        }
    }

    public static void logOnboardingMissionButton(boolean isSkip) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "onboarding_mission_window");
            bundle.putString("action", "button_click");
            // isSkip true gives skip and false gives next.
            bundle.putString("button", isSkip ? "skip" : "next");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
            ApiClient.getInstance().postNewbieLog("ui_event", bundle.toString(), null);
        } catch (Exception unused) {
        }
    }

    /**
     * The impression half of the category suggestion page.
     */
    public static void logCategorySuggestionImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "category_suggestion_page");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The category chosen goes with the next click.
     */
    public static void logCategorySuggestionNext(String category) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "category_suggestion_page");
            bundle.putString("action", "button_click");
            bundle.putString("button", "next");
            bundle.putString("category", category);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * An impression of the IAP store page. Exceptions are dropped silently.
     */
    public static void logIapStoreImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", "iap_store");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "explorepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Sends registerpage_enter with an empty bundle.
     */
    public static void logRegisterPageEnter() {
        try {
            Bundle bundle = new Bundle();
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("registerpage_enter", bundle);
            showQaLog(context, "registerpage_enter", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Builds the same event as logUiPageImpression.
     */
    public static void logPageImpression(String page) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("page", page);
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The button text comes from the caller; the location is always pn_permission_banner.
     */
    public static void logPushPermissionBannerClick(String button) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "pn_permission_banner");
            bundle.putString("action", "button_click");
            bundle.putString("button", button);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The impression half of the push-permission banner.
     */
    public static void logPushPermissionBannerImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "pn_permission_banner");
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * key names the caller's int field, so the parameter carries a value under a key chosen at
     * each call site. The argument order (value, button, key) differs from the impression method's
     * (key, value).
     */
    public static void logNotificationSettingDialogClick(int value, String button, String key) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "gcm_setting_notification_dialog");
            bundle.putInt(key, value);
            bundle.putString("action", "button_click");
            bundle.putString("button", button);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Same caller-chosen int field as the click variant, with action impression.
     */
    public static void logNotificationSettingDialogImpression(String key, int value) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "gcm_setting_notification_dialog");
            bundle.putString("action", "impression");
            bundle.putInt(key, value);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The setting is sent as the text on or off, not as a boolean.
     */
    public static void logFcmSetting(boolean isOn) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("setting", isOn ? "on" : "off");
            FirebaseAnalytics.getInstance(context).logEvent("fcm_setting", bundle);
            showQaLog(context, "fcm_setting", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Sends only when the model is non-null, enabled and names a non-empty event. The event goes
     * out with an empty bundle, and the QA line shows just its name.
     */
    public static void logServerInformedFirebaseEvent(@Nullable SeverInformToSendFirebaseEventModel model) {
        try {
            if (model != null && model.isEnable() && !TextUtils.isEmpty(model.getEventName())) {
                Bundle bundle = new Bundle();
                Context context = appContext.getValue();
                FirebaseAnalytics.getInstance(context).logEvent(model.getEventName(), bundle);
                showQaLog(context, "Firebase", model.getEventName());
            }
        } catch (Exception unused) {
        }
    }

    /**
     * A subtab view inside the video page; the tab is always 17tv.
     */
    public static void logVideoSubtabView(String subtab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "17tv");
            bundle.putString("action", "subtab_view");
            bundle.putString("subtab", subtab);
            FirebaseAnalytics.getInstance(context).logEvent("videopage", bundle);
            showQaLog(context, "videopage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The video page's own view, with tab 17tv.
     */
    public static void logVideoPageView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "17tv");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("videopage", bundle);
            showQaLog(context, "videopage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The clip tab of the video page.
     */
    public static void logVideoPageClipView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "view");
            bundle.putString("tab", "clip");
            FirebaseAnalytics.getInstance(context).logEvent("videopage", bundle);
            showQaLog(context, "videopage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Share of a clip from the clip page, keyed by post_id.
     */
    public static void logClipShare(String channel, String postId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "clip");
            bundle.putString("media_type", "clip");
            bundle.putString("post_id", postId);
            bundle.putString("channel", channel);
            FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
            showQaLog(context, "share", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The same shape as logClipShare with ui_location and media_type set to post.
     */
    public static void logPostShare(String channel, String postId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "post");
            bundle.putString("media_type", "post");
            bundle.putString("channel", channel);
            bundle.putString("post_id", postId);
            FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
            showQaLog(context, "share", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The share sheet's impression for a post, with no channel.
     */
    public static void logPostShareImpression(String postId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "post");
            bundle.putString("media_type", "post");
            bundle.putString("post_id", postId);
            FirebaseAnalytics.getInstance(context).logEvent("share_impression", bundle);
            showQaLog(context, "share_impression", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The share sheet's impression for a clip.
     */
    public static void logClipShareImpression(String postId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "clip");
            bundle.putString("media_type", "clip");
            bundle.putString("post_id", postId);
            FirebaseAnalytics.getInstance(context).logEvent("share_impression", bundle);
            showQaLog(context, "share_impression", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Despite the name, ui_location is streamer_recap, which is the same location
     * logStreamerRecapShare uses.
     */
    public static void logClipShareChannel(String channel, String postId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "streamer_recap");
            bundle.putString("media_type", "clip");
            bundle.putString("post_id", postId);
            bundle.putString("channel", channel);
            FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
            showQaLog(context, "share", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Archive bitrate. "lt" is put as "bps" after fillArchiveBundle, whatever the shared model
     * holds by then; the model's log type stays "bps" until the next archive logger changes it. A
     * null model sends nothing.
     */
    private static void logArchiveBps(ArchiveLogModel archiveLogModel, float bps) {
        if (archiveLogModel != null) {
            archiveLogModel.setLogType("bps");
            try {
                Context context = appContext.getValue();
                Bundle fillArchiveBundle = fillArchiveBundle(archiveLogModel, new Bundle());
                fillArchiveBundle.putString("lt", "bps");
                fillArchiveBundle.putFloat("bps", bps);
                showQaLog(context, "archive_log", fillArchiveBundle.toString());
                sendArchiveLog(archiveLogModel, fillArchiveBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * The parameter order here (pst, psd, num, totalBufferingTime) differs from the public async
     * entry point, which reorders its arguments to match.
     */
    private static void logArchiveBuffering(ArchiveLogModel archiveLogModel, long pst, long psd, int num, long totalBufferingTime) {
        if (archiveLogModel != null) {
            archiveLogModel.setLogType("bft");
            try {
                Context context = appContext.getValue();
                Bundle fillArchiveBundle = fillArchiveBundle(archiveLogModel, new Bundle());
                fillArchiveBundle.putString("lt", "bft");
                fillArchiveBundle.putLong("pst", pst);
                fillArchiveBundle.putLong("psd", psd);
                fillArchiveBundle.putInt("num", num);
                fillArchiveBundle.putLong("totalBufferingTime", totalBufferingTime);
                showQaLog(context, "archive_log", fillArchiveBundle.toString());
                sendArchiveLog(archiveLogModel, fillArchiveBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * bi is bufferDone minus bufferTime, computed as in logDownloadTime: 300 and 900 give 600.
     */
    private static void logArchiveDownload(ArchiveLogModel archiveLogModel, long bufferTime, long bufferDone) {
        if (archiveLogModel != null) {
            archiveLogModel.setLogType("dt");
            try {
                Context context = appContext.getValue();
                Bundle fillArchiveBundle = fillArchiveBundle(archiveLogModel, new Bundle());
                fillArchiveBundle.putString("lt", "dt");
                fillArchiveBundle.putLong("bt", bufferTime);
                fillArchiveBundle.putLong("bd", bufferDone);
                fillArchiveBundle.putLong("bi", bufferDone - bufferTime);
                showQaLog(context, "archive_log", fillArchiveBundle.toString());
                sendArchiveLog(archiveLogModel, fillArchiveBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * The message key here is errorMsg, while the stream variant uses errorMessage, so queries
     * across both logs must use both names.
     */
    private static void logArchivePlayerError(ArchiveLogModel archiveLogModel, String errorMessage) {
        if (archiveLogModel != null) {
            archiveLogModel.setLogType("playerError");
            try {
                Context context = appContext.getValue();
                Bundle fillArchiveBundle = fillArchiveBundle(archiveLogModel, new Bundle());
                fillArchiveBundle.putString("lt", "playerError");
                fillArchiveBundle.putString("errorMsg", errorMessage);
                showQaLog(context, "archive_log", fillArchiveBundle.toString());
                sendArchiveLog(archiveLogModel, fillArchiveBundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * Returns at once; the archive model is read only when the IO task runs.
     */
    public static void logArchiveBpsAsync(@Nullable ArchiveLogModel archiveLogModel, float bps) {
        CoroutineExecutor.runIO(() -> logArchiveBps(archiveLogModel, bps));
    }

    /**
     * Queues logArchiveDownload with its arguments unchanged.
     */
    public static void logArchiveDownloadAsync(@Nullable ArchiveLogModel archiveLogModel, long bufferTime, long bufferDone) {
        CoroutineExecutor.runIO(() -> logArchiveDownload(archiveLogModel, bufferTime, bufferDone));
    }

    /**
     * The public order (num, totalBufferingTime, pst, psd) is reordered in the lambda to the
     * private method's (pst, psd, num, totalBufferingTime). Keep both lists in step if either
     * changes.
     */
    public static void logArchiveBufferingAsync(@Nullable ArchiveLogModel archiveLogModel, int num, long totalBufferingTime, long pst, long psd) {
        CoroutineExecutor.runIO(() -> logArchiveBuffering(archiveLogModel, pst, psd, num, totalBufferingTime));
    }

    /**
     * The archive counterpart of logStreamPlayerErrorAsync.
     */
    public static void logArchivePlayerErrorAsync(@Nullable ArchiveLogModel archiveLogModel, @NonNull String errorMessage) {
        CoroutineExecutor.runIO(() -> logArchivePlayerError(archiveLogModel, errorMessage));
    }

    /**
     * share_impression for a streamer recap clip.
     */
    public static void logStreamerRecapShare(String postId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("ui_location", "streamer_recap");
            bundle.putString("media_type", "clip");
            bundle.putString("post_id", postId);
            FirebaseAnalytics.getInstance(context).logEvent("share_impression", bundle);
            showQaLog(context, "share_impression", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public static void logAbnormalEndStream(String log) {
        try {
            HashMap map = new HashMap();
            // The caller's text is sent under af_17_log to AppsFlyer only.
            map.put("af_17_log", log);
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_abnormal_end_stream", map);
            showQaLog(context, "appsflyer", "af_17_abnormal_end_stream" + map.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A failure goes to both LogDog and Logs.recordException.
     */
    public static void logClipView(String clipId, String tab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("clipid", clipId);
            bundle.putString("action", "view");
            bundle.putString("tab", tab);
            FirebaseAnalytics.getInstance(context).logEvent("clip_view", bundle);
            showQaLog(context, "clip_view", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * The clip_longview event with tab profile. logClipLongviewView sends tab clip.
     */
    public static void logClipProfileView(String clipId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("clipid", clipId);
            bundle.putString("action", "view");
            bundle.putString("tab", "profile");
            FirebaseAnalytics.getInstance(context).logEvent("clip_longview", bundle);
            showQaLog(context, "clip_longview", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The clip_longview event from the clip tab.
     */
    public static void logClipLongviewView(String clipId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("clipid", clipId);
            bundle.putString("action", "view");
            bundle.putString("tab", "clip");
            FirebaseAnalytics.getInstance(context).logEvent("clip_longview", bundle);
            showQaLog(context, "clip_longview", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * A stream click from the hot_2019q4 tab.
     */
    public static void logHot2019Q4StreamClick(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "stream_click");
            bundle.putString("tab", "hot_2019q4");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * A clip view reported under homepage with tab hot_2019q4, and entrance_section stored even
     * when empty.
     */
    public static void logClipHot2019View(String clipId, String entranceSection) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("clipid", clipId);
            bundle.putString("action", "view");
            bundle.putString("tab", "hot_2019q4");
            bundle.putString("entrance_section", entranceSection);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    public static void logStickerClick(String button) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            // A null or empty button becomes an empty string.
            bundle.putString("button", TextUtils.isEmpty(button) ? "" : button);
            bundle.putString("action", "sticker_click");
            FirebaseAnalytics.getInstance(context).logEvent("stream_toolbar", bundle);
            showQaLog(context, "stream_toolbar", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public static void logRedEnvelopePick(int eventId, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            // The int event id is sent as its decimal string.
            bundle.putString("redenvelope_event_id", String.valueOf(eventId));
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("redenvelope_pick_btn_click", bundle);
            showQaLog(context, "redenvelope_pick_btn_click", bundle.toString());
        } catch (Exception unused) {
        }
    }

    public static void logHotTopicVote(String streamerId, int point, String title, String votedDecision, boolean isOperationTopic) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("streamer_id", streamerId);
            bundle.putInt("point", point);
            bundle.putString("title", title);
            bundle.putString("voted_decision", votedDecision);
            // is_operation_topic is sent as an int, 1 or 0.
            bundle.putInt("is_operation_topic", isOperationTopic ? 1 : 0);
            FirebaseAnalytics.getInstance(context).logEvent("today_hot_topic", bundle);
            showQaLog(context, "today_hot_topic", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public static void logHotTopicCreate(String streamerId, int durationMinutes, int point, String title, String leftItem, String rightItem, boolean isOperationTopic) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("streamer_id", streamerId);
            // The minutes are converted to seconds: 15 minutes gives 900. Very large inputs
            // overflow int.
            bundle.putInt("duration", durationMinutes * 60);
            bundle.putInt("point", point);
            bundle.putString("title", title);
            bundle.putString("left_item", leftItem);
            bundle.putString("right_item", rightItem);
            bundle.putInt("is_operation_topic", isOperationTopic ? 1 : 0);
            FirebaseAnalytics.getInstance(context).logEvent("today_hot_topic", bundle);
            showQaLog(context, "today_hot_topic", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The invitation dialog view. The answer is logged by logBabyVipAccept.
     */
    public static void logBabyVipInviteView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "baby_vip_invite_dialog");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public static void logBabyVipAccept(boolean isAccepted) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "baby_vip_invite_dialog");
            bundle.putString("action", "button_click");
            // isAccepted true gives accept and false gives skip.
            bundle.putString("button", isAccepted ? "accept" : "skip");
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The view of the follow-streamer dialog.
     */
    public static void logFollowStreamerDialogView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "follow_streamer_dialog");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * is_checked is the dialog's checkbox state, put as a boolean.
     */
    public static void logFollowDialogFollow(boolean isChecked) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "follow_streamer_dialog");
            bundle.putString("button", "follow");
            bundle.putString("action", "button_click");
            bundle.putBoolean("is_checked", isChecked);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Leaving the follow-streamer dialog, with the same checkbox state as the follow click.
     */
    public static void logFollowDialogLeave(boolean isChecked) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("dialog_id", "follow_streamer_dialog");
            bundle.putString("button", "dialog_leave");
            bundle.putString("action", "button_click");
            bundle.putBoolean("is_checked", isChecked);
            FirebaseAnalytics.getInstance(context).logEvent("dialog", bundle);
            showQaLog(context, "dialog", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The QA log is the only output, so outside QA mode this reports nothing. The QA text is the
     * points, then a JSON object holding price and currency.
     */
    public static void logBuyPointsSuccess(int points, float price, String currency) {
        try {
            Context context = appContext.getValue();
            Integer pointsValue = Integer.valueOf(points);
            JSONObject json = new JSONObject();
            json.put("price", Float.valueOf(price));
            json.put("currency", currency);
            showQaLog(context, "buypoints_success", pointsValue.toString() + "  ,  " + json.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * QA only. The params text is always "0".
     */
    public static void logBuyPointsCancel() {
        try {
            showQaLog(appContext.getValue(), "buypoints_cancel", Integer.valueOf(0).toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The same name goes to Firebase, with an empty bundle, and to AppsFlyer, with an empty map.
     */
    public static void logWatchStreamOver5Min() {
        try {
            Bundle bundle = new Bundle();
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("watch_a_stream_more_than_5mins", bundle);
            showQaLog(context, "firebase", "watch_a_stream_more_than_5mins");
            HashMap map = new HashMap();
            logAppsflyer(context, "watch_a_stream_more_than_5mins", map);
            showQaLog(context, "appsflyer", "watch_a_stream_more_than_5mins");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Firebase and AppsFlyer under one name, with exceptions dropped silently.
     */
    public static void logFollowStreamerMoreThanOne() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("follow_streamer_more_than_1", bundle);
            showQaLog(context, "follow_streamer_more_than_1", bundle.toString());
            HashMap map = new HashMap();
            logAppsflyer(context, "follow_streamer_more_than_1", map);
            showQaLog(context, "Appsflyer follow_streamer_more_than_1", map.toString());
        } catch (Exception unused) {
        }
    }

    public static void logWatchMultipleStreams() {
        try {
            Bundle bundle = new Bundle();
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("watch_multiple_streams_5mins_or_more", bundle);
            showQaLog(context, "firebase", "watch_multiple_streams_5mins_or_more");
            HashMap map = new HashMap();
            // The single map entry uses the event name as both key and value.
            map.put("watch_multiple_streams_5mins_or_more", "watch_multiple_streams_5mins_or_more");
            logAppsflyer(context, "watch_multiple_streams_5mins_or_more", map);
            showQaLog(context, "appsflyer", "watch_multiple_streams_5mins_or_more");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    public static void logPhonePasswordRegister() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("phone_password", bundle);
            showQaLog(context, "phone_password", bundle.toString());
            HashMap map = new HashMap();
            // The AppsFlyer name differs from the Firebase name; af_17_reg_method marks the phone
            // route.
            map.put("af_17_reg_method", "af_17_reg_phone");
            logAppsflyer(context, "af_17_phone_password", map);
            showQaLog(context, "Appsflyer af_17_phone_password", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Modes 0, 1 and 2 map to classic, mode_1 and mode_2. Any other mode sends the event with no
     * button key.
     */
    public static void logGloryRoadSetting(String userId, int mode) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "button_click");
            if (mode == 0) {
                bundle.putString("button", "classic");
            } else if (mode == 1) {
                bundle.putString("button", "mode_1");
            } else if (mode == 2) {
                bundle.putString("button", "mode_2");
            }
            bundle.putString("userid", userId);
            FirebaseAnalytics.getInstance(context).logEvent("streamer_glory_road_settings", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * logGiftEventNotBinded sends the same Firebase event without promotion_id, so its presence is
     * what separates the two cases.
     */
    public static void logGiftEventBinded(String streamId, String streamerId, String promotionId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            bundle.putString("promotion_id", promotionId);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("gifteventpage_click", bundle);
            showQaLog(context, "clickCampaignBinded", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * No promotion_id, and the QA label is clickCampaignNoBinded.
     */
    public static void logGiftEventNotBinded(String streamId, String streamerId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent("gifteventpage_click", bundle);
            showQaLog(context, "clickCampaignNoBinded", bundle.toString());
        } catch (Exception unused) {
        }
    }

    // In QA mode every tracked event is also written to the log and shown as a toast.
    public static void showQaLog(Context context, String key, String params) {
        // When QA mode is off, the method returns with no side effects.
        if (qaMode) {
            LogDog logDog = LogDog.instance;
            // key and params are joined with no separator, so a key ending in a letter runs
            // straight into the params text.
            logDog.info("[QA MODE] " + key + params);
            // The toast is posted to the UI thread of the activity that Story17Application
            // reports, so loggers running on the IO executor can still show it.
            Story17Application.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastCompat.makeFromText(Story17Application.getActivity(), "Key : " + key + "   Params : " + params, 1).show();
                }
            });
        }
    }

    /**
     * QA only; nothing else is sent.
     */
    public static void logTaplyticsSignup() {
        try {
            showQaLog(appContext.getValue(), "taplytics_signup", "");
        } catch (Exception unused) {
        }
    }

    /**
     * QA only, like logTaplyticsSignup.
     */
    public static void logTaplyticsLogin() {
        try {
            showQaLog(appContext.getValue(), "taplytics_login", "");
        } catch (Exception unused) {
        }
    }

    public static void logVideoPageAutoplay(boolean isAutoplay, String videoId, String page) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            // A null or empty page becomes an empty string, and the rest matches
            // logVideoMediaClick.
            bundle.putString("page", TextUtils.isEmpty(page) ? "" : page);
            bundle.putString("tab", "17tv");
            bundle.putString("action", "media_click");
            bundle.putString("ui_location", isAutoplay ? "autoplay" : "categorized");
            bundle.putString("media_type", "video");
            bundle.putString("video_id", videoId);
            FirebaseAnalytics.getInstance(context).logEvent("videopage", bundle);
            showQaLog(context, "videopage", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Stores a fresh random UUID in the user settings. It does not change the deviceId field,
     * which holds the advertising id.
     */
    public static void resetDeviceUuid() {
        try {
            Setting.getUserSetting().setDeviceUuid(UUID.randomUUID().toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The error text is fixed, so only this one auth failure is reported this way.
     */
    public static void logAfPhoneAuthError() {
        try {
            Context context = appContext.getValue();
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_phone");
            map.put("af_17_reg_error", "phone number used");
            logAppsflyer(context, "af_17_phone_auth", map);
            showQaLog(context, "Appsflyer af_17_phone_auth", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The success form of the phone auth event, without af_17_reg_error.
     */
    public static void logAfPhoneAuth() {
        try {
            Context context = appContext.getValue();
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_phone");
            logAppsflyer(context, "af_17_phone_auth", map);
            showQaLog(context, "Appsflyer af_17_phone_auth", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * search_result with action impression alone.
     */
    public static void logSearchResultImpression() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "impression");
            FirebaseAnalytics.getInstance(context).logEvent("search_result", bundle);
            showQaLog(context, "search_result", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The users clicked and seen in the explore search results, as comma-joined ids.
     */
    public static void logSearchUserIds(List<String> clickedUserIds, List<String> viewedUserIds) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "user_ids");
            // TextUtils.join gives "u1,u2" for [u1, u2] and an empty string for an empty list. A
            // null list throws, and the catch drops the event.
            bundle.putString("clicked_user_ids", TextUtils.join(",", clickedUserIds));
            bundle.putString("viewed_user_ids", TextUtils.join(",", viewedUserIds));
            FirebaseAnalytics.getInstance(context).logEvent("search_result", bundle);
            showQaLog(context, "search_result", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The query text is sent as typed, under search_string.
     */
    public static void logSearchCancel(String searchString) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "button_click");
            bundle.putString("button", "cancel");
            bundle.putString("search_string", searchString);
            FirebaseAnalytics.getInstance(context).logEvent("search_result", bundle);
            showQaLog(context, "search_result", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The query that produced no results.
     */
    public static void logSearchNoResult(String searchString) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "no_result");
            bundle.putString("search_string", searchString);
            FirebaseAnalytics.getInstance(context).logEvent("search_result", bundle);
            showQaLog(context, "search_result", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * matched_field is the caller's text, stored as given.
     */
    public static void logSearchResultClick(String searchString, String streamerId, String matchedField) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "media_click");
            bundle.putString("media_type", "profile");
            bundle.putString("search_string", searchString);
            bundle.putString("streamer_id", streamerId);
            bundle.putString("matched_field", matchedField);
            FirebaseAnalytics.getInstance(context).logEvent("search_result", bundle);
            showQaLog(context, "search_result", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A homepage search, tagged with the tab it started from.
     */
    public static void logSearchHomeTab(String tab) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "search");
            bundle.putString("tab", tab);
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public static void logSearchDestinations(List<String> destinations, List<String> follows) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "search");
            // Keys are numbered from 1: ["x", "y"] gives destination_1 x and destination_2 y. A
            // null list throws, and the catch drops the event.
            for (int index = 0; index < destinations.size(); index++) {
                bundle.putString("destination_" + String.valueOf(index + 1), destinations.get(index));
            }
            // Follows are numbered from 1 on their own, separately from destinations.
            for (int index = 0; index < follows.size(); index++) {
                bundle.putString("follow_" + String.valueOf(index + 1), follows.get(index));
            }
            FirebaseAnalytics.getInstance(context).logEvent("homepage", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * No QA log, and failures are dropped silently.
     */
    public static void logViprecommendPurchase(String streamerId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("button", "purchase");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("viprecommend", bundle);
        } catch (Exception unused) {
        }
    }

    /**
     * Reported under clip_longview with action promotion_click.
     */
    public static void logClipPromotionClick(String promotionId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "clip");
            bundle.putString("action", "promotion_click");
            bundle.putString("promotion_id", promotionId);
            FirebaseAnalytics.getInstance(context).logEvent("clip_longview", bundle);
            showQaLog(context, "homepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A profilepage click on the title badge from the setting tab.
     */
    public static void logLoyaltyTitleBadgeClick() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "setting");
            bundle.putString("button", "loyalty_program_titlebadge");
            bundle.putString("action", "button_click");
            FirebaseAnalytics.getInstance(context).logEvent("profilepage", bundle);
            showQaLog(context, "profilepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The two loyalty tabs differ only in tab.
     */
    public static void logLoyaltyAdventureView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "loyalty_program_adventure");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("loyalty_program_titlebadge_page", bundle);
            showQaLog(context, "loyalty_program_titlebadge_page", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The challenge tab of the same page.
     */
    public static void logLoyaltyChallengeView() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("tab", "loyalty_program_challenge");
            bundle.putString("action", "view");
            FirebaseAnalytics.getInstance(context).logEvent("loyalty_program_titlebadge_page", bundle);
            showQaLog(context, "loyalty_program_titlebadge_page", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The badge click carries the profile owner's userid.
     */
    public static void logLoyaltyBadgeClick(String userId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("button", "loyalty_program_badge");
            bundle.putString("action", "button_click");
            bundle.putString("userid", userId);
            FirebaseAnalytics.getInstance(context).logEvent("profilepage", bundle);
            showQaLog(context, "profilepage", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The log's own map goes out in the EVENT category, under the name from the event enum and at
     * the caller's priority.
     */
    public static void logStreamLogEvent(IstLogEventName istLogEventName, BasicStreamLog basicStreamLog, Priority priority) {
        try {
            Map<String, Object> map = basicStreamLog.toMap();
            ApiLogsData apiLogsData = new ApiLogsData(map, istLogEventName.getValue(), ApiLogsData.Category.EVENT.toString());
            logsManager.getValue().log(apiLogsData, priority);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public static void logNetworkLiver(NetworkIndicatorLiverModeType networkIndicatorLiverModeType, NetworkIndicatorRootCauseType networkIndicatorRootCauseType, StreamingLogModel streamingLogModel) {
        try {
            // A null model is allowed here: the map then starts empty. With a model, its lt is
            // replaced by liver on the next lines.
            Map<String, Object> streamToMap = streamingLogModel != null ? streamToMap(streamingLogModel) : new HashMap<>();
            streamToMap.put("type", "network_indicator_log");
            streamToMap.put("lt", "liver");
            streamToMap.put("mode", networkIndicatorLiverModeType.getValue());
            streamToMap.put("rootCauseType", networkIndicatorRootCauseType.getValue());
            ApiLogsData apiLogsData = new ApiLogsData(streamToMap, "", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Returns at once; the two enum values are captured for the IO task.
     */
    public static void logNetworkViewer(NetworkIndicatorViewerModeType networkIndicatorViewerModeType, NetworkIndicatorRootCauseType networkIndicatorRootCauseType) {
        CoroutineExecutor.runIO(() -> logNetworkViewerLog(networkIndicatorViewerModeType, networkIndicatorRootCauseType));
    }

    /**
     * Viewer-side counterpart of logNetworkLiver. It has no model fields, only type, lt, mode and
     * rootCauseType.
     */
    private static void logNetworkViewerLog(NetworkIndicatorViewerModeType networkIndicatorViewerModeType, NetworkIndicatorRootCauseType networkIndicatorRootCauseType) {
        try {
            HashMap map = new HashMap();
            map.put("type", "network_indicator_log");
            map.put("lt", "viewer");
            map.put("mode", networkIndicatorViewerModeType.getValue());
            map.put("rootCauseType", networkIndicatorRootCauseType.getValue());
            ApiLogsData apiLogsData = new ApiLogsData(map, "", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * isEffective is a boxed Boolean and is stored as given, null included.
     */
    public static void logNetworkEffective(NetworkIndicatorEffectiveSourceType networkIndicatorEffectiveSourceType, Boolean isEffective) {
        try {
            HashMap map = new HashMap();
            map.put("type", "network_indicator_log");
            map.put("lt", "effective");
            map.put("source", networkIndicatorEffectiveSourceType.getValue());
            map.put("effective", isEffective);
            ApiLogsData apiLogsData = new ApiLogsData(map, "", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The three timestamps are stored as Long values with no conversion. The offset they imply is
     * left to downstream consumers.
     */
    private static void logDeviceTimeCalibration(long start, long end, long serverTime) {
        try {
            HashMap map = new HashMap();
            map.put("type", "device_time_calibration");
            map.put("start", Long.valueOf(start));
            map.put("end", Long.valueOf(end));
            map.put("serverTime", Long.valueOf(serverTime));
            ApiLogsData apiLogsData = new ApiLogsData(map, "", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Queues logDeviceTimeCalibration on the IO executor.
     */
    public static void logDeviceTimeCalibrationAsync(long start, long end, long serverTime) {
        CoroutineExecutor.runIO(() -> logDeviceTimeCalibration(start, end, serverTime));
    }

    /**
     * AppsFlyer receives af_17_login_button, the same name the Gmail, Facebook, LINE and Twitter
     * register methods use; only af_17_reg_method tells the routes apart.
     */
    public static void logPhoneRegister() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("phone_register", bundle);
            showQaLog(context, "phone_register", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_phone");
            logAppsflyer(context, "af_17_login_button", map);
            showQaLog(context, "Appsflyer af_17_login_button", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The AppsFlyer side is af_17_phone_username, unlike the social routes, which share
     * af_17_3rd_account.
     */
    public static void logPhoneUsername() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("phone_username", bundle);
            showQaLog(context, "phone_username", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_phone");
            logAppsflyer(context, "af_17_phone_username", map);
            showQaLog(context, "Appsflyer af_17_phone_username", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * One empty bundle is sent twice, as the route's done event and as the shared register_done.
     */
    public static void logPhoneDone() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("phone_done", bundle);
            FirebaseAnalytics.getInstance(context).logEvent("register_done", bundle);
            showQaLog(context, "phone_done", bundle.toString());
            showQaLog(context, "register_done", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Social routes map login to af_17_3rd_relogin, auth to af_17_3rd_auth, username to
     * af_17_3rd_account and register to af_17_login_button. The Gmail methods log their
     * exceptions; the other routes drop them.
     */
    public static void logGmailLogin() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("gmail_login", bundle);
            showQaLog(context, "gmail_login", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_google");
            logAppsflyer(context, "af_17_3rd_relogin", map);
            showQaLog(context, "Appsflyer af_17_3rd_relogin", map.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Gmail register, with the shared login-button AppsFlyer name.
     */
    public static void logGmailRegister() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("gmail_register", bundle);
            showQaLog(context, "gmail_register", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_google");
            logAppsflyer(context, "af_17_login_button", map);
            showQaLog(context, "Appsflyer af_17_login_button", map.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Gmail auth, reported to AppsFlyer as af_17_3rd_auth.
     */
    public static void logGmailAuth() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("gmail_auth", bundle);
            showQaLog(context, "gmail_auth", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_google");
            logAppsflyer(context, "af_17_3rd_auth", map);
            showQaLog(context, "Appsflyer af_17_3rd_auth", map.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Reports gmail_done and register_done with the same empty bundle.
     */
    public static void logGmailDone() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("gmail_done", bundle);
            FirebaseAnalytics.getInstance(context).logEvent("register_done", bundle);
            showQaLog(context, "gmail_done", bundle.toString());
            showQaLog(context, "register_done", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Gmail username step, reported to AppsFlyer as af_17_3rd_account.
     */
    public static void logGmailUsername() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("gmail_username", bundle);
            showQaLog(context, "gmail_username", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_google");
            logAppsflyer(context, "af_17_3rd_account", map);
            showQaLog(context, "Appsflyer af_17_3rd_account", map.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Facebook register. Exceptions are dropped silently throughout the Facebook methods.
     */
    public static void logFbRegister() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("fb_register", bundle);
            showQaLog(context, "fb_register", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_facebook");
            logAppsflyer(context, "af_17_login_button", map);
            showQaLog(context, "Appsflyer af_17_login_button", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Facebook login maps to af_17_3rd_relogin.
     */
    public static void logFbLogin() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("fb_login", bundle);
            showQaLog(context, "fb_login", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_facebook");
            logAppsflyer(context, "af_17_3rd_relogin", map);
            showQaLog(context, "Appsflyer af_17_3rd_relogin", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Facebook auth maps to af_17_3rd_auth.
     */
    public static void logFbAuth() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("fb_auth", bundle);
            showQaLog(context, "fb_auth", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_facebook");
            logAppsflyer(context, "af_17_3rd_auth", map);
            showQaLog(context, "Appsflyer af_17_3rd_auth", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Facebook's done event, plus register_done.
     */
    public static void logFbDone() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("fb_done", bundle);
            FirebaseAnalytics.getInstance(context).logEvent("register_done", bundle);
            showQaLog(context, "fb_done", bundle.toString());
            showQaLog(context, "register_done", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Facebook username step, reported to AppsFlyer as af_17_3rd_account.
     */
    public static void logFbUsername() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("fb_username", bundle);
            showQaLog(context, "fb_username", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_facebook");
            logAppsflyer(context, "af_17_3rd_account", map);
            showQaLog(context, "Appsflyer af_17_3rd_account", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * LINE register, with af_17_reg_method af_17_reg_line.
     */
    public static void logLineRegister() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("line_register", bundle);
            showQaLog(context, "line_register", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_line");
            logAppsflyer(context, "af_17_login_button", map);
            showQaLog(context, "Appsflyer af_17_login_button", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * LINE login.
     */
    public static void logLineLogin() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("line_login", bundle);
            showQaLog(context, "line_login", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_line");
            logAppsflyer(context, "af_17_3rd_relogin", map);
            showQaLog(context, "Appsflyer af_17_3rd_relogin", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * LINE auth.
     */
    public static void logLineAuth() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("line_auth", bundle);
            showQaLog(context, "line_auth", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_line");
            logAppsflyer(context, "af_17_3rd_auth", map);
            showQaLog(context, "Appsflyer af_17_3rd_auth", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * LINE done, plus register_done.
     */
    public static void logLineDone() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("line_done", bundle);
            FirebaseAnalytics.getInstance(context).logEvent("register_done", bundle);
            showQaLog(context, "line_done", bundle.toString());
            showQaLog(context, "register_done", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * LINE username step.
     */
    public static void logLineUsername() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("line_username", bundle);
            showQaLog(context, "line_username", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_line");
            logAppsflyer(context, "af_17_3rd_account", map);
            showQaLog(context, "Appsflyer af_17_3rd_account", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Twitter login, with af_17_reg_method af_17_reg_twitter.
     */
    public static void logTwitterLogin() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("twitter_login", bundle);
            showQaLog(context, "twitter_login", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_twitter");
            logAppsflyer(context, "af_17_3rd_relogin", map);
            showQaLog(context, "Appsflyer af_17_3rd_relogin", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Twitter register.
     */
    public static void logTwitterRegister() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("twitter_register", bundle);
            showQaLog(context, "twitter_register", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_twitter");
            logAppsflyer(context, "af_17_login_button", map);
            showQaLog(context, "Appsflyer af_17_login_button", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Twitter auth.
     */
    public static void logTwitterAuth() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("twitter_auth", bundle);
            showQaLog(context, "twitter_auth", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_twitter");
            logAppsflyer(context, "af_17_3rd_auth", map);
            showQaLog(context, "Appsflyer af_17_3rd_auth", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Twitter done, plus register_done.
     */
    public static void logTwitterDone() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("twitter_done", bundle);
            FirebaseAnalytics.getInstance(context).logEvent("register_done", bundle);
            showQaLog(context, "twitter_done", bundle.toString());
            showQaLog(context, "register_done", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Twitter username step.
     */
    public static void logTwitterUsername() {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("twitter_username", bundle);
            showQaLog(context, "twitter_username", bundle.toString());
            HashMap map = new HashMap();
            map.put("af_17_reg_method", "af_17_reg_twitter");
            logAppsflyer(context, "af_17_3rd_account", map);
            showQaLog(context, "Appsflyer af_17_3rd_account", map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Hands the send to CoroutineExecutor.runUI, so the caller does not wait for AppsFlyer. The
     * lambda keeps the same map reference, so the caller must not change the map after this call.
     * A null map is passed through as null.
     */
    public static void logAppsflyer(Context context, String eventName, Map<String, Object> map) {
        CoroutineExecutor.runUI(() -> sendAppsflyerEvent(context, eventName, map));
    }

    /**
     * The only place AppsFlyerLib is called, so every AppsFlyer event in this class goes through
     * logAppsflyer.
     */
    private static void sendAppsflyerEvent(Context context, String eventName, Map map) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, map);
    }

    /**
     * revenue is boxed as a Float under af_revenue. The same four keys are used by logAfPurchase,
     * which differs only in the event name.
     */
    public static void logAfFirstPurchase(String contentId, String contentType, float revenue, String currency) {
        try {
            Context context = appContext.getValue();
            HashMap map = new HashMap();
            map.put("af_revenue", Float.valueOf(revenue));
            map.put("af_content_type", contentType);
            map.put("af_content_id", contentId);
            map.put("af_currency", currency);
            logAppsflyer(context, "af_17_first_purchase", map);
            showQaLog(context, "appsflyer_first_purchase_success", contentId + "  ,  " + contentType + "  ,  " + map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The event for any purchase, using the same keys as the first-purchase event.
     */
    public static void logAfPurchase(String contentId, String contentType, float revenue, String currency) {
        try {
            Context context = appContext.getValue();
            HashMap map = new HashMap();
            map.put("af_revenue", Float.valueOf(revenue));
            map.put("af_content_type", contentType);
            map.put("af_content_id", contentId);
            map.put("af_currency", currency);
            logAppsflyer(context, "af_purchase", map);
            showQaLog(context, "appsflyer_purchase_success", contentId + "  ,  " + contentType + "  ,  " + map.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * AppsFlyer only, with a null map.
     */
    public static void logAfStreamerAudioUnrecoverable() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_streamer_audio_unrecoverable", null);
            showQaLog(context, "appsflyer", "af_17_streamer_audio_unrecoverable");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer only, with a null map.
     */
    public static void logAfLivestreamGiftEvent() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_livestream_gift_event", null);
            showQaLog(context, "appsflyer", "af_17_livestream_gift_event");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer only, with a null map.
     */
    public static void logAfLivestreamComment() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_livestream_comment", null);
            showQaLog(context, "appsflyer", "af_17_livestream_comment");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer only, with a null map.
     */
    public static void logAfLivestreamSnackInfo() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_livestream_snack_info", null);
            showQaLog(context, "appsflyer", "af_17_livestream_snack_info");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Revenue 10.0, currency USD and the content type are fixed in code. The content id is the
     * stored user id, read when the method runs.
     */
    public static void logAfPurchaseSubscription() {
        try {
            Context context = appContext.getValue();
            HashMap map = new HashMap();
            map.put("af_revenue", Float.valueOf(10.0f));
            map.put("af_content_type", "media17_subscription");
            map.put("af_content_id", Setting.getUserSetting().getUserId());
            map.put("af_currency", "USD");
            logAppsflyer(context, "af_purchase", map);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The AppsFlyer page events below all send a null map and print only the event name for QA.
     */
    public static void logAfAdvancedSettingPage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_advancedsetting_page", null);
            showQaLog(context, "appsflyer", "af_17_advancedsetting_page");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer page event for the hot page.
     */
    public static void logAfHotPage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_hotpagev3_page", null);
            showQaLog(context, "appsflyer", "af_17_hotpagev3_page");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer page event for the explore page.
     */
    public static void logAfExplorePage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_explore_page", null);
            showQaLog(context, "appsflyer", "af_17_explore_page");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer page event for the profile page.
     */
    public static void logAfProfilePage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_profile_page", null);
            showQaLog(context, "appsflyer", "af_17_profile_page");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer page event for the my-following page.
     */
    public static void logAfMyFollowingPage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_myfollowing_page", null);
            showQaLog(context, "appsflyer", "af_17_myfollowing_page");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer page event for the namecard.
     */
    public static void logAfNamecardPage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_namecard_page", null);
            showQaLog(context, "appsflyer", "af_17_namecard_page");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer page event for the post page.
     */
    public static void logAfPostPage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_post_page", null);
            showQaLog(context, "appsflyer", "af_17_post_page");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer page event for the IAP page.
     */
    public static void logAfIapPage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_IAP_page", null);
            showQaLog(context, "appsflyer", "af_17_IAP_page");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * AppsFlyer page event for the mission page.
     */
    public static void logAfMissionPage() {
        try {
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_mission_page", null);
            showQaLog(context, "appsflyer", "af_17_mission_page");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The only value is from, the caller's source text.
     */
    public static void logAfPoke(String from) {
        try {
            HashMap map = new HashMap();
            map.put("from", from);
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_poke", map);
            showQaLog(context, "appsflyer", " af_17_poke");
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * The platform goes under af_17_share_platform.
     */
    public static void logAfShareStream(String platform) {
        try {
            HashMap map = new HashMap();
            map.put("af_17_share_platform", platform);
            Context context = appContext.getValue();
            logAppsflyer(context, "af_17_share_stream", map);
            showQaLog(context, "appsflyer", "af_17_share_stream " + map.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A null or empty eventKey returns without sending. The caller's bundle is changed in place
     * with event_key. The put runs before the try, so a null bundle with a valid key throws to the
     * caller.
     */
    public static void logAppEvents(String eventKey, Bundle bundle) {
        if (eventKey != null && eventKey.length() > 0) {
            bundle.putString("event_key", eventKey);
            try {
                FirebaseAnalytics.getInstance(appContext.getValue()).logEvent("app_events", bundle);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            }
        }
    }

    /**
     * The QA log is the only output, so outside QA mode this does nothing.
     */
    public static void logFbRegistrationMethod(String registrationMethod) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("fb_registration_method", registrationMethod);
            showQaLog(context, "appEventsLogger_register", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The error fields are nested as a map inside the main map under errorLog, next to
     * preReceiptID. There is no try, so a failure from the logs manager reaches the caller.
     */
    public static void logIapError(String preReceiptId, int errorCode, String errorMessage) {
        HashMap errorLog = new HashMap();
        errorLog.put("errorMessage", errorMessage);
        errorLog.put("errorCode", Integer.valueOf(errorCode));
        HashMap map = new HashMap();
        map.put("preReceiptID", preReceiptId);
        map.put("errorLog", errorLog);
        ApiLogsData apiLogsData = new ApiLogsData(map, "iapError", ApiLogsData.Category.EVENT.toString());
        logsManager.getValue().log(apiLogsData, High.INSTANCE);
    }

    /**
     * Order of sends: QA, AppsFlyer, the logs manager (with a null map in the EVENT category) and
     * finally Firebase with the variation. All are in one try, so a failure stops the later sends.
     */
    public static void logWelcomePage(String variation) {
        try {
            Context context = appContext.getValue();
            showQaLog(context, "taplytics_welcome", "");
            logAppsflyer(context, "af_17_welcome_page", null);
            showQaLog(context, "Appsflyer af_17_welcome_page", "");
            ApiLogsData apiLogsData = new ApiLogsData(null, "welcomepage", ApiLogsData.Category.EVENT.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
            Bundle bundle = new Bundle();
            bundle.putString("variation", variation);
            FirebaseAnalytics.getInstance(context).logEvent("welcomepage", bundle);
            showQaLog(context, "firebase welcome_page_enter", bundle.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * The video_call family shares one event name and is split by action; stream_id is always
     * present.
     */
    public static void logTurnOnVideoCall(String streamId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "turn_on_video_call");
            bundle.putString("stream_id", streamId);
            FirebaseAnalytics.getInstance(context).logEvent("video_call", bundle);
            showQaLog(context, "video_call", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Turning video call off, with the same keys as turning it on.
     */
    public static void logTurnOffVideoCall(String streamId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "turn_off_video_call");
            bundle.putString("stream_id", streamId);
            FirebaseAnalytics.getInstance(context).logEvent("video_call", bundle);
            showQaLog(context, "video_call", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * duration is the caller's int, passed through unchanged.
     */
    public static void logLeaveVideoCall(String streamId, String streamerId, int duration) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "leave_video_call");
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            bundle.putInt("duration", duration);
            FirebaseAnalytics.getInstance(context).logEvent("video_call", bundle);
            showQaLog(context, "video_call", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A request to join a video call, with both ids.
     */
    public static void logRequireVideoCall(String streamId, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "require_video_call");
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("video_call", bundle);
            showQaLog(context, "video_call", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * A join of a video call, with both ids.
     */
    public static void logJoinVideoCall(String streamId, String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "join_video_call");
            bundle.putString("stream_id", streamId);
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("video_call", bundle);
            showQaLog(context, "video_call", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Impression of the stream ending page for a streamer.
     */
    public static void logStreamEndingImpression(String streamerId) {
        try {
            Context context = appContext.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("action", "impression");
            bundle.putString("page", "stream_ending_page");
            bundle.putString("streamer_id", streamerId);
            FirebaseAnalytics.getInstance(context).logEvent("ui_event", bundle);
            showQaLog(context, "ui_event", bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Returns at once. The lambda holds the caller's map reference, so changes made to the map
     * before the IO task runs end up in the log.
     */
    public static void logEventAsync(@NonNull String eventName, @NonNull Map<String, Object> map) {
        CoroutineExecutor.runIO(() -> sendEventLog(map, eventName));
    }

    /**
     * Sent at High priority in the EVENT category, with no try, so a failure lands inside the IO
     * task rather than with the original caller.
     */
    private static void sendEventLog(Map map, String eventName) {
        ApiLogsData apiLogsData = new ApiLogsData(map, eventName, ApiLogsData.Category.EVENT.toString());
        logsManager.getValue().log(apiLogsData, High.INSTANCE);
    }

    /**
     * Adds type and url to the caller's bundle and copies it into a map for the logs manager, with
     * an empty name, the LOG category and High priority. Each stream logger calls it last, after
     * Firebase and QA, so those two keys reach only the logs manager.
     */
    private static void sendStreamLog(StreamingLogModel streamingLogModel, Bundle bundle) {
        try {
            bundle.putString("type", "stream_pull_log");
            bundle.putString("url", streamingLogModel.getUrl());
            HashMap map = new HashMap();
            // Every key is copied with its boxed value, so numbers keep their types in the map:
            // sid as Integer, tm as Long and lnt as Float.
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
            ApiLogsData apiLogsData = new ApiLogsData(map, "", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Mirrors sendStreamLog for archive logs. The url put here is the same getter's value that
     * fillArchiveBundle already stored.
     */
    private static void sendArchiveLog(@NonNull ArchiveLogModel archiveLogModel, Bundle bundle) {
        try {
            bundle.putString("type", "archive_log");
            bundle.putString("url", archiveLogModel.getUrl());
            HashMap map = new HashMap();
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
            ApiLogsData apiLogsData = new ApiLogsData(map, "", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Archive counterpart of fillStreamBundle with the same wire names where fields overlap. It
     * adds "url", "aid" and "perc", and has no provider, host, protocol or location keys. Each
     * caller puts its own "lt" over the one copied from the model.
     */
    private static Bundle fillArchiveBundle(ArchiveLogModel archiveLogModel, Bundle bundle) {
        bundle.putString("uid", archiveLogModel.getUserId());
        bundle.putString("lt", archiveLogModel.getLogType());
        bundle.putString("os", archiveLogModel.getOsType());
        bundle.putString("osv", archiveLogModel.getOsVersion());
        bundle.putString("mod", archiveLogModel.getPhoneModel());
        bundle.putString("cr", archiveLogModel.getCarrier());
        bundle.putLong("tm", archiveLogModel.getRecordTime());
        bundle.putString("nt", archiveLogModel.getNetType());
        bundle.putString("rg", archiveLogModel.getRegion());
        bundle.putString("av17", archiveLogModel.getAppVersion());
        bundle.putString("url", archiveLogModel.getUrl());
        bundle.putInt("sid", archiveLogModel.getStreamId());
        bundle.putString("suid", archiveLogModel.getStreamUniqueID());
        bundle.putString("aid", archiveLogModel.getArchiveId());
        bundle.putString("perc", archiveLogModel.getPercentage());
        bundle.putInt("width", archiveLogModel.getWidth());
        bundle.putInt("height", archiveLogModel.getHeight());
        bundle.putInt("player", archiveLogModel.getPlayerType());
        return bundle;
    }

    /**
     * These short keys are the wire names read downstream. Each caller puts its own "lt" over the
     * one copied from the model, which another logger may change meanwhile. The same bundle is
     * returned, filled in, so callers can chain it. streamToMap carries the same fields except
     * "player", so a field added here needs the matching entry there too.
     */
    private static Bundle fillStreamBundle(StreamingLogModel streamingLogModel, Bundle bundle) {
        bundle.putString("uid", streamingLogModel.getUserId());
        bundle.putString("pd", streamingLogModel.getProvider());
        bundle.putString("lt", streamingLogModel.getLogType());
        bundle.putString("os", streamingLogModel.getOsType());
        bundle.putString("osv", streamingLogModel.getOsVersion());
        bundle.putString("mod", streamingLogModel.getPhoneModel());
        bundle.putString("cr", streamingLogModel.getCarrier());
        bundle.putLong("tm", streamingLogModel.getRecordTime());
        bundle.putString("nt", streamingLogModel.getNetType());
        bundle.putString("rg", streamingLogModel.getRegion());
        bundle.putString("av17", streamingLogModel.getAppVersion());
        bundle.putString("host", streamingLogModel.getHost());
        bundle.putString("pt", streamingLogModel.getProtocolType());
        bundle.putInt("sid", streamingLogModel.getStreamId());
        bundle.putString("suid", streamingLogModel.getStreamUniqueID());
        bundle.putFloat("lnt", streamingLogModel.getLongitude());
        bundle.putFloat("ltt", streamingLogModel.getLatitude());
        bundle.putInt("width", streamingLogModel.getWidth());
        bundle.putInt("height", streamingLogModel.getHeight());
        bundle.putInt("player", streamingLogModel.getPlayerType());
        return bundle;
    }

    /**
     * Returns a new HashMap on each call, so callers can add their own keys. Primitive getters
     * such as tm, sid and lnt are autoboxed as they go in.
     */
    private static Map<String, Object> streamToMap(StreamingLogModel streamingLogModel) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", streamingLogModel.getUserId());
        map.put("pd", streamingLogModel.getProvider());
        map.put("lt", streamingLogModel.getLogType());
        map.put("os", streamingLogModel.getOsType());
        map.put("osv", streamingLogModel.getOsVersion());
        map.put("mod", streamingLogModel.getPhoneModel());
        map.put("cr", streamingLogModel.getCarrier());
        map.put("tm", streamingLogModel.getRecordTime());
        map.put("nt", streamingLogModel.getNetType());
        map.put("rg", streamingLogModel.getRegion());
        map.put("av17", streamingLogModel.getAppVersion());
        map.put("host", streamingLogModel.getHost());
        map.put("pt", streamingLogModel.getProtocolType());
        map.put("sid", streamingLogModel.getStreamId());
        map.put("suid", streamingLogModel.getStreamUniqueID());
        map.put("lnt", streamingLogModel.getLongitude());
        map.put("ltt", streamingLogModel.getLatitude());
        map.put("width", streamingLogModel.getWidth());
        map.put("height", streamingLogModel.getHeight());
        return map;
    }

    /**
     * Builds a client push-notification log in the NOTIF category. additionalData is attached only
     * when the JSON is non-null and non-empty. Missing JSON fields fall back to the org.json
     * defaults, 0 for optLong and an empty string for optString. timestamp is epoch seconds.
     */
    public static void logPushNotificationClient(@NonNull String action, @NonNull String notificationId, @Nullable JSONObject jSONObject, @Nullable String campaign, @NonNull String notificationPayload, @NonNull String defaultProvider) {
        try {
            HashMap additionalData = new HashMap();
            if (jSONObject != null && jSONObject.length() > 0) {
                additionalData.put("createTime", Long.valueOf(jSONObject.optLong("createTime")));
                additionalData.put("streamerID", jSONObject.optString("streamerID"));
                additionalData.put("pnValue", jSONObject.optString("pnValue"));
                additionalData.put("pnType", jSONObject.optString("pnType"));
                String provider = jSONObject.optString("provider");
                // The payload's provider wins when non-empty; otherwise defaultProvider fills it,
                // so additionalData always has a provider when it exists.
                if (!TextUtils.isEmpty(provider)) {
                    additionalData.put("provider", provider);
                } else {
                    additionalData.put("provider", defaultProvider);
                }
            }
            HashMap map = new HashMap();
            map.put("timestamp", Long.valueOf(System.currentTimeMillis() / 1000));
            map.put("userID", Setting.getUserSetting().getUserId());
            map.put("deviceModel", Build.MODEL);
            map.put("action", action);
            map.put("notificationID", notificationId);
            if (additionalData.size() > 0) {
                map.put("additionalData", additionalData);
            }
            map.put("campaign", campaign);
            map.put("notificationPayload", notificationPayload);
            ApiLogsData apiLogsData = new ApiLogsData(map, "clientPushNotification", "NOTIF");
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Every value is stored as text, including the count and the seconds derived from
     * Singleton.getCurrentTimeMillis() divided by 1000. Failures are dropped silently.
     */
    public static void logGiftResourceUpdate(String action, int remainCount) {
        try {
            HashMap map = new HashMap();
            map.put("timestamp", String.valueOf(Singleton.getCurrentTimeMillis() / 1000));
            map.put("remainCnt", String.valueOf(remainCount));
            map.put("action", action);
            map.put("privateIP", TelephonyInfoUtils.getIpAddress());
            map.put("deviceModel", Build.MODEL);
            ApiLogsData apiLogsData = new ApiLogsData(map, "updateGiftResource", ApiLogsData.Category.EVENT.toString());
            logsManager.getValue().log(apiLogsData, High.INSTANCE);
        } catch (Exception unused) {
        }
    }

    /**
     * Equivalent to logCustomEvent: the caller's bundle is sent unchanged and then printed for QA.
     */
    public static void logFirebaseEventWithBundle(@NonNull String eventName, @NonNull Bundle bundle) {
        try {
            Context context = appContext.getValue();
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
            showQaLog(context, eventName, bundle.toString());
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }
}
