/*
 * Builds a GenreLiveFilterSettingViewModel for Koin, taking its genre live repository from the
 * container by type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.genrelive.viewmodel.GenreLiveFilterSettingViewModel
import org.koin.core.definition.Definition

internal val GenreLiveFilterSettingViewModelDefinition: Definition<GenreLiveFilterSettingViewModel> = {
    GenreLiveFilterSettingViewModel(genreLiveRepo = get())
}
