/*
 * Shows one user's recap clips in a two-column grid, using a presenter that loads the items and
 * reports back through an anonymous view callback. The presenter's showItems (a first load) and
 * appendItems (a further page) both call onDataLoaded. onDataLoaded passes the items to
 * bindAdapter, which either appends them to the current adapter or builds a new adapter and a new
 * grid through setupRecyclerView. An empty first load swaps in a single-column header-plus-empty
 * adapter instead. Pull-to-refresh, paging when the last item is shown, and opening ClipsActivity
 * on a tap all need a non-empty userId.
 */
package com.ixberel.media17.modules.streamerrecap.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.ClipsActivity
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.DraftClipModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.streamerrecap.StreamerRecapPresenterImpl
import com.ixberel.media17.modules.streamerrecap.adapter.StreamerRecapListAdapter
import com.ixberel.media17.modules.streamerrecap.interfaces.RecapContract

@GenericLogEventPage(page = "Highlight")
class StreamerRecapListActivity : BaseActivity() {

    private var presenter: RecapContract.StreamerRecapPresenter? = null
    private var adapter: StreamerRecapListAdapter? = null
    private var userId: String? = null
    private var displayName: String? = null
    private var refreshLayout: PullToRefreshRecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var emptyView: View? = null
    private var headerView: View? = null
    /**
     * Item count at the time of the last paging request, so a repeated last-item callback with the
     * same count does not request the same page again. It is reset to 0 on refresh and after an
     * empty first load.
     */
    private var loadedPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_streamer_recap_list)

        // Extras are read before initViews because the header title depends on displayName. A null
        // or empty userId turns off refresh, paging and clicks further down.
        userId = intent.getStringExtra("extra_user_id")
        displayName = intent.getStringExtra("extra_display_name")

        // Order matters: init dereferences refreshLayout and progressBar with !!, so initViews
        // must run first, and the presenter must exist before init reads its items.
        initToolbar()
        initViews()
        initPresenter()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    /**
     * onStart, onStop and onDestroy are forwarded to the presenter after the superclass call.
     */
    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    private fun initToolbar() {
        findViewById<TextView>(R.id.toolBarTitle).text = getString(R.string.highlight)

        findViewById<ImageView>(R.id.toolBarLeftImgBtn).apply {
            setImageResource(R.drawable.newff_icon_ic_navi_back)
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
    }

    private fun initViews() {
        refreshLayout = findViewById(R.id.profile_top_list)
        progressBar = findViewById(R.id.top_progressbar)
        val inflater = this@StreamerRecapListActivity.layoutInflater
        // Inflated without a parent and kept for showEmptyView, which hands it to
        // NoDataHeaderRecycleAdapter.
        emptyView = inflater.inflate(R.layout.live17_empty_list, null)

        headerView = inflater.inflate(R.layout.row_list_header, null)
        val header = headerView!!.findViewById<TextView>(R.id.header_title)
        // The header is always inflated, but it is dropped to null when there is no display name,
        // so every adapter built later gets no header row.
        if (TextUtils.isEmpty(displayName)) {
            headerView = null
        } else {
            header.text = displayName
        }
    }

    private fun initPresenter() {
        presenter = StreamerRecapPresenterImpl(object : RecapContract.StreamerRecapView {
            override fun showItems(itemList: MutableList<Any>?, isSuccess: Boolean) {
                // A null list from the presenter throws a NullPointerException here.
                onDataLoaded(itemList!!, true)
            }

            override fun appendItems(appendItems: MutableList<Any>?) {
                onDataLoaded(appendItems!!, false)
            }

            override fun removeClipView(removeByClipId: ClipModel?) {
                // A null clip returns early and leaves the adapter untouched.
                adapter?.removeClip(removeByClipId ?: return)
            }

            override fun isActive(): Boolean {
                // Reports the view as active until finish() has been called.
                return isFinishing.not()
            }

            override fun showDraftUpdate(bean: DraftClipModel?) {

            }

            override fun showRecordStatus(id: Int, status: RecapContract.RecordScreenStatus) {

            }

            override fun showMessage(id: String, entry: String) {

            }

        })

        // Passes this activity and userId, which may be null, to the presenter's startRecording.
        presenter?.startRecording(this, userId)
    }

    private fun init() {
        refreshLayout!!.setOnRefreshListener(object :
            PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                // Clearing adapter means the next onDataLoaded builds a fresh adapter even if it
                // arrives as an append, because bindAdapter appends only when an adapter exists.
                loadedPosition = 0
                adapter = null
                // Without a userId or presenter, the refresh stops after the reset.
                if (userId.isNullOrEmpty() || presenter == null) {
                    return
                }

                presenter?.requestCapturePermission(this@StreamerRecapListActivity)
            }
        })

        // The spinner stays visible until the first onDataLoaded hides it.
        progressBar!!.visibility = View.VISIBLE

        // If the presenter already holds items at this point, they are shown at once as a first
        // load.
        presenter?.apply {
            if (getItems().isNotEmpty()) {
                onDataLoaded(getItems(), true)
            }
        }
    }

    /**
     * The whole body runs only when the presenter is non-null. Appending happens only when init is
     * false and an adapter exists. Otherwise a new adapter is built from the presenter's
     * getItems(), not from items. For example, init false with a null adapter after a refresh
     * still builds a new one.
     */
    private fun bindAdapter(items: ArrayList<Any>, init: Boolean) {
        presenter?.apply {
            if (!init && adapter != null) {
                adapter?.appendItems(items)
            } else {
                val newAdapter = StreamerRecapListAdapter(
                    this@StreamerRecapListActivity,
                    headerView,
                    getItems(),
                    object : StreamerRecapListAdapter.StreamerRecapListListener {
                        override fun onLastItemShown(itemCount: Int) {
                            // Example: the adapter reports 20 shown while loadedPosition is 0, so
                            // loadedPosition becomes 20 and the next page is requested. Further
                            // callbacks with 20 do nothing until the count grows.
                            if (loadedPosition < itemCount) {
                                if (userId.isNullOrEmpty() || presenter == null) {
                                    return
                                }
                                loadedPosition = itemCount
                                // The paging offset is the adapter's dataCount, read at call time.
                                presenter?.loadItems(
                                    this@StreamerRecapListActivity,
                                    adapter!!.dataCount
                                )
                            }
                        }

                        override fun onItemClick(position: Int, clipInfo: ClipModel?) {
                            if (userId.isNullOrEmpty()) {
                                return
                            }

                            // The click is logged with the clip's id, or null if clipInfo is null,
                            // before ClipsActivity is opened.
                            GenericLogEventUtils.sendTag(
                                GenericLogEventTag.TagBuilder("recp_click")
                                    .prefix("current")
                                    .component(ComponentType.RECAP.value, clipInfo?.clipID)
                                    .build()
                            )

                            val intentClips =
                                Intent(this@StreamerRecapListActivity, ClipsActivity::class.java)
                            // ClipsActivity receives the tapped position, the user id and the
                            // STREAMER_RECAP type under these literal keys.
                            intentClips.putExtra("ClipsActivity.EXTRA_CLIP_IDX", position)
                            intentClips.putExtra("ClipsActivity.EXTRA_USER_ID", userId)
                            intentClips.putExtra(
                                "ClipsActivity.EXTRA_TYPE",
                                ClipsActivity.VideoType.STREAMER_RECAP
                            )
                            this@StreamerRecapListActivity.startActivity(intentClips)
                        }

                        override fun onBannerClick(bannerInfo: BannerData.Banners?) {

                        }

                        override fun onDraftAction(
                            action: StreamerRecapListAdapter.StreamerRecapListListener.DraftPressType?,
                            clipInfo: DraftClipModel?
                        ) {

                        }
                    })

                adapter = newAdapter
                setupRecyclerView(newAdapter)
            }
        }
    }

    private fun setupRecyclerView(adapter: HeaderRecyclerViewAdapter) {
        try {
            val listView = refreshLayout!!.refreshableView
            val layoutManager = listView.layoutManager
            listView.setHasFixedSize(true)

            // A fresh two-column grid is built for every new adapter. Positions the adapter marks
            // as full-span take both columns, and the rest take one.
            val layoutManagerTmp = GridLayoutManager(this@StreamerRecapListActivity, 2)
            layoutManagerTmp.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // full-width rows take the whole span
                    return if (adapter.isFullSpanItem(position)) layoutManagerTmp.spanCount else 1
                }
            })

            listView.layoutManager = layoutManagerTmp

            val itemAnimator = DefaultItemAnimator()
            // Add and remove animations run for 500 ms each.
            itemAnimator.setAddDuration(500)
            itemAnimator.setRemoveDuration(500)
            listView.itemAnimator = itemAnimator

            // The shared list setup runs before the adapter is attached.
            initRecyclerView(listView)

            listView.adapter = adapter
        } catch (ec: Exception) {
            LogDog.logThrowable(ec)
        }

    }

    private fun showEmptyView() {
        try {
            val listView = refreshLayout!!.refreshableView
            val layoutManager = listView.layoutManager
            // Keeps the pixel offset of the first visible row. For example, a row top at -120
            // gives scrollToPositionWithOffset(0, -120). A non-grid manager, or no view at that
            // position, gives 0.
            val scrollY: Int = if (layoutManager is GridLayoutManager) {
                val firstVisibleViewIdx = layoutManager.findFirstVisibleItemPosition()
                layoutManager.findViewByPosition(firstVisibleViewIdx)?.top ?: 0
            } else 0
            listView.setHasFixedSize(true)

            // One column, so the header and the empty view each fill the width.
            val layoutManagerTmp =
                GridLayoutManager(this@StreamerRecapListActivity, 1)

            listView.layoutManager = layoutManagerTmp
            layoutManagerTmp.scrollToPositionWithOffset(0, scrollY)

            listView.adapter = NoDataHeaderRecycleAdapter(headerView, emptyView)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

    }

    private fun onDataLoaded(items: MutableList<Any>, init: Boolean) {
        // The spinner is hidden on every load, whether it is a first load or an append.
        progressBar!!.visibility = View.GONE

        // The items are copied into a new ArrayList, so the adapter gets its own list rather than
        // the presenter's.
        bindAdapter(ArrayList(items), init)

        // bindAdapter has already run, so for an empty first load the just-built grid adapter is
        // replaced by the empty view. An empty append changes nothing.
        if (items.isEmpty() && init) {
            showEmptyView()
            loadedPosition = 0
        }

        refreshLayout?.x()
    }
}
