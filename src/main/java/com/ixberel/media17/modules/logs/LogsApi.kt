/*
 * Retrofit endpoint that POSTs a log batch as the request body to api/v1/logs. Its ApiRetry
 * settings are 1000 ms and 2 times.
 */
package com.ixberel.media17.modules.logs

import com.fenvolor.core.api.ApiRetry
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logs.api.ApiLogs
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface LogsApi {

    @ApiRetry(retryInterval = 1000L, retryTimes = 2)
    @POST("api/v1/logs")
    suspend fun sendLog(
        @Body logs: ApiLogs
    ): ApiResult<Response<Unit>>
}
