/*
 * Gson-parsed accept response holding a type code and nullable group call info.
 */
package com.ixberel.media17.modules.groupcall.model

import com.google.gson.annotations.SerializedName

data class RespAccept(
    @SerializedName("respAcceptType")
    val respAcceptType: Int = 3,
    @SerializedName("groupCallInfo")
    val groupCallInfo: GroupCallInfo? = null,
)
