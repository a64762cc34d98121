/*
 * Handles the tap that sends a code for an email update. It checks the typed address against the
 * mode's verified flag and, if it passes, asks the view model to send a verification code and
 * records the tap.
 */
package com.ixberel.media17.modules.authentication.view

import android.view.View
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.databinding.FragmentAuthenticateBinding

internal class AuthenticationFragmentUpdateEmailSendClick( private val binding : FragmentAuthenticateBinding, private val fragment : AuthenticationFragment, private val update : AuthenticationFragment.Companion.VerifyMode.EmailUpdate ) : ( View ) -> Unit {
    override fun invoke(it: View) {
        val emailAddress = binding.etEmail.text.toString()

        if (fragment.validateEmailOf( emailAddress, update.isVerified ).not()) return
        fragment.getAuthenticationViewModelOf().sendEmailVerificationCode( emailAddress )
        // Unlike the forgot-password taps, this records the tag through trackTag rather than
        // logGenericEvent.
        GenericLogEventTag.TagBuilder( binding.btnEmailSend ).keyword( "7edb8796-c278-43e9-bf0a-e6d0f1d89688" )
            .prefix( "current" ).build().trackTag()
    }
}
