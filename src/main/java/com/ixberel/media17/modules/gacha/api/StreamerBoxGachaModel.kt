/*
 * Describes a streamer's box gacha as parsed by Gson from JSON keys such as `boxID`, and can be
 * passed between Android components as a Parcelable.
 */
package com.ixberel.media17.modules.gacha.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parcelize

/**
 * The id, name and sticker URL may be null. Gson leaves a missing numeric or Boolean key at 0 or
 * false.
 */
@Parcelize
data class StreamerBoxGachaModel(
    @SerializedName("boxID") val boxId: String?, // 機台id
    @SerializedName("name") val name: I18TokenModel?, // 機台名稱
    @SerializedName("stickerImageURL") val stickerImageURL: String?, // 專屬圖示
    @SerializedName("startTime") val startTime: Long, // 機台開始時間
    @SerializedName("endTime") val endTime: Long, // 機台結束時間
    @SerializedName("levelUpCountDownTimeSec") val levelUpCountDownTimeSec: Long, // 機台升等倒數秒數
    @SerializedName("freeLuckyBagCoolDownTimeSec") val freeLuckyBagCoolDownTimeSec: Long, // 免費福袋冷卻秒數
    @SerializedName("isFreeLuckyBagCoolDownCompleted") val isFreeLuckyBagCoolDownCompleted: Boolean, // 免費福袋冷卻是否完成
    @SerializedName("boxLevel") val boxLevel: Int, // 轉蛋機等級
    @SerializedName("completionRate") val completionRate: Float, // 轉蛋機完成度
) : Parcelable
