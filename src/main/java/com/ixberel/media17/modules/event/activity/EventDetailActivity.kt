/*
 * Shows the detail screen for one event: it reads launch extras, fetches the event from the API,
 * then builds the tabbed pages from the result. The order in onCreate matters, because
 * readIntentExtras must set disableLiveAction before initViews reads it, and the views must be
 * bound before init's asynchronous callback touches them. The success callback may rewrite the
 * description URL with tracking query parameters, then setupPages fills a private pager adapter
 * with two or three pages and the tabs are linked to the pager. On failure nothing is set up, so
 * the pager stays without an adapter.
 */
package com.ixberel.media17.modules.event.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.event.fragment.EventDescriptionWebviewFragment
import com.ixberel.media17.modules.event.fragment.EventOnLiveStreamFragment
import com.ixberel.media17.modules.event.model.SingleEvent
import com.ixberel.media17.modules.leaderboard.fragment.LeaderBoardRankingListFragment
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.gacampaign.UTMUtils
import com.ixberel.media17.view.ScrollableViewPager

@GenericLogEventPage(page = "EventDetail")
class EventDetailActivity : BaseActivity() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ScrollableViewPager
    private lateinit var pageAdapter: EventDetailPageAdapter
    private lateinit var titleView: TextView

    private var extras: Bundle? = null
    /**
     * When true, the tab strip is hidden and the flag is also passed to the description page.
     */
    private var disableLiveAction: Boolean = false
    /**
     * Empty until the API callback fills it; setupPages reads it, so pages must only be built
     * after the callback assigns it.
     */
    private var descriptionUrl: String = ""
    private var streamerUserId: String = ""
    private var eventId: Int = 0
    private var campaignSource = ""
    /**
     * Chooses the dialog form of the tracked URL, and takes precedence over the banner form in
     * init.
     */
    private var longPress = false
    private var fromBroadcast = false

    /**
     * Extras first, then the title bar and views, and the request last, so every field and view
     * exists before the callback runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)
        readIntentExtras()
        initTitleBar()
        initViews()
        init()
    }

    private fun initViews() {
        tabLayout = findViewById(R.id.tablayout_ed)
        if (disableLiveAction) {
            tabLayout.visibility = View.GONE
        }
        viewPager = findViewById(R.id.viewpager_ed)
    }

    /**
     * Each value is read only when its key is present; otherwise the field keeps its default, so a
     * missing event id leaves eventId at 0 and the request is still sent with 0.
     */
    private fun readIntentExtras() {
        extras = intent.extras
        extras?.let { bundle ->
            if (bundle.containsKey("BUNDLE_EVENT_DETAIL_EVENT_ID")) {
                eventId = bundle.getInt("BUNDLE_EVENT_DETAIL_EVENT_ID")
            }
            if (bundle.containsKey("BUNDLE_EVENT_STREAMER_USER_ID")) {
                streamerUserId = bundle.getString("BUNDLE_EVENT_STREAMER_USER_ID") ?: ""
            }

            if (bundle.containsKey("BUNDLE_EVENT_DISABLE_LIVE_ACTION")) {
                disableLiveAction = bundle.getBoolean("BUNDLE_EVENT_DISABLE_LIVE_ACTION", false)
            }

            if (bundle.containsKey("BUNDLE_EVENT_CAMPAIGN_SOURCE")) {
                // The two-argument getString returns the default for a missing or null value,
                // which keeps campaignSource non-null.
                campaignSource = bundle.getString("BUNDLE_EVENT_CAMPAIGN_SOURCE", "")
            }

            if (bundle.containsKey("BUNDLE_EVENT_LONG_PRESS")) {
                longPress = bundle.getBoolean("BUNDLE_EVENT_LONG_PRESS", false)
            }

            if (bundle.containsKey("BUNDLE_EVENT_FROM_BROADCAST")) {
                fromBroadcast = bundle.getBoolean("BUNDLE_EVENT_FROM_BROADCAST", false)
            }
        }
    }

    private fun initTitleBar() {
        titleView = findViewById(R.id.textview_title_bar_title)
        titleView.setTextColor(resources.getColor(R.color.title_black))
        titleView.isSingleLine = true
        val closeView = findViewById<ImageView>(R.id.imageview_title_bar_close)
        closeView.setImageResource(R.drawable.ic_back_arrow)
        closeView.visibility = View.VISIBLE
        closeView.setOnClickListener {
            finish()
        }
    }


    /**
     * Pages are added in a fixed order: description at 0, live streams at 1, and the leaderboard
     * at 2 only for small events, so a pager has 2 or 3 pages.
     */
    private fun setupPages(event: SingleEvent) {
        pageAdapter = EventDetailPageAdapter(supportFragmentManager)

        val descriptionWebviewFragment =
                EventDescriptionWebviewFragment.newInstance(descriptionUrl, disableLiveAction)

        // The streamer id is only passed on when one came in the extras.
        if (!TextUtils.isEmpty(streamerUserId)) {
            descriptionWebviewFragment.setExtraParams(streamerUserId)
        }
        pageAdapter.addFragment(
                descriptionWebviewFragment,
                getString(R.string.title_tab_activity_description)
        )
        pageAdapter.addFragment(
                EventOnLiveStreamFragment.newInstance(eventId, fromBroadcast),
                getString(R.string.event_activities_lier_strean)
        )

        if (event.type == SingleEvent.EventType.SMALL) {
            // The leaderboard page is a weekly event ranking scoped to this event through
            // setSource.
            val leaderBoard = LeaderBoardModel("period_type_week", LeaderboardAdapter.LeaderboardAdapterType.EVENT)
            val fragment = LeaderBoardRankingListFragment.newInstance(leaderBoard)
            fragment.setSource(eventId)
            pageAdapter.addFragment(fragment, getString(R.string.event_activities_leader_rank))
        }

        viewPager.adapter = pageAdapter
    }

    private fun init() {
        apiClient.getSingleEventType(eventId, object : ResponseCallback<SingleEvent> {
            override fun onSuccess(data: SingleEvent?) {
                data?.let { singleEvent ->
                    descriptionUrl = singleEvent.descriptionURL
                    // A long press always gets the dialog URL, even with an empty campaign source;
                    // the banner URL needs both a non-empty source and an event host. For example,
                    // an empty source without a long press leaves the URL unchanged.
                    if (longPress) {
                        val url = UTMUtils.buildDialogUri(descriptionUrl)
                                .appendQueryParameter("utm_compaign", eventId.toString())
                                .appendQueryParameter(
                                        "utm_content",
                                        campaignSource
                                ).build()
                        descriptionUrl = url.toString()
                    } else if (!TextUtils.isEmpty(campaignSource) && UTMUtils.isEventHost(
                                    descriptionUrl
                            )
                    ) {
                        val url = UTMUtils.buildBannerUri(descriptionUrl)
                                .appendQueryParameter("utm_compaign", eventId.toString())
                                .appendQueryParameter("utm_content", campaignSource)
                                .build()
                        descriptionUrl = url.toString()
                    }
                    LogDog.instance.info("EVENT_DETAIL", "url : $descriptionUrl")
                    titleView.text = singleEvent.name
                    titleView.ellipsize = TextUtils.TruncateAt.MARQUEE
                    titleView.marqueeRepeatLimit = 2
                    titleView.isSelected = true
                    setupPages(singleEvent)
                    // Setting the limit to the page count keeps every page alive offscreen; for a
                    // small event that is 3.
                    viewPager.offscreenPageLimit = pageAdapter.fragments.size
                    // Linked after the adapter is set, so the tab titles come from getPageTitle.
                    tabLayout.setupWithViewPager(viewPager)
                }
            }

            // Errors are ignored; the screen stays with no pages.
            override fun onFailure(e: ResponseError?) {
            }
        })
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so the same
     * index gives a page and its title.
     */
    private class EventDetailPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        val fragments: MutableList<Fragment> = ArrayList()
        val titles: MutableList<String> = ArrayList()

        fun addFragment(fragment: Fragment, title: String) {
            this.fragments.add(fragment)
            this.titles.add(title)
        }

        override fun getCount(): Int {
            return ArrayUtils.collectionSize(fragments)
        }

        override fun getPageTitle(position: Int): CharSequence {
            // An empty list yields a blank title instead of an index error.
            return if (ArrayUtils.isCollectionEmpty(titles)) {
                ""
            } else {
                titles[position]
            }
        }

        override fun getItem(position: Int): Fragment {
            // An empty list returns a new blank Fragment instead of throwing.
            if (ArrayUtils.isCollectionEmpty(fragments)) {
                return Fragment()
            }
            return fragments[position]
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever the data set is
         * reported as changed.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
}
