/*
 * Builds a ProfileEditBirthdayViewModel for Koin, injecting the IBirthdayVerificationRepository
 * resolved from the supplied scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.birthdayverification.repository.IBirthdayVerificationRepository
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object ProfileEditBirthdayViewModelFactory :
    (Scope, ParametersHolder) -> ProfileEditBirthdayViewModel {
    /**
     * The repository type is shared with PolicyAgreementViewModelFactory, and a missing binding
     * makes get throw here.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): ProfileEditBirthdayViewModel =
        ProfileEditBirthdayViewModel(
            viewModelScope.get<IBirthdayVerificationRepository>()
        )
}
