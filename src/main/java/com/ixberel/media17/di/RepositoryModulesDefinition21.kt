/*
 * Builds the register repository from the scope's Context and the IO dispatcher.
 */
package com.ixberel.media17.di

import android.content.Context
import com.ixberel.media17.fragment.register.repository.IRegisterRepository
import com.ixberel.media17.fragment.register.repository.RegisterRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only Context is resolved, the dispatcher is hard-wired to Dispatchers.IO, and injection
 * parameters are ignored.
 */
val RepositoryModulesDefinition21: Function2<Scope, ParametersHolder, IRegisterRepository> = { scope, _ ->
    RegisterRepository(
        context = scope.get<Context>(),
        coroutineDispatcher = Dispatchers.IO
    )
}
