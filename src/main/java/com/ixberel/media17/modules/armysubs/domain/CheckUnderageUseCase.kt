package com.ixberel.media17.modules.armysubs.domain

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckUnderageUseCase {

    /**
     * Birthday verification is needed when the feature switch is on and the user
     * has no birthday set or is marked as underage.
     * - Using data from setting module
     */
    suspend fun needsBirthdayVerification(): Boolean = withContext(Dispatchers.IO) {
        val hasBirthDate = Setting.userSetting.birthday.isNotEmpty()
        val underageState = Setting.userSetting.underageState
        // An empty birthday string counts as missing, so verification is needed whatever the
        // underage state is.
        val needBirthday = !hasBirthDate
                || (underageState == BirthdayVerificationModel.UnderageState.UNDERAGE.ordinal)
        val featureEnabled =
            AppLogic.getInstance()
                .isFeatureEnabled(FeatureModel.FeatureType.NEED_BIRTHDAY_VERIFICATION)

        // The feature switch gates both conditions, so this returns false even for an underage
        // user when the switch is off.
        return@withContext featureEnabled && needBirthday
    }
}
