package com.ixberel.media17.modules.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager of the fragments added to it, each with its tab title; pages and titles are added in
 * pairs, so index i of both describes the same page.
 */
open class BaseFragmentPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = mutableListOf<Fragment?>()
    private val titles = mutableListOf<String>()

    fun addFragment(fragment: Fragment?, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    fun getFragmentAt(position: Int): Fragment? = fragments.getOrNull(position)

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]!!

    override fun getPageTitle(position: Int): CharSequence = titles.getOrNull(position) ?: ""
}
