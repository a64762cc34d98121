/*
 * Collects a name and phone number for password recovery, checks the number with libphonenumber,
 * asks the user to confirm it in a fragment-hosted dialog, then checks that the number is paired
 * with an account before requesting an SMS verification code. A tap on countryLayout runs
 * countryClickListener, which leads to showConfirmDialog; the fragment result goes to
 * onConfirmDialogResult, then submitPasswordReset, then the pairing check, handleVerifyResult and
 * finally requestResetCode. The Setting singleton is shared state: it prefills the form, receives
 * the country chosen in SearchNationActivity and stores what was submitted. submitPasswordReset
 * must run before requestResetCode, because it assigns the lateinit phoneNumber and action that
 * the request reads.
 */
package com.ixberel.media17

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentContainerView
import com.fenvolor.core.datastore.IDataStore
import com.fenvolor.core.datastore.MMKVDataStore
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.phone.DataProvider
import com.ixberel.media17.view.PhoneNumberConfirmDialog
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.perimeterx.msdk.CaptchaResultCallback
import java.util.Timer
import java.util.TimerTask

@GenericLogEventPage(page = "RecoverPassword")
@Deprecated("")
class ForgotPasswordActivity_V2 : BaseActivity() {
    /**
     * Alias for the activity, used inside anonymous listeners and callbacks where this refers to
     * the listener object.
     */
    val activity: ForgotPasswordActivity_V2 = this
    /**
     * Set just before the country picker is launched; onResume copies the picked country from
     * Setting only while this is true, then clears it, so ordinary resumes leave the form alone.
     */
    var pendingCountryReturn = false

    lateinit var nameInput: EditText
    lateinit var phoneInput: EditText
    lateinit var countryCodeText: TextView
    private lateinit var countryNameText: TextView
    lateinit var progressBar: ProgressBar
    private lateinit var countryClickArea: LinearLayout
    /**
     * Default region passed to PhoneNumberUtil.parse and saved to Setting on submit; it stays null
     * if the prefill in onCreate throws before assigning it.
     */
    var regionCode: String? = null

    private lateinit var countryLayout: RelativeLayout
    private lateinit var overlayView: View
    private lateinit var fragmentContainer: FragmentContainerView
    private lateinit var dialogOverlayView: View

    /**
     * Assigned only in submitPasswordReset, after the Taiwan leading-zero rule has been applied;
     * requestResetCode reads it and must not run earlier.
     */
    private lateinit var phoneNumber: String

    /**
     * Set to "resetPassword" in submitPasswordReset and sent with the verification-code request.
     */
    private lateinit var action: String
    /**
     * Obtained from DataProvider in onCreate and sent unchanged with every verification-code
     * request, including captcha retries.
     */
    private lateinit var key: String

    /**
     * MMKV-backed store named "signup_setting"; only the "NAME" entry is written here, and both
     * API calls read it back.
     */
    private lateinit var dataStore: IDataStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_enter_user_phone)
        setServiceStartSuppressed(true)
        initToolBar()

        nameInput = findViewById(R.id.nameInput)
        phoneInput = findViewById(R.id.phoneInput)

        countryCodeText = findViewById(R.id.countryCodeText)
        countryNameText = findViewById(R.id.countryNameText)
        countryClickArea = findViewById(R.id.countryClickArea)

        countryLayout = findViewById(R.id.countryLayout)
        // A click on countryLayout starts validation and the confirm dialog; the country picker is
        // opened from countryClickArea instead.
        countryLayout.setOnClickListener(countryClickListener)

        overlayView = findViewById(R.id.overlayView)
        fragmentContainer = findViewById(R.id.fragmentContainer)
        dialogOverlayView = findViewById(R.id.dialogOverlayView)

        progressBar = findViewById(R.id.progressBar)

        dataStore = MMKVDataStore(this, "signup_setting")

        toggleSoftKeyboard()

        key = DataProvider().getKey()

        // Sets pendingCountryReturn before launching SearchNationActivity so the selection is
        // applied when this activity resumes.
        countryClickArea.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pendingCountryReturn = true
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(v).keyword("button_country").prefix("RecoverPassword").build())
                val intent = Intent()
                intent.setClass(activity, SearchNationActivity::class.java)
                startActivity(intent)
            }
        })

        // Prefills only when both a country code and a phone number are saved. The country name is
        // looked up as a string resource named after the region code. If no such resource exists,
        // getString throws; the catch then skips the remaining assignments, leaving regionCode,
        // the code text and the number unset.
        if (Setting.getInstance().countryCode.length != 0 && Setting.getInstance().phoneNumber.length != 0) {
            try {
                countryNameText.text = getString(resources.getIdentifier(Setting.getInstance().regionCode, "string", packageName))
                regionCode = Setting.getInstance().regionCode
                countryCodeText.text = Setting.getInstance().countryCode
                phoneInput.setText(Setting.getInstance().phoneNumber)
            } catch (ignored: Exception) {
            }
        } else {
            // With nothing saved, the form defaults to Taiwan: code "886" and region
            // Region.TW.simpleCountryName.
            countryNameText.setText(R.string.area_taiwan)
            countryCodeText.text = "886"
            regionCode = Region.TW.simpleCountryName
        }

        // Focus gains on each field only send an analytics tag; losing focus sends nothing.
        nameInput.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(v).keyword("button_17ID.field").prefix("RecoverPassword").
                            build())
                }
            }
        }

        phoneInput.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(v).keyword("button_phone.filed").prefix("RecoverPassword").
                                build())
                }
            }
        }
    }

    /**
     * Does nothing unless both fields are non-empty. The code text and typed number are joined
     * without a plus sign, for example "886" and "912345678" give "886912345678", and parsed with
     * regionCode as the default region.
     */
    private val countryClickListener = View.OnClickListener {
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("confirm").keyword("button_verify").prefix("RecoverPassword").build())
        if (phoneInput.text.toString().length != 0 && nameInput.text.toString().length != 0) {
            val fullNumber = countryCodeText.text.toString() + phoneInput.text.toString()
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            try {
                val validationMode = Setting.getInstance().phoneValidationMode
                val parsedNumber = phoneNumberUtil.parse(fullNumber, regionCode)
                // The configured mode selects which check the number has to pass
                var isAccepted = true
                // Mode 1 requires a fully valid number and mode 2 only a possible one; any other
                // mode accepts any number that parses.
                if (validationMode == 1) {
                    isAccepted = phoneNumberUtil.isValidNumber(parsedNumber)
                } else if (validationMode == 2) {
                    isAccepted = phoneNumberUtil.isPossibleNumber(parsedNumber)
                }
                // An accepted number hides the keyboard and opens the confirm dialog; a rejected
                // one only shows a toast.
                if (isAccepted) {
                    hideKeyboard()
                    showConfirmDialog()
                } else {
                    ToastCompat.makeFromText(activity, "Phone is invalid", Toast.LENGTH_SHORT).show()
                }
            } catch (e: NumberParseException) {
                LogDog.e(e)
            }
        }
    }

    /**
     * Sets the title, hides the linearProgress area and shows a back icon that hides the progress
     * bar and finishes the activity.
     */
    private fun initToolBar() {
        val titleText = findViewById<TextView>(R.id.macToolBarTitle)
        titleText.text = getString(R.string.account_user_forget_password)

        val leftLayout = findViewById<LinearLayout>(R.id.linearProgress)
        leftLayout.visibility = View.INVISIBLE

        val backButton = findViewById<ImageView>(R.id.macToolBarLeftIcon)
        backButton.setImageResource(R.drawable.toolbar_btnback_selector)
        backButton.visibility = View.VISIBLE

        // The back icon does what the hardware back key does in onKeyUp.
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                progressBar.visibility = View.GONE
                activity.finish()
            }
        })
    }

    /**
     * Normalises the number, saves the form to Setting and the data store, then checks that the
     * number is paired with an account.
     */
    private fun submitPasswordReset() {
        // Taiwan numbers typed with the leading 0 are sent without it
        phoneNumber = if (countryCodeText.text.toString() == "886" && phoneInput.text.toString().length == 10) {
            // indexOf("0") == 0 means the first character is '0'. For example, "0912345678" (10
            // characters) becomes "912345678", while "9123456789" and any number for another
            // country code are kept as typed.
            if (phoneInput.text.toString().indexOf("0") == 0) {
                phoneInput.text.toString().substring(1, 10)
            } else {
                phoneInput.text.toString()
            }
        } else {
            phoneInput.text.toString()
        }

        // The stripped number is what gets persisted, so the next prefill shows it without the
        // leading zero.
        Setting.getInstance().countryCode = countryCodeText.text.toString()
        Setting.getInstance().phoneNumber = phoneNumber
        Setting.getInstance().countryName = countryNameText.text.toString()
        Setting.getInstance().name = nameInput.text.toString()
        Setting.getInstance().regionCode = regionCode.orEmpty()

        // The name is written first because the API call below and requestResetCode both read it
        // back from the store rather than from the field.
        dataStore.put("NAME", nameInput.text.toString())

        action = "resetPassword"
        showProgressDialog()
        // The callback's status, message, data and extra are passed straight to
        // handleVerifyResult, which decides whether a code is requested.
        ApiManager.isPhoneNumberOpenIDPaired(countryCodeText.text.toString(),
                phoneNumber, dataStore.get("NAME", "")
        ) { status, message, data, extra -> handleVerifyResult(status, message, data, extra) }
    }

    /**
     * Proceeds only when status is true, message is "success" and data is "yes". Any other
     * successful response shows the not-registered toast, and a false status shows the
     * unknown-error toast. Exceptions thrown while handling are caught and dropped.
     */
    private fun handleVerifyResult(status: Boolean, message: String?, data: String?, extra: String?) {
        try {
            if (status) {
                if (message == "success") {
                    if (data == "yes") {
                        requestResetCode()
                    } else {
                        progressBar.visibility = View.GONE
                        ToastCompat.makeFromText(activity, getString(R.string.toast_the_phone_number_has_not_been_registered_yet), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    progressBar.visibility = View.GONE
                    ToastCompat.makeFromText(activity, getString(R.string.toast_the_phone_number_has_not_been_registered_yet), Toast.LENGTH_SHORT).show()
                }
            } else {
                progressBar.visibility = View.GONE
                ToastCompat.makeFromText(activity, getString(R.string.error_an_unknown_error_has_occurred), Toast.LENGTH_SHORT).show()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Shows the progress bar again, because retries re-enter here, then requests the code using
     * phoneNumber, key, action and the stored name.
     */
    private fun requestResetCode() {
        progressBar.visibility = View.VISIBLE
        ApiClient.getInstance().sendPhoneVerificationCode(countryCodeText.text.toString(), phoneNumber, key, action,
                dataStore.get("NAME", ""),
                object : ResponseCallback<Any> {
                    override fun onFailure(error: ResponseError) {
                        // A 403 whose captcha result is SUCCESS is retried after 1500 ms by a
                        // one-shot Timer that cancels itself. Retries continue for as long as each
                        // attempt returns that result; any other 403 just hides the progress bar,
                        // with no toast.
                        if (error.code == 403) {
                            if (CaptchaResultCallback.Result.SUCCESS == error.result) {
                                val timer = Timer()
                                timer.schedule(object : TimerTask() {
                                    override fun run() {
                                        timer.cancel()
                                        requestResetCode()
                                    }
                                }, 1500L)
                            } else {
                                if (progressBar != null) {
                                    progressBar.visibility = View.GONE
                                }
                            }
                        } else {
                            progressBar.visibility = View.GONE
                            val errorMessage = error.errorMessage

                            // Branches are tested in order, so code 100001 or
                            // "phoneNumber_not_allowed" wins first. After that, a null or empty
                            // message maps to the unknown-error toast before any specific string
                            // is compared.
                            when {
                                error.code == 100001 || "phoneNumber_not_allowed" == errorMessage -> {
                                    ToastCompat.makeFromText(activity, getString(R.string.toast_top_country_not_open_wait), Toast.LENGTH_SHORT).show()
                                }

                                TextUtils.isEmpty(errorMessage) -> {
                                    ToastCompat.makeFromText(activity, getString(R.string.error_an_unknown_error_has_occurred), Toast.LENGTH_SHORT).show()
                                }

                                errorMessage == "ip_rate_limit_exceeds" -> {
                                    ToastCompat.makeFromText(activity, getString(R.string.toast_callback_short_time), Toast.LENGTH_SHORT).show()
                                }

                                errorMessage == "nexmo_error" -> {
                                    ToastCompat.makeFromText(activity, getString(R.string.login_error_sms_code_fail), Toast.LENGTH_SHORT).show()
                                }

                                errorMessage == "phoneNumber_used" -> {
                                    ToastCompat.makeFromText(activity, getString(R.string.tips_used_phone), Toast.LENGTH_SHORT).show()
                                }

                                errorMessage == "phoneNumber_error" || errorMessage == "openID_phoneNumber_not_paired" -> {
                                    ToastCompat.makeFromText(activity, getString(R.string.toast_the_phone_number_has_not_been_registered_yet), Toast.LENGTH_SHORT).show()
                                }

                                // Only this message is matched case-insensitively; the other
                                // strings must match exactly.
                                errorMessage.equals("call api too much times", ignoreCase = true) -> {
                                    ToastCompat.makeFromText(activity, getString(R.string.phoneverifyfragment_api_limit_exceed), Toast.LENGTH_SHORT).show()
                                }

                                else -> {
                                    ToastCompat.makeFromText(activity, getString(R.string.error_an_unknown_error_has_occurred), Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }

                    // On success the user is sent to EnterSMSCertificationActivity with extra
                    // "SMS" set to 1, and this activity finishes, so back does not return to the
                    // form.
                    override fun onSuccess(data: Any?) {
                        progressBar.visibility = View.GONE
                        ToastCompat.makeFromText(activity, getString(R.string.toast_send_verification_code_success), Toast.LENGTH_SHORT).show()
                        val intent = Intent()
                        intent.setClass(activity, EnterSMSCertificationActivity::class.java)
                        intent.putExtra("SMS", 1)
                        startActivity(intent)
                        activity.finish()
                    }
                })
    }

    /**
     * Shows the three overlay views and hosts PhoneNumberConfirmDialog in fragmentContainer. The
     * title uses the raw input, for example "+ 886 0912345678", before any leading zero is
     * stripped.
     */
    fun showConfirmDialog() {
        overlayView.visibility = View.VISIBLE
        fragmentContainer.visibility = View.VISIBLE
        dialogOverlayView.visibility = View.VISIBLE

        val dialog = PhoneNumberConfirmDialog()
        val args = Bundle()
        args.putString("ARGUMENT_KEY_TITLE", "+ " + countryCodeText.text.toString()
                        + " " + phoneInput.text.toString())
        dialog.arguments = args

        val fragmentManager = supportFragmentManager
        // The transaction is added to the back stack, so the dialog is pushed rather than dropped
        // silently.
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fragmentContainer, dialog)
                .commit()

        // The listener is tied to this activity's lifecycle under
        // "REQUEST_KEY_CONFIRM_PHONE_NUMBER" and is cleared again in dismissConfirmDialog, so each
        // dialog gets a fresh registration.
        fragmentManager.setFragmentResultListener("REQUEST_KEY_CONFIRM_PHONE_NUMBER", this) { requestKey, bundle ->
            onConfirmDialogResult(requestKey, bundle)
        }
    }

    /**
     * The local action read from the bundle shadows the action field. Confirm submits, cancel
     * toggles the keyboard, and any result, including an unrecognised one, dismisses the dialog.
     */
    private fun onConfirmDialogResult(requestKey: String, bundle: Bundle) {
        val action = bundle.getString("RESULT_KEY_ACTION")

        when {
            action.equals("RESULT_VALUE_CONFIRM") -> {
                submitPasswordReset()
            }
            action.equals("RESULT_VALUE_CANCEL") -> {
                toggleSoftKeyboard()
            }
        }
        dismissConfirmDialog()
    }

    /**
     * Removes whatever fragment occupies fragmentContainer, hides the overlays and drops the
     * result listener so stale results are not delivered.
     */
    private fun dismissConfirmDialog() {
        val existingFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (existingFragment != null) {
            supportFragmentManager.beginTransaction()
                    .remove(existingFragment)
                    .commit()
        }
        overlayView.visibility = View.INVISIBLE
        fragmentContainer.visibility = View.INVISIBLE
        dialogOverlayView.visibility = View.INVISIBLE

        supportFragmentManager.clearFragmentResultListener("REQUEST_KEY_CONFIRM_PHONE_NUMBER")
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Key code 4 is KeyEvent.KEYCODE_BACK. The press is consumed here by hiding the progress
        // bar and finishing the activity directly.
        return if (keyCode == 4) {
            progressBar.visibility = View.GONE
            activity.finish()
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()
        // The picked country is applied only when code, name and region are all non-empty; the
        // flag is cleared either way.
        if (pendingCountryReturn) {
            if (Setting.getInstance().countryCode.length > 0 && Setting.getInstance().countryName.length > 0 && Setting.getInstance().regionCode.length > 0) {
                countryNameText.text = Setting.getInstance().countryName
                countryCodeText.text = Setting.getInstance().countryCode
                regionCode = Setting.getInstance().regionCode
            }
            pendingCountryReturn = false
        }
    }
}
