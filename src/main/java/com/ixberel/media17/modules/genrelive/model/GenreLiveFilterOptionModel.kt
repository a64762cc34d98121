/*
 * Gson-mapped lists of sort and category options read from the "sorts" and "categories" keys.
 */
package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName

data class GenreLiveFilterOptionModel(
    @SerializedName("sorts") val sorts: List<SortOption>,
    @SerializedName("categories") val category: List<CategoryOption>
)
