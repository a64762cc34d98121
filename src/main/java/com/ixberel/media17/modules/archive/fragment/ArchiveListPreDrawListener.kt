/*
 * Waits until the archive list's adapter holds as many items as the fragment's list, then scrolls
 * to the last item once and stops listening.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixberel.media17.modules.archive.ui.PassTouchEventRecyclerView

class ArchiveListPreDrawListener(
    val view: PassTouchEventRecyclerView,
    val fragment: ArchivePlayerFragment
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (view.adapter?.itemCount == fragment.listItems.size) {
            // Removed before scrolling so the jump happens once; while the counts differ the
            // listener stays and checks again before every frame.
            view.viewTreeObserver.removeOnPreDrawListener(this)
            val manager = view.layoutManager as? LinearLayoutManager
            // With 5 items this puts index 4 at the list's top edge; nothing moves if the manager
            // is not linear.
            manager?.scrollToPositionWithOffset(fragment.listItems.size - 1, 0)
        }
        return true
    }
}
