/*
 * Wraps a Koin lookup as a no-argument function, so a caller can hold on to it and fetch a
 * GroupCallTicker later using the stored qualifier and parameters.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.utils.GroupCallTicker
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the GroupCallTicker from the component's own scope, or else from the root scope of Koin
class GroupCallTickerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<GroupCallTicker> {
    /**
     * The opt-in is needed to read scopeRegistry. The scope is chosen and the lookup runs on every
     * call, so each result reflects that scope's bindings at the time of the call.
     */
    @OptIn(KoinInternalApi::class)
    override operator fun invoke() =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<GroupCallTicker>(GroupCallTicker::class, qualifier, function)
}
