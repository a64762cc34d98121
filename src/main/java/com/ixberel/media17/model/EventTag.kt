/*
 * Holds an event tag's ID and name, read by Gson from JSON keys "ID" and "name", and Serializable.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EventTag (
    @SerializedName("ID")
    val ID: String,
    @SerializedName("name")
    val name: String
        ): Serializable
