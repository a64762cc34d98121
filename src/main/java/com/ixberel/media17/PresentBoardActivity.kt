/*
 * Shows a one-page leaderboard screen whose content is chosen by an int extra: type 1 shows the
 * streamer rank fragment and any other value shows the profile leaderboard fragment. onCreate
 * reads the user id, open id and board type from the intent, builds the title bar, then creates a
 * single fragment and hands it to a pager adapter. The adapter takes its page titles from the
 * activity's own title list, so titles and fragments must be added in parallel. The tab strip is
 * attached to the pager but hidden, since there is only one page.
 */
package com.ixberel.media17

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.fragment.LeaderboardStreamerRankFragment
import com.ixberel.media17.fragment.leaderboard.LeaderboardProfileV2Fragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.view.SlidingTabLayout

class PresentBoardActivity : BaseActivity() {
    /**
     * Kept so the anonymous click listener below can finish the activity, because inside that
     * object `this` is the listener.
     */
    private val activity = this

    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: TabFragmentPagerAdapter
    private lateinit var inflater: LayoutInflater

    /**
     * Stays empty when the extra is absent, but a present key can still give null from getString,
     * so the type is nullable.
     */
    private var userId: String? = ""
    private var openId: String? = ""

    private val fragments = ArrayList<BaseFragment>()
    private val tabTitles = ArrayList<String>()
    private val tabIconResIds = intArrayOf(
            R.drawable.ic_tab_browse_current,
            R.drawable.ic_tab_time_current,
            R.drawable.ic_tab_search_current,
            R.drawable.ic_tab_heart_current,
            R.drawable.ic_tab_nearby_current,
            R.drawable.ic_tab_diamond_current,
            2131232462)

    companion object {
        val BUNDLE_USER_ID = "userId"
        val BUNDLE_OPEN_ID = "openId"
        val BUNDLE_PRESENT_BOARD_TYPE = "BUNDLE_PRESENT_BOARD_TYPE"
    }

    /**
     * Also drives the title string and the log prefix in setupTitleBar, so it must be set before
     * that call; the default 0 selects the profile leaderboard.
     */
    var boardType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_present_board)
        // Must run before setupTitleBar and setViewPager, which touch views that would otherwise
        // still be unset.
        bindViews()

        val intent = this.intent
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey(BUNDLE_USER_ID)) {
                this.userId = extras.getString(BUNDLE_USER_ID)
            }

            if (extras.containsKey(BUNDLE_OPEN_ID)) {
                this.openId = extras.getString(BUNDLE_OPEN_ID)
            }

            if (extras.containsKey(BUNDLE_PRESENT_BOARD_TYPE)) {
                this.boardType = extras.getInt(BUNDLE_PRESENT_BOARD_TYPE)
            }
        }

        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Runs after the extras are read because the title text depends on boardType and openId.
        setupTitleBar()

        // One title for the one fragment added below; getPageTitle indexes this list by pager
        // position, so both lists must stay the same length.
        tabTitles.add(resources.getString(R.string.tab_gift))
        if (1 == boardType) {
            val fragment = LeaderboardStreamerRankFragment()
            val fragmentArg = Bundle()
            // These argument keys are lowercase and differ from the intent keys in the companion
            // object.
            fragmentArg.putString("userid", userId)
            fragmentArg.putString("openid", openId)
            fragment.arguments = fragmentArg
            fragments.add(fragment)
        } else {
            val fragment = LeaderboardProfileV2Fragment.newInstance(userId)
            fragments.add(fragment)
        }

        pagerAdapter = TabFragmentPagerAdapter(this.supportFragmentManager, fragments)
        viewPager.adapter = pagerAdapter

        tabLayout.setViewPager(viewPager)
        // The pager is wired to the tab strip first, then the strip is hidden because only one
        // page exists.
        tabLayout.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun bindViews() {
        tabLayout = findViewById<SlidingTabLayout>(R.id.tab_leaderboard)
        viewPager = findViewById<ViewPager>(R.id.view_pager)
    }

    private fun setupTitleBar() {
        val titleBar = findViewById<RelativeLayout>(R.id.layout_title)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        // If openId is null, toString gives the text "null", which is what the title then shows.
        tvTitle.text = StringCompact.format2(getString(if (1 == boardType) R.string.leaderboard_title_s else R.string.leaderboard_title_u), openId.toString())

        val back = findViewById<ImageView>(R.id.btn_title_back)
        back.setImageResource(R.drawable.close_btn)
        back.visibility = View.VISIBLE
        back.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("img_left")
                        .prefix(if (boardType == 1) "Profile_MyRevenue.MonthlyRanking" else "Leaderboard_Streamer.Root")
                        .build())

                activity.finish()
            }
        })
    }

    inner class TabFragmentPagerAdapter : FragmentPagerAdapter {
        private var fragments = ArrayList<BaseFragment>()

        constructor(fm: FragmentManager, fragments: ArrayList<BaseFragment>?) : super(fm) {
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            this.fragments = fragments ?: ArrayList<BaseFragment>()
        }

        override fun getItem(position: Int): BaseFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Reads the outer activity's list, which this inner class can reach, rather than a
            // copy held by the adapter.
            return tabTitles[position]
        }
    }
}
