/*
 * Declares a paging contract: hasNext reports whether loadMore can yield another page.
 */
package com.ixberel.media17.base.pagination

interface PageLoader<T> {

    fun hasNext(): Boolean

    suspend fun loadMore(): T

}
