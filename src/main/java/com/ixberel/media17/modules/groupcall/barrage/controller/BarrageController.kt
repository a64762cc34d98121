/*
 * Passes live comments from liveCommentLiveData on to the barrage view model, keeping only
 * barrage-style ones. Nothing flows until observe is called, and cancel detaches the observer
 * before the base scope is cancelled.
 */
package com.ixberel.media17.modules.groupcall.barrage.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.groupcall.barrage.viewmodel.IBarrageViewModel
import com.ixberel.media17.modules.groupcall.controller.BaseController
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel

class BarrageController(
    private val liveMessageEventViewModel: LiveMessageEventViewModel,
    private val centerLeftViewModel: IBarrageViewModel
) : BaseController() {
    /**
     * One observer instance is kept so that cancel removes exactly the one that observe
     * registered.
     */
    private val observer = Observer<LiveCommentPubnub?> {
        dispatchComment(it)
    }

    override fun cancel() {
        liveMessageEventViewModel.liveCommentLiveData.removeObserver(observer)
        super.cancel()
    }

    /**
     * LiveData throws if this same observer is later registered with a different lifecycle owner.
     */
    fun observe(lifecycleOwner: LifecycleOwner) {
        liveMessageEventViewModel.liveCommentLiveData.observe(lifecycleOwner, observer)
    }

    private fun dispatchComment(it: LiveCommentPubnub?) {
        // Null emissions are dropped, as are comments that are not barrage-style.
        it ?: return
        if (it.isBarrageStyle) {
            centerLeftViewModel.addComment(it)
        }
    }
}
