/*
 * Koin definition that builds the LiveRoomRockAPI Retrofit service from the Retrofit instance
 * registered under the "API_SERVICE" qualifier.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.api.LiveRoomRockAPI
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import retrofit2.Retrofit

val LiveRoomRockApiDefinition: Definition<LiveRoomRockAPI> = { _ ->

    val retrofit: Retrofit = get(named("API_SERVICE"))

    retrofit.create(LiveRoomRockAPI::class.java)
}
