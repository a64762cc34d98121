/*
 * Text view that shows a fixed following label when isFollowing is true, and for false or null has
 * no text and is hidden.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.core.content.res.use
import com.google.android.material.textview.MaterialTextView
import com.ixberel.media17.R

/**
 * Display that the user is following.
 */
class FollowStatusTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 2130969183
) : MaterialTextView(context, attrs, defStyleAttr) {

  init {
    context.obtainStyledAttributes(attrs, R.styleable.FollowStatusTextView, defStyleAttr, 0).use {
      isFollowing = it.getBoolean(1, false)
    }
  }

  var isFollowing: Boolean? = null
    /**
     * Renames the JVM setter from the default setFollowing to setIsFollowing for callers outside
     * Kotlin.
     */
    @JvmName("setIsFollowing")
    set(value) {
      text = if (value == true) {
        context.getString(2131893534)
      } else {
        null
      }
      // Only an explicit true shows the view, so null is treated like false.
      visibility = if (value == true) {
        View.VISIBLE
      } else {
        View.GONE
      }
      field = value
    }
}
