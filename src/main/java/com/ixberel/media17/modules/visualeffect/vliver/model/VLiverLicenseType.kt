/*
 * Gson maps each lowercase JSON string to the constant named in its SerializedName, and an unknown
 * string reads as null.
 */
package com.ixberel.media17.modules.visualeffect.vliver.model

import com.google.gson.annotations.SerializedName

/**
 * vLiver の許諾項目共通での許可・禁止の種類.
 */
enum class VLiverLicenseType {
    @SerializedName("ok")
    OK,

    @SerializedName("ng")
    NG,

    @SerializedName("need")
    Need,

    @SerializedName("noneed")
    NoNeed,

    @SerializedName("profit")
    Profit,

    @SerializedName("nonprofit")
    NonProfit,

    /**
     * NotSet is a value of its own, separate from a null field.
     */
    @SerializedName("notset")
    NotSet
}
