/*
 * Builds the home repository for Koin from a Context, an ApiManager and an ApiClient resolved in
 * the calling scope.
 */
package com.ixberel.media17.di

import android.content.Context
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.main.model.IHomeRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call-time parameters are ignored, and a missing dependency makes scope.get throw.
 */
val RepositoryModulesDefinition17: Function2<Scope, ParametersHolder, IHomeRepository> = { scope, _ ->
    homeRepository(
        context = scope.get<Context>(),
        apiManager = scope.get<ApiManager>(),
        apiClient = scope.get<ApiClient>()
    )
}
