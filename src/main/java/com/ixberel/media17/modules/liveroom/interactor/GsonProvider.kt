/*
 * Looks up Gson through Koin on every invoke, using the held qualifier and parameters, so it can
 * be passed wherever a () -> Gson is expected.
 */
package com.ixberel.media17.modules.liveroom.interactor

import com.google.gson.Gson
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves [Gson] the same way as [LiveMessageClientProvider]. */
@OptIn(KoinInternalApi::class)
internal class GsonProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Gson {
    override fun invoke(): Gson {
        // Scoped components use their own scope, and others use the root scope.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(Gson::class, qualifier, parameters)
    }
}
