/*
 * Returns libphonenumber's shared PhoneNumberUtil, so every call yields the same singleton
 * instance.
 */
package com.ixberel.media17.modules.authentication.view

import com.google.i18n.phonenumbers.PhoneNumberUtil

internal object AuthenticationFragmentPhoneNumberUtil : () -> PhoneNumberUtil {
    override fun invoke(): PhoneNumberUtil {
        return PhoneNumberUtil.getInstance()
    }
}
