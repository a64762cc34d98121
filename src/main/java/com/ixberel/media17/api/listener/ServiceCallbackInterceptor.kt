/*
 * Lets a caller replace a result of type T with a transformed one.
 */
package com.ixberel.media17.api.listener

interface ServiceCallbackInterceptor<T> {
    fun intercept(result: T): T
}
