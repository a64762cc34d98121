/*
 * Gson model for the rockAreaTabs integer list, empty when built without arguments.
 */
package com.ixberel.media17.modules.rockarea.model

import com.google.gson.annotations.SerializedName

data class RockViewerTabTypes(
    @SerializedName("rockAreaTabs") val rockAreaTabs: List<Int> = emptyList(),
)
