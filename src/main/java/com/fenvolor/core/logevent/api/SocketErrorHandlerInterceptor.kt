/*
 * Sits in front of every later interceptor and the network call, and converts four specific
 * IOException types into a response instead of letting them propagate. The status code is always
 * 408 whatever the cause, and only the response message tells the failures apart. Callers must
 * therefore check the code and message rather than rely on catching these exceptions.
 */
package com.fenvolor.core.logevent.api

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

internal class SocketErrorHandlerInterceptor : Interceptor {
    // Known network failures are turned into a 408 response instead of an exception
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: okhttp3.Request = chain.request()

        var response: Response
        try {
            response = chain.proceed(request)
        } catch (exception: IOException) {
            val errorMsg: String
            // These four types are unrelated, so the order of the checks does not matter. Any
            // other IOException, including an SSL error that is not a handshake failure, is
            // rethrown unchanged.
            if (exception is SocketTimeoutException) {
                errorMsg = "SocketTimeout"
            } else if (exception is UnknownHostException) {
                errorMsg = "UnknownHost"
            } else if (exception is ConnectException) {
                errorMsg = "ConnectError"
            } else if (exception is SSLHandshakeException) {
                errorMsg = "SSLHandshakeError"
            } else {
                throw exception
            }

            // The response carries the original request and HTTP/1.1, and its body is "{}" with no
            // media type, so the body is never null and parses as an empty JSON object.
            response = Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(408)
                .message(errorMsg)
                .body("{}".toResponseBody(null))
                .build()
        }
        return response
    }
}
