/*
 * Runs the password-reset request and exposes its progress as a StateFlow. The state starts as
 * null, becomes started when resetPassword is called, and then becomes loaded with the
 * repository's result or failed with the error message. A new call cancels any unfinished earlier
 * one.
 */
package com.ixberel.media17.modules.authentication.viewmodel

import com.fenvolor.core.extension.launchRequest
import com.fenvolor.core.utils.network.RequestState
import com.fenvolor.core.utils.network.setFailed
import com.fenvolor.core.utils.network.setLoaded
import com.fenvolor.core.utils.network.setStarted
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.authentication.model.repository.IAuthenticationRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ResetPasswordViewModel(
    private val authenticationRepository: IAuthenticationRepository
) : BaseViewModel() {
    private var resetJob: Job? = null
    /**
     * A null value means no reset has been requested yet.
     */
    private val mutableState = MutableStateFlow<RequestState<Unit>?>(null)
    val state: StateFlow<RequestState<Unit>?> = mutableState

    fun resetPassword(resetPasswordToken: String, newPassword: String) {
        // Cancelling the active job keeps only the latest call's request running, so two resets
        // are not in flight together.
        if (resetJob?.isActive == true) {
            resetJob?.cancel()
        }
        // The started state is set before launching, so observers see progress even if the request
        // finishes immediately.
        mutableState.setStarted()
        resetJob = launchRequest(
            request = {
                authenticationRepository.resetPassword(
                    resetPasswordToken,
                    newPassword
                )
            },
            onSuccess = { result ->
                mutableState.setLoaded(result)
            },
            onError = { error ->
                mutableState.setFailed(errorMessage = error.message)
            }
        )
    }
}
