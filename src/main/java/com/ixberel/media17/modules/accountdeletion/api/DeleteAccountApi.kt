/*
 * Declares the Retrofit POST endpoint that submits an account deletion request, with the request
 * body given as a map of parameters.
 */
package com.ixberel.media17.modules.accountdeletion.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.ApiName
import retrofit2.http.Body
import retrofit2.http.POST

interface DeleteAccountApi {

    // 刪除帳號
    @POST("api/v1/auth/user/deletion")
    @ApiName("authUserDeletion")
    suspend fun authUserDeletion(@Body params: @JvmSuppressWildcards Map<String, Any>): ApiResult<Any>
}
