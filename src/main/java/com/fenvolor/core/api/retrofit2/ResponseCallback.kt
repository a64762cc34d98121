package com.fenvolor.core.api.retrofit2

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.IApiErrorHandler
import com.fenvolor.core.api.utils.PxError
import com.fenvolor.core.api.utils.PxErrorHandler
import com.perimeterx.msdk.PXManager
import com.perimeterx.msdk.PXResponse
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * A Callback implementation that handles failure and retry logic.
 *
 * @param S The type of the response data from the API.
 * @param delegate The delegate Call object.
 * @param callback The callback object to notify of the result.
 * @param apiErrorHandler Handles API errors.
 * @param retryTimes The number of times to retry the API call in case of failure.
 * @param retryInterval The interval between retries in milliseconds.
 */
internal class ResponseCallback<S : Any?>(
    private val delegate: Call<ApiResult<S>>,
    private val callback: Callback<ApiResult<S>>,
    private val apiErrorHandler: IApiErrorHandler,
    private val retryTimes: Int,
    private val retryInterval: Long
) : Callback<S> {

    private val retryCount = AtomicInteger()

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Handles the failure or error returned from the API call.
     *
     * @param throwable The exception that occurred during the API call.
     */
    private fun handleFailure(throwable: Throwable) {
        if (throwable is HttpException && throwable.response()?.code() == 403) {
            val pxResponse = PXManager.checkError(throwable.response()?.errorBody()?.string() ?: "")
            // A 403 blocked by PerimeterX is reported through the captcha flow
            if (PXResponse.EnforcementType.NOT_PX_BLOCK != pxResponse?.enforcement()) {
                PxErrorHandler.handleResponse(pxResponse) { result, reason ->
                    val pxError = PxError(pxResponse, result)
                    callback.onResponse(
                        delegate,
                        Response.success(ApiResult.Failure(pxError))
                    )
                }
                return
            }
        }

        callback.onResponse(
            delegate,
            Response.success(ApiResult.Failure(apiErrorHandler.toApiError(throwable)))
        )
    }

    /**
     * Schedules a retry of the API call.
     *
     * @param call The original Call object for the API call.
     */
    private fun scheduleRetry(call: Call<S>) {
        scope.launch {
            delay(retryInterval)
            if (delegate.isCanceled) {
                handleFailure(IOException("Canceled"))
            } else {
                call.clone().enqueue(this@ResponseCallback)
            }
        }
    }

    override fun onFailure(call: Call<S>, t: Throwable) {
        if (!call.isCanceled && !delegate.isCanceled && retryCount.andIncrement < retryTimes) {
            runBlocking {
                scheduleRetry(call)
            }
        } else {
            handleFailure(t)
        }
    }

    override fun onResponse(call: Call<S>, response: Response<S>) {
        if (response.isSuccessful) {
            callback.onResponse(
                delegate,
                Response.success(ApiResult.Success(response.body()))
            )
        } else {
            handleFailure(HttpException(response))
        }
    }
}
