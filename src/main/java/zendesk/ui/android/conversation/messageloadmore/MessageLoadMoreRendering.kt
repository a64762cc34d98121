/*
 * Bundles a retry callback and a MessageLoadMoreState into an immutable rendering. toBuilder seeds
 * a Builder with both values, and callers adjust it and call build to get a new rendering while
 * the old one stays unchanged.
 */
package zendesk.ui.android.conversation.messageloadmore

import zendesk.logger.Logger

class MessageLoadMoreRendering(builder: Builder) {
    val onRetryClicked: () -> Unit = builder.onRetryClicked
    val state: MessageLoadMoreState = builder.state

    constructor() : this(Builder())
    fun toBuilder(): Builder = Builder(this)

    class Builder() {
        // The default only logs through Logger.h, so a rendering built without a retry handler
        // still has a callable value.
        var onRetryClicked: () -> Unit = {
            Logger.h(TAG, "MessageLoadMoreRendering#onRetryClicked == null")
        }
            private set

        var state: MessageLoadMoreState = MessageLoadMoreState()
            private set

        fun build(): MessageLoadMoreRendering = MessageLoadMoreRendering(this)
        fun setOnRetryClicked(onRetryClicked: () -> Unit): Builder {
            this.onRetryClicked = onRetryClicked
            return this
        }

        // Replaces state with the function's result on the current state, such as a copy with
        // status set to FAILED and the other fields kept.
        fun updateState(stateUpdate: (MessageLoadMoreState) -> MessageLoadMoreState): Builder {
            this.state = stateUpdate(state)
            return this
        }

        constructor(rendering: MessageLoadMoreRendering) : this() {
            this.onRetryClicked = rendering.onRetryClicked
            this.state = rendering.state
        }
    }

    private companion object {
        const val TAG = "MessageLoadMoreRendering"
    }
}
