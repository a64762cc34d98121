/*
 * Builds a UsersNetworkDataSource over the OneSevenLiveService resolved from Koin, the same
 * backend type used by the billing repository and the gift-recipient network source.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.armysubs.data.network.datasource.UsersNetworkDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UsersNetworkDataSourceFactory :
    (Scope, ParametersHolder) -> UsersNetworkDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UsersNetworkDataSource =
        UsersNetworkDataSource(
            backend = scope.get<OneSevenLiveService>()
        )
}
