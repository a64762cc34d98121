/*
 * Builds a SettingViewModel for Koin, resolving both its cache manager and follow manager by type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.setting.SettingViewModel
import org.koin.core.definition.Definition

internal val SettingViewModelDefinition: Definition<SettingViewModel> = {
    SettingViewModel(cacheManager = get(), followManager = get())
}
