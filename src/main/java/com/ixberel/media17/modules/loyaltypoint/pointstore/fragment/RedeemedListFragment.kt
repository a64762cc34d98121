package com.ixberel.media17.modules.loyaltypoint.pointstore.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setItemSpacing
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.ui.view.makeToastForFragment
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentRedeemedListBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.RedeemListAdapter
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.RedeemListCategoryAdapter
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointStoreRedemptionViewModel
import com.ixberel.media17.modules.userstyle.activity.UserStyleActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class RedeemedListFragment : BaseBindingFragment<FragmentRedeemedListBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRedeemedListBinding =
        FragmentRedeemedListBinding::inflate

    private val viewModel: LoyaltyPointStoreRedemptionViewModel by viewModel()
    private val intent by lazy { Intent() }
    private val redeemAdapter = RedeemListAdapter().apply {
        setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
            override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                if (event is RedeemListAdapter.CopyOrderIdEvent) {
                    // Copies the tapped order ID as plain text, then confirms with a toast.
                    val clipboard =
                        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("text", event.orderId)
                    clipboard.setPrimaryClip(clip)
                    makeToastForFragment(2131890631, 2131233061)
                }
            }
        })
    }
    private val categoryAdapter = RedeemListCategoryAdapter().apply {
        setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
            override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                if (event is RedeemListCategoryAdapter.OnCategorySelectEvent) {
                    val categories = viewModel.categoryStatuses
                    // Read the old selection before selectCategory below changes
                    // selectedCategoryType, or the previously selected item can't be found to
                    // clear its flag.
                    val selectedCategory =
                        categories.find { it.categoryType == viewModel.selectedCategories }
                    // The isSelected flags are changed in place on the view model's category
                    // objects, which are the same list submitted to the adapter.
                    selectedCategory?.isSelected = false
                    val eventCategory =
                        categories.find { it.categoryType == event.type }
                    eventCategory?.isSelected = true
                    // Indexes come from that same list, so only the old and new rows need
                    // redrawing.
                    val oldIndex = categories.indexOf(selectedCategory)
                    val newIndex = categories.indexOf(eventCategory)

                    (binding?.recyclerView?.adapter as? RedeemListCategoryAdapter)?.apply {
                        notifyItemChanged(oldIndex)
                        notifyItemChanged(newIndex)
                    }
                    // The category is updated before the reload so the reload uses the new
                    // category.
                    viewModel.setSelectedCategories(event.type)
                    viewModel.loadCachedRedeemList()
                }
            }
        })
    }

    private fun initAction() {
        categoryAdapter.submitList(viewModel.categoryStatuses)
        viewModel.loadRedeemList()

        binding?.layoutApiFailed?.retryButton?.clicks {
            viewModel.loadRedeemList()
        }
        binding?.loadingContainer?.clicks {
            activity?.let {
                UserStyleActivity.launchWithStyle(it)
            }
        }
    }

    private fun initLayout() {
        binding?.apply {
            // Categories are filled here, before initAction submits them to the adapter.
            viewModel.selectDefaultCategory()
            recyclerView.apply {
                adapter = categoryAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                setItemSpacing(bottom = 8)
                // With no item animator, the two notifyItemChanged calls redraw rows without the
                // change animation.
                itemAnimator = null
            }
            rvRedeem.apply {
                setOpenPullRefresh(true)
                setOnRefreshListener { viewModel.loadRedeemList(force = true) }
                refreshableView.apply {
                    layoutManager = LinearLayoutManager(context)
                    setItemSpacing(right = 4, bottom = 16)
                    adapter = redeemAdapter
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            // Load the next page once the last item is visible
                            if (layoutManager.findLastVisibleItemPosition() >= redeemAdapter.itemCount - 1) {
                                viewModel.loadRedeemList(loadMore = true)
                            }
                        }
                    })
                }
            }
        }
    }

    private fun initObserver() {
        viewModel.itemsEvent.observe(
            viewLifecycleOwner,
            observerKt { data ->
                binding?.rvRedeem?.onRefreshComplete()
                binding?.apply {
                    // data.first is the success flag: it shows either the list or the failure
                    // layout, never both.
                    rvRedeem.setVisible(data.first)
                    layoutApiFailed.root.setVisible(!data.first)
                    if (data.first) {
                        // On failure the adapter keeps its previous rows; a null list on success
                        // clears them.
                        redeemAdapter.submitList(data.second ?: listOf())
                    }
                }
            }
        )
        viewModel.isLoading.observe(
            viewLifecycleOwner,
            observerKt { isLoading ->
                binding?.progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        )
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadCachedRedeemList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout runs first so initCategories has filled the categories before initAction uses
        // them.
        initLayout()
        initAction()
        initObserver()
    }
}
