/*
 * Builds a new two-digit minutes:seconds formatter with a fixed US locale on every call.
 */
package com.ixberel.media17.modules.authentication.view

import java.text.SimpleDateFormat
import java.util.Locale

internal object AuthenticationFragmentCountDownTimeFormatter : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat( "mm:ss", Locale.US )
    }
}
