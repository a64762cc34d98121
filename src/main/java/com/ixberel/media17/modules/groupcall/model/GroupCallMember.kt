/*
 * Models one group call participant, read from JSON, Parcelable, and usable as recycler adapter
 * data. The raw status integer stays private and is exposed only as a GroupCallMemberStatus.
 */
package com.ixberel.media17.modules.groupcall.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupCallMember(

    @SerializedName("userID")
    val userID: String = "",

    @SerializedName("roomID")
    val roomID: Int = INVALID_ROOM_ID,

    @SerializedName("displayName")
    var displayName: String = "",

    @SerializedName("picture")
    val picture: String = "",

    @SerializedName("isHost")
    val isHost: Boolean = false,

    @SerializedName("isOnline")
    val isOnline: Boolean = false,

    @SerializedName("isMute")
    val isMute: Boolean = false,

    @SerializedName("status")
    private val status: Int = 0,

    @SerializedName("updatedAt")
    val updatedAt: Long = 0L,

    @SerializedName("startTime")
    val startTime: Int = 0,

    ) : Parcelable, AdapterData {

    /**
     * Resolved again on each read from the private status integer through findStatus, so nothing
     * is cached.
     */
    val groupCallStatus: GroupCallMemberStatus
        get() = GroupCallMemberStatus.findStatus(status)

    companion object {
        const val INVALID_ROOM_ID = -1
    }

    /**
     * Keeps only the fields the wrapper needs: roomID, isHost, timestamps and the raw status are
     * dropped, with status passed in its resolved form.
     */
    fun toGroupCallMemberDataWrapper(): GroupCallMemberDataWrapper {
        return GroupCallMemberDataWrapper(
            userID,
            displayName,
            picture,
            isOnline,
            isMute,
            groupCallStatus,
        )
    }

    /**
     * Always 0, so every member shares one view type.
     */
    override fun viewHolderType(): Int {
        return 0
    }
}
