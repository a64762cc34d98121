/*
 * Wraps each raw Retrofit call in ResultResponseCall, passing along the error handler, optional
 * EDManager and retry settings, so that an enqueued call reports its outcome as an ApiResult
 * around the Retrofit Response.
 */
package com.fenvolor.core.api.retrofit2

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.IApiErrorHandler
import com.fenvolor.core.ed.EDManager
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response

internal class ResultResponseCallAdapter<T : Any?>(
    private val successType: Type,
    private val apiErrorHandler: IApiErrorHandler,
    private val edManager: EDManager?,
    private val retryTimes: Int,
    private val retryInterval: Long
) : CallAdapter<T, Call<ApiResult<Response<T>>>> {
    /**
     * Retrofit converts the body to successType, not to the wrapping ApiResult or Response types.
     */
    override fun responseType(): Type {
        return successType
    }

    /**
     * Each call gets its own wrapper, but every call from this adapter shares the same handler,
     * EDManager and retry settings.
     */
    override fun adapt(call: Call<T>): Call<ApiResult<Response<T>>> {
        return ResultResponseCall(
            call,
            apiErrorHandler,
            edManager,
            retryTimes,
            retryInterval,
        )
    }
}
