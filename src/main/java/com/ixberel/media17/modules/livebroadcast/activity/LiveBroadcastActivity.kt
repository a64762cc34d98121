/*
 * Runs the streamer's side of a live broadcast. It builds a presenter whose view callbacks drive
 * the screen, and it swaps fragments in fixed containers as the stream moves from setup
 * (preparation, setting, tutorial or on-hold) to interaction, possibly a group call, and finally
 * an end screen, the schedule or closing. Most screen state lives in nullable fragment fields and
 * a few flags (mStreamStarted, mStreamEnded, mIsInteractionMode, mGroupCreated), which the back,
 * close and end paths read to choose what to do. View models publish LiveData that the activity
 * observes and turns into fragment changes, dialogs and toasts, while gestures, keyboard changes
 * and activity results are passed to listeners that fragments register. The presenter is created
 * in init after the client fragment exists, and many later callbacks dereference it with !!, so it
 * must exist before they run.
 */
package com.ixberel.media17.modules.livebroadcast.activity

import com.ixberel.media17.activity.base.OnBackPressedListener
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData

import com.fenvolor.core.extension.toDp
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.SimpleToast
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.ui.view.makeToastForContext
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.contentprovider.MainInitializationContentProvider
import com.ixberel.media17.databinding.LayoutGroupCallTransitionAnimationBinding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.LiveStickersModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.archive.activity.ArchiveManagementActivity
import com.ixberel.media17.modules.common.usecase.RetryEndStreamUseCase
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallFragment
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallIntent
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallState
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import com.ixberel.media17.modules.incentive.energyrank.ui.TodayListFragment
import com.ixberel.media17.modules.livebroadcast.LiveBroadcastPresenterImpl
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.features.duraction.source.KeepStreamSource
import com.ixberel.media17.modules.livebroadcast.features.duraction.viewmodel.StreamDurationViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcast17ClientFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastDailyTaskFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastEndFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastEnergyRankEndFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastOnHoldFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastPreparationFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastSettingTutorialFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverLive2dOnHoldSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverLive2dSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverLive2dStreamingSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverVRMOnHoldSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverVRMSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverVRMStreamingSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.model.PushStreamStatusType
import com.ixberel.media17.modules.livebroadcast.model.PushStreamUIType
import com.ixberel.media17.modules.livebroadcast.model.RtmpCreateModel
import com.ixberel.media17.modules.livebroadcast.model.StreamConstant
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import com.ixberel.media17.modules.livebroadcast.model.StreamerSettingTutorial
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverErrorType
import com.ixberel.media17.modules.livebroadcast.rejoin.LiveInfoBackupHelper
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinContract
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinManager
import com.ixberel.media17.modules.livebroadcast.rejoin.interfaces.BaseRestoreAble
import com.ixberel.media17.modules.livebroadcast.rejoin.model.LastStreamState
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.utils.StreamProfileConfigUtils
import com.ixberel.media17.modules.livebroadcast.utils.StreamerUtils
import com.ixberel.media17.modules.livebroadcast.viewmodel.GiftViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastReconnectViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastRejoinViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingTutorialViewModel
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.performance.DeviceMonitor
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.model.StreamerBeautifyModel
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusConfigManager
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorEffectiveSourceType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusInputType
import com.ixberel.media17.modules.streamernetworkstatus.viewmodel.NetworkStatusViewModel
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleFragment
import com.ixberel.media17.modules.streamlog.streamer.StreamerStreamLogViewModel
import com.ixberel.media17.modules.unity.activity.BaseUnityActivity
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.preference.Preference
import com.ixberel.media17.receiver.Media17BroadcastReceiver
import com.ixberel.media17.receiver.showToastSimple
import com.ixberel.media17.service.ClosingService
import com.ixberel.media17.service.MainProcessService
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.LogcatUtils
import com.ixberel.media17.view.RelativeSlideLayout
import com.squareup.otto.Subscribe

import kotlin.math.max

import kotlinx.coroutines.Job

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

class LiveBroadcastActivity : BaseUnityActivity(), View.OnClickListener,
    LiveBroadcastContract.ActivityView {
    /**
     * Fragment tag shared by showReconnectDialog and dismissReconnectDialog, so a later push
     * status update can find and dismiss the dialog shown for an earlier one.
     */
    private val RECONNECT_DIALOG_TAG = "RECONNECT_DIALOG_TAG"

    private var mSlideLayout: RelativeSlideLayout? = null
    /**
     * Created once by showClientFragment and passed to the presenter when it is built; getCameraId
     * reads the current camera from it.
     */
    private var mClientFragment: LiveBroadcast17ClientFragment? = null
    /**
     * Picture-in-picture player for another live stream, shown in pip_view. While it exists,
     * onBackPressed raises the number of fragments it treats as the base screen from 2 to 3.
     */
    private var mStreamFragment: LiveStreamFragment? = null
    private var mInteractionFragment: LiveBroadcastInteractionFragment? = null
    /**
     * Interaction fragment that has been built once Unity is ready but not yet placed.
     * startInteractionFlow or moveInteractionFragmentToMain moves it into mInteractionFragment and
     * then clears this field.
     */
    private var mPendingInteractionFragment: LiveBroadcastInteractionFragment? = null
    private var mSettingTutorialFragment: LiveBroadcastSettingTutorialFragment? = null
    private var mSettingFragment: LiveBroadcastSettingFragment? = null
    private var mOnHoldFragment: LiveBroadcastOnHoldFragment? = null
    private var mPreparationFragment: LiveBroadcastPreparationFragment? = null
    private var mDailyTaskFragment: Fragment? = null
    private var mScheduleFragment: StreamerScheduleFragment? = null
    private var mVLiverSettingFragment: LiveBroadcastVLiverSettingFragment? = null
    /**
     * Holds either the energy-rank end fragment or the regular end fragment, chosen in
     * showEndFragment. While it is non-null, a second showEndFragment call adds nothing new.
     */
    private var mEndFragment: Fragment? = null

    private var mCloseButton: ImageView? = null
    private var mStreamContainer: ViewGroup? = null

    /**
     * Koin creates each of these view models lazily on first access and scopes it to this
     * activity.
     */
    private val mStreamerGrowthViewModel by viewModel<StreamerGrowthViewModel>()
    private val mViewModel by viewModel<LiveBroadcastViewModel>()
    private val settingViewModel by viewModel<LiveBroadcastSettingViewModel>()
    private val groupCallViewModel by viewModel<GroupCallViewModel>()
    private val streamerEffectViewModel by viewModel<StreamerEffectViewModel>()
    private val networkStatusViewModel by viewModel<NetworkStatusViewModel>()
    private val streamLogViewModel by viewModel<StreamerStreamLogViewModel>()
    private val rejoinViewModel by viewModel<LiveBroadcastRejoinViewModel>()
    private val vLiverSettingViewModel by viewModel<LiveBroadcastVLiverSettingViewModel>()
    private val giftViewModel by viewModel<GiftViewModel>()
    /**
     * Injected outside the view model scope. onDestroy stops its retries before any other cleanup
     * runs.
     */
    private val retryEndStreamUseCase by KoinJavaComponent.inject<RetryEndStreamUseCase>(
        RetryEndStreamUseCase::class.java
    )

    private val durationViewModel by viewModel<StreamDurationViewModel>()

    private val mReconnectViewModel by viewModel<LiveBroadcastReconnectViewModel>()
    private val settingTutorialViewModel by viewModel<StreamerSettingTutorialViewModel>()

    /**
     * Becomes true as soon as the keyboard shows but false only 250 ms after it hides, so
     * onBackPressed keeps ignoring back during that short window after the keyboard closes.
     */
    private var mKeyboardVisible = false
    /**
     * Pixel lengths of the long and short sides of the picture-in-picture frames. init reads them
     * from dimens and onVideoSizeChanged applies them according to the video orientation.
     */
    private var mLargeVideoSize = 0
    private var mSmallVideoSize = 0
    /**
     * Cleared in init for one flavor or when rotation is disabled in settings; isActivityReady
     * reports this flag as it stands.
     */
    private var mIsRotationEnabled = true

    private var mBottomBar: View? = null

    private var mStreamerId: String? = null

    /**
     * True once the stream has reached the interaction or group call screen. finishActivity asks
     * for confirmation only in this mode, and endStream uses it to choose between the end screens
     * and closing.
     */
    private var mIsInteractionMode = false
    /**
     * Set when the daily task screen is shown and reset when interaction or a group call starts;
     * finishActivity logs a cancel event while it is true.
     */
    private var mIsDailyTaskShowed = false
    /**
     * Set once the end has been handled or ordered. It guards the end UI in onStreamEnded,
     * suppresses reconnect status UI in onPushStreamStatus, and stops finish from logging an
     * abnormal end.
     */
    private var mStreamEnded = false
    /**
     * Set by the presenter's onStreamStarted. It decides whether closing must stop the stream,
     * which dialog texts and buttons apply, and whether finish logs an abnormal end.
     */
    private var mStreamStarted = false
    /**
     * Set in onStreamCreated. Once it is true, finishActivity outside interaction mode closes the
     * screen without stopping the stream itself.
     */
    private var mGroupCreated = false

    private var mLoadingView: ProgressBar? = null
    private var mInflateStub: ViewStub? = null
    /**
     * Bound from the inflated view by the stub's inflate listener. Making the stub visible in
     * showTransitionAnimation inflates it at once, so the binding exists by the null check that
     * follows.
     */
    private var mTransitionModel: LayoutGroupCallTransitionAnimationBinding? = null

    private var bgDialog: Dialog? = null

    /**
     * Non-null while the group call screen is shown. finishActivity hands close requests to its
     * dialog, and the vliver setting screens hide or restore the slide bar only when it exists.
     */
    private var mGroupCallFragment: GroupCallFragment? = null

    private var mPresenter: LiveBroadcastContract.LiveBroadcastPresenter? = null

    /**
     * Given to the presenter in initPresenter; it passes recording start and stop on to the view
     * model's archive calls.
     */
    private val archiveRecordListener = object : LiveBroadcastContract.ArchiveRecordListener {
        override fun onArchiveRecordStart() {
            mViewModel.startArchive()
        }

        override fun onArchiveRecordStop() {
            mViewModel.stopArchive()
        }
    }

    private var mPipFrame: FrameLayout? = null
    private var mPipFrameOverlay: FrameLayout? = null

    /**
     * Handler on the main looper; releaseResources removes every callback it still has pending.
     */
    private var mHandler: Handler? = null

    private var mDebug = false

    private var mAppFlavor: String? = null

    private var mConnectivityReceiver: Media17BroadcastReceiver? = null

    private var mMainServiceConnection: ServiceConnection? = null

    /**
     * Built on the first startDeviceMonitor call and reused after that; only the recording job is
     * replaced on each call.
     */
    private var deviceMonitor: DeviceMonitor? = null

    private var monitorJob: Job? = null

    /**
     * Fragments register here. Gesture, keyboard and activity-result events go to every entry in
     * the order it was registered, and releaseResources clears the list.
     */
    private var activityListeners =
        ArrayList<LiveBroadcastContract.ActivityListener>()

    /**
     * The order matters. The rejoin state is stored before the presenter exists, the layout must
     * be set before initViews, and mSlideLayout must be found before addUnityView. The last
     * call prepares the interaction fragment once Unity is ready.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Marks the app as streaming for the life of this screen; onDestroy clears the flag.
        AppLogic.getInstance().setStreaming(true)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handleRejoinIntent()
        NotifyProvider.getInstance().register(this)
        setContentView(R.layout.activity_live_broadcast)
        initViews()
        initViewModels()
        observeViewModels()
        init()
        addUnityView(mSlideLayout!!)
        // A null callback means no follow-up: the built fragment stays pending until
        // startInteractionFlow places it.
        addInteractionFragment(null)
    }

    private fun init() {
        // Created before anything that posts delayed work, such as the keyboard listener and
        // onStreamerConfigChanged.
        mHandler = Handler(Looper.getMainLooper())

        mStreamerId = Setting.getInstance().getUserId()

        mAppFlavor = Setting.getInstance().getAppFlavor()

        mStreamerGrowthViewModel.fetchStreamerGrowthData(mStreamerId)

        mBottomBar?.setOnClickListener(this)
        mCloseButton!!.setOnClickListener(this)

        // getDimension returns pixels as a float; toInt drops the fraction.
        mSmallVideoSize = resources.getDimension(R.dimen.video_size_small).toInt()
        mLargeVideoSize = resources.getDimension(R.dimen.video_size_large).toInt()

        // Hidden until showStreamFragment has a stream to show.
        mStreamContainer!!.visibility = View.GONE

        mDebug = Setting.getInstance().isDebugMode()

        // Disable screen rotation for the "maaami" flavor or when the setting asks for it
        if (mAppFlavor == "maaami") {
            mIsRotationEnabled = false
            streamerEffectViewModel.setRotationEnabled(false)
        } else if (Setting.getInstance().isRotationDisabled()) {
            mIsRotationEnabled = false
            streamerEffectViewModel.setRotationEnabled(false)
        }

        /* Forward every gesture of mSlideLayout to the registered listeners */
        mSlideLayout!!.setSlideGestureListener(object : RelativeSlideLayout.SlideGestureListener {
            override fun onSwipeDown(
                view: View?,
                down: MotionEvent?,
                up: MotionEvent?
            ) {
                // Every listener added through registerActivityListener must also implement
                // RelativeSlideLayout.SlideGestureListener. Each gesture callback casts every
                // entry and fails on the first one that does not.
                activityListeners.forEach {
                    (it as RelativeSlideLayout.SlideGestureListener).onSwipeDown(view, down, up)
                }
            }

            override fun onSwipeLeft(
                view: View?,
                down: MotionEvent?,
                up: MotionEvent?
            ) {
                activityListeners.forEach {
                    (it as RelativeSlideLayout.SlideGestureListener).onSwipeLeft(view, down, up)
                }
            }

            override fun onSwipeRight(
                view: View?,
                down: MotionEvent?,
                up: MotionEvent?
            ) {
                activityListeners.forEach {
                    (it as RelativeSlideLayout.SlideGestureListener).onSwipeRight(view, down, up)
                }
            }

            override fun onDownGesture(
                view: View?,
                e: MotionEvent?
            ) {
                activityListeners.forEach {
                    (it as RelativeSlideLayout.SlideGestureListener).onDownGesture(view, e)
                }
            }

            override fun onSwipeUp(
                view: View?,
                down: MotionEvent?,
                up: MotionEvent?
            ) {
                activityListeners.forEach {
                    (it as RelativeSlideLayout.SlideGestureListener).onSwipeUp(view, down, up)
                }
            }

            override fun onScaleGesture(
                view: View?,
                detector: ScaleGestureDetector?
            ) {
                activityListeners.forEach {
                    (it as RelativeSlideLayout.SlideGestureListener).onScaleGesture(view, detector)
                }
            }

            override fun onDoubleTapGesture(
                view: View?,
                e: MotionEvent?
            ) {
                activityListeners.forEach {
                    (it as RelativeSlideLayout.SlideGestureListener).onDoubleTapGesture(view, e)
                }
            }
        })

        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(visible: Boolean) {
                if (visible) {
                    mKeyboardVisible = visible
                } else {
                    // Delaying the false value means a back press within 250 ms of the keyboard
                    // hiding is still ignored by onBackPressed, while listeners below hear the
                    // change at once.
                    mHandler?.postDelayed(object : Runnable {
                        override fun run() {
                            mKeyboardVisible = visible
                        }
                    }, 250L)
                }
                activityListeners.forEach {
                    it.onKeyboardVisibilityEvent(visible)
                }
            }
        })

        registerConnectivityReceiver()

        // Runs last so the presenter is built after the handler, streamer id, listeners and
        // connectivity receiver are in place.
        setupStreaming()
    }

    /**
     * The client fragment must come first because the presenter receives mClientFragment when it
     * is constructed.
     */
    private fun setupStreaming() {
        showClientFragment()

        initPresenter()
    }

    private fun initPresenter() {
        // The anonymous LiveBroadcastView is how the presenter reaches the screen: it maps stream
        // creation, start, end and failure callbacks onto fragments, toasts and closing.
        mPresenter = LiveBroadcastPresenterImpl(this, mStreamerId, mClientFragment, object : LiveBroadcastContract.LiveBroadcastView {
            // 1: single mode, 2: group mode
            private fun getStreamMode(): Int {
                if (StreamConstant.STREAM_MODE_SINGLE == settingViewModel.getStreamMode()) {
                    return 1
                }
                return 2
            }

            private fun showRestoreFailedToast() {
                showToastSimple(this@LiveBroadcastActivity, getString(R.string.str_stream_data_restore_from_interrupt_failed), true)
            }

            override fun onSurfaceDestroyed() {
                val toast = SimpleToast(this@LiveBroadcastActivity, getString(R.string.str_surface_destroy), null)
                toast.setGravity(Gravity.CENTER)
                toast.show()
            }

            override fun refreshInteraction() {
                mInteractionFragment?.refresh()
            }

            // If the stream had started, it is stopped with a hardware error. mStreamEnded is set
            // first, so onStreamEnded shows no end UI, and the activity then closes in every case.
            override fun onClientPrepareFailed() {
                if (mDebug) {
                    ToastCompat.makeText(this@LiveBroadcastActivity, "RESClient prepare failed", Toast.LENGTH_LONG).show()
                }
                if (mStreamStarted) {
                    mStreamEnded = true
                    mPresenter!!.stopStreamWithReason(LiveBroadcastContract.EndStreamReasonType.DEVICE_HARDWARE_ERROR)
                }
                closeActivity()
            }

            // A successful update continues to the setup screens through startStreamerFlow; a
            // failed one shows the invalid-update toast and closes.
            override fun onUpdateResult(result: Boolean) {
                if (result) {
                    startStreamerFlow()
                } else {
                    showToast(getString(R.string.str_update_failed_live_broadcast_invalid))
                    closeActivity()
                }
            }

            override fun restoreStreamMode() {
                // Registers a restore handler for the stream mode record that onStreamCreated
                // saves. Only mode 2 changes state, switching the view models to group streaming;
                // a null or single-mode record leaves the defaults.
                RejoinManager.instance.initFeature(RejoinContract.Feature.StreamMode, object :
                    BaseRestoreAble<RejoinEvent.StreamMode>() {
                    override fun onRestore(model: RejoinEvent.StreamMode?) {
                        if (model == null) {
                            return
                        }
                        if (2 == model.mode) {
                            mViewModel.setSingleStream(false)
                            settingViewModel.setStreamMode(StreamConstant.STREAM_MODE_GROUP)
                            mViewModel.setSingleStream(false)
                        }
                    }
                })

                vLiverSettingViewModel.restoreSetting()
            }

            override fun showStream(model: LiveModel) {
                showStreamFragment(model)
            }

            override fun updateGameStatus() {
                mInteractionFragment?.updateGameStatusToServer()
            }

            // Status 35 returns with no toast and the activity stays open. Codes 15002 and 22000
            // pick their own limit messages, any other code shows the generic publish failure, and
            // every code but 35 then closes the activity.
            override fun onCreateStreamFailed(statusCode: Int) {
                if (statusCode == 35) {
                    return
                }
                val msg = if (statusCode == 15002) {
                    getString(R.string.livebroadcast_vrm_limit_text)
                } else if (statusCode == 22000) {
                    getString(R.string.livebroadcast_live2d_limit_text)
                } else {
                    getString(R.string.str_publish_stream_fail)
                }
                showToast(msg)
                closeActivity()
            }

            override fun sendMatomoEvent(type: LiveBroadcastContract.MatomoEventType) {
                mInteractionFragment?.onMatomoEvent(type)
            }

            override fun showArchiveToast() {
                // Shows only when the archive feature is enabled and the archive setting is on;
                // the toast body is a custom inflated layout shown through ToastCompat.
                if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE) &&
                    Setting.getInstance().isStreamArchiveOn()
                ) {
                    val layout = LayoutInflater.from(this@LiveBroadcastActivity)
                        .inflate(R.layout.toast_no_wifi_available, null)

                    val toast = Toast(this@LiveBroadcastActivity)
                    toast.view = layout
                    ToastCompat(null, toast, this@LiveBroadcastActivity).show()
                }
            }

            // After the stream is created, the next screen depends on how it was entered. An
            // accepted invitation or a group call setup is sent to the group call view model as an
            // intent instead of starting interaction here, and only a plain stream goes straight
            // to startInteractionFlow.
            override fun onStreamCreated(
                model: LiveModel?,
                rtmpModel: RtmpCreateModel?,
                provider: LiveBroadcastContract.LiveMessageProviderType?
            ) {
                mGroupCreated = true
                StreamerUtils.setContracted(Setting.getInstance().getStreamingFlag())
                // model must be non-null here; the live id kept in StreamerUtils is reset to -1 by
                // endStream.
                StreamerUtils.setLiveId(model!!.liveStreamID)

                val callInvitation = mViewModel.acceptInvitation
                val groupCallSetup: GroupCallSetUp? = mViewModel.groupCallSetUp
                if (callInvitation != null) {
                    groupCallViewModel.intents.trySend(
                        GroupCallIntent.AlreadyAcceptInvitation(
                            callInvitation.groupCallInfo,
                            callInvitation.myRoomID
                        )
                    )
                } else if (groupCallSetup != null) {
                    groupCallViewModel.intents.trySend(GroupCallIntent.Create(groupCallSetup))
                } else {
                    startInteractionFlow()
                }
                // Camera state and stream mode are backed up for a rejoin; restoreStreamMode reads
                // the stream mode record back.
                LiveInfoBackupHelper.getInstance().saveLiveInfo(RejoinEvent.Camera(mPresenter!!.getCameraState()))
                LiveInfoBackupHelper.getInstance().saveLiveInfo(RejoinEvent.StreamMode(getStreamMode()))

                // If this creation happened while rejoining, a restore-failed toast is posted 2
                // seconds later.
                if (RejoinManager.instance.isRejoining) {
                    Handler(Looper.getMainLooper()).postDelayed({ showRestoreFailedToast() }, 2000L)
                }

                // The keep-stream source is attached only when the preference is on, but
                // durationViewModel.startObserving() runs either way.
                if (Preference.StreamDuration.isKeepStreamSourceEnable) {
                    val keepStreamSource = KeepStreamSource()
                    keepStreamSource.attachPresenter(mPresenter!!)
                    durationViewModel.addRemoteSource(keepStreamSource)
                }
                durationViewModel.startObserving()
            }

            // ClosingService keeps running from here until endStream stops it.
            override fun onStreamStarted() {
                mStreamStarted = true
                startClosingService()
            }

            // Synchronized on the anonymous view object, so end reports arriving at the same time
            // run one after another and the mStreamEnded check and set below cannot interleave.
            @Synchronized
            override fun onStreamEnded(
                type: LiveBroadcastContract.EndStreamReasonType,
                pidModel: LiveModel?,
                shareTitle: String?,
                shareIcon: Int,
                showEnergyRank: Int
            ) {
                networkStatusViewModel.stopMonitoring()
                dismissReconnectDialog()
                // mStreamEnded lets the end UI run once even if the presenter reports the end more
                // than once. Paths that set the flag before calling stopStreamWithReason (prepare
                // failure, finishActivity) skip this block and close or leave the screen themselves.
                // The monitor stop and dialog dismissal above still run on every call.
                if (!mStreamEnded) {
                    mStreamEnded = true
                    // A backend close waits for the user to confirm its dialog before endStream
                    // runs; every other reason ends at once.
                    if (type == LiveBroadcastContract.EndStreamReasonType.CLOSE_BY_BACKEND) {
                        showCloseByBackendDialog(type, shareTitle, shareIcon, showEnergyRank)
                    } else {
                        endStream(type, shareTitle, shareIcon, showEnergyRank)
                    }
                }
            }
        }, ApiClient.getInstance(), ApiManager.getInstance())

        // The view model gets the same presenter, so lookups such as getPresenterStreamId and
        // getRtmpCreateConfig use this instance.
        mViewModel.setPresenter(mPresenter)

        // background_view covers the screen until a streamer config arrives;
        // onStreamerConfigChanged hides it 200 ms after that.
        findViewById<View>(R.id.background_view).visibility = View.VISIBLE
        mViewModel.streamerConfigLiveData.observe(this) { model -> onStreamerConfigChanged(model) }
        mViewModel.getBackgroundState().observe(this) { isInBackground -> onBackgroundStateChanged(isInBackground) }
        mViewModel.stickerEventLiveData.observe(this) { pair -> onStickerChanged(pair) }
        mPresenter!!.setArchiveRecordListener(archiveRecordListener)

        streamLogViewModel.logStreamingEvent(mStreamerId.orEmpty(), mPresenter!!.getStreamingLog())

        // Reconnect status changes from the push stream drive the dialogs, toasts and loading
        // spinner.
        mReconnectViewModel.loadingStatus.observe(this) { status -> onPushStreamStatus(status) }
    }

    /**
     * Each update first clears the reconnect dialog and spinner, then shows new UI only while the
     * stream has not ended. CONNECT and RETRYING always toast; SERIOUS and CRITICAL open the
     * reconnect dialog when the status asks for DIALOG UI and toast otherwise. For example,
     * CRITICAL with DIALOG replaces any old dialog with one offering finish and retry.
     */
    private fun onPushStreamStatus(status: LiveBroadcastReconnectViewModel.PushStreamLoadingStatus?) {
        dismissReconnectDialog()
        hideLoadingView()

        if (status != null && !mStreamEnded) {
            val type = status.statusType
            when (type) {
                PushStreamStatusType.CONNECT,
                PushStreamStatusType.RETRYING -> showStatusToast(type)
                PushStreamStatusType.SERIOUS,
                PushStreamStatusType.CRITICAL -> {
                    if (status.uiType == PushStreamUIType.DIALOG) {
                        showReconnectDialog(type)
                    } else {
                        showStatusToast(type)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Picks the first setup screen. Group call info in the intent leads straight to the on-hold
     * screen and skips the network indicator setup. Otherwise the refreshed-UI feature shows the
     * setting screen, or the tutorial first if it has never been shown, and without that feature
     * the older preparation screen appears.
     */
    private fun startStreamerFlow() {
        // Returns if the activity is already finishing, so no fragment is added to a closing
        // screen.
        if (isFinishing) {
            return
        }
        val extras = intent.extras
        if (extras != null && extras.containsKey("BUNDLE_ON_HOLD_GROUP_CALL_INFO")) {
            val groupCallInfo = extras.getParcelable<GroupCallInfo>("BUNDLE_ON_HOLD_GROUP_CALL_INFO")
            if (groupCallInfo != null) {
                showOnHoldFragment(groupCallInfo)
                return
            }
        }

        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_UI_REFRESH)) {
            if (Setting.getDeviceSetting().hasShownSettingTutorial()) {
                showSettingFragment()
            } else {
                observeSettingTutorial()
            }
        } else {
            showPreparationFragment()
        }

        // The indicator monitors against the presenter's stream profile, or the level 1 profile
        // when the presenter has none. Its panel is interactive only when that config flag is on.
        if (mPresenter != null && NetworkStatusConfigManager.instance.isEnableStreamerIndicator()) {
            val streamModel: StreamProfileModel = mPresenter!!.getStreamProfile2() ?: StreamProfileConfigUtils.getStreamProfileByLevel(1)
            networkStatusViewModel.startMonitoring(streamModel)
            networkStatusViewModel.setVisible(true)
            val enableStreamerIndicatorPanel =
                NetworkStatusConfigManager.instance.isEnableStreamerIndicatorPanel()
            networkStatusViewModel.setInteractive(enableStreamerIndicatorPanel)
        } else {
            networkStatusViewModel.setVisible(false)
        }
    }

    /**
     * Handles a close request. An open group call answers with its own close dialog. Outside
     * interaction mode the screen closes at once, and in interaction mode the user must confirm
     * first.
     */
    override fun finishActivity() {
        hideKeyboard()
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder("close_group_stream").prefix("Livestream_StreamerScreen").build()
        )
        val groupCallFragment = mGroupCallFragment
        if (groupCallFragment != null) {
            groupCallFragment.showCloseDialog()
            return
        }
        if (!mIsInteractionMode) {
            // Only a stream that started but was never reported created is stopped here; once
            // onStreamCreated has run, this path closes without stopping it.
            if (mStreamStarted && !mGroupCreated) {
                val presenter = mPresenter
                if (presenter != null) {
                    mStreamEnded = true
                    presenter.stopStreamWithReason(LiveBroadcastContract.EndStreamReasonType.NORMAL_END_BY_PUBLISH_STREAM_FAILED)
                }
            }
            if (mIsDailyTaskShowed) {
                GenericLogEventUtils.logEvent(
                    this,
                    GenericLogEventTag.TagBuilder("StreamerGrowth_DailyTask.Start")
                        .keyword("ba9a5611-513b-40ce-b912-aa30ef152ce2").prefix("current").action("button_cancel")
                        .build()
                )
            }
            closeActivity()
            return
        }
        showCloseConfirmDialog()
    }

    /** A shown fragment that listens for back gets it first, the topmost first; true when one consumed it. */
    private fun handleBackPressed(fragments: List<Fragment>): Boolean =
        fragments.asReversed().any { it.isVisible && it is OnBackPressedListener && it.onBackPressed() }

    override fun onBackPressed() {
        if (mKeyboardVisible) {
            // Ignore back while the keyboard is shown
            return
        }

        val fragmentCount = supportFragmentManager.fragments
        if (handleBackPressed(fragmentCount)) {
            return
        }

        var minNumOfFragment = 2
        if (mStreamFragment != null) {
            minNumOfFragment = 3
        }

        // The base is 2 attached fragments, or 3 with a picture-in-picture stream. At or below the
        // base, back becomes a close request; above it, a normal back stack pop runs. For example,
        // with a stream fragment and 3 fragments, finishActivity runs, and with 4, one entry pops.
        if (fragmentCount.size <= minNumOfFragment) {
            finishActivity()
            return
        }
        // The superclass pop is skipped while finishing, and any exception from it is logged
        // instead of thrown.
        try {
            if (!isFinishing) {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    /**
     * Marks the return from another activity first, then gives every registered listener the
     * result before the superclass passes it to fragments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        setReturningFromActivity(true)
        for (listener in activityListeners) {
            listener.onActivityCallResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads such as the extras in startStreamerFlow and
        // the setting screens see the newest one.
        setIntent(intent)
    }

    override fun onDestroy() {
        // Stopped outside the try, so retries end even when cleanup throws. A failure in the try
        // skips the remaining steps but is logged, and super.onDestroy always runs.
        retryEndStreamUseCase.stopRetry()
        try {
            removeStreamFragment()
            unbindMainService()

            AppLogic.getInstance().setStreaming(false)
            NotifyProvider.getInstance().unregister(this)

            releaseResources()
        } catch (e: Exception) {
            LogDog.logException(e)
        }
        super.onDestroy()
    }

    private fun releaseResources() {
        // The presenter is destroyed first, then each screen is removed, then receivers, dialogs,
        // listeners and pending callbacks are released.
        destroyPresenter()
        removePreparationFragment()
        removeSettingFragment()
        removeInteractionFragment()
        removeEndFragment()
        removeClientFragment()
        removeDailyTaskFragment()
        removeScheduleFragment()
        removeVLiverSettingFragment()
        hideKeyboard()
        if (mConnectivityReceiver != null) {
            unregisterReceiver(mConnectivityReceiver)
        }
        if (bgDialog != null) {
            bgDialog!!.cancel()
            bgDialog = null
        }

        // Clearing the listeners, the gesture listener and every pending handler callback stops
        // late keyboard, gesture or delayed events from reaching fragments of a destroyed screen.
        activityListeners.clear()

        mSlideLayout?.setSlideGestureListener(null)
        mHandler?.removeCallbacksAndMessages(null)
    }

    private fun destroyPresenter() {
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()

        hideKeyboard()

        if (mPresenter != null) {
            mPresenter!!.onPause()
        }

        GenericLogEventUtils.setAppInBackground(true)

        // On Android R and later, each pause sends an empty update to the initialization
        // provider's log URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val value = ContentValues()
            contentResolver.update(MainInitializationContentProvider.logDataChangeUri, value, null)
        }
    }

    override fun onResume() {
        super.onResume()

        mPresenter?.onResume()

        mViewModel.onActivityResume()
    }

    override fun onStop() {
        super.onStop()

        logNetworkStatus()
    }

    override fun onClick(v: View) {
        // The bottom bar acts as a close request, while the stream close button only removes the
        // picture-in-picture stream.
        if (v === mBottomBar) {
            finishActivity()
        } else if (v === mCloseButton) {
            removeStreamFragment()
        }
    }

    /**
     * Otto delivers posted ActivityNotify events here between register in onCreate and unregister
     * in onDestroy. Only GoToArchiveManagement is handled: it opens archive management marked as
     * coming from the broadcast end and closes this screen.
     */
    @Subscribe
    fun receiveActivityNotify(notify: ActivityNotify?) {
        if (notify == null) {
            return
        }
        try {
            if (notify.getNotifyStatus() == ActivityNotify.NotifyStatus.GoToArchiveManagement) {
                val intent = Intent()
                intent.setClass(this, ArchiveManagementActivity::class.java)
                intent.putExtra("KEY_IS_FROM_BROADCAST_END", true)
                startActivity(intent)
                closeActivity()
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    override fun registerActivityListener(listener: LiveBroadcastContract.ActivityListener) {
        activityListeners.add(listener)
    }

    /**
     * Reports the rotation flag from init, which is false for the flavor or setting that disables
     * rotation.
     */
    override fun isActivityReady(): Boolean {
        return mIsRotationEnabled
    }

    override fun unregisterActivityListener(listener: LiveBroadcastContract.ActivityListener) {
        activityListeners.remove(listener)
    }

    override fun setSlideVisibility(visible: Boolean) {
        mBottomBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setUnityPaused(paused: Boolean) {
        super.setUnityPaused(false)
    }

    /**
     * Tears down every other screen and stops device monitoring, then adds the end screen only
     * once. Energy-rank events get the energy-rank end fragment built from the live model; others
     * get the regular one with the presenter and the share URL, empty when null. isPremium comes
     * from the last streamer config and is false before one arrives.
     */
    override fun showEndFragment(shareUrl: String?) {
        cancelMonitorJob()
        removeSettingFragment()
        removePreparationFragment()
        removeSettingFragment()
        removeInteractionFragment()
        removeDailyTaskFragment()
        removeOnHoldFragmentWithoutSlide()
        removeStreamFragment()
        removeScheduleFragment()
        if (mEndFragment == null) {
            findViewById<View>(R.id.end_content).visibility = View.VISIBLE
            var isPremium = false
            if (mViewModel.streamerConfigLiveData.value != null) {
                isPremium = mViewModel.streamerConfigLiveData.value!!.isPremiumContent
            }

            mEndFragment = if (mViewModel.isEnergyRankEvent()) {
                LiveBroadcastEnergyRankEndFragment.create(
                    mPresenter!!.getLiveModel(),
                    shareUrl,
                    isPremium
                )
            } else {
                LiveBroadcastEndFragment.newInstance(
                    mPresenter!!,
                    shareUrl.orEmpty(),
                    isPremium
                )
            }

            replaceFragment(mEndFragment, R.id.end_content)
        }
    }

    /**
     * Each close path ends in finish, whose override logs an abnormal end when a started stream
     * was never ended.
     */
    fun closeActivity() {
        finish()
    }

    /**
     * Returns "0" when the presenter's stream id is empty or the lookup throws; for example, an
     * empty id gives "0" and an id "123" stays "123".
     */
    fun getLiveStreamIdText(): String {
        return try {
            val liveStreamId = mViewModel.getPresenterStreamId()
            if (liveStreamId.length <= 0) "0" else liveStreamId
        } catch (e: Exception) {
            "0"
        }
    }

    /**
     * Null when there is no client fragment or when reading the camera throws.
     */
    fun getCameraId(): Int? {
        var cameraId: Int? = null
        try {
            val clientFragment = mClientFragment ?: return null
            cameraId = clientFragment.getCurrentCameraId()
        } catch (e: Exception) {
        }
        return cameraId
    }

    /** The frame rate the stream is pushed with, from the presenter's stream profile; null before one is set. */
    fun getClientCount(): Int? = mViewModel.getPresenter()?.getStreamProfile2()?.frameRate

    /**
     * True only while the broadcast type LiveData holds Group; a null value or any exception gives
     * false.
     */
    fun isGroupBroadcast(): Boolean {
        var isGroup = false
        try {
            if (mViewModel.broadcastTypeLiveData.value == LiveBroadcastType.Group) {
                isGroup = true
            }
        } catch (e: Exception) {
        }
        return isGroup
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Instance state is deliberately not saved
    }

    private fun observeViewModels() {
        // Every observer is tied to this activity's lifecycle, so values arrive only while it is
        // at least started.
        mViewModel.getDailyTaskVisibility().observe(this) { show -> onDailyTaskStateChanged(show) }

        mViewModel.getSlideVisibility().observe(this) { visible -> setSlideVisibility(visible) }

        mViewModel.broadcastTypeLiveData.observe(this) { type -> onBroadcastTypeChanged(type) }

        mViewModel.getRecordCompleted().observe(this) { unit -> onRecordCompleted(unit) }

        groupCallViewModel.state.asLiveData().observe(this) { state -> onGroupCallState(state) }

        mViewModel.lastStreamStateLiveData.observe(this) { state -> onLastStreamState(state) }

        // Both events dismiss the setup screens. Whichever arrives second finds them already
        // removed and only hides the keyboard.
        mViewModel.animationEndEventLiveData.observe(this) { unit -> onPreparationDismissed(unit) }
        mViewModel.rtmpCreatedEventLiveData.observe(this) { unit -> onPreparationDismissed(unit) }

        mViewModel.finishEventLiveData.observe(this) { unit -> onCloseStreamRequested(unit) }

        vLiverSettingViewModel.modelTypeRequestEvent.observe(this) { type -> onVLiverModelType(type) }

        vLiverSettingViewModel.dismissEvent.observe(this) { unit -> onHideRequested(unit) }

        vLiverSettingViewModel.selectedBackgroundLiveData.observe(this) { model -> onBgModelChanged(model) }

        vLiverSettingViewModel.errorType.observe(this) { type -> showVLiverError(type) }

        mViewModel.getEndStreamDialog().observe(this) { show -> onEndDialogRequested(show) }

        mViewModel.getRecordDialog().observe(this) { show -> onRecordDialogRequested(show) }
    }

    /**
     * Only the two room-created states change the screen: archiving starts and resetStreamingState
     * switches to the group call layout. Error states go to handleGroupCallError, and every other
     * state is only logged.
     */
    private fun onGroupCallState(state: GroupCallState) {
        if (state !is GroupCallState.GroupCallRoomCreated && state !is GroupCallState.NewGroupCallRoomCreated) {
            if (state is GroupCallState.Error) {
                LogDog.tag("GroupCall").info("Group call error on activity.")
                handleGroupCallError(state.type, state.code, state.message)
            } else {
                LogDog.tag("GroupCall")
                    .info("Un-handle group call state on activity : " + state.javaClass.simpleName)
            }
        } else {
            mViewModel.startArchive()
            resetStreamingState()
        }
    }

    /**
     * Filter and beautify values go straight to the main view model; beautifyValue arrives as a
     * pair split into feature and level.
     */
    private fun observeEffects() {
        streamerEffectViewModel?.let { viewModel ->
            viewModel.beautifyModel.observe(this) { model -> onBeautifyChanged(model) }
            viewModel.filterType.observe(this) { type -> mViewModel.setFilterType(type) }
            viewModel.beautifyValue.observe(this) { (feature, level) -> mViewModel.applyBeautify(feature, level) }
        }
    }

    /**
     * Registered only when the setting tutorial has not been shown before, from startStreamerFlow.
     */
    private fun observeSettingTutorial() {
        settingTutorialViewModel.currentTutorialLive.observe(this) { tutorial -> onSettingTutorialChanged(tutorial) }
    }

    private fun onSettingTutorialChanged(tutorial: StreamerSettingTutorial?) {
        // Acts only on the tutorial named SETTING_TUTORIAL, then clears it from the view model
        // after showing it.
        if (tutorial != null && tutorial.name == "SETTING_TUTORIAL") {
            showSettingTutorialFragment()
            settingTutorialViewModel.clearCurrentTutorial()
        }
    }

    /**
     * The two wrappers differ only in the last flag passed to the helper: false for broadcast type
     * and live info changes, true when the background state turns false.
     */
    private fun startLiveBroadcastBackground() {
        LiveBroadcastBackgroundHelper.setupBroadcastBackground(this, mPresenter!!, mViewModel, false)
    }

    private fun refreshLiveBroadcastBackground() {
        LiveBroadcastBackgroundHelper.setupBroadcastBackground(this, mPresenter!!, mViewModel, true)
    }

    /**
     * Reads a LastStreamState parcel from the launch extras and hands it to RejoinManager; the log
     * line is written even when the state is absent.
     */
    private fun handleRejoinIntent() {
        if (intent != null && intent.extras != null) {
            val lastStreamState: LastStreamState? =
                intent.extras!!.getParcelable<LastStreamState>("BUNDLE_KEY_LAST_STREAM_STATE")

            RejoinContract.logMessage("LiveBroadcastActivity onCreate lastStreamState=$lastStreamState")
            if (lastStreamState != null) {
                RejoinManager.instance.onLastStreamState(lastStreamState)
            }
        }
    }

    /**
     * Only looks up views and binds the transition stub; click and gesture listeners are set later
     * in init.
     */
    private fun initViews() {
        mSlideLayout = findViewById<RelativeSlideLayout>(R.id.slide_layout)
        mBottomBar = findViewById(R.id.bottom_bar)
        mStreamContainer = findViewById(R.id.stream)
        mPipFrame = findViewById<FrameLayout>(R.id.pip_view)
        mPipFrameOverlay = findViewById<FrameLayout>(R.id.pip_view_overlay)

        mCloseButton = findViewById<ImageView>(R.id.stream_close)

        mInflateStub = findViewById(R.id.group_call_transition_anim)
        if (mInflateStub != null) {
            mInflateStub!!.setOnInflateListener { inflatedStub: ViewStub, inflatedView: View ->
                mTransitionModel = LayoutGroupCallTransitionAnimationBinding.bind(inflatedView)
            }
        }

        mLoadingView = findViewById<ProgressBar>(R.id.loading_process)
    }

    /**
     * Listens for the connectivity change broadcast. A failure while creating or registering the
     * receiver is logged, and the screen then runs without connectivity handling.
     */
    private fun registerConnectivityReceiver() {
        try {
            mConnectivityReceiver = Media17BroadcastReceiver()
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            registerReceiver(mConnectivityReceiver, filter)

            mConnectivityReceiver!!.setOnReceiveListener { intent -> onConnectivityIntent(intent) }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun onConnectivityIntent(intent: Intent) {
        try {
            // Any connectivity change stops the video chat and sets the network indicator back to
            // detecting.
            if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                mPresenter?.stopVideoChat()
                networkStatusViewModel.resetToDetecting()
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    /**
     * Replaces the content of the given container, tags the fragment by its class name, adds a
     * back stack entry and commits allowing state loss. Nothing happens for a null fragment or
     * while finishing. Because the tag depends only on the class, a second instance of a class
     * already attached is never added, even to a different container.
     */
    private fun replaceFragment(fragment: Fragment?, @IdRes mainC: Int, vararg anim: Int) {

        if (fragment == null) {
            return
        }

        if (isFinishing) {
            return
        }

        val fm = supportFragmentManager

        val name = fragment.javaClass.name
        val currentFragment = fm.findFragmentByTag("fragment_content_$name")
        // Skip when the same fragment class is already attached
        if (name == (currentFragment?.javaClass?.name ?: "") && fm.fragments.contains(currentFragment)) {
            return
        }

        val fragmentTransaction = fm.beginTransaction()
        // Two ids set enter and exit animations, four also set pop enter and pop exit, and any
        // other count adds no animation.
        if (anim.size > 1) {
            when (anim.size) {
                2 -> fragmentTransaction.setCustomAnimations(anim[0], anim[1])
                4 -> fragmentTransaction.setCustomAnimations(anim[0], anim[1], anim[2], anim[3])
            }
        }

        fragmentTransaction.replace(mainC, fragment, "fragment_content_$name")
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showClientFragment() {
        // The client fragment is created and added only once per activity.
        if (mClientFragment == null) {
            mClientFragment = LiveBroadcast17ClientFragment()
            replaceFragment(mClientFragment, R.id.client)
        }

        // Logcat capture restarts whenever the saved setting is on; finish turns it off unless a
        // started stream was never ended.
        if (Setting.getInstance().isLogcatEnabled()) {
            enableLogcat()
        }
    }

    private fun logNetworkStatus() {
        // Logs the indicator as effective for the liver only when the indicator is visible.
        if (networkStatusViewModel.getVisible().value == true) {
            LogEventUtil.logNetworkEffective(
                NetworkIndicatorEffectiveSourceType.LIVER,
                true
            )
        }
    }

    override fun showToast(msg: String?) {
        // A null message becomes an empty string.
        showToastSimple(this, msg.orEmpty(), true)
    }

    private fun showPreparationFragment() {
        // setting_content is the shared container for the preparation, setting, tutorial and
        // on-hold screens; the event id defaults to -1 when the intent lacks it.
        if (mPreparationFragment == null) {
            findViewById<View>(R.id.setting_content).visibility = View.VISIBLE
            mPreparationFragment = LiveBroadcastPreparationFragment.newInstance(
                mPresenter,
                intent.getIntExtra("bundle_default_event_id", -1)
            )
            replaceFragment(mPreparationFragment, R.id.setting_content)
        }
    }

    private fun showSettingFragment() {
        if (mSettingFragment == null) {
            findViewById<View>(R.id.setting_content).visibility = View.VISIBLE
            // When the intent lacks them, the event id defaults to -1, the broadcast type to
            // Single's ordinal and the mode to 0.
            mSettingFragment = LiveBroadcastSettingFragment.newInstance(
                LiveBroadcastSettingsArgs(
                    intent.getIntExtra("bundle_default_event_id", -1),
                    intent.getIntExtra(
                        "bundle_default_broadcast_type",
                        LiveBroadcastType.Single.ordinal
                    ),
                    intent.getIntExtra("broadcastMode", 0)
                )
            )
            replaceFragment(mSettingFragment, R.id.setting_content)
        }
    }

    private fun showSettingTutorialFragment() {
        if (mSettingTutorialFragment == null) {
            // Marks the tutorial as showing in the setting view model; onSettingTutorialFinished
            // clears the mark.
            settingViewModel.setTutorialShowing(true)
            findViewById<View>(R.id.setting_content).visibility = View.VISIBLE
            mSettingTutorialFragment = LiveBroadcastSettingTutorialFragment.newInstance()
            replaceFragment(mSettingTutorialFragment, R.id.setting_content)
        }
    }

    /**
     * Swaps the tutorial for the setting screen and moves the tutorial view model on to its next
     * entry; it does nothing when no tutorial is shown.
     */
    fun onSettingTutorialFinished() {
        if (mSettingTutorialFragment != null) {
            removeFragment(mSettingTutorialFragment!!)
            settingViewModel.setTutorialShowing(false)
            settingTutorialViewModel.showNextTutorial()
            showSettingFragment()
            mSettingTutorialFragment = null
        }
    }

    /**
     * Clears setup and end leftovers, starts device monitoring, hides the slide bar and shows the
     * interaction container.
     */
    fun startInteractionFlow() {
        mIsInteractionMode = true
        mIsDailyTaskShowed = false

        removeVLiverSettingFragment()
        removeEndFragment()
        removeDailyTaskFragment()
        removeOnHoldFragment()
        startDeviceMonitor()

        setSlideVisibility(false)

        findViewById<View>(R.id.interaction).visibility = View.VISIBLE

        // If Unity has not yet produced the pending fragment, a new one is requested and moved
        // into the container when ready; otherwise the waiting fragment is placed now.
        if (mPendingInteractionFragment == null) {
            addInteractionFragment(Runnable { moveInteractionFragmentToMain() })
        } else {
            mInteractionFragment = mPendingInteractionFragment
            replaceFragment(mInteractionFragment, R.id.interaction)
            mPendingInteractionFragment = null
        }
    }

    private fun showInteractionFragment(callback: Runnable?) {
        // The fragment is created at once, but the activity view is attached to it only in the
        // ready callback, before any caller's follow-up runs.
        mPendingInteractionFragment = LiveBroadcastInteractionFragment.newInstance(mPresenter)

        onInteractionFragmentReady(Runnable {
            mPendingInteractionFragment!!.setActivityView(
                this@LiveBroadcastActivity
            )
            if (callback != null) {
                callback.run()
            }
        })
    }

    private fun moveInteractionFragmentToMain() {
        // Moves the pending fragment into the interaction container and clears the pending field,
        // so the next startInteractionFlow requests a new one.
        mInteractionFragment = mPendingInteractionFragment
        replaceFragment(mInteractionFragment, R.id.interaction)
        mPendingInteractionFragment = null
    }

    private fun addInteractionFragment(callback: Runnable?) {
        // runAfterUnityReady defers the whole construction until Unity is ready.
        runAfterUnityReady(Runnable {
            showInteractionFragment(
                callback
            )
        })
    }

    /**
     * Shown at the end of an interaction stream without a share URL. It clears setup, interaction,
     * daily task and picture-in-picture screens, then shows the streamer schedule for the event.
     */
    fun showScheduleFragment(eventId: Int) {
        removePreparationFragment()
        removeSettingFragment()
        removeInteractionFragment()
        removeDailyTaskFragment()
        removeStreamFragment()

        if (mScheduleFragment == null) {
            findViewById<View>(R.id.schedule).visibility = View.VISIBLE
            mScheduleFragment = StreamerScheduleFragment.newInstance(mStreamerId.orEmpty(), eventId)
            replaceFragment(mScheduleFragment, R.id.schedule)
        }
    }

    /**
     * Hides the slide bar and shows the group call info on hold in the shared setting container;
     * the fragment is created only once.
     */
    private fun showOnHoldFragment(groupCallInfo: GroupCallInfo) {
        setSlideVisibility(false)
        if (mOnHoldFragment == null) {
            mOnHoldFragment = LiveBroadcastOnHoldFragment.newInstance(groupCallInfo)
            findViewById<View>(R.id.setting_content).visibility = View.VISIBLE
            replaceFragment(mOnHoldFragment, R.id.setting_content)
        }
    }

    private fun showDailyTaskFragment() {
        removeSettingFragment()
        removePreparationFragment()
        if (mDailyTaskFragment == null) {
            // The fragment type is chosen once: the older daily task screen without the new
            // incentive feature, the today list with it.
            mDailyTaskFragment =
                if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_INCENTIVE)) {
                    LiveBroadcastDailyTaskFragment.newInstance()
                } else {
                    TodayListFragment.newInstance()
                }
        }

        findViewById<View>(R.id.daily_task_content).visibility = View.VISIBLE
        // Unlike the other show methods this calls replaceFragment every time; it returns early
        // when the same class is already attached.
        replaceFragment(mDailyTaskFragment, R.id.daily_task_content)
    }

    /**
     * Monitoring runs unless the LIVE_ROOM_MONITOR app value is false, and the record interval
     * defaults to 300 seconds. Each call cancels the running job before starting a new one.
     */
    fun startDeviceMonitor() {
        if (!DatabaseLogic.instance.getAppValue("LIVE_ROOM_MONITOR", java.lang.Boolean.TRUE)) {
            return
        }

        val intervalInSec =
            DatabaseLogic.instance.getAppValue("LIVE_ROOM_MONITOR_SECOND_INTERVAL", 300).toLong()

        if (deviceMonitor == null) {
            deviceMonitor = DeviceMonitor(this, 1000L, 1000L, 1000L, 1000L)
        }
        cancelMonitorJob()
        monitorJob = deviceMonitor!!.startRecordAsLiver(this, intervalInSec)
    }

    /**
     * Cancels the job only while it is active, then always clears the field.
     */
    fun cancelMonitorJob() {
        val job = monitorJob
        if (job != null && job.isActive) {
            monitorJob!!.cancel(null)
        }
        monitorJob = null
    }

    /**
     * When an ad image is given it is shown center-cropped with its sizes in dp. The dialog is not
     * cancelable, so only its done button closes it.
     */
    private fun showInfoDialog(title: String?, message: CharSequence?, adImg: String?) {
        val fragment = SimpleDialog()
        fragment.setTitle(title.orEmpty(), getColor(R.color.dialog_title_color))
        fragment.setContent(message ?: "", getColor(R.color.grey_666666), null, 1, 0)

        if (adImg != null) {
            fragment.setImagePicture(
                adImg,
                CustomScaleType.CenterCrop,
                68.toDp(),
                120.toDp(),
                null,
                null,
                20.toDp()
            )
        }
        fragment.setOnBottomClicks(getString(R.string.common_done))
        fragment.setCancelable(false)
        fragment.showDialog(supportFragmentManager)
    }

    /**
     * Asks the user to confirm ending the stream. Confirming cancels device monitoring and asks
     * the presenter to stop; the reason is NORMAL_END unless the reconnect status is SERIOUS or
     * CRITICAL, which gives NORMAL_END_BY_RECONNECT_FAILED. For example, confirming while RETRYING
     * ends with NORMAL_END.
     */
    private fun showCloseConfirmDialog() {
        val fragment: GenericLogEventDialogFragment? = DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(
            this, false, getString(R.string.backpress_of_warning), "",
            getString(
                R.string.common_confirm
            ),
            getString(R.string.common_cancel),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onNegativeClick() {
                    GenericLogEventUtils.logEvent(
                        this@LiveBroadcastActivity,
                        GenericLogEventTag.TagBuilder("cancel_end_stream").prefix("current").build()
                    )
                }

                override fun onPositiveClick() {
                    cancelMonitorJob()
                    if (mPresenter != null) {
                        GenericLogEventUtils.logEvent(
                            this@LiveBroadcastActivity,
                            GenericLogEventTag.TagBuilder("confirm_end_stream").prefix("current")
                                .traceApiName("deleteLiveStream").build()
                        )
                        val type: LiveBroadcastContract.EndStreamReasonType
                        if (mReconnectViewModel.currentStatus != PushStreamStatusType.SERIOUS &&
                            mReconnectViewModel.currentStatus != PushStreamStatusType.CRITICAL
                        ) {
                            type = LiveBroadcastContract.EndStreamReasonType.NORMAL_END
                        } else {
                            type = LiveBroadcastContract.EndStreamReasonType.NORMAL_END_BY_RECONNECT_FAILED
                        }

                        mPresenter!!.stopStreamWithReason(type)
                    }
                }

                override fun onSingleClick() {}
            })
        // When the dialog logic returns a dialog, its page name is set and refreshed for event
        // logging.
        if (fragment != null) {
            fragment.setPage("Livestream_CloseStream.Comfirm")
            fragment.forceRefreshPageInfo()
        }
    }

    /**
     * Removed directly instead of through the back stack, because it was the first fragment added.
     */
    private fun removeClientFragment() {
        if (mClientFragment != null) {
            try {
                supportFragmentManager.beginTransaction().remove(mClientFragment!!).commitAllowingStateLoss()
            } catch (e: Exception) {
                LogDog.logException(e)
                supportFragmentManager.beginTransaction().remove(mClientFragment!!).commitAllowingStateLoss()
            }
        }
        mClientFragment = null
    }

    /**
     * Pops the top back stack entry instead of removing this fragment by reference, so it relies
     * on the schedule being the last entry added; only an exception leads to direct removal.
     */
    private fun removeScheduleFragment() {
        if (mScheduleFragment != null) {
            try {
                findViewById<View>(R.id.schedule).visibility = View.GONE
                supportFragmentManager.popBackStack()
            } catch (e: Exception) {
                LogDog.logException(e)
                supportFragmentManager.beginTransaction().remove(mScheduleFragment!!).commitAllowingStateLoss()
            }
        }
        mScheduleFragment = null
    }

    /**
     * Pops the back stack immediately. The finally block always clears the field and shows again
     * the container the settings had hidden: interaction in interaction mode, the setting
     * container otherwise.
     */
    private fun removeVLiverSettingFragment() {
        if (mVLiverSettingFragment != null) {
            findViewById<View>(R.id.vliver_setting).visibility = View.GONE
            if (mGroupCallFragment != null) {
                setSlideVisibility(true)
            }

            try {
                supportFragmentManager.popBackStackImmediate()
            } catch (e: Exception) {
                LogDog.logException(e)
                supportFragmentManager.beginTransaction().remove(mVLiverSettingFragment!!).commitAllowingStateLoss()
            } finally {
                mVLiverSettingFragment = null

                if (mIsInteractionMode) {
                    findViewById<View>(R.id.interaction).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.setting_content).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Leaves interaction mode even when no fragment is shown, then requests a new pending
     * interaction fragment once Unity is ready, so one waits for the next startInteractionFlow.
     */
    private fun removeInteractionFragment() {
        mIsInteractionMode = false
        if (mInteractionFragment != null) {
            try {
                findViewById<View>(R.id.interaction).visibility = View.GONE
                supportFragmentManager.popBackStack()
            } catch (e: Exception) {
                LogDog.logException(e)
                supportFragmentManager.beginTransaction().remove(mInteractionFragment!!).commitAllowingStateLoss()
            }
        }
        mInteractionFragment = null
        addInteractionFragment(null)
    }

    private fun removeSettingFragment() {
        // removeFragment also hides setting_content, the container this fragment shares with the
        // preparation, tutorial and on-hold screens.
        hideKeyboard()
        if (mSettingFragment != null) {
            removeFragment(mSettingFragment!!)
        }
        mSettingFragment = null
    }

    private fun removePreparationFragment() {
        hideKeyboard()
        if (mPreparationFragment != null) {
            removeFragment(mPreparationFragment!!)
        }
        mPreparationFragment = null
    }

    private fun removeDailyTaskFragment() {
        if (mDailyTaskFragment != null) {
            try {
                findViewById<View>(R.id.daily_task_content).visibility = View.GONE
                supportFragmentManager.popBackStack()
            } catch (e: Exception) {
                LogDog.logException(e)
                supportFragmentManager.beginTransaction().remove(mDailyTaskFragment!!).commitAllowingStateLoss()
            }
        }
        mDailyTaskFragment = null
    }

    /**
     * Removed directly by reference, and its container is hidden.
     */
    private fun removeEndFragment() {
        if (mEndFragment != null) {
            try {
                findViewById<View>(R.id.end_content).visibility = View.GONE
                supportFragmentManager.beginTransaction().remove(mEndFragment!!).commitAllowingStateLoss()
            } catch (e: Exception) {
                LogDog.logException(e)
                supportFragmentManager.beginTransaction().remove(mEndFragment!!).commitAllowingStateLoss()
            }
        }
        mEndFragment = null
    }

    /**
     * Brings the slide bar back; the variant below keeps it hidden, which the end screen needs.
     */
    private fun removeOnHoldFragment() {
        setSlideVisibility(true)
        if (mOnHoldFragment != null) {
            removeFragment(mOnHoldFragment!!)
        }
        mOnHoldFragment = null
    }

    private fun removeOnHoldFragmentWithoutSlide() {
        setSlideVisibility(false)
        if (mOnHoldFragment != null) {
            removeFragment(mOnHoldFragment!!)
        }
        mOnHoldFragment = null
    }

    private fun showStreamFragment(liveModel: LiveModel) {
        try {
            // A new live broadcast replaces the old stream unless it is the same one
            val oldFragment: LiveStreamFragment? = mStreamFragment
            if (oldFragment != null) {
                val oldModel = oldFragment.getLiveModel()
                if (oldModel != null && oldModel.liveStreamID == liveModel.liveStreamID) {
                    return
                }
                removeStreamFragment()
            }

            if (!mStreamContainer!!.isShown) {
                mStreamContainer!!.visibility = View.VISIBLE
            }

            mStreamFragment = LiveStreamFragment()
            mStreamFragment!!.apply {
                setLiveModel(liveModel)
                setPosition(0f, 0f)

                val isGroup = isGroupCall()
                try {
                    val localPip = mPipFrame!!.layoutParams as RelativeLayout.LayoutParams
                    // The scale is the frame's longer side over the slide layout's longer side;
                    // for example, a 360 by 640 frame in a 1080 by 1920 layout gives 640 / 1920,
                    // about 0.33.
                    val maxSlide = max(mSlideLayout!!.width, mSlideLayout!!.height) * 1.0f
                    val scale = max(
                        localPip.width,
                        localPip.height
                    ) * 1.0f / maxSlide
                    setScale(scale)
                    if (isGroup) {
                        setPipMode(true)
                    } else {
                        setPipMode(false)
                    }
                } catch (e: Exception) {
                    LogDog.logException(e)
                }
                setListener(
                    object : LiveStreamFragment.LiveStreamFragmentListener {
                        // Landscape video (w > h) makes both frames wide, large by small, while
                        // square or portrait video makes them tall. Sizes of 0 or less change
                        // nothing.
                        override fun onVideoSizeChanged(w: Int, h: Int) {
                            if (w > 0 && h > 0) {
                                try {
                                    val localPip =
                                        mPipFrame!!.layoutParams as RelativeLayout.LayoutParams
                                    val remotePip =
                                        mPipFrameOverlay!!.layoutParams as RelativeLayout.LayoutParams
                                    var needUpdateBetweenScale = true
                                    if (w > h) {
                                        localPip.width = mLargeVideoSize
                                        localPip.height = mSmallVideoSize
                                        remotePip.width = mLargeVideoSize
                                        remotePip.height = mSmallVideoSize
                                    } else {
                                        localPip.width = mSmallVideoSize
                                        localPip.height = mLargeVideoSize
                                        remotePip.width = mSmallVideoSize
                                        remotePip.height = mLargeVideoSize
                                    }
                                    mPipFrame!!.invalidate()
                                    mPipFrameOverlay!!.invalidate()

                                    if (needUpdateBetweenScale) {
                                        try {
                                            mStreamFragment!!.setPipMode(true)
                                            mStreamFragment!!.refreshLayout()
                                        } catch (e: Exception) {
                                            LogDog.logException(e)
                                        }
                                    }
                                } catch (e: Exception) {
                                    LogDog.logException(e)
                                }
                            }
                        }

                        override fun onPlayStart() {}

                        override fun onPlayStop() {}

                        override fun onPlayError() {}

                        override fun onPlayComplete() {}
                    }
                )
            }
            // Added with the tag PIP_VIEW instead of through replaceFragment, so the class-name
            // duplicate check does not apply, and it adds its own back stack entry.
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.pip_view, mStreamFragment!!, "PIP_VIEW")
            ft.addToBackStack(null)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    /**
     * Hides the stream container if shown and removes the fragment directly; the field is cleared
     * even when removal throws.
     */
    private fun removeStreamFragment() {
        try {
            if (mStreamContainer!!.isShown) {
                mStreamContainer!!.visibility = View.GONE
            }

            if (mStreamFragment != null) {
                supportFragmentManager.beginTransaction().remove(mStreamFragment!!).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }

        mStreamFragment = null
    }

    /**
     * Removes any group call screen and sends Finish to the group call view model, then either
     * ends the stream or falls back to single streaming. It ends when called for a group call
     * error or whenever the presenter has no live model, with CLOSE_BY_BACKEND if a share URL is
     * given and NORMAL_END otherwise. In the fallback, state is reset, resources released,
     * interaction restarted and the type set to Single.
     */
    override fun showAlert(isFromGroupCallError: Boolean, message: String?, shareUrl: String?) {
        var isReset = isFromGroupCallError
        if (mGroupCallFragment != null) {
            try {
                findViewById<View>(R.id.group_call).visibility = View.GONE
                // If the plain commit throws, the catch retries the removal with
                // commitAllowingStateLoss.
                supportFragmentManager.beginTransaction().remove(mGroupCallFragment!!).commit()
            } catch (e: Exception) {
                LogDog.logException(e)
                supportFragmentManager.beginTransaction().remove(mGroupCallFragment!!).commitAllowingStateLoss()
            }
        }

        groupCallViewModel.intents.trySend(GroupCallIntent.Finish)
        mGroupCallFragment = null

        if (mPresenter!!.getLiveModel() == null) {
            LogDog.tag("LiveBroadcastActivity")
                .warn("closeGroupCall but liveModel is null!!")
            isReset = true
        }
        if (isReset) {
            removeVLiverSettingFragment()
            removeSettingFragment()
            removeOnHoldFragment()
            if (!TextUtils.isEmpty(shareUrl)) {
                mPresenter!!.endStreamWithMessage(LiveBroadcastContract.EndStreamReasonType.CLOSE_BY_BACKEND, message, shareUrl)
            } else {
                mPresenter!!.endStreamWithMessage(LiveBroadcastContract.EndStreamReasonType.NORMAL_END, message, "")
            }
        } else {
            mViewModel.resetStreamState()
            groupCallViewModel.onGroupCallEnded()
            mPresenter!!.releaseResources()
            startInteractionFlow()
            if (mViewModel.getRtmpCreateConfig()?.isCreatedByGroupcall() == true) {
                mViewModel.getRtmpCreateConfig()?.setCreatedByGroupcall(false)
            }
            mPresenter!!.restartStream()
            mViewModel.setBroadcastType(LiveBroadcastType.Single)
        }
    }

    /**
     * Shared by the setting, preparation, tutorial and on-hold screens. It hides setting_content
     * and pops the top back stack entry, and removes the given fragment directly only if the pop
     * throws.
     */
    private fun removeFragment(fragment: Fragment) {
        try {
            findViewById<View>(R.id.setting_content).visibility = View.GONE
            supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            LogDog.logException(e)
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Switches to the group call layout. It clears setup and interaction screens, restarts
     * monitoring, plays the 3 second transition and prepares Unity for the call. The group call
     * fragment is added once with slide-up animations, and interaction mode is set so close
     * requests reach its dialog.
     */
    fun resetStreamingState() {
        mIsDailyTaskShowed = false
        removeVLiverSettingFragment()
        removeSettingFragment()
        removeInteractionFragment()
        removeOnHoldFragment()
        startDeviceMonitor()
        mViewModel.resetStreamState()
        showTransitionAnimation()
        groupCallViewModel.onGroupCallStarted()
        getUnityBridge().prepareGroupCall()
        if (mGroupCallFragment == null) {
            mIsInteractionMode = true

            findViewById<View>(R.id.group_call).visibility = View.VISIBLE
            mGroupCallFragment = GroupCallFragment.newInstance()

            replaceFragment(
                mGroupCallFragment,
                R.id.group_call,
                R.anim.slide_up_bottom_in,
                R.anim.slide_up_bottom_out
            )
        }
    }

    private fun showGroupCallToast(toastString: String?) {
        ToastCompat.makeText(this, toastString, Toast.LENGTH_SHORT).show()
    }

    private fun onPreparationDismissed(ignored: Unit?) {
        removeSettingFragment()
        removePreparationFragment()
    }

    private fun onCloseStreamRequested(ignored: Unit?) {
        finishActivity()
    }

    private fun onHideRequested(ignored: Unit?) {
        removeVLiverSettingFragment()
    }

    private fun onEndDialogRequested(show: Boolean?) {
        showEndStreamDialog()
    }

    private fun onRecordDialogRequested(show: Boolean?) {
        showStreamErrorRetry()
    }

    /**
     * Stops stream log recording only for a non-null event.
     */
    private fun onRecordCompleted(unit: Unit?) {
        if (unit != null) {
            streamLogViewModel.stopRecording()
        }
    }

    /**
     * show must be non-null. mIsDailyTaskShowed is read by finishActivity to log the daily task
     * cancel click.
     */
    private fun onDailyTaskStateChanged(show: Boolean?) {
        if (show!!) {
            showDailyTaskFragment()
            mIsDailyTaskShowed = true
        } else {
            removeDailyTaskFragment()
        }
    }

    /**
     * The value must be non-null whenever a presenter exists.
     */
    private fun onBackgroundStateChanged(isInBackground: Boolean?) {
        if (mPresenter != null) {
            if (isInBackground!!) {
                mPresenter!!.onResume()
            } else {
                refreshLiveBroadcastBackground()
            }
        }
    }

    private fun onBroadcastTypeChanged(type: LiveBroadcastType?) {
        startLiveBroadcastBackground()
        // Group broadcasts use the AGORA input type, and any other type, including null, uses
        // NORMAL; the effect view model receives only non-null types.
        networkStatusViewModel.setInputType(if (type == LiveBroadcastType.Group) NetworkStatusInputType.AGORA else NetworkStatusInputType.NORMAL)
        if (type != null) streamerEffectViewModel.setLiveBroadcastType(type)
    }

    /**
     * Acts only on state code 1. timestampResumeAble is in seconds, so it is turned into
     * milliseconds before the current time is subtracted. For example, a resume time 90 seconds
     * ahead starts a 90000 ms rejoin timer, while a time already past triggers the end stream
     * event at once.
     */
    private fun onLastStreamState(state: LastStreamState?) {
        RejoinContract.logMessage("process inner StreamerConfigModel, lastStreamState = $state")
        if (state != null && 1 == state.stateCode) {
            RejoinManager.instance.onLastStreamState(state)
            val countdownTime = state.timestampResumeAble * 1000L - System.currentTimeMillis()
            if (countdownTime <= 0L) {
                RejoinContract.logMessage("rejoin timeout, countdownTime = $countdownTime")
                rejoinViewModel.triggerEndStreamEvent()
            } else {
                rejoinViewModel.startRejoinTimer(countdownTime)
            }
        }
    }

    private fun onBgModelChanged(model: VLiverBgModel?) {
        // Applies only in VLive or VRM mode; a null model clears the background.
        if (mViewModel.isVLiveMode() || mViewModel.isVLiveVRMMode()) {
            val presenter = mPresenter
            if (presenter != null) {
                if (model != null) {
                    presenter.setBackground(model.toBgModel())
                } else {
                    presenter.setBackground(null)
                }
            }
        }
    }

    /**
     * Verification and file-load errors share the verified-error dialog, and file size and web
     * model errors each have their own dialog. Any other type shows a centered error toast if it
     * has a string resource, and nothing otherwise.
     */
    private fun showVLiverError(type: VLiverErrorType?) {
        if (type == null) {
            return
        }
        if (type is VLiverErrorType.Live2dVerifiedModelError) {
            showLive2dVerifiedError(type.fileName, type.verifiedErrors)
        } else if (type is VLiverErrorType.Live2dLoadFileError) {
            showLive2dVerifiedError(type.fileName, type.verifiedErrors)
        } else if (type is VLiverErrorType.Live2dFileSizeError) {
            showFileSizeError(type.fileName)
        } else if (type is VLiverErrorType.Live2dLoadWebModelError) {
            showWebModelError(type.vLiverModel)
        } else if (type.getStrResId() != null) {
            makeToastForContext(type.getStrResId()!!, null, false, false, false, true) { val toast = this
                toast.setGravity(Gravity.CENTER)
                toast.setBeakColor(resources.getColor(R.color.toast_error_background))
            }
        }
    }

    private fun showLive2dVerifiedError(fileName: String?, errors: List<VLiverDefine.Live2dVerifiedErrorType>?) {
        // Needs a file name and at least one error; otherwise no dialog is shown.
        if (fileName != null && errors != null && errors.size > 0) {
            showInfoDialog(
                StringCompact.format(getString(R.string.vliver_model_error_title), fileName),
                Html.fromHtml(VLiverDefine.Live2dVerifiedErrorType.buildErrorMessage(this, errors), 63),
                null
            )
        }
    }

    private fun showFileSizeError(fileName: String?) {
        if (fileName != null) {
            val title = StringCompact.format(getString(R.string.vliver_model_error_title), fileName)
            // The size limit is wrapped in bold HTML before it is put into the message and
            // rendered.
            val limit = "<b>" + VLivePreference.getCharacterSizeLimitMB2() + "MB</b>"
            showInfoDialog(title, Html.fromHtml(StringCompact.format(getString(R.string.vliver_file_size_error), limit), 63), null)
        }
    }

    private fun showWebModelError(model: VLiverModel?) {
        if (model != null) {
            showInfoDialog(
                getString(R.string.vliver_web_model_error_title),
                StringCompact.format(getString(R.string.vliver_web_model_error_message), model.fileName),
                model.thumbnailUrl
            )
        }
    }

    private fun showCloseByBackendDialog(
        state: LiveBroadcastContract.EndStreamReasonType,
        shareTitle: String?,
        shareIcon: Int,
        showEnergyRank: Int
    ) {
        val fragment = SimpleDialog()
        fragment.setTitle(R.string.livewatching_backend_close_message, resources.getColor(R.color.dialog_title_color))
        fragment.setContent(R.string.livewatching_backend_close_description, resources.getColor(R.color.grey_666666), null, 1, 0)
        fragment.setOnBottomClicks(R.string.livewatching_backend_close_confirm, resources.getColor(R.color.red_1), null, true) { view: View? ->
            endStream(state, shareTitle, shareIcon, showEnergyRank)
        }
        // Not cancelable, so endStream runs only after the user taps confirm.
        fragment.setCancelable(false)
        fragment.showDialog(supportFragmentManager)
    }

    /**
     * onStreamEnded passes its shareTitle and shareIcon here as shareUrl and eventId. Any reason
     * other than NORMAL_END shows a publish failure toast. With energy rank (flag 1 or an
     * energy-rank event) the end screen always shows; otherwise, in interaction mode, an empty
     * share URL shows the schedule and a non-empty one the end screen, and outside it the activity
     * closes.
     */
    private fun endStream(
        state: LiveBroadcastContract.EndStreamReasonType,
        shareUrl: String?,
        eventId: Int,
        showEnergyRank: Int
    ) {
        if (state != LiveBroadcastContract.EndStreamReasonType.NORMAL_END) {
            ToastCompat.makeText(this, R.string.str_publish_stream_fail, Toast.LENGTH_LONG).show()
        }

        // Clears the contract flag and live id set in onStreamCreated, and stops ClosingService,
        // logs and duration tracking before any screen changes.
        StreamerUtils.setContracted(false)
        StreamerUtils.setLiveId(-1)
        stopClosingService()

        streamLogViewModel.stopLogs()
        durationViewModel.release()

        if (showEnergyRank != 1 && !mViewModel.isEnergyRankEvent()) {
            if (mIsInteractionMode) {
                // shareUrl must be non-null on this path.
                if (shareUrl!!.isEmpty()) {
                    showScheduleFragment(eventId)
                } else {
                    showEndFragment(shareUrl)
                }
            } else {
                closeActivity()
            }
        } else {
            showEndFragment(shareUrl)
        }
    }

    private fun startClosingService() {
        try {
            startService(Intent(this, ClosingService::class.java))
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun stopClosingService() {
        try {
            stopService(Intent(this, ClosingService::class.java))
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    /**
     * Unbinds and stops the main process service only when a connection is set; failures are
     * logged.
     */
    private fun unbindMainService() {
        try {
            if (null != mMainServiceConnection) {
                unbindService(mMainServiceConnection!!)
                stopService(Intent(this, MainProcessService::class.java))
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun hideOverlay() {
        findViewById<View>(R.id.background_view).visibility = View.GONE
    }

    private fun dismissReconnectDialog() {
        // Does nothing when no dialog with the tag is shown; dismissAllowingStateLoss lets it run
        // even after state has been saved.
        val fragment = supportFragmentManager.findFragmentByTag(RECONNECT_DIALOG_TAG) as DialogFragment?
        fragment?.dismissAllowingStateLoss()
    }

    /**
     * CRITICAL offers finish, which stops the stream for reconnect failure, and retry; SERIOUS
     * offers only retry. Back and outside taps cannot close it, and other statuses show nothing.
     */
    private fun showReconnectDialog(status: PushStreamStatusType) {
        if (status == PushStreamStatusType.CRITICAL || status == PushStreamStatusType.SERIOUS) {
            val fragment = SimpleDialog()

            fragment.setTitle(R.string.network_connect_fail_title, resources.getColor(R.color.dialog_title_color))
            fragment.setContent(R.string.network_connect_fail_description, resources.getColor(R.color.grey_666666), null, 1, 0)

            if (status == PushStreamStatusType.CRITICAL) {
                fragment.setOnLeftClicks(R.string.network_connect_fail_finish, resources.getColor(R.color.grey_999999), null, true) {
                    mPresenter?.stopStreamWithReason(LiveBroadcastContract.EndStreamReasonType.NORMAL_END_BY_RECONNECT_FAILED)
                }
                fragment.setOnRightClicks(R.string.network_connect_fail_retry, resources.getColor(R.color.red_1), null, true) {
                    mReconnectViewModel.onCriticalRetryClick()
                }
            } else {
                fragment.setOnBottomClicks(R.string.network_connect_fail_retry, resources.getColor(R.color.red_1), null, true) {
                    mReconnectViewModel.onSeriousRetryClick()
                }
            }

            fragment.setCancelable(false)
            fragment.show(supportFragmentManager, RECONNECT_DIALOG_TAG)
        }
    }

    private fun showStatusToast(status: PushStreamStatusType) {
        // Statuses not listed map to -1 and show no toast.
        val msgId = when (status) {
            PushStreamStatusType.CONNECT -> R.string.str_reconnected_success
            PushStreamStatusType.RETRYING -> R.string.network_connect_fail_retrying
            PushStreamStatusType.SERIOUS, PushStreamStatusType.CRITICAL -> R.string.network_connect_description
            else -> -1
        }
        if (msgId == -1) {
            return
        }
        makeToastForContext(msgId, null, true, true, false, true) { val toast = this
            configureStatusToast(toast, status)
        }
    }

    /**
     * After the stream started, the button ends it with a hardware error; before that, it only
     * closes the activity. Back cannot dismiss the dialog.
     */
    private fun showStreamErrorRetry() {
        val fragment = SimpleDialog()
        val messageId: Int
        val buttonId: Int
        val onClick: (View) -> Unit
        if (mStreamStarted) {
            messageId = R.string.str_restart_hint_streaming
            buttonId = R.string.str_end_stream
            onClick = { view -> onHardwareErrorClick(view) }
        } else {
            messageId = R.string.str_restart_hint
            buttonId = R.string.str_close_hint
            onClick = { closeActivity() }
        }
        fragment.setTitle(R.string.str_stop_by_error_hint, getColor(R.color.dialog_title_color))
        fragment.setContent(messageId, getColor(R.color.grey_666666), null, 1, 0)
        fragment.setOnBottomClicks(buttonId, getColor(R.color.dialog_title_color), null, true, onClick)
        fragment.setCancelable(false)
        fragment.showDialog(supportFragmentManager)
    }

    /**
     * Started with an event and recording enabled: the event message, with a restart button only
     * when the background state is true. Started with an event but no recording: the plain message
     * and an OK button with no action. Not started, or event id -1: a close message chosen by the
     * recording flag, and a button that closes.
     */
    private fun showEndStreamDialog() {
        val fragment = SimpleDialog()
        val eventId = mPresenter!!.getEventId()
        val streamStarted = mStreamStarted
        var buttonId = R.string.end_stream_dialog_ok
        var onClick: ((View) -> Unit)? = null
        val messageId: Int
        if (streamStarted && eventId != -1) {
            if (mViewModel.isRecordEnabled()) {
                messageId = R.string.end_stream_dialog_event_message
                if (mViewModel != null && mViewModel.getBackgroundState().value != null &&
                    mViewModel.getBackgroundState().value!!
                ) {
                    buttonId = R.string.end_stream_dialog_restart
                    onClick = { mViewModel.requestRestart(eventId) }
                }
            } else {
                messageId = R.string.end_stream_dialog_message
            }
        } else {
            messageId = if (mViewModel.isRecordEnabled()) {
                R.string.end_stream_dialog_close_message
            } else {
                R.string.end_stream_dialog_close_message_default
            }
            onClick = { closeActivity() }
            buttonId = R.string.end_stream_dialog_close
        }
        fragment.setTitle(R.string.end_stream_dialog_title, getColor(R.color.dialog_title_color))
        fragment.setContent(messageId, getColor(R.color.grey_666666), null, 1, 0)
        fragment.setOnBottomClicks(buttonId, getColor(R.color.dialog_title_color), null, true, onClick)
        fragment.setCancelable(false)
        fragment.showDialog(supportFragmentManager)
    }

    private fun onHardwareErrorClick(view: View?) {
        mPresenter!!.stopStreamWithReason(LiveBroadcastContract.EndStreamReasonType.DEVICE_HARDWARE_ERROR)
    }

    private fun showLoadingView() {
        if (mLoadingView != null && !mLoadingView!!.isShown) {
            mLoadingView?.visibility = View.VISIBLE
        }
    }

    private fun hideLoadingView() {
        if (mLoadingView != null && mLoadingView!!.isShown) {
            mLoadingView?.visibility = View.GONE
        }
    }

    /**
     * The spinner shows only if the status is still the one this toast was for, so a newer status
     * keeps it hidden.
     */
    private fun onStatusToastDismissed(status: PushStreamStatusType) {
        if (mReconnectViewModel.currentStatus == status) {
            showLoadingView()
        }
    }

    /**
     * Type 1 leaves the group call and then shows message. Type 2 shows a centered failure toast
     * and falls back to single streaming through showAlert(false, ...), returning before
     * the second toast. Any other type only shows message.
     */
    private fun handleGroupCallError(type: Int, code: Int, message: String?) {
        if (type != 1) {
            if (type == 2) {
                val toast = ToastCompat.makeText(
                    this, "groupcall fail, message:$message",
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()

                showAlert(false, null, null)
                return
            }
        } else {
            // Type 1 asks the group call view model to leave the call before the message toast
            // below.
            groupCallViewModel.intents
                .trySend(GroupCallIntent.LeaveGroupCall(false, "", false, true, null))
        }
        // runOnUiThread runs the toast immediately when already on the main thread and posts it
        // otherwise.
        runOnUiThread { showGroupCallToast(message) }
    }

    private fun logStartStreamException() {
        // Record where an abnormal end happened
        try {
            // The exception is thrown and caught only to capture the current stack, which goes to
            // the log event, the system log and settings.
            throw Exception("Abnormal End Stream")
        } catch (exception: Exception) {
            val stackTrace = Log.getStackTraceString(exception)
            LogEventUtil.logAbnormalEndStream(stackTrace)
            Log.e("Abnormal End Stream", stackTrace)
            Setting.getInstance().saveAbnormalEndStackTrace(stackTrace)
        }
    }

    /**
     * CONNECT toasts get no dismiss listener, so only failure toasts can bring back the loading
     * spinner when dismissed.
     */
    private fun configureStatusToast(toast: SimpleToast, status: PushStreamStatusType) {
        toast.setGravity(Gravity.CENTER)
        toast.setSwipeDismissible()

        if (status != PushStreamStatusType.CONNECT) {
            toast.setOnDismissListener { onStatusToastDismissed(status) }
        }
    }

    /**
     * Any live info change, including null, rebuilds the broadcast background; the model itself is
     * not used.
     */
    private fun onLiveInfoChanged(liveInfo: LiveModel?) {
        startLiveBroadcastBackground()
    }

    /**
     * Any type other than LIVE2D, including null, opens the VRM settings.
     */
    private fun onVLiverModelType(modelType: VLiverDefine.VLiverModelType?) {
        if (modelType == VLiverDefine.VLiverModelType.LIVE2D) {
            showLive2dSettings()
        } else {
            showVrmSettings()
        }
    }

    /**
     * Hides the setting and interaction containers, which removeVLiverSettingFragment shows again.
     * The variant follows the phase: streaming in interaction mode, on-hold while that screen
     * exists, or pre-stream setup.
     */
    private fun showLive2dSettings() {
        findViewById<View>(R.id.setting_content).visibility = View.GONE
        findViewById<View>(R.id.interaction).visibility = View.GONE
        if (mGroupCallFragment != null) {
            setSlideVisibility(false)
        }

        if (mVLiverSettingFragment == null) {
            findViewById<View>(R.id.vliver_setting).visibility = View.VISIBLE
            mVLiverSettingFragment = when {
                mIsInteractionMode -> LiveBroadcastVLiverLive2dStreamingSettingFragment.newInstance()
                mOnHoldFragment != null -> LiveBroadcastVLiverLive2dOnHoldSettingFragment.newInstance()
                else -> LiveBroadcastVLiverLive2dSettingFragment.newInstance()
            }
            replaceFragment(mVLiverSettingFragment, R.id.vliver_setting)
        }
    }

    /**
     * Same structure as the Live2D settings, choosing among the VRM streaming, on-hold and setup
     * fragments.
     */
    private fun showVrmSettings() {
        findViewById<View>(R.id.setting_content).visibility = View.GONE
        findViewById<View>(R.id.interaction).visibility = View.GONE
        if (mGroupCallFragment != null) {
            setSlideVisibility(false)
        }

        if (mVLiverSettingFragment == null) {
            findViewById<View>(R.id.vliver_setting).visibility = View.VISIBLE
            mVLiverSettingFragment = when {
                mIsInteractionMode -> LiveBroadcastVLiverVRMStreamingSettingFragment.create()
                mOnHoldFragment != null -> LiveBroadcastVLiverVRMOnHoldSettingFragment.create()
                else -> LiveBroadcastVLiverVRMSettingFragment.create()
            }
            replaceFragment(mVLiverSettingFragment, R.id.vliver_setting)
        }
    }

    /**
     * Applies the config and plays any pending video, then lifts the background overlay 200 ms
     * later, even without a presenter.
     */
    private fun onStreamerConfigChanged(config: ResStreamerConfigModel?) {
        if (mPresenter != null) {
            mPresenter!!.applyStreamerConfig(config)
            if (mPresenter!!.getPendingVideo() != null) {
                mPresenter!!.playVideo()
            }
        }

        mHandler!!.postDelayed({ hideOverlay() }, 200L)
    }

    private fun initViewModels() {
        // LiveData hands the latest value to a new observer, so a config fetched before
        // initPresenter adds its observer is still applied.
        mViewModel.fetchStreamerConfig()
        observeEffects()
        mViewModel.liveModelLiveData.observe(this) {
            onLiveInfoChanged(it)
        }
    }

    /**
     * second must be non-null: true shows the gesture hint for the stickers and false clears it,
     * while a null sticker model does nothing.
     */
    private fun onStickerChanged(pair: Pair<LiveStickersModel?, Boolean?>) {
        val currentStickers = pair.first
        if (pair.second!!) {
            currentStickers?.let { giftViewModel.onShowGestureHint(it) }
        } else {
            currentStickers?.let { giftViewModel.clearGestureHint(it) }
        }
    }

    /**
     * Turns beautify on and fetches its features only for a non-null, enabled model; a disabled
     * model changes nothing.
     */
    private fun onBeautifyChanged(beautifyModel: StreamerBeautifyModel?) {
        if (beautifyModel != null && beautifyModel.isEnable) {
            streamerEffectViewModel.setBeautifyEnabled(true)
            streamerEffectViewModel.fetchEnabledBeautifyFeatures()
        }
    }

    /**
     * Shows the transition for 3 seconds, then onTransitionFinished hides it and tells the group
     * call view model and presenter that it is over.
     */
    private fun showTransitionAnimation() {
        if (mInflateStub != null) {
            mInflateStub!!.visibility = View.VISIBLE
            if (mTransitionModel != null) {
                mTransitionModel!!.root.visibility = View.VISIBLE
                mTransitionModel!!.root.postDelayed({ onTransitionFinished() }, 3000L)
            }
        }
    }

    /**
     * mTransitionModel is non-null here, since this is only posted from its bound root.
     */
    private fun onTransitionFinished() {
        mTransitionModel!!.root.visibility = View.GONE
        if (mViewModel.getRtmpCreateConfig() != null) {
            mViewModel.getRtmpCreateConfig()!!.isFollowerOnlyCommentMode()
        }

        groupCallViewModel.onTransitionEnd()
        maybeShowGroupCallDialog()

        mPresenter!!.onGroupCallTransitionEnd()
    }

    private fun isGroupCallDisabled(): Boolean {
        return if (true) {
            false
        } else {
            true
        }
    }

    private fun maybeShowGroupCallDialog() {
        if (isGroupCallDisabled()) {
            showGroupCallDialog()
        }
    }

    /**
     * The layout's OK button dismisses the dialog that DialogLogic returns; the listener callbacks
     * do nothing.
     */
    private fun showGroupCallDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_group_call_local_disabled, null)
        val button = view.findViewById<Button>(R.id.ok)

        val fragment = DialogLogic.showCustomContentDialog(this, true, null, null, view, object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
            override fun onSingleClick() {
            }

            override fun onNegativeClick() {
            }

            override fun onPositiveClick() {
            }
        })

        button.setOnClickListener { dismissCustomDialog(fragment, it) }
    }

    private fun dismissCustomDialog(fragment: CustomContentDialogFragment?, view: View) {
        fragment!!.dismiss()
    }

    private fun enableLogcat() {
        Setting.getInstance().setLogcatEnabled(true)
        LogcatUtils.startLogcat(this)
    }

    /**
     * Clears the saved flag, stops capture and clears the captured log.
     */
    private fun disableLogcat() {
        Setting.getInstance().setLogcatEnabled(false)
        LogcatUtils.stopLogcat(this)
        LogcatUtils.clearLogcat()
    }

    /**
     * Runs on every close path. A stream that started but whose end was never handled is logged as
     * an abnormal end, and logcat capture then stays on; otherwise capture is turned off if
     * enabled.
     */
    override fun finish() {
        super.finish()
        if (!mStreamEnded && mStreamStarted) {
            logStartStreamException()
        } else if (Setting.getInstance().isLogcatEnabled()) {
            disableLogcat()
        }
    }
}
