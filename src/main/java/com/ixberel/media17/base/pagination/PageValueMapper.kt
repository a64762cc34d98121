/*
 * Wraps a page loader so hasNext is passed through unchanged and each page from loadMore is
 * converted by the given transform.
 */
package com.ixberel.media17.base.pagination

import com.ixberel.media17.base.Mappable

class PageValueMapper<T, R>(private val transform: Mappable<T, R>) : Mappable<PageLoader<T>, PageLoader<R>> {
    override fun invoke(from: PageLoader<T>): PageLoader<R> = object : PageLoader<R> {
        override fun hasNext(): Boolean = from.hasNext()
        override suspend fun loadMore(): R = transform(from.awaitNext())
    }
}
