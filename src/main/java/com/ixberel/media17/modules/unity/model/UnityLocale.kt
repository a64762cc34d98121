/*
 * Gson reads and writes these constants as their SerializedName strings, not their Kotlin names.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

enum class UnityLocale {
    @SerializedName("en") EN,
    @SerializedName("zh_tw") ZH_TW,
    @SerializedName("jp") JP,
}
