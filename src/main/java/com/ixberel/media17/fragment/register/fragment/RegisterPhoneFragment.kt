/*
 * Collects the phone number for the phone-binding step of registration, with a country-code picker
 * next to the number field. Edits to the number go to a view model shared with the host activity,
 * which reports back through three LiveData streams: number validity, current country code and
 * error hint. These streams drive the Next button's enabled state, the "+code" label and the
 * in-use error styling. The country list is read from an asset at startup, and the picker activity
 * can return a different country. All wiring happens in init from onViewCreated, and the text
 * watcher is removed again in onDestroyView.
 */
package com.ixberel.media17.fragment.register.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.FileUtils
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.SearchNationActivity
import com.ixberel.media17.databinding.FragmentRegisterStepEnterPhoneBinding
import com.ixberel.media17.databinding.LayoutBlackButtonBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.register.model.RegisterErrorHint
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.fragment.register.viewmodel.RegisterPhoneViewModel
import com.ixberel.media17.modules.common.ui.TextImageView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.notify.NotifyProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "PhoneVerification")
class RegisterPhoneFragment :
    RegisterBaseBindingFragment<FragmentRegisterStepEnterPhoneBinding>() {

    /**
     * Bound against this fragment's root view in init and cleared in onDestroyView, so it is null
     * whenever no view exists.
     */
    private var blackButtonBinding: LayoutBlackButtonBinding? = null

    override val bindingInflater:
            (LayoutInflater, ViewGroup?, Boolean) -> FragmentRegisterStepEnterPhoneBinding
        get() = FragmentRegisterStepEnterPhoneBinding::inflate

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so its state outlives
     * this fragment's view.
     */
    private val viewModelLazy = sharedViewModel<RegisterPhoneViewModel>()
    private val phoneViewModel: RegisterPhoneViewModel get() = viewModelLazy.value

    override val registerSteps: RegisterSteps
        get() = RegisterSteps.BIND_PHONE

    private val phoneNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) = Unit

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) = Unit

        // Guards on isAdded because the activity-scoped view model is resolved on first access.
        // Every edit first lets the view model clear a stale error hint before any validation
        // runs.
        override fun afterTextChanged(s: Editable?) {
            if (!isAdded) return
            s?.let {
                phoneViewModel.clearErrorHintIfChanged(number = it.toString())
                // Validation starts at 3 characters. The country-code observer below re-validates
                // from 3 as well.
                if (it.length >= 3) {
                    phoneViewModel.validatePhoneNumber(it.toString())
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach, so registration lasts exactly as long as the
        // fragment is attached.
        NotifyProvider.getInstance().register(this)
    }

    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    // Click tracking is woven in by ClickCheckerAspect.
    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        // The fragment instance can outlive its view, and init adds the watcher again on the next
        // onViewCreated; removing it here keeps one watcher per view.
        binding?.phoneEditText?.removeTextChangedListener(phoneNumberWatcher)
        binding?.phoneEditText?.clearFocus()
        blackButtonBinding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        NotifyProvider.getInstance().unregister(this)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Enter acts as a Next click only when the button is enabled, so the keyboard path obeys
        // the same validity and error gating as a tap. The key event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            val next = blackButtonBinding?.button
            if (next != null && next.isEnabled) {
                next.performClick()
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Re-derives the enabled state from both current LiveData values, because neither observer
        // fires if nothing changed while paused. For example, valid true with a PhoneInUsed hint
        // gives disabled, and a null validity value also gives disabled.
        blackButtonBinding?.button?.let { btn ->
            btn.isEnabled = phoneViewModel.getPhoneValidLive().value == true &&
                    phoneViewModel.getErrorHintLive().value !is RegisterErrorHint.PhoneInUsed
        }
    }

    override fun onSentGenericLogEventPage() {
        super.onSentGenericLogEventPage()
        // Focus and keyboard are requested only after the page log event, so the field is active
        // once the page is reported shown.
        showKeyboard()
        binding?.phoneEditText?.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    // ===== Helper functions =====

    private fun setupNextButton(next: Button) {
        next.clicks {
            // Reads the field's text at click time. The log event is sent before the availability
            // check, and nothing happens if the text is null.
            binding?.phoneEditText?.text?.let { phoneText ->
                GenericLogEventUtils.sendLogEvent(
                    eventKey = "tv_next_button",
                    pageName = "PhoneVerification"
                )
                phoneViewModel.checkIsPhoneAvailable(phoneText.toString())
            }
        }
    }

    private fun setupPhoneFocusListener(text: TextInputEditText) {
        text.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                GenericLogEventUtils.sendLogEvent(
                    eventKey = "v1_register_bind_phone_number_editV",
                    pageName = "PhoneVerification"
                )
            }
        }
    }

    private fun fillInDefaultCountry() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Runs on the IO dispatcher so the asset read and JSON parse stay off the main
                // thread. Only JSONException is caught here; the parsed array goes to the view
                // model unchanged.
                val jsonData = FileUtils.readAssetText("country_code.txt", activity)
                val params = JSONArray(jsonData)
                phoneViewModel.applyCountryCodes(params)
            } catch (e: JSONException) {
                LogDog.logThrowable(e)
            }
        }
    }

    private fun observeViewModel(phoneViewModel: RegisterPhoneViewModel) {
        phoneViewModel.getPhoneValidLive().observe(viewLifecycleOwner) { isValidNumber ->
            blackButtonBinding?.button?.let { nextButton ->
                val isEnabled = nextButton.isEnabled
                // Changes the button only when its state disagrees with the new validity, and does
                // not look at the error hint here.
                if (isValidNumber && !isEnabled) {
                    nextButton.isEnabled = true
                } else if (!isValidNumber && isEnabled) {
                    nextButton.isEnabled = false
                }
            }
        }

        // A new country code can change whether the typed number is valid, so the current text is
        // re-checked before the label is refreshed.
        phoneViewModel.getCountryCodeLive().observe(viewLifecycleOwner) { code ->
            binding?.imageTextView?.let { codeView ->
                binding?.phoneEditText?.text?.let {
                    if (it.count() >= 3) {
                        phoneViewModel.validatePhoneNumber(it.toString())
                    }
                }
                if (codeView.text != code) {
                    // The label shows the code with a plus sign, e.g. code "81" becomes "+81".
                    codeView.text = "+$code"
                }
            }
        }

        phoneViewModel.getErrorHintLive().observe(viewLifecycleOwner) { hint ->
            updateErrorState(hint)
        }
    }

    private fun setupNationCodeClick(view: TextImageView) {
        view.clicks {
            val nationIntent = Intent()
            activity?.let {
                nationIntent.setClass(it, SearchNationActivity::class.java)
                searchNationLauncher.launch(nationIntent)
            }
        }
    }

    private fun updateErrorState(hint: RegisterErrorHint) {
        // Only PhoneInUsed counts as a visible error; every other hint hides the error text and
        // restores normal backgrounds.
        val errorVisible = hint is RegisterErrorHint.PhoneInUsed

        binding?.thirdTextView?.visibility =
            if (errorVisible) View.VISIBLE else View.GONE

        blackButtonBinding?.button?.let {
            // The button needs both no error and validity exactly true, so a null validity keeps
            // it disabled.
            it.isEnabled = !errorVisible && phoneViewModel.getPhoneValidLive().value == true
        }

        // Both the code label and the number field switch between the same two backgrounds, so
        // they always show the same error state.
        context?.let { ctx ->
            binding?.imageTextView?.background =
                ContextCompat.getDrawable(
                    ctx,
                    if (errorVisible) R.drawable.register_phone_third_background
                    else R.drawable.register_phone_edit_text_background
                )

            binding?.phoneEditText?.background =
                ContextCompat.getDrawable(
                    ctx,
                    if (errorVisible) R.drawable.register_phone_third_background
                    else R.drawable.register_phone_edit_text_background
                )
        }
    }

    private fun init() {
        // Starts the asynchronous country load first. The observers are attached last, after the
        // button, watcher and click handlers exist, so their first callbacks find those views
        // ready.
        fillInDefaultCountry()
        phoneViewModel.setLoading(false)

        // The button layout is bound from the fragment's own root rather than inflated separately.
        blackButtonBinding = binding?.root?.let { LayoutBlackButtonBinding.bind(it) }

        blackButtonBinding?.button?.apply {
            text = getString(R.string.global_next)
            setupNextButton(this)
        }

        binding?.phoneEditText?.apply {
            addTextChangedListener(phoneNumberWatcher)
            setupPhoneFocusListener(this)
        }

        binding?.phoneEditText?.let { et ->
            binding?.root?.let { root ->
                setupTouchOutside(root, et)
            }
        }

        binding?.imageTextView?.let { view ->
            setupNationCodeClick(view)
        }

        observeViewModel(phoneViewModel)
    }

    /* ===== ActivityResult (launcher) ===== */

    private val searchNationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            onNationResult(res)
        }

    private fun onNationResult(res: ActivityResult) {
        when (res.resultCode) {
            // A result is accepted only when its code equals the hash code of the
            // SearchNationActivity class; any other code, including a cancel, is ignored.
            SearchNationActivity::class.java.hashCode() -> {
                val data = res.data
                if (data != null) {
                    // Calling code first and profile country second. Either string may be null if
                    // the extra is missing, and the pair is passed on as is.
                    val pair = Pair(
                        data.getStringExtra("INTENT_COUNTRY_CALLING_CODE"),
                        data.getStringExtra("INTENT_PROFILE_COUNTRY")
                    )
                    phoneViewModel.onCountryChanged(pair)
                }
            }
        }
    }
}
