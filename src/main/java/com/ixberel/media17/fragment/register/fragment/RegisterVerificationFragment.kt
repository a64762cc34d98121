/*
 * Drives the registration step where the user enters the SMS verification code. init requests the
 * first SMS, sets up the Next button, bolds the phone number in the prompt, attaches the code
 * watcher and starts the resend countdown, then observes the shared RegisterPhoneViewModel. Typed
 * text goes through the watcher into processCode, which submits a valid six-digit code on its own.
 * Error hints, toast ids and step changes from the view model then update the field, the hint text
 * and the Next button. onDestroyView detaches the watcher and stops the countdown.
 */
package com.ixberel.media17.fragment.register.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.ui.view.makeToastForFragment
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentRegisterStepVerficationCodeBinding
import com.ixberel.media17.databinding.LayoutBlackButtonBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.register.CoutdownTextView
import com.ixberel.media17.fragment.register.model.RegisterErrorHint
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.fragment.register.viewmodel.RegisterPhoneViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "Signup_PhoneVerification.Verifycode")
class RegisterVerificationFragment :
    RegisterBaseBindingFragment<FragmentRegisterStepVerficationCodeBinding>() {
    /**
     * Set by showErrorState and cleared by resetErrorState; while it is true, later showErrorState
     * calls return at once.
     */
    private var errorShown: Boolean = false
    /**
     * Stays null until init binds the shared button layout, so earlier watcher calls skip the
     * enable toggle.
     */
    private var nextButtonBinding: LayoutBlackButtonBinding? = null

    override val registerSteps: RegisterSteps
        get() = RegisterSteps.VERIFY_CODE

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRegisterStepVerficationCodeBinding
        get() = FragmentRegisterStepVerficationCodeBinding::inflate

    /**
     * Activity-scoped through Koin, so the code, phone number, cooldown deadline and step are
     * shared with the other register steps.
     */
    private val viewModel by sharedViewModel<RegisterPhoneViewModel>()

    private val verificationCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(et: Editable?) {
            // Skips text events that arrive while the fragment is detached, because the handling
            // below reads the view model and resources.
            if (!isAdded) return
            // At most 6 digits are accepted: text past 6 is trimmed back to 6, and the trimmed
            // text is handled by the nested call. Next needs at least 6.
            if (et != null && et.length > 6) {
                et.delete(6, et.length)
                return
            }
            // For example, "12345" keeps Next disabled and "123456" enables it.
            nextButtonBinding?.button?.isEnabled = et.toString().length >= 6
            processCode(et)
        }
    }

    private fun processCode(et: Editable?) {
        // Check if editText contains same verificationCode
        if (viewModel.getVerificationCode() == et.toString()) {
            resetErrorState()
        }

        // Send auto code
        et?.let { editable ->
            val code = editable.toString()
            // Because the watcher trims input to six characters, submission happens only at
            // exactly six characters that isValidCode accepts.
            if (code.length >= 6 && viewModel.isValidCode(code)) {
                viewModel.submitVerificationCode(code)
            }
            // Any shorter text, including the empty field left by setText(""), switches to
            // showErrorState.
            if (editable.length < 6) {
                // edittext清空修改，同步更正UI
                showErrorState()
            }
        }
    }

    private fun setupFocusListener(et: TextInputEditText) {
        // Sends the log event each time the field gains focus, not when it loses it.
        et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                GenericLogEventUtils.sendLogEvent(
                    "button_verification.filed",
                    "5e018e25-d588-403f-8d1a-177ecf78fadf",
                    "Signup_PhoneVerification.Verifycode"
                )
            }
        }
    }

    private fun setupNextButton(button: Button) {
        button.clicks {
            // Prevent from network error
            if (viewModel.isNetworkUnavailable()) return@clicks

            // Stops the countdown before leaving the step. Clearing the field fires the watcher
            // with empty text, so showErrorState runs before goToNextStep.
            if (binding?.codeEditText?.text != null) {
                binding?.countdownTextView?.stopCountdown()
                binding?.codeEditText?.setText("")
                viewModel.goToNextStep()

                GenericLogEventUtils.sendLogEvent(
                    "button_next",
                    "aa20aee6-ffce-476a-9e9a-34a754cbb1c7",
                    "Signup_PhoneVerification.Verifycode"
                )
            }
        }
    }

    private fun showErrorState() {
        if (errorShown) {
            return
        }
        errorShown = true
        nextButtonBinding?.button?.apply {
            // Elvis binds tighter than >=, so a null text counts as length 0 and disables Next.
            isEnabled = binding?.codeEditText?.text?.length ?: 0 >= 6
        }

        // Empties and hides the hint line and puts the emphasis frame around the code field.
        binding?.thirdTextView?.text = ""
        binding?.thirdTextView?.visibility = View.GONE
        binding?.codeEditText?.background =
            context?.let { ContextCompat.getDrawable(it, R.drawable.bg_frame_emphasis) }
    }

    private fun showErrorText(@StringRes msgRes: Int?) {
        // A null resource id clears the text. resetErrorState then makes the line visible again
        // with the normal frame and Next disabled.
        binding?.thirdTextView?.text = msgRes?.let { getString(it) } ?: null
        resetErrorState()
    }

    private fun resetErrorState() {
        errorShown = false
        nextButtonBinding?.button?.apply {
            isEnabled = false
        }
        binding?.thirdTextView?.visibility = View.VISIBLE
        binding?.codeEditText?.background =
            context?.let { ContextCompat.getDrawable(it, R.drawable.bg_frame) }
    }

    private fun showErrorHint(errorHint: RegisterErrorHint) {
        // Expired and used codes share one generic message, while an incorrect code gets its own.
        // HideErrorHint goes to showErrorState, and any other hint falls back to a toast.
        if (errorHint == RegisterErrorHint.VerificationCodeExpired || errorHint == RegisterErrorHint.VerificationCodeUsed) {
            // 通用提示訊息(無法顯示錯誤本文)
            showErrorText(R.string.VerificationErrorMsg)
        } else if (errorHint == RegisterErrorHint.VerificationCodeInIncorrect) {
            // 驗證碼不正確(可顯示錯誤本文)
            showErrorText(R.string.phoneRegisterVerifyCodeIncorrect)
        } else if (errorHint == RegisterErrorHint.HideErrorHint) {
            showErrorState()
        } else {
            // cannot handle errorHint
            makeToastForFragment(
                R.string.generalErrorMsg,
                applyStyleBlock = {
                    setContentPaddingAll(0, 0, 0, 80.intDpToPixels())
                }
            )
        }
    }

    private fun observeData(viewModel: RegisterPhoneViewModel) {
        // All three observers are tied to viewLifecycleOwner, so they end with the view.
        // observeData is called once, at the end of init.
        viewModel.getErrorHintLive().observe(viewLifecycleOwner) { errorHint ->
            showErrorHint(errorHint)
        }

        viewModel.getToastMsgLive().observe(viewLifecycleOwner) {
            when (it) {
                // This toast id restarts the countdown from now. For example, a 60000 ms cooldown
                // ends 60 s later.
                R.string.phoneRegisterInfoToastDefault -> {
                    binding?.countdownTextView?.let { tv ->
                        tv.stopCountdown()
                        tv.startCountdown(System.currentTimeMillis() + viewModel.getCooldownMillis())

                    }
                }
                R.string.tooManyCodeRetries -> {
                    binding?.codeEditText?.isEnabled = false
                }
            }
        }

        viewModel.getStepLive().observe(viewLifecycleOwner) {
            // Clears the code once the flow moves on to password setup.
            if (RegisterSteps.SETUP_PASSWORD == it) {
                binding?.codeEditText?.setText("")
            }
        }
    }

    private fun init() {
        viewModel.setLoading(false)
        // Each view creation sends the first-time SMS request.
        viewModel.resendSmsDefault(isFirstTime = true)

        // Binds the button layout from the fragment's root. The button starts disabled until six
        // digits are typed.
        nextButtonBinding = binding?.root?.let { LayoutBlackButtonBinding.bind(it) }?.apply {
            button?.apply {
                isEnabled = false
                text = getString(R.string.btnNext)
                setupNextButton(this)
            }
        }

        viewModel?.let {
            // If the live country code is null, string concatenation gives "+null".
            val countryCode = "+" + it.getCountryCodeLive().value
            val highlight = countryCode + "\u00A0" + viewModel.getPhoneNumber()
            val message = getString(R.string.phoneRegisterVerifyTxt, highlight)
            // The bold span covers the first place the highlight appears in the formatted message.
            val startIndex = message.indexOf(highlight)
            val endIndex = startIndex + highlight.length
            val spannable = SpannableStringBuilder(message)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding?.firstTextView?.setText(spannable)
        }

        // Touch-outside handling, focus logging and the watcher are attached here. onDestroyView
        // removes the watcher.
        binding?.codeEditText?.let { et ->
            binding?.root?.let { c ->
                setupTouchOutside(
                    parentView = c,
                    et
                )
            }
            setupFocusListener(et)
            et.addTextChangedListener(verificationCodeWatcher)
        }

        binding?.countdownTextView?.let { tv ->
            tv.timerListener = (object : CoutdownTextView.TimerListener {
                // Saves the deadline only while it is still ahead, so a later init can resume the
                // countdown from getCooldownDeadline.
                override fun onCountdownStopped(userStopCountdownDeadline: Long) {
                    if (userStopCountdownDeadline > System.currentTimeMillis()) {
                        viewModel.setCooldownDeadline(userStopCountdownDeadline)
                    }
                }
            })

            // The running and finished states show the same resend text.
            tv.setTextRes(
                finishedTextRes = R.string.phoneRegisterResendSms,
                runningTextRes = R.string.phoneRegisterResendSms
            )
            // Starts a full cooldown unless a saved deadline is still in the future. For example,
            // a deadline 20 s ahead resumes with 20 s left.
            var systemTime = System.currentTimeMillis() + viewModel.getCooldownMillis()
            viewModel.getCooldownDeadline()?.takeIf { it > System.currentTimeMillis() }?.let {
                // Resume a saved countdown that has not ended yet
                systemTime = it
            }
            tv.startCountdown(systemTime)
            tv.clicks {
                // Clears regionCode before requesting a new SMS.
                viewModel.regionCode = ""

                GenericLogEventUtils.sendLogEvent(
                    "button_verification.resend",
                    "5e21bcfe-a0bd-48f3-a332-88f91d92a3bf",
                    "Signup_PhoneVerification.Verifycode"
                )

                viewModel.resendSmsDefault()
                // Each resend tap restarts the countdown from the current time.
                tv.startCountdown(System.currentTimeMillis() + viewModel.getCooldownMillis())
            }
        }
        observeData(viewModel)
    }

    override fun onClick(v: View?) {
    }

    override fun onBackPressed(): Boolean {
        GenericLogEventUtils.sendLogEvent(
            "button_back",
            "16f2c17d-3759-4fb1-957a-1f543973cca8",
            "Signup_PhoneVerification.Verifycode"
        )

        // When detached, the activity is finished, and the field clear and back-stack pop below
        // still run.
        if (isAdded.not()) activity?.finish()

        binding?.codeEditText?.setText("")
        activity?.supportFragmentManager?.popBackStack()
        // Returning true reports the back press as handled after the pop.
        return true
    }

    override fun onDestroyView() {
        // The field is cleared while the watcher is still attached, so this clear goes through
        // afterTextChanged.
        binding?.codeEditText?.let { et ->
            et.setText("")
            et.clearFocus()
            et.removeTextChangedListener(verificationCodeWatcher)
        }

        // Stopping here passes the current deadline to timerListener, which keeps it if it is
        // still in the future.
        binding?.countdownTextView?.stopCountdown()

        super.onDestroyView()
    }

    override fun onSentGenericLogEventPage() {
        super.onSentGenericLogEventPage()
        // Once the page event is sent, the keyboard opens and the code field takes focus.
        showKeyboard()

        binding?.codeEditText?.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init runs after the base class has set up the view, since it reads binding throughout.
        init()
    }
}
