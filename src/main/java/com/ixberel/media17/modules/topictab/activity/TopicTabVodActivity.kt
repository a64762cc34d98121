/*
 * Shows a screen of topic tabs, each backed by a TopicSubTabFragment and read as JSON from the app
 * value "topic_tab_vod_list". onCreate inflates the layout, binds the views, and then loads the
 * tabs into the tabs list. The pager adapter and the tab views both index that list by position.
 * Tab styling is kept in step by hand: createTabView styles the first tab as selected, and
 * tabSelectedListener restyles tabs as the selection changes afterwards.
 */
package com.ixberel.media17.modules.topictab.activity

import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.topictab.fragment.TopicSubTabFragment
import com.ixberel.media17.modules.topictab.model.TopicTabVodModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.view.ScrollableViewPager

class TopicTabVodActivity : BaseActivity() {

    /** ui */
    private lateinit var backButton: ImageView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ScrollableViewPager
    private lateinit var progressBar: ProgressBar

    /** adapter */
    private var pagerAdapter: TopicTabPagerAdapter? = null

    /** data */
    private val tabs = ArrayList<TopicTabVodModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_topic_tab_vod)
        // initViews must run before init, since init and initViewPager read the lateinit views and
        // would throw if they were still unset.
        initViews()
        init()
    }

    private fun initViews() {
        backButton = findViewById(R.id.btn_back)
        progressBar = findViewById(R.id.loading_progress)
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
    }

    private fun init() {
        tabs.addAll(loadTopicTabs())
        initViewPager()

        backButton.setOnClickListener {
            finish()
        }
    }

    private fun initViewPager() {
        // With no tabs, the pager gets no adapter and the tab layout is left untouched, but init
        // still wires the back button afterwards.
        if (ArrayUtils.isCollectionEmpty(tabs)) return
        pagerAdapter = TopicTabPagerAdapter(supportFragmentManager, tabs)

        // With the limit equal to the page count, every page stays loaded once it has been
        // created.
        viewPager.offscreenPageLimit = tabs.size
        viewPager.adapter = pagerAdapter
        viewPager.setIsScrollable(false)

        // setupWithViewPager creates one tab per adapter page using getPageTitle, so the custom
        // views below can only be attached after this call.
        tabLayout.setupWithViewPager(viewPager)
        // The tab strip is hidden when there is exactly one tab.
        tabLayout.visibility = if (tabs.size == 1) View.GONE else View.VISIBLE
        // The listener is added after the pager has already selected tab 0, so it misses that
        // first selection; createTabView covers this by styling position 0 directly.
        tabLayout.addOnTabSelectedListener(tabSelectedListener)

        for (i in tabs.indices) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView = createTabView(i)
        }
    }

    /**
     * Reselection applies the same selected style as selection.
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
     * toString drops any span styling from toSpanned, so the tab shows plain text. The selected
     * style for position 0 must match the one in updateTabStyle.
     */
    private fun createTabView(pos: Int): View {
        val v = layoutInflater.inflate(R.layout.tab_item_topic, null)
        val tv = v.findViewById<TextView>(R.id.tab_text)
        tv.text = I18nTokenUtils.toSpanned(tabs[pos].getName()).toString()
        if (pos == 0) {
            tv.isSelected = true
            tv.setTextColor(resources.getColor(R.color.white))
            tv.setTypeface(tv.typeface, Typeface.BOLD)
            tv.background = resources.getDrawable(R.drawable.rounded_corner_primary_stroke_bg)
        }
        return v
    }

    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        val v = tab.customView
        val tv: TextView? = v?.findViewById(R.id.tab_text)
        // Does nothing when the tab has no custom view or the view lacks tab_text. The unselected
        // branch resets colour, typeface and background, so a tab leaving the selection loses all
        // of its selected styling.
        if (tv != null) if (isSelected) {
            tv.isSelected = true
            tv.setTextColor(resources.getColor(R.color.white))
            tv.setTypeface(tv.typeface, Typeface.BOLD)
            tv.background = resources.getDrawable(R.drawable.rounded_corner_primary_stroke_bg)
        } else {
            tv.isSelected = false
            tv.setTextColor(resources.getColor(R.color.common_txt_dark_a9))
            tv.setTypeface(Typeface.DEFAULT)
            tv.background = resources.getDrawable(R.drawable.rounded_corner_inactive)
        }
    }

    /**
     * The default "" covers a missing key and yields an empty list without reaching Gson.
     */
    fun loadTopicTabs(): ArrayList<TopicTabVodModel> {
        val data =
            DatabaseLogic.getSharedInstance().getAppValue("topic_tab_vod_list", "")
        return if (!TextUtils.isEmpty(data)) Gson().fromJson<ArrayList<TopicTabVodModel>>(
            data,
            object : TypeToken<ArrayList<TopicTabVodModel>?>() {}.type
        ) else ArrayList<TopicTabVodModel>()
    }

    /**
     * Builds all fragments up front in init. fragments and titles are parallel lists, so index i
     * in each refers to the same tab, and getCount is taken from titles.
     */
    private class TopicTabPagerAdapter(
        fm: FragmentManager,
        tabs: ArrayList<TopicTabVodModel>
    ) : FragmentStatePagerAdapter(fm) {

        private val titles = ArrayList<String?>()
        private val fragments = ArrayList<Fragment>()

        init {
            if (!ArrayUtils.isCollectionEmpty(tabs)) {
                for (i in tabs.indices) {
                    val name = I18nTokenUtils.toSpanned(tabs[i].getName()).toString()
                    fragments.add(TopicSubTabFragment.newInstance(tabs[i].getId()))
                    titles.add(name)
                }
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
            fragments.removeAt(position)
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // An empty title list returns an empty title; otherwise position is expected to fall
            // within titles.
            return if (ArrayUtils.isCollectionEmpty(titles)) "" else titles[position]
        }

        /**
         * Replacing the "states" entry with null drops the per-page fragment states that
         * FragmentStatePagerAdapter saves under that key, so pages restored later start without
         * their saved state.
         */
        override fun saveState(): Parcelable? {
            val bundle = super.saveState()
            if (bundle is Bundle) {
                bundle.putParcelableArray("states", null)
            }
            return bundle
        }

        /**
         * Returns the instance created in init rather than a new fragment, so each position reuses
         * its prebuilt fragment.
         */
        override fun getItem(i: Int): Fragment {
            return fragments[i]
        }
    }
}
