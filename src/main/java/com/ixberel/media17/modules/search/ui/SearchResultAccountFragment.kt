/*
 * Shows account search results in a list, with an empty-state view that is swapped in from a
 * view-model flag. Tapping a row opens either a user profile or a live stream, then reports that
 * choice to an ML event helper and to a generic log tag. Both view models come from Koin's
 * activity-shared scope, so the keyword and region belong to the wider search screen.
 * onViewCreated builds the list and then subscribes to adapter and view-model live data;
 * onDestroyView drops those subscriptions and the empty-state binding.
 */
package com.ixberel.media17.modules.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setItemSpacing
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentSearchResultLiveBinding
import com.ixberel.media17.databinding.ViewSearchEmptyBinding
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.extensions.addOnScrolledToBottom
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.search.ui.adapter.SearchAccountItemEvent
import com.ixberel.media17.modules.search.ui.adapter.SearchedAccountAdapter
import com.ixberel.media17.modules.search.util.MlEventUtil
import com.ixberel.media17.modules.search.viewmodel.SearchResultViewModel
import com.ixberel.media17.modules.search.viewmodel.SearchViewModel
import com.ixberel.media17.utils.ext.launchLiveStream
import com.ixberel.media17.utils.ext.launchUserProfile
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchResultAccountFragment : BaseBindingFragment<FragmentSearchResultLiveBinding>() {
  private val searchResultViewModel by sharedViewModel<SearchResultViewModel>()
  private val searchViewModel by sharedViewModel<SearchViewModel>()
  /**
   * Taken at construction with the fragment's own lifecycleScope, since no view lifecycle exists
   * yet at this point.
   */
  private val mlEventUtil = MlEventUtil.getOrCreate(lifecycleScope)
  /**
   * Bound to the same root as the main binding in initView and cleared in onDestroyView so it does
   * not outlive the view.
   */
  private var emptyBinding: ViewSearchEmptyBinding? = null

  private val accountAdapter by lazy {
    SearchedAccountAdapter()
  }

  private val itemEventObserver = Observer<SearchAccountItemEvent> { event ->
    handleItemEvent(event)
  }

  private fun handleItemEvent(
    event: SearchAccountItemEvent
  ) {
    // If no region is selected yet, both branches report Constants.REGION_GLOBAL. The component id
    // joins keyword and id with an underscore, so keyword "cat" and user id 42 give "cat_42".
    when (event) {
      is SearchAccountItemEvent.NavigateToProfile -> {
        launchUserProfile(userId = event.userId)
        mlEventUtil.sendProfileEvent(
          region = searchResultViewModel.selectedRegionLive.value?.regionCode
            ?: Constants.REGION_GLOBAL,
          userId = event.userId
        )

        GenericLogEventTag.TagBuilder("search_account_enter_profile")
          .prefix("Search.Results")
          .component(
            ComponentType.SEARCH_RESULT_USER.value,
            "${searchViewModel.currentKeyword}_${event.userId}"
          )
          .build()
          .logGenericEvent()
      }
      is SearchAccountItemEvent.NavigateToStreamRoom -> {
        launchLiveStream(
          enterFrom = LiveStreamActivity.EnterFrom.SEARCH_RESULT,
          livestreamId = event.liveStreamId
        )
        // The ML event takes the stream id as a string, while launchLiveStream takes the raw
        // value.
        mlEventUtil.sendStreamRoomEvent(
          region = searchResultViewModel.selectedRegionLive.value?.regionCode
            ?: Constants.REGION_GLOBAL,
          liveStreamId = event.liveStreamId.toString()
        )

        GenericLogEventTag.TagBuilder("search_account_enter_live_stream")
          .prefix("Search.Results")
          .component(
            ComponentType.SEARCH_RESULT_LIVE_STREAM.value,
            "${searchViewModel.currentKeyword}_${event.liveStreamId}"
          )
          .build()
          .logGenericEvent()
      }
    }
  }

  /**
   * Undoes every observe call made against viewLifecycleOwner. It runs before super.onDestroyView,
   * while that owner is still reachable.
   */
  private fun removeObservers() {
    accountAdapter.event.removeObservers(viewLifecycleOwner)
    searchResultViewModel.searchedAccounts.removeObservers(viewLifecycleOwner)
    searchResultViewModel.accountListEmpty.removeObservers(viewLifecycleOwner)
  }

  private fun initView() {
    // If the fragment is not active, nothing is set up, so emptyBinding stays null and the
    // empty-state toggles later do nothing.
    val context = activity?.takeIf { isFragmentActive() } ?: return
    // The empty-state views are looked up inside the result layout's root rather than inflated
    // separately.
    emptyBinding = binding?.root?.let { ViewSearchEmptyBinding.bind(it) }

    // VERTICAL orientation draws lines between stacked rows, which is why the result is called a
    // horizontal divider.
    val horizontalDivider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    ContextCompat.getDrawable(context, R.drawable.divider)?.let {
      horizontalDivider.setDrawable(it)
    }

    binding?.recyclerView?.apply {
      setHasFixedSize(true)
      setItemSpacing(2.intDpToPixels())
      addItemDecoration(horizontalDivider)
      layoutManager = LinearLayoutManager(context)
      adapter = accountAdapter
      // Reaching the end of the list only notifies the view model; any further loading is decided
      // there.
      addOnScrolledToBottom { searchResultViewModel.onAccountTabScrollToBottom() }
    }
  }

  private fun observeAdapterEvents() {
    // View-model observers are registered before the adapter's click events are observed.
    observeResultViewModel()

    accountAdapter.event.observe(viewLifecycleOwner, itemEventObserver)
  }

  private fun observeResultViewModel() {
    searchResultViewModel.searchedAccounts.observe(viewLifecycleOwner) { accounts ->
      accountAdapter.submitList(accounts)
    }

    // When empty is true, the image and message are shown and the list is hidden; when it is
    // false, the reverse applies.
    searchResultViewModel.accountListEmpty.observe(viewLifecycleOwner) { empty ->
      emptyBinding?.image?.visibility = if (empty) View.VISIBLE else View.GONE
      emptyBinding?.message?.visibility = if (empty) View.VISIBLE else View.GONE
      binding?.recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
    }
  }

  /**
   * The base fragment calls this to create the binding that the binding property returns.
   */
  override val bindingInflater: (
    LayoutInflater,
    ViewGroup?,
    Boolean
  ) -> FragmentSearchResultLiveBinding = { inflater, container, attach ->
    FragmentSearchResultLiveBinding.inflate(inflater, container, attach)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initView()
    observeAdapterEvents()
  }

  override fun onDestroyView() {
    removeObservers()
    emptyBinding = null

    super.onDestroyView()
  }

  companion object {
    fun newInstance() =
      SearchResultAccountFragment()
  }
}
