/*
 * Shows the users of a live stream's rock area, or the viewers of a group call, in a list with an
 * empty-state layout and a progress bar. onCreate copies the arguments into fields. onViewCreated
 * builds the RecyclerView, subscribes to RockAreaListViewModel and then starts the fetch that fits
 * the arguments. Each non-empty result is passed to the shared poke view model and to the adapter
 * with a footer item added. User clicks are logged and forwarded to the LiveRockAreaViewModel of
 * the nearest host parent fragment, and each idle scroll that reaches a new furthest position is
 * logged.
 */
package com.ixberel.media17.modules.live.component.rockarea.dialog

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaViewModel
import com.ixberel.media17.modules.live.component.rockarea.RockAreaListAdapterV2
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract.RockAreaType
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.rockarea.model.RockAreaUserFooter
import com.ixberel.media17.modules.rockarea.viewmodel.RockAreaListViewModel
import com.ixberel.media17.modules.rockarea.viewmodel.RockListPokeViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RockAreaListFragmentV2 : Fragment() {
    private var contentLayout: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: LinearLayout? = null
    private var adapter: RockAreaListAdapterV2? = null
    /**
     * Read from the device setting before each use; it is passed to the adapter's constructor, set
     * as the adapter's footerCount and passed to the fetch.
     */
    private var displayMode = 0
    private var liveStreamId = 0
    private var streamer = false
    private var liveStreamUserId = ""

    /**
     * Replaced by the argument value in onCreate, and used both for fetching and as the list label
     * in scroll logs.
     */
    private var rockAreaType = RockAreaType.ALL

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity rather than to
     * this fragment.
     */
    private val pokeViewModel: RockListPokeViewModel by sharedViewModel()

    // Resolved from the nearest parent fragment that is one of the live interaction hosts
    private val liveRockAreaViewModel: LiveRockAreaViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val interactionFragment: Set<Class<*>> = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // The search starts at this fragment itself and compares exact classes, so a subclass of a
        // host type does not match.
        var fragment: Fragment = this
        while (true) {
            if (fragment.javaClass in interactionFragment) {
                return@lazy fragment.getViewModel<LiveRockAreaViewModel>()
            } else {
                fragment.parentFragment?.let {
                    fragment = it
                } ?: break
            }
        }
        // This is thrown on first access, such as the first submitUsers call or user click, when
        // no ancestor is one of the listed hosts; because of LazyThreadSafetyMode.NONE, that first
        // access is not synchronized.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${interactionFragment.joinToString { it.simpleName }}")
    }

    /**
     * Starts at -1 so that an idle scroll whose last fully visible item is position 0 is still
     * logged.
     */
    private var lastReportedPosition = -1


    private fun showEmptyView() {
        emptyLayout?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    private fun showRecyclerView() {
        emptyLayout?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    private fun updateProgressVisibility(visible: Boolean) {
        progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Copies the list and appends one RockAreaUserFooter only when it is non-empty, so 3 users
     * become 4 items and an empty list stays empty. It does nothing while adapter is null, and it
     * labels the data with the host view model's rockAreaType, not this fragment's argument.
     */
    private fun submitUsers(list: List<RockAreaUser>) {
        adapter?.let {
            val fResult: MutableList<RockAreaUser> = ArrayList<RockAreaUser>()

            if (ArrayUtils.isCollectionNotEmpty(list)) {
                fResult.addAll(list)
                fResult.add(RockAreaUserFooter())
            }
            adapter?.footerCount = displayMode

            adapter?.refreshRockAreaUserListAndNotifyData(
                fResult,
                liveRockAreaViewModel.rockAreaType.value
            )
        }
    }

    /**
     * An empty value selects the live stream list in loadInitialData; a non-empty one selects the
     * group call viewer list.
     */
    private var groupCallId: String = ""
    private var streamMode: Int = 1

    /**
     * If there is no activity, this returns before creating the adapter, so later submitUsers
     * calls do nothing.
     */
    private fun setupRecyclerView() {
        lastReportedPosition = -1
        val activity = activity ?: return

        try {
            // This must be read before the adapter is built, because the adapter takes displayMode
            // in its constructor.
            displayMode = Setting.getDeviceSetting().displayMode
            recyclerView?.layoutManager = LinearLayoutManager(activity)
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The result is -1 when no item is fully visible or the layout manager is
                        // not a LinearLayoutManager.
                        val position = try {
                            (recyclerView.layoutManager as? LinearLayoutManager)
                                ?.findLastCompletelyVisibleItemPosition()
                                ?: -1
                        } catch (exception: Exception) {
                            -1
                        }

                        // Only a new maximum is logged: scrolling to 5 logs 5, going back to 3
                        // logs nothing, and then reaching 8 logs 8.
                        if (position > lastReportedPosition) {
                            LogEventUtil.logInStreamScrollDown(
                                if (streamer) "streamer" else "viewer",
                                liveStreamUserId,
                                if (rockAreaType == RockAreaType.ALL) "rocklist_all" else "rocklist_new_friend",
                                position
                            )
                            lastReportedPosition = position
                        }
                    }
                }
            })
            val divider = ContextCompat.getDrawable(activity, R.drawable.recyclerview_list_divider)
            val decoration = FirstAndLastItemDecoration(
                activity.resources.getDimensionPixelOffset(R.dimen.margin_small),
                divider
            )
            recyclerView?.addItemDecoration(decoration)
            val listAdapter = RockAreaListAdapterV2(displayMode)
            // Tied to viewLifecycleOwner, so it stops when the view is destroyed. The emitted user
            // id goes both into the log event and to postSelectedUserId.
            listAdapter.getUserClickEvent().observe(viewLifecycleOwner, observerKt {
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("rocker_area_user_click")
                        .prefix("current")
                        .keyword("rocker_area_user_click")
                        .component(ComponentType.USER.value, it)
                        .build()
                )
                liveRockAreaViewModel.postSelectedUserId(it)
            })
            adapter = listAdapter
            recyclerView?.adapter = listAdapter

        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.e(e)
        }
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), unlike the two view models above.
     */
    private val rockAreaListViewModel: RockAreaListViewModel by lazy {
        ViewModelProvider(this).get(RockAreaListViewModel::class.java)
    }

    /**
     * Both user streams drive the same views, so whichever emits last decides what is shown. On an
     * empty list the empty layout is shown, but the adapter keeps its previous items.
     */
    private fun startObserve() {
        rockAreaListViewModel.isLoading.observe(viewLifecycleOwner, observerKt {
            updateProgressVisibility(it)
        })

        // This must be subscribed after setupRecyclerView, since submitUsers needs the adapter.
        rockAreaListViewModel.rockAreaUsers.observe(viewLifecycleOwner, observerKt { rockUserList ->
            pokeViewModel.setViewerData(rockUserList)
            if(ArrayUtils.isCollectionEmpty(rockUserList)){
                showEmptyView()
            }else{
                submitUsers(rockUserList)
                showRecyclerView()
            }
        })

        rockAreaListViewModel.groupCallViewerUsers.observe(viewLifecycleOwner, observerKt {
            otherRockUserList ->
            pokeViewModel.setOtherViewerData(otherRockUserList)
            if(ArrayUtils.isCollectionEmpty(otherRockUserList)){
                showEmptyView()
            }else{
                submitUsers(otherRockUserList)
                showRecyclerView()
            }
        })
    }

    /**
     * Chooses exactly one request: the group call viewer list when groupCallId is set, otherwise
     * the rock area list for liveStreamId, displayMode and rockAreaType.
     */
    private fun loadInitialData() {
        try {
            displayMode = Setting.getDeviceSetting().displayMode
            if (groupCallId.isEmpty()) {
                rockAreaListViewModel.fetchRockAreaList(
                    liveStreamId,
                    displayMode,
                    rockAreaType,
                    false
                )
            } else {
                rockAreaListViewModel.fetchGroupCallViewerList(groupCallId)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.e(e)
        }
    }


    /**
     * Reads the arguments once per creation, turning a null user id or group call id into an empty
     * string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rockAreaType = getArgs().type
        liveStreamId = getArgs().liveStreamID
        liveStreamUserId = getArgs().liveStreamUserID ?: ""
        streamer = getArgs().isStreamer

        groupCallId = getArgs().groupCallId ?: ""

        streamMode = getArgs().streamMode

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.dialog_fragment_rockarea_list_usetopic, container, false)

        contentLayout = view.findViewById(R.id.content_layout)
        progressBar = view.findViewById(R.id.progress_bar)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyLayout = view.findViewById(R.id.empty_layout)

        return view
    }

    /**
     * Order matters: the adapter must exist before results arrive, and the observers are attached
     * before the fetch starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        startObserve()
        loadInitialData()
    }


    /**
     * args is delegated to argsCreator for RockAreaListFragmentArgs, the type that newInstance
     * passes to setArgs.
     */
    private val argsCreator = BundleArgsCreator(RockAreaListFragmentArgs::class.java)
    private val args by argsCreator
    /**
     * The JvmName keeps this function from clashing with the JVM getter generated for the
     * delegated args property.
     */
    @JvmName("getArgsValue") private fun getArgs(): RockAreaListFragmentArgs = args

    /**
     * Exposes the title argument; it is read from the arguments on each access.
     */
    val title: String get() = getArgs().title

    companion object {
        /**
         * Packs every parameter into one RockAreaListFragmentArgs. liveStreamUserId and
         * groupCallId may be null here and are normalised in onCreate.
         */
        fun newInstance(
            liveStreamId: Int, liveStreamUserId: String?,
            isStreamer: Boolean, rockaeaType: RockAreaType,
            groupCallId: String?, title: String, streamMode: Int
        ): RockAreaListFragmentV2 {
            val fragment = RockAreaListFragmentV2()
            fragment.setArgs(
                RockAreaListFragmentArgs(
                    liveStreamId,
                    liveStreamUserId,
                    isStreamer,
                    rockaeaType,
                    groupCallId,
                    title,
                    streamMode
                )
            )
            return fragment
        }

        /**
         * Parcelize generates the Parcelable implementation, so every field type must itself be
         * parcelable.
         */
        @Parcelize
        private data class RockAreaListFragmentArgs(
            val liveStreamID: Int,
            val liveStreamUserID: String?,
            val isStreamer: Boolean,
            val type: RockAreaType,
            val groupCallId: String?,
            val title: String,
            val streamMode: Int
        ) : Parcelable, BundleArgs
    }

    /**
     * Adds top spacing to every item and extra bottom spacing to the last one, and draws the
     * divider only above the first on-screen child and below the last.
     */
    class FirstAndLastItemDecoration(private val spacing: Int, private val divider: Drawable?) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Layout managers other than a vertical LinearLayoutManager get no offsets at all.
            val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
            if (layoutManager.orientation != LinearLayoutManager.VERTICAL) {
                return
            }

            val position = parent.getChildAdapterPosition(view)
            // With 4 items, only position 3 gets the bottom spacing; a child with no adapter
            // position (-1) never matches.
            if (position == layoutManager.itemCount - 1) {
                outRect.bottom = spacing
            }

            // Applied to every item, including the first, so spacing sits between all rows.
            outRect.top = spacing
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Without a drawable, the default drawing is used and no lines are drawn.
            if (null == divider) {
                super.onDraw(c, parent, state)
                return
            }

            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            val childCount = parent.childCount

            // i indexes the attached children, not adapter positions, so "first" and "last" mean
            // the first and last children currently on screen.
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams

                if (0 == i) {
                    // The first line sits just above the child's top less its top margin, and is
                    // intrinsicHeight tall.
                    val top = child.top - params.topMargin - divider.intrinsicHeight
                    val bottom = top + divider.intrinsicHeight
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                } else if (childCount - 1 == i) {
                    // The bottom line starts just below the child's bottom margin and is
                    // intrinsicHeight tall.
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + divider.intrinsicHeight
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
            }
        }
    }
}
