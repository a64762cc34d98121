package com.ixberel.media17.modules.newfeedv2.model

import com.ixberel.media17.databinding.ViewFeedContentBinding

/**
 * Controls the behavior of the video player in a ViewHolder.
 */
interface HolderVideoController {

    val viewFeedContentBinding: ViewFeedContentBinding

    /**
     * The mute state is given on each play call and can also be changed later through
     * setVideoMute.
     */
    fun playVideo(isMuted: Boolean)

    fun pauseVideo()

    fun setVideoMute(isMuted: Boolean)

}
