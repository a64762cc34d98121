package com.ixberel.media17.fragment.live

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getCacheEventKey
import com.fenvolor.core.logevent.generic.extensions.getLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.getLogEventName
import com.fenvolor.core.logevent.generic.extensions.getLogEventValue
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub
import com.ixberel.media17.model.pubnub.ToastMsgModel
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment
import com.ixberel.media17.receiver.ViewerEndStreamArgs
import com.ixberel.media17.utils.HandlerTimer
import kotlin.Lazy
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Shared viewer-side interaction layer for a live stream. It handles likes, leaving the room,
 * gifts, toasts and click logging. Subclasses supply the UI pieces it calls, such as showing
 * toasts and animations.
 */
abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var mLiveStreamID: Int = 0

    protected var mStreamID = ""

    protected var myUserId: String? = null

    private var hasClickedLikeStreamer: Boolean = false

    // visitor can't press like to Streamer
    protected var isGuestMode: Boolean = false

    protected var isTVShow = false

    protected var mStreamerUserModel: UserModel? = null

    protected val privateMessageModel: Lazy<PrivateMessageViewModel> = ViewModelCompat.viewModel(this, PrivateMessageViewModel::class.java)

    protected var mLiveModel: LiveModel? = null

    private var mIsEnableInvisibleStatus = false

    private var isGodHandToPressLike = false

    // 點愛心的計數
    private var mPressedLikeCount = 0

    protected var isShowVideoViewOnly = false

    // livestream
    private var mWatchStreamStartTime: Long = 0

    protected var mListener: LiveInteractionFragmentListener? = null

    private var mNotePresenter: NotePresenterImpl? = null

    private var mHandDrawCreateGiftDialogFragment: HandDrawCreateGiftDialogFragment? = null

    private var mHandDrawnGiftView: HandDrawnGiftView? = null

    protected var mIsVideoChatConnected = false

    private var mLiveNowViewersCount = 0

    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null

    protected var mMainInteractionLayout: View? = null

    protected var isKeyboardVisible = false

    protected var giftAnimationViewModel: GiftAnimationViewModel? = null

    private var mShowFollowingReminderRunnable: Runnable? = null

    private var commentUpdateTimer: HandlerTimer? = null

    protected val mUiHandler: Handler = Handler(Looper.getMainLooper())

    protected val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject(LogEventManager::class.java)

    protected val brazeWrapper: Lazy<IBrazeWrapper> = KoinJavaComponent.inject(IBrazeWrapper::class.java)

    private var mApplication: Story17Application? = null

    private fun onLiveEnded(type: LiveStreamFragment.EndedType) {
        // Without a listener, the end of the stream is not reported anywhere.
        if (mListener != null) {
            mListener!!.onLiveStreamEnded(mLiveModel, type)
        }
    }

    private fun onNoteButtonClicked(userModel: UserModel?) {
        // Ignored until both a user and the note presenter are available.
        if (userModel != null && mNotePresenter != null)
            mNotePresenter!!.loadNote(userModel.userID, userModel)
    }

    private fun onPokeButtonClicked(userModel: UserModel) {
        val context = context ?: return
        // A successful poke shows the animation and stores poke state 1. A failed poke changes
        // nothing.
        ApiManager.pokeUserAction(context,   false, mLiveStreamID.toString(), userModel.userID, false, ApiManager.logTag, object : ApiManager.PokeUserActionCallback {
            override fun onPokeUserAction(success: Boolean, message: String?) {
                if (success) {
                    showStreamerPokeAnimation(userModel.displayName)
                    if (context != null) {
                        Setting.getUserSetting().setPokeState(1)
                    }
                }
            }

        })
    }

    private fun onPrivateMsgButtonClicked() {
        privateMessageModel.value.onPmClosed()
    }

    private fun onScheduleButtonClicked(userModel: UserModel?) {
        val activity = activity ?: return

        // The schedule dialog needs both a user id and an open id. With either missing, the click
        // is ignored.
        if (userModel != null && !TextUtils.isEmpty(userModel.userID) && !TextUtils.isEmpty(userModel.openID)) {
            DialogLogic.getInstance().showStreamerScheduleDialog(activity, userModel.userID, userModel.openID, StreamerScheduleDialogFragment.ScheduleType.VIEW)

        }
    }

    private fun onStreamerRecapButtonClicked() {
        // Needs both the presenter and the live model. Otherwise the click does nothing.
        if (mStreamerRecapPresenter != null && mLiveModel != null)
            mStreamerRecapPresenter!!.updateDraftText(mLiveModel!!.userID, mLiveModel!!.userInfo.displayName)
    }

    private fun openPIPView(liveModel: LiveModel) {

        // Choosing the stream already being watched does nothing.
        if (mLiveStreamID == liveModel.liveStreamID)
            return

        // Switching streams is refused while a video chat is connected, and the user is told why.
        if (mIsVideoChatConnected) {
            showVideoChatToast(getString(R.string.stream_live_pip_view_videochat_notice))
            return
        }

        val activity = activity ?: return
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).setLiveModel(liveModel)
        }
    }

    /**
     * Every accepted tap adds to mPressedLikeCount, which quitLiveStream reports in one call. The
     * per-tap post and the one-time reaction are separate extras on top of that count.
     */
    @java.lang.Deprecated
    private fun pressToLikeStreamer() {
        if (isGuestMode)
            return

        mPressedLikeCount++

        //如果觀眾沒有很多，我們就送一個送高潮的API
        if (mLiveNowViewersCount < 11 && !isGodHandToPressLike && !AppLogic.getInstance().sbtools){
            ApiManager.postLikeStream(activity, mLiveStreamID)
        }

        // The flag is set before the request, so taps made while it is pending do not send it
        // again. It is cleared only on failure, so a later tap retries. After one success the
        // reaction is never sent again for this fragment.
        if (!hasClickedLikeStreamer) {
            hasClickedLikeStreamer = true
            logEventManager.value.logLikeStream(if (isTVShow) ContentType.SHOW else ContentType.STREAM, mStreamID)
            //上傳viewer送愛心的API
            ApiManager.reactToLiveStream(mLiveStreamID, 2, object : ApiManager.promoteTopLiveStreamCallback {
                override fun onResult(success: Boolean) {
                    if (!success)
                        hasClickedLikeStreamer = false
                }

            })
        }
    }

    /**
     * Runs once the viewer leaves the room. Both reporting steps reset their state after sending,
     * so a second call does not report the same likes or watch time again.
     */
    private fun quitLiveStream() {

        // 觀眾離房
        val context = context ?: return

        // Captured before the asynchronous call. It falls back to an empty string, which makes
        // onSuccess skip the Braze event.
        val streamerId = mStreamerUserModel?.userID ?: ""


        // The flush conditions match the per-tap ones apart from the viewer count. The count is
        // zeroed after posting, so it is sent at most once per batch of taps.
        if (!isGodHandToPressLike && mApplication != null && !AppLogic.getInstance().sbtools && mPressedLikeCount > 0) {
            ApiManager.postPressedLikeCount(context, myUserId, mLiveStreamID, mPressedLikeCount) // post like times
            mPressedLikeCount = 0
        }


        // A start time of 0 means watching never started or was already reported. Resetting it
        // below keeps the broadcast to one per session.
        if (mWatchStreamStartTime > 0) {
            val closeViewerStreamIntent = Intent("com.ixberel.media17.CLOSE_VIEWER_STREAM_ACTION")
            // Integer division truncates. A session of 95,400 ms reports 95 seconds.
            val timeInSecond = (System.currentTimeMillis() - mWatchStreamStartTime) / 1000
            val viewerEndStreamArgs = ViewerEndStreamArgs(timeInSecond)
            closeViewerStreamIntent.putExtras(viewerEndStreamArgs.toBundle())
            activity!!.sendBroadcast(closeViewerStreamIntent)
            mWatchStreamStartTime = 0
        }

        // The keyboard is hidden whether the request succeeds or fails. Only a successful quit
        // with a known streamer id is logged to Braze.
        ApiClient.getInstance().quitRoom(mLiveStreamID, object : ResponseCallback<Any>() {
            override fun onFailure(error: ResponseError?) {
                tryToHideKeyboard()
            }

            override fun onSuccess(result: Any?) {
                tryToHideKeyboard()

                if (TextUtils.isEmpty(streamerId)) return

                val streamInfo = BrazeCustomEvent.StopWatchingStream(mLiveStreamID.toString(), streamerId)
                brazeWrapper.value.logCustomEvent(streamInfo)
            }
        })
    }

    private fun receivedNewGift(giftMsgModel: GiftMsgPubnub?) {

        // Gifts arriving before the animation view model exists, or with no message, are dropped.
        val model = giftAnimationViewModel ?: return
        if (giftMsgModel == null) return

        // Expects mLiveModel to be set by the time gifts arrive. Gifts in a group call are flagged
        // before being queued.
        if (mLiveModel!!.groupCallInfo != null) {
            giftMsgModel.isGroupCall = true
        }

        model.addGiftMessage(giftMsgModel)
    }

    private fun receivedStreamerMute(muted: Boolean) {
        setStreamMute(muted)
    }



    private fun receivedToast(toastMsgModel: ToastMsgModel?) {
        // Toasts without a token are ignored.
        if (toastMsgModel == null || toastMsgModel.getToken() == null)
            return
        runOnUiThread { showReceivedToast(toastMsgModel) }
    }

    private fun receviveEnterAnimation(pubnub: LiveEnterAnimationPubnub?) {
        if (pubnub == null)
            return

        runOnUiThread { showEnterAnimation(pubnub) }
    }

    /**
     * In guest mode the layout is made transparent and shifted left by its own width. Width 1080
     * gives margins (-1080, 0, 1080, 0). Otherwise it is opaque, with all margins at 0.
     */
    private fun refreshMainInteractionLayout(fromGuestMode: Boolean) {
        if (mMainInteractionLayout == null || !isAdded)
            return

        var width = mMainInteractionLayout!!.width
        if (fromGuestMode) {
            // Width is read before this branch, so a layout not yet measured has width 0 and does
            // not move.
            mMainInteractionLayout!!.alpha = 0f
        } else {
            mMainInteractionLayout!!.alpha = 1f
            width = 0
        }

        val params = mMainInteractionLayout!!.layoutParams as FrameLayout.LayoutParams
        params.setMargins(width * -1, 0, width, 0)
        mMainInteractionLayout!!.layoutParams = params
    }

    /**
     * Walks the whole tree recursively. It clears the background of every descendant and the
     * bitmap of every ImageView. A null parent does nothing.
     */
    private fun releaseAllBitmap(parentView: ViewGroup?) {
        if (parentView == null) return
        val viewCount = parentView.childCount
        for (i in 0 until viewCount) {
            val childView = parentView.getChildAt(i)
            childView.background = null
            if (childView is ViewGroup)
                releaseAllBitmap(childView)
            else if (childView is ImageView)
                childView.setImageBitmap(null)
        }
    }

    private fun releaseCommentUpdateTimer() {

        // Nulling the field after removing callbacks makes repeated release calls harmless.
        if (commentUpdateTimer != null) {
            commentUpdateTimer!!.removeAllCallbacks()
            commentUpdateTimer = null
        }
    }

    private fun releaseFollowingReminderRunnable() {
        // Removing the runnable keeps a pending reminder from firing after release. Nulling it
        // makes repeat calls harmless.
        if (mShowFollowingReminderRunnable != null) {
            mUiHandler.removeCallbacks(mShowFollowingReminderRunnable!!)
            mShowFollowingReminderRunnable = null
        }
    }

    private fun releaseHandDrawnGiftView() {
        mHandDrawnGiftView?.release()

        // Only a dialog that is showing is dismissed. Save-on-dismiss is turned off first, so this
        // teardown dismissal does not take the save path.
        mHandDrawCreateGiftDialogFragment?.takeIf { it.isDialogShowing }?.let {
            it.isSaveOnDismiss = false
            it.dismiss()
        }
    }

    companion object {

        /**
         * Around-advice for view clicks. Every path, including the exception path, calls
         * onClickViewBody exactly once, so logging problems never swallow the click. Methods
         * marked DeprecatedGenericLogEvent skip logging entirely.
         */
        private fun onClickViewAdvice(fragment: LiveInteractionFragment, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val methodSignature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // The advised method's first argument must be a View; any other type fails the
                // cast and lands in the catch below.
                val clickView = args[0] as View
                var specifiedPageName: String? = null
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onClickViewBody(fragment, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageTraceList = GenericLogEventManager.getInstance().path
                            if (!pageTraceList.isEmpty()) {
                                specifiedPageName = pageTraceList.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotationField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Logging is skipped only for listed ids. Views with NO_ID can never
                            // match and fall through to normal logging.
                            if (clickView.id != View.NO_ID && annotationField.resIds.contains(clickView.id)) {
                                onClickViewBody(fragment, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (clickView.id != View.NO_ID) {
                    val resources = clickView.resources
                    // Gives the entry name of the id, for example "btn_like" for R.id.btn_like,
                    // rather than its integer value.
                    viewId = resources.getResourceEntryName(clickView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                // Page name resolution order: the annotated current page from the path, then the
                // page derived from the target and view, then the aspect's page when a cache key
                // exists. A redirect is then applied, and finally a custom display name.
                if (specifiedPageName == null) {
                    specifiedPageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, clickView)
                }
                val cacheEventKey = clickView.getCacheEventKey()
                if (cacheEventKey != null && cacheEventKey.isNotEmpty()) {
                    if (specifiedPageName == null || specifiedPageName.isEmpty()) {
                        specifiedPageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                    }
                }
                if (specifiedPageName != null) {
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(specifiedPageName)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$specifiedPageName to page name=$redirectPageName")
                        specifiedPageName = redirectPageName
                    }
                }
                // A custom display name overrides every earlier choice, including a redirect.
                val customPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customPageName")
                    specifiedPageName = customPageName
                }
                // Nothing is sent for views without an id, even when a page name is known.
                if (specifiedPageName != null && !TextUtils.isEmpty(specifiedPageName)) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, specifiedPageName, viewId, clickView.getLogEventName(), clickView.getLogEventValue(), clickView.getLogEventExtra(), cacheEventKey)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$specifiedPageName")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$cacheEventKey")
                onClickViewBody(fragment, view, joinPoint)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + ex.message)
                onClickViewBody(fragment, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        /**
         * With the keyboard open, a tap only closes the comment editor and does not count as a
         * like. In video-only mode or invisible status, taps do nothing.
         */
        private fun onClickMotionBody(fragment: LiveInteractionFragment, motionEvent: MotionEvent, point: JoinPoint) {
            if (fragment.isKeyboardVisible) {
                fragment.hideEditCommentLayout()
            } else if (!fragment.isShowVideoViewOnly && !fragment.mIsEnableInvisibleStatus) {
                fragment.pressToLikeStreamer()
            }
        }

        /**
         * Touch counterpart of onClickViewAdvice, with the same page-name resolution and the same
         * guarantee that the body runs once.
         */
        private fun onClickMotionAdvice(fragment: LiveInteractionFragment, motionEvent: MotionEvent, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val methodSignature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // the first argument is expected to be the clicked view; anything else ends in the catch below
                val clickView = args[0] as View
                var specifiedPageName: String? = null
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            onClickMotionBody(fragment, motionEvent, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageTraceList = GenericLogEventManager.getInstance().path
                            if (!pageTraceList.isEmpty()) {
                                specifiedPageName = pageTraceList.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotationField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (clickView.id != View.NO_ID && annotationField.resIds.contains(clickView.id)) {
                                onClickMotionBody(fragment, motionEvent, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (clickView.id != View.NO_ID) {
                    val resources = clickView.resources
                    viewId = resources.getResourceEntryName(clickView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                if (specifiedPageName == null) {
                    specifiedPageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, clickView)
                }
                val cacheEventKey = clickView.getCacheEventKey()
                if (cacheEventKey != null && cacheEventKey.isNotEmpty()) {
                    if (specifiedPageName == null || specifiedPageName.isEmpty()) {
                        specifiedPageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                    }
                }
                if (specifiedPageName != null) {
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(specifiedPageName)
                    if (redirectPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$specifiedPageName to page name=$redirectPageName")
                        specifiedPageName = redirectPageName
                    }
                }
                val customPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customPageName")
                    specifiedPageName = customPageName
                }
                if (specifiedPageName != null && !TextUtils.isEmpty(specifiedPageName)) {
                    if (viewId != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, specifiedPageName, viewId, clickView.getLogEventName(), clickView.getLogEventValue(), clickView.getLogEventExtra(), cacheEventKey)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$specifiedPageName")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$cacheEventKey")
                onClickMotionBody(fragment, motionEvent, joinPoint)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + ex.message)
                onClickMotionBody(fragment, motionEvent, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
