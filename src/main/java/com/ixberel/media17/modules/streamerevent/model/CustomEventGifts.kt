/*
 * Gson-mapped payload holding an event's gift list; getEventGift turns a missing list into an
 * empty one.
 */
package com.ixberel.media17.modules.streamerevent.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.GiftModel

data class CustomEventGifts (
    @SerializedName("gifts")
    private val gifts: List<GiftModel>?
) {
    fun getEventGift(): List<GiftModel> {
        return gifts ?: emptyList()
    }
}
