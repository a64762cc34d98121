package com.ixberel.media17.modules.clip.viewmodel

/**
 * 短片播放模式
 */
sealed class ClipMode {

    /**
     * 預設模式
     */
    object ClipDefault : ClipMode()

    /**
     * 循環播放影片
     */
    object ClipRepeat : ClipMode()

}
