/*
 * Rebuilds every outgoing request with a JSON Content-Type and an ANDROID deviceType header,
 * replacing any existing values, and keeps the original method and body.
 */
package com.fenvolor.core.logevent.api

import okhttp3.Interceptor
import okhttp3.Response

class BaseInterceptor : Interceptor {

	override fun intercept(chain: Interceptor.Chain): Response {
		val request: okhttp3.Request = chain.request()
		val builder: okhttp3.Request.Builder = request.newBuilder()
			.header("Content-Type", "application/json")
			.header("deviceType","ANDROID")
			.method(request.method, request.body)
		return chain.proceed(builder.build())
	}

	companion object

}
