package com.ixberel.media17.di

import com.ixberel.media17.di.fragmentviewmodel.FragmentSharedViewModel
import com.ixberel.media17.di.fragmentviewmodel.FragmentShareModule
import com.ixberel.media17.di.fragmentviewmodel.shareFragmentModule
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamerGrowthViewModel
import com.ixberel.media17.modules.liveroom.ui.activity.LiveRoomViewerActivity
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomViewerFragment
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentModuleViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomGiftBoxModuleViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomGiftViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomShareViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.header.LiveRoomHeaderViewModel
import com.ixberel.media17.modules.viewernetworkstatus.viewmodel.ViewerNetworkStatusViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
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


/**
 * Each entry pairs LiveRoomViewerFragment with one view model type; a type left out here is not
 * registered in this share module.
 */
private val liveRoomFragmentShareViewModel: FragmentShareModule = shareFragmentModule {
    registerViewModel {
        FragmentSharedViewModel.create(
            fragmentClass = LiveRoomViewerFragment::class,
            vmInterface = LiveRoomViewerFragmentViewModel::class
        )
    }
    registerViewModel {
        FragmentSharedViewModel.create(
            fragmentClass = LiveRoomViewerFragment::class,
            vmInterface = LiveRoomCommentViewModel::class
        )
    }
    registerViewModel {
        FragmentSharedViewModel.create(
            fragmentClass = LiveRoomViewerFragment::class,
            vmInterface = LiveRoomShareViewModel::class
        )
    }
    registerViewModel {
        FragmentSharedViewModel.create(
            fragmentClass = LiveRoomViewerFragment::class,
            vmInterface = LiveRoomGiftBoxModuleViewModel::class
        )
    }
    registerViewModel {
        FragmentSharedViewModel.create(
            fragmentClass = LiveRoomViewerFragment::class,
            vmInterface = LiveRoomGiftViewModel::class
        )
    }
    registerViewModel {
        FragmentSharedViewModel.create(
            fragmentClass = LiveRoomViewerFragment::class,
            vmInterface = LiveRoomCommentModuleViewModel::class
        )
    }
    registerViewModel {
        FragmentSharedViewModel.create(
            fragmentClass = LiveRoomViewerFragment::class,
            vmInterface = LiveStreamerGrowthViewModel::class
        )
    }
    registerViewModel {
        FragmentSharedViewModel.create(
            fragmentClass = LiveRoomViewerFragment::class,
            vmInterface = LiveRoomHeaderViewModel::class
        )
    }
    registerViewModel {
        FragmentSharedViewModel.create(
            fragmentClass = LiveRoomViewerFragment::class,
            vmInterface = ViewerNetworkStatusViewModel::class
        )
    }
}

/**
 * Always returns the same private module instance; loading it twice declares the definitions
 * twice.
 */
fun getLiveRoomModule(): Module = liveRoomModules

fun getLiveRoomFragmentShareModule(): FragmentShareModule = liveRoomFragmentShareViewModel

/** Returns the existing live room scope, or creates one tied to [LiveRoomViewerActivity]. */
fun Koin.getLiveRoomScope(): Scope {
    // The scope id is fixed, so every caller gets the same scope until it is closed, qualified by
    // the LiveRoomViewerActivity type.
    return getOrCreateScope<LiveRoomViewerActivity>("LiveRoomID")
}
