/*
 * Creates an ArmySubsProductsLocalDataSource over the ArmyPurchaseDatabase resolved from Koin.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsProductsLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArmySubsProductsLocalDataSourceFactory :
    (Scope, ParametersHolder) -> ArmySubsProductsLocalDataSource {
    /**
     * The database is a single in dataModule, so every data source this factory produces shares
     * one Room instance.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ArmySubsProductsLocalDataSource =
        ArmySubsProductsLocalDataSource(
            database = scope.get<ArmyPurchaseDatabase>()
        )
}
