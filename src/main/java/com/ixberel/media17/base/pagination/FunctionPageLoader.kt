/*
 * Builds a cursor loader from two functions: one fetches a page for a cursor, the other derives
 * the next cursor from that page.
 */
package com.ixberel.media17.base.pagination

class FunctionPageLoader(
        private val nextCursorFunction: Function1<Any?, String?>,
        private val pageLoaderFunction: suspend (String) -> Any?) : CursorBasedLoader<Any?>() {
    override suspend fun load(cursor: String): Any? = pageLoaderFunction(cursor)
    override fun nextCursor(value: Any?): String? = nextCursorFunction(value)
}
