/*
 * Fetches pages by cursor: each loadMore loads with the current cursor, then stores the next
 * cursor derived from that page.
 */
package com.ixberel.media17.base.pagination

abstract class CursorBasedLoader<T>(private var cursor: String? = null, private val endCursor: String? = "") : PageLoader<T> {

    override fun hasNext() = cursor != endCursor

    override suspend fun loadMore(): T {
        if (!hasNext()) throw NoSuchElementException("The data source has no more data, $cursor == $endCursor")
        val data = load(cursor ?: "")
        // Paging stops once nextCursor returns a value equal to endCursor.
        cursor = nextCursor(data)
        return data
    }

    abstract fun nextCursor(value: T?): String?

    abstract suspend fun load(cursor: String): T

}
