package com.ixberel.media17.modules.avatar.viewmodel.submodule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import kotlinx.coroutines.launch

/**
 * NetworkLoadingImpl handles the loading status for a ViewModel
 * and provides extensions that wrap viewModelScope.launch.
 *
 * How To Use?
 * 1. Instead of viewModelScope.launch{} please call in the ViewModel:
 *    networkLoading.run { launchWhenIdle { } }
 * 2. Observe status: LOADING while the block runs, ERROR when it returns
 *    RepoResult.Error, DONE when it has finished.
 */
class NetworkLoadingImpl: NetworkLoading {
    /**
     * It starts as DONE, so the first launchWhenIdle call is allowed to run.
     */
    override val status = MutableLiveData<LoadApiStatus>(LoadApiStatus.DONE)

    override fun <T> ViewModel.launchWhenIdle(block: suspend () -> RepoResult<T>) {
        // LOADING and ERROR both block a new launch. viewModelScope starts its coroutine
        // immediately on the main thread, so LOADING is already set before a main-thread caller
        // returns.
        if (status.value == LoadApiStatus.DONE) {
            launchWithLoading(block)
        } else {
            LogDog.instance.info("LoadApiStatus is not DONE")
        }
    }

    override fun <T> ViewModel.launchWithLoading(block: suspend () -> RepoResult<T>) {
        viewModelScope.launch {
            try {
                status.value = LoadApiStatus.LOADING
                when(val result = block()) {
                    is RepoResult.Success -> {

                    }
                    is RepoResult.Error -> {
                        status.value = LoadApiStatus.ERROR(result.error)
                    }
                    else -> {

                    }
                }
            } finally {
                // This runs after data, error, exception or cancellation, so the status never
                // stays LOADING or ERROR once the block ends.
                status.value = LoadApiStatus.DONE
            }
        }
    }

}
