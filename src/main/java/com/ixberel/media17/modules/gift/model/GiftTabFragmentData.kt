package com.ixberel.media17.modules.gift.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @param isFirstPressGiftButton 打開頁面的此次是否是第一次觸發送禮面板
 * @param defaultGiftTab 使用者設定的預設禮物頁面
 * @param isBirthdayInRange 是否在領取生日禮物的時段內
 * @param isCampaignClicked 是否有點擊活動頁面
 * @param hasCampaignGift 用戶是否有活動背包禮物
 */
@Parcelize
data class GiftTabFragmentData(
    val isFirstPressGiftButton: Boolean = true,
    val defaultGiftTab: String = "",
    val isBirthdayInRange: Boolean = false,
    val isCampaignClicked: Boolean = false,
    val hasCampaignGift: Boolean = false,
    val showBaggageGiftTab: Boolean = false
) : Parcelable
