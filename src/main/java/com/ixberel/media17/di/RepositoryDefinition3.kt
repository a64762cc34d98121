/*
 * Builds the referral repository for Koin: invoke resolves its one constructor dependency from the
 * scope by inferred type and exposes the result only through the IReferralRepository interface.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.referral.repo.IReferralRepository
import com.ixberel.media17.modules.referral.repo.ReferralRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RepositoryDefinition3 : Function2<Scope, ParametersHolder, IReferralRepository> {
    override fun invoke(scope: Scope, ph: ParametersHolder): IReferralRepository {
        return ReferralRepository(
            scope.get()
        )
    }
}
