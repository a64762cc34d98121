/*
 * Implements IGachaEventRepository by forwarding each call unchanged to GachaEventApi, so callers
 * get the API's ApiResult as it is, with no mapping or caching.
 */
package com.ixberel.media17.modules.gacha.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.gacha.api.GachaEventApi
import com.ixberel.media17.modules.gacha.model.BoxGachaGiftsRemoteModel
import com.ixberel.media17.modules.gacha.model.GachaSheetModel

class GachaEventRepository(
    private val gachaApiService: GachaEventApi
): IGachaEventRepository{
    override suspend fun getGachaSheetInfo(boxId: String): ApiResult<GachaSheetModel> =
        gachaApiService.getGachaSheetInfo(boxId)

    override suspend fun getGachaGifts(boxId: String, lang: String): ApiResult<BoxGachaGiftsRemoteModel> =
        gachaApiService.getGachaGifts(boxId, lang)

    /**
     * Only the box id is sent; the ApiResult<Unit> reports just success or failure.
     */
    override suspend fun completeFreeLuckyBagCooldown(boxId: String): ApiResult<Unit> =
        gachaApiService.completeFreeLuckyBagCooldown(boxId)
}
