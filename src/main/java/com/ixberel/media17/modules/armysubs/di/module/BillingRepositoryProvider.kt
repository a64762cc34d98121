/*
 * Builds the BillingRepository from three parts: the Android context, the coroutine scope named
 * "EXTERNAL_COROUTINE_SCOPE" and the OneSevenLiveService backend.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.network.OneSevenLiveService
import com.ixberel.media17.modules.armysubs.data.repository.BillingRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object BillingRepositoryProvider : (Scope, ParametersHolder) -> BillingRepository {
    /**
     * dataModule registers this as a single, so one BillingRepository, with its context and scope,
     * lives for the whole Koin container rather than one per injection.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BillingRepository =
        BillingRepository(
            context = scope.androidContext(),
            externalScope = scope.get<CoroutineScope>(named("EXTERNAL_COROUTINE_SCOPE")),
            backend = scope.get<OneSevenLiveService>(),
        )
}
