/*
 * Gson payload for loading a model; transformation is written under the Viewpoint key.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityVrmLoadModel(
    @SerializedName("ModelId")
    val modelId: String,

    @SerializedName("Category")
    val category: Int,

    @SerializedName("Viewpoint")
    val transformation: String
)
