/*
 * Binds RedEnvelopeRepository to RedEnvelopeRepositoryImpl for Koin; the one constructor argument
 * is resolved from the scope by its parameter type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepository
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val RedEnvelopeRepositoryDefinition: Scope.(ParametersHolder) -> RedEnvelopeRepository = {
    RedEnvelopeRepositoryImpl(get())
}
