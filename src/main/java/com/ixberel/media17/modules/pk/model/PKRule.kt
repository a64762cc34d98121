/*
 * Pairs an I18TokenModel token with an integer type, read from JSON keys.
 */
package com.ixberel.media17.modules.pk.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class PKRule(
    @SerializedName("token")
    val token: I18TokenModel,
    @SerializedName("type")
    val type: Int
    )
