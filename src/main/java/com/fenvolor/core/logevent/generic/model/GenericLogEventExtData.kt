/*
 * Holds a log event's extended data. The @SerializedName annotations make Gson read and write each
 * field under the key shown, such as traceIDExists or pageKey.
 */
package com.fenvolor.core.logevent.generic.model

import com.google.gson.annotations.SerializedName

data class GenericLogEventExtData(
    @SerializedName("name")
    val name: String,
    @SerializedName("category")
    val category: String,
    @SerializedName("action")
    val action: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("traceIDExists")
    val traceIDExists: Boolean,
    @SerializedName("components")
    val components: ArrayList<String>,
    @SerializedName("pageKey")
    val pageKey: String
)
