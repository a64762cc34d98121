package com.ixberel.media17.fragment.live.ui.view.enteranimation

import android.view.View
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.model.pubnub.LiveEnterPubnub

/**
 * Call bind with the root view before show. Implementations report completion through
 * listener.onAnimationEnd.
 */
interface LiveEnterAnimation {

    fun bind(root: View)

    fun show(
        liveEnter: LiveEnterPubnub,
        listener: LiveCommentListContract.EnterLiveAnimationListener,
        clickListener: LiveCommentListContract.EnterLiveClickListener? = null,
    )

    fun reset()
}
