/*
 * Shows a web page inside a dialog window whose look, size and position come from the argument
 * Bundle. onCreate copies the arguments into fields, onCreateView inflates the layout, finds the
 * views and configures them, which loads the URL and sets the title, and onStart sizes and places
 * the window once the dialog exists. The arguments must be read before setupViews runs, because it
 * reads linkUrl, linkTitle and isShowFromBottom. displayMetrics is captured in onCreateView and
 * read in onStart.
 */
package com.ixberel.media17.fragment.dialog

import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Media17JSInterface
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class WebViewDialogFragment : BaseDialogFragment() {
    private lateinit var rootView: ViewGroup
    private lateinit var layoutContainer: LinearLayout
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var txtTitle: TextView
    private lateinit var imgClose: ImageView

    private lateinit var displayMetrics: DisplayMetrics

    /**
     * These defaults hold unless readArguments finds the matching key; linkUrl stays null when no
     * URL key is given.
     */
    private var isFullscreen = false
    private var isShowFromBottom = false
    private var linkUrl: String? = null
    private var linkTitle = ""

    private fun initViews(){
        layoutContainer = rootView.findViewById(R.id.layout_container)
        webView = rootView.findViewById(R.id.web_view)
        progressBar = rootView.findViewById(R.id.progress_bar)
        txtTitle = rootView.findViewById(R.id.txt_title)
        imgClose = rootView.findViewById(R.id.btn_close)
    }

    /**
     * Each key is checked with containsKey, so a missing key keeps the field's default. If reading
     * throws, the exception is logged and the values already read are kept.
     */
    private fun readArguments(){
        arguments?.let {
            try {
                if (it.containsKey(BUNDLE_LINK_URL)) {
                    linkUrl = it.getString(BUNDLE_LINK_URL, "")
                }
                if (it.containsKey(BUNDLE_IS_FULLSCREEN)) {
                    isFullscreen = it.getBoolean(BUNDLE_IS_FULLSCREEN, false)
                }
                if (it.containsKey(BUNDLE_LINK_TITLE)) {
                    linkTitle = it.getString(BUNDLE_LINK_TITLE, "")
                }
                if (it.containsKey(BUNDLE_IS_SHOW_FROM_BOTTOM)) {
                    isShowFromBottom = it.getBoolean(BUNDLE_IS_SHOW_FROM_BOTTOM, false)
                }
            } catch (throwable: Exception) {
                LogDog.logThrowable(throwable)
            }
        }

    }

    /**
     * Bottom mode gives a plain white sheet with no close button and keeps only the top padding.
     * Otherwise the container gets the dialog drawable and a visible close button.
     */
    private fun setupViews(){
        if (isShowFromBottom) {
            layoutContainer.setBackgroundColor(Color.WHITE)
            imgClose.visibility = View.GONE
            layoutContainer.setPadding(0, layoutContainer.paddingTop, 0, 0)
        } else {
            layoutContainer.setBackgroundResource(R.drawable.bg_dialog)
            imgClose.visibility = View.VISIBLE
        }
        progressBar.visibility = View.VISIBLE
        webView.isLongClickable = false
        webView.settings.javaScriptEnabled = true

        // The progress bar is hidden only when progress reaches exactly 100, so a page that never
        // finishes loading leaves it showing.
        webView.webChromeClient = object: WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
            }
        }

        webView.settings.javaScriptEnabled = true
        // This exposes the object to the page's JavaScript under the name java17WebObject. It is
        // added before loadUrl, so the first page can already use it.
        webView.addJavascriptInterface(Media17JSInterface(context), "java17WebObject")
        webView.loadUrl(linkUrl)
        txtTitle.text = linkTitle


        imgClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read here so the fields are set before onCreateView calls setupViews.
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_dialog_web_view, container, false) as ViewGroup
        // Kept for onStart, which sizes the window from these pixel dimensions.
        displayMetrics = resources.displayMetrics

        initViews()
        setupViews()

        return rootView
    }

    override fun onStart() {
        super.onStart()

        if (isFullscreen) {
            dialog!!.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            dialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        val width: Int
        val height: Int

        // For example, a 1080x2400 portrait screen gives 972x1680. A 2400x1080 landscape screen
        // gives 1440x972.
        val landscape = displayMetrics.widthPixels > displayMetrics.heightPixels
        if (landscape) {
            width = (displayMetrics.widthPixels * 0.6).toInt()
            height = (displayMetrics.heightPixels * 0.9).toInt()
        } else {
            width = (displayMetrics.widthPixels * 0.9).toInt()
            height = (displayMetrics.heightPixels * 0.7).toInt()
        }

        // Bottom mode ignores the computed width and height and uses full width at half the screen
        // height, for example 1200 of 2400 pixels.
        if (isShowFromBottom){
            val height = (displayMetrics.heightPixels * 0.5).toInt()
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            dialog!!.window!!.setGravity(Gravity.BOTTOM)
        } else {
            dialog!!.window!!.setLayout(width, height)
            dialog!!.window!!.setGravity(Gravity.CENTER)
        }

        // Any exception from this second registration is logged, so onStart still completes.
        try {
            webView?.addJavascriptInterface(
                Media17JSInterface(context), "java17WebObject"
            )
        } catch (throwable: Exception){
            LogDog.logThrowable(throwable)
        }

    }

    /**
     * These are the Bundle keys that readArguments looks for.
     */
    companion object{
        const val BUNDLE_LINK_URL = "BUNDLE_LINK_URL"
        const val BUNDLE_LINK_TITLE = "BUNDLE_LINK_TITLE"
        const val BUNDLE_IS_FULLSCREEN = "BUNDLE_IS_FULLSCREEN"
        const val BUNDLE_IS_SHOW_FROM_BOTTOM = "BUNDLE_IS_SHOW_FROM_BOTTOM"
    }

}
