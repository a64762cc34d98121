/*
 * Parcelable broadcast settings arguments with an event id, a broadcast type and a mode.
 */
package com.ixberel.media17.modules.livebroadcast.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import kotlinx.parcelize.Parcelize

/**
 * The broadcast type is kept as a LiveBroadcastType ordinal, defaulting to Single; defaultEventId
 * is a var, so it can change after construction.
 */
@Parcelize
data class LiveBroadcastSettingsArgs(
    var defaultEventId: Int = -1,
    val defaultBroadcastType: Int = LiveBroadcastType.Single.ordinal,
    val broadcastMode: Int = 0
) : BundleArgs {
    companion object
}
