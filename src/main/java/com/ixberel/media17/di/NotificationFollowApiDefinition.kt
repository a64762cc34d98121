/*
 * Koin definition that creates the NotificationFollowApi Retrofit service from the Retrofit bound
 * as "API_SERVICE", the same qualifier LiveRoomRockApiDefinition uses.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.follow.NotificationFollowApi
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import retrofit2.Retrofit

val NotificationFollowApiDefinition: Definition<NotificationFollowApi> = { _ ->

    val retrofit: Retrofit = get(named("API_SERVICE"))

    retrofit.create(NotificationFollowApi::class.java)
}
