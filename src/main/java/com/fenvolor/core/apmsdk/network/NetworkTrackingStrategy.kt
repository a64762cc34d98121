/*
 * Keeps the page-info provider registered for activity lifecycle callbacks between attach and
 * stop. It builds call factories through a Retrofit strategy that shares the same provider, and
 * interceptors constructed with this object. Events reaching track go out through dispatchEvent.
 */
package com.fenvolor.core.apmsdk.network

import android.app.Application
import android.content.Context
import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.network.okhttp.OkHttpTrackingStrategy
import com.fenvolor.core.apmsdk.network.retrofit.RetrofitTrackingStrategy
import com.fenvolor.core.apmsdk.utils.page.IPageInfoProvider
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * 网络追踪策略
 */
class NetworkTrackingStrategy(pageMonitor: IPageInfoProvider?): TrackingStrategy(),
    IRetrofitTrackingStrategy, ITrackingCollector {

    private val pageInfoProvider = pageMonitor

    /**
     * Built once with the same provider, so every call factory comes from this single instance.
     */
    private var retrofitStrategy = RetrofitTrackingStrategy(pageInfoProvider)

    override fun attach(context: Context?) {
        // Registration needs an Application; any other context, or no provider, does nothing.
        if (pageInfoProvider != null && context is Application) {
            // 避免重复注册
            context.unregisterActivityLifecycleCallbacks(pageInfoProvider)
            context.registerActivityLifecycleCallbacks(pageInfoProvider)
        }
    }

    override fun stop(context: Context?) {
        if (pageInfoProvider != null && context is Application) {
            context.unregisterActivityLifecycleCallbacks(pageInfoProvider)
        }
    }

    override fun createCallFactory(client: OkHttpClient): Call.Factory {
        return retrofitStrategy.createCallFactory(client)
    }

    override fun createInterceptor(): Interceptor {
        // Each call creates a new interceptor bound to this strategy.
        return OkHttpTrackingStrategy(this)
    }

    override fun track(event: TrackingEvent) {
        dispatchEvent(event)
    }

    override fun flush() {

    }
}
