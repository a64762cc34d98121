/*
 * Produces a PolicyAgreementViewModel for Koin, passing it the IBirthdayVerificationRepository
 * taken from the given scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.dialog.viewmodel.PolicyAgreementViewModel
import com.ixberel.media17.modules.birthdayverification.repository.IBirthdayVerificationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object PolicyAgreementViewModelFactory :
    (Scope, ParametersHolder) -> PolicyAgreementViewModel {
    /**
     * ProfileEditBirthdayViewModelFactory resolves the same repository type, so both view models
     * see whichever definition that interface is bound to.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): PolicyAgreementViewModel =
        PolicyAgreementViewModel(
            viewModelScope.get<IBirthdayVerificationRepository>()
        )
}
