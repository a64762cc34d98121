package com.ixberel.media17.modules.groupcall.barrage.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.pubnub.LiveCommentPubnub

/**
 * Receives comments through addComment and republishes each one in comments.
 */
class BarrageViewModel : ViewModel(), IBarrageViewModel {
    val comments = SingleEventLiveData<LiveCommentPubnub>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun addComment(newComment: LiveCommentPubnub) {
        // Posting to the main looper lets callers add comments from any thread without switching first.
        mainHandler.post { comments.value = newComment }
    }
}
