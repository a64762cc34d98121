/*
 * Holds one game's entry as parsed by Gson from the stored config JSON, with its version and
 * region gates and its new-game flag.
 */
package com.ixberel.media17.modules.gamecenter.model

import com.google.gson.annotations.SerializedName

data class UnityGameConfigItem(
    @SerializedName("gameType")
    val type: Int,
    @SerializedName("iconURL")
    val iconURL: String,
    @SerializedName("android_apply_version")
    val applyVersion: Int,
    @SerializedName("android_min_playable_version")
    val minPlayableVersion: Int,
    @SerializedName("apply_region")
    val applyRegions: List<String>,
    @SerializedName("is_new")
    val isNew: Boolean = true
)
