/*
 * Gson reads version text 0.0 as V0 and 1.0 as V1; other text becomes null.
 */
package com.ixberel.media17.modules.visualeffect.vliver.model

import com.google.gson.annotations.SerializedName

/**
 * 許諾条件定義のバージョン.
 */
enum class VLiverLicenseVersion {
    @SerializedName("0.0")
    V0,

    @SerializedName("1.0")
    V1
}
