/*
 * Builds an APM tracking manager from settings cached in the "apmConfig" key-value store, and
 * refreshes that store from a remote config JSON. handleApmConfig runs only in the main process.
 * It decides whether APM is on from the app version, a user whitelist and device-id sampling, and
 * writes that flag with the ANR, CPU and request settings on an IO coroutine. The constructor
 * reads the store once, so newly written values only take effect in a wrapper built later. When
 * APM is off or no collector exists, manager stays null and each instance method does nothing or
 * returns null.
 */
package com.ixberel.media17.base.utils.apmsdk.collect

import android.app.Activity
import android.app.Application
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.apmsdk.APMTrackingConfig
import com.fenvolor.core.apmsdk.APMTrackingManager
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.StartActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.getApplication
import com.ixberel.media17.extensions.openMigratedMmkv
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject

class ApmTrackingManagerWrapper(apmCollectorWrapper: ApmCollectorWrapper) {
    /**
     * Null when the stored flag is off or the collector wrapper returns no collector.
     */
    private val manager: APMTrackingManager?

    init {
        val kv = openMigratedMmkv("apmConfig")

        val isEnable = kv.getBoolean("apmEnabled", false)

        // Before handleApmConfig has ever stored a value, the default of false keeps tracking off.
        manager = if (isEnable) {
            val container = apmCollectorWrapper.getCollector()
            if (container != null) {
                val trackingConfig = APMTrackingConfig().apply {

                    // App Launch
                    val launchReportConfig = APMTrackingConfig.AppLaunchReportConfig().apply {
                        reportAppLaunchCost = true
                        // Only the main process uses StartActivity as the launch activity; other
                        // processes pass the base Activity class.
                        startActivityClass = if (Story17Application.isMainProcess) {
                            StartActivity::class.java
                        } else {
                            Activity::class.java
                        }
                        onlyMainProcess = false
                    }
                    reportAppLaunchCostConfig = launchReportConfig

                    // Page
                    reportPageConfig = APMTrackingConfig.PageReportConfig(
                        reportPage = true
                    )

                    // ANR
                    val anrConfig = APMTrackingConfig.ANRReportConfig(
                        anrTimeout = kv.getLong("anr_timeout", 5000L),
                        enableTrackLooperMessage = kv.getBoolean("anr_looper_tracker", false)
                    )
                    // These defaults apply only until handleApmConfig writes values, and that
                    // method stores true when the remote anr_looper_tracker key is absent.
                    reportANRConfig = anrConfig

                    // Freeze
                    reportUIFreezeConfig = APMTrackingConfig.FreezeReportConfig(
                        reportUIFreeze = false
                    )

                    // ReportStrictMode
                    reportStrictMode = false

                    // FPS
                    val fpsConfig = APMTrackingConfig.FpsReportConfig(
                        reportFps = false
                    )
                    reportFpsConfig = fpsConfig

                    // Request
                    reportRequestConfig = kv.getBoolean("enable_request_info_event", false)

                    // CPU
                    val cpuConfig = APMTrackingConfig.AttachCpuInfo(
                        collectInterval = kv.getLong("collect_cpu_usage_interval", 3 * 1000L)
                    )
                    // The interval is in milliseconds, so the default of 3 * 1000 is three
                    // seconds.
                    attachCpuInfo = cpuConfig
                }
                // The collector is added to the config before the manager is created from it.
                trackingConfig.addTrackingCollector(container)
                createTrackingManager(trackingConfig)
            } else null

        } else {
            null
        }
    }

    fun startTracking(application: Application) {
        manager?.attachApplication(application)
    }

    /**
     * Returns null when tracking is off, so callers must be able to skip adding the interceptor.
     */
    fun getInterceptor(): Interceptor? = manager?.getInterceptor()

    fun createCallFactory(okHttpClient: OkHttpClient): Call.Factory? = manager?.createCallFactory(okHttpClient)

    fun registerApplication(application: Application) {
        manager?.initialize(application)
    }

    companion object {

        /**
         * Checks run in a fixed order: the version gate, then the user whitelist, then the
         * device-id sampling.
         */
        private fun isApmEnabled(apm: JSONObject): Boolean {
            val config = apm

            val apply_version = config.optInt("apply_version", Integer.MAX_VALUE)
            val sampling = config.optString("sampling", "")

            // A missing apply_version defaults to Integer.MAX_VALUE, so APM stays off unless the
            // config names a version at or below the current version code.
            if (AppLogic.getInstance().getAppVersionCode() < apply_version) {
                return false
            }

            val list = getWhiteList(apm)

            // Whitelisted users skip the device-id check and the sampling.
            if (list.contains(Setting.getUserSetting().getUserId())) {
                return true
            }

            val deviceId = DevUtils.getDeviceIdFor(getApplication().applicationContext)
            if (deviceId.isNullOrEmpty()) {
                return false
            }

            // An empty sampling list lets every device through
            val char = deviceId.last()
            // The last character of the device id is matched case-insensitively. For example, the
            // id "…3A" with sampling "0a" passes, but with sampling "0b" it does not.
            val isContain = sampling.isNullOrEmpty() || sampling.contains(char, true)

            if (isContain) {
                return true
            }

            return false
        }

        private fun isRequestInfoEventEnabled(apm: JSONObject): Boolean {
            return apm.optBoolean("enable_request_info_event", false)
        }

        private fun isAnrLooperTrackerEnabled(apm: JSONObject): Boolean {
            // Unlike the store's read default, an absent key here yields true.
            return apm.optBoolean("anr_looper_tracker", true)
        }

        private fun getAnrTimeoutMs(apm: JSONObject): Long {
            return apm.optLong("anr_timeout", 5000L)
        }

        private fun getCpuUsageIntervalMs(apm: JSONObject): Long {
            return apm.optLong("collect_cpu_usage_interval", 3000L)
        }

        private fun getMaxDropFrame(apm: JSONObject): Int {
            return apm.optInt("max_acceptable_drop_frame", 50)
        }

        /**
         * white_list_users holds a JSON array in string form that Gson parses into a set. A null
         * result or any parse exception gives an empty set.
         */
        private fun getWhiteList(apm: JSONObject): Set<String> {
            val usersListJson = apm.optString("white_list_users", "")
            val usersList = try {
                val type = object : TypeToken<Set<String>>() {}.type
                Gson().fromJson<Set<String>>(usersListJson, type) ?: emptySet()
            } catch (e: Exception) {
                emptySet()
            }
            return usersList
        }

        @JvmStatic
        fun handleApmConfig(config: JSONObject?) {
            // Other processes return without touching the store.
            if (!Story17Application.isMainProcess) {
                return
            }
            // A null config or one without an "apm" object leaves the stored values unchanged.
            val apm = config?.optJSONObject("apm") ?: return

            // The writes happen off the calling thread, so a wrapper constructed before they
            // finish still reads the old values.
            GlobalScope.launch(Dispatchers.IO) {
                openMigratedMmkv("apmConfig").apply {
                    putBoolean("apmEnabled", isApmEnabled(apm))
                    putLong("anr_timeout", getAnrTimeoutMs(apm))
                    putBoolean("anr_looper_tracker", isAnrLooperTrackerEnabled(apm))
                    putInt("max_acceptable_drop_frame", getMaxDropFrame(apm))
                    putLong("collect_cpu_usage_interval", getCpuUsageIntervalMs(apm))
                    putBoolean("enable_request_info_event", isRequestInfoEventEnabled(apm))
                }
            }
        }

        /**
         * Used by the constructor once the config is complete.
         */
        fun createTrackingManager(config: APMTrackingConfig): APMTrackingManager {
            return APMTrackingManager.create(config)
        }
    }
}
