package com.ixberel.media17.fragment.live

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.LayoutInvisibleStatusToastBinding
import com.ixberel.media17.databinding.LayoutViewerLiveRoomToastBinding
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel
import com.ixberel.media17.fragment.live.utils.PNCheckTimer
import com.ixberel.media17.fragment.live.utils.RedEnvelopeExt
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PersonalPrizeModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.model.ArmyInvitation
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.videochatstream.customview.VideoChatSmallLayout
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import org.koin.android.compat.ViewModelCompat
import kotlin.math.max
import kotlin.math.min

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected val liveInteractionViewModel: Lazy<LiveInteractionModuleViewModel> = ViewModelCompat.viewModel(this, LiveInteractionModuleViewModel::class.java)
    protected val giftViewModel: Lazy<LiveGiftViewModel> = ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)

    protected var isTVShow = false
    protected var isScreenLandscape = false
    protected var isAdmin = false
    protected var mStreamUserID: String = ""
    /**
     * Region used to filter gifts. Region filtering is skipped only when this is empty.
     */
    protected var mStreamerRegion: String = "TW"
    protected var mLiveStreamID: Int = 0
    /**
     * Countdown timers for personal events, keyed by prize id.
     */
    private var personalEventMap = hashMapOf<String, CountDownTimer>()

    private var mAnimationPageUp: Animation? = null
    private var mAnimationPageDown: Animation? = null
    protected lateinit var mStreamerUserModel: UserModel
    protected var mLiveModel: LiveModel? = null
    private var mPNCheckTimer: PNCheckTimer? = null
    protected lateinit var activityViewModel: Lazy<LiveIjkActivityViewModel>

    protected var myOpenId: String? = null
    protected var myUserId: String? = null
    protected lateinit var mRootV: FrameLayout
    protected var mPortraitV: ViewGroup? = null
    protected var mLandscapeV: ViewGroup? = null
    protected var mScreenWidth = 0
    protected var mScreenHeight = 0
    protected lateinit var mDisplayMetrics: DisplayMetrics
    private var isMonsterShown = false
    protected var giftAniV2: LottiePngAnimationView? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    private var mHandDrawnGiftView: HandDrawnGiftView? = null
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
    private var mVideoChatSmallLayout: VideoChatSmallLayout? = null
    private var mGameGiftDialog: GameGiftDialogFragment? = null
    protected var mTopGiftCommentBg: View? = null
    private var mVideoChatToast: ToastCompat? = null
    private var mReplayToast: ToastCompat? = null
    private var mTime: Long = 0

    private var mBoardingTimer: HandlerTimer? = null
    private var mLiveInteractionOnBoardingViewModel: Lazy<LiveInteractionOnBoardingViewModel>? = null
    protected var mLiveMessageEventPresenter: LiveMessageEventContract.LiveMessageEventPresenterV2? = null
    protected var giftTabFragment: GiftTabFragment? = null
    private var mLoadingAnimation: ImageView? = null

    private var cachedCommentList: ArrayList<Any> = arrayListOf()
    private var commentListNeedUpdated = false

    private var mLogicPool: Media17ThreadPool? = null

    /**
     * 渲染執行緒 Executor
     */
    private var mRenderPool: Media17ThreadPool? = null

    /**
     * 動畫執行緒 Executor
     */
    private var mAnimationPool: Media17ThreadPool? = null


    private fun showPokeDialog(model: LiveGiftsModel, index: Int) {
        try {
            if (BuildConfig.SKYEYE_VERSION) {
                return
            }
            // A poke is handled only when this user is the receiver and the poke carries extra
            // info.
            if (model.pokeInfo == null || model.pokeInfo.receiver.userID != myUserId) {
                return
            }

            val pokeType = model.pokeInfo.pokeExtInfo ?: return

            LogEventUtil.logPokeView(mStreamUserID)
            var senderRoomId = 0

            // 多方通話有 senderRoomID 就用 senderRoomID
            if (model.pokeInfo.isGroupCall && model.pokeInfo.sender != null) {
                try {
                    senderRoomId = model.pokeInfo.senderRoomID.toInt()
                } catch (e: Exception) {
                    LogDog.logMessage("pubnub [91] groupCall poke get senderRoomID fail")
                }
            } else {
                senderRoomId = mLiveStreamID
            }

            apiClient.getUserInfo(model.pokeInfo.sender.userID, PokeSenderCallback(this, model, pokeType, senderRoomId))
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun showReplayToast() {
        //設定自定義 toast
        if (mReplayToast == null) {
            val root = LayoutInvisibleStatusToastBinding.inflate(mInflater, mRootV, false)
            mReplayToast = ToastCompat.makeCustomView(activity, root.root, Toast.LENGTH_SHORT)
            mReplayToast!!.setGravity(Gravity.CENTER, 0, 0)
        }

        val view = mReplayToast!!.view
        // The toast is built once and reused. It is not shown again while it is already on screen,
        // so repeated calls do not stack.
        if (view != null && !view.isShown) {
            view.findViewById<TextView>(R.id.message).text = getString(R.string.live_viewer_status)
            mReplayToast!!.show()
        }
    }

    private fun showShoppingReminder(count: Int) {
        val dialog = SimpleDialog()
        dialog.setPageName("Livestream_LiveScreen.Cart.Reminder")
        dialog.setTitle(getString(R.string.live_viewer_productsincart_title))
        dialog.setContent(StringCompact.format(getString(R.string.live_viewer_productsincart_desc), count))
        dialog.setLeftButton(getString(R.string.live_viewer_productsincart_continue), null, null, true) { }
        dialog.setRightButton(getString(R.string.live_viewer_productsincart_go_checkout), null, null, true) {
            liveInteractionViewModel.value.openShoppingCart(mPageName)
        }
        // The reminder cannot be dismissed by back or an outside tap, so one of the two buttons
        // must be chosen. The left button only closes it.
        dialog.isCancelable = false
        dialog.show(childFragmentManager)
    }

    private fun showStreamerPokeAnimation(message: String) {
        val gift = GiftModel()
        gift.giftID = "poke"
        gift.numOfImages = 90
        gift.point = 10000
        gift.archiveFileName = "poke.zip"
        gift.frameDuration = 40
        gift.webpFilename = "poke"
        gift.zipPNGFilename = "poke"

        val liveGift = LiveGiftsModel()
        liveGift.giftInfo = gift
        liveGift.userInfo = UserModel().also {
            it.openID = myOpenId
        }
        liveGift.isPoke = true
        liveGift.isStreamer = false
        try {
            if (giftAnimationViewModel != null) {
                //給個特殊token認定為戳動畫
                liveGift.giftToken = -1
                giftAnimationViewModel?.enqueueGift(liveGift)
            }
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun showVideoChatToast(text: String) {
        try {
            if (mVideoChatToast == null) {
                val root = LayoutViewerLiveRoomToastBinding.inflate(mInflater, mRootV, false)
                mVideoChatToast = ToastCompat.makeCustomView(activity, root.root, Toast.LENGTH_SHORT)
                mVideoChatToast!!.setGravity(Gravity.CENTER, 0, 0)
            }
            // Unlike the replay toast, this one is shown on every call with the latest text.
            val view = mVideoChatToast!!.view
            if (view != null) {
                view.findViewById<TextView>(R.id.message).text = text
            }
            mVideoChatToast!!.show()
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    private fun showVoucherDialog() {
        // When the dialog is not allowed, the view model is told it was skipped, so the skip is
        // still recorded.
        if (liveInteractionViewModel.value.isVoucherDialogEnabled() && !isDensityModified()) {
            addRenderPool {
                // The flag is set on the render pool just before the dialog is shown.
                liveInteractionViewModel.value.isShowVoucher = true
                VoucherDialogFragment.newInstance(mLiveStreamID)
                        .showDialog(childFragmentManager)
            }
        } else {
            liveInteractionViewModel.value.onVoucherDialogSkipped()
        }
    }

    /**
     * Tasks are dropped without notice when the fragment is inactive or the pool is null. Any
     * exception from execute is swallowed, so a caller cannot tell whether its task was queued.
     */
    @AnyThread
    protected open fun addAnimationPool(runnable: Runnable) {
        if (!FragmentExt.isFragmentActive(this)) return
        try {
            mAnimationPool?.execute(runnable)
        } catch (e: Exception) {

        }
    }

    @Synchronized
    protected open fun addCommentToQueue(messageObj: Any?) {
        mLiveMessageEventPresenter?.handleMessage(messageObj)
    }

    /**
     * This only swaps in the new list and marks it dirty. Nothing is drawn here.
     */
    @MainThread
    private fun updateComment(chatMessages: ArrayList<Any>) {
        cachedCommentList = chatMessages
        commentListNeedUpdated = true
    }

    /**
     * Same drop-and-swallow rules as addAnimationPool.
     */
    @AnyThread
    protected open fun addLogicPool(runnable: Runnable) {
        if (!FragmentExt.isFragmentActive(this)) return
        try {
            mLogicPool?.execute(runnable)
        } catch (e: Exception) {

        }
    }

    @SuppressLint
    private fun startCheckBirthday() {
        // The birthday check runs only in portrait outside TV mode. It needs gif popups enabled,
        // no coupon popup already allowed, and no tutorial hiding toasts.
        if (!isScreenLandscape && !isTVShow) {
            val canAutoPopupCoupon = Setting.getUserSetting().getCanAutoPopupCoupon()
            val gifPopup = Setting.getUserSetting().getGifPopup()
            if (gifPopup && !canAutoPopupCoupon && !shouldHideToastByTutorial()) {
                addRenderPool {
                    val isBirthDay = Setting.getUserSetting().isBirthDay()
                    if (isBirthDay) {
                        liveInteractionViewModel.value.onVoucherDialogSkipped()
                        // Setting the flag makes later calls fail the !canAutoPopupCoupon check,
                        // so this path runs at most once while the setting stays true.
                        Setting.getUserSetting().setCanAutoPopupCoupon(true)
                    }
                }
            }
        }
    }

    /**
     * Each timer is removed and cancelled on its own, so one failing cancel does not stop the rest
     * from being cancelled.
     */
    private fun stopPersonalEventCountDown() {
        if (personalEventMap.size > 0) {
            // 先複製 key 再逐一移除，避免走訪中修改集合
            val keys = personalEventMap.keys.toList()
            for (key in keys) {
                try {
                    personalEventMap.remove(key)?.cancel()
                } catch (e2: Exception) {
                    LogDog.logException(e2)
                }
            }
            personalEventMap.clear()
        }
    }

    /**
     * Same drop-and-swallow rules as addAnimationPool. UI work such as showing dialogs is routed
     * through this pool.
     */
    @AnyThread
    protected open fun addRenderPool(runnable: Runnable) {
        if (!FragmentExt.isFragmentActive(this)) return
        try {
            mRenderPool?.execute(runnable)
        } catch (e: Exception) {

        }
    }

    private fun updateGameStatusToServer() {
        mGameGiftDialog?.updateGameStatusToServer()
    }

    private fun updateArmyInvitation(invitation: ArmyInvitation?) {
        // A null invitation is ignored.
        invitation ?: return
        // Whether the fragment is still added is checked when the posted block runs, since it may
        // have detached after posting.
        runOnUiThread {
            if (!isAdded) {
                return@runOnUiThread
            }
            liveInteractionViewModel.value.updateArmyInvitation(invitation)
        }
    }

    private fun updateCelebrateView() {
        mCelebratePresenter?.setRefreshing(isMonsterShown)
    }

    /**
     * Tears down and rebuilds the visible tree for the current orientation. The view lookups in
     * initFindViews and the reInit call must come after the new layout is attached to mRootV, or
     * they would bind to the detached layout.
     */
    @MainThread
    @Synchronized
    protected open fun changeOrientationLayout() {
        hideKeyboard()
        mRootV.removeAllViews()
        val context = context
        if (isScreenLandscape) {
            val viewV = instanceLandscapeV
            // A View can have only one parent, and addView throws if the cached layout is still
            // attached elsewhere. It is detached first so it can be reused across rotations.
            viewV.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(viewV)
                }
            }

            mRootV.addView(viewV, FrameLayout.LayoutParams(-1, -1))
            // The longer display side is taken as width in landscape, whatever DisplayMetrics
            // currently reports. For example, 1080x2340 gives width 2340 and height 1080.
            mScreenWidth = max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels)
            mScreenHeight = min(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels)
            mLiveInteractionOnBoardingViewModel?.value?.let {
                it.postInteraction(false)
                it.postSecondary(false)
            }
            // The other orientation's layout is inflated off the main thread only once, so the
            // next rotation can reuse it. mRootV is passed only for layout params, and the
            // inflated view is not attached here.
            if (context != null && mPortraitV == null) {
                AsyncLayoutInflater(context).inflate(R.layout.layout_portrait, mRootV) { v, _, _ ->
                    mPortraitV = v as ViewGroup
                }
            }
        } else {

            val viewV = instancePortraitV
            viewV.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(viewV)
                }
            }
            mRootV.addView(viewV, FrameLayout.LayoutParams(-1, -1))
            // Portrait takes the shorter side as width, mirroring the landscape branch.
            mScreenWidth = min(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels)
            mScreenHeight = max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels)
            if (context != null && mLandscapeV == null) {
                AsyncLayoutInflater(context).inflate(R.layout.layout_landscape, mRootV) { v, _, _ ->
                    mLandscapeV = v as ViewGroup
                }
            }
        }
        initFindViews()
        Logs.d("17_g", "Robin", "find view finish: ${System.currentTimeMillis() - mTime}")
        reInit()
    }

    private fun startSync() {
        // Without a live model nothing is synced.
        mLiveModel ?: return
        // The streamer id is read now, so the queued profile sync uses the id from this moment.
        val streamerUserId = mStreamerUserModel.userID
        val isLiveReady = activityViewModel.value.isLiveReady()
        // Once the live is ready, only the following list is synced. Otherwise the stream is
        // entered first.
        if (isLiveReady) {
            addLogicPool {
                syncFollowingList()
            }
        } else {
            addLogicPool(::syncEnterLiveStream)
        }
        addLogicPool {
            syncStreamerProfile(streamerUserId)
        }
        addLogicPool {
            syncPreGiftList()
        }
        addLogicPool {
            startCheckBirthday()
        }
    }

    private fun startPNChecker() {
        val activity = activity ?: return
        val seconds = DatabaseLogic.getSharedInstance()
            .getAppValue("PN_SETTING_CHECKING_IN_SECONDS", 300)
        if (mPNCheckTimer == null) {
            mPNCheckTimer = PNCheckTimer.getInstance()
        }
        // The checker is always started on the UI thread, even when this method is called from a
        // pool thread.
        activity.runOnUiThread {
            mPNCheckTimer?.startPNChecker(seconds, mPubNubClient)
        }
    }

    private fun startUpdateAnimation() {
        if (isAdded) {
            val loadingAnimation = mLoadingAnimation
            if (loadingAnimation != null) {
                loadingAnimation.visibility = View.VISIBLE
                // The loading image's drawable must be an AnimationDrawable, or this cast throws.
                // It is started only when not already running.
                val drawable = loadingAnimation.drawable as AnimationDrawable
                if (!drawable.isRunning) {
                    drawable.start()
                }
            }
        }
    }

    private fun syncPersonalRunningEvents() {
        apiManager.getRunningPersonalEvents(object : ApiManager.PersonalEventCallback {
            override fun onPersonalEvents(success: Boolean, personalEvent: PersonalPrizeModel?) {
                if (success && personalEvent != null) {
                    for (i in 0 until personalEvent.prizes.size) {
                        // Only LIVE prizes get a countdown, using the value of watchingInfo.second
                        // as an Int.
                        if (personalEvent.prizes[i].eventType == PersonalPrizeModel.EventsType.LIVE) {
                            addCountDownEvent(personalEvent.prizes[i].id, personalEvent.prizes[i].watchingInfo.second.toInt())
                        }
                    }
                }
            }
        })
    }

    private fun syncRecentRedEnvelope(models: List<GiftModel>?) {
        val callback = object : ResponseCallback<List<RedEnvelopeModel>?> {
            override fun onSuccess(response: List<RedEnvelopeModel>?) {
                if (ArrayUtils.isNotEmpty(response)) {
                    try {
                        val list = arrayListOf<GiftModel>()
                        val envelopes = RedEnvelopeExt.toGiftModel(response)
                        list.addAll(models!!)
                        list.addAll(envelopes)
                        updateRecentGiftTab(list)
                    } catch (ex: ClassCastException) {
                        updateRecentGiftTab(models)
                    }
                } else {
                    updateRecentGiftTab(models)
                }
            }

            // A failure only counts as a sync failure when there are no gifts to fall back on.
            override fun onFailure(error: ResponseError?) {
                if (models != null) {
                    updateRecentGiftTab(models)
                    return
                }
                failedToSyncRecentGift()
            }
        }
        apiClient.getRecentRedEnvelopes(myUserId, mLiveStreamID, callback)
    }

    private fun updateRecentGiftTab(models: List<GiftModel>?) {
        if (ArrayUtils.isNotEmpty(models)) {
            // The cast makes the filters work in place on the caller's list. The same filtered
            // object is later handed to setDataSource, not a copy.
            val list = models as MutableList<GiftModel?>
            AppLogic.getInstance().filterHiddenGifts(list, isAdmin)

            if (!TextUtils.isEmpty(mStreamerRegion)) {
                AppLogic.getInstance().filterGiftsByRegion(mStreamerRegion, list)
            }
            // An empty result after filtering removes the recent tab, but setDataSource still
            // receives the empty list.
            if (list.isEmpty()) removeEmptyRecentTab()
        } else {
            removeEmptyRecentTab()
        }
        // The in-progress flag is cleared right away, before the tab update queued on the render
        // pool has run.
        giftViewModel.value.setRequestInProgress(false)
        addRenderPool {
            giftTabFragment?.let { fragment ->
                fragment.setDataSource(models)
                giftViewModel.value.listUpdated()
            }
        }
    }

    private fun updateBaggageProgress(containerIsOn: Boolean) {
        giftTabFragment?.let { gtf ->
            if (gtf.dialog?.isShowing == true) {
                gtf.setRowVisible(containerIsOn)
            }
        }
    }

    private fun stopBoardingTimer() {
        mBoardingTimer?.stop()
    }

    private fun stopLiveLeaderboardAnimation() {
        // Both leaderboard animations are cancelled and released, so a later call does nothing.
        if (mAnimationPageUp != null) {
            mAnimationPageUp!!.cancel()
            mAnimationPageUp = null
        }

        if (mAnimationPageDown != null) {
            mAnimationPageDown!!.cancel()
            mAnimationPageDown = null
        }
    }

    open fun RockAreaPresenterImplshowGuardianComment(show: Boolean) {

        checkIsShowGuardianPromotionComment(show)

    }

    private fun viewStubReInit() {
        // The cached view references are dropped, so they must be looked up again before use.
        if (mHandDrawnGiftView != null) {
            mHandDrawnGiftView = null
        }
        if (giftAniV2 != null) {
            giftAniV2 = null
        }

        if (mVideoChatSmallLayout != null) {
            mVideoChatSmallLayout = null
        }
        if (mTopGiftCommentBg != null) {
            mTopGiftCommentBg = null
        }
    }

    private fun tryToHideKeyboard() {
        if (!isAdded) {
            return
        }
        hideKeyboard()
    }

    private fun tryToStartPNChecker() {
        if (activity == null)
            return
        val isShowWelcomeContent = Setting.getUserSetting().isShowWelcomeContent()
        // The PN checker does not start while welcome content is being shown.
        if (!isShowWelcomeContent) {
            startPNChecker()
        }
    }
}
