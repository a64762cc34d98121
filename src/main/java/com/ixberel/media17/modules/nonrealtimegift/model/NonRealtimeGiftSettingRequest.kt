/*
 * Gson request body that nests an archive flag and a thanks note under the nonRealtimeGiftSetting
 * key. Both fields are nullable and default to null.
 */
package com.ixberel.media17.modules.nonrealtimegift.model

import com.google.gson.annotations.SerializedName

data class NonRealtimeGiftSettingRequest(
    @SerializedName("nonRealtimeGiftSetting")
    val nonRealtimeGiftSetting: NonRealtimeGiftSetting?
) {
    data class NonRealtimeGiftSetting(
        @SerializedName("archiveEnable")
        val archiveEnable: Boolean? = null,
        @SerializedName("thanksNote")
        val thanksNote: String? = null
    )
}
