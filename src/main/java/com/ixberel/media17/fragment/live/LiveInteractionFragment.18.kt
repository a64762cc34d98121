package com.ixberel.media17.fragment.live

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.fragment.live.utils.StreamIndexQualityConfig
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.BufferingLog
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub
import com.ixberel.media17.modules.army.view.instruction.ArmyInstructionDialogFragment
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.iap.interfaces.IapReminderContract
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.live.component.stickernotify.viewModel.StickerNotifyViewModel
import com.ixberel.media17.modules.livebroadcast.utils.CdnProvider
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.mlevel.activity.MLevelInstructionActivity
import com.ixberel.media17.modules.onboarding.fragment.LiveInteractionOnBoardingDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TimeUtil
import java.util.HashMap

import kotlin.Lazy
import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.compat.ViewModelCompat

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
                                         GuestModeOnClickListener,
                                         LiveStreamBaseInterface.LiveStreamActivityListener,
                                         ProfileContract.UserProfileDialogListener,
                                         PermissionLogic.PermissionListener,
                                         LiveInteractionFragmentCallAction,
                                         LiveStreamBaseInterface.CommentListener {

    companion object {
        /**
         * Shared by every instance through the companion object, so the first-render start time
         * kept by one fragment stays in place for later ones.
         */
        private var mFirstWatchLiveStartTime: Int = 0
    }

    private val mStreamingLogModel = StreamingLogModel()
    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? = null
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
    private var mIapReminderPresenter: IapReminderContract.IapReminderPresenter? = null
    protected var myOpenId: String? = null
    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    private lateinit var mStreamLogViewModel: Lazy<ViewerStreamLogViewModel>
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected val stickerNotifyViewModel: Lazy<StickerNotifyViewModel> =
        ViewModelCompat.viewModel(this, StickerNotifyViewModel::class.java)
    protected val armyViewModel: Lazy<LiveArmyViewModel> =
        ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)

    private var liveInteractionOnBoardingDialogFragment: LiveInteractionOnBoardingDialogFragment? = null
    protected var mArmyInstructionDialogFragment: ArmyInstructionDialogFragment? = null

    protected var mInitVideoDuringTimeSec: Long = 0
    private var mIsSendFirstRenderLog = false
    protected var mLiveModel: LiveModel? = null
    protected var mListener: LiveInteractionFragmentListener? = null
    protected var isScreenLandscape = false
    private var mVideoURL: String? = null
    protected var mCdnProvider: Int = 0
    protected var mStreamState: Int = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal
    protected var mStreamID = ""
    protected var mRoomID: String? = null
    protected var mStreamUserID: String? = ""
    protected var mLiveStreamID: Int = 0

    protected var mKeepAliveIP: String? = null
    private var sendGiftResultListener: SendGiftResultListener? = null

    protected var mVideoLogJson = JSONArray()
    protected var mStreamType: Int = 0

    protected var isShowVideoViewOnly = false
    protected var isTVShow = false

    protected var mStreamerUserModel: UserModel? = null
    private var manualLockOrientation = false
    private var manualSkipGestureListener = false

    private var bufferingCount: Int = 0
    private var totalBufferingTime: Long = 0

    protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    /**
     * Copies the stream identity out of the model and returns a listener that writes player events
     * back into this fragment's fields. A null model leaves the earlier ids untouched.
     */
    override fun setLiveModel(liveModel: LiveModel?, listener: LiveInteractionFragmentListener?): LiveStreamFragment.LiveStreamVideoListener {
        this.mLiveModel = liveModel
        this.mListener = listener

        if (liveModel != null) {
            mLiveStreamID = liveModel.liveStreamID
            mRoomID = liveModel.streamID
            // mRoomID keeps a null stream id as null, but mStreamID falls back to an empty string
            // so it is never null.
            mStreamID = liveModel.streamID ?: ""
            mStreamerUserModel = liveModel.userInfo
            mStreamType = liveModel.streamerType
            if (mStreamerUserModel != null) {
                mStreamUserID = mStreamerUserModel!!.userID
                if (mStreamerUserModel?.programInfo != null) {
                    // isTVShow is only ever set to true here; a later model without programInfo
                    // does not clear it.
                    isTVShow = true
                }

                // Skipped when giftAnimationViewModel has not been assigned yet, so the streamer
                // id is only passed on if the view model exists before this call.
                giftAnimationViewModel?.apply{
                    setStreamerId(mStreamUserID)
                }
            }
        }

        return object : LiveStreamFragment.LiveStreamVideoListener {
            override fun onCdnProviderChanged(cdnProvider: Int) {
                mCdnProvider = cdnProvider

                val provider = CdnProvider.toProviderName(cdnProvider)
                mStreamingLogModel.provider = provider
            }

            override fun onVideoUrlChanged(url: String?) {
                mVideoURL = url
                mStreamingLogModel.url = mVideoURL
            }

            override fun onStreamCustomInfoUpdate(`object`: JSONObject) {
                try {
                    LogDog.instance.info("onStreamCustomInfoUpdate, object :" + `object`.toString())
                    // Only the first key present is handled. "sticker" wins over
                    // "streamQualityIndex", which wins over "ivsLatency".
                    if (!`object`.isNull("sticker")) {
                        val sticker = `object`.getJSONObject("sticker")
                        val show = sticker.getBoolean("show")
                        if (show) {

                            val gMsg = Gson().fromJson(sticker.getJSONObject("info").toString(),
                                GiftMsgPubnub::class.java)

                            // A known gift's duration overrides the one parsed from JSON; with no
                            // gift model the parsed value stays.
                            getGiftModel(gMsg.giftID)?.apply {
                                gMsg.stickerDuration = durationMs
                            }

                            // Cleared before queuing so the sticker's start animation runs again.
                            gMsg.startAnimationDone = false
                            stickerNotifyViewModel.value.enqueue(gMsg)

                        }
                    } else if (!`object`.isNull("streamQualityIndex")) {
                        val jsonObject = `object`.getJSONObject("streamQualityIndex")
                        val streamerLiveTimestamp: Long = jsonObject.getLong("timestamp")

                        val deviceTimeDiffInMs: Long = StreamIndexQualityConfig.getServerDiffTimeInMs()
                        val myTimestampInMs: Long = System.currentTimeMillis()
                        // Shifts the local clock onto server time before comparing it with the
                        // streamer's timestamp. Example: local 1,000,500 ms with a diff of -300
                        // gives 1,000,200, and with a streamer stamp of 999,700 the latency is 500
                        // ms.
                        val myLiveTimeInMs: Long = myTimestampInMs + deviceTimeDiffInMs
                        val videoLatencyTimeInMs: Long = myLiveTimeInMs - streamerLiveTimestamp

                        // Values failing the check are sent as outliers and never reach the stream
                        // log's latency record.
                        if (isValidStreamingValue(videoLatencyTimeInMs)) {
                            sendVideoLatencyTimeToFireBase(
                                videoLatencyTimeInMs,
                                streamerLiveTimestamp,
                                deviceTimeDiffInMs
                            )
                            mStreamLogViewModel.value.recordLatency(videoLatencyTimeInMs)
                        } else {
                            val serverTime: Long = StreamIndexQualityConfig.getServerTimestamp()
                            val upTimeDiffInMs: Long = StreamIndexQualityConfig.getUpTimeDiffInMs()

                            val details: MutableMap<String, Any?> = HashMap()
                            details["serverTimestamp"] = serverTime
                            // Reported relative to the current boot time, not as a raw uptime
                            // value.
                            details["uptimeDiff"] =
                                upTimeDiffInMs - TimeUtil.getBootTimeMillis()

                            val map: MutableMap<String, Any?> = HashMap()
                            map["type"] = "videoLatency"
                            map["time"] = videoLatencyTimeInMs
                            map["seiTime"] = streamerLiveTimestamp
                            map["deviceTimeDiff"] = deviceTimeDiffInMs
                            map["details"] = details

                            sendOutlierToFireBase(map)
                        }
                    } else if (!`object`.isNull("ivsLatency")) {
                        val videoLatencyTimeInMs = `object`.optLong("ivsLatency")

                        if (isValidStreamingValue(videoLatencyTimeInMs)) {
                            // This latency comes without a streamer timestamp or device diff, so
                            // both are passed as 0.
                            sendVideoLatencyTimeToFireBase(videoLatencyTimeInMs, 0, 0)
                            mStreamLogViewModel.value.recordLatency(videoLatencyTimeInMs)
                        } else {
                            val map: MutableMap<String, Any?> = HashMap()
                            map["type"] = "videoLatency"
                            map["time"] = videoLatencyTimeInMs

                            sendOutlierToFireBase(map)
                        }
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }

            override fun onKeepAliveIpChanged(keepAliveIp: String?) {
                mKeepAliveIP = keepAliveIp
            }

            override fun onVideoLogAppended(`object`: JSONObject) {
                mVideoLogJson!!.put(`object`)
            }

            override fun onStreamIdChanged(streamId: String?) {
                // A null stream id is ignored and the previous id is kept.
                streamId?.let {
                    mStreamID = it
                    mStreamingLogModel.streamUniqueID = it
                }
            }

            override fun onStreamStateChanged(trackingStreamState: Int) {
                mStreamState = trackingStreamState
            }

            override fun onPlayerTypeChanged(playerType: PlayerType) {
                mStreamingLogModel.playerType = playerType.value
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                try {
                    mStreamingLogModel.width = width
                    mStreamingLogModel.height = height
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }

            override fun onFirstRenderTime(trackingTimeMs: Long, streamLiveTimeInSecs: Long) {
                // Recorded only while the shared value is below 1, so the first fragment to render
                // sets it for all of them.
                if (mFirstWatchLiveStartTime < 1) {
                    mFirstWatchLiveStartTime = trackingTimeMs.toInt()
                }
                mInitVideoDuringTimeSec = streamLiveTimeInSecs
                // The first-render event is sent at most once per instance. A live time of 0 means
                // it is not known yet, so nothing is sent and the next callback tries again.
                if (!mIsSendFirstRenderLog) {
                    val videoRenderedTimeInSecs =
                        mInitVideoDuringTimeSec
                    if (mInitVideoDuringTimeSec != 0L) {
                        // Set before the validity check, so an outlier report also counts as the
                        // one send.
                        mIsSendFirstRenderLog = true
                        if (isValidStreamingValue(videoRenderedTimeInSecs)) {
                            sendFirstRenderTimeToFireBase(videoRenderedTimeInSecs)
                        } else {
                            val upTimeDiffInMs: Long = StreamIndexQualityConfig.getUpTimeDiffInMs()

                            val details: MutableMap<String, Any?> = HashMap()
                            details["uptimeDiff"] =
                                upTimeDiffInMs - TimeUtil.getBootTimeMillis()

                            val map: MutableMap<String, Any?> = HashMap()
                            map["type"] = "firstRender"
                            map["renderTime"] = videoRenderedTimeInSecs
                            map["details"] = details

                            sendOutlierToFireBase(map)
                        }
                    }
                }
            }

            override fun onPlayerError(error: String) {
                LogEventUtil.logStreamPlayerErrorAsync(mStreamingLogModel, error)
            }

            override fun onBufferingLog(bufferingLog: BufferingLog?) {
                try {
                    bufferingLog?.apply {
                        when (bufferingLog.type) {
                            BufferingLog.BufferingType.UPDATE_BITRATE -> {
                                sendBitrateToFireBase(bufferingLog.bitrate.toLong())
                            }

                            // Flushes the count and total built up by UPDATE_BUFFERING_END since
                            // the last flush, then resets both. Example: buffering ends of 300 ms
                            // and 200 ms flush as count 2 and total 500, then both return to 0.
                            BufferingLog.BufferingType.UPDATE_BUFFERING_COUNT -> {
                                sendBufferingCountToFireBase(
                                    bufferingCount,
                                    totalBufferingTime,
                                    bufferingLog.bufferingStartTime,
                                    bufferingLog.bufferingEndTime
                                )
                                bufferingCount = 0
                                totalBufferingTime = 0
                            }

                            BufferingLog.BufferingType.UPDATE_BUFFERING_END -> {
                                // Buffering duration is end minus start. Invalid durations are
                                // reported as outliers and do not add to the count or the total.
                                val t = (bufferingLog.bufferingEndTime - bufferingLog.bufferingStartTime)
                                if (isValidStreamingValue(t)) {
                                    bufferingCount = bufferingCount.inc()
                                    totalBufferingTime += t
                                    sendBufferingTimeToFireBase(
                                        bufferingLog.bufferingStartTime,
                                        bufferingLog.bufferingEndTime
                                    )
                                } else {
                                    val upTimeDiffInMs: Long =
                                        StreamIndexQualityConfig.getUpTimeDiffInMs()

                                    val details: MutableMap<String, Any?> = HashMap()
                                    details["uptimeDiff"] =
                                        upTimeDiffInMs - TimeUtil.getBootTimeMillis()

                                    val map: MutableMap<String, Any?> = HashMap()
                                    map["type"] = "dt"
                                    map["bt"] = bufferingLog.bufferingStartTime
                                    map["bd"] = bufferingLog.bufferingEndTime
                                    map["bi"] = t
                                    map["details"] = details

                                    sendOutlierToFireBase(map)
                                }
                            }

                            BufferingLog.BufferingType.ADAPTIVE_PULL_STREAM -> {
                                sendAdaptivePullStreamToFireBase(
                                    bufferingLog.adaptiveMode,
                                    bufferingLog.adaptiveUrl
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onStreamIdle() {
            }
        }
    }

    /**
     * Passes the new id to each presenter that exists; null presenters are skipped. mLiveStreamID
     * is updated last.
     */
    protected open fun setLiveStreamID(liveStreamID: Int) {
        mLiveInteractionViewModel.value.setDashboardId(liveStreamID)
        mLiveModel?.liveStreamID = liveStreamID
        mCelebratePresenter?.selectPage(liveStreamID)
        mVideoChatPresenter?.acceptRequest(liveStreamID)
        limitedGoodsTabImpl?.setTabId(liveStreamID)
        mIapReminderPresenter?.setStreamId(liveStreamID)
        mStreamingLogModel.streamId = liveStreamID
        mLiveStreamID = liveStreamID
    }

    protected open fun setLiveStreamVolume(volumeLeft: Float, volumeRight: Float) {
        if (null != mListener) {
            mListener!!.onPositionChanged(volumeLeft, volumeRight)
        }
    }

    /**
     * The flag is stored as the landscape state, and manual locking is marked as on whatever value
     * is passed.
     */
    override fun setManualLockOrientation(manualLock: Boolean) {
        this.isScreenLandscape = manualLock
        this.manualLockOrientation = true
    }

    override fun setManualSkipGestureListener(manual: Boolean) {
        this.manualSkipGestureListener = manual
    }

    protected fun setOrientation(orientation: Int) {
        // Has no effect unless the hosting activity implements LiveStreamBaseInterface.
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).setStreamQuality(orientation)
        }
    }

    protected fun setSendGiftResultListener(sendGiftResultListener: SendGiftResultListener?) {
        this.sendGiftResultListener = sendGiftResultListener
    }

    protected open fun setupScreenOrientationByLockState(lock: Boolean) {
        // 1 locks to portrait, -1 leaves the orientation unspecified
        setOrientation(if (lock) 1 else -1)
        controlOrientationLock(lock)
    }

    protected fun shouldHideToastByTutorial(): Boolean {
        // True only while the onboarding dialog exists and reports itself as showing.
        return liveInteractionOnBoardingDialogFragment != null &&
                liveInteractionOnBoardingDialogFragment?.getIsDialogShowing() == true
    }

    protected fun showArmyInstructionDialogFragment() {
        // Shows nothing while the activity is finishing or when it is not an AppCompatActivity.
        activity?.takeIf { it.isFinishing.not() }
            ?.takeIf { it is AppCompatActivity }
            ?.let {
                // Avoids showing a second copy while the instruction dialog is already added.
                if (mArmyInstructionDialogFragment?.isAdded == true)
                    return@let

                DialogLogic.getInstance().showArmyInstructionDialog(childFragmentManager)
            }
    }

    fun showArmyOrganizationDialogFragment() {
        LogEventUtil.logArmyAreaClick(
            "rock_area",
            "viewer",
            mLiveInteractionViewModel.value.getStreamerInfo().userID
        )
        val army = armyViewModel.value.getArmy()
        // The live model from the view model is cast to LiveModel, so this throws if it holds any
        // other type.
        getDialogManager().showArmyOrganizationDialog(
            { model -> onArmyOrganizationSelected(model) },
            mLiveInteractionViewModel.value.getStreamerInfo(),
            mLiveInteractionViewModel.value.getLiveModelData().f() as LiveModel,
            army
        )
    }

    protected open fun showFullScreenAnimation(@LiveEnterAnimationPubnub.AnimationType type: Int) {
        // The guardian animation plays only in portrait, outside TV shows, and only for type 1.
        if (!isScreenLandscape && !isTVShow && type == 1) {
            giftAnimationViewModel?.relayLiveGift(
                AppAnimationUtils.createDefaultLiveGift(
                    AppAnimationUtils.AnimationType.GUARDIAN,
                    myOpenId
                )
            )
        }
    }

    protected open fun showGiftDialog() {
        showGiftDialog(null)
    }

    /**
     * Synchronized on this fragment instance, so purchase dialog requests from these entry points
     * run one at a time.
     */
    @Synchronized
    protected open fun showGiftPurchaseDialog() {
        showGiftPurchaseDialog(PurchaseDialogFragment.SelectedTab.DEPOSIT, null)
    }

    @Synchronized
    fun showGiftPurchaseDialogWithMerchandiseId(productId: String?) {
        showGiftPurchaseDialog(PurchaseDialogFragment.SelectedTab.DEPOSIT, productId)
    }

    @Synchronized
    protected fun showGiftPurchaseDialogWithTab(tab: PurchaseDialogFragment.SelectedTab) {
        showGiftPurchaseDialog(tab, null)
    }

    protected fun showGroupReminderDialog() {
        getDialogManager().showGroupReminder()
    }

    /**
     * Requires mLiveModel to be set by setLiveModel first; otherwise the !! throws.
     */
    fun showGuardianDialog(source: String?) {
        LogEventUtil.logGuardianIntroImpression(
            "viewer",
            mLiveModel!!.userID,
            source
        )
        getDialogManager().showPickerDialog(
            mLiveModel!!.userID,
            true,
            true,
            when(isTVShow){
                true -> ContentType.SHOW
                else -> ContentType.STREAM
            }, mLiveStreamID.toString()){
            dialogFragment, type, args ->
            onGuardianPickerResult(dialogFragment, type, args)
        }
    }

    fun showInteractionFragment() {
        // Acts only while video-only mode is on; otherwise the interactive view is already shown.
        if (!isShowVideoViewOnly) {
            return
        }

        LogEventUtil.logInStreamAction(
            "viewer",
            mLiveModel!!.userID,
            "swipe_left"
        )

        showInteractiveView()
    }

    protected fun showMLevelInstruction() {
        activity?.let{
            // Starting the activity is skipped while the host activity is finishing.
            if(it.isFinishing.not()){
                val intent = Intent()
                intent.setClass(activity, MLevelInstructionActivity::class.java)
                intent.putExtra(
                    "bundle_key_exit_mode",
                    "exit_mode_modal"
                )
                it.startActivity(intent)
                it.overridePendingTransition(
                    2130771999,
                    2130772085
                )
            }
        }
    }

    protected fun showMonsterLayout() {
        // Posted to the UI thread so callers on other threads can trigger the refresh.
        runOnUiThread(Runnable { refreshMonsterLayout() })
    }
}
