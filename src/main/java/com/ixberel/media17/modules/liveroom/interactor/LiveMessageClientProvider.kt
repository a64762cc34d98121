/*
 * Acts as a lazy () -> ILiveMessageClient, where each invoke asks Koin for the client with the
 * held qualifier and parameters and picks the scope as the KDoc describes.
 */
package com.ixberel.media17.modules.liveroom.interactor

import com.fenvolor.core.utils.livemessage.ILiveMessageClient
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ILiveMessageClient] from the component's own scope, or from
 * the Koin root scope when the component has none.
 */
@OptIn(KoinInternalApi::class)
internal class LiveMessageClientProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ILiveMessageClient {
    override fun invoke(): ILiveMessageClient {
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // The lookup runs again on every call, so whether callers share one instance depends only
        // on how the Koin definition is declared.
        return scope.get(ILiveMessageClient::class, qualifier, parameters)
    }
}
