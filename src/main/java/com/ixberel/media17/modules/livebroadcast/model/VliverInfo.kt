/*
 * Parcelable holder for the chosen VLiver model type, read by Gson from key vliverModel and
 * defaulting to NONE.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import kotlinx.parcelize.Parcelize

@Parcelize
data class VliverInfo(
    @SerializedName("vliverModel")
    var vliverModel: VLiverDefine.VLiverModelType = VLiverDefine.VLiverModelType.NONE,
): Parcelable
