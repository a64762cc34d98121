/*
 * Runs the host side of a group video call on the Agora engine. sendLogEvent creates and
 * configures a broadcasting engine, sets up transcoding for the current stream mode and posts the
 * channel join to the main handler. updateMembers and onRemoteUserAdded use the latest member list
 * to decide whose audio and video are muted. buildTranscodingUsers lays out the mixed-stream tiles
 * for streamMode. streamMode and groupMembers are shared by all of these paths, so switchRole and
 * updateMembers both refresh the transcoding after they change them.
 */
package com.ixberel.media17.modules.videochatstream

import android.content.Context
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import com.ixberel.media17.modules.livebroadcast.utils.StreamProfileConfigUtils
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract
import com.ixberel.media17.modules.videochatstream.utils.VideoChatGroupCallUtil
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import io.agora.rtc.live.LiveTranscoding

class GroupStreamStreamerPresenterImpl(context: Context?,
                                       private var streamMode: Int,
                                       audioOnly: Boolean,
                                       view: VideoChatStreamContract.VideoChatStreamView) :
    VideoChatStreamStreamerPresenterImpl(context, audioOnly, view),
    VideoChatStreamContract.GroupStreamStreamerPresenter {

    /**
     * Latest member list from updateMembers; it is empty until the first call, so
     * onRemoteUserAdded mutes everyone who joins before then.
     */
    private var groupMembers: List<GroupCallMember> = listOf()

    override fun switchRole(streamModel: Int): Boolean {
        // Asking for the current mode returns false and changes nothing. A new mode always
        // triggers updateTranscoding, even if it is neither 2 nor 3, in which case the previous
        // canvas size and bitrate stay.
        return if (streamMode != streamModel) {
            streamMode = streamModel
            when (streamMode) {
                // group layout
                3 -> {
                    // These assignments are skipped while transcoding is null, for example before
                    // sendLogEvent has initialised it.
                    transcoding?.width = presetBitrate750
                    transcoding?.height = presetBitrate700
                    transcoding?.videoBitrate = presetBitrate1200
                }
                // single stream
                2 -> {
                    transcoding?.width = presetHeight424
                    transcoding?.height = presetHeight240
                    transcoding?.videoBitrate = presetBitrate500
                }
            }
            updateTranscoding()
            true
        } else {
            false
        }
    }

    override fun getStreamProfile(): StreamProfileModel {
        // The profile depends only on how many users are in userIds, not on groupMembers.
        return StreamProfileConfigUtils.getGroupCallProfileWithMembers(userIds.size)
    }

    override fun updateMembers(newMembers: List<GroupCallMember>) {
        groupMembers = newMembers
        // Only members already present in userIds are touched. Listed members who have not joined
        // are ignored here and get their state from onRemoteUserAdded when they arrive.
        groupMembers.forEach { member ->
            if (userIds.contains(member.roomID)) {
                // For the local user only outgoing audio is muted or unmuted; video stays
                // published.
                if (localUid == member.roomID) {
                    rtcEngine?.muteLocalAudioStream(member.isMute)
                } else {
                    rtcEngine?.muteRemoteVideoStream(member.roomID, false)
                    rtcEngine?.muteRemoteAudioStream(member.roomID, member.isMute)
                }
            }
        }
        // Runs even for an empty list, so the layout is rebuilt from whichever members are still
        // active.
        updateTranscoding()
    }

    override fun onRemoteUserAdded(uid: Int) {
        // Check if new user is allowed
        // If not allowed -> mute that user
        // If so -> mute/unmute accordingly

        val isContainer = ( groupMembers.firstOrNull { it.roomID == uid } != null)
        // A uid not in the latest member list gets both streams muted and stays muted until a
        // later updateMembers call includes it.
        if (isContainer) {
            rtcEngine?.muteRemoteVideoStream(uid, false)
            rtcEngine?.muteRemoteAudioStream(uid, groupMembers.first { it.roomID == uid }.isMute)
        } else {
            rtcEngine?.muteRemoteVideoStream(uid, true)
            rtcEngine?.muteRemoteAudioStream(uid, true)
        }
    }

    override fun buildTranscodingUsers(uid: Int, width: Int, height: Int): ArrayList<LiveTranscoding.TranscodingUser> {
        // Build all users
        // Can be different scenarios
        val allGroupMembers = arrayListOf<LiveTranscoding.TranscodingUser>()
        when (streamMode) {
            3 -> {
                // Tile order follows groupMembers, not join order. With three active members,
                // indices 0, 1 and 2 each get getItemRect(index, 3, width, height) and a matching
                // zOrder.
                val activeMembers = groupMembers.filter { userIds.contains(it.roomID) }
                activeMembers.forEachIndexed { index, groupCallMember ->
                    if (userIds.contains(groupCallMember.roomID)) {
                        val listUser = LiveTranscoding.TranscodingUser()
                        listUser.uid = groupCallMember.roomID
                        listUser.alpha = 1.0f
                        listUser.zOrder = index
                        listUser.audioChannel = 0

                        val rect = VideoChatGroupCallUtil.getItemRect(index, activeMembers.size, width, height)
                        // The rect coordinates are converted with toInt before they are assigned
                        // to the transcoding user.
                        listUser.x = rect.x.toInt()
                        listUser.y = rect.y.toInt()
                        listUser.width = rect.width.toInt()
                        listUser.height = rect.height.toInt()
                        allGroupMembers.add(listUser)
                    }
                }
            }
            2 -> {
                // In mode 2 only the given uid is placed, filling the whole canvas from (0, 0).
                // Any other mode returns an empty list.
                val listSmall = LiveTranscoding.TranscodingUser()
                listSmall.uid = uid
                listSmall.alpha = 1.0f
                listSmall.zOrder = 0
                listSmall.audioChannel = 0
                listSmall.x = 0
                listSmall.y = 0
                listSmall.width = width
                listSmall.height = height

                allGroupMembers.add(listSmall)
            }
        }
        return allGroupMembers
    }

    override fun sendLogEvent(appId: String?, uid: Int, channelName: String?) {
        try {
            logInitEngine(channelName, uid)
            // The engine is created before any configuration call. Every later call uses ?. so it
            // is skipped if creation produced null.
            publishState = 1
            rtcEngine = RtcEngine.create(context,appId, eventHandler)

            rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            rtcEngine?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
            rtcEngine?.enableVideo()
            // The external video source is enabled before updateEncoderConfig so that the encoder
            // settings apply to pushed frames.
            rtcEngine?.setExternalVideoSource(true, true, true)
            updateEncoderConfig()
            rtcEngine?.muteLocalAudioStream(false)
            // Volume reports every 300 ms with smoothing 3, including local voice detection.
            rtcEngine?.enableAudioVolumeIndication(300, 3, true)
            rtcEngine?.setAudioProfile(4, 3)
            rtcEngine?.setEnableSpeakerphone(true)
            // Stored before the post below because initRendererView reads channelName when it
            // joins.
            this.channelName = channelName

            // The canvas size and bitrate match the values switchRole uses for the same mode. For
            // any other mode initTranscoding is not called.
            when (streamMode) {
                2 -> initTranscoding(presetHeight424, presetHeight240, presetBitrate500)
                3 -> initTranscoding(presetBitrate750, presetBitrate700, presetBitrate1200)
            }
            updateTranscoding()

            // Creating the renderer view and joining are deferred to the main handler, since they
            // build an Android view.
            mainHandler.post {
                initRendererView(uid)
            }
        } catch (e: Exception) {
            // Exceptions are only logged, so a failure partway through leaves the engine partly
            // configured and the join never posted.
            LogDog.instance.logThrowable(e)
        }
    }

    private fun initRendererView(localUid: Int) {
        try {
            localView = RtcEngine.CreateRendererView(context)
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
