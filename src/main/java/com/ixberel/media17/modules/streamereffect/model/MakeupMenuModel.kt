/*
 * Groups makeup features under one menu entry of an STMobileMakeupType, with fields mapped from
 * JSON by Gson.
 */
package com.ixberel.media17.modules.streamereffect.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.visualeffect.sensetime.model.enums.STMobileMakeupType

data class MakeupMenuModel(
    @SerializedName("enable")
     val enable: Boolean = false,
    @SerializedName("id")
     val id: String,
    @SerializedName("type")
     val type: STMobileMakeupType,
    @SerializedName("displayName")
     val displayName: String? = null,
    @SerializedName("iconUrl")
     val iconUrl: String? = null,
    @SerializedName("items")
     var makeupFeatureModels: List<MakeupFeatureModel>? = null) {

    /**
     * True when any item is selected with a nonzero value; a null or empty item list counts as
     * unmodified.
     */
    val isModified: Boolean get() = makeupFeatureModels?.any { it.isModified } ?: false

}
