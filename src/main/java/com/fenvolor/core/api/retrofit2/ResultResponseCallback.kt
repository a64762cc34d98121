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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * A Callback implementation that wraps ApiResult and Retrofit's Response, and retry handler.
 *
 * @param S The type of the response data from the API.
 * @param resultCall The call reported to [resultCallback].
 * @param resultCallback The resultCallback object to notify of the result.
 * @param errorHandler Handles API errors when failure has occurred.
 * @param retryTimes The number of times to retry the API call in case of failure.
 * @param retryInterval The interval between retries in milliseconds.
 */
internal class ResultResponseCallback<S : Any?>(
    private val resultCall: Call<ApiResult<Response<S>>>,
    private val resultCallback: Callback<ApiResult<Response<S>>>,
    private val errorHandler: IApiErrorHandler,
    private val retryTimes: Int,
    private val retryInterval: Long
) : Callback<S> {
    private val retryCount = AtomicInteger()

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Schedules a retry of the API call.
     *
     * @param call The call object to retry for the same API call.
     */
    private fun scheduleRetry(call: Call<S>) {
        scope.launch {
            delay(retryInterval)
            if (resultCall.isCanceled) {
                handleFailure(IOException("Canceled"))
            } else {
                call.clone().enqueue(this@ResultResponseCallback)
            }
        }
    }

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
                    resultCallback.onResponse(
                        resultCall,
                        Response.success(ApiResult.Failure(pxError))
                    )
                }
                return
            }
        }
        resultCallback.onResponse(
            resultCall,
            Response.success(ApiResult.Failure((errorHandler.toApiError(throwable))))
        )
    }

    override fun onFailure(call: Call<S>, t: Throwable) {
        if (!call.isCanceled && !resultCall.isCanceled && retryCount.andIncrement < retryTimes) {
            scheduleRetry(call)
        } else {
            handleFailure(t)
        }
    }

    override fun onResponse(call: Call<S>, response: Response<S>) {
        if (response.isSuccessful) {
            resultCallback.onResponse(
                resultCall,
                Response.success(ApiResult.Success(response))
            )
        } else {
            handleFailure(HttpException(response))
        }
    }
}
