/*
 * Receives AppsFlyer deep-link callbacks, picks a navigation path from the link data, parses it
 * into a page and id, and holds them in a process-wide singleton. In deepLinkListener the path is
 * chosen, URL-decoded and stripped of its scheme prefix, then passed to handlePath. handlePath
 * sets page and id and notifies up to two registered listeners, which read the data through
 * consumeDeeplinkModel. The conversion callbacks only log. Creating the instance also sets the
 * OneLink custom domains.
 */
package com.ixberel.media17.modules.appsflyerdeeplink.logic

import android.net.Uri
import android.text.TextUtils
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.appsflyerdeeplink.model.DeeplinkModel
import java.net.URLDecoder

class AppsflyerDeeplinkLogic private constructor() {
    /**
     * page, id and afSub1 are written by the deep-link path and read or cleared by
     * consumeDeeplinkModel.
     */
    private var page: String? = null
    private var id: String? = null
    private var afSub1: String? = null
    /**
     * Each slot holds one listener, so registering again replaces the previous listener.
     */
    private var primaryListener: DeeplinkReceivedListener? = null
    private var secondaryListener: DeeplinkReceivedListener? = null

    /**
     * None of these callbacks changes any state; they only pass their data to the debug log.
     */
    val conversionListener = object : AppsFlyerConversionListener {
        private val gson: Gson by lazy { Gson() }
        override fun onConversionDataFail(s: String) {
            logDebugMessage("onConversionDataFail s :$s")

        }

        override fun onConversionDataSuccess(map: Map<String, Any>) {
            logDebugMessage("onConversionDataSuccess map :${gson.toJson(map)}")
        }

        override fun onAppOpenAttribution(map: Map<String, String>) {
            logDebugMessage("onAppOpenAttribution map :${gson.toJson(map)}")

        }

        override fun onAttributionFailure(s: String) {
            logDebugMessage("onAttributionFailure s :$s")
        }
    }

    /**
     * While the app reports streaming or watching, the link is dropped entirely: no state changes
     * and no listener is notified.
     */
    val deepLinkListener = DeepLinkListener { deepLinkResult ->
        if (AppLogic.getInstance().isStreamingOrWatching) {
            logDebugMessage("SkipDeepLink")
            return@DeepLinkListener
        }
        when (deepLinkResult.status) {
            DeepLinkResult.Status.FOUND -> {
                logDebugMessage("Deep link found")
                deepLinkResult.deepLink?.let { deepLink ->
                    if (BuildConfig.DEBUG_VERSION) {
                        logDebugMessage("The DeepLink data is: $deepLink")
                        if (deepLink.isDeferred == true) {
                            logDebugMessage("This is a deferred deep link")
                        } else {
                            logDebugMessage("This is a direct deep link")
                        }
                    }
                    // afSub1 is stored before the path is known, even when the path turns out
                    // empty and handlePath never runs.
                    afSub1 = deepLink.afSub1
                    logDebugMessage("afSub1=${deepLink.afSub1}")
                    // Sources are tried in this order: af_dp, af_dp in the link's query, af_dp in
                    // the query of target_url, path, then deepLinkValue. If link is present but
                    // neither query holds af_dp, the result is an empty string and the later
                    // sources are not tried.
                    var path = when {
                        deepLink.hasValue("af_dp") ->
                            deepLink.getStringValue("af_dp")
                        deepLink.hasValue("link") -> {
                            val link = deepLink.getStringValue("link")
                            val queryParams = parseQueryMap(link)
                            when {
                                queryParams.containsKey("af_dp") ->
                                    queryParams["af_dp"]
                                queryParams.containsKey("target_url") -> {
                                    val targetUrl = queryParams["target_url"]
                                    val navQueryParams = parseQueryMap(targetUrl)
                                    if (navQueryParams.containsKey("af_dp"))
                                        navQueryParams["af_dp"]
                                    else
                                        ""
                                }
                                else -> ""
                            }
                        }
                        deepLink.hasValue("path") ->
                            deepLink.getStringValue("path")
                        else ->
                            deepLink.deepLinkValue
                    }

                    // If decoding fails, the undecoded path is kept. A null or empty result
                    // becomes null, so nothing is handled.
                    path = try {
                        URLDecoder.decode(path, "UTF-8")
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                        path
                    }.takeIf { !it.isNullOrEmpty() }
                    path?.let {
                        logDebugMessage("path=$path")
                        // Strip the 12-character scheme prefix before handling the path
                        if (it.contains("example://v2")) {
                            handlePath(it.substring(12))
                        } else {
                            handlePath(it)
                        }
                    }
                }
            }
            DeepLinkResult.Status.NOT_FOUND -> logDebugMessage("Deep link not found")
            else -> {
                logDebugMessage("There was an error getting Deep Link data: ${deepLinkResult.error}")
                return@DeepLinkListener
            }
        }

    }

    interface DeeplinkReceivedListener {
        fun onReceived()
    }

    init {
        setupOneLinkDomain()
    }

    private fun setupOneLinkDomain() {
        // Runs once, from init, when the singleton is first created.
        AppsFlyerLib.getInstance().setOneLinkCustomDomain("concert.app.example", "onelink.app.example")
    }

    /**
     * A missing value and an empty string both count as absent.
     */
    private fun DeepLink.hasValue(key: String) =
        !TextUtils.isEmpty(this.getStringValue(key))

    // Debug logging is currently a no-op
    private fun logDebugMessage(message: String) {
        if (BuildConfig.DEBUG_VERSION) {
        }
    }

    /**
     * Returns a model only when both page and id are non-empty, so an unknown segment or a path
     * with no id gives null. With clearData the three fields are emptied and a second call returns
     * null; without it the same data can be read again.
     */
    fun consumeDeeplinkModel(clearData: Boolean): DeeplinkModel? {
        if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(id)) {
            val deeplinkModel = DeeplinkModel(page, id, afSub1)
            if (clearData) {
                id = ""
                page = ""
                afSub1 = ""
            }
            return deeplinkModel
        }
        return null
    }


    /**
     * Only the listeners are dropped; any pending page and id stay available to
     * consumeDeeplinkModel.
     */
    fun clearListeners() {
        secondaryListener = null
        primaryListener = null
    }

    /**
     * Expects "/segment/rest". The first character is dropped unchecked; with no '/' after the
     * segment, the id is empty. e.g. "/live/abc" sets page to live and id to abc.
     */
    fun handlePath(path: String) {
        val str = path.substring(1)
        val indexOf = str.indexOf("/")
        val substring = if (indexOf < 0) str else str.substring(0, indexOf)
        // id is set before the switch so that explore and purchase can override it; for example,
        // "/purchase/x" ends with page show_iap_dialog and id iap.
        id = if (indexOf < 0) "" else str.substring(indexOf + 1)
        when (substring) {
            "explore" -> {
                page = "explore"
                id = "all"
            }
            "archive" -> page = "archive"
            "referral" -> page = "referral"
            "streamer_profile" -> page = "streamer_profile"
            "vod" -> page = "vod"
            "clip" -> page = "clip"
            "live" -> page = "live"
            "post" -> page = "p"
            "recap" -> page = "clip"
            "profile_tab" -> page = "profile_tab"
            "staging-server" -> page = "staging-server"
            "groupStream" -> page = "groupStream"
            "concert" -> page = "concert"
            "live_page" -> page = "live_page"
            "live_tab" -> page = "live_tab"
            "my_page" -> page = "my_page"
            "purchase" -> {
                page = "show_iap_dialog"
                id = "iap"
            }
            else -> page = ""
        }
        logDebugMessage("id :$id, page :$page")
        // Listeners are notified even when the page is empty.
        primaryListener?.onReceived()
        secondaryListener?.onReceived()
    }

    fun registerPrimaryListener(listener: DeeplinkReceivedListener?) {
        primaryListener = listener
    }

    fun registerSecondaryListener(listener: DeeplinkReceivedListener?) {
        secondaryListener = listener
    }

    companion object {
        /**
         * Built on the first getInstance call; the default mode of lazy creates the instance only
         * once, even when first calls happen at the same time.
         */
        private val instanceLazy: Lazy<AppsflyerDeeplinkLogic> = lazy { AppsflyerDeeplinkLogic() }

        @JvmStatic
        fun getInstance(): AppsflyerDeeplinkLogic = instanceLazy.value

        /**
         * Collects each query parameter that has a non-null value. For a repeated name,
         * getQueryParameter gives the first value.
         */
        private fun parseQueryMap(urlString: String?): Map<String, String> {
            val uri = Uri.parse(urlString)
            val paramsMap = mutableMapOf<String, String>()
            val paramNames = uri.queryParameterNames
            for (name in paramNames) {
                if (name != null) {
                    val value = uri.getQueryParameter(name)
                    if (value != null) { // Make sure the value is not null
                        paramsMap[name] = value // Put the non-null value into the map
                    }
                }
            }

            return paramsMap
        }
    }
}
