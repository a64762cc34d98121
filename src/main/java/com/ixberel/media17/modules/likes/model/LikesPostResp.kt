/*
 * One page of liked posts whose cursor is returned by pageIndex for cursor-based pagination.
 */
package com.ixberel.media17.modules.likes.model

import com.fenvolor.core.ui.view.pagination.CursorPaginationResponse
import com.ixberel.media17.model.PostModel

data class LikesPostResp(
    val cursor: String = "",
    var posts: List<PostModel> = emptyList()
) : CursorPaginationResponse {
    override fun pageIndex() = cursor
}
