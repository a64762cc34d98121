/*
 * Closed set of hints from a verification-code check; every variant is a stateless singleton, so
 * callers compare by identity or exhaustive when.
 */
package com.ixberel.media17.fragment.register.model

/**
 * Result of IRegisterRepository.verifyCode, which may also return null.
 */
sealed class RegisterErrorHint {
    object UnknownError : RegisterErrorHint()

    object HideErrorHint : RegisterErrorHint()

    object VerificationCodeInIncorrect : RegisterErrorHint()

    object PhoneInUsed : RegisterErrorHint()

    object VerificationCodeUsed : RegisterErrorHint()

    object VerificationCodeExpired : RegisterErrorHint()
}
