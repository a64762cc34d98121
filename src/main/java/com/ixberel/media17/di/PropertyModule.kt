/*
 * Registers seven MMKV key-value stores with Koin as singletons, each looked up by a named
 * qualifier equal to its MMKV ID, so callers must request that exact string.
 */
package com.ixberel.media17.di

import com.tencent.mmkv.MMKV
import org.koin.core.qualifier.named
import org.koin.dsl.module

val propertyModules = module {
    // MULTI_PROCESS_MODE lets several app processes open the same store file; each single is
    // created only on first injection.
    single(named("settings")) { MMKV.mmkvWithID("settings", MMKV.MULTI_PROCESS_MODE) }
    single(named("com.ixberel.media17.preference")) { MMKV.mmkvWithID("com.ixberel.media17.preference", MMKV.MULTI_PROCESS_MODE) }

    single(named("app_setting_mmkv")) {
        MMKV.mmkvWithID("app_setting_mmkv", MMKV.MULTI_PROCESS_MODE)
    }
    single(named("device_setting_mmkv")) {
        MMKV.mmkvWithID("device_setting_mmkv", MMKV.MULTI_PROCESS_MODE)
    }
    single(named("user_setting_mmkv")) {
        MMKV.mmkvWithID("user_setting_mmkv", MMKV.MULTI_PROCESS_MODE)
    }
    single(named("signup_setting_mmkv")) {
        MMKV.mmkvWithID("signup_setting_mmkv", MMKV.MULTI_PROCESS_MODE)
    }
    single(named("migrate_mmkv")) {
        MMKV.mmkvWithID("migrate_mmkv", MMKV.MULTI_PROCESS_MODE)
    }
}
