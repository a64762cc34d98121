/*
 * Retrofit interface with four suspend POST authentication endpoints. Each takes a free-form JSON
 * body built from a map and returns an ApiResult. Only the reset-password token call returns a
 * JsonObject payload.
 */
package com.ixberel.media17.modules.authentication.model.api

import com.google.gson.JsonObject
import com.fenvolor.core.api.utils.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards // Retrofit takes no wildcard body types: Map<String, Any> is Map<String, ?> without it
interface AuthenticationApi {

    /**
     * 取得重設密碼token
     */
    @POST("api/v1/auth/getResetPasswordToken")
    suspend fun getResetPasswordToken(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ) : ApiResult<JsonObject>

    /**
     * 請求發送信箱驗證碼
     */
    @POST("api/v1/auth/email/sendVerificationCode")
    suspend fun postSendEmailVerificationCode(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ) : ApiResult<Unit>

    /**
     * 請求發送手機簡訊驗證碼
     */
    @POST("api/v1/auth/phone/sendVerificationCode")
    suspend fun postSendPhoneVerificationCode(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ) : ApiResult<Unit>

    /**
     * Posts the body map for an email change and, like the verification-code calls, returns
     * ApiResult<Unit>, so success carries no payload.
     */
    @POST("api/v1/auth/email/change")
    suspend fun changeEmail(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ) : ApiResult<Unit>

}
