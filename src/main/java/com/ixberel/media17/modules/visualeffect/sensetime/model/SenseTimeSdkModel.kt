/*
 * Gson-mapped set of download descriptors: a license plus five model files. Each is a url and md5
 * pair that stays null when its key is missing from the JSON. Every serialized name matches its
 * property name.
 */
package com.ixberel.media17.modules.visualeffect.sensetime.model

import com.google.gson.annotations.SerializedName

data class SenseTimeSdkModel(
        @SerializedName("license")
        val license: FileDownloadModel? = null,
        @SerializedName("faceModel")
        val faceModel: FileDownloadModel? = null,
        @SerializedName("faceExtraModel")
        val faceExtraModel: FileDownloadModel? = null,
        @SerializedName("faceOcclusionModel")
        val faceOcclusionModel: FileDownloadModel? = null,
        @SerializedName("mouthOcclusionModel")
        val mouthOcclusionModel: FileDownloadModel? = null,
        @SerializedName("gestureModel")
        val gestureModel: FileDownloadModel? = null
)
