/*
 * Builds the clip repository from the ApiManager and ClipAPI resolved in the Koin scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.ApiManager
import com.ixberel.media17.modules.clip.api.ClipAPI
import com.ixberel.media17.modules.clip.repository.ClipRepository
import com.ixberel.media17.modules.clip.repository.IClipRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Dispatchers.IO is fixed here rather than resolved, so using a test dispatcher means changing
 * this definition.
 */
val RepositoryModulesDefinition2: Function2<Scope, ParametersHolder, IClipRepository> = { scope, _ ->
    ClipRepository(
        apiManager = scope.get<ApiManager>(),
        clipApiService = scope.get<ClipAPI>(),
        coroutineDispatcher = Dispatchers.IO
    )
}
