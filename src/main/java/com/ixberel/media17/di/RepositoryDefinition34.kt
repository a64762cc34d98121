/*
 * Builds the CSAT repository from an Android-side context and the CSAT API service, both resolved
 * by type from the Koin scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.main.repository.ICSATRepository
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition34 : Function2<Scope, ParametersHolder, ICSATRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): ICSATRepository {
        // Dispatchers.IO is passed directly rather than resolved, so this definition always binds
        // the repository to the IO pool.
        return csatRepository(
            context = scope.get(),
            csatApiService = scope.get(),
            coroutineDispatcher = Dispatchers.IO
        )
    }
}
