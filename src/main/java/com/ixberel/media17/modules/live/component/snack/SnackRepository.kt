/*
 * Declares the suspend calls used to send a labor reward for a live stream and to fetch all labor
 * reward info for a streamer, each returning an ApiResult.
 */
package com.ixberel.media17.modules.live.component.snack

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.laborreward.model.LabRewardAllInfoModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel
import com.ixberel.media17.modules.laborreward.model.RewardType

/**
 * Repository interface for Snack operations
 */
interface SnackRepository {

    suspend fun sendLaborReward(
        liveStreamID: Int,
        rewardType: RewardType?
    ): ApiResult<LaborRewardDisplayModel?>

    suspend fun getLaborRewardAllInfo(streamUserId: Int): ApiResult<LabRewardAllInfoModel?>
}
