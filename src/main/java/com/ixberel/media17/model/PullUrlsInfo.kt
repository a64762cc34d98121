/*
 * Parcelable model that Gson fills from the JSON keys "rtmpURLs" and "seqNo"; both fields stay
 * null when absent.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PullUrlsInfo(

        @SerializedName("rtmpURLs")
        var rtmpUrls: List<RtmpUrlModel>? = null,

        @SerializedName("seqNo")
        var seqNo: Int? = null
): Parcelable
