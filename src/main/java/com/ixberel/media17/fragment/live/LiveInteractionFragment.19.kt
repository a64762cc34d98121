package com.ixberel.media17.fragment.live

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.ABTestLogic
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.LayoutMonsterToastBinding
import com.ixberel.media17.extensions.toLiveGiftsModel
import com.ixberel.media17.extensions.sendGenericLogEvent
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.dialog.VoiceMessageGiftDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.model.LiveRoomToastItem
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftBoxPerfTracker
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftTabPerfTracker
import com.ixberel.media17.modules.livebroadcast.interfaces.OneTimeAnimationEndAction
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.Logs
import java.util.HashMap
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent
import kotlin.Lazy

abstract class LiveInteractionFragment :
    LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected val giftViewModel: Lazy<LiveGiftViewModel> =
        ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected val baggageViewModel: Lazy<BaggageViewModel> =
        ViewModelCompat.viewModel(this, BaggageViewModel::class.java)
    protected val armyViewModel: Lazy<LiveArmyViewModel> =
        ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)
    protected var isScreenLandscape: Boolean = false
    private var mVoiceMessageGiftDialogFragment: VoiceMessageGiftDialogFragment? = null
    private var mPurchaseDialog: PurchaseDialogFragment? = null
    protected var giftTabFragment: GiftTabFragment? = null
    protected var isTVShow: Boolean = false
    protected var mLiveStreamID: Int = 0
    protected var mStreamID: String = ""
    protected var mStreamUserID: String = ""
    protected var mStreamerRegion: String = "TW"
    protected var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener? = null
    protected var mIsCampaignClicked: Boolean = false
    protected var mRootV: FrameLayout? = null
    protected val mUiHandler: Handler = Handler(Looper.getMainLooper())
    protected var mGiftTabBoxDissListener: DialogInterface.OnDismissListener? = null
    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var mPmNotif: String? = null
    protected var mStreamerUserModel: UserModel? = null
    private var myBuyPointCount: Long = 0L
    protected var mGiftTabBoxHeight: Int = -1
    private var isPurchasing: Boolean = false
    private var sendGiftResultListener: SendGiftResultListener? = null

    protected var mLiveModel: LiveModel? = null

    protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)
    private val followManager: Lazy<FollowManager> = KoinJavaComponent.inject(FollowManager::class.java)

    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    protected var isShowVideoViewOnly: Boolean = false
    private var isUserClickGiftBoxBeforeSyncGiftDone: Boolean = false

    protected var mProgressV: View? = null
    private var mLoadingAnimationContainer: View? = null
    private var mLoadingAnimation: ImageView? = null

    private var mQueueToast: LiveRoomToastItem? = null
    private var mMonsterToast: ToastCompat? = null
    private var mIsShowInvisibleStatusToast: Boolean = false
    private var mIsEnableInvisibleStatus: Boolean = false

    fun syncBaggage() {
        baggageViewModel.value.syncBaggage()
    }
    protected fun showMonsterToast(toast: I18TokenModel) {
        // The toast is skipped in landscape, in video-only mode and when the density is modified.
        if (isScreenLandscape || isShowVideoViewOnly || isDensityModified) {
            return
        }
        try {
            // The toast view is inflated once and reused; only the message text is replaced on
            // later calls.
            if (mMonsterToast == null) {
                val view: ConstraintLayout = LayoutMonsterToastBinding.inflate(mInflater, mRootV, false).root
                mMonsterToast = ToastCompat.makeCustomView(Story17Application.getActivity(), view, Toast.LENGTH_LONG)
                mMonsterToast?.setGravity(Gravity.CENTER, 0, 0)
            }
            mMonsterToast?.view?.apply {
                findViewById<TextView>(com.appsflyer.R.id.message).text = I18nTokenUtils.toSpanned(toast)
            }
            mMonsterToast?.show()
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    protected fun showNetworkComment() {
        val model = GeneralCommentModel()
        model.type = GeneralCommentModel.GeneralCommentType.COMMENT_NETWORK_INDICATOR
        // The network indicator comment shows no action.
        model.isActionShow = false
        model.message = getString(2131892491)
        model.messageColor = 2131100151
        model.content = GradientDrawable().apply {
            setColor(resources.getColor(2131099893))
            cornerRadius = resources.getDimensionPixelOffset(2131165625).toFloat()
        }
        addComment(model)
    }

    protected fun showPinCommentUserListDialog(list: List<String>) {
        getDialogManager().showPinCommentUsers(list)
    }

    protected fun showPreviousToast() {
        val activity = activity
        // The queued toast is shown once and then cleared; its i18n token text wins over the raw
        // text.
        if (mQueueToast != null && activity != null) {
            val rawToast = mQueueToast!!.toastText
            val i18Toast = if (mQueueToast!!.i18TokenModel != null) I18nTokenUtils.toSpanned(mQueueToast!!.i18TokenModel).toString() else rawToast
            mQueueToast = null
            ToastCompat.makeFromText(activity, i18Toast, Toast.LENGTH_SHORT).show()
        }
    }

    protected fun showPrivateMessageHint() {
        // A group stream logs with a different prefix, keyword and page name than a normal live
        // stream.
        val isInGroupStream = mLiveModel?.groupCallInfo != null
        DialogLogic.getInstance().showNormalConfirmDialogWithListener(activity, true, getString(2131891613),
            mPmNotif, getString(2131891611), object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() {
                    val prefix =
                        if (isInGroupStream) "GroupStream_PrivateMsg.Dialogue"
                        else "Livestream_LiveScreen"
                    val keyword =
                        if (isInGroupStream) "abe01a35-ed3e-46f0-8456-4587893c86b6"
                        else "button_confirm"
                    GenericLogEventUtils.sendTag(
                        GenericLogEventTag.TagBuilder("fragment_dialog_bottom_btn")
                            .keyword(keyword)
                            .prefix(prefix)
                            .build()
                    )
                }
                override fun onPositiveClick() {
                }
                override fun onNegativeClick() {}
            }
        )?.apply {
            setPage(if (isInGroupStream) "GroupStream_PrivateMsg.Dialogue" else "Dialog_PrivateMsg")
            forceRefreshPageInfo()
        }
    }

    fun showRockAreaListDialogFragment() {
        getDialogManager().showRockAreaList(
            mLiveInteractionViewModel.value.getDashboardId(),
            mLiveInteractionViewModel.value.getCurrentUser().userID,
            false)
    }

    @Synchronized
    protected fun showStreamerInfoDialog(source: String?) {
        val activity = activity
        // Without an attached activity no dialog is shown.
        if (activity == null) {
            return
        }
        getDialogManager().showStreamerInfo(
            activity,
            null,
            mLiveModel,
            true,
            true,
            mLiveStreamID.toString() + "",
            ProfileContract.ParamType.MODEL,
            mStreamerUserModel,
            "",
            source,
            this@LiveInteractionFragment,
            getIsInPKStreaming()
        )
    }

    protected fun showRecharge() {
        runOnUiThread { checkBlacklistBeforeShowGiftPurchaseDialog() }
    }

    protected fun showSuperFanLevelUpAnimation(giftID: String) {
        showAnimationById(giftID)
    }

    /**
     * 將禮物動畫加入佇列，有 endAction 時註冊動畫結束後的動作
     */
    private fun showAnimationById(giftID: String, endAction: OneTimeAnimationEndAction?) {
        if (giftAnimationViewModel == null) {
            return
        }
        val liveGiftsModel: LiveGiftsModel = giftID.toLiveGiftsModel()
        // Does nothing when giftAnimationViewModel is null; the end action is tied to the gift ID
        // and registered after the gift is queued.
        this.giftAnimationViewModel?.enqueueGift(liveGiftsModel)
        endAction?.let {
            this.giftAnimationViewModel?.registerOneTimeAnimationEnd(giftID, it)
        }
    }

    @Synchronized
    fun showUserDialog(userId: String) {
        showUserDialog(ProfileContract.ParamType.USER_ID, userId, "")
    }

    @Synchronized
    protected fun showVoiceMessageDialog() {
        // Returns without showing anything when checkNotSelfTarget fails; throws if mLiveModel is
        // null.
        if (!AppLogic.getInstance().checkNotSelfTarget(context, mLiveModel!!.userID)) {
            return
        }
        // Any voice message dialog that is already added is dismissed first, so only one stays
        // referenced.
        if (mVoiceMessageGiftDialogFragment != null &&
            mVoiceMessageGiftDialogFragment!!.isAdded) {
            mVoiceMessageGiftDialogFragment!!.dismiss()
        }
        mVoiceMessageGiftDialogFragment =
            DialogLogic.getInstance().showVoiceMessageGiftDialog(
                activity,
                true,
                true,
                mLiveStreamID,
                object : VoiceMessageGiftDialogFragment.VoiceMessageGiftListener {
                    override fun onRecordLimitError(code: Int, time: Int) {
                        // Code 52001 disables posting; every other code keeps it enabled.
                        val postEnabled: Boolean = code != 52001
                        handleFollowOnlyCommentError(postEnabled, time)
                    }

                    override fun onPurchaseClick(clickID: String) {
                        if (clickID.contentEquals("BUTTON_PURCHASE")) {
                            checkBlacklistBeforeShowGiftPurchaseDialog()
                        }
                    }

                    // The live stream is muted while a voice message plays or records, and full
                    // volume is restored on stop or pause.
                    override fun onPlayStarted() {
                        setLiveStreamVolume(0f, 0f)
                    }

                    override fun onPlayStopped() {
                        setLiveStreamVolume(1f, 1f)
                    }

                    override fun onPlayPaused() {
                        setLiveStreamVolume(1f, 1f)
                    }

                    override fun onRecordStarted() {
                        setLiveStreamVolume(0f, 0f)
                    }

                    override fun onUploadSuccess() {
                        setDefaultCommentView(false)
                    }
                }
            )
    }

    override fun skipTouchListener(motionEvent: MotionEvent): Boolean {
        try {
            // Lifting a finger while loading logs the tutorial event and hides the loading mask.
            if (motionEvent.action == MotionEvent.ACTION_UP && mLiveInteractionViewModel.value.isLoading) {
                context.sendGenericLogEvent(
                    GenericLogEventTag.TagBuilder("switchTutorial_next_stream_click")
                        .prefix("LiveScreen_tutorial_switch_mask")
                        .build()
                )
                mLiveInteractionViewModel.value.hideLoading()
            }
            // Returns true only when the message edit layout needs to swallow the touch; any
            // exception logs and returns false.
            if (isMessageEditLayoutNeedSkipTouchListener(motionEvent)) {
                return true
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
        return false
    }

    fun syncRecentGift() {
        apiClient.getRecentGifts(
            mLiveStreamID.toString(),
            object : ResponseCallback<LiveGiftModelsTab.Gifts?>() {
                // The red envelope sync runs on both success and failure; on failure it gets null.
                override fun onSuccess(resultData: LiveGiftModelsTab.Gifts?) {
                    syncRecentRedEnvelope(resultData?.gifts)
                }

                override fun onFailure(error: ResponseError) {
                    syncRecentRedEnvelope(null)
                }
            }
        )
    }

    internal fun updateKeepAliveState() {
        try {
            // The expiry toast is shown at most once per fragment instance, because the flag is
            // set before showing it.
            if (mIsEnableInvisibleStatus && !mIsShowInvisibleStatusToast) {
                if (!MLevelUtils.canSeeInvisible(context)) {
                    if (MLevelUtils.exceedsKeepLevelMax(context)) {
                        mIsShowInvisibleStatusToast = true
                        showInvisibleStatusExpireToast()
                    }
                }
            }
        } catch (exception: Exception) {
            LogDog.logException(exception)
            Logs.recordException(exception)
        }
    }


    /**
     * @param enable 要不要顯示 Loading Animation
     */
    override fun updateLoadingAnimationEnable(enable: Boolean) {
        // The animation views are created lazily on first use.
        if (mLoadingAnimationContainer == null) {
            initUpdateAnimationView()
        }
        if (enable) {
            startUpdateAnimation()
            mLoadingAnimationContainer?.visibility = View.VISIBLE
        } else if (mLoadingAnimation != null && mLoadingAnimationContainer != null) {
            mLoadingAnimation!!.visibility = View.GONE
            mLoadingAnimationContainer!!.visibility = View.GONE
        }
    }

    /**
     * Results are wanted only while the fragment is added.
     */
    override fun waitResult(): Boolean {
        return isAdded
    }

    protected fun getGiftModel(giftId: String?): GiftModel? {
        return getGiftModel(giftId, false)
    }

    @DeprecatedGenericLogEventField(resIds = [2131300867, 2131299720, 2131299741, 2131299721, 2131299672])
    override fun onClick(view: View?) {
        // The click is handed to ClickCheckerAspect as a join point, and the aspect decides
        // whether the click body runs.
        val point = Factory.makeJP(`ajc$tjp_0`, this, this, view)
        `onClick_aroundBody1$advice`(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    @UiThread
    protected fun runOnUiThread(runnable: Runnable, delayMs: Long) {
        // Runnables are dropped when the fragment is not active.
        if (!isFragmentActive()) {
            return
        }
        // A delay of 0 or less still posts to the main looper instead of running inline, so the
        // runnable always runs after the current frame of work.
        if (delayMs > 0) {
            mUiHandler.postDelayed(runnable, delayMs)
        } else {
            mUiHandler.post(runnable)
        }
    }
    protected fun sendToFollowStreamer(user: UserModel?, showLock: Boolean) {
         // Defaults the list position to 0.
         sendToFollowStreamer(user, showLock, 0)
    }

    /**
     * 顯示禮物盒或禮物 Tab；禮物尚未準備好時顯示 Progress 並同步禮物
     */
    @Synchronized
    protected fun showGiftDialog(callback: ApiManager.RequestCallback?) {
        val notArmyMember = armyViewModel.value.isNotArmyMember()
        val openGiftWithArmyInfo = if (ABTestLogic.getInstance().isEnabled) false else notArmyMember
        // A pending limited-gift refresh request is consumed here, so this call shows nothing and
        // only a later call can open the gift box.
        if (giftViewModel.value.consumeLimitGiftRequest()) {
            LogDog.e("skip show gift box when gift tabs need refresh")
            return
        } else if (giftViewModel.value.isRequestInProgress) {
            LogDog.e("skip show gift box when gift tabs is sync")
            isUserClickGiftBoxBeforeSyncGiftDone = true
            mProgressV!!.visibility = View.VISIBLE
            return
        }
        // Opening requires both the tab model and a non-empty gift map; otherwise a load is
        // started and the progress view is shown.
        if (giftModelTab != null && !giftViewModel.value.giftMap.isEmpty()) {
            hideGiftBoxFragment()
            // The region filter runs only once, while the filtered tab is still null, and the
            // empty recent tab is pruned at the same time.
            if (giftModelTabFilterByRegion == null) {
                filterGiftByStreamerRegion(mStreamerRegion)
                removeEmptyRecentTab()
            }
            if (hideGoodTab()) {
                removeEmptyGoodTab()
            }
            if (GiftBoxFragment.isGiftBoxEnabled()) {
                GiftBoxPerfTracker.instance.start()
                showGiftBoxFragment(false)
            } else {
                GiftTabPerfTracker.instance.start()
                giftTabFragment = showGiftTabFragment(
                    giftModelTabFilterByRegion,
                    true,
                    openGiftWithArmyInfo,
                    getCorrectVisibleWidthForGiftbox(),
                    mGiftTabBoxHeight,
                    0,
                    isScreenLandscape,
                    HashMap(giftViewModel.value.giftMap),
                    mLiveStreamID.toString(),
                    mGiftTabListener,
                    mGiftTabBoxDissListener,
                    mLiveModel!!.pmInfo,
                    baggageViewModel.value.getBaggageModels(),
                    mStreamerRegion,
                    this.limitedGoodsTabImpl,
                    newGiftTabFragmentData()
                )
            }
            mIsCampaignClicked = false
            callback?.onResult(true)
            // The gift list update is requested only after the box or tab is already shown.
            giftViewModel.value.getGiftListUpdate();
        } else {
            mProgressV!!.visibility = View.VISIBLE
            giftViewModel.value.startGiftTabLoad()
        }
    }

    protected fun sendToFollowStreamer(user: UserModel?, showLock: Boolean, position: Int) {
        // A null user is ignored and no follow request is sent.
        if (user == null) { return }
        // The result is reported with the original position and showLock, so the caller can update
        // the matching item.
        followManager.value.sendFollowUser(user.userID) { id, status ->
            onFollowStreamerResult(position, showLock, user, id, status)
        }
    }

    @Synchronized
    protected fun showGiftPurchaseDialog(tab: PurchaseDialogFragment.SelectedTab, openReason: String?) {
        try {
            // Only one purchase dialog is shown at a time; if the check itself throws, the error
            // is logged and a new dialog is still opened.
            if (mPurchaseDialog != null && mPurchaseDialog!!.dialog != null
                && mPurchaseDialog!!.dialog!!.isShowing) {
                return
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
        if (!isAdded) {
            return
        }
        // The purchase dialog opens in portrait; the orientation lock set here is released in the
        // dismiss listener.
        if (isScreenLandscape) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            controlOrientationLock(true)
        }
        val itemWidth = resources.getDimensionPixelOffset(2131166074)
        mPurchaseDialog = DialogLogic.getInstance().showPurchaseDialogWithOptions(
            activity,
            true,
            itemWidth,
            if (isTVShow) ContentType.SHOW else ContentType.STREAM,
            mLiveStreamID.toString(),
            mStreamUserID,
            mStreamID,
            false,
            openReason,
            tab,
            object : PurchaseDialogFragment.PurchaseDialogListener {
                override fun onItemSelected(dialog: DialogFragment, type: Int) {
                    super.onItemSelected(dialog, type)
                    isPurchasing = false
                }

                override fun onPointsGranted(dialog: DialogFragment, totalPoints: Long) {
                    // This counts grant events, not points: each callback adds 1 whatever
                    // totalPoints is.
                    myBuyPointCount += 1
                    // The new total goes to the gift tab and the voice message dialog only when
                    // they are added, then to this fragment.
                    giftTabFragment?.takeIf { it.isAdded }?.changeGiftPoint(totalPoints)
                    if (mVoiceMessageGiftDialogFragment != null && mVoiceMessageGiftDialogFragment!!.isAdded) {
                        mVoiceMessageGiftDialogFragment!!.changeGiftPoint(totalPoints)
                    }

                    changeGiftPoint(totalPoints)

                    isPurchasing = false
                }

                override fun onItemTypesGranted(types: List<Int>) {
                    // Type 1 refreshes the baggage and type 3 the barrage info; every other type
                    // is ignored.
                    for (type in types) {
                        when (type) {
                            1 -> syncBaggage()
                            3 -> updateBarrageInfo()
                            else -> {}
                        }
                    }
                }

                override fun onPackageConsumed() {
                    giftViewModel.value.markRefreshRequested()
                }

                override fun onPurchaseError(dialog: DialogFragment, errorCode: Int) {
                    isPurchasing = true
                }
            }
        )

        // Clearing mPurchaseDialog on dismiss lets the next call open a new dialog.
        mPurchaseDialog?.setOnDismissListener { dialog: DialogInterface? ->
            controlOrientationLock(false)
            mPurchaseDialog = null
            isPurchasing = false
            // After dismissal, any gift dialog still showing resyncs its points; errors in this
            // block are dropped so the dismissal still completes.
            try {
                if (giftTabFragment != null &&
                    giftTabFragment!!.dialog != null && giftTabFragment!!.dialog!!.isShowing
                ) {
                    giftTabFragment!!.syncGiftPoint()
                }
                if (mVoiceMessageGiftDialogFragment != null &&
                    mVoiceMessageGiftDialogFragment!!.dialog != null && mVoiceMessageGiftDialogFragment!!.dialog!!.isShowing
                ) {
                    mVoiceMessageGiftDialogFragment!!.syncGiftPoint()
                }
                if (sendGiftResultListener != null) {
                    sendGiftResultListener!!.onGiftSendStart()
                }
                syncGiftPoint()
            } catch (e: Exception) {}
        }
    }

    companion object {
        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null
    }
}
