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

val repositoryModules = module {
    // One ClipAPI instance per container. Every IClipRepository built below receives this same
    // instance through get().
    single { ClipAPI() }
    // factory builds a new repository on every injection, so state held in one instance is never
    // seen by another consumer.
    factory<IClipRepository> { ClipRepositoryImpl(get()) }
    factory<IReferralRepository>{ReferralRepository()}
    factory<INewFeedRepository>{ NewFeedRepository() }
    factory<ILikesRepository>{ LikesRepositoryImpl() }
    factory<ICommentRepository>{ CommentRepositoryImpl() }
    factory<IPostRepository>{ PostRepository() }
    factory<LaborRewardRepository>{ LaborRewardRepository() }
    factory<CampaignRepository>{ CampaignRepository() }
    factory<IVodRepository> { VodRepositoryImpl() }
    factory<IConcertInfoRepository> { ConcertInfoRepositoryImpl() }
    single { GreenScreenApi() }
    single { MakeupApi() }
    factory<IStreamerEffectRepository> { StreamerEffectRepositoryImpl() }
    // single definitions are built lazily once and then shared. Any state they keep lives as long
    // as the container and is seen by every caller.
    single<IMakeupRecommendRepository> { MakeupRecommendRepositoryImpl() }
    single<ICommonDataRepository> { CommonDataRepositoryImpl() }
    single<IHomeRepository>{ HomeRepositoryImpl() }
    factory<IAudioRepository> { AudioRepository() }
    factory<ILiveBroadcastNewFunctionRepository> { LiveBroadcastNewFunctionRepository() }
    factory<IUserRepository> { UserRepository() }
    factory<IRegisterRepository> { RegisterRepositoryImpl() }
    // Both event-packet bindings share the IEventPacketRepository type and differ only by
    // qualifier. Callers must ask with named("kafka") or named("motomo"), because a plain
    // get<IEventPacketRepository>() matches neither. A third binding of this type needs its own
    // distinct name.
    single<IEventPacketRepository>(named("kafka")) { EventPacketRepositoryImpl() }
    single<IEventPacketRepository>(named("motomo")) { MotomoPacketRepository() }
    // Each qualifier string equals the store name passed to the constructor. Keep the two in step:
    // renaming only one makes callers that resolve by name open a different store. createdAtStart
    // = false keeps the store from being built when the container starts; it is first built on its
    // first lookup.
    single<MMKPropertyRepository>(named("settings"), createdAtStart = false) { MMKPropertyRepository("settings") }
    single<MMKPropertyRepository>(named("com.ixberel.media17.preference"), createdAtStart = false) { MMKPropertyRepository("com.ixberel.media17.preference") }
    single<MMKPropertyRepository>(named("app_setting_mmkv"), createdAtStart = false) { MMKPropertyRepository("app_setting_mmkv") }
    single<MMKPropertyRepository>(named("device_setting_mmkv"), createdAtStart = false) { MMKPropertyRepository("device_setting_mmkv") }
    single<MMKPropertyRepository>(named("user_setting_mmkv"), createdAtStart = false) { MMKPropertyRepository("user_setting_mmkv") }
    single<MMKPropertyRepository>(named("signup_setting_mmkv"), createdAtStart = false) { MMKPropertyRepository("signup_setting_mmkv") }
    // Without an explicit type argument this binds under MMKPropertyRepository, inferred from the
    // constructor, so it resolves like the entries above with named("migrate_mmkv").
    single(named("migrate_mmkv")) { MMKPropertyRepository("migrate_mmkv") }
    // This binds under DynamicMMKPropertyRepository, not MMKPropertyRepository. A lookup of
    // MMKPropertyRepository with this name therefore finds nothing.
    single(named("user_reserved_setting_mmkv")) { DynamicMMKPropertyRepository() }
    single<ILogRepository> { LogRepository() }

    factory<IGenreLiveRepository> {
        GenreLiveRepository()
    }

    factory<ICSATRepository>{
        CSATRepository()
    }
    factory<StreamerPromotionRepository>{
        StreamerPromotionRepository()
    }

    factory<IRecommendRepository>{ RecommendRepository() }
    factory<IArmyRepository> { ArmyRepository()  }
    // Both the products repository and its local data source are factories. A local data source
    // injected elsewhere is a separate instance from any one this repository might build for
    // itself.
    factory<ArmySubsProductsRepository> { ArmySubsProductsRepository() }
    factory<ArmySubsProductsLocalDataSource> { ArmySubsProductsLocalDataSource() }
    factory<MarketplaceRepository> { MarketplaceRepository() }
    factory<IAuthenticationRepository>{
        AuthenticationRepositoryImp()
    }
    single<LoyaltyProgramRepository> {
            LoyaltyProgramRepository()
    }
    factory<EventRepository> {
                    EventRepository()
    }
    // The archive player, profile, edit, activity and section repositories are shared singles, but
    // archive management on the next lines is a factory, so each of its consumers gets a fresh
    // instance.
    single<IArchivePlayerFragmentRepository> { ArchivePlayerFragmentRepositoryImpl() }
    single<IArchiveProfileRepository> { ArchiveProfileRepositoryImpl() }
    single<IArchiveEditFragmentRepository> { ArchiveEditFragmentRepositoryImpl() }
    factory<IArchiveManagementRepository> { ArchiveManagementRepositoryImpl() }
    single<IArchivePlayerActivityRepository> { ArchivePlayerActivityRepositoryImpl() }
    single<IArchiveSectionRepository> { ArchiveSectionRepositoryImpl() }
    factory<PurchaseQuotaRepository> { PurchaseQuotaRepository() }
    factory<PurchaseEligibilityRepository> { PurchaseEligibilityRepository() }

    factory<MessagingLogsLocalDataSource> { MessagingLogsLocalDataSource() }
    factory<MessagingLogsRemoteDataSource> { MessagingLogsRemoteDataSource() }
    factory<MessageLoggingRepository> { MessageLoggingRepository() }
    factory<ILeagueRepository> {
        // get() resolves the constructor argument by its parameter type from this container. If no
        // definition matches, the failure surfaces only when an ILeagueRepository is first
        // injected, not at startup.
        LeagueRepositoryImpl(get())
    }
    factory<DanmakusRepository> {
        DanmakusRepository()
    }
    factory<IPrivateMessageUnlockListRepository> {
        PrivateMessageUnlockListRepository()
    }

    factory<PKFriendRepository> { PKFriendRepository() }
    // LoyaltyPointRepository is a single, while the loyalty point shop and store repositories
    // further down are factories. State cached in the shop repositories is therefore per consumer,
    // not shared.
    single<LoyaltyPointRepository> { LoyaltyPointRepository() }
    single<ZendeskRepository> { ZendeskRepository() }
    factory<PKRevengeRepository> { PKRevengeRepository() }

    single<INonRealTimeGiftSettingRepository> { NonRealTimeGiftSettingRepository() }
    single<IOfflineLeaderboardRepository> { OfflineLeaderboardRepository() }
    single<IRecordAnimationForArchiveRepository> { RecordAnimationForArchiveRepository() }
    single<IBirthdayVerificationRepository> { BirthdayVerificationRepositoryImpl() }
    single<PkCustomizeSettingRepository> { PkCustomizeSettingRepository() }
    single<GoKartGiftRepository> {
        GoKartGiftRepository()
    }

    single<ISuperFanRepository> { SuperFanRepositoryImpl() }
    single<ISpotlightRepository> { SpotlightRepositoryImpl() }
    factory<GameUrlRepository> { GameUrlRepository() }
    factory<ILuckyBagRepository> { LuckyBagRepositoryImpl() }
    factory<ILoyaltyPointShopRepository> { LoyaltyPointShopRepositoryImpl() }
    factory<ILoyaltyPointStoreRedemptionRepository> { LoyaltyPointStoreRedemptionRepositoryImpl() }
    factory<ILoyaltyPointStoreSelectingOpenIdRepository> { LoyaltyPointStoreSelectingOpenIdRepositoryImpl() }
    single<ITutorialProgressRepository> {TutorialProgressRepositoryImpl()  }
    single<SubscriptionRecordIapRepository> { SubscriptionRecordIapRepository() }

    // MainScope() pairs a SupervisorJob with Dispatchers.Main, so work launched here starts on the
    // main thread unless it switches dispatcher. A failing child does not cancel its siblings.
    // Nothing in this module cancels the scope, so jobs can outlive the screen that launched them.
    single<CoroutineScope>(named("EXTERNAL_COROUTINE_SCOPE")) {
        MainScope()
    }
}

val eventSourceModules =
    module {
        // One ClipEventSource and one ClipDataCacheProvider are shared by all consumers, so any
        // state they hold is seen app-wide.
        single {
            ClipEventSource()
        }
        single {
            ClipDataCacheProvider()
        }
    }

/**
 * These builders return the interface type, so callers and definitions depend only on the
 * interface, not on the concrete class.
 */
fun csatRepository(
    context: Context,
    csatApiService: CSATApiService,
    coroutineDispatcher: CoroutineDispatcher,
): ICSATRepository = CSATRepositoryImpl(context, csatApiService, coroutineDispatcher)

fun commonDataRepository(
    database: CommonDatabase
): ICommonDataRepository = CommonDataRepository(database)

fun eventPacketRepository(
    database: EventPacketDatabase
): IEventPacketRepository = EventPacketRepository(database)

fun genreLiveRepository(
    genreLiveAPI: GenreLiveAPI,
    coroutineDispatcher: CoroutineDispatcher,
): IGenreLiveRepository = GenerLiveRepositoryImpl(genreLiveAPI, coroutineDispatcher)

fun homeRepository(
    context: Context,
    apiManager: ApiManager,
    apiClient: ApiClient,
): IHomeRepository = HomeRepository(context, apiManager, apiClient)

fun logRepository(
    logsApi: LogsApi,
): ILogRepository = LogRepository(logsApi)

fun makeupRecommendRepository(
    apiClient: ApiClient,
): IMakeupRecommendRepository = MakeupRecommendRepositoryImpl(apiClient)
