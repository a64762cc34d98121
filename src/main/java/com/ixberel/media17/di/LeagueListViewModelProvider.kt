/*
 * Builds a LeagueListViewModel for Koin, resolving its ILeagueRepository from the scope passed to
 * the lambda.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.league.repository.ILeagueRepository
import com.ixberel.media17.modules.league.viewmodel.LeagueListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [LeagueListViewModel] 提供者
 */
object LeagueListViewModelProvider {
    /**
     * The repository is passed by name, and parameters supplied at injection time are ignored.
     */
    val instance = { scope: Scope, params: ParametersHolder ->
        LeagueListViewModel(
            repository = scope.get<ILeagueRepository>()
        )
    }
}
