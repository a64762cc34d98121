/*
 * Gson model carrying an authToken string and an env string.
 */
package com.ixberel.media17.modules.live.component.gokart.model

import com.google.gson.annotations.SerializedName

data class UnityGameAuthToken(
    @SerializedName("authToken")
    val authToken: String,
    @SerializedName("env")
    val env: String
)
