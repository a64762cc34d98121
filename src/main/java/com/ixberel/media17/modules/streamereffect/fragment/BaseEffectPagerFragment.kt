/*
 * Base for effect panels built from a paged view with sliding tabs, where subclasses supply the
 * pages and say whether swiping is allowed. After the view is created, initPager fills the
 * fragment's single pager adapter through setupPagerAdapter, attaches it to the pager, links the
 * tabs and starts on page 0. Page changes reach onPageSelected, while tab clicks and reselections
 * reach onTabSelected. Both are no-ops here for subclasses to override.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.OnPageChangeListener
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentEffectPagerBinding
import com.ixberel.media17.modules.common.adapter.BaseFragmentPagerAdapter
import com.ixberel.media17.view.SlidingTabLayout

abstract class BaseEffectPagerFragment : BaseBindingFragment<FragmentEffectPagerBinding>() {

    /**
     * Created once per fragment instance, so it outlives a destroyed view. setupPagerAdapter
     * receives this same adapter again each time the view is recreated.
     */
    private val pagerAdapter by lazy {
        BaseFragmentPagerAdapter(childFragmentManager)
    }

    private fun initPager() {
        // Pages must be added before the adapter is set on the pager and before the tabs are
        // linked, since both read its contents.
        setupPagerAdapter(pagerAdapter)
        setupViewPager()
        setupTabs()
        binding?.effectPager?.currentItem = 0
    }

    private fun setupTabs() {
        binding?.run {
            slidingTabs.setViewPager(effectPager)
            slidingTabs.setOnTabClickListener { view, position ->
                onTabClick(view, position)
            }
            slidingTabs.setOnTabReselectedListener(object : SlidingTabLayout.OnTabReselectedListener {
                // Left empty. Reselecting the current tab is forwarded to onTabSelected in the
                // same way as a tab click.
                override fun onTabSelected(view: View?, position: Int, tabText: String) {
                }

                override fun onTabReselected(view: View?, position: Int) {
                    onTabSelected(position)
                }
            })
            // With a single page the indicator is white instead of the brand pink.
            if (pagerAdapter.count > 1) {
                slidingTabs.setIndicatorColorResource(R.color.brand_pink)
            } else {
                slidingTabs.setIndicatorColorResource(R.color.white)
            }
        }
    }

    private fun onTabClick(view: View?, position: Int) {
        onTabSelected(position)
    }

    private fun setupViewPager() {
        binding?.run {
            effectPager.setAdapter(pagerAdapter)
            effectPager.addOnPageChangeListener(OnPageChangeListener().apply {
                setOnPageSelectedListener { position ->
                    this@BaseEffectPagerFragment.onPageSelected(position)
                }
            })
            // The subclass's answer is read once, when the view is set up.
            effectPager.setIsScrollable(isScrollable())
        }
    }

    fun getCurrentPosition(): Int {
        // Returns 0 when the view binding is absent, the same value as the first page.
        return binding?.effectPager?.currentItem ?: 0
    }

    abstract fun isScrollable(): Boolean
    abstract fun setupPagerAdapter(pagerAdapter: BaseFragmentPagerAdapter)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEffectPagerBinding get() {
        return FragmentEffectPagerBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPager()
    }

    open fun onPageSelected(position: Int) { }
    open fun onTabSelected(position: Int) { }

    companion object
}
