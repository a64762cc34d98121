package com.ixberel.media17.fragment.live

import android.content.Context
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.GiftEventFragment
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PersonalPrizeAcquiredModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomBaseStreamFragment
import com.ixberel.media17.modules.onboarding.fragment.LiveInteractionOnBoardingDialogFragment
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import java.util.HashMap
import java.util.Locale
import kotlin.Lazy
import org.koin.android.compat.ViewModelCompat

abstract class LiveInteractionFragment :
    LiveInteractionBaseFragment(),
    GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction,
    LiveStreamBaseInterface.CommentListener {
    /**
     * Must be assigned before bindLiveOnboardingData() reads .value.
     */
    private lateinit var mLiveInteractionOnBoardingViewModel: Lazy<LiveInteractionOnBoardingViewModel>
    protected lateinit var mEnterLiveModel: EnterLiveModel
    protected var marqueeBelowTopLayout: View? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected val giftViewModel: Lazy<LiveGiftViewModel> = ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected val baggageViewModel: Lazy<BaggageViewModel> = ViewModelCompat.viewModel(this, BaggageViewModel::class.java)
    protected val armyViewModel: Lazy<LiveArmyViewModel> = ViewModelCompat.viewModel(this, LiveArmyViewModel::class.java)
    protected var isScreenLandscape = false
    /**
     * Stored as an ordinal and compared against BufferingStatus ordinals, never against the enum
     * itself.
     */
    protected var mStreamState = LiveRoomBaseStreamFragment.BufferingStatus.INITIATING.ordinal
    protected var mStreamUserID = ""
    protected var mGiftTabBoxHeight = -1
    protected var mLiveModel: LiveModel? = null
    protected lateinit var mRootV: FrameLayout
    protected var mStreamerUserModel: UserModel? = null
    protected var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener? = null
    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    protected var mTopGiftComment: FrameLayout? = null
    protected var mLiveStreamID: Int = 0
    protected var giftTabFragment: GiftTabFragment? = null
    protected var mStreamerRegion = "TW"
    private var mShowFollowingReminder = false
    private var liveInteractionOnBoardingDialogFragment: LiveInteractionOnBoardingDialogFragment? = null
    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    protected lateinit var mDisplayMetrics: DisplayMetrics
    /**
     * Nullable, but addCountDownEvent writes to it with !!, so it must stay non-null while timers
     * are added.
     */
    private var personalEventMap: HashMap<String, CountDownTimer>? = HashMap()
    private var mSentGiftFinish = false
    private var luckyDrawExtraPoint = 0
    protected val streamerFollowObserver: FollowObserver
    /**
     * checkDisplayMetrics() does nothing unless this is set first.
     */
    private var isCheckDisplayMetrics = false

    // Requests the personal watching prize once the countdown ends and shows the result dialog
    private fun addCountDownEvent(eventId: String, seconds: Int) {
        // Only onFinish matters; onTick is empty and the one-second interval just drives the
        // countdown. For example, seconds = 30 gives a 30,000 ms timer.
        val timer = object : CountDownTimer((seconds * 1000).toLong(), 1000L) {
            override fun onFinish() {
                getApiManager().acquirePersonalPrize(eventId, object : ApiManager.PersonalAcquiredCallback {
                    override fun onResult(success: Boolean, model: PersonalPrizeAcquiredModel?) {
                        // If the fragment is no longer attached, stop before touching settings,
                        // dialogs or the gift views.
                        if (!isAdded) {
                            cancel()
                            return
                        }
                        if (success && model != null) {
                            // The event leaves the map only on a successful result with a model. A
                            // failed request keeps its entry.
                            if (personalEventMap != null && personalEventMap!!.containsKey(eventId)) {
                                personalEventMap!!.remove(eventId)
                            }
                            // Adds the prize to the cached balance, for example 500 + 100 = 600.
                            Setting.getUserSetting().setMyPoint(
                                Setting.getUserSetting().getMyPoint() + model.result.watchingResult.point
                            )
                            val message = model.result.watchingResult.message
                            val title: String?
                            val content: String?
                            val button: String?
                            val language = Locale.getDefault().language
                            // Maps the locale to text: "zh" or "zh-rTW" gives TW, "zh-rCN" gives
                            // CN, "in" or "in-rID" gives ID, and anything else gives US.
                            if (language != "zh" && language != "zh-rTW") {
                                if (language == "zh-rCN") {
                                    title = message.title.getCN()
                                    content = message.message.getCN()
                                    button = message.button.getCN()
                                } else if (language != "in" && language != "in-rID") {
                                    title = message.title.getUS()
                                    content = message.message.getUS()
                                    button = message.button.getUS()
                                } else {
                                    title = message.title.getID()
                                    content = message.message.getID()
                                    button = message.button.getID()
                                }
                            } else {
                                title = message.title.getTW()
                                content = message.message.getTW()
                                button = message.button.getTW()
                            }
                            hideGiftBoxFragment()
                            DialogLogic.getInstance().showGiftEventDialog(
                                activity, true, title, content, button,
                                object : GiftEventFragment.OnListener {
                                    override fun onConfirm() {
                                        // Confirming opens gift UI only when the tabs are loaded,
                                        // the gift map is not empty and the onboard flag allows
                                        // it. In landscape, confirming does nothing.
                                        if (giftModelTab != null
                                            && !giftViewModel.value.getGiftMap().isEmpty()
                                            && mEnterLiveModel.onboard != null
                                            && mEnterLiveModel.onboard!!.isOpenGiftboxForFree100Point
                                        ) {
                                            if (!isScreenLandscape) {
                                                // The region filter runs once; later confirms reuse
                                                // giftModelTabFilterByRegion.
                                                if (giftModelTabFilterByRegion == null) {
                                                    filterGiftByStreamerRegion(mStreamerRegion)
                                                    removeEmptyRecentTab()
                                                }
                                                if (GiftBoxFragment.isGiftBoxEnabled()) {
                                                    showGiftBoxFragment(true)
                                                } else {
                                                    val tab = giftModelTabFilterByRegion
                                                    val armyAvailable = armyViewModel.value.isArmyAvailable()
                                                    val visibleWidth = getCorrectVisibleWidthForGiftbox()
                                                    val point = model.result.watchingResult.point
                                                    // Copied into a new HashMap so the tab fragment gets
                                                    // its own map, not the view model's.
                                                    val giftMap = HashMap(giftViewModel.value.getGiftMap())
                                                    val liveStreamId = mLiveStreamID.toString()
                                                    // Assumes mLiveModel is already set; a null here
                                                    // throws.
                                                    val pmInfo = mLiveModel!!.pmInfo
                                                    val baggageModels = baggageViewModel.value.getBaggageModels()
                                                    giftTabFragment = showGiftTabFragment(
                                                        tab, true, armyAvailable, visibleWidth,
                                                        mGiftTabBoxHeight, 0, mGiftTabListener, true,
                                                        point, giftMap, liveStreamId, pmInfo, baggageModels,
                                                        mStreamerRegion, limitedGoodsTabImpl,
                                                        newGiftTabFragmentData()
                                                    )
                                                }
                                            }
                                        }
                                    }
                                })
                            // The toast appears on every successful result, right after the dialog
                            // is requested. Length 1 is Toast.LENGTH_LONG.
                            ToastCompat.makeText(activity, getString(2131890937), 1).show()
                        }
                    }
                })
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
        // Timers are keyed by eventId. A second call with the same id replaces the map entry, but
        // the earlier timer is still running.
        personalEventMap!!.put(eventId, timer)
    }

    private fun bindGiftAnimationViewModel() {
        apply {
            // The view model is scoped to parentFragment, so it is shared with other children of
            // the same parent. A fragment with no parent throws here.
            val vm = ViewModelCompat.getViewModel(
                parentFragment!!,
                GiftAnimationViewModel::class.java,
                null
            ) { createGiftAnimationViewModel() }
            giftAnimationViewModel = vm

            // set the streamer's user id
            vm.setStreamerId(mStreamUserID)
            val _giftViewModel = giftViewModel.value
            // Gives the animation view model its own copy of the current gift map.
            vm.setGiftMap(HashMap(_giftViewModel.getGiftMap()))
            vm.micHasPermission(isDensityModified())


            // All observers use viewLifecycleOwner, so this must run after the view exists, and
            // the observers detach when the view is destroyed.
            vm.pollOptionLiveData
                .observe(viewLifecycleOwner) { data -> updateVoteOptionFromGift(data) }
            vm.comboGiftLiveData
                .observe(viewLifecycleOwner) { model -> onComboGift(model) }
            vm.giftCommentLiveData
                .observe(viewLifecycleOwner) { data ->
                    onGiftComment(
                        data
                    )
                }
            vm.highlightCommentLiveData
                .observe(viewLifecycleOwner) { data ->
                    onGiftHighlightComment(
                        data
                    )
                }
            vm.giftAnimationLiveData
                .observe(viewLifecycleOwner) { data ->
                    onGiftAnimation(
                        data
                    )
                }
            vm.handDrawnStickerLiveData
                .observe(viewLifecycleOwner) { data ->
                    onHandDrawnSticker(
                        data
                    )
                }
            vm.liveGiftLiveData
                .observe(viewLifecycleOwner) { model -> onLiveGifts(model) }
            vm.gameMetaLiveData
                .observe(viewLifecycleOwner) { model -> onGameMeta(model) }
        }
    }

    /**
     * Each observer unwraps with !!, so a null event value throws.
     */
    private fun bindLiveOnboardingData() {
        mLiveInteractionOnBoardingViewModel.value.interactionEvent.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer { b: Boolean? -> onInteractionEvent(b!!) }
        )

        mLiveInteractionOnBoardingViewModel.value.tertiaryEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onTertiaryEvent(b!!) }
            )

        mLiveInteractionOnBoardingViewModel.value.secondaryEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onSecondaryEvent(b!!) }
            )

        mLiveInteractionOnBoardingViewModel.value.baggageLoadedEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onBaggageLoaded(b!!) }
            )

        mLiveInteractionOnBoardingViewModel.value.resetEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onResetEvent(b!!) }
            )

        mLiveInteractionOnBoardingViewModel.value.dismissEvent
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { b: Boolean? -> onDismissEvent(b!!) }
            )
    }

    /**
     * Runs only while isCheckDisplayMetrics is set, and clears it afterwards, even when there is
     * no activity. Min and max are compared rather than width and height, so a plain rotation does
     * not relayout: 1080x2340 turning into 2340x1080 keeps min 1080 and max 2340. A real size
     * change such as 1080x2340 to 1080x1200 calls changeOrientationLayout().
     */
    private fun checkDisplayMetrics() {
        if (!isCheckDisplayMetrics) {
            return
        }
        val originalMinWidth: Int =
            Math.min(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels)
        val originalMaxheight: Int =
            Math.max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels)
        val currentActivity = activity
        if (currentActivity != null) {
            // getMetrics overwrites mDisplayMetrics in place, so the old min and max must be read
            // before this call.
            currentActivity.windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
            val newMinWidth: Int =
                Math.min(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels)
            val newMaxHeight: Int =
                Math.max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels)
            if (originalMinWidth != newMinWidth || originalMaxheight != newMaxHeight) {
                changeOrientationLayout()
            }
        }
        isCheckDisplayMetrics = false
    }

    private fun checkHasUnDownloadGift() {
        giftAnimationViewModel?.checkHasUnDownloadGift()
    }

    private fun checkIfAskUserToRatingUnderMenuActivity(context: Context?) {
        if (Setting.getUserSetting().isRatingPromptHandled()) {
            return
        }
        // A non-zero reset time holds the rating counters until that time plus the reset days has
        // passed. With 30 days that is 2,592,000 seconds. Before then, the method returns without
        // counting anything.
        if (DatabaseLogic.getSharedInstance().ratingCriteriaResetTime != 0) {
            val currentTime = Singleton.getCurrentTimeSeconds()
            val resetExpireTime = DatabaseLogic.getSharedInstance()
                .ratingCriteriaResetTime + Setting.getDeviceSetting().getRatingResetDays() * 24 * 60 * 60
            LogDog.info("[rating] currentTime :$currentTime, resetExpireTime :$resetExpireTime")
            if (currentTime >= resetExpireTime) {
                // reset rating query rule
                Singleton.writeConfigFile("")
                DatabaseLogic.getSharedInstance().ratingCriteriaResetTime = 0
                DatabaseLogic.getSharedInstance().setDeviceTimeout(0)
                DatabaseLogic.getSharedInstance().setWatchLiveDuration(0)
                DatabaseLogic.getSharedInstance().setFollowCountInLive(0)
                DatabaseLogic.getSharedInstance().setCommentCount(0)
                DatabaseLogic.getSharedInstance().setShareCount(0)
            } else {
                return
            }
        }

        // deviceMode is compared with the open-app threshold, and deviceCount is used as the
        // first-open time in seconds.
        val appCount = DatabaseLogic.getSharedInstance().deviceMode
        val isOpenAppMoreThan10Times = appCount >= Setting.getDeviceSetting().getOpenAppCountForRating()
        val firstOpenAppTime = DatabaseLogic.getSharedInstance().deviceCount
        // Durations here are in seconds, so days are multiplied by 86,400; for example, 3 days is
        // 259,200.
        val openAppduration = Singleton.getCurrentTimeSeconds() - firstOpenAppTime
        val isUseAppMoreThan3Days =
            openAppduration >= Setting.getDeviceSetting().getUseAppDaysForRating() * 24 * 60 * 60
        LogDog.info("[rating] openAppduration :$openAppduration, OPEN_APP_COUNT_FOR_RATING :${DatabaseLogic.getSharedInstance().deviceMode}")
        var watchLiveDuration = 0
        var isWatchLiveMoreThan1Hour = false
        // Watch time is added only when a start time has been recorded. The new total is written
        // back to the database.
        if (mFirstWatchLiveStartTime != 0) {
            val watchLiveDurationFromDB = DatabaseLogic.getSharedInstance().watchLiveDuration
            watchLiveDuration = watchLiveDurationFromDB + (Singleton.getCurrentTimeSeconds() - mFirstWatchLiveStartTime)
            DatabaseLogic.getSharedInstance().setWatchLiveDuration(watchLiveDuration)
            isWatchLiveMoreThan1Hour =
                watchLiveDuration >= Setting.getDeviceSetting().getWatchLiveDurationForRating()
        }
        val followCountinLiveFromDB = DatabaseLogic.getSharedInstance().deviceBatchSize
        // The stored follow count is read from deviceBatchSize and saved through
        // setFollowCountInLive.
        val totalFollowCountinLive = getFollowCountOverThisEntry() + followCountinLiveFromDB
        DatabaseLogic.getSharedInstance().setFollowCountInLive(totalFollowCountinLive)
        val isFollowStreamersMoreThan10 =
            totalFollowCountinLive >= Setting.getDeviceSetting().getFollowCountForRating()
        val commentCountFromDB = DatabaseLogic.getSharedInstance().deviceRetryLimit
        val totalCommentCount = commentCountFromDB + mCommentCountOverThisEntry
        DatabaseLogic.getSharedInstance().setCommentCount(totalCommentCount)
        val isCommentMoreThan10 =
            totalCommentCount >= Setting.getDeviceSetting().getCommentCountForRating()
        val shareCountFromDB = DatabaseLogic.getSharedInstance().shareCount
        val totalShareCount = shareCountFromDB + getShareCountOverThisEntry()
        DatabaseLogic.getSharedInstance().setShareCount(totalShareCount)
        val isShareMoreThan3 = totalShareCount >= Setting.getDeviceSetting().getShareCountForRating()
        LogDog.info("[rating] totalFollowCountinLive :$totalFollowCountinLive, totalShareCount :$totalShareCount, totalCommentCount :$totalCommentCount, watchLiveDuration :$watchLiveDuration")
        LogDog.info("[rating] streamState :$mStreamState, isOpenAppMoreThan10Times :$isOpenAppMoreThan10Times, isUseAppMoreThan3Days :$isUseAppMoreThan3Days, isFollowStreamersMoreThan10 :$isFollowStreamersMoreThan10, isCommentMoreThan10 :$isCommentMoreThan10")
        // The stream must be at NO_BUFFERING, and both the open-count and days thresholds must be
        // met, plus any one of the watch, follow, comment or share thresholds. This only sets a
        // flag; the prompt itself is shown elsewhere.
        if (mStreamState == LiveRoomBaseStreamFragment.BufferingStatus.NO_BUFFERING.ordinal && isOpenAppMoreThan10Times && isUseAppMoreThan3Days
            && (isWatchLiveMoreThan1Hour || isFollowStreamersMoreThan10 || isCommentMoreThan10 || isShareMoreThan3)
        ) {
            val userSetting = Setting.getUserSetting()
            userSetting.setNeedShowRatingPrompt(true)
        }
    }

    /**
     * Inflates the marquee at most once. After inflate the ViewStub leaves the hierarchy, so the
     * non-null marqueeBelowTopLayout guard is what prevents a second lookup. If the stub is
     * absent, nothing happens.
     */
    private fun checkMarqueeTopViewStub() {
        if (marqueeBelowTopLayout != null) {
            return
        }
        val vs = mRootV.findViewById<View>(R.id.seamless_marquee_view) as ViewStub? ?: return
        marqueeBelowTopLayout = vs.inflate()
    }

    /**
     * Returns true only when a reminder was shown. Both conditions require the streamer to be
     * unfollowed.
     */
    private fun checkNeedShowFollowReminder(): Boolean {
        val followAskState = Setting.getUserSetting().getFollowAskState()

        //condition 1
        if (followAskState == 1 && mStreamerUserModel != null
            && AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SENDGIFT_ASK_FOLLOW)
            && mSentGiftFinish
        ) {
            if (streamerFollowObserver.followStatus == FollowStatus.UNFOLLOW) {
                showFollowReminder()
                return true
            }
        }

        //condition 2
        if (mStreamerUserModel != null && mShowFollowingReminder &&
            streamerFollowObserver.followStatus == FollowStatus.UNFOLLOW
        ) {
            showFollowReminder()
            return true
        }
        return false
    }

    private fun checkNeedToShowNewUserMission() {
        val userSetting = Setting.getUserSetting()
        if (userSetting.getNewUserMissionCount() > 0) {
            userSetting.setNeedShowNewUserMission(true)
        }
    }

    private fun checkUserHasSufficientGiftPoint(
        giftModel: GiftModel?,
        handDrawnStickerModel: HandDrawStickerModel?,
        isLuckyDrawAvailable: Boolean,
        myPoint: Long,
        includeFree: Boolean
    ): Boolean {
        // Free sending passes whatever the models or balance.
        if (includeFree) {
            return true
        }


        var giftPoint: Long = 0
        // A hand-drawn sticker takes precedence over giftModel. If both are null, the cost stays 0
        // and the check passes. Example: a 100-point gift plus a 20-point lucky draw extra needs
        // 120.
        if (handDrawnStickerModel != null) {
            giftPoint = handDrawnStickerModel.totalPoint.toLong()
        } else {
            giftModel?.let {
                val additionalPoint = if (isLuckyDrawAvailable) luckyDrawExtraPoint else 0
                giftPoint = (it.point + additionalPoint).toLong()
            }
        }
        if (myPoint < giftPoint) {
            return false
        }
        return true
    }

    private fun checkUserHasSufficientGiftPointForSendAll(
        giftModel: GiftModel?,
        handDrawnStickerModel: HandDrawStickerModel?,
        isLuckyDrawAvailable: Boolean,
        myPoint: Long,
        quantity: Int
    ): Boolean {
        var giftPoint: Long = 0
        if (handDrawnStickerModel != null) {
            // Same rule as the single send, multiplied by quantity: (100 + 20) × 5 needs 600.
            giftPoint = (handDrawnStickerModel.totalPoint * quantity).toLong()
        } else {
            giftModel?.let {
                val additionalPoint = if (isLuckyDrawAvailable) luckyDrawExtraPoint else 0
                giftPoint = ((it.point + additionalPoint) * quantity).toLong()
            }
        }
        if (myPoint < giftPoint) {
            return false
        }
        return true
    }

    /**
     * Dismisses only a dialog that is showing, but drops the reference in either case.
     */
    private fun clearLiveInteractionOnBoardingDialogFragment() {
        if (liveInteractionOnBoardingDialogFragment != null) {
            if (liveInteractionOnBoardingDialogFragment!!.isDialogShowing) {
                liveInteractionOnBoardingDialogFragment!!.dismiss()
            }
            liveInteractionOnBoardingDialogFragment = null
        }
    }

    private fun closeGiftHighlightCommentView() {
        initTopGiftView()

        // clearAnimation() cuts off any running animation before the slide-out starts.
        if (mTopGiftComment != null) {
            mTopGiftComment!!.clearAnimation()
            val animationListener: Animation.AnimationListener = object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // Hides the view only while still attached, since the animation can end after the
                // fragment is detached.
                override fun onAnimationEnd(animation: Animation) {
                    if (isAdded) {
                        mTopGiftComment!!.visibility = View.GONE
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            }
            val slideUp =
                AnimationUtils.loadAnimation(context, R.anim.slide_fade_out_to_top_long_time)
            slideUp.setAnimationListener(animationListener)
            mTopGiftComment!!.startAnimation(slideUp)
        }
    }

    /**
     * Reloads the current room only when the host activity implements LiveStreamBaseInterface;
     * otherwise this does nothing.
     */
    private fun closePIPView() {
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).reloadCurrentRoom()
        }
    }

    /**
     * These live in the companion, so every instance of this fragment shares them and they outlast
     * any single fragment.
     */
    companion object {
        private var mFirstWatchLiveStartTime = 0
        private var mCommentCountOverThisEntry = 0
    }
}
