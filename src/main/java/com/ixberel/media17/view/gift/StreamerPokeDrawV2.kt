/*
 * Draws a rounded pink label with a white border and white text onto a supplied canvas, sized
 * relative to the screen. Paints and display metrics are built once, at construction. Each draw
 * call rescales padding, text size, stroke and corner radius from the target width, then picks the
 * label text. It then paints the fill, the border and the text, in that order.
 */
package com.ixberel.media17.view.gift

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.ixberel.media17.R
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract

class StreamerPokeDrawV2(context: Context, openID: String, pokeText: String, type: Int, animated: Boolean) : ExtensionDrawV2 {

    companion object

    private val context: Context
    private val openId: String
    private val pokeText: String
    private val type: Int
    private val animated: Boolean
    private var textSize: Int = 16
    private var paddingVertical: Int = 10
    private var paddingHorizontal: Int = 20
    private var strokeWidth: Int = 1
    private var cornerRadius: Int = 35
    private var textPaint: Paint
    private var backgroundPaint: Paint
    private var borderPaint: Paint
    /**
     * Read once in init, so later changes to the screen size are not seen by draw or dpToPx.
     */
    private var displayMetrics: DisplayMetrics

    init {
        this.context = context
        this.openId = openID
        this.pokeText = pokeText
        this.type = type
        this.animated = animated
        this.textPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#ffffff")
            textAlign = Paint.Align.CENTER
        }

        this.backgroundPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor("#f5487d")
        }

        this.borderPaint = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#ffffff")
        }

        this.displayMetrics = DisplayMetrics().also { metrics ->
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        }
    }

    override fun draw(x: Int, y: Int, canvas: Canvas, width: Int, height: Int) {
        // This is the target width over the screen width. For example, 540 on a 1080-pixel screen
        // gives 0.5. At density 3, the 10dp padding then becomes 30 × 0.5 = 15px, truncated to an
        // int.
        val scale = width * 1.0f / (this.displayMetrics.widthPixels * 1.0f)
        this.paddingVertical = (this.dpToPx(10) * scale).toInt()
        this.paddingHorizontal = (this.dpToPx(20) * scale).toInt()
        this.textSize = (this.dpToPx(16) * scale).toInt()
        this.strokeWidth = (this.dpToPx(1) * scale).toInt()
        // The corner radius, and through it the paint's text size, follow the scaled text size.
        // This overwrites the field defaults on every call.
        this.cornerRadius = this.textSize
        this.textPaint.textSize = this.cornerRadius.toFloat()

        // Animated pokes for the three listed area types use fixed resource strings. Any other
        // case formats the custom text with openId as the argument, or the default viewer template
        // when the custom text is empty.
        val text = if (animated && type == RockAreaContract.RockAreaType.NEWBIE.value) {
            context.resources.getString(R.string.poke_new_users_animation)
        }
        else if (animated && type == RockAreaContract.RockAreaType.ALL.value) {
            context.resources.getString(R.string.poke_all_animation)
        }
        else if (animated && type == RockAreaContract.RockAreaType.SUPERFAN.value) {
            context.getString(R.string.poke_superfan_animation)
        }
        else {
            String.format(if (TextUtils.isEmpty(pokeText)) context.resources.getString(R.string.live_poke_viewer) else pokeText, openId)
        }
        val textWidth = textPaint.measureText(text)
        // The box is centred horizontally within width. It runs from one padding above the
        // vertical midpoint to the text size plus one padding below it.
        val backgroundX = (width - textWidth).toInt() / 2 - paddingHorizontal
        val backgroundY = height / 2 - paddingVertical
        val backgroundRight = (width + textWidth).toInt() / 2 + paddingHorizontal
        val backgroundBottom = height/2 + textSize + paddingVertical
        val centerX = canvas.width / 2
        // The text anchor uses the canvas size, not width and height. Subtracting half of ascent
        // plus descent shifts the baseline so the glyphs sit centred on that point.
        val centerY = ((canvas.height + textSize) / 2 - (textPaint.descent() + textPaint.ascent()) / 2).toInt()
        val backgroundRect = Rect(backgroundX, backgroundY, backgroundRight, backgroundBottom)
        var rect = RectF(backgroundRect)

        borderPaint.strokeWidth = strokeWidth.toFloat()
        // Fill is painted before the stroke so the border stays on top.
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), backgroundPaint)
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), borderPaint)
        canvas.drawText(text, centerX.toFloat(), centerY.toFloat(), textPaint)
    }

    /**
     * Truncates, so 10dp at density 2.625 yields 26px.
     */
    fun dpToPx(dp: Int):Int {
        return (dp * this.displayMetrics.density).toInt()
    }

    override fun destroy() {
        // Do Nothing
    }
}
