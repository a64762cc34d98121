/*
 * Holds the share dialog's inputs and turns share results into one-shot message and progress
 * events. requestShare maps the platform to an id and reports known platforms to
 * ApiManager.reactToLiveStream. Each event is posted with postValue, so results may arrive from a
 * callback thread.
 */
package com.ixberel.media17.modules.groupcall.share.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.business.SharePlatformHelper
import com.ixberel.media17.view.SharePlatformListener

class ShareViewModel() : ViewModel(), IShareViewModel {

    private var joined = false

    /**
     * Becomes true only after a successful reaction report for platform id 1.
     */
    fun isJoined() = joined

    override var count: Int = 0

    override var title: String = ""

    override var subtitle: String = ""

    override var message: String = ""

    override var footer: String = ""

    override var selectedItems: List<String> = emptyList()

    private val dismissEventSource = SingleEventLiveData<Unit>()

    override val dismissEvent: LiveData<Unit> = dismissEventSource

    /**
     * Starts as null, and afterwards carries string resource ids for toast messages.
     */
    val messageEvent = SingleEventLiveData<Int?>().apply {
        value = null
    }

    private val progressEvent = SingleEventLiveData<Boolean?>().apply {
        value = false
    }

    /**
     * With result false, posts the failure message and clears progress. When the id is -1, the
     * success message is posted without calling the API. For any other id, the callback's boolean
     * picks success or failure, and progress is cleared after the try block, even if an exception
     * was logged. For example, with an id of 1 and data true, joined becomes true and the success
     * message is posted.
     */
    fun requestShare(type: SharePlatformListener.SharePlatformType, result: Boolean) {
        if (result) {
            val key = SharePlatformHelper.getPlatformId(type)
            if (key != -1) {
                ApiManager.reactToLiveStream(
                    count,
                    key
                ) { data ->
                    try {
                        if (data) {
                            if (key == 1) {
                                joined = true
                            }
                            messageEvent.postValue(R.string.toast_share_success)
                        } else {
                            messageEvent.postValue(R.string.toast_share_failed)
                        }
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                    progressEvent.postValue(false)
                }
            } else {
                messageEvent.postValue(R.string.toast_share_success)
            }
        } else {
            messageEvent.postValue(R.string.toast_share_failed)
            progressEvent.postValue(false)
        }
    }


    fun showSharingProgress() {
        progressEvent.postValue(true)
    }

    fun emitDismiss() {
        dismissEventSource.postValue(Unit)
    }

}
