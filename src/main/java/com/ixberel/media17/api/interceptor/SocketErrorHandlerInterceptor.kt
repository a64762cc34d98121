/*
 * Wraps chain.proceed so that recognised network failures never reach the caller as exceptions.
 * The short error code chosen for each failure kind is reused as the exception prefix, the trace
 * origin and the response message.
 */
package com.ixberel.media17.api.interceptor

import com.ixberel.media17.api.utils.ClientTraceRoute
import com.ixberel.media17.utils.Logs
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Turns client-side network failures (socket timeout, unknown host, connect and SSL handshake
 * errors) into an empty 408 response and reports them to the client trace route.
 * Any other IOException is rethrown.
 * */
class SocketErrorHandlerInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            val url = request.url
            val message = e.message
            val errorCode: String
            // Each branch rebuilds the same exception type with the message "errorCode, url,
            // original message"; for example, a timeout becomes
            // SocketTimeoutException("SocketTimeout, <url>, <original message>").
            val newException = when (e) {
                is SocketTimeoutException -> {
                    errorCode = "SocketTimeout"
                    SocketTimeoutException("$errorCode, $url, $message")
                }

                is UnknownHostException -> {
                    errorCode = "UnknownHost"
                    UnknownHostException("$errorCode, $url, $message")
                }

                is ConnectException -> {
                    errorCode = "ConnectError"
                    ConnectException("$errorCode, $url, $message")
                }

                is SSLHandshakeException -> {
                    errorCode = "SSLHandshakeError"
                    SSLHandshakeException("$errorCode, $url, $message")
                }

                else -> {
                    // Rethrowing leaves the catch block, so every later line can rely on errorCode
                    // being set.
                    throw e
                }
            }

            // Trace the error

            if (ClientTraceRoute.isTraceEnabled()) {
                // The rebuilt exception is recorded only when tracing is on, but the trace below
                // starts whenever a route exists.
                Logs.recordException(newException)
            }

            // getRoute may return null, in which case no trace starts but the 408 reply is still
            // built.
            ClientTraceRoute.getRoute()?.startTrace(
                host = request.url.host,
                url = request.url.toString(),
                from = errorCode
            )
            // return an empty json body
            return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(408)
                .message(errorCode)
                .body("{}".toResponseBody(null))
                .build()
        }
    }
}
