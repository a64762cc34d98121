/*
 * Registers the gacha feature's dependencies with Koin: one shared Retrofit-built GachaEventApi,
 * the sheet, viewer and box-gacha view models, and factory-scoped repositories and use cases. One
 * top-level mapper is passed by hand to both BoxGachaEventViewModel and
 * BoxGachaEventInfoRepositoryImpl. The viewer view model also needs gift repositories from the
 * live-room scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.gacha.api.GachaEventApi
import com.ixberel.media17.modules.gacha.interfaces.BoxGachaEventInfoRepository
import com.ixberel.media17.modules.gacha.repository.BoxGachaEventInfoRepositoryImpl
import com.ixberel.media17.modules.gacha.repository.GachaEventRepository
import com.ixberel.media17.modules.gacha.usecase.AccomplishGachaMissionUseCase
import com.ixberel.media17.modules.gacha.usecase.GachaSheetStore
import com.ixberel.media17.modules.gacha.usecase.GachatSheetUseCase
import com.ixberel.media17.modules.gacha.usecase.LuckyBagStore
import com.ixberel.media17.modules.gacha.usecase.LuckyBagUseCase
import com.ixberel.media17.modules.gacha.util.BoxGachaEventInfoMapper
import com.ixberel.media17.modules.gacha.viewmodel.GachaSheetViewModel
import com.ixberel.media17.modules.gacha.viewmodel.GachaSheetViewerViewModel
import com.ixberel.media17.modules.live.component.boxgacha.BoxGachaEventViewModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftLocalRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomGiftRepository
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Created when the file loads rather than registered in Koin, so every box-gacha view model and
 * repository shares this one instance.
 */
val mapper = BoxGachaEventInfoMapper()
val gachaModule = module {
    single<GachaEventApi> {

        // Needs a Retrofit registered elsewhere under the "API_SERVICE" qualifier.
        get<Retrofit>(qualifier = named("API_SERVICE")).create(
            GachaEventApi::class.java
        )
    }

    // Each view model builds its own GachaSheetStore, so sheet state is not shared between view
    // models.
    viewModel { GachaSheetViewModel(GachaSheetStore(get(), get())) }
    // Both gift repositories come from the live-room scope, so resolving this view model needs
    // that scope available. The remote one uses the "remoteGiftDao" qualifier.
    viewModel {
        GachaSheetViewerViewModel(
            GachaSheetStore(get(), get()),
            LuckyBagStore(get(), get()),
            LiveRoomGiftRepository(
                getKoin().getLiveRoomScope().get<ILiveRoomGiftLocalRepository>(),
                getKoin().getLiveRoomScope().get<ILiveRoomGiftRepository>(
                    qualifier = named("remoteGiftDao"),
                ),
                Dispatchers.IO
            )
        )
    }
    viewModel { BoxGachaEventViewModel(get(), mapper) }

    // repository impl
    factory<BoxGachaEventInfoRepository> {
        BoxGachaEventInfoRepositoryImpl(
            get(),
           mapper
        )
    }
    // gacha sheet usecase
    factory<GachatSheetUseCase> { createGachatSheetUseCase(get()) }
    // Factory bindings create a new instance on every injection.
    factory<LuckyBagUseCase> { createLuckyBagUseCase(get()) }

    factory { AccomplishGachaMissionUseCase(get(),get()) }

}

/**
 * Builds GachaEventRepository directly instead of resolving it, so each use case gets a fresh
 * repository around the shared API.
 */
fun createGachatSheetUseCase(gaChaApi: GachaEventApi) =
    GachatSheetUseCase(GachaEventRepository(gaChaApi))

fun createLuckyBagUseCase(gaChaApi: GachaEventApi) =
    LuckyBagUseCase(GachaEventRepository(gaChaApi))
