/*
 * Hosts the email-update screen: createIntent packs the current email and its verified flag into
 * the intent, and onCreate passes them to an AuthenticationFragment placed in dialog_container.
 * When the fragment reports verification, the activity ends with RESULT_OK. Tapping the close icon
 * finishes it without setting a result.
 */
package com.ixberel.media17.modules.authentication.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityUpdateEmailBinding
import com.ixberel.media17.extensions.clicks
import kotlinx.parcelize.Parcelize

@GenericLogEventPage(page = "EditProfile_Update.Email")
class UpdateEmailActivity :
    BaseBindingActivity<ActivityUpdateEmailBinding>() {
    private val argsCreator = BundleArgsCreator(UpdateEmailArgs::class.java)
    private val args: UpdateEmailArgs by argsCreator

    companion object {
        /**
         * Because this class is private, callers outside the activity cannot build these arguments
         * and must start the screen through createIntent.
         */
        @Parcelize
        private data class UpdateEmailArgs(
            val currentEmail: String?,
            val isEmailVerified: Boolean
        ) : BundleArgs

        /**
         * JvmStatic lets Java callers write UpdateEmailActivity.createIntent without going through
         * Companion.
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            currentEmail: String?,
            isEmailVerified: Boolean
        ): Intent = Intent(
            context,
            UpdateEmailActivity::class.java
        ).apply {
            putArgs(
                UpdateEmailArgs(
                    currentEmail = currentEmail,
                    isEmailVerified = isEmailVerified
                )
            )
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityUpdateEmailBinding
        get() = ActivityUpdateEmailBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment()
        initCloseButton()
    }

    private fun initCloseButton() {
        binding.ivUpdateEmailClose.clicks { finish() }
    }

    private fun initFragment() {
        val fragment = AuthenticationFragment.newEmailUpdateFragment(
            args.currentEmail,
            args.isEmailVerified
        ).apply {
            // Report success back to the caller once the email is verified
            setOnVerifiedListener {
                val intent = Intent()
                // The result intent carries only an action, the simple class name
                // "UpdateEmailActivity", and no extras.
                intent.action = UpdateEmailActivity::class.java.simpleName
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        // onCreate runs this on every creation, including after a configuration change, so replace
        // swaps any restored fragment in dialog_container for a new one instead of stacking a
        // second fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.dialog_container, fragment)
            .commit()
    }
}
