/*
 * Assembles an ArmySubsPaymentsRepository from three parts resolved from the Koin scope on every
 * call: the local payments data source, the users repository and the products repository.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsPaymentsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsPaymentsRepository
import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsProductsRepository
import com.ixberel.media17.modules.armysubs.data.repository.UsersRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArmySubsPaymentsRepositoryFactory : (Scope, ParametersHolder) -> ArmySubsPaymentsRepository {
    /**
     * Resolving ArmySubsProductsRepository runs that repository's factory, so each payments
     * repository gets its own products repository. That products repository still shares the
     * single database and the single IAP record repository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ArmySubsPaymentsRepository =
        ArmySubsPaymentsRepository(
            localDataSource = scope.get<ArmySubsPaymentsLocalDataSource>(),
            usersRepository = scope.get<UsersRepository>(),
            productsRepository = scope.get<ArmySubsProductsRepository>()
        )
}
