/*
 * A category with its localized name and subcategories. JSON is mapped through Gson keys and the
 * class is made Parcelable for Bundles.
 */
package com.ixberel.media17.modules.genrelive.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoriesModel(
    @SerializedName("categoryID")
    val categoryId: String,
    @SerializedName("name")
    val name: I18TokenModel?,
    @SerializedName("subcategories")
    val subcategories: List<SubcategoryModel>
) : Parcelable
