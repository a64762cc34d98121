/*
 * Koin definition for LiveStreamerGrowthViewModel that requests StreamerGrowthRepository by its
 * concrete class, not an interface, from the scope getLiveRoomScope() returns.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.viewmodel.LiveStreamerGrowthViewModel
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository
import org.koin.core.definition.Definition

val LiveStreamerGrowthViewModelDefinition: Definition<LiveStreamerGrowthViewModel> = { _ ->

    LiveStreamerGrowthViewModel(
        repository = getKoin().getLiveRoomScope().get<StreamerGrowthRepository>()
    )
}
