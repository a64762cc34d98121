/*
 * Closed set of profile-editing UI states: loaded data, birthday visibility, open id checks and
 * success, error toasts and closing the screen, so a when over it can be exhaustive.
 */
package com.ixberel.media17.modules.profile.viewmodel

import androidx.annotation.StringRes
import com.ixberel.media17.modules.profileedit.ProfileEditData

sealed class EditProfileUiState {
    class InitialProfileData(val openId:String,val profileData: ProfileEditData):EditProfileUiState()
    class UpdateBirthdayInfo(val isVisible:Boolean, val birthday:String):EditProfileUiState()
    object ChangeOpenIdSuccess :EditProfileUiState()
    class ShowErrorToast(@StringRes val messageRes:Int) :EditProfileUiState()
    /**
     * The message defaults to null, so a caller may pass only the string resource.
     */
    class ShowOpenIdWarn(@StringRes val messageRes: Int,val message:String? = null) :EditProfileUiState()
    object OpenIdIsAvailable :EditProfileUiState()
    object FinishActivity: EditProfileUiState()
}
