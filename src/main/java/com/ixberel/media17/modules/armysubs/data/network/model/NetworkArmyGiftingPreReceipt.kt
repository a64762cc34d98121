/*
 * Holds the preReceiptID returned by the order-preparation call, exposed as id.
 */
package com.ixberel.media17.modules.armysubs.data.network.model

import com.google.gson.annotations.SerializedName

data class NetworkArmyGiftingPreReceipt(
    @SerializedName("preReceiptID")
    val id: String,
)
