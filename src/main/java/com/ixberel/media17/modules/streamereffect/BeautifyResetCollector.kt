/*
 * Collects beautify feature and value pairs from a flow and stores each one directly in the view
 * model's mTagBeautifyValue.
 */
package com.ixberel.media17.modules.streamereffect

import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel
import kotlinx.coroutines.flow.FlowCollector

internal class BeautifyResetCollector(
    private val viewModel: StreamerEffectViewModel
) : FlowCollector<Pair<BeautifyFeatureModel, Float>> {
    override suspend fun emit(value: Pair<BeautifyFeatureModel, Float>) {
        viewModel.mTagBeautifyValue.value = value
    }
}
