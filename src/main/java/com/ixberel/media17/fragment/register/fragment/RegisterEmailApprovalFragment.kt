/*
 * Runs the email opt-in step of registration. The user picks an option and presses next. That
 * press logs a tag, checks the network through the shared phone view model, and sends the choice,
 * signup info and register request to the approval view model. The approval view model's view
 * state then decides the outcome: on success the fragment reports it, stores the recommend flag
 * and closes a RegisterPhoneActivity host; a server warning shows a toast and frees the button;
 * Finish asks the phone view model to end the step. Loading state is forwarded to the phone view
 * model.
 */
package com.ixberel.media17.fragment.register.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.databinding.V1ViewRegisterEmailApprovalBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.register.RegisterPhoneActivity
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.fragment.register.viewmodel.RegisterEmailApprovalArgs
import com.ixberel.media17.fragment.register.viewmodel.RegisterEmailApprovalViewModel
import com.ixberel.media17.fragment.register.viewmodel.RegisterPhoneViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.solvalix.androidlib.FreeMyCardCPI
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class RegisterEmailApprovalFragment : RegisterBaseBindingFragment<V1ViewRegisterEmailApprovalBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> V1ViewRegisterEmailApprovalBinding =
        V1ViewRegisterEmailApprovalBinding::inflate

    override val registerSteps: RegisterSteps
        get() = RegisterSteps.EMAIL_OPT_IN

    /***********************************************************************************
     * Properties
     ***********************************************************************************/

    private val args: RegisterEmailApprovalArgs by BundleArgsCreator(RegisterEmailApprovalArgs::class.java)

    /**
     * The model is scoped to the activity, so the entry-path flag is used only when that scope
     * first creates it; later fragments reuse the existing instance.
     */
    private val emailApprovalViewModel: RegisterEmailApprovalViewModel by sharedViewModel {
        parametersOf(args.fromPhoneRegister)
    }

    private val phoneViewModel: RegisterPhoneViewModel by sharedViewModel()

    /**
     * Held as one field so the same observer is registered each time; states matching no branch
     * are ignored.
     */
    private val viewStateObserver = Observer<RegisterEmailApprovalViewModel.EmailApprovalViewState> { state ->
        when {
            state is RegisterEmailApprovalViewModel.EmailApprovalViewState.RegisterSuccessful -> {
                reportRegisterSuccess()
                phoneViewModel.setShowRecommend(state.registered)
                when(val currentActivity = this.activity) {
                    is RegisterPhoneActivity -> currentActivity.closeActivity()
                    else -> {}
                }
            }

            state is RegisterEmailApprovalViewModel.EmailApprovalViewState.ShowServerWarning -> {
                // The click handler turns clickability off to block repeat submits, so a warning
                // must turn it back on.
                binding?.registerEmailApprovalNextButton?.isClickable = true
                val msg = state.message
                showToast(
                    if (msg.isNullOrEmpty()) {
                        getString(R.string.api_connet_error)
                    } else {
                        msg
                    }
                )
            }

            state == RegisterEmailApprovalViewModel.EmailApprovalViewState.Finish -> {
                phoneViewModel.emitFinishStep()
            }
        }
    }

    /**
     * Created on first access with the activity current at that moment, either in
     * reportRegisterSuccess or in onDestroy.
     */
    private val freeMyCardCpi by lazy { FreeMyCardCPI(this.activity) }

    /***********************************************************************************
     * Override
     ***********************************************************************************/

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // The page name for log events depends on whether the user came from phone registration.
        setPage(if (args.fromPhoneRegister) "Phone.Email.Approval" else "Signup.Email.Approval")
    }

    override fun onClick(v: View?) {
        // No-op: the next button is handled by the click listener set in onViewCreated.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding ->
            binding.optionGroup.setOnCheckedChangeListener { _, _ ->
                binding.registerEmailApprovalNextButton.isEnabled = true
            }

            binding.registerEmailApprovalNextButton.clicks {
                // Clickability stays off until a server warning or the offline check below
                // restores it.
                it.isClickable = false

                val keyword = if (args.fromPhoneRegister) "button_phone_email_approval_complete" else "button_3rd_email_approval_complete"
                GenericLogEventUtils.sendViewTag(binding.registerEmailApprovalNextButton, GenericLogEventTag.TagBuilder("button_complete")
                    .keyword(keyword)
                    .traceApiName("registerAction_V2")
                    .build())

                // When offline, the button is restored and no request is sent.
                if (phoneViewModel.isNetworkUnavailable()) {
                    it.isClickable = true
                    return@clicks
                }
                // Consent is true only when the second option is the selected one.
                val isCheck = binding.secondOption.isChecked
                emailApprovalViewModel.submitEmailApproval(isCheck, phoneViewModel.getSignupInfo(), phoneViewModel.getRegisterRequest())
            }
        }

        // Bound to the view lifecycle, so a recreated view does not stack observers on the shared
        // model.
        emailApprovalViewModel.viewState.observe(viewLifecycleOwner, viewStateObserver)
        emailApprovalViewModel.loading.observe(viewLifecycleOwner, Observer { phoneViewModel.setLoading(it) })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Failures here are only logged, so destruction always completes.
        try {
            freeMyCardCpi.n()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /***********************************************************************************
     * Private
     ***********************************************************************************/

    private fun reportRegisterSuccess() {
        // Errors are logged and swallowed so the success path still goes on to the recommend flag
        // and closing the activity.
        try {
            freeMyCardCpi.o("FREEMYCARD_KEY_PLACEHOLDER_1", "FREEMYCARD_KEY_PLACEHOLDER_2")
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }
}
