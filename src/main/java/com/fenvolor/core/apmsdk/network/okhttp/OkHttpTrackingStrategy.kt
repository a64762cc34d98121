/*
 * Times each request through the OkHttp chain and reports a NetworkEvent for its URL to the
 * collector. The event is tracked in finally, so a failing call is still reported, only without
 * elapsed time or response code, and its exception still propagates.
 */
package com.fenvolor.core.apmsdk.network.okhttp

import android.os.SystemClock
import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.network.data.NetworkEvent
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 基于OkHttp的网络请求监听策略
 */
class OkHttpTrackingStrategy(private val collector: ITrackingCollector) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val event = NetworkEvent(originalRequest.url.toString())

        var elapseTime = SystemClock.elapsedRealtime()
        try {
            val response = chain.proceed(originalRequest)
            elapseTime = SystemClock.elapsedRealtime() - elapseTime
            event.withElapseTime(elapseTime)
                .withResponseCode(response.code)
            return response
        } finally {
            collector.track(event)
        }

    }
}
