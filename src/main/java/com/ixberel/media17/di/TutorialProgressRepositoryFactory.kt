/*
 * Koin definition function that builds TutorialProgressRepository from the scope's
 * TutorialProgressApi and returns it typed as ITutorialProgressRepository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import com.ixberel.media17.modules.tutorial.TutorialProgressApi
import com.ixberel.media17.modules.tutorial.TutorialProgressRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TutorialProgressRepositoryFactory : Function2<Scope, ParametersHolder, ITutorialProgressRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ITutorialProgressRepository {
        // The API is resolved with no qualifier or parameters, and a new repository is constructed
        // on each invocation.
        return TutorialProgressRepository(scope.get(TutorialProgressApi::class, null, null))
    }
}
