/*
 * Models the comment-style cases as a closed set, so a when over them needs no else branch.
 */
package com.ixberel.media17.modules.userstyle.viewmodel

import com.ixberel.media17.modules.userstyle.model.CommentDecoration

sealed class CommentStyleInfo {

    data class AvailableStyle(val decoration: CommentDecoration) : CommentStyleInfo()

    object RewardsEmptyInfo : CommentStyleInfo()

    data class Promotion(val promoteUrl: String) : CommentStyleInfo()
}
