/*
 * Koin definition that creates an ArmyStreamersNetworkDataSource backed by the OneSevenLiveService
 * found in the calling scope. Each invoke constructs a fresh data source, and the passed
 * parameters are never read.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.armysubs.data.network.datasource.ArmyStreamersNetworkDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class ArmyStreamersNetworkDataSourceDefinition :
    Function2<Scope, ParametersHolder, ArmyStreamersNetworkDataSource> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ArmyStreamersNetworkDataSource = ArmyStreamersNetworkDataSource(
        backend = scope.get<OneSevenLiveService>()
    )
}
