/*
 * Parcelable, Gson-mapped bundle of a box's prize gift, free lucky bag gift and lucky bag gift
 * list, each possibly null.
 */
package com.ixberel.media17.modules.gacha.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class BoxGachaGiftsRemoteModel(
    @SerializedName("prizeGift")
    val prizeGift: GachaGiftRemoteModel?,
    @SerializedName("freeLuckyBagGift")
    val freeLuckyBagGift: GachaGiftRemoteModel?,
    @SerializedName("luckyBagGiftList")
    val luckyBagGiftList: List<GachaGiftRemoteModel>?
) : Parcelable
