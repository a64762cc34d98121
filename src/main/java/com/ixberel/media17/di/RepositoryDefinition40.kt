/*
 * Builds the marketplace repository from the marketplace API resolved from the Koin scope,
 * returned as the concrete MarketplaceRepository type.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.marketplace.model.repository.MarketplaceRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition40: Function2<Scope, ParametersHolder, MarketplaceRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): MarketplaceRepository {
        return MarketplaceRepository(
            marketplaceApi = scope.get(),
        )
    }
}
