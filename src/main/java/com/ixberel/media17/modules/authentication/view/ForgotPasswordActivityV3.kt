/*
 * Runs password recovery by showing one of two AuthenticationFragment instances, email or phone,
 * in a shared container. It switches between them with hide/show transactions rather than
 * replacement. A reset-password fragment is added on top when the ViewModel emits a ResetPassword
 * page with a token. Every page change is logged through GenericLogEventUtils, and the last page
 * name is kept for one more view event on destroy. onCreate must create or restore both fragments
 * before initActions, because the click and switch listeners are attached to them.
 */
package com.ixberel.media17.modules.authentication.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityForgotPasswordBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.authentication.viewmodel.ForgotPasswordViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordActivityV3 : BaseBindingActivity<ActivityForgotPasswordBinding>() {

    companion object {
        private const val TAG_FORGOT_BY_EMAIL = "fragment_content_forgot_password_by_email"
        private const val TAG_FORGOT_BY_PHONE = "fragment_content_forgot_password_by_phone"

        /**
         * A null context starts nothing.
         */
        fun start(context: Context?) {
            context?.run {
                val intent = Intent(this, ForgotPasswordActivityV3::class.java)
                context.startActivity(intent)
            }
        }
    }

    private val viewModel by viewModel<ForgotPasswordViewModel>()
    private lateinit var forgotPasswordByEmailFragment: AuthenticationFragment
    private lateinit var forgotPasswordByPhoneFragment: AuthenticationFragment

    override val bindingInflater: (LayoutInflater) -> ActivityForgotPasswordBinding
        get() = ActivityForgotPasswordBinding::inflate

    private fun goResetPassword(token: String) {
        supportFragmentManager.beginTransaction().apply {
            // The new page enters from the right, and on pop it leaves to the right.
            setCustomAnimations(
                R.anim.layout_in_from_right,
                R.anim.layout_no_animation,
                R.anim.layout_no_animation,
                R.anim.layout_out_to_right
            )
            val fragment = ResetPasswordFragment.newInstance(token)
            // When the reset fragment calls its loaded listener, the whole recovery activity
            // finishes.
            fragment.setLoadedListener {
                finish()
            }
            add(
                R.id.content_container,
                fragment,
                "fragment_content_" + ResetPasswordFragment::class.java.name
            )
            // The back stack entry lets back and the back image pop only the reset page and return
            // to the visible email or phone form.
            addToBackStack("fragment_content_" + ResetPasswordFragment::class.java.name)
            commit()
        }
        hideKeyboard()
        trackPage("RecoverPassword_Reset")
    }

    private fun initActions() {
        with(binding) {
            backImage.clicks {
                // Back stack count is 1 while only the email or phone toggle entry exists, and 2
                // once the reset page is on top.
                if (supportFragmentManager.backStackEntryCount > 1) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
            }
        }
        forgotPasswordByEmailFragment.setOnSwitchToPhoneListener { showPhoneFragment() }
        forgotPasswordByPhoneFragment.setOnSwitchToEmailListener { showEmailFragment() }
    }

    private fun initFragments() {
        with(AuthenticationFragment) {
            forgotPasswordByEmailFragment = newForgotPasswordByEmailFragment()
            forgotPasswordByPhoneFragment = newForgotPasswordByPhoneFragment()
        }

        // Both fragments are committed without a back stack entry, so back never removes them.
        // Both stay visible until the first showEmailFragment hides the phone one.
        supportFragmentManager.beginTransaction().run {
            add(R.id.content_container, forgotPasswordByPhoneFragment, TAG_FORGOT_BY_PHONE)
            add(R.id.content_container, forgotPasswordByEmailFragment, TAG_FORGOT_BY_EMAIL)
            commit()
        }
    }

    private fun observeViewModel() {
        viewModel.nextPage.observe(this) { nextPage ->
            if (nextPage is ForgotPasswordViewModel.NextPage.ResetPassword) {
                goResetPassword(nextPage.token)
            }
        }
    }

    private fun showEmailFragment() {
        // The previous toggle entry is popped first, so switching repeatedly keeps one toggle
        // entry instead of growing the back stack.
        supportFragmentManager.popBackStack()
        supportFragmentManager
            .beginTransaction()
            .hide(forgotPasswordByPhoneFragment)
            .show(forgotPasswordByEmailFragment)
            .addToBackStack("fragment_content_" + forgotPasswordByEmailFragment.javaClass.name)
            .commit()

        hideKeyboard()
        trackPage("RecoverPassword_Email")
    }

    private fun showPhoneFragment() {
        supportFragmentManager.popBackStack()
        supportFragmentManager
            .beginTransaction()
            .hide(forgotPasswordByEmailFragment)
            .show(forgotPasswordByPhoneFragment)
            .addToBackStack("fragment_content_" + forgotPasswordByPhoneFragment.javaClass.name)
            .commit()

        hideKeyboard()
        trackPage("RecoverPassword_Phone")
    }

    /**
     * Holds the most recent tracked page name, or null until trackPage runs in this activity
     * instance.
     */
    private var currentPage: String? = null

    private fun trackPage(pageName: String) {
        GenericLogEventUtils.addViewEvent(this, pageName)
        currentPage = pageName
        GenericLogEventUtils.logWithKey(this, pageName)
        GenericLogEventUtils.clearLogEvents()
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()

            // The reset page is popped here, but the visibility of the email and phone fragments
            // is unchanged, so this re-tracks the form underneath.
            if (!forgotPasswordByEmailFragment.isHidden) {
                trackPage("RecoverPassword_Email")
            } else if (!forgotPasswordByPhoneFragment.isHidden) {
                trackPage("RecoverPassword_Phone")
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            initFragments()
        } else {
            // After recreation the fragment manager has already restored both fragments. The casts
            // require both tags to be present.
            forgotPasswordByEmailFragment =
                supportFragmentManager.findFragmentByTag(TAG_FORGOT_BY_EMAIL) as AuthenticationFragment
            forgotPasswordByPhoneFragment =
                supportFragmentManager.findFragmentByTag(TAG_FORGOT_BY_PHONE) as AuthenticationFragment
        }
        initActions()
        observeViewModel()

        // On recreation the restored back stack already holds the chosen form, so the email form
        // is shown only on first creation.
        if (savedInstanceState == null) {
            showEmailFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GenericLogEventUtils.addViewEvent(this, currentPage)
    }
}
