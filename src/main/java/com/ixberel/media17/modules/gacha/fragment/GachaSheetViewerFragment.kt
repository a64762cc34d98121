/*
 * Holds the gacha viewer sheet's content: a two-tab ViewPager2 fed by
 * GachaSheetViewerPagerAdapter, plus an image that opens an instruction dialog pointing at a web
 * FAQ page. onViewCreated sets up both from the binding. Tab taps and page changes are logged on
 * separate paths. A tab tap sends a one-off generic tag. A page change swaps the key held in page,
 * and the show and hide callbacks log or remove that key again.
 */
package com.ixberel.media17.modules.gacha.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvolor.core.extension.OnTabSelectedListener
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentGachaSheetViewerBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.gacha.GachaInstructionArgs
import com.ixberel.media17.modules.gacha.adapter.GachaSheetViewerPagerAdapter
import com.ixberel.media17.modules.gacha.args.GachaViewerArgs
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

class GachaSheetViewerFragment : BaseBindingFragment<FragmentGachaSheetViewerBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGachaSheetViewerBinding = FragmentGachaSheetViewerBinding::inflate

    private val args by BundleArgsCreator(GachaViewerArgs::class.java)

    companion object {
        @JvmStatic
        fun newInstance(args: GachaViewerArgs): GachaSheetViewerFragment {
            val fragment = GachaSheetViewerFragment()
            fragment.setArgs(args)
            return fragment
        }
    }

    private fun initClickToLaunchIntroPage(imageView: ImageView) {
        imageView.clicks {
            val language = AppLogic.getInstance().getLanguageTag(imageView.context)
            // The base URL is joined with no separator, so for language "en" and box "42" the path
            // ends in "en/gacha/viewer/42" right after the base.
            val faqURL = "${Constants.getBaseUrl()}$language/gacha/viewer/${args.boxId}"
            val title = imageView.context.getString(R.string.gacha_gift_event_intro_title)

            val arg = GachaInstructionArgs(title, faqURL)
            DialogLogic.getInstance().showGachaInstructionDialog(this@GachaSheetViewerFragment, arg)
            // The click is logged after the dialog is requested.
            logFaqClick()
        }
    }

    private fun initViewPager(viewPager2: ViewPager2) {
        val context = viewPager2.context
        // Index 0 is the event tab and index 1 is the drop list; applyTabTitle indexes this list
        // by page position, so the adapter must report at most two pages.
        val titles = listOf(args.title, context?.getString(R.string.gacha_item_viewer_drop_list))
        viewPager2.adapter = GachaSheetViewerPagerAdapter(this)
        binding?.tabLayout?.apply {
            tabMode = TabLayout.MODE_AUTO
            tabGravity = TabLayout.GRAVITY_START
            // The first color is used for unselected tabs and the second for the selected tab.
            setTabTextColors(
                ContextCompat.getColor(context, R.color.m17_tertiary),
                ContextCompat.getColor(context, R.color.m17_modal_secondary)
            )
            // The adapter is set before attach because TabLayoutMediator requires a ViewPager2
            // that already has an adapter.
            TabLayoutMediator(this, viewPager2) { tab, position ->
                applyTabTitle(titles, tab, position)
            }.attach()
            addOnTabSelectedListener(OnTabSelectedListener().apply {
                setOnSelectedListener {
                    val position = it?.position
                    // This skips null and negative positions, such as a tab that has not been
                    // placed in the layout.
                    if (position != null && position >= 0) {
                        logTabSelected(position)
                    }
                }
            })
        }
        // The page callback logs page views, while the tab listener above logs only tab taps.
        viewPager2.registerOnPageChangeCallback(pageChangeListener)
    }

    /**
     * This property is initialized at construction, so it already exists when onViewCreated calls
     * initViewPager.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            logPageSelected(position)
        }
    }

    private fun applyTabTitle(tabTitles: List<String?>, tab: TabLayout.Tab, i: Int) {
        tab.text = tabTitles[i]
    }

    // region Log

    private fun logFaqClick() {
        logGenericEvent(GenericLogEventTag.TagBuilder("iv_boxgacha_faq").prefix("current").build())
    }

    private fun logTabSelected(position: Int) {
        // Positions other than the two known tabs log nothing.
        val tagName = when (position) {
            0 -> GenericLogEventTag.TagBuilder("gacha_event_tab_selected").prefix("current").build()
            1 -> GenericLogEventTag.TagBuilder("gacha_list_tab_selected").prefix("current").build()
            else -> return
        }
        logGenericEvent(tagName)
    }

    private fun logPageSelected(position: Int) {
        val newPage = when (position) {
            0 -> "Gacha_Event.Viewer.Box"
            1 -> "Gacha_Event.Viewer.List"
            else -> return
        }
        // The old page key is removed before the new one is logged, so only one viewer page key is
        // tracked at a time.
        GenericLogEventUtils.removeWithKey(this, page)
        page = newPage
        GenericLogEventUtils.logWithKey(this, page)
        // Events are cleared after each page switch.
        GenericLogEventUtils.clearLogEvents()
    }

    // endregion

    override fun onLoadGenericLogEventPage(isParentShowing: Boolean) {
        // When the sheet is shown again, the last selected page is logged again; nothing is logged
        // before a page has been selected.
        super.onLoadGenericLogEventPage(isParentShowing)
        page?.let {
            GenericLogEventUtils.logWithKey(this, it)
        }
    }

    override fun onRemoveGenericLogEventPage() {
        // This mirrors the show callback by removing the current page key when the sheet is
        // hidden.
        super.onRemoveGenericLogEventPage()
        page?.let {
            GenericLogEventUtils.removeWithKey(this, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager is set up before the info image, and each step is skipped if its view is
        // missing from the binding.
        binding?.viewPager?.let {
            initViewPager(it)
        }
        binding?.imageView?.let {
            initClickToLaunchIntroPage(it)
        }
    }
}
