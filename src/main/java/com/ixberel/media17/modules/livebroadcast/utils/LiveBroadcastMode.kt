/*
 * Names three broadcast modes; the empty companion lets companion extension functions attach.
 */
package com.ixberel.media17.modules.livebroadcast.utils

enum class LiveBroadcastMode {
    Live,
    VLive,
    VLiveVRM;

    companion object
}
