/*
 * Mutable pair of a limited gift's name and ID for a comment.
 */
package com.ixberel.media17.modules.live.component.giftbox.model

data class LimitGiftCommentModel(
    var limitGiftName: String,
    var limitGiftId: String
)
