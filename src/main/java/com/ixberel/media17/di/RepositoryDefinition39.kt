/*
 * Builds the local data source for army subscription products over a database instance resolved by
 * type from the Koin scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsProductsLocalDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition39: Function2<Scope, ParametersHolder, ArmySubsProductsLocalDataSource> {
    override fun invoke(scope: Scope, ph: ParametersHolder): ArmySubsProductsLocalDataSource {
        return ArmySubsProductsLocalDataSource(
            database = scope.get()
        )
    }
}
