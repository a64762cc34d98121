/*
 * Gson writes gameType as given and locale through UnityLocale's SerializedName strings.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityStartGameParameter(
    @SerializedName("gameType")
    val gameType: String,
    @SerializedName("locale")
    val locale: UnityLocale,
)
