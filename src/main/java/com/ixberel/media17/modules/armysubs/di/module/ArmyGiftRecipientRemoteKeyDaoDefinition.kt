/*
 * Koin definition that looks up the ArmyPurchaseDatabase in the given scope and returns its
 * ArmyGiftRecipientRemoteKeyDao. The ParametersHolder is never read, so callers need not pass
 * injection parameters.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientRemoteKeyDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class ArmyGiftRecipientRemoteKeyDaoDefinition :
    Function2<Scope, ParametersHolder, ArmyGiftRecipientRemoteKeyDao> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ArmyGiftRecipientRemoteKeyDao {
        // The lookup fails if no ArmyPurchaseDatabase definition is reachable from this scope.
        val dependency = scope.get<ArmyPurchaseDatabase>()

        return dependency.armyGiftRecipientRemoteKeyDao()
    }
}
