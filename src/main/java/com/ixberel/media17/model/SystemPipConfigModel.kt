/*
 * Gson model for a config object; all three fields are nullable and stay null when their JSON keys
 * are absent.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class SystemPipConfigModel (
    @SerializedName("apply_version")
    var applyVersion: Int? = null,

    @SerializedName("black_model_list")
    var blackModelList: List<String>? = null,

    @SerializedName("force_redirect")
    var forceRedirect: ForceRedirect? = null
)
