/*
 * Runs request on Dispatchers.Default in viewModelScope, then passes its result or Exception to
 * the callbacks in new coroutines on their dispatchers, Main by default.
 */
package com.fenvolor.core.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun <T> ViewModel.launchRequest(
    request: (suspend () -> T),
    onSuccess: (suspend (T) -> Unit),
    onError: (suspend (Exception) -> Unit)?,
    onSuccessDispatcher: CoroutineDispatcher = Dispatchers.Main,
    onErrorDispatcher: CoroutineDispatcher = Dispatchers.Main
): Job = this.viewModelScope.launch(Dispatchers.Default) {
    try {
        request().run {
            // onSuccess runs in its own coroutine, so an exception it throws does not reach
            // onError.
            viewModelScope.launch(onSuccessDispatcher) { onSuccess(this@run) }
        }
    } catch (ec: Exception) {
        // When onError is null, the caught exception is dropped.
        viewModelScope.launch(onErrorDispatcher) { onError?.invoke(ec) }
    }
}
