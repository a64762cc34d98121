/*
 * Maps the landscape top-bar layout onto the shared streamer-growth logic. The entrance frame,
 * left icon and default tip come from the header, and the rising-star bar supplies the rest. Every
 * field is set before super.onBindView, whose observers update these views.
 */
package com.ixberel.media17.modules.live.component.growth

import com.ixberel.media17.modules.live.component.interactionViewModel
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class LiveStreamerGrowthLandscapeView(fragment: LiveBaseModuleFragment<*>) :
    LiveStreamerGrowthComponentView<ViewerLivestreamLandscapeTopSimplifyV2Binding>(fragment) {

    override fun onBindView(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        entranceFrame = binding.header.content.entranceFrame
        entranceLayout = binding.risingStarBar.root
        iconLeft = binding.header.content.iconLeft
        iconRight = binding.risingStarBar.iconRight
        levelIcon = binding.risingStarBar.levelIcon
        progressBar = binding.risingStarBar.progressBar
        titleView = binding.risingStarBar.titleView
        // Chosen once at bind time: noticeContainer when growth is hidden, otherwise the header's
        // tip layout.
        tipLayout = when (interactionViewModel.isGrowthHidden()) {
            true -> binding.noticeContainer
            false -> binding.header.content.tipLayout
        }
        super.onBindView(binding)
    }

    override fun initView() {
    }
}
