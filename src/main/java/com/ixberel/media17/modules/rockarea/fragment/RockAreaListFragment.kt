/*
 * Shows the rock area user list for one live stream or group call, optionally split into filter
 * tabs. onCreate copies the launch arguments into fields. onViewCreated builds the list,
 * subscribes to the fragment-scoped RockAreaListViewModel and then asks it for tab types. The tab
 * result decides how the first list load starts: directly when there are no tabs, or through the
 * chip listener when the first chip is checked. Each user list is passed to the activity-shared
 * RockListPokeViewModel and then shown either in the adapter or as an empty-state message.
 */
package com.ixberel.media17.modules.rockarea.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.rockarea.StreamerRockAreaUsers
import com.ixberel.media17.modules.rockarea.ViewerRockAreaUsers
import com.ixberel.media17.modules.rockarea.adapter.RockAreaListAdapter
import com.ixberel.media17.modules.rockarea.adapter.RockAreaListAdapter.RockAreaListAdapterOnClickListener
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract.RockAreaPresenter
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract.RockAreaType
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.rockarea.model.RockAreaUserHeaderRemind
import com.ixberel.media17.modules.rockarea.viewmodel.RockAreaListViewModel
import com.ixberel.media17.modules.rockarea.viewmodel.RockListPokeViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RockAreaListFragment : Fragment() {

    private var loadingBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var rootLayout: ConstraintLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var emptyText: TextView? = null
    private var tabScrollView: HorizontalScrollView? = null
    private var chipGroup: ChipGroup? = null

    /**
     * Created in setupRecyclerView; stays null if the fragment had no activity or setup threw, and
     * updateAdapter then skips every list.
     */
    private var adapter: RockAreaListAdapter? = null
    /**
     * Set only by newInstance and never written into the argument bundle; user clicks are ignored
     * while it is null.
     */
    private var presenter: RockAreaPresenter? = null
    /**
     * Current tab. It starts from the arguments and is then replaced by chip selection; loads,
     * adapter binding, empty text and scroll logging all read it.
     */
    private var type: RockAreaType = RockAreaType.ALL
    private var onClickListener: RockAreaListAdapterOnClickListener? = null
    private var liveStreamId = 0
    private var isStreamer = false
    private var liveStreamUserId = ""
    /**
     * Re-read from the device setting at setup and before every load, and passed to the adapter as
     * its remind count.
     */
    private var rockAreaLimit = 0
    /**
     * Both are obtained with Koin's sharedViewModel, so they are scoped to the host activity and
     * shared with other screens there.
     */
    private val pokeViewModel by sharedViewModel<RockListPokeViewModel>()
    private val liveBroadcastViewModel by sharedViewModel<LiveBroadcastViewModel>()
    /**
     * Highest completely visible position already logged; -1 means nothing has been logged yet.
     */
    private var lastScrollPosition = -1
    private var groupCallId = ""
    // Stream mode from the arguments; 2 means a group call
    private var callType = 1

    /**
     * args reads back the RockAreaListFragmentArgs object that newInstance stored with setArgs.
     */
    private val argsCreator = BundleArgsCreator(RockAreaListFragmentArgs::class.java)
    private val args by argsCreator

    /**
     * Scoped to this fragment, so each list page keeps its own loading, tab and user state.
     */
    private val rockAreaListViewModel by lazy { ViewModelProvider(this).get(RockAreaListViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = args.type
        liveStreamId = args.liveStreamID
        // Null ids become empty strings, so later isEmpty checks can pick the plain or group-call
        // path.
        liveStreamUserId = args.liveStreamUserID ?: ""
        isStreamer = args.isStreamer
        groupCallId = args.groupCallId ?: ""
        // Drives isGroupCall(). loadRockList instead branches on whether groupCallId is empty.
        callType = args.streamMode
    }

    companion object {
        /**
         * Everything except the presenter travels in the argument bundle. The presenter is kept
         * only in a field on the new instance.
         */
        fun newInstance(
            liveStreamId: Int,
            liveStreamUserId: String?,
            isStreamer: Boolean,
            presenter: RockAreaPresenter?,
            type: RockAreaType,
            groupCallId: String?,
            title: String,
            streamMode: Int,
        ): RockAreaListFragment {
            val args = RockAreaListFragmentArgs(liveStreamId, liveStreamUserId, isStreamer, type, groupCallId, title, streamMode)
            val fragment = RockAreaListFragment()
            fragment.setArgs(args)
            fragment.presenter = presenter
            return fragment
        }

        /**
         * Parcelable so the whole set of arguments fits into the fragment's Bundle.
         */
        @Parcelize
        private data class RockAreaListFragmentArgs (
            val liveStreamID : Int,
            val liveStreamUserID : String?,
            val isStreamer : Boolean,
            val type : RockAreaType,
            val groupCallId : String?,
            val title: String,
            val streamMode: Int,
        ) : BundleArgs
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_rock_area_list, container, false)
        rootLayout = rootView.findViewById(R.id.rootLayout)
        loadingBar = rootView.findViewById(R.id.progressBar)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)
        emptyLayout = rootView.findViewById(R.id.emptyLayout)
        // Takes the first direct child of emptyLayout that is a TextView, or null if there is
        // none; nested children are not searched.
        emptyText = emptyLayout?.let { layout -> (0 until layout.childCount).map { layout.getChildAt(it) }.firstOrNull { it is TextView } as TextView? }
        tabScrollView = rootView.findViewById(R.id.tabScrollView)
        chipGroup = rootView.findViewById(R.id.chipGroup)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before observers deliver lists, because updateAdapter does
        // nothing while it is null.
        setupRecyclerView()
        startObserve()
        requestRockList()
    }

    private fun requestRockList() {
        // The tab list comes back through rockAreaTabs, and that observer performs the first list
        // load.
        rockAreaListViewModel.fetchRockViewerTabTypes(isGroupCall(), liveStreamId)
    }

    private fun startObserve() {
        // The user source is chosen by role before any list is requested.
        rockAreaListViewModel.setUserSource(if (isStreamer) StreamerRockAreaUsers() else ViewerRockAreaUsers())

        rockAreaListViewModel.isLoading.observe(viewLifecycleOwner, observerKt { isLoading ->
            setLoadingVisible(isLoading)
            if (!isLoading) {
                // Stops the pull-to-refresh spinner whenever loading ends, whatever load started
                // it.
                swipeRefreshLayout?.isRefreshing = false
            }
        })

        rockAreaListViewModel.rockAreaUsers.observe(viewLifecycleOwner, observerKt { rockUserList ->
            handleRockUsers(false, rockUserList)
        })

        rockAreaListViewModel.groupCallViewerUsers.observe(viewLifecycleOwner, observerKt { rockUserList ->
            handleRockUsers(true, rockUserList)
        })

        rockAreaListViewModel.rockAreaTabs.observe(viewLifecycleOwner, observerKt { list ->
            tabScrollView?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            // Without tabs, the strip is hidden, any old chip listener is removed and the list
            // loads for the type taken from the arguments.
            if (list.isEmpty()) {
                chipGroup?.setOnCheckedStateChangeListener(null)
                pokeViewModel.updateTabState(isGroupCall(), type)
                loadRockList(false, false)
            } else {
                // The listener is installed before chips are added and checked, so check() below
                // fires it and triggers the first load.
                chipGroup?.setOnCheckedStateChangeListener { group, _ ->
                    type = RockAreaType.fromIndex(group.checkedChipId)
                    pokeViewModel.updateTabState(isGroupCall(), type)
                    when (type) {
                        RockAreaType.ALL -> logGenericEvent(TagBuilder("tab_filter_all").prefix("Livestream_Rocklist").build())
                        RockAreaType.SUPERFAN -> logGenericEvent(TagBuilder("tab_filter_superfan").prefix("Livestream_Rocklist").build())
                        else -> Unit
                    }
                    loadRockList(false, false)
                }

                list.forEach { type ->
                    val chip = Chip(chipGroup?.context ?: requireContext()).apply {
                        this.id = type.index
                        this.text = when (type) {
                            RockAreaType.ALL -> getString(R.string.rock_view_rock_tab_all)
                            RockAreaType.SUPERFAN -> getString(R.string.rock_view_rock_tab_superfan)
                            else -> ""
                        }
                    }
                    chipGroup?.addView(chip)
                }
                // Selecting the first tab runs the listener above, which sets type and calls
                // loadRockList(false, false).
                chipGroup?.check(list.first().index)
            }
        })
    }

    /**
     * Group-call viewers and regular rock users are stored in different poke view model slots. An
     * empty list hides the list view but leaves the adapter's old items in place.
     */
    private fun handleRockUsers(isGroupCall: Boolean, users: List<RockAreaUser>) {
        if (isGroupCall) {
            pokeViewModel.setOtherViewerData(users)
        } else {
            pokeViewModel.setViewerData(users)
        }
        if (ArrayUtils.isCollectionEmpty(users)) {
            showEmptyState()
        } else {
            updateAdapter(users)
            showRecyclerView()
        }
    }

    private fun isGroupCall() = callType == 2

    private fun showRecyclerView() {
        emptyLayout?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        emptyLayout?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        // In a group call the message is always the plain empty text, whichever tab is selected.
        emptyText?.text = if (isGroupCall())
            getString(R.string.groupCall_watching_twice_empty)
        else
            when (type) {
                RockAreaType.ALL -> getString(R.string.groupCall_watching_twice_empty)
                RockAreaType.SUPERFAN -> getString(R.string.groupCall_watching_not_superfan)
                else -> ""
            }
    }

    private fun updateAdapter(rockUserList: List<RockAreaUser>) {
        adapter?.let {
            val items = mutableListOf<AdapterData>()
            // The header row is added only for a non-empty list. For example, 3 users produce 4
            // items, with the header first.
            if (ArrayUtils.isCollectionNotEmpty(rockUserList)) {
                items.add(RockAreaUserHeaderRemind())
                items.addAll(rockUserList)
            }
            // The remind limit and the current tab are passed before the new items are submitted.
            it.setRemindCount(rockAreaLimit)
            it.setCurrentTabType(type)
            it.submitItems(items)
        }
    }

    private fun setupRecyclerView() {
        lastScrollPosition = -1
        // Without an activity, no layout manager, adapter or refresh listener is set up for this
        // view.
        val activity = activity ?: return
        try {
            rockAreaLimit = Setting.getDeviceSetting().getRockAreaLimit()

            recyclerView?.layoutManager = LinearLayoutManager(activity)
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Logs only when a scroll comes to rest, not on every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        var findLastVisiblePosition = -1
                        try {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                            findLastVisiblePosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: -1
                        } catch (throwable: Exception) {
                        }
                        // Log only when the user scrolls further than before
                        if (findLastVisiblePosition > lastScrollPosition) {
                            // Example: resting at 5 logs 5; scrolling back to 3 logs nothing;
                            // reaching 8 logs 8. Every tab other than ALL is reported as
                            // rocklist_new_friend.
                            LogEventUtil.logInStreamScrollDown(if (isStreamer) "streamer" else "viewer", liveStreamUserId, if (type == RockAreaType.ALL) "rocklist_all" else "rocklist_new_friend", findLastVisiblePosition)
                            lastScrollPosition = findLastVisiblePosition
                        }
                    }
                }
            })
            onClickListener = object : RockAreaListAdapterOnClickListener {
                override fun onUserClick(userId: String?) {
                    // Without a presenter, a click produces neither the event log nor the toast.
                    if (presenter != null) {
                        GenericLogEventUtils.logEvent(context, TagBuilder("rocker_area_user_click")
                                .prefix("current")
                                .keyword("rocker_area_user_click")
                                .component(ComponentType.USER.value, userId)
                                .build())
                        presenter?.showToast(userId)
                    }
                }
            }
            // The group-call flags are read once here, when the adapter is created.
            adapter = RockAreaListAdapter(rockAreaLimit, onClickListener, liveBroadcastViewModel.hasGroupCall(), liveBroadcastViewModel.isGroupCallReady)
            recyclerView?.adapter = adapter
            // A pull-to-refresh shows the loading bar but does not force a refresh.
            swipeRefreshLayout?.setOnRefreshListener { refreshData() }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.e(e)
        }
    }

    private fun refreshData() {
        loadRockList(true, false)
    }

    private fun setLoadingVisible(isVisible: Boolean) {
        loadingBar?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Callers are tab changes and the no-tab case (false, false), pull-to-refresh (true, false)
     * and reloadRockList (false, true). Exceptions are logged and the list is left as it was.
     */
    private fun loadRockList(isShowLoading: Boolean, isForceRefresh: Boolean) {
        try {
            rockAreaLimit = Setting.getDeviceSetting().getRockAreaLimit()
            val viewModel = rockAreaListViewModel
            if (groupCallId.isEmpty()) {
                // Without a group call id, the list is fetched for the current tab and limit, and
                // both flags are passed on.
                viewModel.fetchRockAreaList(liveStreamId, rockAreaLimit, type, isShowLoading, isForceRefresh)
            } else if (!isForceRefresh) {
                viewModel.fetchGroupCallViewerList(groupCallId)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.e(e)
        }
    }

    /**
     * Public entry point for a forced reload without the loading bar. In a group call it does not
     * fetch the viewer list.
     */
    fun reloadRockList() {
        loadRockList(false, true)
    }

    fun getGroupCallId() = groupCallId
    /**
     * Read from the arguments each time, so it can be called before onCreate has copied the other
     * fields.
     */
    fun getTitle() = args.title
}
