/*
 * Copies three reward figures from the remote model into the streamer rewards model, turning any
 * missing or negative value into 0.
 */
package com.ixberel.media17.modules.incentive.spotlight.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightRemoteModel
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightStreamerRewards
import kotlin.math.max

class SpotlightRewardsMapper : Mappable<SpotlightRemoteModel, SpotlightStreamerRewards> {
    override fun invoke(from: SpotlightRemoteModel): SpotlightStreamerRewards {
        val reward = max(0, from.reward?.reward ?: 0)

        val pendingRewards = max(0, from.reward?.pendingRewards ?: 0)

        val guaranteeRewardGained = max(0, from.reward?.guaranteeRewardGained ?: 0)

        // guaranteeRewardGained is what fills streamerRemainedRewards, so a guaranteeRewardGained
        // of -3 yields streamerRemainedRewards 0.
        return SpotlightStreamerRewards(
            rewardValue = reward,
            pendingRewards = pendingRewards,
            streamerRemainedRewards = guaranteeRewardGained
        )
    }
}
