/*
 * Holds one page of feeds plus its cursor, which pageIndex returns as the page key.
 */
package com.ixberel.media17.modules.newfeedv2.model

import com.fenvolor.core.ui.view.pagination.CursorPaginationResponse

data class FeedListResult(
    val cursor: String = "",
    var feeds: List<Feed> = emptyList(),
) : CursorPaginationResponse {
    override fun pageIndex(): String {
        return cursor
    }
}
