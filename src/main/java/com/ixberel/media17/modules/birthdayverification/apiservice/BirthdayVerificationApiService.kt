/*
 * Declares the Retrofit endpoints for reading the current user's birthday record and patching a
 * user record by id; both results come back wrapped in ApiResult.
 */
package com.ixberel.media17.modules.birthdayverification.apiservice

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface BirthdayVerificationApiService {
    @GET("api/v1/user/birthday")
    suspend fun getBirthday(): ApiResult<BirthdayVerificationModel>

    @PATCH("api/v1/users/{userId}")
    suspend fun updateBirthday(
        @Path("userId") userId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<BirthdayVerificationModel>
}
