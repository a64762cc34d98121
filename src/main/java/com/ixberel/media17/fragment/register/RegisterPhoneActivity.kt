package com.ixberel.media17.fragment.register

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.databinding.ActivityRegisterPhoneBinding
import com.ixberel.media17.fragment.register.model.RegisterBundle
import com.ixberel.media17.fragment.register.model.RegisterSteps
import com.ixberel.media17.fragment.register.viewmodel.RegisterPhoneViewModel
import com.ixberel.media17.model.api.Register
import com.ixberel.media17.model.data.SignupInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Host of the phone / message sign-up steps. The steps, their fragments and the moves between
 * them come from [RegisterPhoneViewModel]; each step fragment reports itself here when it starts.
 * Reaching FINISH returns RESULT_OK with [keyIsNewUser] set; FINISH_WITH_EXCEPTION closes
 * without a result.
 */
class RegisterPhoneActivity : BaseActivity() {

    companion object {
        const val keyIsNewUser = "KEY_IS_NEW_USER"
    }

    private lateinit var binding: ActivityRegisterPhoneBinding

    private val startSignupInfo: SignupInfo? by lazy {
        intent.extras?.let { extras ->
            if (extras.containsKey(RegisterBundle::class.java.name)) {
                extras.getParcelable<RegisterBundle>(RegisterBundle::class.java.name)?.signupInfo
            } else {
                null
            }
        }
    }

    private val viewModel: RegisterPhoneViewModel by viewModel { parametersOf(startSignupInfo) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.initSteps()
        viewModel.getStepLive().observe(this) { step -> showStep(step) }
        if (savedInstanceState == null) {
            showStep(viewModel.getStepBy(0))
        }
    }

    private fun showStep(step: RegisterSteps) {
        when (step) {
            RegisterSteps.FINISH -> {
                setResult(RESULT_OK, Intent().putExtra(keyIsNewUser, true))
                finish()
            }
            RegisterSteps.FINISH_WITH_EXCEPTION -> finish()
            else -> {
                val fragment = viewModel.getFragmentForStep(step) ?: return
                if (isFinishing || fragment.isAdded) return
                supportFragmentManager.beginTransaction()
                    .replace(binding.frameFirst.id, fragment, "register_content_" + step.name)
                    .addToBackStack(step.name)
                    .commitAllowingStateLoss()
            }
        }
    }

    /** Called by each step fragment when it starts. */
    fun goToStep(step: RegisterSteps) {
        viewModel.setCurrentStep(step)
    }

    /**
     * Back from a step: the previous step comes back from the back stack with the given bundle as
     * its arguments' additions; from the first step the sign-up is left.
     */
    fun restoreState(bundle: Bundle?) {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStackImmediate()
            if (bundle != null) {
                supportFragmentManager.findFragmentById(binding.frameFirst.id)?.arguments?.putAll(bundle)
            }
        } else {
            finish()
        }
    }

    fun getRegisterData(): Register? = viewModel.getRegisterRequest()

    fun getSignupInfo(): SignupInfo? = viewModel.getSignupInfo()

    fun closeActivity() {
        finish()
    }

    override fun onBackPressed() {
        // A visible step that handles back itself consumes the press.
        for (f in supportFragmentManager.fragments) {
            if (f.isVisible && f is OnBackPressedListener && f.onBackPressed()) {
                return
            }
        }
        restoreState(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        for (f in supportFragmentManager.fragments) {
            if (f.isVisible && f is OnKeyPressedListener && f.onKeyUp(keyCode, event)) {
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }
}
