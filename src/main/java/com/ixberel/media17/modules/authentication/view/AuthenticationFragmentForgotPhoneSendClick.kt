/*
 * Handles the tap that sends a password-reset code by phone. It reads the name, the selected
 * nation's code and the phone field, and returns early unless the name and phone pass the
 * fragment's checks. It then starts the countdown, requests the code and logs the tap.
 */
package com.ixberel.media17.modules.authentication.view

import android.view.View
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.databinding.FragmentAuthenticateBinding
import com.ixberel.media17.modules.generic.extensions.logGenericEvent

internal class AuthenticationFragmentForgotPhoneSendClick( private val binding : FragmentAuthenticateBinding, private val fragment : AuthenticationFragment ) : ( View ) -> Unit {
    override fun invoke(it: View) {
        val userName = binding.etUserName.text.toString()
        val regionNumberString = fragment.getNationInfoOf().code
        val phoneNumber = binding.etPhone.text.toString()

        if (fragment.isUserNameFilledOf().not()) return
        if (fragment.isPhoneValidOf( phoneNumber ).not()) return
        // The countdown starts before the request, and only after both checks pass.
        fragment.countdown()
        fragment.getAuthenticationViewModelOf().sendForgotPasswordPhoneCode( userName, regionNumberString, phoneNumber )
        GenericLogEventTag.TagBuilder( binding.btnPhoneSend ).keyword( "7edb8796-c278-43e9-bf0a-e6d0f1d89688" )
            .prefix( "current" ).build().logGenericEvent()
    }
}
