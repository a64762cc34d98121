/*
 * Carries one level badge style entry that Gson fills from JSON.
 */
package com.ixberel.media17.modules.userstyle.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key styleID is read into the property styleId, so the Kotlin name differs from the key.
 */
data class LevelBadge(
    @SerializedName("displayName")
    val displayName: String,

    @SerializedName("equipped")
    val equipped: Boolean,

    @SerializedName("description")
    val description: String,

    @SerializedName("styleID")
    val styleId: String,

    @SerializedName("isNew")
    val isNew: Boolean
)
