/*
 * Carries a streamer's private-message settings and one viewer's standing toward them, and is
 * parcelable so it can pass between Android components. The raw status comes from the "pmStatus"
 * JSON key and is read through the derived pmStatus enum, which is left out of the parcel because
 * it is recomputed from _pmStatus.
 */
package com.ixberel.media17.modules.privatemessage.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * 私訊資料的 model
 */
@Parcelize
data class PrivateMessageViewerInfoModel(
    val enable: Boolean = false,                 // 主播私訊功能已開啟
    val pmThreshold: Int = 0,                    // 主播定義的門檻
    val pmHours: Int = 0,

    var totalPoint: Long = 0,                    // 該粉絲對主播送禮的【點數】
    @SerializedName("pmStatus")
    val _pmStatus: Int = 0,                      // 此粉絲對於該主播私訊功能的狀態 (詳見 Status enum)

    var pmNotif: String = ""
) : Parcelable {
    /**
     * The getter below maps raw codes 0 to 4 onto these constants explicitly, so reordering them
     * does not change the mapping.
     */
    enum class Status {
        NONE,
        NORMAL,
        EXPIRED,
        BLOCK,
        GENERAL
    }

    // Unknown raw values fall back to NONE
    @IgnoredOnParcel
    val pmStatus: Status
        get() = when (_pmStatus) {
            0 -> Status.NONE
            1 -> Status.NORMAL
            2 -> Status.EXPIRED
            3 -> Status.BLOCK
            4 -> Status.GENERAL
            else -> Status.NONE
        }
}
