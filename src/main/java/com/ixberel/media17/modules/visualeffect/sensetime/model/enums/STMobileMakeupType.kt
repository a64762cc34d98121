/*
 * Makeup categories, each holding an integer type value; Gson reads and writes each constant by
 * its index string rather than its name.
 */
package com.ixberel.media17.modules.visualeffect.sensetime.model.enums

import com.google.gson.annotations.SerializedName

enum class STMobileMakeupType(val type: Int) {
    /**
     * Serialized indexes run 0 to 7 while type values run 402 to 410 with 409 absent.
     */
    @SerializedName("0") ST_MAKEUP_TYPE_LIP(402),
    @SerializedName("1") ST_MAKEUP_TYPE_CHEEK(403),
    @SerializedName("2") ST_MAKEUP_TYPE_NOSE(404),
    @SerializedName("3") ST_MAKEUP_TYPE_EYE_BROW(405),
    @SerializedName("4") ST_MAKEUP_TYPE_EYE_SHADOW(406),
    @SerializedName("5") ST_MAKEUP_TYPE_EYE_LINE(407),
    @SerializedName("6") ST_MAKEUP_TYPE_EYE_LASH(408),
    @SerializedName("7") ST_MAKEUP_TYPE_ALL(410)
}
