/*
 * Builds the property repository for the "app_setting_mmkv" store with the MMKV instance
 * registered under that qualifier.
 */
package com.ixberel.media17.di

import android.content.Context
import com.ixberel.media17.preference.MMKPropertyRepository
import com.tencent.mmkv.MMKV
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The repository name and the MMKV qualifier match, and neither lookup uses the parameters.
 */
val RepositoryModulesDefinition26: Function2<Scope, ParametersHolder, MMKPropertyRepository> = { scope, _ ->
    MMKPropertyRepository(
        "app_setting_mmkv",
        context = scope.get<Context>(),
        mmkv = scope.get<MMKV>(named("app_setting_mmkv"))
    )
}
