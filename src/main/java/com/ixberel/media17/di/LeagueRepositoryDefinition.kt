/*
 * Builds the league repository for Koin from the LeagueApiService in the resolving scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LeagueApiService
import com.ixberel.media17.modules.league.repository.ILeagueRepository
import com.ixberel.media17.modules.league.repository.LeagueRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers get back only the ILeagueRepository interface, not LeagueRepository.
 */
val LeagueRepositoryDefinition: Scope.(ParametersHolder) -> ILeagueRepository = {
    LeagueRepository(get<LeagueApiService>())
}
