/*
 * Registration outcomes; only ShowServerWarning carries data, a message that may be null.
 */
package com.ixberel.media17.fragment.register.model

sealed class RegisterState {
    object RegisterSuccessful : RegisterState()

    class ShowServerWarning(val message: String?) : RegisterState()

    object Finish : RegisterState()
}
