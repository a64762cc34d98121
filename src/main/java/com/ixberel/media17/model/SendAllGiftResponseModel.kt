/*
 * Gson-mapped response holding gift IDs, gift metadata, a sender failure message, a notification
 * string, total points and an error response.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.api.ErrorResponse

/**
 * Gson can create objects without running Kotlin constructors, so pmNotif and totalPoint may still
 * arrive null when absent.
 */
data class SendAllGiftResponseModel(
    @SerializedName("giftIDs")
    val giftIDs: List<String>?,
    @SerializedName("giftMetas")
    val giftMetaModel: List<GiftMetaModel>?,
    @SerializedName("senderSysFailedMsg")
    val senderSysFailedMsg: String?,
    @SerializedName("pmNotif")
    val pmNotif: String? = "",
    @SerializedName("totalPoint")
    val totalPoint: Long? = 0,
    @SerializedName("errorResponse")
    val errorResponse: ErrorResponse?

)
