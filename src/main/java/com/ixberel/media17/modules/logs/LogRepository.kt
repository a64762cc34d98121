/*
 * Sends a batch of ApiLogs through LogsApi on the injected dispatcher, which is IO by default, so
 * main-thread callers can suspend on it. The ApiResult comes back unchanged.
 */
package com.ixberel.media17.modules.logs

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logs.api.ApiLogs
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class LogRepository(
    private val logsApi: LogsApi,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ILogRepository {

    override suspend fun sendLog(
        logs: ApiLogs
    ): ApiResult<Response<Unit>> = withContext(coroutineDispatcher) {
        logsApi.sendLog(logs)
    }
}
