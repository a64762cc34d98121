/*
 * Gson-parsed subcategory record that @Parcelize makes Parcelable, so it can be passed in a Bundle
 * or Intent.
 */
package com.ixberel.media17.modules.genrelive.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The JSON key subcategoryID lands in subcategoryName; of all fields, only hashTags (from tags) is
 * declared nullable.
 */
@Parcelize
data class SubcategoryModel(
    @SerializedName("subcategoryID")
    val subcategoryName: String,
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("image")
    val subcategoryImage: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("tags")
    val hashTags: List<String>?,
) : Parcelable
