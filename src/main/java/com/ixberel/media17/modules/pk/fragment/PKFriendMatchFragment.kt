/*
 * Shows a paged list of friends the streamer can invite to a PK match, backed by a
 * PKStreamerDialogViewModel that Koin shares with the host activity. onViewCreated builds the
 * adapter, asks the view model for the first page, then observes adapterData. The observer passes
 * non-empty lists to the adapter and shows a spinner for empty ones. Item clicks go back to the
 * view model: a person click reports that user, while an invite click logs an event, may follow
 * the user, and selects the match using the pkMatch and pkMode given to newInstance. Scrolling
 * until the last row is fully visible asks for the next page.
 */
package com.ixberel.media17.modules.pk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentPkFriendMatchBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.pk.adapter.PKFriendListAdapter
import com.ixberel.media17.modules.pk.args.PKFriendMatchArgs
import com.ixberel.media17.modules.pk.model.PKFriendInviteClickEvent
import com.ixberel.media17.modules.pk.model.PKFriendPersonClickEvent
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.java.KoinJavaComponent

@GenericLogEventPage("Livestream_FriendPK.list")
class PKFriendMatchFragment : BaseBindingFragment<FragmentPkFriendMatchBinding>() {

    /**
     * Kept as a field so the observer set up later can submit lists to it; it stays null until
     * initView runs.
     */
    private var adapter: PKFriendListAdapter? = null
    private val viewModel: PKStreamerDialogViewModel by sharedViewModel()
    private val argsCreator = BundleArgsCreator(PKFriendMatchArgs::class.java)
    /**
     * Filled from the fragment arguments that newInstance writes with setArgs.
     */
    private val args: PKFriendMatchArgs by argsCreator

    private val followManager: FollowManager by KoinJavaComponent.inject(FollowManager::class.java)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPkFriendMatchBinding
        get() = FragmentPkFriendMatchBinding::inflate

    private fun initView() {
        // Without a binding nothing is wired, and the adapter field stays null.
        val binding = binding ?: return
        val adapter = PKFriendListAdapter(viewModel).apply {
            setOnItemEventListener { position, event ->
                when (event) {
                    is PKFriendPersonClickEvent -> {
                        this@apply.viewModel.emitUserClicked(event.userModel)
                    }
                    is PKFriendInviteClickEvent -> {
                        // Types 1 and 2 log the plain invitation tag, and type 3 logs the
                        // recommend tag carrying the invited user's ID. Any other type logs
                        // nothing but still selects the match below.
                        if (event.pkUserType == 1 || event.pkUserType == 2) {
                            logGenericEvent(
                                GenericLogEventTag.TagBuilder("button_friendPK.invitation")
                                    .prefix("current")
                                    .traceApiName("createPk")
                                    .keyword("b85d4c46-60e7-4557-8aac-31ebbbc0ad97")
                                    .build()
                            )
                        } else if (event.pkUserType == 3) {
                            logGenericEvent(
                                GenericLogEventTag.TagBuilder("button_friendPK.recommend.invitation")
                                    .prefix("current")
                                    .component(ComponentType.USER.value, event.userModel.userID)
                                    .keyword("7376338f-42f0-460b-b6fc-d064225e34dc")
                                    .build()
                            )
                        }
                        // Only type 3 invitations also send a follow request for the invited user
                        // before the match is selected.
                        if (event.pkUserType == 3)
                            followManager.sendFollowUser(event.userModel.userID)

                        this@apply.viewModel.selectMatch(args.pkMatch, args.pkMode, event.userModel)
                    }
                }
            }
        }
        this@PKFriendMatchFragment.adapter = adapter
        binding.matchList.adapter = adapter
        binding.matchList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.adapter?.let {
                    val total = it.itemCount
                    val manager = recyclerView.layoutManager as? LinearLayoutManager
                    // Loads the next page once the last item is fully on screen, for example 20
                    // items with index 19 fully visible. If the layout manager is not a
                    // LinearLayoutManager, the left side is null and nothing loads. With an empty
                    // adapter both sides are -1 (NO_POSITION), so a scroll still requests a page.
                    if (manager?.findLastCompletelyVisibleItemPosition() == total - 1)
                        viewModel.loadNextFriendList()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before initObserver runs, otherwise a list delivered by the
        // LiveData would find the adapter field null and not be shown.
        initView()
        initViewModel()
        initObserver()
    }

    private fun initObserver() {
        viewModel.adapterData.observe(viewLifecycleOwner, observerKt {
            // An empty list is treated as still loading: the spinner shows and the adapter keeps
            // whatever items it had.
            if (it.isEmpty())
                binding?.progressBar?.setVisible(true)
            else {
                binding?.progressBar?.setVisible(false)
                adapter?.submitList(it)
            }
        })
    }

    private fun initViewModel() {
        viewModel.loadPKFriendList()
    }

    companion object {
        /**
         * pkMatch and pkMode go into the arguments bundle, so they are still there after the
         * fragment is recreated and can be passed to selectMatch on an invite click.
         */
        fun newInstance(pkMatch: Int, pkMode: Int) = PKFriendMatchFragment().apply {
            setArgs(PKFriendMatchArgs(pkMatch, pkMode))
        }
    }
}
