/*
 * Holds a page's name and version, which Gson serializes under "name" and "version".
 */
package com.fenvolor.core.logevent.generic.model

import com.google.gson.annotations.SerializedName

data class GenericLogEventPageData(
    @SerializedName("name")
    val name: String,
    @SerializedName("version")
    val version: Int
)
