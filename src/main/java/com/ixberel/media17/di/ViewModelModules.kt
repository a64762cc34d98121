// Koin's @PublishedApi internals are called directly here, as its inline DSL would do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ixberel.media17.di

import com.ixberel.media17.activity.LiveStreamIJKActivity
import com.ixberel.media17.activity.viewmodel.MenuActivityViewModel
import com.ixberel.media17.activity.viewmodel.SubscriptionViewModel
import com.ixberel.media17.api.retrofit2.service.IRecommendApiService
import com.ixberel.media17.fragment.dialog.viewmodel.PolicyAgreementViewModel
import com.ixberel.media17.fragment.dialog.viewmodel.PurchaseDialogViewModel
import com.ixberel.media17.fragment.live.repo.CampaignRepository
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkActivityViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveIjkRoomViewModel
import com.ixberel.media17.fragment.main.viewmodel.HomeFragmentViewModel
import com.ixberel.media17.fragment.register.viewmodel.RegisterEmailApprovalViewModel
import com.ixberel.media17.fragment.register.viewmodel.RegisterPhoneViewModel
import com.ixberel.media17.fragment.viewmodel.ArchiveProfileViewModel
import com.ixberel.media17.fragment.viewmodel.SelfProfileViewModel
import com.ixberel.media17.modules.archive.activity.ArchivePlayerActivity
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.archive.viewmodel.ArchiveEditViewModel
import com.ixberel.media17.modules.archive.viewmodel.ArchiveManagementViewModel
import com.ixberel.media17.modules.archive.viewmodel.ArchiveMoreViewModel
import com.ixberel.media17.modules.archive.viewmodel.ArchivePlayerActivityViewModel
import com.ixberel.media17.modules.archive.viewmodel.ArchivePlayerFragmentViewModel
import com.ixberel.media17.modules.archive.viewmodel.RecordAnimationForArchiveViewModel
import com.ixberel.media17.modules.army.viewmodel.ArmyInstructionDialogViewModel
import com.ixberel.media17.modules.army.viewmodel.ArmyOnlyConfigDialogViewModel
import com.ixberel.media17.modules.armysubs.ui.records.ArmySubsDetailsViewModel
import com.ixberel.media17.modules.armysubs.ui.records.ArmySubsRecordsViewModel
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeViewModel
import com.ixberel.media17.modules.audio.viewmodel.AudioViewModel
import com.ixberel.media17.modules.authentication.viewmodel.AuthenticationViewModel
import com.ixberel.media17.modules.authentication.viewmodel.ForgotPasswordViewModel
import com.ixberel.media17.modules.authentication.viewmodel.ResetPasswordViewModel
import com.ixberel.media17.modules.clip.args.ClipActivityArgs
import com.ixberel.media17.modules.clip.args.ClipData
import com.ixberel.media17.modules.clip.viewmodel.ClipActivityViewModel
import com.ixberel.media17.modules.clip.viewmodel.ClipFragmentViewModel
import com.ixberel.media17.modules.comment2.viewmodel.ClipCommentViewModel
import com.ixberel.media17.modules.comment2.viewmodel.PostCommentViewModel
import com.ixberel.media17.modules.concert.viewmodel.ConcertInfoViewModel
import com.ixberel.media17.modules.concert.viewmodel.ConcertReminderDialogViewModel
import com.ixberel.media17.modules.eventcarousel.EventCarouselViewModel
import com.ixberel.media17.modules.follow.viewmodel.ProfileFanFollowViewModel
import com.ixberel.media17.modules.followinghot.FollowingHotStore
import com.ixberel.media17.modules.followinghot.FollowingHotViewModel
import com.ixberel.media17.modules.genrelive.viewmodel.GenreLiveFilterSettingViewModel
import com.ixberel.media17.modules.guestmode.args.VideoIntroFragmentArgs
import com.ixberel.media17.modules.guestmode.viewmodel.VideoIntroViewModel
import com.ixberel.media17.modules.incentive.superfan.viewmodel.AboutFanViewModel
import com.ixberel.media17.modules.laborreward.viewmodel.LaborRewardViewModel
import com.ixberel.media17.modules.league.viewmodel.LeagueListViewModel
import com.ixberel.media17.modules.league.viewmodel.LeagueManageMemberViewModel
import com.ixberel.media17.modules.league.viewmodel.LeagueSyncViewModel
import com.ixberel.media17.modules.likes.viewmodel.ArchiveLikesViewModel
import com.ixberel.media17.modules.likes.viewmodel.ClipLikesViewModel
import com.ixberel.media17.modules.likes.viewmodel.PostLikesViewModel
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.viewmodel.OfflineLeaderboardViewModel
import com.ixberel.media17.modules.live.component.gokart.GoKartGiftBoxViewModel
import com.ixberel.media17.modules.livebroadcast.privatemessage.PrivateMessageBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.privatemessage.PrivateMessageInfoViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastMoreSettingsViewModel
import com.ixberel.media17.modules.liveroom.gift.GiftMessageProcessor
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftLocalRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomLocalGiftDao
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomRemoteGiftDao
import com.ixberel.media17.modules.login.viewmodel.LoginViewModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointSelectingOpenIdViewModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointStoreRedemptionViewModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointStoreShopViewModel
import com.ixberel.media17.modules.loyaltypoint.viewmodel.LoyaltyPointViewModel
import com.ixberel.media17.modules.marketplace.viewmodel.MarketplaceLiveCommerceSettingDialogViewModel
import com.ixberel.media17.modules.mycount.interfaces.MyPointPresenter
import com.ixberel.media17.modules.mycount.viewmodel.SettingsMyPointViewModel
import com.ixberel.media17.modules.newfeedv2.viewmodel.FeedViewModel
import com.ixberel.media17.modules.nonrealtimegift.viewmodel.NonRealtimeGiftViewModel
import com.ixberel.media17.modules.onboarding.viewmodel.LiveBroadcastNewFunctionViewModel
import com.ixberel.media17.modules.pk.viewmodel.PKRevengeViewModel
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import com.ixberel.media17.modules.post.viewmodel.PostViewModel
import com.ixberel.media17.modules.profile.viewmodel.EditProfileViewModel
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayViewModel
import com.ixberel.media17.modules.recommend.RecommendUseCase
import com.ixberel.media17.modules.recommend.repository.RecommendRepository
import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingViewModel
import com.ixberel.media17.modules.referral.viewmodel.AboutLoyaltyViewModel
import com.ixberel.media17.modules.referral.viewmodel.ReferralInviteeViewModel
import com.ixberel.media17.modules.referral.viewmodel.ReferralRecordViewModel
import com.ixberel.media17.modules.referral.viewmodel.ReferralStreamerViewModel
import com.ixberel.media17.modules.rockarea.viewmodel.RockAreaListViewModel
import com.ixberel.media17.modules.rockarea.viewmodel.RockListPokeViewModel
import com.ixberel.media17.modules.setting.SettingViewModel
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenUtil
import com.ixberel.media17.modules.streamtips.viewmodel.StreamTipsViewModel
import com.ixberel.media17.modules.user.repository.UserRepository

import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.Koin
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module

/**
 * Registers every definition in this object by calling Koin's internal API directly, storing the
 * same mappings that viewModel { }, scope { } and scoped { } would store. Each block builds a
 * BeanDefinition from a scope qualifier, a primary type, an optional qualifier, a creation
 * function, a kind and an empty list of secondary types, then saves it under the key indexKey
 * builds. Because the object implements Function1<Module, Unit>, it is accepted as a Module.() ->
 * Unit declaration, and module(moduleDeclaration = ViewModelModules) runs invoke on the new Module
 * while that module is being built.
 */
internal object ViewModelModules : Function1<Module, Unit> {
    /**
     * The parameter is the module being filled. Its name hides the file-level private
     * viewModelModules property, so every viewModelModules reference in this function, including
     * each saveMapping and scopes.add call, writes into the module passed in and never into the
     * DSL-built module further down the file.
     */
    override fun invoke(
        viewModelModules: Module
    ) {
        // Root-scope factory definition, the hand-written equivalent of viewModel { }.
        // Kind.Factory paired with a FactoryInstanceFactory runs the creation function on every
        // resolution, so each lookup gets a new ClipActivityViewModel. The null qualifier and
        // rootScopeQualifier passed to indexKey must match the ones given to the BeanDefinition,
        // because lookups search by that key. A key built from other values would store a
        // definition that get<ClipActivityViewModel>() on the root scope never finds.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ClipActivityViewModel::class,
            null,
            ClipActivityDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // ClipFragmentViewModelDefinition::invoke is passed where Koin expects its Definition
        // type, a Scope.(ParametersHolder) -> T, so it must type-check as one. Any values the
        // caller supplies with parametersOf at lookup time reach it through the ParametersHolder
        // argument.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ClipFragmentViewModel::class,
            null,
            ClipFragmentViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // Each block builds its definition and saves it at once into the module's mapping table.
        // Nothing is collected first, so a second definition with the same type, qualifier and
        // scope would land on the same key as an earlier one and could not coexist with it.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            FeedViewModel::class,
            null,
            FeedViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ClipLikesViewModel::class,
            null,
            ClipLikesViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // PostLikesViewModelProvider.instance::invoke is a bound callable reference. The instance
        // property is read once, while invoke runs and the module is built, and every later
        // creation calls invoke on that captured object. Assigning a different object to instance
        // afterwards would not change what this definition calls.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PostLikesViewModel::class,
            null,
            PostLikesViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // The same binding rule applies to a property named factory.
        // ArchiveLikesViewModelFactory.factory has to hold its value by the time the module is
        // built, because the reference captures whatever it holds at that moment.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArchiveLikesViewModel::class,
            null,
            ArchiveLikesViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // The reference here is taken on ClipCommentViewModelFactory itself, with no intermediate
        // property, so no receiver value is captured at module build time.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ClipCommentViewModel::class,
            null,
            ClipCommentViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PostViewModel::class,
            null,
            PostViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PostCommentViewModel::class,
            null,
            PostCommentViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            MenuActivityViewModel::class,
            null,
            MenuActivityDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            HomeFragmentViewModel::class,
            null,
            HomeFragmentDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LaborRewardViewModel::class,
            null,
            LaborRewardDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            EventCarouselViewModel::class,
            null,
            EventCarouselDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            VideoIntroViewModel::class,
            null,
            VideoIntroDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            StreamerEffectViewModel::class,
            null,
            StreamerEffectDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArmyInstructionDialogViewModel::class,
            null,
            ArmyInstructionDialogDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            GoKartGiftBoxViewModel::class,
            null,
            GoKartGiftBoxDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // Definitions scoped to LiveStreamIJKActivity
        val liveStreamQualifier: TypeQualifier = TypeQualifier(LiveStreamIJKActivity::class)
        // The ScopeDSL carries only the scope qualifier and the target module. Each block below
        // reads liveStreamScope.scopeQualifier and writes through liveStreamScope.module, which is
        // the module passed to invoke, so the scope object holds no definitions of its own.
        val liveStreamScope = ScopeDSL(liveStreamQualifier, viewModelModules)
        // This qualifier separates the two ILiveRoomGiftRepository definitions in this scope. Both
        // have the same primary type and scope, so without distinct qualifiers their index keys
        // would be identical. To get this one, a caller has to ask for named("remoteGiftDao").
        val daoQualifier: StringQualifier = named("remoteGiftDao")
        // Kind.Scoped paired with a ScopedInstanceFactory creates the instance the first time it
        // is requested in a scope instance and returns that cached instance on later requests in
        // the same scope. The key carries the LiveStreamIJKActivity type qualifier, not the root
        // one, so a lookup on the root scope does not find it. The lookup has to be made on a
        // scope created with that qualifier, such as the one getOrCreateLiveIjkRoomScope returns.
        BeanDefinition(
            liveStreamScope.scopeQualifier,
            ILiveRoomGiftRepository::class,
            daoQualifier,
            LiveRoomRemoteGiftDaoFactory.instance::invoke,
            Kind.Scoped,
            emptyList()
        ).let { definition ->
            liveStreamScope.module.saveMapping(
                indexKey(definition.primaryType, daoQualifier, liveStreamScope.scopeQualifier),
                ScopedInstanceFactory(definition)
            )
        }
        // The second ILiveRoomGiftRepository in this scope gets its own qualifier. With both
        // definitions qualified, an unqualified get<ILiveRoomGiftRepository>() on this scope
        // matches neither of them, so consumers have to name the one they want.
        val repoQualifier: StringQualifier = named("giftRepository")
        BeanDefinition(
            liveStreamScope.scopeQualifier,
            ILiveRoomGiftRepository::class,
            repoQualifier,
            LiveRoomGiftRepositoryFactory.instance::invoke,
            Kind.Scoped,
            emptyList()
        ).let { definition ->
            liveStreamScope.module.saveMapping(
                indexKey(definition.primaryType, repoQualifier, liveStreamScope.scopeQualifier),
                ScopedInstanceFactory(definition)
            )
        }
        // ILiveRoomGiftLocalRepository is the only definition of its type in this scope, so it is
        // stored without a qualifier and a plain get of that interface on the live stream scope
        // finds it.
        BeanDefinition(
            liveStreamScope.scopeQualifier,
            ILiveRoomGiftLocalRepository::class,
            null,
            LiveRoomLocalGiftDaoFactory.instance::invoke,
            Kind.Scoped,
            emptyList()
        ).let { definition ->
            liveStreamScope.module.saveMapping(
                indexKey(definition.primaryType, null, liveStreamScope.scopeQualifier),
                ScopedInstanceFactory(definition)
            )
        }
        // Scoped kind: one GiftMessageProcessor per live stream scope instance. Everything that
        // resolves it from the same scope receives the same object until that scope is closed.
        BeanDefinition(
            liveStreamScope.scopeQualifier,
            GiftMessageProcessor::class,
            null,
            GiftMessageProcessorDefinition::invoke,
            Kind.Scoped,
            emptyList()
        ).let { definition ->
            liveStreamScope.module.saveMapping(
                indexKey(definition.primaryType, null, liveStreamScope.scopeQualifier),
                ScopedInstanceFactory(definition)
            )
        }
        // This is a factory inside a scope. Each request made on a live stream scope creates a new
        // LiveIjkRoomViewModel, and a request on the root scope does not find it. The same type is
        // registered again under the archive player scope with a different creation function. The
        // scope qualifier inside indexKey keeps the two keys apart.
        BeanDefinition(
            liveStreamScope.scopeQualifier,
            LiveIjkRoomViewModel::class,
            null,
            LiveIjkRoomViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            liveStreamScope.module.saveMapping(
                indexKey(definition.primaryType, null, liveStreamScope.scopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // Records the live stream qualifier in the module's set of declared scopes, as the
        // scope<T> { } DSL does after running its block. The mappings above are already saved, and
        // adding the qualifier to this set changes none of them.
        viewModelModules.scopes.add(liveStreamQualifier)
        // LiveGiftViewModel is registered here in the root scope. The ArchivePlayerFragment scope
        // registers the same type with a different creation function. A lookup made on that
        // fragment's scope checks its own scope's key before falling back to the root, so it gets
        // the scoped definition rather than this one.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LiveGiftViewModel::class,
            null,
            LiveGiftViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ConcertInfoViewModel::class,
            null,
            ConcertInfoViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ConcertReminderDialogViewModel::class,
            null,
            ConcertReminderDialogViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PKStreamerDialogViewModel::class,
            null,
            PKStreamerDialogViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PKRevengeViewModel::class,
            null,
            PKRevengeViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            RockListPokeViewModel::class,
            null,
            RockListPokeViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            AudioViewModel::class,
            null,
            AudioViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LiveBroadcastNewFunctionViewModel::class,
            null,
            LiveBroadcastNewFunctionViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LiveBroadcastMoreSettingsViewModel::class,
            null,
            LiveBroadcastMoreSettingsViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LoginViewModel::class,
            null,
            LoginViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            RegisterEmailApprovalViewModel::class,
            null,
            RegisterEmailApprovalViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            RegisterPhoneViewModel::class,
            null,
            RegisterPhoneViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            RegisterOnboardingViewModel::class,
            null,
            RegisterOnboardingViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PurchaseDialogViewModel::class,
            null,
            PurchaseDialogViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            GenreLiveFilterSettingViewModel::class,
            null,
            GenreLiveFilterSettingViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LiveGameViewModel::class,
            null,
            LiveGameViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            FollowingHotViewModel::class,
            null,
            FollowingHotViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            SettingViewModel::class,
            null,
            SettingViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // LiveIjkActivityViewModel is keyed to the root scope, unlike LiveIjkRoomViewModel. It can
        // therefore be resolved without first creating the live room scope.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LiveIjkActivityViewModel::class,
            null,
            LiveIjkActivityViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // RecommendUseCase is not a view model, but it is registered as a root factory the same
        // way. Every get<RecommendUseCase>() builds a new instance, so no two callers receive the
        // same use case object.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            RecommendUseCase::class,
            null,
            RecommendUseCaseDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArchiveEditViewModel::class,
            null,
            ArchiveEditViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // This view model is registered in the root scope even though ArchivePlayerActivity has
        // its own scope further down. It can be resolved from anywhere, whether or not an archive
        // room scope exists.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArchivePlayerActivityViewModel::class,
            null,
            ArchivePlayerActivityViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArchiveProfileViewModel::class,
            null,
            ArchiveProfileViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArchiveManagementViewModel::class,
            null,
            ArchiveManagementViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArchiveMoreViewModel::class,
            null,
            ArchiveMoreViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // MyPointPresenter is also a root factory. Each resolution gives the caller its own
        // presenter instance, created through the object captured from
        // MyPointPresenterProvider.instance when this module was built.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            MyPointPresenter::class,
            null,
            MyPointPresenterProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            SettingsMyPointViewModel::class,
            null,
            SettingsMyPointViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            SubscriptionViewModel::class,
            null,
            SubscriptionViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PrivateMessageInfoViewModel::class,
            null,
            PrivateMessageInfoViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PrivateMessageBroadcastViewModel::class,
            null,
            PrivateMessageBroadcastViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LoyaltyPointViewModel::class,
            null,
            LoyaltyPointViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LeagueListViewModel::class,
            null,
            LeagueListViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LeagueSyncViewModel::class,
            null,
            LeagueSyncViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LeagueManageMemberViewModel::class,
            null,
            LeagueManageMemberViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            AboutLoyaltyViewModel::class,
            null,
            AboutLoyaltyViewModelProvider.instance::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // The definitions from here through ArmyOnlyConfigDialogViewModel capture a property named
        // factory on each holder. As with every bound reference in this function, each holder's
        // property is read once, while the module is built.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ReferralStreamerViewModel::class,
            null,
            ReferralStreamerViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ReferralInviteeViewModel::class,
            null,
            ReferralInviteeViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ReferralRecordViewModel::class,
            null,
            ReferralRecordViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            MarketplaceLiveCommerceSettingDialogViewModel::class,
            null,
            MarketplaceLiveCommerceSettingDialogViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ResetPasswordViewModel::class,
            null,
            ResetPasswordViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            AuthenticationViewModel::class,
            null,
            AuthenticationViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ForgotPasswordViewModel::class,
            null,
            ForgotPasswordViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArmyOnlyConfigDialogViewModel::class,
            null,
            ArmyOnlyConfigDialogViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // Definitions scoped to ArchivePlayerActivity
        val archivePlayerActivityQualifier: TypeQualifier = TypeQualifier(ArchivePlayerActivity::class)
        // This is a second ScopeDSL for the ArchivePlayerActivity type qualifier. Its blocks write
        // into the same module as the live stream ones, and the different scope qualifier keeps
        // their keys separate even where the types repeat.
        val archivePlayerActivityScope = ScopeDSL(archivePlayerActivityQualifier, viewModelModules)
        // The archive remote DAO's key already differs from the live stream one because of its
        // scope qualifier. Because the qualifier name is also different, a caller resolving from
        // the archive scope must ask for named("archiveRemoteGiftDao"), not
        // named("remoteGiftDao").
        val daoQualifier2: StringQualifier = named("archiveRemoteGiftDao")
        BeanDefinition(
            archivePlayerActivityScope.scopeQualifier,
            ILiveRoomGiftRepository::class,
            daoQualifier2,
            ArchiveRemoteGiftDaoFactory.factory::invoke,
            Kind.Scoped,
            emptyList()
        ).let { definition ->
            archivePlayerActivityScope.module.saveMapping(
                indexKey(definition.primaryType, daoQualifier2, archivePlayerActivityScope.scopeQualifier),
                ScopedInstanceFactory(definition)
            )
        }
        // As in the live stream scope, both ILiveRoomGiftRepository definitions here are
        // qualified. A lookup on the archive scope therefore has to name archiveGiftRepository or
        // archiveRemoteGiftDao, and an unqualified get of that interface matches neither.
        val repoQualifier2: StringQualifier = named("archiveGiftRepository")
        BeanDefinition(
            archivePlayerActivityScope.scopeQualifier,
            ILiveRoomGiftRepository::class,
            repoQualifier2,
            ArchiveGiftRepositoryFactory.factory::invoke,
            Kind.Scoped,
            emptyList()
        ).let { definition ->
            archivePlayerActivityScope.module.saveMapping(
                indexKey(definition.primaryType, repoQualifier2, archivePlayerActivityScope.scopeQualifier),
                ScopedInstanceFactory(definition)
            )
        }
        // This scope has its own GiftMessageProcessor with its own creation function,
        // GiftMessageProcessorFactory.instance::invoke. The archive player scope and the live
        // stream scope therefore never hand out the same processor object.
        BeanDefinition(
            archivePlayerActivityScope.scopeQualifier,
            GiftMessageProcessor::class,
            null,
            GiftMessageProcessorFactory.instance::invoke,
            Kind.Scoped,
            emptyList()
        ).let { definition ->
            archivePlayerActivityScope.module.saveMapping(
                indexKey(definition.primaryType, null, archivePlayerActivityScope.scopeQualifier),
                ScopedInstanceFactory(definition)
            )
        }
        // Archive-scope counterpart of the live stream LiveIjkRoomViewModel definition. Each
        // request made on an archive room scope gets a new instance built by
        // LiveIjkRoomViewModelFactory.factory.
        BeanDefinition(
            archivePlayerActivityScope.scopeQualifier,
            LiveIjkRoomViewModel::class,
            null,
            LiveIjkRoomViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            archivePlayerActivityScope.module.saveMapping(
                indexKey(definition.primaryType, null, archivePlayerActivityScope.scopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // Declares the archive player activity scope in the module, after all of its definitions
        // are saved, following the same order used for the live stream scope.
        viewModelModules.scopes.add(archivePlayerActivityQualifier)
        // Definitions scoped to ArchivePlayerFragment
        val archivePlayerFragmentQualifier: TypeQualifier = TypeQualifier(ArchivePlayerFragment::class)
        // This scope is keyed by the ArchivePlayerFragment type qualifier, which is separate from
        // the ArchivePlayerActivity one. Its definitions are found only by a scope created with
        // that fragment qualifier.
        val archivePlayerFragmentScope = ScopeDSL(archivePlayerFragmentQualifier, viewModelModules)
        // A fragment-scoped LiveGiftViewModel factory. It shares its primary type with the root
        // definition above but not its key, because the scope qualifier differs. Requests on a
        // fragment scope therefore use LiveGiftViewModelFactory.factory.
        BeanDefinition(
            archivePlayerFragmentScope.scopeQualifier,
            LiveGiftViewModel::class,
            null,
            LiveGiftViewModelFactory.factory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            archivePlayerFragmentScope.module.saveMapping(
                indexKey(definition.primaryType, null, archivePlayerFragmentScope.scopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // ArchivePlayerFragmentViewModel is registered only under the fragment scope. A request
        // for it on the root scope does not find this definition.
        BeanDefinition(
            archivePlayerFragmentScope.scopeQualifier,
            ArchivePlayerFragmentViewModel::class,
            null,
            ArchivePlayerFragmentViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            archivePlayerFragmentScope.module.saveMapping(
                indexKey(definition.primaryType, null, archivePlayerFragmentScope.scopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // Declares the fragment scope once its two definitions are stored. The blocks that follow
        // return to rootScopeQualifier.
        viewModelModules.scopes.add(archivePlayerFragmentQualifier)
        // These definitions are back in the root scope. Where a block sits relative to the scoped
        // sections does not affect lookups, because each key names its own scope.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            NonRealtimeGiftViewModel::class,
            null,
            NonRealtimeGiftViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            OfflineLeaderboardViewModel::class,
            null,
            OfflineLeaderboardViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            RecordAnimationForArchiveViewModel::class,
            null,
            RecordAnimationForArchiveViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PolicyAgreementViewModel::class,
            null,
            PolicyAgreementViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ProfileEditBirthdayViewModel::class,
            null,
            ProfileEditBirthdayViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LoyaltyPointStoreShopViewModel::class,
            null,
            LoyaltyPointStoreShopViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LoyaltyPointStoreRedemptionViewModel::class,
            null,
            LoyaltyPointStoreRedemptionViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            LoyaltyPointSelectingOpenIdViewModel::class,
            null,
            LoyaltyPointSelectingOpenIdViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            StreamTipsViewModel::class,
            null,
            StreamTipsViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            AboutFanViewModel::class,
            null,
            AboutFanViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            RockAreaListViewModel::class,
            null,
            RockAreaListViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ProfileFanFollowViewModel::class,
            null,
            ProfileFanFollowViewModelFactory::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            EditProfileViewModel::class,
            null,
            EditProfileViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            SelfProfileViewModel::class,
            null,
            SelfProfileViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArmySubsRecordsViewModel::class,
            null,
            ArmySubsRecordsViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArmySubsDetailsViewModel::class,
            null,
            ArmySubsDetailsViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
        // This is the last definition. Everything in invoke is saved when module(moduleDeclaration
        // = ViewModelModules) builds its module, not when a view model is first requested. Only
        // the creation functions run later, once per request or once per scope instance.
        BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ArmySubscribeViewModel::class,
            null,
            ArmySubscribeViewModelDefinition::invoke,
            Kind.Factory,
            emptyList()
        ).let { definition ->
            viewModelModules.saveMapping(
                indexKey(definition.primaryType, null, ScopeRegistry.rootScopeQualifier),
                FactoryInstanceFactory(definition)
            )
        }
    }
}

/**
 * A smaller set of the same kinds of registration, written with Koin's public DSL. viewModel { }
 * stores a root factory definition, and scope<LiveStreamIJKActivity> { } stores scoped ones. Some
 * of these lambdas construct collaborators inline instead of resolving them from Koin.
 */
private val viewModelModules: Module = module {
    viewModel {
        // The lambda runs on every creation, so each HomeFragmentViewModel gets a new
        // FollowingHotStore. Koin supplies only the store's three dependencies, not the store
        // itself. Named arguments keep each get() tied to the intended parameter regardless of
        // declaration order.
        HomeFragmentViewModel(
            homeRepo = get(),
            followingHotStore = FollowingHotStore(
                feedLiveUseCase = get(),
                recommendUseCase = get(),
                cacheManager = get()
            )
        )
    }
    // This view model has no constructor dependencies, so nothing is resolved when it is created.
    viewModel { LaborRewardViewModel() }
    viewModel {
        // get() infers the requested type from the store parameter's declared type. Resolution
        // fails at creation time if no definition of that type is reachable from the scope the
        // request is made on.
        ArmyInstructionDialogViewModel(store = get())
    }
    viewModel {
        // This view model gets its own UserRepository, built here with Dispatchers.IO rather than
        // resolved from Koin. Each MenuActivityViewModel therefore holds a separate repository
        // instance, while the other three repositories come from Koin.
        MenuActivityViewModel(
            groupCallRepository = get(),
            referralRepository = get(),
            tutorialProgressRepository = get(),
            userRepository = UserRepository(
                apiService = get(),
                ioDispatcher = Dispatchers.IO
            )
        )
    }
    viewModel {
        // The StreamerGreenScreenUtil object itself is passed, not resolved. Every
        // StreamerEffectViewModel receives that same object, and only the repository comes from
        // Koin.
        StreamerEffectViewModel(
            repository = get(),
            greenScreenUtil = StreamerGreenScreenUtil
        )
    }
    viewModel {
        // As in the other root lambdas, this get() resolves by the giftRepository parameter's
        // declared type, starting from the scope the view model is requested on.
        GoKartGiftBoxViewModel(
            giftRepository = get()
        )
    }
    // The destructured lambda parameters are read from the ParametersHolder by position. Callers
    // must pass parametersOf(args, clipData) in that order, and a missing or wrongly typed value
    // makes creation fail.
    viewModel { (args: ClipActivityArgs, clipData: ClipData) ->
        ClipActivityViewModel(
            args = args,
            enteyClipData = clipData,
            clipRepository = get(),
            feedRepository = get()
        )
    }
    // Only one positional parameter is read here, so the caller's parametersOf must supply a
    // VideoIntroFragmentArgs as its first value.
    viewModel { (args: VideoIntroFragmentArgs) ->
        VideoIntroViewModel(args = args)
    }
    // Here the type argument is written explicitly as get<CampaignRepository>(), rather than
    // inferred from the parameter.
    viewModel { EventCarouselViewModel(campaignRepository = get<CampaignRepository>()) }

    // Gift repositories shared within a live room
    scope<LiveStreamIJKActivity> {
        // Scoped under named("remoteGiftDao"), so one remote DAO exists per live stream scope
        // instance, built with Dispatchers.IO for its coroutine work.
        scoped<ILiveRoomGiftRepository>(named("remoteGiftDao")) {
            LiveRoomRemoteGiftDao(
                giftApiService = get(),
                coroutineDispatcher = Dispatchers.IO
            )
        }
        // This definition is unqualified, so a plain get<ILiveRoomGiftRepository>() on a live
        // stream scope reaches it. It asks for the remote DAO by the qualifier declared above.
        // Definitions in a scope block may appear in any order, because their lambdas run only
        // when an instance is first requested in a scope.
        scoped<ILiveRoomGiftRepository> {
            LiveRoomGiftRepository(
                localGiftDao = get(),
                remoteGiftDao = get(named("remoteGiftDao")),
                coroutineDispatcher = Dispatchers.IO
            )
        }
        scoped<ILiveRoomGiftLocalRepository> {
            // Both constructor arguments are resolved when the DAO is first requested in a scope.
            // Being scoped, the same local DAO instance is then reused for the life of that scope.
            LiveRoomLocalGiftDao(
                context = get(),
                gson = get()
            )
        }
    }
}

/** The view models registered at start-up: every definition of [ViewModelModules]. */
fun getViewModelModule(): Module = module(moduleDeclaration = ViewModelModules)

/**
 * Builds a use case without Koin. Each call creates a new RecommendRepository on Dispatchers.IO
 * around the API service the caller passes, then wraps it in a new RecommendUseCase, so no two
 * calls share a repository.
 */
fun createRecommendUseCase(recommendApi: IRecommendApiService): RecommendUseCase {
    val repository = RecommendRepository(
        recommendApi = recommendApi,
        coroutineDispatcher = Dispatchers.IO
    )
    return RecommendUseCase(recommendRepository = repository)
}

// Returns the live room scope, creating it on first use
fun Koin.getOrCreateLiveIjkRoomScope(): Scope {
    // The scope is created with the same type qualifier the LiveStreamIJKActivity definitions were
    // keyed with. That is what makes the scoped gift repositories, the processor and
    // LiveIjkRoomViewModel resolvable from it. A new TypeQualifier of the same class is enough,
    // because the key uses the class name.
    val qualifier = TypeQualifier(LiveStreamIJKActivity::class)
    // The scope id is fixed, so while the scope is open every caller gets the same scope instance
    // and shares its scoped objects. getScopeOrNull returns null when no open scope has this id.
    // After the scope is closed, the next call creates a new scope with new scoped instances.
    return getScopeOrNull(scopeId = "LIVE_IJK_ROOM_SCOPE_ID")
        ?: createScope("LIVE_IJK_ROOM_SCOPE_ID", qualifier)
}

// Returns the archive room scope, creating it on first use
fun Koin.getOrCreateArchiveRoomScope(): Scope {
    // Uses the ArchivePlayerActivity qualifier, so this scope sees the archive gift repositories,
    // its own GiftMessageProcessor and its own LiveIjkRoomViewModel definition. It does not see
    // the live stream ones.
    val qualifier = TypeQualifier(ArchivePlayerActivity::class)
    // This id differs from the live room id, so the archive room and live room scopes can be open
    // together without sharing scoped instances. As with the live room scope, a closed scope is
    // replaced by a new one on the next call.
    return getScopeOrNull(scopeId = "ARCHIVE_ROOM_SCOPE_ID")
        ?: createScope("ARCHIVE_ROOM_SCOPE_ID", qualifier)
}
