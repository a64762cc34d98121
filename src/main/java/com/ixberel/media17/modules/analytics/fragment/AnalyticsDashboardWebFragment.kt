/*
 * Shows a full-screen dialog whose WebView loads an analytics overview page built from the current
 * server environment, the device locale and an access token. When the view is created, the code
 * wires the close button, configures the WebView, then builds and loads the URL, so the settings
 * and link handling are in place before the first page loads. Links that are https on the
 * environment's own host stay in the WebView, and any other link is handed to an external app.
 */
package com.ixberel.media17.modules.analytics.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogAnalyticsDashboardBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import java.util.Locale

@GenericLogEventPage(page = "Analytics")
class AnalyticsDashboardWebFragment : BaseBindingDialogFragment<DialogAnalyticsDashboardBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogAnalyticsDashboardBinding
        get() = DialogAnalyticsDashboardBinding::inflate

    companion object {
        fun newInstance(): AnalyticsDashboardWebFragment {
            return AnalyticsDashboardWebFragment()
        }
    }

    /**
     * STA and UAT each get their own host, and every other server state gets the production host.
     * The WebView client also uses this to decide which links stay inside the dialog.
     */
    private fun getBaseUrl(): String {
        return when (Constants.getServerStateType()) {
            Constants.ServerStateType.STA -> "https://sta.app.example"
            Constants.ServerStateType.UAT -> "https://uat.app.example"
            else -> "https://app.example"
        }
    }

    /**
     * Maps the first configured locale to a path tag: zh-HK gives zh-HK, zh-TW gives zh-Hant,
     * en-US gives en-US, and en-GB or fr-FR gives en. It returns null only when the fragment is
     * detached or there is no locale at index 0.
     */
    private fun getLocaleTag(): String? {
        val context = context ?: return null
        val locales = context.resources.configuration.locales
        val locale = locales.get(0) ?: return null
        val lang = locale.language.lowercase(Locale.getDefault())
        val country = locale.country.lowercase(Locale.getDefault())
        return when {
            lang == "ja" -> "ja"
            lang == "zh" &&
                country == "hk" -> "zh-HK"
            lang == "zh" -> "zh-Hant"
            lang == "en" &&
                country == "us" -> "en-US"
            else -> "en"
        }
    }

    private fun getJwtToken(): String {
        return TokenUtils.getAccessToken()
    }

    private fun initCloseButton() {
        binding?.image?.clicks {
            // The tap is logged as a generic event before the dialog is dismissed.
            GenericLogEventTag.TagBuilder("button_close")
                .keyword("ec84e5f6-8c2c-404a-963d-1dec87590677")
                .prefix("current")
                .build()
                .logGenericEvent()
            dismiss()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding?.webView?.apply {
            setBackgroundColor(Color.WHITE)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = false
            // Returning false lets the WebView load the URL itself, and returning true cancels the
            // load.
            webViewClient = object : android.webkit.WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: android.webkit.WebView?,
                    request: android.webkit.WebResourceRequest?
                ): Boolean {
                    // A request without a URL is left to the WebView.
                    val uri = request?.url ?: return false
                    val baseHost = Uri.parse(getBaseUrl()).host
                    if (uri.scheme.equals("https", ignoreCase = true) &&
                        uri.host != null &&
                        uri.host.equals(baseHost, ignoreCase = true)
                    ) {
                        return false
                    }
                    try {
                        view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: ActivityNotFoundException) {
                        // No application available to handle this link
                    }
                    // The load is cancelled even when no app could take the link, so the WebView
                    // never follows such a link.
                    return true
                }
            }
        }
    }

    private fun loadDashboard() {
        val baseUrl = getBaseUrl()
        // Falls back to en when the locale tag is unavailable, for example when the fragment is
        // detached.
        val locale = getLocaleTag() ?: "en"
        val token = getJwtToken()
        // The token is placed into the query string exactly as returned, with no URL encoding.
        val url = "$baseUrl/$locale/analytics/overview?token=$token&deviceType=ANDROID"
        binding?.webView?.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here in onCreate, before the dialog is created, so it shows
        // frameless and full screen.
        setStyle(STYLE_NO_FRAME, R.style.FullscreenDialog)
    }

            /**
             * The order matters: the WebView is configured before loadDashboard so that the client
             * and settings apply to the first load.
             */
            override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                initCloseButton()
                initWebView()
                loadDashboard()
            }

}
