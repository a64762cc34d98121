/*
 * Adds a "trace-id" header to an outgoing request when the supplied map has an entry for that
 * request's hashCode, logs the value when generic log events are enabled, and then passes the
 * rebuilt request down the chain.
 */
package com.ixberel.media17.api.interceptor

import android.util.Log
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

//责任:
//1. retrofit拦截器，将header填上traceid
class TraceIdInterceptor(val traceIdMap: Map<Int, String>) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Request customization: add request headers
        val requestBuilder: Request.Builder = original.newBuilder()

        // The lookup uses the original request's hashCode, so a request with no map entry goes on
        // with no header added.
        traceIdMap[original.hashCode()]?.let {
            requestBuilder.addHeader("trace-id", it)
            if (GenericLogEventContract.isEnabled) {
                Log.e("GenericLogEvent", "Generic sendGenericLogEvent header traceId=$it")
            }
        }

        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
