/*
 * Carries one event title style entry that Gson fills from JSON.
 */
package com.ixberel.media17.modules.userstyle.model

import com.google.gson.annotations.SerializedName

/**
 * Each property reads the JSON key of the same name through SerializedName.
 */
data class EventTitle(
    @SerializedName("styleID")
    val styleID: String,

    @SerializedName("iconURL")
    val iconURL: String,

    @SerializedName("nameToken")
    val nameToken: String,

    @SerializedName("endTime")
    val endTime: Long,

    @SerializedName("isNew")
    val isNew: Boolean,

    @SerializedName("equipped")
    val equipped: Boolean
)
