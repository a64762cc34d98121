/*
 * Binds one gift cell by handing its views to five components, each owning its own group of views
 * from ItemGiftBinding. The components are created once in init and reused across binds.
 * onBindData passes the same GiftModel to each component in turn, and recycle releases them after
 * the base class's own recycle. Any view state a component sets in its bind step is meant to be
 * cleared in its matching release step.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import com.ixberel.media17.databinding.ItemGiftBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel

class GiftItemViewHolder(
    private val binding: ItemGiftBinding,
    giftType: LiveGiftModelsTab.GiftModelsTabType,
    giftComboComponent: GiftBoxViewModel,
    private val liveGiftViewModel: LiveGiftViewModel
) : BaseGiftItemViewHolder<GiftModel>(binding.root, giftType, giftComboComponent) {

    /**
     * Assigned exactly once in init and never replaced, so every bind and recycle acts on the same
     * component instances.
     */
    private val giftComponent: GiftComponent
    private val giftTagComponent: GiftTagComponent
    private val comboComponent: ComboComponent
    private val downloadComponent: DownloadComponent
    private val limitGiftComponent: LimitGiftComponent

    init {
        giftComponent = GiftComponent(
            this,
            binding.image,
            binding.root,
            binding.name,
            binding.money,
            binding.giftRowLayout,
            binding.giftContainer
        )
        giftTagComponent = GiftTagComponent(this, giftType, binding.giftTagLayout, binding.giftTag, binding.giftTagTriangle)
        // The combo component gets the GiftBoxViewModel passed in as giftComboComponent, which is
        // the same object the base class receives.
        comboComponent = ComboComponent(this, giftComboComponent, binding.countDownProgressBar, binding.comboMainLayout, binding.countDownSecond)
        downloadComponent = DownloadComponent(this, binding.giftDownloadMask, binding.giftState, binding.name)
        limitGiftComponent = LimitGiftComponent(this, liveGiftViewModel, binding.root, binding.limitGiftTime, binding.limitGiftCount, binding.limitGiftState)
    }

    override fun onBindData(model: GiftModel) {
        giftComponent.bind(model)
        comboComponent.bindData(model)
        giftTagComponent.bindTag(model)
        downloadComponent.bind(model)
        limitGiftComponent.bind(model)
    }

    override fun recycle() {
        // The base holder recycles first, then each component releases its own views.
        super.recycle()
        giftComponent.unbind()
        comboComponent.release()
        downloadComponent.unbind()
        giftTagComponent.unbindTag()
        limitGiftComponent.unbind()
    }
}
