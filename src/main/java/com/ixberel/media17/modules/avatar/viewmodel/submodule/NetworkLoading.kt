package com.ixberel.media17.modules.avatar.viewmodel.submodule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus

/**
 * The status and launch helpers that NetworkLoadingImpl supplies to the view models delegating to
 * it.
 */
interface NetworkLoading {
    val status: MutableLiveData<LoadApiStatus>
    fun <T> ViewModel.launchWhenIdle(block: suspend () -> RepoResult<T>)
    fun <T> ViewModel.launchWithLoading(block: suspend () -> RepoResult<T>)
}
