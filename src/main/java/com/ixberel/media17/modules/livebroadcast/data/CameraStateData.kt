/*
 * Holds the camera state flags for a broadcast: which camera is active, mirroring and mute.
 */
package com.ixberel.media17.modules.livebroadcast.data

data class CameraStateData(
    val isFrontCameraOn: Boolean,
    val isMirrorOn: Boolean,
    val isMuteOn: Boolean,
)
