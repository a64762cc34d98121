/*
 * Pairs an opponent string with an integer action from JSON.
 */
package com.ixberel.media17.modules.pk.model

import com.google.gson.annotations.SerializedName

data class PKRevenge(
    @SerializedName("opponent")
    val opponent: String,
    @SerializedName("action")
    val action: Int
)
