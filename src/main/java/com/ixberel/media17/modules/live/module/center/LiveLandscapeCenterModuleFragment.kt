/*
 * Hosts the landscape layout's center area, wiring two marquee components to their view stubs once
 * the binding exists. Both components are created lazily, and their first access is in
 * initViewState, after the view has been inflated through bindingInflater. startObserve is empty,
 * so this fragment observes nothing itself.
 */
package com.ixberel.media17.modules.live.module.center

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixberel.media17.databinding.LayoutMarqueeIconViewBinding
import com.ixberel.media17.databinding.LayoutMarqueeNormalViewBinding
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeCenterV2Binding
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.marquee.LiveMarqueeIconLandscapeView
import com.ixberel.media17.modules.live.component.marquee.LiveMarqueeNormalLandscapeView

class LiveLandscapeCenterModuleFragment :
    LiveCenterModuleFragment<ViewerLivestreamLandscapeCenterV2Binding>() {

    private val marqueeIconView: BaseComponentStubView<LayoutMarqueeIconViewBinding> by lazy {
        LiveMarqueeIconLandscapeView(this)
    }

    private val marqueeNormalView: BaseComponentStubView<LayoutMarqueeNormalViewBinding> by lazy {
        LiveMarqueeNormalLandscapeView(this)
    }

    override fun initViewState(binding: ViewerLivestreamLandscapeCenterV2Binding) {
        marqueeIconView.setStubView(binding.marqueeIconViewStub)
        marqueeNormalView.setStubView(binding.marqueeNormalViewStub)
    }

    override fun startObserve() {
    }

    /**
     * Each get builds a new lambda that inflates the landscape center binding with the given
     * parent and attach flag.
     */
    override val bindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamLandscapeCenterV2Binding
        get() = {layoutInflater, viewGroup, b->
            ViewerLivestreamLandscapeCenterV2Binding.inflate(layoutInflater,viewGroup,b)
        }
}
