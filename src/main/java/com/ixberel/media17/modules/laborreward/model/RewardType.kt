/*
 * Defines three reward kinds, each with an integer value.
 */
package com.ixberel.media17.modules.laborreward.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps each constant by its annotated name, which matches its value.
 */
enum class RewardType(val value: Int) {
    @SerializedName("1") FREE(1),
    @SerializedName("2") PREMIUM(2),
    @SerializedName("3") LUCKY_BAG_INFO(3)
}
