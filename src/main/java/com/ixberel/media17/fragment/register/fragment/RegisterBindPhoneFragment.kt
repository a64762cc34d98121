/*
 * Runs the phone-number step of sign-up: the user picks a country, types a number, asks for an SMS
 * code and submits it. Each edit to the number is checked on a background thread after a 400 ms
 * pause, and the result decides whether the send-code button is enabled. Pressing send first asks
 * the server whether the number is already in use, then requests the code. A 35-second countdown
 * in countdownSeconds locks the send button until it runs out. An SMS-retriever broadcast can fill
 * in the six-digit code, and submitting a valid code stores the number on signupInfo. initViews
 * must run before init, because init wires listeners onto the views it looks up.
 */
package com.ixberel.media17.fragment.register.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.FileUtils
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.SearchNationActivity
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.databinding.V1ViewRegisterBindPhoneLayoutBinding
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.fragment.register.viewmodel.RegisterEmailApprovalArgs
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.api.Register
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.util.getStoredStringList
import com.ixberel.media17.modules.phonebinding.model.IsInUseModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.phone.DataProvider
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.perimeterx.msdk.CaptchaResultCallback
import com.squareup.otto.Subscribe
import com.twitter.sdk.android.core.identity.TwitterLoginButton


import org.json.JSONArray
import org.json.JSONException

/**
 * Subclasses reach the views, the country fields and the countdown helpers through the protected
 * members.
 */
@Deprecated("Deprecated")
@GenericLogEventPage(page = "PhoneVerification")
open class RegisterBindPhoneFragment : RegisterBaseBindingFragment<V1ViewRegisterBindPhoneLayoutBinding>() {

    /**
     * Created on the validation thread the first time a check runs.
     */
    private var phoneNumberUtil: PhoneNumberUtil? = null
    protected lateinit var scrollView: ScrollView
    /**
     * Read from DataProvider in init and passed with every send-code request.
     */
    private var verifyKey: String? = null
    /**
     * Holds the code text captured when next is pressed; the field itself is cleared right after.
     */
    protected var verifyCode: String? = null

    /**
     * Background thread named "Valid_Phone". validHandler posts number checks onto its looper.
     */
    private var validThread: HandlerThread? = null
    private var validHandler: Handler? = null
    /**
     * The most recent pending check, kept so that a newer keystroke can cancel it before it runs.
     */
    private var validRunnable: Runnable? = null
    /**
     * Created once and reused. It is registered in onAttach and unregistered in onDetach.
     */
    private var smsReceiver: BroadcastReceiver? = null
    protected lateinit var contentLayout: LinearLayout
    protected lateinit var countryCodeText: TextView
    protected lateinit var sendCodeButton: TextView
    protected lateinit var phoneEditText: EditText
    protected lateinit var codeEditText: EditText
    protected lateinit var nextButton: TextView
    protected lateinit var phoneErrorLayout: FrameLayout
    protected lateinit var phoneErrorText: TextView
    protected lateinit var codeErrorLayout: FrameLayout
    protected lateinit var codeErrorText: TextView
    private lateinit var policyText: TextView
    private lateinit var facebookButton: View
    private lateinit var twitterButton: View
    private lateinit var twitterLoginButton: TwitterLoginButton
    private lateinit var loadingView: View
    /**
     * Counts up from 0 once a code is sent. Any value of 35 or more means the countdown is over.
     */
    private var countdownSeconds = 0
    /**
     * Both start empty and are overwritten by fillDefaultCountry in init.
     */
    protected var countryCallingCode: String? = ""
    protected var profileCountry: String? = ""
    /**
     * Set only from a country-search result.
     */
    protected var twoDigitIso: String? = ""
    /**
     * Raw field text captured when send is pressed. The API calls use normalizedPhoneNumber
     * instead.
     */
    protected var phoneNumber = ""
    /**
     * Written on the validation thread and read on the main thread in the posted runnable. It
     * starts as true and keeps its last value when the format setting is neither 1 nor 2.
     */
    private var phoneValid = true
    /**
     * Each run calls tickCountdown, which posts a fresh instance one second later while the
     * countdown is still going.
     */
    private inner class Countdown : Runnable {
        override fun run() {
            tickCountdown()
        }
    }

    /**
     * Scrolls the form into view whenever either field gains focus, and sends a separate log tag
     * for each field.
     */
    private val focusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
            scrollToInput()
            if (view == phoneEditText) {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder(view)
                        .keyword("button_phone.filed")
                        .prefix("PhoneVerification")
                        .build()
                )
            } else if (view == codeEditText) {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder(view)
                        .keyword("button_verification.filed")
                        .prefix("PhoneVerification")
                        .build()
                )
            }
        }
    }

    /**
     * Scrolls on click as well, because tapping a field that already has focus raises no focus
     * change.
     */
    private val clickListener = View.OnClickListener {
        scrollToInput()
    }

    /**
     * Starts from calling code 886 with the Region.TW name as the fallback. It then scans the
     * country_code.txt JSON array for the first entry whose "country" equals nationCode. If no
     * entry matches, or the JSON fails to parse, the fallback stays in place. The label ends up in
     * the form "<country> +<code>".
     */
    private fun fillDefaultCountry(nationCode: String) {
        LogDog.info("fillInDefaultCountry) nationCode) " + nationCode)
        countryCallingCode = "886"
        profileCountry = Region.TW.simpleCountryName

        try {
            val json = FileUtils.readAssetText("country_code.txt", activity)
            val arr = JSONArray(json)
            for (i in 0 until arr.length()) {
                if (nationCode == arr.getJSONObject(i).getString("country")) {
                    countryCallingCode = arr.getJSONObject(i).getString("countryCode")
                    profileCountry = arr.getJSONObject(i).getString("country")
                    break
                }
            }
        } catch (e: JSONException) {
            LogDog.logThrowable(e)
        }

        LogDog.info("fillInDefaultCountry) countryCode) $countryCallingCode digitISO)$profileCountry")
        countryCodeText.text = "$profileCountry +$countryCallingCode"
    }

    /**
     * Looks up every view and sets its listener. This needs the view hierarchy to exist, so
     * onActivityCreated calls it before init.
     */
    private fun initViews() {
        contentLayout = requireView().findViewById(R.id.backgroundLayout)
        countryCodeText = requireView().findViewById(R.id.text_register_country_code)
        sendCodeButton = requireView().findViewById(R.id.button_send_code)
        phoneEditText = requireView().findViewById(R.id.edittext_register_phone)
        codeEditText = requireView().findViewById(R.id.edittext_verify_code)
        nextButton = requireView().findViewById(R.id.button_next)
        facebookButton = requireView().findViewById(R.id.facebookSignInButton)
        twitterButton = requireView().findViewById(R.id.twitter_signin_button)
        twitterLoginButton = requireView().findViewById(R.id.twitterSignInButton)
        phoneErrorLayout = requireView().findViewById(R.id.layout_phone_error)
        // Both error layouts hold a child with the id text_error, so each lookup is scoped to its
        // own layout to get two separate TextViews.
        phoneErrorText = phoneErrorLayout.findViewById(R.id.text_error)
        codeErrorLayout = requireView().findViewById(R.id.layout_code_error)
        codeErrorText = codeErrorLayout.findViewById(R.id.text_error)
        scrollView = requireView().findViewById(R.id.scrollView)
        policyText = requireView().findViewById(R.id.text_read_policy)
        loadingView = requireView().findViewById(R.id.layout_loading)

        // Next clicks are throttled over a 500 ms window before they reach onNextClicked.
        nextButton.clicks(500L, StreamType.ThrottleFirst) {
            onNextClicked(it)
        }
        // All of these clicks go to onClick, which tells them apart by view.
        countryCodeText.setOnClickListener(this)
        sendCodeButton.setOnClickListener(this)
        facebookButton.setOnClickListener(this)
        twitterButton.setOnClickListener(this)
        policyText.setOnClickListener(this)
        phoneErrorLayout.visibility = View.GONE
        codeErrorLayout.visibility = View.GONE

        // Exactly one social button is shown: Facebook when back is blocked, Twitter otherwise.
        if (isBackBlocked()) {
            facebookButton.visibility = View.VISIBLE
            twitterButton.visibility = View.GONE
        } else {
            facebookButton.visibility = View.GONE
            twitterButton.visibility = View.VISIBLE
        }
    }

    private fun onNextClicked(view: View) {
        verifyPhoneCode()
    }

    /**
     * Runs after send is pressed, while the phone field and country picker are still disabled. A
     * null model or a failed call shows a toast, then resetCountdown and tickCountdown, which
     * re-enable the inputs at once. A number already in use shows the phone error and then ticks,
     * which also unlocks the inputs. Only a number that is free moves on to requestVerifyCode.
     */
    private fun checkPhoneInUse() {
        loadingView.visibility = View.VISIBLE
        apiClient.isPhoneNumberInUsed(countryCallingCode, normalizedPhoneNumber, object : ResponseCallback<IsInUseModel?> {
            override fun onSuccess(model: IsInUseModel?) {
                loadingView.visibility = View.GONE
                if (model == null) {
                    showToast(getString(R.string.string_register_error))
                    // The reset sets the count to 35, so the tick that follows falls into its
                    // ending branch: count back to 0 and inputs enabled.
                    resetCountdown()
                    tickCountdown()
                } else if (model.isInUse) {
                    LogEventUtil.logAfPhoneAuthError()
                    LogEventUtil.logFirebaseEventByName("phone_number_auth_fail")
                    showPhoneError(getString(R.string.string_phone_already_registered))
                    tickCountdown()
                } else {
                    requestVerifyCode()
                }
            }

            override fun onFailure(e: ResponseError) {
                loadingView.visibility = View.GONE
                showToast(getString(R.string.string_register_error))
                resetCountdown()
                tickCountdown()
            }
        })
    }

    /**
     * Clearing the field afterwards fires the code watcher, which disables next because the length
     * 0 is below 6.
     */
    private fun verifyPhoneCode() {
        LogEventUtil.logFirebaseEventByName("phone_number_auth_success")
        verifyCode = codeEditText.text.toString()
        submitVerifyCode()
        codeEditText.setText("")
    }

    /**
     * When the call fails, a null error is logged as zeros with an empty message. For example,
     * status 400, code 7 and message "x" give the component value "failed_400_7_x", and
     * errorMessageFor then maps code 7 to the invalid-code text. When it succeeds, the stored
     * label list is copied onto register and navigateBack runs.
     */
    private fun submitVerifyCode() {
        apiClient.postVerifySmsCode(verifyCode.orEmpty(), object : ResponseCallback<Any?> {
            override fun onFailure(e: ResponseError?) {
                var statusCode : Int
                var errorCode : Int
                var errorMessage : String?
                if(e != null) {
                    statusCode = e.statusCode
                    errorCode = e.code
                    errorMessage = e.errorMessage
                } else {
                    statusCode = 0
                    errorCode = 0
                    errorMessage = ""
                }
                val registerTag = GenericLogEventTag.TagBuilder("RegisterVerifyPhoneNumber")
                    .keyword("RegisterVerifyPhoneNumber")
                    .prefix("none")
                    .component("RegisterVerifyPhoneNumber_17Live", "failed_${statusCode}_${errorCode}_${errorMessage}")
                    .build()
                GenericLogEventUtils.sendTagEvent(registerTag)
                LogEventUtil.logFirebaseEventOnly("phone_verify_fail")
                showCodeError(errorMessageFor(e))
            }

            override fun onSuccess(response: Any?) {
                val registerTag = GenericLogEventTag.TagBuilder("RegisterVerifyPhoneNumber")
                    .keyword("RegisterVerifyPhoneNumber")
                    .prefix("none")
                    .component("RegisterVerifyPhoneNumber_17Live", "success")
                    .build()
                GenericLogEventUtils.sendTagEvent(registerTag)

                LogEventUtil.logAfPhoneAuth()
                LogEventUtil.logFirebaseEventOnly("phone_verify_success")
                val register: Register = this@RegisterBindPhoneFragment.register
                // The labels are copied only while the fragment still has a context.
                if (context != null) {
                    register.preferredLabelIDs = getStoredStringList()
                }
                navigateBack()
            }
        })
    }

    /**
     * The receiver object is built only once, but registerReceiver runs on every call. When the
     * fragment has no context, context!! throws, and the exception is caught and logged. Inside
     * onReceive, a missing extras bundle or status also throws through !!, and the inner catch
     * logs it. Statuses other than SUCCESS and TIMEOUT are ignored.
     */
    private fun registerSmsReceiver() {
        try {
            if (smsReceiver == null) {
                smsReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        if (intent != null) {
                            try {
                                LogEventUtil.logPhoneSmsArrived()
                                val extras = intent.extras!!
                                val smsRetrieverStatus =
                                    extras[SmsRetriever.EXTRA_STATUS] as Status?
                                when (smsRetrieverStatus!!.statusCode) {
                                    CommonStatusCodes.SUCCESS -> {
                                        val message =
                                            extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String?
                                        if (!TextUtils.isEmpty(message)) {
                                            if (message!!.length >= 6) {
                                                // Takes the last six characters of the message. For
                                                // example, "Your code is 123456" gives "123456", and
                                                // filling the field makes the watcher enable next.
                                                val endPart = message.substring(
                                                    message.length - 6, message.length
                                                )
                                                // On a string exactly six characters long, this
                                                // pattern accepts only six digits.
                                                if (endPart.matches("^\\d{6}".toRegex())) {
                                                    codeEditText.setText(endPart)
                                                    codeEditText.setSelection(endPart.length)
                                                } else {
                                                    Log.e(
                                                        TAG,
                                                        "MessageReceiver) verify code dose not match pattern !!!"
                                                    )
                                                    Logs.logToCrashlytics(
                                                        Log.INFO,
                                                        "MessageReceiver",
                                                        "verify code dose not match pattern !!!"
                                                    )
                                                }
                                            } else {
                                                Log.e(
                                                    TAG,
                                                    "MessageReceiver) message body is less than 6 !!!"
                                                )
                                            }
                                        } else {
                                            Log.e(
                                                TAG,
                                                "MessageReceiver) message body is empty or null !!!"
                                            )
                                        }
                                    }
                                    CommonStatusCodes.TIMEOUT ->
                                        Log.e(TAG, "MessageReceiver) timeout !!!")
                                }
                            } catch (e: Exception) {
                                LogDog.logThrowable(e)
                                Logs.logToCrashlytics(
                                    Log.INFO,
                                    TAG,
                                    "MessageReceiver) Exception)" + e.message
                                )
                            }
                        }
                    }
                }
            }
            val intent = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            context!!.registerReceiver(smsReceiver, intent)
        } catch (e: NullPointerException) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Sends the country code, the normalized number, verifyKey, the purpose "register" and the
     * username. On success the first tick starts the countdown, so the button label reads "00:34".
     */
    private fun requestVerifyCode() {
        loadingView.visibility = View.VISIBLE
        apiClient.sendPhoneVerificationCode(
            countryCallingCode,
            normalizedPhoneNumber,
            verifyKey,
            "register",
            signupInfo.username,
            object : ResponseCallback<Any?> {
                override fun onSuccess(o: Any?) {
                    loadingView.visibility = View.GONE
                    showToast(getString(R.string.string_sms_code_sent))
                    tickCountdown()
                }

                override fun onFailure(e: ResponseError) {
                    // On a 403 with a successful captcha result, the same request is retried after
                    // 1.5 s through handler. Any other 403 hides the loading view, shows no error
                    // and unlocks the inputs.
                    if (e.code == 403) {
                        if (CaptchaResultCallback.Result.SUCCESS == e.result) {
                            handler.postDelayed({ if (isAdded) requestVerifyCode() }, 1500)
                        } else if (loadingView != null) {
                            loadingView.visibility = View.GONE
                            resetCountdown()
                            tickCountdown()
                        }
                    } else {
                        loadingView.visibility = View.GONE
                        val errorMessage = e.errorMessage
                        val message: String

                        // The checks run top to bottom and the first match picks the message. Code
                        // 100001 wins whatever the message text is.
                        if (e.code == 100001 || "phoneNumber_not_allowed" == errorMessage) {
                            message = getString(R.string.string_invalid_phone_format)
                        } else if (errorMessage == "ip_rate_limit_exceeds") {
                            message = getString(R.string.string_too_many_request)
                        } else if (errorMessage == "nexmo_error") {
                            message = getString(R.string.string_phone_not_supported)
                        } else if (errorMessage == "phoneNumber_used") {
                            LogEventUtil.logAfPhoneAuthError()
                            message = getString(R.string.string_phone_already_registered)
                        } else if (errorMessage == "phoneNumber_error" || errorMessage == "openID_phoneNumber_not_paired") {
                            message = getString(R.string.string_invalid_phone)
                        } else if (errorMessage.equals(
                                "call api too much times",
                                ignoreCase = true
                            )
                        ) {
                            message = getString(R.string.string_phone_unsupported_repeat_send_ticket)
                        } else {
                            message = getString(R.string.string_unknown_phone_error)
                        }
                        // showPhoneError also resets the countdown, and the tick below ends it and
                        // unlocks the inputs.
                        showPhoneError(message)
                        tickCountdown()
                    }
                }
            }
        )
    }

    /**
     * The field is cleared either way, so calling this twice unregisters only once.
     */
    private fun unregisterSmsReceiver() {
        if (smsReceiver != null) {
            context!!.unregisterReceiver(smsReceiver)
        }
        smsReceiver = null
    }

    /**
     * Debounces the check. It cancels any pending one, then runs the new one on the validation
     * thread 400 ms later. The number is parsed with profileCountry as the default region. Format
     * setting 1 requires a valid number, setting 2 only a possible one. The result is applied to
     * the send button on the main handler. If parsing throws, the exception is logged and the
     * button stays disabled, as onPhoneChanged left it.
     */
    @Synchronized
    protected fun schedulePhoneCheck(phone: String) {
        if (validRunnable != null) {
            validHandler?.removeCallbacks(validRunnable!!)
        }
        // When the fragment is detached, the old check is still cancelled but no new one is
        // scheduled.
        if (!isAdded) {
            return
        }

        this.validRunnable = object : Runnable {
            override fun run() {
                try {
                    if (phoneNumberUtil == null) {
                        phoneNumberUtil = PhoneNumberUtil.getInstance()
                    }

                    val phoneValidFormat = Setting.getInstance().getPhoneValidFormat()
                    val phoneNumber: Phonenumber.PhoneNumber = phoneNumberUtil!!.parse(phone, profileCountry)
                    if (phoneValidFormat == 1L) {
                        phoneValid = phoneNumberUtil!!.isValidNumber(phoneNumber)
                    } else if (phoneValidFormat == 2L) {
                        phoneValid = phoneNumberUtil!!.isPossibleNumber(phoneNumber)
                    }

                    handler.post(object : Runnable {
                        override fun run() {
                            if (!isAdded) {
                                return
                            }
                            sendCodeButton.isEnabled = phoneValid
                        }
                    })
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }
        }
        // validHandler exists only after init, so an earlier call throws here, and onPhoneChanged
        // catches it.
        validHandler!!.postDelayed(validRunnable!!, 400)
    }

    /**
     * Disables send straight away. Input shorter than 3 characters is never checked, so the button
     * stays off. The calling code is prefixed before the check, for example "886" + "912345678".
     */
    @Synchronized
    protected fun onPhoneChanged(phone: String) {
        try {
            sendCodeButton.isEnabled = false
            if (phone.length >= 3) {
                schedulePhoneCheck(this.countryCallingCode + phone)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Only moves the count to 35. The inputs unlock on the next tickCountdown.
     */
    protected fun resetCountdown() {
        countdownSeconds = 35
    }

    /**
     * Counting from 0, each tick adds one and shows 35 minus the count. So 1 shows "00:34", and
     * the tick that raises 34 to 35 shows "00:00". The tick after that sees 35, resets the count
     * to 0, re-enables the phone field, the send button and the country picker, and restores the
     * send label.
     */
    @Synchronized
    protected fun tickCountdown() {
        if (!isAdded) {
            return
        }
        if (countdownSeconds >= 35) {
            countdownSeconds = 0
            phoneEditText.isEnabled = true
            sendCodeButton.isEnabled = true
            countryCodeText.isEnabled = true
            sendCodeButton.text = getString(R.string.string_send_code)
        } else {
            countdownSeconds += 1
            sendCodeButton.isEnabled = false
            sendCodeButton.text =
                "00:" + StringCompact.format2("%02d", 35 - countdownSeconds)
            handler.postDelayed(Countdown(), 1000)
        }
    }

    /**
     * Maps verification error codes to messages; any other code, or a null e, gets the generic
     * register error.
     */
    fun errorMessageFor(e: ResponseError?): String {
        return when (e?.code) {
            7 -> requireActivity().getString(R.string.string_invalid_verify_code)
            5003 -> requireActivity().getString(R.string.string_expired_verify_code)
            5004 -> requireActivity().getString(R.string.string_expired_phone_auth_request_id)
            5005 -> requireActivity().getString(R.string.string_too_many_verify_code_failed_attempts)
            else -> requireActivity().getString(R.string.string_register_error)
        }
    }

    // Drops the leading trunk "0" for Taiwanese numbers
    protected val normalizedPhoneNumber: String
        get() {
            var phoneNumber = phoneEditText.text.toString()
            if ("886" == countryCallingCode && phoneNumber.startsWith("0")) {
                // For example, "0912345678" with calling code 886 becomes "912345678". Other
                // calling codes keep the text as it is.
                phoneNumber = phoneEditText.text.toString().substring(1, phoneNumber.length)
            }
            return phoneNumber
        }

    /**
     * The chosen country does not come back through an activity result here. It arrives as an
     * ActivityNotify on NotifyProvider and is handled in receivedActivityResult.
     */
    protected fun openCountrySearch() {
        try {
            val intent = Intent()
            intent.setClass(requireActivity(), SearchNationActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    protected fun showPhoneError(message: String) {
        showViewBriefly(phoneErrorLayout)
        phoneErrorText.text = message
        resetCountdown()
    }

    /**
     * Unlike a phone error, a code error leaves the countdown untouched.
     */
    protected fun showCodeError(message: String) {
        showViewBriefly(codeErrorLayout)
        codeErrorText.text = message
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> V1ViewRegisterBindPhoneLayoutBinding get() {
        return V1ViewRegisterBindPhoneLayoutBinding::inflate
    }

    /**
     * Resets the countdown and stores the normalized number on signupInfo.
     */
    override fun navigateBack() {
        resetCountdown()
        signupInfo.phoneNumber = normalizedPhoneNumber
        RegisterEmailApprovalArgs(true)
    }

    override val registerSteps: RegisterSteps get() {
        return RegisterSteps.BIND_PHONE
    }

    /**
     * initViews must run first, because init attaches watchers and listeners to the views it
     * assigns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        init()
    }

    /**
     * Quits any earlier validation looper before starting a new thread, so a second init leaves
     * only one running. Next becomes enabled once the code has at least 6 characters. Both buttons
     * start disabled.
     */
    private fun init() {
        validThread?.looper?.quit()
        this.validThread = HandlerThread("Valid_Phone")
        validThread!!.start()
        this.validHandler = Handler(validThread!!.looper)

        this.verifyKey = DataProvider().key
        phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!isAdded) {
                    return
                }
                onPhoneChanged(s.toString())
            }
        })
        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!isAdded) {
                    return
                }
                nextButton.isEnabled = s.toString().length >= 6
            }
        })
        phoneEditText.onFocusChangeListener = focusListener
        codeEditText.onFocusChangeListener = focusListener
        phoneEditText.setOnClickListener(clickListener)
        codeEditText.setOnClickListener(clickListener)
        sendCodeButton.isEnabled = false
        nextButton.isEnabled = false
        // Runs last because it writes the country label, which initViews has to assign first.
        fillDefaultCountry(Region.getIPRegionSimpleName())
    }

    /**
     * After 200 ms, scrolls so that the content layout's top margin becomes the scroll offset.
     */
    internal fun scrollToInput() {
        scrollView.postDelayed({
            val params =
                contentLayout.layoutParams as ViewGroup.MarginLayoutParams
            val offsetY = params.topMargin
            scrollView.smoothScrollTo(0, offsetY)
        }, 200)
    }

    /**
     * Registers with the event bus and the SMS receiver before any view exists. The receiver
     * touches codeEditText only when a message arrives.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        NotifyProvider.getInstance().register(this)
        registerSmsReceiver()
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    /**
     * Send disables the phone field and the country picker and captures the raw number before the
     * in-use check. They are re-enabled when a later tick ends the countdown. The Facebook and
     * Twitter buttons only log a tag here.
     */
    override fun onClick(v: View?) {
        when {
            v == countryCodeText -> openCountrySearch()
            v == sendCodeButton -> {
                codeEditText.requestFocus()
                phoneEditText.isEnabled = false
                countryCodeText.isEnabled = false
                this.phoneNumber = phoneEditText.text.toString()
                checkPhoneInUse()
            }
            v == facebookButton -> {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("facebook_btn")
                        .prefix("Signup_Bottomsheet")
                        .keyword("button_facebook")
                        .build()
                )
            }
            v == twitterButton -> {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("twitter_btn")
                        .prefix("Signup_Bottomsheet")
                        .keyword("button_twitter")
                        .build()
                )
            }

            v == policyText -> openLinkPage(policyText.text.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.v1_view_register_bind_phone_layout, container, false)
    }

    /**
     * Quitting the looper drops any number check that is still pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        validThread?.looper?.quit()
    }

    /**
     * The bus is always unregistered. The receiver is unregistered only while an activity is
     * present, because unregisterSmsReceiver dereferences the context.
     */
    override fun onDetach() {
        super.onDetach()
        NotifyProvider.getInstance().unregister(this)
        if (activity == null) {
            return
        }
        unregisterSmsReceiver()
    }

    /**
     * Enter acts as next only when next is enabled, that is, when the code has at least 6
     * characters.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && nextButton.isEnabled) {
            nextButton.performClick()
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Accepts only ActivityResult notifications whose result code equals the hash code of
     * SearchNationActivity's class and that carry data. The three extras are copied as they are,
     * so a missing extra leaves its field null.
     */
    @Subscribe
    fun receivedActivityResult(activityNotify: ActivityNotify?) {
        if (activityNotify != null && activityNotify.notifyStatus == ActivityNotify.NotifyStatus.ActivityResult) {
            val result = activityNotify.intentData
            if (activityNotify.resultCode == SearchNationActivity::class.java.hashCode() && result != null) {
                this.countryCallingCode =
                    result.getStringExtra("INTENT_COUNTRY_CALLING_CODE")
                this.profileCountry = result.getStringExtra("INTENT_PROFILE_COUNTRY")
                this.twoDigitIso = result.getStringExtra("INTENT_PHONE_TWO_DIGIT_ISO")

                // The label update and the re-check run later on the handler, and are skipped if
                // the fragment has been detached by then. The re-check validates the current
                // number against the new calling code.
                handler.post(object : Runnable {
                    override fun run() {
                        try {
                            if (!isAdded) {
                                return
                            }
                            countryCodeText.text =
                                "$profileCountry +$countryCallingCode"
                            onPhoneChanged(
                                phoneEditText.text.toString()
                            )
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                        }
                    }
                })
            }
        }
    }

    companion object {
        private val TAG = RegisterBindPhoneFragment::class.java.simpleName
    }
}
