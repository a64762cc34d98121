/*
 * Holds one audio reading as a uid, a volume and a vad value, tagged with a channel id.
 */
package com.ixberel.media17.modules.videochatstream.model

data class VideoChatAudioVolumeInfo(
    val uid: Int,
    val volume: Int,
    val vad: Int,
    val channelId: String)
