/*
 * Loads a lucky-bag level-up collection from the API service, mapping a failed call to null.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.LuckyBagApiService
import com.ixberel.media17.modules.live.component.giftbox.model.LuckyBagLevelUpCollectionModel

class LuckyBagRepository(
    private val apiService: LuckyBagApiService
) : ILuckyBagRepository {

    override suspend fun loadCollection(collectionId: Int): LuckyBagLevelUpCollectionModel? {
        // Callers receive null both on failure and when a successful response carries null data.
        return when (val result = apiService.getLuckyBagLevelUpCollection(collectionId, 1)) {
            is ApiResult.Success -> {
                result.data
            }
            is ApiResult.Failure -> {
                null
            }
        }
    }
}
