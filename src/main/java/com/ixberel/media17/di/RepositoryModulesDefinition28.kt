/*
 * Builds the property repository for the "user_setting_mmkv" store with the MMKV registered under
 * that name.
 */
package com.ixberel.media17.di

import android.content.Context
import com.ixberel.media17.preference.MMKPropertyRepository
import com.tencent.mmkv.MMKV
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The name and the MMKV qualifier match; a missing qualified MMKV makes scope.get throw.
 */
val RepositoryModulesDefinition28: Function2<Scope, ParametersHolder, MMKPropertyRepository> = { scope, _ ->
    MMKPropertyRepository(
        "user_setting_mmkv",
        context = scope.get<Context>(),
        mmkv = scope.get<MMKV>(named("user_setting_mmkv"))
    )
}
