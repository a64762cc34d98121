/*
 * Drives one screen that verifies an email change or starts a password reset by email or phone,
 * choosing which of the three flows to run from the VerifyMode in its arguments. onViewCreated
 * sets the layout for that mode, attaches debounced input listeners and click handlers, and then
 * collects four AuthenticationViewModel request flows for as long as the view lives. Each flow
 * moves through OnStart, OnLoaded and OnFailed: starting disables the inputs, success shows a
 * toast and runs a resend countdown or finishes the flow, and failure re-enables the inputs and
 * turns server errors into field errors or toasts. A finished email verification is reported to
 * the caller through a listener, and a reset token is passed to the activity-scoped
 * ForgotPasswordViewModel.
 */
package com.ixberel.media17.modules.authentication.view

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.network.RequestState
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentAuthenticateBinding
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.onTextChanged
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.modules.authentication.model.data.NationInfo
import com.ixberel.media17.modules.authentication.viewmodel.AuthenticationViewModel
import com.ixberel.media17.modules.authentication.viewmodel.ForgotPasswordViewModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.isEmail
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Bottom-sheet style fragment shared by the email-update and forgot-password screens; all
 * behaviour branches on args.verifyMode, so a new mode must be handled in each when over it
 * (layout, actions, sheet height and verify-button rules).
 */
class AuthenticationFragment : BaseBindingFragment<FragmentAuthenticateBinding>() {
    companion object {
        /**
         * The fragment reads currentEmail and isVerified back from its arguments: a verified
         * address is shown as a label, while an unverified one is prefilled into the email field.
         */
        fun newEmailUpdateFragment(currentEmail: String?, isVerified: Boolean): AuthenticationFragment {
            return AuthenticationFragment().apply {
                setArgs(
                    AuthenticationFragmentArgs(
                        verifyMode = VerifyMode.EmailUpdate(
                            currentEmail = currentEmail, isVerified = isVerified
                        )
                    )
                )
            }
        }

        fun newForgotPasswordByEmailFragment(): AuthenticationFragment {
            return AuthenticationFragment().apply {
                setArgs(
                    AuthenticationFragmentArgs(
                        verifyMode = VerifyMode.ForgotPasswordByEmail
                    )
                )
            }
        }

        fun newForgotPasswordByPhoneFragment(): AuthenticationFragment {
            return AuthenticationFragment().apply {
                setArgs(
                    AuthenticationFragmentArgs(
                        verifyMode = VerifyMode.ForgotPasswordByPhone
                    )
                )
            }
        }

        /**
         * Parcelable so it can travel in the fragment arguments; EmailUpdate carries data, while
         * the two forgot-password modes are stateless singletons.
         */
        @Parcelize
        sealed class VerifyMode : Parcelable {
            @Parcelize
            data class EmailUpdate(val currentEmail: String?, val isVerified: Boolean) : VerifyMode()

            @Parcelize
            object ForgotPasswordByEmail : VerifyMode()

            @Parcelize
            object ForgotPasswordByPhone : VerifyMode()

        }
    }

    /**
     * Reads AuthenticationFragmentArgs from the fragment arguments, which the companion factories
     * set before the fragment is shown.
     */
    private val args by BundleArgsCreator(AuthenticationFragmentArgs::class.java)

    /**
     * Resolved through Koin and scoped to this fragment, so its request flows start fresh for each
     * fragment instance.
     */
    private val authenticationViewModel by viewModel<AuthenticationViewModel>()

    /**
     * Scoped to the host activity, so the reset token handed to it is visible to whatever else in
     * that activity observes navigation.
     */
    private val forgotPasswordViewModel by activityViewModels<ForgotPasswordViewModel>()

    /**
     * Exposed through getSheetHeightOf; the forgot-password modes get 140dp against 80dp for the
     * email update, converted to pixels on each read.
     */
    private val sheetHeight: Int
        get() = when (args.verifyMode) {
            is VerifyMode.EmailUpdate -> 80.intDpToPixels()

            VerifyMode.ForgotPasswordByEmail -> 140.intDpToPixels()

            VerifyMode.ForgotPasswordByPhone -> 140.intDpToPixels()
        }

    /**
     * Called only after the verify-email request succeeds and the new address has been stored
     * locally.
     */
    private var onVerifiedListener: (() -> Unit)? = null

    fun setOnVerifiedListener(listener: (() -> Unit)) {
        onVerifiedListener = listener
    }

    /**
     * Both switch listeners are set by the host and invoked from tvBtnSwitchVerificationMethod;
     * only the one matching the current mode is ever used.
     */
    private var onSwitchToEmailListener: (() -> Unit)? = null

    fun setOnSwitchToEmailListener(listener: (() -> Unit)) {
        onSwitchToEmailListener = listener
    }

    private var onSwitchToPhoneListener: (() -> Unit)? = null

    fun setOnSwitchToPhoneListener(listener: (() -> Unit)) {
        onSwitchToPhoneListener = listener
    }

    /**
     * Holds the resend countdown so onDestroyView can cancel it before its callbacks touch views
     * that no longer exist.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The libphonenumber singleton, fetched on first use by isPhoneValid.
     */
    private val phoneNumberUtil by lazy { PhoneNumberUtil.getInstance() }

    /**
     * Formats the remaining milliseconds as minutes and seconds; the UTC zone keeps the local
     * offset out, so 35000 ms shows as 00:35 and 60000 ms as 01:00.
     */
    internal val countDownTimeFormatter by lazy {
        SimpleDateFormat(
            "mm:ss", Locale.getDefault()
        ).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    /**
     * Starts from NationInfo.getDefault(). Only the nation selector replaces it.
     */
    private var nationInfo: NationInfo = NationInfo.getDefault()

    override val bindingInflater: (layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> FragmentAuthenticateBinding
        get() = FragmentAuthenticateBinding::inflate

    /**
     * Cancelling the timer here stops onTick and onFinish from updating the old view's buttons
     * after it is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        onSwitchToPhoneListener = null
        onSwitchToEmailListener = null
    }

    /**
     * The layout runs before the actions, so prefilled text and visibility are in place before any
     * listener is attached, and setUserNameEnabled in the observers relies on the visibility that
     * initLayout sets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
        initObserver()
    }

    /**
     * Attaches the input listeners and click handlers for the current mode only; fields used by
     * the other modes get no listeners.
     */
    private fun initAction() {
        when (val verifyMode = args.verifyMode) {
            is VerifyMode.EmailUpdate -> initUpdateEmailAction(verifyMode)

            VerifyMode.ForgotPasswordByEmail -> initForgotPasswordByEmailAction()

            VerifyMode.ForgotPasswordByPhone -> initForgotPasswordByPhoneAction()
        }
    }

    private fun initLayout() {
        when (val verifyMode = args.verifyMode) {
            is VerifyMode.EmailUpdate -> initUpdateEmailLayout(verifyMode)

            VerifyMode.ForgotPasswordByEmail -> initForgotPasswordByEmailLayout()

            VerifyMode.ForgotPasswordByPhone -> initForgotPasswordByPhoneLayout()
        }
    }

    /**
     * Each collector runs in the view lifecycle scope, so collection stops with the view, and each
     * re-reads binding and skips the event when the view is already gone.
     */
    private fun initObserver() {
        // Send-email-code results. Success starts a one-minute countdown that keeps the field and
        // button disabled, while failure re-enables them and maps the error code to a field error
        // or a toast.
        authenticationViewModel.emailCodeFlow.filterNotNull()
            .onEach { requestState ->
                val binding = binding ?: return@onEach
                when (requestState) {
                    is RequestState.OnLoaded -> {
                        showToast(
                            R.string.authentication_email_send_success,
                            applyCustomStyle = true,
                            anchorViewProvider = { view }
                        )
                        // startCountdown keeps the inputs disabled after OnStart turned them off,
                        // and onFinish turns them back on.
                        startCountdown(
                            text = binding.etEmail,
                            button = binding.btnEmailSend,
                            countdownPeriod = TimeUnit.MINUTES.toMillis(1)
                        )
                    }
                    is RequestState.OnFailed -> {
                        setUserNameEnabled(true)
                        setInputEnabled(
                            enabled = true, text = binding.etEmail, button = binding.btnEmailSend
                        )
                        // Code 97010 is shown under the email field, 97014 and every other code as
                        // a toast.
                        when (requestState.errorCode) {
                            97010 -> {
                                showEmailError(getString(R.string.common_error_email_existing))
                            }

                            97014 -> {
                                showToast(
                                    R.string.error_message_too_many_times,
                                    applyCustomStyle = true,
                                    anchorViewProvider = { view }
                                )
                            }

                            else -> {
                                showToast(
                                    R.string.msf_account_toast_error_send,
                                    applyCustomStyle = true,
                                    anchorViewProvider = { view }
                                )
                            }
                        }
                    }
                    is RequestState.OnProgress -> {}
                    is RequestState.OnStart -> {
                        setUserNameEnabled(false)
                        setInputEnabled(
                            enabled = false, text = binding.etEmail, button = binding.btnEmailSend
                        )
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Forgot-password phone-code results follow the same pattern as the email-code flow, but
        // with a 35-second countdown and errors matched by code first and then by message text.
        authenticationViewModel.forgotPhoneCodeFlow.filterNotNull()
            .onEach { requestState: RequestState<Unit> ->
                val binding = binding ?: return@onEach
                when (requestState) {
                    is RequestState.OnLoaded -> {
                        showToast(
                            R.string.common_toast_verification_code_send_success,
                            applyCustomStyle = true,
                            anchorViewProvider = { view }
                        )
                        startCountdown(
                            text = binding.etPhone,
                            button = binding.btnPhoneSend,
                            countdownPeriod = TimeUnit.SECONDS.toMillis(35)
                        )
                    }
                    is RequestState.OnFailed -> {
                        setUserNameEnabled(true)
                        setInputEnabled(
                            enabled = true, text = binding.etPhone, button = binding.btnPhoneSend
                        )
                        // Code 100001 is matched first; every other code falls through to the
                        // match on the server message text.
                        when (requestState.errorCode) {
                            100001 -> {
                                showPhoneError(getString(R.string.common_error_phone_wrong_format))
                            }

                            else -> {
                                // These literals must match the server's errorMessage exactly; any
                                // other text gets the generic send-failure toast.
                                when (requestState.errorMessage) {
                                    "phoneNumber_not_allowed" -> {
                                        showPhoneError(getString(R.string.common_error_phone_wrong_format))
                                    }

                                    "openID and phone number not paired" -> {
                                        showPhoneError(getString(R.string.error_message_phone_wrong_sign_method))
                                    }

                                    "call api too much times" -> {
                                        showToast(
                                            R.string.account_edit_toast_description_phone_limited,
                                            applyCustomStyle = true,
                                            anchorViewProvider = { view }
                                        )
                                    }

                                    else -> {
                                        showToast(
                                            R.string.msf_account_toast_error_send,
                                            applyCustomStyle = true,
                                            anchorViewProvider = { view }
                                        )
                                    }
                                }
                            }
                        }
                    }
                    is RequestState.OnProgress -> {}
                    is RequestState.OnStart -> {
                        setUserNameEnabled(false)
                        setInputEnabled(
                            enabled = false, text = binding.etPhone, button = binding.btnPhoneSend
                        )
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)


        // Verify-email results: the loading overlay covers the request, and the codes 97011 and
        // 97012 become errors under the verification-code field.
        authenticationViewModel.verifyEmailFlow.filterNotNull()
            .onEach { requestState ->
                val binding = binding ?: return@onEach
                when (requestState) {
                    is RequestState.OnLoaded -> {
                        binding.flLoading.setVisible(false)
                        // Stores the field's current text, trimmed, in both the in-memory user and
                        // the settings, and then marks the email verified before telling the host.
                        AppLogic.getInstance().getOrCreateUser().setEmail(binding.etEmail.text.toString().trim())
                        Setting.userSetting.setEmail(binding.etEmail.text.toString().trim())
                        Setting.userSetting.setEmailVerified(true)
                        onVerifiedListener?.invoke()
                    }
                    is RequestState.OnFailed -> {
                        binding.flLoading.setVisible(false)
                        when (requestState.errorCode) {
                            97011 -> showVerificationCodeError(getString(R.string.common_error_verification_code_expired))
                            97012 -> showVerificationCodeError(getString(R.string.common_error_email_verification_code_incorrect))
                            else -> {
                                showToast(
                                    R.string.authentication_error_verify_failed,
                                    applyCustomStyle = true,
                                    anchorViewProvider = { view }
                                )
                            }
                        }
                    }
                    is RequestState.OnProgress -> {}
                    is RequestState.OnStart -> binding.flLoading.setVisible(true)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Reset-token results for both forgot-password modes; verification-code errors are matched
        // on the server message rather than on a code.
        authenticationViewModel.resetTokenFlow.filterNotNull()
            .onEach { requestState ->
                val binding = binding ?: return@onEach
                when (requestState) {
                    is RequestState.OnLoaded -> {
                        binding.flLoading.setVisible(false)
                        // A success with null data returns without navigating, leaving the overlay
                        // hidden and the screen as it was.
                        forgotPasswordViewModel.navigateToResetPassword(requestState.data ?: return@onEach)
                    }
                    is RequestState.OnFailed -> {
                        binding.flLoading.setVisible(false)
                        when (requestState.errorMessage) {
                            "verificationCode_error" -> showVerificationCodeError(
                                getString(R.string.common_error_email_verification_code_incorrect),
                            )

                            "verificationCode_timeout" -> showVerificationCodeError(
                                getString(R.string.common_error_verification_code_expired)
                            )

                            else -> {
                                showToast(
                                    R.string.msf_account_toast_error_send,
                                    applyCustomStyle = true,
                                    anchorViewProvider = { view }
                                )
                            }
                        }

                    }
                    is RequestState.OnProgress -> {}
                    is RequestState.OnStart -> binding.flLoading.setVisible(true)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

    }

    /**
     * In forgot-password-by-email mode the user name and email are both required before the send
     * and verify buttons can enable.
     */
    private fun initForgotPasswordByEmailAction() {
        val binding = binding ?: return
        // After 500 ms without typing, a filled user name re-enables the email field and send
        // button if the email text is not empty; the email itself is checked only by the listener
        // below.
        binding.etUserName.textChanges(500L, StreamType.Debounce(viewLifecycleOwner.lifecycleScope)) {
            if (isUserNameFilled()) {
                if (binding.etEmail.text.toString().isNotEmpty()) {
                    setInputEnabled(
                        enabled = true, text = binding.etEmail, button = binding.btnEmailSend
                    )
                }
            }
        }

        // Enables send only for a filled user name and a well-formed email; validateEmail also
        // updates the email error label as a side effect.
        binding.etEmail.textChanges(500L, StreamType.Debounce(viewLifecycleOwner.lifecycleScope)) {
            binding.btnEmailSend.isEnabled =
                isUserNameFilled() && validateEmail(text = it?.toString(), isVerified = false)
        }

        // The send handler gets the binding and this fragment, which it can use through the
        // internal accessors at the end of the class.
        binding.btnEmailSend.clicks(onClick = AuthenticationFragmentForgotEmailSendClick(binding, this))
        // Typing in the code field does nothing until a user name exists; otherwise it clears any
        // code error and re-evaluates the verify button.
        binding.etVerificationCode.onTextChanged {
            if (isUserNameFilled().not()) return@onTextChanged
            showVerificationCodeError()
            updateVerifyButton()
        }

        // Sends the raw field texts without trimming; the result arrives on resetTokenFlow.
        binding.btnVerify.clicks {
            authenticationViewModel.resetPasswordByEmail(
                inputOpenId = binding.etUserName.text.toString(),
                inputEmail = binding.etEmail.text.toString(),
                verificationCode = binding.etVerificationCode.text.toString()
            )
        }

        // Asks the host to switch this reset over to the phone flow.
        binding.tvBtnSwitchVerificationMethod.clicks {
            onSwitchToPhoneListener?.invoke()
        }
    }

    /**
     * Shows the user name field needed for a reset; isInvisible keeps the email error label's
     * space reserved so the layout does not shift when an error appears.
     */
    private fun initForgotPasswordByEmailLayout() {
        val binding = binding ?: return
        binding.tvUserNameTitle.setVisible(true)

        binding.etUserName.setVisible(true)
        binding.btnVerify.setText(R.string.msf_common_button_next)
        binding.tvEmailError.isInvisible = true
        binding.tvPhoneError.setVisible(false)
        binding.tvBtnSwitchVerificationMethod.setVisible(true)
        binding.tvBtnSwitchVerificationMethod.setText(R.string.authentication_settings_phone_title3)
    }

    /**
     * Phone variant of the forgot-password actions; the phone number is checked with
     * libphonenumber against the region of the selected nation.
     */
    private fun initForgotPasswordByPhoneAction() {
        val binding = binding ?: return
        binding.etUserName.textChanges(500L, StreamType.Debounce(viewLifecycleOwner.lifecycleScope)) {
            if (isUserNameFilled()) {
                if (binding.etPhone.text.toString().isNotEmpty()) {
                    setInputEnabled(
                        enabled = true, text = binding.etPhone, button = binding.btnPhoneSend
                    )
                }
            }
        }

        // Re-checks the number after 500 ms without typing and clears the phone error, so a server
        // error stays visible only until the next edit.
        binding.etPhone.textChanges(500L, StreamType.Debounce(viewLifecycleOwner.lifecycleScope)) {
            binding.btnPhoneSend.isEnabled = isUserNameFilled() && isPhoneValid(it?.toString())
            showPhoneError()
        }

        // Sends the user name, the country code and the number in the dialable form built below;
        // the result arrives on forgotPhoneCodeFlow.
        binding.btnPhoneSend.clicks {
            val region = nationInfo.region
            val phoneNumber = binding.etPhone.text.toString()
            // For region TW a leading 0 is added, for example 912345678 becomes 0912345678; other
            // regions get plus, country code and digits, so code 81 and 9012345678 become
            // +819012345678.
            val phone = if (region.equals("TW")) "0$phoneNumber" else "+${nationInfo.code}$phoneNumber"
            authenticationViewModel.sendForgotPasswordPhoneCode(inputOpenId = binding.etUserName.text.toString(), countryCode = nationInfo.code, phoneNumber = phone)
        }
        // The nation dialog replaces nationInfo, which changes both the validation region and the
        // prefix used when sending.
        binding.tvCountryCode.clicks {
            showNationSelectorDialog()
        }
        // Same gating as in the email flow: until a user name exists, code edits neither clear
        // errors nor change the verify button.
        binding.etVerificationCode.onTextChanged {
            if (isUserNameFilled().not()) return@onTextChanged
            showVerificationCodeError()
            updateVerifyButton()
        }


        // Builds the phone number exactly as the send handler does, so the reset request uses the
        // same form that the code was sent to.
        binding.btnVerify.clicks {
            val region = nationInfo.region
            val phoneNumber = binding.etPhone.text.toString()
            val phone = if (region.equals("TW")) "0$phoneNumber" else "+${nationInfo.code}$phoneNumber"
            authenticationViewModel.resetPasswordByPhone(
                inputOpenId = binding.etUserName.text.toString(),
                countryCode = nationInfo.code,
                phoneNumber = phone,
                verificationCode = binding.etVerificationCode.text.toString()
            )
        }
        // Asks the host to switch this reset over to the email flow.
        binding.tvBtnSwitchVerificationMethod.clicks {
            onSwitchToEmailListener?.invoke()
        }
    }

    /**
     * Swaps the email inputs for the phone inputs and shows the default nation's code before the
     * user chooses one.
     */
    private fun initForgotPasswordByPhoneLayout() {
        val binding = binding ?: return
        val context = context ?: return
        binding.tvUserNameTitle.setVisible(true)

        binding.etUserName.setVisible(true)
        binding.tvPhoneTitle.setVisible(true)
        binding.clPhoneInput.setVisible(true)
        binding.tvEmailTitle.setVisible(false)
        binding.flEmailInput.setVisible(false)
        binding.btnVerify.setText(R.string.msf_common_button_next)
        binding.tvEmailError.setVisible(false)
        binding.tvPhoneError.isInvisible = true
        binding.tvBtnSwitchVerificationMethod.setVisible(true)
        binding.tvBtnSwitchVerificationMethod.setText(R.string.authentication_settings_phone_title)

        // The tinted return icon is drawn at the end of the country code label to mark it as a
        // selector; a missing drawable simply leaves the label without an icon.
        val drawable = ContextCompat.getDrawable(context, R.drawable.icon_return)
        drawable?.setTint(ContextCompat.getColor(context, R.color.text_gray_07))
        binding.tvCountryCode.also {
            it.text = "+${nationInfo.code}"
            it.setCompoundDrawablesWithIntrinsicBounds(
                null, null, drawable, null
            )
        }
    }

    /**
     * Email-update actions: a code is sent to the typed address, and the verify button submits the
     * address and code together.
     */
    private fun initUpdateEmailAction(update: VerifyMode.EmailUpdate) {
        val binding = binding ?: return
        binding.etEmail.textChanges(500L, StreamType.Debounce(viewLifecycleOwner.lifecycleScope)) {
            // An invalid address returns early, leaving the send button as it was, but
            // validateEmail has already shown the matching error under the field.
            if (validateEmail(it?.toString(), update.isVerified).not()) return@textChanges
            setInputEnabled(
                enabled = true, text = binding.etEmail, button = binding.btnEmailSend
            )
            updateVerifyButton()
        }

        // Sends to the untrimmed field text; success stores the trimmed text later in the verify
        // flow.
        binding.btnEmailSend.clicks {
            authenticationViewModel.sendEmailVerificationCode(binding.etEmail.text.toString())
        }
        binding.etVerificationCode.onTextChanged {
            showVerificationCodeError()
            updateVerifyButton()
        }

        // Submits the address and code to verifyEmail and logs a click event built from the button
        // with a fixed keyword and the prefix current.
        binding.btnVerify.clicks {
            authenticationViewModel.verifyEmail(
                binding.etEmail.text.toString(), binding.etVerificationCode.text.toString()
            )
            logGenericEvent(
                GenericLogEventTag.TagBuilder(binding.btnVerify)
                    .keyword("226fb3dd-096e-4aa2-8ae0-260b78c8f731").prefix("current").build()
            )
        }
    }

    /**
     * Hides the phone error and the switch button because only email is used for an update.
     */
    private fun initUpdateEmailLayout(update: VerifyMode.EmailUpdate) {
        val binding = binding ?: return
        binding.tvEmailError.isInvisible = true
        binding.tvPhoneError.setVisible(false)
        binding.tvBtnSwitchVerificationMethod.setVisible(false)
        // A verified current address is shown as a formatted label; an unverified one is placed in
        // the field so it can be verified again.
        if (update.isVerified) {
            binding.tvCurrentEmail.setVisible(true)
            binding.tvCurrentEmail.text =
                StringCompact.format(getString(R.string.email_update_current_mail), update.currentEmail)
        } else {
            binding.tvCurrentEmail.setVisible(false)
            // The listeners from initAction are attached only after this runs, so the send button
            // state is set directly from whether a current address exists.
            binding.etEmail.setText(update.currentEmail, TextView.BufferType.EDITABLE)
            binding.btnEmailSend.isEnabled = update.currentEmail.isNullOrEmpty().not()
        }
    }

    /**
     * Opens the nation picker as a child dialog; the choice updates nationInfo and the country
     * code label and re-evaluates the send button.
     */
    private fun showNationSelectorDialog() {
        val dialog = PhoneNationSelectorDialogFragment()
        dialog.setSelectionListener { nation ->
            nationInfo = nation

            // Validity is re-checked because the same digits can be valid for one region and
            // invalid for another.
            val phoneIsValid =
                isUserNameFilled() && isPhoneValid(binding?.etPhone?.text?.toString())
            binding?.tvCountryCode?.text = "+${nationInfo.code}"
            binding?.btnPhoneSend?.isEnabled = phoneIsValid
        }
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Disables the field and button for countdownPeriod and shows the remaining time on the
     * button, counting down once each second.
     */
    private fun startCountdown(text: EditText, button: AppCompatButton, countdownPeriod: Long) {
        setInputEnabled(
            enabled = false, text = text, button = button
        )
        val tick = TimeUnit.SECONDS.toMillis(1)
        countDownTimer = object : CountDownTimer(countdownPeriod, tick) {
            override fun onTick(millisUntilFinished: Long) {
                // Overwrites the send label with mm:ss, for example 00:34 partway through a
                // 35-second countdown.
                button.text = countDownTimeFormatter.format(millisUntilFinished)
            }

            // Re-enabling through setInputEnabled also puts the send label back on the button.
            override fun onFinish() {
                setInputEnabled(enabled = true, text = text, button = button)
            }
        }.start()
    }

    /**
     * Recomputes whether verify can be pressed from the current field contents for the active
     * mode; every mode also needs a non-empty verification code.
     */
    private fun updateVerifyButton() {
        val binding = binding ?: return
        when (args.verifyMode) {
            is VerifyMode.EmailUpdate -> {
                // Calls validateEmail without isVerified, so only the address format matters here,
                // and the email error label is refreshed as a side effect.
                binding.btnVerify.isEnabled =
                    validateEmail(
                        text = binding.etEmail.text.toString()
                    ) && isVerificationCodeFilled()
            }

            VerifyMode.ForgotPasswordByEmail -> {
                binding.btnVerify.isEnabled =
                    isUserNameFilled() && validateEmail(text = binding.etEmail.text.toString()) && isVerificationCodeFilled()
            }

            VerifyMode.ForgotPasswordByPhone -> {
                binding.btnVerify.isEnabled =
                    isUserNameFilled() && isPhoneValid(binding.etPhone.text.toString()) && isVerificationCodeFilled()
            }
        }
    }

    /**
     * Enabling also restores the send label, replacing any countdown text, while disabling only
     * dims the field and button and leaves the button text unchanged.
     */
    internal fun setInputEnabled(enabled: Boolean, text: EditText, button: AppCompatButton) {
        if (enabled) {
            text.isEnabled = true
            text.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light_gray))
            button.isEnabled = true
            button.setText(R.string.msf_common_button_send)
        } else {
            text.isEnabled = false
            text.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light_gray_05))
            button.isEnabled = false
        }
    }

    /**
     * Locks the user name field while a code request is in flight, using the same dimmed color as
     * the other inputs.
     */
    internal fun setUserNameEnabled(enabled: Boolean) {
        // Returns without changes when the user name field is not visible.
        if (binding?.etUserName?.isVisible != true) return
        if (enabled) {
            binding?.etUserName?.isEnabled = true
            binding?.etUserName?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light_gray))
        } else {
            binding?.etUserName?.isEnabled = false
            binding?.etUserName?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light_gray_05))
        }
    }

    /**
     * Only checks that the user name field is not empty; a null binding counts as not filled.
     */
    private fun isUserNameFilled(): Boolean {
        return binding?.etUserName?.text?.isNotEmpty() == true
    }

    /**
     * Parses the text as a number of the selected nation's region; a null text or any parse
     * exception gives false instead of an error.
     */
    private fun isPhoneValid(phone: String?): Boolean {
        if (phone == null) return false
        val region = nationInfo.region
        return try {
            val phoneNumber = phoneNumberUtil.parse(phone, region)
            phoneNumberUtil.isValidNumber(phoneNumber)
        } catch (e: Exception) {
            false
        }
    }

    private fun isVerificationCodeFilled(): Boolean {
        return binding?.etVerificationCode?.text?.isNotEmpty() == true
    }

    /**
     * A null error restores the normal background and hides the label with isInvisible, so the
     * label's space stays reserved.
     */
    private fun showEmailError(error: String? = null) {
        val binding = binding ?: return
        if (error != null) {
            binding.etEmail.setBackgroundResource(R.drawable.input_text_background_error)
            binding.tvEmailError.setVisible(true)
            binding.tvEmailError.text = error
        } else {
            binding.etEmail.setBackgroundResource(R.drawable.input_text_background_normal)
            binding.tvEmailError.isInvisible = true
        }
    }

    /**
     * Styles both the number field and the country code label, so the phone error marks the whole
     * input row.
     */
    private fun showPhoneError(error: String? = null) {
        val binding = binding ?: return
        if (error == null) {
            binding.etPhone.setBackgroundResource(R.drawable.input_text_background_normal)
            binding.tvCountryCode.setBackgroundResource(R.drawable.input_text_background_normal)
            binding.tvPhoneError.isInvisible = true
        } else {
            binding.etPhone.setBackgroundResource(R.drawable.input_text_background_error)
            binding.tvCountryCode.setBackgroundResource(R.drawable.input_text_background_error)
            binding.tvPhoneError.setVisible(true)
            binding.tvPhoneError.text = error
        }
    }

    /**
     * A null error clears the error styling; a message sets the error background and shows it
     * under the code field.
     */
    private fun showVerificationCodeError(error: String? = null) {
        val binding = binding ?: return
        if (error == null) {
            binding.etVerificationCode.setBackgroundResource(R.drawable.input_text_background_normal)
            binding.tvVerificationCodeError.setVisible(false)
        } else {
            binding.etVerificationCode.setBackgroundResource(R.drawable.input_text_background_error)
            binding.tvVerificationCodeError.setVisible(true)
            binding.tvVerificationCodeError.text = error
        }
    }

    /**
     * Returns true only for a well-formed address that is not the stored email when isVerified is
     * set; every path also sets or clears the email error label.
     */
    private fun validateEmail(text: String?, isVerified: Boolean = false): Boolean {
        return if (text?.isEmail() == true) {
            // Blocks re-verifying the address already saved in the settings, but only when the
            // caller says that address is verified.
            if ((text == Setting.userSetting.getEmail()) && isVerified) {
                showEmailError(getString(R.string.common_error_verification_email_existing))
                false
            } else {
                showEmailError()
                true
            }
        } else {
            showEmailError(getString(R.string.common_error_email_wrong_format))
            false
        }
    }

    // Accessors for the listener and observer classes split out of this fragment.
    internal fun getSheetHeightOf(): Int = sheetHeight
    internal fun getAuthenticationViewModelOf(): AuthenticationViewModel = authenticationViewModel
    internal fun getNationInfoOf(): NationInfo = nationInfo
    internal fun isUserNameFilledOf(): Boolean = isUserNameFilled()
    internal fun isPhoneValidOf(phone: String?): Boolean = isPhoneValid(phone)
    internal fun validateEmailOf(text: String?, isEmailVerified: Boolean = false): Boolean = validateEmail(text, isEmailVerified)
    /**
     * Runs the same 35-second phone countdown that a successful phone-code send starts, and does
     * nothing when the view is gone.
     */
    internal fun countdown() {
        val binding = binding ?: return
        startCountdown(binding.etPhone, binding.btnPhoneSend, TimeUnit.SECONDS.toMillis(35))
    }
}
