/*
 * Koin definition that constructs a new ArmyStreamersLocalDataSource on each invoke. The data
 * source is wired directly to the ArmyPurchaseDatabase resolved from the calling scope rather than
 * to a single DAO. Injection parameters are ignored.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmyStreamersLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class ArmyStreamersLocalDataSourceDefinition :
    Function2<Scope, ParametersHolder, ArmyStreamersLocalDataSource> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ArmyStreamersLocalDataSource = ArmyStreamersLocalDataSource(
        database = scope.get<ArmyPurchaseDatabase>()
    )
}
