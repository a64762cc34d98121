package com.ixberel.media17.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Gift API is single, so one instance lives for the whole Koin container; the log manager and
 * reconnect repository are factories and are rebuilt on every injection.
 */
private val liveRoomModules: Module = module {
    single(definition = LiveRoomGiftApiFactory)
    factory(definition = StreamerStreamLogManagerFactory)
    factory(definition = LiveRoomReconnectRepositoryFactory)
    // Declared through the Koin viewModel DSL, so the instance follows the Android ViewModel
    // lifecycle of its owner.
    viewModel(definition = LiveRoomViewerActivityViewModelFactory)
}
