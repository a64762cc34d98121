/*
 * Turns network failures, Retrofit HTTP exceptions and raw Retrofit responses into one error
 * object with an app-level code, message and optional details parsed from a JSON error body. Each
 * constructor fills the same private-set fields. The HTTP paths first pass the body to
 * PXManager.checkError, and only a NOT_PX_BLOCK verdict leads to Gson parsing of an ErrorResponse;
 * other verdicts make code 403 with the raw body as the message. The response constructor can also
 * show a dialog for codes 35 and 39, and the companion's weak references stop a second copy of
 * either dialog while one is showing.
 */
package com.ixberel.media17.api.error

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.fenvolor.biz.ed.exception.EDSignalException
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BindingPhoneNumberActivity
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.utils.Logs
import com.perimeterx.msdk.CaptchaResultCallback
import com.perimeterx.msdk.PXManager
import com.perimeterx.msdk.PXResponse
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException
import retrofit2.Response

class ResponseError : KoinComponent {

    /**
     * Unknown host and timeout both map to code 1 with a localized busy message; any other
     * unrecognized throwable gets code 0 and its own message, or empty if it has none.
     */
    constructor(t: Throwable) {
        when (t) {
            is UnknownHostException, is SocketTimeoutException -> {
                code = 1
                errorMessage = Story17Application.getContext().getString(R.string.v2_network_busy_error)
            }
            is HttpException -> {
                handleHttpException(t)
            }
            is EDSignalException -> {
                code = 60000
                errorMessage = t.message ?: ""
            }
            else -> {
                code = 0
                errorMessage = t.message ?: ""
            }
        }
    }

    /**
     * Any exception while reading or parsing the body falls back to code 0, the exception's
     * message and the HTTP status.
     */
    private fun handleHttpException(httpException: HttpException) {
        try {
            requestUrl = httpException.response()?.raw()?.request?.url?.toString() ?: ""
            // Reading the error body with string() consumes it, so the same text is reused for
            // both the PXManager check and the JSON parse.
            var errorBody = httpException.response()?.errorBody()?.string() ?: ""
            val px = PXManager.checkError(errorBody)
            // The verdict is compared by enum name, and a null result from PXManager is treated as
            // not blocked here. statusCode is only set on the parsed path.
            if (px == null || px.enforcement().name == "NOT_PX_BLOCK") {
                errorResponse = parseErrorResponse(errorBody)
                // If the body is empty or not valid JSON, errorResponse is null and code falls
                // back to 0.
                code = errorResponse?.errorCode ?: 0
                errorMessage = errorResponse?.errorMessage ?: ""
                statusCode = httpException.code()
            } else {
                code = 403
                errorMessage = errorBody
            }
        } catch (e: Exception) {
            code = 0
            errorMessage = httpException.message ?: ""
            statusCode = httpException.code()
        }
    }

    constructor(code: Int, errorMessage: String?) {
        this.code = code
        this.errorMessage = errorMessage ?: ""
    }

    /**
     * errorBodyString supplies the body text when the response has none. With no response and an
     * empty string, the result is code 0 with an empty message.
     */
    constructor(response: Response<*>?, errorBodyString: String = "") {
        if (response == null && TextUtils.isEmpty(errorBodyString)) {
            code = 0
            errorMessage = ""
        } else {
            requestUrl = response?.raw()?.request?.url?.toString() ?: ""
            // code starts as the HTTP status, so if parsing yields no ErrorResponse, the status
            // stays as the code.
            code = response?.code() ?: 0
            try {
                var errorBody = response?.errorBody()?.string()
                errorBody = if (errorBody.isNullOrEmpty()) errorBodyString else errorBody

                val px = PXManager.checkError(errorBody)
                // Only an explicit NOT_PX_BLOCK verdict leads to parsing. A null verdict, like any
                // blocking one, takes the else branch and stores it in pxResponse.
                if(px?.enforcement() == PXResponse.EnforcementType.NOT_PX_BLOCK) {
                    errorResponse = parseErrorResponse(errorBody)
                    if (errorResponse != null) {
                        code = errorResponse!!.errorCode
                        errorMessage = errorResponse!!.errorMessage ?: ""
                        displayErrMsg = errorResponse!!.displayErrMsg
                        remainingRetryCount = errorResponse!!.remainingRetryCount
                        followerOnlyCommentRemainingMins = errorResponse!!.followerOnlyCommentRemainingMins

                        // Both dialog helpers check the code themselves, so at most one of them
                        // shows anything for a given code.
                        showErrorMsgDialog(code, errorResponse!!.displayErrMsg, errorResponse!!.errorMessage)
                        showBindPhoneErrorMsg(code)
                    }
                } else {
                    code = 403
                    errorMessage = errorBody
                    pxResponse = px
                }
            } catch (e: IOException) {
                LogDog.logThrowable(e)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    constructor(errorMessage: String?) : this(0, errorMessage)

    var remainingRetryCount = 0
        private set
    /**
     * -1 stays in place when no ErrorResponse was parsed.
     */
    var followerOnlyCommentRemainingMins = -1
        private set
    /**
     * Starts as CANCELED and, unlike the other fields, can be set from outside this class.
     */
    var result: CaptchaResultCallback.Result = CaptchaResultCallback.Result.CANCELED
    var pxResponse: PXResponse? = null
        private set
    var displayErrMsg: I18TokenModel? = null
        private set
    var errorResponse: ErrorResponse? = null
        private set
    var statusCode: Int = 0
        private set
    var code: Int = 0
        private set
    var errorMessage: String = ""
        private set
    private var requestUrl: String = ""
    val isErrorCode38: Boolean
        get() = code == 38
    // 33000 is the error whose text the server sends as an i18n token (displayErrMsg).
    val isI18TokenError: Boolean
        get() = code == 33000

    override fun toString(): String {
        var message = errorMessage
        // A 400-character message becomes its first 300 characters followed by " (trimmed)".
        // Messages up to 301 characters are kept whole.
        if (message.length > 301) {
            message = message.substring(0, 300) + " (trimmed)"
        }
        return "ResponseError; requestUrl:$requestUrl statusCode:$statusCode, code=$code, msg=$message"
    }

    /**
     * Koin resolves Gson only when parseErrorResponse first reads it.
     */
    private val gsonLazy = inject<Gson>()
    private val gson: Gson
        get() = gsonLazy.value

    /**
     * Returns null for an empty or null string and for JSON that Gson rejects; the failure is
     * logged rather than thrown.
     */
    private fun parseErrorResponse(string: String?): ErrorResponse? {
        var result: ErrorResponse? = null
        if (!TextUtils.isEmpty(string)) {
            try {
                result = gson.fromJson(string, ErrorResponse::class.java)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
        return result
    }

    // Error code 35: shows the localized display message (or the raw message) in a dialog
    private fun showErrorMsgDialog(errorCode: Int, displayErrMsg: I18TokenModel?, errorMessage: String?) {
        if (errorCode == 35) {
            try {
                if (Story17Application.getCurrentActivity() is FragmentActivity) {
                    // The dialog reference is shared through the companion object, so a message
                    // dialog already on screen from any earlier error suppresses this one.
                    if (errMsgDialog?.get()?.dialog?.isShowing == true) {
                        return
                    }
                    val appLogic = AppLogic.getInstance()
                    // With no display token, the lookup gets an empty key and params; an empty
                    // lookup result falls back to the raw server message.
                    val finalErrMsg: String = appLogic.getI18nString(displayErrMsg?.key ?: "", displayErrMsg?.params ?: arrayListOf())
                    var msg = finalErrMsg
                    if (TextUtils.isEmpty(msg)) {
                        msg = errorMessage ?: ""
                    }
                    // The fragment is held weakly so the static field does not keep a dismissed
                    // dialog alive.
                    errMsgDialog = DialogLogic.instance.showResponseErrMsgDialog(Story17Application.getCurrentActivity() as? FragmentActivity, msg, false)?.let { WeakReference(it) }
                } else {
                    // If the current activity is not a FragmentActivity, nothing is shown and only
                    // an info line is logged.
                    Logs.logToCrashlytics(Log.INFO, "ResponseError", "error")
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    // Error code 39: offers to open the phone number binding screen
    private fun showBindPhoneErrorMsg(errorCode: Int) {
        if (errorCode == 39) {
            try {
                if (Story17Application.getCurrentActivity() is FragmentActivity) {
                    if (bindPhoneDialog?.get()?.dialog?.isShowing == true) {
                        return
                    }
                    val activity = Story17Application.getCurrentActivity() as? FragmentActivity
                            ?: return
                    val bindMsg1: String = activity.getString(R.string.json_key_continue_message53)
                    val title: String = activity.getString(R.string.bind_phone_number)
                    val bindMsg2: String = activity.getString(R.string.bind_phone_number_message)
                    val negativeText: String = activity.getString(R.string.bind_phone_number_later)
                    // Only the negative callback does anything: it opens
                    // BindingPhoneNumberActivity with bindingType 2. The positive and
                    // single-button callbacks are empty.
                    bindPhoneDialog = DialogLogic.instance.showNormalConfirmDialogWithSecondaryText(activity, false, bindMsg1, title, bindMsg2, negativeText, object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                        override fun onNegativeClick() {
                            // Skips the launch if the captured activity is already finishing by
                            // the time the button is pressed.
                            if (!activity.isFinishing) {
                                val intent = Intent()
                                intent.setClass(activity, BindingPhoneNumberActivity::class.java)
                                intent.putExtra("bindingType", 2)
                                activity.startActivity(intent)
                            }
                        }

                        override fun onPositiveClick() {}

                        override fun onSingleClick() {}
                    })?.let { WeakReference(it) }
                } else {
                    Logs.logToCrashlytics(Log.INFO, "ResponseError", "error for bind phone")
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    companion object {
        /**
         * Static, so every ResponseError instance sees the same dialog references, which is how
         * duplicate dialogs across separate errors are avoided.
         */
        private var errMsgDialog: WeakReference<ResponseErrMsgDialogFragment>? = null
        private var bindPhoneDialog: WeakReference<NormalConfirmDialogFragment>? = null
    }
}
