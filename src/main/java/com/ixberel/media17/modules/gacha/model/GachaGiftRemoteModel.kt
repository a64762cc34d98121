/*
 * Gift as read by Gson from a remote payload and passed between Android components as a
 * Parcelable; a gift can nest further gifts.
 */
package com.ixberel.media17.modules.gacha.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GachaGiftRemoteModel(
    @SerializedName("id")
    var id:String,
    @SerializedName("name")
    var name:String?,
    @SerializedName("point")
    var point: Long,
    @SerializedName("picture")
    var imageUrl: String?) : Parcelable{

    /**
     * Parcelize writes only primary-constructor properties, so this and the body fields below are
     * not carried through a parcel.
     */
    @SerializedName("giftLists")
    var luckBagList: List<GachaGiftRemoteModel>? = null

    @SerializedName("probability")
    var probability:Int? = null

    var isFreeLuckyBag:Boolean = false
}
