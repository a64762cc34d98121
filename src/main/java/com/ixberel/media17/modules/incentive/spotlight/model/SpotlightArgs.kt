/*
 * Parcelable launch arguments naming the livestream and its streamer; isStreamer defaults to
 * false, so callers can leave it out.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
class SpotlightArgs(
    val livestreamID: Int,
    val streamerUserId: String,
    val isStreamer: Boolean = false,
) : BundleArgs
