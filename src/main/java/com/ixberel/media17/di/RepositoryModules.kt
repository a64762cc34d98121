/*
 * Registers Koin bindings that tell the dependency container how to build each repository,
 * Retrofit API and data source the app asks for. It also adds plain builder functions that return
 * a concrete repository as its interface. Most bindings hand the resolving Koin scope and the
 * call's parameter holder to a separate definition function, which resolves that repository's own
 * dependencies; a few build their object inline with get(). Bindings declared with single keep one
 * instance per container, while factory bindings build a new object on every request. Several
 * bindings share a type and differ only by a named qualifier, so callers must ask with that same
 * name.
 */
package com.ixberel.media17.di

import android.content.Context
import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.fenvolor.biz.messaging.data.local.datasource.MessagingLogsLocalDataSource
import com.fenvolor.biz.messaging.data.network.datasource.MessagingLogsRemoteDataSource
import com.fenvolor.biz.messaging.data.repository.MessageLoggingRepository
import com.fenvolor.core.logevent.repository.EventPacketDatabase
import com.fenvolor.core.logevent.repository.EventPacketRepository
import com.fenvolor.core.logevent.repository.IEventPacketRepository
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.retrofit2.service.CSATApiService
import com.ixberel.media17.fragment.live.repo.CampaignRepository
import com.ixberel.media17.fragment.main.model.HomeRepository
import com.ixberel.media17.fragment.main.model.IHomeRepository
import com.ixberel.media17.fragment.main.repository.CSATRepositoryImpl
import com.ixberel.media17.fragment.main.repository.ICSATRepository
import com.ixberel.media17.fragment.register.repository.IRegisterRepository
import com.ixberel.media17.fragment.repository.IArchiveProfileRepository
import com.ixberel.media17.modules.archive.repository.IArchiveEditFragmentRepository
import com.ixberel.media17.modules.archive.repository.IArchiveManagementRepository
import com.ixberel.media17.modules.archive.repository.IArchivePlayerActivityRepository
import com.ixberel.media17.modules.archive.repository.IArchivePlayerFragmentRepository
import com.ixberel.media17.modules.archive.repository.IArchiveSectionRepository
import com.ixberel.media17.modules.archive.repository.IRecordAnimationForArchiveRepository
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsProductsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsProductsRepository
import com.ixberel.media17.modules.armysubs.data.repository.SubscriptionRecordIapRepository
import com.ixberel.media17.modules.audio.repository.IAudioRepository
import com.ixberel.media17.modules.authentication.model.repository.IAuthenticationRepository
import com.ixberel.media17.modules.birthdayverification.repository.IBirthdayVerificationRepository
import com.ixberel.media17.modules.clip.api.ClipAPI
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider
import com.ixberel.media17.modules.clip.repository.ClipEventSource
import com.ixberel.media17.modules.clip.repository.IClipRepository
import com.ixberel.media17.modules.comment2.repository.ICommentRepository
import com.ixberel.media17.modules.common.model.repository.CommonDataRepository
import com.ixberel.media17.modules.common.model.repository.CommonDatabase
import com.ixberel.media17.modules.common.model.repository.ICommonDataRepository
import com.ixberel.media17.modules.concert.repository.ConcertInfoRepository
import com.ixberel.media17.modules.concert.repository.IConcertInfoRepository
import com.ixberel.media17.modules.event.data.EventRepository
import com.ixberel.media17.modules.game.repository.GameUrlRepository
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import com.ixberel.media17.modules.genrelive.repository.GenerLiveRepositoryImpl
import com.ixberel.media17.modules.genrelive.repository.IGenreLiveRepository
import com.ixberel.media17.modules.incentive.spotlight.repository.ISpotlightRepository
import com.ixberel.media17.modules.incentive.superfan.repository.ISuperFanRepository
import com.ixberel.media17.modules.laborreward.repository.LaborRewardRepository
import com.ixberel.media17.modules.league.repository.ILeagueRepository
import com.ixberel.media17.modules.likes.repository.ILikesRepository
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.ILuckyBagRepository
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.repository.IOfflineLeaderboardRepository
import com.ixberel.media17.modules.live.component.gokart.GoKartGiftRepository
import com.ixberel.media17.modules.livebroadcast.privatemessage.IPrivateMessageUnlockListRepository
import com.ixberel.media17.modules.livepromote.interfaces.StreamerPromotionRepository
import com.ixberel.media17.modules.logs.LogRepository
import com.ixberel.media17.modules.logs.LogsApi
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointShopRepository
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointStoreRedemptionRepository
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointStoreSelectingOpenIdRepository
import com.ixberel.media17.modules.loyaltypoint.repo.LoyaltyPointRepository
import com.ixberel.media17.modules.loyaltyprogram.LoyaltyProgramRepository
import com.ixberel.media17.modules.marketplace.model.repository.MarketplaceRepository
import com.ixberel.media17.modules.newfeedv2.repository.INewFeedRepository
import com.ixberel.media17.modules.nonrealtimegift.repository.INonRealTimeGiftSettingRepository
import com.ixberel.media17.modules.onboarding.repository.ILiveBroadcastNewFunctionRepository
import com.ixberel.media17.modules.pk.repository.PKFriendRepository
import com.ixberel.media17.modules.pk.repository.PKRevengeRepository
import com.ixberel.media17.modules.pk.repository.PkCustomizeSettingRepository
import com.ixberel.media17.modules.post.repository.IPostRepository
import com.ixberel.media17.modules.recommend.repository.IRecommendRepository
import com.ixberel.media17.modules.recommendonboarding.repository.IMakeupRecommendRepository
import com.ixberel.media17.modules.recommendonboarding.repository.MakeupRecommendRepositoryImpl
import com.ixberel.media17.modules.referral.repo.IReferralRepository
import com.ixberel.media17.modules.streamereffect.IStreamerEffectRepository
import com.ixberel.media17.modules.streamereffect.StreamerEffectRepositoryImpl
import com.ixberel.media17.modules.streamereffect.repository.GreenScreenApi
import com.ixberel.media17.modules.streamereffect.repository.MakeupApi
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import com.ixberel.media17.modules.underage.repository.PurchaseEligibilityRepository
import com.ixberel.media17.modules.underage.repository.PurchaseQuotaRepository
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.modules.vodsocial.repository.IVodRepository
import com.ixberel.media17.modules.vodsocial.repository.VodRepository
import com.ixberel.media17.modules.zendesk.repo.ZendeskRepository
import com.ixberel.media17.preference.DynamicMMKPropertyRepository
import com.ixberel.media17.preference.MMKPropertyRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Every Retrofit API below is created from the Retrofit bound under the "API_SERVICE" qualifier,
 * and that binding is not declared in this module. It must be among the loaded modules, or the
 * first request for any of these APIs fails to resolve.
 */
val repositoryModules = module {
    // As a single, Retrofit's create() runs once, and every later get<ClipAPI>() reuses that same
    // proxy.
    single<ClipAPI> { get<Retrofit>(named("API_SERVICE")).create(ClipAPI::class.java) }
    // Passing this (the resolving scope) and it (the parameters given to get or inject) lets the
    // definition resolve its own dependencies and read any parametersOf values. The same pattern
    // is used by the definition-function bindings that follow. As a factory, each request builds a
    // fresh repository.
    factory<IClipRepository> { RepositoryModulesDefinition2(this, it) }
    factory<IReferralRepository>{ RepositoryDefinition3(this, it) }
    factory<INewFeedRepository>{ RepositoryDefinition4(this, it) }
    factory<ILikesRepository>{ LikesRepositoryDefinition(this, it) }
    factory<ICommentRepository>{ CommentRepositoryDefinition(this, it) }
    factory<IPostRepository>{ PostRepositoryFactory(this, it) }
    factory<LaborRewardRepository>{ LaborRewardRepositoryFactory(this, it) }
    factory<CampaignRepository>{ CampaignRepositoryFactory(this, it) }
    // Dispatchers.IO is fixed here rather than resolved from the container, so overriding a
    // dispatcher binding does not change it. apiClient comes from whichever ApiClient binding is
    // loaded.
    factory<IVodRepository> { VodRepository(apiClient = get(), ioDispatcher = Dispatchers.IO) }
    factory<IConcertInfoRepository> { ConcertInfoRepository(ioDispatcher = Dispatchers.IO, apiClient = get()) }
    single<GreenScreenApi> { get<Retrofit>(named("API_SERVICE")).create(GreenScreenApi::class.java) }
    single<MakeupApi> { get<Retrofit>(named("API_SERVICE")).create(MakeupApi::class.java) }
    // Both API arguments resolve to the singles declared just above, so every new
    // StreamerEffectRepositoryImpl reuses the same two Retrofit proxies.
    factory<IStreamerEffectRepository> { StreamerEffectRepositoryImpl(greenScreenApi = get(), makeupApi = get()) }
    // Built through the makeupRecommendRepository builder at the end of this file and kept as a
    // single, so all consumers share one MakeupRecommendRepositoryImpl.
    single<IMakeupRecommendRepository> { makeupRecommendRepository(apiClient = get()) }
    // Needs a CommonDatabase binding from the loaded modules. Because this is a single, the
    // database is resolved only once, when the repository is first requested.
    single<ICommonDataRepository> { commonDataRepository(database = get()) }
    // Unlike the factories around it, this is a single. Only the parameters passed on the first
    // get reach the definition, because later requests return the cached instance.
    single<IHomeRepository>{ RepositoryModulesDefinition17(this, it) }
    factory<IAudioRepository> { RepositoryModulesDefinition18(this, it) }
    factory<ILiveBroadcastNewFunctionRepository> { RepositoryModulesDefinition19(this, it) }
    factory<IUserRepository> { RepositoryModulesDefinition20(this, it) }
    factory<IRegisterRepository> { RepositoryModulesDefinition21(this, it) }
    // Two IEventPacketRepository singles coexist only because their qualifiers differ, and each
    // name keeps its own instance. An unqualified get<IEventPacketRepository>() matches neither of
    // them.
    single<IEventPacketRepository>(named("kafka")) { RepositoryModulesDefinition22(this, it) }
    single<IEventPacketRepository>(named("motomo")) { RepositoryModulesDefinition23(this, it) }
    // createdAtStart = false builds each preference store on the first request for its name
    // instead of when the container starts. The six names yield six separate MMKPropertyRepository
    // instances.
    single<MMKPropertyRepository>(named("settings"), createdAtStart = false) { RepositoryModulesDefinition24(this, it) }
    single<MMKPropertyRepository>(named("com.ixberel.media17.preference"), createdAtStart = false) { RepositoryModulesDefinition25(this, it) }
    single<MMKPropertyRepository>(named("app_setting_mmkv"), createdAtStart = false) { RepositoryModulesDefinition26(this, it) }
    single<MMKPropertyRepository>(named("device_setting_mmkv"), createdAtStart = false) { RepositoryModulesDefinition27(this, it) }
    single<MMKPropertyRepository>(named("user_setting_mmkv"), createdAtStart = false) { RepositoryModulesDefinition28(this, it) }
    single<MMKPropertyRepository>(named("signup_setting_mmkv"), createdAtStart = false) { RepositoryModulesDefinition29(this, it) }
    // With no type argument, the binding type is whatever RepositoryDefinition30 returns. Callers
    // must request that type together with the "migrate_mmkv" name.
    single(named("migrate_mmkv")) { RepositoryDefinition30(this, it) }
    // Bound as DynamicMMKPropertyRepository, not as MMKPropertyRepository, so
    // get<MMKPropertyRepository> with this name does not find it. It is constructed with no
    // dependencies from the scope.
    single(named("user_reserved_setting_mmkv")) { DynamicMMKPropertyRepository() }
    // One ILogRepository is shared for the container's lifetime, built on the first request.
    single<ILogRepository> { RepositoryDefinition32(this, it) }

    factory<IGenreLiveRepository> {
        RepositoryDefinition33(this, it)
    }

    factory<ICSATRepository>{
        RepositoryDefinition34(this, it)
    }
    factory<StreamerPromotionRepository>{
        RepositoryDefinition35(this, it)
    }

    factory<IRecommendRepository>{ RepositoryDefinition36(this, it) }
    factory<IArmyRepository> { RepositoryDefinition37(this, it) }
    factory<ArmySubsProductsRepository> { RepositoryDefinition38(this, it) }
    factory<ArmySubsProductsLocalDataSource> { RepositoryDefinition39(this, it) }
    factory<MarketplaceRepository> { RepositoryDefinition40(this, it) }
    factory<IAuthenticationRepository>{
        RepositoryDefinition41(this, it)
    }
    // As a single, any state this repository holds lives as long as the container, as with
    // LoyaltyPointRepository further down.
    single<LoyaltyProgramRepository> {
            LoyaltyProgramRepositoryDefinition(this, it)
    }
    factory<EventRepository> {
                    EventRepositoryDefinition(this, it)
    }
    // The archive bindings mix lifetimes. The player fragment, profile, edit, player activity and
    // section repositories are shared singles, while the management repository is a factory built
    // fresh on each request.
    single<IArchivePlayerFragmentRepository> { ArchivePlayerFragmentRepositoryDefinition(this, it) }
    single<IArchiveProfileRepository> { ArchiveProfileRepositoryDefinition(this, it) }
    single<IArchiveEditFragmentRepository> { ArchiveEditFragmentRepositoryDefinition(this, it) }
    factory<IArchiveManagementRepository> { ArchiveManagementRepositoryDefinition(this, it) }
    single<IArchivePlayerActivityRepository> { ArchivePlayerActivityRepositoryDefinition(this, it) }
    single<IArchiveSectionRepository> { ArchiveSectionRepositoryDefinition(this, it) }
    // Purchase quota and eligibility are factories, so each caller gets its own instance rather
    // than one left over from an earlier request.
    factory<PurchaseQuotaRepository> { PurchaseQuotaRepositoryDefinition(this, it) }
    factory<PurchaseEligibilityRepository> { PurchaseEligibilityRepositoryDefinition(this, it) }

    // All three messaging bindings are factories. Every resolution of any of them, including a
    // nested get inside another definition, yields a new instance.
    factory<MessagingLogsLocalDataSource> { MessagingLogsLocalDataSourceDefinition(this, it) }
    factory<MessagingLogsRemoteDataSource> { MessagingLogsRemoteDataSourceDefinition(this, it) }
    factory<MessageLoggingRepository> { MessageLoggingRepositoryDefinition(this, it) }
    factory<ILeagueRepository> {
        LeagueRepositoryDefinition(this, it)
    }
    factory<DanmakusRepository> {
        DanmakusRepositoryDefinition(this, it)
    }
    factory<IPrivateMessageUnlockListRepository> {
        PrivateMessageUnlockListRepositoryDefinition(this, it)
    }

    // The PK friend and revenge repositories are factories, while PkCustomizeSettingRepository
    // below is a single.
    factory<PKFriendRepository> { PKFriendRepositoryDefinition(this, it) }
    single<LoyaltyPointRepository> { LoyaltyPointRepositoryDefinition(this, it) }
    single<ZendeskRepository> { ZendeskRepositoryDefinition(this, it) }
    factory<PKRevengeRepository> { PKRevengeRepositoryDefinition(this, it) }

    // This run of singles, from gift settings through go-kart gifts, is created lazily on first
    // request and then returned to every caller.
    single<INonRealTimeGiftSettingRepository> { NonRealTimeGiftSettingRepositoryDefinition(this, it) }
    single<IOfflineLeaderboardRepository> { OfflineLeaderboardRepositoryDefinition(this, it) }
    single<IRecordAnimationForArchiveRepository> { RecordAnimationForArchiveRepositoryDefinition(this, it) }
    single<IBirthdayVerificationRepository> { BirthdayVerificationRepositoryDefinition(this, it) }
    single<PkCustomizeSettingRepository> { PkCustomizeSettingRepositoryDefinition(this, it) }
    single<GoKartGiftRepository> {
        GoKartGiftRepositoryDefinition(this, it)
    }

    // SuperFan and Spotlight are singles, while the game URL, lucky bag and loyalty-point shop
    // bindings that follow are factories.
    single<ISuperFanRepository> { SuperFanRepositoryFactory(this, it) }
    single<ISpotlightRepository> { SpotlightRepositoryFactory(this, it) }
    factory<GameUrlRepository> { GameUrlRepositoryFactory(this, it) }
    factory<ILuckyBagRepository> { LuckyBagRepositoryFactory(this, it) }
    factory<ILoyaltyPointShopRepository> { LoyaltyPointShopRepositoryFactory(this, it) }
    factory<ILoyaltyPointStoreRedemptionRepository> { LoyaltyPointRedemptionRepositoryFactory(this, it) }
    factory<ILoyaltyPointStoreSelectingOpenIdRepository> { LoyaltyPointSelectingOpenIdRepositoryFactory(this, it) }
    // Tutorial progress and the subscription record IAP repository each keep one instance for the
    // whole container.
    single<ITutorialProgressRepository> { TutorialProgressRepositoryFactory(this, it) }
    single<SubscriptionRecordIapRepository> { SubscriptionRecordIapRepositoryFactory(this, it) }

    // MainScope() carries a SupervisorJob and Dispatchers.Main. One failing child does not cancel
    // its siblings, and launched work runs on the main thread unless it switches context. As a
    // named single, every request for "EXTERNAL_COROUTINE_SCOPE" shares this one scope.
    single<CoroutineScope>(named("EXTERNAL_COROUTINE_SCOPE")) {
        MainScope()
    }
}

/**
 * This is a separate module, so its bindings exist only when it is loaded alongside
 * repositoryModules.
 */
val eventSourceModules =
    module {
        // Without a type argument, the class is bound as ClipEventSource itself, and one instance
        // is shared by everything that resolves it.
        single {
            ClipEventSource()
        }
        // Likewise bound as its own class, so all requests share one ClipDataCacheProvider.
        single {
            ClipDataCacheProvider()
        }
    }

/**
 * Builds CSATRepositoryImpl from caller-supplied dependencies, passed in constructor order, and
 * returns it as ICSATRepository. Nothing here touches Koin, so it can be called outside the
 * container.
 */
fun csatRepository(
    context: Context,
    csatApiService: CSATApiService,
    coroutineDispatcher: CoroutineDispatcher,
): ICSATRepository = CSATRepositoryImpl(context, csatApiService, coroutineDispatcher)

/**
 * Used by the ICommonDataRepository single above. It wraps the given database in
 * CommonDataRepository.
 */
fun commonDataRepository(
    database: CommonDatabase
): ICommonDataRepository = CommonDataRepository(database)

/**
 * internal limits callers to the same Kotlin module. It wraps an EventPacketDatabase in
 * EventPacketRepository and exposes only the interface.
 */
internal fun eventPacketRepository(
    database: EventPacketDatabase
): IEventPacketRepository = EventPacketRepository(database)

/**
 * Pairs the API with the dispatcher the repository should use for its work, and returns
 * GenerLiveRepositoryImpl typed as IGenreLiveRepository.
 */
fun genreLiveRepository(
    genreLiveAPI: GenreLiveAPI,
    coroutineDispatcher: CoroutineDispatcher,
): IGenreLiveRepository = GenerLiveRepositoryImpl(genreLiveAPI, coroutineDispatcher)

/**
 * Forwards context, ApiManager and ApiClient unchanged into HomeRepository and exposes only
 * IHomeRepository.
 */
fun homeRepository(
    context: Context,
    apiManager: ApiManager,
    apiClient: ApiClient,
): IHomeRepository = HomeRepository(context, apiManager, apiClient)

/**
 * Wraps the given LogsApi in LogRepository, typed as ILogRepository.
 */
fun logRepository(
    logsApi: LogsApi,
): ILogRepository = LogRepository(logsApi)

/**
 * Called by the IMakeupRecommendRepository single. It returns MakeupRecommendRepositoryImpl built
 * around the given ApiClient.
 */
fun makeupRecommendRepository(
    apiClient: ApiClient,
): IMakeupRecommendRepository = MakeupRecommendRepositoryImpl(apiClient)
