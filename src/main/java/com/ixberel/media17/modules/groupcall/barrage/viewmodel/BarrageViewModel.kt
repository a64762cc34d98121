package com.ixberel.media17.modules.groupcall.barrage.viewmodel

import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.pubnub.LiveCommentPubnub

/**
 * Receives comments through addComment and republishes each one in comments.
 */
class BarrageViewModel : ViewModel(), IBarrageViewModel {
    val comments = SingleEventLiveData<LiveCommentPubnub>()

    override fun addComment(newComment: LiveCommentPubnub) {
        // postValue lets callers add comments from any thread without switching first.
        comments.postValue(newComment)
    }
}
