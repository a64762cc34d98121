/*
 * Describes an error payload: a numeric code, a nullable type and subtype, and a message read from
 * the Detail key.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityVrmError(
    @SerializedName("ErrorCode")
    val errorCode: Int,
    @SerializedName("Type")
    val type: UnityVrmErrorType?,
    @SerializedName("SubType")
    val subType: UnityVrmSubErrorType?,
    @SerializedName("Detail")
    val errorMessage: String
)
