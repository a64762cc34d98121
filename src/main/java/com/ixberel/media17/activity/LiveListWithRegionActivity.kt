/*
 * Shows live streams for one region, either trending or latest, in a pull-to-refresh grid.
 * onCreate inflates the layout and finds the views, then init reads the intent extras, sets the
 * title bar and sends one request through apiManager for the chosen type. The callback keeps only
 * the STREAM cells and wraps them in a new adapter on a two-span grid. If nothing has loaded, a
 * one-column no-data view is shown instead, and a failed request also shows an error toast. A
 * pull-to-refresh drops the current adapter and position counter for the active type and requests
 * again, and taps on an item open a user profile or the live stream.
 */
package com.ixberel.media17.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.adapter.nodata.NoDataRecycleAdapter
import com.ixberel.media17.adapter.recycleview.ExploreLiveAdapter
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting

class LiveListWithRegionActivity : BaseActivity() {
    /**
     * Decides which request, adapter and entry source the screen uses; the value names must match
     * the BUNDLE_LIVESTREAM_TYPE extra exactly, because readArguments converts it with valueOf.
     */
    enum class LivestreamType {
        TRENDING, LASTEST
    }

    /**
     * Inside the anonymous listener objects below, `this` means the listener, so this field is how
     * they reach the outer activity for contexts and navigation.
     */
    private var activity: LiveListWithRegionActivity = this

    protected var intentExtras: Bundle? = null
    private var title = ""
    private lateinit var pullRefreshView: PullToRefreshRecyclerView
    private var emptyView: View? = null
    private lateinit var loadingBar: ProgressBar

    /**
     * The error toast currently on screen, kept so that the next error, or a successful adapter
     * setup, can dismiss it first.
     */
    private var toast: ToastCompat? = null

    private var homeAdapter: HomeLiveAdapter? = null
    /**
     * Highest position the home adapter has reported through onLastItemReached; a refresh resets
     * it to 0.
     */
    private var homeMaxPosition = 0

    private var exploreAdapter: ExploreLiveAdapter? = null
    private var exploreMaxPosition = 0

    private var regionId = ""
    /**
     * Stays TRENDING when the extra is absent.
     */
    private var livestreamType = LivestreamType.TRENDING
    /**
     * Compared with a stream's user id so that a message press on the user's own stream does not
     * open their own profile.
     */
    private var currentUserId = ""
    private var regionTag = ""

    /**
     * Replaces whatever adapter is attached with a one-column grid that holds only emptyView; any
     * failure is logged, not thrown.
     */
    private fun showNoDataView() {
        try {
            val recyclerView = pullRefreshView.refreshableView
            recyclerView.setHasFixedSize(true)

            val layoutManager = GridLayoutManager(this, 1)
            recyclerView.layoutManager = layoutManager

            val noDataAdapter = NoDataRecycleAdapter(emptyView)
            recyclerView.adapter = noDataAdapter
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun initViews() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated once with no parent, so it can later be handed to NoDataRecycleAdapter as a
        // detached view.
        emptyView = inflater.inflate(R.layout.cell_layout_nodata, null, false)
        pullRefreshView = findViewById(R.id.pull_refresh_view)
        loadingBar = findViewById(R.id.loading_bar)
    }

    /**
     * Each key is read on its own, but all of them share the outer try: an exception, such as
     * valueOf on a type name that is not in the enum, is logged and the keys after it are not
     * read.
     */
    private fun readArguments() {
        intentExtras = intent.extras

        if (intentExtras != null) {
            try {
                if (intentExtras!!.containsKey("BUNDLE_REGION_ID")) {
                    regionId = intentExtras!!.getString("BUNDLE_REGION_ID", "")
                    title = regionId

                    try {
                        // getIdentifier returns 0 when no string resource has the region id as its
                        // name; getString(0) then throws, the exception is caught, and the title
                        // stays the raw region id.
                        val resId = resources.getIdentifier(regionId, "string", packageName)
                        title = getString(resId)
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                }
                if (intentExtras!!.containsKey("BUNDLE_LIVESTREAM_TYPE")) {
                    livestreamType = LivestreamType.valueOf(
                        intentExtras!!.getString(
                            "BUNDLE_LIVESTREAM_TYPE",
                            ""
                        )!!
                    )
                }
                if (intentExtras!!.containsKey("BUNDLE_REGION_TASHTAG")) {
                    val tag = intentExtras!!.getString("BUNDLE_REGION_TASHTAG", "")
                    // A tag equal to the localized "for you" string clears regionTag, yet the
                    // title still shows it; for example, a tag "Music" gives regionTag "Music" and
                    // the title "#Music".
                    if (tag!!.compareTo(getString(R.string.REGION_TAGS_FOR_YOU)) == 0) {
                        regionTag = ""
                    } else {
                        regionTag = tag
                    }
                    // The hashtag is read after the region, so when both extras are present the
                    // "#tag" title replaces the region title.
                    title = "#$tag"
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * readArguments must run first, because initTitleBar needs the title and the load choice below
     * needs livestreamType.
     */
    private fun init() {
        readArguments()

        initTitleBar()

        // Stays visible until the first request callback hides it.
        loadingBar.visibility = View.VISIBLE

        currentUserId = Setting.getUserSetting().getUserID()
        val recyclerView = pullRefreshView.refreshableView
        recyclerView.setHasFixedSize(true)

        // A temporary one-span grid; setupHomeAdapter or setupExploreAdapter installs a two-span
        // grid once data arrives.
        val layoutManager = GridLayoutManager(this, 1)
        recyclerView.layoutManager = layoutManager

        pullRefreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                // Nulling the adapter means that if the reload fails or returns no streams, the
                // no-data view replaces the old list instead of leaving it in place.
                if (livestreamType == LivestreamType.TRENDING) {
                    homeAdapter = null
                    homeMaxPosition = 0
                    loadTrending()
                } else if (livestreamType == LivestreamType.LASTEST) {
                    exploreAdapter = null
                    exploreMaxPosition = 0
                    loadLatest()
                }
            }
        })

        // Any type other than TRENDING loads the latest list.
        if (livestreamType == LivestreamType.TRENDING) {
            loadTrending()
        } else {
            loadLatest()
        }
    }

    private fun initTitleBar() {
        val titleTxt = findViewById<TextView>(R.id.titleTxt)
        titleTxt.text = title

        val closeBtn = findViewById<ImageView>(R.id.closeBtn)
        closeBtn.setImageResource(R.drawable.commonlib_back_button)
        closeBtn.visibility = View.VISIBLE
        closeBtn.setOnClickListener { finish() }
    }

    /**
     * Each successful trending load calls this with a new adapter, and it builds a new layout
     * manager and item animator every time.
     */
    private fun setupHomeAdapter(homeLiveAdapter: HomeLiveAdapter) {
        val recyclerView = pullRefreshView.refreshableView
        recyclerView.setHasFixedSize(true)

        val layoutManager: GridLayoutManager
        layoutManager = GridLayoutManager(activity, 2)
        // Header and wide positions get layoutManager.getSpanCount() spans. Every other item takes one span
        // of the two.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(pos: Int): Int {
                return if (homeLiveAdapter.isHeaderPosition(pos)) {
                    layoutManager.getSpanCount()
                } else if (homeLiveAdapter.isWideItem(pos)) {
                    layoutManager.getSpanCount()
                } else {
                    1
                }
            }
        })
        recyclerView.layoutManager = layoutManager
        val animator = DefaultItemAnimator()
        // Items are added and removed with 500 ms animations.
        animator.setAddDuration(500)
        animator.setRemoveDuration(500)
        recyclerView.itemAnimator = animator

        // initRecyclerView is called before the padding is zeroed and the adapter is attached.
        initRecyclerView(recyclerView)

        recyclerView.setPadding(0, 0, 0, 0)

        // 设置 Adapter
        recyclerView.adapter = homeLiveAdapter

        // 当数据加载“成功”后，自动关闭提示框
        if (toast != null) {
            toast!!.dismiss()
            toast = null
        }
    }

    /**
     * Same setup as setupHomeAdapter, except that only header positions span both columns; every
     * other item takes one of the two.
     */
    private fun setupExploreAdapter(exploreLiveAdapter: ExploreLiveAdapter) {
        val recyclerView = pullRefreshView.refreshableView
        recyclerView.setHasFixedSize(true)

        val layoutManager: GridLayoutManager
        layoutManager = GridLayoutManager(activity, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(pos: Int): Int {
                return if (exploreLiveAdapter.isHeaderPosition(pos)) {
                    layoutManager.getSpanCount()
                } else {
                    1
                }
            }
        })
        recyclerView.layoutManager = layoutManager

        val animator = DefaultItemAnimator()
        animator.setAddDuration(500)
        animator.setRemoveDuration(500)
        recyclerView.itemAnimator = animator

        initRecyclerView(recyclerView)

        recyclerView.setPadding(0, 0, 0, 0)

        // 设置 Adapter
        recyclerView.adapter = exploreLiveAdapter

        // 当数据加载“成功”后，自动关闭提示框
        if (toast != null) {
            toast!!.dismiss()
            toast = null
        }
    }

    /**
     * The index is stored as a string only for a non-negative position: at = 3 gives "3", and a
     * negative value leaves it unset; region and "search" are set in every case.
     */
    private fun buildEnterData(from: LiveStreamActivity.EnterFrom, liveModel: LiveModel, at: Int): GoToLiveStreamData {
        val data = GoToLiveStreamData(from, liveModel)
        data.setRegion(regionId)
        data.setUilocation("search")
        if (at >= 0) {
            data.setIndex("" + at)
        }
        return data
    }

    /**
     * Requests the "hot" list for regionId; the callback builds a HomeLiveAdapter and uses
     * HOT_WITH_REGION when a stream is opened.
     */
    private fun loadTrending() {
        apiManager.getHomeTabDatasByRegion(regionId, "", "15", "hot",
            object : ApiManager.GetTabDatasCallback {
                override fun onResult(
                    isSuccess: Boolean,
                    model: CursorTabModel?,
                    nextCursorPosition: Int
                ) {
                    pullRefreshView.x()
                    if (isSuccess && model != null) {
                        val newLiveModels = ArrayList<Any>()

                        // treat R2X1 in the middle odd place
                        var lastStreamLevel = 0
                        for (i in model.getCells().indices) {
                            if ((model.getCells().get(i) as TabModel).getType() == TabModel.StreamType.STREAM) {
                                val streams = (model.getCells().get(i) as TabModel).getStreams()
                                val style = streams.getGridStyle()

                                if (style == LiveModel.GridStyle.Two_x_One || style == LiveModel.GridStyle.Two_x_Two) {
                                    if (i > 0 && lastStreamLevel % 2 == 1) {
                                        model.getCells()
                                            .add(i - 1, model.getCells().removeAt(i) as TabModel)
                                    }
                                    lastStreamLevel += 2
                                } else {
                                    lastStreamLevel += 1
                                }
                            }
                        }
                        // Second pass, over the reordered cells. The inner `model` shadows the
                        // callback parameter, and only STREAM cells are collected.
                        for (i in model.getCells().indices) {
                            val model = model.getCells().get(i) as TabModel
                            if (model.getType() == TabModel.StreamType.STREAM) {
                                newLiveModels.add(model.getStreams())
                            }
                        }
                        // With no streams, the no-data view is shown only when no home adapter has
                        // been built.
                        if (newLiveModels.size > 0) {
                            homeAdapter = HomeLiveAdapter(activity, newLiveModels,
                                object : HomeLiveAdapter.HomeLiveAdapterListener {
                                    override fun onLastItemReached(position: Int) {
                                        // Keeps the maximum, so an earlier position reported later
                                        // does not lower it.
                                        if (homeMaxPosition < position) {
                                            homeMaxPosition = position
                                        }
                                    }

                                    override fun onItemPress(
                                        type: HomeLiveAdapter.HomeLiveAdapterListener.PressType?,
                                        item: Any?,
                                        position: Int
                                    ) {
                                        // Null items and items that are not a LiveModel are
                                        // ignored.
                                        if (item == null) {
                                            return
                                        }
                                        if (item is LiveModel) {
                                            val liveModel = item
                                            // A MESSAGE press opens the stream owner's profile
                                            // unless it is the current user; an IMAGE press opens
                                            // the stream with the pressed position as its index.
                                            if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.MESSAGE) {
                                                if (liveModel.getUserID().compareTo(currentUserId) != 0) {
                                                    AppLogic.getInstance().openUserProfile(activity,
                                                        GoToUserProfileData(liveModel.getUserInfo()))
                                                }
                                            } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE) {
                                                AppLogic.getInstance().goToLiveStream(activity,
                                                    javaClass,
                                                    buildEnterData(LiveStreamActivity.EnterFrom.HOT_WITH_REGION, liveModel, position)
                                                )
                                            }
                                        }

                                    }

                                    // Long presses do nothing.
                                    override fun onItemLongPress(value: Any?) {}
                                })
                            setupHomeAdapter(homeAdapter!!)
                        } else if (homeAdapter == null) {
                            showNoDataView()
                        }
                    } else {
                        // On failure, an existing list is left in place; the previous toast is
                        // dismissed so only one error toast is on screen, and any exception while
                        // showing it is ignored.
                        if (homeAdapter == null) {
                            showNoDataView()
                        }
                        try {
                            if (toast != null) {
                                toast!!.dismiss()
                            }
                            toast = ToastCompat.makeFromText(activity, getString(R.string.WE_SET_ERROR), Toast.LENGTH_SHORT)
                            toast!!.show()

                        } catch (ignored: Exception) {
                        }
                    }
                    // Runs after every callback, success or failure.
                    loadingBar.visibility = View.GONE
                }
            })
    }

    /**
     * Same flow as loadTrending but with "latest", no reordering pass, an ExploreLiveAdapter and
     * LATEST_WITH_REGION as the entry source.
     */
    private fun loadLatest() {
        apiManager.getHomeTabDatasByRegion(regionId, "", "50", "latest",
            object : ApiManager.GetTabDatasCallback {
                override fun onResult(
                    isSuccess: Boolean,
                    model: CursorTabModel?,
                    nextCursorPosition: Int
                ) {
                    pullRefreshView.x()
                    if (isSuccess && model != null) {
                        // Typed as LiveModel because ExploreLiveAdapter takes a list of streams
                        // only, with no mixed item types.
                        val newLiveModels = ArrayList<LiveModel>()
                        for (i in model.getCells().indices) {
                            val model = model.getCells().get(i) as TabModel
                            if (model.getType() == TabModel.StreamType.STREAM) {
                                newLiveModels.add(model.getStreams())
                            }
                        }
                        if (newLiveModels.size > 0) {
                            exploreAdapter = ExploreLiveAdapter(activity, newLiveModels, object : ExploreLiveAdapter.ExploreLiveAdapterListener {
                                // Keeps the highest position reported; a refresh resets it to 0.
                                override fun onReachPosition(position: Int) {
                                    if (exploreMaxPosition < position) {
                                        exploreMaxPosition = position
                                    }
                                }

                                override fun onItemPress(type: ExploreLiveAdapter.ExploreLiveAdapterListener.PressType, liveModel: LiveModel?, position: Int) {
                                    // A press with no stream attached is ignored.
                                    if (liveModel == null) {
                                        return
                                    }
                                    // The same MESSAGE rule as on the trending list: the user's
                                    // own stream never opens their profile.
                                    if (type == ExploreLiveAdapter.ExploreLiveAdapterListener.PressType.MESSAGE) {
                                        if (liveModel.getUserID().compareTo(currentUserId) != 0) {
                                            AppLogic.getInstance().openUserProfile(activity,
                                                GoToUserProfileData(liveModel.getUserInfo()))
                                        }
                                    } else if (type == ExploreLiveAdapter.ExploreLiveAdapterListener.PressType.IMAGE) {
                                        AppLogic.getInstance().goToLiveStream(activity,
                                            javaClass,
                                            buildEnterData(LiveStreamActivity.EnterFrom.LATEST_WITH_REGION, liveModel, position)
                                        )
                                    }
                                }
                            })
                            setupExploreAdapter(exploreAdapter!!)
                        } else if (exploreAdapter == null) {
                            showNoDataView()
                        }
                    } else {
                        if (exploreAdapter == null) {
                            showNoDataView()
                        }
                        // The previous error toast is dismissed before a new one is made; any
                        // exception while showing it is ignored.
                        try {
                            if (toast != null) {
                                toast!!.dismiss()
                            }
                            toast = ToastCompat.makeFromText(activity, getString(R.string.WE_SET_ERROR), Toast.LENGTH_SHORT)
                            toast!!.show()
                        } catch (ignored: Exception) {
                        }
                    }
                    loadingBar.visibility = View.GONE
                }
            })
    }

    /**
     * setContentView must come before initViews, which finds views in that layout, and initViews
     * must come before init, which uses the lateinit pullRefreshView and loadingBar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livelist)
        initViews()
        init()
    }

}
