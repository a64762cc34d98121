/*
 * Backs a profile edit screen: it loads the stored name, website, bio, gender, birthday and
 * openId, checks a typed openId against the server after a short pause, and saves profile,
 * birthday and openId changes. All results go out as EditProfileUiState values on one shared flow,
 * which has no replay, so events emitted while nothing is collecting are lost. Gender is kept as a
 * string from a fixed three-item list and set by index from the gender sheet. The openId most
 * recently loaded or saved is held so that typing it again triggers no lookup.
 */
package com.ixberel.media17.modules.profile.viewmodel

import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.R
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.register.repository.IRegisterRepository
import com.ixberel.media17.fragment.register.repository.OpenIDAvailableResponse
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.profileedit.ProfileEditData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.utils.Logs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.GregorianCalendar

class EditProfileViewModel(
    private val userRepository: IUserRepository,
    private val registerRepository: IRegisterRepository
) : BaseViewModel() {

    companion object {
        private const val MAX_OPEN_ID_LEN = 20
        private const val CHECK_OPEN_ID_DELAY = 400L
    }

    /**
     * The pending delayed openId lookup, or null; each new keystroke cancels it so only the latest
     * text can report.
     */
    private var openIdCheckJob: Job? = null

    private val mutableUiState = MutableSharedFlow<EditProfileUiState>()
    val uiState: SharedFlow<EditProfileUiState> = mutableUiState.asSharedFlow()

    /**
     * Built on first access, so it takes the gender current at that moment; isProfileChanged
     * compares later form data against this snapshot.
     */
    private val initialProfileData: ProfileEditData by lazy {
        ProfileEditData(
            Setting.userSetting.getName(),
            Setting.userSetting.getWebsite(),
            Setting.userSetting.getBio(),
            gender
        )
    }

    private var originalOpenId = Setting.userSetting.getOpenId()
    private var gender = Setting.userSetting.getGender()

    private val genderTypeList: List<String> by lazy {
        listOf("private", "male", "female") // as the gender sheet lists them
    }

    /**
     * Raw offset of the device zone in seconds, computed once; for UTC+8 the raw offset is
     * 28800000 ms, giving 28800.
     */
    private val timeZone: Int by lazy {
        val gcal = GregorianCalendar()
        val timeZone = gcal.timeZone
        val rawOffsetInSecs = timeZone.rawOffset / 1000
        rawOffsetInSecs
    }


    /**
     * Empty input is ignored; on success the new value becomes the baseline, so checkOpenIdFormat
     * returns early if the same text is typed again.
     */
    fun changeOpenId(newOpenId: String) {
        if (newOpenId.isEmpty()) {
            return
        }
        viewModelScope.launch {
            try {
                userRepository.changeOpenId(newOpenId)
                originalOpenId = newOpenId
                mutableUiState.emit(EditProfileUiState.ChangeOpenIdSuccess)
            } catch (e: Exception) {
                // failures show the error toast
                mutableUiState.emit(EditProfileUiState.ShowErrorToast(R.string.s_27))
            }
        }

    }

    /**
     * 當 openId 輸入改變時的處理，包含空值或與原值相同的檢查、字數限制，
     * 以及使用 delay 來避免頻繁發送網路請求。
     * @param afterTextValue 使用者編輯後的最新文字。
     */
    fun checkOpenIdFormat(afterTextValue: String) {
        // Runs before the early return and the length checks so a pending lookup for earlier text
        // cannot emit after the text is cleared, restored or becomes too long.
        cancelOpenIdCheck()

        // Empty text or text equal to the saved openId needs no check and leaves the field without
        // a new warning.
        if (afterTextValue.isEmpty() || afterTextValue == originalOpenId) return

        // Over 20 characters warns at once without any network call; exactly 20 still goes on to
        // the lookup.
        if (afterTextValue.length > MAX_OPEN_ID_LEN) {
            viewModelScope.launch {
                mutableUiState.emit(EditProfileUiState.ShowOpenIdWarn(R.string.s4))
            }
            return
        }

        // Texts of one to three characters are neither warned about nor checked, e.g. "abc"
        // returns here while "abcd" schedules a lookup.
        if (afterTextValue.length < 4) return

        // The 400 ms delay is cancellable, so typing "abcd" then "abcde" within that time sends
        // only the request for "abcde".
        openIdCheckJob = viewModelScope.launch {
            delay(CHECK_OPEN_ID_DELAY)
            try {
                when (val response =
                    registerRepository.checkOpenIdAvailable(afterTextValue)) {
                    OpenIDAvailableResponse.IsAvailable -> {
                        mutableUiState.emit(EditProfileUiState.OpenIdIsAvailable)
                    }

                    OpenIDAvailableResponse.InvalidWord -> {
                        mutableUiState.emit(EditProfileUiState.ShowOpenIdWarn(R.string.UE00032))
                    }

                    is OpenIDAvailableResponse.IsNotAvailable -> {
                        mutableUiState.emit(
                            EditProfileUiState.ShowOpenIdWarn(
                                R.string.UE00045,
                                response.suggestedOpenID
                            )
                        )
                    }

                    OpenIDAvailableResponse.WrongFormat -> {
                        mutableUiState.emit(EditProfileUiState.ShowOpenIdWarn(R.string.UE00033))
                    }

                    // A null response emits nothing, so the field keeps whatever state it showed
                    // before.
                    null -> {}
                }
            } catch (e: Exception) {
                // Lookup failures are only logged; no UI state is emitted for them.
                Logs.logToCrashlytics(
                    Log.ERROR,
                    "EditProfileViewModel",
                    "registerRepository.checkOpenIDAvailable[$afterTextValue] error: $e"
                )
            }
        }
    }

    /**
     * The passed openId replaces the one read from settings, then the profile data is emitted
     * before the birthday state, whose visibility follows the date-of-birth feature flag.
     */
    fun initProfileData(originalOpenId: String) {
        viewModelScope.launch {
            this@EditProfileViewModel.originalOpenId = originalOpenId
            mutableUiState.emit(
                EditProfileUiState.InitialProfileData(
                    this@EditProfileViewModel.originalOpenId,
                    initialProfileData
                )
            )

            mutableUiState.emit(
                EditProfileUiState.UpdateBirthdayInfo(
                    isVisible = AppLogic.getInstance()
                        .isFeatureEnabled(FeatureModel.FeatureType.USER_CAN_CHANGE_DATE_OF_BIRTH),
                    birthday = Setting.userSetting.getBirthday()
                )
            )

        }
    }


    /**
     * Returns -1 when the stored gender is not one of the three listed strings.
     */
    fun getGenderIndex(): Int {
        return indexOfGender(gender)
    }

    /**
     * Index must be 0 to 2; anything else throws from the list lookup.
     */
    fun getGenderType(index: Int): String {
        return genderTypeList[index]
    }

    /**
     * Null or any unlisted value maps to the same label as "private".
     */
    @StringRes
    fun getGenderLabelRes(g: String?) = when (g) {
        "male" -> R.string.s104
        "female" -> R.string.s9
        else -> R.string.s_54
    }

    /**
     * 比較使用者傳入的最新資料與初始資料，判斷是否有任何修改。
     * 比較前會先把目前選擇的性別寫入傳入的資料。
     * @param profileEditData 包含所有表單欄位最新狀態的 ProfileEditData 物件。
     * @return 如果初始資料與最新資料不相等，則返回 true；否則返回 false。
     */
    fun isProfileChanged(profileEditData: ProfileEditData): Boolean {
        // Writes the current gender into the caller's object before comparing, so a gender-only
        // change counts as a change; equality is ProfileEditData's own equals.
        profileEditData.previousGender = gender
        return initialProfileData != profileEditData
    }

    /**
     * Updates the in-memory user and settings right away, then emits the new birthday with the
     * feature flag for visibility; no server call is made here.
     */
    fun updateBirthdayInfoToDb(dateStr: String) {

        val user = AppLogic.getInstance().getOrCreateUser();
        user.setBirthday(dateStr);
        Setting.userSetting.setBirthday(dateStr);

        viewModelScope.launch {
            mutableUiState.emit(
                EditProfileUiState.UpdateBirthdayInfo(
                    isVisible = AppLogic.getInstance()
                        .isFeatureEnabled(FeatureModel.FeatureType.USER_CAN_CHANGE_DATE_OF_BIRTH),
                    birthday = dateStr
                )
            )

        }
    }

    private fun indexOfGender(gender: String) = genderTypeList.indexOf(gender)

    fun setGender3(index: Int) {
        gender = getGenderType(index)
    }


    /**
     * Values are read before launching, so a gender change during the request does not alter what
     * is sent; null fields become empty strings.
     */
    fun updateProfileData(profileData: ProfileEditData) {
        val userId = Setting.userSetting.getUserId()
        val highlight = profileData.previousHighlight ?: ""
        val web = profileData.previousWeb ?: ""
        val description = profileData.previousDes ?: ""
        val gender = this.gender

        viewModelScope.launch {
            try {
                userRepository.updateProfile(
                    userId,
                    highlight,
                    web,
                    description,
                    gender,
                    timeZone
                )

                // The in-memory user and settings change only after the server call returns, and
                // FinishActivity is emitted last; a failure leaves both untouched and shows the
                // error toast.
                updateLocalUser(highlight, web, description, gender)
                saveToSettings(highlight, web, description, gender)
                mutableUiState.emit(EditProfileUiState.FinishActivity)
            } catch (e: Exception) {
                mutableUiState.emit(EditProfileUiState.ShowErrorToast(R.string.s_27))
            }
        }

    }

    private fun saveToSettings(highlight: String, web: String, description: String, gender: String) {
        // The highlight value is what gets stored as the name.
        Setting.userSetting.setName(highlight)
        Setting.userSetting.setWebsite(web)
        Setting.userSetting.setBio(description)
        Setting.userSetting.setGender(gender)
    }

    private fun updateLocalUser(
        highlight: String,
        web: String,
        description: String,
        gender: String
    ) {
        AppLogic.getInstance().getOrCreateUser().setName(highlight)
        AppLogic.getInstance().getOrCreateUser().setWebsite(web)
        AppLogic.getInstance().getOrCreateUser().setBio(description)
        AppLogic.getInstance().getOrCreateUser().setGender(gender)
    }

    /**
     * Clearing the reference after cancelling lets the next check start from a null job.
     */
    private fun cancelOpenIdCheck() {
        openIdCheckJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        openIdCheckJob = null
    }
}
