/*
 * Text view whose text is picked from a fixed set of string resources by an integer origin code,
 * read from XML at construction or set later.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.core.content.res.use
import com.google.android.material.textview.MaterialTextView
import com.ixberel.media17.R

class ArmySubsOriginTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 2130968646
) : MaterialTextView(context, attrs, defStyleAttr) {

  init {
    context.obtainStyledAttributes(attrs, R.styleable.ArmySubsOriginTextView, defStyleAttr, 0).use {
      origin = it.getInteger(1, 0)
    }
  }

  @SubscriptionOrigin
  var origin: Int = 0
    set(value) {
      field = value
      // Only codes 1 to 4 map to a string, and 0 or any other value clears the text.
      text = when (value) {
        1 -> context.getString(2131890870)
        2 -> context.getString(2131890871)
        3 -> context.getString(2131890874)
        4 -> context.getString(2131887527)
        else -> null
      }
    }

  companion object {
    @Retention(AnnotationRetention.SOURCE)
    annotation class SubscriptionOrigin
  }
}
