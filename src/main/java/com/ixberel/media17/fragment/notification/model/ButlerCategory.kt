/*
 * Holds one notification category as parsed by Gson, with its latest message and a mutable read
 * flag.
 */
package com.ixberel.media17.fragment.notification.model

import com.google.gson.annotations.SerializedName

data class ButlerCategory(
        val id: Int,
        val title: String?,
        val image: String?,
        @SerializedName("componentID")
        val componentId: String?,
        val latestMsg: LatestMessage?,
        var isRead: Boolean = true
)
