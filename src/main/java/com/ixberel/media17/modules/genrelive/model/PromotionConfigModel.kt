/*
 * Promotion settings mapped by Gson: a list of positions plus the fallback read from the JSON key
 * "default".
 */
package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName

data class PromotionConfigModel(
        @SerializedName("position")
        val position: List<PromotionPosition>,
        @SerializedName("default")
        val default: PromotionDefault
)
