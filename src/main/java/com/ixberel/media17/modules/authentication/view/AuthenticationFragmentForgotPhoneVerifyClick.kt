/*
 * Handles the tap that verifies a phone password reset. It collects the verification code, name,
 * nation code and phone number, hands them to the view model's phone reset, then logs the tap.
 */
package com.ixberel.media17.modules.authentication.view

import android.view.View
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.databinding.FragmentAuthenticateBinding
import com.ixberel.media17.modules.generic.extensions.logGenericEvent

internal class AuthenticationFragmentForgotPhoneVerifyClick( private val binding : FragmentAuthenticateBinding, private val fragment : AuthenticationFragment ) : ( View ) -> Unit {
    override fun invoke(it: View) {
        val verificationCode = binding.etVerificationCode.text.toString()
        val userName = binding.etUserName.text.toString()
        val regionNumberString = fragment.getNationInfoOf().code
        val phoneNumber = binding.etPhone.text.toString()

        // Unlike the send tap, nothing is validated here; the arguments go in the order name,
        // region code, phone, then code.
        fragment.getAuthenticationViewModelOf().resetPasswordByPhone( userName, regionNumberString, phoneNumber, verificationCode )
        GenericLogEventTag.TagBuilder( binding.btnVerify ).keyword( "226fb3dd-096e-4aa2-8ae0-260b78c8f731" )
            .prefix( "current" ).build().logGenericEvent()
    }
}
