/*
 * Attaches a pending trace id to requests whose Retrofit service method carries an ApiName
 * annotation. The annotation value is the key used to look up an id in GenericLogEventManager. A
 * non-empty id is removed from the manager before it is sent as the trace-id header, so each
 * stored id is used for one request.
 */
package com.ixberel.media17.api.interceptor

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.ApiName
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class AnnotateTraceIdInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // Requests not built by Retrofit have no Invocation tag and pass through unchanged.
        chain.request().tag(Invocation::class.java)?.method()?.run {
            getAnnotation(ApiName::class.java)?.value?.let {
                val manager = GenericLogEventManager.getInstance()
                val traceId = manager.getTraceId(it)
                if (traceId.isNotEmpty()) {
                    manager.removeTraceId(it, traceId)
                    builder.addHeader("trace-id", traceId)
                    if (GenericLogEventContract.isEnabledStatic()) {
                        LogDog.warn("Generic sendGenericLogEvent header traceId=$traceId")
                    }
                }
            }
        }
        return chain.proceed(builder.build())
    }
}
