/*
 * Receives the result of a bitmap load and paints it as a comment border on the given view.
 * setCommentBorder must be called before success is reported, since onSuccess reads the lateinit
 * border to choose how the bitmap is drawn. That call also fixes the repeat size from the border
 * level. Start, error and unknown border types all just reset the view.
 */
package com.ixberel.media17.utils.picasso

import android.graphics.Bitmap
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.loadimage.LoadBitmapCallback
import com.ixberel.media17.view.border.BorderBackgroundView

class BorderBackgroundTarget(
    private var view: BorderBackgroundView
): LoadBitmapCallback {
    private lateinit var commentBorder: LiveCommentPubnub.CommentBorder
    private var fallbackDensity = 0F

    private var borderSize = 0

    fun setCommentBorder(
        commentBorder: LiveCommentPubnub.CommentBorder,
        fallbackDensity: Float = 3F
    ): BorderBackgroundTarget {
        // A level of 2 on a density 3 screen gives a 6 px repeat size, fixed at the time of this
        // call.
        borderSize = getImageSizeLevel(commentBorder.level.toInt())
        this.commentBorder = commentBorder
        this.fallbackDensity = fallbackDensity
        return this
    }

    override fun onStart() {
        view!!.reset()
    }

    override fun onSuccess(bitmap: Bitmap) {
        when (commentBorder.type) {
            LiveCommentPubnub.CommentImageType.CANDY_CANE -> {
                view!!.reset()
                view!!.setBorderWithSize(bitmap,
                    BorderBackgroundView.BorderType.REPEAT_BORDER,
                    borderSize,
                    dpToPx(4)
                )
            }

            LiveCommentPubnub.CommentImageType.METAL -> {
                view!!.reset()
                view!!.setBorder(bitmap, BorderBackgroundView.BorderType.RECT4X4_BORDER)
            }

            LiveCommentPubnub.CommentImageType.GRADIENT -> {
                view!!.reset()
                view!!.setCommentBorder(bitmap!!, BorderBackgroundView.BorderType.GRADIENT4X4_BORDER, commentBorder)
            }

            else -> view!!.reset()
        }
    }

    override fun onError(e: Exception) {
        view!!.reset()
    }

    /** The repeated border's size in px for the border's level: one dp a level. */
    private fun getImageSizeLevel(level: Int): Int = dpToPx(level)

    private fun dpToPx(dp: Int): Int {
        // Falls back to the density passed to setCommentBorder when none can be read from the
        // view; until that call the fallback is 0, so every size would come out 0.
        val density = view?.context?.resources?.displayMetrics?.density ?: fallbackDensity
        return (dp * density).toInt()
    }
}
