/*
 * Forwards each live-enter event from the live message event stream to the streamer assistant view
 * model. observe and cancel add and remove the one observer.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.modules.groupcall.streamerassistant.viewmodel.IStreamerAssistantViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel

class SubscriptionEnterController(
    private val liveMessageEventViewModel: LiveMessageEventViewModel,
    private val streamerAssistantViewModel: IStreamerAssistantViewModel
) : BaseController() {

    private val enterObserver = Observer<LiveEnterPubnub> { data ->
        data ?: return@Observer
        streamerAssistantViewModel.postLiveEnter(data)
    }

    override fun cancel() {
        liveMessageEventViewModel.liveEnterLiveData.removeObserver(enterObserver)
        super.cancel()
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        liveMessageEventViewModel.liveEnterLiveData.observe(lifecycleOwner, enterObserver)
    }
}
