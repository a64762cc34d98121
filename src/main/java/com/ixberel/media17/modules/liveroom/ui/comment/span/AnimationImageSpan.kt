/*
 * Draws a square image loaded by Glide from a URL inline in text, sized to imageSize and centered
 * vertically in its line. Construction registers the span as a lifecycle observer and starts a
 * blocking Glide load on the IO dispatcher inside the lifecycle's coroutine scope. The loaded
 * drawable, or the drawableRes resource if loading fails, goes to applyDrawable, which builds the
 * scaling matrix. Until then draw paints nothing; afterwards it may clip the image to a circle.
 * ON_DESTROY detaches the callback and drops the drawable, so later draws paint nothing again.
 */
package com.ixberel.media17.modules.liveroom.ui.comment.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.coroutineScope
import com.bumptech.glide.load.resource.gif.GifDrawable as GlideGifDrawable
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.gif.GifDrawable
import com.github.penfeizhou.animation.webp.WebPDrawable
import com.ixberel.media17.modules.loadimage.glide.GlideApp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 用來支援不同引擎的APNG/WEBP/GIF
 */
class AnimationImageSpan(
        private val context: Context,
        @DrawableRes
        private val drawableRes: Int,
        private val url: String,
        private val imageSize: Int,
        private val lifecycle: Lifecycle,
        private val callback: Drawable.Callback?) : DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE), LifecycleObserver {

    private var textHeight = 0

    private var textWidth = 0
    private var drawable: Drawable? = null
    private var clipEnabled = false

    private val matrix = Matrix()
    /**
     * Never reassigned in this class, so every animation started below gets the same -1 limit.
     */
    private var loopCount = -1

    /**
     * Square with side imageSize, e.g. imageSize 48 gives (0,0)-(48,48); it is built only on the
     * first clipped draw.
     */
    private val clipRectLazy: Lazy<RectF> = lazy {
        RectF(0f, 0f, imageSize.toFloat(), imageSize.toFloat())
    }

    /**
     * Circle inscribed in that square: imageSize 48 gives center (24,24) and radius 24.
     */
    private val clipPathLazy: Lazy<Path> = lazy {
        Path().apply {
            addCircle(imageSize / 2.0f, imageSize / 2.0F, imageSize / 2.0F, Path.Direction.CCW)
        }
    }

    private val clipRect by clipRectLazy
    private val clipPath by clipPathLazy

    init {
        // Registering here is what lets onDestroy run when the lifecycle reaches ON_DESTROY.
        lifecycle.addObserver(this)

        // Glide的get()會阻塞, 所以在背景執行緒載入
        lifecycle.coroutineScope.launch(context = Dispatchers.IO, block = {
            try {
                // The request asks for an imageSize by imageSize target, and the coroutine scope
                // is cancelled when the lifecycle is destroyed, ending a load still in progress.
                val drawable = GlideApp.with(context)
                        .asDrawable()
                        .placeholder(drawableRes)
                        .load(url)
                        .submit(imageSize, imageSize)
                        .get()
                // Frame-animation types get the host callback so new frames can invalidate the
                // host, and are started with loopCount only if not already running; the penfeizhou
                // GIF and any other drawable, such as a static bitmap, turn the circular clip on.
                when (drawable) {
                    is WebPDrawable -> {
                        drawable.callback = callback
                        if (!drawable.isRunning) {
                            drawable.setLoopLimit(loopCount)
                            drawable.start()
                        }
                    }
                    is GifDrawable -> {
                        clipEnabled = true
                        drawable.callback = callback
                        if (!drawable.isRunning) {
                            drawable.setLoopLimit(loopCount)
                            drawable.start()
                        }
                    }
                    is APNGDrawable -> {
                        drawable.callback = callback
                        if (!drawable.isRunning) {
                            drawable.setLoopLimit(loopCount)
                            drawable.start()
                        }
                    }
                    is GlideGifDrawable -> {
                        // Glide's GIF also gets the host callback; without a callback its
                        // frame updates cannot invalidate the host.
                        drawable.callback = callback
                        if (!drawable.isRunning) {
                            drawable.setLoopCount(loopCount)
                            drawable.start()
                        }
                    }
                    else -> clipEnabled = true
                }

                // Runs on the IO thread, so the drawable and matrix fields are written off the
                // thread that calls draw.
                applyDrawable(drawable)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled load ends the coroutine instead of
                // falling into the placeholder branch below.
                throw e
            } catch (e: Exception) {
                // Any other failure shows the drawableRes resource; if that resolves to null
                // nothing is applied and the span stays blank.
                ContextCompat.getDrawable(context, drawableRes)?.also { applyDrawable(it) }
            }
        })
    }

    /**
     * Bounds stay at the intrinsic size and the matrix scales each axis to imageSize, e.g. a 96x64
     * image at imageSize 48 gets 0.5 by 0.75, so aspect ratio is not kept.
     */
    private fun applyDrawable(drawable: Drawable) {
        this.drawable = drawable
        drawable.setVisible(true, false)
        matrix.setScale(imageSize / drawable.intrinsicWidth.toFloat(),
                imageSize / drawable.intrinsicHeight.toFloat())
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        drawable?.callback = null
        drawable = null
    }

    override fun draw(canvas: Canvas, text: CharSequence?,
                      start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int,
                      paint: Paint) {
        // Fields are copied to locals so one draw pass uses a single drawable and clip flag even
        // if loading or setClipEnabled changes them meanwhile.
        val drawable = drawable
        val clipEnabled = clipEnabled
        drawable?.let {
            canvas.apply {
                save()
                // Centers the image between top and bottom: top 0, bottom 60 and imageSize 40 give
                // transY 10.
                val transY = (bottom + top - imageSize) / 2.0f
                translate(x, transY)
                when {
                    clipEnabled -> {
                        // The circle is clipped before concat, so it applies in span coordinates
                        // at the final imageSize rather than the drawable's intrinsic size.
                        clipPath(clipPath)
                        concat(matrix)
                        it.draw(this)

                        //這邊注意要使用DifferenceMode, 背景色如果不是全透明的需要特別處理
                        clipPath(clipPath, Region.Op.DIFFERENCE)
                        paint.color = Color.TRANSPARENT
                        drawRect(clipRect, paint)
                    }
                    else -> {
                        concat(matrix)
                        it.draw(this)
                    }
                }
                // Restoring undoes the translation, matrix and clips so the text drawn after the
                // span is unaffected.
                restore()
            }
        }

    }

    /**
     * Null until the load finishes and again after onDestroy.
     */
    override fun getDrawable(): Drawable? = drawable

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int,
                         fmi: Paint.FontMetricsInt?): Int {
        // The text paint's metrics are copied unchanged, so the span keeps the text's line height
        // and only contributes imageSize of width.
        fmi?.run {
            val fontMetricsInt = paint.fontMetricsInt
            ascent = fontMetricsInt.ascent
            descent = fontMetricsInt.descent
            top = fontMetricsInt.top
            bottom = fontMetricsInt.bottom
        }
        return imageSize
    }

    /**
     * Can override the choice made at load time; draw reads the flag on every pass.
     */
    fun setClipEnabled(clipEnabled: Boolean) {
        this.clipEnabled = clipEnabled
    }

    fun getCallback(): Drawable.Callback? {
        return callback
    }

    fun getContext(): Context {
        return context
    }

    fun getTextWidth(): Int {
        return textWidth
    }

    fun setTextWidth(value: Int) {
        textWidth = value
    }

    fun getImageSize(): Int {
        return imageSize
    }

    fun getLoopCount(): Int {
        return loopCount
    }

    fun getDrawableRes(): Int {
        return drawableRes
    }

    fun getTextHeight(): Int {
        return textHeight
    }

    fun setTextHeight(value: Int) {
        textHeight = value
    }

    fun getUrl(): String {
        return url
    }

}
