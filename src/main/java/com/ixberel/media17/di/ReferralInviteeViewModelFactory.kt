/*
 * Builds ReferralInviteeViewModel from the IReferralRepository in the requesting scope and ignores
 * parameters. The record and streamer factories request the same interface, so all three share
 * that binding.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.referral.repo.IReferralRepository
import com.ixberel.media17.modules.referral.viewmodel.ReferralInviteeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ReferralInviteeViewModelFactory private constructor() : (Scope, ParametersHolder) -> ReferralInviteeViewModel {

    companion object {
        val factory = ReferralInviteeViewModelFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ReferralInviteeViewModel {
        return ReferralInviteeViewModel(scope.get<IReferralRepository>())
    }
}
