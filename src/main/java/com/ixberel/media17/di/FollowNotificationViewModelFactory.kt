/*
 * Koin definition that builds a FollowNotificationViewModel from the
 * IFollowNotificationSettingRepository bound in the requesting scope, ignoring any parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel
import com.ixberel.media17.modules.follow.viewmodel.IFollowNotificationSettingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FollowNotificationViewModelFactory : Function2<Scope, ParametersHolder, FollowNotificationViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): FollowNotificationViewModel {
        // The dependency is requested through its interface type, so Koin needs a binding under
        // that interface and not only under a concrete class.
        return FollowNotificationViewModel(scope.get<IFollowNotificationSettingRepository>())
    }
}
