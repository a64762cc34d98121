/*
 * Builds the single-live viewer interaction screen on top of SingleLiveInteractionFragment. It
 * registers the top, center, right and left view elements by orientation and attaches the vote,
 * box gacha, gacha sheet viewer and spotlight view models as children of the shared live
 * interaction view model. It then turns their events, and the PK view model's events, into
 * dialogs, toasts, chat messages, barrages and layout resets. Follower-only commenting is set on
 * entering the live stream, rechecked when the user starts writing, and lifted when the follow
 * countdown runnable fires. Every observer is bound to viewLifecycleOwner, so initViewModel only
 * works while the fragment has a view.
 */
package com.ixberel.media17.modules.live.interaction

import android.content.res.Configuration
import android.view.View
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.SingleLiveInteractionFragment
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.pubnub.toBarrageLiveCommentPubnub
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.gacha.viewmodel.GachaSheetViewerViewModel
import com.ixberel.media17.modules.incentive.spotlight.viewmodel.SpotlightBottomSheetViewModel
import com.ixberel.media17.modules.incentive.superfan.fragment.FanLevelUpDialogFragment
import com.ixberel.media17.modules.live.component.boxgacha.BoxGachaEventViewModel
import com.ixberel.media17.modules.live.component.vote.LiveVoteViewModel
import com.ixberel.media17.modules.live.interaction.LiveInteractionViewElementFactory.LiveInteractionViewElementType
import com.ixberel.media17.modules.live.module.top.LiveTopModuleFragment
import com.ixberel.media17.modules.live.viewmodel.registerChildViewModel
import com.ixberel.media17.modules.liveroom.model.dto.GachaLevelup
import com.ixberel.media17.modules.pk.utils.PKServiceLocator
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

open class SingleLiveInteractionModuleFragment
    : SingleLiveInteractionFragment() {

    // The runnable is built in init so it already exists before any lifecycle callback in the
    // parent can schedule it.
    init {
        // Runs once the follow mission countdown has finished.
        delayedRunnable = Runnable {
            // A fragment with no context is detached, and requireActivity below would throw, so
            // the callback does nothing.
            if (context == null) {
                return@Runnable
            }
            // Clearing the flag matters to pressToWriteComment, which keeps follower-only mode on
            // while the countdown is still running.
            isCountdownRunning = false
            // The follower-only restriction is lifted and the toast shown only when the comment
            // box and streamer model both exist; the toast text is filled with the streamer's
            // display name, or an empty string.
            if (commentEditTextView != null && mStreamerUserModel != null) {
                messageViewModel.setFollowerOnlyComment(false)
                PKServiceLocator.instance.makeToastCompat(
                    requireActivity(),
                    StringCompact.format2(getString(2131889005), mStreamerUserModel?.displayName.orEmpty()),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    protected val boxGachaEventViewModel by viewModel<BoxGachaEventViewModel>()
    protected val liveVoteViewModel by viewModel<LiveVoteViewModel>()
    protected val gachaSheetViewerViewModel by viewModel<GachaSheetViewerViewModel>()
    // The delegate is lazy, so the streamer ID is read when initViewModel first touches
    // spotlightViewModel; if the streamer model is still null then, the view model gets an empty
    // ID.
    protected val spotlightViewModel by viewModel<SpotlightBottomSheetViewModel>(
        parameters = { parametersOf(mStreamerUserModel?.userID ?: "") },
    )

    // Looks up the fragment in layout_top on every read, and yields null when it is absent or not
    // a LiveTopModuleFragment.
    val topLayoutView: View?
        get() = (childFragmentManager.findFragmentById(R.id.layout_top) as? LiveTopModuleFragment<*>)?.getRockAreaView()

    val topLayoutContentView: View?
        get() = (childFragmentManager.findFragmentById(R.id.layout_top) as? LiveTopModuleFragment<*>)?.getPortraitTopView()

    // Height is 0 while the top content view is missing or not yet laid out.
    override val topLayoutHeight: Int get() = topLayoutContentView?.height ?: 0

    override fun isShowForceNoticeComment(): Boolean = true

    override fun getIsInPKStreaming(): Boolean = pkViewModel.isPkInProgress()

    /** Set once the enter-live result carries labor-reward info. */
    protected var shouldShowSnack = false

    // The flag is only ever raised here, never cleared, so a later result without labor-reward
    // info leaves it true.
    override fun setupIsShowSnack() {
        if (mEnterLiveModel?.laborRewardInfo != null) {
            shouldShowSnack = true
        }
    }

    override fun initViewElements() {
        super.initViewElements()

        // Orientations other than portrait and landscape register no top, center or right element;
        // the left element below is registered in every case.
        when (currentOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                registerViewElement(R.id.layout_top, LiveInteractionViewElementType.LivePortraitTopElement)
                registerViewElement(R.id.layout_center, LiveInteractionViewElementType.LivePortraitCenterElement)
                registerViewElement(R.id.layout_right, LiveInteractionViewElementType.LivePortraitRightElement)
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                registerViewElement(R.id.layout_top, LiveInteractionViewElementType.LiveLandscapeTopElement)
                registerViewElement(R.id.layout_center, LiveInteractionViewElementType.LiveLandscapeCenterElement)
                registerViewElement(R.id.layout_right, LiveInteractionViewElementType.LiveLandscapeRightElement)
            }

        }
        //init live left view
        registerViewElement(R.id.layout_left, LiveInteractionViewElementType.LiveLeftElement)
    }

    // The four children are registered before any observers are attached.
    override fun initViewModel() {
        super.initViewModel()
        liveInteractionViewModel.value.registerChildViewModel(liveVoteViewModel)
        liveInteractionViewModel.value.registerChildViewModel(boxGachaEventViewModel)
        liveInteractionViewModel.value.registerChildViewModel(gachaSheetViewerViewModel)
        liveInteractionViewModel.value.registerChildViewModel(spotlightViewModel)

        gachaSheetViewerViewModel.userSelectEvents.observerKt(viewLifecycleOwner) {
            showUserDialog(it.userID)
        }

        gachaSheetViewerViewModel.insufficientPointEvents.observerKt(viewLifecycleOwner) {
            showGiftPurchaseDialog()
        }

        gachaSheetViewerViewModel.commentEvents.observerKt(viewLifecycleOwner) { comment ->
            messageViewModel.addNewComment(comment)
        }

        // If findGift returns null, a LiveGiftsModel with a null giftInfo is still passed to the
        // animation view model.
        gachaSheetViewerViewModel.giftMetaEvents.observerKt(viewLifecycleOwner) { meta ->
            val giftModel = giftViewModel?.value?.findGift(meta.targetGiftID)
            val liveGift = LiveGiftsModel().apply { giftInfo = giftModel }
            giftAnimationViewModel?.relayLiveGift(liveGift)
        }

        // The stream info is refreshed first, then the finish message is posted, then one barrage
        // per contributor is queued.
        boxGachaEventViewModel.levelUpEvent.observerKt(viewLifecycleOwner) { levelup: GachaLevelup ->
            liveStreamInfoChangeFromPubnub()
            showGachaLevelupMessage(levelup)
            sendGachaLevelupBarrages(levelup)
        }
        liveInteractionViewModel.value.dailyTasksDataUpdatedEvent.observerKt(viewLifecycleOwner) {
            showStreamerGrowthDialog(
                mLiveModel?.getThumbnail(),
                dailyTaskListener,
                dailyTaskAdapter,
            )
        }

        messageViewModel.clickHeaderEvents.observerKt(viewLifecycleOwner) {
            messageViewModel.addHintMessage(
                requireContext().getString(2131892606),
                resources.getColor(R.color.LCTextGrey),
                resources.getDimensionPixelOffset(R.dimen.live_message_height)
            )
        }

        // PM support is true only when the live model, its PM info and that info's enable flag are
        // all present and true.
        liveInteractionViewModel.value.enterLiveResult.observerKt(viewLifecycleOwner) {
            val isPmSupported = liveInteractionViewModel.value.getLiveModel()?.let { liveModel ->
                liveModel.getPmInfo()?.let { pmInfo ->
                    pmInfo.enable
                }
            } ?: false

            // In the announcement the threshold falls back to "?" and the open ID to an empty
            // string when missing.
            if (isPmSupported) {
                messageViewModel.addAnnouncementMessage(
                    StringCompact.format2(
                        getString(2131887018),
                        mStreamerUserModel?.openID ?: "",
                        (liveInteractionViewModel.value.getLiveModel()?.let { liveModel ->
                            liveModel.getPmInfo()?.pmThreshold
                        } ?: "?").toString(),
                    ),
                    resources.getColor(R.color.LCTextLink),
                    resources.getDimensionPixelOffset(R.dimen.live_message_height)
                )
            }
            // The scheduled-PK request uses the live model's user ID; its result comes back
            // through getSchedulePkLiveData, which posts the reminder message.
            liveInteractionViewModel.value.getLiveModel()?.userID?.let {
                pkViewModel.fetchSchedulePk(it)
            }
        }

        subscribePKViewModel()

        liveInteractionViewModel.value.gameInfoEvent.observerKt(viewLifecycleOwner) {
            // A non-empty game ID locks the screen orientation, and an empty one unlocks it.
            setupScreenOrientationByLockState(it.id.isNotEmpty())
        }

        snackViewModel.clearEventLiveData.observerKt(viewLifecycleOwner) {
            // The snack info dialog opens only for a viewer, only while snacks are available and
            // only once user info is loaded.
            if (liveInteractionViewModel.value.isViewer() && liveInteractionViewModel.value.isSnackAvailable()) {
                liveInteractionViewModel.value.getUserInfo()?.let { user ->
                    DialogLogic.getInstance().showAboutSnackDialog(
                        this,
                        user.userID,
                        user.openID
                    )
                }
            }
        }

        snackViewModel.dismissEventLiveData.observerKt(viewLifecycleOwner) {
            FanLevelUpDialogFragment.showDialog(activity, this)
        }

        //SPOTLIGHT
        spotlightViewModel
            .userIdLiveData
            .observerKt(viewLifecycleOwner) {
                showUserDialog(it)
            }

        spotlightViewModel
            .sendSnackLiveData
            .observerKt(viewLifecycleOwner) {
                snackViewModel.onSnackButtonClicked()
            }

        spotlightViewModel
            .giftBoxLiveData
            .observerKt(viewLifecycleOwner) {
                liveInteractionViewModel.value.openGiftBox()
            }

        spotlightViewModel
            .syncSnackLiveData
            .observerKt(viewLifecycleOwner) {
                // The spotlight sheet asks for a sync, and gets the snack view model's current
                // enabled state copied into its own flag.
                spotlightViewModel.snackEnabled =
                    snackViewModel.isSnackEnabled()
            }
    }

    private fun subscribePKViewModel() {
        pkViewModel.screenOrientationLockEvent.observerKt(viewLifecycleOwner) {
            setupScreenOrientationByLockState(it)
        }

        pkViewModel.enablePkFlag.observerKt(viewLifecycleOwner) {
            // The PK toast shows at most once per user setting: the stored flag is set before
            // showing, so later events skip it. It is also suppressed while another toast is
            // showing or PK toasts are blocked or disabled.
            if (!mIsShowingOtherToast && !liveInteractionViewModel.value.isPkToastBlocked()
                && !liveInteractionViewModel.value.isPkToastDisabled()
                && !Setting.getUserSetting().isPkToastShown()
            ) {
                Setting.getUserSetting().setPkToastShown(true)
                ToastCompat.makeText(activity, R.string.PK_Lottery_Toast, Toast.LENGTH_LONG).show()
            }
        }

        // Only the value 1 shows the event-gift toast; any other value is ignored. Nothing is
        // shown while the fragment has no activity.
        pkViewModel.mEnablePkTimerFlag.observerKt(viewLifecycleOwner) { flag ->
            if (flag == 1) {
                activity?.let {
                    PKServiceLocator.instance.makeToastCompat(
                        it,
                        getString(R.string.pk_event_gift_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // The opponent ID opens a profile dialog keyed by user ID.
        pkViewModel.getOpponentIdEvent().observerKt(viewLifecycleOwner) {
            showUserDialog(
                ProfileContract.ParamType.USER_ID, it, "", true, ""
            )
        }

        // Reaching the PK max count only clears the animation view; the layout is not reset.
        pkViewModel.pkMaxCountEvent.observerKt(viewLifecycleOwner) {
            clearPkAnimationView()
        }

        // A PK reset and a closed link mic take the same path: animations are cancelled before the
        // layout is reset.
        pkViewModel.pkResetEvent.observerKt(viewLifecycleOwner) {
            LogDog.info("pk", "pk", "PK is closed!!")
            cancelPkAnimations()
            resetPkLayout()
        }

        // A timer type change also reapplies the online users list with the latest topic set
        // value, which may still be null.
        pkViewModel.getTimerTypeData().observerKt(viewLifecycleOwner) { pkTimerType ->
            showPkTimer(pkTimerType)
            showOnlineUsers(pkViewModel.getTopicSetData().value)
        }

        pkViewModel.pkResultClosedEvent.observerKt(viewLifecycleOwner) { pkModel ->
            handlePkClosed(pkModel)
        }

        pkViewModel.mPkPraticableChangeEvent.observerKt(viewLifecycleOwner) {
            refreshPkPracticableState()
        }

        pkViewModel.mPKInvitedEvent.observerKt(viewLifecycleOwner) { pkModel ->
            showPkOpen(pkModel)
        }
        // The new stream room ID goes to the listener if one is attached, and is dropped
        // otherwise.
        pkViewModel.mStreamerActionEvent.observerKt(viewLifecycleOwner) { streamRoomId ->
            mListener?.onStreamRoomChanged(streamRoomId)
        }

        pkViewModel.closeLinkMicEvent.observerKt(viewLifecycleOwner) {
            cancelPkAnimations()
            resetPkLayout()
        }
        liveInteractionViewModel.value.hourLeaderBoardEvent.observerKt(viewLifecycleOwner) {
            // Only viewers get the streamer menu sheet; the returned dialog is kept in
            // streamerMenuSheetDialog.
            if (liveInteractionViewModel.value.isViewer()) {
                LogEventUtil.logLeaderboardLabelClick("viewer")
                streamerMenuSheetDialog = DialogLogic.getInstance().showStreamerMenuSheetDialog(activity, this, getStreamerMenuListener())
            }
        }

        liveInteractionViewModel.value.pinnedCommentUpdatedEvent.observerKt(viewLifecycleOwner) {
            handlePinnedCommentUpdated()
        }

        pkViewModel.getSchedulePkLiveData().observerKt(viewLifecycleOwner) {
            // The first value is in seconds and Date needs milliseconds; for example, 90 becomes
            // 90000 ms, 90 seconds after the epoch.
            val launchTimestamp = it.first * 1000L
            val launchTime = Date(launchTimestamp)

            // "HH:mm" is formatted in the device's default time zone, so the reminder shows local
            // hours and minutes.
            val isoDateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val roomName = it.second
            messageViewModel.addReminderMessage(
                StringCompact.format2(getString(2131891364), roomName, isoDateFormat.format(launchTime)),
                resources.getColor(R.color.LCTextLink),
                resources.getDimensionPixelOffset(R.dimen.live_message_height)
            )
        }

        pkViewModel.getTopicSetData().observerKt(viewLifecycleOwner) {
            // Set before applying, so showOnlineUsers runs with online users already enabled.
            shouldShowOnlineUsers = true
            showOnlineUsers(it)
        }
    }

    /** With no PK active any more, the PK views go back to hidden. */
    private fun refreshPkPracticableState() {
        // Views are hidden only when no PK is active; when one is active, nothing is changed.
        if (!pkViewModel.isPkActive()) {
            hidePkViews()
        }
    }

    /** Shows the current pinned comment again so the comment list picks up its update. */
    private fun handlePinnedCommentUpdated() {
        // Nothing happens when there is no pinned comment.
        messageViewModel.pinnedComment.value?.let { messageViewModel.setPinnedComment(it) }
    }

    // Each contributor yields one barrage; a gift ID unknown to the gacha sheet viewer gives an
    // empty gift name in the text.
    private fun sendGachaLevelupBarrages(levelup: GachaLevelup) {
        val barrages = levelup.contributorList.map { info ->
            val giftName = gachaSheetViewerViewModel.getGiftInfo(info.giftID)?.name.orEmpty()
            val content = getString(2131889071, giftName)
            info.toBarrageLiveCommentPubnub(content)
        }

        // All barrages are built before any is added, so they are queued in contributor order.
        barrages.forEach { barrage -> barrageViewModel.value.addBarrage(barrage) }
    }

    private fun showGachaLevelupMessage(levelup: GachaLevelup) {
        // At max level no finish message is posted; the message is also skipped when the fragment
        // has no context.
        if (levelup.isLevelMax.not()) {
            val message = context?.let { ctx ->
                GeneralCommentModel.createBoxGachaMessage(ctx, R.string.live17_multiple_lottery_finish_title)
            }

            if (message != null) {
                messageViewModel.addNewComment(message)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The PK view model gets the landscape state once the parent has handled the configuration
        // change.
        pkViewModel.updateScreenLandscape(isScreenLandscape)
    }

    override fun onSuccessSendFollowUser(followPressType: AppLogic.FollowPressType) {
        super.onSuccessSendFollowUser(followPressType)
        // Only the SEND_FOLLOW and FOLLOW press types count as following the streamer; the
        // identity check is exact for enum constants.
        if (followPressType === AppLogic.FollowPressType.SEND_FOLLOW || followPressType === AppLogic.FollowPressType.FOLLOW) {
            liveInteractionViewModel.value.notifyFollowedStreamer()
        }
    }

    override fun onSuccessSendToFollowStreamer(isFan: Boolean) {
        super.onSuccessSendToFollowStreamer(isFan)
        if (isFan) {
            liveInteractionViewModel.value.notifyFollowedStreamer()
        }
    }

    override fun onSuccessEnterLiveStream(model: EnterLiveModel) {
        if (model != null) {
            val followOnlyCommentMins = model.followerOnlyCommentMins
            // Zero or more minutes turns follower-only commenting on and a negative value turns it
            // off; for example, 0 enables it and -1 disables it. It is set before super runs.
            messageViewModel.setFollowerOnlyComment(followOnlyCommentMins >= 0)
        }
        super.onSuccessEnterLiveStream(model)
    }

    /**
     * Whether the given screen y coordinate lies within the top layout, with a 50px margin.
     */
    override fun isInteractionTouchBlocked(y: Float): Boolean {
        // Returns false when there is no top layout view. The Elvis return covers only that case.
        val location = IntArray(2)
        topLayoutView?.getLocationOnScreen(location) ?: return false
        val height = topLayoutView?.height ?: 0
        val top = location[1]
        // For example, with the top edge at y = 200 and height 100, touches from 150 to 350
        // inclusive are blocked.
        return y >= top - 50 && y <= top + height + 50
    }

    // With no live state yet, the parent decides; otherwise highlights show only when the live
    // state has no game info ID.
    override fun shouldShowGiftHighlightComment(): Boolean =
        when (val observable = liveInteractionViewModel.value.mLiveStateWithPkStatus.value) {
            null -> super.shouldShowGiftHighlightComment()
            else -> observable.first.getGameInfoMessage().id.isEmpty()
        }

    override fun checkNameCardShortcutComment() {
        super.checkNameCardShortcutComment()
        // The message view model runs its own check after the parent's.
        messageViewModel.checkNameCardShortcutComment()
    }

    override fun updateVoteOptionFromGift(itemsBean: PollInfoModel.OptionsBean) {
        super.updateVoteOptionFromGift(itemsBean)
        // The option picked through a gift is also posted to the vote view model so its UI
        // follows.
        liveVoteViewModel.postSelectedOption(itemsBean)
    }

    override fun pressToWriteComment() {
        super.pressToWriteComment()
        if (mStreamerUserModel != null) {
            // The restriction applies only when the mode is on (0 or more minutes) and either the
            // countdown is still running or the viewer does not follow the streamer; for example,
            // 5 minutes, following, countdown finished gives false.
            val followOnlyCommentMins = this.getFollowOnlyCommentMins()

            messageViewModel.setFollowerOnlyComment(
                (followOnlyCommentMins >= 0)
                        && (isCountdownRunning || streamerFollowObserver.followStatus != FollowStatus.FOLLOWING)
            )
        }
    }
}
