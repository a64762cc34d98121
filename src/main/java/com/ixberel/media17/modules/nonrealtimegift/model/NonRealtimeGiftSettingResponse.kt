/*
 * Gson model for the flat settings reply, with an archive flag and a thanks note. Either field
 * stays null when its key is absent.
 */
package com.ixberel.media17.modules.nonrealtimegift.model

import com.google.gson.annotations.SerializedName

data class NonRealtimeGiftSettingResponse(
    @SerializedName("archiveEnable")
    val archiveEnable: Boolean? = null,
    @SerializedName("thanksNote")
    val thanksNote: String? = null
)
