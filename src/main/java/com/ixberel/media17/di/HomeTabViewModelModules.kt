/*
 * Registers with Koin how to build the home tab's page view models and the banner, event, feed,
 * genre-live, game and VOD objects they depend on. Entries declared with factory build a new
 * object on every lookup, while single entries build one object on first lookup and hand it to
 * every later one. The Retrofit API services all come from the Retrofit bound under the
 * "API_SERVICE" qualifier. The top-level helper functions hand-assemble repositories and use
 * cases, passing Dispatchers.IO and DatabaseLogic.getInstance() directly instead of resolving them
 * from the graph.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.main.viewmodel.ClassesPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.EventPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.FemalePageViewModel
import com.ixberel.media17.fragment.main.viewmodel.GameStreamPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.GameStreamPageViewModel2
import com.ixberel.media17.fragment.main.viewmodel.GamingPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.GossipPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HandsUpPageViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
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
import com.ixberel.media17.modules.banner.BannerClickViewModel
import com.ixberel.media17.modules.banner.BannerGroupUseCase
import com.ixberel.media17.modules.banner.BannerInfoMapper2
import com.ixberel.media17.modules.banner.BannerInfoRepositoryImpl
import com.ixberel.media17.modules.banner.BannerStore
import com.ixberel.media17.modules.banner.BannerViewModel
import com.ixberel.media17.modules.banner.ProgramBannerMapper
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.event.data.EventRepository
import com.ixberel.media17.modules.event.domainstore.EventStore
import com.ixberel.media17.modules.event.usecase.EventUseCase
import com.ixberel.media17.modules.feed.FeedLiveUseCase
import com.ixberel.media17.modules.feed.api.FeedAPI
import com.ixberel.media17.modules.feed.repository.FeedRepositoryImpl
import com.ixberel.media17.modules.game.api.GameAPI
import com.ixberel.media17.modules.game.repository.GameTabRepositoryImpl
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import com.ixberel.media17.modules.genrelive.repository.GenerLiveRepositoryImpl
import com.ixberel.media17.modules.genrelive.usecase.GenreLiveUseCase
import com.ixberel.media17.modules.genrelive.viewmodel.GenreLiveViewModel
import com.ixberel.media17.modules.genrelive.viewmodel.SubCategoryContentViewModel
import com.ixberel.media17.modules.iappromotion.IapPromotionViewModel
import com.ixberel.media17.modules.livepromote.StreamerPromotionViewModel
import com.ixberel.media17.modules.vod.VodAPI
import com.ixberel.media17.utils.cache.CacheManager
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val homeTabViewModelModules = module {

    // Declared with factory rather than the imported viewModel DSL, so each get() of this type
    // builds a fresh instance. Koin's get() resolves the constructor argument by its parameter
    // type.
    factory<HomeTabViewModel> {
        HomeTabViewModel(get())
    }

    factory<TvShowPageViewModel> {
        TvShowPageViewModel()
    }

    factory<LatestLivePageViewModel> {
        LatestLivePageViewModel()
    }

    factory<HotLivePageViewModel> {
        HotLivePageViewModel()
    }

    factory<HotLiveV2PageViewModel> {
        // The two get() calls are resolved by parameter type from the graph. DatabaseLogic is
        // handed in directly through getInstance() and is not looked up through Koin.
        HotLiveV2PageViewModel(get(), DatabaseLogic.getInstance(), get())
    }

    factory<GameStreamPageViewModel2> {
        // Each lookup builds a new GameTabRepositoryImpl over the shared GameAPI single, with
        // Dispatchers.IO passed in as its dispatcher.
        GameStreamPageViewModel2(GameTabRepositoryImpl(get<GameAPI>(), Dispatchers.IO))
    }

    factory<GameStreamPageViewModel> {
        // This builds the same repository wiring as GameStreamPageViewModel2, but each view model
        // gets its own repository instance.
        GameStreamPageViewModel(GameTabRepositoryImpl(get<GameAPI>(), Dispatchers.IO))
    }

    factory<HandsUpPageViewModel> {
        HandsUpPageViewModel()
    }

    factory<VipPageViewModel> {
        VipPageViewModel()
    }

    factory<FemalePageViewModel> {
        FemalePageViewModel()
    }

    factory<MusicPageViewModel> {
        MusicPageViewModel()
    }

    factory<MalePageViewModel> {
        MalePageViewModel()
    }

    factory<TopicPageViewModel> {
        TopicPageViewModel()
    }

    factory<GossipPageViewModel> {
        GossipPageViewModel()
    }

    factory<GamingPageViewModel> {
        GamingPageViewModel()
    }

    factory<EventPageViewModel> {
        EventPageViewModel(get())
    }

    factory<ClassesPageViewModel> {
        ClassesPageViewModel()
    }

    factory<MusicChannelPageViewModel> {
        MusicChannelPageViewModel()
    }

    factory<GenreLiveViewModel> {
        // Passes the current Koin scope and the parameters holder (it) on to
        // GenreLiveViewModelFactory. A caller resolving this type therefore supplies its
        // parameters through Koin's parametersOf.
        GenreLiveViewModelFactory(this, it)
    }

    factory<SubCategoryContentViewModel> {
        SubCategoryContentViewModel(get(), get())
    }

    factory<GenreLiveUseCase> {
        createGenreLiveUseCase(get())
    }

    // As a single, the store is built once, on first lookup, and it keeps the BannerGroupUseCase
    // resolved at that moment. Code that resolves BannerGroupUseCase directly gets a separate
    // instance from the factory below.
    single<BannerStore> {
        createBannerStore(get(), get())
    }
    factory<BannerGroupUseCase> {
        // Resolves BannerAPI and GenreLiveAPI, both singles, so every new use case shares the same
        // two Retrofit services.
        createBannerGroupUseCase(get(), get())
    }
    factory<BannerViewModel> {
        BannerViewModel(get())
    }
    factory<BannerClickViewModel> {
        // Like GenreLiveViewModel, construction is delegated with the scope and the caller's
        // parameters.
        BannerClickViewModelFactory(this, it)
    }

    factory<StreamerPromotionViewModel> {
        StreamerPromotionViewModel(get(),get())
    }

    factory<IapPromotionViewModel> {
        IapPromotionViewModel(get(),get())
    }

    factory<FeedLiveUseCase> {
        createFeedLiveUseCase(get())
    }

    // API services are created from the Retrofit instance qualified as "API_SERVICE"
    single<GameAPI> { get<Retrofit>(named("API_SERVICE")).create(GameAPI::class.java) }
    single<GenreLiveAPI> { get<Retrofit>(named("API_SERVICE")).create(GenreLiveAPI::class.java) }
    single<FeedAPI> { get<Retrofit>(named("API_SERVICE")).create(FeedAPI::class.java) }
    single<BannerAPI> { get<Retrofit>(named("API_SERVICE")).create(BannerAPI::class.java) }
    // EventStore is a single while EventUseCase is a factory. The store keeps the one use case,
    // and its repository, that it resolved at first lookup.
    factory<EventUseCase> { createEventUseCase(get()) }
    // The first get() resolves EventUseCase and the second resolves CacheManager, matching the
    // parameter order of createEventStore.
    single<EventStore> { createEventStore(get(), get()) }

    single<VodAPI> { get<Retrofit>(named("API_SERVICE")).create(VodAPI::class.java) }
}

fun createBannerStore(bannerGroupUseCase: BannerGroupUseCase, cacheManager: CacheManager) : BannerStore{
    // Shared by the BannerStore single, so it runs only once per Koin container.
    return  BannerStore(bannerGroupUseCase, cacheManager)
}

fun createBannerGroupUseCase(bannerAPI: BannerAPI, genreLiveAPI: GenreLiveAPI) : BannerGroupUseCase{
    // Builds new BannerInfoMapper2 and ProgramBannerMapper instances on every call.
    // DatabaseLogic.getInstance() is called twice, once for the repository and once for the use
    // case, and the repository's work is given Dispatchers.IO.
    return  BannerGroupUseCase(BannerInfoRepositoryImpl(bannerAPI, genreLiveAPI, DatabaseLogic.getInstance(), BannerInfoMapper2(), ProgramBannerMapper(), Dispatchers.IO), DatabaseLogic.getInstance())
}

fun createEventStore(eventUseCase: EventUseCase, cacheManager: CacheManager) : EventStore{
    // Dispatchers.IO is passed as the store's dispatcher, between the use case and the cache
    // manager.
    return  EventStore(eventUseCase, Dispatchers.IO, cacheManager)
}

fun createEventUseCase(eventRepository: EventRepository) : EventUseCase{
    return  EventUseCase(eventRepository)
}

fun createFeedLiveUseCase(feedAPI: FeedAPI): FeedLiveUseCase{
    // Each call wraps a new FeedRepositoryImpl, bound to Dispatchers.IO, around the shared
    // FeedAPI.
    return FeedLiveUseCase(FeedRepositoryImpl(feedAPI, Dispatchers.IO))
}

fun createGenreLiveUseCase(genreLiveAPI: GenreLiveAPI) : GenreLiveUseCase{
    // Each call wraps a new GenerLiveRepositoryImpl, bound to Dispatchers.IO, around the shared
    // GenreLiveAPI. Because GenreLiveUseCase is registered as a factory, each lookup creates both
    // objects anew.
    return GenreLiveUseCase(GenerLiveRepositoryImpl(genreLiveAPI, Dispatchers.IO))
}

/** The home tab view models registered at start-up. */
fun getHomeTabDiffModule(): Module = homeTabViewModelModules
