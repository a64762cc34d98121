/*
 * Builds the recommend repository from the recommend API resolved from the Koin scope and exposes
 * it as IRecommendRepository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.recommend.repository.IRecommendRepository
import com.ixberel.media17.modules.recommend.repository.RecommendRepository
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition36 : Function2<Scope, ParametersHolder, IRecommendRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): IRecommendRepository {
        // The coroutine dispatcher is not taken from the scope but fixed to Dispatchers.IO, so
        // swapping it requires editing this definition.
        return RecommendRepository(
            recommendApi = scope.get(),
            coroutineDispatcher = Dispatchers.IO
        )
    }
}
