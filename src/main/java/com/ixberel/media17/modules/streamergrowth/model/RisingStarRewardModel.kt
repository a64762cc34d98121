package com.ixberel.media17.modules.streamergrowth.model

import com.ixberel.media17.model.I18TokenModel

/***
 * 升等獎勵
 */

data class RisingStarRewardModel(
    val rewardName: I18TokenModel?, // 幣、道具等

    val count: Int = 0,// 獎勵數量

    val rewardTypeIconURL: String = "" // 幣、道具等對應的圖示網址
)
