/*
 * Retrofit endpoint that fetches one tab's banner data as an ApiResult.
 */
package com.ixberel.media17.modules.banner

import com.fenvolor.core.api.utils.ApiResult
import retrofit2.http.GET
import retrofit2.http.Query

interface BannerAPI {

    /**
     * supportMP4 is sent as false unless given.
     */
    @GET("api/v1/genreLive/banners")
    suspend fun getBannerData(@Query("tab") bannerTab: String,
                              @Query("supportMP4") isSupportMP4: Boolean = false): ApiResult<BannerData2>
}
