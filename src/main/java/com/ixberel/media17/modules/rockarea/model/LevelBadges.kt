/*
 * Parcelable badge record read by Gson from styleID and level, with level defaulting to zero, plus
 * its style codes.
 */
package com.ixberel.media17.modules.rockarea.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LevelBadges(
    @SerializedName("styleID") val styleId: Int,
    @SerializedName("level") val level: Int = 0,
) : Parcelable {
    /**
     * Each style carries a fixed integer code in value.
     */
    enum class LevelStyle(val value: Int) {
        SUPER_FAN_LEVEL(1),
        USER_LEVEL(2),
        ;
    }
}
