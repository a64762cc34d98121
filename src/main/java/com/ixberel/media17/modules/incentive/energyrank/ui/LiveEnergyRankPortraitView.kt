/*
 * Binds the base energy rank component to the portrait layout, using its rank bar as entrance and
 * flipper and its second stub for the refresh hint.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import com.ixberel.media17.databinding.ViewerLivestreamPortraitTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveEnergyRankPortraitView(fragment: LiveBaseModuleFragment<*>): LiveEnergyRankComponentView<ViewerLivestreamPortraitTopSimplifyV2Binding>(fragment) {
    override fun release() {

    }

    override fun onBindView(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        entranceView = binding.energyRankBar.layout
        flipper = binding.energyRankBar.flipper
        viewStub = binding.secondStub
        // The base observers can fire during this call and read the fields, so the fields are set
        // first.
        super.onBindView(binding)
    }

}
