/*
 * Koin definition function that builds a GameUrlRepository around the GameUrlApi resolved from the
 * calling scope, and ignores any supplied parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.game.api.GameUrlApi
import com.ixberel.media17.modules.game.repository.GameUrlRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GameUrlRepositoryFactory : Function2<Scope, ParametersHolder, GameUrlRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): GameUrlRepository {
        // The null qualifier and null parameters select the unqualified GameUrlApi binding.
        return GameUrlRepository(scope.get(GameUrlApi::class, null, null))
    }
}
