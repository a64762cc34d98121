/*
 * Koin definition for the gift-recipients boundary callback factory. It wraps the resolving scope
 * itself in an ArmyGiftRecipientsBoundaryCallbackFactoryImpl.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.mediator.ArmyGiftRecipientsBoundaryCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class ArmyGiftRecipientsBoundaryCallbackFactoryDefinition :
    Function2<Scope, ParametersHolder, ArmyGiftRecipientsBoundaryCallback.Factory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ArmyGiftRecipientsBoundaryCallback.Factory {
        // Handing over the scope rather than resolved objects defers the database and network
        // lookups until create is called.
        return ArmyGiftRecipientsBoundaryCallbackFactoryImpl(
            koinScope = scope
        )
    }
}
