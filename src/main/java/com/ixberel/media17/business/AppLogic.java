/*
 * Keeps app-wide state and helper logic in one enum singleton: a queue of main-screen dialogs,
 * intents for streams, profiles and web pages, level and clan resource lookup, feature flags,
 * follow requests, version-status dialogs and sign-out. Dialogs enter dialogMap through
 * enqueueDialog and leave one at a time through showNextDialog. That happens only after
 * onAnnouncementDialogFinished and the new-user mask have opened the gate and a DialogListener is
 * set; each dismissal comes back through mDismissListener to show the next. Most ApiManager and
 * ApiClient callbacks write their results into Setting, DatabaseLogic or fields here that later
 * getters read, such as levelTable for computeLevelResourceInfo. The main screen calls
 * prepareMainPage before it is created, then initMainPage or registerLifecycle, and
 * releaseMainPage or unregisterLifecycle when it goes.
 */
package com.ixberel.media17.business;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.BindingPhoneNumberActivity;
import com.ixberel.media17.BuildConfig;
import com.ixberel.media17.Constants;
import com.ixberel.media17.GcmIntentService;
import com.ixberel.media17.HtmlActivity;
import com.ixberel.media17.MultiFileUploader;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.ReportIssuesActivity;
import com.ixberel.media17.activity.termofservice.ServiceTermsActivity;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.main.GetBannerData;
import com.ixberel.media17.fragment.main.UserBannerData;
import com.ixberel.media17.model.AndroidSystem;
import com.ixberel.media17.model.AnimationModel;
import com.ixberel.media17.model.BadgeInfoModel;
import com.ixberel.media17.model.ClanLevelModel;
import com.ixberel.media17.model.CoverGirlModel;
import com.ixberel.media17.model.DialogQueueModel;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.FileListModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.I18ParamModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LevelTableModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.OverviewIncomeModel;
import com.ixberel.media17.model.PokeKeyInfoModel;
import com.ixberel.media17.model.ProgramInfoModel;
import com.ixberel.media17.model.Region;
import com.ixberel.media17.model.RegionKt;
import com.ixberel.media17.model.RevenueReportModel;
import com.ixberel.media17.model.TransferBalanceModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.VipGroupModel;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.model.data.ClanGcmMessage;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.modules.banner.BannerEventHandler;
import com.ixberel.media17.modules.banner.BannerInfo;
import com.ixberel.media17.modules.banner.BannerInfoMapper;
import com.ixberel.media17.modules.banner.BannerNavigationInfo;
import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel;
import com.ixberel.media17.modules.common.model.NetworkInfoModel;
import com.ixberel.media17.modules.common.utils.NetworkInfoUtils;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.modules.concert.ui.ConcertErrorDialogFragment;
import com.ixberel.media17.modules.concert.ui.VodExpiredDialogFragment;
import com.ixberel.media17.modules.copyopenid.ui.GuideToastWithArrow;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.gamecenter.model.UnityGameConfigManager;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.gift.GiftMapManager;
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.modules.jwttoken.RefreshTokenHelper;
import com.ixberel.media17.modules.jwttoken.activity.JwtTokenActivity;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.modules.logevent.interfaces.ContentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore;
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity;
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.setting.repository.DeviceSetting;
import com.ixberel.media17.modules.streamergrowth.StreamerGrowthActivity;
import com.ixberel.media17.modules.streamergrowth.args.StreamerGrowthActivityArgs;
import com.ixberel.media17.modules.zendesk.SupportUseCase;
import com.ixberel.media17.notify.ActivityNotify;
import com.ixberel.media17.notify.NotifyProvider;
import com.ixberel.media17.preference.Preference;
import com.ixberel.media17.service.PlayerProcessService;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.DevUtils;
import com.ixberel.media17.utils.GzipUtils;
import com.ixberel.media17.utils.LanguageUtils;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.MediaUtils;
import com.ixberel.media17.utils.NavigationUtils;
import com.ixberel.media17.utils.NetworkUtils;
import com.ixberel.media17.utils.ScreenUtils;
import com.ixberel.media17.utils.UserInfoUtil;
import com.ixberel.ui.view.dialog.ForceNotifyUIDialog;
import com.ixberel.ui.view.dialog.fragment.ForceNotifyUIDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * A single-element enum, so the JVM creates exactly one AppLogic when the class loads; every field
 * below is therefore process-wide state shared by all screens that call getInstance or getI.
 */
public enum AppLogic {
    INSTANCE;

    /**
     * Result extra keys that setStreamOpenResult sets, both to true, on the result intent of the
     * finishing activity.
     */
    public static final String ACTIVITY_RESULT_BUNDLE_OPEN_STREAMING = "activity_result_bundle_open_streaming";
    public static final String ACTIVITY_RESULT_BUNDLE_PARENT_CLOSE = "activity_result_bundle_parent_close";
    public static final String Army_Captain_Name = "ani_new_army_captain";
    public static final String Army_Colonel_Name = "ani_new_army_colonel";
    public static final String Army_General_Name = "ani_new_army_general";
    public static final String Army_Sergeant_Name = "ani_new_army_sergeant";
    public static final String BONUS_BOX_NO_1_ANIMATION_FILE_NAME = "bonusbox_no_1";
    public static final String BONUS_BOX_NO_1_ANIMATION_FILE_NAME_JP = "bonusbox_no_1_JP";
    public static final String BONUS_BOX_NO_1_ANIMATION_FILE_NAME_US = "bonusbox_no_1_US";
    public static final String BONUS_BOX_NO_2_ANIMATION_FILE_NAME = "bonusbox_no_2";
    public static final String BONUS_BOX_NO_2_ANIMATION_FILE_NAME_JP = "bonusbox_no_2_JP";
    public static final String BONUS_BOX_NO_2_ANIMATION_FILE_NAME_US = "bonusbox_no_2_US";
    public static final String BONUS_BOX_NO_3_ANIMATION_FILE_NAME = "bonusbox_no_3";
    public static final String BONUS_BOX_NO_3_ANIMATION_FILE_NAME_JP = "bonusbox_no_3_JP";
    public static final String BONUS_BOX_NO_3_ANIMATION_FILE_NAME_US = "bonusbox_no_3_US";
    public static final String CNY_RED_ENVELOPE_NO_1_ANIMATION_FILE_NAME = "cny_redenvelope_no_1";
    public static final String CNY_RED_ENVELOPE_NO_2_ANIMATION_FILE_NAME = "cny_redenvelope_no_2";
    public static final String CNY_RED_ENVELOPE_NO_3_ANIMATION_FILE_NAME = "cny_redenvelope_no_3";
    public static final String CNY_RED_ENVELOPE_NO_4_ANIMATION_FILE_NAME = "cny_redenvelope_no_4";
    public static final String COVER_GIRL_FILE_NAME = "cover_girl";
    public static final String CheckIn_Animation_ID = "check_in";
    public static final String CheckIn_File_Name = "check_in";
    public static final String GlobalRegionForFilter = "global";
    public static final String Guardian_File_Name = "guardian";
    /**
     * Option values for formatTimeByOption; HHMMSS is 0 and is also the default branch, so an
     * unnamed value such as 3 formats as HH:MM:SS.
     */
    public static final int HH = 2;
    public static final int HHMM = 1;
    public static final int HHMMSS = 0;
    public static final String LocalRegionForFilter = "";
    public static final int MMSS = 4;
    public static final String M_LEVEL_BASIC_NAME = "vip_goin_s";
    public static final String M_LEVEL_ENTER_NOTIFY_BASIC_NAME = "mlevel_notify_enter_s";
    public static final String M_LEVEL_ENTER_NOTIFY_HIGH_NAME = "mlevel_notify_enter_l";
    public static final String M_LEVEL_ENTER_NOTIFY_MEDIUM_NAME = "mlevel_notify_enter_m";
    public static final String M_LEVEL_HIGH_NAME = "vip_goin_l";
    public static final String M_LEVEL_MEDIUM_NAME = "vip_goin_m";
    public static final String POKE_ID = "poke";
    public static final String Poke_File_Name = "poke";
    public static final String RED_ENVELOPE_NO_1_ANIMATION_FILE_NAME = "redenvelope_no_1";
    public static final String RED_ENVELOPE_NO_2_ANIMATION_FILE_NAME = "redenvelope_no_2";
    public static final String RED_ENVELOPE_NO_3_ANIMATION_FILE_NAME = "redenvelope_no_3";
    public static final String RED_ENVELOPE_NO_4_ANIMATION_FILE_NAME = "redenvelope_no_4";
    public static final String RED_ENVELOPE_NO_CUSTOM_ANIMATION_FILE_NAME = "redenvelope_no_custom";
    public static final int RecommendationMaxLength = 5;
    public static final String Wolf_Animation_Day_File_Name = "wolf_day";
    public static final String Wolf_Animation_Night_File_Name = "wolf_night";

    /**
     * Gathers 33 of the animation name constants above into one array: guardian, poke, check-in,
     * both wolf names, the red envelope, bonus box and CNY names, the four army names and the six
     * M-level names. COVER_GIRL_FILE_NAME, CheckIn_Animation_ID and POKE_ID are not listed, though
     * the last two share their values with listed names.
     */
    public static final String[] IgnoreGiftFileName = {Guardian_File_Name, Poke_File_Name, CheckIn_File_Name, Wolf_Animation_Day_File_Name, Wolf_Animation_Night_File_Name, RED_ENVELOPE_NO_1_ANIMATION_FILE_NAME, RED_ENVELOPE_NO_2_ANIMATION_FILE_NAME, RED_ENVELOPE_NO_3_ANIMATION_FILE_NAME, RED_ENVELOPE_NO_4_ANIMATION_FILE_NAME, BONUS_BOX_NO_1_ANIMATION_FILE_NAME,BONUS_BOX_NO_1_ANIMATION_FILE_NAME_JP,BONUS_BOX_NO_1_ANIMATION_FILE_NAME_US,BONUS_BOX_NO_2_ANIMATION_FILE_NAME,BONUS_BOX_NO_2_ANIMATION_FILE_NAME_JP,BONUS_BOX_NO_2_ANIMATION_FILE_NAME_US,BONUS_BOX_NO_3_ANIMATION_FILE_NAME,BONUS_BOX_NO_3_ANIMATION_FILE_NAME_JP,BONUS_BOX_NO_3_ANIMATION_FILE_NAME_US, RED_ENVELOPE_NO_CUSTOM_ANIMATION_FILE_NAME, CNY_RED_ENVELOPE_NO_1_ANIMATION_FILE_NAME, CNY_RED_ENVELOPE_NO_2_ANIMATION_FILE_NAME, CNY_RED_ENVELOPE_NO_3_ANIMATION_FILE_NAME, CNY_RED_ENVELOPE_NO_4_ANIMATION_FILE_NAME, Army_General_Name, Army_Colonel_Name, Army_Captain_Name, Army_Sergeant_Name, M_LEVEL_BASIC_NAME, M_LEVEL_MEDIUM_NAME, M_LEVEL_HIGH_NAME, M_LEVEL_ENTER_NOTIFY_BASIC_NAME, M_LEVEL_ENTER_NOTIFY_MEDIUM_NAME, M_LEVEL_ENTER_NOTIFY_HIGH_NAME};
    /**
     * Cache for getLocalizedString from resource name to resolved text; it is private, filled
     * lazily and never removed from in this class, so an entry stays for the process lifetime once
     * looked up.
     */
    private static final HashMap<String, String> regionMap = new HashMap<>();

    public static boolean mDeepLinkToLoaded = false;

    private ClanLevelModel clanLevelModel;
    /**
     * Type of the dialog the listener was last asked to show; enqueueDialog drops requests of this
     * same type, and it returns to null when the queue empties or is cleared.
     */
    private DialogQueueModel.DialogType currentDialog;
    private boolean isCheckingJwtTokens;
    private boolean isIjkPlayerTesting;
    private boolean isIjkPlayerTestingBannerLogOn;
    private boolean isIjkPlayerTestingLiveLogOn;
    private boolean isIjkPlayerTestingLogOn;
    /**
     * isStreaming and isWatchingStream are set by the broadcast and viewer screens;
     * shouldBlockIntent and isStreamingOrWatching read them to decide what happens to a new screen
     * while a stream is open.
     */
    private boolean isStreaming;
    private boolean isSyncAnimation;
    private boolean isWatchingStream;
    private boolean isLiveStreamPageEntered;
    private boolean isBroadcastPending;
    private boolean isHotLiveGuideEnabled = true;
    private boolean isCameraClosed;
    private boolean isPostResult;
    /**
     * Fed by refreshHotLiveGuide through postValue, so it may be updated from any thread;
     * observers receive the latest value on the main thread.
     */
    private final MutableLiveData<Boolean> hotLiveGuideLiveData = new MutableLiveData<>();
    /**
     * Held weakly so the singleton does not keep a destroyed main activity in memory;
     * getMainActivity returns null once it has been collected.
     */
    @Nullable
    private WeakReference<Activity> mMainActivity;
    /**
     * One-shot task that checkPendingTasks runs and clears when the main screen starts.
     */
    @Nullable
    private Runnable mStartCallback;
    /**
     * Minimum experience per level index, copied from LevelTableModel; null or empty makes
     * computeLevelResourceInfo rebuild it from the database copy first.
     */
    private ArrayList<Long> levelTable;
    private DialogListener mDialogListener;
    /**
     * Time of the last accepted goToLiveStream launch, used to drop repeated taps.
     */
    private long mGoToLiveStreamTime;
    /**
     * The files of the upload in progress; its size selects which progress formula uploadFiles
     * uses.
     */
    private ArrayList<String> mLoaderFiles;
    @Nullable
    private Dialog mRetokenDialog;
    private boolean mShowLivestreamNotice;
    private UserModel mUser;
    private List<String> mUSRegionSystem = Arrays.asList("US", "AU", "CA", "IE", "NZ", "PH", "GB", "DE", "FR", "MX", "NL");
    private BannerInfoMapper bannerInfoMapper = new BannerInfoMapper();
    /**
     * One shared dismiss listener handed to every queued dialog; whichever dialog closes, it
     * clears the running flag and shows the next entry.
     */
    private DialogInterface.OnDismissListener mDismissListener = di -> AppLogic.this.onDialogDismissed(di);
    /**
     * Pending dialogs keyed by type, so a type appears at most once and firstEntry always yields
     * the smallest key in the key's natural order; that order, not arrival order, decides which
     * dialog shows first.
     */
    private final TreeMap<DialogQueueModel.DialogType, DialogQueueModel> dialogMap = new TreeMap<>();
    /**
     * True from the moment showNextDialog hands a dialog to the listener until that dialog's
     * dismissal calls dismissCurrentDialogAndContinue; while true nothing else is shown.
     */
    private boolean isDialogQueueRunning = false;
    /**
     * Gate closed by prepareMainPage and opened by onAnnouncementDialogFinished; tryShowDialogs
     * shows nothing while it is false.
     */
    private boolean isAnnoucemnetDialogFinished = false;
    /**
     * Second gate for tryShowDialogs; it starts open and is closed and reopened through
     * setNewUserMaskFinished.
     */
    private boolean isNewUserMaskFinished = true;
    private Boolean mReLoad = false;
    private Boolean mLogout = false;
    /**
     * Per-file progress slots and the names that claim them during uploadFiles; mUpLoadState turns
     * false once every slot reaches 100 so later reports are ignored.
     */
    private int mUpLoadFile1 = 0;
    private int mUpLoadFile2 = 0;
    private int mUpLoadFile3 = 0;
    private String mUpLoadFileName = "";
    private String mUpLoadFileName2 = "";
    private Boolean mUpLoadState = true;
    /**
     * Overall upload progress in percent, 0 to 100, recomputed on each progress report.
     */
    private int mLoader = 0;
    private Boolean mLoadEnd = true;
    private Boolean mShowLoader = false;
    private Boolean mEncodeState = false;
    private Boolean mOpenLive = false;
    private Boolean isSbtools = false;
    /**
     * Pending request count from the last self-info fetch, capped at 99 there.
     */
    public int mRequestBadge = 0;
    /**
     * Region cached from the user settings on first non-empty read; nothing in this class resets
     * it.
     */
    private String NowRegion = "";
    private Boolean ReLoadRegion = false;
    private boolean hasStartedActivity = false;
    /**
     * Koin resolves these lazily, on the first getValue call, not when the enum is created.
     */
    private final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);
    private final Lazy<SupportUseCase> supportUseCase = KoinJavaComponent.inject(SupportUseCase.class);
    /**
     * Null means the live notice has not been loaded yet; loadLivestreamMessage replaces it with a
     * string, possibly empty, on first call.
     */
    private String mLivestreamMessage = null;
    private String mLivestreamMessageColor = "#4A90E2";
    private GetBannerData getBanners = new UserBannerData();
    /**
     * Set once syncAssetsOnce has run, and never reset in this class, so assets sync at most once
     * per process.
     */
    private boolean hasSyncedAssets = false;
    /**
     * Loaded from Preference on first use and written back whole on every save.
     */
    private HashMap<String, Long> clanNotificationTimeMap;

    /**
     * Thirty resource ids, one per level tier; computeLevelResourceInfo indexes this and the seven
     * arrays after it with the same tier value, which it clamps only against iconLevels.length, so
     * all eight must keep the same length.
     */
    private final int[] userBgLevels = new int[]{2131234326, 2131234337, 2131234348, 2131234350, 2131234351,
            2131234352, 2131234353, 2131234354, 2131234355, 2131234327, 2131234328, 2131234329, 2131234330,
            2131234331, 2131234332, 2131234333, 2131234334, 2131234335, 2131234336, 2131234338, 2131234339,
            2131234340, 2131234341, 2131234342, 2131234343, 2131234344, 2131234345, 2131234346, 2131234347,
            2131234349};

    private final int[] progressBarLevels = new int[]{2131234295, 2131234306, 2131234317, 2131234319, 2131234320,
            2131234321, 2131234322, 2131234323, 2131234324, 2131234296, 2131234297, 2131234298, 2131234299,
            2131234300, 2131234301, 2131234302, 2131234303, 2131234304, 2131234305, 2131234307, 2131234308,
            2131234309, 2131234310, 2131234311, 2131234312, 2131234313, 2131234314, 2131234315, 2131234316,
            2131234318};

    private final int[] iconBgLevels = new int[]{2131233825, 2131233826, 2131233827, 2131233828, 2131233829,
            2131233830, 2131233831, 2131233832, 2131233833, 2131233834, 2131233835, 2131233836, 2131233837,
            2131233838, 2131233839, 2131233840, 2131233841, 2131233842, 2131233843, 2131233844, 2131233845,
            2131233846, 2131233847, 2131233848, 2131233849, 2131233850, 2131233851, 2131233852, 2131233853,
            2131233854};

    private final int[] iconLevels = new int[]{2131233855, 2131233856, 2131233857, 2131233858, 2131233859,
            2131233860, 2131233861, 2131233862, 2131233863, 2131233864, 2131233865, 2131233866, 2131233867,
            2131233868, 2131233869, 2131233870, 2131233871, 2131233872, 2131233873, 2131233874, 2131233875,
            2131233876, 2131233877, 2131233878, 2131233879, 2131233880, 2131233881, 2131233882, 2131233883,
            2131233884};

    private final int[] iconByWhiteLevels = new int[]{2131232940, 2131232941, 2131232942, 2131232943, 2131232944,
            2131232945, 2131232946, 2131232947, 2131232948, 2131232949, 2131232950, 2131232951, 2131232952,
            2131232953, 2131232954, 2131232955, 2131232956, 2131232957, 2131232958, 2131232959, 2131232960,
            2131232961, 2131232962, 2131232963, 2131232964, 2131232965, 2131232966, 2131232967, 2131232968,
            2131232969};

    private final int[] txtBgLevels = new int[]{2131234386, 2131234397, 2131234408, 2131234410, 2131234411,
            2131234412, 2131234413, 2131234414, 2131234415, 2131234387, 2131234388, 2131234389, 2131234390,
            2131234391, 2131234392, 2131234393, 2131234394, 2131234395, 2131234396, 2131234398, 2131234399,
            2131234400, 2131234401, 2131234402, 2131234403, 2131234404, 2131234405, 2131234406, 2131234407,
            2131234409};

    private final int[] txtCommentBgLevels = new int[]{2131234356, 2131234367, 2131234378, 2131234380, 2131234381,
            2131234382, 2131234383, 2131234384, 2131234385, 2131234357, 2131234358, 2131234359, 2131234360,
            2131234361, 2131234362, 2131234363, 2131234364, 2131234365, 2131234366, 2131234368, 2131234369,
            2131234370, 2131234371, 2131234372, 2131234373, 2131234374, 2131234375, 2131234376, 2131234377,
            2131234379};

    private final int[] txtColorLevels = new int[]{2131100236, 2131100274, 2131100281, 2131100284, 2131100288,
            2131100291, 2131100294, 2131100297, 2131100300, 2131100206, 2131100209, 2131100212, 2131100215,
            2131100218, 2131100221, 2131100224, 2131100227, 2131100230, 2131100233, 2131100239, 2131100242,
            2131100245, 2131100248, 2131100251, 2131100255, 2131100259, 2131100263, 2131100267, 2131100271,
            2131100278};

    /**
     * Twenty clan title resources, indexed by clan level minus one in getIconClanTitle.
     */
    private final int[] iconClanTitle = new int[]{2131233501, 2131233502, 2131233503, 2131233504, 2131233505,
            2131233506, 2131233507, 2131233508, 2131233509, 2131233510, 2131233511, 2131233512, 2131233513,
            2131233514, 2131233515, 2131233516, 2131233517, 2131233518, 2131233519, 2131233520};

    /**
     * Twenty clan level icon resources, read by getClanLevelIcon and getClanLevelIconResId.
     */
    private final int[] clanLevelIcon = new int[]{2131233522, 2131233523, 2131233524, 2131233525, 2131233526,
            2131233527, 2131233528, 2131233529, 2131233530, 2131233531, 2131233532, 2131233533, 2131233534,
            2131233535, 2131233536, 2131233537, 2131233538, 2131233539, 2131233540, 2131233541};

    /**
     * Four entries each, indexed by check-in level minus two in getCheckinLevelDrawable.
     */
    private final int[] checkinLevelMessageDrawable = new int[]{2131233470, 2131233471, 2131233473, 2131233472};

    private final int[] checkinLevelLabelDrawable = new int[]{2131232590, 2131232591, 2131232594, 2131232593};

    private boolean isIjkPlayerToggleFinalizeReleased = true;

    /**
     * Bound to the main looper, so the delayed process kills posted through it run on the main
     * thread after already queued work.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Captured once when the enum is created; every database read and write in this class goes
     * through this instance.
     */
    private final DatabaseLogic databaseLogic = DatabaseLogic.getSharedInstance();

    /**
     * Built once from the stored feature data when the enum is created; setFeatures and
     * setFeatureTabs update it later, and clearFeatureData empties it.
     */
    private final FeatureModel featureModel = new FeatureModel(databaseLogic.getFeatureData());

    private VipGroupModel vipGroupModel = new VipGroupModel();

    /**
     * getInstance and getI return the same enum constant.
     */
    public static AppLogic getInstance() {
        return INSTANCE;
    }

    public static AppLogic getI() {
        return INSTANCE;
    }

    /**
     * The retoken dialog's cancel button opens the support chat instead of closing the dialog.
     */
    private void onSupportButtonClicked(Activity activity, View view) {
        showSupportChat(activity);
    }

    /**
     * Order matters: logout starts the guest screen with a cleared task, the dismiss then fires
     * onRetokenDialogDismissed which nulls the field, and the hosting activity is finished last.
     */
    private void onLogoutConfirmClicked(Activity activity, View view) {
        logout(activity);
        mRetokenDialog.dismiss();
        activity.finish();
    }

    private void onRetokenDialogDismissed(DialogInterface di) {
        mRetokenDialog = null;
    }

    private void onDialogDismissed(DialogInterface di) {
        dismissCurrentDialogAndContinue();
    }

    /**
     * Fallback for the network and notification settings openers; NEW_TASK lets a non-activity
     * context start it, and any failure is logged and swallowed.
     */
    private void openAppSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            Logs.e(e);
        }
    }

    /**
     * Clears the running flag before asking for the next dialog, because showNextDialog does
     * nothing while the flag is set; it does not recheck the announcement and new-user gates that
     * tryShowDialogs checks.
     */
    @MainThread
    public void dismissCurrentDialogAndContinue() {
        try {
            isDialogQueueRunning = false;
            showNextDialog();
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    @MainThread
    public void setDialogListener(AppLogic.DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    /**
     * Counts only pending dialogs; the one on screen was removed from the map when it was shown.
     */
    public boolean isDialogQueueEmpty() {
        return dialogMap.isEmpty();
    }

    /**
     * Forgets pending dialogs and the current type but does not close a dialog already on screen;
     * that dialog's later dismissal still calls showNextDialog through the shared listener.
     */
    @MainThread
    public void clearDialogQueue() {
        isDialogQueueRunning = false;
        dialogMap.clear();
        currentDialog = null;
    }

    /**
     * A request of the type now on screen is dropped, and putIfAbsent keeps the first object for a
     * type already pending. Example: enqueue type A with x, then A with y before it shows, and
     * only x is shown.
     */
    @MainThread
    public void enqueueDialog(DialogQueueModel.DialogType type, Object obj) {
        if(currentDialog == type){
            return;
        }
        this.dialogMap.putIfAbsent(type, new DialogQueueModel(type, obj));

        tryShowDialogs();
    }

    @MainThread
    public void setNewUserMaskFinished(Boolean isFinished) {
        isNewUserMaskFinished = isFinished;
    }

    /**
     * Both gates must be open before anything is shown; errors are logged rather than thrown to
     * the caller.
     */
    @MainThread
    public void tryShowDialogs() {
        try {
            if ( !isAnnoucemnetDialogFinished || !isNewUserMaskFinished) {
                return;
            }
            showNextDialog();
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    /**
     * Does nothing without a listener or while a dialog is running, so entries wait in the map. An
     * entry is removed before the listener shows it, and currentDialog records its type so a
     * repeat enqueue is dropped. An empty map tells the listener the queue is done and forgets the
     * current type.
     */
    public void showNextDialog() {
        if (mDialogListener != null) {
            if (!isDialogQueueRunning) {
                if (!dialogMap.isEmpty()) {
                    isDialogQueueRunning = true;
                    Map.Entry<DialogQueueModel.DialogType, DialogQueueModel> entry = dialogMap.firstEntry();
                    if (entry != null) {
                        dialogMap.remove(entry.getKey());
                        currentDialog = entry.getKey();
                        mDialogListener.showDialog(entry.getKey(), entry.getValue().getObj(), mDismissListener);
                    }

                } else {
                    mDialogListener.onQueueEmpty();
                    currentDialog = null;
                }
            }
        }
    }

    /**
     * Opens the announcement gate and tries to start the queue at once.
     */
    @MainThread
    public void onAnnouncementDialogFinished() {
        isAnnoucemnetDialogFinished = true;

        tryShowDialogs();
    }

    /**
     * These builder overloads all end in buildLiveStreamData; whatever a caller omits becomes no
     * preview, room 0, empty tab, section and label ids, and a page size of 20.
     */
    public static GoToLiveStreamData buildLiveStreamDataWithPreview(LiveStreamActivity.EnterFrom enterFrom, int index, Object obj, String subTab, boolean isPreview) {
        return buildLiveStreamDataWithEntranceRoom(enterFrom, index, obj, subTab, isPreview, 0);
    }

    public static GoToLiveStreamData buildLiveStreamDataAtRoom(LiveStreamActivity.EnterFrom enterFrom, int index, Object obj, String subTab, int roomId) {
        return buildLiveStreamDataWithEntranceRoom(enterFrom, index, obj, subTab, false, roomId);
    }

    public static GoToLiveStreamData buildLiveStreamDataSimple(LiveStreamActivity.EnterFrom enterFrom, int index, Object obj, String subTab) {
        return buildLiveStreamDataWithEntranceRoom(enterFrom, index, obj, subTab, false, 0);
    }

    public static GoToLiveStreamData buildLiveStreamDataWithEntranceRoom(LiveStreamActivity.EnterFrom enterFrom, int index, Object obj, String subTab, boolean isPreview, int roomId) {
        return buildLiveStreamDataForTab(enterFrom, index, obj,subTab,isPreview,roomId, "");
    }

    /**
     * The page size of 20 is fixed here; only buildLiveStreamDataWithLabel passes its own size
     * along with section and label ids.
     */
    public static GoToLiveStreamData buildLiveStreamDataForTab(LiveStreamActivity.EnterFrom enterFrom, int index, Object obj, String subTab, boolean isPreview, int roomId, String tabId) {
        return buildLiveStreamData(enterFrom, index, obj, subTab, isPreview, roomId, tabId, "", "", 20);
    }

    public static GoToLiveStreamData buildLiveStreamDataWithTabId(LiveStreamActivity.EnterFrom enterFrom, int index, Object obj, String subTab, String tabId, boolean isPreview) {
        return buildLiveStreamDataForTab(enterFrom, index, obj, subTab, isPreview, 0, tabId);
    }

    public static GoToLiveStreamData buildLiveStreamDataNoPreview(LiveStreamActivity.EnterFrom enterFrom, int index, Object obj, String subTab, String tabId) {
        return buildLiveStreamDataForTab(enterFrom, index, obj, subTab, false, 0, tabId);
    }

    public static GoToLiveStreamData buildLiveStreamDataWithLabel(LiveStreamActivity.EnterFrom enterFrom, int index, Object obj, String subTab, String sectionId, String labelId, int pageSize) {
        return buildLiveStreamData(enterFrom, index, obj,subTab,false,0, "", sectionId, labelId, pageSize);

    }

    /**
     * Returns null for a null obj. A LiveModel supplies the stream data, grid size ordinal and
     * streamer type, and any other obj is cast to a String stream id with streamer type 0, so
     * other types throw ClassCastException. A negative index leaves the index unset.
     */
    public static GoToLiveStreamData buildLiveStreamData(LiveStreamActivity.EnterFrom enterFrom, int index, Object obj, String subTab
                                                         , boolean isPreview, int roomId, String tabId, String sectionId, String labelId, int pageSize) {
        GoToLiveStreamData res = null;
        if (obj != null) {
            if (obj instanceof LiveModel) {
                LiveModel liveModel = (LiveModel) obj;
                res = new GoToLiveStreamData(enterFrom, liveModel);
                res.setSize(String.valueOf(liveModel.getGridStyle().ordinal()));
                res.setStreamerType(liveModel.getStreamerType());
            } else {
                res = new GoToLiveStreamData(enterFrom, (String) obj);
                res.setStreamerType(0);
            }
            if (index >= 0) {
                res.setIndex(String.valueOf(index));
            }
            // The starting value is overwritten by every branch below, and an enter point not
            // listed ends with an empty tracking tab. Example: HOT with index 3 gives index "3",
            // tab "hot" and no UI location, while BANNER gives an empty tab with UI location
            // "banner".
            String tabForTracking = "hot_2019q4";
            String uiLocation = "";
            if(LiveStreamActivity.EnterFrom.FEED == enterFrom ){
                tabForTracking = "follow";
            }else if(LiveStreamActivity.EnterFrom.HOT == enterFrom ){
                tabForTracking = "hot";
            }else if(LiveStreamActivity.EnterFrom.LATEST == enterFrom ){
                tabForTracking = "newest";
            }else if(LiveStreamActivity.EnterFrom.MUSIC == enterFrom ){
                tabForTracking = "musicJP";
            }else if(LiveStreamActivity.EnterFrom.ACCOMPANY == enterFrom){
                tabForTracking = "accompany";
            }else if(LiveStreamActivity.EnterFrom.GAMING == enterFrom){
                tabForTracking = "esport";
            }else if(LiveStreamActivity.EnterFrom.STICKER == enterFrom){
                tabForTracking = "";
                uiLocation = "sticker";
            }else if(LiveStreamActivity.EnterFrom.BANNER == enterFrom){
                tabForTracking = "";
                uiLocation = "banner";
            }else if(LiveStreamActivity.EnterFrom.ENTRANCE_ROOM == enterFrom){
                tabForTracking = "hot";
            }else if(LiveStreamActivity.EnterFrom.HANDSUP == enterFrom){
                tabForTracking = "handsUp";
            } else if (LiveStreamActivity.EnterFrom.HOT_LIVE_V2 == enterFrom
                    || LiveStreamActivity.EnterFrom.HOT_LIVE_V2_TOP_BANNER == enterFrom) {
                tabForTracking = "hot_2019q4";
            } else if (LiveStreamActivity.EnterFrom.HIGHLIGHT == enterFrom) {
                tabForTracking = "hot_opt";
                uiLocation = "highlighted_label";
            } else if(LiveStreamActivity.EnterFrom.FEMALE == enterFrom){
                tabForTracking = "hot_female";
            }else if(LiveStreamActivity.EnterFrom.MALE == enterFrom){
                tabForTracking = "hot_male";
            }else if (LiveStreamActivity.EnterFrom.CLASSES == enterFrom){
                tabForTracking = "classes";
            } else if (LiveStreamActivity.EnterFrom.GAME_STREAM == enterFrom) {
                tabForTracking = "game_stream";
            } else {
                tabForTracking = "";
            }
            res.setTabForTracking(tabForTracking);
            res.setUilocation(uiLocation);
            res.setSubTab(subTab);
            res.setIsEnterFromPreview(isPreview);
            res.setEntranceRoomId(roomId);
            res.setTabId(tabId);
            res.setSectionId(sectionId);
            res.setLabelId(labelId);
            res.setPageSize(pageSize);
        }
        return res;
    }

    /**
     * Resolves a string resource by its name. An unknown name makes getIdentifier return 0 and
     * getString throw, so the first fallback argument, or else the name itself, is returned. Only
     * successful lookups are cached, so failures are retried on each call. An empty name skips the
     * lookup, and a null name with no fallback returns null.
     */
    public static String getLocalizedString(Context context, String resId, String... invalidString) {
        String res;
        if (!TextUtils.isEmpty(resId)) {
            if (regionMap.containsKey(resId)) {
                res = regionMap.get(resId);
            } else {
                try {
                    regionMap.put(resId, context.getString(context.getResources().getIdentifier(resId, "string", context.getPackageName())));
                    res = regionMap.get(resId);
                } catch (Exception e) {
                    LogDog.Companion.logThrowable(e);
                    if (invalidString.length > 0) {
                        res = invalidString[0];
                    } else {
                        res = resId;
                    }
                }
            }
        } else {
            if (invalidString.length > 0) {
                res = invalidString[0];
            } else {
                res = resId;
            }
        }

        return res;
    }

    /**
     * Turns a stored state number into its type: 1 waits to show, 2 does not show, anything else
     * is NO_VALUE. updateNewbieIapState stores ordinals of these types, so the numbers here must
     * stay in step with those ordinals.
     */
    public static Constants.NewBieIapType getNewbieIapType(int state) {
        Constants.NewBieIapType type = Constants.NewBieIapType.NO_VALUE;
        if (state == 1) {
            type = Constants.NewBieIapType.WAIT_TO_SHOW_NEW_BIE_IAP;
        } else if (state == 2) {
            type = Constants.NewBieIapType.NOT_SHOW_NEW_BIE_IAP;
        }
        return type;
    }

    /**
     * setWatchingStream and setStreaming feed shouldBlockIntent and isStreamingOrWatching.
     */
    public void setWatchingStream(boolean setOpenStreaming) {
        isWatchingStream = setOpenStreaming;
    }

    public void setStreaming(boolean c) {
        isStreaming = c;
    }

    public boolean isLiveStreamPageEntered() {
        return isLiveStreamPageEntered;
    }

    public void setLiveStreamPageEntered(boolean entered) {
        isLiveStreamPageEntered = entered;
    }

    /** A live broadcast the main screen starts for the current user when it resumes. */
    public boolean isBroadcastPending() {
        return isBroadcastPending;
    }

    public void setBroadcastPending(boolean pending) {
        isBroadcastPending = pending;
    }

    /** The camera screen closed its camera (set when it leaves for the album or finishes). */
    public boolean isCameraClosed() {
        return isCameraClosed;
    }

    public void setCameraClosed(boolean closed) {
        isCameraClosed = closed;
    }

    public boolean isPostResult() {
        return isPostResult;
    }

    public void setPostResultFlag(boolean posted) {
        isPostResult = posted;
    }

    /** Whether the hot-live guide may show; the home tab's guide masks switch it off while they are pending. */
    public boolean isHotLiveGuideEnabled() {
        return isHotLiveGuideEnabled;
    }

    public void setHotLiveGuideEnabled(boolean enabled) {
        isHotLiveGuideEnabled = enabled;
    }

    /** Posts the guide flag again to whoever observes it (the hot-live page). */
    public void refreshHotLiveGuide() {
        hotLiveGuideLiveData.postValue(isHotLiveGuideEnabled);
    }

    public LiveData<Boolean> getHotLiveGuideLiveData() {
        return hotLiveGuideLiveData;
    }

    /** The referral code a referral deep link left for the sign-up (StartActivity stores it). */
    public String getReferralV2Code() {
        // The key is the device settings prefix plus "referralId", and an absent value reads as an
        // empty string.
        DeviceSetting deviceSetting = Setting.getDeviceSetting();
        return deviceSetting.getPreferences().getString(deviceSetting.getKeyPrefix() + "referralId", "");
    }

    /** The new-user missions are done once none is left to show. */
    public boolean isNewUserMissionDone() {
        return Setting.getUserSetting().getNewUserMissionCount() <= 0;
    }

    /** Marks the new-user mission to be shown on the next live stream page. */
    public void startNewUserMission() {
        Setting.getUserSetting().setNeedShowNewUserMission(true);
    }

    /** The main screen (MenuActivity_V2) while it lives. */
    public void setMainActivity(@Nullable Activity activity) {
        // Passing null clears the binding, and a non-null activity is wrapped weakly.
        mMainActivity = activity == null ? null : new WeakReference<>(activity);
    }

    @Nullable
    public Activity getMainActivity() {
        return mMainActivity == null ? null : mMainActivity.get();
    }

    /** Called before the main screen is created: its dialog queue starts empty and waits for the announcement. */
    public void prepareMainPage() {
        clearDialogQueue();
        isAnnoucemnetDialogFinished = false;
    }

    /**
     * Binds the main screen; opened from a live notification (showDialogs false) it drops the queued
     * dialogs instead of showing them over the stream.
     */
    public void initMainPage(Activity activity, boolean showDialogs) {
        setMainActivity(activity);
        if (!showDialogs) {
            clearDialogQueue();
        }
    }

    /**
     * Drops the pending dialogs and the activity binding together; onAppExit goes through here.
     */
    public void releaseMainPage() {
        clearDialogQueue();
        setMainActivity(null);
    }

    /** Fetches the server config (api/v1/config) through ApiManager; the callback may be null. */
    public void loadConfig(Context context, ApiManager.ConfigCallback callback) {
        ApiManager.getInstance().fetchConfig(callback);
    }

    public boolean isHomeV2Enabled() {
        return isBeforeHomeV2Version();
    }

    /**
     * Binds the activity and marks a started screen; unregisterLifecycle undoes both.
     */
    public void registerLifecycle(Activity activity) {
        setMainActivity(activity);
        markActivityStarted();
    }

    /**
     * Only the activity now bound may unbind, so a stale screen stopping after a newer one
     * registered leaves the newer binding alone. Stopping also removes the dialog listener, which
     * pauses the queue.
     */
    public void unregisterLifecycle(Activity activity) {
        if (getMainActivity() == activity) {
            markActivityStopped();
            setMainActivity(null);
        }
    }

    /** The main screen's start-up fetches: level table, clan levels and the assets. */
    public void startBackgroundTasks() {
        // The level table and clan levels are fetched on every call, while assets are synced only
        // the first time.
        fetchLevelTable();
        fetchClanLevel();
        syncAssetsOnce();
    }

    /** A task to run when the main screen next starts. */
    public void setStartCallback(@Nullable Runnable callback) {
        mStartCallback = callback;
    }

    /** Runs the task left for the main screen's start, once. */
    public void checkPendingTasks() {
        // The field is cleared before the task runs, so a task that calls setStartCallback
        // schedules its follow-up for the next start instead of having it wiped.
        Runnable callback = mStartCallback;
        mStartCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    /** The new user joined the guidance stream: the new-user mask is done and the queued dialogs may follow. */
    public void onGuidanceStreamJoined() {
        setNewUserMaskFinished(true);
        tryShowDialogs();
    }

    /**
     * Passes the message to DialogLogic's response-error dialog with its flag set to false.
     */
    public void showIpRestrictedDialog(FragmentActivity activity, String message) {
        DialogLogic.getInstance().showResponseErrMsgDialog(activity, message, false);
    }

    public boolean isStreamingOrWatching() {
        return isWatchingStream || isStreaming;
    }

    /**
     * While neither flag is set, the result is true. While streaming or watching, an intent whose
     * target is not LiveStreamActivity gives true, as does one with no component (requireNonNull
     * throws and is caught). For a LiveStreamActivity intent, a viewer posts a LiveStreamSwitch
     * notice and finishes a FragmentActivity context, a broadcaster sees a toast, and the result
     * is false. A null context gives false.
     */
    public boolean shouldBlockIntent(@Nullable Context context, Intent intent) {
        if (context == null) {
            return false;
        }

        try {
            if (isWatchingStream || isStreaming) {
                ComponentName componentName = Objects.requireNonNull(intent.getComponent());
                String clsName = componentName.getClassName();

                if (!LiveStreamActivity.class.getName().equals(clsName)
                        && !LiveStreamActivity.class.getName().equals(clsName)) {
                    return true;
                }
                if (isWatchingStream) {
                    NotifyProvider.getInstance().post(new ActivityNotify(ActivityNotify.NotifyStatus.LiveStreamSwitch, intent));
                    if (context instanceof FragmentActivity) {
                        ((FragmentActivity) context).finish();
                    }
                } else if (isStreaming) {
                    ToastCompat.makeFromResource(Story17Application.getActivity(), 2131887384,
                            Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return true;
    }

    public boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean isLtrLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Left-to-right locales return the configuration unchanged. For right-to-left ones both the
     * configuration and the JVM default locale are replaced; for example ar-EG becomes ar-EG with
     * the Unicode extension nu-latn.
     */
    public Configuration applyLocaleConfiguration(Configuration configuration) {
        if (isRtlLayout()) {
            // keep Latin digits for right-to-left locales
            Locale localeWestern = new Locale.Builder()
                    .setLocale(Locale.getDefault())
                    .setExtension(Locale.UNICODE_LOCALE_EXTENSION, "nu-latn")
                    .build();

            configuration.setLocale(localeWestern);

            Locale.setDefault(localeWestern);
        }
        return configuration;
    }

    /**
     * Sets both flags on a RESULT_OK intent; the caller still has to finish the activity for the
     * result to reach its parent.
     */
    public void setStreamOpenResult(Activity activity) {
        Intent mIntent = new Intent();
        mIntent.putExtra(ACTIVITY_RESULT_BUNDLE_OPEN_STREAMING, true);
        mIntent.putExtra(ACTIVITY_RESULT_BUNDLE_PARENT_CLOSE, true);
        activity.setResult(Activity.RESULT_OK, mIntent);
    }

    /**
     * Null, empty and unparsable colors all give black. Example: "#FF0000" parses to red, while
     * "abc" makes parseColor throw and gives black.
     */
    public static int parseColorOrDefault(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException ex) {
            return Color.BLACK;
        }
    }

    /**
     * The flag is set only after both calls return, and syncAnimations has its own in-flight
     * guard.
     */
    public void syncAssetsOnce() {
        if (!hasSyncedAssets) {
            AssetsLogic.getInstance().initAssets();
            syncAnimations();
            hasSyncedAssets = true;
        }
    }

    /**
     * Defaults to the announcement enter point with no section id.
     */
    public void handleBannerClick(@Nullable View progressBar, Activity activity, BannerData.Banners b, boolean isLogged) {
        handleBannerClick(progressBar, activity, b, isLogged, LiveStreamActivity.EnterFrom.ANNOUNCEMENT, "");
    }

    /**
     * A banner the mapper cannot turn into BannerInfo is ignored. The branches below pick the
     * navigation by promotion type, and any other type opens the banner with no navigation target.
     */
    public void handleBannerClick(@Nullable View progressBar, Activity activity, BannerData.Banners b, boolean isLogged, LiveStreamActivity.EnterFrom fromEnter, String sectionId) {
        BannerInfo bannerInfo = bannerInfoMapper.invoke(b);
        if (bannerInfo == null) {
            return;
        }

        BannerInfo.PromotionInfo promotionInfo = bannerInfo.getContent();

        // A profile promotion needs a non-empty banner id. The user is looked up first so
        // TV-program users get the TV profile. A null user, a failed lookup and an exception all
        // fall back to the plain profile by user id.
        if (promotionInfo instanceof BannerInfo.ProfilePromotion) {
            String userid = ((BannerInfo.ProfilePromotion) promotionInfo).getUserId();
            try {
                if (TextUtils.isEmpty(bannerInfo.getId())) {
                    return;
                }
                // The optional progress bar is made visible while the user lookup runs.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                ((BannerInfo.ProfilePromotion) promotionInfo).getOpenId();
                ApiClient.getInstance().getUserInfoOffline(userid, new ResponseCallback<UserModel>() {
                    @Override
                    public void onSuccess(@Nullable UserModel u) {
                        if (u == null) {
                            BannerEventHandler.INSTANCE.openBanner(activity, bannerInfo, new BannerNavigationInfo.UserProfileNavigation(userid, GoToUserProfileData.IdType.USERID));
                            return;
                        }
                        if (u.getProgramInfo() != null && (u.getProgramInfo().getType() == ProgramInfoModel.ProgramType.TRIVIA_TV || u.getProgramInfo().getType() == ProgramInfoModel.ProgramType.TRIVIA)) {
                            BannerEventHandler.INSTANCE.openBanner(activity, bannerInfo, new BannerNavigationInfo.TvProfileNavigation(u));
                        } else {
                            BannerEventHandler.INSTANCE.openBanner(activity, bannerInfo, new BannerNavigationInfo.UserProfileNavigation(userid, GoToUserProfileData.IdType.USERID));
                        }
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        BannerEventHandler.INSTANCE.openBanner(activity, bannerInfo, new BannerNavigationInfo.UserProfileNavigation(userid, GoToUserProfileData.IdType.USERID));
                    }
                });
            } catch (Exception e) {
                BannerEventHandler.INSTANCE.openBanner(activity, bannerInfo, new BannerNavigationInfo.UserProfileNavigation(userid, GoToUserProfileData.IdType.USERID));
                LogDog.Companion.logThrowable(e);
            }


        } else if (promotionInfo instanceof BannerInfo.VodPromotion) {
            // A VOD promotion opens only after the VOD lookup succeeds, and a failed lookup opens
            // nothing.
            String vodId = ((BannerInfo.VodPromotion) promotionInfo).getVodId();
            ApiClient.getInstance().getVodById(vodId, new ResponseCallback<VodModel>() {
                @Override
                public void onSuccess(@Nullable VodModel data) {
                    BannerEventHandler.INSTANCE.openBanner(activity,bannerInfo,new BannerNavigationInfo.VodNavigation(data) );
                }

                @Override
                public void onFailure(ResponseError e) {

                }
            });
        } else if (promotionInfo instanceof BannerInfo.LivePromotion) {
                try {
                    GoToLiveStreamData data = new GoToLiveStreamData(fromEnter, ((BannerInfo.LivePromotion) promotionInfo).getStreamId());
                    if (!TextUtils.isEmpty(sectionId)) {
                        data.setSectionId(sectionId);
                        data.setIsEnterFromPreview(true);
                        data.setTabForTracking("hot_2019q4");
                    }
                    BannerEventHandler.INSTANCE.openBanner(activity, bannerInfo, new BannerNavigationInfo.LiveNavigation(data));
                } catch (Exception e) {
                    LogDog.Companion.logThrowable(e);
                    Logs.e(e);
                }
        } else {
            BannerEventHandler.INSTANCE.openBanner(activity, bannerInfo, null);
        }
    }

    /**
     * Event broadcasts go through the same launcher with no group call and no party flag.
     */
    private void startLiveBroadcastWithEvent(String userId, int eventId, FragmentActivity activity,@Nullable GroupCallInfo obj) {
        startLiveBroadcastActivity(userId,eventId,activity,obj,false);
    }

    public void startLiveBroadcastForCurrentUser(FragmentActivity activity, @Nullable GroupCallInfo obj) {
        startLiveBroadcastForCurrentUser(activity, obj, false);
    }

    /**
     * randomAcceptIntoParty asks the broadcast screen to open with the Group broadcast type
     * selected.
     */
    public void startLiveBroadcastForCurrentUser(FragmentActivity activity, @Nullable GroupCallInfo obj, boolean randomAcceptIntoParty) {
        startLiveBroadcastActivity(Setting.getUserSetting().getUserId(), 0, activity, obj, randomAcceptIntoParty);
    }

    public void startLiveBroadcastForEvent(FragmentActivity activity, int eventId) {
        startLiveBroadcastWithEvent(Setting.getUserSetting().getUserId(), eventId, activity, null);
    }

    /**
     * The event id extra is added only when it is nonzero, the group call info only when present,
     * and the Group type only for party starts.
     */
    private void startLiveBroadcastActivity(String userId, int eventId, FragmentActivity activity, @Nullable GroupCallInfo obj, boolean randomAcceptIntoParty) {
        Intent intent = new Intent(activity, LiveBroadcastActivity.class);
        intent.putExtra("user",userId);
        if(eventId != 0){
            intent.putExtra("bundle_default_event_id", eventId);
        }
        if (obj != null) {
            intent.putExtra("BUNDLE_ON_HOLD_GROUP_CALL_INFO", obj);
        }
        if (randomAcceptIntoParty) {
            intent.putExtra("bundle_default_broadcast_type", LiveBroadcastType.Group.ordinal());
        }
        // Today's date is saved as yyyyMMdd in the default time zone whenever it differs from the
        // last stored one. A failure here is logged and does not stop the launch.
        try{
            String nowDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String preDate = Setting.getUserSetting().getLastBroadcastDate();
            if(!nowDate.equals(preDate)){
                Setting.getUserSetting().setLastBroadcastDate(nowDate);
            }
        }catch (Exception e){
            Logs.e(e);
            LogDog.Companion.logThrowable(e);
        }

        activity.startActivity(intent);
    }

    /**
     * Hours are not wrapped at 24, and MMSS drops the hours. Example: 3725 seconds is 1 h 2 min 5
     * s, giving "01:02:05", "01:02", "1" or "02:05" for HHMMSS, HHMM, HH and MMSS. A formatting
     * exception returns an empty string.
     */
    public String formatTimeByOption(long totalSecs, int option) {
        try {
            long seconds = totalSecs % 60;
            long minutes = (totalSecs / 60) % 60;
            long hours = totalSecs / 3600;
            StringBuilder sb = new StringBuilder();
            switch (option) {
                case HHMM: {
                    sb.append(StringCompact.format2("%02d:%02d", hours, minutes));
                    break;
                }
                case HH: {
                    sb.append(hours);
                    break;
                }
                case MMSS: {
                    sb.append(StringCompact.format2("%02d:%02d", minutes, seconds));
                    break;
                }
                case HHMMSS:
                default: {
                    sb.append(StringCompact.format2("%02d:%02d:%02d", hours, minutes, seconds));
                    break;
                }
            }
            return sb.toString();
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return "";
    }

    /**
     * The host config fetch is fire-and-forget with an empty callback. Network info is saved only
     * when a non-null result arrives, and a failure changes nothing.
     */
    public void initNetworkInfo() {
        ApiManager.fetchConfigHosts(b -> {
        });

        ApiClient.getInstance().getNetworkInfo(new ResponseCallback<NetworkInfoModel>() {
            @Override
            public void onSuccess(@Nullable NetworkInfoModel data) {
                if (data == null) {
                    return;
                } else {
                    NetworkInfoUtils.saveNetworkInfo(DatabaseLogic.getSharedInstance(), data);
                }
            }

            @Override
            public void onFailure(ResponseError error) {

            }
        });
    }

    /**
     * Maps the configuration locale to one of five tags. Example: zh-HK gives "zh-hk", zh-CN or
     * any other Chinese gives "zh-tw", en-US gives "en-us", en-GB and every other language give
     * "en".
     */
    public String getLanguageTag(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toLowerCase();

        if ("ja".equals(language)) {
            return "ja";
        } else if ("zh".equals(language)) {
            if ("hk".equals(country)) {
                return "zh-hk";
            } else {
                return "zh-tw";
            }
        } else if ("en".equals(language) && "us".equals(country)) {
            return "en-us";
        } else {
            return "en";
        }
    }

    /**
     * Joins language, script and country with hyphens, so zh_TW_#Hant gives "zh-Hant-TW". A locale
     * with no country still gets the hyphen, as in "ja-".
     */
    public String getLocaleTag(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String script = locale.getScript();

        if (TextUtils.isEmpty(script)) {
            return language + "-" + country;
        } else {
            return language + "-" + script + "-" + country;
        }

    }

    /**
     * Works on the difference in seconds, and a non-positive interval gives "0" plus the seconds
     * label. After a day or hour appears, smaller zero units are still written, though a lone
     * minute or second is not padded. Examples with labels d, h, m, s: 90061 gives "1d1h1m1s",
     * 3605 gives "1h0m5s", 65 gives "1m5s".
     */
    public String formatRemainingTime(long startTimeStamp, long endTimeStamp, String dayStr, String hourStr, String minStr, String secStr) {
        long timeInterval = endTimeStamp - startTimeStamp;
        if (timeInterval <= 0) {
            return StringCompact.format2("0%s", secStr);
        }
        StringBuilder sb = new StringBuilder();
        boolean isAppendZero = true;
        long oneDay = timeInterval / (60 * 60 * 24);
        long twoHour = (timeInterval % (60 * 60 * 24)) / (60 * 60);
        long threeMin = (timeInterval % (60 * 60)) / 60;
        long fourSec = (timeInterval % 60);
        if (oneDay >= 1) {
            sb.append(oneDay).append(dayStr);
            isAppendZero = false;
        }

        if (twoHour >= 1) {
            sb.append(twoHour).append(hourStr);
            isAppendZero = false;
        } else {
            if (!isAppendZero) {
                sb.append(0).append(hourStr);
            }
        }

        if (threeMin >= 1) {
            sb.append(threeMin).append(minStr);
        } else {
            if (!isAppendZero) {
                sb.append(0).append(minStr);
            }
        }

        sb.append(fourSec).append(secStr);
        return sb.toString();
    }

    public void goToLiveStream(Context context, UserModel.LiveInfo liveInfo) {
        // Profile entries carry only the stream id, with PROFILE as the enter point.
        goToLiveStream(context, null, new GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, liveInfo.getLiveStreamID()));
    }

    /**
     * In guest mode a model with a trivia game shows the login dialog instead. Launches closer
     * than 700 ms to the last accepted one are dropped. The data is passed as a Parcelable or as
     * Gson JSON under the same extra key, depending on a user setting, so the receiving screen
     * must read the matching form. Null data shows a toast only in debug builds.
     */
    public void goToLiveStream(Context context, Class cls, GoToLiveStreamData data) {
        boolean isDebug;
        try {
            if (GuestModeUtilKt.isGuestMode()) {
                LiveModel model = data.getModel();
                if (model != null && model.getTriviaGame() != null) {
                    FragmentActivity activity = (FragmentActivity) Story17Application.getActivity();
                    if (activity != null) {
                        DialogLogic.getInstance().showGuestModeLoginDialog(activity);
                    }
                    return;
                }
            }
            if (data != null) {
                // ignore repeated taps within 700 ms
                if (System.currentTimeMillis() - mGoToLiveStreamTime < 700L) {
                    return;
                }
                // The timestamp moves only when a launch goes ahead. Example: taps at 1000 ms and
                // 1500 ms open once, and a tap at 1800 ms opens again.
                mGoToLiveStreamTime = System.currentTimeMillis();
                Intent intent = new Intent();
                intent.setClass(context, LiveStreamActivity.class);
                if (Setting.getUserSetting().isParcelableLiveDataEnabled()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_LIVE_GO_TO_LIVE_MODEL", data);
                    intent.putExtras(bundle);
                } else {
                    intent.putExtra("BUNDLE_LIVE_GO_TO_LIVE_MODEL", new Gson().toJson(data));
                }
                context.startActivity(intent);
                return;
            }
            isDebug = BuildConfig.DEBUG_VERSION;
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            return;
        }
        if (isDebug) {
            try {
                ToastCompat.makeFromText(Story17Application.getActivity(),
                        "\u932f\u8aa4\uff0c\u9032\u76f4\u64ad\u9593\u4e00\u5b9a\u8981\u5e36livemodel or id", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plain flags read and written by other screens through these setters and getters; uploadFiles
     * also overwrites mLoader and mLoadEnd.
     */
    public void setLoader(int s) {
        this.mLoader = s;
    }

    public void setLoadEnd(Boolean e) {
        this.mLoadEnd = e;
    }

    public void setEncodeState(Boolean e) {
        this.mEncodeState = e;
    }

    public void setShowLoader(Boolean e) {
        this.mShowLoader = e;
    }

    public void setOpenLive(Boolean e) {
        this.mOpenLive = e;
    }

    public void setSbtools(Boolean e) {
        this.isSbtools = e;
    }

    public void setReLoad(Boolean e) {
        this.mReLoad = e;
    }

    public void setLogout(Boolean e) {
        this.mLogout = e;
    }

    public void setReLoadRegion(Boolean e) {
        this.ReLoadRegion = e;
    }

    public Boolean getLoadEnd() {
        return mLoadEnd;
    }

    public Boolean getEncodeState() {
        return mEncodeState;
    }

    public Boolean getOpenLive() {
        return mOpenLive;
    }

    public Boolean getSbtools() {
        return isSbtools;
    }

    public Boolean getShowLoader() {
        return mShowLoader;
    }

    public Boolean getReLoad() {
        return mReLoad;
    }

    public Boolean getLogout() {
        return mLogout;
    }

    public Boolean getReLoadRegion() {
        return ReLoadRegion;
    }

    /**
     * Returns the stored message, or an empty string once it has outlived its window. Example: in
     * mode 2 a four-day-old message is kept, while in any other mode one 31 minutes old is
     * dropped.
     */
    public String getLivestreamMessageIfFresh() {
        String msg = Setting.getDeviceSetting().getLivestreamMessage();
        long modifyTimeStamp = Setting.getDeviceSetting().getLivestreamMessageTime();
        Integer pollingMode = Setting.getDeviceSetting().getLivestreamPollingMode();
        if (!TextUtils.isEmpty(msg)) {
            // message expires after 5 days in mode 2, otherwise after 30 minutes
            long targetTime = pollingMode.equals(Integer.valueOf(2)) ? 432000000L : 1800000L;
            if (System.currentTimeMillis() - modifyTimeStamp > targetTime) {
                msg = "";
            }
        }
        return msg;
    }

    /**
     * Reads the database once; afterwards only the flag is returned, which clearLivestreamNotice
     * may have turned off without a reload. The stored pair is [message, color]. A missing message
     * becomes empty and a missing color falls back to the default blue, while a missing row
     * empties both. The notice shows only for a non-empty message.
     */
    public boolean loadLivestreamMessage() {
        if (mLivestreamMessage == null) {
            String[] notice = databaseLogic.getLiveMessage();
            if (notice != null) {
                mLivestreamMessage = notice[0];
                mLivestreamMessageColor = notice[1];
                if (mLivestreamMessage == null) {
                    mLivestreamMessage = "";
                }

                if (mLivestreamMessageColor == null || "".equals(mLivestreamMessageColor)) {
                    mLivestreamMessageColor = "#4A90E2";
                }
            } else {
                mLivestreamMessage = "";
                mLivestreamMessageColor = "";
            }
            mShowLivestreamNotice = mLivestreamMessage == null || "".equals(mLivestreamMessage) ? false : true;
        }
        return mShowLivestreamNotice;
    }

    public void clearLivestreamNotice() {
        mShowLivestreamNotice = false;
    }

    public String getLivestreamMessage() {
        return mLivestreamMessage;
    }

    public boolean isRegionIdentified() {
        return Region.isRegion(Setting.getUserSetting().getUserRegion(), Region.ID);
    }

    public void setCheckingJwtTokens(boolean isRetoken) {
        this.isCheckingJwtTokens = isRetoken;
    }

    public boolean isCheckingJwtTokens() {
        return this.isCheckingJwtTokens;
    }

    /** Opens the sign-in screen over the current one. */
    public void goToLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, com.ixberel.media17.LoginActivity_V3.class));
    }

    public void startLoginActivity(Activity activity) {
        goToLogin(activity);
    }

    /** Back to the entry (guest) screen, dropping the screens opened above it. */
    public void goBackToEntry(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, GuestModeActivityV2.class);
        // With CLEAR_TOP and SINGLE_TOP an existing guest screen in the task gets onNewIntent
        // instead of a new instance, and the screens above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Shows nothing if a re-login dialog is already showing, or when there is no live current
     * activity, the current one is the guest screen, or no token is stored. The dialog cannot be
     * cancelled, so it closes only through its logout button; its cancel button opens the support
     * chat.
     */
    public void showRetokenDialog() {
        if (mRetokenDialog != null && this.mRetokenDialog.isShowing()) {
            return;
        }
        Activity activity = Story17Application.getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof GuestModeActivityV2) {
                return;
            }
            if (TextUtils.isEmpty(Setting.getUserSetting().getToken())) {
                return;
            }

            this.mRetokenDialog = new Dialog(activity, 2131952146);
            this.mRetokenDialog.setOnDismissListener(di -> AppLogic.this.onRetokenDialogDismissed(di));
            this.mRetokenDialog.setContentView(2131493209);
            TextView title = (TextView) this.mRetokenDialog.findViewById(com.ixberel.media17.R.id.title);
            TextView info = (TextView) this.mRetokenDialog.findViewById(com.ixberel.media17.R.id.info);
            TextView cancel = (TextView) this.mRetokenDialog.findViewById(2131300754);
            TextView logout = (TextView) this.mRetokenDialog.findViewById(2131298321);

            title.setText(2131888601);
            info.setText(2131888599);
            cancel.setText(2131888600);
            logout.setText(2131888598);

            cancel.setOnClickListener((v) -> {
                onSupportButtonClicked(activity, v);
            } );

            logout.setOnClickListener((v) -> {
                onLogoutConfirmClicked(activity, v);
            } );

            this.mRetokenDialog.setCancelable(false);
            this.mRetokenDialog.show();
        }
    }

    public static boolean isDisabledForTest() {
        return false;
    }

    /**
     * Resets all progress state, then uploads. A two-file upload averages the two files' progress;
     * any other count weights the first two distinct file names at 10% each and puts every other
     * name in an 80% slot. onError and onComplete only set mLoadEnd.
     */
    public void uploadFiles(Context context, ArrayList<String> files) {
        mLoader = 0;
        mLoadEnd = mUpLoadState = true;
        mLoaderFiles = files;
        mUpLoadFile1 = 0;
        mUpLoadFile2 = 0;
        mUpLoadFile3 = 0;
        mUpLoadFileName = "";
        mUpLoadFileName2 = "";

        MultiFileUploader fileUploader = new MultiFileUploader(files);
        fileUploader.uploadPhotos(context, new MultiFileUploader.MultiFileUploaderPhotoCallback() {
            @Override
            public void onPhotoProgress(String fileName, int progress) {
                // Two-file scheme: the first report only claims the first name, and later reports
                // for that name fill slot one, others slot two. Example: 50 and 100 give (50 +
                // 100) / 200 = 0.75, so 75%. At 100 and 100 the loader reads 100 and reporting
                // stops.
                if (mLoaderFiles.size() == 2) //clip upload
                {
                    if (!mUpLoadState) {
                        return;
                    }

                    if (mUpLoadFileName.length() == 0) {
                        mUpLoadFileName = fileName;
                    } else {
                        if (mUpLoadFileName.compareTo(fileName) == 0) {
                            mUpLoadFile1 = progress;
                        } else {
                            mUpLoadFile2 = progress;
                        }
                    }

                    double all_progress = ((double) mUpLoadFile1 + mUpLoadFile2) / 200.0;
                    mLoader = (int) (all_progress * 100);

                    if (mUpLoadFile1 == 100 && mUpLoadFile2 == 100) {
                        mUpLoadState = false;
                        mUpLoadFile1 = 0;
                        mUpLoadFile2 = 0;

                        mUpLoadFileName = "";
                    }
                } else {
                    if (!mUpLoadState) {
                        return;
                    }

                    // Weighted scheme: the first two distinct names claim slots one and two, and
                    // any further name shares slot three. Example: 100, 100 and 50 give 0.1 + 0.1
                    // + 0.4 = 0.6, so 60%. Reporting stops once all three are at 100.
                    if (mUpLoadFileName.length() == 0) {
                        mUpLoadFileName = fileName;
                    } else if (mUpLoadFileName.length() != 0 && mUpLoadFileName2.length() == 0) {
                        if (mUpLoadFileName.compareTo(fileName) != 0) {
                            mUpLoadFileName2 = fileName;
                        }
                    }

                    if (mUpLoadFileName.compareTo(fileName) == 0) {
                        mUpLoadFile1 = progress;
                    } else if (mUpLoadFileName2.compareTo(fileName) == 0) {
                        mUpLoadFile2 = progress;
                    } else {
                        mUpLoadFile3 = progress;
                    }

                    double one_progress = (double) (mUpLoadFile1) / 100.0;
                    double two_progress = (double) (mUpLoadFile2) / 100.0;
                    double three_progress = (double) (mUpLoadFile3) / 100.0;

                    double all_progress = (one_progress * 0.10) + (two_progress * 0.10) + (three_progress * 0.8);
                    mLoader = (int) (all_progress * 100);

                    if (mUpLoadFile1 == 100 && mUpLoadFile2 == 100 && mUpLoadFile3 == 100) {
                        mUpLoadState = false;
                        mUpLoadFile1 = 0;
                        mUpLoadFile2 = 0;
                        mUpLoadFile3 = 0;

                        mUpLoadFileName = "";
                        mUpLoadFileName2 = "";
                    }
                }
            }

            @Override
            public void onError() {
                mLoadEnd = false;
            }

            @Override
            public void onComplete() {
                mLoadEnd = true;
            }
        });
    }

    public int getLoader() {
        return mLoader;
    }

    /**
     * A region that is null or empty when read is fetched again from the user settings on the next
     * call.
     */
    public String getNowRegion() {
        if (NowRegion == null || NowRegion.isEmpty()) {
            NowRegion = Setting.getUserSetting().getRegion();
        }
        return NowRegion;
    }

    /**
     * Sends the push token with the device model, type and package name. The local copy is updated
     * only after the server accepts it; logout sends an empty token through here.
     */
    private void registerPushToken(Context context, String token) {
        try {
            JSONObject json = new JSONObject();
            json.put("pushToken", token);
            json.put("deviceModel", DevUtils.getDevInfo());
            json.put("deviceType", "ANDROID");
            json.put("packageName", "com.ixberel.media17");
            ApiManager.updateUserInfo(json, (b, error) -> {
                if (b) {
                    Setting.getUserSetting().setPushToken(token);
                }
            });
        } catch (JSONException e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    /** Like openPolicyPage, for the terms of service under the title getTermsTitle gives. */
    public void openTermsPage(Context context, int orientation) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("skipOpenPlayerProcess", true);
        intent.putExtra("linkUrl", Constants.getTermsOfUseUrl());
        intent.putExtra("linkTitle", getTermsTitle(context));
        intent.putExtra("BUNDLE_SCREEN_ORIENTATION", orientation);
        context.startActivity(intent);
    }

    /** Opens the purchase dialog on its deposit tab, where points are recharged. */
    public void openPointsRecharge(FragmentActivity activity) {
        DialogLogic.getInstance().showPurchaseDialog(activity, true, 0, null, null, null);
    }

    /** Drops the in-memory signed-in user; getUser then rebuilds it from the settings. */
    public void clearUserInfo() {
        mUser = null;
    }

    /** Drops the user's cached data: the VIP groups, the features and the trash directory. */
    public void clearUserCache() {
        clearVipGroupData();
        clearFeatureData();
        clearCacheDir();
    }

    /** The app is leaving: the main page lets go of its activity and dialog queue. */
    public void onAppExit() {
        releaseMainPage();
    }

    /** No setting turns the live screen's swipe to the last bottom page on, so it goes to page 0. */
    public boolean shouldShowLastBottomPage() {
        return false;
    }

    /**
     * Indexed directly by the digit, so a value outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] COMBO_NUMBER_RES_IDS = {
            R.drawable.recording_result_number_0, R.drawable.recording_result_number_1, R.drawable.recording_result_number_2,
            R.drawable.recording_result_number_3, R.drawable.recording_result_number_4, R.drawable.recording_result_number_5,
            R.drawable.recording_result_number_6, R.drawable.recording_result_number_7, R.drawable.recording_result_number_8,
            R.drawable.recording_result_number_9};

    /** The drawable of one combo digit (0-9). */
    public int getComboNumberResId(int digit) {
        return COMBO_NUMBER_RES_IDS[digit];
    }

    /** The landscape combo shows the same digit drawables. */
    public int getLandscapeComboNumberResId(int digit) {
        return COMBO_NUMBER_RES_IDS[digit];
    }

    /** No setting turns the TV theme off, so it stays on. */
    public static boolean isTvThemeDisabled() {
        return false;
    }

    /** No setting asks for the light menu, so the menu stays dark. */
    public boolean shouldUseLightMenu(Context context) {
        return false;
    }

    /**
     * Opens the policy page with orientation 1.
     */
    public void openPolicy(Context context) {
        openPolicyPage(context, 1);
    }

    /**
     * The region helper supplies both the policy link and the string resource for its title; the
     * page skips opening the player process.
     */
    public void openPolicyPage(Context context, int orientation) {
        Pair<String, Integer> paris = RegionKt.getPolicyLinkAndTitle();
        String linkUrl = paris.getFirst();
        String linkTitle = context.getString(paris.getSecond());

        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("skipOpenPlayerProcess", true);
        intent.putExtra("linkUrl", linkUrl);
        intent.putExtra("linkTitle", linkTitle);
        intent.putExtra("BUNDLE_SCREEN_ORIENTATION", orientation);
        context.startActivity(intent);
    }

    /**
     * Regions that use the JP link get the JP help page, and all others get the general support
     * page. Any failure to start it is logged.
     */
    public void openHelpCenter(Context context) {
        if (RegionKt.isJpLink()) {
            openHelpPage(context);
        } else {
            try {
                Intent intent = new Intent();
                intent.setClass(context, HtmlActivity.class);
                intent.putExtra("linkUrl", "https://support.example");
                intent.putExtra("linkTitle", context.getString(2131886538));
                intent.putExtra("logPage", "Help");
                context.startActivity(intent);
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
            }
        }
    }

    /**
     * The link comes from a string resource, with a built-in JP help address used when that
     * resource is empty.
     */
    private void openHelpPage(Context context) {
        try {
            String linkStr = context.getString(2131888901);
            Intent intent = new Intent();
            intent.setClass(context, HtmlActivity.class);
            intent.putExtra("linkUrl", TextUtils.isEmpty(linkStr) ? "https://help-jp.example/?inapp=true" : linkStr);
            intent.putExtra("linkTitle", context.getString(2131886538));
            intent.putExtra("logPage", "Help");
            context.startActivity(intent);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    private String getHelpCenterUrl() {
        return LanguageUtils.isJapanese() ? "https://support-jp.example" : "https://support.example";
    }

    /**
     * Joins the region's support host, "/hc/", the locale language and "/articles/" with the id.
     * Example: on a Japanese device, article 123 becomes the JP host followed by
     * /hc/ja/articles/123.
     */
    public String getHelpArticleUrl(String articleId) {
        return getHelpCenterUrl() + "/hc/" + getAppLanguageFromLocale() + "/articles/" + articleId;
    }

    /**
     * Opens the guest-mode screen with BUNDLE_SHOW_LOGIN_PAGE set, so that screen starts on its
     * login page.
     */
    public void openLoginPage(Context context) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_SHOW_LOGIN_PAGE", true);
        intent.putExtras(bundle);
        intent.setClass(context, NavigationUtils.INSTANCE.getGuestModeActivityClass());
        context.startActivity(intent);
    }

    /**
     * Opens Wi-Fi settings when the device is on Wi-Fi and general settings otherwise. If no
     * settings screen starts, the app details page opens instead.
     */
    public void openNetworkSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (NetworkUtils.getNetworkType(context) == NetworkUtils.NETWORK_WIFI) {
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_SETTINGS);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            Logs.e(e);
            openAppSettings(context);
        }
    }

    /**
     * A non-null channel id opens that channel's settings, and null opens the app's notification
     * settings. Both carry the package extra, NEW_TASK is added only on API 28 and above, and a
     * failure falls back to the app details page.
     */
    public void openNotificationSettings(String channelId, Context context) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= 28) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (channelId != null) {
                    intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                }
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else {
                if (channelId != null) {
                    intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                }
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            openAppSettings(context);
        }
    }

    /**
     * Tries the store app first and falls back to the store web page when no app handles the
     * market URI; any other failure is silently ignored.
     */
    public void openStoreListing(Context context) {
        try {
            String packageName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        } catch (Exception e) {
        }
    }

    public void openReportIssues(Context context) {
        context.startActivity(new Intent(context, ReportIssuesActivity.class));
    }

    public void openUrl(Context context, String url) {
        try {
            if (url != null && !"".equals(url)) {
                String fullUrl = !url.startsWith("http://") && !url.startsWith("https://") ? "http://" + url : url;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)));
            }
        } catch (ActivityNotFoundException e) {
            ToastCompat.makeFromText(Story17Application.getActivity(), "No application can handle this request. Please install a webbrowser",
                    Toast.LENGTH_LONG).show();
            LogDog.Companion.logThrowable(e);
        }
    }

    /**
     * bindingType is passed through unchanged; showVerificationDialog uses 1.
     */
    public void openBindingPhone(Context context, int bindingType) {
        Intent intent = new Intent();
        intent.setClass(context, BindingPhoneNumberActivity.class);
        intent.putExtra("bindingType", bindingType);
        context.startActivity(intent);
    }

    /**
     * The stream time goes in as the content id string. Request code 0x1111 is the same one
     * openNewUserMission uses, so an activity result cannot tell the two apart by code.
     */
    public void openMission(Activity activity, int streamTime) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, MainMissionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_mission_type", "mission_baggage");
        bundle.putBoolean("watch_streamer_finish", true);
        bundle.putSerializable("content_type", ContentType.STREAM);
        bundle.putString("content_id", String.valueOf(streamTime));
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0x1111);
    }

    /**
     * Starts the live broadcast screen for the signed-in user, with no group call info.
     */
    public void openMissionDefault(FragmentActivity activity) {
        startLiveBroadcastForCurrentUser(activity, null);
    }

    /**
     * The custom transition is applied right after the start call so it governs this activity
     * switch.
     */
    public void openNewUserMission(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, MainMissionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_mission_type", "mission_new_user");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0x1111);
        activity.overridePendingTransition(R.anim.anim_7f010058, R.anim.anim_7f010075);
    }

    /**
     * Profiles of the current user are not opened. Users with program info get the TV-show profile
     * page and all others the regular profile, both launched through the caller's result launcher.
     */
    public void openUserProfileForResult(Context context, ActivityResultLauncher launcher, GoToUserProfileData data) {
        if (data.isCurrentUser()) {
            return;
        }
        if (data.getUserModel() != null && data.getUserModel().getProgramInfo() != null) {
            launcher.launch(buildTvShowProfileIntent(context, data));
        } else {
            launcher.launch(buildUserProfileIntent(context, data, null));
        }
    }

    public void openUserProfile(Context context, GoToUserProfileData data) {
        openUserProfile(context, data, null);
    }

    public void goToUserProfile(Context context, GoToUserProfileData data) {
        openUserProfile(context, data, null);
    }

    public void goToUserProfile(Context context, GoToUserProfileData data, String from) {
        openUserProfile(context, data, from);
    }

    /**
     * Same routing as openUserProfileForResult, but started directly; from is passed to the
     * regular profile only.
     */
    public void openUserProfile(Context context, GoToUserProfileData data, String from) {
        if (data.isCurrentUser()) {
            return;
        }
        if (data.getUserModel() != null && data.getUserModel().getProgramInfo() != null) {
            context.startActivity(buildTvShowProfileIntent(context, data));
        } else {
            context.startActivity(buildUserProfileIntent(context, data, from));
        }
    }

    /**
     * Copies the profile data bundle and names the page to load; a null from is stored as a null
     * extra.
     */
    private Intent buildUserProfileIntent(Context context, GoToUserProfileData data, String from) {
        Intent intent = new Intent();
        intent.setClass(context, LoadFragmentActivity.class);
        intent.putExtras(data.getData());
        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.USER_PROFILE_FRAGMENT.name());
        intent.putExtra("BUNDLE_FROM", from);
        return intent;
    }

    /**
     * The TV-show page gets the user model as Gson JSON instead of the profile data bundle.
     */
    private Intent buildTvShowProfileIntent(Context context, GoToUserProfileData data) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name());
        intent.putExtra("BUNDLE_USER_MODEL", new Gson().toJson(data.getUserModel()));
        intent.putExtras(new Bundle());
        intent.setClass(context, LoadFragmentActivity.class);
        return intent;
    }

    /**
     * Synchronized on the singleton so two clears do not run at once. It deletes the trash
     * directory itself, which moveFileToCacheDir recreates on its next move.
     */
    public synchronized void clearCacheDir() {
        try {
            String cacheDirPath = Singleton.getInstance().getTrashDir();
            File cacheDir = new File(cacheDirPath);
            if (cacheDir.exists()) {
                deleteRecursively(cacheDir);
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    public interface CountdownListener {
        void onFinish();
    }

    /**
     * Both times are in seconds, with endTime narrowed to int. A past end gives an empty string.
     * Example: 90061 seconds left gives "1D 01H 01M 01S", and 3725 gives "01H 02M 05S". At exactly
     * zero the text is "00H 00M 00S" and onFinish fires, so the listener must be non-null then.
     */
    public String formatCountdown(long endTime, AppLogic.CountdownListener l) {
        int startTime = Singleton.getCurrentTimeSeconds();
        int endTimeI = (int) endTime;
        int countDownTime = endTimeI - startTime;
        if (countDownTime < 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        int countDownDay = countDownTime / 86400;
        int countDownHour = (countDownTime % 86400) / 3600;
        int countDownMinute = ((countDownTime % 86400) % 3600) / 60;
        int countDownSecond = ((countDownTime % 86400) % 3600) % 60;


        String dayStr = String.valueOf(countDownDay);
        String hourStr = (countDownHour < 10 ? "0" + countDownHour : String.valueOf(countDownHour));
        String minStr = (countDownMinute < 10 ? "0" + countDownMinute : String.valueOf(countDownMinute));
        String secStr = (countDownSecond < 10 ? "0" + countDownSecond : String.valueOf(countDownSecond));

        if (countDownDay > 0) {
            sb.append(dayStr).append("D").append(" ").append(hourStr).append("H").append(" ").append(minStr).append("M").append(" ").append(secStr).append("S");
        } else {
            sb.append(hourStr).append("H").append(" ").append(minStr).append("M").append(" ").append(secStr).append("S");
        }

        if (countDownTime == 0) {
            l.onFinish();
        }

        return sb.toString();
    }

    /**
     * Counts down to a future time given in seconds, converted to milliseconds; a time now or past
     * gives an empty string. A day count of 1 or more uses a formatted day label followed by two
     * spaces. Example: 90061 seconds ahead gives the one-day label, then "01:01:01".
     */
    public String formatElapsedTime(Context context, long time)
    {
        long nTime = (time - Singleton.getCurrentTimeSeconds()) * 1000L;
        StringBuffer sb = new StringBuffer();

        if (nTime > 0) {
            String dayRes = "";
            long day = nTime / (1000 * 24 * 60 * 60);
            long hour = (nTime % (1000 * 24 * 60 * 60)) / (1000 * 60 * 60);
            long minute = ((nTime % (1000 * 24 * 60 * 60)) % (1000 * 60 * 60)) / (1000 * 60);
            long second = (((nTime % (1000 * 24 * 60 * 60)) % (1000 * 60 * 60)) % (1000 * 60)) / (1000);

            if (day > 1) {
                dayRes = context.getString(2131888636);
            } else if (day == 1) {
                dayRes = context.getString(2131888633);
            }

            if (!"".equals(dayRes)) {
                Formatter formatter = new Formatter();
                formatter.flush();
                dayRes = formatter.format(dayRes, day).toString() + "  ";
                formatter.close();
            }

            sb.append(dayRes);

            if (hour > 9) {
                sb.append(hour).append(":");
            } else {
                sb.append("0").append(hour).append(":");
            }

            if (minute > 9) {
                sb.append(minute).append(":");
            } else {
                sb.append("0").append(minute).append(":");
            }

            if (second > 9) {
                sb.append(second);
            } else {
                sb.append("0").append(second);
            }
        }

        return sb.toString();
    }

    /**
     * These profile updates send one field each and ignore the server's answer; a JSONException
     * while building the body is swallowed.
     */
    public void updateVerifiedPhone(Context context, String phoneNum) {
        try {
            JSONObject json = new JSONObject();
            json.put("verifiedPhoneNumber", phoneNum);
            ApiManager.updateUserInfo(json, (b, error) -> {

            });
        } catch (JSONException e) {
        }
    }

    public void updateUserIp(String userIp) {
        try {
            JSONObject json = new JSONObject();
            json.put("userIP", userIp);
            ApiManager.updateUserInfo(json, (b, error) -> {

            });
        } catch (JSONException e) {
        }
    }

    /**
     * Resets the server-side system notification badge to 0.
     */
    public void updateSystemNotifBadge(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("systemNotifBadge", 0);
            ApiManager.updateUserInfo(json, new ApiManager.UpdateUserInfoCallback() {
                @Override
                public void onUpdateUserInfoResult(boolean b, String error) {

                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Resets the server-side request badge to 0; the local mRequestBadge is left as it is.
     */
    public void updateRequestBadge(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("requestBadge", 0);
            ApiManager.updateUserInfo(json, (b, error) -> {});
        } catch (JSONException e) {
        }
    }

    public void fetchLevelTable() {
        ApiManager.getLevelTable((b, error, levelTable)
                -> AppLogic.this.onLevelTableLoaded(b, error, levelTable));
    }

    /**
     * The list is replaced with an empty one first, so a failed or empty answer leaves it empty
     * and the next computeLevelResourceInfo call reloads from the database. A good table is also
     * stored in the database, and each level's minimum experience is added in table order.
     */
    private void onLevelTableLoaded(boolean b, String error, LevelTableModel levelTable){
        this.levelTable = new ArrayList<>();

        if (b && levelTable != null && levelTable.getTable().size() > 0) {

            databaseLogic.setLevelTable(levelTable);

            ArrayList<LevelTableModel.LevelTable> source = levelTable.getTable();

            for (int i = 0; i < source.size(); i++) {
                LevelTableModel.LevelTable item = source.get(i);
                this.levelTable.add(item.getMinExp());
            }
        }
    }

    /**
     * Reads the JVM default locale, not a Context configuration, and maps ja to "ja", any Chinese
     * to "zh-tw" and everything else to "en-us".
     */
    public String getAppLanguageFromLocale() {
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        String region;

        if ("ja".equals(lang)) {
            region = "ja";
        } else if ("zh".equals(lang)) {
            region = "zh-tw";
        } else {
            region = "en-us";
        }

        return region;
    }

    public void setUser(UserModel user) {
        mUser = user;
    }

    /**
     * The cached user; without one, the placeholder getUser builds is stored and returned, so
     * changes to it are kept.
     */
    public UserModel getOrCreateUser() {
        if (mUser == null) {
            mUser = getUser();
        }
        return mUser;
    }

    /**
     * Without a cached user, a new placeholder is built from the stored settings on every call,
     * with counts and flags zeroed and M-level info taken from a null source; it is not stored
     * here.
     */
    public UserModel getUser() {
        UserModel user = this.mUser;
        if (user == null) {
            user = new UserModel();
            user.setUserID(Setting.getUserSetting().getUserId());
            user.setName(Setting.getUserSetting().getName());
            user.setPicture(Setting.getUserSetting().getPicture());
            user.setGender(Setting.getUserSetting().getGender());
            user.setBio(Setting.getUserSetting().getBio());
            user.setWebsite(Setting.getUserSetting().getWebsite());
            user.setAge(0);
            user.setIsVerified(0);
            user.setFollowerCount(0);
            user.setFollowingCount(0);
            user.setIsFollowing(0);
            user.setIsBlocked(0);
            user.setPrivacyMode(Setting.getUserSetting().getPrivacyMode());
            user.setOpenID(Setting.getUserSetting().getOpenId());
            user.setIsChoice(0);
            user.setCountryCode(Setting.getUserSetting().getCountryCode());
            user.setEmail(Setting.getUserSetting().getEmail());
            user.setReceivedLikeCount(0L);
            user.setMLevelInfo(MLevelUtils.getMLevelInfoIfEnabled(null));
        }
        return user;
    }

    /**
     * The new path is the trash directory string followed directly by the file name, so that
     * directory path must end with a separator. A missing source does nothing, and the rename
     * result is not checked.
     */
    public void moveFileToCacheDir(File oldFile) {
        try {
            String cacheDirPath = Singleton.getInstance().getTrashDir();
            File cacheDir = new File(cacheDirPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            if (oldFile.exists()) {
                File newFile = new File(cacheDirPath + oldFile.getName());

                oldFile.renameTo(newFile);
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    public void moveFileToCacheDir(String path) {
        moveFileToCacheDir(new File(path));
    }

    /**
     * A null user is ignored. The picture is written only when non-empty and changed, and the
     * phone only when non-empty, so neither is ever cleared here, while a missing program resets
     * the program id to empty. The received-like count is narrowed to int. An exception skips the
     * writes after it.
     */
    public void saveUserInfo(UserModel user) {
        if (user == null) {
            return;
        }
        try {

            if ("private".equals(user.getPrivacyMode())) {
                databaseLogic.putAppSetting("setting_private_mode", "1");
            } else {
                databaseLogic.putAppSetting("setting_private_mode", "0");
            }
            Setting.getAppSetting().setFollowPrivacyMode(user.getFollowPrivacyMode() == 1);

            String picture = user.getPicture();
            if (picture != null && !picture.isEmpty() && !Setting.getUserSetting().getPicture().equals(picture)) {
                Setting.getUserSetting().setPicture(picture);
            }

            String phone = user.getVerifiedPhoneNumber();
            if (phone != null && !phone.isEmpty()) {
                Setting.getUserSetting().setVerifiedPhoneNumber(phone);
            }

            if (user.getProgramInfo() != null) {
                Setting.getUserSetting().setProgramId(user.getProgramInfo().getProgramID());
            } else {
                Setting.getUserSetting().setProgramId("");
            }

            Setting.getUserSetting().setIsAdmin(user.getIsAdmin());

            Setting.getUserSetting().setFollowingCountCache(user.getFollowingCount());
            Setting.getUserSetting().setLevel(user.getLevel());
            Setting.getUserSetting().setFollowerCount(user.getFollowerCount());
            Setting.getUserSetting().setFollowingCount(user.getFollowingCount());

            Setting.getAppSetting().setReceivedLikeCount((int) user.getReceivedLikeCount());

            Setting.getUserSetting().setName(user.getName());

            Setting.getUserSetting().setWebsite(user.getWebsite());
            Setting.getUserSetting().setBio(user.getBio());
            Setting.getUserSetting().setEmail(user.getEmail());
            Setting.getUserSetting().setCountryCode(user.getCountryCode());
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    /**
     * Asks ActivityManager for the memory info of android.os.Process.myPid() and returns its total
     * PSS, in kilobytes; no result or any failure gives 0.
     */
    public long getProcessPss(Context context, int pid) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] mi = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (mi != null && mi.length != 0) {
                return mi[0].getTotalPss();
            }
        } catch (Exception e) {
        }
        return 0L;
    }

    /** This process's memory (PSS) in KB; count is the caller's sample number. */
    public long getProcessMemory(Context context, int count) {
        return getProcessPss(context, count);
    }

    public void loadOverviewIncome(Context context) {
        fetchOverviewIncome(context, null);
    }

    @Deprecated
    public void fetchPlatformLive(ApiManager.PlatformLiveCallback callback) {
        ApiManager.getPlatformLive((success, type) -> notifyPlatformLiveResult(callback, success, type));
    }

    private static void notifyPlatformLiveResult(ApiManager.PlatformLiveCallback callback, boolean success, ApiManager.StreamType type){
        if(callback != null ){
            callback.onPlatformLive(success, type);
        }
    }

    public void fetchOverviewIncome(Context context, ApiManager.GetOverviewIncome callback) {
        ApiManager.getOverviewIncome(context, (success, model)
                -> onOverviewIncomeLoaded(callback, success, model));
    }

    /**
     * Stores this month's points and stream time and last month's revenue, rank and points. An
     * unparsable rank is skipped while the rest are kept. The callback runs only when the call
     * succeeded with a model, so callers are never told of a failure.
     */
    private static void onOverviewIncomeLoaded(ApiManager.GetOverviewIncome callback,
                                               boolean success,
                                               OverviewIncomeModel model) {
        if (success && model != null) {
            Setting.getAppSetting().setThisMonthPoint(model.getThisMonth().getPoint());
            Setting.getAppSetting().setThisMonthStreamDuration(model.getThisMonth().getStreamDuration());
            Setting.getAppSetting().setLastMonthPaidRevenue((float) model.getLastMonthPaidRevenue());
            try {
                Setting.getAppSetting().setLastMonthRank(Integer.parseInt(model.getLastMonthRank()));
            } catch (Exception ex) {}

            Setting.getAppSetting().setLastMonthPoint((float) model.getLastMonthPoint());
            if(callback != null ){
                callback.onOverviewIncome(success, model);
            }
        }
    }

    public void fetchRevenueReports() {
        loadRevenueReports(null);
    }

    public void fetchTransferBalance(Context context) {
        ApiManager.getInstance().getBalance(AppLogic::onTransferBalanceLoaded);
    }

    public void loadRevenueReports(ApiManager.GetRevenueReportsCallback callback) {
        ApiManager.getInstance().getRevenueReports((success, model)
                -> onRevenueReportLoaded(callback, success, model));
    }

    /**
     * Same pattern: totals are stored and the optional callback is told only on success.
     */
    private static void onRevenueReportLoaded(ApiManager.GetRevenueReportsCallback callback,
                                              boolean success,
                                              RevenueReportModel model) {
        if (success && model != null) {
            Setting.getAppSetting().setTotalRevenue((float) model.getTotalRevenue());
            Setting.getAppSetting().setTotalReward((float) model.getTotalReward());
            if(callback != null ){
                callback.onRevenueReports(success, model);
            }
        }
    }

    /**
     * Only currency 1 is stored, as the diamond balance, and if several entries use it the last
     * one wins. A missing model or balance list throws inside the try and is logged.
     */
    private static void onTransferBalanceLoaded(boolean success, TransferBalanceModel model) {
        if (success) {
            try {
                boolean isExistDiamondType = false;
                boolean isExistSecondType = false;
                long amountDiamond = 0L;
                for (int i = 0; i < model.getBalances().length; i++) {
                    if (model.getBalances()[i].getCurrency() == 1) {
                        amountDiamond = model.getBalances()[i].getAmount();
                        isExistDiamondType = true;
                    } else if (model.getBalances()[i].getCurrency() == 2) {
                        model.getBalances()[i].getAmount();
                        isExistSecondType = true;
                    }
                }
                if (isExistDiamondType) {
                    Setting.getUserSetting().setDiamondBalance(amountDiamond);
                }
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
            }
        }
    }

    public VipGroupModel.GroupModel getVipGroupMessage(int userLv, int type) {
        return vipGroupModel.checkVipGroupMessage(userLv, type);
    }

    public void setVipGroupData(String vipData) {
        vipGroupModel.setData(vipData);
    }

    public void clearVipGroupData() {
        vipGroupModel.clearData();
    }

    public void setVipGroupThreshold(int threshold) {
        vipGroupModel.updateVipGroupCheckBoxThreshold(threshold);
    }

    public void dismissVipGroup(int threshold) {
        vipGroupModel.dismissVipGroup(threshold);

    }

    /**
     * The args become the intent extras, and the caller's request code is used for the result.
     */
    public void openStreamerGrowth(Activity activity, StreamerGrowthActivityArgs args, int reqCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtras(args.toBundle());
        intent.setClass(activity, StreamerGrowthActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Levels are 1-based: 0 or below returns the first entry and anything above 20 the last.
     * Example: level 5 returns index 4.
     */
    public int getIconClanTitle(int level) {

        if (level <= iconClanTitle.length) {
            if (level - 1 >= 0)
                return iconClanTitle[level - 1];
            else
                return iconClanTitle[0];
        } else {
            return iconClanTitle[iconClanTitle.length - 1];
        }
    }

    /**
     * Same clamping as getIconClanTitle, over clanLevelIcon.
     */
    public int getClanLevelIcon(int level) {

        if (level <= clanLevelIcon.length) {
            if (level - 1 >= 0)
                return clanLevelIcon[level - 1];
            else
                return clanLevelIcon[0];
        } else {
            return clanLevelIcon[clanLevelIcon.length - 1];
        }
    }

    @Nullable
    public LevelResourceInfo getLevelResourceInfo(final int level) {
        return computeLevelResourceInfo(level, 0L);
    }

    /**
     * Returns null when the level table is unavailable; a reload is requested in that case.
     */
    public LevelResourceInfo computeLevelResourceInfo(final int level, final long exp) {
        if (this.levelTable == null || this.levelTable.size() < 1) {

            this.levelTable = new ArrayList<>();

            LevelTableModel levelTableModel = databaseLogic.getDeviceLevelTable();

            if (levelTableModel != null && levelTableModel.getTable().size() > 0) {

                databaseLogic.setLevelTable(levelTableModel);

                ArrayList<LevelTableModel.LevelTable> source = levelTableModel.getTable();

                for (int i = 0; i < source.size(); i++) {
                    LevelTableModel.LevelTable item = source.get(i);
                    this.levelTable.add(item.getMinExp());
                }
            }
        }

        int mLevel = level;

        if (mLevel < 0) {
            Logs.log(Log.ERROR,"UserLevel","mLevel < 0");
            return null;
        }
        if (levelTable != null && this.levelTable.size() >= 1) {

            // current level is beyond the cached table, reload it from the API
            if (this.levelTable.size() <= mLevel) {
                fetchLevelTable();
                mLevel = this.levelTable.size() - 1;
            }

            // Levels 0 and 1 start from 0 experience, and higher ones start at the previous
            // level's minimum. Example: level 3 spans table[2] to table[3].
            long minExpTemp;
            if (mLevel - 1 < 1) {
                minExpTemp = 0L;
            } else {
                minExpTemp = this.levelTable.get(mLevel - 1);
            }
            long maxExpTemp = this.levelTable.get(mLevel);

            // Ten levels share a tier, and an exact multiple of ten belongs to the lower tier.
            // Example: levels 1 to 10 give tier 0, 11 to 20 tier 1, and 25 tier 2. Level 0 works
            // out to -1 and is clamped to 0, and the top is clamped to the last of the 30 tiers.
            int iconLevelValue = (mLevel / 10);
            if (mLevel % 10 == 0) {
                iconLevelValue -= 1;
            }
            if (iconLevelValue < 0) {
                iconLevelValue = 0;
            }
            if (iconLevelValue >= iconLevels.length) {
                iconLevelValue = iconLevels.length - 1;
            }

            LevelResourceInfo res = new LevelResourceInfo();
            res.maxExp = maxExpTemp;
            res.minExp = minExpTemp;
            res.userBgResId = this.userBgLevels[iconLevelValue];
            res.progressBarResId = this.progressBarLevels[iconLevelValue];
            res.iconBgResId = this.iconBgLevels[iconLevelValue];
            res.iconResId = this.iconLevels[iconLevelValue];
            res.iconByWhiteResId = this.iconByWhiteLevels[iconLevelValue];
            res.txtBgResId = this.txtBgLevels[iconLevelValue];
            res.txtCommentBgResId = this.txtCommentBgLevels[iconLevelValue];
            res.txtColorResId = this.txtColorLevels[iconLevelValue];

            // At or above the level's maximum the bar is full. Otherwise progress is the share of
            // the span covered: minimum 100, maximum 300 and experience 200 give (200 - 100) * 100
            // / 200 = 50.
            if (exp > 0L) {
                if (exp >= maxExpTemp) {
                    res.progress = 100;
                } else {
                    res.progress = (int) ((exp - minExpTemp) * 100L / (maxExpTemp - minExpTemp));
                }
            }

            return res;
        }
        fetchLevelTable();
        return null;
    }

    /**
     * Looks up the translation for the key and, when there are parameters and the text is
     * non-empty, fills them in as format arguments. Option 1 translates the parameter value as a
     * key, and option 2 uses the gift map's name, falling back to the raw value when the gift or
     * its name is missing. Any other option uses the raw value. A formatting failure returns the
     * unformatted text.
     */
    public String getI18nString(String tagKey, List<I18ParamModel> params) {
        String content = databaseLogic.getTranslation(tagKey);
        if (params != null) {
            try {
                if (params.size() > 0 && !content.isEmpty()) {
                    List<String> mParams = new ArrayList<>();
                    for (I18ParamModel paramModel : params) {
                        int option = paramModel.getMapOption();
                        if (option == 1) {
                            String mParam = databaseLogic.getTranslation(paramModel.getValue());
                            mParams.add(mParam);
                        } else if (option == 2) {
                            Map<String, GiftModel> giftMap = GiftMapManager.getInstance().getGifts();
                            if (giftMap.containsKey(paramModel.getValue())) {
                                GiftModel gift = giftMap.get(paramModel.getValue());
                                String mParam;
                                if (gift == null)
                                    mParam = paramModel.getValue();
                                else if (TextUtils.isEmpty(gift.getName()))
                                    mParam = paramModel.getValue();
                                else
                                    mParam = gift.getName();
                                mParams.add(mParam);
                            } else {
                                mParams.add(paramModel.getValue());
                            }
                        } else {
                            mParams.add(paramModel.getValue());
                        }
                    }
                    return StringCompact.format2(content, mParams.toArray());
                }
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
            }
        }
        return content;
    }

    /**
     * A null token gives an empty string.
     */
    public String getI18nText(@Nullable I18TokenModel i18TokenModel) {
        if (i18TokenModel == null) {
            return "";
        }
        return getI18nString(i18TokenModel.getKey(), i18TokenModel.getParams());
    }

    /**
     * Removes gifts whose region rules exclude the given streamer region.
     */
    public void filterGiftsByRegion(String nor, List<GiftModel> gifts) {
        if(ArrayUtils.isCollectionEmpty(gifts)){
            return;
        }

        for (int i = 0; i < gifts.size(); i++) {
            GiftModel mGift = gifts.get(i);
            int regionMode = mGift.getRegionMode();
            ArrayList<String> regions = mGift.getRegions();

            if (GiftModel.RegionCodeType.EXCLUDE.ordinal() == regionMode) {
                if (regions.contains(nor)) {
                    LogDog.Companion.i("[filterGiftByStreamerRegion] remove gift, streamer region :" + nor + ", RegionCodeType :" + GiftModel.RegionCodeType.EXCLUDE.toString() + ", gift name :" + mGift.getArchiveFileName());
                    gifts.remove(i);
                    i--;
                }
            } else if (GiftModel.RegionCodeType.INCLUDE.ordinal() == regionMode) {
                if (!regions.contains(nor)) {
                    LogDog.Companion.i("[filterGiftByStreamerRegion] remove gift, streamer region :" + nor + ", RegionCodeType :" + GiftModel.RegionCodeType.INCLUDE.toString() + ", gift name :" + mGift.getArchiveFileName());
                    gifts.remove(i);
                    i--;
                }
            }
        }
    }

    public LiveGiftModelsTab filterGiftTabsByRegion(String region, LiveGiftModelsTab tab) {
        return filterGiftTabsByRegion(region, tab, false);
    }

    /**
     * Filters each tab's gifts by region and drops tabs left empty; unless removeAllEmptyTabs
     * is set, empty red envelope, baggage, recent and goods tabs are kept.
     */
    public LiveGiftModelsTab filterGiftTabsByRegion(String region, LiveGiftModelsTab tab, boolean removeAllEmptyTabs) {
        try {
            for (int i = 0; i < tab.getTabs().size(); i++) {
                LiveGiftModelsTab.Gifts tabGifts = (LiveGiftModelsTab.Gifts) tab.getTabs().get(i);
                filterGiftsByRegion(region, tabGifts.getGifts());
                LiveGiftModelsTab.GiftModelsTabType type = tabGifts.getType();
                if (tabGifts.getGifts().size() == 0 && (removeAllEmptyTabs
                        || type != LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE
                        && type != LiveGiftModelsTab.GiftModelsTabType.BAGGAGE
                        && type != LiveGiftModelsTab.GiftModelsTabType.RECENT
                        && type != LiveGiftModelsTab.GiftModelsTabType.GOODS)) {
                    LogDog.Companion.i("[filterGiftByStreamerRegion] remove tab :" + tabGifts.getName()
                            + ", tab detail :" + new Gson().toJson(tab.getTabs().get(i)));
                    tab.getTabs().remove(i);
                    i--;
                }
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return tab;
    }

    /**
     * Removes every gift whose hidden value is above 0, stepping the index back after each
     * removal.
     */
    public void filterHiddenGifts(List<GiftModel> gifts, boolean inCludeHidden){
        if(ArrayUtils.isCollectionEmpty(gifts)){
            return;
        }

        for (int i = 0; i < gifts.size(); i++) {
            int isHidden = gifts.get(i).isHidden();
            if (isHidden > 0) {
                LogDog.Companion.i("found hidden gift :" + gifts.get(i).getArchiveFileName() + ", index :" + i);
                gifts.remove(i);
                i--;
            }
        }
    }

    /**
     * Tablets get the pad URL, a screen ratio of exactly 2.0 the 18:9 phone URL, and every other
     * screen the phone URL. A null resource returns null.
     */
    @Nullable
    public String getSystemResourceUrl (Context context, @Nullable AndroidSystem android) {
        boolean tablet = ScreenUtils.isTablet(context);
        double ratio = ScreenUtils.getScreenRatio(context);
        if (android == null) {
            return null;
        }

        String url;
        if (tablet) {
            url = android.getPad();
        } else if (2.0 == ratio) {
            url = android.getPhone18x9();
        } else {
            url = android.getPhone();
        }

        return url;
    }

    /**
     * A null model does nothing. The saved name is replaced with the full image URL only when the
     * device-specific URL is non-empty and differs from it.
     */
    public void updateCoverGirl(Context context, @Nullable CoverGirlModel model) {
        if (model == null) {
            return;
        }
        String savedUrl = Preference.getCoverGirlName();
        String url = getSystemResourceUrl(context, model.getAndroid());
        String fullUrl = Singleton.getInstance().getFullImageUrl(url);
        if (!TextUtils.isEmpty(url) && !savedUrl.equals(url)) {
            Preference.setCoverGirlName(fullUrl);
        }
    }

    public boolean hasCoverGirl() {
        return !Preference.getCoverGirlName().isEmpty();
    }

    /**
     * Compares the app's version code, the same constant getAppVersionCode returns, with the
     * latest version stored in the database. When no newer one exists, the dismissed flag is reset
     * so a later release reminds again. With a newer version, the reminder enabled and not
     * dismissed, the update dialog shows and false is returned. Otherwise camera and audio
     * permission are requested and true returned.
     */
    public boolean checkPermissionAndRun(FragmentActivity activity, PermissionLogic.PermissionListener l) {

        boolean hasNewerVersion;
        if (17013124 < databaseLogic.getIntValue("APP_LATEST_VERSION", 0)) {
            hasNewerVersion = true;
        } else {
            Setting.getUserSetting().setUpdateReminderDismissed(false);
            hasNewerVersion = false;
        }

        if (Setting.getUserSetting().isUpdateReminderEnabled() && !Setting.getUserSetting().isUpdateReminderDismissed() && hasNewerVersion) {
            showPermissionDialog(activity, l);

            return false;
        } else {
            PermissionLogic.getInstance().requestCameraAudioPermission(activity, l);
            return true;
        }
    }

    /**
     * Only one list request runs at a time. The flag clears when the response arrives, before the
     * downloads, which run on the IO dispatcher.
     */
    public void syncAnimations() {
        if(isSyncAnimation){
            return;
        }
        isSyncAnimation = true;
        try{
            ApiClient client = ApiClient.getInstance();
            client.getAnimationList(new ResponseCallback<FileListModel>() {
                @Override
                public void onSuccess(@Nullable FileListModel data) {
                    if(data != null && !ArrayUtils.isCollectionEmpty(data.getAnimations())){
                        CoroutineExecutor.runIO(() -> downloadAnimations(data));
                    }
                    isSyncAnimation = false;
                }

                @Override
                public void onFailure(ResponseError error) {
                    isSyncAnimation = false;
                }
            });
        }catch (Exception e){
            LogDog.Companion.logThrowable(e);
        }
    }

    /**
     * Entries without an id are skipped. After queuing each download, trash files are deleted with
     * the collected ids passed as the ones to keep. OutOfMemoryError is caught separately because
     * it is an Error, not an Exception.
     */
    private static void downloadAnimations(FileListModel data){
        try{
            List<String> animationIds = new ArrayList<>();
            for(AnimationModel animationModel : data.getAnimations()){
                if(TextUtils.isEmpty(animationModel.getId())){
                    continue;
                }
                animationIds.add(animationModel.getId());
                DownloadAnimationLogic.getInstance().download(animationModel);
            }
            DownloadAnimationLogic.getInstance().deleteTrashFiles(animationIds);
        }catch (Exception e){
            LogDog.Companion.logThrowable(e);
        }catch (OutOfMemoryError e){
            LogDog.Companion.logThrowable(e);
        }
    }

    @Nullable
    public PokeKeyInfoModel getPokeKeyInfo(){
        return Setting.getUserSetting().getPokeKeyInfo();
    }

    /**
     * Read, change and write back: with no stored poke info nothing is saved.
     */
    public void updatePokeCoolDown(double pokeCoolDown){
        PokeKeyInfoModel pokeKeyInfoModel = getPokeKeyInfo();
        if(pokeKeyInfoModel != null){
            pokeKeyInfoModel.setCoolDownEndTimeStamp(pokeCoolDown);
            Setting.getUserSetting().setPokeKeyInfo(pokeKeyInfoModel);
        }
    }

    /**
     * Skipping the update marks the reminder dismissed and still asks for the camera and audio
     * permission; choosing update opens the store instead, so the permission is not requested on
     * that path.
     */
    private void showPermissionDialog(FragmentActivity activity, PermissionLogic.PermissionListener listener) {

        String dialogTitle = activity.getString(2131893948);
        String dialogContent = activity.getString(2131888378);
        String dialogApply = activity.getString(2131888377);
        String dialogCancel = activity.getString(2131888381);

        DialogLogic.getInstance().showNormalConfirmDialog(activity, true, dialogTitle, dialogContent, dialogApply, dialogCancel, new BaseNormalConfirmDialogFragment.NormalConfirmListener() {

            @Override
            public void onNegativeClick() {
                Setting.getUserSetting().setUpdateReminderDismissed(true);
                PermissionLogic.getInstance().requestCameraAudioPermission(activity, listener);
            }

            @Override
            public void onPositiveClick() {
                openPlayStore(activity);
            }

            @Override
            public void onSingleClick() {

            }
        });

    }

    /**
     * Compares the target id with the signed-in user's stored id.
     */
    public boolean isSelfUser(@NonNull Context context, String targetUid) {
        return Setting.getUserSetting().getUserId().equals(targetUid);
    }

    /**
     * The store intent opens as a separate document task that leaves no history. The web-page
     * fallback used when no store app exists is not guarded, so its failure reaches the caller.
     */
    private void openPlayStore(FragmentActivity activity) {
        final String appPackageName = activity.getPackageName();

        if (TextUtils.isEmpty(appPackageName)) {
            return;
        }

        Uri uri = Uri.parse("market://details?id=" + appPackageName);

        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Self targets get a toast and false, and anyone else gives true.
     */
    public boolean checkNotSelfTarget(@NonNull Context context, String targetID) {
        if (isSelfUser(context, targetID)) {
            ToastCompat.makeFromResource(Story17Application.getActivity(), 2131892322, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * All three must hold: the feature is on, the user is underage, and no parental consent is
     * recorded; both states are compared with their enum ordinals.
     */
    public boolean needsBirthdayVerification() {
        boolean isUnderage = Setting.getUserSetting().getUnderageState() == BirthdayVerificationModel.UnderageState.UNDERAGE.ordinal();
        boolean hasParentalConsent = Setting.getUserSetting().getParentalConsentState() == BirthdayVerificationModel.ParentalConsentState.CONSENT.ordinal();
        boolean isFeatureOn = isFeatureEnabled(FeatureModel.FeatureType.NEED_BIRTHDAY_VERIFICATION);
        return isFeatureOn && isUnderage && !hasParentalConsent;
    }

    /**
     * True when the feature is on and the user is underage: a purchase then asks once more before billing.
     */
    public boolean needsPurchaseConfirmation() {
        boolean isUnderage = Setting.getUserSetting().getUnderageState() == BirthdayVerificationModel.UnderageState.UNDERAGE.ordinal();
        return isFeatureEnabled(FeatureModel.FeatureType.NEED_BIRTHDAY_VERIFICATION) && isUnderage;
    }

    /**
     * True when the feature is on and no birthday is stored yet.
     */
    public boolean needsBirthdayVerificationState() {
        boolean disableBirthday = Setting.getUserSetting().getBirthday().isEmpty();
        boolean isFeatureOn = isFeatureEnabled(FeatureModel.FeatureType.NEED_BIRTHDAY_VERIFICATION);
        return isFeatureOn && disableBirthday;
    }

    public boolean isFeatureEnabled(FeatureModel.FeatureType type) {
        return featureModel.isFeatureEnabled(type);
    }

    /** Whether a stream's recap can be made: the streamer-recap feature is on. */
    public boolean isRecapEnabled(@Nullable Context context) {
        return isFeatureEnabled(FeatureModel.FeatureType.STREAMER_RECAP);
    }

    public boolean isTabEnabled(FeatureModel.FeatureType type) {
        return featureModel.isTabEnabled(type);
    }

    /**
     * A null context gives false; otherwise the game config decides from the app version code and
     * the user's game key.
     */
    public boolean isUnityGameEnabled(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        return UnityGameConfigManager.getInstance().isFeatureEnable(getAppVersionCode(), Setting.getUserSetting().getUnityGameKey());
    }

    /**
     * These two helpers return the inverse of their feature flags.
     */
    public boolean isMusicFeatureDisabled()
    {
        return !isFeatureEnabled(FeatureModel.FeatureType.MUSIC);
    }

    public boolean isMusicChannelDisabled()
    {
        return !isFeatureEnabled(FeatureModel.FeatureType.MUSIC_CHANNEL);
    }

    public boolean isStreamerFilterEnabled() {
        return isFeatureEnabled(FeatureModel.FeatureType.STREAMER_FILTER);
    }

    public boolean isSettingEnabled() {
        return Setting.getUserSetting().isSettingFlagEnabled();
    }

    /**
     * True when the app version code is below HOME_V2_APPLY_VERSION from the database, with the
     * built-in default used when nothing is stored; isHomeV2Enabled returns this same value.
     */
    public boolean isBeforeHomeV2Version() {
        return 17013124 > DatabaseLogic.getSharedInstance().getIntValue("HOME_V2_APPLY_VERSION", 25245792);
    }

    public boolean isIjkPlayerTesting() {
        return isIjkPlayerTesting;
    }

    public void setIjkPlayerTesting(boolean ijkPlayerTesting) {
        isIjkPlayerTesting = ijkPlayerTesting;
    }

    public boolean isIjkPlayerTestingBannerLogOn() {
        return isIjkPlayerTestingBannerLogOn;
    }

    public void setIjkPlayerTestingBannerLogOn(boolean ijkPlayerTestingBannerLogOn) {
        isIjkPlayerTestingBannerLogOn = ijkPlayerTestingBannerLogOn;
    }

    // Off by default: the home lists report their completely visible positions.
    private boolean isVisiblePositionReportDisabled = false;

    public boolean isVisiblePositionReportDisabled() {
        return isVisiblePositionReportDisabled;
    }

    public void setIjkPlayerTestingLiveLogOn(boolean ijkPlayerTestingLiveLogOn) {
        isIjkPlayerTestingLiveLogOn = ijkPlayerTestingLiveLogOn;
    }

    public void setIjkPlayerTestingLogOn(boolean ijkPlayerTestingLogOn) {
        isIjkPlayerTestingLogOn = ijkPlayerTestingLogOn;
    }

    public boolean isIjkPlayerToggleFinalizeReleased() {
        return isIjkPlayerToggleFinalizeReleased;
    }

    public void setIjkPlayerToggleFinalizeReleased(boolean ijkPlayerToggleFinalizeReleased) {
        isIjkPlayerToggleFinalizeReleased = ijkPlayerToggleFinalizeReleased;
    }

    /**
     * Deletes depth-first, children before parents, because File.delete fails on a non-empty
     * directory. A plain file has no listing and is deleted directly. The children's results are
     * ignored and only the top deletion's result is returned, so a missing path gives false.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            File[] fileList = fileOrDirectory.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File child : fileList)
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
            }
        }

        return fileOrDirectory.delete();
    }

    public interface CallBackListener {
        void onFailure();

        void onSuccess(String pathStr);
    }

    /**
     * Runs on a pool thread. The view's drawing cache is scaled to 1280 px wide, so a 720 x 1280
     * view becomes 1280 x 2275. The given bitmap is drawn beneath it, centered and scaled to fill
     * the canvas, and the result is saved. The given bitmap is recycled at the end, so the caller
     * must not use it afterwards.
     */
    private static void captureAndScaleView(View reportView, Bitmap reportBtmap, Handler handler, CallBackListener callBackListener) {
        try {

            reportView.setDrawingCacheEnabled(true);
            reportView.buildDrawingCache();
            Bitmap videoBtmap = reportView.getDrawingCache();
            float videoScale = 1280.0F / videoBtmap.getWidth();

            Bitmap reportCanvasBtmap = Bitmap.createBitmap((int) (videoBtmap.getWidth() * videoScale), (int) (videoBtmap.getHeight() * videoScale), Bitmap.Config.ARGB_8888);
            Bitmap reportVideoBtmap = Bitmap.createScaledBitmap(videoBtmap, (int) (videoBtmap.getWidth() * videoScale), (int) (videoBtmap.getHeight() * videoScale), true);

            reportView.destroyDrawingCache();

            if (reportCanvasBtmap != null && reportVideoBtmap != null) {
                Canvas canvas = new Canvas(reportCanvasBtmap);

                float reportBtmapScale;

                float reportBtmapViewRatio = (1.0f * reportBtmap.getWidth() / reportBtmap.getHeight()) * 1.0f;
                float reportCanvasBtmapRatio = (1.0f * reportCanvasBtmap.getWidth() / reportCanvasBtmap.getHeight()) * 1.0f;

                // only rescale by aspect ratio when the two ratios differ noticeably
                if (Math.abs(reportBtmapViewRatio / reportCanvasBtmapRatio - 1) > 0.01) {
                    float scaleViewBtmapY;
                    if ((reportBtmapViewRatio / reportCanvasBtmapRatio - 1) > 0) {
                        scaleViewBtmapY = (reportCanvasBtmap.getHeight() * reportBtmapViewRatio);
                        reportBtmapScale = (scaleViewBtmapY / reportBtmap.getWidth());
                    } else {
                        scaleViewBtmapY = (reportCanvasBtmap.getWidth() / reportBtmapViewRatio);
                        reportBtmapScale = (scaleViewBtmapY / reportBtmap.getHeight());
                    }
                } else {
                    float reportBtmapScaleY = (1.0f * reportCanvasBtmap.getWidth() / reportBtmap.getWidth()) * 1.0f;
                    float reportBtmapScaleX = (1.0f * reportCanvasBtmap.getHeight() / reportBtmap.getHeight()) * 1.0f;
                    reportBtmapScale = Math.min(reportBtmapScaleY, reportBtmapScaleX);
                }

                int dx = (int) ((reportCanvasBtmap.getWidth() - reportBtmap.getWidth() * reportBtmapScale) / 2);
                int dy = (int) ((reportCanvasBtmap.getHeight() - reportBtmap.getHeight() * reportBtmapScale) / 2);

                Matrix matrix = new Matrix();
                matrix.setScale(reportBtmapScale, reportBtmapScale);
                matrix.postTranslate(dx, dy);
                canvas.drawBitmap(reportBtmap, matrix, null);
                canvas.drawBitmap(reportVideoBtmap, 0, 0, null);

                MediaUtils.saveScreenshot(handler, reportCanvasBtmap, callBackListener);

                reportVideoBtmap.recycle();
            } else if (reportVideoBtmap != null) {
                MediaUtils.saveScreenshot(handler, reportVideoBtmap, callBackListener);
            }

            if (reportBtmap != null && !reportBtmap.isRecycled()) {
                reportBtmap.recycle();
            }

        } catch (OutOfMemoryError e) {
            handler.post(() -> {
                notifyCallbackFinished(callBackListener);
                ToastCompat.makeFromResource(Story17Application.getActivity(), 2131893517, Toast.LENGTH_SHORT).show();
            });
        } catch (Exception e) {
            Logs.e(e);
            LogDog.Companion.logThrowable(e);
            handler.post(() -> notifyCallbackFinished(callBackListener));
        }
    }

    private static void notifyCallbackFinished(CallBackListener callBackListener){
        callBackListener.onFailure();
    }

    /**
     * The capture and scaling run on the shared pool, while the main-looper handler carries
     * results and failures back to the UI thread.
     */
    public static void captureViewToBitmap(View reportView, Bitmap reportBitmap, CallBackListener callBackListener) {
        Handler handler = new Handler(Looper.getMainLooper());
        ThreadPool.getExecutor().execute(() -> captureAndScaleView(reportView,reportBitmap,handler,callBackListener));
    }

    /**
     * Clears the loyalty data, the server push token, the access and refresh tokens, the stored
     * user data and the support session, in that order; the push-token update is sent before
     * TokenUtils clears the tokens. An exception skips the remaining steps, but the guest screen
     * still opens, and NEW_TASK with CLEAR_TASK removes every earlier activity.
     */
    public void logout(Context context) {
        Class clz = NavigationUtils.INSTANCE.getGuestModeActivityClass();

        try {
            SelfLoyaltyProgramDataStore.getInstance().reset();
            Setting.getUserSetting().setLoyaltyUpdatedAt(0L);

            registerPushToken(context, "");

            TokenUtils.setToken("");

            databaseLogic.clearUserData();

            TokenUtils.clearTokens();

            supportUseCase.getValue().logoutSupport();
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_LOG_OUT", true);
        bundle.putBoolean("bundle_log_out_and_restart", true);
        intent.putExtras(bundle);
        intent.setClass(context, clz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Signs the user out after the server refused the session, and opens the start screen. */
    public void forceLogout() {
        logout(Story17Application.getAppContext());
    }

    /** Gets a new access token with the stored refresh token, in the background. */
    public void refreshAccessToken() {
        new RefreshTokenHelper(TokenUtils.getRefreshToken(), Story17Application.getAppContext()).refreshIfIdle();
    }

    /**
     * Finds the first process named after the package with ":player", stops PlayerProcessService
     * and then kills that process. Any failure in the lookup is silently ignored.
     */
    public void killPlayerProcess(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                runningAppProcesses = new ArrayList<>();
            }
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (("com.ixberel.media17" + ":player").equals(runningAppProcessInfo.processName)) {
                    try {
                        context.stopService(new Intent(context, PlayerProcessService.class));
                    } catch (Exception e) {
                        LogDog.Companion.logThrowable(e);
                    }
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    private static void forceKillProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static void killProcessSelf() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Callers finish their activity first; the 250 ms delay puts the kill behind work already
     * queued on the main looper.
     */
    public void scheduleKillProcess() {
        mHandler.postDelayed(() -> AppLogic.killProcessSelf(), 250L);
    }

    public void markActivityStarted() {
        hasStartedActivity = true;
    }

    public boolean hasStartedActivity() {
        return hasStartedActivity;
    }

    /**
     * Removing the dialog listener makes showNextDialog do nothing until a new screen sets one, so
     * queued dialogs wait.
     */
    public void markActivityStopped() {
        hasStartedActivity = false;
        setDialogListener(null);
    }

    /**
     * Clamps the level to 1 through 20, the length of iconClanTitle, before reading clanLevelIcon.
     * Example: 0 reads index 0 and 25 reads index 19.
     */
    public int getClanLevelIconResId(int level) {
        if(level < 1){
            level = 1;
        }else if(level > iconClanTitle.length){
            level = iconClanTitle.length;
        }
        if(level <= clanLevelIcon.length){
            return clanLevelIcon[level-1];
        }else{
            return clanLevelIcon[iconClanTitle.length-1];
        }
    }

    /**
     * Denies when the activity is not a BaseActivity or has no permission logic. With the RTMP
     * verification feature on, an action not yet allowed is also denied. Otherwise a user who
     * cannot verify a phone gets the verification dialog, and the rest are accepted.
     */
    public void checkPhoneVerification(@Nullable FragmentActivity activity, @NonNull PermissionLogic.PermissionListener listener) {
        PermissionAction action = new PermissionAction(PermissionAction.PermissionEnum.PHONE_VERIFICATION, -1);
        if (!(activity instanceof BaseActivity)) {
            listener.onPermissionDenied(action, false);
            return;
        }
        PermissionLogic permissionLogic = ((BaseActivity) activity).getPermissionLogic();
        if (permissionLogic == null) {
            listener.onPermissionDenied(action, false);
            return;
        }
        boolean isCreateRTMPIsNeedVerificationEnable = isFeatureEnabled(FeatureModel.FeatureType.CREATE_RTMP_VERIFICATION);
        boolean isNeedVerification = false;
        if (isCreateRTMPIsNeedVerificationEnable) {
            isNeedVerification = !permissionLogic.isActionAllowed(activity, action);
        }
        if (isNeedVerification) {
            listener.onPermissionDenied(action, false);
            return;
        }
        if (!permissionLogic.canVerifyPhone(activity)) {
            String title = activity.getString(2131889489);
            String message = activity.getString(2131889490);
            String ok = activity.getString(2131889492);
            String later = activity.getString(2131889491);
            permissionLogic.showPhoneVerifyDialog(activity, title, message, ok, later, listener);
        } else {
            listener.onPermissionAccepted(action, true);
        }
    }

    /**
     * Levels below 2 return 0, meaning no drawable. Levels above 5 are capped at 5, so level 2
     * maps to the first entry and level 5 to the fourth.
     */
    @Deprecated
    public int getCheckinLevelDrawable(boolean needLabel, int level){
        int temp = 0;
        if(level < 2){
            return temp;
        }
        if(level > 5){
            level = 5;
        }
        if(needLabel){
            temp = checkinLevelLabelDrawable[level - 2];
        }else{
            temp = checkinLevelMessageDrawable[level - 2];
        }

        return temp;
    }

    public void fetchClanLevel(){
        ApiManager.getInstance().getClanExps((b, error, clanLevelModel)
                -> AppLogic.this.onClanLevelLoaded(b, error, clanLevelModel));
    }

    /**
     * A failed fetch keeps the previous model.
     */
    private void onClanLevelLoaded(boolean b, String error, ClanLevelModel clanLevelModel){
        if(b){
            this.clanLevelModel = clanLevelModel;
        }
    }

    public ClanLevelModel getClanLevelModel(){
        return clanLevelModel;
    }

    /**
     * Loads the stored map on first use; a clan without an entry reads as 0.
     */
    public long getClanNotificationTime(String clanId) {
        if(clanNotificationTimeMap == null){
            clanNotificationTimeMap = Preference.getClanNotificationTimeMap();
        }
        if (clanNotificationTimeMap.containsKey(clanId)) {
            return clanNotificationTimeMap.get(clanId);
        }
        return 0L;
    }

    /**
     * Updates the cached map and writes the whole map back on each call.
     */
    public void saveClanNotificationTime(String clanId, long timeStamp) {
        if(clanNotificationTimeMap == null){
            clanNotificationTimeMap = Preference.getClanNotificationTimeMap();
        }
        clanNotificationTimeMap.put(clanId, timeStamp);
        Preference.setClanNotificationTimeMap(clanNotificationTimeMap);
    }

    public void setFeatureTabs(JSONArray tabs) {
        featureModel.setTabs(tabs);
    }

    public void setFeatures(JSONObject features) {
        featureModel.setFeatures(features);
    }

    public void clearFeatureData() {
        featureModel.clearData();
    }

    public FeatureModel getFeatureModel()
    {
        return featureModel;
    }

    @Nullable
    public FeatureModel.FeatureType getServerFeatureTab(int pos) {
        return featureModel.getServerTab(pos);
    }

    /**
     * The support use case decides whether chat is offered, and its answer arrives in
     * openServiceChannel.
     */
    public void showSupportChat(final Activity activity) {
        supportUseCase.getValue().goToSupportPage(
                activity,
                showChat -> openServiceChannel(
                        activity,
                        showChat
                )
        );
    }

    /**
     * Opens the chat web page only when asked; it returns null because Kotlin's Unit-returning
     * callback accepts null from Java.
     */
    private static Unit openServiceChannel(
            final Activity activity,
            final Boolean showChat
    ) {
        if (showChat) {
            HtmlActivity.start2(
                    activity,
                    "https://chat.example/",
                    activity.getString(2131888596)
            );
        }
        return null;
    }

    /**
     * Returns true only when a verified phone number is stored; otherwise the verification dialog
     * shows and false is returned. The activity is cast to FragmentActivity for that dialog.
     */
    public boolean checkLoginOrRedirect(Activity activity) {
        if(TextUtils.isEmpty(Setting.getUserSetting().getVerifiedPhoneNumber())){
            showVerificationDialog((FragmentActivity) activity);
            return false;
        }

        return true;
    }

    /**
     * Both buttons log their click. Verify opens phone binding with type 1, and the page name
     * labels the dialog for logging.
     */
    private void showVerificationDialog(final FragmentActivity activity) {
        String title = activity.getString(2131891233);
        String content= activity.getString(2131891230);
        String confirm = activity.getString(2131891231);
        String cancel= activity.getString(2131891232);

        GenericLogEventDialogFragment dialog = DialogLogic.getInstance().showNormalConfirmDialog(activity, true, title, content, confirm, cancel, new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
            @Override
            public void onNegativeClick() {
                GenericLogEventUtils.INSTANCE.logEvent(activity, new GenericLogEventTag.TagBuilder("cancel_btn_clicked").build());
            }

            @Override
            public void onPositiveClick() {
                GenericLogEventUtils.INSTANCE.logEvent(activity, new GenericLogEventTag.TagBuilder("verify_btn_clicked").build());

                openBindingPhone(activity, 1);
            }

            @Override
            public void onSingleClick() {

            }
        });
        dialog.setPage("Dialog_Verification");
        dialog.forceRefreshPageInfo();
    }

    /**
     * The same constant the version checks in checkPermissionAndRun and isBeforeHomeV2Version
     * compare against.
     */
    public int getAppVersionCode() {
        return 17013124;
    }

    /**
     * Shows at most once: the guide flag is turned off right after the toast shows. 48 is
     * Gravity.TOP.
     */
    public void showGuideToast(Context context, GuideToastWithArrow toast) {
        if(context == null ){
            return;
        }
        if(!Setting.getUserSetting().getShowCopyIdGuide()){
            return;
        }
        toast.showAtLocation(48);
        toast.setMargins(42,0,0,0);
        toast.setMessage(context.getString(2131888553));
        toast.showText(5000);
        toast.show();
        Setting.getUserSetting().setShowCopyIdGuide(false);
    }

    /**
     * Inflates the custom toast layout without a parent and puts the message in its message view;
     * 81 is Gravity.BOTTOM combined with CENTER_HORIZONTAL.
     */
    public void showCustomToast(Context context, ViewGroup parent, String message) {
        View view = LayoutInflater.from(context).inflate(2131494087, null, false);
        ToastCompat toast = ToastCompat.makeCustomView(Story17Application.getActivity(), view, Toast.LENGTH_SHORT);
        if (toast.getView() != null) {
            ((TextView) toast.getView().findViewById(R.id.message)).setText(message);
        }
        toast.setGravity(81, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows a push that arrives while the app is in the foreground as a toast over the current
     * activity ("title: body"), instead of a system notification.
     */
    public void showInAppNotification(GcmIntentService.NotificationType type, String targetId, String title, String picture, String body, ClanGcmMessage clanMessage) {
        Activity activity = Story17Application.getActivity();
        if (activity == null) {
            return;
        }
        // String.valueOf turns a null body into the text "null", so a title with a null body shows
        // "title: null".
        String text = TextUtils.isEmpty(title) ? String.valueOf(body) : title + ": " + body;
        activity.runOnUiThread(() -> ToastCompat.makeFromText(activity, text, Toast.LENGTH_LONG).show());
    }

    /**
     * Loads the first golden badge that has a non-empty icon URL; a golden badge with an empty URL
     * is passed over for the next one.
     */
    public void loadGoldenBadge(ArrayList<BadgeInfoModel> badges, ImageView view) {
        if (badges == null) {
            return;
        }
        for (BadgeInfoModel badge : badges) {
            if (!"golden".equals(badge.getBadgeID())) {
                continue;
            }
            String iconURL = badge.getIconURL();
            if (!TextUtils.isEmpty(iconURL)) {
                LoadImageExt.INSTANCE.loadUrl(view, iconURL);
                break;
            }
        }
    }

    /**
     * Expects an object whose "cdata" array holds, in its first element, a "data" string of Base64
     * gzip; Base64 flag 0 is DEFAULT. Missing fields and any decoding error give null.
     */
    public String decodeGzipData(String json) {
        String result = null;
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("cdata")) {
                JSONArray jsonArray = object.getJSONArray("cdata");
                if (jsonArray.length() > 0 && !jsonArray.getJSONObject(0).isNull("data")) {
                    result = jsonArray.getJSONObject(0).getString("data");
                    // data is base64 encoded gzip
                    result = GzipUtils.decompress(Base64.decode(result.getBytes(), 0));
                }
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return result;
    }

    /**
     * The time is in seconds. Only the day-of-month fields of the two calendars are compared:
     * equal gives TODAY, one more gives TOMORROW, and anything else LATER. Example: now on the
     * 14th and target on the 15th gives TOMORROW.
     */
    public DayReturnType getDayReturnType(Context context, long timeSeconds) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timeSeconds * 1000L);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
            return DayReturnType.TODAY;
        }
        if (target.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH) == 1) {
            return DayReturnType.TOMORROW;
        }
        return DayReturnType.LATER;
    }

    public void openJwtTokenPage() {
        Activity activity = Story17Application.getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(activity, JwtTokenActivity.class);
            activity.startActivity(intent);
        }
    }

    public void downloadGift(GiftModel giftModel) {
        DownloadLogic.getInstance().preloadGift(giftModel);
    }

    public void checkVersionStatus(FragmentActivity activity) {
        ApiManager.getVersionStatus(activity,
                (success, content, statusType, imageUrl, linkUrl, savedKey, savedValue, noticeVersion, noticeTime)
                        -> AppLogic.this.onVersionStatusLoaded(activity, success, content, statusType, imageUrl, linkUrl,
                        savedKey, savedValue, noticeVersion, noticeTime));
    }

    /**
     * Every successful answer saves its version info, even when no dialog follows, and an unknown
     * status string makes valueOf throw. notice and update show only when the database says they
     * are due, while serviceDown and forceUpdate always show and cannot be cancelled.
     */
    private void onVersionStatusLoaded(FragmentActivity activity, boolean success, String content, String statusType,
                                       String imageUrl, String linkUrl, String savedKey, String savedValue,
                                       String noticeVersion, String noticeTime) {
        if (!success) {
            return;
        }
        String leftButton = activity.getString(2131889957);
        String rightButton = activity.getString(2131889299);
        Constants.VERSION_STATUS_TYPE type = Constants.VERSION_STATUS_TYPE.valueOf(statusType);
        boolean shouldShow = true;
        Boolean cancelable = null;
        String buttonText;
        if (type == Constants.VERSION_STATUS_TYPE.none) {
            buttonText = null;
            shouldShow = false;
        } else if (type == Constants.VERSION_STATUS_TYPE.notice) {
            cancelable = Boolean.TRUE;
            shouldShow = databaseLogic.shouldShowVersionNotice(type.name(), noticeVersion, noticeTime);
            if (linkUrl != null && !"".equals(linkUrl)) {
                buttonText = null;
            } else {
                buttonText = activity.getString(2131888533);
            }
        } else if (type == Constants.VERSION_STATUS_TYPE.serviceDown) {
            cancelable = Boolean.FALSE;
            buttonText = activity.getString(2131888533);
        } else if (type == Constants.VERSION_STATUS_TYPE.update) {
            cancelable = Boolean.TRUE;
            shouldShow = databaseLogic.shouldShowVersionNotice(type.name(), noticeVersion, noticeTime);
            buttonText = activity.getString(2131893522);
        } else if (type == Constants.VERSION_STATUS_TYPE.forceUpdate) {
            cancelable = Boolean.FALSE;
            buttonText = activity.getString(2131893522);
        } else {
            buttonText = null;
            shouldShow = false;
        }
        databaseLogic.saveVersionInfo(savedKey, savedValue);
        String fullImageUrl = Singleton.getInstance().getFullImageUrl(imageUrl);
        // Cancelable types with a button text get the single-button dialog handled by
        // onNoticeDialogClicked. A notice with a link gets the two-button dialog handled by
        // onUpdateDialogClicked. Non-cancelable types get the force dialog handled by
        // onForceDialogClicked.
        if (cancelable != null && shouldShow) {
            if (cancelable) {
                if (buttonText != null) {
                    ForceNotifyUIDialog.getInstance().showForceDialog(activity, content, fullImageUrl, false, buttonText,
                            clickType -> onNoticeDialogClicked(type, linkUrl, activity, clickType));
                } else {
                    ForceNotifyUIDialog.getInstance().showNotifyDialog(activity, content, fullImageUrl, false, leftButton,
                            rightButton, clickType -> onUpdateDialogClicked(type, activity, linkUrl, clickType));
                }
            } else {
                ForceNotifyUIDialog.getInstance().showForceDialog(activity, content, fullImageUrl, cancelable, buttonText,
                        clickType -> onForceDialogClicked(type, linkUrl, activity, clickType));
            }
        }
    }

    /**
     * Only the bottom button of a notice acts: store links open the store listing and any other
     * link opens in a browser.
     */
    private boolean onNoticeDialogClicked(Constants.VERSION_STATUS_TYPE type, String linkUrl, FragmentActivity activity,
                                          ForceNotifyUIDialogFragment.ForceNotifyUIDialogOnClickType clickType) {
        if (clickType == ForceNotifyUIDialogFragment.ForceNotifyUIDialogOnClickType.BOTTOM_BUTTON
                && type == Constants.VERSION_STATUS_TYPE.notice) {
            if (linkUrl != null && linkUrl.contains("http://play.google.com/store/apps/details")) {
                openStoreListing(activity);
            } else {
                openUrl(activity, linkUrl);
            }
        }
        return true;
    }

    /**
     * Only the right button acts: a notice opens its link, and an update opens the store listing
     * for store links or the link otherwise.
     */
    private boolean onUpdateDialogClicked(Constants.VERSION_STATUS_TYPE type, FragmentActivity activity, String linkUrl,
                                          ForceNotifyUIDialogFragment.ForceNotifyUIDialogOnClickType clickType) {
        if (clickType == ForceNotifyUIDialogFragment.ForceNotifyUIDialogOnClickType.RIGHT_BUTTON) {
            if (type == Constants.VERSION_STATUS_TYPE.notice) {
                openUrl(activity, linkUrl);
            } else if (type == Constants.VERSION_STATUS_TYPE.update) {
                if (linkUrl != null && linkUrl.contains("http://play.google.com/store/apps/details")) {
                    openStoreListing(activity);
                } else {
                    openUrl(activity, linkUrl);
                }
            }
        }
        return true;
    }

    /**
     * The bottom button opens the link for forceUpdate and notice, then for any type finishes the
     * activity and kills the process one second later, so the app closes even on serviceDown.
     */
    private boolean onForceDialogClicked(Constants.VERSION_STATUS_TYPE type, String linkUrl, FragmentActivity activity,
                                         ForceNotifyUIDialogFragment.ForceNotifyUIDialogOnClickType clickType) {
        if (clickType == ForceNotifyUIDialogFragment.ForceNotifyUIDialogOnClickType.BOTTOM_BUTTON) {
            if (type != Constants.VERSION_STATUS_TYPE.serviceDown && (type == Constants.VERSION_STATUS_TYPE.forceUpdate
                    || type == Constants.VERSION_STATUS_TYPE.notice)) {
                if (linkUrl != null && linkUrl.contains("http://play.google.com/store/apps/details")) {
                    openStoreListing(activity);
                } else {
                    openUrl(activity, linkUrl);
                }
            }
            activity.finish();
            mHandler.postDelayed(() -> forceKillProcess(), 1000L);
        }
        return true;
    }

    /**
     * Caches the returned user. A frozen account gets a non-cancelable alert whose OK clears the
     * databases and user data, sets the login status to 1, logs out of the Facebook login SDK,
     * then finishes and kills the process. Otherwise it stores the unread terms and opens them on
     * the current activity when showTerms is set. It also caps the request badge at 99 and
     * reconciles the phone.
     */
    public void fetchSelfInfo(Activity activity, boolean showTerms) {
        UserInfoUtil.INSTANCE.getUserInfo(Setting.getUserSetting().getUserId(), new ApiManager.GetSelfInfoCallback() {
            @Override
            public void onSelfInfo(boolean success, String error, UserModel model) {
                if (success && model != null) {
                    AppLogic.this.setUser(model);
                    if (model.getIsFreezed() == 1) {
                        Singleton.getInstance().createFreezedFile();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getString(2131894152));
                        builder.setTitle(activity.getString(2131893152));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                try {
                                    AppLogic.this.setLogout(Boolean.FALSE);
                                    AppLogic.this.databaseLogic.clearAppDatabase();
                                    AppLogic.this.databaseLogic.clearUserData();
                                    Setting.getUserSetting().setLoginStatus(1);
                                    LoginManager.getInstance().logOut();
                                } catch (Exception e) {
                                }
                                activity.finish();
                                AppLogic.getInstance().scheduleKillProcess();
                            }
                        }).setCancelable(false);
                        builder.create().show();
                        return;
                    }
                    Setting.getUserSetting().setUnreadTerm(model.getUnreadTerm() == null ? "" : model.getUnreadTerm());
                    if (!TextUtils.isEmpty(model.getUnreadTerm()) && showTerms) {
                        try {
                            Activity current = Story17Application.getActivity();
                            Intent intent = new Intent();
                            intent.setClass(current, ServiceTermsActivity.class);
                            intent.putExtra("bundle_key_version", model.getUnreadTerm());
                            current.startActivity(intent);
                        } catch (Exception e) {
                            LogDog.Companion.logThrowable(e);
                            Logs.e(e);
                        }
                    }
                    if (model.getRequestBadge() > 99) {
                        AppLogic.this.mRequestBadge = 99;
                    } else {
                        AppLogic.this.mRequestBadge = model.getRequestBadge();
                    }
                    // A phone verified on the server replaces the local one; if the server has
                    // none, a locally entered phone is sent up. Any error here is swallowed.
                    try {
                        if (model.getVerifiedPhoneNumber().length() != 0) {
                            Setting.getUserSetting().setVerifiedPhoneNumber(model.getVerifiedPhoneNumber());
                        } else if (Setting.getUserSetting().getPhoneNumber().length() != 0) {
                            AppLogic.this.updateVerifiedPhone(activity, Setting.getUserSetting().getPhoneNumber());
                        }
                    } catch (Exception e) {
                    }
                    ThreadPool.getExecutor().execute(() -> applyUserPreferences(model));
                }
            }
        });
    }

    /**
     * Runs on the pool thread after the self-info fetch and writes the VIP group type, follow
     * reminder, newbie IAP state and push settings.
     */
    private static void applyUserPreferences(UserModel model) {
        Setting.getUserSetting().setVipGroupType(model.getVipGroupType());
        updateFollowReminder(model);
        updateNewbieIapState(model);
        updatePushSettings(model);
    }

    /**
     * A local reminder mode of 3 keeps the user's own reminder setting instead of the server's.
     */
    private static void updateFollowReminder(UserModel model) {
        if (Setting.getUserSetting().getFollowReminderMode() != 3) {
            Setting.getUserSetting().setFollowReminder(model.getFollowReminder());
        }
    }

    /**
     * NOT_SHOW is sticky: once stored, a later promotion does not bring WAIT back. Example: no
     * value plus a promotion flag of 1 gives WAIT, a stored NOT_SHOW plus 1 stays NOT_SHOW, and a
     * flag of 0 always gives NOT_SHOW.
     */
    private static void updateNewbieIapState(UserModel model) {
        Constants.NewBieIapType type = getNewbieIapType(Setting.getUserSetting().getNewbieIapState());
        if (model.getNewbieIapCheapPromotion() == 1 && type != Constants.NewBieIapType.NOT_SHOW_NEW_BIE_IAP) {
            Setting.getUserSetting().setNewbieIapState(Constants.NewBieIapType.WAIT_TO_SHOW_NEW_BIE_IAP.ordinal());
        } else {
            Setting.getUserSetting().setNewbieIapState(Constants.NewBieIapType.NOT_SHOW_NEW_BIE_IAP.ordinal());
        }
    }

    // push modes: 0 = off, 1 = followers only, 2 = everyone
    private static void updatePushSettings(UserModel model) {
        if (TextUtils.equals(model.getPushLike(), "off")) {
            Setting.getAppSetting().setPushLikeMode(0);
        } else if (TextUtils.equals(model.getPushLike(), "followerOnly")) {
            Setting.getAppSetting().setPushLikeMode(1);
        } else {
            Setting.getAppSetting().setPushLikeMode(2);
        }
        if (TextUtils.equals(model.getPushComment(), "off")) {
            Setting.getAppSetting().setPushCommentMode(0);
        } else if (TextUtils.equals(model.getPushComment(), "followerOnly")) {
            Setting.getAppSetting().setPushCommentMode(1);
        } else {
            Setting.getAppSetting().setPushCommentMode(2);
        }
        Setting.getAppSetting().setPushFollowEnabled(model.getPushFollow() == 1);
        if (TextUtils.equals(model.getPushTag(), "off")) {
            Setting.getAppSetting().setPushTagMode(0);
        } else if (TextUtils.equals(model.getPushTag(), "followerOnly")) {
            Setting.getAppSetting().setPushTagMode(1);
        } else {
            Setting.getAppSetting().setPushTagMode(2);
        }
        Setting.getAppSetting().setPushSystemNotifEnabled(model.getPushSystemNotif() == 1);
    }

    public enum FollowPressType{
        FOLLOW,
        UNFOLLOW,
        SEND_FOLLOW,
        CANCEL_FOLLOW,
    }

    public interface FollowUserListener{
        void onFollowResult(boolean success);
    }

    /** The older screens' follow answer: they override onResult or onFollowResult, both get the outcome. */
    public interface FollowCallback extends FollowUserListener {
        default void onResult(boolean success) {
        }

        @Override
        default void onFollowResult(boolean success) {
            onResult(success);
        }
    }

    public void followUser(Context context,String sender,UserModel receiver,FollowPressType requestType,Object listener){
        followOrUnfollowUser(context,sender,receiver,requestType,listener, null, null);
    }

    /**
     * In guest mode the login dialog shows and a FollowUserListener is told false. A listener that
     * is none of the three accepted kinds stops the call, so no request is sent and nothing is
     * logged. CANCEL_FOLLOW and SEND_FOLLOW update the receiver before the request, while UNFOLLOW
     * and FOLLOW wait for the answer.
     */
    public void followOrUnfollowUser(Context context, String sender, UserModel receiver, FollowPressType requestType, Object listener, @Nullable ContentType contentType, @Nullable String contentId){

        if(GuestModeUtilKt.isGuestMode()){
            FragmentActivity activity = (FragmentActivity)Story17Application.getActivity();
            if (activity != null) {
                DialogLogic.getInstance().showGuestModeLoginDialog(activity);
            }
            if(listener instanceof FollowUserListener){
                ((FollowUserListener)listener).onFollowResult(false);
            }
            return;
        }

        if( listener == null ||
            !(listener instanceof FollowUserListener || listener instanceof BaseAdapter || listener instanceof RecyclerView.Adapter) ){
            return;
        }

        String receiverID = receiver.getUserID();
        boolean followed = false;

        if(requestType == FollowPressType.CANCEL_FOLLOW){
            receiver.setIsFollowing(0);
            receiver.setFollowRequestTime(0);
            ApiManager.cancelFollowRequests(receiverID, b -> notifyFollowListener(listener,b) );
        }else if(requestType == FollowPressType.UNFOLLOW){
            ApiManager.unfollowUser(sender, receiverID, (b, s) -> handleUnfollowResult(receiver, listener, context, b, s));
        }else if(requestType == FollowPressType.SEND_FOLLOW){
            receiver.setIsFollowing(0);
            receiver.setFollowRequestTime(Singleton.getCurrentTimeSeconds());

            ApiManager.sendFollowRequest(receiverID, b -> handleSendFollowResult(receiver, listener, b));
            followed = true;
        }else if(requestType == FollowPressType.FOLLOW){
            ApiManager.followUserAction(sender, receiverID, (b, s) -> handleFollowResult(receiver, listener, b, s));
            followed = true;
        }

        // Logged at once, before the server answers: followed is true for SEND_FOLLOW and FOLLOW
        // and false for every other type.
        logEventManager.getValue().trackFollowChange(followed, receiverID, contentType, contentId);

    }

    /**
     * A FollowUserListener gets the result; adapters only redraw. An adapter that also implements
     * the listener only gets the listener call.
     */
    private static void notifyFollowListener(Object listener, boolean result){
        if(listener instanceof FollowUserListener){
            ((FollowUserListener)listener).onFollowResult(result);
        }else if(listener instanceof BaseAdapter){
            ((BaseAdapter) listener).notifyDataSetChanged();
        }else if(listener instanceof RecyclerView.Adapter){
            ((RecyclerView.Adapter) listener).notifyDataSetChanged();
        }
    }

    /**
     * On success the receiver is marked as followed and an adapter redraws. Either way a
     * FollowUserListener gets the result, and on failure an adapter is not refreshed.
     */
    private static void handleFollowResult(UserModel receiver, Object listener, boolean result, String error){
        if(result){
            try {
                receiver.setIsFollowing(1);
                if(listener instanceof BaseAdapter){
                    ((BaseAdapter) listener).notifyDataSetChanged();
                }else if(listener instanceof RecyclerView.Adapter){
                    ((RecyclerView.Adapter) listener).notifyDataSetChanged();
                }
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
            }
        }

        if(listener instanceof FollowUserListener){
            ((FollowUserListener)listener).onFollowResult(result);
        }
    }

    /**
     * A failed request undoes the pending state set before sending.
     */
    private static void handleSendFollowResult(UserModel receiver, Object listener, boolean result){
        try{
            if (!result) {
                receiver.setIsFollowing(0);
                receiver.setFollowRequestTime(0);
            }

            if(listener instanceof FollowUserListener){
                ((FollowUserListener)listener).onFollowResult(result);
            }else if(listener instanceof BaseAdapter){
                ((BaseAdapter) listener).notifyDataSetChanged();
            }else if(listener instanceof RecyclerView.Adapter){
                ((RecyclerView.Adapter) listener).notifyDataSetChanged();
            }
        }catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }

    }

    /**
     * The toast shows on failure and also when the local update after a successful unfollow
     * throws, because the failed flag is only cleared at the end of that block.
     */
    private static void handleUnfollowResult(UserModel receiver, Object listener, Context context, boolean result, String error){
        boolean failed = true;
        if (result) {
            try {
                receiver.setIsFollowing(0);
                if(listener instanceof BaseAdapter){
                    ((BaseAdapter) listener).notifyDataSetChanged();
                }else if(listener instanceof RecyclerView.Adapter){
                    ((RecyclerView.Adapter) listener).notifyDataSetChanged();
                }
                failed = false;
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
            }
        }

        if(listener instanceof FollowUserListener){
            ((FollowUserListener)listener).onFollowResult(result);
        }

        if (failed) {
            ToastCompat.makeFromText(Story17Application.getActivity(),context.getString(2131888894),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Following takes priority over a pending request, which takes priority over privacy mode: a
     * private account gives "sendFollowRequest" and any other "followUserAction", while a null
     * target gives "invalidFollowRequest".
     */
    public String getFollowAction(UserModel target) {
        if(target != null){
            if(target.getIsFollowing() == 1){
                return "unfollowUserAction";
            }else if(target.getFollowRequestTime() != 0){
                return "cancelFollowRequests";
            }else{
                return "private".equals(target.getPrivacyMode()) ? "sendFollowRequest" : "followUserAction";
            }
        }else{
            return "invalidFollowRequest";
        }
    }

    /**
     * showDialog's implementation must pass the given listener to the dialog it shows; without its
     * dismissal the queue stays marked running and never advances.
     */
    public interface DialogListener {
        void showDialog(DialogQueueModel.DialogType type, Object model, DialogInterface.OnDismissListener listener);

        void onQueueEmpty();
    }

    public void loadBanners(String scene, ResponseCallback<BannerData> callback) {
        getBanners.loadBanner(scene, callback);
    }

    /**
     * Checks the signed-in user's region against the list: "exclude" allows when absent, "include"
     * when present, "all" always, and any other mode never. Example: with list [TW, JP] and user
     * JP, include gives true and exclude false.
     */
    public boolean isRegionAllowed(@NonNull String regionMode, @NonNull List<String> region) {
        switch (regionMode) {
            case "exclude":
                return !isRegionInList(region);
            case "all":
                return true;
            case "include":
                return isRegionInList(region);
            default:
                return false;
        }
    }

    /**
     * The expiry is in epoch seconds, and 0 or a negative value means the VOD does not expire.
     */
    public boolean isVodExpired(@NonNull VodModel model) {
        if(model.getExpiredTime() > 0 && model.getExpiredTime() != 0 && System.currentTimeMillis()/1000 > model.getExpiredTime() ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * A missing mode or region list never blocks. Any other mode blocks exactly when
     * isRegionAllowed refuses, so an unknown mode blocks.
     */
    public boolean isVodRegionBlocked(VodModel model){
        String regionMode = model.getRegionMode();
        if (TextUtils.isEmpty(regionMode) || model.getRegions() == null) {
            return false;
        }

        boolean isBlocked = !AppLogic.getInstance().isRegionAllowed(
                regionMode,
                model.getRegions()
        );
        return isBlocked;
    }

    public void showVodExpiredDialog(AppCompatActivity activity, VodModel model) {
        VodExpiredDialogFragment.Companion.show(activity, model);
    }

    public void showConcertError(AppCompatActivity activity, String errorMsg) {
        ConcertErrorDialogFragment.Companion.show(activity, errorMsg);
    }

    private boolean isRegionInList(List<String> authRegions) {
        return authRegions.contains(Setting.getUserSetting().getUserRegion());
    }

    public String getTermsTitle(Context context) {
        String key =  context.getString(RegionKt.getTermsOfServiceTitleRes());
        return key;
    }

    public enum UploadType{
        CLIP,
        RECAP
    }

    /**
     * Returned by getDayReturnType.
     */
    public enum DayReturnType {
        TODAY,
        TOMORROW,
        LATER
    }
}
