/*
 * Hands the full-screen landscape viewer layout's stubFirst to the shared full marquee component.
 * It does this before the base binding runs, so the base binds into that slot.
 */
package com.ixberel.media17.modules.live.component.marquee

import com.ixberel.media17.databinding.ViewerLivestreamLandscapeFullSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveMarqueeFullLandscapeView(fragment: LiveBaseModuleFragment<*>) :
    MarqueeFullComponentView<ViewerLivestreamLandscapeFullSimplifyV2Binding>(fragment) {
    override fun onBindView(binding: ViewerLivestreamLandscapeFullSimplifyV2Binding) {
        setViewStub(binding.stubFirst)
        super.onBindView(binding)
    }
}
