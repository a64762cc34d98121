/*
 * Declares suspend Retrofit endpoints for reading shop info and switching shop mode. Both paths
 * are relative to the client's base URL.
 */
package com.ixberel.media17.modules.marketplace.model.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.marketplace.model.data.MarketplaceShopInfoData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface MarketplaceApi {

    @GET("api/v1/shop/info")
    suspend fun getLiveCommerceShopInfo(): ApiResult<MarketplaceShopInfoData?>

    @PUT("api/v1/shop/shopMode")
    suspend fun setLiveCommerceSwitch(@Body body: Map<String, @JvmSuppressWildcards Any?>): ApiResult<Unit?>
}
