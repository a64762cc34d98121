/*
 * Drives the last step of sign-up, where the user's email-approval choice is recorded and the
 * account is logged in. submitEmailApproval stamps the choice onto the signup data and hands off
 * to registerBySignupInfo, which logs in, stores the user and region, then runs the follow-up
 * steps one after another. Screens watch two LiveData streams: viewState moves from Init through
 * RegisterSuccessful to Finish, or to ShowServerWarning on failure, and loading spans the whole
 * attempt.
 */
package com.ixberel.media17.fragment.register.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.appsflyer.AppsFlyerLib
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.register.repository.IRegisterRepository
import com.ixberel.media17.fragment.register.repository.RegisterRepository
import com.ixberel.media17.model.api.Register
import com.ixberel.media17.model.data.SignupInfo
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import com.ixberel.media17.utils.LogEventUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class RegisterEmailApprovalViewModel(
    private val emailApproval: Boolean,
    private val registerRepository: IRegisterRepository,
    private val tutorialProgressRepository: ITutorialProgressRepository
) : ViewModel() {

    /**
     * Seeded with Init carrying the constructor flag, so observers get a state before any submit.
     */
    private val mutableViewState: MutableLiveData<EmailApprovalViewState> =
        MutableLiveData(EmailApprovalViewState.Init(emailApproval))
    val viewState: LiveData<EmailApprovalViewState> = mutableViewState

    private val mutableLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. A
     * PxCaptchaException waits 1.5 s and launches a fresh attempt with the same info, repeating
     * with no count; loading stays true throughout.
     */
    private fun registerBySignupInfo(info: SignupInfo) {
        viewModelScope.launch {
            try {
                val result = registerRepository.loginAfterSignup(info)
                AppsFlyerLib.getInstance().setCustomerUserId(result.first.userID)
                LogEventUtil.logTaplyticsSignup()
                val userModel = result.first
                AppLogic.getInstance().user = userModel
                Setting.getUserSetting().setRegion(userModel.region)

                // Posted before the follow-up steps, carrying the second value of the login
                // result; Finish comes only after them.
                mutableViewState.value = EmailApprovalViewState.RegisterSuccessful(result.second)
                registerRepository.isFirstTimeUser()

                // These suspend calls run in sequence, and each catches and logs its own
                // exceptions, so a failure in one still lets the flow reach Finish.
                syncTutorialProgresses()
                uploadProfilePictureFromThirdParty(info)
                updateUserInfo(info)
                info.signUpTypeByName?.sendLogEvent()

                // Cleared only after the follow-ups, so the loading indicator covers them too.
                mutableLoading.value = false
                mutableViewState.value = EmailApprovalViewState.Finish
            } catch (e: RegisterRepository.PxCaptchaException) {
                // Retry the registration after a short pause
                delay(1500)
                registerBySignupInfo(info)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
                mutableLoading.value = false
                mutableViewState.value = EmailApprovalViewState.ShowServerWarning(e.message)
            }
        }
    }

    private suspend fun syncTutorialProgresses() {
        try {
            tutorialProgressRepository.refreshProgress()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }


    /**
     * Name is always sent as an empty string; picture and email are added only when non-empty, and
     * gender falls back to "private", e.g. a null gender yields {"name":"","gender":"private"}.
     */
    private suspend fun updateUserInfo(signupInfo: SignupInfo) {
        try {
            val setting = JSONObject()
            setting.put(
                "name",
                ""
            )
            if (!signupInfo.photo.isNullOrEmpty()) {
                setting.put("picture", signupInfo.photo)
            }
            if (!signupInfo.email.isNullOrEmpty()) {
                setting.put("email", signupInfo.email)
            }
            if (!signupInfo.gender.isNullOrEmpty()) {
                setting.put("gender", signupInfo.gender)
            } else {
                setting.put("gender", "private")
            }

            registerRepository.syncSettings(setting)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private suspend fun uploadProfilePictureFromThirdParty(signupInfo: SignupInfo) {
        try {
            signupInfo.photo.let {
                // This return leaves the whole function, since let is inline.
                if (it.isNullOrEmpty()) return

                // For photo "p.jpg" this checks "p.jpg" and "THUMBNAIL_p.jpg"; both must be
                // available.
                val pictures = arrayListOf(it, "THUMBNAIL_$it")
                val available = registerRepository.checkAllAvailable(pictures)

                if (available) {
                    Setting.getUserSetting().setProfilePicture(it)
                } else {
                    // The warning's message is null, and Finish is posted right after it by the
                    // caller.
                    mutableViewState.value = EmailApprovalViewState.ShowServerWarning(null)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Writes 1 or 0 to both the signup info and the register model, then replaces any photo
     * already on the info with the photo saved in user settings.
     */
    fun submitEmailApproval(
        checked: Boolean,
        signupInfo: SignupInfo?,
        register: Register
    ) {
        mutableLoading.value = true

        val info = (signupInfo ?: SignupInfo()).apply {
            emailApproval = if (checked) 1 else 0
        }.also {
            register.emailApproval = if (checked) 1 else 0
        }.apply {
            photo = Setting.getUserSetting().getSignupPhoto()
        }

        registerBySignupInfo(info)
    }

    sealed class EmailApprovalViewState {
        class Init(private val emailApproval: Boolean) : EmailApprovalViewState()
        class ShowServerWarning(val message: String?) : EmailApprovalViewState()
        class RegisterSuccessful(val registered: Boolean) : EmailApprovalViewState()
        object Finish : EmailApprovalViewState()
    }
}
