/*
 * Declares remote sending of an ApiLogs batch, wrapping the Retrofit response in ApiResult.
 */
package com.fenvolor.core.logs.repository.interfaces

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logs.api.ApiLogs
import retrofit2.Response

interface ILogRepository {
    suspend fun sendLog(logs: ApiLogs): ApiResult<Response<Unit>>
}
