/*
 * Holds sync state for observers: progress and error messages, syncing and completed flags, and a
 * mutable interval in seconds that defaults to 30.
 */
package com.ixberel.media17.modules.league.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LeagueSyncViewModel : ViewModel(),
    ILeagueSyncViewModel {

    val syncMessage = MutableLiveData<String>()
    val syncErrorMessage = MutableLiveData<String>()
    val syncing = MutableLiveData<Boolean>()
    val syncCompleted = MutableLiveData<Boolean>()

    var syncIntervalSeconds = 30

}
