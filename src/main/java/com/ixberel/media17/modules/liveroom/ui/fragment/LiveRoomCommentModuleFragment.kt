package com.ixberel.media17.modules.liveroom.ui.fragment

import com.ixberel.media17.modules.liveroom.viewmodel.liveModelLiveData
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.toArrayList
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentLiveroomViewerCommentBinding
import com.ixberel.media17.di.fragmentviewmodel.SharedViewModelKey
import com.ixberel.media17.di.fragmentviewmodel.getSharedViewModelRegistry
import com.ixberel.media17.di.fragmentviewmodel.getFragmentViewModel
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.liveroom.ui.adapter.CommentViewHolder
import com.ixberel.media17.modules.liveroom.ui.adapter.LiveCommentAdapter
import com.ixberel.media17.modules.liveroom.ui.adapter.StickerViewHolder
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentModuleViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomCommentViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel

class LiveRoomCommentModuleFragment : BaseViewElementFragment<FragmentLiveroomViewerCommentBinding>() {
    companion object {
        fun newInstance() = LiveRoomCommentModuleFragment()
    }

    // Shared view models are looked up in the registry by key and resolved for this fragment
    private val commentModuleViewModel: LiveRoomCommentModuleViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomCommentModuleViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        // Throws IllegalArgumentException on first access if this view model class was never
        // registered.
        val registeredClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel<Any>(viewModelClass, registeredClass, null) as LiveRoomCommentModuleViewModel
    }
    private val viewerViewModel: LiveRoomViewerFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomViewerFragmentViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val registeredClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel<Any>(viewModelClass, registeredClass, null) as LiveRoomViewerFragmentViewModel
    }
    private val commentViewModel: LiveRoomCommentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val viewModelClass = LiveRoomCommentViewModel::class
        val key = SharedViewModelKey("", viewModelClass, viewModelClass)
        val registeredClass = getSharedViewModelRegistry()[key]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $key")
        getFragmentViewModel<Any>(viewModelClass, registeredClass, null) as LiveRoomCommentViewModel
    }
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveroomViewerCommentBinding
        get() = FragmentLiveroomViewerCommentBinding::inflate
    private var adapter: LiveCommentAdapter? = null

    private fun setupClickListener(binding: FragmentLiveroomViewerCommentBinding) = with(binding) {
        commentContainer.setOnClickListener {
            commentModuleViewModel.flushCommentCount()
        }
    }

    private fun initRecyclerView(binding: FragmentLiveroomViewerCommentBinding) = with(binding) {
        adapter = LiveCommentAdapter().apply {
            setOnItemEventListener { index, event ->
                when (event) {
                    is CommentViewHolder.ImageLoadedEvent -> {
                        // notifyItemChanged can throw IllegalStateException while the list is
                        // computing a layout or scrolling. That failure is swallowed, so the row
                        // is simply not redrawn for that image.
                        runCatching {
                            notifyItemChanged(index)
                        }.onFailure {
                            // nop
                        }
                    }
                    is StickerViewHolder.ShowCommentStickerView -> {
                        commentViewModel.postStamp(event.stampId)
                    }
                }
            }
        }
        commentList.adapter = adapter
        // The adapter is already attached here, so the list still works without the divider if
        // this returns.
        val context = root.context ?: return@with
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // If the drawable is missing, the divider keeps its default drawable.
        ContextCompat.getDrawable(context, R.drawable.comment_divider)?.let {
            divider.setDrawable(it)
        }
        commentList.addItemDecoration(divider)
        // Keeps up to 20 off-screen rows bound before they are recycled.
        commentList.setItemViewCacheSize(20)
    }

    private fun isAtBottom(): Boolean {
        val layoutManager = binding?.commentList?.layoutManager as? LinearLayoutManager
            ?: return false
        val itemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Counts attached child views from the first visible one. With 10 children, first visible
        // 40 and 50 items, 10 + 40 >= 50 gives true. On an empty list the first position is -1, so
        // 0 + -1 >= 0 gives false.
        return itemCount + firstVisibleItemPosition >= totalItemCount
    }

    private fun addScrollListener(binding: FragmentLiveroomViewerCommentBinding) {
        binding.commentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (isAtBottom()) {
                            commentModuleViewModel.hideComments()
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Updates pause as soon as the user drags. Only a stop at the bottom calls
                        // hideComments; a stop elsewhere leaves updates paused.
                        commentModuleViewModel.pauseUpdates()
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    override fun initViewState(binding: FragmentLiveroomViewerCommentBinding) {
        initRecyclerView(binding)
        addScrollListener(binding)
        setupClickListener(binding)
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the list release its view holders with this view.
        // initRecyclerView builds a fresh adapter for the next view.
        binding?.commentList?.adapter = null
        super.onDestroyView()
    }

    override fun startObserve() {
        // Observers are tied to the view lifecycle, so they stop when onDestroyView runs.
        commentModuleViewModel.commentsData.observerKt(viewLifecycleOwner) {
            adapter?.submitList(it.toArrayList())
        }
        commentModuleViewModel.commentCount.observerKt(viewLifecycleOwner) {
            // The emitted count is used directly as the adapter position to scroll to.
            binding?.commentList?.scrollToPosition(it)
        }
        commentModuleViewModel.commentsEnabledData.observerKt(viewLifecycleOwner) {
            binding?.commentContainer?.visibility = if (it) View.VISIBLE else View.GONE
        }
        commentModuleViewModel.toastEventData.observerKt(viewLifecycleOwner) {
            // Null messages show no dialog. The host context must be a FragmentActivity or the
            // cast throws.
            if (it != null) {
                DialogLogic.showNormalConfirmDialog(
                    context as FragmentActivity,
                    false,
                    "",
                    it,
                    getString(R.string.m17_ok)
                )
            }
        }
        viewerViewModel.liveModelLiveData.observerKt(viewLifecycleOwner) {
            if (it != null) {
                commentModuleViewModel.setLiveModel(it)
            }
        }
    }
}
