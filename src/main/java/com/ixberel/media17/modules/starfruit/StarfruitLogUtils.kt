/*
 * Sends named event logs to the server through the batch upload logic, gated by a stored app value
 * compared with the app version code. One shared instance comes from getInstance. The gate is
 * computed on the first logEvent call and cached for the life of that instance, so later changes
 * to the stored value have no effect until the process restarts.
 */
package com.ixberel.media17.modules.starfruit

import com.ixberel.media17.model.api.ApiLogsData
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.utils.BatchUploadLogLogic
import com.ixberel.media17.utils.Logs
import kotlin.jvm.JvmStatic

/**
 * 星果日志(通过日志向服务器上报数据)工具类.
 * 专用日志聚合类.
 */
class StarfruitLogUtils {

    /**
     * 是否向服务器发送日志取决于配置值与自身版本号.
     * 配置值为 0 时不上报; 只有自身版本号高于配置值时才上报.
     */
    private val logEnableLazy: Lazy<Boolean> = lazy {
        val logForceVersionCode =
            DatabaseLogic.getInstance().getAppValue("STARFRUIT_LOGCAT_TO_SERVER_ENABLE", 0).toInt()
        val appVersionCode = AppLogic.getInstance().appVersionCode
        // For example, 0 disables, 120 with version 125 enables, and 125 with version 125
        // disables.
        logForceVersionCode != 0 && logForceVersionCode < appVersionCode
    }

    private fun isLogEnabled(): Boolean {
        return logEnableLazy.value
    }

    /**
     * 发送日志到服务器
     */
    fun logEvent(eventName: String, logMessage: String) {
        try {
            // Any exception, including one from reading the gate, is printed and swallowed, so
            // callers never see logging failures; a failed lazy read is retried on the next call.
            if (!isLogEnabled()) return

            // Payload sent to the server; "STARFRUIT" appears both as the type field and as the
            // log source.
            val at = hashMapOf<String, Any>()
            at["type"] = "STARFRUIT"
            at["name"] = eventName
            at["time"] = DateUtils.getCurrentTimestamp()
            at["log"] = logMessage

            val logData = ApiLogsData(at, "STARFRUIT", ApiLogsData.Category.LOG.toString())
            BatchUploadLogLogic.getInstance().logWithPriority(0, logData)
            Logs.debug("STARFRUIT", eventName, logMessage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: StarfruitLogUtils? = null

        @JvmStatic
        fun getInstance(): StarfruitLogUtils {
            // The outer check skips locking once created; the inner check stops two racing threads
            // from each creating an instance.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = StarfruitLogUtils()
                    }
                }
            }
            return instance!!
        }
    }
}
