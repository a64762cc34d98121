/*
 * Gson-mapped list of IP address strings with a ttl; either may be null.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class IpInfoModel(
    @SerializedName("ips")
    val ips: List<String>?,
    @SerializedName("ttl")
    val ttl: Int?
)
