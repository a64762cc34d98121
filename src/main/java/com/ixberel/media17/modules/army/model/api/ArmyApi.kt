/*
 * Retrofit endpoints for army subscriptions: they list purchasable merchandise for a streamer and
 * the caller's subscription records, prepare an in-app order, pay, mark a subscription animation
 * as received, fetch products, and load army overviews from the streamer side or the viewer side.
 * Each call is a suspend function that returns ApiResult, so callers run it in a coroutine and
 * read success or failure from the result. The interface holds no state.
 */
package com.ixberel.media17.modules.army.model.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.army.model.data.ArmyProductData
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyGiftingPreReceipt
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyOverview
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsProduct
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPayRequest
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPaymentResult
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPrepareOrderRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ArmyApi {

    @GET("api/v1/pay/iap/army/merchandise")
    suspend fun getArmySubscriptionProducts(
        @Query("sellingChannel") sellingChannel: Int,
        @Query("streamerID") streamerId: String
    ): ApiResult<List<NetworkArmySubsProduct>>


    @GET("api/v1/army/subscriptions")
    suspend fun getArmySubscriptions(): ApiResult<List<NetworkArmySubsRecord>>

    @POST("api/v1/pay/iap/orders")
    suspend fun prepareOrder(@Body prepareOrderRequest: NetworkPrepareOrderRequest): ApiResult<NetworkArmyGiftingPreReceipt>

    /**
     * This is a PATCH with no body. The token is placed into the path, and ApiResult<Unit> reports
     * only success or failure.
     */
    @PATCH("api/v1/lives/animation/{animationToken}/received")
    suspend fun receiveSubscriptionAnimation(
        @Path("animationToken") animationToken : String
    ): ApiResult<Unit>

    @POST("api/v1/pay")
    suspend fun pay(
        @Body request : NetworkPayRequest
    ): ApiResult<NetworkPaymentResult>

    /**
     * The type=6 filter is fixed in the path string, while region and lang are added as query
     * parameters, so the request carries all three.
     */
    @GET("api/v1/pay/products?type=6")
    suspend fun getProducts(
        @Query("region") region : String,
        @Query("lang") language : String
    ): ApiResult<ArmyProductData>

    @GET("api/v1/army/overview/{userId}/streamer")
    suspend fun getStreamerSideArmyOverview(
        @Path("userId") userId: String
    ): ApiResult<NetworkArmyOverview>

    @GET("api/v1/army/overview/{userId}/viewer")
    suspend fun getViewerSideArmyOverview(
        @Path("userId") userId: String
    ): ApiResult<NetworkArmyOverview>
}
