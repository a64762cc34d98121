/*
 * Wraps an OkHttpClient as a Call.Factory that stamps each outgoing request with a
 * RetrofitRequestTag holding the current page name, read at the moment the call is created.
 */
package com.fenvolor.core.apmsdk.network.retrofit

import com.fenvolor.core.apmsdk.network.retrofit.data.RetrofitRequestTag
import com.fenvolor.core.apmsdk.utils.page.IPageInfoProvider
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class RetrofitTrackingStrategy(private val currentPageProvider: IPageInfoProvider?) {

    fun createCallFactory(client: OkHttpClient): Call.Factory {
        return object : Call.Factory {
            override fun newCall(request: Request): Call {
                // A missing provider or a null page name yields an empty string.
                val tag = RetrofitRequestTag(pageName = currentPageProvider?.getPageName() ?: "")
                return client.newCall(request.newBuilder()
                    .tag(RetrofitRequestTag::class.java, tag)
                    .build())
            }
        }
    }
}
