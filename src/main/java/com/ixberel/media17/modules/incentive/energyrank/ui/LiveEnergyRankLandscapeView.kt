package com.ixberel.media17.modules.incentive.energyrank.ui

import com.ixberel.media17.databinding.ViewerLivestreamLandscapeTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveEnergyRankLandscapeView(fragment: LiveBaseModuleFragment<*>): LiveEnergyRankComponentView<ViewerLivestreamLandscapeTopSimplifyV2Binding>(fragment) {
    /**
     * This empty override does not call super, so the base release steps are not run for this
     * view.
     */
    override fun release() {
    }

    override fun onBindView(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        entranceView = binding.energyRank.layout
        flipper = binding.energyRank.flipper
        viewStub = binding.bottomStub

        // The fields are assigned before super.onBindView, because its observers may fire at once
        // and read them.
        super.onBindView(binding)
    }

}
