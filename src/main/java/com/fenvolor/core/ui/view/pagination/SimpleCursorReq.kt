/*
 * Mutable string-cursor request whose fields PaginationController overwrites before each load.
 */
package com.fenvolor.core.ui.view.pagination

data class SimpleCursorReq(
    override var pageIndex: String = "",
    override var pageSize: Int = 10
) : CursorPaginationRequest
