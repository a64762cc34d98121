/*
 * Shows a bitmap scaled to fit the view and lets the user pick a fixed-aspect crop rectangle over
 * it by dragging with one finger and pinching. All geometry lives in view pixels:
 * setInitialBoundary finds the rectangle the fitted image fills, updateCropRect places the largest
 * centred crop of the chosen ratio inside it, and the scroll and scale callbacks move or resize
 * that crop while keeping it inside those bounds. onDraw dims everything outside the crop and
 * outlines it with a thirds grid. getCroppedBitmap maps the crop back to source-bitmap pixels, so
 * bounds must be computed before it is called.
 */
package com.ixberel.media17.modules.audio.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GestureDetectorCompat
import com.fenvolor.core.extension.floatDpToPixels
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import kotlin.math.min

class CropImageCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), GestureDetector.OnGestureListener,
    ScaleGestureDetector.OnScaleGestureListener {

    private val panGestureDetector: GestureDetectorCompat by lazy {
        GestureDetectorCompat(context, this)
    }

    private val scaleGestureDetector: ScaleGestureDetector by lazy {
        ScaleGestureDetector(context, this)
    }

    /**
     * Lazy without synchronisation because these objects are only touched from drawing on the UI
     * thread.
     */
    private val backgroundPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            color = resources.getColor(R.color.cover_picker_background_color)
            strokeWidth = 10f
        }
    }
    private val backgroundPath: Path by lazy(LazyThreadSafetyMode.NONE) { Path() }

    private val gridPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            color = Color.WHITE
            strokeWidth = 1f.floatDpToPixels()/2
            style = Paint.Style.STROKE
        }
    }

    private val highlightPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            color = Color.WHITE
            strokeWidth = 3F.floatDpToPixels()
            style = Paint.Style.STROKE
        }
    }

    private val highlightPath: Path by lazy(LazyThreadSafetyMode.NONE) { Path() }

    /**
     * Crop rectangle in view coordinates; every gesture keeps it within the bound rectangle.
     */
    private var cropLeft = 0F
    private var cropTop = 0F
    private var cropRight = 0F
    private var cropBottom = 0F

    private var centerX: Float = 0F
    private var centerY: Float = 0F
    private var halfWidth: Float = 0F
    private var halfHeight: Float = 0F

    /**
     * Rectangle the fitted image occupies inside the view, in view coordinates.
     */
    private var boundLeft: Float = 0F
    private var boundRight: Float = 0F
    private var boundTop: Float = 0F
    private var boundBottom: Float = 0F

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private var sourceBitmap: Bitmap? = null
    /**
     * Displayed (fitted) image size in view pixels, not the bitmap's own size.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    private var scaling = false

    /**
     * Width and height terms of the crop aspect; their quotient ratioX / ratioY is the crop's
     * width divided by its height.
     */
    private var ratioX: Int = 1
    private var ratioY: Int = 1

    private val defaultAspect: Float = 1F

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.CropImageCustomView).apply {
                // Reads the first styleable attribute as a ratio string such as "16:9".
                setRatio(getString(0))
            }
        }
    }

    // region Public methods
    fun setSourceBitmap(bitmap: Bitmap?) {
        sourceBitmap = bitmap
        setImageBitmap(bitmap)
        sourceBitmap?.also {
            // Recomputes bounds and crop from the current view size. If the view has not been laid
            // out yet, the bounds are zero until onSizeChanged runs.
            setInitialBoundary(it)
            updateCropRect(it)
            invalidate()
        }
    }

    fun getCroppedBitmap(): Bitmap? = sourceBitmap?.let {
        // Source pixels per displayed pixel, e.g. an 800 px wide bitmap fitted into 500 px gives
        // 1.6, so a crop starting 100 px right of boundLeft starts at source x 160.
        val scale = it.width.toFloat() / imageWidth
        val x = ((cropLeft - boundLeft) * scale).toInt()
        val y = ((cropTop - boundTop) * scale).toInt()
        val width = ((cropRight - cropLeft) * scale).toInt()
        val height = ((cropBottom - cropTop) * scale).toInt()
        Bitmap.createBitmap(
            it,
            x,
            y,
            (it.width - x).coerceAtMost(width),
            (it.height - y).coerceAtMost(height),
        )
    }

    fun setRatio(ratio: String?) {
        try {
            // Only a string with exactly two parts is used. The second number becomes ratioX and
            // the first ratioY, so "3:4" gives a crop 4 wide by 3 high. Zero or negative parts are
            // ignored, and non-numeric parts are logged and ignored. The current crop is not
            // recomputed here.
            ratio?.split(":")?.also {
                if (it.isNotEmpty() && it.size == 2) {
                    val x = it[1].toInt()
                    val y = it[0].toInt()
                    if (x > 0 && y > 0) {
                        ratioX = x
                        ratioY = y
                    }
                }
            }

        } catch (e: Exception) {
            LogDog.instance.warn("CropImageCustomView " + e.message)
        }
    }
    // endregion

    // region Override methods
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The inverse fill paints everything outside the crop rectangle with the background
        // colour, leaving the crop area undimmed.
        canvas.drawPath(buildBackgroundPath(backgroundPath), backgroundPaint)
        canvas.drawPath(buildHighlightPath(highlightPath), highlightPaint)
        // highlightPath is reused for the grid; this is possible because the highlight has already
        // been drawn before buildGridPath resets the path.
        canvas.drawPath(buildGridPath(highlightPath), gridPaint)
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        val targetAspect = ratioX.toFloat() / ratioY
        var newLeft: Float
        var newTop: Float
        var newRight: Float
        var newBottom: Float
        var newCenterX: Float
        var newCenterY: Float

        // halfWidth is the value captured in onScaleBegin. Because onScale returns false, the
        // detector keeps accumulating, so scaleFactor is measured against the span at gesture
        // start. Width is capped at the displayed image width, and height is derived from it to
        // keep the aspect.
        var newHalfWidth = halfWidth * scaleFactor
        newHalfWidth = min(newHalfWidth, imageWidth / 2F)
        val newHalfHeight = newHalfWidth / targetAspect

        newCenterX = centerX
        newCenterY = centerY
        newLeft = newCenterX - newHalfWidth
        newRight = newCenterX + newHalfWidth
        newTop = newCenterY - newHalfHeight
        newBottom = newCenterY + newHalfHeight
        // Each edge that overshoots shifts the crop back inside while keeping its size. Horizontal
        // and vertical are handled independently.
        if (newLeft < boundLeft) {
            newLeft = boundLeft
            newCenterX = newLeft + newHalfWidth
            newRight = newCenterX + newHalfWidth
        }
        if (newRight > boundRight) {
            newRight = boundRight
            newCenterX = newRight - newHalfWidth
            newLeft = newCenterX - newHalfWidth
        }
        if (newTop < boundTop) {
            newTop = boundTop
            newCenterY = newTop + newHalfHeight
            newBottom = newCenterY + newHalfHeight
        }
        if (newBottom > boundBottom) {
            newBottom = boundBottom
            newCenterY = newBottom - newHalfHeight
            newTop = newCenterY - newHalfHeight
        }

        // After shifting, a crop still outside the bounds cannot fit at all, e.g. its height
        // exceeds imageHeight. That scale step is dropped and the previous crop kept.
        if (newLeft >= boundLeft && newRight <= boundRight && newTop >= boundTop && newBottom <= boundBottom) {
            cropLeft = newLeft
            cropRight = newRight
            cropTop = newTop
            cropBottom = newBottom
            centerX = newCenterX
            centerY = newCenterY
        }

        invalidate()
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        scaling = true
        // Snapshot of the crop's centre and half-size that onScale scales from.
        centerX = (cropRight + cropLeft) / 2
        centerY = (cropBottom + cropTop) / 2
        halfWidth = (cropRight - cropLeft) / 2
        halfHeight = (cropBottom - cropTop) / 2
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        scaling = false
        invalidate()
    }

    override fun onDown(event: MotionEvent): Boolean = true

    override fun onFling(
        downEvent: MotionEvent,
        upEvent: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean = true

    override fun onLongPress(event: MotionEvent) {}

    override fun onScroll(
        downEvent: MotionEvent,
        moveEvent: MotionEvent,
        offsetX: Float,
        offsetY: Float
    ): Boolean {
        // Panning is ignored while a pinch is active so the two gestures do not move the crop at
        // the same time.
        if (scaling) {
            return true
        }

        // offsetX is the previous position minus the current one, so subtracting it moves the crop
        // with the finger. A move that would push an edge out of bounds is dropped for that axis
        // only, so the crop can still slide along the other.
        val newCropLeft = cropLeft - offsetX
        val newCropRight = cropRight - offsetX
        if (newCropLeft >= boundLeft && newCropRight <= boundRight) {
            cropLeft = newCropLeft
            cropRight = newCropRight
        }

        val newCropTop = cropTop - offsetY
        val newCropBottom = cropBottom - offsetY
        if (newCropTop >= boundTop && newCropBottom <= boundBottom) {
            cropTop = newCropTop
            cropBottom = newCropBottom
        }

        invalidate()
        return false
    }

    override fun onShowPress(event: MotionEvent) {}

    override fun onSingleTapUp(event: MotionEvent): Boolean = true
    // endregion

    // region Protected methods
    override fun onSizeChanged(
        currentWidth: Int,
        currentHeight: Int,
        oldWidth: Int,
        oldHeight: Int
    ) {
        super.onSizeChanged(currentWidth, currentHeight, oldWidth, oldHeight)
        viewWidth = currentWidth
        viewHeight = currentHeight
        // A size change rebuilds the bounds and resets the crop to its initial centred position,
        // discarding the user's adjustments.
        sourceBitmap?.also {
            setInitialBoundary(it)
            updateCropRect(it)
        }
    }
    // endregion

    // region Private methods
    private fun updateCropRect(bitmap: Bitmap) {
        val targetAspect = ratioX.toFloat() / ratioY
        val bitmapAspect = if (bitmap.height != 0) {
            bitmap.width.toFloat() / bitmap.height
        } else {
            defaultAspect
        }
        // A bitmap relatively narrower than the target uses the full displayed width and centres
        // vertically; otherwise it uses the full height and centres horizontally. Example: a
        // 500×500 display with ratio 4/3 gives w 500 and h 375, so cropTop = boundTop + 62.5.
        if (bitmapAspect < targetAspect) {
            val w = imageWidth
            val h = w / targetAspect
            cropLeft = boundLeft
            cropRight = cropLeft + w
            cropTop = boundTop + (imageHeight - h) / 2
            cropBottom = cropTop + h
        } else {
            val h = imageHeight
            val w = h * targetAspect
            cropTop = boundTop
            cropBottom = cropTop + h
            cropLeft = boundLeft + (imageWidth - w) / 2
            cropRight = cropLeft + w
        }
    }

    private fun buildBackgroundPath(path: Path): Path {
        path.apply {
            reset()
            addRoundRect(
                RectF(
                    cropLeft,
                    cropTop,
                    cropRight,
                    cropBottom,
                ),
                0f,
                0f,
                Path.Direction.CW,
            )
            fillType = Path.FillType.INVERSE_EVEN_ODD
        }
        return path
    }

    /**
     * Draws two vertical and two horizontal lines dividing the crop into a 3×3 grid.
     */
    private fun buildGridPath(path: Path): Path {
        path.apply {
            reset()
            fillType = Path.FillType.EVEN_ODD
            val stepX = (cropRight - cropLeft) / 3
            val stepY = (cropBottom - cropTop) / 3
            val leftLineX = cropLeft + stepX
            val rightLineX = cropLeft + 2 * stepX
            val topLineY = cropTop + stepY
            val bottomLineY = cropTop + 2 * stepY
            moveTo(leftLineX, cropTop)
            lineTo(leftLineX, cropBottom)
            moveTo(rightLineX, cropTop)
            lineTo(rightLineX, cropBottom)
            moveTo(cropLeft, topLineY)
            lineTo(cropRight, topLineY)
            moveTo(cropLeft, bottomLineY)
            lineTo(cropRight, bottomLineY)
        }
        return path
    }

    private fun buildHighlightPath(path: Path): Path {
        path.apply {
            reset()
            addRect(
                RectF(
                    cropLeft,
                    cropTop,
                    cropRight,
                    cropBottom,
                ),
                Path.Direction.CW,
            )
        }
        return path
    }

    /**
     * Reset crop boundary when bitmap has been updated
     */
    private fun setInitialBoundary(bitmap: Bitmap) {
        // A zero-height bitmap or view falls back to aspect 1 to avoid dividing by zero.
        val bitmapAspect = if (bitmap.height != 0) {
            bitmap.width.toFloat() / bitmap.height
        } else {
            defaultAspect
        }
        val viewAspect = if (viewHeight != 0) viewWidth.toFloat() / viewHeight else defaultAspect
        when {
            // Fit-centre logic: a relatively wider bitmap fills the view width, otherwise the
            // height. Example: a 1000×500 view and an 800×800 bitmap take the else branch, giving
            // a 500×500 image with boundLeft 250, boundTop 0, boundRight 750 and boundBottom 500.
            bitmapAspect >= viewAspect -> {
                imageWidth = viewWidth
                imageHeight = (imageWidth / bitmapAspect).toInt()
            }
            else -> {
                imageHeight = viewHeight
                imageWidth = (imageHeight * bitmapAspect).toInt()
            }
        }
        boundTop = (viewHeight - imageHeight) / 2F
        boundLeft = (viewWidth - imageWidth) / 2F
        boundRight = boundLeft + imageWidth
        boundBottom = boundTop + imageHeight
    }
    // endregion

    // region Event handlers
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors see every event so a drag and a pinch can be recognised from the same
        // stream.
        panGestureDetector.onTouchEvent(event)
        scaleGestureDetector.onTouchEvent(event)
        super.onTouchEvent(event)
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true
    }
    // endregion
}
