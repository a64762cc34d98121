/*
 * Portrait variant that takes the hands-up control from the portrait bottom toolbar binding.
 */
package com.ixberel.media17.modules.live.component.groupcall.handsup

import com.ixberel.media17.databinding.ViewerLiverstreamPortraitBottomSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveHandsUpPortraitView(fragment: LiveBaseModuleFragment<*>) :
    LiveHandsUp<ViewerLiverstreamPortraitBottomSimplifyV2Binding>(fragment) {
    override fun initView() {
        setHandsUpView(null)
        setHandsUpButton(null)
    }

    /**
     * The view and button must be set before super.onBindView, which reads them; until then
     * initView keeps both null.
     */
    override fun onBindView(binding: ViewerLiverstreamPortraitBottomSimplifyV2Binding) {
        setHandsUpView(binding.toolBar.handsUpButton.root)
        setHandsUpButton(binding.toolBar.handsUpButton.button)
        super.onBindView(binding)
    }
}
