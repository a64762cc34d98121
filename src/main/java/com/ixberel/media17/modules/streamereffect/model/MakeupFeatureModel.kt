/*
 * Holds one makeup feature that Gson maps from the annotated JSON keys, plus local selection,
 * strength and download state; fileName derives a base name from contentUrl.
 */
package com.ixberel.media17.modules.streamereffect.model

import com.google.gson.annotations.SerializedName
import com.fenvolor.core.utils.log.LogDog

data class MakeupFeatureModel(
    @SerializedName("enable")
     val enable: Boolean = false,
    @SerializedName("default")
     val defaultValue: Float,
    @SerializedName("id")
     val makeupId: String,
    @SerializedName("displayName")
     val displayName: String? = null,
    @SerializedName("iconUrl")
     val iconUrl: String? = null,
    @SerializedName("contentUrl")
     val contentUrl: String? = null,
    @SerializedName("contentMd5")
     val contentMd5: String? = null,

    var isSelected: Boolean = false,
    var currentValue: Float = 0F,
    var isDownloaded: Boolean = false) {

    // the selection and download flags under the names their callers use
    var selected: Boolean
        get() = isSelected
        @JvmName("setSelectedValue") set(value) { isSelected = value }
    var downloaded: Boolean
        get() = isDownloaded
        @JvmName("setDownloadedValue") set(value) { isDownloaded = value }

    /**
     * Returns null for a null or empty URL, and also when the last path segment has no dot, since
     * substring(0, -1) throws and the catch logs it.
     */
    fun fileName() = try {
        contentUrl?.run {
            if (isNotEmpty()) {
                // For a URL ending in looks/lip.zip this yields lip.
                substring(contentUrl.lastIndexOf('/') + 1, contentUrl.length)
                    .run { substring(0, lastIndexOf('.')) }
            } else {
                null
            }
        }
    } catch (e: Exception) {
        LogDog.instance.logThrowable(e)
        null
    }

    val isModified: Boolean get() = isSelected && currentValue != 0F



}
