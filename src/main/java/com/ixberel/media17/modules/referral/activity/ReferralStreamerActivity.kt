/*
 * Shows a streamer's referral code, expiry date and reward estimate above two tabbed lists, an
 * award log and an invite-progress list, all fed by a presenter. onCreate binds the views, sets up
 * the top bar, builds the pager and the refresh handling, and then creates the presenter, which at
 * once requests the referral info and the first page of progress. The presenter answers through an
 * anonymous view object that fills the header and hands lists to the pager adapter, which owns
 * both RecyclerView adapters for the life of the screen. Pull-to-refresh repeats both requests,
 * and reaching the end of the progress list asks for more. The views must be bound before init and
 * the presenter run, because both read lateinit fields.
 */
package com.ixberel.media17.modules.referral.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chanven.lib.cptr.PtrDefaultHandler
import com.chanven.lib.cptr.PtrFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.modules.common.ui.pulltorefresh.AppBarStateChangeListener
import com.ixberel.media17.modules.common.ui.pulltorefresh.PullListLayout
import com.ixberel.media17.modules.referral.ReferralStreamerPresenterImpl
import com.ixberel.media17.modules.referral.adapter.ReferralInviteProgressAdapter
import com.ixberel.media17.modules.referral.adapter.ReferralRewardLogAdapter
import com.ixberel.media17.modules.referral.interfaces.ReferralContract
import com.ixberel.media17.modules.referral.model.ReferralInfoModel
import com.ixberel.media17.modules.referral.model.UserProgressListModel
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.view.ScrollableViewPager
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import com.ixberel.media17.view.SlidingTabLayout

class ReferralStreamerActivity : BaseActivity() {

    /**
     * Nullable so onDestroy can drop it; every caller uses a safe call, so refresh or load-more
     * events after destruction do nothing.
     */
    private var presenter17: ReferralContract.ReferralStreamerPresenter? = null
    private lateinit var pagerAdapter: ReferralStreamerPagerAdater

    private lateinit var referralCodeView: TextView
    private lateinit var rewardEstimateView: TextView
    private lateinit var rewardTextView: TextView

    private lateinit var referralShareButton: TextView
    private lateinit var expiredDateView: TextView

    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var pager: ScrollableViewPager
    private lateinit var progressView: View
    private lateinit var ptrLayout: PullListLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var ruleButton: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_referral_streamer)

        bindViews()

        initTopBar()
        init()
        initPresenter()

    }

    private fun initPresenter() {
        bindPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The presenter is stopped and then cleared, which also turns the pager's load-more
        // listener and the refresh handler into no-ops.
        presenter17?.onDestroy()
        presenter17 = null
    }

    private fun bindPresenter() {
        presenter17 = ReferralStreamerPresenterImpl(
                apiClient,
                object : ReferralContract.ReferralStreamerView {
                    override fun showReferralInfo(referralInfo: ReferralInfoModel) {
                        val activity = this@ReferralStreamerActivity

                        // endTime is multiplied by 1000 before formatting, so a value of
                        // 1,700,000,000 is passed as 1,700,000,000,000.
                        expiredDateView.text = getString(
                                R.string.referral_expired_date,
                                TimeUtil.formatDateTime(referralInfo.info.endTime * 1000)
                        )

                        referralCodeView.text = referralInfo.info.referralCode

                        rewardEstimateView.text = getString(
                                R.string.referral_reward_estimate,
                                referralInfo.info.month.toString()
                        )
                        // Amount and currency joined by one space, e.g. monthlyAward 500 with
                        // currency "USD" gives "500 USD".
                        rewardTextView.text = "${referralInfo.info.monthlyAward} ${referralInfo.currency}"

                        // Share and rule listeners are attached only here, so both buttons do
                        // nothing until the first info arrives; each later refresh replaces them
                        // with listeners bound to the newest model.
                        referralShareButton.setOnClickListener{
                            onShareClicked(activity, referralInfo, it)
                        }

                        ruleButton.setOnClickListener{
                            onRuleClicked(activity, referralInfo, it)
                        }

                        // Award logs go straight to the list adapter; unlike bindProgress, this
                        // path does not call the pager's notifyDataSetChanged.
                        pagerAdapter.bindAwardLogs(awards = referralInfo.awardLogs, currency = referralInfo.currency)
                    }

                    override fun showUserProgress(userProgressList: List<UserProgressListModel.UserProgress>) {
                        pagerAdapter.bindProgress(userProgressList)
                    }

                    override fun showLoading(show: Boolean) {
                        progressView.visibility = if (show) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        if (ptrLayout.o()) {
                            ptrLayout.B()
                        }
                    }

                    // Reports the screen as inactive once finish() has been called.
                    override fun isActive(): Boolean {
                        return !isFinishing
                    }
                }
        )

        // Initial load: the info plus progress with true, the same pair the refresh handler sends;
        // only the list-end listener passes false.
        presenter17?.requestReferralInfo()
        presenter17?.requestUserProgress(true)

    }

    /**
     * Must run before init and bindPresenter, since those touch these lateinit views and would
     * throw if they were still unset. ruleButton is assigned in initTopBar instead.
     */
    fun bindViews() {
         expiredDateView = findViewById(R.id.tv_referral_expired_date)
         referralCodeView = findViewById(R.id.tv_referral_code)
         referralShareButton = findViewById(R.id.tv_referral_share_btn)
         rewardEstimateView = findViewById(R.id.tv_referral_month_estimate)
         rewardTextView = findViewById(R.id.tv_referral_reward)

         tabLayout = findViewById(R.id.tabs)
         pager = findViewById(R.id.view_pager)

         progressView = findViewById(R.id.progress_bar)
         ptrLayout = findViewById(R.id.referral_streamer_pull_to_refresh)
         appBarLayout = findViewById(R.id.appbar_layout)
    }

    private fun init() {

        // Both pages are kept alive by the offscreen limit of 2, so switching tabs does not
        // re-inflate a list.
        pagerAdapter = ReferralStreamerPagerAdater(this).also {
            pager.setIsScrollable(true)
            pager.offscreenPageLimit = 2

            pager.adapter = it
            // The tab strip is linked only after the adapter is set, so it can read the two page
            // titles.
            tabLayout.setViewPager(pager)
        }

        // A pull re-requests the info and restarts progress with true, matching the first load.
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(ptrFrame: PtrFrameLayout) {
                presenter17?.requestReferralInfo()
                presenter17?.requestUserProgress(true)
            }
        })

        // Pull-to-refresh is only allowed while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                ptrLayout.setPullRefresh(state == AppBarStateChangeListener.State.EXPANDED)
            }
        })

    }

    /**
     * Also assigns ruleButton and shows it, but it has no click action until showReferralInfo
     * runs.
     */
    fun initTopBar() {
        val topBarTitle: TextView = findViewById(R.id.topbar_title)

        val backButton: ImageView = findViewById(R.id.topbar_leftimage)
        val activity = this
        backButton.setImageResource(R.drawable.svg_topbar_closed)
        topBarTitle.setText(R.string.referral_streamer)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener{
            onBackClicked(activity, it)
        }

        ruleButton = findViewById(R.id.img_right)
        ruleButton.setImageResource(R.drawable.ic_question_mark_black_24dp)
        ruleButton.visibility = View.VISIBLE

    }

    private fun onBackClicked(activity: ReferralStreamerActivity, view: View) {
        activity.finish()
    }

    /**
     * The share listener's callbacks are empty, so the start and the result of a share change
     * nothing on this screen. The message and link come from the model captured when the listener
     * was attached.
     */
    private fun onShareClicked(activity: ReferralStreamerActivity, referralInfo: ReferralInfoModel, view: View) {
        SharePlatformLogic.getInstance().shareReferral(activity, object : SharePlatformView.ShareBundle.ShareProcessListener{
            override fun onShareStart(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType) {
            }

            override fun onShareComplete(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType, msg: String?, isError: Boolean) {
            }
        }, referralInfo.info.referralMsg, referralInfo.info.referralURL)
    }

    /**
     * Title and rules come from the model that was current when the listener was attached.
     */
    private fun onRuleClicked(activity: ReferralStreamerActivity, referralInfo: ReferralInfoModel, view: View) {

        DialogLogic.getInstance().showRuleFromBottomDialog(
                activity,
                referralInfo.info.ruleTitle,
                referralInfo.info.rules
        )
    }

    /**
     * Inner so the load-more listener can reach presenter17. Both list adapters are created once
     * and reused by every instantiateItem call, so data bound before a page exists still shows
     * when it is built.
     */
    inner class ReferralStreamerPagerAdater(private val context: Context) : PagerAdapter() {

        private val rewardLogAdapter = ReferralRewardLogAdapter()
        /**
         * Reaching the list end requests the next progress page with false; the position argument
         * is not passed on.
         */
        private val progressAdapter = ReferralInviteProgressAdapter(object : ReferralInviteProgressAdapter.ListEndListener{
            override fun onLoadMore(position: Int) {
                presenter17?.let {
                    it.requestUserProgress(false)
                }
            }
        })

        /**
         * Fixed two pages: position 0 is the award log and position 1 is invite progress.
         */
        override fun getCount(): Int = 2

        /**
         * Page keys are the views themselves, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view == item
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        /**
         * Position 0 gives the award-log title; every other position gives the invite-progress
         * title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            if (position == 0) return context.getString(R.string.referral_reward_log)
            return context.getString(R.string.referral_invite_progress)
        }

        /**
         * Each page is inflated without attaching and then added to the container by hand, and the
         * view is returned as the page key for isViewFromObject and destroyItem.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutInflater = LayoutInflater.from(context)

            if (position == 0) {
                val view = layoutInflater.inflate(
                        R.layout.view_pager_referral_award_log,
                        container,
                        false
                ).also {view ->

                    val list: RecyclerView = view.findViewById(R.id.award_list)

                    list.layoutManager = LinearLayoutManager(context)
                    list.adapter = rewardLogAdapter

                    container.addView(view)
                }

                return view
            }

            val view = layoutInflater.inflate(
                    R.layout.view_pager_referral_invite_progress,
                    container,
                    false
            ).also {
                val list: RecyclerView = it.findViewById(R.id.invite_progress_list)

                list.layoutManager = LinearLayoutManager(context)
                list.adapter = progressAdapter

                container.addView(it)
            }

            return view

        }

        fun bindAwardLogs(awards: List<ReferralInfoModel.AwardLog>, currency: String) {
            rewardLogAdapter.replaceLogs(awards, currency)
        }

        /**
         * Calls the pager's notifyDataSetChanged rather than the list adapter's; with
         * PagerAdapter's default getItemPosition, the pages already built are kept.
         */
        fun bindProgress(progressList: List<UserProgressListModel.UserProgress>) {
            progressAdapter.replaceProgressList(progressList)
            notifyDataSetChanged()
        }
    }

}
