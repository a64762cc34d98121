package com.ixberel.media17.modules.live.interaction

import androidx.fragment.app.viewModels
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveMissionViewModel
import com.ixberel.media17.fragment.main.dialog.UserGuideMaskDialog
import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import com.ixberel.media17.modules.live.component.decosticker.LiveDecoStickerViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.page.goods.LimitedGoodsGiftViewModel
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthViewModelV2
import com.ixberel.media17.modules.live.component.leaderboard.LiveLeaderBoardViewModel
import com.ixberel.media17.modules.live.component.message.MessageViewModel
import com.ixberel.media17.modules.live.component.monster.MonsterViewModel
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.IAPPromotionViewModel
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.RedEnvelopeViewModel
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaViewModel
import com.ixberel.media17.modules.live.component.share.LiveShareViewModel
import com.ixberel.media17.modules.live.component.snack.LiveSnackViewModel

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

    var giftBoxFragment: GiftBoxFragment? = null
        private set

    var tutorialDialog: UserGuideMaskDialog? = null
        private set

}
