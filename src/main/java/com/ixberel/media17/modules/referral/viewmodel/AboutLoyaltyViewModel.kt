/*
 * triggerEvent calls the private SingleEventLiveData, and observers receive the Unit event through
 * the read-only event field.
 */
package com.ixberel.media17.modules.referral.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData

class AboutLoyaltyViewModel : ViewModel() {

    private val singleEvent = SingleEventLiveData<Unit>()
    val event: LiveData<Unit> = singleEvent

    fun triggerEvent() {
        singleEvent.call()
    }

}
