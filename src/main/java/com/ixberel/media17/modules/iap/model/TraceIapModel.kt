/*
 * Carries purchase trace fields that Gson maps to the JSON keys "0" through "9" instead of
 * property names; all fields default to null, so any subset can be set, and Gson omits null fields
 * by default.
 */
package com.ixberel.media17.modules.iap.model

import com.google.gson.annotations.SerializedName

data class TraceIapModel(
    @SerializedName("0") val androidUuid: String? = null,
    @SerializedName("1") val productId: String? = null,
    @SerializedName("2") val orderId: String? = null,
    @SerializedName("3") val preorderID: String? = null,
    @SerializedName("4") val errorCode: String? = null,
    @SerializedName("5") val errorMessage: String? = null,
    @SerializedName("6") val state: String? = null,
    @SerializedName("7") val estimatePoint: String? = null,
    @SerializedName("8") val tokenChanged: Boolean? = null,
    @SerializedName("9") val resend_total: List<IapPayModel>? = null

)
