/*
 * Builds the user repository around the UserApiService registered in the Koin scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.UserApiService
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.modules.user.repository.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * UserApiService is the only lookup, and a missing binding makes scope.get throw when the
 * repository is resolved.
 */
val RepositoryModulesDefinition20: Function2<Scope, ParametersHolder, IUserRepository> = { scope, _ ->
    UserRepository(apiService = scope.get<UserApiService>())
}
