/*
 * Routes group-call signals to their consumers: gift events from the rock area view model and from
 * the live broadcast view model go through one shared observer to the gift animation view model,
 * and message strings go to the poke listener as pokes. Nothing flows until observe is called with
 * a lifecycle owner, and cancel detaches all three observers before the base teardown. Null values
 * from any source are dropped.
 */
package com.ixberel.media17.modules.groupcall.poke.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.modules.groupcall.controller.BaseController
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.IGiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.poke.IPokeListener
import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.IRockAreaViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel

class PokeController(
    private val rockAreaViewModel: IRockAreaViewModel,
    private val giftAnimationViewModel: IGiftAnimationViewModel,
    private val pokeListener: IPokeListener,
    private val liveBroadcastViewModel: LiveBroadcastViewModel
) : BaseController() {

    /**
     * The same instance observes two gift sources, so gifts from either are relayed identically
     * and each source needs its own removeObserver call in cancel.
     */
    private val pokeObserver = Observer<LiveGiftsModel> { this.onGiftReceived(it) }
    private val messageObserver = Observer<String> { this.notifyPoke(it) }

    private fun onGiftReceived(value: LiveGiftsModel?) {
        if (value == null) return
        this.giftAnimationViewModel.relayLiveGift(value)
    }

    /**
     * Each non-null message string is passed on as the id of the poked user.
     */
    private fun notifyPoke(value: String?) {
        if (value == null) return
        this.pokeListener.onPoke(value)
    }

    override fun cancel() {
        rockAreaViewModel.giftSignalData.removeObserver(pokeObserver)
        rockAreaViewModel.messageSignalData.removeObserver(messageObserver)
        liveBroadcastViewModel.liveGiftsEventLiveData.removeObserver(pokeObserver)
        super.cancel()
    }

    /**
     * The observers are reused, so LiveData rejects a second call with a different lifecycle owner
     * unless cancel ran first.
     */
    fun observe(lifecycleOwner: LifecycleOwner) {
        rockAreaViewModel.giftSignalData.observe(lifecycleOwner, pokeObserver)
        rockAreaViewModel.messageSignalData.observe(lifecycleOwner, messageObserver)
        liveBroadcastViewModel.liveGiftsEventLiveData.observe(lifecycleOwner, pokeObserver)
    }
}
