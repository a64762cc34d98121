/*
 * Builds the right-side overlay for landscape live streams from two components, a red-envelope
 * stub view and a box-gacha sticker view. Each is created lazily with this fragment as owner.
 * initViewState gives each one its slot in the inflated binding, and no observers are started
 * here.
 */
package com.ixberel.media17.modules.live.module.right

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeRightSimplifyV2Binding
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.boxgacha.BoxGachaStickerComponentView
import com.ixberel.media17.modules.live.component.redenvelope.view.RedEnvelopeRightLandscapeComponentView
import com.ixberel.media17.databinding.ComponentRedEnvelopeStatBinding
import kotlin.LazyThreadSafetyMode

class LiveLandscapeRightModuleFragment : LiveRightModuleFragment<ViewerLivestreamLandscapeRightSimplifyV2Binding>() {

    val redEnvelope: BaseComponentStubView<ComponentRedEnvelopeStatBinding> by lazy {
        RedEnvelopeRightLandscapeComponentView(this)
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this must first be read from one thread.
     */
    val boxGachaEvent by lazy(LazyThreadSafetyMode.NONE) {
        BoxGachaStickerComponentView(this)
    }

    override fun startObserve() {
    }
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamLandscapeRightSimplifyV2Binding
        get() = ViewerLivestreamLandscapeRightSimplifyV2Binding::inflate

    /**
     * The red envelope receives a stub through setStubView, while box gacha binds directly to a
     * view through onBindView.
     */
    override fun initViewState(binding: ViewerLivestreamLandscapeRightSimplifyV2Binding) {
        redEnvelope.setStubView(binding.redEnvelopeStub)

        boxGachaEvent.onBindView(binding.eventBoxGacha)

    }
}
