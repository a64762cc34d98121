/*
 * Effect pager with a beautify page and, when the shared view model reports makeup support, a
 * makeup page placed before it. tabTypes holds each page's tab type at that page's index, so
 * positions from the pager, the tabs and the effect icon observer map back to a type. Page changes
 * and a BEAUTIFY effect icon both report the tab type through onEffectTabSelected. Tab taps log a
 * click event instead.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.View
import com.ixberel.media17.R
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.common.adapter.BaseFragmentPagerAdapter
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectClickType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectIconType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BeautifyPagerFragment : BaseEffectPagerFragment() {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * get the same instance.
     */
    private val streamerEffectViewModel by sharedViewModel<StreamerEffectViewModel>()
    private var beautifyMenu: StreamerBeautifyMenuFragment? = null
    private var makeupMenu: StreamerMakeupMenuFragment? = null

    /**
     * Kept in the same order as the adapter pages. With makeup supported it is [MAKEUP, BEAUTIFY],
     * so position 1 means BEAUTIFY; otherwise it is just [BEAUTIFY].
     */
    private val tabTypes: ArrayList<EffectTabType> = ArrayList()

    private fun initViewModel() {
        streamerEffectViewModel.effectIcon.observerKt(viewLifecycleOwner) { effectIconType ->
            when (effectIconType) {
                EffectIconType.BEAUTIFY -> selectTab()
                else -> Unit
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        selectTab(position)
    }

    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
        dispatchTabClick(position)
    }

    private fun dispatchTabClick(position: Int) {
        // Tab types without a click event mapping, and positions past the end of the list, log
        // nothing.
        val type = tabTypes.getOrNull(position)?.let { effectTabType ->
            when (effectTabType) {
                EffectTabType.BEAUTIFY -> EffectClickType.BeautifyTab
                EffectTabType.MAKEUP -> EffectClickType.MakeupTab
                else -> null
            }
        } ?: return
        streamerEffectViewModel.logEffectClick(type)
    }

    private fun selectTab(position: Int? = null) {
        // With no position given, as from the effect icon observer, the pager's current page is
        // used.
        val targetPos = position ?: getCurrentPosition()
        val type = tabTypes.getOrNull(targetPos) ?: return
        streamerEffectViewModel.onEffectTabSelected(type)
    }

    override fun setupPagerAdapter(pagerAdapter: BaseFragmentPagerAdapter) {
        if (streamerEffectViewModel.makeupSupported) {
            // The null checks keep pages and tab types from being added twice when initPager runs
            // again on a recreated view with the same adapter.
            if (makeupMenu == null) {
                val fragment = StreamerMakeupMenuFragment.newInstance()
                makeupMenu = fragment
                pagerAdapter.addFragment(fragment, getString(R.string.modules_effect_makeup))
                tabTypes.add(EffectTabType.MAKEUP)
            }
        }
        if (beautifyMenu == null) {
            val fragment = StreamerBeautifyMenuFragment.newInstance()
            beautifyMenu = fragment
            pagerAdapter.addFragment(fragment, getString(R.string.modules_effect_tab_beautify))
            tabTypes.add(EffectTabType.BEAUTIFY)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    /**
     * Swiping is disabled, so pages change only through the tabs.
     */
    override fun isScrollable(): Boolean = false

    companion object {
        fun create(): BeautifyPagerFragment = BeautifyPagerFragment()
    }
}
