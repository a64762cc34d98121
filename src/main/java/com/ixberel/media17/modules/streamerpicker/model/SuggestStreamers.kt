/*
 * One batch of suggested streamers together with the response's cursor string.
 */
package com.ixberel.media17.modules.streamerpicker.model

import com.google.gson.annotations.SerializedName

data class SuggestStreamers(
        @SerializedName("cursor") val cursor: String,
        @SerializedName("streamers") val streamers: List<SuggestStreamer>
)
