/*
 * Gson model of a poke-all result: animation ID, failure flag, cooldown end time.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class PokeAllModel(
    @SerializedName("pokeAnimationID") val pokeAnimationID: String = "",
    @SerializedName("pokeAllFail") val pokeAllFail: Boolean,
    @SerializedName("coolDownEndTime") val coolDownEndTime: Double
)
