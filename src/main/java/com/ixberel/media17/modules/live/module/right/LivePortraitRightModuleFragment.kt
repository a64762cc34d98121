/*
 * Builds the right-side overlay for portrait live streams from five components: campaign carousel,
 * purchase event pager, red envelope, spotlight and box gacha. Each is created lazily with this
 * fragment as owner and exposed as a public property. initViewState gives each component its slot
 * in the inflated binding, and onDestroyView calls each one once before the base teardown runs. No
 * observers are started here.
 */
package com.ixberel.media17.modules.live.module.right

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.ComponentRedEnvelopeStatBinding
import com.ixberel.media17.databinding.LayoutBuyPagerViewV2Binding
import com.ixberel.media17.databinding.LayoutEventCarouselViewV2Binding
import com.ixberel.media17.databinding.ViewerLivestreamPortraitRightSimplifyV2Binding
import com.ixberel.media17.modules.incentive.spotlight.view.SpotlightComponentView
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.boxgacha.BoxGachaStickerComponentView
import com.ixberel.media17.modules.live.component.campaign.view.CampaignPortraitComponentView
import com.ixberel.media17.modules.live.component.purchaseevent.view.PurchaseEventComponentView
import com.ixberel.media17.modules.live.component.redenvelope.view.RedEnvelopeRightPortraitComponentView
import kotlin.LazyThreadSafetyMode

class LivePortraitRightModuleFragment : LiveRightModuleFragment<ViewerLivestreamPortraitRightSimplifyV2Binding>() {

    val campaign: BaseComponentStubView<LayoutEventCarouselViewV2Binding> by lazy {
        CampaignPortraitComponentView(this)
    }

    val purchaseEvent: BaseComponentStubView<LayoutBuyPagerViewV2Binding> by lazy {
        PurchaseEventComponentView(this)
    }

    val redEnvelope: BaseComponentStubView<ComponentRedEnvelopeStatBinding> by lazy {
        RedEnvelopeRightPortraitComponentView(this)
    }

    /**
     * Spotlight and box gacha use unsynchronized lazy, so their first access must come from one
     * thread, while the other three use the default locking lazy.
     */
    val spotlightStubView by lazy(LazyThreadSafetyMode.NONE) {
        SpotlightComponentView(this)
    }

    val boxGachaEvent by lazy(LazyThreadSafetyMode.NONE) {
        BoxGachaStickerComponentView(this)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamPortraitRightSimplifyV2Binding
        get() = ViewerLivestreamPortraitRightSimplifyV2Binding::inflate

    /**
     * Every component is read here, so any that initViewState did not create would be built now.
     * All of these calls come before super.onDestroyView.
     */
    override fun onDestroyView() {
        campaign.onViewReady()
        purchaseEvent.onViewReady()
        redEnvelope.onViewReady()
        boxGachaEvent.initView()
        spotlightStubView.onViewReady()
        super.onDestroyView()
    }

    /**
     * boxGachaEvent binds to a view directly with onBindView, while the other four receive stubs
     * through setStubView.
     */
    override fun initViewState(binding: ViewerLivestreamPortraitRightSimplifyV2Binding) {
        campaign.setStubView(binding.eventCarouselStub)
        purchaseEvent.setStubView(binding.buyPagerStub)
        boxGachaEvent.onBindView(binding.eventBoxGacha)
        redEnvelope.setStubView(binding.redEnvelopeStub)
        spotlightStubView.setStubView(binding.spotlightStub)
    }

    override fun startObserve() {
    }
}
