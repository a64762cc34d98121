/*
 * Wraps a single JSON isVIP flag, defaulting to false when no value is supplied.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class IsVIP(
    @SerializedName("isVIP") val isVIP:Boolean = false
)
