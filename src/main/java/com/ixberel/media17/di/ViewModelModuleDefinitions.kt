/*
 * Each value is a Koin Definition lambda that builds one view model when the container resolves
 * that type. get() calls are matched to constructor parameters by type from the resolving scope.
 * Definitions with destructured parameters need the caller to supply them: two for the clip screen
 * and one for the video intro. The menu and home definitions also build a helper object inside the
 * lambda instead of resolving it.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.followinghot.FollowingHotStore
import com.ixberel.media17.modules.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import com.ixberel.media17.activity.viewmodel.MenuActivityViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeFragmentViewModel
import com.ixberel.media17.modules.army.viewmodel.ArmyInstructionDialogViewModel
import com.ixberel.media17.modules.clip.args.ClipActivityArgs
import com.ixberel.media17.modules.clip.args.ClipData
import com.ixberel.media17.modules.clip.viewmodel.ClipActivityViewModel
import com.ixberel.media17.modules.eventcarousel.EventCarouselViewModel
import com.ixberel.media17.modules.guestmode.args.VideoIntroFragmentArgs
import com.ixberel.media17.modules.guestmode.viewmodel.VideoIntroViewModel
import com.ixberel.media17.modules.laborreward.viewmodel.LaborRewardViewModel
import com.ixberel.media17.modules.live.component.gokart.GoKartGiftBoxViewModel
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenUtil
import org.koin.core.definition.Definition

/**
 * The root-scope factories of viewModelModules that name these definitions. Dependencies come from
 * the scope; the args come from the parameters, by position.
 */
internal val ClipActivityDefinition: Definition<ClipActivityViewModel> = { (args: ClipActivityArgs, clipData: ClipData) ->
    ClipActivityViewModel(args, clipData, get(), get())
}

/**
 * Koin resolves the three leading get() calls by each constructor parameter's type; a type with no
 * definition in the graph fails when this view model is first resolved.
 */
internal val MenuActivityDefinition: Definition<MenuActivityViewModel> = {
    // Each ViewModel builds its own UserRepository, which is given Dispatchers.IO (as viewModelModules does).
    MenuActivityViewModel(get(), get(), get(), UserRepository(apiService = get(), ioDispatcher = Dispatchers.IO))
}

/**
 * The store's three dependencies are each resolved by type, just like homeRepo, so each resolution
 * builds a new store from whatever those definitions supply.
 */
internal val HomeFragmentDefinition: Definition<HomeFragmentViewModel> = {
    // Each ViewModel builds its own FollowingHotStore rather than sharing one from the graph (as viewModelModules does).
    HomeFragmentViewModel(
        homeRepo = get(),
        followingHotStore = FollowingHotStore(feedLiveUseCase = get(), recommendUseCase = get(), cacheManager = get())
    )
}

/**
 * Takes nothing from the scope, so resolving it never depends on other definitions.
 */
internal val LaborRewardDefinition: Definition<LaborRewardViewModel> = {
    LaborRewardViewModel()
}

internal val EventCarouselDefinition: Definition<EventCarouselViewModel> = {
    EventCarouselViewModel(get())
}

/**
 * The only input is the first parameter supplied at resolution; nothing is read from the scope.
 */
internal val VideoIntroDefinition: Definition<VideoIntroViewModel> = { (args: VideoIntroFragmentArgs) ->
    VideoIntroViewModel(args)
}

/**
 * StreamerGreenScreenUtil is passed as a value by name rather than resolved with get(), so the
 * graph needs no definition for it.
 */
internal val StreamerEffectDefinition: Definition<StreamerEffectViewModel> = {
    StreamerEffectViewModel(get(), StreamerGreenScreenUtil)
}

/**
 * Its single dependency is resolved by the constructor's parameter type.
 */
internal val ArmyInstructionDialogDefinition: Definition<ArmyInstructionDialogViewModel> = {
    ArmyInstructionDialogViewModel(get())
}

/**
 * Like the definition above, one dependency taken from the scope by type.
 */
internal val GoKartGiftBoxDefinition: Definition<GoKartGiftBoxViewModel> = {
    GoKartGiftBoxViewModel(get())
}
