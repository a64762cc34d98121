/*
 * Shows a bottom-anchored trivia referral dialog that, depending on the mode set before its view
 * is created, either displays the user's own referral code (in MYLIFE also a medal count) with a
 * share action, or takes a typed code and sends it to the server for checking. onActivityCreated
 * binds the views, init configures them from the mode and arguments, and loadReferralInfo then
 * fills in the user's code and medal count asynchronously. Confirm calls sendTriviaReferral, and
 * its callback onVerifyResult either shows the success label and notifies the CodeVerifiedListener
 * or shows an inline error that the next edit clears. The mode is kept in the saved instance
 * state; the listener is not saved.
 */
package com.ixberel.media17.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.UserInfoUtil
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class TriviaReferralDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * One handler serves all three clickable views, told apart by identity against the bound
     * fields; each click is logged before it is acted on.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(view: View?) {
        if (view === confirmButton) {
            GenericLogEventUtils.logEvent(GenericLogEventTag.TagBuilder("mBtnOk").prefix("current")
                    .keyword("button_confirm").traceApiName("triviaReferral").build())
            // Nothing is sent when the fragment has no activity or the field is empty, so the
            // progress bar is only shown when a request actually goes out.
            if (activity == null || codeInput.text.toString() == "") {
                return
            }
            progressBar.visibility = View.VISIBLE
            // The lambda forwards the server's verdict and result code to onVerifyResult, which
            // also hides the progress bar again.
            apiManager.sendTriviaReferral(codeInput.text.toString()) { verified, code -> onVerifyResult(verified, code) }
        } else if (view === shareButton) {
            GenericLogEventUtils.logEvent(GenericLogEventTag.TagBuilder("mBtnShare").prefix("current")
                    .keyword(shareKeyword).build())
            // Shares whatever referralCode holds at click time, which is only filled once
            // loadReferralInfo's callback has succeeded.
            shareReferral()
        } else if (view === closeButton) {
            GenericLogEventUtils.logEvent(GenericLogEventTag.TagBuilder("mImgClose").prefix("current")
                    .keyword("button_close").build())
            dismiss()
        }
    }

    /**
     * Captured in onCreateView and read in onStart to size the window, so onStart relies on the
     * view having been created first.
     */
    private lateinit var displayMetrics: DisplayMetrics

    /**
     * Selects which views init reveals; NONE matches none of init's branches, so no mode-specific
     * views are configured.
     */
    enum class ReferralDialogType {
        NONE,
        MYCODE,
        INPUT,
        MYLIFE;
    }

    interface CodeVerifiedListener {
        fun onCodeVerified() {}

        // Told the code the user entered once the server accepted it; by default only onCodeVerified runs.
        fun codeVerified(referralCode: String?) = onCodeVerified()
    }
    private lateinit var referralCodeText: TextView
    private lateinit var codeInput: EditText
    private lateinit var decorImage: ImageView
    private lateinit var messageText: TextView
    private lateinit var medalCountText: TextView
    private lateinit var titleText: TextView

    /**
     * Read by init in onActivityCreated, so setDialogType must be called before the view is
     * created; restored from saved state in onCreate.
     */
    private var dialogType = ReferralDialogType.NONE

    private var maxCount: Int = 0
    private var quizNo: Int = 0
    /**
     * Server result codes that onVerifyResult compares against to choose an inline error message;
     * any other failure code gets a toast instead.
     */
    private var errorCodeInvalid: Int = 8007
    private var errorCodeOwn: Int = 8008
    private var referralCode = ""

    private lateinit var confirmButton: Button
    private lateinit var errorText: TextView
    private lateinit var successText: TextView
    private lateinit var shareButton: Button
    private lateinit var closeButton: ImageView

    private lateinit var errorIcon: ImageView
    private var hasError = false
    private var argumentBundle: Bundle? = null

    private var medalCount = 0
    private var codeVerifiedListener: CodeVerifiedListener? = null
    private lateinit var progressBar: ProgressBar
    private var profilePictureUrl = ""

    /**
     * Turns a share target into the short code passed to the share log event; types not listed
     * here log an empty code.
     */
    private fun toPlatformCode(sharePlatformType: SharePlatformListener.SharePlatformType): String = when (sharePlatformType) {
        SharePlatformListener.SharePlatformType.Media17 -> "17"
        SharePlatformListener.SharePlatformType.Facebook -> "fb"
        SharePlatformListener.SharePlatformType.Messenger -> "fbmsg"
        SharePlatformListener.SharePlatformType.Twitter -> "twitter"
        SharePlatformListener.SharePlatformType.IG -> "instagram"
        SharePlatformListener.SharePlatformType.LINE -> "line"
        SharePlatformListener.SharePlatformType.WhatsApp -> "whatsapp"
        SharePlatformListener.SharePlatformType.CopyLink -> "copy"
        else -> ""
    }

    /**
     * Keyword for the share button's click log; init replaces it with the extra-life keyword in
     * MYLIFE mode.
     */
    private var shareKeyword: String? = "button_reffralcode_share"

    private fun logSharePlatform(sharePlatformType: SharePlatformListener.SharePlatformType) {
        LogEventUtil.logTriviaReferralShare(toPlatformCode(sharePlatformType))
    }

    fun setDialogType(type: ReferralDialogType) {
        dialogType = type
    }

    private fun hideError() {
        hasError = false
        errorText.visibility = View.GONE
        errorIcon.visibility = View.GONE
    }

    /**
     * quizNo changes only when its key is present, so without it the explanation texts are
     * formatted with 0.
     */
    private fun readArguments() {
        argumentBundle = getArguments()
        if (argumentBundle != null) {
            if ((argumentBundle as Bundle).containsKey("bundle_profile_picture")) {
                profilePictureUrl = (argumentBundle as Bundle).getString("bundle_profile_picture", "")
            }

            if ((argumentBundle as Bundle).containsKey("bundle_trivia_quizno")) {
                quizNo = (argumentBundle as Bundle).getInt("bundle_trivia_quizno", 3)
            }
        }
    }

    /**
     * Runs as the sendTriviaReferral callback; on success it hides the input and confirm button so
     * the same code cannot be sent again, and passes the field's text to the listener.
     */
    private fun onVerifyResult(verified: Boolean, code: Int) {
        if (verified) {
            successText.visibility = View.VISIBLE
            codeInput.visibility = View.GONE
            confirmButton.visibility = View.GONE

            hideKeyboard()
            if (codeVerifiedListener != null) {
                codeVerifiedListener!!.codeVerified(codeInput.text.toString())
            }
        } else if (!isAdded) {
            // Detached: there are no resources to show an error with.
        } else if (code == errorCodeInvalid) {
            showError(resources.getString(R.string.triviareferral_invalid))
        } else if (code == errorCodeOwn) {
            showError(StringCompact.format2(resources.getString(R.string.triviareferral_own), maxCount.toString()))
        } else {
            ToastCompat.makeFromText(activity, resources.getString(R.string.toast_triviastartfail), Toast.LENGTH_SHORT)
        }
        // Reached on every branch, including the detached one, so the spinner never stays visible
        // after a response.
        progressBar.visibility = View.GONE
    }

    /**
     * Sets hasError so the text watcher added in init knows to clear the message on the next
     * keystroke.
     */
    private fun showError(error: String) {
        hasError = true
        errorText.text = error
        errorText.visibility = View.VISIBLE
        errorIcon.visibility = View.VISIBLE
    }

    private fun shareReferral() {
        // Only the start of a share is logged, with the chosen platform; completion is ignored.
        SharePlatformLogic.getInstance().shareTriviaReferral(activity, object : SharePlatformView.ShareBundle.ShareProcessListener {
            override fun onShareStart(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType) {
                logSharePlatform(type);
            }

            override fun onShareComplete(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType, typeStr: String?, success: Boolean) {

            }

        }, referralCode, profilePictureUrl)
    }

    /**
     * Only the two display modes need the user's own code; the request uses the stored user id and
     * updates the views only if it succeeds and the returned user has trivia info.
     */
    private fun loadReferralInfo() {
        if (activity == null) return

        if (dialogType == ReferralDialogType.MYCODE || dialogType == ReferralDialogType.MYLIFE) {
            val account = Setting.getUserSetting().getUserId()
            UserInfoUtil.getUserInfo(account, object : ApiManager.GetSelfInfoCallback {
                override fun onSelfInfo(success: Boolean, errorMessage: String?, selfInfo: UserModel?) {
                    if (success) {
                        if (selfInfo != null && selfInfo.triviaInfo != null) {
                            // Kept in a field as well as shown, because shareReferral sends this
                            // value.
                            referralCode = selfInfo.triviaInfo!!.referralCode
                            medalCount = selfInfo.triviaInfo!!.deathExemptionMedal
                            referralCodeText.text = referralCode
                            medalCountText.text = medalCount.toString()
                        }
                    }
                }
            })
        }
    }

    /**
     * Toggles the soft keyboard through InputMethodManager; any exception, including the one
     * thrown by activity!! when detached, is logged and swallowed.
     */
    private fun hideKeyboard() {
        try {
            val inputManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        } catch (ignore: Exception) {
            LogDog.logThrowable(ignore)
        }

    }

    /**
     * Must run after the views are bound; the limit comes from user settings and feeds the MYCODE
     * and INPUT explanation texts.
     */
    private fun init() {
        readArguments()

        maxCount = Setting.getUserSetting().getTriviaReferralLimit()

        if (dialogType == ReferralDialogType.MYCODE) {
            messageText.text = StringCompact.format2(resources.getString(R.string.triviareferral_explain), maxCount.toString(), quizNo.toString())
            referralCodeText.visibility = View.VISIBLE

            shareButton.visibility = View.VISIBLE
        } else if (dialogType == ReferralDialogType.MYLIFE) {
            shareKeyword = "button_extralife_share"
            titleText.text = resources.getString(R.string.triviamylife_title)
            messageText.text = StringCompact.format2(resources.getString(R.string.triviamylife_explain), quizNo.toString())
            referralCodeText.visibility = View.VISIBLE

            shareButton.visibility = View.VISIBLE

            medalCountText.visibility = View.VISIBLE
            // medalCount is still 0 here because init runs before loadReferralInfo, whose callback
            // overwrites this text later.
            medalCountText.text = medalCount.toString()
        } else if (dialogType == ReferralDialogType.INPUT) {
            messageText.text = StringCompact.format2(resources.getString(R.string.triviareferral_explain), maxCount.toString(), quizNo.toString())

            codeInput.visibility = View.VISIBLE
            confirmButton.visibility = View.VISIBLE
        }

        // Clearing the error as soon as the text changes means a stale message never sits next to
        // a code the user has already edited.
        codeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                if (hasError) {
                    hideError()
                }
            }
        })
    }

    /**
     * The order matters: views are found first, then init configures them, then loadReferralInfo
     * starts the request that writes into them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        codeInput = requireView().findViewById(R.id.dialog_triviareferral_code)
        confirmButton = requireView().findViewById(R.id.dialog_triviareferral_btn_confirm)
        shareButton = requireView().findViewById(R.id.dialog_triviamyreferral_btn_share)
        referralCodeText = requireView().findViewById(R.id.dialog_triviamyreferral_value)
        messageText = requireView().findViewById(R.id.dialog_triviamyreferral_explain_label)
        errorText = requireView().findViewById(R.id.dialog_triviareferral_error_label)
        errorIcon = requireView().findViewById(R.id.dialog_triviareferral_error_logo)
        successText = requireView().findViewById(R.id.dialog_triviareferral_success_label)
        closeButton = requireView().findViewById(R.id.dialog_triviamyreferral_close)
        decorImage = requireView().findViewById(R.id.dialog_triviamyreferral_decor_img)
        medalCountText = requireView().findViewById(R.id.dialog_triviamylife_value)
        titleText = requireView().findViewById(R.id.dialog_triviamylife_title_label)
        progressBar = requireView().findViewById(R.id.dialog_generic_progresspicator)

        confirmButton.setOnClickListener(this)
        shareButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)

        init()

        loadReferralInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenTransDialogStyle)
        // The saved name comes from dialogType.name in onSaveInstanceState, so valueOf maps it
        // back to the same constant after recreation.
        savedInstanceState?.getString("bundle_dialog_type")?.let { dialogType = ReferralDialogType.valueOf(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bundle_dialog_type", dialogType.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        displayMetrics = resources.displayMetrics
        return inflater.inflate(R.layout.dialog_triviamyreferral, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Caps the dialog at 60% of screen height: on a 1920 px tall screen the cap is 1152 px, so
     * content measuring 1300 px gets a 1152 px window, while content measuring 900 px wraps to its
     * own height.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            val dialogHeight = (displayMetrics.heightPixels*0.6).toInt()
            it.window!!.setGravity(Gravity.BOTTOM)
            // The content is measured at full width so its natural height can be compared against
            // the cap.
            requireView().measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            if (requireView().measuredHeight > dialogHeight){
                it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,dialogHeight)
            }else{
                it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Replaces any earlier listener; because it is not saved, it must be set again if the fragment
     * is recreated.
     */
    fun setCodeVerifiedListener(listener: CodeVerifiedListener) {
        codeVerifiedListener = listener
    }

}
