/*
 * Packages starting the video chat engine as a no-argument action, using the room, user and stream
 * type fixed at construction.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

/**
 * 啟動 Video Chat Engine 的動作
 */
internal class StartVideoChatEngineAction(
    private val intent: GroupCallIntent,
    private val roomId: String,
    private val userId: String,
    private val streamType: Int,
    private val viewModel: GroupCallViewModel
) : () -> Unit {
    /**
     * The intent must be ConnectVideoChat or the cast throws; stream mode is 3 when the view model
     * reports a video chat and 2 otherwise.
     */
    override fun invoke() {
        (intent as GroupCallIntent.ConnectVideoChat).view.startVideoChatEngine(
            roomId,
            userId,
            streamType,
            (intent as GroupCallIntent.ConnectVideoChat).chatConfig,
            streamMode = if (viewModel.isVideoChat()) 3 else 2,
            (intent as GroupCallIntent.ConnectVideoChat).chatCallback
        )
    }
}
