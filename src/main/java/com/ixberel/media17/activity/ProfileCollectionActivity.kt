/*
 * Shows a profile collection screen with a header that has a back button and a ViewPager of one or
 * two tabs: the recap tab is always added, and a second tab is added only when the launching
 * intent's "hasCommodity" flag is true. onCreate binds the views and then calls init, which sets
 * up the header, reads the extras and builds the tabs, in that order. The field currentPage is
 * shared by the visibility and destroy hooks and the page-change listener. On every page switch,
 * the listener moves the log key from the old page to the new one.
 */
package com.ixberel.media17.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.collection.fragment.CollectionFragment
import com.ixberel.media17.modules.collection.fragment.CollectionRecapFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.view.ScrollableViewPager

class ProfileCollectionActivity : BaseActivity() {
    private lateinit var viewPager: ScrollableViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var pagerAdapter: CollectionPagerAdapter

    private val tabTitles = ArrayList<String>()
    /**
     * Stays false when the intent has no extras or no such key, which gives a single recap tab.
     */
    private var hasCommodity = false

    // Page name currently reported to the log events
    private var currentPage = "Profile_Collection.Video"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_collection)

        bindViews()
        init()
    }

    /**
     * Logs the currentPage key on every call, whether visible is true or false.
     */
    override fun setVisibility2(visible: Boolean) {
        super.setVisibility2(visible)
        GenericLogEventUtils.logWithKey(this, currentPage)
    }

    /**
     * Removes the currentPage key. Because the page listener reassigns currentPage, this removes
     * whichever page key was registered last.
     */
    override fun prepareDestroy() {
        super.prepareDestroy()
        GenericLogEventUtils.removeWithKey(this, currentPage)
    }

    private fun bindViews() {
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
    }

    private fun init() {
        setupHeader()
        // Must run before setupTabsAndPager, because hasCommodity decides how many tabs get built.
        readIntentExtras()
        setupTabsAndPager()
    }

    private fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            hasCommodity = bundle.getBoolean("hasCommodity")
        }
    }

    private fun setupHeader() {
        val titleView = findViewById<TextView>(R.id.lblTitle)
        titleView.text = resources.getString(R.string.collection_title)

        val leftButton = findViewById<ImageView>(R.id.imgLeft)
        leftButton.setImageResource(R.drawable.media17_back)
        leftButton.visibility = View.VISIBLE
        // Sends the img_left view tag before finish(), so the tag goes out while the activity is
        // still running.
        leftButton.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent()
            override fun onClick(view: View) {
                GenericLogEventUtils.sendViewTag(
                    view, GenericLogEventTag.TagBuilder("img_left").prefix("Profile_Collection.Root").build()
                )
                finish()
            }
        })

        val rightButton = findViewById<ImageView>(R.id.imgRight)
        rightButton.setImageResource(R.drawable.media17_more_hide)
        // INVISIBLE hides the icon but keeps its space in the header, unlike GONE.
        rightButton.visibility = View.INVISIBLE
    }

    private fun setupTabsAndPager() {
        // The recap title is always at index 0; the commodity title, when added, is at index 1.
        tabTitles.add(getString(R.string.recap_title))

        if (hasCommodity) {
            tabTitles.add(getString(R.string.commodity_collection_title))
        }

        pagerAdapter = CollectionPagerAdapter(supportFragmentManager, tabTitles)
        viewPager.setIsScrollable(true)
        // The limit equals the tab count, so with two tabs both pages stay attached instead of
        // being destroyed when off screen.
        viewPager.setOffscreenPageLimit(tabTitles.size)
        viewPager.setAdapter(pagerAdapter)

        tabLayout.setTabRippleColor(null)
        tabLayout.setupWithViewPager(viewPager)
        // With only the recap tab, the tab strip is removed from the layout.
        tabLayout.setVisibility(if (tabTitles.size == 1) View.GONE else View.VISIBLE)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 maps to the Video key and any other position to Photo, so tab 1 sends
                // "Profile_Collection.Photo-tab_item_clicked".
                val key =
                    if (tab.getPosition() == 0) "Profile_Collection.Video" else "Profile_Collection.Photo"
                GenericLogEventUtils.sendViewTag(
                    tab.view,
                    GenericLogEventTag.TagBuilder("${key}-tab_item_clicked").prefix("Profile_Collection.Root")
                        .build()
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val key = if (position == 0) "Profile_Collection.Video" else "Profile_Collection.Photo"
                // The old key is removed before currentPage is reassigned; reversing these two
                // steps would leave the previous page's key registered. Pending log events are
                // cleared after the new key is logged.
                GenericLogEventUtils.removeWithKey(this@ProfileCollectionActivity, currentPage)
                currentPage = key
                GenericLogEventUtils.logWithKey(this@ProfileCollectionActivity, currentPage)
                GenericLogEventUtils.clearLogEvents()
            }
        })
    }

    private inner class CollectionPagerAdapter(
        manager: FragmentManager, titles: ArrayList<String>
    ) : FragmentStatePagerAdapter(manager) {
        private val titles = ArrayList<String>()
        private val fragments = ArrayList<Fragment>()

        init {
            // With an empty titles list, no fragments are created and getCount returns 0.
            if (!ArrayUtils.isCollectionEmpty(titles)) {
                this.titles.addAll(titles)

                for (i in 0 until this.titles.size) {
                    // The fragment type is chosen by matching each title against the recap_title
                    // string. For example, titles [recap, commodity] give
                    // [CollectionRecapFragment, CollectionFragment].
                    if (this.titles[i] == getString(R.string.recap_title)) {
                        fragments.add(CollectionRecapFragment.newInstance())
                    } else {
                        fragments.add(CollectionFragment.newInstance())
                    }
                }
            }

        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
            fragments.removeAt(position)
        }

        override fun getCount(): Int {
            // The count comes from titles, and fragments holds one prebuilt fragment per title at
            // the same index.
            return titles.size
        }

        override fun getItem(i: Int): Fragment {
            // Returns the instance created in init instead of building a new fragment.
            return fragments[i]
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun getPageTitle(i: Int): CharSequence {
            // Returns an empty title when there are no titles.
            return if (ArrayUtils.isCollectionEmpty(titles)) "" else titles[i]
        }

        override fun saveState(): Parcelable? {
            val parcelable = super.saveState()
            // A null state, or one that is not a Bundle, is returned unchanged.
            if (parcelable is Bundle) {
                // Drop the saved fragment states
                parcelable.putParcelableArray("states", null)
            }
            return parcelable
        }
    }

}
