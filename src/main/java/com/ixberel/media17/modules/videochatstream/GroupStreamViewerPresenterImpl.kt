/*
 * Runs the audience side of a group video call on the Agora engine. sendLogEvent creates an engine
 * in the audience role and posts the channel join to the main handler. The latest member list from
 * updateMembers and join events in onRemoteUserAdded decide which remote users are seen and heard.
 * Nothing is published or transcoded here, so the stream profile is null and the transcoding user
 * list is always empty.
 */
package com.ixberel.media17.modules.videochatstream

import android.content.Context
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import io.agora.rtc.live.LiveTranscoding
import io.agora.rtc.models.ClientRoleOptions

open class GroupStreamViewerPresenterImpl(context: Context?, view: VideoChatStreamContract.VideoChatStreamView) :
    VideoChatStreamBasePresenterImpl(context, view), VideoChatStreamContract.GroupStreamViewerPresenter {

    private var groupMembers: List<GroupCallMember> = listOf()

    /**
     * Viewers publish nothing, so there is no profile, and callers must handle null.
     */
    override fun getStreamProfile(): StreamProfileModel? {
        return null
    }

    override fun updateMembers(newMembers: List<GroupCallMember>) {
        groupMembers = newMembers
        // Unlike the streamer, this applies remote mute state only, with no local-user branch and
        // no transcoding refresh.
        groupMembers.forEach { member ->
            if (userIds.contains(member.roomID)) {
                rtcEngine?.muteRemoteVideoStream(member.roomID, false)
                rtcEngine?.muteRemoteAudioStream(member.roomID, member.isMute)
            }
        }
    }

    override fun onRemoteUserAdded(uid: Int) {
        // Check if new user is allowed
        // If not allowed -> mute that user
        // If so -> mute/unmute accordingly
        val isContainer = ( groupMembers.firstOrNull { it.roomID == uid } != null)
        // Only uids in the latest member list are unmuted, with audio following isMute. Others
        // stay fully muted until updateMembers lists them after they have joined.
        if (isContainer) {
            rtcEngine?.muteRemoteVideoStream(uid, false)
            rtcEngine?.muteRemoteAudioStream(uid, groupMembers.first { it.roomID == uid }.isMute)
        } else {
            rtcEngine?.muteRemoteVideoStream(uid, true)
            rtcEngine?.muteRemoteAudioStream(uid, true)
        }
    }

    override fun buildTranscodingUsers(uid: Int, width: Int, height: Int): ArrayList<LiveTranscoding.TranscodingUser> {
        // Viewers do not transcode
        val allGroupMembers = arrayListOf<LiveTranscoding.TranscodingUser>()
        return allGroupMembers
    }

    override fun sendLogEvent(appId: String?, uid: Int, channelName: String?) {
        // The base setup runs first, and this method then creates its own engine and assigns
        // rtcEngine.
        super.sendLogEvent(appId, uid, channelName)
        try {
            logInitEngine(channelName, uid)
            publishState = 1
            localUid = uid

            rtcEngine = RtcEngine.create(context, appId, eventHandler)
            rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            rtcEngine?.enableVideo()
            // The audience role is set with latency level 1 in ClientRoleOptions.
            rtcEngine?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, ClientRoleOptions().also { it.audienceLatencyLevel = 1 })
            // Volume reports every 300 ms with smoothing 3, without local voice detection.
            rtcEngine?.enableAudioVolumeIndication(300, 3, false)
            rtcEngine?.setEnableSpeakerphone(true)

            // The join is posted to the main handler's queue, and channelName is assigned just
            // after the post is scheduled.
            mainHandler.post {
                startRenderer(uid)
            }
            this.channelName = channelName
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun startRenderer(localUid: Int) {
        try {
            // Failures to join are logged and not rethrown, so the viewer simply stays out of the
            // channel.
            joinChannel(channelName, localUid)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Lifecycle callbacks do nothing in this class.
     */
    override fun onResume() {}

    override fun onDestroy() {}

    override fun onStart() {}

    override fun onStop() {}
}
