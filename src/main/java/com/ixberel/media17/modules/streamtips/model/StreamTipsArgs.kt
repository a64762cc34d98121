/*
 * Parcelable bundle argument carrying a user id, which defaults to empty.
 */
package com.ixberel.media17.modules.streamtips.model

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class StreamTipsArgs(
    val userId: String = ""
) : BundleArgs
