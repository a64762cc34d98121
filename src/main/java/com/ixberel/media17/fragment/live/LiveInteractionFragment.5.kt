package com.ixberel.media17.fragment.live

import android.os.Build
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamIJKActivity
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.LayoutAssistantGeneralBinding
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.DraftClipModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.live.component.barrage.LiveBarrageViewModel
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerassistant.StreamerAssistantImpl
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel
import com.ixberel.media17.modules.streamerrecap.StreamerRecapPresenterImpl
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.modules.videochat.VideoChatImpl
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.modules.videochatstream.customview.VideoChatSmallLayout
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.koin.android.compat.ViewModelCompat

abstract class LiveInteractionFragment :
    LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {

    //region UI
    protected var isScreenLandscape = false

    /**
     * Each view model is created on the first access to .value.
     */
    protected val barrageViewModel: Lazy<LiveBarrageViewModel> =
        ViewModelCompat.viewModel(this, LiveBarrageViewModel::class.java)
    protected val liveInteractionViewModel: Lazy<LiveInteractionModuleViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionModuleViewModel::class.java)

    //endregion
    private var mIsReadyToResumeAnimationPool = false
    private var mIsExecuteInitDone = false

    protected var mIsVideoChatConnected = false
    private var mStreamerAssistantPresenter: StreamerAssistantContract.StreamerAssistantPresenter? = null
    private var mStreamerAssistantGeneralDialog: BaseDialogFragment? = null
    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null
    protected var mPortraitV: ViewGroup? = null
    protected var mRootV: FrameLayout? = null

    protected var mStreamerUserModel: UserModel? = null
    protected var mLiveModel: LiveModel? = null

    protected var mEnterLiveModel: EnterLiveModel? = null
    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? = null
    private var mVideoChatSmallLayout: VideoChatSmallLayout? = null
    private var mVideoChatSmallLayoutViewStub: ViewStub? = null
    private var mVideoChatSmallLayoutRootView: View? = null
    private var mConfirmVideoChatDialog: BaseDialogFragment? = null
    protected var mLiveStreamID = 0
    protected var mStreamUserID = ""
    protected var myUserId: String? = null

    private var mVideoChatListDialog: ViewerVideoChatListDialog? = null

    protected var mTopGiftCommentBg: View? = null
    protected var mTopGiftIconPic: ImageView? = null
    protected var mTopGiftUserName: TextView? = null
    protected var mTopGiftGiftName: TextView? = null
    protected var mTopGiftComment: FrameLayout? = null

    protected var mListener: LiveInteractionFragmentListener? = null

    //region LoadingAnimation
    private var mLoadingAnimation: ImageView? = null
    private var mLoadingAnimationContainer: View? = null
    private var mAnimationStub: ViewStub? = null
    //endregion

    //region Threading
    private var mAnimationPool: Media17ThreadPool? = null
    private var mRenderPool: Media17ThreadPool? = null
    /**
     * Delay in milliseconds before a paused animation pool is resumed.
     */
    private var mAnimationPoolResumeDelayTime = 300
    private var mBoardingTimer: HandlerTimer? = null
    //endregion

    protected val streamerFollowObserver: FollowObserver
    /**
     * True only when the enter-live model exists, the follow status has been resolved and is not
     * FOLLOWING, and followerOnlyCommentMins is above zero. While the status is still LOADING this
     * stays false, so no toast is shown before the follow lookup finishes.
     */
    private val isFollowerOnlyChatToastEnable: Boolean
        get() {
            val followStatus = streamerFollowObserver.followStatus
            val liveModel = liveInteractionViewModel.value.getEnterLiveModel()

            return liveModel?.let {
                when {
                    followStatus != FollowStatus.LOADING && followStatus != FollowStatus.FOLLOWING -> {
                        it.followerOnlyCommentMins > 0
                    }
                    else -> {
                        false
                    }
                }
            } ?: false
        }

    /**
     * False as soon as any link in the enter-live model, onboard or enterOtherLivePrompt chain is
     * null.
     */
    private val isEnterOtherLivePromptEnable: Boolean
        get() = (mEnterLiveModel != null && mEnterLiveModel?.onboard != null &&
                mEnterLiveModel!!.onboard?.enterOtherLivePrompt != null &&
                mEnterLiveModel!!.onboard?.enterOtherLivePrompt!!.isEnable)

    /**
     * A live model without groupCallInfo counts as a single-host stream.
     */
    internal val isGroupCall: Boolean
        get() = mLiveModel != null && mLiveModel!!.groupCallInfo != null

    /**
     * All three must hold: the gift is a valid lucky draw, the user's lucky draw setting is on,
     * and no hand-drawn sticker is attached. The setting lookup throws if getUserSetting() returns
     * null.
     */
    private fun isLuckyDrawEnable(giftModel: GiftModel?, handDrawStickerModel: HandDrawStickerModel?): Boolean {
        val isMute = Setting.getUserSetting()!!.isLuckyDrawOn()
        return giftModel != null && giftModel.isValidLuckyDraw && isMute && handDrawStickerModel == null
    }

    //region Animation
    private fun addAnimationPoolTask(runnable: Runnable) {
        addRenderPool(runnable)
    }

    /**
     * Runs the task right away on the calling thread, and only while the fragment is active.
     * Nothing is queued for later.
     */
    private fun addLogicPoolTask(runnable: Runnable) {
        if (FragmentExt.isFragmentActive(this)) {
            runnable.run()
        }
    }

    /**
     * Runs the task on the UI thread only while the fragment is active and attached; otherwise the
     * task is dropped. After init is done, a paused animation pool is resumed once the render
     * queue has drained.
     */
    private fun addRenderPoolTask(runnable: Runnable) {
        if (FragmentExt.isFragmentActive(this) && activity != null) {
            runOnUiThread(runnable)
            // The flag is set before the delayed resume is posted, so later calls made while the
            // queue stays empty do not schedule a second resume.
            if (!mIsReadyToResumeAnimationPool && mIsExecuteInitDone) {
                if (mAnimationPool != null && mAnimationPool!!.isPaused) {
                    if (mRenderPool != null && mRenderPool!!.queue.size <= 0) {
                        Logs.debug("17_g", "Vince", "animation pool delay time: " + mAnimationPoolResumeDelayTime)
                        mIsReadyToResumeAnimationPool = true
                        if (mBoardingTimer != null) {
                            // With the default mAnimationPoolResumeDelayTime of 300, the pool
                            // resumes 300 ms after the render queue is first seen empty.
                            mBoardingTimer!!.postDelayed({
                                addRenderPoolReset()
                            }, mAnimationPoolResumeDelayTime.toLong())
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached only through the timer posted in addRenderPoolTask, which runs after mAnimationPool
     * was checked for null.
     */
    private fun addRenderPoolReset() {
        mAnimationPool!!.resume()
    }
    //endregion

    //region Inflate UI
    private fun initStreamerAssistant() {
        mStreamerAssistantPresenter = StreamerAssistantImpl(
            activity,
            object : StreamerAssistantContract.StreamerAssistantView {
                // A visible earlier dialog is dismissed before the reference is replaced, so only
                // one assistant dialog is on screen. All button callbacks are no-ops.
                override fun showConfirmDialog(accept: String?, userName: String, isFollowing: Boolean) {
                    try {
                        val binding = LayoutAssistantGeneralBinding.inflate(layoutInflater, null, false)
                        val rootView = binding.root
                        if (mStreamerAssistantGeneralDialog != null && mStreamerAssistantGeneralDialog!!.isVisible) {
                            mStreamerAssistantGeneralDialog!!.dismiss()
                        }
                        val resId: Int = if (isFollowing) {
                            R.string.inbox_member_accept_hint
                        } else {
                            R.string.inbox_member_follow_apply_hint
                        }
                        rootView.findViewById<TextView>(R.id.text_content).text = getString(resId, userName)
                        mStreamerAssistantGeneralDialog = DialogLogic.getInstance().showCustomContentDialog(
                            activity, true, getString(R.string.inbox_member_accept_verification_text), getString(
                                R.string.confirm_ok
                            ), rootView,
                            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                                override fun onSingleClick() {
                                    // no need
                                }

                                override fun onPositiveClick() {
                                    // no need
                                }

                                override fun onNegativeClick() {
                                    // no need
                                }
                            }
                        )
                        // This is reached only when inflating and showing the dialog did not
                        // throw. Any exception is logged and swallowed.
                        barrageViewModel.value.start()
                    } catch (e: java.lang.Exception) {
                        LogDog.logThrowable(e)
                        Logs.recordException(e)
                    }
                }

                override fun showFollowState(isFollowing: Boolean) {
                    // Returns early when detached, because getString and the toast need a host
                    // activity.
                    if (activity == null) {
                        return
                    }
                    val toastMsgId: Int =
                        if (isFollowing) R.string.livestream_toast_follow else R.string.livestream_toast_unfollow
                    val toastMessage = getString(toastMsgId)
                    // A duration of 0 matches Toast.LENGTH_SHORT.
                    ToastCompat.makeText(activity, toastMessage, 0).show()
                    getDialogManager().refresh()
                }

                override fun showProgress() {}

                override fun showAssistantInfo(assistantInfoModel: AssistantInfoModel) {
                    // Only the users list is copied onto existing assistant info. A live model
                    // without assistant info is left unchanged.
                    if (mLiveModel == null || null == mLiveModel!!.assistantInfo) {
                        return
                    }
                    try {
                        mLiveModel!!.assistantInfo.users = assistantInfoModel.users
                        getDialogManager().updateLiveModel(mLiveModel)
                    } catch (e: java.lang.Exception) {
                        LogDog.logThrowable(e)
                        Logs.recordException(e)
                    }
                }

                override fun showAlert(title: String?, message: String?) {

                }

                override fun dismissView() {

                }

                // The assistant checks both the activity and isAdded, while the recap and video
                // chat views check only isAdded.
                override fun isActive(): Boolean {
                    return activity != null && isAdded
                }
            }
        )
        // The assistant info may be null here when the live model or its assistant info is not
        // set.
        mStreamerAssistantPresenter!!.updateAssistant(mLiveModel?.assistantInfo, myUserId, mStreamUserID)
    }

    private fun initStreamerRecapModule() {
        mStreamerRecapPresenter = StreamerRecapPresenterImpl(object : RecapContract.StreamerRecapView {
            override fun showMessage(title: String, message: String) {
                // Messages are dropped when the host activity does not implement
                // LiveStreamBaseInterface.
                if (activity is LiveStreamBaseInterface) {
                    (activity as LiveStreamBaseInterface).sendLiveCommand(title, message)
                }
            }

            override fun showItems(items: MutableList<Any?>?, clear: Boolean) {

            }

            override fun appendItems(items: MutableList<Any?>?) {
            }

            override fun showDraftUpdate(model: DraftClipModel?) {
            }

            override fun removeClipView(model: ClipModel?) {
            }

            override fun showRecordStatus(clipRes: Int, status: RecapContract.RecordScreenStatus?) {
            }

            override fun isActive(): Boolean {
                return isAdded
            }
        })
    }

    /**
     * The stubs must be inflated before the lookups, or findViewById returns null. The lookups run
     * only while mTopGiftCommentBg is unset.
     */
    private fun initTopGiftView() {
        checkMarqueeTopViewStub()
        inflateCenterView()
        if (mTopGiftCommentBg == null) {
            mTopGiftCommentBg = mRootV!!.findViewById(R.id.imgvAnimationBg)
            mTopGiftIconPic = mRootV!!.findViewById(R.id.imgvTopGiftIcon)
            mTopGiftUserName = mRootV!!.findViewById(R.id.tvTopGiftGiftName)
            mTopGiftGiftName = mRootV!!.findViewById(R.id.tvTopGiftCustomerName)
            mTopGiftComment = mRootV!!.findViewById(R.id.layTopGiftAnimationBg)
        }
    }

    private fun initUpdateAnimationView() {
        // A ViewStub leaves its parent once inflated, so a null parent means it is already
        // inflated and repeat calls do nothing.
        if (mAnimationStub != null && mAnimationStub!!.parent != null) {
            mLoadingAnimationContainer = mAnimationStub!!.inflate()
            mLoadingAnimation = mLoadingAnimationContainer!!.findViewById(R.id.ctrlVideoViewLoadingAnimation)
            val loadingProgress = mLoadingAnimationContainer!!.findViewById<ProgressBar>(R.id.ctrlVideoViewLoadingProgressBar)
            val loadingText = mLoadingAnimationContainer!!.findViewById<TextView>(R.id.ctrlVideoViewLoadingText)
            // The container starts hidden, and its progress bar and text stay hidden, so only the
            // animation image is used.
            loadingProgress.visibility = View.GONE
            loadingText.visibility = View.GONE
            mLoadingAnimationContainer!!.visibility = View.GONE
        }
    }

    private fun initVideoChatModule() {
        mVideoChatPresenter = VideoChatImpl(context, object : VideoChatContract.VideoChatView {
            override fun showEmpty() {}
            // The reminder dialog is shown only in portrait with unmodified density, and only when
            // both the presenter and the streamer model are present. The request count is inserted
            // into the reminder text.
            override fun setStatus(count: Int) {
                try {
                    if (mVideoChatPresenter != null && mStreamerUserModel != null && !isDensityModified() &&
                        !isScreenLandscape
                    ) {
                        mConfirmVideoChatDialog = DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(
                            activity, false,
                            getString(R.string.viewer_video_call_reminder_title),
                            getString(R.string.viewer_video_call_reminder_text, count.toString()),
                            getString(R.string.viewer_video_call_reminder_confirm),
                            getString(R.string.viewer_video_call_reminder_cancel),
                            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                                override fun onSingleClick() {}
                                // The positive button is paired with the viewer_reject tag and
                                // action code 6.
                                override fun onPositiveClick() {
                                    val traceApiName = "postVideoChatAction"
                                    val logEvent = "viewer_reject"
                                    GenericLogEventUtils.sendTag(
                                        GenericLogEventTag.TagBuilder(logEvent)
                                            .prefix("current")
                                            .traceApiName(traceApiName)
                                            .build()
                                    )
                                    if (null != mVideoChatPresenter) {
                                        mVideoChatPresenter!!.postAction(6, myUserId)
                                    }
                                }

                                // The negative button is paired with the approve_video_call tag
                                // and action code 5, and it also logs the join.
                                override fun onNegativeClick() {
                                    val traceApiName = "postVideoChatAction"
                                    val logEvent = "approve_video_call"
                                    GenericLogEventUtils.sendTag(
                                        GenericLogEventTag.TagBuilder(logEvent)
                                            .prefix("current")
                                            .traceApiName(traceApiName)
                                            .build()
                                    )
                                    if (null != mVideoChatPresenter) {
                                        mVideoChatPresenter!!.postAction(5, myUserId)
                                        LogEventUtil.logJoinVideoCall(mLiveStreamID.toString(), mStreamUserID)
                                    }
                                }
                            }
                        )
                    }
                    // This also runs when no new dialog was shown, and then it applies to the
                    // dialog from an earlier call, if there is one.
                    if (mConfirmVideoChatDialog != null) {
                        mConfirmVideoChatDialog!!.setPage("Livestream_VideoCall.Reminder")
                        mConfirmVideoChatDialog!!.forceRefreshPageInfo()
                    }
                } catch (e: java.lang.Exception) {
                    LogDog.logThrowable(e)
                    Logs.recordException(e)
                }
            }

            override fun setCameraEnabled(enable: Boolean) {

            }

            override fun setMicEnabled(enable: Boolean) {

            }

            // The elapsed time is stored in the user setting, which throws if getUserSetting()
            // returns null.
            override fun setElapsedTime(elapsedTime: Long) {
                Setting.getUserSetting()!!.setVideoChatElapsedTime(elapsedTime)
            }

            override fun setDuration(duration: Int) {

            }

            override fun setRequestCount(count: Int) {
                if (mListener != null) {
                    mListener!!.onStreamIdChanged(count)
                }
            }

            override fun requestCameraAudioPermission() {
                // Android 13 and later use the dedicated camera and audio permission set
                val permissionEnum = if (Build.VERSION.SDK_INT >= 33) {
                    PermissionAction.PermissionEnum.CAMERA_AUDIO_SDK33
                } else {
                    PermissionAction.PermissionEnum.CAMERA_AUDIO
                }
                PermissionLogic.getInstance().requestPermission(
                    activity,
                    PermissionAction(permissionEnum, 32),
                    this@LiveInteractionFragment
                )
            }

            override fun clearView() {}
            // Closes the reminder dialog once the call starts, so the viewer no longer sees the
            // approve or reject choice.
            override fun onStarted() {
                if (mConfirmVideoChatDialog != null && mConfirmVideoChatDialog!!.isDialogShowing) {
                    mConfirmVideoChatDialog!!.dismiss()
                }
            }

            // The list is reloaded only while its dialog is showing. Otherwise a stop changes
            // nothing here.
            override fun onStopped() {
                if (mVideoChatPresenter == null) {
                    return
                }
                if (mVideoChatListDialog != null && mVideoChatListDialog!!.isDialogShowing) {
                    mVideoChatListDialog!!.reload()
                }
            }

            // PiP is closed and paging is disabled first, so the viewer cannot swipe away during
            // the call. The cast throws if the host is not a LiveStreamIJKActivity.
            override fun showCall(webrtcToken: String, webrtcUid: Int, videoCallId: Int, activeCallExistedLabel: String) {
                closePIPView()
                (activity as LiveStreamIJKActivity?)!!.setPagingEnabled(false)
                if (mPortraitV != null) {
                    // The stub is inflated only once, and only when the portrait container exists.
                    // Later calls reuse the inflated view.
                    if (mVideoChatSmallLayoutRootView == null) {
                        mVideoChatSmallLayoutViewStub = mRootV!!.findViewById(R.id.viewstub_videochat)
                        mVideoChatSmallLayoutRootView = mVideoChatSmallLayoutViewStub!!.inflate()
                    }
                }
                if (mVideoChatSmallLayout == null) {
                    mVideoChatSmallLayout = mRootV!!.findViewById(R.id.ctrlVideochatSmallLayout)
                }

                // Without the video chat permission no connection is made, even though paging has
                // already been disabled.
                if (mListener != null && PermissionLogic.getInstance().hasVideoChatPermission(activity)) {
                    mListener!!.onVideoChatConnect(
                        1,
                        webrtcToken,
                        mStreamUserID,
                        webrtcUid,
                        activeCallExistedLabel,
                        object : VideoChatStreamContract.VideoChatUserListener {
                            override fun onUserOffline(reasonCode: Int) {
                                // The connected flag is set only for reasonCode 3. Any other
                                // reason clears it.
                                mIsVideoChatConnected = reasonCode == 3
                            }

                            override fun setLocalView(userId: Int, view: SurfaceView) {
                                // Views whose userId equals mLiveStreamID are never passed to the
                                // small layout.
                                if (userId != mLiveStreamID && mVideoChatSmallLayout != null) {
                                    mVideoChatSmallLayout!!.removeVideoView(view)
                                }
                            }

                            override fun setRemoteView(userId: Int, view: SurfaceView) {
                                if (userId != mLiveStreamID && mVideoChatSmallLayout != null) {
                                    mVideoChatSmallLayout!!.addVideoView(view)
                                }
                            }
                        })
                }
            }

            // Undoes the paging lock from showCall and tells the listener that the stream stopped.
            override fun showLoading() {
                (activity as LiveStreamIJKActivity?)!!.setPagingEnabled(true)
                if (mListener != null) {
                    mListener!!.onStreamStopped()
                }
            }

            override fun showEmptyState() {}
            override fun hideLoading() {}
            // Posted through runOnUiThread, so the toast is shown on the main thread whichever
            // thread calls this.
            override fun showToast(message: String?) {
                runOnUiThread { showVideoChatToast(message) }
            }

            // Any list dialog that is showing is dismissed, and a fresh one is then created, so
            // only one instance stays open.
            override fun dismissView() {
                try {
                    if (mVideoChatPresenter == null) {
                        return
                    }
                    if (mVideoChatListDialog != null && mVideoChatListDialog!!.isDialogShowing) {
                        mVideoChatListDialog!!.dismiss()
                    }
                    mVideoChatListDialog = DialogLogic.getInstance().showViewerVideoChatListDialog(
                        activity,
                        mLiveStreamID,
                        mVideoChatPresenter
                    )
                    mVideoChatListDialog!!.setCancelLogEvent("VideoChatListDialog_dialog_cancel")
                } catch (e: java.lang.Exception) {
                    LogDog.logThrowable(e)
                    Logs.recordException(e)
                }
            }

            override fun showNotice(userId: String?) {
                showUserDialog(ProfileContract.ParamType.USER_ID, userId, "")
            }

            override fun isActive(): Boolean {
                return isAdded
            }
        }, mLiveStreamID, false)
    }

    //endregion
}
