/*
 * Shows one tab listing group call members of a single GroupCallMemberType. createInstance puts
 * the type in the arguments and attaches an optional LiveData of pubnub actions directly to the
 * instance. onViewCreated reads the type, borrows the adapter from the parent FriendListFragment
 * and registers observers. onResume asks the parent-scoped FriendListViewModel for this tab's
 * list, and the friendList observer fills the adapter or shows the empty layout. Pubnub actions
 * are forwarded with the adapter to GroupCallUtils.dispatchPubnubEvent.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentSingleFriendListBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberDataWrapper
import com.ixberel.media17.modules.groupcall.model.GroupCallViewHolderType
import com.ixberel.media17.modules.groupcall.model.repository.GroupCallMemberType
import com.ixberel.media17.modules.groupcall.ui.adapter.ExpandFriendListAdapter
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.groupcall.viewmodel.FriendListViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SingleFriendListFragment : BaseBindingFragment<FragmentSingleFriendListBinding>() {

    companion object {
        @JvmStatic
        fun createInstance(
            memberType: GroupCallMemberType,
            data: LiveData<GroupCallActionPubnub>?
        ): SingleFriendListFragment {
            val singleFriendListFragment = SingleFriendListFragment()
            // This LiveData lives only on the instance built here, not in the arguments. When it
            // is null, observeViewModel registers no action observer.
            singleFriendListFragment.actionLiveData = data
            singleFriendListFragment.arguments = bundleOf("BUNDLE_KEY_MEMBER_TYPE" to memberType)
            return singleFriendListFragment
        }
    }

    private var memberType: GroupCallMemberType = GroupCallMemberType.AllViewers
    /**
     * The view model is scoped to the parent fragment, so every child of that parent gets the same
     * instance. Being lazy, it is first resolved in onViewCreated, once the parent exists.
     */
    private val friendListViewModel by lazy { requireParentFragment().getViewModel<FriendListViewModel>() }
    private var adapter: ExpandFriendListAdapter? = null
    private var actionLiveData: LiveData<GroupCallActionPubnub>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or mistyped argument falls back to AllViewers.
        memberType = arguments?.getSerializable("BUNDLE_KEY_MEMBER_TYPE") as? GroupCallMemberType
            ?: GroupCallMemberType.AllViewers

        // This is null when the parent is not a FriendListFragment. List updates and pubnub
        // dispatch are then silently skipped.
        adapter =
            (parentFragment as? FriendListFragment)?.createExpandAdapter()

        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Inside apply, a bare `adapter` would mean the RecyclerView's own property, hence the
            // qualified reference.
            adapter = this@SingleFriendListFragment.adapter
        }
        observeViewModel()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSingleFriendListBinding get() {
        return FragmentSingleFriendListBinding::inflate
    }

    override fun onResume() {
        super.onResume()
        // The list is requested every time the tab resumes. The result arrives asynchronously
        // through the friendList observer.
        friendListViewModel.getTabFriendList(memberType)
    }

    private fun observeViewModel() {
        friendListViewModel.loading.observerKt(viewLifecycleOwner) {
            binding?.progressBar?.visibility = if (it) View.VISIBLE else View.GONE
        }
        friendListViewModel.friendList.observerKt(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                checkHiddenFlag()
            }
            // A null or empty list shows the empty-state layout. The adapter is not updated in
            // that case, so it keeps whatever rows it held before.
            binding?.contentLayout?.visibility =
                if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
            it?.takeIf(List<GroupCallMemberDataWrapper?>::isNotEmpty)?.let { friendList ->
                adapter?.updateFriends(friendList, GroupCallViewHolderType.Normal)
            }
        }

        actionLiveData?.observe(viewLifecycleOwner, Observer {
            // Null events are ignored, and without an adapter there is nothing to dispatch to.
            it ?: return@Observer
            GroupCallUtils.dispatchPubnubEvent(it, adapter ?: return@Observer)
        })

        friendListViewModel.message.observerKt(viewLifecycleOwner) {
        }
    }

    // hidden if this tab default not show
    private fun checkHiddenFlag(): Boolean {
        return false
    }

}
