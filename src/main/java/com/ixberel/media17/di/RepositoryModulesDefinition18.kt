/*
 * Supplies a new AudioRepository for Koin without resolving any dependencies.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.audio.repository.AudioRepository
import com.ixberel.media17.modules.audio.repository.IAudioRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both the scope and the parameters are ignored, so nothing is looked up.
 */
val RepositoryModulesDefinition18: Function2<Scope, ParametersHolder, IAudioRepository> = { _, _ ->
    AudioRepository()
}
