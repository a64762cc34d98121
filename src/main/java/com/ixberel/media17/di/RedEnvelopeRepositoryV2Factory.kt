/*
 * Creates the V2 red envelope repository for Koin by resolving an ApiClient from the scope and
 * wrapping it in RedEnvelopeRepositoryV2Impl.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.live.component.redenvelope.repository.RedEnvelopeRepositoryV2
import com.ixberel.media17.modules.live.component.redenvelope.repository.RedEnvelopeRepositoryV2Impl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [RedEnvelopeRepositoryV2Factory] - 紅包 Repository 工廠
 */
internal object RedEnvelopeRepositoryV2Factory :
    Function2<Scope, ParametersHolder, RedEnvelopeRepositoryV2> {
    /**
     * The parameters are unused; a missing ApiClient definition throws before the implementation
     * is built, and every successful call yields a new repository object.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RedEnvelopeRepositoryV2 {
        // 注入外部依賴的 ApiClient
        val apiClient: ApiClient = scope.get()
        return RedEnvelopeRepositoryV2Impl(
            apiClient,
        )
    }
}
