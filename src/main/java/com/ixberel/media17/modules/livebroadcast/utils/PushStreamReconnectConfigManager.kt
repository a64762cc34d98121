/*
 * Supplies reconnect and retry settings for stream pushing. updateFromJson stores the
 * "push_stream_reconnect" object in app settings. The getters read a model that is parsed from
 * that stored setting only on first access, so an update made after that access does not change
 * the values already loaded. Each getter falls back to a default when a field is absent and turns
 * seconds into milliseconds where the name ends in Ms.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import com.google.gson.Gson
import com.ixberel.media17.modules.livebroadcast.model.PushStreamReconnectConfigModel
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PushStreamReconnectConfigManager : KoinComponent {

    private val gson: Gson by inject()
    
    /**
     * Both a parse exception and a null result from Gson produce a default model, so the getters
     * never see a null model.
     */
    private val configModel: PushStreamReconnectConfigModel by lazy {
        try {
            gson.fromJson(Setting.appSetting.getPushStreamReconnectConfig(), PushStreamReconnectConfigModel::class.java) ?: PushStreamReconnectConfigModel()
        } catch (e: Exception) {
            PushStreamReconnectConfigModel()
        }
    }

    @JvmStatic
    fun updateFromJson(data: JSONObject){
        // If the key is missing or not an object, nothing is stored and the previous setting
        // stays.
        data.optJSONObject("push_stream_reconnect")?.let {
            Setting.appSetting.setPushStreamReconnectConfig(it.toString())
        }
    }


    @JvmStatic
    fun getDefaultTimeoutMs(): Long {
        // A fixed 20000 ms that is not read from the config.
        return 20 * 1000L
    }

    @JvmStatic
    fun getPushStreamUnstableIntervalMs(): Long {
        // With the default of 300 seconds, this returns 300000 ms.
        return ((configModel.pushStreamUnstableInterval ?: 300) * 1000).toLong()
    }

    @JvmStatic
    fun getProviderRetryIntervalMs(): Long {
        // The configured interval counts only when isApplyVersionSupported is true. Otherwise it
        // uses 3 seconds, giving 3000 ms.
        return ((
            (if (isApplyVersionSupported()) configModel.providerRetryInterval else null)
                ?: 3
        ) * 1000).toLong()
    }

    @JvmStatic
    fun getProviderRetryTimes(): Int {
        // takeIf discards the configured count when the version check fails, so both that case and
        // a missing field give 5.
        return (
            configModel.providerRetryTimes
                ?.takeIf { isApplyVersionSupported() }
                ?: 5
        )
    }

    @JvmStatic
    fun getPublishRetryTimes(): Int {
        return (
            configModel.publishRetryTimes
                ?.takeIf { isApplyVersionSupported() }
                ?: 5
        )
    }

    @JvmStatic
    fun getPushStreamCheckEndIntervalMs(): Long {
        return ((configModel.pushStreamCheckEndInterval ?: 60) * 1000).toLong()
    }

    @JvmStatic
    fun getCheckConnectIntervalMs(): Long {
        return ((configModel.checkConnectInterval ?: 10) * 1000).toLong()
    }

    @JvmStatic
    fun isProviderSwitchEnabled(): Boolean {
        // With no region list this returns true. It returns false only when the user's region is
        // listed.
        return configModel.disableSwitchProviderRegions?.contains(Setting.userSetting.getRegion())?.not() ?: true
    }

    @JvmStatic
    fun isApplyVersionSupported(): Boolean {
        // Without applyVersion the version-gated values in this object fall back to their
        // defaults.
        val applyVersion = configModel.applyVersion ?: return false
        // The check passes when the built-in number 17013124 is greater than or equal to the
        // configured applyVersion.
        return 17013124 >= applyVersion.toInt()
    }

}
