/*
 * Holds the birthday-editing state: it loads the current verification record from the repository,
 * tracks whether the entered date and the consent are valid, and saves a new date. getBirthday and
 * saveBirthday call the repository on the IO dispatcher and publish their results with postValue.
 * The three setters assign value directly, so they must be called on the main thread. After a
 * successful save, saveBirthday writes the date, the underage state from the last setUnderage
 * call, and a CONSENT state if one was passed into Setting.userSetting.
 */
package com.ixberel.media17.modules.profileedit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.R
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel
import com.ixberel.media17.modules.birthdayverification.repository.IBirthdayVerificationRepository
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileEditBirthdayViewModel constructor(
    private val repository: IBirthdayVerificationRepository,
) : BaseViewModel() {

    /**
     * First is the repository's success flag; second is the message chosen in saveBirthday, which
     * is null when error code 0 comes with no message.
     */
    private val _saveResult = MutableLiveData<Pair<Boolean, String?>>()
    val saveResult: LiveData<Pair<Boolean, String?>> = _saveResult

    private val _birthdayVerification = MutableLiveData<BirthdayVerificationModel>()
    val birthdayVerification: LiveData<BirthdayVerificationModel> = _birthdayVerification

    private val _underage = MutableLiveData<Boolean>()
    val underage: LiveData<Boolean> = _underage

    private val _isDateValid = MutableLiveData<Boolean>()
    private val _isConsentValid = MutableLiveData<Boolean>()

    /**
     * Emits (date valid, consent valid), counting an unset source as false, and emits nothing
     * until one setter has run; for example, setDateValid(true) alone yields true to false.
     */
    val isSaveEnable = MediatorLiveData<Pair<Boolean, Boolean>>().apply {
        addSource(_isDateValid) { isDateValid ->
            value = isDateValid to (_isConsentValid.value ?: false)
        }
        addSource(_isConsentValid) { isConsentValid ->
            value = (_isDateValid.value ?: false) to isConsentValid
        }
    }

    fun getBirthday() {
        viewModelScope.launch(Dispatchers.IO) {
            val birthdayVerificationModel = repository.getBirthdayVerification()
            _birthdayVerification.postValue(birthdayVerificationModel)
        }
    }

    fun saveBirthday(
        date: String,
        parentalConsent: BirthdayVerificationModel.ParentalConsentState?,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.updateBirthdayVerification(date, parentalConsent)
            // Error code 0 carries the server's own message, 7 has a dedicated text
            val errorMessage = when (result.second?.errorCode) {
                0 -> result.second?.errorMessage
                7 -> getContext().getString(R.string.senior_high_school)
                else -> getContext().getString(R.string.go_to_history)
            }
            if (result.first) {
                Setting.userSetting.setBirthday(date)
                // Uses the last value passed to setUnderage; if it was never set, ADULT is stored.
                val underageState = if (underage.value == true) {
                    BirthdayVerificationModel.UnderageState.UNDERAGE
                } else {
                    BirthdayVerificationModel.UnderageState.ADULT
                }
                // Stored as the enum ordinal, so reordering UnderageState changes the number that
                // is saved.
                Setting.userSetting.setUnderageState(underageState.ordinal)
                // Only a CONSENT state is written; any other or null state leaves the stored
                // consent untouched.
                parentalConsent?.takeIf { it == BirthdayVerificationModel.ParentalConsentState.CONSENT }?.let {
                    Setting.userSetting.setParentalConsentState(BirthdayVerificationModel.ParentalConsentState.CONSENT.ordinal)
                }
            }
            // The message from the when above is posted whether or not the save succeeded.
            _saveResult.postValue(result.first to errorMessage)

        }
    }

    fun setUnderage(underage: Boolean) {
        _underage.value = underage
    }

    fun setDateValid(isDateValid: Boolean) {
        _isDateValid.value = isDateValid
    }

    fun setConsentValid(isConsentValid: Boolean) {
        _isConsentValid.value = isConsentValid
    }
}
