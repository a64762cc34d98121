package com.ixberel.media17.di

import android.content.Context
import com.fenvolor.core.logevent.repository.EventPacketDatabase
import com.fenvolor.core.logevent.repository.EventPacketRepository
import com.fenvolor.core.logevent.repository.IEventPacketRepository
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.retrofit2.service.CSATApiService
import com.ixberel.media17.fragment.main.model.HomeRepository
import com.ixberel.media17.fragment.main.model.IHomeRepository
import com.ixberel.media17.fragment.main.repository.CSATRepositoryImpl
import com.ixberel.media17.fragment.main.repository.ICSATRepository
import com.ixberel.media17.modules.clip.api.ClipAPI
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider
import com.ixberel.media17.modules.clip.repository.ClipEventSource
import com.ixberel.media17.modules.common.model.repository.CommonDataRepository
import com.ixberel.media17.modules.common.model.repository.CommonDatabase
import com.ixberel.media17.modules.common.model.repository.ICommonDataRepository
import com.ixberel.media17.modules.concert.repository.ConcertInfoRepository
import com.ixberel.media17.modules.concert.repository.IConcertInfoRepository
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import com.ixberel.media17.modules.genrelive.repository.GenerLiveRepositoryImpl
import com.ixberel.media17.modules.genrelive.repository.IGenreLiveRepository
import com.ixberel.media17.modules.logs.LogRepository
import com.ixberel.media17.modules.logs.LogsApi
import com.ixberel.media17.modules.recommendonboarding.repository.IMakeupRecommendRepository
import com.ixberel.media17.modules.recommendonboarding.repository.MakeupRecommendRepositoryImpl
import com.ixberel.media17.modules.streamereffect.IStreamerEffectRepository
import com.ixberel.media17.modules.streamereffect.StreamerEffectRepositoryImpl
import com.ixberel.media17.modules.streamereffect.repository.GreenScreenApi
import com.ixberel.media17.modules.streamereffect.repository.MakeupApi
import com.ixberel.media17.modules.vodsocial.repository.IVodRepository
import com.ixberel.media17.modules.vodsocial.repository.VodRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val repositoryModules =
    module {
        // Koin creates this lazily on first request. It needs a Retrofit declared with the
        // qualifier "API_SERVICE", or resolution fails at that point.
        single<ClipAPI> { get<Retrofit>(named("API_SERVICE")).create(ClipAPI::class.java) }
        // Repositories are factories, so every injection gets a new instance and keeps no state
        // between consumers. The API services they use are singles and shared.
        factory<IVodRepository>() {
            VodRepository(
                apiClient = get(),
                ioDispatcher = Dispatchers.IO,
            )
        }
        factory<IConcertInfoRepository> {
            ConcertInfoRepository(
                ioDispatcher = Dispatchers.IO,
                apiClient = get(),
            )
        }
        // Both effect APIs share the same qualified Retrofit, so they use the same client
        // configuration.
        single<GreenScreenApi> { get<Retrofit>(named("API_SERVICE")).create(GreenScreenApi::class.java) }
        single<MakeupApi> { get<Retrofit>(named("API_SERVICE")).create(MakeupApi::class.java) }
        factory<IStreamerEffectRepository> {
            StreamerEffectRepositoryImpl(
                greenScreenApi = get(),
                makeupApi = get(),
            )
        }
        // Unlike the factories above, this single gives one instance to every consumer for the
        // life of the container.
        single<IMakeupRecommendRepository> {
            makeupRecommendRepository(
                apiClient = get(),
            )
        }
        single<ICommonDataRepository> {
            commonDataRepository(
                database = get()
            )
        }

    }

val eventSourceModules =
    module {
        // One ClipEventSource and one ClipDataCacheProvider are shared by all consumers, so any
        // state they hold is seen app-wide.
        single {
            ClipEventSource()
        }
        single {
            ClipDataCacheProvider()
        }
    }

/**
 * These builders return the interface type, so callers and definitions depend only on the
 * interface, not on the concrete class.
 */
fun csatRepository(
    context: Context,
    csatApiService: CSATApiService,
    coroutineDispatcher: CoroutineDispatcher,
): ICSATRepository = CSATRepositoryImpl(context, csatApiService, coroutineDispatcher)

fun commonDataRepository(
    database: CommonDatabase
): ICommonDataRepository = CommonDataRepository(database)

fun eventPacketRepository(
    database: EventPacketDatabase
): IEventPacketRepository = EventPacketRepository(database)

fun genreLiveRepository(
    genreLiveAPI: GenreLiveAPI,
    coroutineDispatcher: CoroutineDispatcher,
): IGenreLiveRepository = GenerLiveRepositoryImpl(genreLiveAPI, coroutineDispatcher)

fun homeRepository(
    context: Context,
    apiManager: ApiManager,
    apiClient: ApiClient,
): IHomeRepository = HomeRepository(context, apiManager, apiClient)

fun logRepository(
    logsApi: LogsApi,
): ILogRepository = LogRepository(logsApi)

fun makeupRecommendRepository(
    apiClient: ApiClient,
): IMakeupRecommendRepository = MakeupRecommendRepositoryImpl(apiClient)
