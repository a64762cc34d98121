/*
 * Declares the authentication operations for requesting email or phone verification codes, trading
 * a code for a reset-password token, resetting the password and changing the email. Every
 * operation except resetPassword reports its outcome as an ApiResult.
 */
package com.ixberel.media17.modules.authentication.model.repository

import com.fenvolor.core.api.utils.ApiResult

interface IAuthenticationRepository {
    /**
     * openId defaults to null, which the shown implementation replaces with the stored open ID.
     */
    suspend fun sendEmailVerificationCodeInUpdatingProfile(
        openId: String? = null,
        emailAddress: String
    ): ApiResult<Unit>

    suspend fun sendEmailVerificationCodeInForgotPassword(
        openId: String,
        emailAddress: String
    ): ApiResult<Unit>

    suspend fun sendPhoneVerificationCodeInForgotPassword(
        openId: String,
        countryCallingCode: String,
        phoneNumber: String
    ): ApiResult<Unit>

    suspend fun getResetPasswordTokenByEmail(
        openId: String,
        verificationCode: String,
        email: String
    ): ApiResult<String>

    suspend fun getResetPasswordTokenByPhone(
        openId: String,
        verificationCode: String,
        countryCallingCode: String,
        localPhoneNumber: String
    ): ApiResult<String>

    suspend fun resetPassword(
        token: String,
        newPassword: String
    )

    suspend fun changeEmail(
        emailAddress: String,
        verificationCode: String
    ): ApiResult<Unit>
}
