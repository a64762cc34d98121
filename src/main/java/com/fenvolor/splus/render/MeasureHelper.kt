/*
 * Works out the size a video render view should take, from the parent's measure specs, the video's
 * pixel size, its sample aspect ratio, its rotation and the scale type. The owning view stores
 * video data through the setters and then calls doMeasure from onMeasure. It reads measuredWidth
 * and measuredHeight back for setMeasuredDimension. Each doMeasure call overwrites both outputs,
 * and nothing else changes them.
 */
package com.fenvolor.splus.render

import android.view.View
import java.lang.ref.WeakReference

internal class MeasureHelper(view: View) {

    val view: View? = WeakReference(view).get()

    var videoWidth = 0
    var videoHeight = 0
    var videoSarNum = 0
    var videoSarDen = 0

    /**
     * Only 90 and 270 have any effect; they swap the width and height specs before measuring.
     */
    var videoRotation = 0

    //测量出的View的宽高
    var measuredWidth = 0
        private set
    var measuredHeight = 0
        private set

    var scaleType: IRenderView.ScaleType = IRenderView.ScaleType.FIT

    /**
     * Takes the measure specs exactly as onMeasure receives them. Until both video sides are
     * positive, the result is just View.getDefaultSize of the zero video size, so the view follows
     * the specs.
     */
    fun doMeasure(inWidthMeasureSpec: Int, inHeightMeasureSpec: Int) {
        var widthMeasureSpec = inWidthMeasureSpec
        var heightMeasureSpec = inHeightMeasureSpec
        // A video rotated a quarter turn is laid out with the spec axes exchanged.
        if (videoRotation == 90 || videoRotation == 270) {
            val tempSpec = widthMeasureSpec
            widthMeasureSpec = heightMeasureSpec
            heightMeasureSpec = tempSpec
        }
        //得到一个View默认的Size
        var width = View.getDefaultSize(videoWidth, widthMeasureSpec)
        var height = View.getDefaultSize(videoHeight, heightMeasureSpec)
        // Only the branch where both specs are AT_MOST applies the sample aspect ratio and the
        // scale type. The other branches use the raw pixel ratio.
        if (videoWidth > 0 && videoHeight > 0) {
            val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                // Example: a 1080x1920 AT_MOST box with 1920x1080 video gives a spec ratio of
                // 0.5625 and a display ratio of 1.778, so shouldBeWider is true.
                var specAspectRatio = widthSpecSize.toFloat() / heightSpecSize.toFloat()
                var displayAspectRatio = videoWidth.toFloat() / videoHeight.toFloat()
                if (videoSarNum > 0 && videoSarDen > 0) {
                    displayAspectRatio = displayAspectRatio * videoSarNum / videoSarDen
                }
                val shouldBeWider = displayAspectRatio > specAspectRatio
                when (scaleType) {
                    // With the example above, FIT gives width 1080 and height 1080/1.778, or 607,
                    // so the whole frame fits inside the box.
                    IRenderView.ScaleType.FIT -> if (shouldBeWider) {
                        // 可占用的宽去适配
                        width = widthSpecSize
                        height = (width / displayAspectRatio).toInt()
                    } else {
                        // Video高  去适配
                        height = heightSpecSize
                        width = (height * displayAspectRatio).toInt()
                    }
                    // FILL covers the box and lets one side overflow. With the example above,
                    // height is 1920 and width is 1920*1.778, or 3413.
                    IRenderView.ScaleType.FILL -> if (shouldBeWider) {
                        height = heightSpecSize
                        width = (height * displayAspectRatio).toInt()
                    } else {
                        width = widthSpecSize
                        height = (width / displayAspectRatio).toInt()
                    }
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize
                height = heightSpecSize
                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize
                // Integer division truncates toward zero, so the derived side can come out one
                // pixel short.
                height = width * videoHeight / videoWidth
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize
                width = height * videoWidth / videoHeight
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth
                height = videoHeight
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            }
        }
        measuredWidth = width
        measuredHeight = height
    }

    fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        this.videoSarNum = videoSarNum
        this.videoSarDen = videoSarDen
    }

    fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
    }
}
