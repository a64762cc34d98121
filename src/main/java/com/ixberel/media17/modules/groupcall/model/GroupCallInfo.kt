/*
 * Describes one group call as read from JSON by Gson under the given keys, and is Parcelable so it
 * can be passed between Android components.
 */
package com.ixberel.media17.modules.groupcall.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor and
 * fields missing from the JSON keep these defaults; members is the only nullable field, so a JSON
 * null there stays null.
 */
@Parcelize
data class GroupCallInfo(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("seqNo")
    val seqNo: Int = Int.MIN_VALUE,
    @SerializedName("startTime")
    val startTime: Long = 0,
    @SerializedName("endTime")
    val endTime: Long = 0,
    @SerializedName("creator")
    val creator: String = "",
    @SerializedName("members")
    val members: List<GroupCallMember>? = emptyList(),
    @SerializedName("closeReason")
    val closeReason: Int = -1,
    @SerializedName("topics")
    val topics: List<String> = emptyList(),
    @SerializedName("subtabID")
    val subtabID: String = "",
    @SerializedName("referralCode")
    val referralCode: String = "",
) : Parcelable
