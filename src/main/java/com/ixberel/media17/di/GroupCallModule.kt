/*
 * Registers the group call screen's dependencies in a Koin module: an API service, repositories,
 * view models, presenters and a ticker. The API service is a single, so every repository built
 * from it shares one instance, while all other entries are factories that build a fresh object on
 * each resolution. Several entries hand their work to helper functions and forward the caller's
 * parameter holder `it`, so callers must supply whatever parameters those helpers read. The module
 * has to be loaded into a started Koin container before any of these types are requested.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.GroupCallApiService
import com.ixberel.media17.fragment.live.viewmodel.GroupCallInteractionViewModel
import com.ixberel.media17.modules.army.interfaces.ArmyContract
import com.ixberel.media17.modules.gift.interfaces.GiftAnimationContract
import com.ixberel.media17.modules.groupcall.barrage.viewmodel.BarrageViewModel
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.BottomBarViewModel
import com.ixberel.media17.modules.groupcall.comment.viewmodel.CommentListViewModel
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.interaction.viewmodel.InteractionViewModel
import com.ixberel.media17.modules.groupcall.keyboard.viewmodel.KeyboardViewModel
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.RockAreaViewModel
import com.ixberel.media17.modules.groupcall.share.viewmodel.ShareViewModel
import com.ixberel.media17.modules.groupcall.streamerassistant.viewmodel.StreamerAssistantViewModel
import com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel.StreamerGrowthDialogViewModel
import com.ixberel.media17.modules.groupcall.utils.GroupCallTicker
import com.ixberel.media17.modules.groupcall.videochat.viewmodel.VideoChatViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.ArmyViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.BatteryViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.DialogControllerViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.FriendListViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallHostHangUpViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallYourTurnViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GuardianViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LeaderBoardViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.NoteViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.SchedulePkViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.StreamerVersionViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastOnHoldViewModel
import com.ixberel.media17.modules.livemessageevent.interfaces.LiveMessageEventContract
import com.ixberel.media17.modules.marquee.interfaces.MarqueeContract
import com.ixberel.media17.modules.note.interfaces.NoteContract
import com.ixberel.media17.modules.streamerassistant.StreamerAssistantImpl
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.streamergrowth.repository.StreamerGrowthRepository
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Being internal, this value is visible only within its own compilation module, and the app's Koin
 * startup must list it before any group call type can be injected.
 */
internal val groupCallModule = module {
    // Created once per container on the first request; parameters passed on later requests are
    // ignored because the stored instance is returned.
    single{ GroupCallApiServiceFactory.invoke(this, it) }

    // Bound to the interface so consumers ask for IGroupCallRepository; each request builds a new
    // repository, but all of them wrap the one shared API service from the single above.
    factory<IGroupCallRepository>{
        val api = get<GroupCallApiService>()
        com.ixberel.media17.modules.groupcall.model.repository.GroupCallRepository(api)
    }
    // The explicit type parameter makes StreamerGrowthRepository the lookup key for whatever
    // object the helper returns.
    factory<StreamerGrowthRepository> { GroupCallModuleLambda4(this, it) }

    // Plain factories rebuild these view models on every get, so two injection points never share
    // state unless they pass the same reference between them.
    factory{ ArmyViewModel() }
    factory{ LiveMessageEventViewModelFactory(this, it) }
    factory{ GroupCallViewModelFactory.invoke(this, it) }
    factory{ NoteViewModel() }
    // get() resolves the constructor argument from this container by its parameter type, so a
    // definition for that type must exist when this runs or resolution throws.
    factory{ FriendListViewModel(get()) }
    factory{ MarqueeViewModel() }
    factory{ BarrageViewModel() }
    factory{ BottomBarViewModel() }
    factory{ KeyboardViewModel() }
    factory{ InteractionViewModel() }
    factory{ GuardianViewModel(get()) }
    factory{ RockAreaViewModel(get()) }
    factory{ ShareViewModel() }
    factory{ CommentListViewModel() }
    factory{ UserNameCardViewModel() }
    factory{ StreamerAssistantViewModel() }
    factory{ StreamerGrowthViewModel(get()) }
    factory{ StreamerGrowthDialogViewModel() }
    factory{ VideoChatViewModel()}
    // With no explicit type parameter, the binding key is the helper's declared return type, and
    // the caller's parameter holder is forwarded unchanged.
    factory{ GroupCallModuleLambda30(this, it) }

    factory{ DialogControllerViewModel() }
    factory{ GroupCallYourTurnViewModel() }
    factory{ StreamerVersionViewModel() }
    factory{ LeaderBoardViewModel() }
    factory{ BatteryViewModel() }
    factory{ GroupCallHostHangUpViewModelFactory.invoke(this, it) }
    factory { GroupCallModuleLambda36(this, it) }
    factory { LiveBroadcastOnHoldViewModel() }
    factory { SchedulePkViewModel() }

    // Presenters are bound to their contract interfaces, so consumers resolve the interface key
    // rather than a concrete class.
    factory<ArmyContract.ArmyPresenter> { GroupCallModuleLambda5(this, it) }
    factory<LiveMessageEventContract.LiveMessageEventPresenter> { LiveMessageEventPresenterFactory(this, it) }
    factory<NoteContract.NotePresenter> { NotePresenterFactory(this, it) }
    // androidContext() throws if no Android context was registered at Koin startup; it.get() picks
    // the caller-supplied parameter matching the second constructor argument's type, so callers
    // must pass it with parametersOf.
    factory<StreamerAssistantContract.StreamerAssistantPresenter> { StreamerAssistantImpl(androidContext(), it.get()) }
    factory<MarqueeContract.MarqueePresenter> { MarqueePresenterFactory(this, it) }
    factory<GiftAnimationContract.GiftAnimationPresenter> { GiftAnimationPresenterFactory(this, it) }

    // Each request yields a separate ticker, so components needing a common timing source must
    // share one reference rather than each injecting its own.
    factory{ GroupCallTicker() }
}
