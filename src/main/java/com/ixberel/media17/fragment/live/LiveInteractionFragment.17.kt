package com.ixberel.media17.fragment.live

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.NonNull
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.PokeBackDialogFragment
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment
import com.ixberel.media17.fragment.dialog.VoiceMessageGiftDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.StreamingLogModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.iap.interfaces.IapReminderContract
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.livebroadcast.utils.CdnProvider
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.note.interfaces.NoteContract
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue
import org.koin.android.compat.ViewModelCompat

abstract class LiveInteractionFragment() : LiveInteractionBaseFragment(), GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {
    protected var giftAniV2: LottiePngAnimationView? = null

    protected var giftTabFragment: GiftTabFragment? = null

    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null

    private var mCelebrateNewYearLayout: CelebrateNewYearLayout? = null

    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null

    private var mConfirmVideoChatDialog: BaseDialogFragment? = null

    protected var mEnterLiveModel: EnterLiveModel? = null

    protected var mGiftTabBoxDissListener: DialogInterface.OnDismissListener? = null

    protected var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener? = null

    private var mIapReminderPresenter: IapReminderContract.IapReminderPresenter? = null

    protected var mLandscapeV: ViewGroup? = null

    protected var mLiveModel: LiveModel? = null

    private var mLiveNowViewersCount: Int = 0

    private var mNewBiePokeDialog: StreamerProfileNewBieDialogFragment? = null

    private var mNoteEditDialog: NoteEditDialogFragment? = null

    private var mNotePresenter: NotePresenterImpl? = null

    private var mNoteViewDialog: NoteViewDialogFragment? = null

    protected var mPIPModel: LiveModel? = null

    internal var mPokeDialog: PokeBackDialogFragment? = null

    protected var mPortraitV: ViewGroup? = null

    protected var mRootV: FrameLayout? = null

    protected var mStreamerBitmap: Bitmap? = null

    protected var mStreamerUserModel: UserModel? = null

    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null

    private var mVideoChatListDialog: ViewerVideoChatListDialog? = null

    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? = null

    private var mVideoURL: String? = null

    private var mVoiceMessageGiftDialogFragment: VoiceMessageGiftDialogFragment? = null

    protected lateinit var myUserId: String

    /**
     * The view model is resolved on the first getValue() call, not when the fragment is
     * constructed.
     */
    protected val baggageViewModel: Lazy<BaggageViewModel> = ViewModelCompat.viewModel(this, BaggageViewModel::class.java)

    protected var mCdnProvider: Int = 0

    protected var mStreamUserID: String = ""

    protected var mStreamerRegion: String = "TW"

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread no matter which
     * thread posts it.
     */
    protected val mUiHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * This count is written to the user setting in release.
     */
    private var myBuyPointCount: Long = 0L

    /**
     * The queue has no capacity limit, so offer always succeeds.
     */
    private var mLiveEnterPubNubQueue: LinkedBlockingQueue<LiveEnterPubnub> = LinkedBlockingQueue()

    @NonNull
    private val mStreamingLogModel: StreamingLogModel = StreamingLogModel()

    protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> = ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    protected var mEnterLiveAnimationListener: LiveCommentListContract.EnterLiveAnimationListener? = null

    protected open fun receivedSubscriberEnterLive(pubnub: LiveEnterPubnub?) {
        // Null entries and entries whose display name equals myUserId are dropped, so the viewer's
        // own entry never gets an enter animation.
        if ((pubnub != null) && !this.myUserId.equals(pubnub.getDisplayName())) {
            // Processing is only scheduled when the queue was empty; later entries are picked up by that pass.
            if (this.mLiveEnterPubNubQueue.size == 0) {
                // The entry is queued before the pass is scheduled, so processEnterLiveQueue
                // always finds at least this one.
                mLiveEnterPubNubQueue.offer(pubnub)
                runOnUiThread { processEnterLiveQueue() }
            } else {
                mLiveEnterPubNubQueue.offer(pubnub)
            }
        }
    }

    protected open fun refreshFollowState() {
        if (isAdded()) {
            this.mStreamUserID.equals(this.myUserId)
        }
    }

    protected open fun refreshLiveInfoUI() {
        val liveModel = this.mLiveModel
        if (liveModel != null) {
            this.mLiveNowViewersCount = liveModel.getLiveViewerCount()
            setStreamMute(liveModel.getStreamMute())
            val provider = CdnProvider.toProviderName(this.mCdnProvider)
            try {
                this.mStreamingLogModel.setUrl(this.mVideoURL)
                this.mStreamingLogModel.setProvider(provider)
                // The URL and provider are set before the host, so if URI parsing throws on a null
                // or malformed URL, those two fields keep the new values and the host keeps its
                // previous one.
                this.mStreamingLogModel.setHost(URI(this.mVideoURL).getHost())
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
            // This replaces the "TW" default; until the first refresh with a live model, the
            // region stays "TW".
            this.mStreamerRegion = liveModel.getRegion()
            restartPersonalEventCountDown()
            val celebratePresenter = this.mCelebratePresenter
            val celebrateLiveModel = this.mLiveModel
            if ((celebratePresenter == null) || (celebrateLiveModel == null)) {
                val celebrateNewYearLayout = this.mCelebrateNewYearLayout
                if (celebrateNewYearLayout != null) {
                    // 8 is View.GONE, so the layout takes no space while there is no presenter or
                    // live model.
                    celebrateNewYearLayout.setVisibility(8)
                }
            } else {
                celebratePresenter.handleCollectionInfo(celebrateLiveModel.getCelebrateCollectionInfo())
            }
        }
        // The note presenter and its result listeners are built only once. getViewLifecycleOwner()
        // throws if the view does not exist, so this must run between onCreateView and
        // onDestroyView.
        if (this.mNotePresenter == null) {
            val noteView = object : NoteContract.NoteView {
                override fun onNoteSaved(streamerID: String?, note: String?) {
                    // The edit and view dialogs are dismissed before the new view dialog is shown,
                    // and the field is overwritten, so at most one view dialog stays referenced.
                    getDialogManager().dismissAllDialogs()
                    val noteEditDialog = this@LiveInteractionFragment.mNoteEditDialog
                    if ((noteEditDialog != null) && noteEditDialog.isVisible()) {
                        noteEditDialog.dismiss()
                    }
                    val noteViewDialog = this@LiveInteractionFragment.mNoteViewDialog
                    if ((noteViewDialog != null) && noteViewDialog.isVisible()) {
                        noteViewDialog.dismiss()
                    }
                    this@LiveInteractionFragment.mNoteViewDialog = DialogLogic.getInstance().showNoteViewDialog(this@LiveInteractionFragment.getActivity(), streamerID, note)
                }

                override fun onNoteRefreshed() {
                    // Errors from showing the toast are logged and not rethrown, so a failed toast
                    // does not break the refresh callback.
                    try {
                        ToastCompat.makeFromResource(this@LiveInteractionFragment.getActivity(), 2131891675, 0).show()
                    } catch (e: java.lang.Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                }

                override fun showNoteEditor(streamerID: String?, note: String?) {
                    getDialogManager().dismissAllDialogs()
                    val noteEditDialog = this@LiveInteractionFragment.mNoteEditDialog
                    if ((noteEditDialog != null) && noteEditDialog.isVisible()) {
                        noteEditDialog.dismiss()
                    }
                    this@LiveInteractionFragment.mNoteEditDialog = DialogLogic.getInstance().showNoteEditDialog(this@LiveInteractionFragment.getActivity(), streamerID, note)
                }

                override fun isActive(): Boolean {
                    // The presenter checks this before calling back, so callbacks stop once the
                    // fragment is detached.
                    return isAdded()
                }
            }

            this.mNotePresenter = NotePresenterImpl(noteView, getApiClient())
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
                // Tying the listeners to the view lifecycle removes them when the view is
                // destroyed, so a result never reaches a destroyed view.
                fragmentManager.setFragmentResultListener("REQUEST_KEY_NOTE_VIEW", getViewLifecycleOwner()) { requestKey, bundle -> handleNoteViewResult(noteView, requestKey, bundle) }
                fragmentManager.setFragmentResultListener("REQUEST_KEY_NOTE_EDIT", getViewLifecycleOwner()) { requestKey, bundle -> handleNoteEditResult(requestKey, bundle) }
            }
        }
    }

    protected open fun refreshUserInfoUI() {
        // The follow, music and event refreshes run only once a streamer user model is set.
        if (this.mStreamerUserModel != null) {
            refreshFollowState()
            refreshMusicInfo()
            refreshStreamerEvent()
        }
    }

    /**
     * releaseLayout nulls mLiveModel and mStreamerUserModel, so any step after it must not rely on
     * either. The buy point count is saved before teardown starts.
     */
    override fun release() {
        this.mLiveInteractionViewModel.getValue().stopDashboard()
        Setting.getUserSetting().setBuyPointCount(this.myBuyPointCount)
        releaseLiveMessageEventModule()
        stopPersonalEventCountDown()
        stopBoardingTimer()
        quitLiveStream()
        releaseLayout()
        releaseModule()
        stopLiveLeaderboardAnimation()
        releaseFollowingReminderRunnable()
        releaseHandDrawnGiftView()
        dismissDialog()
        releaseLiveStreamPool()
        releaseAllListenerAndRunnable()
        releaseCommentUpdateTimer()
    }

    protected open fun releaseAllListenerAndRunnable() {
        this.mEnterLiveAnimationListener = null
        this.mGiftTabBoxDissListener = null
        this.mGiftTabListener = null
    }

    /**
     * Bitmaps in both orientation trees are released before the comment inputs are released and
     * the views are removed from mRootV.
     */
    protected open fun releaseLayout() {
        releaseAllBitmap(this.mPortraitV)
        releaseAllBitmap(this.mLandscapeV)
        val giftAniV2 = this.giftAniV2
        if (giftAniV2 != null) {
            giftAniV2.release()
        }
        val streamerBitmap = this.mStreamerBitmap
        // The streamer bitmap is recycled only if it has not been recycled already.
        if ((streamerBitmap != null) && !streamerBitmap.isRecycled()) {
            streamerBitmap.recycle()
        }
        val portraitV = this.mPortraitV
        if (portraitV != null) {
            var lcet: CommentEditTextView? = portraitV.findViewById(R.id.live_common_float_bottom_comment_edittextview)
            if (lcet != null) {
                lcet.release()
            }
            var anims: ViewGroup? = portraitV.findViewById(R.id.fragmentAnimLayoutV2)
            if (anims != null) {
                anims.removeAllViews()
            }
        }
        val landscapeV = this.mLandscapeV
        if (landscapeV != null) {
            var lcet: CommentEditTextView? = landscapeV.findViewById(R.id.live_common_float_bottom_comment_edittextview)
            if (lcet != null) {
                lcet.release()
            }
            var anims: ViewGroup? = landscapeV.findViewById(R.id.fragmentAnimLayoutV2)
            if (anims != null) {
                anims.removeAllViews()
            }
        }
        // A null token removes every callback and message posted to mUiHandler, including delayed
        // ones.
        this.mUiHandler.removeCallbacksAndMessages(null)
        clearEnterAnimation()
        val pokeDialog = this.mPokeDialog
        if (pokeDialog != null) {
            pokeDialog.dismiss()
        }
        // Clearing the references after dismissing keeps a second release from dismissing the same
        // dialogs again.
        this.mPokeDialog = null
        val newBiePokeDialog = this.mNewBiePokeDialog
        if (newBiePokeDialog != null) {
            newBiePokeDialog.dismiss()
        }
        this.mNewBiePokeDialog = null
        hideGiftBoxFragment()
        this.giftTabFragment = null
        val videoChatListDialog = this.mVideoChatListDialog
        if (videoChatListDialog != null) {
            videoChatListDialog.dismiss()
        }
        val confirmVideoChatDialog = this.mConfirmVideoChatDialog
        if (confirmVideoChatDialog != null) {
            confirmVideoChatDialog.dismiss()
        }
        val voiceMessageGiftDialogFragment = this.mVoiceMessageGiftDialogFragment
        // Unlike the other dialogs, this one is dismissed only while it is added to a fragment
        // manager.
        if ((voiceMessageGiftDialogFragment != null) && voiceMessageGiftDialogFragment.isAdded()) {
            voiceMessageGiftDialogFragment.dismiss()
        }
        // Pending enter entries are discarded here; because the queue is then empty, the next
        // received entry schedules a fresh pass.
        this.mLiveEnterPubNubQueue.clear()
        updateStreamerBitmap(null)
        this.mEnterLiveModel = null
        this.mPIPModel = null
        this.mLiveModel = null
        this.mStreamerUserModel = null
        val rootV = this.mRootV
        if (rootV != null) {
            rootV.removeAllViews()
        }
    }

    protected open fun releaseModule() {
        val streamerRecapPresenter = this.mStreamerRecapPresenter
        if (streamerRecapPresenter != null) {
            streamerRecapPresenter.onDestroy()
        }
        val limitedGoodsTabImpl = this.limitedGoodsTabImpl
        if (limitedGoodsTabImpl != null) {
            limitedGoodsTabImpl.release()
        }
        val notePresenter = this.mNotePresenter
        if (notePresenter != null) {
            notePresenter.detachView()
        }
        val celebratePresenter = this.mCelebratePresenter
        if (celebratePresenter != null) {
            celebratePresenter.onDestroy()
        }
        val videoChatPresenter = this.mVideoChatPresenter
        if (videoChatPresenter != null) {
            videoChatPresenter.onDestroy()
        }
        val iapReminderPresenter = this.mIapReminderPresenter
        if (iapReminderPresenter != null) {
            iapReminderPresenter.onDestroy()
            // Of the presenters here, only this one has its field cleared after onDestroy.
            this.mIapReminderPresenter = null
        }
    }

    @UiThread
    protected open fun runOnUiThread(runnable: Runnable?) {
        // Runs the runnable with no delay.
        runOnUiThread(runnable, 0L)
    }

    /**
     * Each FireBase sender reports against mStreamingLogModel, whose URL, provider and host are
     * filled in by refreshLiveInfoUI.
     */
    open fun sendAdaptivePullStreamToFireBase(eventName: String?, parameterName: String?) {
        LogEventUtil.logAdaptivePull(this.mStreamingLogModel, eventName, parameterName)
    }

    protected open fun sendBaggageGenericLogEvent(giftModel: BaggageModel?) {
        if (giftModel == null) {
            return
        }
        // The tag for sending from the baggage matches the one for a normal single-recipient gift.
        GenericLogEventUtils.instance.sendTag(GenericLogEventTag.TagBuilder("send_gift").prefix("current").traceApiName("sendGift_v2").component(ComponentType.GIFT.getValue(), giftModel.getGiftID()).build())
        sendGiftStatusGenericLogEvent(giftModel.getGiftState(), giftModel.getGiftID())
    }

    protected open fun sendBaggageItems(giftModel: BaggageModel) {
        // If the gift ID has no gift data, the send is abandoned and a NullPointerException
        // carrying the ID is recorded instead of thrown.
        val giftData: GiftModel? = getGiftModel(giftModel.getGiftID(), false)
        if (giftData == null) {
            var strNullName: String? = "null not found."
            if (giftModel != null) {
                strNullName = giftModel.getGiftID()
            }
            var hasNullName: NullPointerException = NullPointerException("sendBaggageItems:" + strNullName)
            Logs.recordException(hasNullName)
            return
        }
        this.baggageViewModel.getValue().sendBaggageItems(giftModel, giftData)
        LogEventUtil.logAfSendGiftBaggage()
    }

    open fun sendBitrateToFireBase(bitrate: Long) {
        LogEventUtil.logReceiveBps(this.mStreamingLogModel, bitrate)
    }

    open fun sendBufferingCountToFireBase(bufferingCount: Int, bufferingTime: Long, buffering10mCount: Long, play10mCount: Long) {
        LogEventUtil.logBufferingTime(this.mStreamingLogModel, bufferingCount, bufferingTime, buffering10mCount, play10mCount)
    }

    open fun sendBufferingTimeToFireBase(playSuccessCount: Long, playFailCount: Long) {
        LogEventUtil.logDownloadTime(this.mStreamingLogModel, playSuccessCount, playFailCount)
    }

    open fun sendFirstRenderTimeToFireBase(firstRenderCount: Long) {
        LogEventUtil.logFirstRender(this.mStreamingLogModel, firstRenderCount)
    }

    protected open fun sendGiftByModel(giftModel: GiftModel?) {
        if (giftModel == null) {
            return
        }
        // Sending a limited gift to everyone is rejected before the per-gift limit state is
        // checked.
        if ((giftModel.getGiftType() == GiftModel.GiftType.LimitGift) && isSendGiftToAll()) {
            showLimitGiftErrorToast(2131890275)
            return
        }
        // Limit states 2, 4 and 3 each block the send with their own toast. Any other state goes
        // on to the checks below.
        when (giftModel.getLimitGiftState()) {
            2 -> {
                showLimitGiftErrorToast(2131890274)
                return
            }
            4 -> {
                showLimitGiftErrorToast(2131890281)
                return
            }
            3 -> {
                showLimitGiftErrorToast(2131890283)
                return
            }
        }
        // A hand-drawn sticker opens the drawing board instead of being sent; the board takes over
        // the send.
        if (GiftModel.GiftType.HandDrawSticker == giftModel.getGiftType()) {
            showHandDrawnCreateBoardFragment(giftModel, false)
            return
        }
        if (isSendGiftToAll()) {
            // The send-to-all path requires mLiveModel to be non-null, because the !! throws
            // otherwise. If the group call has no member list, nothing is sent.
            if (this.mLiveModel!!.getGroupCallInfo().getMembers() != null) {
                sendAllGiftByModel(giftModel, null, this.mLiveModel!!.getGroupCallInfo().getMembers().size)
            }
            return
        }
        // Single-recipient send with the tipping flag false; sendTippingGift calls the same
        // overload with true.
        sendGiftByModel(giftModel, null, null, 0, false)
    }

    open fun sendOutlierToFireBase(parameterName: MutableMap<String, Any>) {
        LogEventUtil.logOutlierLog(this.mStreamingLogModel, parameterName)
    }

    protected open fun sendSentGiftGenericLogEvent(giftModel: GiftModel?) {
        if (giftModel == null) {
            return
        }
        if (isSendGiftToAll()) {
            GenericLogEventUtils.instance.sendTag(GenericLogEventTag.TagBuilder("button_send_gift_all").prefix("none").component(ComponentType.GIFT.getValue(), giftModel.getGiftID()).traceApiName("sentGift_all").keyword("button_send_gift_all").build())
        } else {
            if (giftModel.isRedEnvelope()) {
                // A trace API name is attached only for red envelope type 1; for any other type it
                // is null.
                GenericLogEventUtils.instance.sendTag(GenericLogEventTag.TagBuilder("redenvelope_item").prefix("Livestream_Envelope.Send").traceApiName(if (giftModel.getRedEnvelopeType() == 1) "postRedEnvelope" else null).component(ComponentType.REDENVELOPE.getValue(), giftModel.getGiftID()).build())
            } else {
                GenericLogEventUtils.instance.sendTag(GenericLogEventTag.TagBuilder("send_gift").prefix("current").traceApiName("sendGift_v2").component(ComponentType.GIFT.getValue(), giftModel.getGiftID()).build())
            }
        }
        // The gift status event is sent for every non-null gift, whichever tag was chosen above.
        sendGiftStatusGenericLogEvent(giftModel.getGiftState(), giftModel.getGiftID())
    }

    /**
     * Tipping goes straight to the board or to the send, without the limited-gift checks that
     * sendGiftByModel applies.
     */
    protected open fun sendTippingGift(giftModel: GiftModel?) {
        if (giftModel == null) {
            return
        }
        if (GiftModel.GiftType.HandDrawSticker == giftModel.getGiftType()) {
            showHandDrawnCreateBoardFragment(giftModel, true)
        } else {
            sendGiftByModel(giftModel, null, null, 0, true)
        }
    }

    protected open fun sendToFollowStreamer(friendModel: UserModel?) {
        sendToFollowStreamer(friendModel, false)
    }

    open fun sendVideoLatencyTimeToFireBase(pts: Long, playSuccessCount: Long, playFailCount: Long) {
        LogEventUtil.logVideoLatency(this.mStreamingLogModel, pts, playSuccessCount, playFailCount)
    }
}
