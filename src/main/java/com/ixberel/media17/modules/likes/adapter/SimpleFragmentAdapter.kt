/*
 * Supplies a ViewPager with one fragment per ITabPage in the given list, building each page's
 * fragment on demand. It uses FragmentStatePagerAdapter with only the visible fragment resumed.
 */
package com.ixberel.media17.modules.likes.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class SimpleFragmentAdapter<T : ITabPage>(
    private val context: Context,
    fm: FragmentManager,
    pageList: List<T>
) :FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    private var pages: List<T> = pageList
    override fun getCount(): Int =  pages.size

    fun getPage(position:Int):T{
        return pages[position]
    }
    override fun getItem(position: Int): Fragment {
        // A fresh fragment is created on every call; the pager calls this only when it needs a new
        // instance for that position.
        return getPage(position).createFragment()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

    /**
     * POSITION_NONE marks every existing page as stale on notifyDataSetChanged, so the pager
     * recreates all of them through getItem.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
