/*
 * Shows the user's streamer schedules as one swipeable tab per day, for as many days as the device
 * setting gives, starting with today. Per-tab state lives in parallel lists indexed by tab
 * position: page view, header, title, cursor, adapter, page number, end flag and loading flag.
 * init fills every list once per day before the pager adapter is attached. Creating a page in the
 * ViewPager and pulling to refresh both reset that tab and request from an empty cursor. The
 * adapter's load-more callback then requests further pages with the stored cursor.
 * ScheduleResponseCallback builds or extends the tab's list, or shows a no-data header, and clears
 * the loading flag.
 */
package com.ixberel.media17.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.MyStreamerScheduleAdapter
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.GetMyStreamerSchedulesModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.SlidingTabLayout

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * The annotation marks this activity as a root page for the generic log events under the name
 * Profile_StreamSchedule.
 */
@GenericLogEventPage(isRootPage = true, page = "Profile_StreamSchedule")
class MyStreamerSchedulesActivity : BaseActivity() {

    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: MyPagerAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var inflater: LayoutInflater

    /**
     * All list fields below hold exactly one entry per day tab after init, so the same index
     * refers to the same tab in each of them.
     */
    private val pageViews: MutableList<View> = ArrayList()
    private val headerViews: MutableList<View> = ArrayList()
    private val tabTitles: MutableList<String> = ArrayList()
    private val cursors: MutableList<String> = ArrayList()
    private val adapters: MutableList<MyStreamerScheduleAdapter?> = ArrayList()
    private val pageNumbers: MutableList<Int> = ArrayList()
    private val endReached: MutableList<Boolean> = ArrayList()
    private val loading: MutableList<Boolean> = ArrayList()

    /**
     * The inflater must be set and the views found before init runs, because init inflates the tab
     * layouts and wires tabLayout and viewPager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_streamer_schedules)
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        initDefaults()
        initToolbar()
        initViews()
        init()
    }

    /**
     * Records the current UTC time in seconds as the moment the schedules were last viewed.
     */
    public override fun onDestroy() {
        super.onDestroy()
        val s = Setting.getUserSetting()
        s.setStreamerScheduleLastViewedTime(Singleton.getCurrentUtcSeconds().toLong())
    }

    private fun initDefaults() {

    }

    private fun initToolbar() {
        val title = findViewById<TextView>(R.id.title)
        title.setTextColor(Color.parseColor("#28232d"))
        title.text = resources.getString(R.string.my_streamer_schedules_activity_title)
        val back = findViewById<ImageView>(R.id.back)
        back.setImageResource(R.drawable.mediahd_info)
        back.visibility = View.VISIBLE
        // The back button finishes this activity through BackClickListener, which also sends the
        // click-logging event first.
        back.setOnClickListener(BackClickListener(this))
    }

    private fun initViews() {
        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.pager)
        progressBar = findViewById(R.id.progressBar)
    }

    private inner class MyPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return pageViews.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Only detaches the view; the view object stays in pageViews and is attached again by
         * instantiateItem.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pageViews[position])
        }

        /**
         * The page state is reset and its first page reloaded each time ViewPager creates the
         * page, unless a request for it is still in flight, so a page scrolled away and back
         * refetches from an empty cursor instead of appending to stale data.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val v = pageViews[position]
            val listView = v.findViewById<PullToRefreshRecyclerView>(R.id.recyclerView)
            if (!loading[position]) {
                resetPage(position)
                loadSchedules(listView, position)
            }
            container.addView(v)
            return v
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }
    }

    /**
     * An empty cursor asks for the first page, and a null adapter makes the next successful
     * response build a new list instead of appending.
     */
    fun resetPage(index: Int) {
        cursors[index] = ""
        pageNumbers[index] = 0
        adapters[index] = null
        endReached[index] = false
        loading[index] = false
    }

    /**
     * Replaces whatever adapter the list had with one that shows only this tab's header view, in a
     * single-column grid.
     */
    fun showEmptyView(listView: RecyclerView, index: Int) {
        val adapter = NoDataHeaderRecycleAdapter(null, headerViews[index])
        listView.setHasFixedSize(true)
        listView.layoutManager = GridLayoutManager(this, 1)
        listView.adapter = adapter
    }

    fun loadSchedules(listView: PullToRefreshRecyclerView, index: Int) {

        // Guards indexes beyond the tabs created in init.
        if (cursors.size <= index) {
            return
        }

        // Skip while a request for this page is still in flight
        if (loading[index]) {
            return
        }
        // Set before the request so instantiateItem, refresh and load-more all skip this tab until
        // a callback clears it.
        loading[index] = true
        // The progress bar is shared by all tabs, so the first callback to return hides it even if
        // another tab is still loading.
        progressBar.visibility = View.VISIBLE

        val respCallback = ScheduleResponseCallback(this, listView, index)
        // The tab index travels with the request and with the callback, which writes results back
        // into that tab's list entries.
        apiClient.getMyStreamerSchedules(cursors[index], index, respCallback)
    }

    private fun init() {
        val s = Setting.getUserSetting()
        // Clears the stored streamer-schedule flag each time the screen is set up.
        s.setStreamerScheduleFlag(false)

        val days = Setting.getDeviceSetting().scheduleDisplayDays
        val calendar = GregorianCalendar()
        // Day i is today plus i days: the calendar moves forward one day before each tab after the
        // first, so with three days the tabs are today, tomorrow and the day after.
        for (i in 0 until days) {
            if (i > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            val time = calendar.time
            val date = Date(time.time)
            if (i == 0) {
                // The first tab shows the localized today label over the short weekday name; later
                // tabs show month/day over the weekday, padded with line breaks.
                tabTitles.add(resources.getString(R.string.my_streamer_schedules_tab_today) + "\n" + SimpleDateFormat("EE").format(date))
            } else {
                tabTitles.add("\n" + SimpleDateFormat("MM/dd").format(date) + "\n" + SimpleDateFormat("EE").format(date) + "\n")
            }
            pageNumbers.add(0)
            endReached.add(false)
            loading.add(false)
            cursors.add("")
            headerViews.add(inflater.inflate(R.layout.schedule_list_header, null))
            pageViews.add(inflater.inflate(R.layout.layout_with_refresh_list, null))
            adapters.add(null)
        }

        // Each listener captures its own tab index b and list c, so pulling to refresh reloads
        // only that tab from the first page.
        for (b in 0 until days) {
            val c = pageViews[b].findViewById<PullToRefreshRecyclerView>(R.id.recyclerView)
            c.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
                override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                    resetPage(b)
                    loadSchedules(c, b)
                }
            })
        }

        pagerAdapter = MyPagerAdapter()
        viewPager.adapter = pagerAdapter
        tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Every page selection, by tap or by swipe, sends a tab_item_clicked event.
                GenericLogEventUtils.logEvent(this@MyStreamerSchedulesActivity, GenericLogEventTag.TagBuilder("tab_item_clicked").build())
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        tabLayout.setViewPager(viewPager)
    }

    /**
     * Holds the activity, the pull-to-refresh list and the tab index, so one response updates only
     * that tab; ScheduleListener reads the same three fields.
     */
    private class ScheduleResponseCallback(
        val activity: MyStreamerSchedulesActivity,
        val view: PullToRefreshRecyclerView,
        val index: Int
    ) : ResponseCallback<GetMyStreamerSchedulesModel?> {

        override fun onSuccess(resp: GetMyStreamerSchedulesModel?) {
            val listView = view.refreshableView
            if (resp != null) {
                var adapter = activity.adapters[index]
                // An empty cursor in the response means there are no more pages, which stops
                // ScheduleListener from asking for more.
                if ("" == resp.cursor) {
                    activity.endReached[index] = true
                } else {
                    activity.endReached[index] = false
                }
                if (resp.liveSchedule == null || resp.liveSchedule.size <= 0) {
                    // With no schedules the cursor is not advanced and a tab with nothing loaded
                    // yet shows the no-data header.
                    if (adapter == null) {
                        activity.showEmptyView(listView, index)
                    }
                } else {
                    // The cursor is advanced only when schedules came back, so the next request
                    // continues after the last items shown.
                    activity.cursors[index] = resp.cursor
                    if (adapter == null) {
                        // The first non-empty response creates the tab's adapter with a vertical
                        // list and 500 ms add and remove animations; later responses append to
                        // that adapter.
                        adapter = MyStreamerScheduleAdapter(activity, null, resp.liveSchedule, ScheduleListener(this))
                        activity.adapters[index] = adapter
                        listView.setHasFixedSize(true)
                        val animator = DefaultItemAnimator()
                        animator.setAddDuration(500L)
                        animator.setRemoveDuration(500L)
                        listView.itemAnimator = animator

                        val mLayoutManager = LinearLayoutManager(activity)
                        mLayoutManager.setOrientation(1)
                        listView.layoutManager = mLayoutManager
                        listView.adapter = adapter
                    } else {
                        adapter.addSchedules(resp.liveSchedule)
                        adapter.notifyDataSetChanged()
                    }
                }
            } else {
                // A null response shows the no-data header, even if schedules were already loaded
                // for this tab.
                activity.showEmptyView(listView, index)
            }
            // Clearing the flag here lets the next onLoadMoreSchedules or refresh send a request.
            activity.loading[index] = false
            view.x()
            activity.progressBar.visibility = View.GONE
        }

        override fun onFailure(error: ResponseError?) {
            // Clearing the flag allows a retry, and resetting the page number to 0 lets the next
            // load-more page of 1 or more pass the check again; the cursor is left as it was.
            activity.loading[index] = false
            activity.pageNumbers[index] = 0
            view.x()
            activity.progressBar.visibility = View.GONE
        }
    }

    /**
     * Reads and writes the tab's state through the callback's activity and index, so every
     * load-more and press is tied to the tab whose first response created the adapter.
     */
    private class ScheduleListener(val callback: ScheduleResponseCallback) : MyStreamerScheduleAdapter.MyStreamerScheduleListener {
        override fun onLoadMoreSchedules(page: Int) {
            // A load-more goes out only for a page higher than the last one asked for and only
            // while the end has not been reached; for example, with a stored page of 1 a request
            // for page 1 is ignored and page 2 loads.
            if (callback.activity.pageNumbers[callback.index] < page && !callback.activity.endReached[callback.index]) {
                callback.activity.pageNumbers[callback.index] = page
                callback.activity.loadSchedules(callback.view, callback.index)
            }
        }

        override fun onSchedulePressed(type: MyStreamerScheduleAdapter.MyStreamerScheduleListener.PressType, user: UserModel?) {
            // A null user throws here, so callers must always pass a user with the press.
            val model = user!!
            // A USER press logs the user id and opens that user's profile.
            if (type == MyStreamerScheduleAdapter.MyStreamerScheduleListener.PressType.USER) {
                GenericLogEventUtils.logEvent(
                    callback.activity, GenericLogEventTag.TagBuilder("user_profile_item_clicked")
                        .prefix("current")
                        .component(ComponentType.USER.value, model.userID).build()
                )
                AppLogic.getInstance().openUserProfile(callback.activity, GoToUserProfileData(model))
            } else if (type == MyStreamerScheduleAdapter.MyStreamerScheduleListener.PressType.LIVE) {
                val liveStreamID =
                    if (type == MyStreamerScheduleAdapter.MyStreamerScheduleListener.PressType.LIVE) {
                        model.onliveInfo!!.liveStreamID.toInt()
                    } else {
                        model.watchLiveInfo.liveStreamID.toInt()
                    }
                GenericLogEventUtils.logEvent(
                    callback.activity, GenericLogEventTag.TagBuilder("user_profile_item_clicked")
                        .prefix("current")
                        .component(ComponentType.LIVESTREAM.value, liveStreamID.toString()).build()
                )
                val goToData = GoToLiveStreamData(
                    LiveStreamActivity.EnterFrom.PROFILE,
                    "" + liveStreamID
                )
                goToData.picture = model.picture
                goToData.uilocation = "calendar"
                AppLogic.getInstance().goToLiveStream(callback.activity, this.javaClass, goToData)
            }
        }
    }


}
