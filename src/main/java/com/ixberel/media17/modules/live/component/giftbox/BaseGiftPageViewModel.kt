/*
 * Holds a gift list behind LiveData: subclasses write through mutableGifts, while other code
 * observes the read-only gifts view of the same object.
 */
package com.ixberel.media17.modules.live.component.giftbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.model.GiftModel
import org.koin.core.component.KoinComponent

/**
 * A shared base class for other gift related ViewModels.
 *
 */
open class BaseGiftPageViewModel : BaseViewModel(), KoinComponent {

    /**
     * Starts with no value, so observers of gifts receive nothing until a subclass sets a list.
     */
    protected val mutableGifts = MutableLiveData<ArrayList<GiftModel>>()

    val gifts: LiveData<ArrayList<GiftModel>> = mutableGifts
}
