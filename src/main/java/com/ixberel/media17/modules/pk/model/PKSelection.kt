/*
 * Describes one selectable PK option from JSON: an id, integer mode and match values, a url, and a
 * title and description as I18TokenModel tokens.
 */
package com.ixberel.media17.modules.pk.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class PKSelection(
    @SerializedName("id")
    val id: String,
    @SerializedName("mode")
    val mode: Int,
    @SerializedName("match")
    val match: Int,
    @SerializedName("url")
    val url: String,
    @SerializedName("title")
    val title: I18TokenModel,
    @SerializedName("description")
    val description: I18TokenModel
)
