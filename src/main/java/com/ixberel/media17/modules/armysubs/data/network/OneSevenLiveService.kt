/*
 * Declares a deprecated Retrofit interface for followees, user info, army gift recipients, army
 * streamer search, order preparation and payment. Retrofit builds the implementation. Each suspend
 * function sends its request and returns the response body converted into the declared network
 * model, so the data sources only forward arguments.
 */
package com.ixberel.media17.modules.armysubs.data.network

import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyGiftRecipients
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyGiftingPreReceipt
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyStreamer
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkFollowees
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPayRequest
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPaymentResult
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkPrepareOrderRequest
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkUser
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * please use [ArmyApi] instead
 */
@Deprecated("please use ArmyApi instead")
interface OneSevenLiveService {
    /**
     * The userId goes into the path, and count is sent as a query parameter.
     */
    @GET("/api/v1/users/{userId}/followees")
    suspend fun followees(
        @Path("userId") userId: String,
        @Query("count") count: Int,
    ): NetworkFollowees

    @GET("/api/v1/users/{userId}/info")
    suspend fun user(
        @Path("userId") userId: String,
    ): NetworkUser

    /**
     * The response carries its own cursor string, the same type as the cursor parameter here.
     * Retrofit leaves a null keyword out of the query.
     */
    @GET("/api/v1/army/gift/{streamId}/receivers")
    suspend fun armyGiftRecipients(
        @Path("streamId") streamId: String,
        @Query("count") count: Int,
        @Query("cursor") cursor: String,
        @Query("keyword") keyword: String?,
    ): NetworkArmyGiftRecipients

    @GET("/api/v1/army/search")
    suspend fun armyStreamers(
        @Query("query") query: String,
        @Query("count") count: Int,
    ): List<NetworkArmyStreamer>

    /**
     * Posts the order request body and gets back a model holding only the pre-receipt id.
     */
    @POST("/api/v1/pay/iap/orders")
    suspend fun prepareOrder(
        @Body request: NetworkPrepareOrderRequest,
    ): NetworkArmyGiftingPreReceipt

    @POST("/api/v1/pay")
    suspend fun pay(
        @Body request: NetworkPayRequest,
    ): NetworkPaymentResult
}
