/*
 * Builds the property repository for the "com.ixberel.media17.preference" store, using the MMKV
 * instance qualified by that same name.
 */
package com.ixberel.media17.di

import android.content.Context
import com.ixberel.media17.preference.MMKPropertyRepository
import com.tencent.mmkv.MMKV
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Resolves Context and the named MMKV; the injection parameters are ignored.
 */
val RepositoryModulesDefinition25: Function2<Scope, ParametersHolder, MMKPropertyRepository> = { scope, _ ->
    MMKPropertyRepository(
        "com.ixberel.media17.preference",
        context = scope.get<Context>(),
        mmkv = scope.get<MMKV>(named("com.ixberel.media17.preference"))
    )
}
