/*
 * Provides account deletion as two singletons: a DeleteAccountApi built by the API_SERVICE
 * Retrofit, and a repository exposed through its interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.accountdeletion.api.DeleteAccountApi
import com.ixberel.media17.modules.accountdeletion.model.repository.DeleteAccountRepository
import com.ixberel.media17.modules.accountdeletion.model.repository.DeleteAccountRepositoryImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val deleteAccountModules = module {
    // API
    single {
        get<Retrofit>(named("API_SERVICE")).create(DeleteAccountApi::class.java)
    }

    // Repository
    single<DeleteAccountRepository> {
        // get() resolves the constructor argument by type when the repository is first requested,
        // so definition order inside the module does not matter.
        DeleteAccountRepositoryImpl(get())
    }
}
