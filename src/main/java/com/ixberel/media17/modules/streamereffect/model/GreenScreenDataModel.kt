/*
 * Raw green-screen entry with nullable fields read through Gson; toGreenScreenModel turns it into
 * a GreenScreenModel with non-null strings, a type enum and a file name derived from the url.
 */
package com.ixberel.media17.modules.streamereffect.model

import com.google.gson.annotations.SerializedName
import com.fenvolor.core.utils.log.LogDog

data class GreenScreenDataModel(
    @SerializedName("thumbnail")
    val thumbnail: String? = null,

    @SerializedName("nameI18n")
    val nameI18n: String? = null,
    
    @SerializedName("fps")
    val fps: Int = 0,

    @SerializedName("type")
    val type: Int = 0, // 1 => custom greens, anything else => default greens
    
    @SerializedName("url")
    val url: String? = null,

    @SerializedName("md5")
    val md5: String? = null
) {
    fun toGreenScreenModel(): GreenScreenModel {
        // Only type 1 maps to Custom; 0, a missing value or any other number maps to Default.
        val type = when (this.type) {
            1 -> GreenScreenModel.Type.Custom
            else -> GreenScreenModel.Type.Default
        }
        val fileName = if (!url.isNullOrEmpty()) {
            try {
                // Takes the text between the last slash and the last dot, so bg/forest.mp4 gives
                // forest; with no dot after the last slash, substring throws, and the catch logs
                // it and uses an empty name.
                url.substring(url.lastIndexOf('/')+1, url.lastIndexOf('.'))
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                ""
            }
        } else ""
        // Null strings become empty strings.
        return GreenScreenModel(
            thumbnail = thumbnail ?: "",
            nameI18n = nameI18n ?: "",
            fps = fps,
            type = type,
            url = url ?: "",
            md5 = md5 ?: "",
            fileName = fileName
        )
    }
}
