/*
 * Gson load result, keyed ModelID rather than the request's ModelId.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

data class UnityVrmLoadModelResult(
    @SerializedName("ModelID")
    val modelId: String
)
