/*
 * Fallback promotion content that Gson fills from the JSON "banners" and "subcategories" string
 * lists.
 */
package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName

data class PromotionDefault(
        @SerializedName("banners")
        val banners: List<String>,
        @SerializedName("subcategories")
        val subcategories: List<String>
)
