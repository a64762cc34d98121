/*
 * Holds fixed lists of event name strings for checking logged events, kept in a companion object
 * so they are read without an instance. The two lists overlap, sharing several live screen names.
 */
package com.ixberel.media17.di

/** Event names used when verifying logged events. */
internal class LogEventVerificationConstants {
    companion object {
        /**
         * Names tied to a live room: leaderboard gift events, including offline gift ones, plus
         * streamer, viewer, paid and group stream screens.
         */
        val liveRoomLogEvents = listOf(
            "Leaderboard_Leaderboard.ReceivedGift",
            "Livestream_StreamerScreen",
            "Livestream_StreamerScreen",
            "Livestream_StreamerScreen.RemoteControl",
            "Livestream_LiveScreen",
            "Livestream_ArmyOnly",
            "Livestream_PayPreview",
            "GroupStream_LiveScreen",
            "Leaderboard_Leaderboard.ReceiveOfflineGifts",
            "Leaderboard_Leaderboard.SentOfflineGifts",
        )

        /**
         * Screen-level names, adding recap, clip, profile and PK match screens to the live screen
         * names.
         */
        val screenLogEvents = listOf(
            "Recap_Screen",
            "Clip_Screen",
            "Profile",
            "Livestream_StreamerScreen",
            "Livestream_ArmyOnly",
            "Livestream_PayPreview",
            "Livestream_PKmatch",
            "GroupStream_LiveScreen",
            "Livestream_LiveScreen",
        )
    }
}
