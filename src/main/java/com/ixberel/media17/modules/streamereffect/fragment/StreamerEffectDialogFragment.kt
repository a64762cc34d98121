/*
 * Builds a bottom sheet whose view pager holds one page per EffectIconType, with a tab strip of
 * icons driving it. The selected position is mapped back to an EffectIconType and pushed to the
 * activity-scoped view model, once at start and on every page change. Menu-click events from the
 * same view model swap a category page into the sheet's frame.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentStreamerEffectDialogBinding
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.adapter.PagerTabIconAdapter
import com.ixberel.media17.modules.streamereffect.model.enums.EffectIconType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The streamer's effect sheet: one icon tab per effect class (sticker, filter, beautify), each
 * showing its pager of effects. The chosen class is told to the shared StreamerEffectViewModel,
 * which the pagers observe; a tapped makeup or beautify category's page shows in its frame.
 */
class StreamerEffectDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the sheet keeps no views after they are
     * destroyed.
     */
    private var binding: FragmentStreamerEffectDialogBinding? = null

    /**
     * Koin's sharedViewModel takes the view model from the host activity, so this sheet and its
     * pager pages share one instance.
     */
    private val streamerEffectViewModel by sharedViewModel<StreamerEffectViewModel>()

    /**
     * Enum order fixes the tab order: pager position n is iconTypes[n], which the page listener
     * and the initial selection rely on.
     */
    private val iconTypes = EffectIconType.values()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FragmentStreamerEffectDialogBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val pagerAdapter = PagerTabIconAdapter(childFragmentManager).apply {
            iconTypes.forEach { type -> addTab(createPage(type), type.iconResId) }
        }
        binding.vpEffectClassList.adapter = pagerAdapter
        binding.stlEffectClass.setViewPager(binding.vpEffectClassList)
        binding.stlEffectClass.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull ignores a position with no matching type instead of throwing.
                iconTypes.getOrNull(position)?.let { streamerEffectViewModel.setEffectIcon(it) }
            }
        })
        // The page listener does not fire for the page shown at start, so that page's type is sent
        // here (the first type on a new pager, whose currentItem is 0).
        streamerEffectViewModel.setEffectIcon(iconTypes[binding.vpEffectClassList.currentItem])
        binding.ibBack.setOnClickListener { dismiss() }
        // a tapped makeup or beautify category opens its page (its makeups, or its beauty levels) in the sheet's frame
        streamerEffectViewModel.makeupMenuClick.observe(viewLifecycleOwner) { it?.let { showCategory(StreamerMakeupFragment.newInstance()) } }
        // Null values are skipped; each non-null value replaces whatever page the frame showed
        // before.
        streamerEffectViewModel.beautifyMenuClick.observe(viewLifecycleOwner) { it?.let { showCategory(StreamerBeautifyFragment.newInstance()) } }
    }

    private fun showCategory(page: Fragment) {
        // replace keeps at most one category page in view_frame.
        childFragmentManager.beginTransaction().replace(R.id.view_frame, page).commit()
    }

    /**
     * The when covers every EffectIconType, so a new enum value will not compile until it is given
     * a page.
     */
    private fun createPage(type: EffectIconType) = when (type) {
        EffectIconType.STICKER -> StickerPagerFragment.newInstance()
        EffectIconType.FILTER -> FilterPagerFragment.newInstance()
        EffectIconType.BEAUTIFY -> BeautifyPagerFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): StreamerEffectDialogFragment = StreamerEffectDialogFragment()
    }
}
