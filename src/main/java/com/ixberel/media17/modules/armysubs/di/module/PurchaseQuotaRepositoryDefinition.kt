package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.underage.repository.PurchaseQuotaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

private class PurchaseQuotaRepositoryDefinition :
    Function2<Scope, ParametersHolder, PurchaseQuotaRepository> {
    /**
     * Scope and parameters are unused. This throws if Koin has not been started, because
     * defaultContext().get() needs a running application.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PurchaseQuotaRepository {
        // Resolved from the global Koin root scope, not from the given scope
        return KoinPlatformTools.defaultContext().get().get<PurchaseQuotaRepository>()
    }
}
