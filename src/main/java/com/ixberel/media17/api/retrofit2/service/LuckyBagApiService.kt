/*
 * Declares one Retrofit call that loads the lucky bag level-up collection, sending roomID and
 * roomType under the query keys srcID and srcType.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.live.component.giftbox.model.LuckyBagLevelUpCollectionModel
import retrofit2.http.GET
import retrofit2.http.Query

interface LuckyBagApiService {

    @GET("api/v1/gift/luckybag/levelup/collection")
    suspend fun getLuckyBagLevelUpCollection(
        @Query("srcID") roomID: Int,
        @Query("srcType") roomType: Int
    ): ApiResult<LuckyBagLevelUpCollectionModel>
}
