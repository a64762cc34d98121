/*
 * Makes smooth scrolls end with the target item centred in the RecyclerView, instead of just
 * brought into view. One scroller is built at construction and reused by each
 * smoothScrollToPosition call, which sets its target and starts it later through the view's
 * message queue.
 */
package com.ixberel.media17.recycleview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
	LinearLayoutManager(context, orientation, reverseLayout) {
	
	private var smoothScroller: RecyclerView.SmoothScroller?
	
	init {
		smoothScroller = CenterSmoothScroller(context)
	}
	
	override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
		smoothScroller?.let {
			it.targetPosition = position
			recyclerView.post { startSmoothScroll(it) }
		}
	}
	
	private class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
		// Scrolls so that the center of the view lines up with the center of the box
		override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
			// The result is the box centre minus the view centre, using integer halves: a box of
			// 0..1000 and a view of 1200..1400 give 500 − 1300 = −800.
			return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
		}
	}
	
}
