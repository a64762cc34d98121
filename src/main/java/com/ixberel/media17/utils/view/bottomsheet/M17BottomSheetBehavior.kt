package com.ixberel.media17.utils.view.bottomsheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom-sheet behavior M17BottomSheetDialog installs on its sheet before sizing it.
 */
class M17BottomSheetBehavior : BottomSheetBehavior<View>() {

  // The dialog's own sheet behavior peeks by the screen's shape (its style's peekHeight auto); one made in code peeks 0,
  // which leaves a collapsed sheet below the screen.
  init {
    peekHeight = PEEK_HEIGHT_AUTO
  }

  abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

  companion object {
    /** The behavior installed on the view; fails when the view has another or none. */
    @JvmStatic
    fun from(view: View): M17BottomSheetBehavior {
      val behavior = (view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
      require(behavior is M17BottomSheetBehavior) { "The view is not associated with M17BottomSheetBehavior" }
      return behavior
    }
  }
}
