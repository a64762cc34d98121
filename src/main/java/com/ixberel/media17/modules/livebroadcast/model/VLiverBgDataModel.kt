/*
 * Holds one Gson-parsed background entry and converts it to a VLiverBgModel, adding a base folder
 * and a name taken from the url.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName
import com.fenvolor.core.utils.log.LogDog

data class VLiverBgDataModel(
    @SerializedName("thumbnail") val thumbnail: String = "",
    @SerializedName("fps") val fps: Int = 0,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("url") val url: String = "",
    @SerializedName("md5") val md5: String = "",
    @SerializedName("id") val id: String = "",
    @SerializedName("uploadTime") val uploadTime: Int? = 0,
    @SerializedName("priority") val priority: Int = 0
) {
    fun toVLiverBgModel(baseFolder: String): VLiverBgModel {
        var newPath = ""
        if (url.isNotEmpty()) {
            // substring throws if the url has no '.' or its last '.' comes before the last '/'
            // ("a.b/c": start 4, end 1), which leaves newPath empty.
            try {
                // file name of the url without its extension
                newPath = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'))
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }

        // Positional arguments must follow VLiverBgModel's parameter order; a null uploadTime
        // becomes 0.
        return VLiverBgModel(
            priority,
            id,
            uploadTime ?: 0,
            thumbnail,
            fps,
            type,
            baseFolder,
            url,
            md5,
            newPath
        )
    }
}
