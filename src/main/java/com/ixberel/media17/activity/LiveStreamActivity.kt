/*
 * Shows a placeholder viewer page for a live stream. It reads the target stream from the launching
 * intent and fetches stream info through LiveStreamActivityViewModel when the model is missing,
 * premium or a concert; for free content it also starts a local preview player under a thumbnail.
 * About 250 ms after a model is ready, it starts the real viewer activity (trivia, concert or IJK)
 * and passes the same stream data and timing stamps. It binds PlayerProcessService and exchanges
 * Bundles with it: outgoing ones go through serviceMessenger, and incoming ones arrive in
 * onServiceMessage via MainProcessService. There, init success tears down the preview, while PiP
 * status and task id drive the redirect check that onResume runs. Rotations rebuild the tools bar
 * and video layout, and Otto notifications can close the page or forward a stream switch to the
 * service.
 */
package com.ixberel.media17.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.service.ProcessServiceMessageListener
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.base.ui.activity.PipStatus
import com.ixberel.media17.business.ABTestLogic
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ActivityLivestreamBinding
import com.ixberel.media17.databinding.ViewerLivestreamMainToolsLandscapeBinding
import com.ixberel.media17.databinding.ViewerLivestreamMainToolsPortraitBinding
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.live.viewmodel.LiveStreamActivityViewModel
import com.ixberel.media17.modules.liveroom.ui.activity.LiveRoomViewerActivity
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.service.MainProcessService
import com.ixberel.media17.service.PlayerProcessService
import com.ixberel.media17.track.DataReadyTracker
import com.ixberel.media17.utils.applyPipFlags
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.ScreenOrientationListener
import com.ixberel.media17.view.M17IjkVideoView
import com.squareup.otto.Subscribe
import java.util.Timer
import java.util.TimerTask
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Implements View.OnClickListener only for the close button, and ProcessServiceMessageListener so
 * MainProcessService can deliver player-process Bundles. init registers it for both, and onDestroy
 * removes the service listener.
 */
open class LiveStreamActivity : BaseActivity(), View.OnClickListener, ProcessServiceMessageListener {
    /**
     * Resolved lazily through Koin; the first value access happens in init when a sync is needed,
     * otherwise in observeViewModel, which onCreate calls right after init.
     */
    private val liveStreamViewModel: Lazy<LiveStreamActivityViewModel> =
        ViewModelCompat.viewModel(this, LiveStreamActivityViewModel::class.java)
    /**
     * viewer 的縮圖
     */
    private var pictureUrl = ""
    /**
     * Index into liveModel.rtmpUrls read by getCurrentRtmpUrl; this class only reads it, so the
     * first URL is the one played.
     */
    private var rtmpUrlIndex: Int = 0
    /**
     * Becomes true once the player process reports BUNDLE_LIVE_STREAM_INIT_SUCCESS; until then
     * pipRedirectCheck does nothing.
     */
    private var isInitSuccess: Boolean = false
    /**
     * Last PiP state reported by the service. It starts at EXIT, and onOrientationChanged ignores
     * rotations whenever it holds anything else.
     */
    private var pipStatus: PipStatus? = PipStatus.EXIT
    /** PiP 檢查的重試次數 */
    private var redirectRetryCount = 0
    /**
     * Handler bound to the looper of the thread that constructs the activity and used only for
     * pipRedirectCheck; onPause drops everything queued on it.
     */
    private val mainHandler2 = Handler()
    /**
     * Lazy Koin injection, resolved only when a finish message carries both a stream id and a
     * streamer id.
     */
    private val brazeWrapper: Lazy<IBrazeWrapper> = KoinJavaComponent.inject(IBrazeWrapper::class.java)

    /**
     * Hosts the local preview M17IjkVideoView; releaseVideoView clears all of its children.
     */
    protected lateinit var videoContainer: FrameLayout

    private lateinit var overlayContainer: FrameLayout

    /**
     * Holds whichever tools layout matches isLandscapeLayout; set INVISIBLE at the end of init and
     * for trivia streams.
     */
    protected lateinit var toolsContainer: FrameLayout

    /** 使用者播放影片的 view*/
    protected var videoView: M17IjkVideoView? = null

    protected lateinit var thumbnailView: ImageView

    protected lateinit var closeButton: ImageView

    /**
     * Stream being opened. It may be null until the view model delivers it, and init clears it for
     * premium and concert streams so fresh info is fetched by id.
     */
    protected var liveModel: LiveModel? = null

    /**
     * Kept so stopPlayerService can unbind; null means bindPlayerService never got as far as
     * creating it.
     */
    protected var playerServiceConnection: ServiceConnection? = null
    /**
     * Set when the player service connects and cleared on disconnect; while it is null,
     * sendBundleToService drops messages with an error log.
     */
    private var serviceMessenger: Messenger? = null

    /**
     * Stream id used for the view-model sync, filled from the intent data or from
     * liveModel.liveStreamID when the model is cleared.
     */
    private var livestreamId: String? = null
    /**
     * SystemClock.uptimeMillis taken at the very start of onCreate and forwarded to the viewer
     * page and the service as a timing base.
     */
    private var dataReadyCreateTime = 0L
    /**
     * Single Timer thread for the five-minute watch log; onDestroy cancels it, which also drops
     * the log if it has not fired yet.
     */
    private val logTimer = Timer()

    private lateinit var triviaIconView: ImageView

    /**
     * Tools layouts inflated lazily by refreshToolsView and reused across rotations, one per
     * orientation.
     */
    protected var portraitToolsView: View? = null
    protected var landscapeToolsView: View? = null
    /**
     * Task id the activity was created in. The service can overwrite it with
     * BUNDLE_LIVE_STREAM_TASK_ID, and pipRedirectCheck acts only when the current taskId differs
     * from it.
     */
    private var launchTaskId = 0
    /**
     * When true, init success keeps the close button hidden; this class only reads it.
     */
    var isFromPip = false
    /**
     * Set when launchViewerPage routes to LiveRoomViewerActivity; like isFromPip, it keeps the
     * close button hidden after init success.
     */
    var isConcertRedirect = false

    /**
     * Intent payload forwarded as-is to the viewer page; observeViewModel replaces its model with
     * the fetched one.
     */
    protected var goToLiveData: GoToLiveStreamData? = null

    /**
     * Null in the SKYEYE landscape build, where the orientation is fixed and no listener is
     * created, and also null if creating the listener threw.
     */
    private var orientationListener: ScreenOrientationListener? = null
    private lateinit var layoutInflater: LayoutInflater
    private lateinit var displayMetrics: DisplayMetrics

    // 橫向 & 頂端間距
    private var isLandscapeLayout = false
    /**
     * isLandscapeLayout tracks the screen layout while this flag tracks the shape of the stream's
     * frames; updateVideoLayout combines both.
     */
    private var isLandscapeVideo = false

    /**
     * Top margin in pixels for a landscape video on a portrait screen, computed once in init.
     */
    private var videoTopMargin = 0
    /**
     * Set by every finishing path; launchViewerPage checks it so the delayed launch does not start
     * a viewer page after the page was left.
     */
    protected var isPageFinished = false

    /**
     * 判斷是否是 Trivia 直播
     */
    var isTriviaLive = false

    /**
     * Each constant overrides toString to give a source label. Many entry points share one label,
     * for example FEED, HOT, MUSIC and PK_MODE all give homepage, so the label alone cannot tell
     * them apart.
     */
    enum class EnterFrom {
        FEED {
            override fun toString(): String {
                return "homepage"
            }
        },
        HOT {
            override fun toString(): String {
                return "homepage"
            }
        },
        LATEST {
            override fun toString(): String {
                return "homepage"
            }
        },
        MUSIC {
            override fun toString(): String {
                return "homepage"
            }
        },
        HOT_WITH_REGION {
            override fun toString(): String {
                return "homepage"
            }
        },
        LATEST_WITH_REGION {
            override fun toString(): String {
                return "homepage"
            }
        },
        STICKER {
            override fun toString(): String {
                return "homepage"
            }
        },
        PUSH_NOTIFICATION {
            override fun toString(): String {
                return "push_notification"
            }
        },
        PROFILE {
            override fun toString(): String {
                return "profilepage"
            }
        },
        ACCOMPANY {
            override fun toString(): String {
                return "homepage"
            }
        },
        GAMING {
            override fun toString(): String {
                return "homepage"
            }
        },
        EVENT {
            override fun toString(): String {
                return "online_event"
            }
        },
        LEADERBOARD {
            override fun toString(): String {
                return "leaderboard"
            }
        },
        URL {
            override fun toString(): String {
                return "url"
            }
        },
        CALENDER {
            override fun toString(): String {
                return "profilepage"
            }
        },
        FOLLOW_PAGE {
            override fun toString(): String {
                return "followpage"
            }
        },
        DAILY_CHECKIN {
            override fun toString(): String {
                return "daily_checkin"
            }
        },
        BANNER {
            override fun toString(): String {
                return "banner"
            }
        },
        CONTRIBUTION {
            override fun toString(): String {
                return "profilepage"
            }
        },
        TV {
            override fun toString(): String {
                return "videopage"
            }
        },
        SKYEYE_REVIEW {
            override fun toString(): String {
                return "skyeye_review"
            }
        },
        OFFICE_TV {
            override fun toString(): String {
                return "office_tv"
            }
        },
        VIRTUAL_STREAMER {
            override fun toString(): String {
                return "homepage"
            }
        },
        FEED_PAGE {
            override fun toString(): String {
                return "feedpage"
            }
        },
        IN_STREAM {
            override fun toString(): String {
                return "in_stream"
            }
        },
        VIEW_HISTORY {
            override fun toString(): String {
                return "view_history"
            }
        },
        ENTRANCE_ROOM {
            override fun toString(): String {
                return "homepage"
            }
        },
        VIP_RECOMMEND {
            override fun toString(): String {
                return "vip_recommend"
            }
        },
        ANNOUNCEMENT {
            override fun toString(): String {
                return "homepage"
            }
        },
        TOPIC_TAB {
            override fun toString(): String {
                return "topic_tab"
            }
        },
        ASSIGN_ID {
            override fun toString(): String {
                return "labeled_stream_page_with_tab_bar"
            }
        },
        LEAGUE {
            override fun toString(): String {
                return "league_main_page"
            }
        },
        ASSIGN_ID_NO_TAB_BAR {
            override fun toString(): String {
                return "labeled_stream_page_without_tab_bar"
            }
        },
        HIGHLIGHT {
            override fun toString(): String {
                return "homepage"
            }
        },
        FEMALE {
            override fun toString(): String {
                return "homepage"
            }
        },
        MALE {
            override fun toString(): String {
                return "homepage"
            }
        },
        GAME_STREAM {
            override fun toString(): String {
                return "game_stream"
            }
        },
        MUSIC_CHANNEL {
            override fun toString(): String {
                return "music"
            }
        },
        HOT_LIVE_V2 {
            override fun toString(): String {
                return "homepage"
            }
        },
        STREAM_SECTION_DETAIL_PAGE {
            override fun toString(): String {
                return "stream_section_detail_page"
            }
        },
        HOT_LIVE_V2_TOP_BANNER {
            override fun toString(): String {
                return "homepage"
            }
        },
        HANDSUP {
            override fun toString(): String {
                return "handsUp"
            }
        },
        PK_MODE {
            override fun toString(): String {
                return "homepage"
            }
        },
        ENTRANCE_ROOM_PK {
            override fun toString(): String {
                return "homepage"
            }
        },
        CLASSES {
            override fun toString(): String {
                return "homepage"
            }
        },
        CLIP {
            override fun toString(): String {
                return "clip"
            }
        },
        /**
         * This label is written GroupCall in mixed case, unlike the lowercase labels of most other
         * constants.
         */
        GROUP_CALL {
            override fun toString(): String {
                return "GroupCall"
            }
        },
        CONCERT_REMINDER {
            override fun toString(): String {
                return "concert_reminder"
            }
        },
        GENRE_LIVE {
            override fun toString(): String {
                return "genre_live"
            }
        },
        SUBCATEGORIES {
            override fun toString(): String {
                return "genre_live_subcategory"
            }
        },
        SEARCH_RESULT {
            override fun toString(): String {
                return "search_result"
            }
        };
    }

    /**
     *  依 A/B 測試與功能開關更新工具列按鈕的顯示
     *
     * @param tools 工具列的view
     */
    private fun updateToolsVisibility(tools: View) {
        // With the A/B flag on, the slot, sticker and coin buttons are hidden and hands-up shows
        // only in portrait. Otherwise only the slot button is touched, following the SLOT feature
        // switch.
        if (ABTestLogic.getInstance().isViewerToolsHidden()){
            // 隱藏 slot、sticker、coinGame；handup 只在直向顯示
            try {

                // If a view id is missing from the given layout, findViewById returns null and the
                // access throws; the exception is logged and the views after it keep their current
                // visibility.
                val handsUpView = tools.findViewById<View>(R.id.layout_handup)
                handsUpView.visibility = if (isLandscapeLayout) View.GONE else View.VISIBLE
                val slotView = tools.findViewById<View>(R.id.imageview_slot)
                slotView.visibility = View.GONE
                val stickerView = tools.findViewById<View>(R.id.btnReactImage)
                stickerView.visibility = View.GONE
                val coinGameView = tools.findViewById<View>(R.id.imageview_coin)
                coinGameView.visibility = View.GONE
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        } else {
            // In this branch the other buttons keep whatever visibility they already have, from
            // the layout or from an earlier refresh of the same cached view.
            tools.findViewById<View>(R.id.imageview_slot).visibility = if(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SLOT)){
                View.VISIBLE
            } else{
                View.GONE
            }
        }
    }

    /**
     * 區分影片是收費(可觀看)還試免費
     * @return true為免費且不是演唱會直播
     */
    private fun isFreeContent(): Boolean {
        // Example: premiumContent null and a streamerType other than CONCERT give true; any
        // non-zero premiumType, or a concert stream, gives false. Requires liveModel to be
        // non-null, as it is in onLiveModelReady.
        return (liveModel!!.premiumContent == null || liveModel!!.premiumContent.premiumType == 0) && !isConcertStream
    }

    /**
     * Unbinds and then stops PlayerProcessService, but only when a connection object exists;
     * exceptions, such as unbinding a connection that was never bound, are logged.
     */
    private fun stopPlayerService() {
        try {
            val connection = playerServiceConnection
            if (connection != null) {
                unbindService(connection)
                stopService(Intent(this, PlayerProcessService::class.java))
            }
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
        }
    }

    /**
     * Clears the container and attaches the cached or newly inflated tools layout for the current
     * orientation. updateToolsVisibility is reapplied each time because hands-up visibility
     * depends on isLandscapeLayout.
     */
    private fun refreshToolsView() {
        toolsContainer.removeAllViews()
        if (isLandscapeLayout) {
            if (landscapeToolsView == null)
                landscapeToolsView = ViewerLivestreamMainToolsLandscapeBinding.inflate(layoutInflater, toolsContainer, false).root
            landscapeToolsView?.let { landscapeToolsView ->
                updateToolsVisibility(landscapeToolsView)
                toolsContainer.addView(landscapeToolsView)
            }

        } else {
            if (portraitToolsView == null)
                portraitToolsView = ViewerLivestreamMainToolsPortraitBinding.inflate(layoutInflater, toolsContainer, false).root
            portraitToolsView?.let { portraitToolsView ->
                updateToolsVisibility(portraitToolsView)
                toolsContainer.addView(portraitToolsView)
            }
        }
    }

    /**
     * Resets the retry budget and replaces any queued check with a fresh one, so each onResume
     * gets up to ten new retries.
     */
    private fun schedulePipCheck() {
        redirectRetryCount = 0
        mainHandler2.removeCallbacks(pipRedirectCheck)
        mainHandler2.post(pipRedirectCheck)
    }

    /**
     * Resolves the views from the activity layout; it runs after setContentView and before init
     * and launchViewerPage, which use these views.
     */
    private fun bindViews() {
        overlayContainer = findViewById(R.id.overlay_container)
        videoContainer = findViewById(R.id.video_container)
        toolsContainer = findViewById(R.id.tools_container)
        thumbnailView = findViewById(R.id.ivVideoPlaceholder)
        closeButton = findViewById(R.id.btn_close)
        triviaIconView = findViewById(R.id.trivia_icon_view)
    }

    /**
     * Any failure, such as a null model, an index past the end of rtmpUrls or a non-String entry,
     * is logged and yields an empty string.
     */
    private fun getCurrentRtmpUrl(): String {
        return try {
            liveModel!!.rtmpUrls[rtmpUrlIndex] as String
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            ""
        }
    }

    /**
     * Final step of the placeholder page: it starts the real viewer activity and ends the
     * launch_viewer_page tracker stage. If the page is already finishing, it abandons the stage
     * instead.
     */
    private fun launchViewerPage() {
        if (isPageFinished) {
            DataReadyTracker.abandon(
                "app_viewer_page_launch_time",
                "launch_viewer_page",
                "already finished"
            )
            return
        }
        val intent = Intent()
        // Trivia takes precedence over concert; any other stream goes to LiveStreamIJKActivity.
        val targetClass = when {
            isTriviaLive -> {
                closeButton.visibility = View.GONE
                toolsContainer.visibility = View.GONE
                triviaIconView.visibility = View.VISIBLE
                // Only the Trivia game type gets the trivia icon here; other game types leave the
                // icon view unchanged.
                if (liveModel!!.triviaGame!!.type == TriviaLiveModel.TriviaGameType.Trivia) {
                    triviaIconView.load(R.drawable.icon_trivia_livestream)
                }
                LiveStreamTraviaActivity::class.java
            }

            isConcertStream -> {
                isConcertRedirect = true
                closeButton.visibility = View.GONE
                LiveRoomViewerActivity::class.java
            }

            else -> LiveStreamIJKActivity::class.java
        }
        // PiP flags are added only when isPictureInPictureAvailable allows it, before the target
        // class is set.
        if (isPictureInPictureAvailable()) {
            intent.applyPipFlags(targetClass)
        }
        intent.setClass(baseContext, targetClass)
        // The payload format depends on isParcelableLiveDataEnabled: a Parcelable when it is on, a
        // Gson JSON string when it is off. restoreFromBundle and receiveActivityNotify read it by
        // the same switch, so sender and receiver must see the same setting.
        if (Setting.getUserSetting().isParcelableLiveDataEnabled()) {
            val dataBundle = Bundle()
            dataBundle.putLong(
                "BUNDLE_LIVE_DATA_READY_CREATE_TIME",
                dataReadyCreateTime
            )
            // Stamped right before startActivity; together with dataReadyCreateTime it spans the
            // life of the placeholder page.
            dataBundle.putLong(
                "BUNDLE_LIVE_READY_TO_START_IJKACTIVITY_TIME",
                SystemClock.uptimeMillis()
            )
            dataBundle.putParcelable("BUNDLE_LIVE_GO_TO_LIVE_MODEL", goToLiveData)
            intent.putExtras(dataBundle)
        } else {
            intent.putExtra(
                "BUNDLE_LIVE_GO_TO_LIVE_MODEL",
                Gson().toJson(goToLiveData)
            )
            intent.putExtra(
                "BUNDLE_LIVE_DATA_READY_CREATE_TIME",
                dataReadyCreateTime
            )
            intent.putExtra(
                "BUNDLE_LIVE_READY_TO_START_IJKACTIVITY_TIME",
                SystemClock.uptimeMillis()
            )
        }
        startActivity(intent)
        DataReadyTracker.end(
            "app_viewer_page_launch_time",
            "launch_viewer_page"
        )
    }

    /**
     * Hide thumbnail view if it is shown.
     */
    @Synchronized
    private fun hideThumbnail() {
        // isShown is false if the view or any ancestor is hidden, so a second call does nothing.
        // The view is set to GONE right after the fade starts, and @Synchronized locks on the
        // activity instance.
        if (thumbnailView.isShown) {
            val anim = AnimationUtils.loadAnimation(this, R.anim.fade_out)
            anim.duration = 300L
            thumbnailView.startAnimation(anim)
            thumbnailView.visibility = View.GONE
        }
    }

    /**
     * Fills goToLiveData, livestreamId, liveModel and pictureUrl from the extras in the format
     * launchViewerPage writes. If the payload is missing, or Gson returns null for an empty
     * string, the other three keep their defaults.
     */
    private fun restoreFromBundle(intent: Bundle) {
        if (Setting.getUserSetting().isParcelableLiveDataEnabled()) {
            goToLiveData =
                intent.getParcelable("BUNDLE_LIVE_GO_TO_LIVE_MODEL")
            goToLiveData ?: return
            livestreamId = goToLiveData!!.livestreamId
            liveModel = goToLiveData!!.model
            pictureUrl = goToLiveData!!.picture ?: ""
        } else {
            if (intent.containsKey("BUNDLE_LIVE_GO_TO_LIVE_MODEL")) {
                val goToLiveString: String? = intent.getString(
                    "BUNDLE_LIVE_GO_TO_LIVE_MODEL",
                    ""
                )
                goToLiveData =
                    Gson().fromJson(goToLiveString, GoToLiveStreamData::class.java)
                goToLiveData?.let { data ->
                    livestreamId = data.livestreamId
                    liveModel = data.model
                    pictureUrl = data.picture ?: ""
                }
            }
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE, which creates the service if needed. The messenger arrives
     * asynchronously in onServiceConnected, so sendBundleToService drops any message sent before
     * that.
     */
    private fun bindPlayerService() {
        try {//Keep a reference for PlayerService.
            playerServiceConnection = object : ServiceConnection {
                override fun onServiceConnected(className: ComponentName, service: IBinder) {
                    serviceMessenger = Messenger(service)
                }

                override fun onServiceDisconnected(className: ComponentName) {
                    serviceMessenger = null
                }
            }

            val intent = Intent(this, PlayerProcessService::class.java)
            bindService(intent, playerServiceConnection!!, BIND_AUTO_CREATE)
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
        }
    }

    /**
     * SKYEYE landscape builds lock the activity to landscape and return without a listener.
     * Otherwise, rotations reported by ScreenOrientationListener go to onOrientationChanged, and
     * any exception during setup is silently ignored.
     */
    private fun initOrientationListener() {
        try {
            if (BuildConfig.SKYEYE_VERSION && BuildConfig.SKYEYE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                videoTopMargin = 0
                isLandscapeLayout = true
                return
            }
            orientationListener = object : ScreenOrientationListener(this@LiveStreamActivity) {
                override fun onRotationChanged(iRotation: Int) {
                    this@LiveStreamActivity.onOrientationChanged(iRotation)
                }
            }
            orientationListener!!.enable()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Initialize app, get intent and bind player service.
     */
    private fun init() {
        // The close button stays invisible until the player process reports init success.
        closeButton.visibility = View.INVISIBLE
        closeButton.setOnClickListener(this)
        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        if (BuildConfig.SKYEYE_VERSION && BuildConfig.SKYEYE_LANDSCAPE) {
            videoTopMargin = 0
        } else {
            // Example: on a 1080 by 1920 screen the larger side is 1920, so the margin is 0.184375
            // × 1920 = 354 px; using the larger side gives the same margin whichever way the phone
            // is held.
            val screenWidth =
                displayMetrics.widthPixels.coerceAtLeast(displayMetrics.heightPixels)
            videoTopMargin = (0.184375f * screenWidth).toInt()
        }
        // The service is bound, and this activity registered with MainProcessService, before the
        // stream info is fetched and the preview started.
        bindPlayerService()

        initOrientationListener()
        refreshToolsView()
        MainProcessService.addListener(this)

        // Premium models are dropped here, so the branch below refetches them by id.
        clearPremiumStreamInfo()

        // Precedence is (no model and an id) or concert. Example: a concert model with an empty
        // livestreamId takes its id from liveStreamID, is cleared and refetched. A free
        // non-concert model goes straight to onLiveModelReady. No model and no id does neither,
        // leaving only the intent thumbnail and the timer.
        if (liveModel == null && !TextUtils.isEmpty(livestreamId) || isConcertStream) {
            try {
                if (TextUtils.isEmpty(livestreamId) && liveModel != null) {
                    livestreamId = liveModel!!.liveStreamID.toString()
                }
                // Cleared so isConcertStream reads false and onLiveModelReady waits for the
                // fetched model.
                liveModel = null
                //load image
                if (pictureUrl.isNotEmpty()) {
                    val url: String = Singleton.getInstance().getCdnUrl("THUMBNAIL_$pictureUrl")
                    thumbnailView.load(url)
                }

                DataReadyTracker.end(
                    "app_viewer_page_launch_time",
                    "create_fake_page"
                )
                // Any exception here, for example a null livestreamId or goToLiveData, lands in
                // the catch, which abandons the stage, shows an error toast and finishes.
                liveStreamViewModel.value.syncLiveStreamInfo(livestreamId!!, goToLiveData!!.passCode)
            } catch (ex: Exception) {
                DataReadyTracker.abandon(
                    "app_viewer_page_launch_time",
                    "create_fake_page",
                    "syncLiveStreamInfo error"
                )
                LogDog.logThrowable(ex)
                ToastCompat.makeText(this, getString(R.string.error_descr), Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        } else if (liveModel != null) {
            DataReadyTracker.end(
                "app_viewer_page_launch_time",
                "create_fake_page"
            )
            onLiveModelReady()
        }
        // The watch log is scheduled on every path, even when the page finishes during init;
        // onDestroy cancels the timer.
        scheduleStartLog()
        toolsContainer.visibility = View.INVISIBLE
    }

    /**
     * Fires once, five minutes (300000 ms) after init, on the Timer thread. The first such timer
     * in the process logs watch-over-five-minutes and sets the shared flag; every later one logs
     * watching multiple streams instead.
     */
    private fun scheduleStartLog() {
        logTimer.schedule(object : TimerTask() {
            override fun run() {
                when (hasSentStartLog) {
                    false -> {
                        LogEventUtil.logWatchStreamOver5Min()
                        hasSentStartLog = true
                    }

                    true -> {
                         LogEventUtil.logWatchMultipleStreams()
                    }
                }
            }
        }, 1000L * 60 * 5)
    }

    /**
     * hasSentStartLog lives in the companion, so it is shared by every instance in the process,
     * and this class never resets it.
     */
    companion object {
        private val logTag = LiveStreamActivity::class.java.simpleName
        /** 防止重複記錄 Start LOG */
        var hasSentStartLog = false
    }

    /**
     * True only when a model is loaded and its streamerType equals the ordinal of CONCERT; always
     * false while liveModel is null, such as after init clears it.
     */
    private val isConcertStream: Boolean
        get() = (liveModel != null) && (liveModel!!.streamerType == LiveModel.StreamerType.CONCERT.ordinal)

    /**
     * Once the player is ready in another task, relaunches the viewer page.
     * While PiP is still redirecting, retries every 300 ms, at most 10 times.
     */
    private val pipRedirectCheck: Runnable = object : Runnable {
        // Example: while pipStatus is REDIRECTING, the check reposts itself; after the tenth
        // retry, about 3 s in, it stops without launching. Any other status, including EXIT and
        // null, launches on the first pass.
        override fun run() {
            // Avoid screwing up on edge cases when the Activity starts and immediately destroys
            if (!ActivityExt.isActivityAlive(this@LiveStreamActivity)) return
            // Quit if PiP is unavailable, the player is not ready yet or we are still in the launch task
            if (!isPictureInPictureAvailable() || !isInitSuccess || taskId == launchTaskId) return

            when (pipStatus) {
                PipStatus.REDIRECTING -> {
                    if (redirectRetryCount < 10) {
                        redirectRetryCount++
                        // Delay re-scheduling to allow time for the status to be updated
                        mainHandler2.postDelayed(this, 300)
                    }
                }
                else -> {
                    launchViewerPage()
                }
            }
        }
    }

    /**
     * Only the first-frame event has an effect: it tells the service the preview rendered and
     * fades out the thumbnail. Every event returns true.
     */
    private fun onPlayerInfo(iMediaPlayer: IMediaPlayer?, what: Int, extra: Long): Boolean {
        if(what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            sendFakeVideoRender()
            hideThumbnail()
        }
        return true
    }

    /**
     * Loads the stream picture read from the intent; the Bundle argument is not read, only
     * pictureUrl.
     */
    private fun loadIntentThumbnail(intent: Bundle?) {
        if (pictureUrl.isNotEmpty()) {
            // The CDN key is the picture name prefixed with THUMBNAIL_, the same key that
            // loadUserThumbnail and init build.
            val url: String = Singleton.getInstance().getCdnUrl("THUMBNAIL_$pictureUrl")
            thumbnailView.load(url)
        }
    }

    /**
     * Uses the streamer's userInfo.picture and does nothing when either is null or empty. Requires
     * liveModel to be non-null.
     */
    private fun loadUserThumbnail() {
        val userInfo = liveModel!!.userInfo
        if (userInfo != null) {
            val pictureUrl: String? = userInfo.picture
            if (!pictureUrl.isNullOrEmpty()) {
                val url: String = Singleton.getInstance().getCdnUrl("THUMBNAIL_$pictureUrl")
                thumbnailView.load(url)
            }
        }
    }

    /**
     * Creates a fresh preview player, lays it out for the current flags, fills videoContainer with
     * it, and starts playback when a URL is given. The info listener drives the thumbnail fade,
     * and the size listener redoes the layout when the frame shape differs from the stored flag.
     */
    private fun createVideoView(rtmpUrl: String?) {
        var view = M17IjkVideoView(this)
        videoView = view
        updateVideoLayout()
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        view.setLooping(false)
        view.setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(
                iMediaPlayer: IMediaPlayer?,
                what: Int,
                extra: Long
            ): Boolean {
                return onPlayerInfo(iMediaPlayer, what, extra)
            }
        })
        view.setOnVideoSizeChangedListener(object: IMediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(player: IMediaPlayer, videoWidth: Int, videoHeight: Int, sar_num: Int, sar_den: Int) {
                // Example: 1280 by 720 counts as landscape, 720 by 1280 as portrait, and a square
                // frame as landscape. Zero sizes are ignored, and the layout is redone only when
                // the shape flips; the result is also written back to liveModel.landscape.
                if(videoWidth > 0 && videoHeight > 0) {
                    val landscape = videoWidth >= videoHeight
                    if(isLandscapeVideo != landscape) {
                        isLandscapeVideo = landscape
                        liveModel!!.landscape = isLandscapeVideo
                        updateVideoLayout()
                    }
                }
            }
        })
        videoContainer.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        view.setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased)
        if (rtmpUrl != null)
        {
            view.setVideoPath(rtmpUrl)
            view.start()
        }
    }

    /**
     * A model update replaces liveModel, copies it into goToLiveData so the viewer page receives
     * the fetched model, ends the get_stream_info stage and reruns onLiveModelReady. An error
     * abandons the stage, shows the invalid-stream toast and finishes.
     */
    private fun observeViewModel() {
        liveStreamViewModel.value.liveModel.observe(this,object : Observer<LiveModel?> {
            override fun onChanged(model: LiveModel?) {
                liveModel = model
                goToLiveData?.let {
                    goToLiveData!!.model = model
                }
                DataReadyTracker.end(
                    "app_viewer_page_launch_time",
                    "get_stream_info"
                )
                onLiveModelReady()
            }
        })
        liveStreamViewModel.value.error.observe(this,object : Observer<Unit?> {
            override fun onChanged(unit: Unit?) {
                DataReadyTracker.abandon(
                    "app_viewer_page_launch_time",
                    "get_stream_info",
                    "sync liveStreamInfo fail"
                )
                ToastCompat.makeText(this@LiveStreamActivity,getString(R.string.summary_invalid_livestream_description), Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }

    /**
     * Keeps the id of a premium stream and clears the model, which makes init refetch it; models
     * without premiumContent are left untouched.
     */
    private fun clearPremiumStreamInfo() {
        if (liveModel != null && liveModel!!.premiumContent != null) {
            livestreamId = liveModel!!.liveStreamID.toString()
            liveModel = null
        }
    }

    /**
     * Landscape video on a landscape screen is centred, landscape video on a portrait screen sits
     * at the top below videoTopMargin, and portrait video is always centred. The aspect-ratio
     * argument is 1 only for a portrait video on a portrait screen and 0 otherwise. Nothing
     * happens before createVideoView.
     */
    private fun updateVideoLayout() {
        if (videoView != null) {
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if(isLandscapeVideo) {
                if(isLandscapeLayout) {
                    // 手機與影片皆為水平
                    layoutParams.gravity = android.view.Gravity.CENTER;
                    videoView!!.setRenderViewLayoutParams(layoutParams);
                } else {
                    layoutParams.gravity = android.view.Gravity.TOP;
                    layoutParams.setMargins(0, videoTopMargin, 0, 0);
                    videoView!!.setRenderViewLayoutParams(layoutParams);
                }
                videoView!!.setDisplayAspectRatio(0);
            } else {
                layoutParams.gravity = android.view.Gravity.CENTER;
                videoView!!.setRenderViewLayoutParams(layoutParams)
                if(isLandscapeLayout) {
                    videoView!!.setDisplayAspectRatio(0);
                } else {
                    videoView!!.setDisplayAspectRatio(1);
                }
            }
        }
    }

    /**
     * Removes the view from its container, detaches the info and error listeners, stops playback
     * and drops the reference so later layout calls see none. Called when the player process takes
     * over and on destroy; failures are logged.
     */
    private fun releaseVideoView() {
        try {
            videoView?.let { videoView ->
                videoContainer.removeAllViews()
                videoView.setOnInfoListener(null)
                videoView.setOnErrorListener(null)
                videoView.pause()
                videoView.pausePlayback()
                videoView.stopPlayback()
                this@LiveStreamActivity.videoView = null
            }
        } catch(ex: Exception) {
            LogDog.logThrowable(ex)
        }
    }

    /**
     * Runs each time a model arrives, either directly from init or from the view model. Group
     * calls skip the preview and launch at once; trivia streams in guest mode stop here with the
     * stage abandoned; free content gets a preview player. Then a thumbnail loads, and the viewer
     * page launches 250 ms later.
     */
    private fun onLiveModelReady() {
        val liveModel = this.liveModel ?: return
        DataReadyTracker.start(
            "app_viewer_page_launch_time",
            "372ebf59-9c95-43e7-b8bb-512a5b079207",
            "launch_viewer_page"
        )
        // 確認是GroupCall
        if (liveModel.groupCallInfo != null) {
            loadUserThumbnail()
            launchViewerPage()
            return
        }
        // Seeds the layout flag from the model; the preview's size listener can correct it later.
        isLandscapeVideo = liveModel.landscape
        if (liveModel.triviaGame != null) {
            isTriviaLive = true
            toolsContainer.visibility = View.INVISIBLE
            if (isGuestMode()) {
                DataReadyTracker.abandon(
                    "app_viewer_page_launch_time",
                    "launch_viewer_page",
                    "guest mode"
                )
                return
            }
        }
        // Premium and concert streams get no preview player, only the thumbnail.
        if(isFreeContent()) {
            createVideoView(getCurrentRtmpUrl())
        }
        if (liveModel.triviaGame != null) {
            if (liveModel.triviaGame!!.type == TriviaLiveModel.TriviaGameType.Trivia) {
                thumbnailView.load(R.drawable.icon_trivia_livestream)
            } else {
                thumbnailView.load(R.drawable.icon_personality_livestream)
            }
        } else {
            loadUserThumbnail();
        }
        // Posted on the view's handler, not on mainHandler2, so onPause does not cancel it; the
        // isPageFinished check in launchViewerPage covers a page that finished in the meantime.
        videoContainer.postDelayed(object : Runnable {
            override fun run() {
                launchViewerPage()
            }
        }, 250) // fake loading
    }

    /**
     * Wraps the Bundle in a Message with no replyTo, so the service cannot answer through it. A
     * missing messenger or a RemoteException is only logged, and the message is lost.
     */
    private fun sendBundleToService(dataBundle: Bundle) {
        val message = Message.obtain()
        message.replyTo = null
        message.data = dataBundle
        try {
            if(serviceMessenger != null) {
                serviceMessenger!!.send(message)
            } else {
                LogDog.error("sendBundleToPlayerProcessService but messenger is null!")
            }
        }
        catch (e: RemoteException) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Reports the first-frame time of the local preview together with dataReadyCreateTime.
     */
    private fun sendFakeVideoRender() {
        val dataBundle = Bundle()
        dataBundle.putLong("BUNDLE_LIVE_STREAM_SEND_FAKE_VIDEO_RENDER", SystemClock.uptimeMillis())
        dataBundle.putLong("BUNDLE_LIVE_DATA_READY_CREATE_TIME",dataReadyCreateTime);
        sendBundleToService(dataBundle)
    }

    /**
     * The close message is sent before finish, while the connection is still bound; onDestroy
     * unbinds later.
     */
    private fun sendCloseAndFinish() {
        val dataBundle = Bundle()
        dataBundle.putBoolean("BUNDLE_LIVE_STREAM_SEND_VIDEO_FINISH", false)
        dataBundle.putBoolean("BUNDLE_LIVE_STREAM_CLOSE", true)
        sendBundleToService(dataBundle)
        finish()
    }

    /**
     * Receive process intercommunication messages from the process service
     */
    override fun onServiceMessage(dataBundle: Bundle) {
        if(dataBundle == null) {
            return
        }
        try {
            // The first four keys are checked in order, and only the first true one acts. The PiP
            // block below runs on its own, so one message can both act and update PiP state.
            if (dataBundle.getBoolean("BUNDLE_LIVE_STREAM_INIT_SUCCESS", false))
            {
                // Init success means the player process now shows the stream: the close button
                // appears unless PiP or concert routing hides it, and the preview player and
                // thumbnail go away.
                isInitSuccess = true
                if (!isFromPip && !isConcertRedirect) {
                    closeButton.visibility = View.VISIBLE
                }
                hideThumbnail()
                releaseVideoView()
            } else if (dataBundle.getBoolean("BUNDLE_LIVE_STREAM_FINISH", false))
            {
                val codId = dataBundle.getString("bundle_quit_live_stream_id", "")
                val codStreamerId = dataBundle.getString(
                    "bundle_quit_live_streamer_user_id",
                    ""
                )
                // The Braze stop-watching event is logged only when both ids are non-empty; the
                // page finishes either way.
                if (!TextUtils.isEmpty(codId) && !TextUtils.isEmpty(codStreamerId)) {
                    brazeWrapper.value.logCustomEvent(
                        BrazeCustomEvent.StopWatchingStream(
                            codId,
                            codStreamerId
                        )
                    )
                }
                finish()
            } else if (dataBundle.getBoolean(
                    "BUNDLE_PROCESS_PLAYER_ON_PAUSE",
                    false
                )
            ) {
                GenericLogEventUtils.startLog()
            } else if (dataBundle.getBoolean(
                    "BUNDLE_LIVE_GO_TO_BROADCAST", // 如果收到觀眾要直播
                    false
                )
            ) {
                // Group call info is optional; without the key, broadcasting starts with null
                // info.
                val info = if (dataBundle.containsKey("BUNDLE_LIVE_GO_TO_BROADCAST_GROUP_CALL")) {
                    dataBundle.getParcelable<GroupCallInfo?>("BUNDLE_LIVE_GO_TO_BROADCAST_GROUP_CALL")
                } else {
                    null
                }
                AppLogic.getInstance()
                    .startLiveBroadcastForCurrentUser(this, info) // 開始直播流程
                // Runs after the broadcast flow has been started, closing the player through the
                // service and finishing this page.
                sendCloseAndFinish() // 送出關閉視訊的指令
            }
            if (dataBundle.containsKey("BUNDLE_LIVE_STREAM_PIP_STATUS")) {
                // If the task id is missing, the current taskId is used, which makes
                // pipRedirectCheck treat the page as still being in its launch task.
                launchTaskId = dataBundle.getInt("BUNDLE_LIVE_STREAM_TASK_ID", taskId)
                // A value that is not a PipStatus makes the cast throw; the catch logs it, leaving
                // the previous status while launchTaskId is already updated.
                pipStatus = dataBundle.get("BUNDLE_LIVE_STREAM_PIP_STATUS") as PipStatus?
            }
        }
        catch (ex: Exception) {
            LogDog.logThrowable(ex)
        }
    }

    /**
     * Every exit path comes through here: it clears the watching-stream flag and sets
     * isPageFinished before the framework finish, so a pending delayed launch is abandoned.
     */
    override fun finish() {
        GenericLogEventUtils.startWithAppContext()
        AppLogic.getInstance().setWatchingStream(false)
        isPageFinished = true
        super.finish()
    }

    /**
     * Finishes directly, without calling super.onBackPressed.
     */
    override fun onBackPressed() {
        isPageFinished = true
        finish()
    }

    override fun onClick(view: View) {
        finishIfCloseView(view)
    }

    /**
     * Only the close button finishes the page; clicks from other views are ignored.
     */
    private fun finishIfCloseView(v: View?) {
        if (v == closeButton) {
            isPageFinished = true
            finish()
        }
    }

    /**
     * Starts the create_fake_page stage before super.onCreate, so the timing includes base-class
     * setup. Requires intent extras, because restoreFromBundle receives them through a non-null
     * assertion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dataReadyCreateTime = SystemClock.uptimeMillis()
        DataReadyTracker.start(
            "app_viewer_page_launch_time",
            "372ebf59-9c95-43e7-b8bb-512a5b079207",
            "create_fake_page"
        )
        super.onCreate(savedInstanceState)
        GenericLogEventUtils.resetLog()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val activityBinding = ActivityLivestreamBinding.inflate(getLayoutInflater(), null, false)
        setContentView(activityBinding.leftFrame)
        bindViews()
        // Runs before init, which chooses between a sync and a direct launch based on the values
        // restored here.
        restoreFromBundle(intent.extras!!)
        loadIntentThumbnail(intent.extras)
        AppLogic.getInstance().setWatchingStream(true)
        // Rotation 0 or 180 gives a portrait layout, and 90 or 270 a landscape one. It is set
        // before init so the first tools layout matches the screen, though the SKYEYE landscape
        // build then forces landscape.
        val screenOrientation: Int = windowManager.defaultDisplay.rotation
        if (screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180) {
            isLandscapeLayout = false
        } else {
            isLandscapeLayout = true
        }
        // Registers for Otto events delivered to receiveActivityNotify; onDestroy unregisters it.
        NotifyProvider.getInstance().register(this)
        launchTaskId = taskId
        init()
        // Observers attach after init, which may already have requested the sync.
        observeViewModel()
    }

    /**
     * Tears down what onCreate and init set up: the three tracker stages, the log timer, the
     * watching flag, Otto, the orientation listener, the service listener, then the player service
     * and the preview player.
     */
    override fun onDestroy() {
        DataReadyTracker.abandon(
            "app_viewer_page_launch_time",
            "create_fake_page",
            "finished"
        )
        DataReadyTracker.abandon(
            "app_viewer_page_launch_time",
            "get_stream_info",
            "finished"
        )
        DataReadyTracker.abandon(
            "app_viewer_page_launch_time",
            "launch_viewer_page",
            "finished"
        )
        logTimer.cancel()
        GenericLogEventUtils.startWithAppContext()
        AppLogic.getInstance().setWatchingStream(false)
        NotifyProvider.getInstance().unregister(this);
        try {
            orientationListener?.disable()
        } catch (ignored: Exception) {
        }
        MainProcessService.removeListener(this)
        stopPlayerService()
        releaseVideoView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Clears every callback on mainHandler2, including pending pipRedirectCheck retries;
        // onResume schedules a fresh check.
        mainHandler2.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        schedulePipCheck()
    }

    /**
     * Otto subscriber. LiveStreamClose closes through the service. LiveStreamSwitch reads the
     * target stream from the notify intent in the same format as restoreFromBundle and sends its
     * id to the player service. A null notify, intent or extras does nothing.
     */
    @Subscribe
    fun receiveActivityNotify(notify: ActivityNotify?) {
        try {
            when {
                notify?.notifyStatus == ActivityNotify.NotifyStatus.LiveStreamClose -> sendCloseAndFinish()
                notify?.notifyStatus == ActivityNotify.NotifyStatus.LiveStreamSwitch -> {
                    val intent = notify.intentData ?: return
                    val extras = intent.extras ?: return
                    var targetStreamData: GoToLiveStreamData? = null
                    if (Setting.getUserSetting().isParcelableLiveDataEnabled()) {
                        targetStreamData = extras.getParcelable("BUNDLE_LIVE_GO_TO_LIVE_MODEL")
                    } else if (extras.containsKey("BUNDLE_LIVE_GO_TO_LIVE_MODEL")) {
                        val goToLiveString = extras.getString("BUNDLE_LIVE_GO_TO_LIVE_MODEL", "");
                        targetStreamData = Gson().fromJson(goToLiveString, GoToLiveStreamData::class.java)
                    }
                    if (targetStreamData != null) {
                        // 向播放Service發送目標直播間資訊
                        val bundle = Bundle()
                        // The model's liveStreamID takes priority; the bare livestreamId is used
                        // only when the target has no model.
                        targetStreamData.model?.let { model ->
                            bundle.putString("BUNDLE_LIVE_SWITCH_LIVE_ID", "${model.liveStreamID}")
                        } ?: kotlin.run {
                            bundle.putString("BUNDLE_LIVE_SWITCH_LIVE_ID", targetStreamData.livestreamId)
                        }
                        sendBundleToService(bundle)
                    }
                }
            }
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
        }
    }

    /**
     * 當螢幕轉向時，直接以螢幕旋轉角度做轉向
     */
    protected fun onOrientationChanged(iRotation: Int) {
        if (pipStatus != PipStatus.EXIT) return // 不允許在PiP模式下變換畫面

        try {
            // Each recognised code locks the activity to that fixed orientation and sets
            // isLandscapeLayout, which both refreshToolsView and updateVideoLayout then read; a
            // null pipStatus also blocks this, as any non-EXIT value does.
            if (iRotation == 1) { // 直向
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                isLandscapeLayout = false
                refreshToolsView()
                updateVideoLayout()
            } else if (iRotation == 3) { // 上下顛倒
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                isLandscapeLayout = false;
                refreshToolsView()
                updateVideoLayout()
            } else if (iRotation == 2) { // 橫向
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                isLandscapeLayout = true;
                refreshToolsView()
                updateVideoLayout()
            } else if (iRotation == 4) { // 反向橫向
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                isLandscapeLayout = true;
                refreshToolsView()
                updateVideoLayout()
            }
            // 其他值直接忽略
        } catch (ignored: Exception) {
        }
    }
}
