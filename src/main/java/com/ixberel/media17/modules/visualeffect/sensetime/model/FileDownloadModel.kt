/*
 * Gson-mapped url and md5 of one downloadable file; each is null when the JSON omits it.
 */
package com.ixberel.media17.modules.visualeffect.sensetime.model

import com.google.gson.annotations.SerializedName

data class FileDownloadModel(
        @SerializedName("md5") val md5 : String? = null,
        @SerializedName("url") val url : String? = null
)
