/*
 * Shows the contract application web page in a Media17WebView and lets that page upload a photo
 * from the camera or the gallery. When the page asks for a file, its callback is stored in
 * fileCallback and a two-item dialog is shown. The chosen item leads to a permission request, and
 * the granted permission starts a camera or gallery intent. onActivityResult then hands the
 * resulting Uri, or null, back to the stored callback. The two header images either close the
 * screen or share the contract.
 */
package com.ixberel.media17.modules.newcontractflow.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.ActivityContractStatusBinding
import com.ixberel.media17.modules.common.ui.Media17WebView
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.setting.Setting
import java.io.File
import java.util.Locale

@GenericLogEventPage(page = "Profile_StreamerApplication.Share.Dialog")
class ContractStatusActivity : BaseBindingActivity<ActivityContractStatusBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ContractStatusActivity::class.java))
        }
    }
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * This numbers the camera output file, and cameraPhotoPath rereads it on each access. The path
     * given to the camera intent and the path checked in onActivityResult therefore match until
     * the increment after a camera result; the first capture uses getJpgPath("1") and the next
     * uses getJpgPath("2").
     */
    private var photoIndex = 1

    override val bindingInflater: (LayoutInflater) -> ActivityContractStatusBinding = ActivityContractStatusBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadContractPage()
        bindListeners()
    }

    private fun bindListeners() = with(binding) {
        firstImage.setOnClickListener {
            finish()
        }
        secondImage.setOnClickListener {
            SharePlatformLogic.getInstance().shareContract(this@ContractStatusActivity)
        }


    }

    private fun loadContractPage() = with(binding) {

        // The query string carries the device language, user ID, login token and openID, so for a
        // device language of en the path segment is en/contract-application/app.
        val url = Constants.getBaseUrl() + Locale.getDefault().language + "/contract-application/app?" + "mobile=true" + "&userID=" + Setting.getUserSetting().userId + "&accessToken=" + TokenUtils.getLoginToken() + "&openID=" + Setting.getUserSetting().openId

        this.webView?.setWebViewLoadProgressListener(object : Media17WebView.WebViewLoadProgressListener {
            override fun onLoadStarted() {
                this@ContractStatusActivity.binding?.loadingBar?.setVisible(true)
            }

            override fun onLoadFinished() {
                this@ContractStatusActivity.binding?.loadingBar?.setVisible(false)
            }
        })

        this.webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            // Returning a 1×1 bitmap replaces the default poster shown before a video plays; if
            // creating it throws, the error is logged and the platform default is used.
            override fun getDefaultVideoPoster(): Bitmap? {
                return try {
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    super.getDefaultVideoPoster()
                }
            }

            // Returning true tells the WebView the app handles this request, so the stored
            // callback must later receive a Uri array or null, which the dialog, permission and
            // activity-result paths below supply.
            override fun onShowFileChooser(webView: WebView, filePath: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                fileCallback = filePath
                showPhotoChooser()
                return true
            }
        })

        this.webView?.setLoadUrlInApp(true)
        this.webView?.loadUrlWithParams(url, "")
    }

    private fun showPhotoChooser() {
        // This starts true and is cleared once an item is tapped, so the dismiss listener can tell
        // a cancel from a selection that will answer the callback later.
        var isDialogDismissByClickOutsideDialog = true
        val mListMoreText = Array(2) {
            ""
        }
        mListMoreText[0] = getString(R.string.take_pic)
        mListMoreText[1] = getString(R.string.pick_album)

        val dialog = DialogLogic.getInstance().showMoreItemsDialog(this, mListMoreText) { position, strContent ->
            if (getString(R.string.take_pic) == mListMoreText[position]) {
                PermissionLogic.getInstance().requestCameraPermission(this, permissionListener)
            } else if (getString(R.string.pick_album) == mListMoreText[position]) {
                PermissionLogic.getInstance().requestStorage(this, permissionListener)
            }
            isDialogDismissByClickOutsideDialog = false
        }

        // A dismiss with no selection passes null, releasing the page's pending file request.
        dialog?.onDismissListener = DialogInterface.OnDismissListener {
            if (isDialogDismissByClickOutsideDialog) {
                fileCallback?.onReceiveValue(null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // 100: picked from gallery, 200: taken with camera
            when (requestCode) {
                // For a gallery result the picked content Uri comes from data.data, and a missing
                // intent or Uri is reported as null.
                100 -> {
                    if (fileCallback != null && data != null) {
                        val result = data.data

                        if (result != null) {
                            fileCallback?.onReceiveValue(arrayOf(result))
                        } else {
                            fileCallback?.onReceiveValue(null)
                        }
                    } else {
                        fileCallback?.onReceiveValue(null)
                    }
                }
                // For a camera result the photo was written to cameraPhotoPath and is passed to
                // the page as a FileProvider Uri with the authority packageName + ".provider".
                200 -> {
                    if (fileCallback != null) {
                        val file = File(cameraPhotoPath)
                        if (file.exists()) {
                            val uri = FileProvider.getUriForFile(this, packageName + ".provider", file)
                            if (uri != null) {
                                fileCallback?.onReceiveValue(arrayOf(uri))
                            }
                        } else {
                            fileCallback?.onReceiveValue(null)
                        }
                        // Advancing the index makes the next capture write to a new file name.
                        photoIndex++
                    }
                }
            }
        } else {
            // Any cancelled or failed result, for either request code, releases the callback with
            // null.
            fileCallback?.onReceiveValue(null)
        }
    }

    /**
     * The granted permission selects the intent: camera permission starts capture with request
     * code 200 and gallery permission starts the picker with 100, the codes onActivityResult
     * switches on.
     */
    private val permissionListener = object : PermissionLogic.PermissionListener {
        override fun onPermissionAccepted(action: PermissionAction, isFunctionStart: Boolean) {
            val requestCode = action.requestCode
            // 62: camera permission, 63: gallery permission
            if (requestCode == 62) {
                setResultHandled(true)
                PhotoSelectUtils.startTakePictureIntent(
                    this@ContractStatusActivity,
                    200,
                    cameraPhotoPath,
                    "ContractStatusActivity"
                )
            } else if (requestCode == 63) {
                PhotoSelectUtils.startPickImageIntent(
                    this@ContractStatusActivity,
                    100,
                    "ContractStatusActivity"
                )
            }
        }

        override fun onPermissionDenied(action: PermissionAction, isFunctionStart: Boolean) {
            fileCallback?.onReceiveValue(null)
        }
    }

    override fun onDestroy() {
        // Dropping the reference keeps the WebView's callback from outliving the activity.
        fileCallback = null
        super.onDestroy()
    }
    private val cameraPhotoPath: String
        private get() = Singleton.getInstance().getJpgPath(photoIndex.toString())
}
