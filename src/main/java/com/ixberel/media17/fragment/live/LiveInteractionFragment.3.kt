package com.ixberel.media17.fragment.live

import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventDialogFragment
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamIJKActivity
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.DialogIapReminderBinding
import com.ixberel.media17.databinding.LayoutCelebrateToastBinding
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeBinding
import com.ixberel.media17.databinding.ViewerLivestreamPortraitBinding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.PokeBackDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.dialog.LiveInteractionDialogManager
import com.ixberel.media17.fragment.live.ui.dialog.LiveInteractionDialogManagerImpl
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.modules.celebratenewyear.CelebrateNewYearPresenterImpl
import com.ixberel.media17.modules.celebratenewyear.fragment.CelebrateRuleDialogFragment
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionInfoModel
import com.ixberel.media17.modules.celebratenewyear.view.CelebrateNewYearLayout
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.guestmode.util.showGuestModeDialog
import com.ixberel.media17.modules.iap.IapReminderPresenterImpl
import com.ixberel.media17.modules.iap.interfaces.IapReminderContract
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView
import org.koin.android.compat.ViewModelCompat
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.max

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener,
    LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected lateinit var mRootV: FrameLayout

    protected var myUserId: String? = null
    protected var mLiveStreamID: Int = 0

    protected var mPortraitV: ViewGroup? = null
    protected var mLandscapeV: ViewGroup? = null

    protected val giftViewModel: Lazy<LiveGiftViewModel> =
        ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)

    protected var mProgressV: View? = null
    protected var isScreenLandscape: Boolean = false
    protected var mGiftTabBoxWidth: Int = -1

    protected var giftModelTab: LiveGiftModelsTab? = null
    protected var giftModelTabFilterByRegion: LiveGiftModelsTab? = null
    protected var mStreamerUserModel: UserModel? = null

    protected var giftTabFragment: GiftTabFragment? = null
    protected var isTVShow: Boolean = false

    //gift ani v2
    protected var giftAniV2: LottiePngAnimationView? = null
    internal var isLandscapeGiftAniV2Init: Boolean = false
    internal var isPortraitGiftAniV2Init: Boolean = false
    private var isMonsterShown = false

    private var mIsEnableInvisibleStatus = false
    private var mPressedLikeCount = 0
    private var recordLastPressedLikeCount = 0
    private var isGodHandToPressLike = false

    protected var isShowVideoViewOnly: Boolean = false

    private var groupCallInfo: GroupCallInfo? = null

    private var mDialogManager: LiveInteractionDialogManager? = null

    private var mIsExecuteInitDone = false

    private fun controlOrientationLock(isPause: Boolean) {
        // The pause state reaches the activity only when it implements LiveStreamBaseInterface;
        // otherwise the call is ignored.
        if (activity is LiveStreamBaseInterface) {
            (activity as LiveStreamBaseInterface).setStreamPaused(isPause)
        }
    }

    /**
     * 創建 Live Stream專用線程池
     */
    private fun createLiveStreamPoolExecutor(
        corePoolSize: Int,
        maximumPoolSize: Int
    ): Media17ThreadPool {
        // Idle threads end after 60 seconds. The queue is unbounded, so extra tasks wait in it
        // rather than growing the pool past its core size.
        return Media17ThreadPool(
            corePoolSize,
            maximumPoolSize,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue()
        ).apply {
            // Core threads may also time out, so an idle pool keeps no threads alive.
            allowCoreThreadTimeOut(true)
            // One core thread is started up front so the first task does not wait for thread
            // creation.
            prestartCoreThread()
        }
    }

    private fun doNextActionAfterDailyReward() {
        val rewardTypes = Setting.getUserSetting().dailyRewardTypes
        // Only the first entry decides. A value of 1 goes to the blacklist check before the
        // purchase dialog; null or empty does nothing.
        if (rewardTypes != null && rewardTypes.isNotEmpty() && 1 == rewardTypes[0]) {
            checkBlacklistBeforeShowGiftPurchaseDialog()
        }
        // Cleared whether or not it was acted on, so the same reward types are handled at most
        // once.
        Setting.getUserSetting().dailyRewardTypes = null
    }


    /**
     * Inflated once and then reused. It is not attached to mRootV here; the caller decides when to
     * add it.
     */
    @Synchronized
    private fun getInstancePortraitV(): ViewGroup {
        if (mPortraitV == null) {
            mPortraitV = ViewerLivestreamPortraitBinding.inflate(mInflater, mRootV, false).root
        }
        return mPortraitV!!
    }

    @Synchronized
    private fun getInstanceLandscapeV(): ViewGroup {
        if (mLandscapeV == null) {
            mLandscapeV = ViewerLivestreamLandscapeBinding.inflate(mInflater, mRootV, false).root
        }
        return mLandscapeV!!
    }

    internal var mPokeDialog: PokeBackDialogFragment? = null

    /**
     * Returns true only when an open poke dialog absorbed the poke. Outside a group call, any poke
     * aimed at this user counts. In a group call, the sender must also match the dialog's user,
     * ignoring case.
     */
    internal fun doRePokeCheck(info: PokeInfo): Boolean {
        if (info.receiver != null) {
            if (info.receiver.userID == myUserId && mPokeDialog != null) {
                if (mPokeDialog!!.isAdded && !info.isGroupCall) {
                    mPokeDialog!!.pokeAgain()
                    return true
                }

                if (mPokeDialog!!.isAdded && info.isGroupCall) {
                    if (info.sender != null && info.sender.userID.equals(
                            mPokeDialog!!.user.userID, ignoreCase = true
                        )) {
                        mPokeDialog!!.pokeAgain()
                        return true
                    }
                }
            }
        }

        return false
    }

    private fun executeInit() {
        changeOrientationLayout()
        initModule()
        startSync()
        addLogicPool {
            showABFocusHint()
        }
        addLogicPool {
            tryToStartPNChecker()
        }
        // Set once the pool tasks are queued, which can be before they have run.
        mIsExecuteInitDone = true
    }

    private fun failedToSyncRecentGift() {
        removeEmptyRecentTab()
        giftViewModel.value.setRequestInProgress(false)
        if (mProgressV != null && mProgressV!!.isShown) {
            mProgressV!!.visibility = View.GONE
        }
    }

    private fun filterGiftByStreamerRegion(streamerRegion: String) {
        if (this.giftModelTab == null) {
            return
        }

        // Round-tripping through Gson builds a separate copy, so the region filter below works on
        // the copy and giftModelTab keeps every tab.
        val gson = Gson()
        this.giftModelTabFilterByRegion =
            gson.fromJson(gson.toJson(this.giftModelTab), LiveGiftModelsTab::class.java)
        AppLogic.getInstance().filterLiveGiftTab(streamerRegion, giftModelTabFilterByRegion)
        // A refresh is posted to the UI thread once for each GOODS tab; with no GOODS tab nothing
        // is refreshed.
        for (tabModel in this.giftModelTabFilterByRegion!!.tabs) {
            if (LiveGiftModelsTab.GiftModelsTabType.GOODS == tabModel.type) {
                runOnUiThread { refreshGoodsGifts() }
            }
        }
    }

    /**
     * In landscape, the wider of the stored width and the visible window frame is used. For
     * example, a stored -1 and a frame 2340 wide give 2340. In portrait, or on an exception, the
     * stored width (-1 when unset) is returned.
     */
    private fun getCorrectVisibleWidthForGiftbox(): Int {
        try {
            if (isScreenLandscape) {
                val frameSize = Rect()
                mRootV.getWindowVisibleDisplayFrame(frameSize)
                val safeWidth = frameSize.width()
                return max(
                    mGiftTabBoxWidth,
                    safeWidth
                )
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return mGiftTabBoxWidth
    }

    private fun getDialogManager(): LiveInteractionDialogManager {
        // Created on first use. Unlike the view getters, this one is not synchronized.
        if (mDialogManager == null) {
            mDialogManager = LiveInteractionDialogManagerImpl(this)
        }
        return mDialogManager!!
    }


    private fun gotoGroupCallBroadcast(activity: FragmentActivity, groupCallInfo: GroupCallInfo?) {
        if (activity is LiveStreamIJKActivity && groupCallInfo != null) {
            // Stored before the permission check so the permission callback can reach it.
            this.groupCallInfo = groupCallInfo
            AppLogic.getInstance().checkPermissionAndRun(activity, this)
        }
    }

    private fun handlePressedLikeCount() {
        // More than 17 presses since the previous call sets the flag. For example, a recorded 10
        // and a current 28 is a gap of 18, which sets it; 27 would not. This method never clears
        // it.
        if (mPressedLikeCount - recordLastPressedLikeCount > 17) {
            isGodHandToPressLike = true
        }
        // The baseline moves on every call, so the limit applies to each interval between calls,
        // not to the running total.
        recordLastPressedLikeCount = mPressedLikeCount
    }

    private fun handleReceivedNewComment(pubnub: LiveCommentPubnub, streamId: String?) {
        runOnUiThread {
            handleReceivedNewCommentOnUi(pubnub)
        }
    }

    private var mCelebrateRuleDialog: CelebrateRuleDialogFragment? = null

    private fun handleTreasureError(){
        giftTabFragment?.let {
            // Slots are reloaded only while the gift tab fragment is attached.
            if (it.isAdded) {
                it.reloadSlots()
            }
        }
    }

    //Check whether any tab is a campaign tab
    private fun hasCampaignGift(): Boolean {
        // Checks the unfiltered tabs, not the region-filtered copy.
        if (giftModelTab == null) {
            return false
        }
        for (index in 0 until giftModelTab!!.tabs.size) {
            if (giftModelTab!!.tabs[index].type == LiveGiftModelsTab.GiftModelsTabType.CAMPAIGN) {
                return true
            }
        }
        return false
    }


    //region Celebrate New Year module
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
    private var mNewYearToast: ToastCompat? = null
    private var mCelebrateNewYearLayout: CelebrateNewYearLayout? = null

    private fun initCelebrateNewYearModule() {
        mCelebratePresenter = CelebrateNewYearPresenterImpl(
            mLiveStreamID,
            object : CelebrateNewYearContract.CelebrateNewYearView {
                override fun showRuleDefinition(model: CelebrateCollectionInfoModel?) {
                    if (mCelebrateNewYearLayout != null) {
                        // Hidden when the monster is shown, the model is null or the sticker URL
                        // is empty. If the layout does not exist yet, nothing happens.
                        if (!isMonsterShown && model != null && !TextUtils.isEmpty(
                                model.stickerIconUrl
                            )
                        ) {
                            mCelebrateNewYearLayout?.visibility = View.VISIBLE
                            mCelebrateNewYearLayout?.bind(model)
                        } else {
                            mCelebrateNewYearLayout?.visibility = View.GONE
                        }
                    }
                }

                override fun showMessage(model: I18TokenModel) {
                    // Shown only in portrait, outside video-only mode and with unmodified density.
                    // The toast view is built once and its text is replaced on each call.
                    if (!isScreenLandscape && !isShowVideoViewOnly && !isDensityModified) {
                        try {
                            if (mNewYearToast == null) {
                                mNewYearToast = ToastCompat.makeCustomView(
                                    activity,
                                    LayoutCelebrateToastBinding.inflate(
                                        mInflater,
                                        mRootV,
                                        false
                                    ).root,
                                    Toast.LENGTH_SHORT
                                ).apply { setGravity(Gravity.CENTER, 0, 0) }
                            }
                            mNewYearToast?.view?.findViewById<TextView>(
                                R.id.message
                            )?.text = I18nTokenUtils.toSpanned(model)
                            mNewYearToast?.show()
                        } catch (e: Exception) {
                            LogDog.instance.logThrowable(e)
                        }
                    }
                }

                override fun showCollectionInfo(model: CelebrateCollectionInfoModel?) {
                    // A visible earlier dialog is dismissed before its reference is replaced, so
                    // only one stays on screen.
                    if (mCelebrateRuleDialog != null && mCelebrateRuleDialog!!.isVisible) {
                        mCelebrateRuleDialog!!.dismiss()
                    }

                    mCelebrateRuleDialog = DialogLogic.getInstance()
                        .showCelebrateRuleDialog(activity, model)
                }

                override fun showLoading() {
                    syncBaggage()
                }

                // The presenter treats the view as active only while this fragment is added.
                override fun isActive(): Boolean = isAdded
            })

        addRenderPool { initCelebrateNewYearRenderTask() }
    }
    //endregion

    //Gift ani_v2
    private fun initGiftAniV2() {
        // Each orientation's layout has its own stub, so a separate flag tracks each one. Once
        // inflated, the stub no longer resolves, so the block is skipped.
        if (isScreenLandscape) {
            if (!isLandscapeGiftAniV2Init) {
                mRootV.findViewById<ViewStub>(R.id.layout_gift_ani_v2)?.apply {
                    inflate()
                    isLandscapeGiftAniV2Init = true
                }
            }
        } else {
            if (!isPortraitGiftAniV2Init) {
                mRootV.findViewById<ViewStub>(R.id.layout_gift_ani_v2)?.apply {
                    inflate()
                    isPortraitGiftAniV2Init = true
                }
            }
        }
        // Looked up only when still unset.
        if (giftAniV2 == null) {
            giftAniV2 = mRootV.findViewById(R.id.gift_ani_v2)
        }
    }

    private var mIapReminderPresenter: IapReminderContract.IapReminderPresenter? = null

    private fun initIapReminderModule() {
        // Not created for TV shows or SKYEYE builds, so mIapReminderPresenter stays null.
        if (isTVShow || BuildConfig.SKYEYE_VERSION) return
        mIapReminderPresenter = IapReminderPresenterImpl(
            object : IapReminderContract.IapReminderView {
                override fun showReminder() {
                    // With no streamer model yet, the reminder is silently skipped.
                    if (mStreamerUserModel == null) return//accidentally NPE

                    // Guest mode shows its own dialog instead of the reminder.
                    if (showGuestModeDialog()) {
                        return
                    }

                    val contentView = DialogIapReminderBinding.inflate(
                        layoutInflater,
                        null,
                        false
                    ).root
                    contentView.findViewById<TextView>(R.id.tv_dialog_content).apply {
                        if (!TextUtils.isEmpty(mStreamerUserModel!!.openID)) {
                            text = getString(
                                R.string.live17_openid, mStreamerUserModel!!.openID
                            )
                        }
                    }
                    val streamerAvatar = contentView.findViewById<ImageView>(R.id.iv_streamer_avatar)
                    if (!TextUtils.isEmpty(mStreamerUserModel!!.picture)) {
                        // The avatar loads the thumbnail variant through the "THUMBNAIL_" prefix
                        // on the CDN key.
                        loadCircle(
                            streamerAvatar, Singleton.getInstance().getCdnUrl(
                                "THUMBNAIL_" + mStreamerUserModel!!
                                    .picture
                            ),
                            R.drawable.ph_userpic
                        )
                    }

                    val dialog: GenericLogEventDialogFragment? = DialogLogic.getInstance().showCustomContentDialogWithButtons(
                        activity, true, null, getString(R.string.please_note),
                        getString(R.string.live17_watching_the_stream), contentView,
                        object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                            override fun onSingleClick() {}
                            override fun onPositiveClick() {
                                GenericLogEventUtils.instance.sendTag(
                                    GenericLogEventTag.TagBuilder("iapReminder_cancel").prefix(
                                        "current"
                                    ).build()
                                )
                                // Each button schedules the next reminder check after logging.
                                mIapReminderPresenter?.checkAndShowReminder()
                            }

                            override fun onNegativeClick() {
                                GenericLogEventUtils.instance.sendTag(
                                    GenericLogEventTag.TagBuilder("iapReminder_ok").prefix(
                                        "current"
                                    ).build()
                                )
                                // Opens the purchase flow before the next reminder check.
                                checkBlacklistBeforeShowGiftPurchaseDialog()
                                mIapReminderPresenter?.checkAndShowReminder()
                            }
                        })
                    dialog?.setPage("Livestream_IAPEncourage.Dialog")
                    dialog?.forceRefreshPageInfo()
                }

                override fun isActive(): Boolean = isAdded
            },
            mLiveStreamID
        )
        // The first check runs as soon as the presenter exists.
        mIapReminderPresenter?.checkAndShowReminder()
    }

    private fun initInvisibleStatus() {
        try {
            // If the check throws, invisible status stays disabled.
            mIsEnableInvisibleStatus = MLevelUtils.isMLevelEnabled(context)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
}
