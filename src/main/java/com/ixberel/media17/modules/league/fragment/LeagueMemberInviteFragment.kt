/*
 * Shows the league's invitation and recommendation member list, backed by a view model taken from
 * the host activity. onCreateView sets up the list and the invite limit text, wires the retry and
 * pull-to-refresh actions, and attaches LiveData observers to the view lifecycle before it
 * requests the list. Loading, error, list and invite-permission updates each drive one part of the
 * layout, and the adapter is given the same view model.
 */
package com.ixberel.media17.modules.league.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLeagueMemberInviteBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.league.adapter.LeagueInvitationMemberAdapter
import com.ixberel.media17.modules.league.viewmodel.LeagueManageMemberViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

@GenericLogEventPage(page = "League_League.Member.Inviting")
class LeagueMemberInviteFragment : BaseBindingFragment<FragmentLeagueMemberInviteBinding>() {
    companion object {
        fun newInstance(): LeagueMemberInviteFragment {
            return LeagueMemberInviteFragment()
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLeagueMemberInviteBinding
        get() = FragmentLeagueMemberInviteBinding::inflate

    // Shared with the host activity
    private val viewModel: LeagueManageMemberViewModel by lazy {
        requireActivity().getViewModel<LeagueManageMemberViewModel>()
    }
    private var adapter: LeagueInvitationMemberAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = bindingInflater.invoke(inflater, container, false)
        // init must run before startObserve so the adapter exists when the first list arrives;
        // loading starts last, after every observer is attached.
        init()
        initAction()
        startObserve()
        loadMembers()
        return binding?.root
    }

    private fun loadMembers() {
        viewModel.getInvitationAndRecommendList()
    }

    private fun init() {
        binding?.recyclerView?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@LeagueMemberInviteFragment.context, RecyclerView.VERTICAL, false)
        }
        // The maximum is read once here, so a later change to it does not update this text.
        binding?.inviteLimitText?.text = String.format(getString(R.string.league_member_info_2), viewModel.getMaxMembers().toString())
        adapter = LeagueInvitationMemberAdapter(viewModel).also { binding?.recyclerView?.adapter = it }
    }

    private fun initAction() {
        binding?.retryButton?.clicks {
            viewModel.getInvitationAndRecommendList()
        }
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            loadMembers()
            // The swipe spinner is cleared right away; loadingProgress shows progress instead,
            // driven by the loading LiveData.
            binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }

    private fun startObserve() {
        viewModel.apply {
            getListLoadingLiveData().observe(viewLifecycleOwner, observerKt {
                binding?.loadingProgress?.setVisible(it)
            })
            getErrorLiveData().observe(viewLifecycleOwner, observerKt {
                binding?.networkErrorLayout?.setVisible(it)
            })
            getDisplayListLiveData().observe(viewLifecycleOwner, observerKt {
                // A null list is ignored; a non-null list hides the error layout and is submitted
                // without its null entries.
                it?.let {
                    binding?.networkErrorLayout?.setVisible(false)
                    adapter?.submitList(it.filterNotNull())
                }
            })
            getCanInviteLiveData().observe(viewLifecycleOwner, observerKt {
                // The limit text is shown only while inviting is not allowed.
                binding?.inviteLimitText?.setVisible(!it)
            })
        }
    }
}
