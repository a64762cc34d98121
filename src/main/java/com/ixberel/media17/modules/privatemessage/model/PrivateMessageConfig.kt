/*
 * Gson-mapped private-message settings: an "enable" flag plus two integer thresholds, defaulting
 * to 3000 and 0.
 */
package com.ixberel.media17.modules.privatemessage.model

import com.google.gson.annotations.SerializedName

data class PrivateMessageConfig(
    @SerializedName("enable")
    var isEnable: Boolean = false,
    var thresholdAtLeast: Int = 3000,
    var thresholdLastTime: Int = 0
)
