/*
 * Runs a suspend call off the main thread inside the ViewModel's scope and hands its result or
 * exception to a callback on a chosen dispatcher, Main by default.
 */
package com.ixberel.media17.base.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun <T> ViewModel.request(
    request: suspend () -> T,
    onSuccess: (T) -> Unit,
    onError: ((Exception) -> Unit)?,
    onSuccessDispatcher: CoroutineDispatcher = Dispatchers.Main,
    onErrorDispatcher: CoroutineDispatcher = Dispatchers.Main
): Job = viewModelScope.launch(Dispatchers.Default) {
    try {
        request().let {
            // Launched on viewModelScope rather than as a child, so cancelling the returned Job
            // does not stop a callback already started.
            viewModelScope.launch(onSuccessDispatcher) {
                onSuccess(it)
            }
        }
    } catch (e: Exception) {
        viewModelScope.launch(onErrorDispatcher) {
            // With a null onError the exception is dropped.
            onError?.invoke(e)
        }
    }
}
