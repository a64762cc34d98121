/*
 * Queues incoming gift messages and publishes them one at a time through LiveData. Each message
 * stays posted for its stickerDuration, is then cleared to null, and the next queued message is
 * taken.
 */
package com.ixberel.media17.modules.live.component.stickernotify.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StickerNotifyViewModel : ViewModel() {
    private val queue: Queue<GiftMsgPubnub> = LinkedList()
    private val notifyLiveData = MutableLiveData<GiftMsgPubnub>()
    /**
     * True while a display chain is running; enqueue only starts showNext when this is false, so a
     * second chain is not started alongside the first.
     */
    private var showing = false

    private fun showNext() {
        if (queue.isEmpty()) {
            showing = false
            return
        }
        queue.poll()?.let {
            showing = true
            viewModelScope.launch(Dispatchers.Main) {
                notifyLiveData.value = it
                delay(it.stickerDuration)
                // Posting null between messages lets observers hide the current sticker before the
                // next one is posted.
                notifyLiveData.value = null
                /*------------ 延遲顯示下一個 ------------*/
                showNext()
            }
        }

    }


    fun enqueue(model: GiftMsgPubnub) {
        queue.add(model)

        if (showing)
            return

        showNext()
    }

    fun getNotifications() = notifyLiveData as LiveData<GiftMsgPubnub>
}
