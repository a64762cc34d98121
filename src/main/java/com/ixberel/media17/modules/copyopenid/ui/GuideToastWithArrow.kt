/*
 * Shows a guide message with an up or down arrow as a toast built on a transparent Snackbar. The
 * constructor inflates the message layout, creates the Snackbar on the parent view and wraps it in
 * a ToastCompat, and init picks which arrow is visible. setMessage and setMargins can be called
 * before show(), which attaches the inflated layout into the Snackbar's layout and makes a new
 * ToastCompat. hide, isShowing, showText and showAtLocation act on whichever ToastCompat was
 * created last.
 */
package com.ixberel.media17.modules.copyopenid.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.snackbar.Snackbar
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.databinding.ViewToastWithArrowBinding

class GuideToastWithArrow @JvmOverloads constructor(
    private val context: Context,
    parentView: View,
    type: ArrowType? = ArrowType.UP
) {
    /**
     * Inflated with no parent so show() can attach it to the Snackbar's layout later.
     */
    private val binding: ViewToastWithArrowBinding = ViewToastWithArrowBinding.inflate(LayoutInflater.from(context), null, false)
    private var snackbar: Snackbar? = Snackbar.make(parentView, "", Snackbar.LENGTH_LONG)
    private var toast: ToastCompat? = ToastCompat(snackbar, null, context)

    enum class ArrowType {
        UP,
        DOWN
    }

    init {
        (snackbar?.view as Snackbar.SnackbarLayout).setBackgroundColor(Color.TRANSPARENT)
        when (type) {
            ArrowType.UP -> {
                binding.ivArrowUp.visibility = View.VISIBLE
                binding.ivArrowDown.visibility = View.GONE
            }
            ArrowType.DOWN -> {
                binding.ivArrowUp.visibility = View.GONE
                binding.ivArrowDown.visibility = View.VISIBLE
            }
            // With a null type neither arrow's visibility is changed, so the layout's defaults
            // stay.
            null -> {}
        }
    }

    fun hide() {
        toast?.dismiss()
    }

    /**
     * Returns false when there is no toast or it has no view, as well as when its window is not
     * visible.
     */
    fun isShowing(): Boolean = toast?.getView()?.windowVisibility == View.VISIBLE

    /**
     * Only sets the duration on the current toast; it does not call show().
     */
    fun showText(duration: Int) = toast?.setDuration(duration)

    fun showAtLocation(gravity: Int) = toast?.setGravity(gravity, 0, 0)

    fun setMargins(
        topMarginDP: Int?,
        leftMarginDP: Int?,
        rightMarginDP: Int?,
        bottomMarginDP: Int?
    ) {
        (snackbar?.view?.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = topMarginDP?.intDpToPixels() ?: topMargin
            leftMargin = leftMarginDP?.intDpToPixels() ?: leftMargin
            rightMargin = rightMarginDP?.intDpToPixels() ?: rightMargin
            bottomMargin = bottomMarginDP?.intDpToPixels() ?: bottomMargin
        }.also { params ->
            snackbar?.view?.layoutParams = params
        }
    }

    fun setMessage(message: String) {
        binding.messageText.text = message
    }

    fun show() {
        // Without this check a second show() would add a view that already has a parent, which
        // addView rejects.
        if (binding.root.parent == null) {
            (snackbar?.view as Snackbar.SnackbarLayout).addView(binding.root, 0)
        }
        // Each call replaces the stored toast, so later hide and isShowing calls refer to this
        // newest one.
        toast = ToastCompat(snackbar, null, context).apply {
            show()
        }
    }
}
