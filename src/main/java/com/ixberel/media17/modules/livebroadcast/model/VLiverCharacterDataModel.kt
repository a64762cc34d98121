/*
 * Maps one character entry from JSON to Kotlin names through @SerializedName, for example
 * modelFileMD5 to modelFileMd5. Every field is nullable, so a key that the payload leaves out can
 * come through as null.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

data class VLiverCharacterDataModel(
        @SerializedName("characterID")
        val characterId: String?,
        @SerializedName("created")
        val createdTime: Long?,
        @SerializedName("modelFileMD5")
        val modelFileMd5: String?,
        @SerializedName("modelFileUrl")
        val modelFileUrl: String?,
        @SerializedName("modelType")
        val modelType: VLiverDefine.VLiverModelType?,
        @SerializedName("ownerID")
        val ownerId: String?,
        @SerializedName("thumbnailUrl")
        val thumbnailUrl: String?,
        @SerializedName("filename")
        val fileName: String?
)
