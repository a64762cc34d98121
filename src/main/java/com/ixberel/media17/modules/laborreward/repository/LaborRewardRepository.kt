/*
 * Declares a suspending lookup of all labor reward info for one streamer user ID, with a nullable
 * result.
 */
package com.ixberel.media17.modules.laborreward.repository

import com.ixberel.media17.modules.laborreward.model.LabRewardAllInfoModel

interface LaborRewardRepository {
    suspend fun fetchLaborRewardAllInfo(streamerUserID: Int): LabRewardAllInfoModel?
}
