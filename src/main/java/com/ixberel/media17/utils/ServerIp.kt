/*
 * Resolves the API base URL once per ServerIp instance and returns it from several getters,
 * sharing one instance through the companion. The lazy url reads device settings: the custom API
 * URL, or a locale-based pick, when custom server is enabled, else the configured API URL, with a
 * fixed default when empty. getInstance, createInstance and reset all lock on the companion.
 */
package com.ixberel.media17.utils

import android.os.LocaleList
import com.ixberel.media17.Constants
import com.ixberel.media17.modules.setting.Setting
import java.net.URI
import java.util.Locale

class ServerIp private constructor(){

    /**
     * Computed once per instance, so later setting changes only apply through createInstance or reset.
     */
    private val url by lazy {
        val defaultUrl = if(Setting.getDeviceSetting().isCustomServerEnabled()){
            resolveDefaultUrl()
        }else{
            Setting.getDeviceSetting().getApiUrl()
        }

        return@lazy  if(defaultUrl.isEmpty()){
            "https://api-dsa.example/"
        }else{
            defaultUrl
        }
    }

    private fun resolveDefaultUrl(): String {

        val defaultUrl = Setting.getDeviceSetting().getCustomApiUrl()

        var baseUrl = defaultUrl

        // Only a cn locale gets a regional URL; any other country leaves baseUrl empty, so the
        // lazy url falls back to its fixed default.
        if(defaultUrl.isEmpty()){

            val countryCode = LocaleList.getDefault().get(0).country
            when(countryCode.lowercase(Locale.ROOT)){

                "cn" -> {
                    baseUrl = "https://api-hk.example/"
                }
            }
        }else{

            baseUrl = Setting.getDeviceSetting().getCustomApiUrl()
        }

        return baseUrl
    }

    fun getApiUrl(): String {

        return url
    }

    fun getBaseUrl(): String {

        return url
    }

    /**
     * Scheme and authority of the API URL, with a trailing slash.
     */
    fun getApiHost(): String {

        val uri = URI(url)
        return "${uri.scheme}://${uri.authority}/"
    }

    /**
     * Drops the shared instance, so the next getInstance builds one from current settings.
     */
    fun reset() {

        synchronized(ServerIp) {
            instance = null
        }
    }

    fun getGamingUrl():String{
        return when(Constants.i()){

            Constants.ServerStateType.STA -> "https://gaming-svc-sta.example/"
            Constants.ServerStateType.UAT -> "https://gaming-svc-uat.example/"
            Constants.ServerStateType.PRODUCTION -> "https://gaming-svc.example"
            else -> ""
        }
    }

    companion object{

        private var instance: ServerIp? = null

        @JvmStatic
        fun getInstance(): ServerIp{
            // The unlocked read skips the lock once an instance exists; the second check inside
            // the lock keeps two racing callers from each building one.
            return instance ?: synchronized(this) {

                instance ?: let {

                    ServerIp().also {
                        instance = it
                    }
                }
            }
        }

        @JvmStatic
        fun createInstance(): ServerIp {

            // This always builds a fresh instance and replaces the shared one, so that current
            // settings are re-read.
            return synchronized(this) {
                // do in sync block
                ServerIp().apply {

                    instance = this
                }
            }
        }
    }
}
