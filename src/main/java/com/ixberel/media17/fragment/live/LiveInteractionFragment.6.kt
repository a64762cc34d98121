package com.ixberel.media17.fragment.live

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.fragment.live.utils.LiveInfoUtils
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.ComboGiftModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationData
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftCommentData
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftHighlightCommentData
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.HandDrawnStickerData
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.util.HandDrawnUtil
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsGiftTabContract
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import java.util.ArrayList
import java.util.HashMap
import kotlin.Lazy
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.ParametersHolderKt

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(),
    GuestModeOnClickListener, LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener, PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {


    protected var giftAniV2: LottiePngAnimationView? = null

    protected var mRootV: FrameLayout? = null
    protected var mLandscapeV: ViewGroup? = null
    protected var mPortraitV: ViewGroup? = null
    private var centerView: View? = null
    private var mHandDrawnGiftView: HandDrawnGiftView? = null

    protected val giftViewModel: Lazy<LiveGiftViewModel> = ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected val baggageViewModel: Lazy<BaggageViewModel> = ViewModelCompat.viewModel(this, BaggageViewModel::class.java)
    protected val privateMessageModel: Lazy<PrivateMessageViewModel> =
        ViewModelCompat.viewModel(this, PrivateMessageViewModel::class.java)

    protected var isScreenLandscape = false
    protected var myUserId: String? = null

    private var mIsVideoChatFirstGet = true
    private var mGameGiftDialog: GameGiftDialogFragment? = null
    protected var mStreamerUserModel: UserModel? = null
    protected var mStreamUserID: String = ""
    protected var mStreamType = 0

    // 是否為特別 TV 直播間
    protected var isTVShow = false

    private var mAnimationPageUp: Animation? = null
    private var mAnimationPageDown: Animation? = null
    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var giftTabFragment: GiftTabFragment? = null

    protected var mEnterLiveModel: EnterLiveModel? = null
    protected var mIsSpecificEvent = false
    protected var mLiveMessageEventPresenter: LiveMessageEventContract.LiveMessageEventPresenterV2? = null
    protected var mLiveModel: LiveModel? = null
    protected var mLiveStreamID = 0
    private var mVideoChatPresenter: VideoChatContract.VideoChatPresenter? = null
    private var isMonsterShown = false
    protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)

    private lateinit var mLiveInteractionOnBoardingViewModel: Lazy<LiveInteractionOnBoardingViewModel>

    private fun onGiftCommentData(data: GiftCommentData) {
        val liveGifts = data.getLiveGiftsModel()
        val pubnub = data.getPubnub()
        // The comment is queued before the feature check, so it is added whether or not the log
        // event below is sent.
        addCommentToQueue(pubnub)

        // TextUtils.equals tolerates a null myUserId, so no separate null check is needed before
        // comparing against the sender.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)
            && liveGifts != null && liveGifts.getUserInfo() != null && liveGifts.getGiftInfo() != null
            && TextUtils.equals(myUserId, liveGifts.getUserInfo().getUserID())
        ) {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("viewer_gift_show_comment").keyword("7eab8e17-1438-4b06-893b-d59a10e22ed1")
                    .prefix("current")
                    .component(ComponentType.GIFT_ID_TOKEN.getKey(), liveGifts.getGiftInfo().getGiftID() + "," + liveGifts.getGiftToken())
                    .build()
            )
        }
    }

    private fun onGiftHighlightComment(data: GiftHighlightCommentData) {
        val liveGifts = data.getGiftModel()
        val user = data.getUserModel()
        if (shouldShowGiftHighlightComment()) {
            showGiftComment(liveGifts, user.getOpenID(), user.getPicture(), true)
        }
    }

    private fun onGiftAnimation(data: GiftAnimationData?) {
        // A null item closes the highlight comment view and does nothing else.
        if (data == null) {
            closeGiftHighlightCommentView()
            return
        }

        val liveGifts = data.getLiveGiftsModel()
        val animationType = data.getAnimationType()

        // In landscape, in a TV show room or while detached, the queued animation is stopped and
        // nothing is drawn, so initGiftAniV2 is never reached in those states.
        if (giftAnimationViewModel != null) {
            if (isScreenLandscape ||
                isTVShow ||
                !isAdded
            ) {
                giftAnimationViewModel?.stopAnimation()
                return
            }
        }

        initGiftAniV2()

        // Copied into a local so the null check below smart-casts; the mutable property could not
        // be smart-cast after initGiftAniV2 runs.
        val giftAniV2 = this.giftAniV2
        if (animationType != null && giftAniV2 != null) {
            // Resources are released only when playback finishes; without a type or view, the else
            // branch releases them at once so the queue does not stay held.
            giftAniV2.play(animationType) {
                releaseGiftAnimation()
            }
        } else {
            giftAnimationViewModel!!.releaseResources()
        }

        // Logged only for the local user's own gifts with a non-empty trace ID while the feature
        // is on. All null checks come before the getters they guard.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_SEND_MATOMO)
            && liveGifts != null && liveGifts.getUserInfo() != null && liveGifts.getGiftInfo() != null
            && !liveGifts.getTraceID().isEmpty() && TextUtils.equals(myUserId, liveGifts.getUserInfo().getUserID())
        ) {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("viewer_gift_show_animation").keyword("d60d6fbe-5097-404a-89c4-5187ba696479")
                    .prefix("current")
                    .component(ComponentType.GIFT_ID_TRACE.getKey(), liveGifts.getGiftInfo().getGiftID() + "," + liveGifts.getTraceID())
                    .build()
            )
        }
    }

    private fun onHandDrawnSticker(data: HandDrawnStickerData) {
        val liveGifts = data.getGiftModel()
        val displayListener = data.getDisplayListener()

        val bitmap = HandDrawnUtil.loadFirstFrame(liveGifts.getZipPNGFilename())
        // 初始化 centerView
        if (centerView == null) {
            inflateCenterView()
        }

        if (mHandDrawnGiftView == null) {
            mHandDrawnGiftView = mRootV!!.findViewById(R.id.live17_frag_gift_hand_drawn_view)
        }

        mHandDrawnGiftView?.let {
            it.showStickers(liveGifts.getMeta().getHandDrawSticker().getStickerNodes(), bitmap)

            // Only the first listener is kept; later stickers reuse it even when their data
            // carries a different listener.
            it.let { handDrawnGiftView ->
                if (handDrawnGiftView.getDisplayListener() == null) {
                    handDrawnGiftView.setDisplayListener(displayListener)
                }
            }
        }
    }

    private fun onPokeGift(liveGifts: LiveGiftsModel) {
        // Poke type 1 opens the newbie streamer info dialog for the sender; every other type opens
        // the poke dialog for this stream.
        if (liveGifts.getPokeInfo().getType() == 1) {
            showNewBieStreamerInfoDialog(ProfileContract.ParamType.USER_ID,
                liveGifts.getPokeInfo().getSender().getUserID(), "",
                liveGifts)
        } else {
            showPokeDialog(liveGifts, mLiveStreamID)
        }
    }

    private fun onGameGiftReady(giftMetaModel: GiftMetaModel.GameMetaModel) {
        // The gift box is hidden and the screen is forced to portrait and locked before the game
        // gift dialog shows.
        hideGiftBoxFragment()
        if (isScreenLandscape) setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        controlOrientationLock(true)

        // While a dialog is open, new game gifts are queued into it; a failure to queue is logged
        // and the gift is dropped.
        if (mGameGiftDialog != null) {
            try {
                mGameGiftDialog?.queueGameGift(giftMetaModel)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        } else {
            mGameGiftDialog = DialogLogic.getInstance().showGameGiftDialogPip(activity, giftMetaModel,
                mLiveStreamID)
            mGameGiftDialog?.setOnDismissListener { dialog ->
                onGameGiftDialogDismissed(dialog)
            }
            // Other dialogs stay blocked until this dialog is dismissed.
            DialogLogic.getInstance().setStopAllDialogShowing(true)
        }
    }

    /**
     * Undoes both the orientation lock and the dialog block, and clears the reference so the next
     * game gift opens a new dialog.
     */
    private fun onGameGiftDialogDismissed(dialog: DialogInterface) {
        controlOrientationLock(false)
        DialogLogic.getInstance().setStopAllDialogShowing(false)
        mGameGiftDialog = null
    }

    private fun onComboGift(data: ComboGiftModel) {
        giftViewModel.value.postComboGift(data)
    }

    private fun onCommentOnboarding(show: Boolean?) {
        if (show == true &&
            !
            isScreenLandscape && !Setting.getDeviceSetting().isCommentOnboardingShown()
        ) {
            showCommentOnboardingTutorialDialog()
        } else {
            clearLiveInteractionOnBoardingDialogFragment()
        }
    }

    /**
     * Unlike the comment and gift cases, a false or null value leaves any onboarding dialog in
     * place.
     */
    private fun onRewardOnboarding(show: Boolean?) {
        if (show == true &&
            !
            isScreenLandscape && !Setting.getDeviceSetting().isOnboardingRewardShown()) {
            showOnBoardingRewardDialog()
        }
    }

    /**
     * Gift onboarding only follows once the reward onboarding has been shown and a gift onboarding
     * info string exists; otherwise any onboarding dialog is cleared.
     */
    private fun onGiftOnboarding(show: Boolean?) {
        if (show == true &&
            !isScreenLandscape && Setting.getDeviceSetting().isOnboardingRewardShown()
            && !Setting.getDeviceSetting().isGiftOnboardingShown()
            && !TextUtils.isEmpty(Setting.getUserSetting().getGiftOnboardingInfo())) {
            showGiftOnboardingTutorialDialog()
        } else {
            clearLiveInteractionOnBoardingDialogFragment()
        }
    }

    private fun onBaggageLoaded(postDataAtApplyGiftOnBoarding: Boolean?) {
        if (mLiveInteractionOnBoardingViewModel.value.baggageLiveData.f() != null) {
            val models = mLiveInteractionOnBoardingViewModel.value.baggageLiveData.f() as BaggageModels
            baggageViewModel.value.setBaggageModels(models)

            // postSecondary runs once for every matching baggage item, so duplicate entries post
            // it more than once.
            if (postDataAtApplyGiftOnBoarding == true) {
                models.getBaggage().forEach {
                    if (it.getGiftID().equals("newuser_onboarding")) {
                        mLiveInteractionOnBoardingViewModel.value.postSecondary(true)
                    }
                }
            }
        }
    }

    private fun onCommentTutorialMask(show: Boolean?) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("comment").prefix("LiveScreen_tutorial_first_mask").build()
        )
        handleButtonBarClickEvent(BottomBarContract.BottomBarFeature.COMMENT)
    }

    private fun onGiftTutorialMask(show: Boolean?) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("gift_box").prefix("LiveScreen_tutorial_gift_mask").build()
        )
        onBoardingShowGiftDialog()
    }

    private var mTime: Long = 0

    private fun initViewAsync() {
        try {
            // Init runs late, so it is skipped once the fragment is detached; any failure is
            // logged, not thrown.
            if (!isAdded) return

            executeInit()

            Logs.d("17_g", "Kai", "onCreateView finish: " + (System.currentTimeMillis() - mTime))
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun onPortraitLayoutInflated(view: View?, layoutResId: Int, parent: ViewGroup?) {
        // Only the first inflated portrait view is kept; later inflations are ignored.
        if (mPortraitV == null) mPortraitV = view as ViewGroup?
    }

    private fun onLandscapeLayoutInflated(view: View?, layoutResId: Int, parent: ViewGroup?) {
        // Only the first inflated landscape view is kept; later inflations are ignored.
        if (mLandscapeV == null) mLandscapeV = view as ViewGroup?
    }

    private fun createLimitedGoodsTab() {
        if (limitedGoodsTabImpl == null) {
            val liveModel = mLiveModel

            // Without a live model or region, no tab is created and a later call tries again.
            if (liveModel == null || TextUtils.isEmpty(liveModel.getRegion())) {
                return
            }
            limitedGoodsTabImpl =
                LimitedGoodsGiftTabImpl(mLiveStreamID,
                    liveModel.getRegion(),
                    object :
                        LimitedGoodsGiftTabContract.AnimationView {
                        override fun playGiftAnimation(gift: GiftModel) {
                            // If downloadGift throws, the sent toast is skipped and the error is
                            // logged.
                            try {
                                AppLogic.getInstance().downloadGift(gift)
                                // Toasts must be shown on the UI thread.
                                runOnUiThread {
                                    showGiftsSentToast()
                                }
                            } catch (e: Exception) {
                                LogDog.logThrowable(e)
                            }
                        }

                        override fun playComboAnimation(
                            gift: GiftModel, UIDUIDList: ArrayList<String>,
                            commentMap: HashMap<String, GiftMetaModel>,
                            compensatePt: Boolean,
                        ) {
                            // Combo delivery goes through the logic pool instead of running inside
                            // this callback, and is passed an empty string.
                            addLogicPool {
                                deliverComboGift(gift, UIDUIDList, commentMap, compensatePt)
                            }
                        }

                        private fun deliverComboGift(gift: GiftModel,
                                                     UIDUIDList: ArrayList<String>,
                                                     commentMap: HashMap<String, GiftMetaModel>,
                                                     compensatePt: Boolean,
                        ) {
                            handleGiftResponse(gift, UIDUIDList, commentMap, compensatePt, "")
                        }

                        private fun showGiftsSentToast() {
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            val toast = ToastCompat.makeFromText(activity,
                                getString(R.string.live17_anim_gift_box_sent), 0)
                            toast.show()
                        }
                    }, apiClient)
        }
    }

    private fun onGiftPointChanged(point: Long) {
        giftTabFragment!!.changeGiftPoint(point)
    }

    private fun showGiftLevelToast(gift: GiftModel) {
        // Level and name are joined with no space, e.g. level 3 and name "Rose" give "Lv.3Rose".
        val toast =
            ToastCompat.makeFromText(activity, getString(R.string.gift_level_obtain_title, "Lv.${gift.getLevel()}${gift.getName()}"), 0)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    private fun onLevelUpGifts(levelUpGifts: ArrayList<String>?) {
        giftTabFragment!!.setLevelUpGifts(levelUpGifts)
    }

    private fun onGiftStatesUpdated(gift: GiftModel?, giftG: GiftModel?) {
        val giftTabFragment = this.giftTabFragment
        giftTabFragment?.let {
            // The adapter is refreshed only while the tab is attached, using gift when it is
            // non-null and giftG otherwise; listeners are notified either way.
            if (giftTabFragment.isAdded) giftTabFragment.refreshGiftAdapter(gift ?: giftG)
        }
        notifyGiftStatesChanged()
    }

    private fun onGiftEnqueued(liveGifts: LiveGiftsModel) {
        //call Gift anime
        giftAnimationViewModel!!.enqueueGift(liveGifts)
    }

    private fun onNewComment(pubnub: LiveCommentPubnub) {
        if (!isAdded) return

        handleReceivedNewCommentForCommentTag(pubnub)
    }

    private fun applyWelcomeMessage(data: EnterLiveModel) {
        if (!TextUtils.isEmpty(data.getWelcomeMessage())) {
            setWelcomeMessage(data.getWelcomeMessage())
        }
    }

    private fun postTertiaryOnboarding() {
        mLiveInteractionOnBoardingViewModel.value.postTertiary(true)
    }

    private fun scheduleInteractionPost() {
        // The interaction onboarding is posted 3000 ms (3 s) later.
        runOnUiThread({ postInteractionDelayed() }, 3000)
    }

    private fun postInteractionDelayed() {
        mLiveInteractionOnBoardingViewModel.value.postInteraction(true)
    }

    private fun postSecondaryOnboarding() {
        mLiveInteractionOnBoardingViewModel.value.postSecondary(true)
    }

    private fun showEnterLiveNotices() {
        val data = mEnterLiveModel
        data ?: return

        // The fresh-user message is added only when the message event presenter exists.
        if (data.getFreshUserEnterMsg() != null && mLiveMessageEventPresenter != null) {
            addComment(data.getFreshUserEnterMsg())
        }
        if (data.getNotifInfo() != null) {
            showUserAnimation(data.getNotifInfo(), true)
        }
        if (data.getAnimationInfo() != null) {
            showFullScreenAnimation(data.getAnimationInfo().getType())
        }
        setupIsShowSnack()
    }

    private fun endLiveAsDefault() {
        onLiveEnded(LiveStreamFragment.EndedType.DEFAULT)
    }

    private val defaultParameters: ParametersHolder
        get() = ParametersHolderKt.b(false, 0)

    private fun updatePrivateMessageViewer(liveModel: LiveModel) {
        privateMessageModel.value.updateViewerInfo(liveModel.getPmInfo())
    }

    private fun schedulePrivateMessageUpdate(liveModel: LiveModel) {
        addRenderPool { updatePrivateMessageViewer(liveModel) }
    }

    private fun updateVideoChat(liveModel: LiveModel?) {
        val streamerUserModel = mStreamerUserModel
        if (streamerUserModel != null && liveModel != null) {
            mVideoChatPresenter!!.startVideoChat(
                liveModel.getVideoChatInfo().isEnable(), mIsVideoChatFirstGet,
                streamerUserModel.getUserID(), liveModel.getVideoChatInfo())
            // The first-get flag is true only for the first startVideoChat call on this fragment.
            mIsVideoChatFirstGet = false
        }
    }

    private fun copyHashtagFlag(liveModel: LiveModel?) {
        liveModel?.let {
            if (mLiveModel != null) liveModel.setShowHashtagInLiveAlready(mLiveModel?.isShowHashtagInLiveAlready() == true)
        }
    }

    private fun onLiveStreamInfoSynced(liveModel: LiveModel?, streamID: Int, isFirstTime: Boolean) {
        try {
            // Updates for another stream ID or arriving after detach are dropped.
            if (liveModel != null && isAdded && mLiveStreamID == streamID) {
                mStreamType = liveModel.getStreamerType()
                mLiveInteractionViewModel.value.setStreamUserId(mStreamUserID)
                mIsSpecificEvent =
                    liveModel.getLiveInfos() != null && liveModel.getLiveInfos().contains(LiveInfoUtils.LiveInfoType.SPECIFIC.getTypeValue())
                // The private message update is queued twice in the render pool, so it runs on a
                // later pass than the other UI work.
                if (liveModel.getPmInfo() != null) addRenderPool { schedulePrivateMessageUpdate(liveModel) }
                onLiveStreamInfoUpdated(streamID, liveModel, isFirstTime)
                if (mVideoChatPresenter != null && liveModel.getVideoChatInfo() != null) {
                    addRenderPool { updateVideoChat(liveModel) }
                }
                addRenderPool { copyHashtagFlag(liveModel) }
                // mLiveModel is replaced only after onLiveStreamInfoUpdated, so that call still
                // sees the previous model in mLiveModel.
                mLiveModel = liveModel
                mLiveInteractionViewModel.value.updateLiveModel(liveModel)
                addRenderPool { refreshLiveInfoUI() }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.e(e)
        }
    }

    private fun onMonsterHidden() {
        isMonsterShown = false
        updateCelebrateView()
    }

    private fun loadPageAnimations() {
        // Skipped while detached; the page animations then stay null.
        if (context != null) {
            mAnimationPageUp = AnimationUtils.loadAnimation(context, R.anim.anim_page_up)
            mAnimationPageDown = AnimationUtils.loadAnimation(context, R.anim.anim_page_down)
        }
    }

    private fun releaseGiftAnimation() {
        giftAnimationViewModel!!.releaseResources()
    }
}
