/*
 * Text view that shows a tier label with a leading icon, chosen by an integer tier from XML or set
 * at runtime, and hides itself when there is no label.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.getIntOrThrow
import androidx.core.content.res.use
import com.google.android.material.textview.MaterialTextView
import com.ixberel.media17.R

class ArmyTierTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 2130968651
) : MaterialTextView(context, attrs, defStyleAttr) {

  init {
    context.obtainStyledAttributes(attrs, R.styleable.ArmyTierTextView, defStyleAttr, 0).use {
      // getIntOrThrow throws when the attribute is absent, and runCatching turns that and a failed read
      // into null too, so a bad value hides the view instead of failing construction.
      tier = runCatching { it.getIntOrThrow(2) }.getOrNull()
    }
  }

  @Tier
  @Deprecated(message = "use enum #ArmySubsTier instead")
  var tier: Int? = null
    set(value) {
      field = value
      // Codes 0 to 4 each pick a string and drawable pair, while null or any other value clears
      // both, which hides the view.
      when (value) {
        0 -> applyTier(2131887666, 2131231184)
        1 -> applyTier(2131887668, 2131231186)
        2 -> applyTier(2131887664, 2131231182)
        3 -> applyTier(2131887665, 2131231183)
        4 -> applyTier(2131887667, 2131231185)
        else -> applyTier(null, null)
      }
    }

  /**
   * Both resources are optional, and a null in either clears that part.
   */
  fun applyTier(@StringRes stringRes: Int?, @DrawableRes drawableRes: Int?) {
    text = stringRes?.let { context.getString(it) }
    setCompoundDrawablesWithIntrinsicBounds(drawableRes?.let { AppCompatResources.getDrawable(context, it) }, null, null, null)
    // Visibility follows the text alone, so a drawable passed with a null string stays hidden; the
    // drawable goes in the left slot with its intrinsic bounds.
    visibility = if (!text.isNullOrEmpty()) VISIBLE else GONE
  }

  companion object {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Tier
  }
}
