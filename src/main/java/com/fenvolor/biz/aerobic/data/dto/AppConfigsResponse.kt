/*
 * Gson model of an app configs response, whose optional addOns map feature names to integer
 * values.
 */
package com.fenvolor.biz.aerobic.data.dto

import com.google.gson.annotations.SerializedName

data class AppConfigsResponse(
    @SerializedName("addOns")
    val addOns: AddOns? = null,
) {

    data class AddOns(
        @SerializedName("features")
        val features: Map<String, Int>? = null,
    )
}
