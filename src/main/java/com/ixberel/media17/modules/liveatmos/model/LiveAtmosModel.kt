package com.ixberel.media17.modules.liveatmos.model

import com.google.gson.annotations.SerializedName

/**
 * Stored "LIVE_ATMOS_CONFIG": the snow and box atmosphere effects of a live room; a missing key
 * leaves that effect off.
 */
data class LiveAtmosModel(
    @SerializedName("snow")
    val snow: AtmosConfig? = null,
    @SerializedName("box")
    val box: AtmosConfig? = null
)
