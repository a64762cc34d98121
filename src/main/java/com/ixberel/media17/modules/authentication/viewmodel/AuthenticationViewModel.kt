/*
 * Runs the account-recovery and email-change requests for the authentication screens and exposes
 * the progress of each request as an observable state. Every public method trims its input,
 * returns silently if a required value is blank, marks its state started, and then launches a
 * coroutine in the view model scope that calls the repository and maps the ApiResult to loaded or
 * failed. The four state flows start as null until a request is made. The two password-reset
 * methods share one token state, and the two email-code senders share another, so whichever of
 * them finishes last writes the final value.
 */
package com.ixberel.media17.modules.authentication.viewmodel

import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.network.RequestState
import com.fenvolor.core.utils.network.setFailed
import com.fenvolor.core.utils.network.setLoaded
import com.fenvolor.core.utils.network.setStarted
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.authentication.model.repository.IAuthenticationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AuthenticationViewModel(
    private val authenticationRepository: IAuthenticationRepository
) : BaseViewModel() {

    /**
     * Also written by sendForgotPasswordEmailCode, so one observer sees both the profile email
     * code and the forgot-password email code.
     */
    private val emailCodeState = MutableStateFlow<RequestState<Unit>?>(null)
    /**
     * Each public flow is the same object as its private mutable state, exposed under the
     * read-only type so that only this class can write to it.
     */
    val emailCodeFlow: StateFlow<RequestState<Unit>?>
        get() = emailCodeState

    private val forgotPhoneCodeState = MutableStateFlow<RequestState<Unit>?>(null)
    val forgotPhoneCodeFlow: StateFlow<RequestState<Unit>?>
        get() = forgotPhoneCodeState

    private val verifyEmailState = MutableStateFlow<RequestState<Unit>?>(null)
    val verifyEmailFlow: StateFlow<RequestState<Unit>?>
        get() = verifyEmailState

    /**
     * Carries the reset token string, filled by both resetPasswordByEmail and
     * resetPasswordByPhone.
     */
    private val resetTokenState = MutableStateFlow<RequestState<String>?>(null)
    val resetTokenFlow: StateFlow<RequestState<String>?>
        get() = resetTokenState

    fun resetPasswordByEmail(
        inputOpenId: String,
        inputEmail: String,
        verificationCode: String
    ) {
        // If any field is blank after trimming, the method returns before setStarted, so the state
        // keeps its previous value. For example, "  " becomes "" and nothing is sent, while " 42 "
        // becomes "42".
        val openId = inputOpenId.trim()
        if (openId.isEmpty()) return
        val email = inputEmail.trim()
        if (email.isEmpty()) return
        val code = verificationCode.trim()
        if (code.isEmpty()) return

        // This is set synchronously, before the coroutine starts, so observers see the request as
        // started even while the repository call is still pending.
        resetTokenState.setStarted()
        viewModelScope.launch {
            when (val result = authenticationRepository.getResetPasswordTokenByEmail(openId, code, email)) {
                is ApiResult.Success -> {
                    // A success without token data still counts as a failure. The fixed message is
                    // sent with no status code.
                    result.data?.also { resetTokenState.setLoaded(it) }
                        ?: resetTokenState.setFailed(errorMessage = "getResetPasswordTokenByEmail failed.")
                }
                is ApiResult.Failure -> {
                    (result.error as? ApiErrorHandler.UnknownApiError).let {
                        // This path takes the code from statusCode. The phone path below reads
                        // error?.errorCode instead.
                        resetTokenState.setFailed(it?.statusCode, it?.errorMessage)
                    }
                }
            }
        }
    }

    fun resetPasswordByPhone(
        inputOpenId: String,
        countryCode: String,
        phoneNumber: String,
        verificationCode: String
    ) {
        val openId = inputOpenId.trim()
        if (openId.isEmpty()) return
        val country = countryCode.trim()
        if (country.isEmpty()) return
        val phone = phoneNumber.trim()
        if (phone.isEmpty()) return
        val code = verificationCode.trim()
        if (code.isEmpty()) return

        resetTokenState.setStarted()
        viewModelScope.launch {
            // The repository receives the code before the country and phone, which differs from
            // this method's parameter order.
            when (val result = authenticationRepository.getResetPasswordTokenByPhone(openId, code, country, phone)) {
                is ApiResult.Success -> {
                    result.data?.also { resetTokenState.setLoaded(it) }
                        ?: resetTokenState.setFailed(errorMessage = "getResetPasswordTokenByEmail failed.")
                }
                is ApiResult.Failure -> {
                    (result.error as? ApiErrorHandler.UnknownApiError).let {
                        // The code comes from the nested error, and the message comes from the
                        // error handler itself.
                        resetTokenState.setFailed(it?.error?.errorCode, it?.errorMessage)
                    }
                }
            }
        }
    }

    fun sendEmailVerificationCode(
        inputEmail: String
    ) {
        val email = inputEmail.trim()
        if (email.isEmpty()) return

        emailCodeState.setStarted()
        viewModelScope.launch {
            // The first parameter keeps the repository's default value.
            when (val result = authenticationRepository.sendEmailVerificationCodeInUpdatingProfile(emailAddress = email)) {
                is ApiResult.Success -> emailCodeState.setLoaded(Unit)
                is ApiResult.Failure -> {
                    (result.error as? ApiErrorHandler.UnknownApiError).let {
                        // Unlike the reset paths, both the code and the message are read from the
                        // nested error object.
                        emailCodeState.setFailed(it?.error?.errorCode, it?.error?.errorMessage)
                    }
                }
            }
        }
    }

    fun sendForgotPasswordEmailCode(
        inputOpenId: String,
        inputEmail: String
    ) {
        // Only the email is checked. The open id is forwarded exactly as given, without trimming.
        val email = inputEmail.trim()
        if (email.isEmpty()) return

        emailCodeState.setStarted()
        viewModelScope.launch {
            when (val result = authenticationRepository.sendEmailVerificationCodeInForgotPassword(inputOpenId, email)) {
                is ApiResult.Success -> emailCodeState.setLoaded(Unit)
                is ApiResult.Failure -> {
                    (result.error as? ApiErrorHandler.UnknownApiError).let {
                        emailCodeState.setFailed(it?.error?.errorCode, it?.error?.errorMessage)
                    }
                }
            }
        }
    }

    fun sendForgotPasswordPhoneCode(
        inputOpenId: String,
        countryCode: String,
        phoneNumber: String
    ) {
        // Only the phone number is trimmed and checked. The open id and country code go to the
        // repository unchanged.
        val phone = phoneNumber.trim()
        if (phone.isEmpty()) return

        forgotPhoneCodeState.setStarted()
        viewModelScope.launch {
            when (val result = authenticationRepository.sendPhoneVerificationCodeInForgotPassword(
                inputOpenId, countryCode, phone
            )) {
                is ApiResult.Success -> forgotPhoneCodeState.setLoaded(Unit)
                is ApiResult.Failure -> {
                    (result.error as? ApiErrorHandler.UnknownApiError).let {
                        forgotPhoneCodeState.setFailed(it?.error?.errorCode, it?.error?.errorMessage)
                    }
                }
            }
        }
    }

    fun verifyEmail(
        inputEmail: String,
        verificationCode: String
    ) {
        val email = inputEmail.trim()
        if (email.isEmpty()) return
        val code = verificationCode.trim()
        if (code.isEmpty()) return

        verifyEmailState.setStarted()
        viewModelScope.launch {
            // The repository call is changeEmail, so a success means the email change was accepted
            // with this code, and verifyEmailState then becomes loaded with Unit.
            when (val result = authenticationRepository.changeEmail(email, code)) {
                is ApiResult.Success -> verifyEmailState.setLoaded(Unit)
                is ApiResult.Failure -> {
                    (result.error as? ApiErrorHandler.UnknownApiError).let {
                        verifyEmailState.setFailed(it?.error?.errorCode, it?.error?.errorMessage)
                    }
                }
            }
        }
    }
}
