/*
 * Provides awaitNext, a suspending alias that simply calls loadMore on the loader.
 */
package com.ixberel.media17.base.pagination

suspend fun <T> PageLoader<T>.awaitNext(): T {
    return loadMore()
}
