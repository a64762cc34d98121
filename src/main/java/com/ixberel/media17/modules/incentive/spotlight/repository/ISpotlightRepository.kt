/*
 * Declares suspend operations that load a user's spotlight data, load spotlight configuration, and
 * claim rewards for a live stream.
 */
package com.ixberel.media17.modules.incentive.spotlight.repository

import com.ixberel.media17.modules.incentive.spotlight.model.ISpotlightUIModel

interface ISpotlightRepository {
    suspend fun getSpotlightInfo(userId: String): ISpotlightUIModel

    suspend fun getSpotlightConfigInfo(): ISpotlightUIModel

    suspend fun claimRewards(liveStreamId : Int): Boolean
}
