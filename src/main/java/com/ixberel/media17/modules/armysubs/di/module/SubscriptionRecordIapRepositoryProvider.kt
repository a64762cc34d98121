/*
 * Creates the SubscriptionRecordIapRepository from the Android Context resolved through Koin.
 */
package com.ixberel.media17.modules.armysubs.di.module

import android.content.Context
import com.ixberel.media17.modules.armysubs.data.repository.SubscriptionRecordIapRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscriptionRecordIapRepositoryProvider : (Scope, ParametersHolder) -> SubscriptionRecordIapRepository {
    /**
     * Context is resolved by type; Koin started with androidContext registers it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SubscriptionRecordIapRepository =
        SubscriptionRecordIapRepository(
            context = scope.get<Context>()
        )
}
