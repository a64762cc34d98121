/*
 * Wraps callback-based sign-up and login APIs as suspend functions for the registration screens.
 * Every method first switches to the injected dispatcher with withContext. It then uses
 * suspendCoroutine to wait for a single callback, which either resumes with a value or resumes
 * with an exception. Apart from one early return in checkAllAvailable, each callback path resumes
 * exactly once, as suspendCoroutine requires; resuming a second time would throw
 * IllegalStateException. signUp and register also write shared state: user and device settings,
 * Preference, tokens, AppLogic's user and the AppsFlyer customer id.
 */
package com.ixberel.media17.fragment.register.repository

import android.content.Context
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.MultiFileUploader
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.register.model.RegisterApiResponse
import com.ixberel.media17.fragment.register.model.RegisterErrorHint
import com.ixberel.media17.fragment.register.util.VerificationCodeMapper
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.api.Register
import com.ixberel.media17.model.api.RegisterResponse
import com.ixberel.media17.model.data.SignupInfo
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.guestmode.util.setGuestMode
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.phonebinding.model.IsInUseModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Implements IRegisterRepository on top of ApiClient, ApiManager and MultiFileUploader. The
 * context is passed to the APIs that need one, and coroutineDispatcher decides which thread each
 * call's setup runs on.
 */
class RegisterRepository(
    private val context: Context,
    private val coroutineDispatcher: CoroutineDispatcher
) : IRegisterRepository {
    /**
     * Requests a phone verification code. The result is a RegisterApiResponse, whether the request
     * succeeds or fails, so this method never throws from the callback.
     */
    override suspend fun signUp(
        phoneNumber: String,
        countryCode: String,
        pin: String,
        clientType: String,
        verificationType: String
    ): RegisterApiResponse = withContext(coroutineDispatcher) {
        // generate uuid here
        val signupUuid = UUID.randomUUID().toString()
        // The new UUID is stored before the request is sent, so it replaces any earlier one even
        // if sending the code then fails.
        Setting.getUserSetting().setSignupUuid(signupUuid)
        suspendCoroutine { continuation ->
            ApiClient.getInstance().sendPhoneVerificationCode(
                phoneNumber,
                countryCode,
                pin,
                clientType,
                verificationType,
                object : ResponseCallback<Any> {
                    // The payload of a successful call is ignored; only the fact of success
                    // matters.
                    override fun onSuccess(t: Any?) {
                        continuation.resume(RegisterApiResponse.SendSmsSuccess())
                    }

                    // VerificationCodeMapper turns the ResponseError, which may be null, into the
                    // RegisterApiResponse returned to the caller.
                    override fun onFailure(error: ResponseError?) {
                        val quota = VerificationCodeMapper()
                        quota.invoke(error)
                        continuation.resume(quota.invoke(error))
                    }
                }
            )
        }
    }

    /**
     * Returns only the success flag of fetchConfig, and statusCode is not used, so any failed
     * config fetch reads as false here.
     */
    override suspend fun isFirstTimeUser(): Boolean = withContext(coroutineDispatcher) {
        suspendCoroutine { continuation ->
            ApiManager.getInstance().fetchConfig(object : ApiManager.ConfigCallback {
                override fun onConfigResult(success: Boolean, statusCode: Int) {
                    continuation.resume(success)
                }
            })
        }
    }

    /**
     * Sends updateParams to ApiManager.updateUserInfo and returns its success flag; the msg
     * argument is dropped.
     */
    override suspend fun syncSettings(updateParams: JSONObject): Boolean = withContext(coroutineDispatcher) {
        suspendCoroutine { continuation ->
            ApiManager.updateUserInfo(
                updateParams, object : ApiManager.UpdateUserInfoCallback {
                    override fun onUpdateUserInfoResult(success: Boolean, msg: String?) {
                        continuation.resume(success)
                    }
                }
            )
        }
    }

    /**
     * Maps the open-ID availability check to an OpenIDAvailableResponse. Error messages the code
     * does not recognise come back as an exception.
     */
    override suspend fun checkOpenIdAvailable(openId: String): OpenIDAvailableResponse =
        withContext(coroutineDispatcher) {
            suspendCoroutine { continuation ->
                ApiManager
                    .checkOpenIDAvailable(
                        this@RegisterRepository.context,
                        openId,
                        object : ApiManager.CheckOpenIDAvaliableCallback {
                            override fun onResult(
                                ok: Boolean,
                                errMsg: String?,
                                alternativeIDs: ArrayList<String>?
                            ) {
                                // Branches are tested in order, so ok wins regardless of errMsg,
                                // and the errMsg matches are exact, case-sensitive string
                                // comparisons.
                                when {
                                    ok -> {
                                        continuation.resume(OpenIDAvailableResponse.IsAvailable)
                                    }

                                    errMsg == "invalid_word" -> {
                                        continuation.resume(OpenIDAvailableResponse.InvalidWord)
                                    }

                                    errMsg == "wrong openID format" -> {
                                        continuation.resume(OpenIDAvailableResponse.WrongFormat)
                                    }

                                    // The first suggested ID is reported. For example,
                                    // alternativeIDs of ["a1", "a2"] give IsNotAvailable("a1"),
                                    // while a null or empty list falls back to WrongFormat.
                                    errMsg == "open_id_not_available" -> {
                                        val idx =
                                            if (alternativeIDs == null || alternativeIDs.size == 0) null else alternativeIDs!![0]
                                        if (idx != null) {
                                            continuation.resume(
                                                OpenIDAvailableResponse.IsNotAvailable(
                                                    idx
                                                )
                                            )
                                        } else {
                                            continuation.resume(OpenIDAvailableResponse.WrongFormat)
                                        }
                                    }

                                    else -> {
                                        // Any other message, including a null errMsg, resumes with
                                        // a Throwable; a null message reads "checkOpenIDAvailable
                                        // error: null".
                                        continuation.resumeWithException(
                                            Throwable(
                                                "checkOpenIDAvailable error: " + errMsg
                                            )
                                        )
                                    }
                                }
                            }
                        })
            }
        }

    /**
     * Logs in with the details collected during sign-up and returns the user together with the
     * server's new-user flag. When signUpTypeByName is null, its three derived arguments are
     * passed as null.
     */
    override suspend fun loginAfterSignup(signupInfo: SignupInfo): Pair<UserModel, Boolean> =
        withContext(coroutineDispatcher) {
            suspendCoroutine { continuation ->
                ApiManager.registerAction(
                    context,
                    signupInfo.username,
                    signupInfo.password,
                    signupInfo.signUpTypeByName?.toString(),
                    signupInfo.authID,
                    signupInfo.signUpTypeByName?.tokenType,
                    signupInfo.signupToken,
                    signupInfo.authSecret,
                    signupInfo.signUpTypeByName?.authTypeName,
                    signupInfo.emailApproval,
                    object : ApiManager.RegisterActionCallback {
                        override fun onRegisterAction(
                            ok: Boolean,
                            errMsg: String?,
                            userModel: UserModel?,
                            newUserFlag: Boolean
                        ) {
                            // Success needs both ok and a non-null userModel. When ok is true but
                            // userModel is null, the failure path runs, and errMsg may then be
                            // null.
                            if (ok && userModel != null) {
                                continuation.resume(Pair(userModel, newUserFlag))
                                return
                            }

                            // The message "msg_perimeterx_captcha" becomes PxCaptchaException so
                            // callers can tell it apart. Any other failure becomes a generic
                            // Exception that carries errMsg.
                            if ("msg_perimeterx_captcha" == errMsg) {
                                continuation.resumeWithException(PxCaptchaException())
                            } else {
                                continuation.resumeWithException(Exception("Server error message = $errMsg"))
                            }
                        }
                    })
            }
        }

    /**
     * Returns false without uploading if any listed file is empty or missing, because
     * File.length() returns 0 for a file that does not exist. Otherwise it uploads resized copies
     * and reports whether the upload finished.
     */
    override suspend fun checkAllAvailable(fileList: ArrayList<String>): Boolean =
        withContext(coroutineDispatcher) {
            suspendCoroutine { continuation ->
                if (fileList.any {
                        // Each entry is appended directly to getMediaDir() with no separator
                        // added, so entries must be relative to that directory in the form it
                        // expects.
                        File(
                            Singleton.getInstance().getMediaDir() + it
                        ).length() == 0L
                    }) {
                    continuation.resume(false)
                    return@suspendCoroutine
                }

                // Only reached when every file is non-empty; onError and onComplete each resume
                // with the upload result.
                MultiFileUploader(fileList).uploadFilesResized(
                    this@RegisterRepository.context,
                    object : MultiFileUploader.MultiFileUploaderCallback {
                        override fun onError() {
                            continuation.resume(false)
                        }

                        override fun onComplete() {
                            continuation.resume(true)
                        }
                    })
            }
        }

    /**
     * Completes registration. It fills in tracking fields on the given Register, posts it, then
     * stores tokens, A/B flags and the user from the response before returning it.
     */
    override suspend fun register(
        register: Register
    ): RegisterResponse = withContext(coroutineDispatcher) {
        // These assignments change the caller's Register object in place. A null or empty
        // AppsFlyer id is sent as an empty string, and openId is always cleared.
        val appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
        val referralCode: String = AppLogic.getInstance().getLivestreamMessageIfFresh()
        register.appsflyerID = if (appsflyerId == null || appsflyerId.isEmpty()) "" else appsflyerId
        register.referralCode = referralCode
        register.openId = ""
        suspendCoroutine { continuation ->
            ApiClient.getInstance().postRegister(
                register,
                object : ResponseCallback<RegisterResponse> {
                    // A null response is an error. Every other outcome below first applies side
                    // effects in the order written.
                    override fun onSuccess(registerResponse: RegisterResponse?) {
                        if (registerResponse == null) {
                            continuation.resumeWithException(RegisterApiException.RegisterEmptyResponseError)
                            return
                        }

                        // userInfo may be null here, in which case a null customer id is set
                        // before the check for userModel further down.
                        AppsFlyerLib.getInstance()
                            .setCustomerUserId(registerResponse.userInfo?.userID)

                        // log taplytics registraion completion
                        LogEventUtil.logTaplyticsSignup()
                        // fb register
                        LogEventUtil.logFbRegistrationMethod("phone")

                        // The refresh and JWT tokens are saved and the client instance is reset
                        // before the accessToken check. A response with an empty accessToken
                        // therefore still leaves the new tokens stored and guest mode off.
                        TokenUtils.setRefreshToken(registerResponse.refreshToken)
                        TokenUtils.setToken(registerResponse.jwtAccessToken)
                        DatabaseLogic.getInstance().putAppSetting("KEY_DYNAMIC_LINK_REGION", "")
                        ApiClient.getInstance().resetInstance()

                        setGuestMode(context, false)

                        val accessToken = registerResponse.accessToken
                        // Stops with RegisterEmptyAccessTokenError when accessToken is null or
                        // empty, before any A/B settings are written.
                        if (accessToken.isNullOrEmpty()) {
                            continuation.resumeWithException(RegisterApiException.RegisterEmptyAccessTokenError)
                            return
                        }

                        Setting.getUserSetting().accessToken = accessToken

                        // The flag is true only for the exact value "b"; for example, "B", "a" or
                        // an empty value all give false.
                        val abTestNewbieFocus = registerResponse.abtestNewbieFocus
                        Setting.getUserSetting().abtestNewbieFocus =
                            !TextUtils.isEmpty(abTestNewbieFocus) && abTestNewbieFocus == "b"

                        // An empty or missing guidance variant defaults to "a". For example, an
                        // empty value from the server stores "a" and sets newbieGuidanceB to
                        // false.
                        var abtestNewbieGuidance =
                            registerResponse.abtestNewbieGuidance
                        if (TextUtils.isEmpty(abtestNewbieGuidance)) {
                            abtestNewbieGuidance = "a"
                        }

                        Setting.getUserSetting().abtestNewbieGuidance = abtestNewbieGuidance // ABTest: Newbie Guidance

                        if (!TextUtils.isEmpty(abtestNewbieGuidance)) {
                            Setting.getDeviceSetting().newbieGuidanceB =
                                abtestNewbieGuidance == "b"
                        } else {
                            Setting.getDeviceSetting().newbieGuidanceB = false
                        }
                        // abtestNewbieGuide is written only when the server sends a value, so an
                        // empty value keeps whatever was stored before. A value of "a" stores true
                        // and any other value stores false.
                        if (!TextUtils.isEmpty(registerResponse.abtestNewbieGuide)) {
                            Setting.getUserSetting().abtestNewbieGuide =
                                registerResponse.abtestNewbieGuide == "a"
                        }
                        Setting.getUserSetting()
                            .newbieEnhanceGuidanceStyle = registerResponse.newbieEnhanceGuidanceStyle
                        Setting.getUserSetting()
                            .newbieGuidanceFocusMissionEnable =
                            registerResponse.isNewbieGuidanceFocusMissionEnable

                        // The auto-enter live settings are copied from autoEnterLive without a
                        // null check.
                        Preference.autoEnterLiveStreamID = registerResponse.autoEnterLive.liveStreamID
                        Preference.autoEnterLiveAuto = registerResponse.autoEnterLive.isAuto()

                        // The user, its region and its saved settings are applied only when
                        // userInfo is present. The coroutine resumes with the response only on
                        // this path.
                        val userModel = registerResponse.userInfo
                        if (userModel != null) {
                            val region = userModel.region
                            if (!region.isNullOrEmpty()) {
                                Setting.getUserSetting().region = userModel.region
                            }
                            // The user model is serialised with Gson and parsed back into a
                            // JSONObject for saveUserSettings. A JSONException is only logged, and
                            // registration goes on to set the user and resume.
                            try {
                                val data =
                                    Gson().toJson(userModel)
                                val jObj = JSONObject(data)
                                ApiManager.saveUserSettings(jObj)
                            } catch (e: JSONException) {
                                LogDog.logThrowable(e)
                            }

                            AppLogic.getInstance().user = userModel
                            if (!region.isNullOrEmpty()) {
                                Setting.getUserSetting().region = userModel.region
                            }

                            continuation.resume(registerResponse)
                            return
                        }

                        // Reached when userInfo is null. The tokens, settings and guest-mode
                        // change made above have already been applied at this point.
                        continuation.resumeWithException(RegisterApiException.RegisterEmptyUserModelError)
                    }

                    // Wraps the ResponseError in RegisterOnFailureError, so callers receive the
                    // server error as an exception.
                    override fun onFailure(error: ResponseError) {
                        continuation.resumeWithException(RegisterApiException.RegisterOnFailureError(error))
                    }
                }
            )
        }

    }


    /**
     * Returns the server's in-use result. A failure and a successful call with a null body both
     * yield null, so callers cannot tell them apart.
     */
    override suspend fun checkPhoneInUse(
        phoneNumber: String,
        countryCode: String
    ): IsInUseModel? {
        return withContext(coroutineDispatcher) {
            suspendCoroutine { continuation ->
                ApiClient.getInstance().isPhoneNumberInUsed(
                    phoneNumber,
                    countryCode,
                    object : ResponseCallback<IsInUseModel> {
                        override fun onSuccess(obj: IsInUseModel?) {
                            continuation.resume(obj)
                        }

                        override fun onFailure(error: ResponseError?) {
                            // A failure delivers a null result
                            continuation.resume(null)
                        }
                    })
            }
        }
    }

    /**
     * Checks an SMS code and returns a hint for the UI instead of throwing. Success hides the
     * error hint.
     */
    override suspend fun verifyCode(code: String): RegisterErrorHint = withContext(coroutineDispatcher) {
        suspendCoroutine { continuation ->
            ApiClient.getInstance().postVerifySmsCode(
                code,
                object : ResponseCallback<Any?> {
                    override fun onSuccess(obj: Any?) {
                        continuation.resume(RegisterErrorHint.HideErrorHint)
                    }

                    override fun onFailure(error: ResponseError?) {
                        // Error codes 5003, 5004 and 5005 map to incorrect, used and expired. Any
                        // other code, or a null error, gives UnknownError.
                        val errorHint: RegisterErrorHint = when (error?.code) {
                            5003 -> RegisterErrorHint.VerificationCodeInIncorrect
                            5004 -> RegisterErrorHint.VerificationCodeUsed
                            5005 -> RegisterErrorHint.VerificationCodeExpired
                            else -> RegisterErrorHint.UnknownError
                        }

                        continuation.resume(errorHint)
                    }
                })
        }
    }

    /**
     * Thrown by loginAfterSignup when the server asks for a captcha, so callers can catch this
     * case separately from other login failures.
     */
    class PxCaptchaException : RuntimeException()
}
