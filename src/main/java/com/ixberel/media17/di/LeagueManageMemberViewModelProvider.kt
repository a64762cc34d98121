/*
 * Builds a LeagueManageMemberViewModel for Koin from the ILeagueRepository in the invoking scope,
 * the same repository type that LeagueListViewModelProvider requests.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.league.repository.ILeagueRepository
import com.ixberel.media17.modules.league.viewmodel.LeagueManageMemberViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [LeagueManageMemberViewModel] 提供者
 */
object LeagueManageMemberViewModelProvider {
    /**
     * No call-time parameters are read.
     */
    val instance = { scope: Scope, params: ParametersHolder ->
        LeagueManageMemberViewModel(
            repository = scope.get<ILeagueRepository>()
        )
    }
}
