/*
 * Receives JSON messages from JavaScript running in a WebView and routes each one by its "type"
 * field to one of the callbacks passed to the constructor. Android calls @JavascriptInterface
 * methods on a WebView background thread, so every callback here runs off the main thread.
 * trackPath is a page-key stack owned by the caller: "appendPage" pushes a key, "removePage" pops
 * one and "closeGame" pops all of them before dismissing. isAppend is checked on every message,
 * and while it returns false each message is dropped.
 */
package com.ixberel.media17.fragment.live.ui.view.bottompager

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.json.JSONObject

class JSInterface(
    private val context: Context,
    private val gameStartCallback: (url: String) -> Unit,
    private val gameDownCallback: () -> Unit,
    private val notifyUserInfo: () -> Unit,
    private val notifyGetTippingInfo: () -> Unit,
    private val notifySendTippingGift: (data: String) -> Unit,
    private val dismissAction: () -> Unit,
    private val iapAction: () -> Unit,
    private val clearCache: () -> Unit,
    private val updateCustomCache: (info: String) -> Unit,
    private val saveCache: () -> Unit,
    private val trackPath: ArrayList<String>,
    private val isAppend: () -> Boolean
) {

    /**
     * Logs a view event for the top page key, then pops it. trackPath must not be empty because
     * last() throws on an empty list, so both callers check first. A popped key containing
     * "tutorial" in any case, such as "Tutorial_Step1", triggers saveCache.
     */
    private fun removeLastPage(jsi: JSInterface) {
        GenericLogEventUtils.addViewEvent(jsi.context, (jsi.trackPath.last()))
        val keyResponse: String? = jsi.trackPath.removeLast()
        if (keyResponse?.contains("tutorial", true) == true) {
            jsi.saveCache()
        }
        GenericLogEventUtils.clearLogEvents()
    }

    @JavascriptInterface
    @Keep
    fun receiveMessageFromUnity(data: String) {
        if (!isAppend.invoke()) return
        LogDog.instance.info("receiveMessageFromUnity get result $data")
        // Malformed data makes this constructor throw JSONException, which is not caught here. A
        // missing type gives an empty string that matches no branch, so nothing happens.
        val json = JSONObject(data)
        val type = json.optString("type")
        when (type) {
            "appendPage" -> {
                val appendPage = json.optString("value")
                trackPath.add(appendPage)
                GenericLogEventUtils.logWithKey(context, appendPage)
                GenericLogEventUtils.clearLogEvents()
            }

            "gameStarted" -> {
                val url = json.optString("value")
                gameStartCallback.invoke(url)
            }

            "customCache" -> {
                val info = json.optString("value")
                updateCustomCache.invoke(info)
            }

            "gameDown" -> {
                gameDownCallback.invoke()
            }

            "openIAP" -> {
                iapAction.invoke()
            }

            "clearCache" -> {
                clearCache.invoke()
            }

            "getTippingGiftInfo" -> {
                notifyGetTippingInfo.invoke()
            }

            "closeGame" -> {
                // Pops one page at a time so each page gets its view event and tutorial check
                // before dismissAction runs.
                while (true) {
                    if (trackPath.isEmpty()) break
                    removeLastPage(this)
                }
                dismissAction.invoke()
            }

            "removePage" -> {
                if (trackPath.isNotEmpty()) removeLastPage(this)
            }

            "trackEvent" -> {
                val sendType = json.optString("type")
                // The value must itself be a JSON object encoded as a string. A missing value
                // gives an empty string, and this parse throws.
                val eventJson = JSONObject(json.optString("value"))
                val keyword = eventJson.optString("keyword")
                val component = eventJson.optJSONObject("component")
                // Without a component object, the type and identifier stay null and reach the tag
                // builder as null.
                val componentType = component?.optString("type")
                val componentIdentifier = component?.optString("identifier")
                if (keyword != null) {
                    val tag = GenericLogEventTag
                        .TagBuilder(keyword)
                        .prefix("current")
                        .component(componentType, componentIdentifier)
                        .keyword(keyword)
                        .build()
                    GenericLogEventUtils.sendTag(tag)
                }
            }

            "sendGift" -> {
                val data = json.optString("value")
                notifySendTippingGift.invoke(data)
            }

            "getUserInfo" -> {
                notifyUserInfo.invoke()
            }
        }
    }
}
