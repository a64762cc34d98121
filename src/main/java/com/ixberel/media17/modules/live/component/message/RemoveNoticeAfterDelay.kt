package com.ixberel.media17.modules.live.component.message

import com.ixberel.media17.business.AppLogic
import kotlinx.coroutines.delay

/**
 * Removes the comment notice after ten seconds and clears the livestream notice in AppLogic.
 */
internal class RemoveNoticeAfterDelay(
    private val message: Message<*>
) {
    suspend fun run() {
        // 10 * 1000 ms = 10 s; cancelling during this wait skips everything below.
        delay(10 * 1000L)

        // Skip if the fragment is no longer added.
        if (!message.isFragmentAdded()) return

        // The notice is kept while any comment is pending.
        if (message.pendingComments.size < 1) {
            val commentNotice = message.commentNoticeView
            if (commentNotice != null) {
                if (message.isNewCommentListEnabled()) {
                    message.removeCommentHeader(commentNotice.data)
                } else {
                    message.removeCommentListHeaderView(commentNotice)
                }
            }
        }

        // Runs even when comments were pending, but not when the fragment was no longer added.
        AppLogic.getInstance().clearLivestreamNotice()
    }
}
