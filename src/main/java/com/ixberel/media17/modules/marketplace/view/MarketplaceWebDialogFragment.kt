/*
 * Shows a marketplace web page inside a dialog, either as a bottom sheet or full screen, and
 * relays messages the page sends back to listeners set by the host. The caller sets listeners,
 * then calls a show method, which stores the URL and button flags in fields. onViewCreated reads
 * those fields to set the margin, button visibility and WebView, then loads the URL with the login
 * token added. The page talks back through a JavaScript bridge named "Native", whose messages
 * become product-select, item-count or dismiss actions. onDestroyView destroys the WebView and
 * clears the listeners.
 */
package com.ixberel.media17.modules.marketplace.view

import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.extension.getMaxScreenSide
import com.fenvolor.core.extension.getMinScreenSide
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogMarketplaceWebBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.json.JSONObject

class MarketplaceWebDialogFragment : BaseBindingDialogFragment<DialogMarketplaceWebBinding>() {
    private enum class DisplayType {
        FullScreen,
        BottomSheet,
    }

    /**
     * Bridge object the page calls as Native.onReceive(jsonString); it holds its own listeners,
     * which setupWebView wires to the fragment's fields or to dismissal.
     */
    private class JsInterface {
        private var itemCountListener: ((Int) -> Unit)? = null
        private var selectProductsListener: ((Int, Int) -> Unit)? = null
        private var closeListener: (() -> Unit)? = null

        fun setCloseListener(listener: () -> Unit) {
            this.closeListener = listener
        }

        fun setSelectProductsListener(listener: (Int, Int)-> Unit) {
            this.selectProductsListener = listener
        }

        fun setItemCountListener(listener: (Int)-> Unit) {
            this.itemCountListener = listener
        }

        /**
         * Keep preserves the method name through shrinking so the page can still find it. WebView
         * calls this on its own thread, not the UI thread, so the listeners run there too.
         */
        @Keep
        @JavascriptInterface
        fun onReceive(jsonRaw: String) {
            // Any parse error or listener exception is swallowed here, so a malformed message is
            // dropped without a crash.
            runCatching {
                LogDog.info("receiveCommend get result $jsonRaw")
                val json = JSONObject(jsonRaw)
                val type = json.optString("type")

                // optString turns a nested object or a string into text, so "data" may be sent
                // either way. A missing key gives "", which fails to parse and leaves dataJson
                // null.
                val dataJson = runCatching { JSONObject(json.optString("data")) }.getOrNull()

                when (type) {
                    "close" -> closeListener?.invoke()
                    "updateShoppingCartCount" -> {
                        // This return leaves onReceive itself, because runCatching is inline, so
                        // no listener fires when data is absent. optInt yields 0 for a missing
                        // key.
                        val data = dataJson ?: return
                        val item_count : Int= data.optInt("item_count")
                        itemCountListener?.invoke(item_count)
                    }
                    "selectProducts" -> {
                        val data = dataJson ?: return
                        val id : Int = data.optInt("post_id")
                        val item_count : Int= data.optInt("item_count")
                        selectProductsListener?.invoke(
                            id,
                            item_count
                        )
                    }
                    else -> {

                    }
                }
            }

        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogMarketplaceWebBinding =
        DialogMarketplaceWebBinding::inflate

    private var productSelectListener: ((Int, Int )-> Unit)? = null
    private var itemCountListener: ((Int )-> Unit)? = null
    private var doneListener: (() -> Unit)? = null
    private var closeListener: (() -> Unit)? = null
    private var backListener: (() -> Unit)? = null

    private var url: String? = null
    private var source: String? = null

    /**
     * These four fields are set by the show methods before the view exists and read in
     * onViewCreated.
     */
    private var displayType: DisplayType = DisplayType.BottomSheet
    private var showDoneButton = true
    private var showCloseButton = true
    private var showBackButton = true

    /**
     * INVISIBLE rather than GONE keeps each button's space, so hiding one does not shift the
     * others.
     */
    private fun updateButtonVisibility() {
        binding?.apply {
            tvBtnDone.visibility =
                if (showDoneButton) View.VISIBLE else View.INVISIBLE
            tvBtnClose.visibility =
                if (showCloseButton) View.VISIBLE else View.INVISIBLE
            ivBtnBack.visibility =
                if (showBackButton) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Sets a top margin only for the bottom sheet, from the longer screen side in portrait and the
     * shorter one in landscape. For example, a 2000 px side gives (2000 * 0.050000012f).toInt() =
     * 100. Full screen keeps the margin from the layout.
     */
    private fun updateContentMargin() {

        val view = binding ?: return
        val orientation = requireActivity().resources.configuration.orientation
        if (displayType == DisplayType.BottomSheet) {
            when(orientation) {
                // The cast assumes llContent sits directly in a FrameLayout and throws otherwise.
                Configuration.ORIENTATION_PORTRAIT -> view.llContent.layoutParams = (view.llContent.layoutParams as FrameLayout.LayoutParams) .apply {
                    topMargin = (getMaxScreenSide() * 0.050000012f).toInt()
                }
                Configuration.ORIENTATION_LANDSCAPE -> view.llContent.layoutParams = (view.llContent.layoutParams as FrameLayout.LayoutParams).apply{
                    topMargin = (getMinScreenSide() * 0.050000012f).toInt()
                }
                else -> { }
            }
        }
    }

    private fun setupWebView() {
        val view = binding ?: return
        view.webView.setBackgroundColor(Color.WHITE)
        view.webView.settings.javaScriptEnabled = true
        view.webView.settings.domStorageEnabled = true
        view.webView.settings.allowFileAccess = true
        view.webView.webViewClient = object : WebViewClient() {
            // Every navigation is loaded again in this same WebView, and returning true marks it
            // handled. A request without a URL returns false, so WebView takes its default action.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val requestUrl = request?.url?.toString() ?: return false
                view?.loadUrl(requestUrl)
                return true;
            }
        }
        view.webView.addJavascriptInterface(
            JsInterface().apply {
                setItemCountListener { this@MarketplaceWebDialogFragment.itemCountListener?.invoke(it) }
                setSelectProductsListener { prodId, itemCount -> productSelectListener?.invoke(prodId, itemCount) }
                // A "close" message from the page dismisses the dialog directly and does not call
                // closeListener.
                setCloseListener { dismissAllowingStateLoss() }
            },
            "Native"
        )
        view.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(webView: WebView?, title: String?) {
                // The page title becomes the footer text.
                view.footerText.text = title
            }
        }
    }

    /**
     * With no URL there is nothing to show, so the dialog dismisses itself at once. Otherwise the
     * token is added as an encoded query parameter, so "path?a=1" becomes "path?a=1&token=…".
     */
    private fun loadInitialUrl() {
        if (url.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        val token = TokenUtils.getLoginToken()
        val urlWithToken = Uri.parse(url).buildUpon()
            .appendQueryParameter("token", token)
            .build()
            .toString()
        binding?.webView?.loadUrl(urlWithToken)
    }

    /**
     * Each button calls its own listener first and then dismisses, so the listener runs while the
     * fragment is still attached.
     */
    private fun initAction() {
        val view = binding ?: return
        view.tvBtnDone.clicks {
            doneListener?.invoke()
            dismissAllowingStateLoss()
        }

        view.tvBtnClose.clicks {
            closeListener?.invoke()
            dismissAllowingStateLoss()
        }

        view.ivBtnBack.clicks {
            backListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /**
     * setupWebView must run before loadInitialUrl, so the client and bridge are in place for the
     * first page.
     */
    private fun initLayout() {
        updateContentMargin()
        updateButtonVisibility()
        setupWebView()
    }

    fun setProductSelectListener(listener: (Int, Int) -> Unit) {
        this.productSelectListener = listener
    }
    fun setItemCountListener(listener: (Int) -> Unit) {
        this.itemCountListener = listener
    }
    /**
     * JvmOverloads produces Java overloads for the trailing default parameters.
     */
    @JvmOverloads
    fun showBottomSheet(
        manager: FragmentManager,
        url: String,
        showDoneButton: Boolean = true,
        showCloseButton: Boolean = true,
        showBackButton: Boolean = false,
        source: String? = null,
    ) {
        // Returns early while already shown, so a second call neither changes the settings nor
        // adds the fragment twice.
        if (isAdded) return
        this.displayType = DisplayType.BottomSheet
        this.url = url
        this.showDoneButton = showDoneButton
        this.showCloseButton = showCloseButton
        this.showBackButton = showBackButton
        this.source = source
        super.show(manager, "UIDialogFragment")
    }

    /**
     * Unlike showBottomSheet, this takes every button flag explicitly and leaves source as it was.
     */
    fun showFullScreen(
        manager: FragmentManager,
        url: String,
        showDoneButton: Boolean,
        showCloseButton: Boolean,
        showBackButton: Boolean
    ) {
        if (isAdded) return
        this.displayType = DisplayType.FullScreen
        this.url = url
        this.showDoneButton = showDoneButton
        this.showCloseButton = showCloseButton
        this.showBackButton = showBackButton
        super.show(manager, "UIDialogFragment")
    }

    /**
     * Recomputes the margin on rotation, since the orientation picks which screen side it uses.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentMargin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentStyle)
    }

    /**
     * Page name for logging is built from source, so "live" becomes "live.ProductList". No page is
     * set when source is null.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        source?.let { setPage("$it.ProductList") }
    }

    /**
     * The WebView is destroyed before super clears the binding. The listeners are cleared too, so
     * a reused instance needs its setters called again.
     */
    override fun onDestroyView() {
        binding?.webView?.destroy()
        itemCountListener = null
        productSelectListener = null
        doneListener = null
        closeListener = null
        backListener = null
        super.onDestroyView()
    }
    /**
     * The order matters: the layout and WebView are set up, then the buttons are wired, then the
     * page is loaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
        loadInitialUrl()
    }
}
