/*
 * Shows a full-screen dialog with a title bar and a web view that loads the url from
 * GachaInstructionArgs. newInstance stores the args on the fragment. onCreate then derives a log
 * event name from the url, and that name gates page-load, page-removal and close-click logging.
 * The window is stretched to full screen in onStart, and a progress bar follows the web view's
 * loading.
 */
package com.ixberel.media17.modules.gacha

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentGachaInstructionBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

class GachaInstructionDialogFragment : BaseBindingDialogFragment<FragmentGachaInstructionBinding>() {

    /**
     * Null when the url is empty or matches neither gacha path, and then none of the three logging
     * points fires.
     */
    private var eventName: String? = null

    companion object {
        @JvmStatic
        fun newInstance(args: GachaInstructionArgs): GachaInstructionDialogFragment =
            GachaInstructionDialogFragment().apply { setArgs(args) }
    }

    private val argsCreator = BundleArgsCreator(GachaInstructionArgs::class.java)

    /**
     * Reading args depends on the arguments that newInstance set through setArgs.
     */
    private val args by argsCreator

    override val bindingInflater = FragmentGachaInstructionBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment styles must be set before the dialog is built, which is why this happens
        // in onCreate. eventName is also resolved here, before the view and logging hooks use it.
        setStyle(STYLE_NO_FRAME, 2131952147)
        eventName = resolveLogEventName()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the full-screen size is applied here rather than
        // earlier.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        initWebView()
    }

    override fun onLoadGenericLogEventPage(first: Boolean) {
        super.onLoadGenericLogEventPage(first)
        eventName?.let {
            GenericLogEventUtils.logWithKey(this, it)
            GenericLogEventUtils.startWithAppContext()
        }
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        eventName?.let { GenericLogEventUtils.addViewEvent(this, it) }
    }

    private fun resolveLogEventName(): String? {
        // The streamer path is checked first. For example, a url containing "gacha/viewer" maps to
        // the Viewer name, and a url containing both paths maps to the Streamer name.
        return if (!TextUtils.isEmpty(args.url)) {
            when {
                args.url.contains("gacha/streamer") -> "Gacha_Event.Streamer.InfoPop"
                args.url.contains("gacha/viewer") -> "Gacha_Event.Viewer.InfoPop"
                else -> null
            }
        } else null
    }

    private fun initTitleBar() {
        binding?.titleText?.text = args.title
        binding?.iconImage?.clicks {
            // The close event is logged only when eventName is set, but the dialog is dismissed
            // either way.
            eventName?.let {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("close_info")
                        .prefix("current")
                        .build()
                )
            }
            dismiss()
        }
    }

    private fun initWebView() {
        binding?.webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // INVISIBLE keeps the bar's space in the layout, and the bar is visible for any
                // progress below 100.
                binding?.progressBar?.visibility = if (newProgress == 100) View.INVISIBLE else View.VISIBLE
            }
        }
        binding?.webView?.setLoadUrlInApp(true)
        // The chrome client is attached before loading, so progress updates from this load reach
        // the bar.
        binding?.webView?.loadUrl(args.url)
    }
}
