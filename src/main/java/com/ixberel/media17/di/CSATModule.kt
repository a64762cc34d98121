/*
 * Exposes the CSAT API service as one shared instance for the app.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.CSATApiService
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val csatModule = module {
    // Uses the Retrofit bound under the API_SERVICE qualifier; resolution fails if no such binding
    // exists.
    single { get<Retrofit>(named("API_SERVICE")).create(CSATApiService::class.java) }
}
