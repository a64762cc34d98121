/*
 * Gson model of a member-status message that carries a numeric status code and a nullable display
 * name, which it exposes as a non-null string.
 */
package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

data class GroupCallMemberStatusPubnub (
    @SerializedName("id")
    val id: String = "",
    @SerializedName("updatedAt")
    val updatedAt: Long = 0,
    @SerializedName("status")
    val status: Int = GroupCallMemberStatus.None.number,
    @SerializedName("userID")
    val userID: String = "",
    @SerializedName("displayName")
    private val _displayName: String?,
    @SerializedName("action")
    val action: Int,
) {
    /**
     * Falls back to an empty string when the message has no displayName.
     */
    val displayName: String
        get() = _displayName ?: ""
    }
