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
import com.ixberel.media17.modules.banner.BannerAPI
import com.ixberel.media17.modules.banner.BannerGroupUseCase
import com.ixberel.media17.modules.banner.BannerInfoMapper2
import com.ixberel.media17.modules.banner.BannerInfoRepositoryImpl
import com.ixberel.media17.modules.banner.BannerStore
import com.ixberel.media17.modules.banner.ProgramBannerMapper
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.event.data.EventRepository
import com.ixberel.media17.modules.event.domainstore.EventStore
import com.ixberel.media17.modules.event.usecase.EventUseCase
import com.ixberel.media17.modules.feed.FeedLiveUseCase
import com.ixberel.media17.modules.feed.api.FeedAPI
import com.ixberel.media17.modules.feed.repository.FeedRepositoryImpl
import com.ixberel.media17.modules.game.api.GameAPI
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import com.ixberel.media17.modules.genrelive.repository.GenerLiveRepositoryImpl
import com.ixberel.media17.modules.genrelive.usecase.GenreLiveUseCase
import com.ixberel.media17.utils.cache.CacheManager
import kotlinx.coroutines.Dispatchers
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

/**
 * Runs once per Koin container because BannerStore is single, so the use case passed in stays with
 * the store for its whole life.
 */
fun createBannerStore(bannerGroupUseCase: BannerGroupUseCase, cacheManager: CacheManager) : BannerStore{
    return  BannerStore(bannerGroupUseCase, cacheManager)
}

/**
 * Runs on every get, because the use case is a factory, so each call builds a new repository and
 * new mappers. DatabaseLogic.getInstance() is called twice, once for the repository and once for
 * the use case. GenreLiveAPI resolves to the single declared in this module.
 */
fun createBannerGroupUseCase(bannerAPI: BannerAPI, genreLiveAPI: GenreLiveAPI) : BannerGroupUseCase{
    return  BannerGroupUseCase(BannerInfoRepositoryImpl(bannerAPI, genreLiveAPI, DatabaseLogic.getInstance(), BannerInfoMapper2(), ProgramBannerMapper(), Dispatchers.IO), DatabaseLogic.getInstance())
}

/**
 * Also single, so the use case and Dispatchers.IO chosen here stay fixed for the store's life.
 */
fun createEventStore(eventUseCase: EventUseCase, cacheManager: CacheManager) : EventStore{
    return  EventStore(eventUseCase, Dispatchers.IO, cacheManager)
}

fun createEventUseCase(eventRepository: EventRepository) : EventUseCase{
    return  EventUseCase(eventRepository)
}


/**
 * Each call wraps a new repository that runs its work on Dispatchers.IO.
 */
fun createFeedLiveUseCase(feedAPI: FeedAPI): FeedLiveUseCase{
    return FeedLiveUseCase(FeedRepositoryImpl(feedAPI, Dispatchers.IO))
}

/**
 * Each call wraps a new repository that runs its work on Dispatchers.IO.
 */
fun createGenreLiveUseCase(genreLiveAPI: GenreLiveAPI) : GenreLiveUseCase{
    return GenreLiveUseCase(GenerLiveRepositoryImpl(genreLiveAPI, Dispatchers.IO))
}
