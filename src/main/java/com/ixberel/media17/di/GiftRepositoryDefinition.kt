/*
 * Koin definition exposing GiftRepositoryImpl as GiftRepository; it needs nothing from the scope
 * and ignores the passed parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.repo.GiftRepository
import com.ixberel.media17.fragment.live.repo.GiftRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GiftRepositoryDefinition: Scope.(ParametersHolder) -> GiftRepository = {
    GiftRepositoryImpl()
}
