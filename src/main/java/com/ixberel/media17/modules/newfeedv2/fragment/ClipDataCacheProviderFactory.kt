package com.ixberel.media17.modules.newfeedv2.fragment

import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ClipDataCacheProvider] from the component's own scope, or from the root scope
 * when the component has none.
 */
@OptIn(KoinInternalApi::class)
internal fun KoinComponent.clipDataCacheProviderFactory(
    qualifier: Qualifier? = null,
    parameterFactory: (() -> ParametersHolder)? = null
): Function0<ClipDataCacheProvider> = {
    (this as? KoinScopeComponent)?.scope
        .let { it ?: getKoin().scopeRegistry.rootScope }
        .get(ClipDataCacheProvider::class, qualifier, parameterFactory)
}
