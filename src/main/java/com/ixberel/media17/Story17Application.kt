/*
 * Boots the app process. attachBaseContext sets up MMKV, the core kit and the Koin modules,
 * publishes the static application handle, picks a per-process proxy by process name and gives
 * WebView a per-process data directory. onCreate runs the rest: most SDK setup goes to background
 * coroutines, while StrictMode, logging, crash reporting and the activity lifecycle callbacks are
 * set up in order on the main thread. The lifecycle callbacks keep the static current activity and
 * foreground flag up to date and start or stop the kernel as activities resume and pause. The
 * class also holds mutable process-wide state for older screens, and its companion offers static
 * accessors for Java callers.
 */
package com.ixberel.media17

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.Settings
import android.text.TextUtils
import android.webkit.WebView
import androidx.lifecycle.LifecycleObserver
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import com.appsflyer.AppsFlyerLib
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenvolor.biz.aerobic.AerobicKernel
import com.fenvolor.biz.messaging.data.worker.MessagingStatsLogUploadWorkerFactory
import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.BaseProxyApplication
import com.fenvolor.core.apmsdk.managementservice.APMEventObserver
import com.fenvolor.core.apmsdk.managementservice.IAPMClientService
import com.fenvolor.core.datastore.IOldSharedPreferenceGetter
import com.fenvolor.core.datastore.MMKVDataStore
import com.fenvolor.core.defender.Defender
import com.fenvolor.core.apmsdk.utils.getCurrentProcessName
import com.fenvolor.core.extension.isMainProcess as isMainProcessOfApp
import com.fenvolor.core.kernal.OneSevenCoreKit
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.LogEventConfig
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.base.ui.util.SharedPreferenceConfig
import com.ixberel.media17.base.utils.apmsdk.collect.ApmCollectorWrapper
import com.ixberel.media17.base.utils.apmsdk.collect.ApmTrackingManagerWrapper
import com.ixberel.media17.base.utils.datadog.DataDogWrapper
import com.ixberel.media17.base.utils.log.TimberLogger
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.GiftLogic
import com.ixberel.media17.di.*
import com.ixberel.media17.di.fragmentviewmodel.modulesOf
import com.ixberel.media17.di.fragmentviewmodel.registerModules
import com.ixberel.media17.modules.appsflyerdeeplink.logic.AppsflyerDeeplinkLogic
import com.ixberel.media17.modules.common.PerimeterXHeaderAcquisitionLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.gamecenter.di.getGameCenterModule
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.loadimage.ILoadImageWrapper
import com.ixberel.media17.modules.logevent.LogEventManagerImpl
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamernetworkstatus.di.getNetworkStatusModule
import com.ixberel.media17.modules.unity.di.getUnityModule
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.proxyapplication.BroadcastApplication
import com.ixberel.media17.proxyapplication.MainApplication
import com.ixberel.media17.proxyapplication.PlayerApplication
import com.ixberel.media17.utils.BatchUploadLogLogic
import com.ixberel.media17.utils.BrazeUtils
import com.ixberel.media17.utils.IdentifyHandler
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.cache.CacheManager
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import zendesk.android.Zendesk
import zendesk.android.events.ZendeskEvent
import zendesk.messaging.android.DefaultMessagingFactory

/**
 * Configuration.Provider lets WorkManager take its setup from getWorkManagerConfiguration.
 * IOldSharedPreferenceGetter offers a path to platform preferences that goes around the MMKV
 * redirection in getSharedPreferences.
 */
class Story17Application : MultiDexApplication(), LifecycleObserver, IOldSharedPreferenceGetter,
    Configuration.Provider {

    /**
     * Nothing cancels this scope, so its coroutines can outlive any activity. The SupervisorJob
     * keeps one failed top-level launch from cancelling the scope itself.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Koin resolves these lazily on first read, so none may be touched before initKoin has run
     * startKoin in attachBaseContext. Reading giftLogic in selectProcessApplication is the first
     * such use.
     */
    private val networkHandle: INetworkHandle by inject()
    private val identifyHandler: IdentifyHandler by inject()
    private val logEventManager: LogEventManager by inject()
    private val apmTrackingManager: ApmTrackingManagerWrapper by inject()
    private val apmCollector: ApmCollectorWrapper by inject()
    private val apmClientService: IAPMClientService by inject()
    private val logEventConfig: LogEventConfig by inject()
    private val giftLogic: GiftLogic by inject()
    private val brazeWrapper: IBrazeWrapper by inject()
    private val aerobicKernel: AerobicKernel by inject()
    private val followManager: FollowManager by inject()
    private val globalPubSubServiceManager: GlobalPubSubServiceManager by inject()
    private val loadImageWrapper: ILoadImageWrapper by inject()
    /**
     * Null until attachBaseContext picks a proxy. For an unrecognised process name that step
     * throws instead, and the later calls only go through null-checked access.
     */
    private var proxyApplication: BaseProxyApplication? = null

    /**
     * The first foreground entry of the main process sets this to false. From then on, every later
     * return from background calls fetchDynamicMessageProvider instead of fetchMessageProvider.
     */
    private var firstStartPending: Boolean = true

    /**
     * Every child starts in parallel on IO with no ordering between them, and onCreate does not
     * wait for any of them. The children share the outer coroutine's job, so one that throws
     * cancels its siblings that are still running.
     */
    private fun launchInitTasks() = appScope.launch(Dispatchers.IO) {
        launch { AppLogic.getInstance() }
        launch { Singleton.getInstance() }
        launch { followManager.init() }
        // Only resolves the Retrofit qualified as API_SERVICE and discards the result. Whatever
        // Koin builds for that lookup is therefore built off the main thread.
        launch { get<Retrofit>(named("API_SERVICE")) }

        // This one child registers its observer from the main dispatcher; every other child stays
        // on IO.
        launch(Dispatchers.Main) { initNetworkHandler() }

        launch { initAppsFlyer() }

        launch { initBraze() }

        launch { BatchUploadLogLogic.getInstance().uploadLogsAsync() }

        launch {
            // Zendesk reports through two callbacks. On success, an event listener logs
            // authentication failures as errors and every other event at debug level. On failure,
            // only the error is logged.
            Zendesk.initialize(
                applicationContext,
                KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).getZendeskChannelKey(),
                { zendesk ->
                    zendesk.addEventListener { event ->
                        if (event is ZendeskEvent.AuthenticationFailed) {
                            LogDog.instance.error("successCallback ZendeskEvent AuthenticationFailed message: ${event.error}")
                        } else {
                            LogDog.instance.debug("successCallback ZendeskEvent: $event")
                        }
                    }
                },
                { error ->
                    LogDog.instance.error("failureCallback Initialization failed: $error")
                },
                DefaultMessagingFactory()
            )
        }

        // Both calls share one coroutine, so the APM collector starts only after the Datadog setup
        // call has returned.
        launch {
            DataDogWrapper.initDatadog(this@Story17Application)
            apmCollector.start()
        }

        launch { clearCache() }
    }

    /**
     * The customer user ID and the deep link listener are set before init and start, so both are
     * in place when start first runs. The key comes from the SecretConstant instance held by Koin.
     */
    private fun initAppsFlyer() {
        val afDevKey = KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).getAppsFlyerKey()
        val appsFlyer = AppsFlyerLib.getInstance()

        appsFlyer.setCustomerUserId(Setting.getUserSetting().getUserId())
        appsFlyer.subscribeForDeepLink(AppsflyerDeeplinkLogic.getInstance().deepLinkListener)
        appsFlyer.init(
            afDevKey,
            AppsflyerDeeplinkLogic.getInstance().conversionListener,
            this
        )
        appsFlyer.start(this, afDevKey, null)

        // A failure to read or pass the device ID is logged and swallowed. The SDK stays started
        // without that ID.
        try {
            appsFlyer.setAndroidIdData(
                Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            )
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun initBraze() {
        brazeWrapper.initialize(this)
    }

    /**
     * With collection on, the user ID and user name are read and attached on an IO coroutine. With
     * it off, collection is switched off at once on the calling thread.
     */
    private fun initCrashlytics() {
        if (BuildConfig.CRASHLYTICS_ENABLE) {
            CoroutineExecutor.launchIO {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

                val userName = Setting.getUserSetting().getUserName()
                val userId = Setting.getUserSetting().getUserId()

                FirebaseCrashlytics.getInstance().setUserId(userId)
                FirebaseCrashlytics.getInstance().setCustomKey("user_name", userName)
            }
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        }
    }

    private fun initFragmentSharedModule() {
        // Runs right after startKoin in attachBaseContext, so the live-room shared module is
        // registered before any fragment asks for it.
        registerModules { modulesOf(getLiveRoomFragmentShareModule()) }
    }

    private fun initIdentifyHandler() {
        identifyHandler.init()
    }

    private fun initKoin() {
        // startKoin may run only once per process. attachBaseContext calls it once in each process
        // the app starts, and every injected field depends on these modules.
        startKoin {
            androidContext(this@Story17Application)

            modules(
                singletonModule,
                networkModule,
                databaseModule,
                getViewModelModule(),
                domainLayerModule,
                trackingModule,
                repositoryModules,
                eventSourceModules,
                getLogModule(),
                getLiveModule(),
                csatModule,
                getLiveRoomModule(),
                groupCallModule,
                getUnityModule(),
                getGameCenterModule(),
                eventServiceModule,
                propertyModules,
                getSubmitApiServiceModule(),
                deleteAccountModules,
                getHomeTabDiffModule(),
                getNetworkStatusModule(),
                getLiveInteractionModules(),
                cacheModule,
                aiOpsServiceModule,
                aerobicKernelModule,
                aerobicCacheModule,
                getEdModule(),
                appConfigsServiceModule,
                aerobicConfigsServiceModule,
                aerobicLoggerModule,
                userModule,
                searchModule,
                commentTraceModule,
                virtualRewardModule,
                gachaModule,
                bonusBoxModule,
                followModule,
                getEnergyRankModule(),
                vipModule
            )
        }
    }

    private fun initLogger() {
        LogDog.instance.setExecutor(TimberLogger())
    }

    /**
     * networkAvailable starts true, so callers treat the network as available until the first
     * value arrives. The observer is never removed and keeps the static flag current for the life
     * of the process.
     */
    private fun initNetworkHandler() {
        val networkStatus = networkHandle.getConnected()
        networkStatus.observeForever { isConnected: Boolean ->
            networkAvailable = isConnected
        }
    }

    /**
     * The bare package name gets MainApplication, the ':player' suffix gets PlayerApplication and
     * the ':broadcast' suffix gets BroadcastApplication. Any other name, for example
     * '<package>:worker', throws and aborts attachBaseContext in that process.
     */
    private fun selectProcessApplication(processName: String) {
        val mainProcess = packageName
        val playerWebViewProcess = "$packageName:player"
        val broadcastCompatProcess = "$packageName:broadcast"
        proxyApplication = when {
            TextUtils.equals(processName, mainProcess) -> MainApplication(processName, giftLogic)
            TextUtils.equals(
                processName,
                playerWebViewProcess
            ) -> PlayerApplication(processName, giftLogic)
            TextUtils.equals(
                processName,
                broadcastCompatProcess
            ) -> BroadcastApplication(processName, giftLogic)
            else -> throw RuntimeException("Unknown process")
        }
    }

    /**
     * Called in onCreate after launchInitTasks. In STRICT_MODE builds, the main-thread steps that
     * follow in onCreate (initLater, the proxy's onCreateProcess and the rest) run under the
     * thread policy.
     */
    private fun enableStrictMode() {
        LogDog.instance.info("Build.MANUFACTURER:${Build.MANUFACTURER}, brand:${Build.BRAND}, model:${Build.MODEL}")
        if (BuildConfig.STRICT_MODE) {
            // Skip StrictMode on OPPO and Redmi devices
            val skipBrands = Regex("[oO][pP][pP][oO]|[rR][eE][dD][mM][iI]")
            if (!skipBrands.containsMatchIn(Build.BRAND)) {
                // penaltyDeath kills the process on the first disk write, network call or custom
                // slow call made on the thread that sets the policy, which is the main thread
                // here.
                StrictMode.setThreadPolicy(
                    StrictMode.ThreadPolicy.Builder()
                        .detectDiskWrites()
                        .detectCustomSlowCalls()
                        .detectNetwork()
                        .penaltyDeath().build()
                )

                // The VM-wide checks only log, so a leak or other VM violation never ends the
                // process.
                StrictMode.setVmPolicy(
                    StrictMode.VmPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build()
                )
            }
        }
    }


    /**
     * WebViews from the same app are sharing a common directory for storing the data (i.e. cookies and other Web storage API). This directory is defined by the data directory suffix.
     */
    private fun setWebViewDataDirectorySuffix(processName: String) {
        // WebView.setDataDirectorySuffix exists from API 28. Older versions keep one shared data
        // directory for every process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }

        val mainProcess = packageName
        val playerWebViewProcess = "$packageName:player"
        val broadcastCompatWebViewProcess = "$packageName:broadcast"
        // The main process keeps the default directory, while for example '<package>:player' gets
        // ':player'. The suffix must be set before the process first uses WebView, or the platform
        // throws, which is why attachBaseContext calls this so early.
        val suffix = when {
            TextUtils.equals(processName, mainProcess) -> null
            TextUtils.equals(processName, playerWebViewProcess) -> ":player"
            TextUtils.equals(processName, broadcastCompatWebViewProcess) -> ":broadcast"
            else -> null
        }

        if (suffix != null) {
            WebView.setDataDirectorySuffix(suffix)
        }
    }

    private fun initDeferred() {
    }

    private fun initLater() {
        // Sets up the global ImageLoader singleton with its default configuration on the main
        // thread, after the StrictMode thread policy is in place.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
    }

    /**
     * The flag is a one-shot request stored in the app settings and read with a default of false.
     * It is reset before the cache is cleared, so a request runs at most once even if clear
     * throws.
     */
    suspend private fun clearCache() {
        val cacheManager = get<CacheManager>()

        // 執行清除快取的動作
        if (DatabaseLogic.getInstance().getAppValue("execute_clear_cache", false)) {
            DatabaseLogic.getInstance().putAppSetting("execute_clear_cache", false)
            cacheManager.clear()
        }
    }

    fun setCurrentActivity(v: Activity?) {
        currentActivity = v
    }

    /**
     * Clears the reference only when the destroyed activity is still the current one. If another
     * activity was created or resumed in the meantime, that one stays current.
     */
    fun clearActivityIfDestroyed(destroyedActivity: Activity) {
        currentActivity?.let { current ->
            if (destroyedActivity == current) {
                setCurrentActivity(null)
            }
        }
    }

    /**
     * Calls super directly, so the MMKV redirection in getSharedPreferences is skipped. A
     * RuntimeException from the platform is turned into null.
     */
    override fun getOldSharedPreferences(name: String, mode: Int): SharedPreferences? {
        return try {
            super.getSharedPreferences(name, mode)
        } catch (error: RuntimeException) {
            null
        }
    }

    /**
     * Workers run in the main process (the bare package name) by default. The delegating factory
     * asks the messaging log-upload factory first; when that factory returns no worker,
     * WorkManager's default creation is used.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setDefaultProcessName(packageName)
            .setWorkerFactory(
                DelegatingWorkerFactory().apply {
                    addFactory(get<MessagingStatsLogUploadWorkerFactory>())
                }
            )
            .build()

    /**
     * Registered in onCreate. Created and resumed activities become currentActivity, the start and
     * stop counts drive isForeground, and resume and pause start and stop the kernel.
     */
    private val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        // Counts started activities minus stopped ones; isForeground is true whenever the count is
        // above zero.
        private var startedActivityCount = 0
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            setCurrentActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // This is checked before the count rises, so a fetch happens only when the main
            // process moves from background to foreground. Example: A starts (count 0 to 1,
            // fetch), B starts before A stops (1 to 2, no fetch), both stop (count 0), and the
            // next start fetches through the dynamic provider.
            if (!isForeground && this@Story17Application.isMainProcessOfApp) {
                if (firstStartPending) {
                    globalPubSubServiceManager.fetchMessageProvider()
                    firstStartPending = false
                } else {
                    globalPubSubServiceManager.fetchDynamicMessageProvider()
                }
            }
            isForeground = ++startedActivityCount > 0
        }

        override fun onActivityResumed(activity: Activity) {
            setCurrentActivity(activity)
            // The kernel starts on each resume and stops on each pause, so it runs only while an
            // activity is resumed.
            aerobicKernel.start()
        }

        override fun onActivityPaused(activity: Activity) {
            aerobicKernel.stop()
        }

        override fun onActivityStopped(activity: Activity) {
            isForeground = --startedActivityCount > 0
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            clearActivityIfDestroyed(activity)
        }
    }

    /**
     * The order here matters. MMKV comes before the core kit and Koin. Koin comes before any
     * injected field or module registration. The static handles are set before anything reads
     * them. The WebView suffix is set before WebView is touched in this process.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // 先初始化mmkv給DataStore用
        MMKV.initialize(this)

        OneSevenCoreKit.initialize(this)

        initKoin()

        initFragmentSharedModule()

        application = this
        isMainProcess = this.isMainProcessOfApp

        selectProcessApplication(getCurrentProcessName())
        setWebViewDataDirectorySuffix(getCurrentProcessName())

        // The proxy gets the base context passed in, not this application object.
        proxyApplication?.attach(base)

        initLogger()

        initApmTracking()
    }

    private fun initApmTracking() {
        apmTrackingManager.startTracking(this)
    }

    /**
     * Every preferences request through this context comes here. With the MMKV switch on, names
     * accepted by BrazeUtils.isNonBrazeEvent are served by MMKVDataStore, and mode is ignored on
     * that path. A null name falls back to a fixed store name. All other requests get the platform
     * file.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        LogDog.instance.info("story17 getSharedPreferences name:$name")
        return if (SharedPreferenceConfig.isMmkvPreferenceEnabled() &&
            BrazeUtils.isNonBrazeEvent(name)
        ) {
            MMKVDataStore(this, name ?: "com.garvaren.ixberel")
        } else {
            super.getSharedPreferences(name, mode)
        }
    }

    /**
     * The locale is applied through AppLogic before super passes the change on to registered
     * component callbacks.
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        val appLogic = AppLogic.getInstance()
        appLogic.applyLocaleConfiguration(newConfig)

        super.onConfigurationChanged(newConfig)
    }

    /**
     * Runs after attachBaseContext, so Koin, the proxy and the static handles are ready.
     * Background init starts first, and the remaining steps run in order on the main thread.
     */
    override fun onCreate() {
        super.onCreate()
        launchInitTasks()
        enableStrictMode()

        initLater()

        proxyApplication?.onCreateProcess()

        initCrashlytics()

        // The event logger's crash flag follows the build setting only in the main process; every
        // other process passes false.
        LogEvent.initialize(logEventConfig, this, if (isMainProcess) BuildConfig.CRASHLYTICS_ENABLE else false)
        // Reads the event service from LogEvent, so this call must follow LogEvent.initialize.
        LogEventManagerImpl.initEventService(LogEvent.getEventService())

        initIdentifyHandler()

        LogEventUtil.fetchDeviceIdOnMain()

        FlipperInitializer.initialize(this)

        // If registration fails, the failure is ignored and currentActivity and isForeground then
        // never update.
        try {
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        } catch (exception: Exception) {
            // do nothing
        }

        Media17Picasso.initAsync()

        Defender.init(this)

        initDeferred()

        apmCollector.flush()

        apmTrackingManager.registerApplication(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        logEventManager.onLowMemory()
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices. The three steps share one try, so if one throws, the steps after it are skipped.
     */
    override fun onTerminate() {
        super.onTerminate()
        try {
            unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
            PerimeterXHeaderAcquisitionLogic.clearHeaders()
            aerobicKernel.stop()
        } catch (exception: Exception) {
            // do nothing
        }
    }

    /**
     * RUNNING_LOW turns the image cache off, and nothing here turns it back on. UI_HIDDEN and
     * COMPLETE go to the event manager, the same as onLowMemory. Other levels only reach super.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW == level) {
            loadImageWrapper.setCacheEnabled(this, false)
        }

        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> logEventManager.onLowMemory()
        }
    }

    private val apmEventObserver: APMEventObserver by lazy {
        object : APMEventObserver {
        }
    }

    /**
     * The purchasable point products the old points screen lists; nothing loads them into the
     * application any more, so the screen finds the list empty and says so.
     */
    val products: ArrayList<com.ixberel.media17.model.ProductModel> = ArrayList()

    // The app-wide state the old screens share through the application.
    var isLoggedOut: Boolean = false
    var isBanned: Boolean = false

    @JvmField
    var wechatLoginInProgress: Boolean = false

    @JvmField
    var friendRequestCount: Int = 0

    @JvmField
    var followRequestCount: Int = 0

    /** The old screens that register here while they are open. */
    private val openActivities = ArrayList<java.lang.ref.WeakReference<Activity>>()

    /**
     * Entries whose activity has already been collected are dropped before the add, so dead
     * references do not pile up. The same activity added twice is stored twice.
     */
    fun addActivity(activity: Activity) {
        openActivities.removeAll { it.get() == null }
        openActivities.add(java.lang.ref.WeakReference(activity))
    }

    /** The comment count of the post the comment screen showed last. */
    var commentCount: Int = 0

    /**
     * Plain mutable fields and lists with no locking, shared by whichever screens hold the
     * application instance.
     */
    val suggestedUsers: ArrayList<com.ixberel.media17.model.SuggestedUsersModel> = ArrayList()
    var lastFollowState: Boolean = false
    var isExitRequested: Boolean = false
    var isRestartRequested: Boolean = false
    var isCloseRequested: Boolean = false
    var isCloseAllRequested: Boolean = false
    val feedList: ArrayList<com.ixberel.media17.model.FeedModel> = ArrayList()
    var isFacebookLinked: Boolean = false

    /** Nothing turns this on, so the single like of the photo screen is sent as it happens. */
    private var skipLikeRequest: Boolean = false

    fun shouldSkipLikeRequest(): Boolean = skipLikeRequest

    /** Sends the likes tapped on a post in one request. */
    fun sendLikes(context: Context, postID: String, likeCount: Int, isFastLike: Boolean) {
        // A count of zero or below sends nothing. For example, 5 taps go out as one likePostBatch
        // call with likeCount 5, and the empty callback discards the response.
        if (likeCount <= 0) return
        ApiManager.likePostBatch(context, postID, likeCount, isFastLike) { _, _ -> }
    }

    // The old camera screen's recording state and the recorded video it hands on.
    var isLeavingCamera: Boolean = false
    var recordingState: Int = 0
    var isVideoReady: Boolean = false
    /**
     * The setters here are private, so these recording fields change only together, through
     * setVideoData.
     */
    var videoActivity: Activity? = null
        private set
    var videoFrameCount: Int = 0
        private set
    var videoFrameDir: String? = null
        private set
    var videoFramePrefix: String? = null
        private set
    var videoFrameBuffer: java.nio.ByteBuffer? = null
        private set
    var videoEncodeBuffer: java.nio.ByteBuffer? = null
        private set
    var videoLandmarks: ArrayList<FloatArray>? = null
        private set
    var videoPath: String? = null
        private set
    var videoHandler: android.os.Handler? = null
        private set
    var videoName: String? = null
        private set
    var videoLandmarkType: Int = 0
        private set
    // The square-video screen's encode state: progress 0 and encoding on as it hands the frames on.
    var encodeProgress: Int = 0
    var isEncoding: Boolean = false

    /**
     * Replaces all eleven recording fields in one call. Nothing else writes them, so they hold the
     * last recording until the next call.
     */
    fun setVideoData(
        activity: Activity, frameCount: Int, frameDir: String, framePrefix: String,
        frameBuffer: java.nio.ByteBuffer, encodeBuffer: java.nio.ByteBuffer, landmarks: ArrayList<FloatArray>,
        path: String, handler: android.os.Handler, name: String, landmarkType: Int
    ) {
        videoActivity = activity
        videoFrameCount = frameCount
        videoFrameDir = frameDir
        videoFramePrefix = framePrefix
        videoFrameBuffer = frameBuffer
        videoEncodeBuffer = encodeBuffer
        videoLandmarks = landmarks
        videoPath = path
        videoHandler = handler
        videoName = name
        videoLandmarkType = landmarkType
    }

    // The old broadcaster's end-of-live state.
    var isShowLiveEnd: Boolean = false
    var isLiveEnded: Boolean = false
    var isLiveFinished: Boolean = false

    companion object {

        /**
         * Runs when the companion is first initialised, which happens with the class itself,
         * before any instance code runs.
         */
        init {
            System.loadLibrary("17live-security")
        }

        /**
         * Starts true and changes only through the observer that initNetworkHandler registers.
         */
        private var networkAvailable: Boolean = true

        /**
         * The most recently created or resumed Activity,
         * cleared when that Activity is destroyed
         */
        var currentActivity: Activity? = null
            /**
             * The getter gets a different JVM name because the property's default getter would
             * clash with the getCurrentActivity function below.
             */
            @JvmName("currentActivityValue") get

        /**
         * Returns whether the Application is currently in the
         * foreground or not
         */
        @JvmField
        var isForeground: Boolean = false

        /**
         * Set in attachBaseContext; any read before that sees false.
         */
        @JvmField
        var isMainProcess: Boolean = false

        /**
         * The Global application context
         */
        @Deprecated("Please try not using this if possible")
        @JvmStatic
        lateinit var application: Application
            /**
             * Assigned once in attachBaseContext. Reading it before then throws
             * UninitializedPropertyAccessException.
             */
            private set

        @Deprecated("Please try not using this if possible")
        @JvmStatic
        fun getActivity(): Activity? {
            return currentActivity
        }

        @JvmStatic
        fun isNetworkAvailable(): Boolean {
            return networkAvailable
        }

        // The accessors callers use for the current activity, the application and its context.
        @JvmStatic
        fun getCurrentActivity(): Activity? = currentActivity

        /**
         * Returns the same value as getCurrentActivity.
         */
        @JvmStatic
        fun getTopActivity(): Activity? = currentActivity

        /**
         * The cast holds because application is only ever assigned this class's instance.
         */
        @JvmStatic
        fun getInstance(): Story17Application = application as Story17Application

        @JvmStatic
        fun getGlobalApplication(): Application = application

        @JvmStatic
        fun getContext(): Context = application

        /**
         * Returns the application context of the stored application rather than the application
         * object itself.
         */
        @JvmStatic
        fun getAppContext(): Context = application.applicationContext

        /**
         * Reads the same flag as isNetworkAvailable.
         */
        @JvmStatic
        fun checkNetworkAvailable(): Boolean = networkAvailable

        /** A VOD streams from the network, so it is opened only while the network is available. */
        @JvmStatic
        fun canPlayVod(): Boolean = networkAvailable
    }
}
