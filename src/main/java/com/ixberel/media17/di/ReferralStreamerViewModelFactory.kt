/*
 * Supplies ReferralStreamerViewModel with the scope's IReferralRepository. Koin's get throws when
 * no such binding is reachable from that scope, so the view model cannot be created without it.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.referral.repo.IReferralRepository
import com.ixberel.media17.modules.referral.viewmodel.ReferralStreamerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ReferralStreamerViewModelFactory private constructor() : (Scope, ParametersHolder) -> ReferralStreamerViewModel {

    companion object {
        val factory = ReferralStreamerViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ReferralStreamerViewModel {
        return ReferralStreamerViewModel(scope.get<IReferralRepository>())
    }
}
