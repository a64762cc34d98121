/*
 * Creates BirthdayVerificationApiService from the Retrofit bound under "API_SERVICE"; as a
 * Function2 of Scope and ParametersHolder, the object fits the shape of a Koin definition lambda.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.birthdayverification.apiservice.BirthdayVerificationApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * BirthdayVerificationApiService 提供者
 */
internal object BirthdayVerificationApiServiceProvider : Function2<Scope, ParametersHolder, BirthdayVerificationApiService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): BirthdayVerificationApiService {
        // Koin throws during resolution if no Retrofit carries this qualifier.
        val retrofit = p1.get<Retrofit>(named("API_SERVICE"))
        return retrofit.create(BirthdayVerificationApiService::class.java)
    }
}
