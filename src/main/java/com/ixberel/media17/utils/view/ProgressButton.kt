/*
 * Button-like view that swaps its text label for a progress spinner while loading and changes its
 * background drawable to match.
 */
package com.ixberel.media17.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewProgressButtonBinding

class ProgressButton : FrameLayout {
  private var binding: ViewProgressButtonBinding

  constructor(context: Context) : super(context)

  init {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Inflates the layout and attaches it as a child during init, so every constructor ends up
    // with the binding.
    binding = ViewProgressButtonBinding.inflate(LayoutInflater.from(context), this, true)
  }

  fun setLoading(loading: Boolean) {
    // Spinner and label are shown one at a time, and the hidden one is GONE rather than INVISIBLE
    // so it takes no layout space.
    binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    binding.label.visibility = if (loading) View.GONE else View.VISIBLE
    binding.content.setBackgroundResource(
      if (loading) R.drawable.bg_gradient_6688ff_ee51ad_18dp else R.drawable.bg_gradient_3f7cf9_9b50f0_18dp
    )
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr)

}
