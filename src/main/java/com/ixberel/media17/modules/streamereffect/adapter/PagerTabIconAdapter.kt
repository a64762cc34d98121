/*
 * Supplies pages to a pager whose tabs show icons: each addTab call hands the fragment to
 * addFragment with an empty string and appends its drawable to tabIcons, so tab position n uses
 * the n-th icon. The tab layout builds each tab through createTabView and shows selection through
 * the two tab callbacks.
 */
package com.ixberel.media17.modules.streamereffect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixberel.media17.R
import com.ixberel.media17.modules.common.adapter.BaseFragmentPagerAdapter
import com.ixberel.media17.view.SlidingTabLayout

/**
 * [androidx.viewpager.widget.PagerAdapter] to provide icon image top of tab text.
 */
class PagerTabIconAdapter(fm: FragmentManager): BaseFragmentPagerAdapter(fm), SlidingTabLayout.CustomTabProvider {
    private val tabIcons = mutableListOf<Int>()

    fun addTab(fragment: Fragment?, @DrawableRes imageId: Int) {
        addFragment(fragment, "")
        tabIcons.add(imageId)
    }

    override fun createTabView(parent: ViewGroup, position: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.layout_sliding_tab_image, null).apply {
            findViewById<ImageView>(R.id.ivImage)?.apply {
                // A position with no stored icon leaves the inflated image as it is instead of
                // throwing.
                tabIcons.getOrNull(position)?.let {
                    setImageResource(it)
                }
            }
        }
    }

    override fun onTabSelected(tab: View) {
        tab.isSelected = true
    }

    override fun onTabDeselected(tab: View) {
        tab.isSelected = false
    }

}
