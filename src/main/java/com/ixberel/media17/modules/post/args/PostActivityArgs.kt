/*
 * Bundles a post id and page name as parcelable arguments; Parcelize generates the parcel read and
 * write code.
 */
package com.ixberel.media17.modules.post.args

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostActivityArgs(
    val postId: String,
    val pageName: String
) : BundleArgs, Parcelable
