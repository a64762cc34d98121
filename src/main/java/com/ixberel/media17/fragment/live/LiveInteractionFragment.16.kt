package com.ixberel.media17.fragment.live

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.extensions.ActivityExt
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.fragment.live.ui.LiveInteractionFragmentCallAction
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveBottomType
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveInfoPubnub
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.modules.celebratenewyear.interfaces.CelebrateNewYearContract
import com.ixberel.media17.modules.common.utils.Media17ThreadPool
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.groupcall.utils.GroupCallExt
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.note.NotePresenterImpl
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.LiveStreamViewPager
import org.koin.android.compat.ViewModelCompat
import java.lang.ref.WeakReference

abstract class LiveInteractionFragment : LiveInteractionBaseFragment(), GuestModeOnClickListener,
    LiveStreamBaseInterface.LiveStreamActivityListener, ProfileContract.UserProfileDialogListener,
    PermissionLogic.PermissionListener, LiveInteractionFragmentCallAction, LiveStreamBaseInterface.CommentListener {

    protected var activityViewModel: Lazy<LiveIjkActivityViewModel>? = null
    private var commentUpdateTimer: HandlerTimer? = null
    protected var giftAnimationViewModel: GiftAnimationViewModel? = null
    protected var isAdmin: Boolean = false
    protected var isShowVideoViewOnly: Boolean = false
    protected var isTVShow: Boolean = false
    private var limitedGoodsTabImpl: LimitedGoodsGiftTabImpl? = null
    private var mAnimationPool: Media17ThreadPool? = null
    private var mCelebratePresenter: CelebrateNewYearContract.CelebrateNewYearPresenter? = null
    internal var mGiftStateDialog: Dialog? = null
    protected var mGiftTabBoxDissListener: DialogInterface.OnDismissListener? = null
    protected var mGiftTabListener: GiftTabFragment.GiftTabFragmentClickListener? = null
    private var mIsEnableInvisibleStatus = false
    protected var mListener: LiveInteractionFragmentListener? = null
    protected var mLiveModel: LiveModel? = null
    private var mLogicPool: Media17ThreadPool? = null
    private var mNotePresenter: NotePresenterImpl? = null
    protected var mProgressV: View? = null
    private var mRenderPool: Media17ThreadPool? = null
    protected var mScreenHeight: Int = 0
    protected var mScreenWidth: Int = 0
    protected var mShouldShowPMHint: Boolean = false
    private var mStreamerRecapPresenter: RecapContract.StreamerRecapPresenter? = null
    protected var mStreamerUserModel: UserModel? = null
    private var manualSkipGestureListener = false
    protected var myOpenId: String? = null
    protected var myUserId: String? = null
    private var pendingGroupCallActionPubnub: GroupCallActionPubnub? = null
    protected val giftViewModel: Lazy<LiveGiftViewModel> =
        ViewModelCompat.viewModel(this, LiveGiftViewModel::class.java)
    protected var isScreenLandscape = false
    private var mIsScrollOnTutorialView = false
    protected var mGiftTabBoxWidth = -1
    protected var mGiftTabBoxHeight = -1
    private var isFirstPressGiftButton = true
    protected var mIsShowingOtherToast = false
    protected val mLiveInteractionViewModel: Lazy<LiveInteractionViewModel> =
        ViewModelCompat.viewModel(this, LiveInteractionViewModel::class.java)
    private var groupCallInfo: GroupCallInfo? = null

    /**
     * Acts only on Approve, Invite or Add addressed to myUserId. Input with no group call info, or
     * arriving while the activity is not alive, is logged and ignored.
     */
    protected fun onReceivedGroupCallActionUpdated(groupCallActionPubnub: GroupCallActionPubnub) {
        val groupCallInfo = groupCallActionPubnub.groupCallInfo
        val activity: FragmentActivity? = if (ActivityExt.isActivityAlive(getActivity())) {
            getActivity()
        } else {
            null
        }
        if (groupCallInfo == null || activity == null) {
            LogDog.instance.withTag("GroupCall").info(" group call info  or activity is null ")
            return
        }
        // Outside a group call the live is marked ready first. activityViewModel must be set by
        // then or the !! throws.
        if (!isGroupCall()) {
            activityViewModel!!.value.setLiveReady(true)
        }
        if (groupCallActionPubnub.groupCallAction === GroupCallAction.Approve && TextUtils.equals(
                groupCallActionPubnub.userID,
                myUserId
            )
        ) {
            gotoGroupCallBroadcast(activity, groupCallInfo)
        } else if (groupCallActionPubnub.groupCallAction === GroupCallAction.Invite && TextUtils.equals(
                groupCallActionPubnub.userID,
                myUserId
            )
        ) {
            // In picture-in-picture an Invite is parked in pendingGroupCallActionPubnub instead of
            // showing a dialog. A later Invite or Add replaces it. Approve is never parked.
            if (isInPictureInPictureMode()) {
                pendingGroupCallActionPubnub = groupCallActionPubnub
                return
            }
            // An Invite with no host member is dropped silently, before any listener or dialog is
            // set up.
            val hostGroupCallMember: GroupCallMember = GroupCallExt.findHostMember(groupCallInfo) ?: return
            // The result listener sits on the activity's fragment manager under a fixed key.
            // Registering again replaces the earlier one, and it is removed when this fragment's
            // view lifecycle is destroyed.
            activity.supportFragmentManager.setFragmentResultListener(
                "GroupCallInvitation",
                viewLifecycleOwner
            ) { requestKey, result ->
                onGroupCallInvitationResult(
                    activity,
                    groupCallInfo,
                    requestKey,
                    result
                )
            }
            // The view switches to video-only before the invitation dialog appears.
            mListener!!.onVideoViewOnlyChanged(true)
            DialogLogic.getInstance().showGroupCallInvitationDialog(activity, hostGroupCallMember)
        } else if (groupCallActionPubnub.groupCallAction === GroupCallAction.Add && TextUtils.equals(
                groupCallActionPubnub.userID,
                myUserId
            )
        ) {
            if (isInPictureInPictureMode()) {
                pendingGroupCallActionPubnub = groupCallActionPubnub
                return
            }
            // Unlike Invite, the dialog is shown before its result listener is registered.
            DialogLogic.getInstance().showGroupCallYourTurnDialog(activity, groupCallInfo, 0)
            activity.supportFragmentManager.setFragmentResultListener(
                "YOUR_TURN_REQUEST_KEY",
                viewLifecycleOwner
            ) { requestKey, result ->
                onYourTurnResult(
                    activity,
                    groupCallInfo,
                    requestKey,
                    result
                )
            }
        }
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        // Leave events are skipped while density is modified. Content leave is also skipped in
        // picture-in-picture.
        if (!isDensityModified()) {
            val logEventUtils = GenericLogEventUtils.instance
            logEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("StreamLeave").prefix("Livestream_LiveScreen").build()
            )
            if (!isInPictureInPictureMode()) {
                logEventUtils.logContentLeave(if (isTVShow) ContentType.SHOW else ContentType.STREAM)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        limitedGoodsTabImpl?.resume()
        checkDisplayMetrics()
        syncBaggage()
    }

    override fun onSentGenericLogEventPage() {
        super.onSentGenericLogEventPage()
        // Matches the leave logging: no join event while density is modified.
        if (!isDensityModified()) {
            GenericLogEventUtils.instance.logEvent(
                GenericLogEventTag.TagBuilder("StreamJoin").prefix("Livestream_LiveScreen")
                    .traceApiName("enterLiveStream").build()
            )
        }
    }

    override fun onStart() {
        super.onStart()
        executeStart()
    }

    override fun onStop() {
        super.onStop()
        mStreamerRecapPresenter?.onStop()
        mNotePresenter?.stop()
        mCelebratePresenter?.onStop()
    }

    override fun onSwipe(type: LiveStreamViewPager.GestureType, startEvent: MotionEvent?, endEvent: MotionEvent?) {
        // While set, all swipes are ignored.
        if (manualSkipGestureListener) {
            return
        }
        if (type == LiveStreamViewPager.GestureType.SWIPE_LEFT) {
            showInteractionFragment()
        } else if (type == LiveStreamViewPager.GestureType.SWIPE_RIGHT) {
            if (AppLogic.getInstance().shouldShowLastBottomPage()) {
                // Right swipe hides to the last bottom page, index values().size - 1 (e.g. 2 of 3
                // types), or to page 0. Any other gesture only closes comment editing.
                hideInteractionFragment(endEvent, LiveBottomType.values().size - 1)
            } else {
                hideInteractionFragment(endEvent, 0)
            }
        } else {
            hideEditCommentLayout()
        }
    }

    override fun onTopNotificationClicked(type: Constants.NotificationType) {
        when (type) {
            // Only the campaign countdown opens the gift dialog, and only while attached.
            Constants.NotificationType.CAMPAIGN_COUNTDOWN -> if (isAdded) {
                showGiftDialog()
            }
            else -> {
            }
        }
    }

    /**
     * The three pools are created per view. The animation pool starts paused.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        mLogicPool = createLiveStreamPoolExecutor(1, Int.MAX_VALUE)
        mRenderPool = createLiveStreamPoolExecutor(1, Int.MAX_VALUE)
        mAnimationPool = createLiveStreamPoolExecutor(1, Int.MAX_VALUE)
        mAnimationPool!!.pause()
        commentUpdateTimer = HandlerTimer()
        // The first tick runs with no delay, then one every UPDATE_COMMENT_LIST_MILLISECOND.
        commentUpdateTimer!!.schedule(Runnable { onCommentUpdateTick() }, 0L, UPDATE_COMMENT_LIST_MILLISECOND)
    }

    open fun openLiveBroadcastActivity() {
        if (activityViewModel != null) {
            // The stored info, possibly null, is posted once and then cleared.
            activityViewModel!!.value.postGroupCallInfo(groupCallInfo)
        }
        groupCallInfo = null
    }

    override fun pagerScrollState(state: Int) {
        // Records whether the tutorial was showing only when the pager reports state 1.
        if (state == 1) {
            mIsScrollOnTutorialView = mLiveInteractionViewModel.value.isShowingTutorial()
        }
    }

    protected fun pressGiftButton() {
        if (mIsShowingOtherToast) {
            mIsShowingOtherToast = false
        }
        // A null live model counts as gifting disabled, so the state dialog is shown instead of
        // the gift dialog.
        if (null != mLiveModel && mLiveModel!!.canSendGift != 0) {
            showGiftDialog()
            isFirstPressGiftButton = false
        } else {
            if (null != mGiftStateDialog) mGiftStateDialog = null
            mGiftStateDialog =
                Dialog(context!!, 2131952170)
            mGiftStateDialog!!.setContentView(2131494227)

            val wm = mGiftStateDialog!!.window
            wm!!.setGravity(Gravity.BOTTOM)
            wm.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            (mGiftStateDialog!!.findViewById<View>(com.appboy.R.id.title) as TextView).text =
                getString(2131889249)
            var closeBtn =
                mGiftStateDialog!!.findViewById<View>(com.appboy.R.id.end) as Button
            // The listener holds the fragment weakly, so the open dialog does not keep a destroyed
            // fragment reachable.
            closeBtn.setOnClickListener(DismissGiftStateClickListener(this))
            mGiftStateDialog!!.show()
        }
    }

    private class DismissGiftStateClickListener constructor(fragment: LiveInteractionFragment) :
        View.OnClickListener {
        private val mFragment: WeakReference<LiveInteractionFragment> = WeakReference(fragment)
        override fun onClick(v: View) {
            val fragment = mFragment.get()
            // Does nothing once the fragment is gone, density is modified or the dialog reference
            // is cleared.
            if (null != fragment && !fragment.isDensityModified() && null != fragment.mGiftStateDialog) {
                fragment.mGiftStateDialog!!.dismiss()
            }
        }
    }

    @UiThread
    protected fun reInit() {
        mProgressV!!.visibility = View.GONE
        hideEditCommentLayout()
        restoreCommentEditTextView()
        if (isScreenLandscape) {
            // Landscape: full screen width and 65% of the height, e.g. 1080 gives 702. Portrait
            // sets only the width, so the height keeps its earlier value; the initial -1 equals
            // MATCH_PARENT.
            mGiftTabBoxWidth = mScreenWidth / 1
            mGiftTabBoxHeight = (mScreenHeight * 0.65f).toInt()
        } else {
            mGiftTabBoxWidth = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Both listeners are built once and reused by later reInit calls, so they capture this
        // fragment rather than state from one call.
        if (mGiftTabListener == null) mGiftTabListener =
            object : GiftTabFragment.GiftTabFragmentClickListener {
                override fun onUserClick(user: UserModel) {
                    showUserDialog(ProfileContract.ParamType.MODEL, user, "")
                }

                override fun onButtonClick(action: String) {
                    if ("subscribe" == action) {
                        showArmyInstructionDialogFragment()
                    } else if ("recharge" == action) {
                        checkBlacklistBeforeShowGiftPurchaseDialog()
                    } else if ("m_level" == action) {
                        showMLevelInstruction()
                    }
                }

                override fun onTopBannerClick() {
                    showArmyInstructionDialogFragment()
                }

                override fun onPositionSelected(position: Int) {
                    goToEventDetailActivity(position)
                }

                override fun onLinkClick(title: String, url: String) {
                    val i = Intent()
                    i.setClass(activity, HtmlActivity::class.java)
                    i.putExtra("linkUrl", url)
                    i.putExtra("linkTitle", title)
                    if (mStreamerUserModel != null) {
                        i.putExtra("streamerUserID", mStreamerUserModel!!.userID)
                    }
                    startActivity(i)
                }

                override fun onBaggageClick(model: BaggageModel) {
                    sendBaggageGenericLogEvent(model)
                    sendBaggageItems(model)
                }

                override fun onGiftSelected(gift: GiftModel?) {
                    sendSentGiftGenericLogEvent(gift)
                    // gift must be non-null. Hand-drawn stickers always go through
                    // sendGiftByModel, even for admins; other gifts from admins go to
                    // handleGiftClickFromFragment.
                    if (GiftModel.GiftType.HandDrawSticker == gift!!
                            .giftType
                    ) {
                        sendGiftByModel(gift)
                    } else if (isAdmin) {
                        handleGiftClickFromFragment(gift)
                    } else {
                        sendGiftByModel(gift)
                    }
                }

                override fun onRefresh() {
                    goToNewUserPromoteMission()
                }

                override fun onRedEnvelopeSelected(it: RedEnvelopeModel) {
                    this@LiveInteractionFragment.onRedEnvelopeClick(it)
                }

                override fun onCampaignShown() {
                    tryShowPKRuleHint()
                }

                override fun onBaggageMissionClick() {
                    goToBaggageMission()
                }

            }
        if (mGiftTabBoxDissListener == null) mGiftTabBoxDissListener =
            object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    // The private-message hint is shown at most once per request, since the flag
                    // is cleared first.
                    if (mShouldShowPMHint) {
                        mShouldShowPMHint = false
                        showPrivateMessageHint()
                    }
                    giftViewModel.value.refreshCountDown()
                }
            }
        // UI refreshes are queued on the render pool, while showing or hiding the interactive view
        // runs right away on this thread.
        addRenderPool(Runnable {
            refreshUserInfoUI()
        })
        addRenderPool(Runnable { closeDialogAfterReInit() })
        if (isShowVideoViewOnly) hideInteractiveView() else showInteractiveView()
        addRenderPool(Runnable { refreshLiveInfoUI() })
        addRenderPool(Runnable { initPIP() })
        addRenderPool(Runnable { updateCelebrateView() })
        viewStubReInit()
        if (null != giftAnimationViewModel) {
            giftAnimationViewModel!!.reset()
        }
    }

    protected fun receivedAchievementValue(livePubnub: LiveInfoPubnub) {
        if (null != mLiveModel) {
            // The same LiveModel instance is updated in place and then handed to the view model;
            // nothing happens without a model.
            val model: LiveModel = mLiveModel as LiveModel
            model.achievementValue = livePubnub.achievementValue
            model.liveViewerCount = livePubnub.liveViewerCount

            mLiveInteractionViewModel.value.updateLiveModel(model)
        }
    }

    protected fun receivedMarketplaceStatus(i18tokenModel: I18TokenModel?) {
        if (i18tokenModel == null) {
            return
        }
        showMarketplaceStatusAnimation(i18tokenModel)
    }
    /**
     * Drops the poke when the viewer is the streamer of this live, and also when pokeInfo is null
     * or density is modified. mLiveModel must be non-null whenever context is, or the userID read
     * throws before the try block.
     */
    protected fun receivedPoke(pokeInfo: PokeInfo?) {
        if (context != null
            && AppLogic.getInstance().isSelfUser(context, mLiveModel!!.userID)
        ) {
            return
        }
        if (pokeInfo == null || isDensityModified()) {
            return
        }

        try {
            // 隱身狀態
            if (mIsEnableInvisibleStatus && (pokeInfo.isPokeAll || pokeInfo.isPokeAllNewbie || pokeInfo.isPokeAllSuperfan)) {
                return
            }

            // 是否是新手
            var pokeAllNewbie = pokeInfo.isPokeAllNewbie
            // A newbie broadcast is shown only to newbie viewers, and it is readdressed to this
            // user so the display name below is read from the rewritten receiver.
            if (pokeAllNewbie) {
                if (!Singleton.getInstance().isNewbieRockViewer) {
                    return
                }

                pokeInfo.receiver = PokeInfo.Receiver(myUserId, myOpenId)
            }

            // 是否是 superfan
            val isSuperfan = pokeInfo.isSuperfan(myUserId)
            val isPokeAll = pokeInfo.isPokeAll == true || isSuperfan
            var isPokeAllSuperfan = pokeInfo.isPokeAllSuperfan == true
            // A superfan-only broadcast is dropped for anyone who is not a superfan.
            if (isPokeAllSuperfan && !isSuperfan) {
                return
            }

            // 是否是受poke者
            var isPoke = false
            var receiver = pokeInfo.receiver
            // Direct poke: shown only when both IDs are non-empty and equal, so an empty myUserId
            // never matches an empty receiver ID.
            if (!TextUtils.isEmpty(myUserId)
                && receiver != null
                && !TextUtils.isEmpty(receiver.userID)
                && myUserId == receiver.userID
            ) {
                isPoke = true
            }

            // 是否是 poke back sender
            var isPokeBack = false
            if (pokeInfo.isPokeBack && !TextUtils.isEmpty(myUserId) && pokeInfo.sender != null && !TextUtils.isEmpty(
                    pokeInfo.sender!!.userID
                ) && myUserId == pokeInfo.sender!!.userID
            ) {
                isPokeBack = true
            }
            if (pokeAllNewbie || isPokeAll || isPoke || isPokeBack) {
                if (isPokeAll || isSuperfan) {
                    pokeInfo.receiver = PokeInfo.Receiver(myUserId, myOpenId)
                }

                // From here isPokeBack is the raw flag again, not the sender check. A poke back
                // that passed as a poke-all or direct poke still renders as a poke back.
                isPokeBack = pokeInfo.isPokeBack
                val commentPubnub = LiveCommentPubnub()
                val sender = pokeInfo.sender
                receiver = pokeInfo.receiver
                val pokeExtInfo = pokeInfo.pokeExtInfo
                val displayUserPubnub = DisplayUserPubnub()
                displayUserPubnub.level = sender!!.level
                displayUserPubnub.userID = sender.userID
                displayUserPubnub.gloryroadInfo = sender.gloryroadInfo
                displayUserPubnub.gloryRoadMode = sender.gloryRoadMode
                displayUserPubnub.levelBadges = sender.levelBadges
                commentPubnub.setIsPoke(true)
                commentPubnub.setIsPokeBack(isPokeBack)
                if (isPokeBack) {
                    displayUserPubnub.displayName = sender.displayName
                    LogEventUtil.logAfPoke("received_poke_back")
                } else {
                    // Up to three gift slots are resolved to models before onPokeGiftsReady runs
                    // on the UI thread; empty slots are skipped.
                    var gift: PokeInfo.PokeGiftInfo? = pokeExtInfo!!.gift1
                    if (gift != null) {
                        gift.model = getGiftModel(gift.giftID)
                    }

                    gift = pokeExtInfo.gift2
                    if (gift != null) {
                        gift.model = getGiftModel(gift.giftID)
                    }

                    gift = pokeExtInfo.gift3
                    if (gift != null) {
                        gift.model = getGiftModel(gift.giftID)
                    }

                    displayUserPubnub.displayName = receiver!!.displayName
                    commentPubnub.pokePoint = pokeExtInfo.point
                    runOnUiThread { this.onPokeGiftsReady(pokeInfo) }
                    LogEventUtil.logAfPoke("received_streamer_poke")
                }

                // 是否是多人連線
                if (pokeInfo.isGroupCall) {
                    // In group calls the extra name is the poke-back receiver for poke backs and
                    // the sender otherwise. A null receiver leaves the receiver names unset.
                    if (isPokeBack) {
                        if (receiver != null) {
                            displayUserPubnub.pokeSenderOrPokeBackReceiverName = receiver.displayName
                        }
                    } else {
                        displayUserPubnub.pokeSenderOrPokeBackReceiverName = sender.displayName
                    }

                    if (receiver != null) {
                        displayUserPubnub.pokeReceiverName = receiver.displayName
                    }

                    commentPubnub.setGroupStream()
                }

                commentPubnub.displayUser = displayUserPubnub
                runOnUiThread { this.onPokeDisplayUi(commentPubnub) }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    companion object {
        /**
         * 200 ms, five comment ticks per second.
         */
        private const val UPDATE_COMMENT_LIST_MILLISECOND: Long = 200
    }
}
