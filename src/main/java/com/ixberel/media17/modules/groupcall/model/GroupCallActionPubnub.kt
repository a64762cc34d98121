package com.ixberel.media17.modules.groupcall.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Group Call Action Message from Pubnub
 */
@Parcelize
data class GroupCallActionPubnub(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("action")
    val action: Int = GroupCallAction.None.number,

    @SerializedName("userID")
    val userID: String = "",

    @SerializedName("displayName")
    val displayName: String = "",

    @SerializedName("roomID")
    val roomID: String = "",

    @SerializedName("groupCallInfo")
    val groupCallInfo: GroupCallInfo? = null
): Parcelable {

    /**
     * Group call action looked up by the action number
     */
    val groupCallAction: GroupCallAction
        get() = GroupCallAction.getActionByNumber(action)
}
