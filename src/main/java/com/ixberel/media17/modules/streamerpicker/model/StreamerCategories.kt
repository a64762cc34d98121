/*
 * Gson response carrying categories, their update timestamp and avatars; every field defaults to
 * empty or zero when missing.
 */
package com.ixberel.media17.modules.streamerpicker.model

import com.google.gson.annotations.SerializedName

data class StreamerCategories(
        @SerializedName("categories") val categories: List<Categories> = emptyList(),
        @SerializedName("categoriesUpdatedAt") val categoriesUpdatedAt: Long = 0,
        @SerializedName("avatarList") val avatarList: List<String> = emptyList()
)
