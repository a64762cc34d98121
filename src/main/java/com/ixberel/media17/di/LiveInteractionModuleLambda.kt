/*
 * Fills a Koin module with 58 factory definitions: 36 viewmodel types followed by 22 repository
 * and interactor types. The shared INSTANCE is invoked with a Module, and invoke repeats one
 * recipe per type. Each time it wraps the matching definition object in a root-scope
 * BeanDefinition of kind Factory, derives the lookup key, wraps the definition in a
 * FactoryInstanceFactory and saves it into the module's mappings. Registration builds no viewmodel
 * or repository. Instances are only created later, when something resolves one of these types from
 * the container. The file-level suppression lets this code reach Koin members that ordinary
 * visibility rules would otherwise block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ixberel.media17.di

import com.ixberel.media17.fragment.live.repo.CampaignRepository
import com.ixberel.media17.fragment.live.repo.GiftRepository
import com.ixberel.media17.fragment.live.repo.MissionRepository
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepository
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveMissionViewModel
import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel
import com.ixberel.media17.modules.follow.viewmodel.IFollowNotificationSettingRepository
import com.ixberel.media17.modules.incentive.spotlight.viewmodel.SpotlightBottomSheetViewModel
import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import com.ixberel.media17.modules.live.component.MuteViewModel
import com.ixberel.media17.modules.live.component.admin.AdminViewModel
import com.ixberel.media17.modules.live.component.army.ArmyRepository
import com.ixberel.media17.modules.live.component.army.LiveArmyViewModel
import com.ixberel.media17.modules.live.component.baggage.repository.BaggageRepository
import com.ixberel.media17.modules.live.component.baggage.viewmodel.BaggageViewModel
import com.ixberel.media17.modules.live.component.barrage.BarrageRepository
import com.ixberel.media17.modules.live.component.barrage.LiveBarrageViewModel
import com.ixberel.media17.modules.live.component.campaign.viewmodel.CampaignViewModel
import com.ixberel.media17.modules.live.component.decosticker.LiveDecoStickerRepository
import com.ixberel.media17.modules.live.component.decosticker.LiveDecoStickerViewModel
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageViewModel
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.page.game.GameGiftPageViewModel
import com.ixberel.media17.modules.live.component.giftbox.page.goods.LimitedGoodsGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.LuckyBagGiftPageViewModel
import com.ixberel.media17.modules.live.component.giftbox.page.recent.RecentGiftPageViewModel
import com.ixberel.media17.modules.live.component.giftbox.page.treasure.TreasureGiftPageViewModel
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthViewModelV2
import com.ixberel.media17.modules.live.component.iap.IIAPRepository
import com.ixberel.media17.modules.live.component.leaderboard.LiveLeaderBoardViewModel
import com.ixberel.media17.modules.live.component.marketplace.MarketplaceViewModel
import com.ixberel.media17.modules.live.component.message.MessageRepository
import com.ixberel.media17.modules.live.component.message.MessageViewModel
import com.ixberel.media17.modules.live.component.monster.MonsterRepository
import com.ixberel.media17.modules.live.component.monster.MonsterViewModel
import com.ixberel.media17.modules.live.component.pk.repository.PKRepository
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel
import com.ixberel.media17.modules.live.component.purchaseevent.repository.PurchaseEventRepository
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import com.ixberel.media17.modules.live.component.redenvelope.repository.RedEnvelopeRepositoryV2
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.IAPPromotionViewModel
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.RedEnvelopeViewModel
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaRepository
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaViewModel
import com.ixberel.media17.modules.live.component.share.LiveShareViewModel
import com.ixberel.media17.modules.live.component.snack.LiveSnackViewModel
import com.ixberel.media17.modules.live.component.snack.SnackRepository
import com.ixberel.media17.modules.live.component.stickernotify.viewModel.StickerNotifyViewModel
import com.ixberel.media17.modules.live.component.vote.LiveVoteViewModel
import com.ixberel.media17.modules.live.module.bottom.BottomViewModel
import com.ixberel.media17.modules.live.repo.LiveInteractionModuleRepository
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import com.ixberel.media17.modules.onboarding.repository.OnBoardingRepository
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Extending Lambda with arity 1 and implementing Function1<Module, Unit> makes each instance a
 * one-argument function of Module. It can therefore be passed wherever Koin expects a Module.() ->
 * Unit module declaration, and calling it runs invoke on the given module. The constructor is
 * private, so the only instance is the one held in the companion.
 */
@Suppress("ClassName", "RedundantVisibilityModifier")
internal class LiveInteractionModuleLambda private constructor() : Lambda<Unit>(1), Function1<Module, Unit> {

    /**
     * Writes one mapping per type into the given module and returns nothing. Every block uses the
     * root scope qualifier, a null qualifier, Kind.Factory and no secondary types. The 58 primary
     * classes are all distinct, so no two blocks produce the same key. Definition objects only run
     * when a type is resolved, not here. A definition may therefore ask for a type that is saved
     * further down this method, such as a repository below its viewmodel. The order of blocks does
     * not decide what can be resolved.
     */
    override fun invoke(module: Module) {
        // factory 1
        LiveInteractionViewModelFactory.run {
            // run makes the definition object the receiver, so this in the BeanDefinition call
            // below is that object, and it becomes the code Koin runs to build each instance. The
            // root scope qualifier ties the entry to the root scope, so the type resolves without
            // opening a custom scope. The null third argument means no named qualifier. The empty
            // list means the entry is found only by its primary class, never by a supertype or
            // interface.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveInteractionViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // indexKey joins the primary class name, an empty qualifier part and the root
                    // scope qualifier into one string. For LiveInteractionViewModel, that is its
                    // fully qualified class name with an empty middle part and the root qualifier
                    // at the end. FactoryInstanceFactory never caches, so each resolution runs the
                    // definition object again and hands back a new LiveInteractionViewModel.
                    // saveMapping stores this factory in the module under that key.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 2
        LiveInteractionModuleViewModelFactory.run {
            // LiveInteractionModuleViewModel has a name close to the first block's type but is a
            // different class. The key is built from the full class, so the two entries never
            // collide, and asking for one never returns the other.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveInteractionModuleViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 3
        LiveRockAreaViewModelFactory.run {
            // LiveRockAreaViewModel is registered here, and LiveRockAreaRepository is saved much
            // later, in the thirty-eighth block. Because resolution is lazy, the viewmodel's
            // definition can still obtain that repository, provided the whole method has run
            // before the first lookup.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveRockAreaViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each lookup of LiveRockAreaViewModel gets a separate instance, so two
                    // callers resolving it do not share state through Koin.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 4
        LiveStreamerGrowthViewModelV2Factory.run {
            // The key uses the exact class LiveStreamerGrowthViewModelV2. A request for any other
            // growth viewmodel class finds nothing in this entry, because the secondary type list
            // is empty.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveStreamerGrowthViewModelV2::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 5
        LiveDecoStickerViewModelDefinition.run {
            // The receiver here is named with a Definition suffix rather than a Factory suffix.
            // The name plays no part in the key or the kind: the block registers
            // LiveDecoStickerViewModel as a factory exactly like the others.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveDecoStickerViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The matching LiveDecoStickerRepository is registered in the thirty-ninth
                    // block, and both are factories. Every resolution of the viewmodel that asks
                    // for the repository also gets a fresh repository.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 6
        CampaignViewModelDefinition.run {
            // CampaignViewModel comes from the live component package, while CampaignRepository,
            // registered in the fortieth block, comes from the fragment repo package. Keys use the
            // fully qualified name, so a class with the same simple name in another package would
            // need its own entry.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, CampaignViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Because the kind is Factory, the container keeps no reference to the
                    // CampaignViewModel it builds, and whoever resolves it owns that instance from
                    // then on.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 7
        MuteViewModelDefinition.run {
            // MuteViewModel has no repository of its own among this module's entries. If its
            // definition asks for a type that no loaded module provides, Koin fails at that
            // resolution, not when this method runs.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, MuteViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The mapping for MuteViewModel sits under the root scope key only, so a
                    // lookup keyed by another scope qualifier does not match this entry.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 8
        PurchaseEventViewModelDefinition.run {
            // PurchaseEventViewModel is paired by package with PurchaseEventRepository, saved in
            // the forty-first block. Both keys live in the same module map once invoke returns.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, PurchaseEventViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // A new PurchaseEventViewModel is built on each lookup, and the definition
                    // object runs each time.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 9
        LiveMissionViewModelDefinition.run {
            // LiveMissionViewModel is imported from the fragment viewmodel package, and its key
            // carries that package. MissionRepository is registered later, in the forty-second
            // block.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveMissionViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // No instance of LiveMissionViewModel exists after this line. Only the factory
                    // that can create one on demand has been stored.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 10
        LiveInteractionOnBoardingViewModelFactory.run {
            // LiveInteractionOnBoardingViewModel is keyed under the onboarding package.
            // OnBoardingRepository from the same area follows in the forty-third block.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveInteractionOnBoardingViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each resolution of LiveInteractionOnBoardingViewModel reruns its definition
                    // object and yields an independent instance.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 11
        RedEnvelopeViewModelFactory.run {
            // RedEnvelopeRepository and RedEnvelopeRepositoryV2 are both registered later, in
            // blocks fifty-four and forty-four, under different keys. Either can be resolved
            // independently while RedEnvelopeViewModel is being built.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, RedEnvelopeViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Saving RedEnvelopeViewModel under its own class keeps it separate from
                    // IAPPromotionViewModel, which is in the same package and registered next.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 12
        IAPPromotionViewModelFactory.run {
            // IAPPromotionViewModel gets its own root-scope factory entry. Its shared package with
            // RedEnvelopeViewModel has no effect on lookup.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, IAPPromotionViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Repeated lookups of IAPPromotionViewModel return distinct objects, because
                    // FactoryInstanceFactory stores none.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 13
        FollowNotificationViewModelFactory.run {
            // FollowNotificationViewModel is registered by class. Its settings repository is
            // registered in the fifty-second block under the IFollowNotificationSettingRepository
            // interface rather than a concrete class.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, FollowNotificationViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The key for FollowNotificationViewModel combines its full name, the empty
                    // qualifier part and the root scope qualifier, the same pattern as every other
                    // block.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 14
        MonsterViewModelFactory.run {
            // MonsterViewModel is paired with MonsterRepository, which is registered in the
            // forty-ninth block.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, MonsterViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Every get of MonsterViewModel creates a new one; nothing here reuses an
                    // earlier instance.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 15
        StickerNotifyViewModelFactory.run {
            // StickerNotifyViewModel is registered under its viewModel package path. It has no
            // repository counterpart in this module.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, StickerNotifyViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The factory for StickerNotifyViewModel is saved under a key no other block
                    // produces, so this entry is reached only by asking for this exact class.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 16
        BaggageViewModelFactory.run {
            // BaggageViewModel and BaggageRepository, the latter saved in the forty-eighth block,
            // are both factories. A viewmodel that takes the repository receives one built just
            // for it.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, BaggageViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // After this save, resolving BaggageViewModel from the root scope runs
                    // BaggageViewModelFactory each time.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 17
        PKViewModelFactory.run {
            // PKViewModel's repository is registered in the fiftieth block through an object with
            // a Definition suffix. The kind and key pattern are the same as here.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, PKViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Lookups of PKViewModel yield a fresh instance every time, with no sharing
                    // through the container.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 18
        LiveLeaderBoardViewModelFactory.run {
            // LiveLeaderBoardViewModel has no repository entry in this module, so anything its
            // definition resolves must come from another loaded module.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveLeaderBoardViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The leaderboard viewmodel factory is stored under its root-scope key with no
                    // secondary types.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 19
        AdminViewModelFactory.run {
            // AdminViewModel sits in the live component package, while AdminRepository, saved in
            // the fifty-first block, comes from the admin module package. The keys differ in class
            // and package.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, AdminViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each AdminViewModel resolution reruns AdminViewModelFactory.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 20
        LiveVoteViewModelFactory.run {
            // LiveVoteViewModel is registered alone, with no vote repository in this module's
            // entries.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveVoteViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The vote viewmodel entry is reachable only by the exact class
                    // LiveVoteViewModel.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 21
        LiveArmyViewModelFactory.run {
            // LiveArmyViewModel shares its package with ArmyRepository, which is registered in the
            // fifty-sixth block.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveArmyViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // A new LiveArmyViewModel is produced per lookup.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 22
        MarketplaceViewModelFactory.run {
            // MarketplaceViewModel is registered without a companion repository in this module.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, MarketplaceViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Its factory goes into the same module map as every other block, under a key
                    // unique to MarketplaceViewModel.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 23
        BottomViewModelFactory.run {
            // BottomViewModel comes from the live module bottom package rather than the component
            // packages. Only its fully qualified name matters for the key.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, BottomViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Resolving BottomViewModel gives a fresh instance each time.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 24
        LiveShareViewModelFactory.run {
            // LiveShareViewModel is registered by its own class only.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveShareViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Nothing is cached for LiveShareViewModel, so callers that need one shared
                    // instance must keep it themselves.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 25
        MessageViewModelFactory.run {
            // MessageViewModel has two related types registered later in this method:
            // MessageRepository in the forty-fifth block and LiveRoomMessageInteractor in the last
            // block. All three use separate keys.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, MessageViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each lookup of MessageViewModel runs MessageViewModelFactory again.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 26
        LiveSnackViewModelFactory.run {
            // LiveSnackViewModel is paired with SnackRepository, registered in the forty-sixth
            // block.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveSnackViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The snack viewmodel factory is keyed under the root scope with the empty
                    // qualifier part.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 27
        LiveBarrageViewModelFactory.run {
            // LiveBarrageViewModel is paired with BarrageRepository, registered in the
            // forty-seventh block.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveBarrageViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Every resolution of LiveBarrageViewModel yields a distinct object.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 28
        PrivateMessageViewModelFactory.run {
            // PrivateMessageViewModel is separate from MessageViewModel; the two classes give two
            // keys.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, PrivateMessageViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The private message viewmodel factory stores no instance, only the means to
                    // build one.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 29
        GiftBoxViewModelFactory.run {
            // GiftBoxViewModel heads the run of gift-related entries. GiftRepository is registered
            // in the fifty-third block.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, GiftBoxViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each GiftBoxViewModel lookup produces a new one.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 30
        BaseGiftPageViewModelFactory.run {
            // BaseGiftPageViewModel is registered under its own class with no secondary types.
            // Asking for it never returns one of the page viewmodels saved in the following
            // blocks, and asking for one of those never falls back to this entry.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, BaseGiftPageViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The base gift page entry is a factory like the rest, so each lookup builds a
                    // separate BaseGiftPageViewModel.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 31
        RecentGiftPageViewModelFactory.run {
            // RecentGiftPageViewModel gets its own key from its full class name, independent of
            // the base gift page entry.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, RecentGiftPageViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each lookup of RecentGiftPageViewModel builds a new instance.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 32
        LuckyBagGiftPageViewModelFactory.run {
            // LuckyBagGiftPageViewModel is registered under the lucky bag page package.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LuckyBagGiftPageViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Its factory is stored under a key that only this exact class reaches.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 33
        TreasureGiftPageViewModelFactory.run {
            // TreasureGiftPageViewModel is registered by its own class.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, TreasureGiftPageViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // A fresh TreasureGiftPageViewModel is created for every lookup.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 34
        GameGiftPageViewModelFactory.run {
            // GameGiftPageViewModel is registered under the game page package.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, GameGiftPageViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The game gift page factory keeps no instance between lookups.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 35
        LimitedGoodsGiftViewModelFactory.run {
            // LimitedGoodsGiftViewModel is the last gift page entry. Its class name lacks the Page
            // part the others have, and only the exact name matters for the key.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LimitedGoodsGiftViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The limited goods gift factory is stored under its own root-scope key.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 36
        SpotlightBottomSheetViewModelFactory.run {
            // SpotlightBottomSheetViewModel ends the viewmodel entries. ISuperFanRepository from
            // the same incentive area is registered in the fifty-seventh block under its
            // interface.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, SpotlightBottomSheetViewModel::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // After this save, all 36 viewmodel types are in the module. The remaining
                    // blocks add the repositories and the interactor.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 37
        LiveInteractionModuleRepositoryFactory.run {
            // LiveInteractionModuleRepository is the first of the 22 non-viewmodel types. Like the
            // viewmodels, it is a factory, not a single shared instance.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveInteractionModuleRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Every resolution of LiveInteractionModuleRepository returns a new
                    // repository, so two consumers do not share one through Koin.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 38
        LiveRockAreaRepositoryFactory.run {
            // LiveRockAreaRepository is registered here, after the viewmodel that may use it. That
            // is fine because resolution happens only on lookup.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveRockAreaRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The rock area repository factory is keyed by its full class name under the
                    // root scope.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 39
        LiveDecoStickerRepositoryFactory.run {
            // LiveDecoStickerRepository is registered by its concrete class, so consumers must ask
            // for this class.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveDecoStickerRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each lookup of LiveDecoStickerRepository builds a new one.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 40
        CampaignRepositoryFactory.run {
            // CampaignRepository is taken from the fragment repo package; its key includes that
            // package.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, CampaignRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Campaign repositories are created per lookup with no container-held copy.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 41
        PurchaseEventRepositoryFactory.run {
            // PurchaseEventRepository is registered by concrete class.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, PurchaseEventRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each PurchaseEventRepository lookup reruns its factory object.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 42
        MissionRepositoryFactory.run {
            // MissionRepository comes from the same fragment repo package as CampaignRepository,
            // yet the two keys differ by class.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, MissionRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // A fresh MissionRepository is built on each lookup.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 43
        OnBoardingRepositoryFactory.run {
            // OnBoardingRepository is registered by concrete class under the onboarding repository
            // package.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, OnBoardingRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Onboarding repositories are not kept by the container after they are built.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 44
        RedEnvelopeRepositoryV2Factory.run {
            // RedEnvelopeRepositoryV2 and the RedEnvelopeRepository in the fifty-fourth block are
            // different classes in different packages. Both can be resolved independently.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, RedEnvelopeRepositoryV2::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each RedEnvelopeRepositoryV2 lookup produces a new instance.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 45
        MessageRepositoryFactory.run {
            // MessageRepository is registered by class and is separate from
            // LiveRoomMessageInteractor, which is saved last.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, MessageRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The message repository factory is keyed under the root scope with an empty
                    // qualifier part.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 46
        SnackRepositoryFactory.run {
            // SnackRepository is registered by class.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, SnackRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each SnackRepository lookup yields a new one.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 47
        BarrageRepositoryFactory.run {
            // BarrageRepository is registered by class.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, BarrageRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The barrage repository factory stores no instance.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 48
        BaggageRepositoryFactory.run {
            // BaggageRepository is registered by class.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, BaggageRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each lookup of BaggageRepository reruns BaggageRepositoryFactory.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 49
        MonsterRepositoryFactory.run {
            // MonsterRepository is registered by class.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, MonsterRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // A new MonsterRepository is built per lookup.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 50
        PKRepositoryDefinition.run {
            // PKRepository is registered through an object with a Definition suffix, and from here
            // to the end every receiver uses that suffix. The kind is still Factory.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, PKRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // The PK repository key combines its full class name, the empty qualifier part
                    // and the root scope qualifier.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 51
        AdminRepositoryDefinition.run {
            // AdminRepository is taken from the admin module package, apart from the live
            // component packages.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, AdminRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each AdminRepository lookup yields a separate instance.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 52
        IFollowNotificationSettingRepositoryDefinition.run {
            // The primary type here is the interface IFollowNotificationSettingRepository.
            // Consumers must ask for the interface. The concrete class its definition returns
            // cannot be looked up by its own class through this entry.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, IFollowNotificationSettingRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Resolving the interface builds a new implementation each time, since the
                    // kind is Factory.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 53
        GiftRepositoryDefinition.run {
            // GiftRepository is registered by class from the fragment repo package.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, GiftRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each GiftRepository lookup produces a new repository.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 54
        RedEnvelopeRepositoryDefinition.run {
            // RedEnvelopeRepository is registered from the fragment repo package. Its key differs
            // from RedEnvelopeRepositoryV2 by both class and package.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, RedEnvelopeRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each RedEnvelopeRepository lookup reruns its definition object.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 55
        IIAPRepositoryDefinition.run {
            // IIAPRepository is registered under its interface. A lookup by whatever class
            // implements it finds nothing here.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, IIAPRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // A new implementation of the interface is returned on every lookup.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 56
        ArmyRepositoryDefinition.run {
            // ArmyRepository is registered by class and serves the army component.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, ArmyRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Army repositories are built per lookup and not kept by the container.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 57
        ISuperFanRepositoryDefinition.run {
            // ISuperFanRepository is the third type in this module registered by interface, so
            // consumers must ask for the interface.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, ISuperFanRepository::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // Each lookup of the super fan interface returns a newly built implementation.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
        // factory 58
        LiveRoomMessageInteractorDefinition.run {
            // LiveRoomMessageInteractor is the only primary type in this method that is neither a
            // viewmodel nor a repository. It is registered as a factory in the same way.
            ScopeRegistry.rootScopeQualifier.let { scopeQualifier ->
                BeanDefinition(scopeQualifier, LiveRoomMessageInteractor::class, null, this, Kind.Factory, emptyList()).let { definition ->
                    val mapping = indexKey(definition.primaryType, null, scopeQualifier)
                    // This is the last save. Once invoke returns, the module holds all 58 keys,
                    // and none of their instances has been created yet.
                    FactoryInstanceFactory(definition).also { factory -> module.saveMapping(mapping, factory) }
                }
            }.also { Pair(module, it) }
        }
    }

    /**
     * Holds the single instance, since the private constructor stops any other code from creating
     * one.
     */
    companion object {
        /**
         * JvmField exposes INSTANCE as a plain static field on the class, so Java callers read it
         * directly instead of through a getter.
         */
        @JvmField
        val INSTANCE: LiveInteractionModuleLambda = LiveInteractionModuleLambda()
    }
}
