/*
 * Turns any throwable from an API call into an ApiError value. Connection, unknown-host and
 * timeout failures become NetworkBusy. HTTP failures are built from the status code, message and
 * raw error body. The raw body is offered to each registered handler. Only these two paths also
 * emit the failure to the result manager; signal and other exceptions are just wrapped and
 * returned.
 */
package com.ixberel.media17.api.error

import com.google.gson.Gson
import com.fenvolor.biz.ed.exception.EDSignalException
import com.fenvolor.core.api.utils.ApiError
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.api.utils.IApiErrorHandler
import com.fenvolor.core.api.utils.IApiResultManager
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.handlers.IApiError
import com.ixberel.media17.model.api.ErrorResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException

open class ApiErrorHandler constructor(
    private val apiResultManager: IApiResultManager,
    private vararg val errorHandlers: IApiError
) : IApiErrorHandler, KoinComponent {

    /**
     * Resolved from Koin on first access, so Koin must be running before the first HTTP error is
     * parsed.
     */
    val gson: Gson by inject()

    /**
     * Malformed JSON yields null instead of throwing, so an unreadable error body still produces
     * an ApiError; the exception is only logged.
     */
    private fun parseErrorResponse(errorBody: String): ErrorResponse? {
        return try {
            gson.fromJson(errorBody, ErrorResponse::class.java)
        } catch (ex: Exception) {
            LogDog.instance.logThrowable(ex)
            null
        }
    }

    private fun buildApiError(code: Int, message: String, json: String): ApiError {
        val errorResponse = parseErrorResponse(json)
        // Fallback kept when no handler recognises the error. Every handler sees the same code,
        // raw json and parsed response. If two handlers both match, the later one's result is the
        // one emitted.
        var apiError: ApiError = UnknownApiError(code, message, errorResponse)
        // Later handlers override earlier ones when they recognise the error
        errorHandlers.forEach {
            val error = it.parseError(code, json, errorResponse)
            if (error != null) {
                apiError = error
            }
        }
        apiResultManager.emitFailure(ApiResult.Failure(apiError))
        return apiError
    }

    private fun networkBusyError(): ApiError {
        val busy = NetworkBusy
        apiResultManager.emitFailure(ApiResult.Failure(busy))
        return busy
    }

    override fun toApiError(e: Throwable): ApiError {
        return when (e) {
            is UnknownHostException, is ConnectException, is SocketTimeoutException -> networkBusyError()
            is HttpException -> {
                // A missing response or body becomes an empty string. Calling string() reads the
                // body, so it is read only here.
                buildApiError(e.code(), e.message(), e.response()?.errorBody()?.string().orEmpty())
            }
            is EDSignalException -> EDSignalError(e.message)
            else -> UnknownError(e.message)
        }
    }

    companion object

    object NetworkBusy : ApiError()

    data class RedEnvelopeApiError(
        val responseError: ResponseError?
    ) : ApiError()

    data class EDSignalError(
        val error: String
    ) : ApiError()

    class PxCaptchaError : ApiError()

    data class UnknownError(
        val error: String?
    ) : ApiError()

    data class UnknownApiError(
        val statusCode: Int,
        val errorMessage: String,
        val error: ErrorResponse?
    ) : ApiError()
}
