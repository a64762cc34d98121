/*
 * Builds an ArmyGiftRecipientsLocalDataSource for the Koin graph by resolving its DAO from the
 * calling scope; the parameters holder is ignored.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientDao
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmyGiftRecipientsLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArmyGiftRecipientsLocalDataSourceFactory :
    (Scope, ParametersHolder) -> ArmyGiftRecipientsLocalDataSource {
    /**
     * Koin throws when the data source is created if no ArmyGiftRecipientDao definition can be
     * reached from the scope.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ArmyGiftRecipientsLocalDataSource =
        ArmyGiftRecipientsLocalDataSource(
            dao = scope.get<ArmyGiftRecipientDao>()
        )
}
