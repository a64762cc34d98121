package com.fenvolor.core.ui.view.pagination

/**
 * String cursors where the empty string is both the first-page cursor and the end marker. A
 * response whose pageIndex() is "" or null ends paging.
 */
class CursorPagination<REQ : CursorPaginationRequest, RESP : CursorPaginationResponse>(
    pageSize: Int = 100
) :
    PaginationController<String, REQ, RESP>(pageSize) {
    //Cursor will be as page index for requesting BE
    override val startCursor: String
        get() = ""
    override val endCursor: String
        get() = ""
}
