/*
 * Parcelable Gson wrapper for the JSON "categories" array; the list is null when the key is
 * absent.
 */
package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class GenreLiveCategories(
    @SerializedName("categories") val genreLiveCategories: List<CategoriesModel>?
) : Parcelable
