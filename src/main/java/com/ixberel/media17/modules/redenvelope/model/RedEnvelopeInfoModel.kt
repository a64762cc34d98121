/*
 * Holds one red envelope event's data, filled by Gson from JSON (the "recommendRoomID" key lands
 * in a raw string field) and passed between Android components as a Parcelable. Its one derived
 * value turns that raw room string into an Int.
 */
package com.ixberel.media17.modules.redenvelope.model

import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class RedEnvelopeInfoModel(
    var displayInfo: DisplayInfo? = null,
    var newCreator: DisplayInfo? = null,
    var token: I18TokenModel?= null,    // i18n 后端吐过来的 toke
    var nameToken:I18TokenModel? = null,
    val type: Int = 0,
    var startTime: Int = 0,
    var endTime: Int = 0,
    var count: Int = 0,
    var eventID: Int = 0,
    var point: Int = 0,
    var avaliableCount: Int = 0,
    var currentTime: Int = 0,
    var theme: Int = 0,
    var redEnvelopeID: String? = null,
    var customizedName: String? = null,
    @SerializedName("recommendRoomID")
    val _recommendRoomID: String? = null,
    val recommendStreamerDisplayInfo: DisplayInfo? = null,
    var redenvelopeDialogURL: String? = null,
    var buttonDecorationURL: String? = null,
    var countdownIconURL: String? = null,
    var countBackgroundColor: String? = null,
    var buttonTextColor: String? = null,
    var additionalTextAndButtonColor: String? = null,
    var isBox:Boolean = false,
    var giftIDs:Array<String>? =null,
    var nextEventType:Int? = 0,
    @SerializedName("toArchiveEventID") var toArchiveEventId:Int = 0


) : Parcelable {
    /**
     * Computed on each read: null or "" gives 0, otherwise Integer.valueOf parses it, so "1234"
     * gives 1234 while a non-numeric string like "abc" throws NumberFormatException.
     */
    val recommendRoomID: Int
        get() = if (TextUtils.isEmpty(_recommendRoomID)) 0 else
        Integer.valueOf(_recommendRoomID)
}
