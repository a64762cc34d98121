/*
 * Backs a parental-consent agreement dialog: the view reports the checkbox state, and saving sends
 * CONSENT to the birthday-verification repository. On success the consent is stored in user
 * settings and a close event fires; on failure a toast message is posted instead.
 */
package com.ixberel.media17.fragment.dialog.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel
import com.ixberel.media17.modules.birthdayverification.repository.IBirthdayVerificationRepository
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.launch

class PolicyAgreementViewModel(
    private val repository: IBirthdayVerificationRepository
) : BaseViewModel(), IPolicyAgreementViewModel {
    /**
     * Holds the last checkbox value from setAgreementChecked; saveAgreement does not read it.
     */
    val agreementChecked = MutableLiveData<Boolean>()
    val closeEvent = SingleEventLiveData<Unit>()
    val toastMessage = SingleEventLiveData<String>()

    fun setAgreementChecked(isChecked: Boolean) {
        agreementChecked.value = isChecked
    }

    fun saveAgreement() {
        // Runs on viewModelScope, so the request is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            val result = repository.updateBirthdayVerification(parentalConsentState = BirthdayVerificationModel.ParentalConsentState.CONSENT)
            if (result.first) {
                // Stores the enum's ordinal, so reordering ParentalConsentState would change the
                // saved number.
                Setting.getUserSetting().setParentalConsentState(BirthdayVerificationModel.ParentalConsentState.CONSENT.ordinal)
                closeEvent.postValue(Unit)
            } else {
                // An error code of 0 carries a message from the server; anything else gets the generic text
                val error = result.second?.errorCode
                val errorMsg = if (error == 0)
                    result.second?.errorMessage
                else getContext().getString(R.string.client_remoteSystemError)

                toastMessage.postValue(errorMsg)
            }

        }
    }
}
