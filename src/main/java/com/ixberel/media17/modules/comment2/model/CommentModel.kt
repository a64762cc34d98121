/*
 * Holds one comment row for the recycler adapter and carries a post or clip ID. Every item reports
 * view type 0, so one holder type serves all rows.
 */
package com.ixberel.media17.modules.comment2.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.model.UserModel

data class CommentModel(
    val postID: String = "",
    val clipID: String = "",
    var comment: String = "",
    val createdAt: Int = 0,
    var commentID: String = "",
    var userID: String = "",
    var timestamp: Int = 0,
    var userInfo: UserModel? = null,
) : AdapterData {

    override fun viewHolderType(): Int {
        return 0
    }

    fun createTime(): Int {
        // Prefers createdAt and falls back to timestamp when createdAt is zero, e.g. createdAt 0
        // and timestamp 1700 give 1700.
        return if (createdAt != 0) createdAt else timestamp
    }

    companion object {
        const val ORDER_BY_DUMMY: Int = 0
        const val ORDER_BY_DESC: Int = 1
        const val ORDER_BY_ASC: Int = 2
    }
}
