/*
 * Handles the tap that sends a password-reset code by email. It reads the name and email fields
 * and returns early unless both pass the fragment's checks. It then requests the code through the
 * view model and logs the tap.
 */
package com.ixberel.media17.modules.authentication.view

import android.view.View
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.databinding.FragmentAuthenticateBinding
import com.ixberel.media17.modules.generic.extensions.logGenericEvent

internal class AuthenticationFragmentForgotEmailSendClick( private val binding : FragmentAuthenticateBinding, private val fragment : AuthenticationFragment ) : ( View ) -> Unit {
    override fun invoke(it: View) {
        val userName = binding.etUserName.text.toString()
        val email = binding.etEmail.text.toString()

        // A missing name returns before the email is checked, so no code request or log event
        // happens.
        if (fragment.isUserNameFilledOf().not()) return
        if (fragment.validateEmailOf( email, isEmailVerified = false ).not()) return
        fragment.getAuthenticationViewModelOf().sendForgotPasswordEmailCode( userName, email )
        GenericLogEventTag.TagBuilder( binding.btnEmailSend ).keyword( "7edb8796-c278-43e9-bf0a-e6d0f1d89688" )
            .prefix( "current" ).build().logGenericEvent()
    }
}
