/*
 * Shows a growing list of fragments in a ViewPager through a state-saving fragment adapter. It can
 * optionally link the pager to a TabLayout. addPage appends a fragment and its title to parallel
 * lists and then notifies the adapter. Page count, titles and items are read straight from those
 * lists, so a fragment and its title share an index.
 */
package com.ixberel.media17.util

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

@SuppressLint
class ViewPagerFragmentManager(
    val fragmentManager: FragmentManager,
    private val viewPager: ViewPager,
    private val tabLayout: TabLayout?
) {

    private inner class CustomFragmentPageAdapter : FragmentStatePagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Attaches the fragment the superclass returns and commits that in its own transaction.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragmentManager.beginTransaction().attach(fragment).commit()
            return fragment
        }

        /**
         * Within range, the stored fragment at that position is handed to the superclass instead
         * of obj. Beyond the list, for example after it shrank, obj is passed unchanged.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if( fragments.size <= position ) {
                super.destroyItem(container, position, obj)
            } else {
                super.destroyItem(container, position, fragments[position])
            }
        }

        /**
         * Reporting every page as changed makes notifyDataSetChanged rebuild all visible pages, so
         * newly added pages appear.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }

    private val pagerAdapter = CustomFragmentPageAdapter()

    private var fragments: ArrayList<Fragment> = ArrayList()
    private var titles : ArrayList<String> = ArrayList()
    /**
     * Set by the pager's scroll-state callback. It stays at -1 until the first scroll-state
     * change.
     */
    private var scrollState = -1

    init {
        fragments = ArrayList()
        titles = ArrayList()

        this.viewPager.adapter = pagerAdapter

        this.viewPager.addOnPageChangeListener( object: ViewPager.SimpleOnPageChangeListener(){
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }
        })
    }

    private fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    fun addPage(fragment: Fragment, title: String) {

        addFragment(fragment, title)

        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * Returns null when no TabLayout was supplied. Tab titles come from getPageTitle.
     */
    fun setupWithTabLayout() = tabLayout?.setupWithViewPager(viewPager)
}
