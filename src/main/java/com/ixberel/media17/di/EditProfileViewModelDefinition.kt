/*
 * Builds an EditProfileViewModel for Koin from the user and register repositories in the scope.
 * Any values passed at injection time are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.register.repository.IRegisterRepository
import com.ixberel.media17.modules.profile.viewmodel.EditProfileViewModel
import com.ixberel.media17.modules.user.repository.IUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditProfileViewModelDefinition : Function2<Scope, ParametersHolder, EditProfileViewModel> {
    override fun invoke(
      p1: Scope,
      p2: ParametersHolder,
    ): EditProfileViewModel = EditProfileViewModel(
        p1.get<IUserRepository>(null, null),
        p1.get<IRegisterRepository>(null, null)
    )
}
