/*
 * Supplies the log repository by passing the logs API resolved from the Koin scope to the
 * logRepository factory function, returning it typed as ILogRepository.
 */
package com.ixberel.media17.di

import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition32 : Function2<Scope, ParametersHolder, ILogRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): ILogRepository {
        return logRepository(
            logsApi = scope.get()
        )
    }
}
