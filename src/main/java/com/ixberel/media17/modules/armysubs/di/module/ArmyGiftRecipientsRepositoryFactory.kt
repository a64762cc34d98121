/*
 * Creates an ArmyGiftRecipientsRepository that depends only on the local gift-recipient data
 * source resolved from the Koin scope.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmyGiftRecipientsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.repository.ArmyGiftRecipientsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArmyGiftRecipientsRepositoryFactory :
    (Scope, ParametersHolder) -> ArmyGiftRecipientsRepository {
    /**
     * Resolving the local data source runs ArmyGiftRecipientsLocalDataSourceFactory, so the DAO
     * lookup also happens here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ArmyGiftRecipientsRepository =
        ArmyGiftRecipientsRepository(
            localDataSource = scope.get<ArmyGiftRecipientsLocalDataSource>()
        )
}
