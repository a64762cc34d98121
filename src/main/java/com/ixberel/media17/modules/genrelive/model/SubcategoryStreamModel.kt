/*
 * Gson-parsed list of streams, which may be null, with a cursor string and a cover-photo flag.
 */
package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.TabModel

/**
 * In Kotlin construction, cursor defaults to empty and useCoverPhoto to false.
 */
data class SubcategoryStreamModel(
    @SerializedName("streams")
    val streams: List<TabModel>?,
    @SerializedName("cursor")
    val cursor: String = "",
    @SerializedName("useCoverPhoto")
    val useCoverPhoto: Boolean = false
)
