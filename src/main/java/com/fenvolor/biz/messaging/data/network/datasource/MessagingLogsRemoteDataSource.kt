/*
 * Turns messaging diagnostics records into comma-separated strings and sends each one as a generic
 * log event. Every method builds a GenericLogEventTag the same way: tag name, fixed keyword,
 * prefix "none", and one component that pairs a platform name with the CSV text. The method then
 * passes the tag to GenericLogEventUtils.logEvent. Channel, connection and PubNub status rows
 * share one tag and keyword, while echo stats use their own.
 */
package com.fenvolor.biz.messaging.data.network.datasource

import com.fenvolor.biz.messaging.data.model.AblyChannelStateLog
import com.fenvolor.biz.messaging.data.model.AblyConnectionStateLog
import com.fenvolor.biz.messaging.data.model.CommentEchoStatsLog
import com.fenvolor.biz.messaging.data.model.MessagingPlatform
import com.fenvolor.biz.messaging.data.model.PubNubStatusLog
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

internal class MessagingLogsRemoteDataSource {

    // region Ably

    fun logAblyChannelState(log: AblyChannelStateLog) {
        // The leading "channel" marks the row type, because connection rows go out under the same
        // tag and component name.
        val data = with(log) { "channel,$event,$previousState,$currentState,$resumed,$errorCode,$errorMessage,$channelName" }
        val genericLogEventTag = GenericLogEventTag.TagBuilder("pubsub_channel_error")
            .keyword("e5420196-c08a-404f-80b0-c2b377ab44ad")
            .prefix("none")
            .component("Ably", data)
            .build()

        GenericLogEventUtils.logEvent(genericLogEventTag)
    }

    fun logAblyConnectionState(log: AblyConnectionStateLog) {
        // Unlike channel rows, this row has no current state, resumed flag or channel name, so it
        // has five fields.
        val data = with(log) { "connection,$event,$previousState,$errorCode,$errorMessage" }
        val genericLogEventTag = GenericLogEventTag.TagBuilder("pubsub_channel_error")
            .keyword("e5420196-c08a-404f-80b0-c2b377ab44ad")
            .prefix("none")
            .component("Ably", data)
            .build()

        GenericLogEventUtils.logEvent(genericLogEventTag)
    }

    fun logCommentEchoStats(log: CommentEchoStatsLog) {
        val data = with(log) {
            "$totalSentCount,$countEchoedWithinOneSec,$countEchoedBetweenOneToThreeSecs,$countEchoedBetweenThreeToFiveSecs,$countEchoedLongerThanFiveSecs"
        }
        // This when is used as a value over the enum, so it must be exhaustive: a new platform
        // won't compile until it gets a component name here.
        val platform = when (log.platform) {
            MessagingPlatform.ABLY -> "Ably"
            MessagingPlatform.PUBNUB -> "PubNub"
        }
        val genericLogEventTag = GenericLogEventTag.TagBuilder("pubsub_comment_count")
            .keyword("0439ee30-136f-4972-966b-e9854eb12016")
            .prefix("none")
            .component(platform, data)
            .build()

        GenericLogEventUtils.logEvent(genericLogEventTag)
    }

    // endregion

    // region PubNub
    fun logPubNubStatus(log: PubNubStatusLog) {
        val genericLogEventTag = GenericLogEventTag.TagBuilder("pubsub_channel_error")
            .keyword("e5420196-c08a-404f-80b0-c2b377ab44ad")
            .prefix("none")
            .component(
                "PubNub",
                "${log.statusCode},${log.operation},${log.category},[${log.affectedChannels?.joinToString(",")}]"
            )
            .build()

        GenericLogEventUtils.logEvent(genericLogEventTag)
    }
    // endregion

}
