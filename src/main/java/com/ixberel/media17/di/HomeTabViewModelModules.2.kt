package com.ixberel.media17.di

import com.ixberel.media17.fragment.main.viewmodel.GamingPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.GossipPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HandsUpPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HotLivePageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HotLiveV2PageViewModel
import com.ixberel.media17.fragment.main.viewmodel.LatestLivePageViewModel
import com.ixberel.media17.fragment.main.viewmodel.MalePageViewModel
import com.ixberel.media17.fragment.main.viewmodel.MusicChannelPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.MusicPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.TopicPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.TvShowPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.VipPageViewModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.game.api.GameAPI
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Not created at start, so each single here is built on its first lookup, and a missing dependency
 * only fails then. Stores are single, so every view model shares one EventStore and one
 * BannerStore. Use cases are factory and are rebuilt on every get.
 */
val homeTabViewModelModules: Module = module(createdAtStart = false, moduleDeclaration = {
    viewModel { GamingPageViewModel() }
    viewModel { GossipPageViewModel() }
    viewModel { HandsUpPageViewModel() }
    viewModel { HotLivePageViewModel() }
    viewModel { LatestLivePageViewModel() }
    viewModel { MalePageViewModel() }
    viewModel { TopicPageViewModel() }
    viewModel { MusicChannelPageViewModel() }
    viewModel { MusicPageViewModel() }
    viewModel { TvShowPageViewModel() }
    viewModel { VipPageViewModel() }

    viewModel { HotLiveV2PageViewModel(get(), DatabaseLogic.getInstance(), get()) }

    single { createEventStore(get(), get()) }
    factory { createEventUseCase(get()) }

    single { createBannerStore(get(), get()) }
    factory { createBannerGroupUseCase(get(), get()) }

    factory { createFeedLiveUseCase(get()) }

    factory { createGenreLiveUseCase(get()) }

    // API services are created from the Retrofit instance qualified as "API_SERVICE"
    single { get<Retrofit>(named("API_SERVICE")).create(GameAPI::class.java) }

    single { get<Retrofit>(named("API_SERVICE")).create(GenreLiveAPI::class.java) }

})
