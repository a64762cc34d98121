/*
 * One page of liked archives; pageIndex hands the response cursor to the cursor pagination
 * framework.
 */
package com.ixberel.media17.modules.likes.model

import com.fenvolor.core.ui.view.pagination.CursorPaginationResponse
import com.ixberel.media17.modules.archive.model.ArchiveMetadata

data class LikesArchiveResp(
    val cursor: String = "",
    var archives: List<ArchiveMetadata> = emptyList()
) : CursorPaginationResponse {
    override fun pageIndex() = cursor
}
