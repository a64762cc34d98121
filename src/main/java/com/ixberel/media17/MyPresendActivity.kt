/*
 * Shows the user's received gifts as a list with pull-to-refresh. Gifts are fetched fifteen at a
 * time through ApiManager.requestReceivedGifts. loadReceivedGifts runs from onCreate, from a
 * pull-down refresh, and from MyAdapter.getView when a row near the end is drawn. Each reply adds
 * to the shared giftList that the adapter reads. timestampCursor carries the paging position
 * between requests, and loading and lastRequestedPosition stop getView from starting duplicate
 * requests. A refresh resets the cursor and drops the adapter, so the next reply replaces the list
 * instead of adding to it.
 */
package com.ixberel.media17

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting

@GenericLogEventPage(page = "Profile_MyRevenue.GiftRecieved")
class MyPresendActivity : BaseActivity() {
    private lateinit var progressBar: ProgressBar
    private lateinit var listView: PullToRefreshListView
    private lateinit var inflater: LayoutInflater
    private lateinit var emptyView: ImageView

    private var adapter: MyAdapter? = null
    private val giftList = ArrayList<LiveGiftsModel>()
    /**
     * Holds this so the anonymous callbacks and listeners can pass the activity to ApiManager and
     * AppLogic.
     */
    private val activity = this
    /**
     * Row position that last started a page load; getView only loads again for a larger position.
     * When a short page arrives it is set to the last index, so no row can pass it afterwards.
     */
    private var lastRequestedPosition = 0
    /**
     * True while a request is in flight, so getView does not start a second one.
     */
    private var loading = false
    /**
     * Counts requests so a reply that a newer request has superseded is ignored.
     */
    private var requestGeneration = 0
    /**
     * Int.MAX_VALUE is the cursor for the first page and is restored on refresh. After each
     * non-empty reply it holds the timestamp of the last gift received.
     */
    private var timestampCursor = Int.MAX_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myrois)
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        initTitleBar()
        listView = findViewById(R.id.myrois_list)
        progressBar = findViewById(R.id.my_progress_bar)
        emptyView = findViewById(R.id.listview_empty_view)
        listView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ListView>?) {
                // Rows stay on screen until the reply arrives. Setting adapter to null tells the
                // reply handler to clear giftList and build a new adapter rather than append.
                lastRequestedPosition = 0
                timestampCursor = Int.MAX_VALUE
                adapter = null
                loadReceivedGifts()

            }
        })

        loadReceivedGifts()
    }

    private fun initTitleBar() {
        val titleBar = findViewById<RelativeLayout>(R.id.title_bar_rl)
        val title = findViewById<TextView>(R.id.title_bar_title_tv)
        title.text = getString(R.string.my_prosend)

        val backBtn = findViewById<ImageView>(R.id.back_btn_iv)
        backBtn.setImageResource(R.drawable.icon_back_x)
        backBtn.visibility = View.VISIBLE
        backBtn.setOnClickListener { v -> finish() }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

    }

    private fun loadReceivedGifts() {
        progressBar.visibility = View.VISIBLE
        loading = true
        // Taking a new generation makes any reply still pending from an earlier call stale, for
        // example a page load cut short by a refresh.
        val generation = ++requestGeneration

        // 15 is the page size; the reply handler compares against the same number to detect the
        // last page.
        ApiManager.requestReceivedGifts(
            activity,
            timestampCursor,
            15,
            object : ApiManager.GetLiveStreamReceivedGiftsCallback {
                override fun onLiveStreamGifts(
                    result: Boolean,
                    giftList: ArrayList<LiveGiftsModel>?
                ) {
                    // Stale replies return before touching the progress bar or the loading flag,
                    // so those stay with the newer request.
                    if (generation != requestGeneration) return
                    progressBar.visibility = View.GONE
                    listView.onRefreshComplete()
                    loading = false

                    if (result && giftList != null) {
                        if (giftList.size > 0) {
                            emptyView.visibility = View.GONE
                            // If a page ends with a gift stamped 5000, the next request sends 5000
                            // as its cursor.
                            timestampCursor = giftList[giftList.size - 1].timestamp
                            // A null adapter means a first load or a refresh, so the list is
                            // replaced instead of extended.
                            if (adapter == null) {
                                this@MyPresendActivity.giftList.clear()
                                this@MyPresendActivity.giftList.addAll(giftList)
                                adapter = MyAdapter()
                                listView.setAdapter(adapter)
                            } else {
                                this@MyPresendActivity.giftList.addAll(giftList)
                                adapter!!.notifyDataSetChanged()
                            }

                            // A short page is the last one: stop further paging
                            if (giftList!!.size < 15)
                                // For example, 15 earlier rows plus a final page of 9 give 24
                                // rows, so lastRequestedPosition becomes 23, the last index.
                                lastRequestedPosition = this@MyPresendActivity.giftList.size - 1

                        } else {
                            // An empty page while appending leaves the list and the cursor
                            // unchanged.
                            if (adapter != null) {

                            } else {
                                // An empty first page installs an adapter over the empty list and
                                // shows the empty image. The adapter field itself stays null.
                                this@MyPresendActivity.giftList.clear()
                                listView.setAdapter(MyAdapter())
                                emptyView.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        try {
                            // On failure the empty image appears only if nothing has been loaded
                            // yet. A network toast is shown in both cases, and exceptions thrown
                            // while showing it are ignored.
                            if (adapter != null) {

                            } else {
                                emptyView.visibility = View.VISIBLE
                            }
                            ToastCompat.makeFromText(
                                this@MyPresendActivity,
                                getString(R.string.network_problem),
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {

                        }

                    }
                }
            })
    }


    /**
     * Binds rows straight from the outer giftList by position. getItem returns null and getItemId
     * returns 0, so rows are known only by their index.
     */
    private inner class MyAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return giftList.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // A fresh holder is made on every call; for a recycled view it is replaced by the
            // holder stored in the view's tag.
            var viewHolder = ViewHolderGrid()

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.my_present_list_item, null)
                viewHolder.timeView = convertView!!.findViewById(R.id.mirevr_content_tv)
                viewHolder.avatarView = convertView.findViewById(R.id.mirevr_avatar_iv)
                viewHolder.nameView = convertView.findViewById(R.id.mirevr_name_tv)
                viewHolder.giftView = convertView.findViewById(R.id.mirevr_gift_tv)
                convertView.tag = viewHolder

            } else {

                viewHolder = convertView.getTag() as ViewHolderGrid
            }

            // The avatar URL is the user's picture name prefixed with THUMBNAIL_, resolved through
            // getCdnUrl. The anonymous drawable shows while loading and on error.
            var iconURL =
                Singleton.getInstance().getCdnUrl("THUMBNAIL_" + giftList[position].userInfo.picture)

            LoadImageExt.run { viewHolder.avatarView.loadUrlWithPlaceholders(iconURL,
                R.drawable.anonymous,
                R.drawable.anonymous) }
            viewHolder.nameView.text = giftList[position].userInfo.openID
            // Only isVerified == 1 gets the badge on the right. The else branch clears it, because
            // a recycled row may still carry the badge from an earlier bind.
            if (giftList[position].userInfo.isVerified == 1) {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    convertView.context.getDrawable(R.drawable.ic_popao_small),
                    null
                )
            } else {
                viewHolder.nameView.setCompoundDrawables(null, null, null, null)
            }

            // Timestamps are in seconds and are converted to milliseconds as a Long. For example,
            // 2,000,000,000 × 1000 would overflow an Int.
            viewHolder.timeView.text =
                Singleton.formatGuardianDate(giftList[position].timestamp * 1000L)

            var giftInfo = giftList[position].giftInfo
            if (giftInfo != null) {
                // Builds text like "Rose(10)", and adds the non-realtime label for NonRealtime
                // gifts.
                val builder = StringBuilder(giftInfo.name + "(" + giftInfo.point + ")")
                if (giftInfo.giftType == GiftModel.GiftType.NonRealtime) {
                    builder.append(getString(R.string.base_non_realtime_gift))
                }
                viewHolder.giftView.text = builder.toString()
            } else {
                viewHolder.giftView.text = ""
            }
            // A new listener is set on each bind, capturing this row's position. Clicking a gift
            // whose sender's userID matches the current user's id does nothing; otherwise it logs
            // a user_profile_clicked tag and opens that user's profile.
            convertView.setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(view: View) {
                    if (giftList[position].userInfo.userID.compareTo(Setting.getUserSetting().userId) != 0) {
                        GenericLogEventUtils.sendViewTag(
                            view,
                            GenericLogEventTag.TagBuilder("user_profile_clicked")
                                .component(
                                    ComponentType.USER.key,
                                    giftList[position].userInfo.userID
                                )
                                .build()
                        )
                        AppLogic.getInstance().openUserProfile(
                            activity,
                            GoToUserProfileData(giftList[position].userInfo)
                        )
                    }
                }
            })


            // Load the next page when nearing the end of the list
            if (position >= count - 5 && lastRequestedPosition < position && !loading) {
                // With count 30, rows 25 to 29 qualify. The first of them drawn above
                // lastRequestedPosition while no load is running starts the next page.
                lastRequestedPosition = position
                loadReceivedGifts()
            }

            return convertView!!
        }

        override fun getItem(arg0: Int): Any? {
            return null
        }

        override fun getItemId(arg0: Int): Long {
            return 0
        }


    }


    /**
     * Caches the four child views of a row in the view's tag, so recycled rows skip findViewById.
     */
    private class ViewHolderGrid {
        internal lateinit var nameView: TextView
        internal lateinit var timeView: TextView
        internal lateinit var giftView: TextView
        internal lateinit var avatarView: ImageView
    }

}
