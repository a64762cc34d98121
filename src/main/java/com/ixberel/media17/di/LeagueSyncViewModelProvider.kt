/*
 * Builds a LeagueSyncViewModel for Koin with no constructor dependencies.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.league.viewmodel.LeagueSyncViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [LeagueSyncViewModel] 提供者
 */
object LeagueSyncViewModelProvider {
    /**
     * Both lambda arguments are unused.
     */
    val instance = { _: Scope, _: ParametersHolder ->
        LeagueSyncViewModel()
    }
}
