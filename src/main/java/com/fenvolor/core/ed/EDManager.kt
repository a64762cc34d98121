/*
 * Accepts a wrapped Retrofit or OkHttp call of any result type.
 */
package com.fenvolor.core.ed

interface EDManager {

    fun <T> submitCall(callWrapper: M17Call<T>)
}
