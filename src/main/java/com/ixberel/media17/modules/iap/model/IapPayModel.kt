/*
 * Gson maps productID and orderID to the JSON keys "1" and "2". Both are optional.
 */
package com.ixberel.media17.modules.iap.model

import com.google.gson.annotations.SerializedName

data class IapPayModel(
        @SerializedName("1") val productID: String? = null,
        @SerializedName("2") val orderID: String? = null
)
