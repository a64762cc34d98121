/*
 * Gson model wrapping an optional buffering_ratio value, null by default.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class PullStreamLogConfigModel (
    @SerializedName("buffering_ratio")
    val bufferingRatio: BufferingRatio? = null
)
