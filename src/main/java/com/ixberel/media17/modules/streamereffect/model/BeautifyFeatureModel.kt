/*
 * Holds one beauty adjustment read from JSON through Gson, with its range and default, plus
 * mutable UI state for selection and the current value.
 */
package com.ixberel.media17.modules.streamereffect.model

import com.google.gson.annotations.SerializedName

data class BeautifyFeatureModel(
    @SerializedName("enable")
    val enable: Boolean = false,

    @SerializedName("default")
    val defaultValue: Float,

    @SerializedName("id")
    val beautifyId: String,

    @SerializedName("max")
    val maxValue: Float,

    @SerializedName("min")
    val minValue: Float,

    @SerializedName("displayName")
    val displayName: String? = null,

    @SerializedName("iconUrl")
    val iconUrl: String? = null,

    @SerializedName("type")
    val type: Int,

    // UI state
    var isSelected: Boolean = false,
    var currentValue: Float = 0F
) {
    /**
     * True whenever currentValue is nonzero, not when it differs from defaultValue; a default of
     * 0.3 with currentValue 0 reads as unmodified.
     */
    val isModified: Boolean get() {
        return currentValue != 0f
    }
}
