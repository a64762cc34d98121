package com.ixberel.media17.di

import com.ixberel.media17.modules.clip.api.ClipAPI
import com.ixberel.media17.modules.common.model.repository.ICommonDataRepository
import com.ixberel.media17.modules.concert.repository.ConcertInfoRepository
import com.ixberel.media17.modules.concert.repository.IConcertInfoRepository
import com.ixberel.media17.modules.recommendonboarding.repository.IMakeupRecommendRepository
import com.ixberel.media17.modules.streamereffect.IStreamerEffectRepository
import com.ixberel.media17.modules.streamereffect.StreamerEffectRepositoryImpl
import com.ixberel.media17.modules.streamereffect.repository.GreenScreenApi
import com.ixberel.media17.modules.streamereffect.repository.MakeupApi
import com.ixberel.media17.modules.vodsocial.repository.IVodRepository
import com.ixberel.media17.modules.vodsocial.repository.VodRepository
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
