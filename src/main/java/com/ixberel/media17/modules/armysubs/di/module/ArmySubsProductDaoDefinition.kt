/*
 * Koin definition that resolves the ArmyPurchaseDatabase from the calling scope and returns its
 * ArmySubsProductDao. The ParametersHolder is unused, so nothing extra is needed at injection.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsProductDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class ArmySubsProductDaoDefinition :
    Function2<Scope, ParametersHolder, ArmySubsProductDao> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ArmySubsProductDao {
        val dependency = scope.get<ArmyPurchaseDatabase>()

        return dependency.armySubsProductDao()
    }
}
