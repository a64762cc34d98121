/*
 * Builds the army subscription products repository from a local data source, the army and
 * IAP-record repositories, and a coroutine scope held outside the repository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsProductsRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object RepositoryDefinition38: Function2<Scope, ParametersHolder, ArmySubsProductsRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): ArmySubsProductsRepository {
        // The local data source parameter has the type produced by RepositoryDefinition39; the
        // external scope is resolved by the EXTERNAL_COROUTINE_SCOPE qualifier, not by type.
        return ArmySubsProductsRepository(
            localDataSource = scope.get(),
            armyRepository = scope.get(),
            recordIapRepository = scope.get(),
            externalScope = scope.get(named("EXTERNAL_COROUTINE_SCOPE"))
        )
    }
}
