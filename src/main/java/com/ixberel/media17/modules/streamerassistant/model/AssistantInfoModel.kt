/*
 * Parcelable, mutable holder for a barrage count (default 0), an optional list of user display
 * infos and an optional streamer.
 */
package com.ixberel.media17.modules.streamerassistant.model

import android.os.Parcelable
import com.ixberel.media17.model.DisplayInfo
import kotlinx.parcelize.Parcelize

@Parcelize
class AssistantInfoModel(
    var barrageCount : Int = 0,
    var users : ArrayList<DisplayInfo>? = null,
    var streamer : DisplayInfo? = null
): Parcelable
