/*
 * Text view that joins a list of strings with newlines and marks each line with a bullet span. It
 * uses a drawable bullet when one is configured and a colored dot otherwise. Bullet settings come
 * from XML in init and are used each time item is assigned, which rebuilds the whole text.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.SpannableString
import android.text.style.BulletSpan
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.use
import com.google.android.material.textview.MaterialTextView
import com.ixberel.media17.R
import com.ixberel.media17.extensions.setSpanSafely
import kotlin.properties.Delegates

class BulletedListTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 2130968751
) : MaterialTextView(context, attrs, defStyleAttr) {

  /**
   * notNull delegates throw if read before they are assigned, so init sets all three before
   * assigning item, whose setter reads them.
   */
  private var bulletGapWidth by Delegates.notNull<Int>()
  private var bulletColor by Delegates.notNull<Int>()
  private var bulletDrawableResId by Delegates.notNull<Int>()

  var item: List<String> = ArrayList()
    set(value) {
      field = value
      text = buildBulletedText(field)
    }

  init {
    context.obtainStyledAttributes(attrs, R.styleable.BulletedListTextView, defStyleAttr, 0).use {
      bulletGapWidth = it.getDimensionPixelSize(2, 2)
      bulletColor = it.getColor(0, Color.BLACK)
      bulletDrawableResId = it.getResourceId(1, 0)
      // A missing entries attribute gives id 0, which obtainTypedArray rejects with
      // NotFoundException; that is caught below and the list stays empty.
      val arrayId = it.getResourceId(4, 0)
      try {
        it.resources.obtainTypedArray(arrayId).use { entries ->
          val list = ArrayList<String>()
          for (i in 0 until entries.length()) {
            val resid = entries.getResourceId(i, 0)
            try {
              list.add(context.getString(resid))
            } catch (e: Resources.NotFoundException) {
              // skip entries that are not string resources
            }
          }
          item = list
        }
      } catch (e: Resources.NotFoundException) {
        // no entries array attribute provided
      }
    }
  }

  /**
   * Spans are placed by running character offsets, and each line's span includes its trailing
   * newline except the last; for items ab and cde the text is ab, newline, cde, with spans 0 to 3
   * and 3 to 6.
   */
  private fun buildBulletedText(items: List<String>): CharSequence = SpannableString(items.joinToString("\n")).apply {
    var processedCount = 0
    // The drawable is loaded once per rebuild and shared by every span.
    val bulletDrawable = if (bulletDrawableResId != 0) {
      AppCompatResources.getDrawable(context, bulletDrawableResId)
    } else {
      null
    }
    items.forEachIndexed { index, item ->
      val startPos = processedCount
      processedCount += item.length
      processedCount += if (index == items.size - 1) 0 else 1
      val endPos = processedCount

      // Use IconBulletSpan if bullet drawable is provided, otherwise uses BulletSpan
      if (bulletDrawable != null) {
        setSpanSafely(IconBulletSpan(bulletDrawable, bulletGapWidth), startPos, endPos, 0)
      } else {
        setSpanSafely(BulletSpan(bulletGapWidth, bulletColor), startPos, endPos, 0)
      }
    }
  }
}
