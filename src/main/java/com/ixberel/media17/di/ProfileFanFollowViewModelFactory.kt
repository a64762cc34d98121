/*
 * Builds a ProfileFanFollowViewModel for Koin, handing it the UserApiService from the scope
 * directly rather than a repository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.UserApiService
import com.ixberel.media17.modules.follow.viewmodel.ProfileFanFollowViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object ProfileFanFollowViewModelFactory :
    (Scope, ParametersHolder) -> ProfileFanFollowViewModel {
    /**
     * A new view model is made per call, and it fails if no UserApiService is bound.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): ProfileFanFollowViewModel =
        ProfileFanFollowViewModel(
            viewModelScope.get<UserApiService>()
        )
}
