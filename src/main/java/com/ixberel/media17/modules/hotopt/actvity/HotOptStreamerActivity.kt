/*
 * Full-screen activity that shows one or more section tabs, each backed by a
 * VirtualStreamerTabFragment in a pager that cannot be swiped. onCreate binds the views, then
 * readIntentExtras fills the fields from the launch extras, then init sets the title, wires the
 * back button and builds the pager. The tabs list is shared state: the adapter, the custom tab
 * views, the title and the page-change logging all index into it by position. With one tab the tab
 * strip is hidden and a static title is shown instead. With more tabs the strip shows and the
 * static title is hidden. Extras must be read before init, because the adapter copies pageType,
 * tabType and isIncentive into each fragment when it is built.
 */
package com.ixberel.media17.modules.hotopt.actvity

import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hotopt.fragment.VirtualStreamerTabFragment
import com.ixberel.media17.modules.hotopt.fragment.VirtualStreamerTabFragment.PageType
import com.ixberel.media17.modules.hotopt.model.TabsModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.view.ScrollableViewPager

import kotlin.Lazy

import org.koin.java.KoinJavaComponent

@GenericLogEventPage(page = "Live_SectionPage")
open class HotOptStreamerActivity : BaseActivity() {
    private lateinit var tabLayout: TabLayout
    private lateinit var titleView: TextView
    private lateinit var backButton: ImageButton
    private lateinit var viewPager: ScrollableViewPager
    private var pagerAdapter: LabelPagerAdapter? = null
    private var contentType = 0
    /**
     * Set only when no label list is passed; init turns it into a single tab.
     */
    private var tabId: String? = null
    /**
     * Positions in this list match pager page and tab indices one to one.
     */
    private var tabs: ArrayList<TabsModel> = arrayListOf()
    private var pageType: PageType = PageType.HotOptLabel
    private val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject(LogEventManager::class.java)
    /**
     * Stays 1 when the launch extras do not carry the tab type.
     */
    private var tabType = 1
    private var isIncentive = false

    private fun initViews() {
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.new_detail_pager)
        backButton = findViewById(R.id.back)
        titleView = findViewById(R.id.atmosphere_title)
    }

    /**
     * The new model carries only the id, so its name is null and the adapter falls back to
     * defaultTitle for the page title.
     */
    private fun addTab(tabId: String?) {
        if (!TextUtils.isEmpty(tabId)) {
            val tabsModel = TabsModel()
            tabsModel.id = tabId
            tabs.add(tabsModel)
        }
    }

    /**
     * Restyles the tab's custom view; reselecting keeps the active style.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            updateTabStyle(tab, true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            updateTabStyle(tab, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            updateTabStyle(tab, true)
        }
    }

    /**
     * The first tab is already selected when the listener is attached, so no callback styles it;
     * it is given the active style here instead.
     */
    private fun createTabView(position: Int): View {
        val tabItem = layoutInflater.inflate(R.layout.layout_hot_opt_tab_item, null)
        val titleView = tabItem.findViewById<TextView>(R.id.tv_title)
        // The name goes through I18nTokenUtils.toSpanned and back to a plain string, so any spans
        // are dropped.
        titleView.text = I18nTokenUtils.toSpanned(tabs[position].name).toString()
        if (position == 0) {
            titleView.isSelected = true
            titleView.setTextColor(resources.getColor(R.color.eye_secondary))
            titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            titleView.background = resources.getDrawable(R.drawable.bg_discover_tag_text_active)
        }
        return tabItem
    }

    /**
     * Does nothing when the intent has no extras. A label list takes precedence, and a lone tab id
     * is read only when no list is present. The trailing Unit makes the let block, and so the
     * function, return Unit.
     */
    private fun readIntentExtras() = intent.extras?.let { bundle ->
        if (bundle.containsKey("bundle_title_content_type")) {
            contentType = bundle.getInt("bundle_title_content_type")
        }
        if (bundle.containsKey("bundle_title_content_label_list")) {
            // A missing or null serialized list becomes an empty list, so tabs is never null.
            tabs = bundle.getSerializable("bundle_title_content_label_list") as ArrayList<TabsModel>?
                ?: arrayListOf()
        } else if (bundle.containsKey("bundle_title_content_tab_id")) {
            tabId = bundle.getString("bundle_title_content_tab_id")
        }
        if (bundle.containsKey("bundle_page_type")) {
            // The int is used as an ordinal into PageType.values(), so the sender must pass a
            // valid ordinal; for example, 0 selects the first declared constant.
            pageType = PageType.values()[bundle.getInt("bundle_page_type")]
        }
        bundle.apply {
            tabType = getInt("bundle_type_tab", 1)
            isIncentive = getBoolean("bundle_is_incentive", false)
        }
        Unit
    }

    private fun setupViewPager() {
        // With no tabs, no adapter is set and the pager stays empty.
        if (ArrayUtils.isCollectionEmpty(tabs)) return
        pagerAdapter = LabelPagerAdapter(supportFragmentManager, tabs)
        // The limit equals the tab count (3 tabs gives a limit of 3), so every page stays attached
        // while switching.
        viewPager.offscreenPageLimit = tabs.size
        viewPager.adapter = pagerAdapter
        // Pages change only through the tab strip.
        viewPager.setIsScrollable(false)

        // This rebuilds the tabs from the adapter's page titles, so custom views can only be set
        // after this call.
        tabLayout.setupWithViewPager(viewPager)
        // For example, 1 tab hides the strip and shows titleView, while 2 or more tabs show the
        // strip and hide titleView.
        tabLayout.visibility = if (tabs.size == 1) View.GONE else View.VISIBLE
        titleView.visibility = if (tabs.size == 1) View.VISIBLE else View.GONE

        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        // set each tab with custom view
        for (i in 0 until tabs.size) {
            val tab = tabLayout.getTabAt(i)
            // The tab count equals tabs.size because the adapter adds one title per tab, so
            // getTabAt does not return null here.
            tab!!.customView = createTabView(i)
        }

        // log tag when select tab change
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Logs click_subtab with the selected tab's id whenever the page changes.
                if (ArrayUtils.isCollectionNotEmpty(tabs) && position < tabs.size) {
                    GenericLogEventUtils.sendTag(
                        GenericLogEventTag.TagBuilder("click_subtab")
                            .prefix("current")
                            .component(ComponentType.SUBTAB.type, tabs[position].id)
                            .build()
                    )
                }
            }
        })
    }

    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        // Every tab is given a custom view in setupViewPager before any selection can happen.
        val layout = tab.customView!!
        val titleView = layout.findViewById<TextView>(R.id.tv_title)
        if (titleView != null) {
            if (isSelected) {
                titleView.isSelected = true
                titleView.setTextColor(resources.getColor(R.color.eye_secondary))
                titleView.setTypeface(titleView.typeface, Typeface.BOLD)
                titleView.background = resources.getDrawable(R.drawable.bg_discover_tag_text_active)
            } else {
                titleView.isSelected = false
                titleView.setTextColor(resources.getColor(R.color.eye_label))
                // Resetting to Typeface.DEFAULT clears the bold style applied on selection.
                titleView.setTypeface(Typeface.DEFAULT)
                titleView.background = resources.getDrawable(R.drawable.bg_discover_tag_text_unactive)
            }
        }
    }

    /**
     * The title comes from the first tab's name or its defaultTitle. An empty title leaves the
     * layout's text unchanged. This runs before a lone tabId is turned into a tab, so a launch
     * with only a tab id skips this block.
     */
    private fun init() {
        if (ArrayUtils.isCollectionNotEmpty(tabs)) {
            val title: String?
            if (tabs[0].name != null) {
                title = I18nTokenUtils.toSpanned(tabs[0].name).toString()
            } else {
                title = tabs[0].defaultTitle
            }
            if (!TextUtils.isEmpty(title)) {
                titleView.text = title
            }
            // The two HotLiveV2 page types show the title in bold.
            if (pageType == PageType.HotLiveV2Id || pageType == PageType.HotLiveV2Label) {
                titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            }
        }
        backButton.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                // The click is logged before the activity closes.
                GenericLogEventUtils.sendViewTag(
                    v,
                    GenericLogEventTag.TagBuilder(v).prefix("current").build()
                )
                this@HotOptStreamerActivity.finish()
            }
        })
        if (!TextUtils.isEmpty(tabId)) {
            addTab(tabId)
        }
        // Must run after addTab so that a tab built from tabId is included in the pager.
        setupViewPager()
    }

    /**
     * Every call to finish, including the back button's, plays the push-to-top exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_push_to_top_activity_out, R.anim.anim_push_to_top_activity_in)
    }

    /**
     * Views are bound before init uses them, and extras are read before init builds the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_opt_streamer)
        initViews()
        readIntentExtras()
        init()
    }

    /**
     * The adapter is an inner class so it can read pageType, tabType and isIncentive from the
     * activity. All fragments are created eagerly in init, one per tab.
     */
    private inner class LabelPagerAdapter(fm: FragmentManager, tabs: ArrayList<TabsModel>) :
        FragmentStatePagerAdapter(fm) {
        private val titles = arrayListOf<String?>()
        private val fragments = arrayListOf<Fragment>()

        init {
            if (ArrayUtils.isCollectionNotEmpty(tabs)) {
                var i = 0
                while (i < tabs.size) {
                    // The page title follows the same name-or-defaultTitle rule as the activity
                    // title.
                    val title: String? = if (tabs[i].name == null) {
                        tabs[i].defaultTitle
                    } else {
                        I18nTokenUtils.toSpanned(tabs[i].name).toString()
                    }
                    val id = tabs[i].id
                    fragments.add(
                        VirtualStreamerTabFragment.newInstance(
                            id,
                            tabs.size > 1,
                            pageType,
                            tabType,
                            tabs[i].sectionId,
                            isIncentive,
                        )
                    )
                    titles.add(title)
                    i++
                }
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
            fragments.removeAt(position)
        }

        /**
         * The titles list holds one entry per tab, so this equals tabs.size.
         */
        override fun getCount(): Int {
            return ArrayUtils.collectionSize(titles)
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        /**
         * setupWithViewPager reads these titles; the custom views created afterwards then replace
         * the tab text.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (ArrayUtils.isCollectionEmpty(titles)) {
                ""
            } else {
                titles[position]
            }
        }

        /**
         * The "states" entry, which FragmentStatePagerAdapter uses for the pages' saved fragment
         * states, is replaced with null. The rest of the bundle built by the superclass is kept.
         */
        override fun saveState(): Parcelable? {
            val bundle = super.saveState()
            if (bundle != null && bundle is Bundle) {
                bundle.putParcelableArray("states", null)
            }
            return bundle
        }

        /**
         * Returns the fragment that was created up front for this position.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
