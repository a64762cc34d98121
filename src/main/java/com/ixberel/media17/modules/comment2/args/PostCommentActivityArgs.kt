/*
 * Holds one post ID string as a bundle argument, with Parcelable code generated by Parcelize.
 */
package com.ixberel.media17.modules.comment2.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostCommentActivityArgs(
    val postID: String = ""
) : BundleArgs
