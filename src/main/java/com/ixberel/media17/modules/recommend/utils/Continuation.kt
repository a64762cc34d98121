/*
 * Adapts a coroutine continuation to two callbacks: a successful result goes to onSuccess, a
 * thrown exception to onFailure; subclasses still supply the coroutine context.
 */
package com.ixberel.media17.modules.recommend.utils

abstract class Continuation<in T> : kotlin.coroutines.Continuation<T> {

    abstract fun onSuccess(data: T)
    abstract fun onFailure(cause: Throwable)

    override fun resumeWith(result: kotlin.Result<T>) {
        val exception = result.exceptionOrNull()
        if (exception == null) {
            // A success holds no exception, so getOrNull is cast to T; for a nullable T a null
            // result reaches onSuccess as null.
            onSuccess(result.getOrNull() as T)
        } else {
            onFailure(exception)
        }
    }
}
