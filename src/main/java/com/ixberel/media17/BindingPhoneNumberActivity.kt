/*
 * Collects a country and phone number, checks it with libphonenumber, asks the user to confirm it,
 * and then requests an SMS verification code before opening EnterSMSCertificationActivity.
 * onCreate reads the Binding, bindingType and argPhoneNumber extras, styles the screen, and fills
 * the country and number from Setting.userSetting or falls back to code 886. A tap on country_btn
 * runs countryListener, which validates the input and shows the confirm overlay. Confirming stores
 * the entries in Setting.userSetting and then either asks the server whether the number is in use
 * or goes straight to submitPhoneNumber. The country picker reports back through
 * Setting.userSetting, and onResume copies those values into the views when change_btn set
 * isSelectNation.
 */
package com.ixberel.media17

import android.content.Intent
import android.graphics.Color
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
import androidx.annotation.Nullable
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.fenvolor.core.datastore.IDataStore
import com.fenvolor.core.datastore.MMKVDataStore
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.phonebinding.model.IsInUseModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.phone.DataProvider
import com.perimeterx.msdk.CaptchaResultCallback
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

@GenericLogEventPage(page = "PhoneVerification")
open class BindingPhoneNumberActivity : BaseActivity() {
    /**
     * Holds the national part of the number, which is always combined with the digits in
     * countryCode.
     */
    private var confirmPhoneNumber: EditText? = null
    /**
     * Holds the calling code as digits with no plus sign; "+ " is added only in the confirmation
     * text.
     */
    private var countryCode: TextView? = null
    private var countryName: TextView? = null
    private var change_btn: LinearLayout? = null
    private var countryBtn: RelativeLayout? = null
    /**
     * Filled from DataProvider in onCreate and sent with the verification request; it stays null
     * when a preselected number makes onCreate return early.
     */
    private var key: String? = null
    /**
     * Set when the user confirms; for 886 numbers the leading zero is removed first.
     */
    var phoneNumber: String? = null
    /**
     * Set to true when the country picker is opened, and read and reset by onResume.
     */
    var isSelectNation: Boolean? = false
    /**
     * Used as the default region for PhoneNumberUtil.parse and saved to Setting.userSetting on
     * confirm.
     */
    private var countryRegion: String? = null
    private var confirmLayout: LinearLayout? = null
    private var nextStepBtn: TextView? = null
    private var confirmCancelBtn: TextView? = null
    /**
     * The values 1 and 2 select the change-number style, clear any prefilled number and always run
     * the in-use check; the value is forwarded to the SMS screen.
     */
    @field:BindingPhoneType
    var bindingType: Int = 0
    /**
     * When non-empty, the screen only displays this number: onCreate returns before the listeners
     * and dataStore are set up, and onResume only hides the keyboard.
     */
    private var preSignPhoneNumber: String? = ""
    /**
     * Comes from the Binding extra; 0 means the register flow (actionSms "register" plus
     * signup-step logging), and any other value means changePhoneNumber.
     */
    var binding: Int = 0
    private val activity: BindingPhoneNumberActivity = this
    private var appApplication: Story17Application? = null
    private var confirmView: View? = null
    private var bindingPhoneBg: View? = null
    /**
     * Decided on each confirm tap, just before either request path runs.
     */
    private var actionSms: String? = null
    private var confirmMask: View? = null

    private var confirmPhone_msg: TextView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Key-value store named signup_setting, whose NAME entry is sent with the verification
     * request; it is created only when there is no preselected number.
     */
    private var dataStore: IDataStore? = null

    private var phoneTextLayout: View? = null
    private var phoneTxt: TextView? = null

    private val pendingFields: HashMap<String, String> = HashMap<String, String>()
    private val formFields: HashMap<String, String> = HashMap<String, String>()

    private val countryListener: View.OnClickListener = object : View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(view: View?) {
            // An empty number field makes the tap do nothing, with no message.
            if (confirmPhoneNumber!!.text.toString().length != 0) {
                // For example, code "886" and input "912345678" give "886912345678", which is
                // parsed with countryRegion as the default region.
                val number = countryCode!!.text.toString() + confirmPhoneNumber!!.text.toString()
                val util = PhoneNumberUtil.getInstance()
                try {
                    // the setting picks which libphonenumber check is applied
                    val checkType = Setting.userSetting.getPhoneValidFormat()
                    val phone: Phonenumber.PhoneNumber = util.parse(number, countryRegion)
                    // A checkType of 1 uses the strict validity check and 2 the looser
                    // length-based check; any other value accepts every number that parses.
                    var isValid = true
                    if (checkType == 1L) {
                        isValid = util.isValidNumber(phone)
                    } else if (checkType == 2L) {
                        isValid = util.isPossibleNumber(phone)
                    }
                    if (isValid) {
                        hideKeyboard()
                        confirmView!!.visibility = View.VISIBLE
                        confirmLayout!!.visibility = View.VISIBLE
                        confirmMask!!.visibility = View.VISIBLE
                        confirmPhone_msg!!.text =
                            "+ " + countryCode!!.text.toString() + " " + confirmPhoneNumber!!.text.toString()
                        // These click listeners are reassigned each time the overlay opens,
                        // replacing the earlier ones, so one tap runs one action.
                        confirmCancelBtn!!.setOnClickListener {
                            toggleSoftKeyboard()
                            confirmLayout!!.visibility = View.INVISIBLE
                            confirmView!!.visibility = View.INVISIBLE
                            confirmMask!!.visibility = View.INVISIBLE
                        }
                        nextStepBtn!!.setOnClickListener {
                            confirmLayout!!.visibility = View.INVISIBLE
                            confirmView!!.visibility = View.INVISIBLE
                            confirmMask!!.visibility = View.INVISIBLE
                            // The trim applies only to code 886 with a number that starts with 0.
                            if (countryCode!!.text.toString() == "886" &&
                                confirmPhoneNumber!!.text.toString().indexOf("0") == 0
                            ) {
                                // drop the leading zero of a local Taiwanese number
                                try {
                                    // For example, "0912345678" becomes "912345678". An input
                                    // shorter than ten characters makes substring throw, and the
                                    // catch keeps the text unchanged.
                                    phoneNumber = confirmPhoneNumber!!.text.toString().substring(1, 10)
                                } catch (e: Exception) {
                                    phoneNumber = confirmPhoneNumber!!.text.toString()
                                }
                            } else {
                                phoneNumber = confirmPhoneNumber!!.text.toString()
                            }
                            // The values are saved before any request, so the next onCreate
                            // prefills them even if the request fails.
                            Setting.userSetting.countryCode = countryCode!!.text.toString()
                            Setting.userSetting.phoneNumber = phoneNumber.orEmpty()
                            Setting.userSetting.countryName = countryName!!.text.toString()
                            Setting.userSetting.countryRegion = countryRegion.orEmpty()
                            progressBar!!.visibility = View.VISIBLE
                            if (binding == 0) {
                                actionSms = "register"
                            } else {
                                actionSms = "changePhoneNumber"
                            }
                            // The in-use check runs when binding is 0 or bindingType is 1 or 2.
                            // For example, binding=1 with bindingType=0 skips the check and
                            // submits directly, while binding=0 always checks first.
                            if (binding != 0 && bindingType != 1 && bindingType != 2) {
                                submitPhoneNumber()
                            } else {
                                // Without an apiClient the tap ends here and no request is sent.
                                val apiClient = this@BindingPhoneNumberActivity.apiClient ?: return@setOnClickListener
                                apiClient.isPhoneNumberInUsed(
                                    countryCode!!.text.toString(),
                                    phoneNumber,
                                    object : ResponseCallback<IsInUseModel> {
                                        override fun onSuccess(@Nullable model: IsInUseModel?) {
                                            progressBar!!.visibility = View.GONE
                                            // A null model is reported with the same message as a
                                            // failed request.
                                            if (model == null) {
                                                ToastCompat.makeText(
                                                    activity,
                                                    getString(R.string.already_bind_account_v2),
                                                    Toast.LENGTH_SHORT,
                                                ).show()
                                            } else if (model.isInUse) {
                                                ToastCompat.makeText(
                                                    activity,
                                                    getString(R.string.phone_number_used),
                                                    Toast.LENGTH_SHORT,
                                                ).show()
                                            } else {
                                                // Only a number the server reports as not in use
                                                // goes on to request the SMS code.
                                                submitPhoneNumber()
                                            }
                                        }

                                        override fun onFailure(error: ResponseError) {
                                            progressBar!!.visibility = View.GONE
                                            ToastCompat.makeText(
                                                activity,
                                                getString(R.string.already_bind_account_v2),
                                                Toast.LENGTH_SHORT,
                                            ).show()
                                        }
                                    },
                                )
                            }
                        }
                    } else {
                        // Parsed numbers that fail the configured check get this fixed English
                        // text rather than a string resource.
                        ToastCompat.makeText(activity, "Phone is invalid", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: NumberParseException) {
                    // A parse error is only logged; the user sees no message and the overlay stays
                    // hidden.
                    LogDog.log("NumberParseException was thrown: " + e.toString())
                }
            }
        }
    }

    /**
     * Marker annotation, with binary retention, applied to the backing field of bindingType; it
     * declares no members.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class BindingPhoneType

    /**
     * Chooses one of three looks: the change-number style for bindingType 1 or 2, the light
     * verification style for binding 0, and the dark bind style otherwise. It must run after
     * binding and bindingType are read from the extras.
     */
    private fun setupBindingStyle() { // 綁定電話
        val intent = Intent()
        val bindingPhoneLayout = findViewById<View>(R.id.bindingPhoneLayout) as RelativeLayout
        val change_btn_layout_group = findViewById<View>(
            R.id.change_btn_layout_group,
        ) as LinearLayout

        // change_btn_layout_group is hidden in every style.
        change_btn_layout_group.visibility = View.INVISIBLE

        val binding_phone_back_btn = findViewById<View>(R.id.binding_phone_back_btn) as ImageView
        when (bindingType) {
            1, 2 -> {
                binding_phone_back_btn.setImageResource(R.drawable.ic_back_btn_black)
                bindingPhoneLayout.setBackgroundColor(Color.BLACK)
                (findViewById<View>(R.id.binding_phone_title) as TextView).text =
                    getString(R.string.change_phone_number)
                (
                    findViewById<View>(R.id.binding_phone_title)
                    as TextView
                ).setTextColor(Color.WHITE)
                (
                    findViewById<View>(R.id.confirmPhone)
                    as RelativeLayout
                ).setBackgroundColor(Color.WHITE)
            }

            else -> if (binding == 0) {
                binding_phone_back_btn.setImageResource(R.drawable.ic_x_btn_solid_light)
                bindingPhoneLayout.setBackgroundColor(Color.WHITE)
                (findViewById<View>(R.id.binding_phone_title) as TextView).text = getString(
                    R.string.phone_number_verify,
                )
                (findViewById<View>(R.id.binding_phone_title) as TextView).setTextColor(Color.BLACK)

                // The ordinal comparison only moves the recorded signup step forward, so a user
                // who has already passed PhoneVerification keeps the later step.
                if (SingupLastStepLog.getInstance().getLastStep().ordinal <
                    SingupLastStepLog.SignupLastStep.PhoneVerification.ordinal
                ) {
                    SingupLastStepLog.getInstance()
                        .setLastStep(SingupLastStepLog.SignupLastStep.PhoneVerification)
                }
            } else {
                binding_phone_back_btn.setImageResource(R.drawable.ic_back_btn_black)
                bindingPhoneLayout.setBackgroundColor(Color.BLACK)
                (findViewById<View>(R.id.binding_phone_title) as TextView).text = getString(
                    R.string.bindPhoneNumber_0,
                )
                (findViewById<View>(R.id.binding_phone_title) as TextView).setTextColor(Color.WHITE)
                (
                    findViewById<View>(R.id.confirmPhone)
                    as RelativeLayout
                ).setBackgroundColor(Color.WHITE)
            }
        }

        binding_phone_back_btn.visibility = View.VISIBLE
        // The back button hides the keyboard before finishing, so the keyboard does not linger
        // over the previous screen.
        binding_phone_back_btn.setOnClickListener {
            hideKeyboard()
            activity.finish()
        }
    }

    /**
     * Sends the edit tag only when the field gains focus; losing focus is ignored.
     */
    private fun logPhoneEditFocus(view: View?, hasFocus: Boolean) {
        // UI Action: edit phone number
        if (!hasFocus) {
            return
        }

        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("edit_phone_number")
                .keyword("field_phone.number")
                .prefix("PhoneVerification")
                .build(),
        )
    }

    /**
     * The order matters: views are bound, then the extras are read, then the screen is styled, and
     * only then is the preselected-number case allowed to return early.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_binding_phone_number)

        confirmPhoneNumber = findViewById<View>(R.id.confirmPhoneNumber) as EditText
        countryCode = findViewById<View>(R.id.countryCode) as TextView
        countryName = findViewById<View>(R.id.countryName) as TextView
        change_btn = findViewById<View>(R.id.change_btn) as LinearLayout
        countryBtn = findViewById<View>(R.id.country_btn) as RelativeLayout
        countryBtn!!.setOnClickListener(countryListener)
        confirmPhone_msg = findViewById<View>(R.id.confirmPhone_msg) as TextView
        nextStepBtn = findViewById<View>(R.id.nextStepBtn) as TextView
        confirmCancelBtn = findViewById<View>(R.id.confirmCancelBtn) as TextView
        confirmView = findViewById<View>(R.id.confirmView)
        confirmLayout = findViewById<View>(R.id.confirmLayout) as LinearLayout
        confirmMask = findViewById(R.id.confirmMask)
        var bundle = activity.getIntent().extras
        // The Binding extra is read from extras that must be present; an intent with no extras
        // fails here.
        binding = bundle!!.getInt("Binding")
        progressBar = findViewById<View>(R.id.progressbar) as ProgressBar

        appApplication = getApplication() as Story17Application

        phoneTextLayout = findViewById(R.id.phoneTextLayout)

        bindingPhoneBg = findViewById(R.id.confirmPhone)

        phoneTxt = findViewById<View>(R.id.phoneTxt) as TextView // phoneNumber

        bindingType = bundle.getInt("bindingType", 0)
        preSignPhoneNumber = bundle.getString("argPhoneNumber", "")

        setupBindingStyle()

        // In the preselected-number case the input area is replaced by a read-only display, and
        // the rest of the setup is skipped.
        if (!TextUtils.isEmpty(preSignPhoneNumber)) {
            // render previous preselected phone number
            phoneTxt!!.text = preSignPhoneNumber
            phoneTextLayout!!.visibility = View.VISIBLE
            bindingPhoneBg!!.visibility = View.GONE
            hideKeyboard()

            return
        }

        key = DataProvider().getKey()
        dataStore = MMKVDataStore(this, "signup_setting")

        // The keyboard is opened for the number field only in the editable case.
        toggleSoftKeyboard()

        // Opening the picker sets isSelectNation, so onResume applies the choice that
        // SearchNationActivity leaves in Setting.userSetting.
        change_btn!!.setOnClickListener {
            isSelectNation = true
            val intent = Intent()
            intent.setClass(activity, SearchNationActivity::class.java)
            startActivity(intent)
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("country_menu")
                    .keyword("button_region.code")
                    .prefix("current")
                    .build(),
            )
        }
        confirmPhoneNumber!!.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                logPhoneEditFocus(view, hasFocus)
            }
        // Prefilling needs both a saved code and a saved number.
        if (Setting.userSetting.countryCode!!.length != 0 &&
            Setting.userSetting.phoneNumber!!.length != 0
        ) {
            try {
                // The country name is read from the string resource named after the saved region.
                // If the lookup throws, the empty catch skips the region, code and number
                // assignments, and the layout defaults stay in place.
                countryName!!.text =
                    getResources().getString(
                        getResources().getIdentifier(
                            Setting.userSetting.countryRegion,
                            "string",
                            getPackageName(),
                        ),
                    )
                countryRegion = Setting.userSetting.countryRegion
                countryCode!!.text = Setting.userSetting.countryCode
                confirmPhoneNumber!!.setText(Setting.userSetting.phoneNumber)
            } catch (e: Exception) {
            }
        } else {
            // Default when nothing is saved: Taiwan with code 886.
            countryName!!.setText(R.string.taiwai)
            countryCode!!.text = "886"
            countryRegion = Region.TW.simpleCountryName // tw
        }

        // Change flows always start with an empty number field, even when a saved number was
        // loaded above.
        when (bindingType) {
            1, 2 -> {
                confirmPhoneNumber!!.setText("")
            }
        }

        confirmPhoneNumber!!.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    GenericLogEventUtils.sendTag(
                        GenericLogEventTag.TagBuilder("phone")
                            .keyword("button_phone.field")
                            .prefix("PhoneVerification")
                            .build(),
                    )
                }
            }
    }

    /**
     * Back finishes the screen on key release and consumes the event; other keys go to the default
     * handling.
     */
    public override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                activity.finish()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Sends the verification request with the stored code, the trimmed phoneNumber, key, actionSms
     * and the saved NAME. Success opens the SMS entry screen, and failure shows a toast matched to
     * the server status.
     */
    fun submitPhoneNumber() {
        val apiClient = this.apiClient ?: return
        progressBar!!.visibility = View.VISIBLE
        // if there are pending 403 error, we want to process them here as well.
        apiClient.sendPhoneVerificationCode(
            countryCode!!.text.toString(),
            phoneNumber,
            key,
            actionSms,
            dataStore!!.get("NAME", ""),
            object : ResponseCallback<Any?> {
                override fun onFailure(error: ResponseError) {
                    // A 403 whose captcha result is SUCCESS repeats the whole request after 1500
                    // ms. Each later 403 with a successful captcha schedules one more attempt.
                    if (error.code == 403) {
                        if (CaptchaResultCallback.Result.SUCCESS === error.result) {
                            val timer = Timer()
                            timer.schedule(
                                object : TimerTask() {
                                    override fun run() {
                                        // The timer is cancelled inside its own task so that it
                                        // runs only once.
                                        timer.cancel()
                                        submitPhoneNumber()
                                    }
                                },
                                1500L,
                            )
                        } else {
                            progressBar!!.visibility = View.GONE
                        }
                    } else {
                        progressBar!!.visibility = View.GONE

                        // The error message is compared against known server status strings. The
                        // first match decides the toast, and code 100001 shares the not-allowed
                        // text.
                        val status = error.errorMessage

                        if (error.code == 100001 ||
                            "phoneNumber_not_allowed".equals(status)
                        ) {
                            ToastCompat.makeText(
                                activity,
                                getString(R.string.phone_number_not_allowed),
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else if (status == "ip_rate_limit_exceeds") {
                            ToastCompat.makeText(
                                activity,
                                getString(R.string.phone_number_ip_rate_limit_exceeds),
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else if (status == "nexmo_error") {
                            ToastCompat.makeText(
                                activity,
                                getString(R.string.phone_number_nexmo_error),
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else if (status == "phoneNumber_used") {
                            ToastCompat.makeText(
                                activity,
                                getString(R.string.phone_number_used),
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else if (status == "phoneNumber_error" || status == "openID_phoneNumber_not_paired") {
                            ToastCompat.makeText(
                                activity,
                                getString(R.string.phone_number_error),
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else if (status.equals("call api too much times", ignoreCase = true)) {
                            ToastCompat.makeText(
                                activity,
                                getString(R.string.call_api_too_much_times),
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else {
                            // Any status not matched above gets this general message.
                            ToastCompat.makeText(
                                activity,
                                getString(R.string.already_bind_account_v2),
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                }

                // On success the user is told an SMS was sent, and binding and bindingType are
                // forwarded so the next screen continues the same flow.
                override fun onSuccess(@Nullable data: Any?) {
                    progressBar!!.visibility = View.GONE

                    ToastCompat.makeText(
                        activity,
                        getString(R.string.verificationPhoneNumber_alert),
                        Toast.LENGTH_SHORT,
                    ).show()

                    val intent = Intent()
                    intent.setClass(activity, EnterSMSCertificationActivity::class.java)
                    intent.putExtra("bindingType", bindingType)
                    intent.putExtra("SMS", 0)
                    intent.putExtra("Binding", binding)
                    startActivity(intent)
                    // Finishing here means that back from the SMS screen does not return to this
                    // form.
                    activity.finish()
                }
            },
        )
    }

    public override fun onPause() {
        super.onPause()
    }

    /**
     * This runs after onCreate and after returning from the country picker, so the keyboard and
     * country refresh happen here as well.
     */
    public override fun onResume() {
        super.onResume()

        if (!TextUtils.isEmpty(preSignPhoneNumber)) {
            hideKeyboard()
            return
        }

        toggleSoftKeyboard()
        // The picker result is applied only when the code, name and region are all non-empty; the
        // flag is reset in either case.
        if (isSelectNation == true) {
            if (Setting.userSetting.countryCode!!.length > 0 &&
                Setting.userSetting.countryName!!.length > 0 &&
                Setting.userSetting.countryRegion!!.length > 0
            ) {
                countryName!!.text = Setting.userSetting.countryName
                countryCode!!.text = Setting.userSetting.countryCode
                countryRegion = Setting.userSetting.countryRegion
            }
            isSelectNation = false
        }
    }
}
