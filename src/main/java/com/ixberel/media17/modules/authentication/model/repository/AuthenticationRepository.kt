/*
 * Wraps the authentication API for sending email and phone verification codes, exchanging a code
 * for a reset-password token, changing the email and resetting the password. The send helpers
 * create a random request ID, save it in the user setting and sign the request. The token and
 * change-email calls read that saved ID back, so a send must come first, and each new send
 * replaces the ID that later calls use.
 */
package com.ixberel.media17.modules.authentication.model.repository

import com.google.gson.JsonObject
import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.md5
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.extensions.application
import com.ixberel.media17.modules.authentication.model.api.AuthenticationApi
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the HTTP client and the source of the secrets that go into request signatures; password
 * reset goes through ApiManager's callback instead.
 */
class AuthenticationRepository(
    private val authenticationApi: AuthenticationApi,
    private val secretConstant: SecretConstant
) : IAuthenticationRepository {

    override suspend fun sendEmailVerificationCodeInUpdatingProfile(
        openId: String?,
        emailAddress: String
    ): ApiResult<Unit> {
        // Type 8 is the email send type used here; a null openId makes the helper fall back to the
        // stored open ID.
        return sendEmailVerificationCode(
            openId = openId,
            emailAddress = emailAddress,
            type = 8
        )
    }

    override suspend fun sendEmailVerificationCodeInForgotPassword(
        openId: String,
        emailAddress: String
    ): ApiResult<Unit> {
        return sendEmailVerificationCode(
            openId = openId,
            emailAddress = emailAddress,
            type = 2
        )
    }

    override suspend fun sendPhoneVerificationCodeInForgotPassword(
        openId: String,
        countryCallingCode: String,
        phoneNumber: String,
    ): ApiResult<Unit> {
        // Phone sends pass a string type rather than the numeric codes used by email sends.
        return sendPhoneVerificationCode(
            openId = openId,
            countryCallingCode = countryCallingCode,
            phoneNumber = phoneNumber,
            type = "resetPassword"
        )
    }

    override suspend fun getResetPasswordTokenByEmail(
        openId: String,
        verificationCode: String,
        email: String
    ): ApiResult<String> {
        // Reads the request ID saved by the last email send, so a code must already have been
        // requested through sendEmailVerificationCode. Type 1 marks this email variant; the phone
        // variant sends 0.
        val body = hashMapOf<String, Any>(
            "openID" to openId,
            "requestID" to Setting.getUserSetting().getEmailVerificationRequestId(),
            "type" to 1,
            "verificationCode" to verificationCode,
            "email" to email
        )
        val result = authenticationApi.getResetPasswordToken(body)
        // Any non-Success result, whatever its error, becomes UnknownError(null) below, and a
        // Success with null data is handled the same way.
        val data = if (result is ApiResult.Success) result.data else null
        return if (data == null) {
            com.fenvolor.core.api.utils.ApiResult.Failure(ApiErrorHandler.UnknownError(null))
        } else {
            convertResetPasswordTokenResponseToApiResult(data)
        }
    }

    override suspend fun getResetPasswordTokenByPhone(
        openId: String,
        verificationCode: String,
        countryCallingCode: String,
        localPhoneNumber: String
    ): ApiResult<String> {
        // Uses the request ID saved by the last phone send and sends the phone fields instead of
        // an email.
        val body = hashMapOf<String, Any>(
            "openID" to openId,
            "requestID" to Setting.getUserSetting().getPhoneVerificationRequestId(),
            "type" to 0,
            "verificationCode" to verificationCode,
            "countryCallingCode" to countryCallingCode,
            "localPhoneNumber" to localPhoneNumber
        )
        val result = authenticationApi.getResetPasswordToken(body)
         val data = if (result is ApiResult.Success) result.data else null
        return if (data == null) {
            com.fenvolor.core.api.utils.ApiResult.Failure(ApiErrorHandler.UnknownError(null))
        } else {
            convertResetPasswordTokenResponseToApiResult(data)
        }
    }

    override suspend fun resetPassword(account: String, password: String) {
        // Turns ApiManager's callback into a suspend call. The coroutine stays suspended until
        // onResult runs. It returns only when isSuccess is true and status is "success"; otherwise
        // it throws a RuntimeException with a localized message. The same password goes into both
        // password arguments.
        return suspendCoroutine { continuation ->
            ApiManager.resetPassword(account, password, password, object : ApiManager.ResetPasswordCallback {
                override fun onResult(isSuccess: Boolean, status: String?, errorCode: String?) {
                    if (isSuccess && status == "success") {
                        continuation.resume(Unit)
                    } else if (errorCode == "ip_rate_limit_exceeds" || errorCode == "maximum_count_exceeds") {
                        continuation.resumeWithException(RuntimeException(application.getString(R.string.message_reset_password_maximum_count_exceeds)))
                    } else {
                        continuation.resumeWithException(RuntimeException(application.getString(R.string.message_reset_password_failed)))
                    }
                }
            })
        }
    }

    override suspend fun changeEmail(
        emailAddress: String,
        verificationCode: String
    ): ApiResult<Unit> {
        // No openID or signature is sent; the request ID must come from an earlier email send.
        val body = hashMapOf<String, Any>(
            "requestID" to Setting.getUserSetting().getEmailVerificationRequestId(),
            "emailAddress" to emailAddress,
            "verificationCode" to verificationCode
        )
        return authenticationApi.changeEmail(body)
    }

    private suspend fun sendEmailVerificationCode(
        openId: String?,
        emailAddress: String,
        type: Int
    ): ApiResult<Unit> {
        // A fresh UUID per send; saving it lets the token and change-email calls reuse it, and a
        // second send overwrites the first.
        val requestID = UUID.randomUUID().toString()
        Setting.getUserSetting().setEmailVerificationRequestId(requestID)
        val language = application.getString(R.string.current_language)
        val apiSecret = secretConstant.getSecretForProduction()
        // requestID, language, emailAddress and the production secret are joined in that order,
        // with no separators.
        val signature = Singleton.generateSignature("${requestID}${language}${emailAddress}${apiSecret}")

        val body = hashMapOf<String, Any>(
            "requestID" to requestID,
            "type" to type.toString(),
            "language" to language,
            "emailAddress" to emailAddress,
            "openID" to (openId ?: Setting.getUserSetting().getOpenId()),
            "signature" to signature
        )
        return authenticationApi.postSendEmailVerificationCode(body)
    }

    private suspend fun sendPhoneVerificationCode(
        openId: String?,
        countryCallingCode: String,
        phoneNumber: String,
        type: String
    ): ApiResult<Unit> {
        val requestID = UUID.randomUUID().toString()
        Setting.getUserSetting().setPhoneVerificationRequestId(requestID)
        val language = application.getString(R.string.current_language)
        val apiSecret = secretConstant.getPhoneVerificationSecret()
        // The phone signature is the md5 of requestID, language, countryCallingCode, phoneNumber
        // and the phone secret, concatenated in that order.
        val signature = "${requestID}${language}${countryCallingCode}${phoneNumber}${apiSecret}".md5()

        val body = hashMapOf<String, Any>(
            "requestID" to requestID,
            "type" to type.toString(),
            "language" to language,
            "countryCallingCode" to countryCallingCode,
            "phoneNumber" to phoneNumber,
            "openID" to (openId ?: Setting.getUserSetting().getOpenId()),
            "signature" to signature
        )
        return authenticationApi.postSendPhoneVerificationCode(body)
    }

    private fun convertResetPasswordTokenResponseToApiResult(
        response: JsonObject
    ): ApiResult<String> {
        // The Gson object is re-parsed with org.json. Reading "data" through optString accepts
        // either a nested object or a JSON string. If "data" is missing, the empty text makes this
        // constructor throw.
        val jsonObject = JSONObject(response.toString())
        val data = JSONObject(jsonObject.optString("data"))
        // Only result "success" yields a token, which is an empty string if resetPasswordToken is
        // absent. Any other result becomes an UnknownApiError with code 420 and the server's
        // message.
        return if (data.optString("result") == "success") {
            ApiResult.Success(data.optString("resetPasswordToken"))
        } else {
            ApiResult.Failure(
                ApiErrorHandler.UnknownApiError(
                420,
                data.optString("message"),
                null
            ))
        }
    }
}
