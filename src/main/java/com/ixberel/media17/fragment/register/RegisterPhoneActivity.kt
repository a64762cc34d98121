package com.ixberel.media17.fragment.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.Toast
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityRegisterPhoneBinding
import com.ixberel.media17.fragment.register.model.RegisterBundle
import com.ixberel.media17.fragment.register.model.RegisterState
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.fragment.register.viewmodel.RegisterPhoneViewModel
import com.ixberel.media17.model.api.Register
import com.ixberel.media17.model.data.SignupInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Host of the sign-up steps: the shared RegisterPhoneViewModel decides the steps (phone, code,
 * password for a phone sign-up; create user and e-mail opt-in otherwise) and this activity shows
 * the fragment of each step it emits. A finished sign-up returns RESULT_OK with keyIsNewUser.
 */
class RegisterPhoneActivity : BaseBindingActivity<ActivityRegisterPhoneBinding>() {

    companion object {
        const val keyIsNewUser = "KEY_IS_NEW_USER"
    }

    override val bindingInflater: (LayoutInflater) -> ActivityRegisterPhoneBinding = ActivityRegisterPhoneBinding::inflate

    private val args: RegisterBundle by BundleArgsCreator<RegisterBundle>(RegisterBundle::class.java)
    private val viewModel: RegisterPhoneViewModel by viewModel { parametersOf(args.signupInfo ?: SignupInfo()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.initSteps()
        viewModel.getStepLive().observe(this) { step ->
            when (step) {
                RegisterSteps.FINISH, RegisterSteps.FINISH_WITH_EXCEPTION -> closeActivity()
                else -> showStep(step)
            }
        }
        viewModel.getRegisterStateLive().observe(this) { state ->
            when (state) {
                is RegisterState.ShowServerWarning -> Toast.makeText(
                    this, state.message ?: getString(R.string.api_connet_error), Toast.LENGTH_SHORT
                ).show()
                RegisterState.Finish -> finish()
                else -> {}
            }
        }
        viewModel.getToastMsgLive().observe(this) { msgId ->
            // 0: a silent step (the first SMS sent on entering the code step) shows no toast
            if (msgId != 0) Toast.makeText(this, getString(msgId), Toast.LENGTH_SHORT).show()
        }
        if (savedInstanceState == null) {
            viewModel.goToNextStep()
        }
    }

    private fun showStep(step: RegisterSteps) {
        val fragment = viewModel.getFragmentForStep(step) ?: return
        if (fragment.isAdded) {
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_first, fragment, step.name)
            .addToBackStack(step.name)
            .commit()
    }

    /** Called by each step when it starts. */
    fun goToStep(step: RegisterSteps) {
        viewModel.setCurrentStep(step)
    }

    /** Back from a step: the step before it, or out of the sign-up from the first one. */
    fun restoreState(bundle: Bundle?) {
        if (isFinishing) {
            return
        }
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    fun getRegisterData(): Register? = viewModel.getRegisterRequest()

    fun getSignupInfo(): SignupInfo? = viewModel.getSignupInfo()

    /** The sign-up is done: back to the caller as a new user. */
    fun closeActivity() {
        setResult(Activity.RESULT_OK, Intent().putExtra(keyIsNewUser, true))
        finish()
    }

    override fun onBackPressed() {
        if (dispatchBackPressToFragments(supportFragmentManager.fragments)) {
            return
        }
        restoreState(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val current = supportFragmentManager.findFragmentById(R.id.frame_first)
        if (current is OnKeyPressedListener && current.onKeyUp(keyCode, event)) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
