package zendesk.ui.android.conversation.messageloadmore

import androidx.annotation.ColorInt

/**
 * A fresh state reports LOADING rather than NONE; the colors stay null unless given.
 */
data class MessageLoadMoreState(
    val failedRetryText: String? = "",
    @ColorInt val progressBarColor: Int? = null,
    @ColorInt val failedRetryTextColor: Int? = null,
    val status: MessageLoadMoreStatus = MessageLoadMoreStatus.LOADING,
) {
    /**
     * Represents the status of a message load more request.
     */
    enum class MessageLoadMoreStatus {

        /**
         * A message load more request is currently in progress.
         */
        LOADING,

        /**
         * A message load more request has failed.
         */
        FAILED,

        /**
         * No message load more request has been initiated.
         */
        NONE,
    }

    class Builder {
        /**
         * Starts from these defaults, including the LOADING status and empty retry text.
         */
        private var state: MessageLoadMoreState = MessageLoadMoreState()
    }
}
