/*
 * Registers the app's networking objects in a Koin module as singletons: request interceptors, an
 * API error handler, two Retrofit instances and an OkHttpClient told apart by string qualifiers,
 * and many API service interfaces. Each registration passes the resolving scope and the call's
 * parameters to a matching definition or provider, which builds the instance. Koin builds a single
 * lazily on its first resolution and then reuses it, so the order of declarations here does not
 * set the order of creation.
 */
package com.ixberel.media17.di

import com.fenvolor.core.api.utils.IApiErrorHandler
import com.ixberel.media17.api.interceptor.AnnotateTraceIdInterceptor
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.api.retrofit2.service.EventApiService
import com.ixberel.media17.api.retrofit2.service.FocusModeService
import com.ixberel.media17.api.retrofit2.service.IRecommendApiService
import com.ixberel.media17.api.retrofit2.service.InteractiveGameApi
import com.ixberel.media17.api.retrofit2.service.LeaderboardService
import com.ixberel.media17.api.retrofit2.service.LeagueApiService
import com.ixberel.media17.api.retrofit2.service.LiveSectionAPI
import com.ixberel.media17.api.retrofit2.service.LiveStreamApi
import com.ixberel.media17.api.retrofit2.service.LoyaltyAPI
import com.ixberel.media17.api.retrofit2.service.LuckyBagApiService
import com.ixberel.media17.api.retrofit2.service.NonRealtimeGiftService
import com.ixberel.media17.api.retrofit2.service.OfficialAPI
import com.ixberel.media17.api.retrofit2.service.PKAPIService
import com.ixberel.media17.api.retrofit2.service.PrivateMessageService
import com.ixberel.media17.api.retrofit2.service.ReferralApiService
import com.ixberel.media17.api.retrofit2.service.ZendeskApi
import com.ixberel.media17.modules.admin.api.AdminAPI
import com.ixberel.media17.modules.archive.api.ArchiveGiftApi
import com.ixberel.media17.modules.army.model.api.ArmyApi
import com.ixberel.media17.modules.authentication.model.api.AuthenticationApi
import com.ixberel.media17.modules.birthdayverification.apiservice.BirthdayVerificationApiService
import com.ixberel.media17.modules.game.api.GameUrlApi
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import com.ixberel.media17.modules.globalchannel.api.GlobalChannelApi
import com.ixberel.media17.modules.incentive.spotlight.repository.SpotlightApi
import com.ixberel.media17.modules.incentive.superfan.repository.SuperFanApi
import com.ixberel.media17.modules.liveroom.api.LiveStreamStatusApi
import com.ixberel.media17.modules.logs.LogsApi
import com.ixberel.media17.modules.marketplace.model.api.MarketplaceApi
import com.ixberel.media17.modules.tutorial.TutorialProgressApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.qualifier
import retrofit2.Retrofit

/**
 * API Service Module Injector
 * */
internal class ApiServiceModuleDeclaration() : Function1<Module, Unit> {

	/**
	 * Because the class is a Function1<Module, Unit>, an instance can be used wherever a
	 * module-configuring lambda is expected; it only adds declarations to the module it receives
	 * and keeps no state of its own.
	 */
	override fun invoke(module: Module) {
		// apply makes the given module the receiver, so each single call below registers on that
		// module and not on some other one.
		module.apply {

			// Inside each lambda, this is the Koin Scope and it is the ParametersHolder of the get
			// call that triggers creation; both are passed unchanged so the definition can resolve
			// its own dependencies.
			single<SocketErrorHandlerInterceptor> { SocketErrorHandlerInterceptorDefinition(this, it) }

			single<AnnotateTraceIdInterceptor> { AnnotateTraceIdInterceptorDefinition(this, it) }

			single<HttpLoggingInterceptor> { HttpLoggingInterceptorProvider(this, it) }

			single<IApiErrorHandler> { ErrorHandlerDefinition(this, it) }

			// Both Retrofit singletons share one type, so the qualifier is the only thing that
			// tells them apart; a consumer must ask for "API_SERVICE" or "GAME_API_SERVICE_NAMED"
			// explicitly, since a plain Retrofit lookup matches neither.
			single<Retrofit>(qualifier = qualifier("API_SERVICE")) { ApiRetrofitDefinition(this, it) }

			single<Retrofit>(qualifier = qualifier("GAME_API_SERVICE_NAMED")) { GamingRetrofitDefinition(this, it) }

			// This uses the same "API_SERVICE" string as the Retrofit above but binds a different
			// type, OkHttpClient, so the two keys do not collide.
			single<OkHttpClient>(qualifier = qualifier("API_SERVICE")) { OkHttpClientDefinition(this, it) }

			// Each service is bound to the type named in single<>, so injection sites must request
			// that type rather than the type of the value its definition returns.
			single<LogsApi> { LogsApiDefinition(this, it) }

			single<GenreLiveAPI> { GenreLiveApiDefinition(this, it) }

			single<IRecommendApiService> { RecommendApiServiceDefinition(this, it) }

			single<LiveSectionAPI> { LiveSectionApiDefinition(this, it) }

			single<OfficialAPI> { OfficialApiDefinition(this, it) }

			single<ArmyApi> { ArmyApiDefinition(this, it) }

			single<MarketplaceApi> { MarketplaceApiDefinition(this, it) }

			single<LoyaltyAPI> { LoyaltyApiDefinition(this, it) }

			single<EventApiService> { EventApiServiceDefinition(this, it) }

			single<ArchiveApiService> { ArchiveApiServiceDefinition(this, it) }

			single<ReferralApiService> { ReferralApiServiceDefinition(this, it) }

			single<PrivateMessageService> { PrivateMessageServiceDefinition(this, it) }

			// Definitions named Provider are registered exactly the same way as those named
			// Definition; the suffix makes no difference to binding or lifetime here.
			single<PKAPIService> { PKAPIServiceProvider(this, it) }

			single<LeagueApiService> { LeagueApiServiceProvider(this, it) }

			single<ArchiveGiftApi> { ArchiveGiftApiProvider(this, it) }

			single<NonRealtimeGiftService> { NonRealtimeGiftServiceProvider(this, it) }

			single<LeaderboardService> { LeaderboardServiceProvider(this, it) }

			single<BirthdayVerificationApiService> { BirthdayVerificationApiServiceProvider(this, it) }

			single<InteractiveGameApi> { InteractiveGameApiProvider(this, it) }

			single<SuperFanApi> { SuperFanApiProvider(this, it) }

			single<SpotlightApi> { SpotlightApiProvider(this, it) }

			single<GameUrlApi> { GameUrlApiProvider(this, it) }

			single<GlobalChannelApi> { GlobalChannelApiProvider(this, it) }

			single<ZendeskApi> { ZendeskApiProvider(this, it) }

			single<LuckyBagApiService> { LuckyBagApiServiceProvider(this, it) }

			single<LiveStreamApi> { LiveStreamApiProvider(this, it) }

			single<AdminAPI> { AdminApiDefinition(this, it) }

			single<FocusModeService> { FocusModeServiceDefinition(this, it) }

			single<LiveStreamStatusApi> { LiveStreamStatusApiDefinition(this, it) }

			single<AuthenticationApi> { AuthenticationApiDefinition(this, it) }

			// Adding a service means adding one more single line with its own definition; the
			// binding type must be the one its consumers inject.
			single<TutorialProgressApi> { TutorialProgressApiDefinition(this, it) }
		}
	}
}
