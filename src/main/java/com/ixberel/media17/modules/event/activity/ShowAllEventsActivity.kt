/*
 * Shows a pull-to-refresh list of events and refreshes their countdowns once a second. onCreate
 * reads the broadcast flag, binds views and the title bar, then init shows a loading placeholder
 * and calls loadEvents. loadEvents restarts the ticking timer and builds an EventListImpl. Its
 * callbacks either swap in a no-data placeholder or build a fresh EventListAdapter and attach it
 * with a linear layout. Pull-to-refresh drops the adapter and repeats loadEvents, and tapping a
 * banner opens EventDetailActivity.
 */
package com.ixberel.media17.modules.event.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.databinding.NodataCommonLayoutBinding
import com.ixberel.media17.databinding.ProgressCommonLayoutBinding
import com.ixberel.media17.modules.event.EventListImpl
import com.ixberel.media17.modules.event.adapter.EventListAdapter
import com.ixberel.media17.modules.event.interfaces.EventListContract
import com.ixberel.media17.modules.event.model.Event

@GenericLogEventPage(page = "AllEvent")
class ShowAllEventsActivity : BaseActivity() {
    private var refreshRecyclerView: PullToRefreshRecyclerView? = null
    private var titleBar: RelativeLayout? = null
    private var contentLayout: LinearLayout? = null
    /**
     * Replaced on every loadEvents after the old one is cancelled, so at most one timer this
     * activity tracks keeps ticking.
     */
    private var refreshTimer: CountDownTimer? = null
    private var eventListPresenter: EventListImpl? = null
    /**
     * Null until the first updateEventList and again after each pull-to-refresh, so timer ticks in
     * that gap do nothing.
     */
    private var eventListAdapter: EventListAdapter? = null
    private var intentExtras: Bundle? = null
    /**
     * Stays false unless the launching intent carries the flag, and is passed on unchanged to the
     * detail screen.
     */
    private var fromBroadcast: Boolean = false

    private fun bindViews() {
        refreshRecyclerView = findViewById(R.id.eventRefreshRecyclerView)
        contentLayout = findViewById(R.id.showAllEventLayout)
    }

    private fun readIntentExtras() {
        intentExtras = intent.extras
        val bundle = intentExtras
        if (bundle != null && bundle.containsKey("BUNDLE_EVENT_FROM_BROADCAST")) {
            fromBroadcast = bundle.getBoolean("BUNDLE_EVENT_FROM_BROADCAST", false)
        }
    }

    private fun setupTitleBar() {
        titleBar = findViewById(R.id.titleBar)
        val titleTextView = findViewById<TextView>(R.id.title_textview)
        titleTextView.setTextColor(resources.getColor(R.color.colorWhite))
        titleTextView.text = getString(R.string.event_all_event)

        val backImageView = findViewById<ImageView>(R.id.controlImageView)
        backImageView.setImageResource(R.drawable.btn_top_close_selector)
        backImageView.visibility = View.VISIBLE
        // The top control icon closes this screen rather than navigating back through a stack.
        backImageView.setOnClickListener { finish() }
    }

    /**
     * Runs on every successful load, replacing the placeholder's grid layout manager and adapter
     * with a linear list; initRecyclerView is called before the adapter is attached.
     */
    private fun setupRecyclerView(refreshRecyclerView: PullToRefreshRecyclerView, eventListAdapter: EventListAdapter) {
        val refreshableView: RecyclerView = refreshRecyclerView.getRefreshableView()
        refreshableView.setHasFixedSize(true)
        refreshableView.setLayoutManager(LinearLayoutManager(this))
        val defaultItemAnimator = DefaultItemAnimator()
        // Rows added or removed by the adapter animate over 500 ms each.
        defaultItemAnimator.setAddDuration(500)
        defaultItemAnimator.setRemoveDuration(500)
        refreshableView.setItemAnimator(defaultItemAnimator)
        initRecyclerView(refreshableView)
        refreshableView.setAdapter(eventListAdapter)
    }

    /**
     * Replaces the list contents with one header row plus the no-data layout. That layout is given
     * the content height minus the title bar height, e.g. 1920 - 168 = 1752 px. Any exception,
     * including a null titleBar or contentLayout, is logged instead of thrown.
     */
    private fun showNoDataView(headerView: View?, refreshRecyclerView: PullToRefreshRecyclerView?) {
        if (refreshRecyclerView == null) {
            return
        }

        try {
            val inflate =
                NodataCommonLayoutBinding.inflate(layoutInflater, refreshRecyclerView, false)
            val root = inflate.root

            val refreshableView = refreshRecyclerView.getRefreshableView()
            refreshableView.setHasFixedSize(true)
            refreshableView.setLayoutManager(GridLayoutManager(this, 1))
            // Before the first measure pass both measured heights are 0, so the height passed is
            // 0.
            val measuredHeight = titleBar!!.getMeasuredHeight()
            refreshableView.setAdapter(
                NoDataHeaderRecycleAdapter(
                    headerView,
                    root,
                    contentLayout!!.getMeasuredHeight() - measuredHeight
                )
            );
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Same single-column placeholder as showNoDataView but with the progress layout and no header.
     * It is shown while the first request runs.
     */
    private fun showLoadingView() {
        try {
            val recyclerView = refreshRecyclerView ?: return
            val inflate = ProgressCommonLayoutBinding.inflate(layoutInflater, recyclerView, false)
            val root = inflate.root

            val refreshableView = recyclerView.getRefreshableView()
            refreshableView.setHasFixedSize(true)
            refreshableView.setLayoutManager(GridLayoutManager(this, 1))
            val measuredHeight = titleBar!!.getMeasuredHeight()
            refreshableView.setAdapter(
                NoDataHeaderRecycleAdapter(
                    null,
                    root,
                    contentLayout!!.getMeasuredHeight() - measuredHeight
                )
            );
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun loadEvents() {
        // The countdown target is one day (86400 s) ahead of the local clock, measured in seconds.
        val endsAtSeconds = System.currentTimeMillis() / 1000 + 86400
        // Cancelling first keeps a refresh from leaving the previous timer ticking alongside the
        // new one.
        refreshTimer?.cancel()
        // Ticks every second so the adapter can refresh the event countdowns
        class EventCountDownTimer : CountDownTimer((endsAtSeconds - Singleton.getCurrentUtcSeconds()) * 1000, 1000)  {
            override fun onTick(millisUntilFinished: Long) {
                // The adapter is only asked to redraw countdowns on non-zero ticks while one
                // exists.
                if(millisUntilFinished != 0L) {
                    if (eventListAdapter != null) {
                        eventListAdapter!!.refreshCountdowns()
                    }
                }
            }

            override fun onFinish() {}
        }

        // start() returns the same timer, so the field holds the running instance that onPause and
        // onResume control.
        refreshTimer = EventCountDownTimer().start()
        eventListPresenter = EventListImpl(object : EventListContract.UpdateEventListView {
            override fun onLoadFinished() {
                // An empty result ends the refresh spinner and shows the no-data placeholder
                // without a header row.
                refreshRecyclerView!!.onRefreshComplete()
                showNoDataView(null, refreshRecyclerView)
            }

            override fun updateEventList(eventArrayList: ArrayList<Any>) {
                refreshRecyclerView!!.onRefreshComplete()
                // A new adapter is built for every update, so state held by the previous adapter
                // is not kept.
                eventListAdapter = EventListAdapter(this@ShowAllEventsActivity, null, eventArrayList, true,
                    object : EventListAdapter.ClickBannerInterface {
                        override fun onBannerClick(event: Event?) {
                            // Taps that deliver no event are ignored.
                            event ?: return

                            var intent = Intent()
                            intent.putExtra("BUNDLE_EVENT_DETAIL_EVENT_NAME", event.getTitle())
                            intent.putExtra("BUNDLE_EVENT_DETAIL_EVENT_ID", event.getId())
                            intent.putExtra("BUNDLE_EVENT_DETAIL_EVENT_URL", event.getDescriptionURL())
                            intent.putExtra("BUNDLE_EVENT_FROM_BROADCAST", fromBroadcast)
                            intent.setClass(this@ShowAllEventsActivity, EventDetailActivity::class.java)
                            startActivity(intent)
                        }

                        override fun onEventInfoUpdated(event: Event?) {
                        }
                    }
                )
                setupRecyclerView(refreshRecyclerView!!, eventListAdapter!!)
            }

        }, apiClient)
        // Both callbacks above are driven by this request and decide between the list and the
        // no-data placeholder.
        eventListPresenter!!.loadEvents("1")
    }

    private fun init() {
        refreshRecyclerView!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(pullToRefreshBase: PullToRefreshBase<RecyclerView>) {
                // Clearing the adapter first stops timer ticks from reaching the old list while
                // the new request runs.
                eventListAdapter = null
                loadEvents()
            }
        })
        // The placeholder fills the list until the first callback replaces it.
        showLoadingView()
        loadEvents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.allevent_layout)
        readIntentExtras()
        bindViews()
        setupTitleBar()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks from reaching the adapter after the activity is gone.
        refreshTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        refreshTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // start() restarts the timer from its full original duration. It also runs right after
        // onCreate, restarting the timer that loadEvents already started.
        refreshTimer?.start()
    }
}
