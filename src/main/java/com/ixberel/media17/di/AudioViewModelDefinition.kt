/*
 * Koin factory function that builds an AudioViewModel by resolving IAudioRepository from the
 * calling scope; any parameters passed in are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.audio.repository.IAudioRepository
import com.ixberel.media17.modules.audio.viewmodel.AudioViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * AudioViewModel Koin 定義
 * 綁定 IAudioRepository
 */
internal object AudioViewModelDefinition : Function2<Scope, ParametersHolder, AudioViewModel> {
    /**
     * Koin throws if no IAudioRepository is registered where this scope can see it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AudioViewModel {
        return AudioViewModel(
            audioRepository = scope.get<IAudioRepository>()
        )
    }
}
