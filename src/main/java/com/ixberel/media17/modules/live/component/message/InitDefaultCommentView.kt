/*
 * Decides whether the default comment layout is invisible, visible or gone, based on the message's
 * sending state, the streamer's follow state and the follower-only setting. It then attaches the
 * presenter to that layout.
 */
package com.ixberel.media17.modules.live.component.message

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Evaluate the default comment display state.
 *
 * The layout stays hidden when [isListenerMode] is false.
 */
internal class InitDefaultCommentView(
    private val message: Message<*>,
    private val isListenerMode: Boolean
) {
    suspend fun update() {
        withContext(Dispatchers.Main) {
            bindDefaultComment()
        }
        bindDefaultComment()
    }

    private fun bindDefaultComment() {
        // While sending, the layout is made invisible and the presenter is not attached, because
        // the method returns here.
        if (message.sending) {
            message.setDefaultCommentLayoutVisibility(View.INVISIBLE)
            return
        }

        // Without a presenter, the visibility is left as it was.
        if (message.defaultCommentPresenter == null) return

        val streamerUserModel = message.getStreamerUserModel()
        // A missing streamer model counts as following, and a missing enterLiveModel makes
        // followAt false.
        val isNotFollowing = streamerUserModel != null && streamerUserModel.isFollowing == 0
        val followAt = message.enterLiveModel?.followAt == -1L
        val followerOnlyMins = message.followerOnlyCommentMins

        // For example, followerOnlyMins 5 with isFollowing 0 hides the layout. With
        // followerOnlyMins -1, the choice goes to listener mode whatever the follow state.
        if (followerOnlyMins < 0 || (!isNotFollowing && !followAt)) {
            message.setDefaultCommentLayoutVisibility(
                if (isListenerMode) View.VISIBLE else View.GONE
            )
        } else {
            message.setDefaultCommentLayoutVisibility(View.GONE)
        }

        message.defaultCommentPresenter?.let { presenter ->
            message.setDefaultCommentLayoutPresenter(presenter)
        }
    }
}
