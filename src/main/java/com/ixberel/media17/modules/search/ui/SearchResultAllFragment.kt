/*
 * Shows the combined search results as one two-column grid: a live header, the live streams, an
 * account header, then the accounts. Results come from the activity-shared SearchResultViewModel's
 * mixedTypeOutline and go through updateResults, which sets each header's count and submits each
 * list. Taps on a row come back from the adapters as events; each one opens a stream room or a
 * profile, sends an ML event tagged with the selected region, and logs a generic event. Tapping a
 * header only passes a scroll target to the shared view model, which handles the scroll elsewhere.
 */
package com.ixberel.media17.modules.search.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentSearchResultAllBinding
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.search.model.SearchedAccount
import com.ixberel.media17.modules.search.model.SearchedLive
import com.ixberel.media17.modules.search.ui.adapter.SearchAccountItemEvent
import com.ixberel.media17.modules.search.ui.adapter.SearchLiveItemEvent
import com.ixberel.media17.modules.search.ui.adapter.SearchResultCarrotAdapter
import com.ixberel.media17.modules.search.ui.adapter.SearchResultLiveAdapter
import com.ixberel.media17.modules.search.ui.adapter.SearchedAccountAdapter
import com.ixberel.media17.modules.search.ui.util.SearchResultAllItemDecoration
import com.ixberel.media17.modules.search.util.MlEventUtil
import com.ixberel.media17.modules.search.viewmodel.SearchResultViewModel
import com.ixberel.media17.modules.search.viewmodel.SearchViewModel
import com.ixberel.media17.utils.ext.launchLiveStream
import com.ixberel.media17.utils.ext.launchUserProfile
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultAllFragment :
    BaseBindingFragment<FragmentSearchResultAllBinding>() {

    companion object {
        fun newInstance() = SearchResultAllFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchResultAllBinding
        get() = FragmentSearchResultAllBinding::inflate

    /**
     * Both view models are shared through Koin, so this fragment reads the same keyword, results
     * and region as the other fragments of its activity.
     */
    private val searchResultViewModel: SearchResultViewModel by sharedViewModel()
    private val searchViewModel: SearchViewModel by sharedViewModel()

    /**
     * Created when the fragment is constructed and tied to the fragment's lifecycleScope, not the
     * view's, so it persists when the view is recreated.
     */
    private val mlEventUtil = MlEventUtil.getOrCreate(lifecycleScope)

    /**
     * Stable ids are required here: the ConcatAdapter uses ISOLATED_STABLE_IDS, and it rejects any
     * child adapter that lacks stable ids.
     */
    private val liveAdapter by lazy { SearchResultLiveAdapter().apply { setHasStableIds(true) } }
    private val accountAdapter by lazy { SearchedAccountAdapter().apply { setHasStableIds(true) } }

    /**
     * Header adapters are rebuilt on every view creation, unlike the lazy list adapters. They stay
     * null if initRecyclerView returns early, and updateResults then skips the counts.
     */
    private var liveCarrotAdapter: SearchResultCarrotAdapter? = null
    private var accountCarrotAdapter: SearchResultCarrotAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()

        observeData()
    }

    /**
     * The adapter is detached from the RecyclerView before the list adapters are removed. The lazy
     * list adapters outlive the view, so neither the old ConcatAdapter nor the old RecyclerView
     * keeps referencing them.
     */
    override fun onDestroyView() {
        val concatAdapter = binding?.root?.adapter as? ConcatAdapter
        binding?.root?.adapter = null
        concatAdapter?.removeAdapter(liveAdapter)
        concatAdapter?.removeAdapter(accountAdapter)
        super.onDestroyView()
    }

    private fun initConcatAdapter(context: Context): ConcatAdapter {
        // Each header starts with a count of 0 until updateResults supplies the real size. A tap
        // on the live header sends scroll target 1, and a tap on the account header sends 2.
        liveCarrotAdapter = SearchResultCarrotAdapter(context.getString(R.string.search_result_live), 0, {
            searchResultViewModel.setScrollTarget(1)
        }).apply { setHasStableIds(true) }
        accountCarrotAdapter = SearchResultCarrotAdapter(context.getString(R.string.search_result_account), 0, {
            searchResultViewModel.setScrollTarget(2)
        }, 2).apply { setHasStableIds(true) }
        // Turning off view-type isolation keeps each child's own view type visible through the
        // ConcatAdapter, which the span lookup needs in order to match R.layout.item_song. With
        // isolation on, the types would be remapped and every row would span the full width.
        val concatAdapterConfig =
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).setStableIdMode(
                ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS
            ).build()
        // The argument order sets the display order: live header, lives, account header, accounts.
        return ConcatAdapter(
            concatAdapterConfig, liveCarrotAdapter, liveAdapter, accountCarrotAdapter, accountAdapter
        )
    }

    private fun initRecyclerView() {
        // When the fragment is not active, nothing is set up: no adapter, decoration or layout
        // manager.
        val activity = this.activity.takeIf { FragmentExt.isFragmentActive(this) } ?: return
        val displayMetrics = activity.resources.displayMetrics
        val itemDecoration =
            SearchResultAllItemDecoration(displayMetrics.density).apply {
                // The divider is set up only when the gray divider drawable resolves.
                ContextCompat.getDrawable(activity, R.drawable.divider_horizontal_gray)?.let {
                    setupDivider(
                        activity
                    )
                }
            }
        val concatAdapter = initConcatAdapter(activity)
        binding?.run {
            root.setHasFixedSize(true)
            root.adapter = concatAdapter
            root.addItemDecoration(itemDecoration)
            // With two spans, a span size of 1 makes a half-width cell and 2 makes a full-width
            // row.
            root.layoutManager = GridLayoutManager(
                activity, 2
            ).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Live items share a row two by two; every other view type spans the full width.
                    override fun getSpanSize(position: Int): Int {
                        // The position is global across all four child adapters. For example,
                        // three lives fill cells 1+1 and then 1 on the next row, and the account
                        // header that follows takes a full row of 2. A missing adapter also gives
                        // 2.
                        return when ((root.adapter as? ConcatAdapter)?.getItemViewType(position)) {
                            R.layout.item_song -> 1
                            else -> 2
                        }
                    }
                }
            }
        }
    }

    private fun observeData() {
        // Each emission carries a pair of the live list and the account list.
        searchResultViewModel.mixedTypeOutline.observe(viewLifecycleOwner) {
            val (lives, accounts) = it

            updateResults(lives, accounts)
        }

        // This observer is a property initialised at construction, so it already exists by the
        // time onViewCreated runs.
        accountAdapter.event.observe(viewLifecycleOwner, accountEventObserver)

        liveAdapter.itemEvent.observe(viewLifecycleOwner) {
            when (it) {
                is SearchLiveItemEvent.NavigateToStreamRoom -> {
                    launchLiveStream(
                        LiveStreamActivity.EnterFrom.SEARCH_RESULT, it.liveStreamId
                    )
                    // When no live region is selected, Constants.REGION_GLOBAL is sent instead.
                    mlEventUtil.sendStreamRoomEvent(
                        searchResultViewModel.selectedRegionLive.value?.regionCode
                            ?: Constants.REGION_GLOBAL,
                        it.liveStreamId.toString()
                    )
                    // The component label is the keyword and the id joined by an underscore. For
                    // example, the keyword "cat" with stream id 42 gives "cat_42".
                    GenericLogEventTag.TagBuilder("search_live_enter_live_stream").prefix("Search.Results")
                        .component(
                            ComponentType.SEARCH_RESULT_LIVE_STREAM.code(),
                            "${searchViewModel.currentKeyword}_${it.liveStreamId}"
                        ).build()
                        .logGenericEvent()
                }
                is SearchLiveItemEvent.NavigateToProfile -> {
                    launchUserProfile(userId = it.userId)
                    mlEventUtil.sendProfileEvent(
                        searchResultViewModel.selectedRegionLive.value?.regionCode
                            ?: Constants.REGION_GLOBAL, it.userId
                    )
                    GenericLogEventTag.TagBuilder("search_live_enter_profile")
                        .prefix("Search.Results").component(
                            ComponentType.SEARCH_RESULT_USER.code(),
                            "${searchViewModel.currentKeyword}_${it.userId}"
                        )
                        .build()
                        .logGenericEvent()
                }
            }
        }
    }

    /**
     * Handles the same two navigations as the live handler, with the same region fallback and
     * label format, but logs under the search_account_* tag names.
     */
    private val accountEventObserver = Observer<SearchAccountItemEvent> {
        when (it) {
            is SearchAccountItemEvent.NavigateToProfile -> {
                launchUserProfile(userId = it.userId)
                mlEventUtil.sendProfileEvent(
                    searchResultViewModel.selectedRegionLive.value?.regionCode
                        ?: Constants.REGION_GLOBAL, it.userId
                )

                GenericLogEventTag.TagBuilder("search_account_enter_profile")
                    .prefix("Search.Results").component(
                        ComponentType.SEARCH_RESULT_USER.code(),
                        "${searchViewModel.currentKeyword}_${it.userId}"
                    )
                    .build()
                    .logGenericEvent()
            }
            is SearchAccountItemEvent.NavigateToStreamRoom -> {
                launchLiveStream(
                    LiveStreamActivity.EnterFrom.SEARCH_RESULT, it.liveStreamId
                )

                mlEventUtil.sendStreamRoomEvent(
                    searchResultViewModel.selectedRegionLive.value?.regionCode
                        ?: Constants.REGION_GLOBAL,
                    it.liveStreamId.toString()
                )

                GenericLogEventTag.TagBuilder("search_account_enter_live_stream")
                    .prefix("Search.Results").component(
                        ComponentType.SEARCH_RESULT_LIVE_STREAM.code(),
                        "${searchViewModel.currentKeyword}_${it.liveStreamId}"
                    )
                    .build()
                    .logGenericEvent()
            }
        }
    }

    /**
     * An empty list sets its header count to 0 and clears that section. The header counts are
     * updated even when the list adapters receive the same lists again.
     */
    private fun updateResults(
        lives: List<SearchedLive>, accounts: List<SearchedAccount>
    ) {
        liveCarrotAdapter?.updateResultCount(lives.size)
        accountCarrotAdapter?.updateResultCount(accounts.size)
        liveAdapter.submitList(lives)
        accountAdapter.submitList(accounts)
    }
}
