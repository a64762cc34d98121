/*
 * Declares Retrofit suspend endpoints for reading and changing a user's style rewards of one type,
 * with each result wrapped in ApiResult. Every call takes the user ID and style type as path
 * segments. Selecting and deselecting a single style use the same path and differ only by PUT
 * versus DELETE, and both return a CommentBorderStyle.
 */
package com.ixberel.media17.modules.userstyle.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.userstyle.model.CommentBorderStyle
import com.ixberel.media17.modules.userstyle.model.UpdateOrderBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface VirtualRewardApi {
    // 取得使用者 Style 虛擬獎勵列表
    @GET("api/v1/users/{userID}/style/{type}")
    suspend fun getUserStyles(
        @Path("userID") userID: String,
        @Path("type") type: String
    ): ApiResult<CommentBorderStyle>

    // 編輯使用者 Style 虛擬獎勵排序
    @PUT("api/v1/user/{userID}/style/{type}/order")
    suspend fun updateUserStylesOrder(
        @Path("userID") userID: String,
        @Path("type") type: String,
        @Body body: UpdateOrderBody
    ): ApiResult<Unit>

    // 勾選使用者 Style 虛擬獎勵
    @PUT("api/v1/users/{userID}/style/{type}/{styleID}")
    suspend fun updateUserStyle(
        @Path("userID") userID: String,
        @Path("type") type: String,
        @Path("styleID") styleID: String
    ): ApiResult<CommentBorderStyle>

    // 取消勾選使用者 Style 虛擬獎勵
    @DELETE("api/v1/users/{userID}/style/{type}/{styleID}")
    suspend fun deleteUserStyle(
        @Path("userID") userID: String,
        @Path("type") type: String,
        @Path("styleID") styleID: String
    ): ApiResult<CommentBorderStyle>
}
