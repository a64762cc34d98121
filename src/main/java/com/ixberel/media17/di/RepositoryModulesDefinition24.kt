/*
 * Builds the property repository for the "settings" store and pairs it with the MMKV instance
 * registered under the same name.
 */
package com.ixberel.media17.di

import android.content.Context
import com.ixberel.media17.preference.MMKPropertyRepository
import com.tencent.mmkv.MMKV
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The name passed first and the MMKV qualifier are the same string, and Context comes from the
 * scope.
 */
val RepositoryModulesDefinition24: Function2<Scope, ParametersHolder, MMKPropertyRepository> = { scope, _ ->
    MMKPropertyRepository(
        "settings",
        context = scope.get<Context>(),
        mmkv = scope.get<MMKV>(named("settings"))
    )
}
