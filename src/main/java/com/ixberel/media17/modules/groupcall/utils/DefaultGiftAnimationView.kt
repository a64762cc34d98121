/*
 * Stands in for a gift animation view by ignoring every call: each show, play and clear method has
 * an empty body, and the queries return fixed values. It reports itself as active but never
 * animating, has no current gift id, and finds no gift for any id. Code written against
 * GiftAnimationContract.GiftAnimationView can therefore run with nothing drawn and no state kept.
 */
package com.ixberel.media17.modules.groupcall.utils

import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveStickersModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.ComboGiftModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.gift.interfaces.GiftAnimationContract
import com.ixberel.media17.modules.gift.model.AnimationFileType
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.streamergrowth.model.RisingStarRewardModel

/**
 * Default GiftAnimationContract.GiftAnimationView implementation
 */
class DefaultGiftAnimationView : GiftAnimationContract.GiftAnimationView {

    /**
     * Returns an empty id on every call, since no gift is ever tracked.
     */
    override fun getCurrentAnimatingGift(): String = ""
    /**
     * Active is true while isAnimating is false, so a caller that checks both sees a live view
     * that is idle.
     */
    override fun isActive(): Boolean = true
    override fun isAnimating(): Boolean = false
    /**
     * No gifts are held, so every lookup misses, whether the id is null or not.
     */
    override fun getGiftById(giftId: String?): GiftModel? = null

    /**
     * This and every display method below drop their arguments, null or not, and show nothing.
     */
    override fun showSmallGift(gift: LiveGiftsModel?) {}
    override fun showSmallGiftWithMessage(gift: LiveGiftsModel?, comment: LiveCommentPubnub?) {}
    override fun playLiveGiftAnimation(gift: LiveGiftsModel?, fileType: AnimationFileType?) {}
    override fun showUserGift(gift: GiftModel?, user: UserModel?, flag: Boolean) {}
    override fun showConboMessage(comboGift: ComboGiftModel?) {}
    override fun showSticker(sticker: LiveStickersModel?, senderID: ByteArray?) {}
    override fun showStickerWithText(sticker: LiveStickersModel?, senderID: ByteArray?, text: String?) {}
    override fun showMessage(message: String?) {}
    override fun showPollOption(pollOption: PollInfoModel.OptionsBean?) {}
    override fun showGameGiftMessage(gameMeta: GiftMetaModel.GameMetaModel?) {}
    override fun showGiftMessage(comment: LiveCommentPubnub?) {}
    override fun showBigGift(gift: LiveGiftsModel?) {}
    override fun showRisingStarReward(rewards: ArrayList<RisingStarRewardModel>?) {}
    override fun showHandDrawnGift(gift: GiftModel?, listener: HandDrawnGiftView.HandDrawnDisplayListener?) {}
    /**
     * There is nothing to clear, because no animation state is stored.
     */
    override fun clearAnimatingGift() {}
}
