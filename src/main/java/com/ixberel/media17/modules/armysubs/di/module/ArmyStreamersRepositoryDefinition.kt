/*
 * Koin definition that assembles an ArmyStreamersRepository from three collaborators resolved in
 * the calling scope: the local streamer data source, the network streamer data source and the
 * followees network data source.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmyStreamersLocalDataSource
import com.ixberel.media17.modules.armysubs.data.network.datasource.ArmyStreamersNetworkDataSource
import com.ixberel.media17.modules.armysubs.data.network.datasource.FolloweesNetworkDataSource
import com.ixberel.media17.modules.armysubs.data.repository.ArmyStreamersRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class ArmyStreamersRepositoryDefinition :
    Function2<Scope, ParametersHolder, ArmyStreamersRepository> {
    /**
     * Each of the three must have its own definition reachable from this scope. If any lookup
     * fails, the exception surfaces here and no repository is constructed.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ArmyStreamersRepository =
        ArmyStreamersRepository(
            localDataSource = scope.get<ArmyStreamersLocalDataSource>(),
            networkDataSource = scope.get<ArmyStreamersNetworkDataSource>(),
            followeesNetworkDataSource = scope.get<FolloweesNetworkDataSource>()
        )
}
