/*
 * Landscape's portrait counterpart: the same seventeen setters, in the same order, each given the
 * view from the portrait top bar that fills that slot. Then super.onBindView completes the
 * binding.
 */
package com.ixberel.media17.modules.live.component.leaderboard

import com.ixberel.media17.databinding.ViewerLivestreamPortraitTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * This opt-in marker is placed on the class itself, so code that uses this class must opt in to
 * the experimental coroutine API as well.
 */
@ExperimentalCoroutinesApi
class LiveLeaderBoardPortraitView(fragment: LiveBaseModuleFragment<*>) :
    LiveLeaderBoard<ViewerLivestreamPortraitTopSimplifyV2Binding>(fragment) {

    override fun onBindView(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        setViewerLayout(binding.leaderboard.container)
        setInfoFlipper(binding.leaderboard.flipper)
        // These slots receive different views than in the landscape layout. Changing a view here
        // does not affect landscape.
        setBoardLayout(binding.secondLinear)
        setMarqueeText(binding.secondText)
        setHeaderLayout(binding.fifthLinear)
        setRankText(binding.thirdText)
        setScoreText(binding.fourthText)
        setMarqueeContainer(binding.firstFrame)
        setOverlayContainer(binding.secondFrame)
        setNormalLayout(binding.firstLinear)
        setNormalIcon(binding.thirdImage)
        setNormalValue(binding.fifthText)
        setSuperstarLayout(binding.topContainer)
        setSuperstarIcon(binding.fourthImage)
        setSuperstarValue(binding.sixthText)
        setGloryRoadBadgeFirst(binding.firstImage)
        setGloryRoadBadgeSecond(binding.secondImage)
        // Kept last so the base class sees every slot filled.
        super.onBindView(binding)
    }
}
