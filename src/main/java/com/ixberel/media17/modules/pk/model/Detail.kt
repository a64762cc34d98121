/*
 * Gson binds the JSON key url to this nullable property.
 */
package com.ixberel.media17.modules.pk.model

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("url")
    var url: String? = null
)
