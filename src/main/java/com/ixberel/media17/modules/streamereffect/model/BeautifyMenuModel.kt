/*
 * Groups beauty features under one menu entry read from JSON, and rolls their modified flags up to
 * the menu.
 */
package com.ixberel.media17.modules.streamereffect.model

import com.google.gson.annotations.SerializedName

data class BeautifyMenuModel(
    @SerializedName("enable")
    val enable: Boolean = false,

    @SerializedName("id")
    val id: String,

    @SerializedName("displayName")
    val displayName: String? = null,

    @SerializedName("iconUrl")
    val iconUrl: String? = null,

    @SerializedName("items")
    var beautifyFeatureModels: List<BeautifyFeatureModel>? = null,
) {
    /**
     * True if any item has a nonzero currentValue; a null or empty item list gives false.
     */
    val isModified: Boolean get() = beautifyFeatureModels?.any { it.isModified } ?: false
}
