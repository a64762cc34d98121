/*
 * Gson-mapped category record from JSON: an id, a localization token under "key", and a URL.
 */
package com.ixberel.media17.modules.streamerpicker.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class Categories(
        @SerializedName("id") val id: String,
        @SerializedName("key") val key: I18TokenModel,
        @SerializedName("url") val url: String
)
