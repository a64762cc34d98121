/*
 * Hosts the loyalty achievement screen: a back button, a SlidingTabLayout and a ViewPager of badge
 * tabs. createIntent packs a user's loyalty data into extras. onCreate inflates the layout, binds
 * the views and then runs setupPages. That method builds the presenters either from those extras
 * or, when the loyalty info key is absent, from the SelfLoyaltyProgramDataStore singleton.
 * currentLogKey follows the visible tab so that tab switches, visibility changes and teardown send
 * matching page log events.
 */
package com.ixberel.media17.modules.loyaltyprogram.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.common.adapter.BaseFragmentPagerAdapter
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltyprogram.AnnualGloryRoadPresenterImpl
import com.ixberel.media17.modules.loyaltyprogram.LoyaltyProgramPresenter
import com.ixberel.media17.modules.loyaltyprogram.datastore.LoyaltyProgramDataStore
import com.ixberel.media17.modules.loyaltyprogram.datastore.LoyaltyProgramDataStoreManager
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore
import com.ixberel.media17.modules.loyaltyprogram.fragment.AnnualGloryRoadFragment
import com.ixberel.media17.modules.loyaltyprogram.fragment.LoyaltyAdventureFragment
import com.ixberel.media17.modules.loyaltyprogram.fragment.LoyaltyChallengeFragment
import com.ixberel.media17.modules.loyaltyprogram.interfaces.LoyaltyProgramContract
import com.ixberel.media17.modules.loyaltyprogram.utils.LogKeyMapping
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.view.SlidingTabLayout
import java.io.Serializable

class LoyaltyProgramActivity : BaseActivity() {

    private lateinit var backButton: ImageButton

    private lateinit var tabLayout: SlidingTabLayout

    private lateinit var viewPager: ViewPager

    /**
     * Index of the tab shown first: 2 when the optional third tab was added, otherwise 0.
     */
    private var initialPage = 0

    /**
     * Log page key of the visible tab, taken from LogKeyMapping; while null, no leave or tab-click
     * events are sent.
     */
    private var currentLogKey : String? = null

    companion object {

        @JvmStatic
        fun createIntent(context: Context, user: UserModel): Intent {
            val intent = Intent()
            val data = Bundle()

            data.run {
                // setupPages checks for this key alone to choose the extras path over the self
                // data store.
                putSerializable("bundle_key_loyalty_info", user.loyaltyInfoList as Serializable)
                putInt("bundle_key_level", user.level)
                putInt("bundle_glory_road_mode", user.gloryRoadMode)
                putInt("bundle_glory_streamer", user.gloryroadStreamer)
                putInt("bundle_glory_road_level", user.gloryroadInfo?.level?: 1)
                putInt("bundle_glory_road_point", user.gloryroadInfo?.point?: 0)
            }

            intent.run {
                setClass(context, LoyaltyProgramActivity::class.java)
                putExtras(data)
            }

            return intent
        }

    }

    private fun bindViews() {
        backButton = findViewById(R.id.back_btn)
        tabLayout = findViewById(R.id.slidingTabs)
        viewPager = findViewById(R.id.viewPager)
    }

    private fun setupPages() {
        val intent: Intent? = getIntent()
        val loyaltyProgramPresenter: LoyaltyProgramContract.LoyaltyProgramPresenter
        val annualGloryRoadPresenter: AnnualGloryRoadPresenterImpl
        val data = intent?.extras
        // The getInt defaults repeat the fallbacks used in createIntent, so a partly filled bundle
        // still yields level 1 and point 0.
        if (data != null && data.containsKey("bundle_key_loyalty_info")) {
            val level = data.getInt("bundle_key_level", 0)
            val gloryRoadMode = data.getInt("bundle_glory_road_mode", 0)
            val gloryRoadStreamer = data.getInt("bundle_glory_streamer", 0)

            val gloryRoadLevel = data.getInt("bundle_glory_road_level", 1)
            val gloryRoadPoint = data.getInt("bundle_glory_road_point", 0)

            val dataStore = LoyaltyProgramDataStore()
            // The manager instance is not kept; only dataStore, passed in here, is handed on to
            // the presenter.
            LoyaltyProgramDataStoreManager(
                dataStore,
                data.getSerializable("bundle_key_loyalty_info") as List<Nothing>?,
                level,
                gloryRoadMode,
                gloryRoadLevel,
                gloryRoadPoint,
                gloryRoadStreamer
            )
            // false makes the presenter return done-only achieved badges and stage-filtered locked
            // badges; gloryRoadMode becomes what getBadgeCount returns.
            loyaltyProgramPresenter =
                LoyaltyProgramPresenter(dataStore, false, gloryRoadMode)

            annualGloryRoadPresenter =
                AnnualGloryRoadPresenterImpl(this, gloryRoadLevel, gloryRoadPoint, gloryRoadStreamer)
        } else {
            // On the self path the done count takes the presenter's third argument, so
            // getBadgeCount returns that count here.
            loyaltyProgramPresenter =
                LoyaltyProgramPresenter(SelfLoyaltyProgramDataStore.getInstance(), true, SelfLoyaltyProgramDataStore.getInstance().getDoneCount())

            // Owned count, max stage and limit fill the positions that the extras path fills with
            // level, point and streamer.
            annualGloryRoadPresenter =
                AnnualGloryRoadPresenterImpl(this,
                    SelfLoyaltyProgramDataStore.getInstance().getOwnedCount(),
                    SelfLoyaltyProgramDataStore.getInstance().getMaxStage(),
                    SelfLoyaltyProgramDataStore.getInstance().getLimit())
        }
        backButton.setOnClickListener(object : View.OnClickListener {
            // logged explicitly here instead of by the automatic click logging
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("archievement_back_btn_clicked").prefix("Profile_Achievement.Root").build())
                onBackPressed()
            }
        })

        // add fragment to pager adapter
        val adapter = BaseFragmentPagerAdapter(supportFragmentManager)

        // Both tabs share one presenter, and their positions (0 and 1, with the glory road at 2)
        // are the indexes passed to LogKeyMapping and used for initialPage.
        adapter.addFragment(
            LoyaltyAdventureFragment.newInstance(loyaltyProgramPresenter),
            getString(R.string.loyalty_profile_adventure)
        )
        adapter.addFragment(
            LoyaltyChallengeFragment.newInstance(loyaltyProgramPresenter),
            getString(R.string.loyalty_profile_challenge)
        )

        // The annual tab needs the feature flag and at least one type-4 selected badge; without it
        // the pager holds two tabs.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GLORY_ROAD) && ArrayUtils.isCollectionNotEmpty(
                loyaltyProgramPresenter.getSelectedBadges()
            )
        ) {
            adapter.addFragment(
                AnnualGloryRoadFragment.create(annualGloryRoadPresenter),
                getString(R.string.loyalty_profile_annual_road)
            )
        }

        viewPager.adapter = adapter
        // Only onPageSelected does anything; the scroll callbacks are left empty.
        tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override  fun onPageScrollStateChanged(currentPosition: Int) {

            }

            override  fun onPageScrolled(currentPosition: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override  fun onPageSelected(position: Int) {
                onTabSelected(position)
            }
        })
        tabLayout.setViewPager(viewPager)
        // Example: with the glory road tab, count is 3, so the pager opens on index 2; with two
        // tabs it opens on 0.
        initialPage = if (adapter.count > 2) {
            2
        } else {
            0
        }

        // The key for the starting tab is stored directly rather than through onTabSelected; an
        // index with no mapping leaves currentLogKey null.
        val logType = LogKeyMapping.getType(initialPage)

        logType?.let {
            currentLogKey = it.page
        }

        viewPager.currentItem = initialPage
    }

    /**
     * Does nothing for an unmapped index. Otherwise, if a page was already recorded, it logs a
     * tab-click tag named after the new page and a leave for the old page. It then records and
     * logs the new page. Example: moving from tab 0 to tab 1 sends "<page of 1>-tab_item_clicked",
     * then onPageLeave for the page of tab 0.
     */
    private fun onTabSelected(tabIndex: Int) {

        val logType = LogKeyMapping.getType(tabIndex)

        logType?.let {
            // The outer it is the newly selected type, and tmp is the previous page key.
            currentLogKey?.let {tmp->
                GenericLogEventUtils.logEvent(
                    this,
                    GenericLogEventTag.TagBuilder(it.page+"-tab_item_clicked").prefix("Profile_Achievement.Root").build()
                )
                GenericLogEventUtils.onPageLeave(this, tmp)
            }

            currentLogKey = it.page
            GenericLogEventUtils.logWithKey(this, it.page)
            // Pending log events are cleared only after the new page key has been logged.
            GenericLogEventUtils.clearLogEvents()
        }

    }

    /**
     * Re-logs the current page key on every call, whether v is true or false.
     */
    override fun setVisibility2(v: Boolean) {
        super.setVisibility2(v)
        currentLogKey?.let {
            GenericLogEventUtils.logWithKey(this,it)
        }
    }

    /**
     * Sends a leave event for the visible page, if one was recorded, as the activity is torn down.
     */
    override fun prepareDestroy() {
        super.prepareDestroy()
        currentLogKey?.let {
            GenericLogEventUtils.onPageLeave(this, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_loyalty_profile_tabs)

        bindViews()

        // Must follow bindViews, because setupPages uses the lateinit views, and reading them
        // earlier throws UninitializedPropertyAccessException.
        setupPages()

    }
}
