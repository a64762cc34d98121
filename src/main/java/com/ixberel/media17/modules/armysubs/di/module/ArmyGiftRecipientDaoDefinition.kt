/*
 * Koin definition that resolves the ArmyPurchaseDatabase from the calling scope and returns the
 * ArmyGiftRecipientDao it exposes. The injection parameters are ignored.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class ArmyGiftRecipientDaoDefinition :
    Function2<Scope, ParametersHolder, ArmyGiftRecipientDao> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ArmyGiftRecipientDao {
        // The database must be resolvable from this scope, or Koin's lookup throws before any DAO
        // is returned.
        val dependency = scope.get<ArmyPurchaseDatabase>()

        return dependency.armyGiftRecipientDao()
    }
}
