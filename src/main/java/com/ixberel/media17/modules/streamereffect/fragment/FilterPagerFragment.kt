/*
 * Hosts a two-page pager holding the filter and green-screen child fragments, and shares one
 * activity-scoped StreamerEffectViewModel with its sibling fragments. setupPagerAdapter registers
 * each page together with its EffectTabType in tabTypes, so a pager position indexes the matching
 * type. Page changes, and a FILTER value on the view model's effectIcon, both report the visible
 * tab through onEffectTabSelected. Tab taps are only logged as click events. initViewModel runs
 * from onViewCreated because it observes with viewLifecycleOwner.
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

class FilterPagerFragment : BaseEffectPagerFragment() {

    companion object {
        fun newInstance(): FilterPagerFragment = FilterPagerFragment()
    }

    /**
     * Kept so that a repeated setupPagerAdapter call does not add this page a second time.
     */
    private var filterFragment : StreamerFilterFragment? = null
    private var greenScreenFragment : StreamerGreenScreenFragment? = null
    private val streamerEffectViewModel by sharedViewModel<StreamerEffectViewModel>()
    /**
     * Parallel to the adapter's page order: index i holds the type of page i, so after setup 0 is
     * STYLE and 1 is GREEN_SCREEN.
     */
    private val tabTypes = arrayListOf<EffectTabType>()

    private fun initViewModel() {
        // Re-announces the current page when the filter icon is chosen; other icon values are
        // ignored here.
        streamerEffectViewModel.effectIcon.observe(viewLifecycleOwner, observerKt { iconType ->
            when(iconType) {
                EffectIconType.FILTER -> selectTabPage()
                else -> {}
            }
        })
    }

    override fun setupPagerAdapter(pagerAdapter: BaseFragmentPagerAdapter) {
        // The fragment and its tab type are added in the same step, so positions in the adapter
        // and in tabTypes stay aligned.
        if(filterFragment == null) {
            filterFragment = StreamerFilterFragment.newInstance().apply {
                pagerAdapter.addFragment(this, this@FilterPagerFragment.getString(R.string.streamer_scene_filter))
                tabTypes.add(EffectTabType.STYLE)
            }
        }

        if(greenScreenFragment == null) {
            greenScreenFragment = StreamerGreenScreenFragment.newInstance().apply {
                pagerAdapter.addFragment(this, this@FilterPagerFragment.getString(R.string.streamer_effect_green_screen))
                tabTypes.add(EffectTabType.GREEN_SCREEN)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    override fun isScrollable(): Boolean = false

    private fun sendTabClick(position: Int) {
        // getOrNull drops positions with no registered type instead of throwing.
        tabTypes.getOrNull(position)?.let { type ->
            when(type) {
                EffectTabType.STYLE -> {
                    streamerEffectViewModel.logEffectClick(EffectClickType.StyleTab)
                }
                EffectTabType.GREEN_SCREEN -> {
                    streamerEffectViewModel.logEffectClick(EffectClickType.GreenScreenTab)
                }
                else -> {}
            }
        }
    }

    // Falls back to the pager's current position when none is given
    private fun selectTabPage(position: Int? = null) {
        val finalPosition = position ?: getCurrentPosition()
        tabTypes.getOrNull(finalPosition)?.let { type ->
            streamerEffectViewModel.onEffectTabSelected(type)
        }
    }

    override fun onTabSelected(position: Int) {
        sendTabClick(position)
    }

    /**
     * The selected page itself is reported here, while tab taps reach onTabSelected only for
     * logging.
     */
    override fun onPageSelected(position: Int) {
        selectTabPage(position)
    }

}
