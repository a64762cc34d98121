/*
 * Shows the stream header's horizontal list of rock-area users and keeps it in step with
 * LiveRockAreaViewModel. onBindView takes the RecyclerView from the binding, sets its visibility
 * and layout, then observes the users LiveData. Each emission is treated as a refresh:
 * handleRockAreaUsers sets hasGuardian, then showRockAreaUsers pushes the list into the single
 * adapter. Both view models are resolved lazily from an enclosing interaction fragment, so they
 * are shared with that fragment rather than owned by this component.
 */
package com.ixberel.media17.modules.live.component.rockarea

import org.koin.android.compat.ViewModelCompat
import android.text.TextUtils
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ViewerLivestreamHeaderSimplifyBinding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.model.GuardianModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.rockarea.interfaces.OnRockAreaClickListener
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.rockarea.ui.RockAreaAdapter
import com.ixberel.media17.utils.ArrayUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.reflect.KClass

class LiveRockArea(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<ViewerLivestreamHeaderSimplifyBinding>(fragment) {

    private val interactionViewModel: LiveInteractionViewModel by interactionSharedViewModel(
        fragment,
        LiveInteractionViewModel::class
    )
    private val rockAreaViewModel: LiveRockAreaViewModel by interactionSharedViewModel(
        fragment,
        LiveRockAreaViewModel::class
    )
    private var recyclerView: RecyclerView? = null
    private val adapter = RockAreaAdapter(emptyList())

    /**
     * Resolves the view model from the closest enclosing interaction fragment.
     */
    private fun <T : ViewModel> interactionSharedViewModel(
        fragment: Fragment,
        clazz: KClass<T>
    ): Lazy<T> {
        // Matching uses exact class equality on javaClass, so a subclass of one of these fragments
        // is not recognised.
        val owners = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // NONE skips synchronisation, so the first access must happen on the thread that uses this
        // component, normally the main thread.
        return lazy(LazyThreadSafetyMode.NONE) {
            var owner: Fragment? = fragment
            // The walk starts at the given fragment itself, then goes up through parentFragment,
            // and the nearest matching ancestor wins.
            while (owner != null) {
                if (owners.contains(owner.javaClass)) {
                    return@lazy ViewModelCompat.getViewModel(owner, clazz.java)
                }
                owner = owner.parentFragment
            }
            // Reaching the top of the fragment tree without a match throws on first property
            // access, not at construction.
            throw IllegalArgumentException(
                "Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName }
            )
        }
    }

    private fun setupRecyclerView() = recyclerView?.run {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Inserted and removed users animate over 500 ms each.
        itemAnimator = DefaultItemAnimator().apply {
            addDuration = 500L
            removeDuration = 500L
        }

        // The qualified name is required because inside run the bare adapter refers to the
        // RecyclerView's own property.
        adapter = this@LiveRockArea.adapter
    }

    private fun handleRockAreaUsers(rockAreaUsers: List<RockAreaUser>, isLoadMore: Boolean) {
        // An empty next page returns early, leaving the adapter contents and hasGuardian as they
        // were; an empty refresh clears them.
        if (ArrayUtils.isEmpty(rockAreaUsers) && isLoadMore) return
        // Users of type 2 carry the guardian; the last one wins.
        var guardian: GuardianModel? = null
        for (user in rockAreaUsers) {
            if (user.type == 2) guardian = user.guardianModel
        }

        // For example, if the last type-2 user has a guardian whose owner is null or has an empty
        // userID, the flag becomes false even when an earlier type-2 user had a valid owner.
        getInteractionViewModel().hasGuardian =
            guardian != null && !TextUtils.isEmpty(guardian.owner?.userID)

        showRockAreaUsers(rockAreaUsers)
    }

    private fun setVisibleState(isVisible: Boolean) {
        recyclerView?.isVisible = isVisible
    }

    private fun setHiddenState(isHidden: Boolean) {
        recyclerView?.isVisible = isHidden.not()
    }

    private fun updateAdapter(list: List<RockAreaUser>, clickFun: (RockAreaUser) -> Unit) {
        recyclerView?.run {
            // This captures the layout manager's saved state, which for a LinearLayoutManager
            // includes its scroll anchor, and reapplies it around the data swap.
            val state = layoutManager?.onSaveInstanceState()
            layoutManager?.onRestoreInstanceState(state)
        }
        adapter.setUsers(list)
        // A new listener replaces the previous one on every update, wrapping the click handler
        // passed in.
        adapter.setClickListener(object : OnRockAreaClickListener {
            override fun onRockAreaClick(user: RockAreaUser) {
                clickFun.invoke(user)
            }
        })
    }

    private fun showRockAreaUsers(rockAreaUsers: List<RockAreaUser>) {
        // While the live is started, an empty list is skipped here, so the previous contents stay
        // unless the filtered update below runs.
        if (!interactionViewModel.isLiveStarted || rockAreaUsers.isNotEmpty()) {
            updateAdapter(rockAreaUsers) { rockAreaViewModel.handleRockAreaUserClick(it) }
        }


        // This second update overrides the first. For example, [type 0, type 2] with rock area
        // enabled ends with only the type-2 user shown.
        if (interactionViewModel.isRockAreaEnabled) {

            val filterList = ArrayList<RockAreaUser>()
            rockAreaUsers.forEach {
                if (it.type != 0) {
                    filterList.add(it)
                }
            }
            updateAdapter(filterList) { rockAreaViewModel.handleRockAreaUserClick(it) }
        }

    }

    override fun onBindView(binding: ViewerLivestreamHeaderSimplifyBinding) {
        // The view reference must be set first, because the following setters use safe calls and
        // would otherwise do nothing.
        recyclerView = binding.streamerInfo.rockList
        setHiddenState(isTVShow)
        // This runs after setHiddenState on the same view, so its value is the visibility that
        // remains.
        setVisibleState(getInteractionViewModel().shouldShowRockArea())
        setupRecyclerView()
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // Every emission is handled as a refresh rather than a load-more.
        rockAreaViewModel.users.observe(fragment.viewLifecycleOwner) {
            handleRockAreaUsers(it, false)
        }
    }

    override fun release() {
    }

    companion object {}
}
