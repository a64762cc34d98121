package com.ixberel.media17.di

import com.ixberel.media17.activity.LiveStreamIJKActivity
import com.ixberel.media17.activity.viewmodel.MenuActivityViewModel
import com.ixberel.media17.api.retrofit2.service.IRecommendApiService
import com.ixberel.media17.fragment.live.repo.CampaignRepository
import com.ixberel.media17.fragment.main.viewmodel.HomeFragmentViewModel
import com.ixberel.media17.modules.archive.activity.ArchivePlayerActivity
import com.ixberel.media17.modules.army.viewmodel.ArmyInstructionDialogViewModel
import com.ixberel.media17.modules.clip.args.ClipActivityArgs
import com.ixberel.media17.modules.clip.args.ClipData
import com.ixberel.media17.modules.clip.viewmodel.ClipActivityViewModel
import com.ixberel.media17.modules.eventcarousel.EventCarouselViewModel
import com.ixberel.media17.modules.followinghot.FollowingHotStore
import com.ixberel.media17.modules.guestmode.args.VideoIntroFragmentArgs
import com.ixberel.media17.modules.guestmode.viewmodel.VideoIntroViewModel
import com.ixberel.media17.modules.laborreward.viewmodel.LaborRewardViewModel
import com.ixberel.media17.modules.live.component.gokart.GoKartGiftBoxViewModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftLocalRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomLocalGiftDao
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomRemoteGiftDao
import com.ixberel.media17.modules.recommend.RecommendUseCase
import com.ixberel.media17.modules.recommend.repository.RecommendRepository
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenUtil
import com.ixberel.media17.modules.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

private val viewModelModules: Module = module {
    viewModel {
        // Each ViewModel builds its own FollowingHotStore rather than sharing one from the graph.
        HomeFragmentViewModel(
            homeRepository = get(),
            followingHotStore = FollowingHotStore(
                feedLiveUseCase = get(),
                recommendUseCase = get(),
                cacheManager = get()
            )
        )
    }
    viewModel { LaborRewardViewModel() }
    viewModel {
        ArmyInstructionDialogViewModel(armyInstructionStore = get())
    }
    viewModel {
        // Each ViewModel builds its own UserRepository, which is given Dispatchers.IO.
        MenuActivityViewModel(
            groupCallRepository = get(),
            referralRepo = get(),
            tutorialProgressRepository = get(),
            userRepository = UserRepository(
                userApi = get(),
                ioDispatcher = Dispatchers.IO
            )
        )
    }
    viewModel {
        StreamerEffectViewModel(
            repository = get(),
            greenScreenUtil = StreamerGreenScreenUtil
        )
    }
    viewModel {
        GoKartGiftBoxViewModel(
            goKartGiftRepository = get()
        )
    }
    // Parameters are taken by position, so callers must pass ClipActivityArgs first and ClipData
    // second.
    viewModel { (args: ClipActivityArgs, clipData: ClipData) ->
        ClipActivityViewModel(
            args = args,
            clipData = clipData,
            repository = get(),
            newFeedRepository = get()
        )
    }
    // The caller must supply VideoIntroFragmentArgs as the only parameter.
    viewModel { (args: VideoIntroFragmentArgs) ->
        VideoIntroViewModel(args = args)
    }
    viewModel { EventCarouselViewModel(repository = get<CampaignRepository>()) }

    // Gift repositories shared within a live room
    scope<LiveStreamIJKActivity> {
        // Both gift bindings share the ILiveRoomGiftRepository type. This qualifier keeps the
        // remote DAO apart, so an unqualified get<ILiveRoomGiftRepository>() resolves to
        // LiveRoomGiftRepository.
        scoped<ILiveRoomGiftRepository>(named("remoteGiftDao")) {
            LiveRoomRemoteGiftDao(
                api = get(),
                ioDispatcher = Dispatchers.IO
            )
        }
        scoped<ILiveRoomGiftRepository> {
            LiveRoomGiftRepository(
                localRepository = get(),
                remoteRepository = get(named("remoteGiftDao")),
                ioDispatcher = Dispatchers.IO
            )
        }
        scoped<ILiveRoomGiftLocalRepository> {
            LiveRoomLocalGiftDao(
                context = get(),
                gson = get()
            )
        }
    }
}

fun getViewModelModule(): Module = viewModelModules

/**
 * Every call builds a new RecommendRepository and use case; nothing is cached.
 */
fun createRecommendUseCase(recommendApi: IRecommendApiService): RecommendUseCase {
    val repository = RecommendRepository(
        remoteRecommend = recommendApi,
        ioDispatcher = Dispatchers.IO
    )
    return RecommendUseCase(repository = repository)
}

// Returns the live room scope, creating it on first use
fun Koin.getOrCreateLiveIjkRoomScope(): Scope {
    val qualifier = TypeQualifier(LiveStreamIJKActivity::class)
    // The scope ID is fixed, so there is at most one live room scope. Every caller gets the same
    // scoped gift repositories until that scope is closed.
    return getScopeOrNull(scopeId = "LIVE_IJK_ROOM_SCOPE_ID")
        ?: createScope("LIVE_IJK_ROOM_SCOPE_ID", qualifier)
}

// Returns the archive room scope, creating it on first use
fun Koin.getOrCreateArchiveRoomScope(): Scope {
    val qualifier = TypeQualifier(ArchivePlayerActivity::class)
    // The ID differs from the live room's, so archive and live scopes never share scoped
    // instances.
    return getScopeOrNull(scopeId = "ARCHIVE_ROOM_SCOPE_ID")
        ?: createScope("ARCHIVE_ROOM_SCOPE_ID", qualifier)
}
