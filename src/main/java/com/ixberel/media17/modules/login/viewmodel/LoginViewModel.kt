/*
 * Holds the login screen's state: two auth lists seeded from the region defaults, the chosen auth,
 * and one-shot events for proceed, toast and guest-config completion. requestGuestMode fetches
 * config and may rebuild both lists in place before it posts guestDone, so views should read the
 * lists after that event. selectAuth and skipAuth are gated by authEnabled, and when it is off
 * they post a toast instead. syncTutorialProgresses refreshes tutorial progress in viewModelScope.
 */
package com.ixberel.media17.modules.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.modules.login.util.AuthV2
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import kotlinx.coroutines.launch

class LoginViewModel(
    private val apiManager: ApiManager,
    private val tutorialProgressRepo: ITutorialProgressRepository
) : ViewModel() {

    /**
     * Both lists are exposed as the same ArrayList objects that updateAuthLists clears and
     * refills, so a view holding them sees their contents change.
     */
    val primaryAuths = AuthV2.socialAuthList()
    val secondaryAuths = AuthV2.defaultAuthList()
    private val authState = MutableLiveData<AuthV2>()
    val authLive: LiveData<AuthV2> = authState
    private val proceedEvent = SingleEventLiveData<Unit>()
    val proceedLive: LiveData<Unit> = proceedEvent
    private val toastEvent = SingleEventLiveData<Boolean>()
    val toastLive: LiveData<Boolean> = toastEvent

    private val guestDoneEvent = SingleEventLiveData<Unit>()
    val guestDoneLive: LiveData<Unit> = guestDoneEvent

    /**
     * Starts true, so taps act normally until setAuthEnabled(false) is called.
     */
    private var authEnabled = true

    fun requestGuestMode() {
        apiManager.fetchConfig(object : ApiManager.GuestModeActivityV2Callback {
            override fun onGuestModeActivities(activities: MutableList<Int>?) {
                // A null or empty list keeps the region defaults, but guestDone still fires.
                if (!activities.isNullOrEmpty()) {
                    updateAuthLists(activities)
                }

                guestDoneEvent.postValue(null)
            }

            override fun onConfigResult(isLoginSuccess: Boolean, tapBarLoginStatus: Int) {
                // Uses the auth type list cached in the app settings. If that list is empty, the
                // defaults stay.
                if (!Setting.getAppSetting().getAuthTypeList().isEmpty()) {
                    updateAuthLists(Setting.getAppSetting().getAuthTypeList())
                }

                guestDoneEvent.postValue(null)
            }
        })
    }

    // The first three auths fill the primary row; register-by-phone always goes last in the secondary list.
    private fun updateAuthLists(ids: List<Int?>) {
        primaryAuths.clear()
        secondaryAuths.clear()

        // Example: ids [10, 7, 6, 1, 11, 99] give primary Google, Line, FB and secondary Phone,
        // RegisterByPhone. The id 99 is dropped by findByOrd. Repeated ids are not removed.
        var registerByPhone = false
        ids.filterNotNull()
            .forEach { id ->
                val auth = AuthV2.findByOrd(id) ?: return@forEach

                if (auth == AuthV2.RegisterByPhone)
                    registerByPhone = true
                else if (primaryAuths.size < 3)
                    primaryAuths.add(auth)
                else
                    secondaryAuths.add(auth)
            }

        if (registerByPhone) secondaryAuths.add(AuthV2.RegisterByPhone)
    }

    fun setAuthEnabled(enabled: Boolean) {
        authEnabled = enabled
    }

    fun selectAuth(auth: AuthV2) {
        if (!authEnabled) {
            // Posts true whatever auth was tapped, so the value carries no other detail.
            toastEvent.postValue(true)
        } else {
            authState.postValue(auth)
        }
    }

    fun skipAuth() {
        if (!authEnabled) {
            toastEvent.postValue(true)
        } else {
            proceedEvent.postValue(null)
        }
    }

    fun syncTutorialProgresses() {
        viewModelScope.launch {
            try {
                // Any exception from the refresh is logged here and not passed on to
                // viewModelScope.
                tutorialProgressRepo.refreshProgress()
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
