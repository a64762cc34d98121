/*
 * Holds one gift package read by Gson from merchandise, addons and status. The price, currency and
 * priceAmountMicros fields are mutable and carry no @SerializedName, so they can be set after the
 * package is parsed.
 */
package com.ixberel.media17.modules.iap.model

import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class GiftPackageModel(@SerializedName("merchandise") val merchandise: MerchandiseModel,
                            @SerializedName("addons") val addons: AddOnsModel,
                            @SerializedName("status") val status: Int,
                            var price: String? = null,
                            var currency: String? = null,
                            var priceAmountMicros: Float = 0.0f){


    companion object {
        const val IN_STOCK = 0                      // 可賣貨狀態
        const val OUT_OF_STOCK = 1                  // 已停售狀態

        /**
         * Retention is source-only, so Status only lets lint check Int values against IN_STOCK and
         * OUT_OF_STOCK. The status field is not annotated with it.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(IN_STOCK, OUT_OF_STOCK)
        annotation class Status
    }

}
