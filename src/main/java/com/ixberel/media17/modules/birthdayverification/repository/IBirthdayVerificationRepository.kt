/*
 * Defines the contract for reading and updating birthday verification, so callers depend on this
 * interface. The shown implementation returns null when a read does not succeed and reports
 * updates as a success flag plus an optional error.
 */
package com.ixberel.media17.modules.birthdayverification.repository

import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel

interface IBirthdayVerificationRepository {
    /**
     * 獲取生日驗證信息
     */
    suspend fun getBirthdayVerification(): BirthdayVerificationModel?

    /**
     * 更新生日驗證信息。 回傳 Pair<|result|, |error|>
     * result: True 表示 success，否則反之
     * error: 如果更新失敗，則可能帶入error資訊
     */
    suspend fun updateBirthdayVerification(birthday: String? = null, parentalConsentState: BirthdayVerificationModel.ParentalConsentState?): Pair<Boolean, ErrorResponse?>
}
