/*
 * Binds one lucky bag gift row by splitting the row's views among three helpers that are created
 * once per holder. LuckyBagComponent gets the jackpot and draw-related views, GiftComponent gets
 * the image, name, money and buy views, and GiftTagComponent gets the tag views. Each bind passes
 * the same GiftModel to all three helpers. Detach and recycle undo the helpers' work before the
 * row leaves the screen or is reused.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag

import com.ixberel.media17.databinding.ItemGiftListRowBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.BaseGiftItemViewHolder
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftComponent
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.GiftTagComponent
import com.ixberel.media17.modules.live.component.giftbox.adapter.holder.LuckyBagComponent
import com.ixberel.media17.modules.live.component.giftbox.component.GiftLuckyDrawComponent

class LuckyBagGiftItemViewHolder(
    private val binding: ItemGiftListRowBinding,
    giftType: LiveGiftModelsTab.GiftModelsTabType,
    giftBoxViewModel: GiftBoxViewModel,
    giftLuckyDrawComponent: GiftLuckyDrawComponent
) : BaseGiftItemViewHolder<GiftModel>(binding.root, giftType, giftBoxViewModel) {

    private val luckyBagComponent = LuckyBagComponent(
        this,
        giftBoxViewModel,
        giftLuckyDrawComponent,
        binding.giftSkunkCountTxtV,
        binding.giftDescriptionTxtV,
        binding.giftJackpotTimeTxtV,
        binding.giftJackpotInfoLayout,
        binding.luckyDrawEnable,
    )

    private val giftComponent = GiftComponent(
        this,
        binding.image,
        binding.root,
        binding.name,
        binding.money,
        binding.giftBuyLayout,
        null
    )

    private val giftTagComponent = GiftTagComponent(
        this,
        null,
        binding.giftTagLayout,
        binding.giftTag,
        binding.giftTagTriangle,
    )

    /**
     * The click listener on the gift layout is set again on every bind, replacing the previous
     * one. A tap anywhere on the gift layout then runs the buy layout's own click handling.
     */
    override fun onBindData(data: GiftModel) {
        luckyBagComponent.bindData(data)
        giftComponent.bind(data)
        giftTagComponent.bindTag(data)
        // forward the click to the buy layout
        binding.giftLayout.setOnClickListener { binding.giftBuyLayout.performClick() }
    }

    /**
     * Detach cancels the countdown and unbinds the gift views but leaves the tag bound, so a row
     * that is reattached without a new bind still shows its tag.
     */
    override fun detach() {
        super.detach()
        luckyBagComponent.cancelCountDown()
        giftComponent.unbind()
    }

    /**
     * Recycle also clears the tag, so all three helpers are reset before the holder is bound to
     * other data.
     */
    override fun recycle() {
        super.recycle()
        luckyBagComponent.cancelCountDown()
        giftComponent.unbind()
        giftTagComponent.unbindTag()
    }
}
