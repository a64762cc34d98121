/*
 * Shapeable image view that draws a frame as its foreground over the avatar, chosen by an integer
 * frame code from XML or from a setter call.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.use
import androidx.databinding.BindingMethods
import com.google.android.material.imageview.ShapeableImageView
import com.ixberel.media17.R
import com.ixberel.media17.modules.army.extension.getRankBackgroundResId
import com.ixberel.media17.modules.army.model.Army

@BindingMethods
class AvatarImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 2130968667
) : ShapeableImageView(context, attrs, defStyleAttr) {

  /**
   * Only frame 3 reads this, so set it before calling setAvatarFrame(3); the frame is resolved
   * once per call and is not refreshed when the rank changes.
   */
  @Army.ArmyRank
  var armyRank: Int? = null

  init {
    context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, defStyleAttr, 0).use {
      setAvatarFrame(it.getInteger(0, 0))
    }
  }

  fun setAvatarFrame(@AvatarFrame avatarFrame: Int) {
    // Codes outside 0 to 3 leave the current foreground unchanged, and code 3 with no rank gives
    // no frame.
    when (avatarFrame) {
      0 -> foreground = null
      1 -> foreground = ContextCompat.getDrawable(context, 2131233662)
      2 -> foreground = ContextCompat.getDrawable(context, 2131233688)
      3 -> foreground = armyRank?.let { ContextCompat.getDrawable(context, it.getRankBackgroundResId()) }
    }
  }

  companion object {
    @Retention(AnnotationRetention.SOURCE)
    annotation class AvatarFrame
  }
}
