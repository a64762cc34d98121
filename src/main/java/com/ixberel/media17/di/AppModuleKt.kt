/*
 * Declares the Koin module for app-wide singletons and factories, plus the small creator functions
 * its definitions call. Koin builds each single on its first request and then reuses it, while
 * each factory builds a new object on every injection. Constructor arguments come from get(), so
 * types such as Context, ApiManager, ApiClient and LogEventManager must be registered in other
 * modules. The Ably client depends on SecretConstant for its key.
 */
package com.ixberel.media17.di

import android.content.Context
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.api.utils.ApiResultManager
import com.fenvolor.core.api.utils.IApiResultManager
import com.fenvolor.core.utils.livemessage.ILiveMessageClient
import com.fenvolor.core.utils.livemessage.LiveMessageClient
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.GiftLogic
import com.ixberel.media17.business.GiftLogicImpl
import com.ixberel.media17.business.GiftStatusManager
import com.ixberel.media17.business.GiftStatusNotifier
import com.ixberel.media17.business.GiftStatusObserver
import com.ixberel.media17.modules.common.usecase.RetryEndStreamUseCase
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.loadimage.ILoadImageWrapper
import com.ixberel.media17.modules.loadimage.LoadImageUtils
import com.ixberel.media17.modules.loadimage.PicassoLoader
import com.ixberel.media17.modules.loadimage.glide.GlideLoader
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.logevent.utils.FirebaseAnalyticsUtil
import com.ixberel.media17.modules.logevent.utils.IFirebaseAnalytics
import com.ixberel.media17.modules.notification.braze.BrazeWrapper
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.recommend.datastore.FeaturedDataStore
import com.ixberel.media17.modules.zendesk.SupportUseCase
import com.ixberel.media17.service.NetworkStateService
import com.ixberel.media17.utils.BrazeUtils
import com.ixberel.media17.utils.IdentifyHandler
import androidx.work.multiprocess.RemoteWorkManager
import io.ably.lib.realtime.AblyRealtime
import io.ably.lib.types.ClientOptions
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * 提供單例或非常底層的元件，例如 SecretConstant。
 */
val singletonModule: Module = module {
    single { SecretConstant(get()) }
    single { createIdentifyHandler(get(), get()) }
    single { createFeaturedDataStore() }
    single { createAblyRealtime(get()) }
    // This is a factory, so every consumer gets its own LiveMessageClient instance and no
    // connection state is shared between consumers.
    factory { createLiveMessageClient() }
    single { createFirebaseAnalytics(get()) }
    // The explicit type lets consumers ask for IFirebaseAnalytics. The binding always yields the
    // FirebaseAnalyticsUtil object, so its state is global.
    single<IFirebaseAnalytics> { createFirebaseAnalyticsWrapper() }
    single<IApiResultManager> { createApiResultManager() }
    single { createNetworkStateService(get(), get()) }
    single<GiftLogic> { createGiftLogic() }
    // binds registers this one GiftStatusManager under both interfaces. Components that notify and
    // components that observe therefore share the same instance and its state.
    single { GiftStatusManager(get()) } binds arrayOf(GiftStatusNotifier::class, GiftStatusObserver::class)
    single<IBrazeWrapper> {
        // Braze is only obtained when the Android version check passes. Otherwise the wrapper is
        // built with null, so callers must go through IBrazeWrapper and never call Braze directly.
        createBrazeWrapper(
            if (BrazeUtils.isAndroidVersionApplicable()) Braze.getInstance(
                get()
            ) else null
        )
    }
    // RemoteWorkManager.getInstance is called again on every injection, because this is a factory
    // and not a single.
    factory { RemoteWorkManager.getInstance(get()) }
    single { GlobalPubSubServiceManager(get()) }
    single<ILoadImageWrapper> { createLoadImageWrapper() }
    single { SupportUseCase(get(), get()) }

    single { RetryEndStreamUseCase(get()) }
}

/**
 * 客戶端 ILiveMessageClient
 */
fun createLiveMessageClient(): ILiveMessageClient = LiveMessageClient()

/**
 * 創建 FirebaseAnalytics 實例
 */
fun createFirebaseAnalytics(context: Context): FirebaseAnalytics =
    FirebaseAnalytics.getInstance(context)

/**
 * 創建 IFirebaseAnalytics 實例，這裡將其實作為 FirebaseAnalyticsUtil 單例
 */
fun createFirebaseAnalyticsWrapper(): IFirebaseAnalytics = FirebaseAnalyticsUtil

/**
 * 取得 IApiResultManager 的單例實例
 */
fun createApiResultManager(): IApiResultManager {
    // Returns the ApiResultManager object itself, so every call yields the same instance.
    return ApiResultManager
}

/**
 * 創建 NetworkStateService
 */
fun createNetworkStateService(
    apiManager: ApiManager,
    apiClient: ApiClient
): NetworkStateService {
    return NetworkStateService(apiManager, apiClient)
}

fun createGiftLogic(): GiftLogic {
    return GiftLogicImpl()
}

/**
 * 創建 BrazeWrapper 實例
 */
fun createBrazeWrapper(braze: Braze?): IBrazeWrapper {
    return BrazeWrapper(braze)
}

fun createLoadImageWrapper(): ILoadImageWrapper {
    return if (LoadImageUtils.isEnabled()) GlideLoader() else PicassoLoader()
}

/**
 * 創建 FeaturedDataStore 實例
 */
fun createFeaturedDataStore(): FeaturedDataStore {
    return FeaturedDataStore()
}

/**
 * 創建 IdentifyHandler 實例
 */
fun createIdentifyHandler(
    context: Context,
    logEventManager: LogEventManager
): IdentifyHandler {
    return IdentifyHandler(context, logEventManager)
}

fun createAblyRealtime(secretConstant: SecretConstant): AblyRealtime {
    // The key comes from SecretConstant.resolveSecretForState(), so SecretConstant must be
    // resolvable before the first AblyRealtime is requested.
    val clientOptions = ClientOptions(
        secretConstant.resolveSecretForState()
    )
    // The Ably client tries these hosts when its primary endpoint cannot be reached.
    clientOptions.fallbackHosts = arrayOf(
        "17-media-a-fallback.ably-realtime.com",
        "17-media-b-fallback.ably-realtime.com",
        "17-media-c-fallback.ably-realtime.com"
    )
    clientOptions.environment = "17media"

    return AblyRealtime(clientOptions)
}
