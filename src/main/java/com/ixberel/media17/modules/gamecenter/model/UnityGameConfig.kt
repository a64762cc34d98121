package com.ixberel.media17.modules.gamecenter.model

import com.google.gson.annotations.SerializedName

/**
 * Unity遊戲的設定
 */
data class UnityGameConfig(
    @SerializedName("android_apply_version")
    val applyVersion: Int = Int.MAX_VALUE,
    @SerializedName("apply_region")
    val applyRegions: List<String> = emptyList(),
    @SerializedName("android_min_playable_version")
    val minPlayableVersion: Int = Int.MAX_VALUE,
    @SerializedName("gameList")
    val gameList: List<UnityGameConfigItem> = emptyList(),
    @SerializedName("blackModelList")
    val blackModelList: List<String> = emptyList()
)
