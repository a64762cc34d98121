/*
 * Hands the views of the landscape top bar to the slots that LiveLeaderBoard fills, then lets the
 * base class finish binding. The pairing does not follow the view names: each setter gets
 * whichever view fills that slot in this layout.
 */
package com.ixberel.media17.modules.live.component.leaderboard

import com.ixberel.media17.databinding.ViewerLivestreamLandscapeTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveLeaderBoardLandscapeView(fragment: LiveBaseModuleFragment<*>):LiveLeaderBoard<ViewerLivestreamLandscapeTopSimplifyV2Binding>(fragment) {

    override fun onBindView(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        setViewerLayout(binding.leaderboard.container)
        setInfoFlipper(binding.leaderboard.flipper)
        setBoardLayout(binding.coinContainer)
        setMarqueeText(binding.timerText)
        setHeaderLayout(binding.infoContainer)
        setRankText(binding.viewerCountText)
        setScoreText(binding.likeCountText)
        setMarqueeContainer(binding.topFrame)
        setOverlayContainer(binding.middleFrame)
        setNormalLayout(binding.voteContainer)
        setNormalIcon(binding.shareIcon)
        setNormalValue(binding.giftCountText)
        setSuperstarLayout(binding.statsContainer)
        setSuperstarIcon(binding.giftIcon)
        setSuperstarValue(binding.rankText)
        setGloryRoadBadgeFirst(binding.bottomIcon)
        setGloryRoadBadgeSecond(binding.closeIcon)
        // Runs after all seventeen setters, so every slot is already assigned when the base
        // class's own binding runs.
        super.onBindView(binding)
    }

}
