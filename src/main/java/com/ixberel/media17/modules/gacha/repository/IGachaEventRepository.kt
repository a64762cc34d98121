/*
 * Declares the gacha box operations the sheet layer relies on, each keyed by a box id and
 * returning its response wrapped in an ApiResult.
 */
package com.ixberel.media17.modules.gacha.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.gacha.model.BoxGachaGiftsRemoteModel
import com.ixberel.media17.modules.gacha.model.GachaSheetModel

interface IGachaEventRepository {
    suspend fun getGachaSheetInfo(  boxId: String): ApiResult<GachaSheetModel>
    suspend fun getGachaGifts(  boxId: String,   lang: String): ApiResult<BoxGachaGiftsRemoteModel>
    suspend fun completeFreeLuckyBagCooldown(   boxId: String): ApiResult<Unit>
}
