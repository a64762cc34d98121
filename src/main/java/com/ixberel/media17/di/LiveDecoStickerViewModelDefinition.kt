/*
 * Creates a LiveDecoStickerViewModel for Koin, filling its single constructor argument from the
 * scope and ignoring passed parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.decosticker.LiveDecoStickerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LiveDecoStickerViewModelDefinition: Scope.(ParametersHolder) -> LiveDecoStickerViewModel = {
    LiveDecoStickerViewModel(get())
}
