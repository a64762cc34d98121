/*
 * Drives a pull-to-refresh grid of liked items whose data and load status come from a view model
 * each subclass supplies. onViewCreated builds the list, then observes status and data, then
 * requests the first refresh. Reaching the bound end of the list asks the view model for the next
 * page. Each data emission toggles the empty view and replaces the adapter's list.
 */
package com.ixberel.media17.modules.likes.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.databinding.FragmentLikesBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import com.ixberel.media17.modules.likes.adapter.LikesAdapter
import com.ixberel.media17.modules.likes.viewmodel.BaseLikesViewModel

/**
 * @Description 按讚頁面
 **/
abstract class BaseLikesFragment : BaseFragment() {
    abstract val viewModel : BaseLikesViewModel
    val adapter: LikesAdapter = LikesAdapter()
    /**
     * Read only when the layout manager is built in onViewCreated, after construction, so a
     * subclass override's value is the one used.
     */
    open val spanCount:Int = 3

    init {
        // viewModel is read inside the callback rather than here, so the subclass's abstract
        // property is already initialized when it is used.
        adapter.setOnItemBindEndListener(object : BaseAdapter.OnItemBindEndListener {
            override fun onBindEnd(adapterPosition: Int) {
                viewModel.loadMoreData()
            }
        })
    }

    /**
     * Assigned in onCreateView; any access before that throws.
     */
    lateinit var binding: FragmentLikesBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLikesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupViewModel()
    }

    private fun setupRecyclerView() {
        binding.likeProfileList.apply {
            // The refreshable list wraps an inner view that must be a RecyclerView, or this cast
            // throws.
            val recyclerView = refreshableView as RecyclerView
            setOnRefreshListener { onRefresh() }
            recyclerView.layoutManager =
                GridLayoutManager(context, spanCount)
            recyclerView.adapter = adapter
        }
    }

    private fun setupViewModel() {
        viewModel.status.observerKt(viewLifecycleOwner) {
            when (it) {
                is LoadApiStatus.LOADING -> {
                    // The progress bar stays hidden during a pull refresh and appears for other
                    // loads.
                    binding.likePagePrgress.setVisible(!binding.likeProfileList.isRefreshing)
                }
                is LoadApiStatus.ERROR -> Unit
                is LoadApiStatus.DONE -> {
                    // DONE ends any pull refresh and hides the progress bar; ERROR leaves both as
                    // they were.
                    binding.likeProfileList.onRefreshComplete()
                    binding.likePagePrgress.setVisible(false)
                }
            }
        }

        viewModel.dataEvent.observerKt(viewLifecycleOwner) {
            if (it.isEmpty()) {
                showEmptyView()
            } else {
                hideEmptyView()
            }
            // Submitted even when empty, so items from an earlier load are cleared.
            adapter.submitList(it)
        }
        // The first load is requested only after both observers are attached.
        onRefresh()
    }

    private fun showEmptyView() {
        binding.stubEmptyView.setVisible(true)
    }

    private fun hideEmptyView() {
        binding.stubEmptyView.setVisible(false)
    }

    fun onRefresh() {
        viewModel.refreshData()
    }
}
