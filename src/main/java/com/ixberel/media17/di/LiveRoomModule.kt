/*
 * Builds the Koin dependency graph for the live room viewer. Retrofit-backed APIs are app-wide
 * singles, repositories and helpers are held in a scope keyed to LiveRoomViewerActivity, and
 * parsers, log managers and view models are factories that build a new object on each request. A
 * separate share module pairs nine of those view model types with LiveRoomViewerFragment.
 * getLiveRoomScope opens or reuses one scope under a fixed id, and the scoped definitions are
 * resolved through it. A Retrofit definition must be present in another loaded module, or
 * resolving these APIs fails.
 */
package com.ixberel.media17.di

import com.ixberel.media17.di.fragmentviewmodel.FragmentShareModule
import com.ixberel.media17.di.fragmentviewmodel.FragmentSharedViewModel
import com.ixberel.media17.di.fragmentviewmodel.shareFragmentModule
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamerGrowthViewModel
import com.ixberel.media17.modules.follow.NotificationFollowApi
import com.ixberel.media17.modules.liveroom.api.LiveRoomGiftAPI
import com.ixberel.media17.modules.liveroom.api.LiveRoomRockAPI
import com.ixberel.media17.modules.liveroom.gift.GiftMessageProcessor
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.liveroom.model.dao.LiveRoomLocalDao
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomCommentRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftLocalRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomReconnectRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomShareRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomCommentRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomReconnectRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomShareRepository
import com.ixberel.media17.modules.liveroom.stream.Provider17PlayerTypeProducer
import com.ixberel.media17.modules.liveroom.stream.processor.IUrlProcessor
import com.ixberel.media17.modules.liveroom.ui.activity.LiveRoomViewerActivity
import com.ixberel.media17.modules.liveroom.ui.commentparser.GiftCommentParser
import com.ixberel.media17.modules.liveroom.ui.commentparser.ICommentParser
import com.ixberel.media17.modules.liveroom.ui.commentparser.LiveCommentParser
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomViewerFragment
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentModuleViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomGiftBoxModuleViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomGiftViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomReconnectViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomShareViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerActivityViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.header.LiveRoomHeaderViewModel
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository
import com.ixberel.media17.modules.streamlog.streamer.StreamerStreamLogManager
import com.ixberel.media17.modules.streamlog.streamer.StreamerStreamLogViewModel
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogManager
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.modules.viewernetworkstatus.viewmodel.ViewerNetworkStatusViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

val liveRoomModules = module {
    // A single is built once per Koin application and reused afterwards; `this` is the resolving
    // scope and `it` holds any parameters the caller passed to get.
    single<LiveRoomGiftAPI> { LiveRoomGiftApiFactory(this, it) }
    // get<Retrofit>() looks up Retrofit from the graph and throws if no module defines it; create
    // builds the API interface once, on first request.
    single<LiveRoomRockAPI> { get<Retrofit>().create(LiveRoomRockAPI::class.java) }
    single<NotificationFollowApi> { get<Retrofit>().create(NotificationFollowApi::class.java) }

    // Definitions that live as long as the viewer activity's scope
    scope<LiveRoomViewerActivity> {
        // Scoped definitions keep one instance per scope; because getLiveRoomScope always uses the
        // same id, every caller shares these objects until that scope is closed.
        scoped<LiveRoomMessageInteractor> {
            LiveRoomMessageInteractor()
        }
        scoped<LiveRoomLocalDao> { LiveRoomLocalDao() }
        scoped<ILiveRoomRepository> { LiveRoomRepositoryFactory.instance(this, it) }
        scoped<ILiveRoomCommentRepository> { LiveRoomCommentRepositoryFactory.instance(this, it) }
        scoped<ILiveRoomGiftLocalRepository> { LiveRoomLocalGiftDaoFactory.instance(this, it) }
        // Both gift bindings share the ILiveRoomGiftRepository type, so a lookup must pass
        // named("remoteGiftDao") or named("giftRepository") with the exact string to pick one.
        scoped<ILiveRoomGiftRepository>(named("remoteGiftDao")) { LiveRoomRemoteGiftDaoFactory.instance(this, it) }
        scoped<ILiveRoomGiftRepository>(named("giftRepository")) {
            LiveRoomGiftRepositoryFactory.instance(this, it)
        }
        scoped<ILiveRoomShareRepository> { LiveRoomShareRepository() }
        scoped<GiftMessageProcessor> { GiftMessageProcessorDefinition(this, it) }
        scoped<StreamerGrowthRepository> { GroupCallModuleLambda4(this, it) }
    }

    // Factory definitions build a fresh parser per lookup; the two qualifiers are the only thing
    // telling the parsers apart, since both bind ICommentParser.
    factory<ICommentParser>(named("LiveCommentParser")) { LiveCommentParser() }
    factory<ICommentParser>(named("GiftCommentParser")) { GiftCommentParser() }
    // Receives the resolving scope and parameters, so the factory object can pull its own
    // dependencies from whichever scope performs the lookup.
    factory<IUrlProcessor> { UrlProcessorChainFactory.instance(this, it) }
    factory<Provider17PlayerTypeProducer> { Provider17PlayerTypeProducerFactory.instance(this, it) }
    factory<ViewerStreamLogManager> { ViewerStreamLogManagerFactory(this, it) }
    factory<StreamerStreamLogManager> { StreamerStreamLogManagerFactory(this, it) }
    factory<ILiveRoomReconnectRepository> { LiveRoomReconnectRepositoryFactory(this, it) }

    // View models are plain factories here, so each get returns a new object; any sharing of one
    // instance between screens has to come from the share module below.
    factory<LiveRoomViewerActivityViewModel> { LiveRoomViewerActivityViewModelFactory(this, it) }
    // Passing a prebuilt definition object through the named argument behaves like an inline
    // block, only with the lambda declared elsewhere.
    factory<LiveRoomViewerFragmentViewModel>(definition = LiveRoomViewerFragmentViewModelDefinition)
    factory<LiveRoomCommentModuleViewModel>(definition = LiveRoomCommentModuleViewModelDefinition)
    // get() resolves the single constructor argument by its parameter type from the scope doing
    // the lookup, so that type needs exactly one unqualified binding.
    factory<LiveRoomCommentViewModel> { LiveRoomCommentViewModel(get()) }
    factory<LiveRoomGiftBoxModuleViewModel>(definition = LiveRoomGiftBoxModuleViewModelDefinition)
    // Also takes its one constructor argument by type; the argument is resolved at creation time,
    // once per factory call.
    factory<LiveRoomShareViewModel> { LiveRoomShareViewModel(get()) }
    factory<LiveRoomGiftViewModel> { LiveRoomGiftViewModel() }
    factory<LiveStreamerGrowthViewModel> { LiveStreamerGrowthViewModel(get()) }
    factory<LiveRoomHeaderViewModel> { LiveRoomHeaderViewModel() }
    factory<ViewerNetworkStatusViewModel> { ViewerNetworkStatusViewModel() }
    factory<LiveRoomViewerPipViewModel> { LiveRoomViewerPipViewModel() }
    // Uses the same (scope, parameters) signature as the manager factories above, letting callers
    // forward parameters to the definition.
    factory<ViewerStreamLogViewModel> { ViewerStreamLogViewModelDefinition(this, it) }
    factory<StreamerStreamLogViewModel> { StreamerStreamLogViewModelDefinition(this, it) }
    factory<LiveRoomReconnectViewModel> { LiveRoomReconnectViewModelDefinition(this, it) }
}

/**
 * Each registration pairs LiveRoomViewerFragment with one view model interface through
 * FragmentSharedViewModel.create. The activity, picture-in-picture, stream log and reconnect view
 * models are absent from this list.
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
 * Returns the top-level module value, so every call hands back the same Module object rather than
 * building a new graph.
 */
fun getLiveRoomModule(): Module = liveRoomModules

/**
 * Likewise returns one shared FragmentShareModule instance built when the file's properties are
 * first initialised.
 */
fun getLiveRoomFragmentShareModule(): FragmentShareModule = liveRoomFragmentShareViewModel

/** Returns the existing live room scope, or creates one tied to [LiveRoomViewerActivity]. */
fun Koin.getLiveRoomScope(): Scope {
    // The fixed id "LiveRoomID" means the first call creates the scope and later calls return that
    // same scope until it is closed. The LiveRoomViewerActivity type parameter matches the scope
    // block above, which is what makes those scoped definitions resolvable from it.
    return getOrCreateScope<LiveRoomViewerActivity>("LiveRoomID")
}
