package com.ixberel.media17.utils.view.bottomsheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom-sheet behavior M17BottomSheetDialog installs on its sheet before sizing it.
 */
class M17BottomSheetBehavior : BottomSheetBehavior<View>() {

  /**
   * The sheet's highest height (M17BottomSheetDialog's expanded ratio of the screen) is its collapsed height too, so the
   * collapsed sheet, the state M17BottomSheetDialog opens it in, shows whole (the peek height stayed 0 and a collapsed
   * sheet lay below the screen).
   */
  override fun setMaxHeight(maxHeight: Int) {
    super.setMaxHeight(maxHeight)
    peekHeight = maxHeight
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
