/*
 * Groups a rank's icon, rank constant and benefit text with its Program entries. Each Program
 * holds mutable pricing fields taken from product data, and CurrencyType names TWD, JPY or
 * BABY_COIN.
 */
package com.ixberel.media17.modules.army.model.data

import androidx.annotation.DrawableRes
import com.ixberel.media17.modules.army.model.Army

class ArmySubscription(
    @DrawableRes
    val rankIcon: Int,
    @Army.ArmyRank
    val rank: Int,
    val benefit: String,
    var programs: ArrayList<Program>? = ArrayList(3)
) {

    class Program {
        var originalPrice: Double = 0.0
        @Army.ArmyRank
        var armyRank: Int = 0
        var discount: Double = 0.0
        var babyCoin: Double = 0.0
        var duration: String? = null
        var price: ArmyProductData.Product.Info.Price? = null
        var currencyType: CurrencyType? = null

        enum class CurrencyType {
            TWD, JPY, BABY_COIN
        }
    }
}
