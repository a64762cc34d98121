/*
 * Shows the user's pending league invitations in a list and lets them accept, reject or open a
 * league's detail screen. On view creation it reads limits from the device setting, asks the list
 * view model for invitations, then observes its results and events. The adapter is built from the
 * first non-empty invitations result, and its callbacks send accept and reject calls back to the
 * list view model. Results returned from LeagueInfoActivity, and join events, remove rows and post
 * league IDs to a sync view model shared with other screens.
 */
package com.ixberel.media17.modules.league.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLeagueInviteBinding
import com.ixberel.media17.modules.league.activity.LeagueInfoActivity
import com.ixberel.media17.modules.league.adapter.LeagueInvitationAdapter
import com.ixberel.media17.modules.league.model.LeagueInvitationModel
import com.ixberel.media17.modules.league.viewmodel.LeagueListViewModel
import com.ixberel.media17.modules.league.viewmodel.LeagueSyncViewModel
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LeagueInviteFragment : BaseBindingFragment<FragmentLeagueInviteBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLeagueInviteBinding =
        FragmentLeagueInviteBinding::inflate

    private val listViewModel by viewModel<LeagueListViewModel>()
    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity and its
     * messages reach other fragments of that activity.
     */
    private val syncViewModel by sharedViewModel<LeagueSyncViewModel>()
    /**
     * Stays null until invitations first arrive non-empty, so every adapter call below uses a safe
     * call.
     */
    private var adapter: LeagueInvitationAdapter? = null

    /**
     * Fallback limits used when the device setting has no league regulation.
     */
    private var maxLeagueCount = 1
    private var maxMemberCount = 30

    companion object {
        fun createInstance(): LeagueInviteFragment {
            return LeagueInviteFragment()
        }
    }

    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * created, before it starts.
     */
    private val activityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onActivityResultReceived
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The steps run in this order: init fills the limits and prepares the list first, then the
        // request is sent, then the observers are attached to the view lifecycle.
        binding = bindingInflater.invoke(inflater, container, false)
        init()
        requestInvitations()
        startObserve()
        return binding?.root
    }

    /**
     * Dropping the adapter here means a fragment instance built later starts without a list until
     * invitations arrive again.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }

    private fun requestInvitations() {
        listViewModel.getLeagueInvitations()
    }

    private fun init() {
        val leagueRegulation = Setting.getDeviceSetting().leagueRegulation
        if (leagueRegulation != null) {
            maxMemberCount = leagueRegulation.maxMemberCount
            maxLeagueCount = leagueRegulation.maxLeagueCount
        }
        // Hint about the limit of leagues that can be joined
        binding?.i?.text = String.format(getString(2131890197), maxLeagueCount.toString())

        // On a first creation the adapter is still null here, so the real adapter is attached
        // later by the invitations observer.
        binding?.g?.let {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            ViewCompat.setNestedScrollingEnabled(it, false)
            it.adapter = adapter
        }
    }

    // Result codes sent back from LeagueInfoActivity
    private fun onActivityResultReceived(result: ActivityResult) {
        // Every handled code removes the row whose league ID came back in the LEAGUE_ID extra.
        // Code 87 also posts that ID to syncErrorMessage and code 88 posts it to syncMessage,
        // while any other code is ignored.
        when (result.resultCode) {
            78 -> {
                val leagueId = result.data?.getStringExtra("LEAGUE_ID")
                adapter?.removeByLeagueId(leagueId)
            }

            87 -> {
                val leagueId = result.data?.getStringExtra("LEAGUE_ID")
                syncViewModel.syncErrorMessage.postValue(leagueId)
                adapter?.removeByLeagueId(leagueId)
            }

            88 -> {
                val leagueId = result.data?.getStringExtra("LEAGUE_ID")
                syncViewModel.syncMessage.postValue(leagueId)
                adapter?.removeByLeagueId(leagueId)
            }
        }
    }

    private fun startObserve() {
        listViewModel.invitations.observe(viewLifecycleOwner, Observer {
            // The list is treated as empty both when the result is null and when its invitations
            // list is empty.
            if (it != null && it.invitations.isNotEmpty()) {
                binding?.d?.setVisible(false)
                // i is shown only when the result says the user cannot join.
                binding?.i?.setVisible(!it.canJoin)
                // Only the first non-empty result builds the adapter. Later results update the
                // visibility above but are not handed to the existing adapter.
                if (adapter == null) {
                    adapter = LeagueInvitationAdapter(it, object : LeagueInvitationAdapter.InvitationListener {
                        override fun onListEmpty() {
                            binding?.d?.setVisible(true)
                            binding?.i?.setVisible(false)
                        }

                        // The invitation ID travels under one of two extra keys depending on
                        // canBeInvited. Nothing launches if the league info is null or the
                        // fragment has no activity.
                        override fun onJoinRequested(model: LeagueInvitationModel, canBeInvited: Boolean) {
                            if (model.leagueInfo != null) {
                                val intent = Intent()
                                val activity = activity
                                if (activity != null) {
                                    intent.setClass(activity, LeagueInfoActivity::class.java)
                                    intent.putExtra("BUNDLE_LEAGUE_ID", model.leagueInfo.id)
                                    if (canBeInvited) {
                                        intent.putExtra("BUNDLE_BE_INVITED", model.invitationID)
                                    } else {
                                        intent.putExtra("BUNDLE_CAN_NOT_INVITED", model.invitationID)
                                    }
                                    activityLauncher.launch(intent)
                                }
                            }
                        }

                        override fun onRejectRequested(model: LeagueInvitationModel) {
                            listViewModel.rejectInvite(model.invitationID)
                        }

                        override fun onAcceptRequested(model: LeagueInvitationModel) {
                            listViewModel.acceptInvite(model.invitationID, model.leagueInfo.id)
                        }
                    }, maxMemberCount)
                    // Attaches the new adapter, because init ran while the adapter was still null.
                    binding?.g?.adapter = adapter
                }
            } else {
                // Only d is shown here. i and any existing adapter rows are left as they were.
                binding?.d?.setVisible(true)
            }
        })

        listViewModel.loading.observe(viewLifecycleOwner, Observer {
            binding?.f?.setVisible(it)
        })

        listViewModel.errorMessageRes.observe(viewLifecycleOwner, Observer {
            // The value is a string resource ID. No toast is shown when the fragment has no
            // context.
            context?.getText(it)?.let { message ->
                ToastCompat.makeFromText(activity, message, Toast.LENGTH_SHORT).show()
            }
        })

        // Removes the row after a reject succeeds in the view model.
        listViewModel.removedInvitationId.observe(viewLifecycleOwner, Observer {
            adapter?.removeByInvitationId(it)
        })

        // After a join the eligibility is checked again, so the canJoin observer below refreshes
        // the adapter and i, and the emitted value is shared through syncMessage.
        listViewModel.joinedLeagueEvent.observe(viewLifecycleOwner, Observer {
            listViewModel.checkCanJoin()
            syncViewModel.syncMessage.postValue(it)
            ToastCompat.makeFromText(activity, getString(R.string.league_profile_hint_member), Toast.LENGTH_LONG).show()
        })

        // A reject also triggers a fresh eligibility check before the toast.
        listViewModel.rejectedEvent.observe(viewLifecycleOwner, Observer {
            listViewModel.checkCanJoin()
            // Hint that the invitation was declined
            ToastCompat.makeFromText(activity, getString(2131890126), Toast.LENGTH_LONG).show()
        })

        // Both this observer and the syncCompleted observer below apply the same flag. The adapter
        // gets it, and i is shown when joining is not allowed.
        listViewModel.canJoin.observe(viewLifecycleOwner, Observer {
            adapter?.setCanJoin(it)
            binding?.i?.setVisible(!it)
        })

        syncViewModel.syncCompleted.observe(viewLifecycleOwner, Observer {
            adapter?.setCanJoin(it)
            binding?.i?.setVisible(!it)
        })
    }
}
