/*
 * Gson target that reads only the FileReferences entry of a Live2D model JSON.
 */
package com.ixberel.media17.modules.visualeffect.vliver.model

import com.google.gson.annotations.SerializedName

data class Live2dVerifiedModel(
        @SerializedName("FileReferences")val fileReferences: FileReferences? = null
)
