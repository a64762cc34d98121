/*
 * Shows the user's point-gain history in a pull-to-refresh list, backed by a view model shared
 * with the host activity. onViewCreated sets up the adapter, then the refresh and scroll
 * listeners, then the observers, and only then requests the first page. Pulling down reloads the
 * first page and scrolling near the end asks for more. Each list emission is passed to the
 * adapter, errors show a short toast, and a separate LiveData drives the progress bar.
 */
package com.ixberel.media17.modules.mycount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentGainListBinding
import com.ixberel.media17.modules.mycount.adapter.GainListAdapter
import com.ixberel.media17.modules.mycount.viewmodel.SettingsMyPointViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class GainListFragment : BaseBindingFragment<FragmentGainListBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGainListBinding =
        FragmentGainListBinding::inflate
    private val viewModel: SettingsMyPointViewModel by sharedViewModel()
    private val gainListAdapter by lazy { GainListAdapter() }

    private fun initAction() {

        binding?.pullToRefreshList?.setOnRefreshListener { refreshView: PullToRefreshBase<*>? ->
            viewModel.loadPointGains(lang = getString(R.string.current_language))
        }

        binding?.pullToRefreshList?.refreshableView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = recyclerView.childCount
                val totalItemCount = recyclerView.layoutManager?.itemCount ?: 0
                // The cast relies on the LinearLayoutManager that initLayout installs.
                val pastVisibleItems = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Load more when within 10 items of the end
                if ((visibleItemCount + pastVisibleItems) >= (totalItemCount - 10)) {
                    // With 8 visible rows, the first visible at 35 and 50 items, 8 + 35 = 43 >=
                    // 40, so more is requested. This runs on every scroll callback while in that
                    // range, including upward scrolls.
                    viewModel.loadPointGains(isLoadMore = true, lang = getString(R.string.current_language))
                }
            }
        })

    }

    private fun initLayout() {
        binding?.pullToRefreshList?.refreshableView?.apply {
            adapter = gainListAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun initObserver() {
        viewModel.pointGainListLiveData.observe(viewLifecycleOwner) {
            // The refresh indicator is stopped on every emission, even a null one.
            binding?.pullToRefreshList?.onRefreshComplete()
            // The empty-state image shows when the third element is null or empty, and also when
            // the whole result is null, because this runs before the null check below.
            binding?.imageView?.setVisible(it?.third.isNullOrEmpty())
            it ?: return@observe
            // Only the first and third elements of the triple reach the adapter; the second is not
            // used here.
            gainListAdapter.updateData(it.first, it.third)
        }

        viewModel.pointGainErrorLiveData.observe(viewLifecycleOwner) {
            activity?.run { ToastCompat.makeFromText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show() }
        }

        viewModel.showPointGainProgressBar.observe(viewLifecycleOwner) {
            binding?.progressBar?.setVisible(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
        initObserver()
        // The first load, like the pull-to-refresh handler, asks for the first page.
        viewModel.loadPointGains(lang = getString(R.string.current_language))
    }

}
