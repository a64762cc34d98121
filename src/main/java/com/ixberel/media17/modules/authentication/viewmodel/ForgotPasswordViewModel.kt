/*
 * Holds forgot-password navigation: navigateToResetPassword publishes a ResetPassword page
 * carrying the token, and nextPage observers react to it.
 */
package com.ixberel.media17.modules.authentication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ForgotPasswordViewModel : ViewModel() {
    sealed class NextPage {
        data class ResetPassword(val token: String) : NextPage()
    }

    private val mutableNextPage = MutableLiveData<NextPage>()
    val nextPage: LiveData<NextPage> = mutableNextPage

    fun navigateToResetPassword(resetPasswordToken: String) {
        // Assigning value rather than calling postValue must happen on the main thread.
        mutableNextPage.value = NextPage.ResetPassword(resetPasswordToken)
    }
}
