/*
 * Declares suspend operations for fan level info, the instruction config and the ranked fan list.
 */
package com.ixberel.media17.modules.incentive.superfan.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.incentive.superfan.model.FanLevelInfoModel
import com.ixberel.media17.modules.incentive.superfan.model.ISuperfanList
import com.ixberel.media17.modules.incentive.superfan.model.SuperFanInstructionModel

interface ISuperFanRepository {
    suspend fun getFanLevelInfo(liveStreamerId: String): ApiResult<FanLevelInfoModel>
    suspend fun getSuperFanInstructionConfig(): ApiResult<SuperFanInstructionModel>
    /**
     * Returns an ISuperfanList outcome rather than an ApiResult, so callers branch on its variant.
     */
    suspend fun getSuperfan(userId: String, type: Int): ISuperfanList
}
