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

/**
 * A Call implementation that wraps a delegate Call, providing additional functionality such as retries and error handling.
 * The purpose of this class is to handle the response and failures on whole API calls.
 *
 * This Call is supposed to be executed using the `enqueue()` function, which is asynchronous and non-blocking.
 *
 * @param S The type of the response data from the API.
 * @param delegate The delegate Call object.
 * @param errorHandler The error handler to process the API response or error.
 * @param edManager An optional EDManager instance for managing request and response.
 * @property retryTimes The number of times the API call should be retried on failure.
 * @property retryInterval The interval (in milliseconds) between retries.
 */
@Suppress("OVERRIDE_DEPRECATION")
internal class ResultResponseCall<S : Any?>(
    private val delegate: Call<S>,
    private val errorHandler: IApiErrorHandler,
    private val edManager: EDManager?,
    private val retryTimes: Int,
    private val retryInterval: Long
) : Call<ApiResult<Response<S>>> {
    override fun cancel() {
        delegate.cancel()
    }

    /**
     * Enqueues the API call and sets up the callback for handling the response and errors.
     *
     * @param callback The callback to be notified of the response or error.
     */
    override fun enqueue(callback: Callback<ApiResult<Response<S>>>) {
        val resultCallback =
            ResultResponseCallback(this, callback, errorHandler, retryTimes, retryInterval)
        if (edManager == null) {
            delegate.enqueue(resultCallback)
        } else {
            edManager.submitCall(M17Call.RetrofitCallWrapper(null, delegate, resultCallback))
        }
    }

    override fun execute(): Response<ApiResult<Response<S>>> {
        throw UnsupportedOperationException("doesn't support execute()")
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    override fun clone(): Call<ApiResult<Response<S>>> {
        return ResultResponseCall(
            delegate.clone(),
            errorHandler,
            edManager,
            retryTimes,
            retryInterval,
        )
    }
}
