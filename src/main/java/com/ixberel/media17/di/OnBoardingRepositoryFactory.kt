/*
 * Builds the onboarding repository for Koin as an OnBoardingRepositoryImpl.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.onboarding.repository.OnBoardingRepository
import com.ixberel.media17.modules.onboarding.repository.OnBoardingRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [OnBoardingRepositoryFactory] - 新手引導 Repository 工廠，從 Scope 取得 ApiClient
 */
internal object OnBoardingRepositoryFactory :
    Function2<Scope, ParametersHolder, OnBoardingRepository> {
    /**
     * The ParametersHolder is ignored; the ApiClient lookup is the only input and throws if no
     * definition for it is reachable from this scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OnBoardingRepository {
        return OnBoardingRepositoryImpl(
            scope.get<ApiClient>(),
        )
    }
}
