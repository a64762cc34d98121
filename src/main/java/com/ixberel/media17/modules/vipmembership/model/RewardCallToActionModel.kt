/*
 * Gson form of a reward call to action, with an integer type code.
 */
package com.ixberel.media17.modules.vipmembership.model

import com.google.gson.annotations.SerializedName

data class RewardCallToActionModel(
    @SerializedName("type")
    val type: Int? = 0,
    @SerializedName("hottestStreamID")
    val hottestStreamID: Int?
) {
}
