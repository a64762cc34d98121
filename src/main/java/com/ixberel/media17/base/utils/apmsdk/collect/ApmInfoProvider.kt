/*
 * Supplies two maps for APM logging: device and app fields that the collector attaches to its
 * logger once, and common fields fetched per event that carry the user id only when it is
 * non-empty.
 */
package com.ixberel.media17.base.utils.apmsdk.collect

import android.content.Context
import android.os.Build
import com.ixberel.media17.Singleton
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ApmInfoProvider : IApmInfoProvider, KoinComponent {

    /**
     * The context is resolved from Koin on first use, which happens when getCustomInfo reads the
     * device id.
     */
    private val contextLazy = inject<Context>()
    val context: Context
        get() = contextLazy.value

    override fun getCustomInfo(): MutableMap<String, Any> {
        val customInfo: MutableMap<String, Any> = mutableMapOf()
        customInfo["os"] = "android"
        customInfo["osv"] = Build.VERSION.SDK_INT
        customInfo["v"] = Singleton.getInstance().appVersion
        customInfo["mod"] = Build.MODEL
        customInfo["did"] = DevUtils.getDeviceIdFor(context)
        customInfo["debug-level"] = "0"

        return customInfo
    }

    override fun getCommonInfo(): MutableMap<String, Any> {
        val commonInfo: MutableMap<String, Any> = mutableMapOf()
        val uid = Setting.getInstance().getUserId()
        if (uid.isNotEmpty()) {
            commonInfo["uid"] = uid
        }

        return commonInfo
    }

    companion object
}
