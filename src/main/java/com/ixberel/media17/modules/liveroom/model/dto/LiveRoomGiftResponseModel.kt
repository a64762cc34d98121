/*
 * Carries a gift response that Gson deserializes under the serialized names shown; both lists are
 * nullable, so callers must handle an absent key.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.GiftMetaModel

data class LiveRoomGiftResponseModel (
    @SerializedName("giftIDs")
    val giftIDs: List<String>?,
    @SerializedName("giftMetas")
    val giftMetas: List<GiftMetaModel>?,
    @SerializedName("enforceFollowRes")
    val enforceFollowRes: Long? = 0,
    @SerializedName("totalPoint")
    val totalPoint: Long? = 0
)
