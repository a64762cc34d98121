package com.fenvolor.splus.model

/**
 * @description: 未播放的资源类型
 */
enum class SPlusNotPlayingType {
    /**
     * Video can play but audio cannot.
     */
    AUDIO, //能播放视频。不能播放音频
    /**
     * Audio can play but video cannot.
     */
    VIDEO  //能播放音频。不能播放视频
}
