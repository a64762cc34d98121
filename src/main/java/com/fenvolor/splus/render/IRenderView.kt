package com.fenvolor.splus.render

import android.view.View
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * A view that video frames are drawn into. It sizes itself from the video size, sample aspect
 * ratio and scale type.
 */
interface IRenderView {

    enum class ScaleType {
        FIT,
        FILL
    }

    fun setScaleType(scaleType: ScaleType)
    val shouldWaitForResize: Boolean
    fun setVideoSize(videoWidth: Int, videoHeight: Int)
    fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int)
    /**
     * In degrees. SurfaceRenderView only logs this and does not rotate.
     */
    fun setVideoRotation(degree: Int)

    val view: View//获取 View

    fun addRenderCallback(callback: IRenderCallback)

    fun removeRenderCallback(callback: IRenderCallback)

    interface IRenderCallback {

        //当Surface 销毁时
        fun onSurfaceDestroyed(holder: ISurfaceHolder)

        //当Surface创建时
        fun onSurfaceCreated(holder: ISurfaceHolder, width: Int, height: Int)

        //当Surface 尺寸发生改变时
        fun onSurfaceChanged(holder: ISurfaceHolder, format: Int, width: Int, height: Int)
    }

    /**
     * ISurfaceHolder is the bridge between Textues (Surface) and MediaPlayer.
     *
     *
     * The lifecycle of Surface in TextureView can be very complicated. It means you can hardly
     * detect current holder is an obsolete one or not.
     *
     *
     * Text form Android API document:
     * The surface declared by the application is never automatically released, and applications
     * are required to correctly manage the lifecycle of the surface. In fact, this surface can
     * be released multiple times during the TextureView lifetime.
     *
     *
     *
     * So the importance of ISurfaceHolder is to tell you current holder of TextureView is obsolete
     * or not. If it is an obsolete one, you should pick a new one from callback (SurfaceCreated
     * and onSurfaceChanged).
     *
     */
    interface ISurfaceHolder {
        /**
         * The view whose surface this holder wraps.
         */
        val renderView: IRenderView
        /**
         * Points the player's video output at this holder's surface.
         */
        fun bindToMediaPlayer(mp: IMediaPlayer)
    }
}
