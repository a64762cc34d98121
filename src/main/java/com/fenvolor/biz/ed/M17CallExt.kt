package com.fenvolor.biz.ed

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.fenvolor.biz.ed.exception.EDSignalException
import com.fenvolor.core.ed.EndPoint
import com.fenvolor.core.ed.M17Call
import okhttp3.Call
import okhttp3.Request

/**
 * 取消多种网络请求框架
 */
fun<T> M17Call<T>.cancelCall() {
    // Cancels the wrapped call when it is held directly, otherwise the one behind callWeakReference. A
    // call already executed or cancelled is left alone, so repeated cancels do nothing.
    when (this) {
        is M17Call.OkhttpCallWrapper -> {
            val tempCall = call
            if (tempCall != null && !tempCall.isCanceled() && !tempCall.isExecuted()) {
                tempCall.cancel()
            } else {
                (callWeakReference?.get() as Call?)?.run {
                    if (!isCanceled() && !isExecuted()) {
                        cancel()
                    }
                }
            }
        }

        is M17Call.RetrofitCallWrapper -> {
            val tempCall = call
            if (tempCall != null && !tempCall.isCanceled && !tempCall.isExecuted) {
                tempCall.cancel()
            } else {
                (callWeakReference?.get() as retrofit2.Call<*>?)?.run {
                    if (!isCanceled && !isExecuted) {
                        cancel()
                    }
                }
            }
        }
    }
}

/**
 * 调用多种网络请求框架
 */
fun<T> M17Call<T>.enqueueCall() {
    // Starts the call only if it has neither executed nor been cancelled, so each call is enqueued
    // at most once. Falls back to callWeakReference when call is null or already used.
    when (this) {
        is M17Call.OkhttpCallWrapper -> {
            val tempCall = call
            if (tempCall != null && !tempCall.isCanceled() && !tempCall.isExecuted()) {
                // Enqueuing through FirebasePerfOkHttpClient records network performance for this
                // call.
                FirebasePerfOkHttpClient.enqueue(tempCall, callback)
            } else {
                (callWeakReference?.get() as Call?)?.run {
                    if (!isCanceled() && !isExecuted()) {
                        FirebasePerfOkHttpClient.enqueue(this, callback)
                    }
                }
            }
        }

        is M17Call.RetrofitCallWrapper -> {
            val tempCall = call
            if (tempCall != null && !tempCall.isCanceled && !tempCall.isExecuted) {
                tempCall.enqueue(callback)
            } else {
                (callWeakReference?.get() as retrofit2.Call<T>?)?.run {
                    if (!isCanceled && !isExecuted) {
                        enqueue(callback)
                    }
                }
            }
        }
    }
}

/**
 * 当前的请求
 */
fun <T> M17Call<T>.currentRequest(): Request? {
    // Returns null when neither call nor callWeakReference yields a call. A request is still returned
    // after the call has executed or been cancelled.
    return when (this) {
        is M17Call.OkhttpCallWrapper -> {
            val tempCall = call ?: (callWeakReference?.get() as Call?)

            tempCall?.request()
        }
        is M17Call.RetrofitCallWrapper -> {
            val tempCall = call ?: (callWeakReference?.get() as retrofit2.Call<*>?)

            tempCall?.request()
        }
    }
}

/**
 * 取消多种网络请求框架并添加上cancel reason
 */
fun<T> M17Call<T>.cancelWithReason(reason: String) {
    // The callback gets an EDSignalException only when this function did the cancelling. An
    // already executed or cancelled call gets no extra failure.
    when (this) {
        is M17Call.OkhttpCallWrapper -> {
            val tempCall = call
            if (tempCall != null && !tempCall.isCanceled() && !tempCall.isExecuted()) {
                tempCall.cancel()
                callback.onFailure(tempCall, EDSignalException(reason))
            } else {
                (callWeakReference?.get() as Call?)?.run {
                    if (!isCanceled() && !isExecuted()) {
                        cancel()
                        callback.onFailure(this, EDSignalException(reason))
                    }
                }
            }
        }
        is M17Call.RetrofitCallWrapper -> {
            val tempCall = call
            if (tempCall != null && !tempCall.isCanceled && !tempCall.isExecuted) {
                tempCall.cancel()
                callback.onFailure(tempCall, EDSignalException(reason))
            } else {
                (callWeakReference?.get() as retrofit2.Call<T>?)?.run {
                    if (!isCanceled && !isExecuted) {
                        cancel()
                        callback.onFailure(this, EDSignalException(reason))
                    }
                }
            }
        }
    }
}

/**
 * Null when no request can be reached. Otherwise the endpoint takes the request's url encoded path
 * and its method.
 */
fun<T> M17Call<T>.toEndPoint(): EndPoint? {
    val request = when (this) {
        is M17Call.OkhttpCallWrapper -> {
            val tempCall = call ?: (callWeakReference?.get() as Call?)

            tempCall?.request()
        }
        is M17Call.RetrofitCallWrapper -> {
            val tempCall = call ?: (callWeakReference?.get() as retrofit2.Call<*>?)

            tempCall?.request()
        }
    }

    return request?.run {
        return@run EndPoint(url.encodedPath, method)
    }
}

/**
 * True when either holder is set, even if the reference no longer yields a call or the call
 * already ran.
 */
val <T> M17Call<T>.hasCallReference: Boolean
    get() {
        return when (this) {
            is M17Call.OkhttpCallWrapper -> {
                call != null || callWeakReference != null
            }
            is M17Call.RetrofitCallWrapper -> {
                call != null || callWeakReference != null
            }
        }
    }
