/*
 * Draws a board image scaled to the canvas width with a formatted number over it, counting from
 * sendFrameValue toward goalValue while fading in. Each draw rescales its dp sizes by canvas width
 * over screen width, draws at the current alpha and value, then advances both for the next frame.
 * At endFrame both snap to their final levels; no draw may follow destroy, which recycles the
 * bitmap.
 */
package com.ixberel.media17.view.gift

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.WindowManager
import com.ixberel.media17.R
import java.text.DecimalFormat

class SlotDrawV2(context: Context, sendFrameValue: Long, goalValue: Long) : ExtensionDrawV2 {

    // 強制 起始時間點不會拖延
    private val startFrame = 1

    private val matrix = Matrix()
    private val bitmapPaint = Paint()
    private val textPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#ffe690")
        setShadowLayer(5f, 5f, 5f, Color.BLACK)
    }

    private val boardBitmap: Bitmap

    private val displayMetrics: DisplayMetrics = DisplayMetrics()

    private var alpha = 0

    //禮物圖距離"視窗頂去"的距離
    private var offsetY = 100
    private var boardHeight = 56

    private var textSize = 28

    /**
     * Groups digits, e.g. 1234567 prints as 1,234,567 where the locale uses commas.
     */
    private val numberFormat = DecimalFormat("###,###,###,###")

    private var currentValue = sendFrameValue

    private val targetValue = goalValue


    init {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(this.displayMetrics)

        boardBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ig_lotto_board)
    }

    override fun draw(frame: Int, endFrame: Int, canvas: Canvas, width: Int, height: Int) {
        if (frame < this.startFrame) {
            return
        }

        if (frame >= endFrame) {
            this.currentValue = this.targetValue
            this.alpha = 255
        }

        // E.g. a 540 px canvas on a 1080 px wide screen gives 0.5, halving the 100 dp offset.
        val scaleRate = (width * 1.0f / (this.displayMetrics.widthPixels * 1.0f))
        this.offsetY = (dpToPx(100) * scaleRate).toInt()
        this.boardHeight = (dpToPx(56) * scaleRate).toInt()
        this.textSize = (dpToPx(28) * scaleRate).toInt()

        textPaint.apply {
            textSize = this@SlotDrawV2.textSize.toFloat()
        }

        val baseImage = boardBitmap
        val initialScaleRate = width * 1.0f / baseImage.width

        this.matrix.setScale(width * 1.0f / baseImage.width, width * 1.0f / baseImage.width)

        this.matrix.postTranslate(0f, this.offsetY.toFloat())   //img往下方走

        var imageWidth = (baseImage.width * initialScaleRate).toInt()

        var imageHeight = (baseImage.height * initialScaleRate).toInt()

        this.bitmapPaint.alpha = this.alpha
        this.textPaint.alpha = this.alpha
        canvas.drawBitmap(this.boardBitmap, this.matrix, this.bitmapPaint)

        val text = this.numberFormat.format(this.currentValue)
        val x = ((imageWidth - this.textPaint.measureText(text)) / 2).toInt().toFloat()
        val y =
            ((this.textSize + imageHeight) / 2 + this.offsetY +
                    (imageHeight * 0.16079998f).toInt()
                    ).toFloat()
        canvas.drawText(text, x, y, this.textPaint)

        // Closes 1/((endFrame - 1) / 4) of the gap per frame by integer division; e.g. endFrame 41
        // gives 10, so 0 toward 1000 becomes 100, then 190. endFrame must be at least 5 or the
        // divisor is zero.
        this.currentValue = this.currentValue + (this.targetValue - this.currentValue) / ((endFrame - this.startFrame) / 4)
        if (this.currentValue >= this.targetValue) {
            this.currentValue = this.targetValue
        }

        // Alpha starts at 0, so the first drawn frame is invisible; with endFrame 41 it rises by
        // 25 per frame until clamped at 255.
        this.alpha += (255f / ((endFrame - this.startFrame) / 4f)).toInt()
        if (this.alpha > 255) {
            this.alpha = 255
        }
    }

    fun dpToPx(dp: Int): Int {
        return (dp * displayMetrics.density).toInt()
    }

    override fun destroy() {
        this.boardBitmap.recycle()
    }
}
