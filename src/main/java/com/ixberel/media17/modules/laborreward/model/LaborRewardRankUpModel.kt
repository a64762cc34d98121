/*
 * Gson-mapped result of a rank-up: the animation to play, the achievement value earned and the new
 * current rank. decoSticker is nullable, so callers must handle a rank-up that gives no sticker.
 */
package com.ixberel.media17.modules.laborreward.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.decosticker.model.DecoStickerModel

data class LaborRewardRankUpModel(
    // 動畫
    @SerializedName("animationID")
    val animationID: String,
    // 獲得成就值
    @SerializedName("earnAchievementValue")
    val earnAchievementValue: Int,
    // 獲得的勞獎貼圖
    @SerializedName("decoSticker")
    val decoSticker: DecoStickerModel?,
    // 當前等級
    @SerializedName("currentRank")
    val currentRank: Int


)
