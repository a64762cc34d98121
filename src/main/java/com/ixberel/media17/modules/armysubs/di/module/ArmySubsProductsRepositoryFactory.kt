/*
 * Assembles ArmySubsProductsRepository from four collaborators resolved from the Koin scope: the
 * local products store, the army repository, the IAP record repository, and a coroutine scope
 * registered under a qualifier name.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsProductsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsProductsRepository
import com.ixberel.media17.modules.armysubs.data.repository.SubscriptionRecordIapRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ArmySubsProductsRepositoryFactory :
    (Scope, ParametersHolder) -> ArmySubsProductsRepository {
    /**
     * The CoroutineScope lookup uses the name "EXTERNAL_COROUTINE_SCOPE", which must match the
     * qualifier where that scope is defined, or resolution throws. dataModule does not define it,
     * so another loaded module must provide it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ArmySubsProductsRepository =
        ArmySubsProductsRepository(
            localDataSource = scope.get<ArmySubsProductsLocalDataSource>(),
            armyRepository = scope.get<IArmyRepository>(),
            recordIapRepository = scope.get<SubscriptionRecordIapRepository>(),
            externalScope = scope.get<CoroutineScope>(named("EXTERNAL_COROUTINE_SCOPE"))
        )
}
