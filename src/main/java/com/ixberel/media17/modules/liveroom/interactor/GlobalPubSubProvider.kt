/*
 * Supplies a GlobalPubSubServiceManager each time it is called as a plain function value, asking
 * Koin with the qualifier and parameters it holds.
 */
package com.ixberel.media17.modules.liveroom.interactor

import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves [GlobalPubSubServiceManager] the same way as [LiveMessageClientProvider]. */
@OptIn(KoinInternalApi::class)
internal class GlobalPubSubProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GlobalPubSubServiceManager {
    override fun invoke(): GlobalPubSubServiceManager {
        // A KoinScopeComponent resolves from its own scope, and any other component falls back to
        // the Koin root scope.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // A fresh lookup runs on every invoke, because nothing is cached here.
        return scope.get(GlobalPubSubServiceManager::class, qualifier, parameters)
    }
}
