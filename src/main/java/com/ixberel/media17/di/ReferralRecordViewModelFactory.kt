/*
 * Creates ReferralRecordViewModel using the IReferralRepository resolved from the scope Koin
 * passes in. The parameters holder is never read, so callers cannot supply a different repository
 * per call.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.referral.repo.IReferralRepository
import com.ixberel.media17.modules.referral.viewmodel.ReferralRecordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ReferralRecordViewModelFactory private constructor() : (Scope, ParametersHolder) -> ReferralRecordViewModel {

    companion object {
        val factory = ReferralRecordViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ReferralRecordViewModel {
        return ReferralRecordViewModel(scope.get<IReferralRepository>())
    }
}
