/*
 * Attaches purchasable programs to army subscription tiers. It fetches the product catalogue for
 * the app region and the lowercased default locale, then gives each tier the products whose addon
 * rank equals the tier's rank.
 */
package com.ixberel.media17.modules.army.usecase

import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.army.model.data.ArmySubscription
import com.ixberel.media17.modules.army.model.data.createProgram
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import java.util.Locale

class ArmyInstructionUseCase(
    private val repository: IArmyRepository
) : IArmyInstructionUseCase {

    suspend fun getSubscriptions(subscriptions: List<ArmySubscription>): List<ArmySubscription> {
        val locale = Locale.getDefault().toString().lowercase(Locale.getDefault())
        val currencyType = Region.getAppRegion().currencyType
        val products = repository.getProducts(Region.getAppRegionSimpleName(), locale).products

        for (subscription in subscriptions) {
            val programs = mutableListOf<ArmySubscription.Program>()
            // A product with no addon gives null on the left side, so it can only match a tier
            // whose rank is also null.
            products.filter { it.armyAddon?.armyRank == subscription.rank }
                .forEach { product -> programs.add(product.createProgram(currencyType)) }
            // Replaces the tier's program list rather than adding to it, and changes the passed-in
            // objects, which are then returned as the same list.
            subscription.programs = ArrayList(programs)
        }

        return subscriptions
    }

}
