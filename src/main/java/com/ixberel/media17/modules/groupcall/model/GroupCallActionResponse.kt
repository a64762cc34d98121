package com.ixberel.media17.modules.groupcall.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Response Data Model for Group Call Action Requests
 */
@Keep
data class GroupCallActionResponse(
        @SerializedName("action")
        val action: Int = 0,

        @SerializedName("Resp")
        val resp: Resp? = null
)
