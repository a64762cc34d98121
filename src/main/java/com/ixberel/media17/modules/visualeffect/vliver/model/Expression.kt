/*
 * Gson model for one expression entry, read from the "File" and "Name" JSON keys.
 */
package com.ixberel.media17.modules.visualeffect.vliver.model

import com.google.gson.annotations.SerializedName

data class Expression (
    @SerializedName("File")
    val filePath: String? = null,

    @SerializedName("Name")
    val name: String? = null
)
