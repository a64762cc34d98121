/*
 * Builds and runs a set of performance tracking strategies chosen by an APMTrackingConfig. During
 * construction each enabled feature yields one strategy. That strategy comes from
 * InjectTrackStrategy when it supplies one, is otherwise created from config values, and is
 * appended to a shared list. The init block then registers every configured collector with each
 * listed strategy and installs a shutdown hook. initialize must follow construction: it stores the
 * application, gives each listed strategy the optional memory, CPU and page providers, and then
 * attaches it. The network strategy sits outside the list, is linked into the page and request
 * strategies, and is attached and stopped on its own.
 */
package com.fenvolor.core.apmsdk

import android.app.Application

import com.fenvolor.core.apmsdk.anr.ANRTrackingStrategy
import com.fenvolor.core.apmsdk.anr.MainThreadMessageStrategy
import com.fenvolor.core.apmsdk.cpu.ICpuInfoProvider
import com.fenvolor.core.apmsdk.exception.ExceptionTrackingStrategy
import com.fenvolor.core.apmsdk.launch.AppLaunchTrackingStrategy
import com.fenvolor.core.apmsdk.memory.IMemoryInfoProvider
import com.fenvolor.core.apmsdk.memory.LowMemoryTrackingStrategy
import com.fenvolor.core.apmsdk.memory.MemoryInfoProvider
import com.fenvolor.core.apmsdk.ndk.NdkExceptionTrackingStrategy
import com.fenvolor.core.apmsdk.network.IRetrofitTrackingStrategy
import com.fenvolor.core.apmsdk.network.NetworkTrackingStrategy
import com.fenvolor.core.apmsdk.network.RequestInfoTrackingStrategy
import com.fenvolor.core.apmsdk.stritmode.StrictModeTrackingStrategy
import com.fenvolor.core.apmsdk.ui.ViewTrackingStrategy
import com.fenvolor.core.apmsdk.ui.draw.ChoreographerTrackingStrategy
import com.fenvolor.core.apmsdk.utils.page.IPageInfoProvider
import com.fenvolor.core.apmsdk.utils.page.PageInfoProvider

import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient

open class APMTrackingManager(
    config: APMTrackingConfig,
    private val injectStrategy: InjectTrackStrategy?
) {
    /**
     * Filled by the property initializers below as each enabled strategy is built. It must be
     * declared before them because Kotlin runs initializers in declaration order, and a later
     * declaration would still be null when they call add.
     */
    private val strategies = ArrayList<ITrackingStrategy>()
    private val collectors = ArrayList<ITrackingCollector>()
    /**
     * Null until initialize runs; stopTracking relies on that null to skip teardown.
     */
    private var application: Application? = null

    /**
     * Built only when attachPageInfo is set. The same instance, or null, goes to the
     * choreographer, request and network strategies, and later to every listed strategy.
     */
    private val pageInfoProvider = if (config.attachPageInfo) {
        injectStrategy?.pageInfoProvider ?: PageInfoProvider()
    } else {
        null
    }

    /**
     * Each block below follows one pattern: a disabled flag yields null and no list entry, while
     * an enabled flag prefers the injected instance. The result is appended to strategies in
     * declaration order, which is also the order in which attach and stop run.
     */
    private val exceptionStrategy = if (config.reportCrash) {
        (injectStrategy?.exceptionTrackingStrategy ?: ExceptionTrackingStrategy()).also {
            strategies.add(it)
        }
    } else {
        null
    }

    private val strictModeStrategy = if (config.reportStrictMode) {
        (injectStrategy?.strictModeStrategy ?: StrictModeTrackingStrategy("android.os.StrictMode.onUntaggedSocket")).also {
            strategies.add(it)
        }
    } else {
        null
    }

    private val ndkExceptionStrategy = if (config.reportNDKCrash) {
        (injectStrategy?.nativeCrashTrackingStrategy ?: NdkExceptionTrackingStrategy()).also {
            strategies.add(it)
        }
    } else {
        null
    }

    /**
     * The ANR sub-config values feed only the default constructor; an injected ANR strategy is
     * used as given.
     */
    private val anrStrategy = if (config.reportANRConfig.reportANR) {
        (injectStrategy?.anrTrackingStrategy ?: ANRTrackingStrategy(
            config.reportANRConfig.anrTimeout,
            config.reportANRConfig.enableTrackLooperMessage,
            config.reportANRConfig.looperSampleRate,
            config.reportANRConfig.maxTrackMessage
        )).also {
            strategies.add(it)
        }
    } else {
        null
    }

    private val mainThreadStrategy =
        if (config.reportANRConfig.reportMessageTimeout) {
            (injectStrategy?.mainThreadMessageStrategy
                ?: MainThreadMessageStrategy(
                    config.reportANRConfig.looperSampleRate,
                    config.reportANRConfig.messageTimeout
                )).also {
                strategies.add(it)
            }
        } else {
            null
        }

    /**
     * One strategy serves both features. It is created if either freeze or FPS reporting is on,
     * and the two flags tell it which to do; for example, reportUIFreeze=false with reportFps=true
     * still builds it.
     */
    private val choreographerStrategy =
        if (config.reportUIFreezeConfig.reportUIFreeze || config.reportFpsConfig.reportFps) {
            (injectStrategy?.graphFreezeTrackingStrategy ?: ChoreographerTrackingStrategy(
                config.reportUIFreezeConfig.reportUIFreeze,
                config.reportFpsConfig.reportFps,
                config.reportUIFreezeConfig.maxDropFrame,
                config.reportFpsConfig.fpsStandardValue,
                pageInfoProvider
            )).also {
                strategies.add(it)
            }
        } else {
            null
        }

    /**
     * Needs both the reportAppLaunchCost flag and a non-null startActivityClass. If either is
     * missing the chain yields null, so no launch strategy exists, even an injected one, and
     * attachApplication does nothing.
     */
    private val appLaunchStrategy = config.reportAppLaunchCostConfig
        .takeIf { it.reportAppLaunchCost }
        ?.startActivityClass
        ?.let { activityClass ->
            (injectStrategy?.appLaunchTrackingStrategy ?: AppLaunchTrackingStrategy(
                activityClass,
                config.reportAppLaunchCostConfig.onlyMainProcess
            )).also { strategies.add(it) }
        }

    private val viewStrategy = if (config.reportPageConfig.reportPage) {
        (injectStrategy?.pageTrackingStrategy ?: ViewTrackingStrategy()).also {
            strategies.add(it)
        }
    } else {
        null
    }

    private val requestInfoStrategy = if (config.reportRequestConfig) {
        (injectStrategy?.requestInfoTrackingStrategy ?: RequestInfoTrackingStrategy(pageInfoProvider)).also {
            strategies.add(it)
        }
    } else {
        null
    }

    /**
     * Created when page network reporting or request reporting is on. Its instance comes from the
     * page config rather than from injectStrategy, falling back to NetworkTrackingStrategy.
     */
    private val networkStrategy: ITrackingStrategy? = if (
        (config.reportPageConfig.reportPage && config.reportPageConfig.reportNetwork) ||
        config.reportRequestConfig
    ) {
        val providedStrategy = config.reportPageConfig.networkTrackingStrategy
        val resolvedNetworkStrategy = providedStrategy ?: NetworkTrackingStrategy(pageInfoProvider)

        // viewStrategy and requestInfoStrategy are declared above this property, so they are
        // already set here; each one is linked only when its own feature is on.
        if (config.reportPageConfig.reportPage &&
            config.reportPageConfig.reportNetwork &&
            viewStrategy != null
        ) {
            viewStrategy.attachNetworkStrategy(resolvedNetworkStrategy)
        }

        if (config.reportRequestConfig && requestInfoStrategy != null) {
            requestInfoStrategy.attach(resolvedNetworkStrategy)
        }

        // Kept out of strategies, so the init loop adds no collectors to it and initialize sets no
        // providers on it; it is attached and stopped separately.
        resolvedNetworkStrategy
    } else {
        null
    }

    private val lowMemoryStrategy = if (config.reportLowMemoryConfig) {
        (injectStrategy?.lowMemoryTrackingStrategy ?: LowMemoryTrackingStrategy()).also {
            strategies.add(it)
        }
    } else {
        null
    }

    private val memoryInfoProvider = if (config.attachMemoryInfo) {
        injectStrategy?.memoryInfoProvider ?: MemoryInfoProvider()
    } else {
        null
    }

    // No CPU info provider is installed.
    private val cpuInfoProvider: ICpuInfoProvider? = null

    /**
     * Runs after every property initializer above, so strategies already holds all enabled
     * strategies when the collectors are added.
     */
    init {
        // A null collector list is treated as empty: the strategies get no collectors and
        // stopTracking has nothing to flush.
        val trackingCollectors = config.trackingCollectors ?: mutableListOf()

        collectors.addAll(trackingCollectors)

        strategies.forEach { strategy ->
            trackingCollectors.forEach { strategy.addCollector(it) }
        }

        // The hook calls stopTracking when the JVM shuts down; if initialize never ran,
        // stopTracking returns at once.
        Runtime.getRuntime().addShutdownHook(
            Thread(
                {
                    stopTracking()
                },
                "APMShutdownThread"
            )
        )
    }

    /**
     * Only forwards to the launch strategy and does not store the application, so initialize is
     * still required.
     */
    fun attachApplication(application: Application) {
        appLaunchStrategy?.markLaunchStart(application)
    }

    fun initialize(application: Application) {
        this.application = application
        if (memoryInfoProvider != null) {
            memoryInfoProvider.attachApplication(application)
        }

        // Providers are set before attach, so each strategy already holds them when attach runs;
        // strategies attach in list order.
        strategies.forEach { strategy ->
            strategy.setMemoryInfoProvider(memoryInfoProvider)
            strategy.setCpuInfoProvider(cpuInfoProvider)
            strategy.setPageInfoProvider(pageInfoProvider)
            strategy.attach(application)
        }

        // Attached after all listed strategies.
        networkStrategy?.attach(application)
        cpuInfoProvider?.register(application)
    }

    /**
     * Returns null when network tracking is off, or when the network strategy is not an
     * IRetrofitTrackingStrategy, such as a provided strategy of another type.
     */
    fun getInterceptor(): Interceptor? {
        return (networkStrategy as? IRetrofitTrackingStrategy)?.createInterceptor()
    }

    /**
     * Follows the same null rules as getInterceptor; otherwise the strategy builds a factory
     * around the given client.
     */
    fun createCallFactory(client: OkHttpClient): Call.Factory? {
        return (networkStrategy as? IRetrofitTrackingStrategy)?.createCallFactory(client)
    }

    /**
     * Teardown runs in a fixed order: the listed strategies first, then the network strategy, then
     * the CPU provider. Collectors are flushed last, after every stop call.
     */
    private fun stopTracking() {
        val app = application ?: return
        strategies.forEach { it.stop(app) }
        networkStrategy?.stop(app)
        cpuInfoProvider?.unregister(app)
        collectors.forEach { it.flush() }
    }

    /**
     * Passes no injected strategies, so every enabled feature uses its default implementation.
     */
    constructor(config: APMTrackingConfig) : this(config, null)

    /**
     * Each non-null field replaces the default strategy or provider for its feature, but it is
     * used only when the config enables that feature.
     */
    class InjectTrackStrategy(
        val exceptionTrackingStrategy: ExceptionTrackingStrategy? = null,
        val nativeCrashTrackingStrategy: NdkExceptionTrackingStrategy? = null,
        val anrTrackingStrategy: ANRTrackingStrategy? = null,
        val mainThreadMessageStrategy: MainThreadMessageStrategy? = null,
        val graphFreezeTrackingStrategy: ChoreographerTrackingStrategy? = null,
        val appLaunchTrackingStrategy: AppLaunchTrackingStrategy? = null,
        val pageTrackingStrategy: ViewTrackingStrategy? = null,
        val lowMemoryTrackingStrategy: LowMemoryTrackingStrategy? = null,
        val strictModeStrategy: StrictModeTrackingStrategy? = null,
        val memoryInfoProvider: IMemoryInfoProvider? = null,
        private val cpuInfoProvider: ICpuInfoProvider? = null,
        val pageInfoProvider: IPageInfoProvider? = null,
        val requestInfoTrackingStrategy: RequestInfoTrackingStrategy? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is InjectTrackStrategy) {
                return false
            }

            // Compares all thirteen fields with ==, including the private cpuInfoProvider.
            return exceptionTrackingStrategy == other.exceptionTrackingStrategy &&
                nativeCrashTrackingStrategy == other.nativeCrashTrackingStrategy &&
                anrTrackingStrategy == other.anrTrackingStrategy &&
                mainThreadMessageStrategy == other.mainThreadMessageStrategy &&
                graphFreezeTrackingStrategy == other.graphFreezeTrackingStrategy &&
                appLaunchTrackingStrategy == other.appLaunchTrackingStrategy &&
                pageTrackingStrategy == other.pageTrackingStrategy &&
                lowMemoryTrackingStrategy == other.lowMemoryTrackingStrategy &&
                strictModeStrategy == other.strictModeStrategy &&
                memoryInfoProvider == other.memoryInfoProvider &&
                cpuInfoProvider == other.cpuInfoProvider &&
                pageInfoProvider == other.pageInfoProvider &&
                requestInfoTrackingStrategy == other.requestInfoTrackingStrategy
        }

        override fun hashCode(): Int {
            // Adds each field's hash (null gives 0) and multiplies by 31 between fields. With only
            // exceptionTrackingStrategy set to hash h, the result is h times 31 to the 12th,
            // wrapping on Int overflow; all-null fields give 0.
            var result = 0

            result += exceptionTrackingStrategy.hashCode()
            result *= 31
            result += nativeCrashTrackingStrategy.hashCode()
            result *= 31
            result += anrTrackingStrategy.hashCode()
            result *= 31
            result += mainThreadMessageStrategy.hashCode()
            result *= 31
            result += graphFreezeTrackingStrategy.hashCode()
            result *= 31
            result += appLaunchTrackingStrategy.hashCode()
            result *= 31
            result += pageTrackingStrategy.hashCode()
            result *= 31
            result += lowMemoryTrackingStrategy.hashCode()
            result *= 31
            result += strictModeStrategy.hashCode()
            result *= 31
            result += memoryInfoProvider.hashCode()
            result *= 31
            result += cpuInfoProvider.hashCode()
            result *= 31
            result += pageInfoProvider.hashCode()
            result *= 31
            result += requestInfoTrackingStrategy.hashCode()

            return result
        }

        override fun toString(): String {
            return "InjectTrackStrategy(" +
                "exceptionTrackingStrategy=$exceptionTrackingStrategy, " +
                "nativeCrashTrackingStrategy=$nativeCrashTrackingStrategy, " +
                "anrTrackingStrategy=$anrTrackingStrategy, " +
                "mainThreadMessageStrategy=$mainThreadMessageStrategy, " +
                "graphFreezeTrackingStrategy=$graphFreezeTrackingStrategy, " +
                "appLaunchTrackingStrategy=$appLaunchTrackingStrategy, " +
                "pageTrackingStrategy=$pageTrackingStrategy, " +
                "lowMemoryTrackingStrategy=$lowMemoryTrackingStrategy, " +
                "strictModeStrategy=$strictModeStrategy, " +
                "memoryInfoProvider=$memoryInfoProvider, " +
                "cpuInfoProvider=$cpuInfoProvider, " +
                "pageInfoProvider=$pageInfoProvider, " +
                "requestInfoTrackingStrategy=$requestInfoTrackingStrategy)"
        }
    }

    companion object {
        /**
         * Equivalent to the one-argument constructor, with no injected strategies.
         */
        fun create(config: APMTrackingConfig): APMTrackingManager {
            return APMTrackingManager(config)
        }
    }
}
