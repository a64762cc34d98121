/*
 * Builds ArmyGiftRecipientsBoundaryCallback instances on demand. The caller supplies the stream
 * id, the optional keyword and the coroutine scope the callback runs in. The database and the
 * network data source come from the held Koin scope, so callbacks for different streams share that
 * wiring without each one being a Koin definition.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.mediator.ArmyGiftRecipientsBoundaryCallback
import com.ixberel.media17.modules.armysubs.data.network.datasource.ArmyGiftRecipientsNetworkDataSource
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

class ArmyGiftRecipientsBoundaryCallbackFactoryImpl(
    private val koinScope: Scope
) : ArmyGiftRecipientsBoundaryCallback.Factory {
    override fun create(
        streamId: String,
        keyword: String?,
        scope: CoroutineScope
    ): ArmyGiftRecipientsBoundaryCallback {
        // Both dependencies are resolved again from koinScope on every create call. A null keyword
        // is passed through unchanged.
        return ArmyGiftRecipientsBoundaryCallback(
            streamId = streamId,
            keyword = keyword,
            database = koinScope.get<ArmyPurchaseDatabase>(),
            networkDataSource = koinScope.get<ArmyGiftRecipientsNetworkDataSource>(),
            scope = scope
        )
    }
}
