/*
 * Shows live-stream search results in a two-column grid and reacts to taps on its items. It uses
 * SearchResultViewModel and SearchViewModel through Koin's sharedViewModel, so both are scoped to
 * the host activity rather than to this fragment. The first supplies the result list, the empty
 * flag and the selected region, and the second supplies the current keyword. onViewCreated
 * configures the grid before it registers observers. Each adapter item event opens a stream room
 * or a profile, then sends an ML event and a generic log event.
 */
package com.ixberel.media17.modules.search.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.core.view.updatePaddingRelative
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentSearchResultLiveBinding
import com.ixberel.media17.databinding.ViewSearchEmptyBinding
import com.ixberel.media17.extensions.addOnScrolledToBottom
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.search.ui.adapter.SearchLiveItemEvent
import com.ixberel.media17.modules.search.ui.adapter.SearchResultLiveAdapter
import com.ixberel.media17.modules.search.util.MlEventUtil
import com.ixberel.media17.modules.search.viewmodel.SearchResultViewModel
import com.ixberel.media17.modules.search.viewmodel.SearchViewModel
import com.ixberel.media17.utils.ext.launchLiveStream
import com.ixberel.media17.utils.ext.launchUserProfile
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultLiveFragment : BaseBindingFragment<FragmentSearchResultLiveBinding>() {

    /**
     * Built with the fragment's lifecycleScope, not the view lifecycle owner's scope, so it is
     * tied to the fragment instance rather than to each view.
     */
    private val mlEventUtil = MlEventUtil.getOrCreate(lifecycleScope)
    private val viewModel: SearchResultViewModel by sharedViewModel()
    private val searchViewModel: SearchViewModel by sharedViewModel()
    /**
     * Kept as a field, so the same adapter is reattached whenever the view is recreated.
     */
    private val adapter: SearchResultLiveAdapter = SearchResultLiveAdapter()
    /**
     * Set in setupRecyclerView and cleared in onDestroyView, so the fragment holds no reference to
     * a destroyed view.
     */
    private var emptyBinding: ViewSearchEmptyBinding? = null

    companion object {
        @JvmStatic
        fun newInstance() = SearchResultLiveFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchResultLiveBinding
        get() {
        return FragmentSearchResultLiveBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        initListeners()
    }

    private fun setupRecyclerView() {
        // Returns early when the fragment is not active, leaving the grid without an adapter;
        // initListeners still runs afterwards.
        val context: Context = activity.takeIf { isFragmentActive() } ?: return
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = GridLayoutManager(context, 2)
        val halfSpace = context.resources.getDimensionPixelOffset(R.dimen.size_8dp)
        // Only the end and bottom padding change, by 8dp each; start and top padding keep their
        // layout values.
        binding?.recyclerView?.updatePaddingRelative(end = halfSpace, bottom = halfSpace)
        // Binds the empty-state image and message from the fragment layout's root, so that layout
        // must contain those views.
        emptyBinding = binding?.root?.let { ViewSearchEmptyBinding.bind(it) }
    }

    private fun initListeners() {
        // Requests the next page when the list reaches its end
        binding?.recyclerView?.addOnScrolledToBottom {
            viewModel.onLiveTabScrollToBottom()
        }
        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and are
        // added again for each new view.
        viewModel.searchedLives.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
        }
        // Uses INVISIBLE rather than GONE, so the hidden views keep their layout space and the
        // other views do not shift.
        viewModel.liveListEmpty.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                binding?.recyclerView?.visibility = View.INVISIBLE
                emptyBinding?.image?.visibility = View.VISIBLE
                emptyBinding?.message?.visibility = View.VISIBLE
            } else {
                binding?.recyclerView?.visibility = View.VISIBLE
                emptyBinding?.image?.visibility = View.INVISIBLE
                emptyBinding?.message?.visibility = View.INVISIBLE
            }
        }
        adapter.itemEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is SearchLiveItemEvent.NavigateToStreamRoom -> {
                    launchLiveStream(
                        LiveStreamActivity.EnterFrom.SEARCH_RESULT,
                        event.liveStreamId,
                    )
                    // The region code falls back to REGION_GLOBAL when selectedRegionLive has no
                    // value or its regionCode is null.
                    mlEventUtil.sendStreamRoomEvent(
                        viewModel.selectedRegionLive.value?.regionCode
                            ?: Constants.REGION_GLOBAL,
                        "${event.liveStreamId}",
                    )
                    // The component id joins the keyword and the stream id with an underscore; for
                    // example, keyword "abc" and id 42 give "abc_42".
                    logGenericEvent(
                        GenericLogEventTag.TagBuilder("search_live_enter_live_stream")
                            .prefix("Search.Results")
                            .component(
                                ComponentType.SEARCH_RESULT_LIVE_STREAM.value,
                                "${searchViewModel.currentKeyword}_${event.liveStreamId}"
                            )
                            .build()
                    )
                }
                is SearchLiveItemEvent.NavigateToProfile -> {
                    launchUserProfile(userId = event.userId)
                    // Unlike the stream event, the user id is passed unchanged here instead of
                    // being turned into a string template.
                    mlEventUtil.sendProfileEvent(
                        viewModel.selectedRegionLive.value?.regionCode
                            ?: Constants.REGION_GLOBAL,
                        event.userId,
                    )
                    logGenericEvent(
                        GenericLogEventTag.TagBuilder("search_live_enter_profile")
                            .prefix("Search.Results")
                            .component(
                                ComponentType.SEARCH_RESULT_USER.value,
                                "${searchViewModel.currentKeyword}_${event.userId}"
                            )
                            .build()
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView so the reference is dropped as the view goes away.
        emptyBinding = null
        super.onDestroyView()
    }
}
