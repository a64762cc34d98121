/*
 * Shows a web page in a Media17WebView under a title bar, set up from the intent extras that
 * onCreate reads. The chrome client drives the progress bar and answers the page's file chooser:
 * it keeps the WebView's callback in filePathCallback, offers camera or album, asks for the
 * matching permission, launches the picker and completes the callback in onActivityResult or on
 * denial. Pages opened from a QR code load the bare URL and save downloads once storage permission
 * is granted. All other pages load through loadUrlWithParams with the streamer id. The back key
 * walks web history only on handsup pages.
 */
package com.ixberel.media17

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.modules.common.ui.Media17WebView
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.MediaUtils
import java.io.File

class HtmlActivity : BaseActivity() {
    private var isFromQrCode = false

    private var progressBar: ProgressBar? = null

    private var webView: Media17WebView? = null
    private var linkUrl: String? = null
    /**
     * Replaced by the title extra; initTitleBar shows it only when linkUrl is non-null.
     */
    private var linkTitle: String? = ""
    private var isGossip = false
    private var streamerUserId: String? = ""
    /**
     * Set when the URL contains the handsup prefix; it enables web-history back navigation in
     * onKeyDown.
     */
    private var isHandsUp = false
    private var isSponsor = false
    /**
     * The pending chooser callback must be answered once and then cleared, so every path that
     * calls onReceiveValue sets it to null afterwards.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Zero keeps the layout's text size; only positive values are applied.
     */
    private var linkTitleSize = 0

    @SuppressLint
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_html)
        // Each extra is read only when its key is present, so a missing key keeps the field's
        // default.
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("linkUrl")) {
                linkUrl = extras.getString("linkUrl")
            }
            if (extras.containsKey("linkTitle")) {
                linkTitle = extras.getString("linkTitle")
            }
            if (extras.containsKey("linkTitleSize")) {
                linkTitleSize = extras.getInt("linkTitleSize")
            }
            if (extras.containsKey("isGossip")) {
                isGossip = extras.getBoolean("isGossip")
            }
            if (extras.containsKey("streamerUserID")) {
                streamerUserId = extras.getString("streamerUserID")
            }
            if (extras.containsKey("BUNDLE_IS_SPONSOR")) {
                isSponsor = extras.getBoolean("BUNDLE_IS_SPONSOR")
            }
            // Only a true value sets the flag. False or a missing key leaves
            // the service-start suppression as it was.
            if (extras.containsKey("skipOpenPlayerProcess") && extras.getBoolean("skipOpenPlayerProcess")) {
                setServiceStartSuppressed(true)
            }
            // With extras but no orientation key, portrait is forced; with no extras at all, the
            // orientation is left unchanged.
            if (extras.containsKey("BUNDLE_SCREEN_ORIENTATION")) {
                requestedOrientation = extras.getInt("BUNDLE_SCREEN_ORIENTATION")
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            if (extras.containsKey("logPage")) {
                val string = extras.getString("logPage")
                // The three named cases pass the same string on, so any non-empty value ends up as
                // the page name; an empty string sets no page.
                when {
                    "Profile_MyRevenue.PaymentInfo" == string -> setPage("Profile_MyRevenue.PaymentInfo")
                    "Help" == string -> setPage("Help")
                    "Policy" == string -> setPage("Policy")
                    string!!.isNotEmpty() -> setPage(string)
                }
            }
            if (extras.containsKey("isFromQrCode")) {
                isFromQrCode = extras.getBoolean("isFromQrCode", false)
            }
        }
        // Runs after the extras are read because it uses linkUrl, linkTitle and linkTitleSize.
        initTitleBar()
        webView = findViewById(R.id.main_web_view)
        progressBar = findViewById(R.id.html_progress_bar)
        progressBar?.visibility = View.VISIBLE
        webView?.webChromeClient = object : WebChromeClient() {
            // A 1x1 blank bitmap replaces the default video poster; if creating it throws, the
            // superclass poster is used instead.
            override fun getDefaultVideoPoster(): Bitmap? {
                return try {
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                } catch (e: Exception) {
                    LogDog.getInstance().logThrowable(e)
                    super.getDefaultVideoPoster()
                }
            }

            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                // The bar is hidden only at exactly 100. A new load that reports, say, 10 shows it
                // again.
                if (newProgress == 100) {
                    progressBar?.visibility = View.GONE
                } else {
                    progressBar?.visibility = View.VISIBLE
                }
            }

            // Returning true tells the WebView the app will answer valueCallback later; keeping it
            // lets onActivityResult or the permission denial complete it.
            override fun onShowFileChooser(webView: WebView?, valueCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                filePathCallback = valueCallback
                showFileSourceDialog()
                return true
            }
        }
        // Only the first matching case runs. A handsup URL also sets isHandsUp, and URLs matching
        // none of the three keep the view's default in-app loading setting.
        if (!TextUtils.isEmpty(linkUrl)) {
            when {
                linkUrl?.contains("https://handsup") == true -> {
                    isHandsUp = true
                    webView?.setLoadUrlInApp(true)
                }
                linkUrl?.contains("site.example/policies") == true -> webView?.setLoadUrlInApp(true)
                linkUrl == "https://support.example" -> webView?.setLoadUrlInApp(true)
            }
        }
        // Only QR-code pages get the download listener; the other branch also passes
        // streamerUserId, which is "" when the extra was absent.
        if (isFromQrCode) {
            webView?.loadUrl(linkUrl)
            webView?.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                downloadFile(url, userAgent, contentDisposition, mimeType, contentLength)
            })
        } else {
            webView?.loadUrlWithParams(linkUrl, streamerUserId)
        }
    }

    /**
     * Shared by the camera and album requests from onFileSourceSelected. A denial completes the
     * chooser with null, so the page is not left waiting.
     */
    private val permissionListener: PermissionLogic.PermissionListener = object : PermissionLogic.PermissionListener {
        override fun onPermissionAccepted(permissionAction: PermissionAction, flag: Boolean) {
            // Action 62 opens the camera, action 63 the photo album.
            if (permissionAction.requestCode == 62) {
                PhotoSelectUtils.startTakePictureIntent(this@HtmlActivity, 200, "HtmlActivity")
            } else if (permissionAction.requestCode == 63) {
                PhotoSelectUtils.startPickImageIntent(this@HtmlActivity, 100, "HtmlActivity")
            }
        }

        override fun onPermissionDenied(permissionAction: PermissionAction, flag: Boolean) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    private fun initTitleBar() {
        val textView = findViewById<TextView>(R.id.html_title_textview)
        textView.text = getString(R.string.label_user_agreement)
        val imageView = findViewById<ImageView>(R.id.html_back_imageview)
        imageView.setImageResource(R.mipmap.btn_back)
        imageView.visibility = View.VISIBLE
        imageView.setOnClickListener { onTitleBarBackClick() }
        // The title follows linkTitle whenever a URL was given, even if no title extra came, in
        // which case the empty default is shown.
        if (linkUrl != null) {
            textView.text = linkTitle
        }
        if (linkTitleSize > 0) {
            textView.setTextSize(linkTitleSize.toFloat())
        }
    }

    private fun onTitleBarBackClick() {
        finish()
    }

    override fun prepareStart() {
        super.prepareStart()
        // For sponsor pages the page name is set here each time prepareStart runs.
        if (isSponsor) {
            setPage("Livestream_Sponsor.Page")
        }
    }

    /**
     * Only url is passed on. The other parameters are unused, and a denied storage permission
     * saves nothing.
     */
    private fun downloadFile(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        PermissionLogic.getInstance().requestStorage(this, object : PermissionLogic.PermissionListener {
            override fun onPermissionAccepted(permissionAction: PermissionAction, flag: Boolean) {
                MediaUtils.saveBase64ImageAsync(this@HtmlActivity, url)
            }

            override fun onPermissionDenied(permissionAction: PermissionAction, flag: Boolean) {
            }
        })
    }

    /**
     * Album results deliver the returned data URI. Camera results deliver a FileProvider URI for
     * the temporary image path, if that file exists. Anything else is completed with null by the
     * block below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or empty results complete the chooser with no files.
        if (resultCode == Activity.RESULT_OK && filePathCallback != null) {
            // 100: image picked from the album, 200: photo taken with the camera.
            if (requestCode == 100) {
                if (intent?.data != null) {
                    filePathCallback!!.onReceiveValue(arrayOf(intent.data!!))
                    filePathCallback = null
                }
            } else if (requestCode == 200) {
                val file = File(Singleton.getInstance().tempImagePath)
                if (file.exists()) {
                    // The authority is the package name plus ".provider", so it must match a
                    // FileProvider declared under that authority.
                    val uriForFile = FileProvider.getUriForFile(this, packageName + ".provider", file)
                    filePathCallback!!.onReceiveValue(arrayOf(uriForFile))
                    filePathCallback = null
                }
            }
        }
        // The success branches clear the callback, so this only fires when nothing was delivered,
        // e.g. a cancelled picker or a missing camera file.
        if (requestCode == 100 || requestCode == 200) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    private fun onFileSourceSelected(items: Array<String>, position: Int, item: String?) {
        // The choice is matched by comparing label text with the string resources; the item
        // parameter is unused.
        if (getString(R.string.label_take_picture) == items[position]) {
            PermissionLogic.getInstance().requestCameraPermission(this, permissionListener)
        } else if (getString(R.string.label_pick_image_from_album) == items[position]) {
            PermissionLogic.getInstance().requestStorage(this, permissionListener)
        }
    }

    private fun showFileSourceDialog() {
        // The list order sets the positions: 0 is take picture, 1 is album.
        val itemList = ArrayList(listOf(getString(R.string.label_take_picture), getString(R.string.label_pick_image_from_album)))
        val items = itemList.toTypedArray()
        DialogLogic.getInstance().showMoreItemsDialog(this, items) { position: Int, item: String? -> onFileSourceSelected(items, position, item) }
    }

    override fun onDestroy() {
        super.onDestroy()
        filePathCallback = null
        // The gossip article-out event is logged on every destroy of a gossip page.
        if (isGossip) {
            LogEventUtil.logGossipArticleOut()
        }
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Only handsup pages with back history consume the key; all other cases fall through to
        // the default handling.
        if (isHandsUp && keyEvent!!.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode && webView != null && webView?.canGoBack() == true) {
            webView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, keyEvent)
    }

    companion object {
        @JvmStatic
        fun start2(context: Context?, linkUrl: String?, linkTitle: String?) {
            val intent = Intent()
            intent.setClass(context!!, HtmlActivity::class.java)
            intent.putExtra("linkUrl", linkUrl)
            intent.putExtra("linkTitle", linkTitle)
            context.startActivity(intent)
        }
    }
}
