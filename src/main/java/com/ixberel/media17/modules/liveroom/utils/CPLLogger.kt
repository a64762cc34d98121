/*
 * Decides from remote config whether Datadog logging is enabled and keeps that flag in the
 * "cplConfig" MMKV store, where isCplEnabled reads it back. Each instance builds its Datadog
 * logger once, at construction, with user and device attributes attached. sendEvent hands each
 * event to the instance's own IO scope, and network attributes are added per event at send time.
 * After cancel() the scope is dead, so later sendEvent calls run nothing.
 */
package com.ixberel.media17.modules.liveroom.utils

import com.datadog.android.log.Logger
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.openMigratedMmkv
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.TelephonyInfoUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

class CPLLogger {
    companion object {
        private fun isDatadogEnabled(config: JSONObject?): Boolean {
            val datadogConfig = config?.optJSONObject("concert_mode_datadog_log") ?: return false
            // A missing "android_apply_version" falls back to Int.MAX_VALUE, which keeps logging
            // off for any real version code; for example, with minimum 500 and app version 499 the
            // result is false.
            val minVersion = datadogConfig.optInt("android_apply_version", Int.MAX_VALUE)
            return AppLogic.getInstance().getAppVersionCode() >= minVersion
        }

        @JvmStatic
        fun handleCPLConfig(config: JSONObject?) {
            // Only the main process writes the flag, so other processes only read what it stored.
            if(!Story17Application.isMainProcess) return

            // The write runs asynchronously, so an isCplEnabled call made right after this can
            // still see the previous value, or false if nothing was stored yet.
            GlobalScope.launch(Dispatchers.IO) {
                openMigratedMmkv("cplConfig")?.putBoolean("cplEnabled", isDatadogEnabled(config))
            }
        }

        fun isCplEnabled(): Boolean {
            return openMigratedMmkv("cplConfig")?.getBoolean("cplEnabled", false) ?: false

        }
    }

    /**
     * Failures inside a send are only logged here and are not rethrown to the caller.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LogDog.getInstance().info("Caught $throwable")
    }
    /**
     * SupervisorJob keeps one failed send from cancelling the scope and the sends that follow it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Created once per instance; a null here turns every later send into a log line only.
     */
    private var dataDogLogger: Logger? = createDataDogLogger()

    private fun buildCommonParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        // uid is left out, not sent empty, when no user is logged in.
        Setting.getUserSetting().getUserId().takeIf { it.isNotEmpty() }?.let { params["uid"] = it }
        params["av"] = Singleton.getInstance().getAppVersion()
        params["ov"] = android.os.Build.VERSION.SDK_INT
        params["dm"] = android.os.Build.MODEL
        params["dt"] = "Android"
        params["rg"] = Setting.getUserSetting().getRegion()
        return params
    }

    private fun buildNetworkParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        val nt = TelephonyInfoUtils.getNetworkTypeName()
        params["nt"] = nt
        // 只有在非 WiFi 網路下才加 isp
        if (!nt.equals("WiFi") && !nt.equals("-1")) {
            TelephonyInfoUtils.getOperatorName().takeIf { it.isNotEmpty() }?.let { params["isp"] = it }
        }
        return params
    }

    /**
     * Common params are attached once here, so a later change of user or region is not reflected
     * in this logger.
     */
    private fun createDataDogLogger(): Logger? {
        try {
            val logger = Logger.Builder().apply {
                n(true)
                l(true)
                j(true)
                i(true)
                o("CPLLogger")
                m("CPLLogger")
            }.build()

            // 設定一般附加參數
            buildCommonParams().forEach { (key, value) ->
                logger.a(key, value.toString())
            }

            return logger
        } catch (e: Exception) {
            return null
        }
    }

    private fun sendDataDogEvent(event: TrackingEvent) {
        LogDog.getInstance().withTag("CPLLogger").info("sendDataDogEvent, dataDogLogger:$dataDogLogger")
        // Network params are rebuilt for every event, so they describe the connection at send
        // time.
        val attributes = buildNetworkParams()
        dataDogLogger?.g(event.getData().toString(), attributes = attributes)
    }

    fun sendEvent(event: TrackingEvent) {
        // 使用我們自己的 scope 來管理協程,並設置 exceptionHandler
        scope.launch(exceptionHandler) {
            sendDataDogEvent(event)
        }
    }

    fun cancel() {
        // Cancelling is final, and the instance cannot send again afterwards.
        scope.cancel()
    }
}
