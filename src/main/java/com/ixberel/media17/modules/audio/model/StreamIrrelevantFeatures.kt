/*
 * Groups bottom bar features that do not apply under a given stream condition into three fixed
 * lists, one each for audio streams, video streams and an unrecoverable camera.
 */
package com.ixberel.media17.modules.audio.model

import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature.BACKGROUND
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature.CAMERA_OFF
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature.FACE_STICKER
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature.FLIP
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature.HD_MODE
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature.MIRROR
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract.BottomBarFeature.VIDEO_CHAT

object StreamIrrelevantFeatures {

    /**
     * Drops the camera and video-chat controls for audio streams but keeps BACKGROUND.
     */
    val audioStreamIrrelevantFeatures = listOf(
        FLIP,
        MIRROR,
        HD_MODE,
        VIDEO_CHAT,
        FACE_STICKER
    )

    /**
     * Holds only BACKGROUND, the one feature that the audio list keeps.
     */
    val videoStreamIrrelevantFeatures = listOf(
        BACKGROUND
    )

    /**
     * Matches the audio list in the same order with CAMERA_OFF added first, and BACKGROUND is
     * absent from both.
     */
    val cameraUnrecoverableIrrelevantFeatures = listOf(
        CAMERA_OFF,
        FLIP,
        MIRROR,
        HD_MODE,
        VIDEO_CHAT,
        FACE_STICKER
    )


}
