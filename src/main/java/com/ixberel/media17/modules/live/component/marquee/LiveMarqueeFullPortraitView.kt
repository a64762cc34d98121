/*
 * Hands the full-screen portrait viewer layout's firstStub to the shared full marquee component.
 * It does this before the base binding runs, so the base binds into that slot.
 */
package com.ixberel.media17.modules.live.component.marquee

import com.ixberel.media17.databinding.ViewerLivestreamPortraitFullSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveMarqueeFullPortraitView(fragment: LiveBaseModuleFragment<*>) :
    MarqueeFullComponentView<ViewerLivestreamPortraitFullSimplifyV2Binding>(fragment) {
    override fun onBindView(binding: ViewerLivestreamPortraitFullSimplifyV2Binding) {
        setViewStub(binding.firstStub)
        super.onBindView(binding)
    }
}
