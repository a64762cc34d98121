/*
 * Shows a trivia leaderboard screen with two tabs in a view pager and logs page views. onCreate
 * reads the user, trivia user, region and TV-show flag from intent extras, sets up the header with
 * a back button, and builds the pager. The first tab is the weekly answer board in TV-show mode
 * and the reward board otherwise; the second is always the monthly answer board. pageName holds
 * the page currently reported to the log helper: tab clicks in TV-show mode move it between weekly
 * and monthly names, and the visibility and destroy hooks log entering and leaving it.
 */
package com.ixberel.media17.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.TriviaUserInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.common.fragment.TriviaLeaderboardFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.view.SlidingTabLayout

class TriviaLeaderboardActivity : BaseActivity() {

    /**
     * Selects which board each TriviaLeaderboardFragment shows; createLeaderboardFragment passes
     * it straight through.
     */
    enum class TabType {
        REWARD,
        ANSWER_MONTH,
        ANSWER_WEEK
    }

    private lateinit var rootLayout: RelativeLayout
    private lateinit var backgroundImage: ImageView
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private var extras: Bundle? = null
    private var triviaUser: TriviaUserInfoModel? = null
    private var user: UserModel? = null
    /**
     * Starts as an empty string, but readIntentExtras sets it to null if the key is present with a
     * null value.
     */
    private var region: String? = ""
    private var isTvShow: Boolean = false
    /**
     * Starts as the weekly page name; logTabSwitch replaces it, and the back button,
     * setVisibility2 and prepareDestroy all report whatever it currently holds.
     */
    internal var pageName: String = "Profile_Trivia.Last.week.leaderboard"

    private lateinit var pagerAdapter: LeaderboardPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.trivia_leaderboard_activity)

        // Extras must be read before setupPager, because the TV-show flag decides the tab order
        // and the user models go into each fragment.
        readIntentExtras()
        setupHeader()
        initViews()
        init()
    }

    private fun readIntentExtras() {
        extras = intent.extras
        extras?.let { extras ->
            try {
                if (extras.containsKey("BUNDLE_USER")) {
                    // Gson returns null for a null JSON string, so a key mapped to no string
                    // leaves user null.
                    user = Gson().fromJson(
                        extras.getString("BUNDLE_USER"),
                        UserModel::class.java
                    )
                }

                if (extras.containsKey("BUNDLE_TRIVIA_USER")) {
                    triviaUser = Gson().fromJson(
                        extras.getString("BUNDLE_TRIVIA_USER"),
                        TriviaUserInfoModel::class.java
                    )
                }

                if (extras.containsKey("BUNDLE_REGION")) {
                    region = extras.getString("BUNDLE_REGION")
                }

                if (extras.containsKey("BUNDLE_IS_TRIVIA_TVSHOW")) {
                    isTvShow = extras.getBoolean("BUNDLE_IS_TRIVIA_TVSHOW")
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    private fun setupHeader() {
        findViewById<TextView>(R.id.headerTitle).apply {
            setTextColor(Color.parseColor("#28232d"))
            text = resources.getString(R.string.trivia_leaderboard_title)
        }

        findViewById<ImageView>(R.id.headerLeft).apply {
            setImageResource(R.drawable.icon_nav_back)
            visibility = View.VISIBLE
            setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(v: View) {
                    GenericLogEventUtils.apply {
                        sendTag(
                            GenericLogEventTag.TagBuilder("img_left")
                                .prefix("current")
                                .keyword("button_back")
                                .build()
                        )
                        // The leave event uses pageName as it stands, which is the monthly name
                        // after a switch to that tab.
                        onPageLeave(this@TriviaLeaderboardActivity, pageName)
                        flush()
                    }
                    finish()
                }
            })
        }
    }

    private fun initViews() {
        rootLayout = findViewById(R.id.root_layout)
        backgroundImage = findViewById(R.id.background_image)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.view_pager)
    }

    private fun init() {
        backgroundImage.load(R.drawable.pic_star_01)

        rootLayout.setBackgroundColor(Color.TRANSPARENT)

        // setupPager runs first so the pager already has its adapter when the tab layout is
        // attached to it.
        setupPager()
        tabLayout.setViewPager(viewPager)
        tabLayout.setOnTabClickListener(object : SlidingTabLayout.OnTabClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(
                v: View,
                position: Int
            ) {
                // Tab clicks are logged only in TV-show mode, where positions 0 and 1 are the
                // weekly and monthly tabs logTabSwitch names.
                if (isTvShow) {
                    logTabSwitch(position)
                }
            }
        })
    }

    private fun setupPager() {
        pagerAdapter = LeaderboardPagerAdapter(supportFragmentManager)

        // The first tab depends on the mode, while the monthly tab is always added second.
        if (isTvShow) {
            pagerAdapter.addFragment(
                createLeaderboardFragment(TabType.ANSWER_WEEK),
                getString(R.string.trivia_leaderboard_title_week)
            )
        } else {
            pagerAdapter.addFragment(
                createLeaderboardFragment(TabType.REWARD),
                getString(R.string.trivia_leaderboard_title_reward)
            )
        }
        pagerAdapter.addFragment(
            createLeaderboardFragment(TabType.ANSWER_MONTH),
            getString(R.string.trivia_leaderboard_title_month)
        )

        viewPager.adapter = pagerAdapter
    }

    private fun createLeaderboardFragment(type: TabType): TriviaLeaderboardFragment {
        return TriviaLeaderboardFragment.newInstance(type, isTvShow, user, triviaUser, region)
    }

    private fun logTabSwitch(position: Int) {
        // Any position other than 0 counts as the monthly tab; for example position 1 gives
        // button_tab_month and the This.month page name.
        val buttonName = if (position == 0) "button_tab_week" else "button_tab_month"
        GenericLogEventUtils.apply {
            // The tag prefix is still the page being left, because pageName is only replaced
            // further down.
            sendTag(
                GenericLogEventTag.TagBuilder("tab_view")
                    .prefix(pageName)
                    .keyword(buttonName)
                    .build()
            )

            val newPageName = if (position == 0) {
                "Profile_Trivia.Last.week.leaderboard"
            } else {
                "Profile_Trivia.This.month.leaderboard"
            }

            // Order matters: leave the old page, swap pageName, then log the new one; swapping
            // first would report leaving the new page.
            onPageLeave(this@TriviaLeaderboardActivity, pageName)
            this@TriviaLeaderboardActivity.pageName = newPageName
            logWithKey(this@TriviaLeaderboardActivity, pageName)

            flush()
        }
    }

    private class LeaderboardPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {
        /**
         * fragments and titles grow in step through addFragment, so one index gives a tab's
         * fragment and its title.
         */
        private val fragments = ArrayList<Fragment>()
        private val titles = ArrayList<String>()

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }

        override fun getCount(): Int = ArrayUtils.collectionSize(fragments)

        override fun getPageTitle(position: Int): CharSequence {
            // An empty list yields an empty title; otherwise a position past the end still throws.
            return if (ArrayUtils.isCollectionEmpty(titles)) "" else titles[position]
        }

        override fun getItem(position: Int): Fragment {
            // The pager needs a fragment: an empty list throws, as does a position past the end.
            return (if (ArrayUtils.isCollectionEmpty(fragments)) null else fragments[position])!!
        }

        /**
         * Returning POSITION_NONE makes the pager treat every item as removed when
         * notifyDataSetChanged is called, so it recreates them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Logs a view of the current pageName each time the base class calls this hook; the flag is
     * not used.
     */
    override fun setVisibility2(flag: Boolean) {
        GenericLogEventUtils.logWithKey(this, pageName)
    }

    /**
     * Reports leaving the current pageName when the base activity prepares to be destroyed.
     */
    override fun prepareDestroy() {
        GenericLogEventUtils.onPageLeave(this, pageName)
    }
}
