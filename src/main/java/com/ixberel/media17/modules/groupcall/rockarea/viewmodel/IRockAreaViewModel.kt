/*
 * Declares the read-only streams that a rock area view watches: status messages, close requests,
 * display text, poke gifts and user ids.
 */
package com.ixberel.media17.modules.groupcall.rockarea.viewmodel

import androidx.lifecycle.LiveData
import com.ixberel.media17.model.LiveGiftsModel

interface IRockAreaViewModel {

    val messageSignalData: LiveData<String>

    val closeSignalData: LiveData<Unit>

    val textLiveData: LiveData<String>

    val giftSignalData: LiveData<LiveGiftsModel>

    val userIdSignalData: LiveData<String>
}
