package com.ixberel.media17.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import android.os.SystemClock
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.Media17ViewPager
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamActivity.EnterFrom
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.service.ProcessServiceMessageListener
import com.ixberel.media17.base.ui.activity.BasePipActivity
import com.ixberel.media17.base.ui.activity.PipStatus
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.databinding.ActivityLivestreamIjkBinding
import com.ixberel.media17.fragment.live.LiveInteractionFragment
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel
import com.ixberel.media17.model.LiveFeedModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomLiveModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.model.GenreLiveSectionModel
import com.ixberel.media17.modules.genrelive.model.SubcategoryStreamModel
import com.ixberel.media17.modules.genrelive.repository.IGenreLiveRepository
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.guestmode.dialogfragment.GuestModeLoginDialogFragment
import com.ixberel.media17.modules.guestmode.util.getStoredStringList
import com.ixberel.media17.modules.guestmode.util.setGuestMode
import com.ixberel.media17.modules.live.extension.getStreamListFromIntent
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.modules.performance.DeviceMonitor
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageDialogFragment
import com.ixberel.media17.modules.recommend.utils.Continuation
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerrecap.activity.StreamerRecapListActivity
import com.ixberel.media17.service.MainProcessService
import com.ixberel.media17.service.PlayerProcessService
import com.ixberel.media17.track.DataReadyTracker
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.PlayProcessMemoryUtils
import com.ixberel.media17.utils.ScreenOrientationListener
import com.ixberel.media17.utils.UserInfoUtil
import com.ixberel.media17.view.LiveStreamViewPager
import com.ixberel.media17.view.NotificationTopView
import com.ixberel.media17.view.PIPView
import io.ably.lib.realtime.AblyRealtime
import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.HashMap
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.Job
import org.koin.android.compat.ViewModelCompat
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent

/**
 * Besides the PiP base behaviour, it takes clicks on the close button, gets bundles from the
 * player process service, and exposes LiveStreamBaseInterface so pages and panels can call back
 * into the activity. The Koin activity scope it provides is closed in onDestroy.
 */
open class LiveStreamIJKActivity : BasePipActivity(), View.OnClickListener,
    ProcessServiceMessageListener, LiveStreamBaseInterface, AndroidScopeComponent {
    /**
     * Lazily created view model; observeViewModel turns each group-call emission into a
     * go-to-broadcast message for the service.
     */
    private val viewModel: Lazy<LiveIjkActivityViewModel> =
        ViewModelCompat.viewModel(this, LiveIjkActivityViewModel::class.java)
    /**
     * Written in init from the display rotation and in onOrientationChanged from the sensor;
     * updatePipLayout reads it to place the pip in a corner or at the side.
     */
    private var isLandscape = false
    /**
     * Fan-out list for page, gesture, pip, result and close events. Every dispatch loop wraps each
     * call in its own try and the whole loop in a ConcurrentModificationException catch. A
     * listener that adds or removes itself mid-dispatch therefore ends that round with a log entry
     * and does not crash the activity.
     */
    private val activityListeners =
        ArrayList<LiveStreamBaseInterface.LiveStreamActivityListener>()
    /**
     * Overwritten from the intent by matching enum names; initSyncType maps it to the SyncType
     * that picks the loader.
     */
    private var enterFrom = EnterFrom.HOT
    /**
     * Stream filter for the hot, latest, event and tab loaders; an empty string or "all" turns the
     * filter off.
     */
    private var subTab: String? = ""
    /**
     * Sent as a string to the event tab request in loadEventStreams.
     */
    private var eventId = 0
    /**
     * Tab id sent by loadAssignedStreams.
     */
    private var tabId: String? = ""
    /**
     * labelId, sectionId, sortId, order and pageSize below are request parameters for the genre
     * and subcategory loaders only.
     */
    private var labelId: String? = ""
    private var sectionId: String? = ""
    private var typeTabId: Int = 1
    private var sortId: String? = "desc"
    private var order: String? = ""
    private var pageSize: Int = 20
    /**
     * Passed only to the fragment created for pager position 0; every other page gets null.
     */
    private var gameId: String? = null
    /**
     * When true, setRequestedOrientation drops every request and sensor rotation stops; it is
     * driven by setInteractionEnabled.
     */
    protected var orientationLocked = false
    /**
     * Set through setStreamPaused; while true, sensor rotation is ignored.
     */
    private var skipRotation = false
    private var orientationListener: ScreenOrientationListener? = null
    /**
     * Realtime client injected lazily and closed on an IO coroutine in onDestroy.
     */
    private val ablyRealtime: Lazy<AblyRealtime> = KoinJavaComponent.inject(AblyRealtime::class.java)
    private val genreLiveRepository: Lazy<IGenreLiveRepository> =
        KoinJavaComponent.inject(IGenreLiveRepository::class.java)

    /**
     * Decides from the device id whether the player process may be kept alive, and names the
     * strategy in the memory log.
     */
    private var memoryUtils: PlayProcessMemoryUtils = PlayProcessMemoryUtils

    /**
     * While true, onDestroy and closeActivity send a finish message to the service; a service
     * bundle with BUNDLE_LIVE_STREAM_SEND_VIDEO_FINISH can change it.
     */
    internal var sendVideoFinished = true
    /**
     * Set by sendGoToBroadcast; once true, isEnableSystemPipFlag returns false, so system PiP is
     * off for the rest of this instance.
     */
    internal var goToBroadcast = false

    /**
     * Read from settings in init; fetchUserInfo does nothing while it is null.
     */
    private var currentUserId: String? = null
    private var guestModeLabels: List<String>? = null

    private val globalPubSubManager: Lazy<GlobalPubSubServiceManager> =
        KoinJavaComponent.inject(GlobalPubSubServiceManager::class.java)

    /**
     * Each read asks activityScope() for its value; onDestroy closes it.
     */
    override val scope: Scope
        get() = this.activityScope().value

    /**
     * Created in onCreate before init, on the thread running onCreate. It must exist before any
     * page reports its player ready, because onPlayerInitSuccess posts through it with !!.
     */
    private var mainHandler3: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any earlier fake_video_frame trace is abandoned first, so the three traces started next
        // measure this launch only.
        DataReadyTracker.abandon("app_viewer_page_launch_time", "fake_video_frame", "reset")
        DataReadyTracker.start("app_viewer_page_launch_time", "372ebf59-9c95-43e7-b8bb-512a5b079207", "create_viewer_page")
        DataReadyTracker.start("app_viewer_page_launch_time", "372ebf59-9c95-43e7-b8bb-512a5b079207", "first_video_frame")
        DataReadyTracker.start("app_viewer_page_launch_time", "372ebf59-9c95-43e7-b8bb-512a5b079207", "fake_video_frame")

        // Launch time stamped by the caller; a missing extra or intent gives 0, and only a
        // positive value starts the duration_all trace with two match keys.
        val dataReadyCreateTime = intent?.extras?.getLong("BUNDLE_LIVE_DATA_READY_CREATE_TIME", 0L) ?: 0L

        if (dataReadyCreateTime > 0) {
            DataReadyTracker.abandon("app_viewer_page_launch_time", "duration_all", "reset")
            DataReadyTracker.start("app_viewer_page_launch_time", "372ebf59-9c95-43e7-b8bb-512a5b079207", "duration_all", 2, dataReadyCreateTime, "DURATION_ALL_MATCH_KEY_UI", "DURATION_ALL_MATCH_KEY_VIDEO")
        }

        GenericLogEventUtils.bindActivity(this)
        // Fullscreen and keep-screen-on flags are set on the window before super.onCreate and
        // setContentView.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        val binding = ActivityLivestreamIjkBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // The observer is attached before the intent is parsed, so a group-call emission can reach
        // sendGoToBroadcast as soon as the view model produces one.
        observeViewModel()

        mainHandler3 = Handler()

        // parseIntentData fills enterFrom and initialLiveModel, bindViews fills the view fields,
        // and init uses both, so this order must stay.
        parseIntentData()
        bindViews()
        init()
        setupPip()
        // Room monitoring starts last, after init has set up the pager and timers.
        startRoomMonitor()
    }

    /**
     * Tears down in reverse: traces, scope, service link, timers, pip, listeners, requests,
     * process listener, realtime client. Then it decides whether to kill the player process.
     */
    override fun onDestroy() {
        DataReadyTracker.cancel("app_viewer_page_launch_time", "create_viewer_page", "destroyed")
        DataReadyTracker.cancel("app_viewer_page_launch_time", "first_video_frame", "destroyed")
        DataReadyTracker.cancel("app_viewer_page_launch_time", "fake_video_frame", "destroyed")
        DataReadyTracker.cancel("app_viewer_page_launch_time", "duration_all", "destroyed")

        scope.close()

        closeButton?.setOnClickListener(null)

        unbindMainService()

        // A finish message goes out only if no service bundle turned sendVideoFinished off and
        // closeActivity has not taken this path already.
        if (sendVideoFinished)
            sendFinishToService()

        stopSyncTimer()
        cancelMonitorJob()
        releasePipResources()

        try {
            // The listener is null when setupOrientationListener took the fixed-landscape branch;
            // any failure while disabling is ignored.
            orientationListener?.disable()
        } catch (e: Exception) {
        }

        activityListeners.clear()

        ApiManager.cancelAllRequests()

        PlayerProcessService.removeListener(this)

        CoroutineExecutor.launchIO {
            closeAblyRealtime()
        }

        // The keep decision is taken before super.onDestroy, while the activity can still serve as
        // a Context.
        val keepProcess: Boolean = memoryUtils.canKeepProcess(DevUtils.getDeviceId(this))
        super.onDestroy()

        try {
            LogDog.info("killAppProcess with ijkActivityCount:" + ijkActivityCount)
            // ijkActivityCount counts started instances across the class, and onStop has already
            // decremented it for this one. A value of 0 means no viewer is left. The player
            // process is then killed when it may not be kept, or when shouldKillProcess reports
            // memory pressure. shouldKillProcess is only evaluated when keepProcess is true.
            if (ijkActivityCount <= 0) {
                if (!keepProcess || shouldKillProcess()) {
                    AppLogic.getInstance().killPlayerProcess(this)
                }
                stopMemoryTimer()
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }

        // Frees the LIVE_STREAM global channel held for this room.
        globalPubSubManager.value.releaseChannel(GlobalPubSubServiceManager.GlobalChannelType.LIVE_STREAM)
    }

    /**
     * Handles a relaunch while the activity is alive. Only a different livestream id resets the
     * screen.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Reads the same extra as parseIntentData, as a Parcelable or as JSON depending on the
        // setting. The !! calls need the new intent and its extras to be present.
        val newGoToLiveStreamData = if (Setting.getInstance().isParcelableIntentEnabled()) {
            intent!!.extras!!.getParcelable<GoToLiveStreamData>("BUNDLE_LIVE_GO_TO_LIVE_MODEL")
        } else {
            val jsonStr = intent!!.extras!!.getString("BUNDLE_LIVE_GO_TO_LIVE_MODEL", "")
            Gson().fromJson(
                jsonStr,
                GoToLiveStreamData::class.java
            )
        }

        // Clearing liveModels makes the next updateStreamList take its first-build branch. init
        // then seeds a new pager for the new stream.
        if (newGoToLiveStreamData != null &&
            newGoToLiveStreamData.livestreamId != goToLiveStreamData!!.livestreamId
        ) {
            liveModels = null
            setIntent(intent)
            parseIntentData()
            init()
        }
    }

    override fun onPause() {
        super.onPause()

        // Tells the service the player is paused; the message is dropped if the service is not
        // connected yet.
        sendPauseToService()

        // The queued top notifications are saved and hidden here, and onResume brings them back.
        notificationTopView?.saveQueueAndHide()
    }

    override fun onResume() {
        super.onResume()

        notificationTopView?.restoreQueue()

        orientationListener?.enable()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the decrement in onStop; onDestroy reads the sum to tell whether this was
        // the last viewer.
        ijkActivityCount++
    }

    override fun onStop() {
        super.onStop()
        ijkActivityCount--
        orientationListener?.disable()
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        val dialogFragments = fragmentManager.fragments

        // A fragment that consumes the back press keeps the activity open; otherwise closeActivity
        // runs, and a close listener can still veto it.
        if (dispatchBackPressToFragments(dialogFragments)) {
            return
        }

        closeActivity()
    }

    override fun onPermissionAccepted(action: PermissionAction, manual: Boolean) {
        when (action.requestCode) {
            // Request code 64 goes straight to the broadcast path; every other code falls through
            // to the base handling.
            64 -> openBroadcastIfAllowed(true)
            else -> super.onPermissionAccepted(action, manual)
        }
    }

    /**
     * Every orientation change made in this class goes through here, including setStreamQuality
     * and onOrientationChanged. While locked, the request is logged and dropped.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (orientationLocked) {
            LogDog.info("Can't change orientation since it's lock")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // 1818 is the code sendLiveCommand uses; its result restores the page volume that
            // sendLiveCommand set to 0.
            requestCode == 1818 -> {
                setFragmentScale(1f, 1f)
            }
            // 4369 with RESULT_OK sends go-to-broadcast only when the result carries true under
            // activity_result_bundle_open_streaming.
            requestCode == 4369 && resultCode == Activity.RESULT_OK -> {
                openBroadcastIfAllowed(
                    data?.getBooleanExtra(
                        "activity_result_bundle_open_streaming",
                        false
                    ) ?: false
                )
            }

            else -> {
                // Any other result goes to open dialog fragments first. A guest-mode login dialog
                // consumes it, so listeners are skipped. A private-message dialog also gets it,
                // but listeners are still told.
                var shouldComeParent = true
                val fragmentManager = supportFragmentManager
                val dialogFragments = fragmentManager.fragments

                if (dialogFragments != null && dialogFragments.isNotEmpty()) {
                    for (i in dialogFragments) {
                        if (i is GuestModeLoginDialogFragment) {
                            i.onActivityResult(requestCode, resultCode, data)
                            shouldComeParent = false
                        } else if (i is PrivateMessageDialogFragment) {
                            i.onActivityResult(requestCode, resultCode, data)
                        }
                    }
                }

                if (shouldComeParent) {
                    try {
                        for (i in activityListeners) {
                            try {
                                i.onActivityCallResult(requestCode, resultCode, data)
                            } catch (e: Exception) {
                                LogDog.error(e)
                            }
                        }
                    } catch (e: ConcurrentModificationException) {
                        LogDog.error(e)
                    }
                }
            }
        }

        // super runs for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns a copy of the launch data. The stored object has its enter-from-preview flag cleared
     * right after copying, so only the first caller sees the original flag.
     */
    override fun getGoToLiveStreamData(): GoToLiveStreamData? {
        val data = goToLiveStreamData
        if (data != null) {
            try {
                val copy = data.copy() as GoToLiveStreamData
                goToLiveStreamData!!.setIsEnterFromPreview(false)
                return copy
            } catch (e: Exception) {
                LogDog.error(e)
                goToLiveStreamData!!.setIsEnterFromPreview(false)
                val gson = Gson()
                return gson.fromJson(
                    gson.toJson(goToLiveStreamData).toString(),
                    GoToLiveStreamData::class.java
                )
            }
        }
        return null
    }

    override fun setStreamPaused(skipRotation: Boolean) {
        this.skipRotation = skipRotation
    }

    /**
     * True only when the page on screen has group-call info. A missing adapter, pager, page or
     * model, or any exception, gives false.
     */
    fun isFreeContent(): Boolean {
        var result = false
        try {
            val adapter = pagerAdapter ?: return false
            val pager = streamPager ?: return false
            val fragment = adapter.getFragment(pager.currentItem) ?: return false
            val model = fragment.getLiveModel() ?: return false
            if (model.groupCallInfo != null) {
                result = true
            }
        } catch (e: Exception) {
        }
        return result
    }

    override fun registerActivityListener(activityListener: LiveStreamBaseInterface.LiveStreamActivityListener) {
        activityListeners.add(activityListener)
    }

    /**
     * Handles three keys from the player process service. A close flag of true finishes the
     * activity and clears the watching state. A switch id opens that stream in the pip. A
     * send-video-finish value updates sendVideoFinished.
     */
    override fun onServiceMessage(bundle: Bundle) {
        if (bundle.containsKey("BUNDLE_LIVE_STREAM_CLOSE")) {
            if (bundle.getBoolean("BUNDLE_LIVE_STREAM_CLOSE")) {
                finish()
                AppLogic.getInstance().setWatchingStream(false)
            }
        } else if (bundle.containsKey("BUNDLE_LIVE_SWITCH_LIVE_ID")) {
            try {
                // The id arrives as a string and is parsed to Int; a non-number throws and is
                // swallowed by the outer catch.
                val liveID = bundle.getString("BUNDLE_LIVE_SWITCH_LIVE_ID")

                val currentFragment = pagerAdapter!!.getFragment(streamPager!!.currentItem)

                // Asking to pip the stream already on the main page only shows the pip_close
                // toast. These early returns also skip the send-video-finish check below for this
                // bundle.
                if (liveID!!.toInt() == currentFragment!!.getLiveModel().liveStreamID) {
                    ToastCompat.makeText(
                        this,
                        R.string.pip_close,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (currentFragment.getLiveModel().groupCallInfo != null) {
                    LogDog.tag("GroupCall").info("on group call  mode can not open pip")
                    return
                }

                // On success, the completion tells listeners the room changed and swaps the pip
                // stream with the main page.
                switchLiveStream(liveID.toInt(),
                    Runnable {
                        try {
                            notifyRoomChanged()
                            replacePipFragment()
                        } catch (e: Exception) {

                        }
                    })
            } catch (e: Exception) {

            }
        }

        // Checked separately from the keys above, so one bundle can close or switch and also set
        // this flag.
        if (bundle.containsKey("BUNDLE_LIVE_STREAM_SEND_VIDEO_FINISH")) {
            sendVideoFinished = bundle.getBoolean("BUNDLE_LIVE_STREAM_SEND_VIDEO_FINISH")
        }
    }

    override fun setInteractionEnabled(enabled: Boolean) {
        // Enabling interaction locks the orientation.
        orientationLocked = enabled
    }

    override fun onLiveStreamEnded() {
        // INVISIBLE hides the pip but keeps its place in the layout; startPlayback can show it
        // again.
        pipView?.visibility = View.INVISIBLE
    }

    fun isInitSuccess(): Boolean {
        return initSuccess
    }

    /**
     * The current list counts as a placeholder when it has one model, or two entries that are the
     * same object. In that case the sync timer restarts in SYNC_HOT mode with hasPendingSwitch
     * set, so the next fetched list is staged for showPipIfNeeded. startSyncTimer runs its first
     * load at once, since the initial delay is 0.
     */
    fun loadMoreStreamsIfNeeded() {
        val models = liveModels ?: return
        if (!loading && (models.size == 1 || models.size == 2 && models[0] === models[1])) {
            stopSyncTimer()
            hasPendingSwitch = true
            syncType = SyncType.SYNC_HOT
            startSyncTimer()
        }
    }

    override fun getLiveModel(): LiveModel? {
        // Gives the pip stream only while both the pip view and its fragment exist.
        return if (pipView == null || pipFragment == null) {
            null
        } else {
            pipLiveModel
        }
    }

    /**
     * Logs a close-pip event and then finishes the activity.
     */
    override fun onPipEnteredInBackground() {
        sendPipEvent(
            LiveRoomViewerPipViewModel.PipEvent.ClosePipWithoutReturn(
                "Livestream_LiveScreen",
                "button_closepip"
            )
        )
        finish()
    }

    /**
     * Hides the pip and the close button, then tells the page on screen it has entered PiP. The ?:
     * return skips that step when the pager is missing.
     */
    override fun onPipRedirected() {
        onLiveStreamEnded()
        setPagerScrollable(false)
        pagerAdapter?.onPipModeEntered(streamPager?.currentItem ?: return)
    }

    /**
     * Shows the in-app pip again and restores the close button. The event is logged as a
     * background close when system PiP is allowed, or as a return from PiP when it is not.
     */
    override fun onPipExitCleanup() {
        startPlayback()
        setPagerScrollable(true)
        if (isPipEnabled) {
            sendPipEvent(
                LiveRoomViewerPipViewModel.PipEvent.ClosePipWithoutReturn(
                    "Livestream_LiveScreen",
                    "app_opensbackground_pip"
                )
            )
        } else {
            sendPipEvent(
                LiveRoomViewerPipViewModel.PipEvent.ReturnFromPip(
                    "Livestream_LiveScreen",
                    "returnstoapp_pip"
                )
            )
        }
        pagerAdapter?.onPipModeExited(streamPager?.currentItem ?: return)
    }

    /**
     * With a staged switch, the first pending model is inserted at index 1 of both the adapter
     * list and liveModels. Page 1 is handed to the pager's L, and the rest of the pending list is
     * applied.
     */
    override fun showPipIfNeeded() {
        if (hasPendingSwitch && pagerAdapter != null) {
            val pending = pendingLiveModels
            if (pending != null && pending.size > 0) {
                pagerAdapter!!.addItem(1, pending[0])
                liveModels!!.add(1, pending[0])
                streamPager!!.L(1, true)
                applyPendingStreams()
                hasPendingSwitch = false
                return
            }
        }

        // Without a staged switch it moves forward one page and wraps to 0 at the end. Example:
        // with 30 pages on page 29, nextIndex is 30, which is not below the count, so the pager
        // goes to 0. With a single page nothing moves.
        val index = streamPager!!.currentItem
        val nextIndex = index + 1

        if (nextIndex < pagerAdapter!!.count) {
            streamPager!!.L(nextIndex, true)
        } else if (index != 0 && pagerAdapter!!.count > 1) {
            streamPager!!.currentItem = 0
        }
    }

    override fun setLiveModel(liveModel: LiveModel?) {
        // Listeners hear of the room change first, then the page on screen and its slot in the
        // adapter list get the new model.
        notifyRoomChanged()
        pagerAdapter!!.replaceItem(streamPager!!.currentItem, liveModel)
    }

    fun setCurrentFragmentPlayback(play: Boolean) {
        pagerAdapter!!.setPlayback(streamPager!!.currentItem, play)
    }

    override fun dismissPip() {
        closePipView()
    }

    /**
     * Set once by onPlayerInitSuccess; later player-ready calls do not resend the init message.
     */
    private var initSuccess = false

    override fun startPlayback() {
        // The pip is shown again only when it was hidden, a pip fragment still exists, and the
        // window is not in system PiP.
        if (
            pipView != null &&
            pipView!!.visibility == View.INVISIBLE &&
            pipFragment != null &&
            !isInPictureInPictureMode
        ) {
            pipView!!.visibility = View.VISIBLE
        }
    }

    /**
     * True while the pager is dragging or settling; onOrientationChanged ignores rotations then.
     */
    private var pagerScrolling = false

    /**
     * Changes only the close button's visibility: VISIBLE when scrollable outside system PiP, GONE
     * otherwise. The !! needs bindViews to have run.
     */
    override fun setPagerScrollable(scrollable: Boolean) {
        val visibility: Int

        if (scrollable && !isInPictureInPictureMode) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        closeButton!!.visibility = visibility
    }

    override fun setStreamQuality(videoOrientation: Int) {
        // Goes through the overridden setter, so a locked orientation ignores it.
        requestedOrientation = videoOrientation
    }

    @Synchronized
    override fun selectPage(liveStreamId: Int) {
        // Opens the stream in the pip with no completion step.
        switchLiveStream(liveStreamId, null)
    }

    fun requestCloseActivity() {
        closeActivity()
    }

    override fun isInPipMode(): Boolean = isInPictureInPictureMode

    // Closes what the activity lays over the pager: the pip and the top notification.
    override fun closeAllPanels() {
        closePipView()
        clearQueue()
    }

    // Reloads the page's own stream: listeners hear of the room change and the page is rebuilt.
    override fun reloadCurrentRoom() {
        setLiveModel(pagerAdapter?.getFragment(streamPager?.currentItem ?: return)?.getLiveModel() ?: return)
    }

    override val isPipEnabled: Boolean
        get() = isEnableSystemPipFlag()

    /**
     * Mutes the page on screen with volume 0,0 and opens the recap list for this user. Result code
     * 1818 makes onActivityResult restore full volume.
     */
    override fun sendLiveCommand(userId: String, nickName: String) {
        setFragmentScale(0f, 0f)
        val intent = Intent(this, StreamerRecapListActivity::class.java)
        intent.putExtra("extra_user_id", userId)
        intent.putExtra("extra_display_name", nickName)
        startActivityForResult(intent, 1818)
    }

    override fun addCloseListener(closeListener: LiveInteractionFragment.ILiveStreamActivityCloseListener) {
        // One slot only: each call replaces the listener set before.
        this.closeListener = closeListener
    }

    override fun onGuestModeSignedIn() {
        // Guest mode is cleared before the page on screen is told about the login.
        super.onGuestModeSignedIn()
        setGuestMode(this, false)
        pagerAdapter?.onLoginSuccess(streamPager?.currentItem ?: return)
    }

    override fun unregisterActivityListener(activityListener: LiveStreamBaseInterface.LiveStreamActivityListener) {
        activityListeners.remove(activityListener)
    }

    /**
     * Listeners are told the notification was clicked, then the whole notification view is
     * released.
     */
    override fun onNotificationHidden(type: Constants.NotificationType, item: NotificationTopView.NotificationItem) {
        try {
            for (i in activityListeners) {
                try {
                    i.onTopNotificationClicked(type)
                } catch (e: Exception) {
                    LogDog.error(e)
                }
            }
        } catch (e: ConcurrentModificationException) {
            LogDog.error(e)
        }
        clearQueue()
    }

    override fun onNotificationTapped(type: Constants.NotificationType, item: NotificationTopView.NotificationItem) {
    }

    /**
     * System PiP is allowed only if every listener allows it and no broadcast was started. An
     * empty listener list counts as allowing, and so does a listener that throws.
     */
    @Synchronized
    fun isEnableSystemPipFlag(): Boolean {
        val shouldSystemPip = try {
            activityListeners.all {
                try {
                    it.isEnableSystemPip()
                } catch (e: Exception) {
                    LogDog.error(e)
                    true
                }
            }
        } catch (e: Exception) {
            LogDog.error(e)
            true
        }

        return shouldSystemPip && !goToBroadcast
    }

    /**
     * Returns null when the adapter, pager, page or model is missing. It returns "0" when the
     * stream id is null or empty, or when an exception occurs.
     */
    fun getCurrentStreamId(): String? {
        try {
            val adapter = pagerAdapter ?: return null
            val pager = streamPager ?: return null
            val fragment = adapter.getFragment(pager.currentItem) ?: return null
            val model = fragment.getLiveModel() ?: return null
            val streamID = model.streamID
            if (streamID != null && streamID.length > 0) {
                return streamID
            }
        } catch (e: Exception) {
        }
        return "0"
    }

    // Whether the page shown now is a group call; false when the adapter, pager, page or model is missing.
    fun hasCurrentGroupCall(): Boolean {
        val adapter = pagerAdapter ?: return false
        val pager = streamPager ?: return false
        val fragment = adapter.getFragment(pager.currentItem) ?: return false
        return fragment.getLiveModel()?.groupCallInfo != null
    }

    fun setPagingEnabled(enabled: Boolean) {
        streamPager?.setPagingEnabled(enabled)
    }

    /**
     * Despite the name, passes x and y to setVolume on the page on screen. A missing adapter,
     * pager or page ends silently.
     */
    fun setFragmentScale(x: Float, y: Float) {
        try {
            pagerAdapter!!.getFragment(streamPager!!.currentItem)!!.setVolume(x, y)
        } catch (e: Exception) {

        }
    }

    /**
     * Replaces the whole pager. The old adapter is detached and the old list cleared before a new
     * adapter is built from a copy of the list.
     */
    @Synchronized
    private fun setPagerList(list: MutableList<LiveModel>, pendingLiveModelIndex: Int) {
        if (pagerAdapter != null) {
            streamPager!!.adapter = null
            liveModels?.clear()
        }
        liveModels = list
        val adapter = LiveStreamPagerAdapter(supportFragmentManager, list)
        pagerAdapter = adapter
        streamPager!!.adapter = adapter

        // One model means one page. Paging is turned off, position 0 plays at once, and
        // pendingLiveStreamId is reset so no neighbour refresh happens.
        if (list.size == 1) {
            pendingLiveStreamId = -1
            adapter.initialPosition = 0
            streamPager!!.L(0, false)
            setPagingEnabled(false)
        } else {
            // A position of -1 leaves initialPosition and the page unchanged. Otherwise that page
            // becomes the one whose fragment plays without deferral.
            if (pendingLiveModelIndex >= 0) {
                adapter.initialPosition = pendingLiveModelIndex
                streamPager!!.L(pendingLiveModelIndex, false)
            }

            setPagingEnabled(true)
        }
    }

    private fun updatePipLayout() {
        val pip = pipView ?: return
        // In landscape the pip sits bottom-end with dimension margins; in portrait it is
        // vertically centred at the end with zero margins.
        if (isLandscape) {
            val marginRight = resources
                .getDimension(R.dimen.pip_side_margin).toInt()

            val marginBottom = resources
                .getDimension(R.dimen.pip_bottom_margin).toInt()

            pip.setPIPLayoutGravity(Gravity.BOTTOM or Gravity.END)
            pip.setPIPLayoutRightMargin(marginRight)
            pip.setPIPLayoutBottomMargin(marginBottom)
        } else {
            pip.setPIPLayoutGravity(Gravity.CENTER_VERTICAL or Gravity.END)
            pip.setPIPLayoutRightMargin(0)
            pip.setPIPLayoutBottomMargin(0)
        }
    }

    private fun closeActivity() {
        // A close listener returning false vetoes the close: nothing is sent and the activity
        // stays.
        closeListener?.let {
            if (!it.onClose()) return
        }
        if (sendVideoFinished)
            sendFinishToService()
        finish()
    }

    // System PiP takes its params ahead, so leaving the app can enter it at once.
    private fun setupPip() {
        if (isPictureInPictureAvailable) {
            buildPipParams()?.let { setPictureInPictureParams(it) }
        }
    }

    // Closes the in-app pip and drops its view.
    private fun releasePipResources() {
        closePipView()
        pipView?.let { pipContainer.removeView(it) }
        pipView = null
    }

    // Sensor rotation applies only while the orientation is not locked.
    private fun canChangeOrientation(): Boolean = !orientationLocked

    /**
     * Hides the pip, removes its fragment even after state is saved, and tells listeners. The pip
     * fields are cleared even if a step threw.
     */
    @Synchronized
    fun closePipView() {
        try {
            pipView?.visibility = View.INVISIBLE
            if (pipFragment != null)
                supportFragmentManager.beginTransaction().remove(pipFragment!!).commitAllowingStateLoss()

            try {
                for (i in activityListeners) {
                    try {
                        i.onClosePIPView()
                    } catch (e: Exception) {
                        LogDog.error(e)
                    }
                }
            } catch (e: ConcurrentModificationException) {
                LogDog.error(e)
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }

        pipFragment = null
        pipLiveModel = null
    }

    private fun init() {
        // Raises the calling thread's priority; in Android, lower values mean higher priority.
        android.os.Process.setThreadPriority(-19)

        // The local cache directory is emptied on every init, including the one run by
        // onNewIntent.
        deleteCacheFiles()

        currentUserId = Setting.getInstance().getUserId()
        guestModeLabels = getStoredStringList()

        // These sizes are applied to the pip view once its video reports a size.
        pipWidth = resources.getDimension(R.dimen.pip_width).toInt()
        pipHeight = resources.getDimension(R.dimen.pip_height).toInt()

        // Registers for process messages; onDestroy removes the listener.
        PlayerProcessService.addListener(this)

        bindMainService()
        setupOrientationListener()

        val rotation = windowManager.defaultDisplay.rotation

        // Rotation 0 or 180 counts as portrait; 90 and 270 count as landscape.
        isLandscape = rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180
        updatePipLayout()

        closeButton!!.setOnClickListener(this)

        // initSyncType seeds and builds the first pager. startSyncTimer then fetches the real list
        // right away.
        initSyncType()

        startSyncTimer()

        // The page-change listener is handed to the pager's b.
        streamPager!!.b(object : Media17ViewPager.OnPageChangeListener {
            var scrollState = 0

            // A drag cancels the sliding trace, settling starts it, and idle ends it. Only the
            // release-to-rest phase is measured.
            private fun logPageState(state: Int) {
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    DataReadyTracker.cancel("app_viewer_page_metric", "page_sliding_time", "user dragging pager screen")
                } else if (ViewPager.SCROLL_STATE_SETTLING == state) {
                    DataReadyTracker.start("app_viewer_page_metric", "2a192448-c240-4c25-967f-21f588b54d37", "page_sliding_time")
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    DataReadyTracker.end("app_viewer_page_metric", "page_sliding_time")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                logPageState(state)
                scrollState = state
                // Listeners get the raw state and the derived scrolling flag.
                pagerScrolling = state != ViewPager.SCROLL_STATE_IDLE

                try {
                    for (i in activityListeners) {
                        try {
                            i.pagerScrollState(state)
                            i.isPagerScrolling(pagerScrolling)
                        } catch (e: Exception) {
                            LogDog.error(e)
                        }
                    }
                } catch (e: ConcurrentModificationException) {
                    LogDog.error(e)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Zero pixel offset means a page is at rest. If the page index changed since the
                // last apply, the close listener hears of it and staged lists are applied.
                // Example: a list staged on page 15 is applied once page 16 comes to rest, because
                // 16 differs from lastPageIndex 15.
                if (positionOffsetPixels == 0) {
                    setPagerScrollable(true)

                    if (currentPageIndex != lastPageIndex) {
                        closeListener?.onPageChanged()
                        applyPendingStreams()
                    }
                } else {
                    setPagerScrollable(false)
                }
            }

            override fun onPageSelected(position: Int) {
                // currentPageIndex is what onPageScrolled compares with lastPageIndex. The launch
                // data's UI location is marked as swipe, so the !! needs launch data to be
                // present.
                currentPageIndex = position
                setPagerScrollable(true)

                goToLiveStreamData!!.setUilocation("swipe")

                try {
                    for (i in activityListeners) {
                        try {
                            i.onPageSelected(position)
                        } catch (e: Exception) {
                            LogDog.error(e)
                        }
                    }
                } catch (e: ConcurrentModificationException) {
                    LogDog.error(e)
                }
            }
        })

        streamPager!!.setGestureListener(object : LiveStreamViewPager.GestureListener {
            // Returns true as soon as one listener asks to skip; listeners after it are not asked,
            // and a throwing listener counts as false.
            override fun skipTouchListener(event: MotionEvent?): Boolean {
                var skipListener = false
                try {
                    for (i in activityListeners) {
                        if (!skipListener) {
                            skipListener = try {
                                i.skipTouchListener(event)
                            } catch (e: Exception) {
                                LogDog.error(e)
                                false
                            }
                        }
                    }
                } catch (e: ConcurrentModificationException) {
                    LogDog.error(e)
                }
                return skipListener
            }

            override fun onClick(event: MotionEvent) {
                try {
                    for (i in activityListeners) {
                        try {
                            i.onClick(event)
                        } catch (e: Exception) {
                            LogDog.error(e)
                        }
                    }
                } catch (e: ConcurrentModificationException) {
                    LogDog.error(e)
                }
            }

            override fun onSwipe(
                type: LiveStreamViewPager.GestureType,
                downEvent: MotionEvent?,
                moveEvent: MotionEvent?
            ) {
                try {
                    for (i in activityListeners) {
                        try {
                            i.onSwipe(type, downEvent, moveEvent)
                        } catch (e: Exception) {
                            LogDog.error(e)
                        }
                    }
                } catch (e: ConcurrentModificationException) {
                    LogDog.error(e)
                }
            }
        })

        // Result ignored; the call is made only when a user id is stored.
        fetchUserInfo()

        AppLogic.getInstance().setWatchingStream(true)

        // Memory logging runs only when the process is a candidate to be kept; shouldKillProcess
        // reads its latest ratio.
        if (memoryUtils.canKeepProcess(DevUtils.getDeviceId(this))) {
            startMemoryMonitor()
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Every listener is asked, with no early stop, so each one can react. If any reports it
        // handled the close, closeActivity is skipped.
        if (view === closeButton) {

            var alreadyHandled = false
            try {
                for (i in activityListeners) {
                    try {
                        if (i.handleCloseActivity()) {
                            alreadyHandled = true
                        }
                    } catch (e: Exception) {
                        LogDog.error(e)
                    }
                }
            } catch (e: ConcurrentModificationException) {
                LogDog.error(e)
            }

            if (!alreadyHandled) {
                closeActivity()
            }
        }

        // The click tag is sent for every view passed here, not only the close button.
        GenericLogEventUtils.sendClickTag(
            view,
            GenericLogEventTag.TagBuilder(view)
                .prefix("Livestream_LiveScreen")
                .build()
        )
    }

    @Synchronized
    private fun onPlayerInitSuccess() {
        // The cover image is cleared on every call; everything after the guard runs once.
        coverImage.setImageBitmap(null)

        if (initSuccess) {
            return
        }

        initSuccess = true
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_LIVE_STREAM_INIT_SUCCESS", true)
        sendToService(bundle)

        // About 2 seconds after the first player is ready, the overlay gets a solid background
        // colour.
        mainHandler3!!.postDelayed(object : Runnable {
            override fun run() {
                try {
                    overlayLayout.setBackgroundColor(Color.parseColor("#28232d"))
                } catch (e: Exception) {
                    LogDog.error(e)
                }
            }
        }, 2000)
    }

    /**
     * Bound in bindViews; the lateinit views throw if used before it runs.
     */
    protected lateinit var overlayLayout: FrameLayout

    protected lateinit var coverImage: ImageView

    protected var closeButton: ImageView? = null

    protected var streamPager: LiveStreamViewPager? = null

    protected lateinit var notificationContainer: FrameLayout

    protected lateinit var pipContainer: FrameLayout

    protected lateinit var rootLayout: FrameLayout

    protected var pipView: PIPView? = null

    /**
     * Model from the launch data. updateStreamList uses it to find the starting page and clears it
     * after the first build.
     */
    protected var initialLiveModel: LiveModel? = null

    /**
     * The JVM names keep this property's accessors from clashing with the getGoToLiveStreamData()
     * override above.
     */
    @get:JvmName("getGoToLiveStreamDataValue") @set:JvmName("setGoToLiveStreamDataValue")
    protected var goToLiveStreamData: GoToLiveStreamData? = null

    private var pagerAdapter: LiveStreamPagerAdapter? = null

    /**
     * Kept in step with the adapter's own list by hand: showPipIfNeeded and updateStreamList
     * change both.
     */
    private var liveModels: MutableList<LiveModel>? = null

    /**
     * Serves items.size × repeat pages, maps each page to a model by modulo, and caches the live
     * fragment for each page position. The cache is keyed by page, not by model index.
     */
    inner class LiveStreamPagerAdapter(fm: FragmentManager, list: List<LiveModel>) :
        FragmentStatePagerAdapter(fm, 0) {

        /**
         * Only the page at this position starts playing at once; getItem defers every other page.
         */
        var initialPosition = 0
        private val items: MutableList<LiveModel> = ArrayList()
        /**
         * Cleared per page in destroyItem, so getFragment returns null for pages the pager has
         * dropped.
         */
        private val fragments: HashMap<Int, LiveStreamFragment> = HashMap()

        init {
            items.addAll(list)
        }

        // A single stream is shown once; otherwise the list repeats so it can be swiped endlessly
        private fun getRepeatCount(): Int {
            return if (items.size == 1) 1 else 10
        }

        fun addItem(pos: Int, liveModel: LiveModel) {
            items.add(pos, liveModel)
            // Followed by notifyDataSetChanged, and since getItemPosition answers POSITION_NONE,
            // every page is recreated.
            notifyDataSetChanged()
        }

        fun getFragment(position: Int): LiveStreamFragment? {
            return fragments[position]
        }

        /**
         * Example: with 3 models, page 16 maps to index 1. items must not be empty, since modulo
         * by zero throws.
         */
        fun getRealPosition(position: Int): Int {
            return position % items.size
        }

        fun onPipModeEntered(position: Int) {
            fragments[position]?.onPipModeEntered()
        }

        fun onPipModeExited(position: Int) {
            fragments[position]?.onPipModeExited()
        }

        fun onLoginSuccess(position: Int) {
            fragments[position]?.onLoginSuccess()
        }

        /**
         * Updates the live fragment at that page, then replaces the model at its real index. Other
         * repeats of that slot get the new model when next created. Needs a cached fragment at the
         * position and a non-null model.
         */
        fun replaceItem(position: Int, liveModel: LiveModel?) {
            getFragment(position)!!.updateLiveModel(liveModel)
            val index = getRealPosition(position)
            items.removeAt(index)
            items.add(index, liveModel!!)
        }

        fun setPlayback(position: Int, play: Boolean) {
            getFragment(position)!!.setPlayback(play)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
            fragments.remove(position)
        }

        /**
         * Example: 3 models × 10 repeats gives 30 pages; 1 model gives 1 page.
         */
        override fun getCount(): Int {
            return items.size * getRepeatCount()
        }

        /**
         * Drops the array saved under "states", so pages come back without their saved fragment
         * state.
         */
        override fun saveState(): Parcelable? {
            var parcelable: Parcelable? = super.saveState()
            if (parcelable != null && parcelable is Bundle) {
                val bundle = parcelable
                parcelable = bundle
                bundle.putParcelableArray("states", null)
            }
            return parcelable
        }

        override fun getItem(position: Int): Fragment {
            val index = getRealPosition(position)
            val liveModel = items[index]
            val fragment: LiveStreamFragment = LiveStreamFragment.newInstance(
                if (position == 0) gameId else null
            )

            // Only initialPosition plays right away; neighbours that the pager creates early start
            // deferred.
            fragment.deferPlay = position != initialPosition
            fragment.setFragmentListener(object : LiveStreamFragment.LiveStreamFragmentListener {

                override fun onPlayerReady() {
                    onPlayerInitSuccess()
                }

                // Sizes of zero or below are ignored.
                override fun onVideoSizeChanged(width: Int, height: Int) {
                    if (width > 0 && height > 0) {
                        notifyVideoSize(width, height)
                    }
                }

                // Marks every copy of this stream in the list as paid, matched by id, then pushes
                // the model back to the fragment.
                override fun onPremiumPaid() {
                    try {
                        val liveStreamID = liveModel.liveStreamID
                        for (i in items) {
                            if (i.liveStreamID == liveStreamID && i.premiumContent != null &&
                                i.premiumContent!!.paymentInfo != null
                            ) {
                                i.premiumContent!!.paymentInfo!!.isPaid = true
                            }
                        }
                        fragment.updateLiveModel(liveModel)
                    } catch (e: Exception) {
                        LogDog.error(e)
                    }
                }

                override fun onPlaybackStarted() {}

                override fun onPlaybackStopped() {}
            })
            fragment.setLiveModel(liveModel)
            fragments[position] = fragment
            return fragment
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Starts at -1, so the first page to come to rest always counts as a change.
     */
    private var lastPageIndex = -1

    /**
     * Latest fetched list waiting to replace the pager at the next settled page change.
     */
    private var pendingLiveModels: MutableList<LiveModel>? = null

    private var hasPendingSwitch = false

    /**
     * Id of the stream the user entered on. The first list refresh uses it to fix up the pages
     * beside the current one, then sets it back to -1.
     */
    protected var pendingLiveStreamId = -1

    /**
     * Rebuilds the pager from the staged list while keeping the user on the stream they are
     * watching. Example: 3 models on page 17 gives slot 2; if that model is at index 2 of a
     * 4-model staged list, the new page is 4×5+2 = 22 of 40.
     */
    private fun applyPendingStreams() {
        lastPageIndex = currentPageIndex
        val pageIndex = lastPageIndex
        try {
            val pending = pendingLiveModels
            if (pending != null && pagerAdapter != null) {
                pendingLiveModels = null

                val pos = pageIndex % liveModels!!.size
                val currentModel = liveModels!![pos]

                var newPos = -1
                val currentId = currentModel?.liveStreamID ?: -1

                // contains compares by equals, while the search below matches by live stream id.
                if (pending.contains(currentModel)) {
                    for (i in pending.indices) {
                        if (pending[i].liveStreamID == currentId) {
                            // Start in the middle of the repeated pages so the user can swipe both ways
                            newPos = pending.size * 5 + i
                            break
                        }
                    }
                } else {
                    newPos = pending.size * 5 + 0
                    pending.add(0, currentModel)
                }

                // liveModels stays null until the delayed setPagerList runs, so readers in that
                // gap see no list.
                liveModels = null

                val position = newPos
                // The rebuild runs 100 ms later on the pager's message queue, outside the scroll
                // callback that triggered it.
                streamPager!!.postDelayed({
                    setPagerList(pending, position)
                }, 100)
            }
        } catch (e: Exception) {
            LogDog.error(e)
            pendingLiveModels = null
        }
        // Runs whether or not anything was staged.
        LiveStreamFragment.clearPendingState()
    }

    @Synchronized
    private fun updateStreamList(list: MutableList<LiveModel>) {
        val size = list.size
        if (size > 0) {
            val validList = ArrayList<LiveModel>(size)
            for (model in list) {
                // Concert streams are dropped unless that would empty the list. Example: 5 models
                // with 2 concerts leave 3, while 2 models that are both concerts are kept as they
                // are.
                if (LiveModel.StreamerType.CONCERT.ordinal != model.streamerType) {
                    validList.add(model)
                }
            }
            if (validList.size > 0) {
                LogDog.info("after filter concert data, liveModel.size:" + size + ", valid.size:" + validList.size)
                list.clear()
                list.addAll(validList)
            }
            if (hasPendingSwitch) {
                pendingLiveModels = list
            } else {
                // First build. Example: the seed from initSyncType is 3 copies of the entered
                // model, so the match at index 0 gives page 3×5+0 = 15 of 30. If the entered model
                // is not in the list, it is put first and the page is the grown size × 5. With no
                // entered model, the id is -1, the position stays -1 and setPagerList keeps its
                // default page.
                if (liveModels == null) {
                    liveModels = ArrayList()
                    val currentId = initialLiveModel?.liveStreamID ?: -1
                    var position = -1
                    val model = initialLiveModel
                    if (model == null || list.contains(model)) {
                        for (i in list.indices) {
                            if (list[i].liveStreamID == currentId) {
                                position = list.size * 5 + i
                                break
                            }
                        }
                    } else {
                        list.add(0, model)
                        position = list.size * 5 + 0
                    }
                    initialLiveModel = null
                    setPagerList(list, position)
                } else {
                    try {
                        // First refresh after entry: the entered stream is found in the new list,
                        // and the models before and after it, with wrap-around, replace the pages
                        // beside the current one. Example: 5 models with the entered one at index
                        // 0 gives previous 4 and next 1. If it is not found, previous is 0 and
                        // next is 1.
                        if (pendingLiveStreamId >= 0) {
                            var nextIndex = 1
                            var previousIndex = 0
                            for (i in list.indices) {
                                if (list[i].liveStreamID == pendingLiveStreamId) {
                                    nextIndex = i + 1
                                    previousIndex = i - 1
                                    break
                                }
                            }
                            val previous = if (previousIndex < 0) list.size - 1 else previousIndex
                            val next = if (nextIndex < list.size) nextIndex else 0
                            val previousModel = list[previous]
                            val nextModel = list[next]
                            val nextItem = streamPager!!.currentItem + 1
                            val previousItem = streamPager!!.currentItem - 1
                            if (previousModel != null) {
                                pagerAdapter!!.replaceItem(previousItem, previousModel)
                                val index = previousItem % liveModels!!.size
                                liveModels!!.removeAt(index)
                                liveModels!!.add(index, previousModel)
                            }
                            if (nextModel != null) {
                                pagerAdapter!!.replaceItem(nextItem, nextModel)
                                val index = nextItem % liveModels!!.size
                                liveModels!!.removeAt(index)
                                liveModels!!.add(index, nextModel)
                            }
                        }
                    } catch (e: Exception) {
                        LogDog.error(e)
                    }
                    pendingLiveStreamId = -1
                    pendingLiveModels = list
                    // A one-model pager is swapped at once instead of waiting for a page change,
                    // so paging becomes possible as soon as more streams arrive.
                    if (liveModels!!.size == 1 && list.size > 1) {
                        applyPendingStreams()
                    }
                }
            }
        }
    }

    protected var serviceConnection: ServiceConnection? = null

    /**
     * Null until the service connects and after it disconnects; sendToService drops messages while
     * it is null.
     */
    private var serviceMessenger: Messenger? = null

    private fun bindMainService() {
        try {
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                    serviceMessenger = Messenger(binder)
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    serviceMessenger = null
                }
            }

            val intent: Intent = Intent(this, MainProcessService::class.java)
            // The service is started as well as bound, so it keeps running after unbinding until
            // unbindMainService stops it.
            startService(intent)
            bindService(
                intent,
                serviceConnection!!,
                BIND_AUTO_CREATE
            )
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    private fun unbindMainService() {
        try {
            // Unbinds, then stops the started service; nothing happens if bindMainService never
            // created the connection.
            serviceConnection?.run {
                unbindService(this)

                stopService(Intent(this@LiveStreamIJKActivity, MainProcessService::class.java))
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    private fun sendToService(bundle: Bundle) {
        serviceMessenger?.let {
            // One-way message with no reply channel; a RemoteException is only logged.
            val message = Message.obtain()
            message.replyTo = null
            message.data = bundle

            try {
                it.send(message)
            } catch (e: android.os.RemoteException) {
                LogDog.error(e)
            }
        }
    }

    private fun sendPauseToService() {
        // Also reports the pause to the generic log events.
        GenericLogEventUtils.onPause(this)

        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_PROCESS_PLAYER_ON_PAUSE", true)
        sendToService(bundle)
    }

    @Synchronized
    private fun sendPipStatus(taskId: Int, status: PipStatus?) {
        val bundle = Bundle()
        bundle.putInt("BUNDLE_LIVE_STREAM_TASK_ID", taskId)
        bundle.putSerializable("BUNDLE_LIVE_STREAM_PIP_STATUS", status)
        sendToService(bundle)
    }

    @Synchronized
    private fun sendFinishToService() {
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_LIVE_STREAM_FINISH", true)
        // Adds the id and streamer of the first model in liveModels; both are left out when the
        // list is null or empty.
        liveModels?.takeIf { it.isNotEmpty() }?.get(0)?.let { liveModel ->
            val streamId = liveModel.liveStreamID.toString()
            val userId = liveModel.userID
            bundle.putString("bundle_quit_live_stream_id", streamId)
            bundle.putString("bundle_quit_live_streamer_user_id", userId)
        }
        sendToService(bundle)
    }

    @Synchronized
    private fun sendGoToBroadcast(info: GroupCallInfo?) {
        // Set before sending, so system PiP is turned off even if the service is not connected.
        goToBroadcast = true
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_LIVE_GO_TO_BROADCAST", true)
        if (info != null) {
            bundle.putParcelable("BUNDLE_LIVE_GO_TO_BROADCAST_GROUP_CALL", info)
        }
        sendToService(bundle)
    }

    private fun openBroadcastIfAllowed(allowed: Boolean) {
        if (allowed) {
            sendGoToBroadcast(null)
        }
    }

    private fun observeViewModel() {
        // Bound to this activity's lifecycle; every emitted info, null included, is sent as a
        // broadcast request.
        viewModel.value.groupCallInfoLiveData.observe(this) { info -> sendGoToBroadcast(info) }
    }

    private var closeListener: LiveInteractionFragment.ILiveStreamActivityCloseListener? = null

    protected var pipFragment: LiveStreamFragment? = null
    private var pipLiveModel: LiveModel? = null
    /**
     * Read by the sync timer on each tick, so changing it changes which loader the next tick runs.
     */
    private var syncType = SyncType.DEFAULT

    private var pipWidth = 0
    private var pipHeight = 0
    private var notificationTopView: NotificationTopView? = null

    /**
     * Shows a stream in the in-app pip. The pip view is built once, and each call creates a new
     * muted fragment for it.
     */
    fun openPipView(liveModel: LiveModel?) {
        try {
            if (pipView == null) {
                pipView = PIPView(this)
                updatePipLayout()
                pipContainer.addView(pipView)
                pipView!!.visibility = View.INVISIBLE
                // Tapping the pip swaps its stream with the main page; its close control closes
                // the pip.
                pipView!!.setPIPViewListener(object : PIPView.PIPViewListener {
                    override fun onPIPClick(view: PIPView?) {
                        notifyRoomChanged()
                        replacePipFragment()
                    }

                    override fun onPIPClose(view: PIPView?) {
                        closePipView()
                    }
                })
            }
            pipView!!.visibility = View.VISIBLE
            pipLiveModel = liveModel
            pipFragment = LiveStreamFragment()
            pipFragment!!.markAsPip()
            pipFragment!!.setLiveModel(liveModel)
            pipFragment!!.setVolume(0f, 0f)
            val videoSizeKnown = pipFragment!!.isVideoSizeKnown()
            try {
                pipView!!.resetScroll()
                val pipVideoSize = pipView!!.getPIPVideoSize()
                // The fragment scales by the pip's longer side over the overlay's longer side.
                // Example: a 300×400 pip over a 1080×1920 overlay gives 400/1920 ≈ 0.21.
                val screenSize = Math.max(overlayLayout.width, overlayLayout.height) * 1.0f
                val ratio = Math.max(pipVideoSize[0], pipVideoSize[1]) * 1.0f / screenSize
                pipFragment!!.densityScaleRatio = ratio
                pipFragment!!.setVideoSizeKnown(videoSizeKnown)
            } catch (e: Exception) {
                LogDog.error(e)
            }
            pipFragment!!.setFragmentListener(object : LiveStreamFragment.LiveStreamFragmentListener {
                // Once the pip video reports a real size, the pip takes the configured width and
                // height, and the fragment switches to landscape when width exceeds height.
                override fun onVideoSizeChanged(width: Int, height: Int) {
                    if (width > 0 && height > 0) {
                        try {
                            pipView?.setVideoSize(pipWidth, pipHeight)
                            pipFragment!!.setVideoSizeKnown(true)
                            pipFragment!!.refreshLayout()
                            pipFragment!!.setLandscape(width > height)
                        } catch (e: Exception) {
                            LogDog.error(e)
                        }
                    }
                }

                override fun onPlayerReady() {}

                override fun onPlaybackStarted() {}

                override fun onPremiumPaid() {}

                override fun onPlaybackStopped() {}
            })
            val transaction = supportFragmentManager.beginTransaction()
            // The fragment goes into the pip's own video layout under the tag PIP and is added to
            // the back stack.
            transaction.replace(pipView!!.getPIPVideoLayoutId(), pipFragment!!, "PIP")
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
            try {
                for (i in activityListeners) {
                    try {
                        i.onOpenPIPView()
                    } catch (e: Exception) {
                        LogDog.error(e)
                    }
                }
            } catch (e: ConcurrentModificationException) {
                LogDog.error(e)
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    /**
     * Swaps streams: the pip's model is read first, the main page's model is kept as the next pip
     * stream, then the main page takes the old pip model and a new pip opens.
     */
    private fun replacePipFragment() {
        try {
            if (pipFragment != null) {
                try {
                    supportFragmentManager.beginTransaction().remove(pipFragment!!).commitAllowingStateLoss()
                } catch (e: Exception) {
                    LogDog.error(e)
                }

                val targetLiveModel = pipFragment!!.getLiveModel()
                pipLiveModel = pagerAdapter!!.getFragment(streamPager!!.currentItem)!!.getLiveModel()

                pagerAdapter!!.replaceItem(streamPager!!.currentItem, targetLiveModel)
                openPipView(pipLiveModel)
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    /**
     * Guards switchLiveStream so only one stream-info request runs at a time.
     */
    private var fetchingLive = false

    @Synchronized
    fun switchLiveStream(liveStreamId: Int, runnable: Runnable?) {
        if (fetchingLive) {
            return
        }
        val currentPipModel = pipLiveModel
        if (currentPipModel != null && liveStreamId == currentPipModel.liveStreamID) {
            return
        }
        fetchingLive = true

        ApiClient.getInstance().getLiveStreamInfo(
            liveStreamId.toString(),
            object : ResponseCallback<LiveModel> {
                override fun onSuccess(liveModel: LiveModel?) {
                    // Premium streams are ignored. A normal stream opens in the pip and then runs
                    // the completion; a group-call stream replaces the main page instead.
                    if (liveModel != null && liveModel.premiumContent == null) {
                        if (liveModel.groupCallInfo == null) {
                            openPipView(liveModel)
                            runnable?.run()
                            fetchingLive = false
                        } else {
                            setLiveModel(liveModel)
                        }
                    }
                }

                override fun onFailure(error: ResponseError) {
                    fetchingLive = false
                }
            }
        )
    }

    @Synchronized
    private fun notifyRoomChanged() {
        // Listeners are walked with an iterator; errors from a listener or from a concurrent
        // change are logged per step.
        try {
            val iterator = activityListeners.iterator()
            while (iterator.hasNext()) {
                try {
                    val listener = iterator.next()
                    try {
                        listener.onRoomChanged()
                    } catch (e: Exception) {
                        LogDog.error(e)
                    }
                } catch (e: ConcurrentModificationException) {
                    LogDog.error(e)
                }
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    override fun updatePipStatus(taskId: Int, status: PipStatus) {
        sendPipStatus(taskId, status)
    }

    @Synchronized
    private fun clearQueue() {
        // Returns early once the view is gone, so repeated calls are harmless.
        if (notificationTopView == null) {
            return
        }
        try {
            notificationContainer.removeAllViews()
            notificationTopView?.setListener(null)
            notificationTopView?.release()
        } catch (ignore: Exception) {
        }

        notificationTopView = null
    }

    fun startRoomMonitor() {
        // Skipped when the stored LIVE_ROOM_MONITOR flag is false; it is true when missing.
        if (!DatabaseLogic.getInstance().getAppValue("LIVE_ROOM_MONITOR", true)) {
            return
        }
        // Interval in seconds from settings, 300 when not stored.
        val second: Long =
            DatabaseLogic.getInstance().getAppValue("LIVE_ROOM_MONITOR_SECOND_INTERVAL", 300).toLong()

        // The monitor is built once per activity; the job is replaced on each call, with the old
        // one cancelled first.
        if (deviceMonitor == null)
            deviceMonitor = DeviceMonitor(this, 1000L, 1000L, 1000L, 1000L)

        cancelMonitorJob()

        monitorJob = deviceMonitor!!.startRecordAsViewer(this, second)
    }

    fun cancelMonitorJob() {
        monitorJob?.run {
            // Cancels only a running job; the field is cleared either way.
            if (isActive) {
                cancel(null)
            }
        }
        monitorJob = null
    }

    private fun bindViews() {
        // Views are found by numeric resource ids, which must match the inflated layout.
        overlayLayout = findViewById(2131301084)
        streamPager = findViewById(2131300356)
        rootLayout = findViewById(2131300286)
        pipContainer = findViewById(2131300440)
        coverImage = findViewById(2131300287)
        closeButton = findViewById(2131297217)
        notificationContainer = findViewById(2131300236)
        closeButton?.setImageResource(2131232898)
    }

    private fun parseIntentData() {
        // Without extras, every field keeps its current value.
        val extras = intent.extras ?: return
        val readyTime: Long
        if (Setting.getInstance().isParcelableIntentEnabled()) {
            goToLiveStreamData = extras.getParcelable<GoToLiveStreamData>("BUNDLE_LIVE_GO_TO_LIVE_MODEL")
            readyTime = extras.getLong("BUNDLE_LIVE_READY_TO_START_IJKACTIVITY_TIME", 0L)
        } else {
            if (extras.containsKey("BUNDLE_LIVE_GO_TO_LIVE_MODEL")) {
                val jsonStr = extras.getString("BUNDLE_LIVE_GO_TO_LIVE_MODEL", "")
                goToLiveStreamData = Gson().fromJson(jsonStr, GoToLiveStreamData::class.java)
            }
            readyTime = if (extras.containsKey("BUNDLE_LIVE_READY_TO_START_IJKACTIVITY_TIME")) {
                extras.getLong("BUNDLE_LIVE_READY_TO_START_IJKACTIVITY_TIME", 0L)
            } else {
                0L
            }
        }
        // Logs the time from the caller's stamp to now on the uptime clock. Example: stamped at
        // 1000 and read at 1350 gives 350 ms.
        if (readyTime > 0L) {
            val duration = SystemClock.uptimeMillis() - readyTime
            GenericLogEventUtils.sendEvent(
                GenericLogEventTag.TagBuilder("trace_ijkActivity_time")
                    .prefix("none")
                    .keyword("94a1a414-4a80-4765-97d0-8f9a43c1ef89")
                    .component("create_time", duration.toString())
                    .build()
            )
        }
        val data = goToLiveStreamData
        if (data != null) {
            val model = data.model
            initialLiveModel = model
            if (model != null) {
                // The entered stream's id drives the neighbour refresh in updateStreamList.
                pendingLiveStreamId = model.liveStreamID
            }
            if (data.enterFrom != null) {
                // Matched by name, so valueOf throws if the incoming name has no counterpart in
                // this enum.
                enterFrom = EnterFrom.valueOf(data.enterFrom!!.name)
            }
            subTab = data.subTab
            eventId = data.eventID
            entranceRoomId = data.entranceRoomId
            tabId = data.tabId
            labelId = data.labelId
            sectionId = data.sectionId
            typeTabId = data.typeTabId
            pageSize = data.pageSize
            sortId = data.sortId
            order = data.order
            gameId = data.gameId
        }
    }

    /**
     * Picks the sync mode from the entry source and seeds the pager with copies of the entered
     * model: 3 copies for known sources, 1 for the rest. A single copy gives a non-swipeable
     * one-page pager.
     */
    private fun initSyncType() {
        val list = ArrayList<LiveModel>()
        var count = 3
        when (enterFrom) {
            EnterFrom.HOT, EnterFrom.HOT_WITH_REGION, EnterFrom.IN_STREAM,
            EnterFrom.VIEW_HISTORY, EnterFrom.OFFICE_TV -> syncType = SyncType.SYNC_HOT
            EnterFrom.LATEST, EnterFrom.LATEST_WITH_REGION -> syncType = SyncType.SYNC_LATEST
            EnterFrom.FEED, EnterFrom.FOLLOW_PAGE -> syncType = SyncType.SYNC_FEED
            EnterFrom.MUSIC -> syncType = SyncType.SYNC_MUSIC
            EnterFrom.ACCOMPANY -> syncType = SyncType.SYNC_ACCOMPANY
            EnterFrom.GAMING -> syncType = SyncType.SYNC_GAMING
            EnterFrom.EVENT -> syncType = SyncType.SYNC_EVENT
            EnterFrom.VIRTUAL_STREAMER -> syncType = SyncType.SYNC_VIRTUAL_STREAMER
            EnterFrom.ENTRANCE_ROOM -> syncType = SyncType.SYNC_ENTRANCE_ROOM
            EnterFrom.VIP_RECOMMEND -> syncType = SyncType.SYNC_VIP_RECOMMEND
            EnterFrom.MUSIC_CHANNEL -> syncType = SyncType.SYNC_MUSIC_CHANNEL
            EnterFrom.HANDSUP -> syncType = SyncType.SYNC_HANDSUP
            EnterFrom.TOPIC_TAB -> syncType = SyncType.SYNC_TOPIC_TAB
            EnterFrom.ASSIGN_ID -> syncType = SyncType.SYNC_ASSIGN_ID
            EnterFrom.ASSIGN_ID_NO_TAB_BAR -> syncType = SyncType.SYNC_ASSIGN_ID_NO_TAB_BAR
            EnterFrom.HIGHLIGHT -> syncType = SyncType.SYNC_HIGHLIGHT
            EnterFrom.FEMALE -> syncType = SyncType.SYNC_FEMALE
            EnterFrom.MALE -> syncType = SyncType.SYNC_MALE
            // Returns before seeding, so the first pager is built by loadHotLiveV2 from the list
            // carried in the intent.
            EnterFrom.HOT_LIVE_V2, EnterFrom.STREAM_SECTION_DETAIL_PAGE -> {
                syncType = SyncType.SYNC_HOT_LIVE_V2
                return
            }
            EnterFrom.ENTRANCE_ROOM_PK -> syncType = SyncType.SYNC_ENTRANCE_ROOM_PK
            EnterFrom.CLASSES -> syncType = SyncType.SYNC_CLASSES
            EnterFrom.GENRE_LIVE -> syncType = SyncType.SYNC_GENRE_LIVE
            EnterFrom.SUBCATEGORIES -> syncType = SyncType.SYNC_SUBCATEGORY
            else -> {
                syncType = SyncType.DEFAULT
                count = 1
            }
        }
        for (i in 0 until count) {
            // Requires an entered model; without one the !! throws.
            list.add(initialLiveModel!!)
        }
        updateStreamList(list)
    }

    /**
     * Answers true, which blocks rotation, unless the page on screen has a model without
     * group-call info. It also answers true with no launch data, no adapter, no pager, a locked
     * orientation, or a page with no model. With no cached page it falls back to the launch model.
     */
    private fun isGroupCallStream(): Boolean {
        val data = goToLiveStreamData
        var result = true
        if (data != null) {
            val adapter = pagerAdapter
            if (adapter != null) {
                val pager = streamPager
                if (pager != null && !orientationLocked) {
                    val fragment = adapter.getFragment(pager.currentItem)
                        ?: return data.model!!.groupCallInfo != null
                    val model = fragment.getLiveModel() ?: return true
                    if (model.groupCallInfo == null) {
                        result = false
                    }
                }
            }
        }
        return result
    }

    private fun deleteCacheFiles() {
        try {
            val path = Singleton.getInstance().getLocalCacheDir()
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            val files = file.listFiles()
            if (files != null) {
                // Only direct children are deleted; File.delete does not remove a non-empty
                // directory.
                for (cacheFile in files) {
                    cacheFile.delete()
                }
            }
        } catch (e: Exception) {
            LogDog.error(e)
        }
    }

    private fun fetchUserInfo() {
        UserInfoUtil.getUserInfo(currentUserId ?: return) { _, _, _ -> }
    }

    private fun setupOrientationListener() {
        try {
            // Builds with both flags set stay in landscape and create no listener, so later enable
            // and disable calls do nothing.
            if (BuildConfig.SKYEYE_VERSION && BuildConfig.SKYEYE_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                isLandscape = true
                return
            }
            orientationListener = object : ScreenOrientationListener(this) {
                override fun onRotationChanged(rotation: Int) {
                    this@LiveStreamIJKActivity.onOrientationChanged(rotation)
                }
            }
            orientationListener!!.enable()
        } catch (e: Exception) {
        }
    }

    protected fun onOrientationChanged(rotation: Int) {
        // Sensor rotation applies only when the pager is still, rotation is not paused, the page
        // is not a group call, and orientation is unlocked.
        if (!pagerScrolling && !skipRotation && !isGroupCallStream() && canChangeOrientation()) {
            try {
                // Values 1 and 3 select the two portrait modes, 2 and 4 the two landscape modes.
                // Other values change nothing except re-running updatePipLayout.
                if (rotation == 1) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    isLandscape = false
                } else if (rotation == 3) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    isLandscape = false
                } else if (rotation == 2) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    isLandscape = true
                } else if (rotation == 4) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    isLandscape = true
                }
                updatePipLayout()
            } catch (ignore: Exception) {
            }
        }
    }

    private fun closeAblyRealtime() {
        try {
            ablyRealtime.value.close()
        } catch (ignore: Exception) {
        }
    }

    private var syncTimer: HandlerTimer? = null
    private var memoryTimer: HandlerTimer? = null

    @Synchronized
    private fun startSyncTimer() {
        // Only one sync timer exists at a time; callers stop it first to restart it.
        if (syncTimer != null) return

        syncTimer = HandlerTimer()
        // Runs once at once, then every 600000 ms, which is 10 minutes. Each tick runs the loader
        // for the current syncType, and modes without a branch do nothing.
        syncTimer!!.postRepeating(object : TimerTask() {
            override fun run() {
                when (syncType) {
                    SyncType.SYNC_HOT -> loadHotStreams()
                    SyncType.SYNC_LATEST -> loadLatestStreams()
                    SyncType.SYNC_FEED -> loadFeedStreams()
                    SyncType.SYNC_KKMUSIC -> loadKkMusicStreams()
                    SyncType.SYNC_GAMING -> loadGamingStreams()
                    SyncType.SYNC_EVENT -> loadEventStreams()
                    SyncType.SYNC_VIRTUAL_STREAMER -> loadVirtualStreamerStreams()
                    SyncType.SYNC_ENTRANCE_ROOM -> loadEntranceRoomStreams()
                    SyncType.SYNC_ENTRANCE_ROOM_PK -> loadEntranceRoomPkStreams()
                    SyncType.SYNC_VIP_RECOMMEND -> loadVipStreams()
                    SyncType.SYNC_MUSIC_CHANNEL -> loadMusicChannelStreams()
                    SyncType.SYNC_HANDSUP -> loadHandsUpStreams()
                    SyncType.SYNC_TOPIC_TAB -> loadTopicTabStreams()
                    SyncType.SYNC_ASSIGN_ID, SyncType.SYNC_ASSIGN_ID_NO_TAB_BAR, SyncType.SYNC_HIGHLIGHT -> loadAssignedStreams()
                    SyncType.SYNC_FEMALE -> loadTabStreams("female_tab")
                    SyncType.SYNC_MALE -> loadTabStreams("male_tab")
                    SyncType.SYNC_MUSIC -> loadTabStreams("music")
                    SyncType.SYNC_CLASSES -> loadTabStreams("classes")
                    SyncType.SYNC_HOT_LIVE_V2 -> loadHotLiveV2()
                    SyncType.SYNC_GENRE_LIVE -> loadGenreLiveStreams()
                    SyncType.SYNC_SUBCATEGORY -> loadSubcategoryStreams()
                    else -> {
                    }
                }
            }
        }, 0L, 600000L)
    }

    private var monitorJob: Job? = null

    private var deviceMonitor: DeviceMonitor? = null

    private fun stopSyncTimer() {
        syncTimer?.stop()
        syncTimer = null
    }

    @Synchronized
    private fun startMemoryMonitor() {
        // Counter of checks, starting at 1 and bumped after each check; the log reports it × 10.
        val c = AtomicInteger()
        c.set(1)
        if (memoryTimer != null) {
            return
        }

        val context: Context = this

        memoryTimer = HandlerTimer()
        // The first check comes 10 minutes after start and repeats every 10 minutes; each check
        // runs on an IO coroutine.
        memoryTimer!!.postRepeating(object : TimerTask() {

            private fun sendMemoryLog(str: StringBuilder) {
                GenericLogEventUtils.sendEvent(
                    GenericLogEventTag.TagBuilder("trace_player_process_memory_usage")
                        .prefix("none")
                        .keyword("f7bfbf97-37f3-4e73-8dc5-ebdd4d37af44")
                        .component(
                            "Memory_Info",
                            str.toString()
                        )
                        .build()
                )
            }

            private fun checkMemory(context: Context, integer: AtomicInteger) {
                try {
                    val myJavaHeap: Float =
                        (AppLogic.getInstance().getProcessMemory(context, integer.get()) / 1024L).toFloat()

                    // Total memory is read once and cached.
                    if (totalMemoryMb == 0f) {
                        readTotalMemory()
                    }

                    getTrimLevel()

                    // The ratio is updated and logged only when both readings are non-zero.
                    // Example: 512 over 4096 gives 0.125, formatted as "12.50%", and a count of 3
                    // is logged as 30.
                    if (totalMemoryMb != 0f && myJavaHeap != 0f) {
                        memoryRatio = myJavaHeap / totalMemoryMb
                        val format: NumberFormat =
                            DecimalFormat("#.00%")
                        val str = StringBuilder()
                        str.append(memoryUtils.getStrategyName()).append(", ").append(integer.get() * 10)
                            .append(", ").append(myJavaHeap)
                            .append(", ").append(format.format(memoryRatio.toDouble()))
                            .append(", ")
                            .append(getTrimLevel())

                        CoroutineExecutor.launchIO {
                            sendMemoryLog(str)
                        }
                    }

                    integer.getAndIncrement()
                } catch (e: Exception) {
                    LogDog.error(e)
                }
            }

            override fun run() {
                CoroutineExecutor.launchIO {
                    checkMemory(context, c)
                }
            }
        }, 600000L, 600000L)
    }

    /**
     * 0 until readTotalMemory runs; memoryRatio keeps the last computed ratio for
     * shouldKillProcess.
     */
    internal var totalMemoryMb = 0f
    internal var memoryRatio = 0f

    private fun readTotalMemory() {
        val activityManager: ActivityManager =
            getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Total bytes divided by 1048576. Example: 8589934592 bytes gives 8192.
        totalMemoryMb = memoryInfo.totalMem.div(1048576L).toFloat()
    }

    private fun getTrimLevel(): Int {
        val memoryInfo: ActivityManager.RunningAppProcessInfo =
            ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(memoryInfo)
        return memoryInfo.lastTrimLevel
    }

    private fun stopMemoryTimer() {
        memoryTimer?.stop()
        memoryTimer = null
    }

    private fun shouldKillProcess(): Boolean {
        // Kill when the last ratio reaches 0.25 or the system trim level is at least
        // TRIM_MEMORY_RUNNING_CRITICAL. Example: a ratio of 0.30 kills even at a low trim level.
        val shouldKill: Boolean =
            memoryRatio >= 0.25f || getTrimLevel() >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
        if (shouldKill) {
            killProcessLog()
        }
        return shouldKill
    }

    private fun killProcessLog() {
        CoroutineExecutor.launchIO {
            logKillPlayerProcess()
        }
    }

    /**
     * Shared by the guarded loaders, so at most one guarded list request runs at a time; each
     * callback clears it.
     */
    private var loading = false

    private var entranceRoomId = 0

    /**
     * Last page selected by the user; applyPendingStreams copies it into lastPageIndex.
     */
    private var currentPageIndex = 0

    @Synchronized
    private fun loadHotStreams() {
        if (loading) return
        loading = true

        // Keeps STREAM cells with a model that has no trivia game. With an active subTab, a model
        // with subtabs must list it, and only models without subtabs are matched on topic.
        // Example: subTab "x" keeps subtabs ["a","x"], drops subtabs ["a"] even if the topic is
        // "x", and keeps no-subtab models with topic "x".
        ApiManager.getInstance().getHomeTabDatasByRegion("", "", "30", "hot") { isSuccessful, tabModel, _ ->
            if (isSuccessful && tabModel!!.cells.size > 0) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (i in 0 until tabModel.cells.size) {
                    val cell = tabModel.cells[i]
                    if (cell.type == TabModel.StreamType.STREAM) {
                        val m: LiveModel? = cell.streams
                        if (m != null && m.triviaGame == null) {
                            if ("" != subTab && "all" != subTab) {
                                if (m.subtabs != null) {
                                    val subtabs: List<String> = m.subtabs
                                    for (k in subtabs.indices) {
                                        if (subTab == subtabs[k]) {
                                            newList.add(m)
                                            break
                                        }
                                    }
                                    continue
                                }
                                if (subTab == m.topic) newList.add(m)
                            } else {
                                newList.add(m)
                            }
                        }
                    }
                }
                updateStreamList(newList)
            }
            loading = false
        }
    }

    @Synchronized
    private fun loadLatestStreams() {
        if (loading) return
        loading = true

        // Same filtering as the hot loader, with 50 cells requested.
        ApiManager.getInstance().getHomeTabDatasByRegion("", "", "50", "latest") { isSuccessful, tabModel, _ ->
            if (isSuccessful && tabModel!!.cells.size > 0) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (i in 0 until tabModel.cells.size) {
                    val cell = tabModel.cells[i]
                    if (cell.type == TabModel.StreamType.STREAM) {
                        val m: LiveModel? = cell.streams
                        if (m != null && m.triviaGame == null) {
                            if ("" != subTab && "all" != subTab) {
                                if (m.subtabs != null) {
                                    val subtabs: List<String> = m.subtabs
                                    for (k in subtabs.indices) {
                                        if (subTab == subtabs[k]) {
                                            newList.add(m)
                                            break
                                        }
                                    }
                                    continue
                                }
                                if (subTab == m.topic) newList.add(m)
                            } else {
                                newList.add(m)
                            }
                        }
                    }
                }
                updateStreamList(newList)
            }
            loading = false
        }
    }

    @Synchronized
    private fun loadGamingStreams() {
        if (loading) return
        loading = true

        // No subTab filter; every STREAM cell without a trivia game is kept.
        ApiManager.getInstance().getHomeTabDatasByRegion("", "", "30", "gaming") { isSuccessful, tabModel, _ ->
            if (isSuccessful && tabModel!!.cells.size > 0) {
                val newList: ArrayList<LiveModel> = ArrayList()
                var i = 0
                while (i < tabModel.cells.size) {
                    val model = tabModel.cells[i]
                    if (model.type == TabModel.StreamType.STREAM && model.streams.triviaGame == null) {
                        newList.add(model.streams)
                    }
                    i++
                }
                updateStreamList(newList)
            }
            loading = false
        }
    }

    @Synchronized
    private fun loadFeedStreams() {
        if (loading) return
        loading = true

        // Requests the LIVE post feed and keeps the live stream of each entry that has one without
        // a trivia game. An empty feed is not passed on.
        ApiManager.getPostFeed(
            Int.MAX_VALUE,
            50,
            1,
            ApiManager.PostFeedType.LIVE
        ) { isSuccess, _, listModel ->
            if (isSuccess && listModel != null) {
                val newList: ArrayList<LiveModel> = ArrayList()
                if (listModel.size > 0) {
                    for (i in listModel.indices) {
                        val m = listModel[i] as LiveFeedModel?
                        if (m != null && m.liveStreams != null && m.liveStreams.triviaGame == null) {
                            newList.add(m.liveStreams)
                        }
                    }
                    updateStreamList(newList)
                }
            }
            loading = false
        }
    }

    private fun loadEventStreams() {
        if (loading) return
        loading = true

        // Filters on the event id, and with an active subTab it keeps only models whose topic
        // matches.
        ApiManager.getInstance().getHomeTabDatasByUserEvent(
            "",
            "",
            "30",
            0,
            "event",
            "",
            eventId.toString(),
            0
        ) { isSuccessful, tabModel, _ ->
            if (isSuccessful && tabModel!!.cells.size > 0) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (i in 0 until tabModel.cells.size) {
                    val model = tabModel.cells[i]
                    if (model.type == TabModel.StreamType.STREAM && model.streams.triviaGame == null) {
                        if ("" != subTab && "all" != subTab) {
                            if (subTab == model.streams.topic) newList.add(model.streams)
                        } else {
                            newList.add(model.streams)
                        }
                    }
                }
                updateStreamList(newList)
            }
            loading = false
        }
    }

    @Synchronized
    private fun loadKkMusicStreams() {
        if (loading) return
        loading = true

        // Passes the returned list through an unchecked cast.
        ApiManager.getInstance().getKKMusicLiveStreams { isSuccessful, _, data ->
            if (isSuccessful && data!!.size > 0) {
                @Suppress("UNCHECKED_CAST")
                updateStreamList(data as MutableList<LiveModel>)
            }
            loading = false
        }
    }

    @Synchronized
    private fun loadVirtualStreamerStreams() {
        if (loading) return
        loading = true

        ApiManager.getInstance().getHomeTabDatasByRegion(
            "",
            "",
            "30",
            "virtualStreamer"
        ) { isSuccessful, streamData, _ ->
            if (isSuccessful && ArrayUtils.isNotEmpty(streamData!!.cells)) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (i in streamData.cells) {
                    if (i.type == TabModel.StreamType.STREAM &&
                        i.streams.triviaGame == null
                    ) {
                        // Only streams whose status is 2 are kept.
                        if (i.streams.status != 2) continue
                        newList.add(i.streams)
                    }
                }

                updateStreamList(newList)
            }

            loading = false
        }
    }

    @Synchronized
    private fun loadEntranceRoomStreams() {
        if (loading) return
        loading = true

        ApiClient.getInstance().getEntranceRoomList(entranceRoomId, object : ResponseCallback<EntranceRoomLiveModel> {
            override fun onSuccess(model: EntranceRoomLiveModel?) {
                if (model == null) {
                    return
                }
                val streams = model.streams
                // Only the first trivia-game stream is removed; the loop stops after one removal.
                // Example: [A, T1, B, T2] becomes [A, B, T2].
                if (!ArrayUtils.isEmpty(streams)) {
                    for (i in 0 until streams!!.size) {
                        if (streams[i].triviaGame != null) {
                            streams.removeAt(i)
                            break
                        }
                    }
                    updateStreamList(streams)
                }
                loading = false
            }

            override fun onFailure(error: ResponseError) {
                loading = false
            }
        })
    }

    @Synchronized
    private fun loadEntranceRoomPkStreams() {
        if (loading) return
        loading = true

        // Same request and filtering as loadEntranceRoomStreams, for the same entrance room id.
        ApiClient.getInstance().getEntranceRoomList(entranceRoomId, object : ResponseCallback<EntranceRoomLiveModel> {
            override fun onSuccess(model: EntranceRoomLiveModel?) {
                if (model == null) {
                    return
                }
                val streams = model.streams
                if (!ArrayUtils.isEmpty(streams)) {
                    for (i in 0 until streams!!.size) {
                        if (streams[i].triviaGame != null) {
                            streams.removeAt(i)
                            break
                        }
                    }
                    updateStreamList(streams)
                }
                loading = false
            }

            override fun onFailure(error: ResponseError) {
                loading = false
            }
        })
    }

    @Synchronized
    private fun loadVipStreams() {
        if (loading) return
        loading = true

        ApiManager.getInstance().getHomeTabDatasByRegion(
            "",
            "",
            "30",
            "vip"
        ) { isSuccessful, streamData, _ ->
            if (isSuccessful && ArrayUtils.isNotEmpty(streamData!!.cells)) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (i in streamData.cells) {
                    if (i.type == TabModel.StreamType.STREAM &&
                        i.streams.triviaGame == null
                    ) {
                        // Same filtering as the virtual-streamer loader, for the vip tab.
                        if (i.streams.status != 2) continue
                        newList.add(i.streams)
                    }
                }

                updateStreamList(newList)
            }

            loading = false
        }
    }

    @Synchronized
    private fun loadMusicChannelStreams() {
        if (loading) return
        loading = true

        ApiManager.getInstance().getHomeTabDatasByRegion(
            "",
            "",
            "30",
            "musicJP"
        ) { isSuccessful, streamData, _ ->
            if (isSuccessful &&
                ArrayUtils.isNotEmpty(streamData!!.cells)
            ) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (i in streamData.cells) {
                    if (i.type == TabModel.StreamType.STREAM &&
                        i.streams.triviaGame == null
                    ) {
                        // Same filtering for the musicJP tab.
                        if (i.streams.status != 2) continue
                        newList.add(i.streams)
                    }
                }

                updateStreamList(newList)
            }

            loading = false
        }
    }

    @Synchronized
    private fun loadHandsUpStreams() {
        if (loading) return
        loading = true

        ApiManager.getInstance().getHomeTabDatasByRegion(
            "",
            "",
            "30",
            "handsUp"
        ) { isSuccessful, streamData, _ ->
            if (isSuccessful && ArrayUtils.isNotEmpty(streamData!!.cells)) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (i in streamData.cells) {
                    if (i.type == TabModel.StreamType.STREAM &&
                        i.streams.triviaGame == null
                    ) {
                        // Same filtering for the handsUp tab.
                        if (i.streams.status != 2) continue
                        newList.add(i.streams)
                    }
                }
                updateStreamList(newList)
            }
            loading = false
        }
    }

    @Synchronized
    private fun loadTopicTabStreams() {
        if (loading) return
        loading = true

        ApiManager.getInstance().getHomeTabDatasByRegion(
            "",
            "",
            "30",
            "topictab"
        ) { isSuccessful, streamData, _ ->
            if (isSuccessful && ArrayUtils.isNotEmpty(streamData!!.cells)) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (i in streamData.cells) {
                    if (i.type == TabModel.StreamType.STREAM &&
                        i.streams.triviaGame == null
                    ) {
                        // Same filtering for the topictab tab.
                        if (i.streams.status != 2) continue
                        newList.add(i.streams)
                    }
                }

                updateStreamList(newList)
            }

            loading = false
        }
    }

    @Synchronized
    private fun loadAssignedStreams() {
        if (loading) return
        loading = true

        // Uses the tab id from the launch data with the same status-2 filter.
        ApiManager.getInstance().getHomeTabDatasByRegion(
            "",
            "",
            "30",
            tabId
        ) { isSuccessful, tabModel, _ ->
            if (isSuccessful && tabModel!!.cells.size > 0) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (i in tabModel.cells) {
                    if (i.type == TabModel.StreamType.STREAM &&
                        i.streams.triviaGame == null
                    ) {
                        if (i.streams.status != 2) continue
                        newList.add(i.streams)
                    }
                }
                updateStreamList(newList)
            }
            loading = false
        }
    }

    @Synchronized
    private fun loadTabStreams(tabId: String?) {
        if (loading) return
        loading = true

        // Combines the status-2 filter with the subTab rules of the hot loader for the given tab.
        ApiManager.getInstance().getHomeTabDatasByRegion(
            "",
            "",
            "30",
            tabId
        ) { isSuccessful, tabModel, _ ->
            if (isSuccessful && tabModel!!.cells.size > 0) {
                val newList: ArrayList<LiveModel> = ArrayList()
                for (cell in tabModel.cells) {
                    if (cell.type != TabModel.StreamType.STREAM) continue
                    val m: LiveModel? = cell.streams
                    if (m != null && m.triviaGame == null && m.status == 2) {
                        // Only tabs with sub tabs set subTab
                        if ("" != subTab && "all" != subTab) {
                            if (m.subtabs != null) {
                                val list1: List<String?> = m.subtabs
                                for (k in list1.indices) {
                                    if (subTab == list1[k]) {
                                        newList.add(m)
                                        break
                                    }
                                }
                                continue
                            }
                            if (subTab == m.topic) newList.add(m)
                            continue
                        }
                        newList.add(m)
                    }
                }
                updateStreamList(newList)
            }
            loading = false
        }
    }

    private fun loadHotLiveV2() {
        // Not guarded by loading; each timer tick re-reads the list from the intent. Without one,
        // the viewer closes and the watching state is cleared.
        val list = intent.getStreamListFromIntent()
        if (list == null) {
            finish()
            AppLogic.getInstance().setWatchingStream(false)
            return
        }
        updateStreamList(list)
    }

    @Synchronized
    private fun loadGenreLiveStreams() {
        if (loading) return
        loading = true
        // The suspend call is started with a custom continuation in an empty coroutine context.
        // The result is handed to the main thread with runOnUiThread, and only non-empty lists are
        // passed on.
        suspend { genreLiveRepository.value.getGenreLive(
            "",
            labelId,
            sortId,
            order,
            pageSize) }.startCoroutine(
            object : Continuation<ApiResult<GenreLiveSectionModel?>>() {

                override fun onSuccess(result: ApiResult<GenreLiveSectionModel?>) {
                    if (result is ApiResult.Success) {
                        val listModel = result.data as GenreLiveSectionModel?
                        val newList: ArrayList<LiveModel> = ArrayList()
                        if (listModel != null && !listModel.streams.isEmpty()) {
                            for (i in listModel.streams) {
                                if (i.streams != null) {
                                    newList.add(i.streams)
                                }
                            }
                        }

                        if (context != null && newList.size > 0) {
                            runOnUiThread { updateStreamList(newList) }
                        }
                    }

                    loading = false
                }

                override fun onFailure(e: Throwable) {
                    loading = false
                }

                override val context: CoroutineContext
                    get() = EmptyCoroutineContext
            })
    }

    @Synchronized
    private fun loadSubcategoryStreams() {
        if (loading) return
        loading = true
        // The result is passed to updateStreamList straight from the callback; an empty list does
        // nothing there.
        suspend { genreLiveRepository.value.getSubcategoriesContent(
            "",
            labelId,
            sectionId ?: "",
            pageSize) }.startCoroutine(
            object : Continuation<ApiResult<SubcategoryStreamModel?>>() {

                override fun onSuccess(result: ApiResult<SubcategoryStreamModel?>) {
                    if (result is ApiResult.Success) {
                        val listModel = result.data as SubcategoryStreamModel?
                        val newList: ArrayList<LiveModel> = ArrayList()
                        if (listModel != null && listModel.streams != null && !listModel.streams.isEmpty()) {
                            for (i in listModel.streams) {
                                newList.add(i.streams)
                            }
                        }
                        updateStreamList(newList)
                    }

                    loading = false
                }

                override fun onFailure(e: Throwable) {
                    loading = false
                }

                override val context: CoroutineContext
                    get() = EmptyCoroutineContext
            })
    }

    /**
     * Chosen by initSyncType from enterFrom and read by the sync timer on each tick. Only
     * loadMoreStreamsIfNeeded changes it afterwards, to SYNC_HOT.
     */
    enum class SyncType {
        DEFAULT, // Default mode
        SYNC_HOT, // Fetch hot list
        SYNC_LATEST, // Fetch latest list
        SYNC_FEED, // Fetch feed list
        SYNC_KKMUSIC, // Fetch kk music channel list
        SYNC_ACCOMPANY, // Fetch accompany list
        SYNC_GAMING, // Fetch gaming list
        SYNC_EVENT, // Fetch event list
        SYNC_VIRTUAL_STREAMER, // Fetch virtual streamer list
        SYNC_ENTRANCE_ROOM, // Fetch entrance room list
        SYNC_VIP_RECOMMEND, // Fetch VIP recommended list
        SYNC_TOPIC_TAB, // Fetch topic tab list
        SYNC_ASSIGN_ID, // Fetch live list with assign id
        SYNC_ASSIGN_ID_NO_TAB_BAR, // Fetch live list with assign id (without the tab bar)
        SYNC_FEMALE, // Fetch female live list
        SYNC_MALE, // Fetch male live list
        SYNC_HIGHLIGHT, // Fetch highlight list
        SYNC_MUSIC_CHANNEL, // Fetch music channel list
        SYNC_HOT_LIVE_V2,  // Use the list passed in the intent
        SYNC_HANDSUP,  // Fetch hands up list
        SYNC_ENTRANCE_ROOM_PK, // Fetch entrance pk room
        SYNC_MUSIC, // Fetch music list
        SYNC_CLASSES, // Fetch classes list
        SYNC_GENRE_LIVE, //Fetch Genre Live List
        SYNC_SUBCATEGORY // Fetch Sub Category
    }

    /**
     * Finishes the activity in its activity field when the phone rings or goes off-hook; that
     * field must be set first.
     */
    inner class MyPhoneStateListener : PhoneStateListener() {
        var activity: LiveStreamIJKActivity? = null

        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK -> activity!!.finish()
            }
        }
    }

    companion object {
        /**
         * Shared by all instances: onStart adds one, onStop removes one, and onDestroy treats 0 or
         * less as no viewer left.
         */
        private var ijkActivityCount = 0

        /**
         * Logged when the player process is killed because of memory pressure although it could
         * have been kept.
         */
        private fun logKillPlayerProcess() {
            GenericLogEventUtils.sendEvent(
                GenericLogEventTag.TagBuilder("trace_kill_player_process_in_keep_status")
                    .prefix("none")
                    .keyword("17f2145a-8ec6-4110-ad68-dce31e631915")
                    .build()
            )
        }
    }
}
