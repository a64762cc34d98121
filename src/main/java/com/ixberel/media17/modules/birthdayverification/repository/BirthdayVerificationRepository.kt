/*
 * Implements the repository on top of the API service. Reads run on the injected dispatcher and
 * turn any non-success result into null. Updates build a partial patch body and reduce the result
 * to a success flag plus an optional error.
 */
package com.ixberel.media17.modules.birthdayverification.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.modules.birthdayverification.apiservice.BirthdayVerificationApiService
import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BirthdayVerificationRepository(private val apiService: BirthdayVerificationApiService, private val coroutineDispatcher: CoroutineDispatcher) : IBirthdayVerificationRepository {
    override suspend fun getBirthdayVerification(): BirthdayVerificationModel? = withContext(coroutineDispatcher) {
        val apiResult = apiService.getBirthday()
        when (apiResult) {
            is ApiResult.Success -> apiResult.data
            else -> null
        }
    }

    override suspend fun updateBirthdayVerification(birthday: String?, parentalConsentState: BirthdayVerificationModel.ParentalConsentState?): Pair<Boolean, ErrorResponse?> {
        // Only non-null arguments are added, so passing both as null sends an empty updater map.
        // Consent is sent as its ordinal, e.g. CONSENT becomes 1.
        val updaterBody = hashMapOf<String, Any>().apply {
            birthday?.let { put("birthday", it) }
            parentalConsentState?.let { put("isParentalConsent", it.ordinal) }
        }
        // The server receives the fields nested under "updater", e.g. {"updater":
        // {"isParentalConsent": 1}}.
        val body = mapOf(
            "updater" to updaterBody
        )
        // Unlike the read, this call is not wrapped in withContext, so it runs on the caller's
        // context. The user id is taken from the user settings.
        val result = apiService.updateBirthday(Setting.userSetting().getUserId(), body)
        // An ErrorResponse is returned only when the failure's error is an UnknownApiError. Other
        // failures and any other result give (false, null).
        return when (result) {
            is ApiResult.Success -> Pair(true, null)
            is ApiResult.Failure -> Pair(false, (result.error as? ApiErrorHandler.UnknownApiError)?.error)
            else -> Pair(false, null)
        }
    }
}
