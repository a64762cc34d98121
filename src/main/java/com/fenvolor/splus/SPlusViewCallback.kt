package com.fenvolor.splus

import com.fenvolor.splus.model.SPlusNotPlayingType
import com.fenvolor.splus.model.SPlusVideoSize
import com.fenvolor.splus.model.SPlusVideoViewError
import org.json.JSONObject

interface SPlusViewCallback {
    fun onBufferingUpdate(view: SPlusVideoView, percent: Int)
    fun onError(view: SPlusVideoView, error: SPlusVideoViewError)
    fun onStart(video: SPlusVideoView)// 播放开始
    fun onNotPlaying(video: SPlusVideoView, type: SPlusNotPlayingType)
    fun onRotationChanged(video: SPlusVideoView, rotationDegree: Int)
    fun onVideoSizeChanged(video: SPlusVideoView, size: SPlusVideoSize)
    fun onBufferingStart(video: SPlusVideoView, time: Long)// 卡顿开始
    fun onBufferingEnd(video: SPlusVideoView, time: Long)// 卡顿结束
    fun onSeiReceived(video: SPlusVideoView, data: JSONObject)// sei消息
    fun onPrepared(video: SPlusVideoView)
    fun onCompletion(video: SPlusVideoView)// 播放完毕
    /** Every info event of the player (its "what" code, e.g. rendering or buffering start). */
    fun onInfo(video: SPlusVideoView, info: Int) {}
    /** The player is prepared and its first settings (size, volume) can be applied. */
    fun onReady(video: SPlusVideoView) {}
}
