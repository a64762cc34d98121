/*
 * Describes one merchandise entry: a required ID plus optional lists of products, bonuses and Int
 * item types.
 */
package com.ixberel.media17.modules.iap.model

import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class MerchandiseModel(@SerializedName("merchandiseID") val merchandiseID: String,
                            @SerializedName("products") val products: List<ProductModel>? = null,
                            @SerializedName("bonuses") val bonuses: List<ProductModel>? = null,
                            @SerializedName("itemTypes") val itemTypes: List<Int>? = null) {

    /**
     * These constants use the same numbers as the IAPPremiumType enum. Binary retention keeps the
     * IntDef annotation in class files, unlike the source-only Status in GiftPackageModel.
     */
    companion object {
        const val UNKNOWN = 0
        const val BAGGAGE = 1                     // BAGGAGE
        const val PREMIUMBABY = 2                 // PREMIUMBABY
        const val BARRAGE = 3                   // BARRAGE

        @Retention(AnnotationRetention.BINARY)
        @IntDef(UNKNOWN, BAGGAGE, PREMIUMBABY, BARRAGE)
        annotation class IAPPremiumType
    }
}
