/*
 * Binds the notification setting repository interface to LiveFollowNotificationSettingRepository
 * for Koin.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.follow.viewmodel.IFollowNotificationSettingRepository
import com.ixberel.media17.modules.follow.viewmodel.LiveFollowNotificationSettingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The passed parameters are unused; the one constructor argument comes from the scope by type.
 */
internal val IFollowNotificationSettingRepositoryDefinition: Scope.(ParametersHolder) -> IFollowNotificationSettingRepository = {
    LiveFollowNotificationSettingRepository(get())
}
