/*
 * Parcelable video-chat settings: an enable flag, a point value and an optional list of viewers in
 * service.
 */
package com.ixberel.media17.modules.videochat.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class VideoChatInfo (
    var isEnable: Boolean = false,
    var point: Int = 0,
    var onServiceViewers: List<ServiceViewerModel>? = null): Parcelable
