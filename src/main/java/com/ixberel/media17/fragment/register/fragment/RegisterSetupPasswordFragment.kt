/*
 * Runs the password step of phone sign-up. A text watcher re-checks the input after every edit and
 * enables the next button only when every character has a code from 33 to 126 and the length is 8
 * to 20. Each check also sets the field background and the hint text through showStatus. The next
 * button sends the password to the shared RegisterPhoneViewModel, and back navigation pops to the
 * first back-stack entry. Listeners are attached in onViewCreated, and the watcher is removed in
 * onDestroyView.
 */
package com.ixberel.media17.fragment.register.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutBlackButtonBinding
import com.ixberel.media17.databinding.V1ViewRegisterPasswordLayoutBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.fragment.register.viewmodel.RegisterPhoneViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.utils.LogEventUtil
import java.util.regex.Pattern
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "Signup_PwdSetup")
class RegisterSetupPasswordFragment : RegisterBaseBindingFragment<V1ViewRegisterPasswordLayoutBinding>() {

    private val viewModel by sharedViewModel<RegisterPhoneViewModel>()

    /**
     * Only afterTextChanged does work, so validation runs once per edit on the final text; the
     * other two callbacks are left empty.
     */
    private val passwordWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable) {
            validatePassword(s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * 輸入欄位狀態
     */
    enum class PasswordFieldStatus {
        CORRECT,
        /**
         * Set only when the input is longer than 20 characters; input shorter than 8 still shows
         * CORRECT with the minimum-length hint.
         */
        INCORRECT_LENGTH,
        INVALIDE_FORMAT
    }

    /**
     * Logs only when the field gains focus, not when it loses it.
     */
    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            GenericLogEventUtils.logClickEvent("setup_password_editV", "Signup_PwdSetup")
        }
    }

    /**
     * Bound in onViewCreated; validatePassword returns early while this is still null.
     */
    private var nextButton: TextView? = null


    override val registerSteps: RegisterSteps get() {
        return RegisterSteps.SETUP_PASSWORD
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> V1ViewRegisterPasswordLayoutBinding get() {
        return V1ViewRegisterPasswordLayoutBinding::inflate
    }

    // region lifecycle overrides

    /**
     * 點選下一步
     */
    private fun onNextButtonPressed() {
        LogEventUtil.logPhonePasswordRegister()
        // If the binding or text is null, nothing is sent to the view model.
        val inputPassword = binding?.inputField?.text?.toString()
        if (inputPassword != null) {
            viewModel.registerByRegister(inputPassword)
        }
    }

    /**
     * 設定密碼是否顯示
     */
    private fun togglePasswordVisibility() {
        val binding = binding ?: return
        val editTextRegularPP = binding.inputField ?: return
        val isShowPasswordChecked = binding.checkBox ?: return
        if (isShowPasswordChecked.isChecked) {
            editTextRegularPP.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else {
            editTextRegularPP.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        // Changing inputType can change the typeface, so sans-serif is set again to keep the same
        // look in both modes.
        editTextRegularPP.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        // Puts the cursor back at the end of the text after the input type change.
        editTextRegularPP.text?.let { editTextRegularPP.setSelection(it.length) }
    }

    override fun onBackPressed(): Boolean {
        // With flags 0, popBackStack(id, 0) pops every entry above the first one and keeps the
        // first; with three entries, two are removed. The back press is reported as handled even
        // when the stack is empty.
        activity?.supportFragmentManager?.let { fragmentManager ->
            if (fragmentManager.backStackEntryCount >= 1) {
                viewModel.setCooldownDeadline(null)
                val firstEntry = fragmentManager.getBackStackEntryAt(0)
                firstEntry?.id?.let { fragmentManager.popBackStack(it, 0) }
            }
        }
        return true
    }

    override fun onDestroyView() {
        binding?.let {
            // Detaches the watcher before the view is torn down, so no later text change calls
            // validatePassword on a destroyed view.
            it.inputField?.removeTextChangedListener(passwordWatcher)
            it.inputField?.clearFocus()
        }
        super.onDestroyView()
    }

    override fun onSentGenericLogEventPage() {
        super.onSentGenericLogEventPage()
        // Opens the keyboard and focuses the field only after the page event has been sent.
        showKeyboard()
        binding?.inputField?.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setLoading(false)
        binding?.let {
            it.checkBox.setOnCheckedChangeListener { _, _ ->
                togglePasswordVisibility()
            }
            // The black button layout is bound from the same root, so the next button belongs to
            // this fragment's layout.
            nextButton = LayoutBlackButtonBinding.bind(it.root).button
            nextButton?.let { button ->
                button.isEnabled = false
                button.text = getString(R.string.Common_global_next)
                button.clicks {
                    GenericLogEventUtils.logClickEvent("tv_next_button", "Signup_PwdSetup")
                    // A tap while the network is unavailable is logged but does not submit.
                    if(!viewModel.isNetworkUnavailable())
                        onNextButtonPressed()
                }
            }
            it.inputField?.let { editText ->
                editText.addTextChangedListener(passwordWatcher)
                editText.onFocusChangeListener = focusListener
                it.root?.let { mainLayout ->
                    setupTouchOutside(mainLayout, editText)
                }
            }
        }
    }

    // 點擊事件由 ClickCheckerAspect 記錄
    override fun onClick(v: View?) {
    }

    // endregion

    // region update ui

    /**
     * 驗證密碼輸入是否有效
     */
    private fun validatePassword(editable: CharSequence) {
        val button = nextButton ?: return

        // Format is checked before length, so "abc def" reports a format error because of its
        // space, whatever its length.
        if (!checkPasswordFormat(editable)) {
            button.isEnabled = false
            showStatus(PasswordFieldStatus.INVALIDE_FORMAT)
            return
        }

        // For example, "abc" passes the format check, is shorter than 8, keeps the button disabled
        // and shows the neutral hint instead of an error.
        if (editable.length < 8) {
            button.isEnabled = false
            showStatus(PasswordFieldStatus.CORRECT)
            return
        }

        // A 21-character input gets the error state; lengths from 8 to 20 fall through and enable
        // the button.
        if (editable.length > 20) {
            button.isEnabled = false
            showStatus(PasswordFieldStatus.INCORRECT_LENGTH)
            return
        }

        button.isEnabled = true
        showStatus(PasswordFieldStatus.CORRECT)
    }

    private fun checkPasswordFormat(editable: CharSequence): Boolean {
        val matcher = PASSWORD_PATTERN.matcher(editable)
        // matches() must cover the whole input, and because the pattern uses *, an empty string
        // matches and then fails the length check.
        return matcher.matches()
    }

    /**
     * 依據狀態更新UI
     */
    private fun showStatus(status: PasswordFieldStatus) {
        // With no context (the fragment is detached), the UI is left unchanged.
        val context = context ?: return

        when (status) {
            PasswordFieldStatus.CORRECT -> {
                binding?.inputField?.background = ContextCompat.getDrawable(context, R.drawable.ic_textfield_box)
                binding?.secondText?.text = context.getString(R.string.Signup_global_leastCharacters)
                binding?.secondText?.setTextColor(context.getColor(R.color.fontSecondary2))
            }
            PasswordFieldStatus.INCORRECT_LENGTH -> {
                binding?.inputField?.background = ContextCompat.getDrawable(context, R.drawable.ic_textfield_box_error)
                binding?.secondText?.text = context.getString(R.string.Signup_Setting_pwd_twentyCharactersMax)
                binding?.secondText?.setTextColor(context.getColor(R.color.textError))
            }
            PasswordFieldStatus.INVALIDE_FORMAT -> {
                binding?.inputField?.background = ContextCompat.getDrawable(context, R.drawable.ic_textfield_box_error)
                binding?.secondText?.text = context.getString(R.string.Signup_Setting_pwd_error)
                binding?.secondText?.setTextColor(context.getColor(R.color.textError))
            }
        }
    }

    // endregion

    companion object {
        /**
         * Accepts only characters with codes 33 to 126, so spaces, control characters and
         * non-ASCII characters fail.
         */
        private val PASSWORD_PATTERN: Pattern = Pattern.compile("^[\\x21-\\x7E]*$") // 33~126
    }
}
