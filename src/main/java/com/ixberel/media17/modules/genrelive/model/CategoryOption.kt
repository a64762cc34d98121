/*
 * Describes a category option that Gson reads from JSON using the serialized key names.
 */
package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class CategoryOption(
    @SerializedName("categoryID")
    val categoryID: String,
    @SerializedName("bannerTab")
    val bannerTab: String,
    @SerializedName("withSubcategory")
    val withSubcategory: Boolean,
    @SerializedName("name")
    val categoryName: I18TokenModel
)
