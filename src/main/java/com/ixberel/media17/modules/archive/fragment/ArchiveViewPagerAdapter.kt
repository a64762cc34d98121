/*
 * Pages a ViewPager over views that already sit in the container, looked up by id in the order the
 * ids were added. Instantiating a page makes its view visible, and destroying it hides the view
 * with GONE instead of removing it.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.viewpager.widget.PagerAdapter

class ArchiveViewPagerAdapter : PagerAdapter() {

    private val pageIds = ArrayList<Int>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as View).visibility = View.GONE
    }

    override fun getCount() = pageIds.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The container must already hold a child with this id, because nothing here inflates or
        // adds views.
        val id = pageIds[position]
        val view = container.findViewById<View>(id)
        view.visibility = View.VISIBLE
        return view
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    /**
     * The call order sets the page order, so the first id added becomes position 0.
     */
    fun addPageId(@IdRes id: Int) = pageIds.add(id)
}
