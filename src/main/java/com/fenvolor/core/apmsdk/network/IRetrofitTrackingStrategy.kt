/*
 * Extends a tracking strategy with hooks for an OkHttp call factory and interceptor; either may be
 * null.
 */
package com.fenvolor.core.apmsdk.network

import com.fenvolor.core.apmsdk.ITrackingStrategy
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient

interface IRetrofitTrackingStrategy : ITrackingStrategy {
    /**
     * createCallFactory
     */
    fun createCallFactory(client: OkHttpClient): Call.Factory?

    /**
     * 拦截器
     */
    fun createInterceptor(): Interceptor?
}
