package com.ixberel.media17.modules.live.interaction

import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.viewModels
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.view.IViewElementFactory
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveMissionViewModel
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import com.ixberel.media17.modules.live.component.decosticker.LiveDecoStickerViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.page.goods.LimitedGoodsGiftViewModel
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthViewModelV2
import com.ixberel.media17.modules.live.component.leaderboard.LiveLeaderBoardViewModel
import com.ixberel.media17.modules.live.component.message.Message
import com.ixberel.media17.modules.live.component.message.MessageViewModel
import com.ixberel.media17.modules.live.component.monster.MonsterViewModel
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.IAPPromotionViewModel
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.RedEnvelopeViewModel
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaViewModel
import com.ixberel.media17.modules.live.component.share.LiveShareViewModel
import com.ixberel.media17.modules.live.component.snack.LiveSnackViewModel
import com.ixberel.media17.modules.live.module.bottom.LiveBottomModuleFragment
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor

abstract class LiveInteractionModuleFragment() : LiveInteractionBaseModuleFragment() {


    /**
     * Each of these view models is scoped to this fragment through viewModels(), so they survive
     * configuration changes together with it.
     */
    protected val liveGameViewModel: LiveGameViewModel by viewModels()

    protected val rockAreaViewModel: LiveRockAreaViewModel by viewModels()

    protected val liveStreamerGrowthViewModelV2: LiveStreamerGrowthViewModelV2 by viewModels()

    protected val marqueeViewModel: MarqueeViewModel by viewModels()

    protected val liveDecoStickerViewModel: LiveDecoStickerViewModel by viewModels()

    protected val purchaseEventViewModel: PurchaseEventViewModel by viewModels()

    protected val redEnvelopeViewModel: RedEnvelopeViewModel by viewModels()

    protected val iapPromotionViewModel: IAPPromotionViewModel by viewModels()

    protected val shareViewModel: LiveShareViewModel by viewModels()

    protected val messageViewModel: MessageViewModel by viewModels()

    protected val snackViewModel: LiveSnackViewModel by viewModels()

    protected val monsterViewModel: MonsterViewModel by viewModels()

    protected val missionViewModel: LiveMissionViewModel by viewModels()

    protected val limitedGoodsGiftViewModel: LimitedGoodsGiftViewModel by viewModels()

    protected val pkViewModel: PKViewModel by viewModels()

    protected val leaderBoardViewModel: LiveLeaderBoardViewModel by viewModels()

    protected val giftBoxViewModel: GiftBoxViewModel by viewModels()

    /**
     * This is read through liveInteractionViewModel on every access, never cached here.
     */
    override val liveRoomMessageInteractor: LiveRoomMessageInteractor
        get() = liveInteractionViewModel.value.liveRoomMessageInteractor

    override val shareCountOverThisEntry: Int
        get() = liveInteractionViewModel.value.shareCount

    // Looked up from the bottom layer fragment on every access
    val message: Message<*>?
        get() {
            // This returns null when the bottom holder is empty or holds something other than a
            // LiveBottomModuleFragment.
            val bottomFragment = childFragmentManager.findFragmentById(R.id.fragmentViewHolderBottomLayer)
            return (bottomFragment as? LiveBottomModuleFragment)?.message
        }

    val messageEditLayout: View?
        get() {
            // Like message, this is null unless the bottom holder contains a
            // LiveBottomModuleFragment.
            val bottomFragment = childFragmentManager.findFragmentById(R.id.fragmentViewHolderBottomLayer)
            return (bottomFragment as? LiveBottomModuleFragment)?.messageEditLayout
        }



    override fun handleFollowOnlyCommentError(shouldHandleWaitMins: Boolean, waitMins: Int) {
        // Without a streamer model there is nothing to build the dialog from, so the error is
        // dropped silently.
        mStreamerUserModel ?: return

        val followOnlyEnabledToSend = followOnlyCommentMins
        // A waitMins of -1 means no wait time was supplied, so the streamer's
        // followOnlyCommentMins is shown instead. The same fallback applies whenever
        // shouldHandleWaitMins is false.
        val waitMinutes = if (shouldHandleWaitMins && waitMins != -1) {
            waitMins
        } else {
            followOnlyEnabledToSend
        }

        DialogLogic.getInstance().showFollowOnlyChatInfoDialog(
            activity,
            mStreamerUserModel,
            liveInteractionViewModel.value.streamIdOrZero,
            waitMinutes
        )
    }

    override fun handleReceivedNewCommentForCommentTag(pubnubModel: LiveCommentPubnub?) {
        // A null comment is ignored rather than forwarded to the message list.
        pubnubModel ?: return
        messageViewModel.addReceivedComment(pubnubModel)
    }

    override fun handleSyncLiveUserInfoSuccss(model: UserModel?) {
        super.handleSyncLiveUserInfoSuccss(model)

        // TV shows skip the name-card shortcut and gift source setup. The super handler still runs
        // first in every case.
        if (!isTVShow) {
            checkNameCardShortcutComment()
            messageViewModel.setGiftSource(giftViewModel.value.giftSource)
        }
    }

    override fun hideEditCommentLayout() {
        // Any exception while closing the edit layout is logged and swallowed, so the caller
        // always returns normally. Steps after the failing one are skipped.
        try {
            hideKeyboard()
            // In video-only mode the bottom bar stays hidden after the edit layout closes.
            if (!isShowVideoViewOnly) {
                bottomViewModel.setBottomBarVisible(true)
            }

            // Landscape uses comment box mode 8 and portrait uses 4. Keep these values in step
            // with whatever MessageViewModel expects for each orientation.
            val newCommentBoxMode = if (isScreenLandscape) {
                8
            } else {
                4
            }
            messageViewModel.setCommentLayoutMode(newCommentBoxMode)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    var giftBoxFragment: GiftBoxFragment? = null
        private set

    override fun hideGiftBoxFragment() {
        super.hideGiftBoxFragment()
        // The reference is cleared only after a dismiss. A fragment that was never added keeps its
        // reference.
        if (giftBoxFragment?.isAdded == true) {
            giftBoxFragment?.dismiss()
            giftBoxFragment = null
        }
    }

    override fun hideGoodTab(): Boolean {
        // The goods tab is hidden exactly when there are no limited goods items.
        return limitedGoodsGiftViewModel.listItems.isEmpty()
    }

    var tutorialDialog: UserGuideMaskDialog? = null
        private set

    override fun initViewElements() {
        // Only landscape and portrait register elements. Any other orientation value leaves both
        // layers unregistered.
        when (currentOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                registerViewElement(
                    R.id.layEntryFullLayer,
                    LiveInteractionViewElementFactory.LiveInteractionViewElementType.LiveLandscapeFullElement.instance
                )
                registerViewElement(
                    R.id.fragmentViewHolderBottomLayer,
                    LiveInteractionViewElementFactory.LiveInteractionViewElementType.LiveLandscapeBottomElement.instance
                )
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                registerViewElement(
                    R.id.layEntryFullLayer,
                    LiveInteractionViewElementFactory.LiveInteractionViewElementType.LivePortraitFullElement.instance
                )
                registerViewElement(
                    R.id.fragmentViewHolderBottomLayer,
                    LiveInteractionViewElementFactory.LiveInteractionViewElementType.LivePortraitBottomElement.instance
                )
            }
        }
    }

    override fun getViewElementFactory(): IViewElementFactory {
        // A new factory is returned on every call.
        return LiveInteractionViewElementFactory()
    }
}
