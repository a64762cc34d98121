/*
 * Shows one page of referral invite records, chosen by the page type passed to newInstance().
 * onCreateView() builds the binding, gives the page type to the view model, sets up the list,
 * subscribes to the view model's LiveData and then asks it for the first page. Each emission
 * switches the layout between the record list and the empty header. Errors also show a temporary
 * text that dismissToast() hides after a delay, tracked by dismissJob.
 */
package com.ixberel.media17.modules.referral.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentReferralRecordBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.referral.adapter.ReferralInviteRecordAdapter
import com.ixberel.media17.modules.referral.viewmodel.ReferralRecordStatus
import com.ixberel.media17.modules.referral.viewmodel.ReferralRecordViewModel
import com.ixberel.media17.picasso.Media17Picasso
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReferralRecordFragment : BaseBindingFragment<FragmentReferralRecordBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentReferralRecordBinding =
        FragmentReferralRecordBinding::inflate

    private val viewModel: ReferralRecordViewModel by viewModel()
    private val argsCreator = BundleArgsCreator(ReferralRecordFragmentArgs::class.java)
    /**
     * Reads the page type from the fragment arguments that newInstance() stored through setArgs().
     */
    private val args: ReferralRecordFragmentArgs by argsCreator

    /**
     * Delayed hide of the toast text; it is cancelled in showErrorToast() and onDestroy().
     */
    private var dismissJob: Job? = null

    // Hides the toast text again after three seconds.
    private suspend fun dismissToast() {
        // The job is kept so a later error or onDestroy() can cancel it.
        dismissJob = launchIO {
            delay(3000L)
            launchUIImmediate { binding?.countText?.visibility = View.GONE }
        }
    }

    private var adapter: ReferralInviteRecordAdapter? = null

    private fun init() {
        Media17Picasso.getPicasso().load(R.drawable.referral_records_empty_box)
            .placeholder(R.drawable.referral_records_empty_box)
            .into(binding?.emptyIcon)
        // Created here so that it exists before startObserve() delivers the first list to
        // submitList().
        adapter = ReferralInviteRecordAdapter()
        (binding?.refreshList?.refreshableView as? RecyclerView)?.also { list ->
            list.adapter = adapter
            list.layoutManager = LinearLayoutManager(list.context)
        }
        (binding?.refreshList?.refreshableView as? RecyclerView)?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val visibleItemCount: Int = recyclerView.childCount
                    val itemCount: Int = recyclerView.layoutManager?.itemCount ?: 0
                    val myLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val pastVisibleItems = myLayoutManager.findFirstVisibleItemPosition()

                    // Asks for the next page once the last visible item reaches the second-to-last
                    // item: with 20 items, the first visible at 12 and 7 children, 7 + 12 = 19 >=
                    // 19. With no items, 0 children and a first position of -1 give -1 >= -1, so
                    // loadMore() is still called.
                    if ((visibleItemCount + pastVisibleItems) >= itemCount - 1) {
                        viewModel.loadMore()
                    }
                }
            })
        // Turns off the pull-to-refresh gesture, so new pages are loaded only by the scroll
        // listener above.
        binding?.refreshList?.mode = PullToRefreshBase.Mode.DISABLED
    }

    private fun loadData() {
        viewModel.loadRecordList()
    }

    private fun showList() {
        binding?.listContainer?.setVisible(false)
        binding?.refreshList?.setVisible(true)
        binding?.headerContainer?.setVisible(false)
    }

    // Cancels a pending dismissal before showing the error text again.
    private fun showErrorToast() {
        // runBlocking lets this plain function call the suspend dismissToast(); each error
        // restarts the three-second timer.
        runBlocking {
            dismissJob?.cancel()
            binding?.countText?.text = getString(R.string.client_server_connect_error)
            binding?.countText?.visibility = View.VISIBLE
            dismissToast()
        }
    }

    private fun showEmpty() {
        binding?.listContainer?.setVisible(false)
        binding?.refreshList?.setVisible(false)
        binding?.headerContainer?.setVisible(true)
    }

    private fun startObserve() {
        viewModel.emptyLiveData.observerKt(viewLifecycleOwner) { showEmpty() }
        viewModel.recordListLiveData.observerKt(viewLifecycleOwner) {
            showList()
            adapter?.submitList(it)
        }
        // An error shows the empty layout as well as the error text, and records a log event tag.
        viewModel.errorLiveData.observerKt(viewLifecycleOwner) {
            showEmpty()
            showErrorToast()
            GenericLogEventUtils.setTag(
                GenericLogEventTag.TagBuilder("toast_view_referral.rewards.error")
                    .prefix("none")
                    .keyword("8e94cd2c-3d49-4cfd-bc53-28619d8806bb")
                    .build()
            )
        }
        // Redraws item decorations when the view model signals a cursor reset.
        viewModel.cursorResetLiveData.observerKt(viewLifecycleOwner) {
            (binding?.refreshList?.refreshableView as? RecyclerView)?.invalidateItemDecorations()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = bindingInflater(inflater, container, false)
        // Must precede loadData() so that the first request uses this page's type; init() and
        // startObserve() must also come first, so the adapter and the observers exist when results
        // arrive.
        viewModel.setStatus(args.pageType)
        init()
        startObserve()
        loadData()
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pending hide so it does not run after the fragment is destroyed.
        dismissJob?.cancel()
    }

    companion object {
        @JvmStatic
        fun newInstance(pageType: ReferralRecordStatus): ReferralRecordFragment {
            return ReferralRecordFragment().apply {
                setArgs(ReferralRecordFragmentArgs(pageType))
            }
        }

        /**
         * Parcelable so the page type can be stored in the fragment's argument Bundle.
         */
        @Parcelize
        private data class ReferralRecordFragmentArgs(val pageType: ReferralRecordStatus) : BundleArgs
    }
}
