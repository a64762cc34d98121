/*
 * Wraps the JSON msgList array of limited-gift messages, defaulting to an empty list.
 */
package com.ixberel.media17.model.pubnub

import com.google.gson.annotations.SerializedName

data class LimitGiftSystemCommentPubnub(
        @SerializedName("msgList") val limitGifts: List<LimitGiftSystemComment> = emptyList()
)
