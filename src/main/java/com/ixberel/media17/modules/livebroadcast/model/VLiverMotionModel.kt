/*
 * Describes one motion as a list row that Gson can read from JSON and that can be passed as a
 * Parcelable, with pined as the only mutable field.
 */
package com.ixberel.media17.modules.livebroadcast.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import kotlinx.parcelize.Parcelize

@Parcelize
data class VLiverMotionModel(
    @SerializedName("motionName")
    val motionName: String = "",
    @SerializedName("localization")
    val id: String = "",
    @SerializedName("pined")
    var pined: Boolean = false
) : AdapterData, Parcelable {
    override fun viewHolderType(): Int = 0
}
