/*
 * Koin definition function that builds SubscriptionRecordIapRepository from the Android Context
 * bound in the calling scope. It returns the concrete class, not an interface.
 */
package com.ixberel.media17.di

import android.content.Context
import com.ixberel.media17.modules.armysubs.data.repository.SubscriptionRecordIapRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscriptionRecordIapRepositoryFactory : Function2<Scope, ParametersHolder, SubscriptionRecordIapRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): SubscriptionRecordIapRepository {
        // This call needs a Context definition in the scope, and the parameters are ignored.
        return SubscriptionRecordIapRepository(scope.get(Context::class, null, null))
    }
}
