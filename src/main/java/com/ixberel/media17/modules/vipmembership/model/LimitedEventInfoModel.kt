/*
 * Gson-parsed image and link strings, either of which may be null.
 */
package com.ixberel.media17.modules.vipmembership.model

import com.google.gson.annotations.SerializedName

data class LimitedEventInfoModel(
    @SerializedName("image")
    val image: String?,
    @SerializedName("link")
    val link: String?
) {
}
