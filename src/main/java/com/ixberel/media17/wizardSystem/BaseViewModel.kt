package com.ixberel.media17.wizardSystem

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Main is the default dispatcher, and SupervisorJob lets one child fail without cancelling the
 * others.
 */
open class BaseViewModel : ViewModel(), CoroutineScope {

    // One job for the whole ViewModel so that onCleared cancels the coroutines it started
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    override fun onCleared() {
        super.onCleared()
        // Coroutines launched after this start already cancelled.
        coroutineContext.cancel()
    }
}
