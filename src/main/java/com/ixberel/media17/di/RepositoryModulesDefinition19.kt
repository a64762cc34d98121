/*
 * Builds a LiveBroadcastNewFunctionRepository from the ApiClient resolved in the Koin scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.onboarding.repository.ILiveBroadcastNewFunctionRepository
import com.ixberel.media17.modules.onboarding.repository.LiveBroadcastNewFunctionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters passed at injection time are unused, and only the ApiClient is looked up.
 */
val RepositoryModulesDefinition19: Function2<Scope, ParametersHolder, ILiveBroadcastNewFunctionRepository> = { scope, _ ->
    LiveBroadcastNewFunctionRepository(
        apiClient = scope.get<ApiClient>()
    )
}
