/*
 * Builds the genre-live repository from the genre-live API resolved out of the Koin scope,
 * returning it as IGenreLiveRepository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.genrelive.repository.IGenreLiveRepository
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition33 : Function2<Scope, ParametersHolder, IGenreLiveRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): IGenreLiveRepository {
        // The dispatcher is hard-wired to Dispatchers.IO instead of resolved from the scope, so
        // every instance built here uses the IO pool.
        return genreLiveRepository(
            genreLiveAPI = scope.get(),
            coroutineDispatcher = Dispatchers.IO
        )
    }
}
