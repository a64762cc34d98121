/*
 * Portrait variant that takes the snack effect's stub and frame layout from the simplified
 * portrait binding, after the base class has registered its observers.
 */
package com.ixberel.media17.modules.live.component.snack

import com.ixberel.media17.databinding.ViewerLivestreamPortraitFullSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveSnackAnimationPortraitView(fragment: LiveBaseModuleFragment<*>) :
    LiveSnackAnimationComponentView<ViewerLivestreamPortraitFullSimplifyV2Binding>(fragment) {

    override fun onBindView(binding: ViewerLivestreamPortraitFullSimplifyV2Binding) {
        super.onBindView(binding)
        viewStub = binding.fourthStub
        frameLayout = binding.contentLayout
    }

    override fun initView() {
        super.initView()
    }
}
