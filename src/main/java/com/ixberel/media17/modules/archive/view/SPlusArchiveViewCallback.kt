/*
 * Extends both player callback interfaces with two extra events: onPlaybackEnded, and onProgress,
 * which carries a playback position.
 */
package com.ixberel.media17.modules.archive.view

import com.fenvolor.splus.SPlusVideoView
import com.fenvolor.splus.SPlusViewCallback
import com.fenvolor.splus.SPlusViewStateCallback

interface SPlusArchiveViewCallback: SPlusViewCallback, SPlusViewStateCallback {

    fun onPlaybackEnded()
    /**
     * LiveStreamArchiveVideoView calls this from its timer thread every 500 ms and also on each
     * seekTo.
     */
    fun onProgress(playerView: SPlusVideoView, position: Int)

}
