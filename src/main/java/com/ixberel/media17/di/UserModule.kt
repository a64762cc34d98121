/*
 * Registers a Koin module that builds one shared UserApiService from the named Retrofit instance
 * and creates a fresh UserRepository whenever an IUserRepository is injected.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.UserApiService
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.modules.user.repository.UserRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val userModule: Module = module {
    single {
        // The qualifier must match the name under which a Retrofit instance is registered, or
        // resolution fails at runtime.
        val services = get<Retrofit>(named("API_SERVICE"))
        services.create(UserApiService::class.java)
    }

    factory<IUserRepository> { UserRepository(get()) }
}
