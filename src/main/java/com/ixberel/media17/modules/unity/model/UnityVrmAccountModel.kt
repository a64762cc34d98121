/*
 * Gson maps the capitalized UserId and UserName JSON keys onto these fields.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityVrmAccountModel(
    @SerializedName("UserId")
    val userId: String,
    @SerializedName("UserName")
    val userName: String,
)
