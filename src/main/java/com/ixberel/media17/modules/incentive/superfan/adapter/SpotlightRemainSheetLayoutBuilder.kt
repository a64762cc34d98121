/*
 * Inflates the spotlight remain layout straight into the sheet's parent. When the data is a
 * SpotlightConfigInfoUIModels, it fills the second text with the guarantee impression reward,
 * formatted by formatRewardNumber.
 */
package com.ixberel.media17.modules.incentive.superfan.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.LayoutSpotlightRemainBinding
import com.ixberel.media17.modules.incentive.components.sheet.SheetCustomLayoutBuilder
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightConfigInfoUIModels
import com.ixberel.media17.modules.livebroadcast.extension.formatRewardNumber

class SpotlightRemainSheetLayoutBuilder : SheetCustomLayoutBuilder() {
    override fun bindLayout(parent: ViewGroup, data: Any?) {
        val binding = LayoutSpotlightRemainBinding.inflate(LayoutInflater.from(parent.context), parent, true)

        // Any other data, including null, leaves the layout's default second text in place.
        if(data is SpotlightConfigInfoUIModels){
            binding.secondText.text = data.guaranteeImpressionReward.formatRewardNumber()
        }
    }
}
