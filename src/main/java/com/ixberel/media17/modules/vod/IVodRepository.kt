/*
 * Declares a suspending lookup that returns one VOD, wrapped in ApiResult.
 */
package com.ixberel.media17.modules.vod

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.VodModel

interface IVodRepository {
    suspend fun getVodById(vodId: String): ApiResult<VodModel>
}
