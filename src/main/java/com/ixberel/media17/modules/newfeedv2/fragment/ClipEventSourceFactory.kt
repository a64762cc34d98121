package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.modules.clip.repository.ClipEventSource
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ClipEventSource] from the component's own scope, or from the root scope
 * when the component has none.
 */
@OptIn(KoinInternalApi::class)
internal fun KoinComponent.clipEventSourceFactory(
    qualifier: Qualifier? = null,
    parameterFactory: (() -> ParametersHolder)? = null
): Function0<ClipEventSource> = {
    (this as? KoinScopeComponent)?.scope
        .let { it ?: getKoin().scopeRegistry.rootScope }
        .get(ClipEventSource::class, qualifier, parameterFactory)
}
