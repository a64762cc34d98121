/*
 * Registers the follow feature's dependencies with Koin. Both Retrofit APIs are built from the
 * Retrofit bound under the API_SERVICE qualifier. The manager, repositories and database are
 * single shared instances, while the friend-request view model is rebuilt on each request.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.follow.NotificationFollowApi
import com.ixberel.media17.modules.follow.viewmodel.IFollowNotificationSettingRepository
import com.ixberel.media17.modules.follow.viewmodel.LiveFollowNotificationSettingRepository
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.followcore.api.FollowAPI
import com.ixberel.media17.modules.followcore.api.FollowRepo
import com.ixberel.media17.modules.followcore.api.FollowRepoImpl
import com.ixberel.media17.modules.followcore.room.FollowStatusDatabase
import com.ixberel.media17.modules.friendrequest.FriendRequestViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

val followModule = module {
    single {
        // Each get() is resolved by its constructor parameter's type, so all three types must be
        // bound in a loaded Koin module, or creation fails.
        FollowManager(get(), get(), get())
    }
    single<FollowAPI> {
        // Only the Retrofit registered under this exact qualifier name is used; if no such binding
        // exists, resolution throws when this API is first requested.
        val retrofit = get<Retrofit>(qualifier=named("API_SERVICE"))
        retrofit.create<FollowAPI>()
    }
    single<NotificationFollowApi> {
        val retrofit = get<Retrofit>(qualifier = named("API_SERVICE"))
        retrofit.create<NotificationFollowApi>()
    }
    single<IFollowNotificationSettingRepository> {
        LiveFollowNotificationSettingRepository(get())
    }
    single<FollowRepo> {
        FollowRepoImpl(get())
    }
    single<FollowStatusDatabase> {
        followStatusDatabase(get())
    }

    // Unlike single, factory creates a new view model every time one is injected, so separate
    // screens never share an instance.
    factory { FriendRequestViewModel(get()) }
}
