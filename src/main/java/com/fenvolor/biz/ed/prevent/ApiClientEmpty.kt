/*
 * An ApiClient whose executeCall returns the given call as it is and leaves the callback
 * untouched.
 */
package com.fenvolor.biz.ed.prevent

import com.ixberel.media17.api.retrofit2.ApiClient
import retrofit2.Call
import retrofit2.Callback

class ApiClientEmpty(enabled: Boolean = true) : ApiClient(enabled) {

    override fun <T : Any?> executeCall(call: Call<T>, callback: Callback<T>): Call<T> {
        return call
    }
}
