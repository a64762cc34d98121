/*
 * Gson model for the products response. Each Product pairs an optional armyAddon, holding rank,
 * discount, point and price figures, with an optional info block that holds an ISO 8601 period and
 * prices per currency.
 */
package com.ixberel.media17.modules.army.model.data

import com.google.gson.annotations.SerializedName

data class ArmyProductData(
    @SerializedName("products")
    val products: List<Product>
) {
    data class Product(
        @SerializedName("armyAddon")
        val armyAddon: ArmyAddon?,
        @SerializedName("info")
        val info: Info?
    ) {
        data class ArmyAddon(
            @SerializedName("armyRank")
            val armyRank: Int,
            @SerializedName("discount")
            val discount: Double,
            @SerializedName("originalPrice")
            val originalPrice: Int,
            @SerializedName("point")
            val point: Int,
            @SerializedName("price")
            val price: Int
        )

        data class Info(
            @SerializedName("periodISO8601")
            val periodISO8601: String,
            @SerializedName("price")
            val price: Price
        ) {
            /**
             * Both currencies are nullable, so a product can carry a price in only one of them.
             */
            data class Price(
                @SerializedName("TWD")
                val twd: Int?,
                @SerializedName("JPY")
                val jpy: Int?
            )
        }
    }
}
