/*
 * Maps the portrait top-bar layout onto the shared streamer-growth logic. The entrance frame, left
 * icon and default tip come from headerBinding, and the rising-star bar supplies the rest. All
 * fields are assigned before super.onBindView registers the observers that update them.
 */
package com.ixberel.media17.modules.live.component.growth

import com.ixberel.media17.modules.live.component.interactionViewModel
import com.ixberel.media17.databinding.ViewerLivestreamPortraitTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class LiveStreamerGrowthPortraitView(fragment: LiveBaseModuleFragment<*>) :
    LiveStreamerGrowthComponentView<ViewerLivestreamPortraitTopSimplifyV2Binding>(fragment) {

    override fun onBindView(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        entranceFrame = binding.headerBinding.content.entranceFrame
        entranceLayout = binding.risingStarBar.root
        iconLeft = binding.headerBinding.content.iconLeft
        iconRight = binding.risingStarBar.iconRight
        levelIcon = binding.risingStarBar.levelIcon
        progressBar = binding.risingStarBar.progressBar
        titleView = binding.risingStarBar.titleView
        // Decided once at bind time: sixthLinear when growth is hidden, otherwise the header's tip
        // layout.
        tipLayout = when (interactionViewModel.isGrowthHidden()) {
            true -> binding.sixthLinear
            false -> binding.headerBinding.content.tipLayout
        }
        super.onBindView(binding)
    }

    override fun initView() {
    }
}
