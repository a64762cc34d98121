/*
 * Turns a Call<S> into a Call<ApiResult<S>> that can only run asynchronously. enqueue wraps the
 * caller's callback in a ResponseCallback together with the error handler and retry settings.
 * Without an EDManager, the delegate is enqueued directly; with one, the delegate is submitted
 * through M17Call.RetrofitCallWrapper. Cancellation, state, request and timeout all pass straight
 * through to the delegate.
 */
package com.fenvolor.core.api.retrofit2

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.IApiErrorHandler
import com.fenvolor.core.ed.EDManager
import com.fenvolor.core.ed.M17Call
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResponseCall<S : Any>(
    private val delegate: Call<S>,
    private val apiErrorHandler: IApiErrorHandler,
    private val edManager: EDManager?,
    private val retryTimes: Int,
    private val retryInterval: Long
) : Call<ApiResult<S>> {

    override fun cancel() = delegate.cancel()

    override fun enqueue(callback: Callback<ApiResult<S>>) {
        val responseCallback = ResponseCallback(this, callback, apiErrorHandler, retryTimes, retryInterval)
        if (edManager == null) {
            delegate.enqueue(responseCallback)
        } else {
            val call: M17Call.RetrofitCallWrapper<S> = M17Call.RetrofitCallWrapper(null, delegate, responseCallback)
            edManager.submitCall(call)
        }
    }

    override fun isExecuted() = delegate.isExecuted

    override fun execute(): Response<ApiResult<S>> {
        // Synchronous use is refused, because the error handler and retry settings are only passed
        // on through enqueue.
        throw UnsupportedOperationException("doesn't support execute()")
    }

    override fun isCanceled() = delegate.isCanceled

    /**
     * Clones the delegate and keeps the same handler, manager and retry settings, giving a new
     * call that can be enqueued on its own.
     */
    override fun clone(): Call<ApiResult<S>> =
        ResponseCall(delegate.clone(), apiErrorHandler, edManager, retryTimes, retryInterval)

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
