/*
 * Parcelable launch arguments: the stream to query plus the initial private-message settings.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class PrivateMessageInfoArgs(
    val liveStreamId: String,
    val isPmEnable: Boolean,
    val pmThreshold: Int,
    val pmHours: Int
) : BundleArgs
