/*
 * Hosts the portrait layout's center area, combining a decoration sticker component with the same
 * two marquee components as the landscape variant. All three are created lazily and first touched
 * in initViewState, where the sticker gets the whole binding while each marquee gets only its own
 * view stub. startObserve is empty, and the sticker is the one component this fragment also calls
 * during teardown.
 */
package com.ixberel.media17.modules.live.module.center

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixberel.media17.databinding.LayoutMarqueeIconViewBinding
import com.ixberel.media17.databinding.LayoutMarqueeNormalViewBinding
import com.ixberel.media17.databinding.ViewerLivestreamPortraitCenterV2Binding
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.decosticker.LiveDecoSticker
import com.ixberel.media17.modules.live.component.marquee.LiveMarqueeIconPortraitView
import com.ixberel.media17.modules.live.component.marquee.LiveMarqueeNormalPortraitView

class LivePortraitCenterModuleFragment : LiveCenterModuleFragment<ViewerLivestreamPortraitCenterV2Binding>() {
    
    private val decoSticker : LiveDecoSticker by lazy {
        LiveDecoSticker(this)
    }

    private val marqueeIconView : BaseComponentStubView<LayoutMarqueeIconViewBinding> by lazy{
        LiveMarqueeIconPortraitView(this)
    }

    private val marqueeNormalView : BaseComponentStubView<LayoutMarqueeNormalViewBinding> by lazy{
        LiveMarqueeNormalPortraitView(this)
    }

    override fun initViewState(binding: ViewerLivestreamPortraitCenterV2Binding) {
        // The sticker is handed the full binding rather than a single stub, so its access is not
        // limited to one stub.
        decoSticker.onBindView(binding)
        marqueeIconView.setStubView(binding.marqueeIconViewStub)
        marqueeNormalView.setStubView(binding.marqueeNormalViewStub)
    }

    override fun startObserve() {

    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamPortraitCenterV2Binding
        get() = {layoutInflater, viewGroup, b ->
            ViewerLivestreamPortraitCenterV2Binding.inflate(layoutInflater,viewGroup,b)
        }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base onDestroy; if decoSticker was never accessed before, this call is
        // what creates it.
        decoSticker.initView()
    }
}
