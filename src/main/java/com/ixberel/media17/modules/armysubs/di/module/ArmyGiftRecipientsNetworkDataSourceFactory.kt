/*
 * Builds an ArmyGiftRecipientsNetworkDataSource whose backend is the OneSevenLiveService resolved
 * from the calling Koin scope; parameters are unused.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.armysubs.data.network.datasource.ArmyGiftRecipientsNetworkDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArmyGiftRecipientsNetworkDataSourceFactory :
    (Scope, ParametersHolder) -> ArmyGiftRecipientsNetworkDataSource {
    /**
     * dataModule registers this as a factory, so each injection gets a fresh data source, while
     * the service instance comes from that service's own definition.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ArmyGiftRecipientsNetworkDataSource =
        ArmyGiftRecipientsNetworkDataSource(
            backend = scope.get<OneSevenLiveService>()
        )
}
