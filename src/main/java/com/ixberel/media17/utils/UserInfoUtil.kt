/*
 * Fetches the user's own profile and, in parallel, their birthday data, copying the birthday
 * fields into user settings. getSelfInfo handles the profile and its callback; the birthday result
 * never reaches that callback.
 */
package com.ixberel.media17.utils

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.modules.birthdayverification.apiservice.BirthdayVerificationApiService
import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

object UserInfoUtil {

    /**
     * Resolved from Koin on first use, so Koin must be started before the first getUserInfo call.
     */
    private val birthdayVerificationApiService: BirthdayVerificationApiService by lazy {
        GlobalContext.get().get<BirthdayVerificationApiService>()
    }

    /**
     * Shared IO scope; each getUserInfo call launches one more birthday request on it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun getUserInfo(userId: String, callback: ApiManager.GetSelfInfoCallback?){
        ApiManager.getSelfInfo(userId, callback)

        // Failed results leave the stored settings unchanged. On success, a null payload or null
        // field falls back to an empty birthday, NOT_CONSENT or ADULT, stored by ordinal.
        scope.launch {
            val response = birthdayVerificationApiService.getBirthday()
            if (response is ApiResult.Success) {
                Setting.getUserSetting().birthday = response.data?.birthday ?: ""
                Setting.getUserSetting().parentalConsent = response.data?.isParentalConsent ?: BirthdayVerificationModel.ParentalConsentState.NOT_CONSENT.ordinal
                Setting.getUserSetting().underageState = response.data?.isUnderage ?: BirthdayVerificationModel.UnderageState.ADULT.ordinal
            }
        }
    }
}
