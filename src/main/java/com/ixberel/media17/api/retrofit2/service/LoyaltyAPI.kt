/*
 * Declares the Retrofit calls behind loyalty points: reading the balance, cursor-paged point logs,
 * prize categories and prizes, redeeming a prize, listing past redemptions and marking a title as
 * read. The paged calls take a cursor and a count. All but getRedeemList return ApiResult, while
 * getRedeemList returns Retrofit's raw Response, so its callers read the status and body
 * themselves.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointLogModel
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyCategoryModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointRedemptionResponseModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPrizeResponseModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.RedeemData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface LoyaltyAPI {

    @GET("api/v1/loyaltypoint")
    suspend fun getLoyaltyPoint(
    ): ApiResult<LoyaltyPointModel>

    @GET("api/v1/loyaltypoint/logs")
    suspend fun pointsLog(
        @Query("cursor") cursor: String,
        @Query("count") count: Int
    ): ApiResult<LoyaltyPointLogModel>

    @GET("api/v1/loyaltypoint/prize/category")
    suspend fun getCategory(): ApiResult<LoyaltyCategoryModel>


    @GET("api/v1/loyaltypoint/prize")
    suspend fun getPrizes(
        @Query("cursor") cursor: String,
        @Query("prizeID") prizeID: String,
        @Query("mainCategory") mainCategory: String,
        @Query("count") count: Int
    ): ApiResult<LoyaltyPrizeResponseModel>

    @POST("api/v1/loyaltypoint/redemption")
    suspend fun redeemPrize(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResult<LoyaltyPointRedemptionResponseModel>

    /**
     * Every filter is nullable, and Retrofit drops a query parameter whose value is null. status[]
     * is repeated once for each element, so status [1, 2] sends status[]=1&status[]=2.
     */
    @GET("api/v1/loyaltypoint/redemption")
    suspend fun getRedeemList(
        @Query("orderId") orderId: String?,
        @Query("prizeType") prizeType: Int?,
        @Query("region") region: String?,
        @Query("status[]") status: List<Int>?,
        @Query("count") count: Int,
        @Query("cursor") cursor: String?
    ): Response<RedeemData>


    /**
     * This path sits under api/v1/loyalty rather than api/v1/loyaltypoint like the other calls
     * here.
     */
    @PATCH("api/v1/loyalty/title/read")
    suspend fun sendRead(): ApiResult<Response<Unit>>

}
