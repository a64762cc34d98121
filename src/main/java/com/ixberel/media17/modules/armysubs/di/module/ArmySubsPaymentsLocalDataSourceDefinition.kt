/*
 * Koin definition that wraps an ArmySubsPaymentDao in a new ArmySubsPaymentsLocalDataSource. The
 * DAO is itself resolved from the calling scope, so this depends on the payment DAO definition
 * rather than on the database directly.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsPaymentDao
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsPaymentsLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class ArmySubsPaymentsLocalDataSourceDefinition :
    Function2<Scope, ParametersHolder, ArmySubsPaymentsLocalDataSource> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ArmySubsPaymentsLocalDataSource =
        ArmySubsPaymentsLocalDataSource(dao = scope.get<ArmySubsPaymentDao>())
}
