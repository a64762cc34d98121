/*
 * Waits for a RecyclerView to lay out a hot-category item, then reports that item's on-screen
 * rectangle to a MaskViewReporter. On each layout, the RecyclerView listener calls findTargetItem
 * until a match is found. findTargetItem stores the item view and attaches the target listener to
 * it. The target listener reports the visible rect and removes itself once the rect is visible.
 * The shared found flag stops any second item from being chosen.
 */
package com.ixberel.media17.fragment.main.homeutil

import android.graphics.Rect
import android.util.Pair
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.utils.view.MaskViewReporter
import java.lang.ref.WeakReference

class GenHotLiveV2SectionOnboarding {
    private lateinit var reporter: MaskViewReporter<LiveModel>
    private lateinit var targetListener: WeakReference<ViewTreeObserver.OnGlobalLayoutListener>
    private lateinit var recyclerView : RecyclerView
    private var targetView: View? = null
    private var found = false

    private fun reportVisibleRect(view: View) : Boolean {
        val rect = Rect()
        // Returns false when the view is wholly off-screen. Nothing is reported then, and the
        // caller keeps listening for later layouts.
        val containsMask = view.getGlobalVisibleRect(rect)
        if (containsMask) {
            reporter.report(Pair(rect,null))
        }
        return containsMask
    }

    private fun findTargetItem() {
        val adapter = recyclerView.adapter ?: return
        val count = adapter.itemCount
        for (position in 0..count) {
            // Positions that are not currently laid out give a null holder, so only bound items
            // can match. The view type is compared against the layout resource id.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder != null && R.layout.item_home_generic_hot_v2_category == adapter.getItemViewType(position) && !found) {
                found = true
                targetView = viewHolder.itemView
                // Registers whatever listener targetListener currently holds on the chosen item's
                // tree observer.
                targetView?.viewTreeObserver?.addOnGlobalLayoutListener(targetListener.get())
                break
            }
        }
    }


    private val recyclerviewOnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Once found, the listener detaches on the next layout pass instead of right after the
            // match.
            if (found) {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                return
            }
            findTargetItem()
        }
    }

    private val targetViewOnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val view = targetView
            if (view != null && reportVisibleRect(view)) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
