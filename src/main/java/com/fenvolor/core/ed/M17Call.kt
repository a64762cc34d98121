/*
 * Lets EDManager.submitCall take a Retrofit call with its Callback or a raw OkHttp call with its
 * Callback; both call fields are nullable, and the OkHttp variant is typed as Any.
 */
package com.fenvolor.core.ed

import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Callback

sealed class M17Call<T> {

    data class RetrofitCallWrapper<T>(
        val callWeakReference: WeakReference<Call<T>>?,
        val call: Call<T>?,
        val callback: Callback<T>
    ) : M17Call<T>()

    data class OkhttpCallWrapper(
        val callWeakReference: WeakReference<okhttp3.Call>?,
        val call: okhttp3.Call?,
        val callback: okhttp3.Callback
    ) : M17Call<Any>()
}
