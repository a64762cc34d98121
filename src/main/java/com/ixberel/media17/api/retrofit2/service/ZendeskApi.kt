/*
 * Declares one Retrofit POST with no body or parameters that requests a Zendesk token.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.zendesk.model.Token
import retrofit2.http.POST

interface ZendeskApi {
    @POST("api/v1/zendesk/token")
    suspend fun generateToken(
    ): ApiResult<Token>
}
