/*
 * Wraps each call of a service method in ResponseCall, passing along the error handler, the
 * optional EDManager and the retry settings chosen by the factory.
 */
package com.fenvolor.core.api.retrofit2

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.IApiErrorHandler
import com.fenvolor.core.ed.EDManager
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

internal class ResponseCallAdapter<S : Any>(
    private val successType: Type,
    private val apiErrorHandler: IApiErrorHandler,
    private val edManager: EDManager?,
    private val retryTimes: Int,
    private val retryInterval: Long
) : CallAdapter<S, Call<ApiResult<S>>> {

    override fun adapt(call: Call<S>): Call<ApiResult<S>> {
        return ResponseCall(call, apiErrorHandler, edManager, retryTimes, retryInterval)
    }

    /**
     * This is the type Retrofit converts the body to: the inner type of ApiResult that the factory
     * chose.
     */
    override fun responseType(): Type = successType
}
