/*
 * Builds a BaggageRepositoryImpl for Koin, taking nothing from the scope or the parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.baggage.repository.BaggageRepository
import com.ixberel.media17.modules.live.component.baggage.repository.BaggageRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [BaggageRepositoryFactory] - 背包 Repository 的 Koin 工廠
 */
internal object BaggageRepositoryFactory :
    Function2<Scope, ParametersHolder, BaggageRepository> {
    /**
     * The Scope-plus-ParametersHolder signature lets this object serve as a Koin definition, and
     * every call returns a new instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BaggageRepository {
        return BaggageRepositoryImpl()
    }
}
