/*
 * Gson model: JSON data becomes ipMap keyed by string; every field may be null.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class NgbModel (
    @SerializedName("data")
    val ipMap: Map<String, IpInfoModel>?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("retCode")
    val retCode: String?
)
