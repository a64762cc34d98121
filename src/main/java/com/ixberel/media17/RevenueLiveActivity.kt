/*
 * Shows a paged list of the current user's past live streams, each with its revenue figures.
 * onCreate asks for the first page of 30 streams, fills liveList and attaches the adapter. While
 * drawing rows near the end, the adapter calls loadMore, which asks for the next 30 using the last
 * stream's beginTime as the cursor. The nowLoading and reachedEnd fields are shared by loadMore
 * and both callbacks: they allow one loadMore request at a time and stop paging once a page comes
 * back shorter than 30.
 */
package com.ixberel.media17

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.setting.Setting
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@GenericLogEventPage(page = "Profile_MyRevenue.LiveAnalysis")
class RevenueLiveActivity : BaseActivity()  {

    private lateinit var app : Story17Application
    private lateinit var inflater : LayoutInflater
    private lateinit var listView : ListView
    private lateinit var progressBar : ProgressBar
    private lateinit var emptyView : ImageView
    private lateinit var timeFormat : SimpleDateFormat
    private lateinit var revenueFormat : DecimalFormat

    private var myAdapter: MyAdapter? = null
    /**
     * Refers to this same instance; used as the Context for API calls and, through
     * BackClickListener, to finish the screen.
     */
    var activity :RevenueLiveActivity= this
    private val liveList = ArrayList<LiveModel>()

    /**
     * Replaced in onCreate by the Singleton currency code; each row's revenue text ends with it.
     */
    private var currencyCode = "USD"
    /**
     * True while a loadMore request waits for its reply; it is cleared on any reply, success or
     * failure.
     */
    private var nowLoading = false
    /**
     * Set once a page returns fewer than 30 streams; loadMore then does nothing unless called with
     * isRefresh true.
     */
    private var reachedEnd = false

    private fun initToolbar() {

        val toolbar = findViewById<RelativeLayout>(R.id.toolbar_layout)

        val toolbarTitleText = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitleText.text = getString(R.string.PROFILE__STRING__LIVE_17_GAIN)

        // The right button shows a statistic icon, but its listener finishes the activity.
        val rightButton = findViewById<ImageView>(R.id.toolbar_right_btn)
        rightButton.setImageResource(R.drawable.ic_statistic)
        rightButton.visibility = View.VISIBLE
        rightButton.setOnClickListener(BackClickListener(this))
    }

    /**
     * Finishes the screen through the activity's own activity field, which points to the same
     * instance.
     */
    private class BackClickListener(private val activity: RevenueLiveActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revenue_live)

        //Init variables
        app = application as Story17Application
        // Used by the adapter to inflate row layouts.
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        initToolbar()

        listView = findViewById(R.id.list_view)
        progressBar = findViewById(R.id.progress_bar)
        emptyView =  findViewById(R.id.image_empty_state)

        // Formats elapsed durations as hours, minutes and seconds, e.g. 3725 seconds shows as
        // 01:02:05; durations of 24 hours or more wrap, since only time-of-day fields are printed.
        timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        currencyCode = Singleton.getInstance().getCurrencyCode()

        // Prints up to four decimals with trailing zeros dropped, e.g. 12.5 gives "12.5" and
        // 0.123456 gives "0.1235".
        revenueFormat = DecimalFormat("#.####")

        progressBar.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        // The first page passes Integer.MAX_VALUE where loadMore passes the last stream's
        // beginTime, with a page size of 30.
        ApiManager.getUserLiveStreams(activity, Setting.getUserSetting().getUserId(), Integer.MAX_VALUE, 30, object : ApiManager.GetHotLiveStreamsCallback {
            override fun onResult(isSuccess: Boolean, errorMessage: String?, streamList: ArrayList<LiveModel>?) {
                progressBar.visibility = View.GONE
                if (isSuccess && streamList != null) {
                    if (streamList.size != 0) {
                        emptyView.visibility = View.GONE
                        liveList.clear()
                        liveList.addAll(streamList)

                        // The adapter is created only once and reused if this callback runs again.
                        if (myAdapter == null) {
                            myAdapter = MyAdapter()
                        }

                        listView.adapter = myAdapter

                        // A first page shorter than 30 means there is nothing more, so later
                        // loadMore calls return at once.
                        if (liveList.size < 30)
                            reachedEnd = true
                    } else {
                        //Empty State
                        emptyView.visibility = View.VISIBLE
                    }
                } else {
                    //Initial Loading Failure
                    try {
                        // On failure the toast's own errors are swallowed so that the empty-state
                        // image is still shown.
                        if (null != activity) {
                            try {
                                ToastCompat.makeFromText(activity, activity.getString(R.string.LIVE_IDIET__STRING__DATA_DOWNLOAD_ERROR_TIP), Toast.LENGTH_SHORT).show()
                            } catch (e: Exception) {}

                            //Empty State
                            emptyView.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {}
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Reads liveList directly; getItem returns null and getItemId 0, so rows depend on position
     * alone.
     */
    private inner class MyAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return liveList.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            lateinit var view: View
            val holder: ViewHolder

            // A new row is inflated and its holder stored in the tag; a recycled row reuses that
            // holder instead of looking up views again.
            if (convertView == null) {
                view = inflater.inflate(R.layout.view_template_profile_revenue_item, null)
                holder = ViewHolder()
                holder.beginTimeText = view.findViewById(R.id.text_begin_time)
                holder.captionText = view.findViewById(R.id.title)
                holder.likeCountText = view.findViewById(R.id.text_like_count)
                holder.durationText = view.findViewById(R.id.time)
                holder.statusLabel = view.findViewById(R.id.text_status_label)
                holder.statusValue = view.findViewById(R.id.text_status_value)
                holder.viewTimeText = view.findViewById(R.id.text_view_time)
                holder.revenueText = view.findViewById(R.id.text_revenue)
                holder.giftRevenueText = view.findViewById(R.id.tv_gift_revenue)

                holder.coinDivider = view.findViewById(R.id.devider_coin)
                holder.coinContainer = view.findViewById(R.id.lnlay_coin)
                holder.giftDivider = view.findViewById(R.id.devider_gift)
                holder.giftContainer = view.findViewById(R.id.lnlay_gift)

                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            val liveModel = liveList.get(position)

            // beginTime is in seconds and is turned into milliseconds before formatting.
            holder.beginTimeText.text = Singleton.formatReferralTime(liveModel.beginTime * 1000L)

            // An empty caption is replaced by a prompt string.
            if (liveModel.caption.length == 0) {
                holder.captionText.text = getString(R.string.LIVE_IDIET__STRING__CLICKTOADDLIVEDESCRIPTION)
            } else {
                holder.captionText.text = liveModel.caption
            }

            holder.likeCountText.text = liveModel.receivedLikeCount.toString()

            // Gaming streams show the peak viewer count under the player label; other streams show
            // achievementValue under the currency-name label.
            if (liveModel.gamingInfo != null && liveModel.gamingInfo!!.isEnabled) {
                holder.statusLabel.text = getString(R.string.GAMING__DATA_TOTAL_PLAYER)
                holder.statusValue.text = liveModel.maxLiveViewerCount.toString()
            } else {
                holder.statusLabel.text = getString(R.string.COMMONUSE__CURRENCY_NAME)
                holder.statusValue.text = liveModel.achievementValue.toString()
            }

            // Stored revenue is scaled by the current rate, e.g. revenue 10 at rate 0.5 with code
            // USD shows "5 USD".
            val revenue = liveModel.revenue * Singleton.getInstance().getCurrencyRate()
            holder.revenueText.text = revenueFormat.format(revenue) + " " + currencyCode

            val giftRevenue = liveModel.giftRevenue * Singleton.getInstance().getCurrencyRate()
            holder.giftRevenueText.text = revenueFormat.format(giftRevenue) + " " + currencyCode

            // Seconds become milliseconds, minus the default zone's raw offset, so that formatting
            // in that zone prints the elapsed time rather than a clock time.
            holder.durationText.text = timeFormat.format(Date(liveModel.duration * 1000L - TimeZone.getDefault().rawOffset))
            holder.viewTimeText.text = timeFormat.format(Date(liveModel.totalViewTime * 1000L - TimeZone.getDefault().rawOffset))

            // When the BABY_COIN feature is on, the coin and gift sections and their dividers are
            // hidden.
            if(AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.BABY_COIN)) {
                holder.coinDivider.visibility = View.GONE
                holder.coinContainer.visibility = View.GONE
                holder.giftDivider.visibility = View.GONE
                holder.giftContainer.visibility = View.GONE
            }

            // With 30 rows, drawing any position from 25 onward calls loadMore; its guards make
            // calls made while a request is pending or after the end return at once.
            if (position >= count - 5) {
                loadMore(false)
            }

            return view
        }
    }

    private class ViewHolder {
        lateinit var beginTimeText: TextView
        lateinit var captionText: TextView
        lateinit var likeCountText: TextView
        lateinit var durationText: TextView
        lateinit var statusLabel: TextView
        lateinit var statusValue: TextView
        lateinit var viewTimeText: TextView
        lateinit var revenueText: TextView
        lateinit var giftRevenueText: TextView

        lateinit var coinDivider: View
        lateinit var coinContainer: LinearLayout
        lateinit var giftDivider: View
        lateinit var giftContainer: LinearLayout
    }

    /**
     * isRefresh clears reachedEnd before the check, so a refresh can fetch again after the end was
     * reached.
     */
    fun loadMore(isRefresh: Boolean) {
        if (nowLoading)
            return

        if (isRefresh)
            reachedEnd = false

        if (reachedEnd == true)
            return

        nowLoading = true

        // The cursor is the last loaded stream's beginTime, so liveList must not be empty;
        // getView, the only caller shown, runs only when rows exist.
        ApiManager.getUserLiveStreams(activity, Setting.getUserSetting().getUserId(), liveList.get(liveList.size - 1).beginTime, 30, object : ApiManager.GetHotLiveStreamsCallback {
            override fun onResult(isSuccess: Boolean, errorMessage: String?, streamList: ArrayList<LiveModel>?) {
                // Cleared before checking the result, so after a failure the next row drawn near
                // the end tries again.
                nowLoading = false

                // A failed or empty reply adds nothing and leaves reachedEnd false, so scrolling
                // near the end asks again.
                if (isSuccess && streamList != null && streamList.size != 0) {
                    liveList.addAll(streamList)

                    if (streamList.size < 30)
                        reachedEnd = true

                    // Refreshes the list so that the appended streams appear below the current
                    // ones.
                    myAdapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
