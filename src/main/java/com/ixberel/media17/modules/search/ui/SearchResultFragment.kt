/*
 * Shows search results for the keyword held in the shared search view model as a three-tab pager
 * (all, live, account), with a skeleton loading placeholder and an empty state. onViewCreated
 * fills in the keyword, wires the back, clear and filter buttons, builds the pager and then
 * observes the result view model. A region change re-runs the query and shows the skeleton. A new
 * result outline switches between results and the empty state and hides the skeleton. A scroll
 * target moves the pager, and each tab change logs events and switches the logged page name.
 */
package com.ixberel.media17.modules.search.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentSearchResultTabBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.search.ui.adapter.SearchResultViewPagerAdapter
import com.ixberel.media17.modules.search.viewmodel.SearchResultViewModel
import com.ixberel.media17.modules.search.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.UUID

class SearchResultFragment : BaseBindingFragment<FragmentSearchResultTabBinding>(), SearchBarInterface {

    companion object {
        @JvmStatic
        fun newInstance(): SearchResultFragment = SearchResultFragment()
    }

    /**
     * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity
     * and shared with the other search screens.
     */
    private val searchViewModel: SearchViewModel by sharedViewModel()
    private val resultViewModel: SearchResultViewModel by sharedViewModel()

    /**
     * Created once per fragment instance on first read, without synchronization, so every content
     * log from this instance reuses the same id.
     */
    private val searchContentId by lazy(LazyThreadSafetyMode.NONE) {
        UUID.randomUUID().toString()
    }

    private var regionFilterFragment: RegionFilterSettingFragment? = null
    private var skeletonScreen: SkeletonScreen? = null

    /**
     * Removes itself on the first layout pass of view1, so the skeleton is bound only once, after
     * the view has real bounds.
     */
    private val loadingLayoutListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            binding?.view1?.let { loadingView ->
                loadingView.removeOnLayoutChangeListener(this)
                // The resulting screen is kept so the observers can show it again on a new query
                // and hide it when results arrive.
                skeletonScreen = Skeleton.bind(loadingView)
                    .color(R.color.grey_747474)
                    .angle(0)
                    .load(R.layout.item_search_result_skeleton)
                    .show()
            }
        }
    }

    private fun addLayoutListener(binding: FragmentSearchResultTabBinding) {
        binding.view1.addOnLayoutChangeListener(loadingLayoutListener)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchResultTabBinding =
        FragmentSearchResultTabBinding::inflate

    /**
     * Ties the search content log to this instance's random id.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        GenericLogEventUtils.logContent(ContentType.SEARCH, searchContentId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            bindKeyword(searchResultKeyword)
            searchResultBack.bindBackButton(searchViewModel)
            bindSearchEntryClick(searchResultKeyword)
            searchResultCancel.bindClearButton(searchViewModel)
            bindFilterClick(searchResultFilter)

            // Sets up the pager before the layout listener, so tabs and pages exist when the
            // skeleton first covers view1.
            binding?.searchResultViewpager?.let { setupViewPager(it) }

            addLayoutListener(this)
        }

        observeViewModels()
    }

    override fun onResume() {
        super.onResume()
        // The isAdded check skips hiding when the fragment is not attached to an activity.
        if (isAdded) hideKeyboard()
    }

    /**
     * Sets the window's soft input state to hidden before the focus checks, so this still applies
     * when no view has focus or a token. It then hides the keyboard for the focused window if
     * there is one. Any exception is only printed.
     */
    override fun hideKeyboard() {
        try {
            val activity = activity ?: return
            activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

            val focusedView: View = activity.currentFocus ?: return
            val token = focusedView.windowToken ?: return

            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(token, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupViewPager(viewPager: ViewPager2) {
        // The order must match the adapter's page order: setTabTitle indexes this list by pager
        // position, so a fourth page would throw an index error.
        val tabTitles = listOf(
            R.string.title_search_retlt_all,
            R.string.title_search_retlt_live,
            R.string.title_search_retlt_account
        )

        viewPager.adapter = SearchResultViewPagerAdapter(this)

        binding?.tabLayout?.apply {
            // Fixed tabs filling the width; unselected text is grey and the selected tab is white.
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
            setTabTextColors(
                ContextCompat.getColor(viewPager.context, R.color.grey_a9a9a9),
                ContextCompat.getColor(viewPager.context, R.color.white))

            TabLayoutMediator(this, viewPager) { tab, position ->
                setTabTitle(tabTitles, tab, position)
            }.attach()
        }

        // Every page selection, including one set by scrollTarget, goes through handleTabSelected
        // for logging.
        viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    private fun setTabTitle(tabTitles: List<Int>, tab: TabLayout.Tab, position: Int) {
        tab.setText(tabTitles[position])
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            handleTabSelected(position)
        }
    }

    /**
     * A null keyword leaves the text empty, which the entry click then treats as a request to
     * focus the input.
     */
    private fun bindKeyword(textView2: TextView) {
        textView2.text = searchViewModel.currentKeyword
    }

    private fun bindSearchEntryClick(textView2: TextView) {
        textView2.clicks {
            val tag = GenericLogEventTag.TagBuilder("edit_search_term")
                .prefix("Search.Results")
                .component(ComponentType.SEARCH_RESULT.value, searchViewModel.currentKeyword)
                .build()
            logGenericEvent(tag)

            // With no text the input is focused; otherwise the results are closed and suggestions
            // are requested for the shown keyword.
            if (textView2.text.isNullOrEmpty()) searchViewModel.focusInput()
            else {
                searchViewModel.close()
                searchViewModel.getSuggestions(textView2.text.toString())
            }
        }
    }

    /**
     * Implements the search bar's clear action through the same click extension as the other
     * buttons.
     */
    override fun ImageView.bindClearButton(viewModel: SearchViewModel) {
        clicks { handleCancelClick(viewModel) }
    }

    private fun bindFilterClick(imageView4: ImageView) {
        imageView4.clicks {
            // Logs the region that was selected before the filter opens.
            logGenericEvent(
                GenericLogEventTag.TagBuilder("show_region_filter")
                    .prefix("Search.Results")
                    .component(
                        ComponentType.SEARCH_FILTER_SETTING.value,
                        resultViewModel.selectedRegion.regionCode
                    ).build()
            )
            showRegionFilterFragment()
        }
    }

    /**
     * Logs the same edit_search_term event as a tap on the keyword, then closes the results and
     * focuses the input.
     */
    private fun handleCancelClick(viewModel: SearchViewModel) {
        val tag = GenericLogEventTag.TagBuilder("edit_search_term")
            .prefix("Search.Results")
            .component(ComponentType.SEARCH_RESULT.value, viewModel.currentKeyword)
            .build()
        logGenericEvent(tag)

        searchViewModel.close()
        searchViewModel.focusInput()
    }

    /**
     * Reuses the cached dialog instance while the view lives; onDestroyView drops it.
     */
    private fun showRegionFilterFragment() {
        if (regionFilterFragment == null) {
            regionFilterFragment = RegionFilterSettingFragment.newInstance()
        }
        regionFilterFragment?.show(parentFragmentManager, RegionFilterSettingFragment::class.java.simpleName)
    }

    private fun observeViewModels() {
        // A region change re-runs the current keyword with that region and the selected keyword.
        // With no keyword nothing is queried and the skeleton stays as it is.
        resultViewModel.selectedRegionLive.observe(viewLifecycleOwner) { region ->
            val query = searchViewModel.currentKeyword ?: return@observe
            resultViewModel.onQueryChanged(query, region, searchViewModel.selectedKeyword)
            // Null until view1 has had its first layout, in which case nothing is shown here.
            skeletonScreen?.show()
        }

        // The empty state appears only when both lives and accounts are empty; one live and zero
        // accounts still shows the tabs.
        resultViewModel.mixedTypeOutline.observe(viewLifecycleOwner) { mixedTypeOutline ->
            if (mixedTypeOutline.lives.isEmpty() && mixedTypeOutline.accounts.isEmpty()) {
                binding?.showEmptyState()
            } else {
                binding?.showResults()
            }
            skeletonScreen?.hide()
        }

        // The value is a pager index, which triggers the page change logging.
        resultViewModel.scrollTarget.observe(viewLifecycleOwner) { tab ->
            binding?.searchResultViewpager?.setCurrentItem(tab)
        }
    }

    private fun FragmentSearchResultTabBinding.showEmptyState() {
        tabLayout.visibility = View.GONE
        searchResultTabDivider.visibility = View.GONE
        searchResultViewpager.visibility = View.GONE

        noResultIv.visibility = View.VISIBLE
        noResultTv.visibility = View.VISIBLE
    }

    private fun FragmentSearchResultTabBinding.showResults() {
        tabLayout.visibility = View.VISIBLE
        searchResultTabDivider.visibility = View.VISIBLE
        searchResultViewpager.visibility = View.VISIBLE

        noResultIv.visibility = View.GONE
        noResultTv.visibility = View.GONE
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()

        GenericLogEventUtils.logType(ContentType.SEARCH)
    }

    override fun onDestroyView() {
        // Resets the region so a new results view starts without the last filter.
        resultViewModel.resetSelectedRegion()
        regionFilterFragment = null
        skeletonScreen = null

        // Unregisters both listeners through the binding before super.onDestroyView() runs.
        binding?.searchResultViewpager?.unregisterOnPageChangeCallback(pageChangeListener)
        binding?.view1?.removeOnLayoutChangeListener(loadingLayoutListener)
        super.onDestroyView()
    }

    /**
     * Maps tab 0, 1 and 2 to a page name and an event name; any other index logs nothing. Example:
     * selecting tab 1 from tab 0 logs tab_change_search_live, records a view event for the old
     * page, then sets page to Search.Result.Live and logs with that key.
     */
    private fun handleTabSelected(tabIndex: Int) {
        var newPage = page
        val event: String? = when (tabIndex) {
            0 -> {
                newPage = "Search.Result.All"
                "tab_change_search_all"
            }
            1 -> {
                newPage = "Search.Result.Live"
                "tab_change_search_live"
            }
            2 -> {
                newPage = "Search.Result.Account"
                "tab_change_search_account"
            }
            else -> null
        }

        if (event != null) {
            val tag = GenericLogEventTag.TagBuilder(event)
                .prefix("Search.Results")
                .component(
                    ComponentType.SEARCH_RESULT.value,
                    searchViewModel.currentKeyword
                )
                .build()
            logGenericEvent(tag)

            // Runs before page is updated, so the view event is charged to the page being left.
            GenericLogEventUtils.addViewEvent(this, page)

            page = newPage

            GenericLogEventUtils.logWithKey(this, newPage)

            // Clears queued log events after the new page is keyed, so they do not carry over into
            // the next tab.
            GenericLogEventUtils.clearLogEvents()
        }
    }
}
