/*
 * Hosts a pager with a single sticker page and uses the activity-shared StreamerEffectViewModel.
 * setupPagerAdapter adds the sticker fragment once and records STICKER in tabTypes at the same
 * index. selectTabPage turns a position into that type for onEffectTabSelected. Its only trigger
 * is a STICKER value on effectIcon, observed from onViewCreated, because unlike the filter pager
 * no tab or page callbacks are overridden here.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.View
import com.ixberel.media17.R
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.common.adapter.BaseFragmentPagerAdapter
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectIconType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StickerPagerFragment: BaseEffectPagerFragment() {

    companion object {
        fun newInstance(): StickerPagerFragment = StickerPagerFragment()
    }

    /**
     * The null check in setupPagerAdapter keeps repeated calls from adding a second sticker page.
     */
    private var stickerFragment : StreamerStickerFragment? = null
    private val streamerEffectViewModel by sharedViewModel<StreamerEffectViewModel>()
    /**
     * Holds one entry, STICKER at index 0, once setup has run.
     */
    private val tabTypes = arrayListOf<EffectTabType>()

    private fun initViewModel() {
        // Observing with viewLifecycleOwner ties the subscription to the view, so this must start
        // after the view exists.
        streamerEffectViewModel.effectIcon.observe(viewLifecycleOwner, observerKt { iconType ->
            when(iconType) {
                EffectIconType.STICKER -> selectTabPage()
                else -> {}
            }
        })
    }

    // Falls back to the pager's current position when none is given
    private fun selectTabPage(position: Int? = null) {
        val finalPosition = position ?: getCurrentPosition()
        // With one page only position 0 yields a type, and getOrNull skips any other position.
        tabTypes.getOrNull(finalPosition)?.let { type ->
            streamerEffectViewModel.onEffectTabSelected(type)
        }
    }

    override fun setupPagerAdapter(pagerAdapter: BaseFragmentPagerAdapter) {
        if(stickerFragment == null) {
            stickerFragment = StreamerStickerFragment.create().apply {
                pagerAdapter.addFragment(this, this@StickerPagerFragment.getString(R.string.streamer_scene_sticker))
                tabTypes.add(EffectTabType.STICKER)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    override fun isScrollable(): Boolean = false

}
