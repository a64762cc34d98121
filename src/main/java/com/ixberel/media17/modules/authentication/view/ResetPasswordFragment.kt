/*
 * Shows a screen where the user types a new password twice and, once the form passes validation,
 * sends it with a reset token to ResetPasswordViewModel. The token arrives through the fragment
 * arguments set by newInstance and is read once the view exists. Input is checked again after each
 * debounced edit and on every confirm tap, and the check also updates hints, warnings and
 * backgrounds. The view model's request state drives a blocking loading overlay, an error toast,
 * or the host's loaded callback.
 */
package com.ixberel.media17.modules.authentication.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.extension.showKeyboard
import com.fenvolor.core.ui.view.makeTextToastForFragment
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentResetPasswordBinding
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.modules.authentication.viewmodel.ResetPasswordViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.fenvolor.core.utils.network.RequestState

class ResetPasswordFragment : BaseBindingFragment<FragmentResetPasswordBinding>() {

    private val viewModel: ResetPasswordViewModel by viewModel()

    private var resetPasswordToken: String = ""

    /**
     * Set by the host and invoked only when the request reaches OnLoaded; cleared in onDestroyView
     * so the fragment stops holding the host's lambda once its view is gone.
     */
    private var loadedListener: (() -> Unit)? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentResetPasswordBinding =
        FragmentResetPasswordBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the token before the actions are wired, so the confirm handler always sends the
        // value from the arguments.
        readArguments()
        initLayout()
        initAction()
        initObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        loadedListener = null
    }

    fun setLoadedListener(listener: () -> Unit) {
        loadedListener = listener
    }

    private fun readArguments() {
        val data = arguments?.getString(BUNDLE_RESET_PASSWORD_TOKEN)
        // If the token argument is missing, an empty token is sent rather than failing.
        resetPasswordToken = data.orEmpty()
    }

    private fun initLayout() {
        val binding = binding ?: return

        // An empty click handler on the loading overlay means taps on it do nothing while a
        // request runs.
        binding.llLoading.clicks {}

        binding.flRoot.clicks {
            hideKeyboard()
        }

        binding.etPassword0.showKeyboard()
    }

    private fun initAction() {
        val binding = binding ?: return

        // Validation reruns 500 ms after typing pauses; collection is tied to the view lifecycle,
        // so it stops when the view is destroyed.
        binding.etPassword0.textChanges(
            500L,
            StreamType.Debounce(viewLifecycleOwner.lifecycleScope)
        ) {
            updateValidationState()
        }

        binding.etPassword1.textChanges(
            500L,
            StreamType.Debounce(viewLifecycleOwner.lifecycleScope)
        ) {
            updateValidationState()
        }

        binding.tvBtnConfirm.clicks {
            // Validates again here instead of trusting the last debounced result, which may still
            // be pending if the user taps quickly.
            val isFormValid = updateValidationState()

            if (!isFormValid) {
                return@clicks
            }

            hideKeyboard()

            val password = binding.etPassword0.text.toString()

            viewModel.resetPassword(resetPasswordToken, password)
        }
    }

    private fun initObserver() {
        // Collected on the view lifecycle scope, so state changes after the view is destroyed are
        // not applied to a stale binding.
        viewModel.state
            .onEach { state ->
                when (state) {
                    is RequestState.OnStart -> {
                        showLoading()
                    }

                    is RequestState.OnLoaded -> {
                        hideLoading()
                    }

                    is RequestState.OnFailed -> {
                        showError(state.errorMessage)
                    }

                    else -> {}
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showLoading() {
        val binding = binding ?: return

        binding.llLoading.setVisible(true)
        binding.progressBar.isIndeterminate = true
    }

    private fun hideLoading() {
        val binding = binding ?: return

        binding.llLoading.setVisible(false)
        binding.progressBar.isIndeterminate = false

        // The host is notified only after the overlay is hidden; a failed request never calls it.
        loadedListener?.invoke()
    }

    private fun showError(errorMessage: String?) {
        val binding = binding ?: return

        binding.llLoading.setVisible(false)
        binding.progressBar.isIndeterminate = false

        // Falls back to a string resource when the state has no message.
        makeTextToastForFragment(errorMessage ?: getString(R.string.connet_erroe)) {
            setContentPaddingAll(0, 0, 0, 80.intDpToPixels())
        }
    }

    /**
     * Returns whether both fields are 8 to 20 characters long and equal. For example, "abc12345"
     * and "abc1234" give valid, invalid and no match, so the mismatch warning shows and the form
     * is invalid.
     */
    private fun updateValidationState(): Boolean {
        val binding = binding ?: return false

        val password1 = binding.etPassword0.text.toString()
        val password2 = binding.etPassword1.text.toString()

        val hasPassword1 = password1.isNotEmpty()
        val hasPassword2 = password2.isNotEmpty()

        // Passwords must be 8 to 20 characters long.
        val password1Valid = password1.length in 8..20
        val password2Valid = password2.length in 8..20

        val arePasswordsValid = password1Valid && password2Valid
        val passwordsMatch = password1 == password2

        val isFormValid = (arePasswordsValid && passwordsMatch)
        // The mismatch warning waits until both fields have text, so an empty second field shows
        // no error while the user is still typing.
        val displayMismatchError = (hasPassword1 && hasPassword2 && !passwordsMatch)

        // The first field swaps its hint for a warning when its length is out of range. The second
        // field has no length warning and only flags a mismatch.
        binding.tvPassword0Hint.isInvisible = !password1Valid
        binding.tvPassword0Warning.isInvisible = password1Valid

        binding.etPassword0.setBackgroundResource(
            if (password1Valid) {
                R.drawable.bg_text_e0e0e0_radius_8
            } else {
                R.drawable.bg_text_e0e0e0_stroke_963b8d_radius_8
            }
        )

        binding.tvPassword1Warning.isGone = !displayMismatchError
        binding.etPassword1.setBackgroundResource(
            if (displayMismatchError) {
                R.drawable.bg_text_e0e0e0_stroke_963b8d_radius_8
            } else {
                R.drawable.bg_text_e0e0e0_radius_8
            }
        )

        binding.tvBtnConfirm.setBackgroundResource(
            if (isFormValid) {
                R.drawable.bg_square_963b8d_radius_8
            } else {
                R.drawable.bg_text_b0b0b0_radius_8
            }
        )

        return isFormValid
    }

    companion object {
        private const val BUNDLE_RESET_PASSWORD_TOKEN = "BUNDLE_RESET_PASSWORD_TOKEN"

        /**
         * Keeping the token in the arguments bundle lets Android restore it when it recreates the
         * fragment.
         */
        fun newInstance(resetPasswordToken: String) = ResetPasswordFragment().apply {
            arguments = bundleOf(
                BUNDLE_RESET_PASSWORD_TOKEN to resetPasswordToken
            )
        }
    }
}
