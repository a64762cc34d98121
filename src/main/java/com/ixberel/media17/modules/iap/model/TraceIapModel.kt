package com.ixberel.media17.modules.iap.model

import com.google.gson.annotations.SerializedName

/**
 * Keys are the digits 0 to 9, so only a changed SerializedName alters the JSON; Gson drops null
 * fields by default.
 */
data class TraceIapModel(
    @SerializedName("0") val uuid: String? = null,
    @SerializedName("1") val productID: String? = null,
    @SerializedName("2") val orderID: String? = null,
    @SerializedName("3") val preorderID: String? = null,
    @SerializedName("4") val errorCode: String? = null,
    @SerializedName("5") val errorMessage: String? = null,
    @SerializedName("6") val state: String? = null,
    @SerializedName("7") val point: String? = null,
    @SerializedName("8") val isUnqualified: Boolean? = null,
    @SerializedName("9") val payList: List<IapPayModel>? = null

)
