/*
 * Shows plain Views as ViewPager pages with titles, optionally linked to a TabLayout. The views
 * and their titles sit in parallel lists, and addPage appends to both before refreshing. Each page
 * object is the View itself, which is why isViewFromObject compares by identity.
 */
package com.ixberel.media17.util

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

class ViewPagerManager(
    private val viewPager: ViewPager? = null,
    private val tabLayout: TabLayout? = null
) {

    inner class CustomPagerAdapter : PagerAdapter(){

        override fun getCount(): Int {
            return  views.size
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return try {
                // An index with no title yields null instead of throwing.
                titles[position] as CharSequence
            } catch (e: Exception) {
                null
            }
        }

        override fun instantiateItem(container: View, position: Int): Any {

            // A View can have only one parent, so it is detached from any earlier container before
            // being added.
            if(views[position].parent != null){
                (views[position].parent as ViewGroup).removeView(views[position])
            }

            (container as ViewPager).addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: View, position: Int, obj: Any) {

            // Positions past the current list are skipped, so removeView is never given an index
            // outside it.
            if (position > views.size - 1) return

            container as ViewPager

            container.removeView(views[position])
        }

        /**
        待改善，目前每次 notify 刷新會重新讀取所有
        **/
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    private val pagerAdapter = CustomPagerAdapter()

    private val views = ArrayList<View>()
    private val titles = ArrayList<String>()

    init {
        this.viewPager?.adapter = pagerAdapter
    }

    fun addPage(view: View, title:String) {
        views.add(view)
        titles.add(title)
        // Without a ViewPager no refresh is triggered. refresh can still be called directly.
        this.viewPager?.apply { refresh() }
    }

    fun refresh() {
        pagerAdapter.notifyDataSetChanged()
    }

    fun setupWithTabLayout() = tabLayout?.setupWithViewPager(viewPager)
}
