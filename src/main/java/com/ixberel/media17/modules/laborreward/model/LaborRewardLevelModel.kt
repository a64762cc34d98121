/*
 * Gson-mapped data for one labor reward tier: its index, required value, gift image and animation,
 * snack type and price, optional experience and energy, and the snack state being sent.
 * rewardStatus is a plain Int compared against the companion constants instead of an enum.
 */
package com.ixberel.media17.modules.laborreward.model

import com.google.gson.annotations.SerializedName

/**
 * The var fields (index, rewardStatus, countdownSecs, type, sentSnackInfo) can be changed on an
 * instance after parsing. The nullable fields (type, fanExp, energy, hasAccelerated,
 * sentSnackInfo) need null checks before use. The JSON key giftID maps to the property giftId.
 */
data class LaborRewardLevelModel(
    // 領獎階層
    @SerializedName("index")
    var index: Int,
    // REWARD_STATUS_DUMMY = 0
    // REWARD_STATUS_CAN_SEND = 1
    // REWARD_STATUS_SENT = 2
    // REWARD_STATUS_CAN_NOT_SEND = 3
    @SerializedName("rewardStatus")
    var rewardStatus: Int,
    // 發放零食倒數
    @SerializedName("countdownSecs")
    var countdownSecs: Int,
    // 每一階禮物圖片
    @SerializedName("rewardImageURL")
    val rewardImageURL: String,
    // 每一階需求數值(比如答題要幾題)
    @SerializedName("rewardValue")
    val rewardValue: Int,
    // 零食類別
    @SerializedName("type")
    var type: RewardType?,
    // 零食換算M幣
    @SerializedName("price")
    val price: Int,
    // 禮物動畫id
    @SerializedName("animationID")
    val animationID: String,
    // 給予經驗值
    @SerializedName("fanExp")
    val fanExp: Int?,
    // 體力
    @SerializedName("energy")
    val energy: Int?,
    // 給予零食種類
    @SerializedName("snackValue")
    val snackValue: Int,
    // 代表是否曾經加速過
    @SerializedName("hasAccelerated")
    val hasAccelerated: Boolean?,
    // 目前領獎的零食狀態
    @SerializedName("sentSnackInfo")
    var sentSnackInfo: SentSnackInfoModel?,
    // 禮物id
    @SerializedName("giftID")
    val giftId: String = ""
) {

    /**
     * These are non-const vals, so Kotlin reads them through companion getters rather than
     * inlining them.
     */
    companion object {
        val REWARD_STATUS_DUMMY = 0
        val REWARD_STATUS_CAN_SEND = 1
        val REWARD_STATUS_SENT = 2
        val REWARD_STATUS_CAN_NOT_SEND = 3
    }

}
