/*
 * Gson maps the JSON keys userID and openID to these nullable properties.
 */
package com.ixberel.media17.modules.pk.model

import com.google.gson.annotations.SerializedName

data class Opponent(
    @SerializedName("userID")
    var userId: String? = null,
    @SerializedName("openID")
    var openId: String? = null
)
