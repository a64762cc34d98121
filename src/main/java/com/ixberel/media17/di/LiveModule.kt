/*
 * Registers the live-broadcast feature's dependencies in a Koin module. Retrofit-built API
 * services are singletons, repositories and the effect manager are factories that build a fresh
 * instance on each injection, and screen view models use Koin's viewModel DSL. Every get() is
 * resolved by its expected type from the loaded Koin graph, and fails at resolution time if no
 * matching definition is loaded. The module is private and reachable only through getLiveModule,
 * so it takes effect only once that result is passed to Koin.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LiveApiService
import com.ixberel.media17.api.retrofit2.service.LiveBackupApiService
import com.ixberel.media17.modules.changethumbnail.model.StreamerSettingChangeThumbnailArgs
import com.ixberel.media17.modules.changethumbnail.viewmodel.StreamerSettingThumbnailViewModel
import com.ixberel.media17.modules.common.repository.RetryApiRepository
import com.ixberel.media17.modules.common.repository.RetryApiRepositoryImpl
import com.ixberel.media17.modules.hashtag.model.repository.StreamerHashtagRepositoryImpl
import com.ixberel.media17.modules.hashtag.viewmodel.StreamerSettingHashtagViewModel
import com.ixberel.media17.modules.live.repo.LiveStreamRepository
import com.ixberel.media17.modules.live.repo.LiveStreamRepositoryImpl
import com.ixberel.media17.modules.live.viewmodel.LiveStreamActivityViewModel
import com.ixberel.media17.modules.livebroadcast.features.duraction.viewmodel.StreamDurationViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.focusmode.FocusModeRepository
import com.ixberel.media17.modules.livebroadcast.fragment.focusmode.FocusModeRepositoryImpl
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.model.repository.StreamerConfigRepositoryImpl
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverApi
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverRepository
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverVRMRepository
import com.ixberel.media17.modules.livebroadcast.rejoin.repository.LiveInfoBackupRepository
import com.ixberel.media17.modules.livebroadcast.rejoin.repository.LiveInfoBackupRepositoryImpl
import com.ixberel.media17.modules.livebroadcast.rejoin.repository.RejoinRepository
import com.ixberel.media17.modules.livebroadcast.rejoin.repository.RejoinRepositoryImpl
import com.ixberel.media17.modules.livebroadcast.viewmodel.GiftViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastGachaSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastNotificationSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastReconnectViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastRejoinViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastTutorialViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingTutorialViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingViewModel
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepositoryImpl
import com.ixberel.media17.modules.visualeffect.VisualEffectManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Held in one private value so every call to getLiveModule returns the same module instance.
 */
private val liveModule = module {
    // core services
    single<LiveApiService> {
        // Uses the unqualified Retrofit definition, while the two services below ask for the one
        // qualified as "API_SERVICE"; swapping the qualifier would route calls through a different
        // Retrofit setup.
        get<Retrofit>().create(LiveApiService::class.java)
    }
    single<LiveBackupApiService> {
        // The named qualifier must match the one used where that Retrofit is declared, or
        // resolution fails.
        get<Retrofit>(named("API_SERVICE")).create(LiveBackupApiService::class.java)
    }
    single<VLiverApi> {
        get<Retrofit>(named("API_SERVICE")).create(VLiverApi::class.java)
    }
    // A factory rather than a single, so each consumer gets its own repository; named arguments
    // keep parameter order from mattering.
    factory {
        VLiverRepository(
            vLiverApi = get(),
            backgroundDao = get(),
            characterDao = get(),
            transformationDao = get(),
            vrmDatabase = get()
        )
    }
    factory {
        VLiverVRMRepository(
            vrmDatabase = get(),
            vRMCharacterDao = get()
        )
    }
    factory {
        // Registered under the concrete Impl type, so consumers must request
        // StreamerConfigRepositoryImpl itself, not an interface.
        StreamerConfigRepositoryImpl(get())
    }
    factory {
        StreamerHashtagRepositoryImpl(get())
    }
    factory {
        StreamerGrowthRepositoryImpl(get())
    }
    factory {
        VisualEffectManager()
    }
    // Bound to the RejoinRepository interface, so injection sites asking for the interface receive
    // this implementation.
    factory<RejoinRepository> {
        RejoinRepositoryImpl(get())
    }
    factory<LiveInfoBackupRepository> {
        // Each of the two get() calls is resolved separately by its constructor parameter type.
        LiveInfoBackupRepositoryImpl(get(), get())
    }
    factory<RetryApiRepository> {
        RetryApiRepositoryImpl(get())
    }
    factory<FocusModeRepository> {
        FocusModeRepositoryImpl(get())
    }
    factory<LiveStreamRepository> {
        LiveStreamRepositoryImpl(get(), get())
    }
    // viewModel ties each instance to the requesting ViewModelStoreOwner, so it survives
    // configuration changes instead of being rebuilt per injection.
    viewModel {
        StreamerSettingViewModel()
    }
    viewModel {
        StreamerSettingTutorialViewModel()
    }
    viewModel {
        LiveBroadcastNotificationSettingViewModel()
    }
    viewModel {
        LiveBroadcastSettingViewModel()
    }
    viewModel {
        // The five positional get() calls are matched to constructor parameters by type, so the
        // constructor's parameter types must each have a definition.
        LiveBroadcastViewModel(get(), get(), get(), get(), get())
    }
    viewModel {
        LiveBroadcastTutorialViewModel()
    }
    viewModel {
        StreamerSettingHashtagViewModel(get())
    }
    viewModel {
        LiveBroadcastGachaSettingViewModel()
    }
    // The args object comes from parametersOf at the injection site; for example, passing args
    // with defaultThumbnailUrl A and currentThumbnailUrl B yields a view model showing B with A as
    // its default, and omitting the parameter makes resolution fail.
    viewModel { (args: StreamerSettingChangeThumbnailArgs) ->
        StreamerSettingThumbnailViewModel(
            defaultThumbnailPictureUrl = args.defaultThumbnailUrl,
            currentThumbnailPictureUrl = args.currentThumbnailUrl,
            repository = get()
        )
    }
    viewModel {
        GiftViewModel()
    }
    viewModel {
        LiveBroadcastRejoinViewModel(get())
    }
    viewModel {
        // The repository type is inferred from the constructor parameter, so it must match one of
        // the definitions registered in the graph.
        LiveBroadcastVLiverSettingViewModel(
            repository = get(),
        )
    }
    viewModel {
        StreamDurationViewModel()
    }
    viewModel {
        LiveBroadcastReconnectViewModel()
    }
    viewModel {
        LiveStreamActivityViewModel(get())
    }
}

/**
 * Public accessor for the private module.
 */
fun getLiveModule() = liveModule
