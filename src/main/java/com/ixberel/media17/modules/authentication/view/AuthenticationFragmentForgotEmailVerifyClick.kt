/*
 * Handles the tap that verifies an email password reset. It reads the name, email and verification
 * code fields, passes all three to the view model's email reset, then logs the tap.
 */
package com.ixberel.media17.modules.authentication.view

import android.view.View
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.databinding.FragmentAuthenticateBinding
import com.ixberel.media17.modules.generic.extensions.logGenericEvent

internal class AuthenticationFragmentForgotEmailVerifyClick( private val binding : FragmentAuthenticateBinding, private val fragment : AuthenticationFragment ) : ( View ) -> Unit {
    override fun invoke(it: View) {
        val userName = binding.etUserName.text.toString()
        val email = binding.etEmail.text.toString()
        val verificationCode = binding.etVerificationCode.text.toString()

        // No field is checked here, so empty text reaches the view model as empty strings.
        fragment.getAuthenticationViewModelOf().resetPasswordByEmail( userName, email, verificationCode )
        GenericLogEventTag.TagBuilder( binding.btnVerify ).keyword( "226fb3dd-096e-4aa2-8ae0-260b78c8f731" )
            .prefix( "current" ).build().logGenericEvent()
    }
}
