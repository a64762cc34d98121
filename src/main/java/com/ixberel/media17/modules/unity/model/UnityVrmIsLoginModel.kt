/*
 * Gson model for the Unity login-state reply, read from its IsLogin key.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityVrmIsLoginModel(
    @SerializedName("IsLogin")
    val isLogin: Boolean
)
