/*
 * Groups the level-up entries and lucky-draw data that come with gift tabs; each is nullable when
 * the payload omits it.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.GiftMetaModel

data class LiveRoomGiftTabMetaModel (
    @SerializedName("levelUps")
    val levelUps: List<GiftMetaModel.LevelUp>?,
    @SerializedName("luckydraw")
    val luckyDraw: LuckyDrawModel?
)
