/*
 * Shows a pull-to-refresh list of live streams fetched for review in the current region, with one
 * row per stream that opens the stream or the streamer's profile and toggles a verified mark.
 * Three places send the same request with the current posIndex and countIndex + 1: the first load
 * in onCreate, a pull-to-refresh, and a tap on the page button in the header. Each result either
 * refills the shared liveStreams list and installs a new FriendAdapter, or shows the empty image.
 * PosAdapter and CountAdapter draw radio-style choice lists over posValues and countValues; a tap
 * stores the chosen index and rewrites the page button label, so the next fetch uses that index.
 * onCreate must set inflater and the header before any adapter draws a row.
 */
package com.ixberel.media17

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.SpanUtils
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.view.FeedTagTextView

/**
 * The rows, the header and the loading callbacks all read and write the fields below, so every
 * change happens on the activity instance.
 */
class ReviewLiveStreamsActivity : BaseActivity() {
    /**
     * Alias for the activity, used inside anonymous callback objects where this refers to the
     * callback rather than the activity.
     */
    val self: ReviewLiveStreamsActivity = this
    /**
     * Backing list for FriendAdapter. The loaders clear it and refill it in place, and the adapter
     * reads it by position on every getCount and getView.
     */
    val liveStreams: ArrayList<LiveModel> = ArrayList()

    lateinit var listView: PullToRefreshListView
    lateinit var emptyView: ImageView
    lateinit var progressBar: ProgressBar

    lateinit var friendAdapter: FriendAdapter

    /**
     * Choices shown by CountAdapter. countIndex is the zero-based selected entry, and countIndex +
     * 1 is sent as a request argument and shown after the slash on the page button.
     */
    var countValues: IntArray? = null
    var countIndex = 0

    /**
     * Choices shown by PosAdapter. posIndex is the zero-based selected entry, sent unchanged as a
     * request argument and shown plus one before the slash on the page button.
     */
    var posValues: IntArray? = null
    var posIndex = 0
    lateinit var posAdapter: PosAdapter

    /**
     * Set in onCreate before any adapter inflates a row. Every getView depends on it, so it must
     * not be touched earlier.
     */
    private lateinit var inflater: LayoutInflater
    private lateinit var app: Story17Application
    private lateinit var displayMetrics: DisplayMetrics

    /**
     * Assigned in initHeader. The PosAdapter and CountAdapter row clicks write its label, so
     * initHeader has to run before either list is shown.
     */
    lateinit var pageButton: Button
    lateinit var dialog: Dialog

    /**
     * Wires up the title, the back arrow, which finishes the activity, and the page button. The
     * page button's listener reads progressBar, emptyView and listView only when it is clicked, so
     * those fields may still be unset while this method runs.
     */
    private fun initHeader() {
        val titleText = findViewById<TextView>(R.id.tx_live_title)
        titleText.text = "Review LiveStream"

        val leftButton = findViewById<ImageView>(R.id.btn_live_left)
        leftButton.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        leftButton.visibility = View.VISIBLE
        leftButton.setOnClickListener {
            self.finish()
        }

        pageButton = findViewById<Button>(R.id.btn_live_page)
        // Shows both selections one-based. For example, posIndex 0 and countIndex 2 give the label
        // "1 / 3".
        pageButton.text = "${posIndex + 1} / ${countIndex + 1}"
        pageButton.visibility = View.VISIBLE
        pageButton.setOnClickListener {
            // Reloads the list for the selected page
            progressBar.visibility = View.VISIBLE
            // Uses the same region, constants and selection-derived arguments as the other two
            // fetches, so a tap simply re-runs the query with whatever posIndex and countIndex are
            // now selected.
            ApiManager.getLiveStreamsForReview(
                    self, Setting.getInstance().region, 2147483647, 50, posIndex, countIndex + 1,
                    object : ApiManager.GetHotLiveStreamsCallback {
                        // z is the success flag and groupStreams the result. A new FriendAdapter
                        // is installed on every outcome, so the list always reflects the current
                        // contents of liveStreams.
                        override fun onResult(z: Boolean, str: String?, groupStreams: ArrayList<LiveModel>?) {
                            progressBar.visibility = View.GONE
                            if (z && groupStreams != null) {
                                // A non-empty result replaces the whole list rather than appending
                                // to it.
                                if (groupStreams.size != 0) {
                                    emptyView.visibility = View.GONE
                                    liveStreams.clear()
                                    liveStreams.addAll(groupStreams)

                                    friendAdapter = FriendAdapter()
                                    listView.setAdapter(friendAdapter)
                                } else {
                                    // A successful but empty result clears the old rows and shows
                                    // the empty image.
                                    liveStreams.clear()
                                    friendAdapter = FriendAdapter()
                                    listView.setAdapter(friendAdapter)

                                    emptyView.visibility = View.VISIBLE
                                }
                            } else {
                                // A failure or a null list is treated like an empty result: the
                                // old rows are cleared and the empty image is shown.
                                liveStreams.clear()
                                friendAdapter = FriendAdapter()
                                listView.setAdapter(friendAdapter)

                                emptyView.visibility = View.VISIBLE
                            }
                        }
                    })
        }

    }

    /**
     * Radio-style list over posValues. Tapping a row only records the choice and updates the
     * label. Nothing is fetched until the page button is pressed.
     */
    inner class PosAdapter : BaseAdapter() {
        val activity: ReviewLiveStreamsActivity get() = this@ReviewLiveStreamsActivity


        override fun getCount(): Int {
            // Assumes posValues has been set before this adapter is attached to a list.
            return posValues!!.size
        }

        /**
         * Rows expose no item objects and no stable ids. Callers work from the position and the
         * posValues array instead.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Standard holder pattern: a new row is inflated only when there is no view to recycle,
         * and its looked-up children are cached in the tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: PosViewHolder
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.line_dialog_content, null)
                holder = PosViewHolder()
                holder.itemLayout = convertView!!.findViewById<View>(R.id.content) as LinearLayout
                holder.checkIcon = convertView.findViewById<View>(R.id.iv_check) as ImageView
                holder.valueText = convertView.findViewById<View>(R.id.tv_txt) as TextView
                convertView.tag = holder
            } else {
                holder = convertView.tag as PosViewHolder
            }

            holder.valueText!!.text = posValues!![position].toString()
            // Exactly one row, the one at posIndex, gets the checked icon. Every other row is
            // reset to unchecked, which matters because rows are recycled.
            if (posIndex == position) {
                holder.checkIcon!!.setImageResource(R.drawable.twotone_check_circle_black_24dp)
            } else {
                holder.checkIcon!!.setImageResource(R.drawable.twotone_radio_button_unchecked_black_24dp)
            }

            // Stores this row's position and redraws the list, so the check moves here and the
            // page button's first number updates. The listener is set again on every bind so it
            // captures the current position.
            holder.itemLayout!!.setOnClickListener {
                posIndex = position
                pageButton.text = "${posIndex + 1} / ${countIndex + 1}"
                notifyDataSetChanged()
            }
            return convertView
        }
    }

    private class PosViewHolder {
        internal var itemLayout: LinearLayout? = null
        internal var checkIcon: ImageView? = null
        internal var valueText: TextView? = null
    }

    /**
     * Same radio-style list as PosAdapter, but over countValues and countIndex, which drive the
     * number after the slash on the page button.
     */
    inner class CountAdapter : BaseAdapter() {
        val activity: ReviewLiveStreamsActivity get() = this@ReviewLiveStreamsActivity

        /**
         * Self-reference that the row click listener uses to redraw this adapter.
         */
        val adapter: CountAdapter = this

        override fun getCount(): Int {
            return countValues!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: PickerViewHolder
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.line_dialog_content, null)
                holder = PickerViewHolder()
                holder.itemLayout = convertView!!.findViewById<View>(R.id.content) as LinearLayout
                holder.checkIcon = convertView.findViewById<View>(R.id.iv_check) as ImageView
                holder.valueText = convertView.findViewById<View>(R.id.tv_txt) as TextView
                convertView.tag = holder
            } else {
                holder = convertView.tag as PickerViewHolder
            }

            holder.valueText!!.text = countValues!![position].toString()
            if (countIndex == position) {
                holder.checkIcon!!.setImageResource(R.drawable.twotone_check_circle_black_24dp)
            } else {
                holder.checkIcon!!.setImageResource(R.drawable.twotone_radio_button_unchecked_black_24dp)
            }

            holder.itemLayout!!.setOnClickListener {
                // A tap on the third row, for example, sets countIndex to 2, so the label ends in
                // "/ 3" and the next fetch sends 3.
                countIndex = position
                pageButton.text = "${posIndex + 1} / ${countIndex + 1}"
                adapter.notifyDataSetChanged()
            }
            return convertView
        }
    }

    private class PickerViewHolder {
        internal var itemLayout: LinearLayout? = null
        internal var checkIcon: ImageView? = null
        internal var valueText: TextView? = null
    }

    /**
     * Draws one row per entry in liveStreams. Each loader creates a fresh instance after filling
     * that list.
     */
    inner class FriendAdapter : BaseAdapter() {
        // The outer activity, as the split-out row listeners reach it.
        val activity: ReviewLiveStreamsActivity get() = this@ReviewLiveStreamsActivity
        val mActivity: ReviewLiveStreamsActivity? get() = this@ReviewLiveStreamsActivity


        override fun getCount(): Int {
            return liveStreams.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Every field of a recycled row is rewritten below, including visibilities, so no value
         * from a previous stream carries over.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: ViewHolder
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.line_review_live_streams, null)
                holder = ViewHolder()
                holder.avatarImage = convertView!!.findViewById<View>(R.id.iv_icon) as ImageView
                holder.openIdText = convertView.findViewById<View>(R.id.tv_id) as TextView
                holder.verifiedIcon = convertView.findViewById<View>(R.id.iv_verified) as ImageView
                holder.timeText = convertView.findViewById<View>(R.id.tv_time) as TextView
                holder.captionText = convertView.findViewById<View>(R.id.txt_content) as FeedTagTextView
                holder.viewerCountText = convertView.findViewById<View>(R.id.tv_viewers) as TextView
                holder.followerCountText = convertView.findViewById<View>(R.id.tv_followers) as TextView
                holder.followButton = convertView.findViewById<View>(R.id.tv_follow) as TextView
                holder.beautyButton = convertView.findViewById<View>(R.id.tv_beauty) as TextView
                holder.verifyButton = convertView.findViewById<View>(R.id.tv_unVerified) as TextView
                holder.giftButton = convertView.findViewById<View>(R.id.tv_gift) as TextView
                holder.pokeButton = convertView.findViewById<View>(R.id.tv_poke) as TextView
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // Row listeners capture this model, so clicks act on the stream currently bound to the
            // row.
            val liveModel = liveStreams[position]

            holder.openIdText!!.text = liveModel.userInfo.openID
            // Any exception from formatting beginTime leaves the time blank instead of failing the
            // whole row.
            try{
                holder.timeText!!.text = Singleton.getInstance().getTimeAgo(liveModel.beginTime)
            }catch (e: Exception){
                holder.timeText!!.text = ""
            }
            holder.viewerCountText!!.text = "${liveModel.liveViewerCount} ${getString(R.string.viewers)}"
            holder.viewerCountText!!.visibility = View.VISIBLE
            holder.followerCountText!!.text = "${liveModel.userInfo.followerCount} ${getString(R.string.followers_text)}"
            holder.followerCountText!!.visibility = View.VISIBLE

            // An empty caption hides the caption view, so the row takes no space for it.
            if (liveModel.caption.length != 0) {
                holder.captionText!!.visibility = View.VISIBLE
                holder.captionText!!.setText(liveModel.caption)
            } else {
                holder.captionText!!.visibility = View.GONE
            }

            // The avatar URL is built from the user's picture name with a "THUMBNAIL_" prefix, and
            // the person drawable is passed for both placeholder arguments.
            val thumbnailUrl = Singleton.getInstance().getImageUrl("THUMBNAIL_" + liveModel.userInfo.picture)
            LoadImageExt.run { holder.avatarImage!!.loadUrlWithPlaceholders(thumbnailUrl, R.drawable.person, R.drawable.person) }

            // Tapping the avatar opens this stream, passing EnterFrom.HOT together with the model.
            holder.avatarImage!!.setOnClickListener {
                AppLogic.getInstance().goToLiveStream(self, null, GoToLiveStreamData(LiveStreamActivity.EnterFrom.HOT, liveModel))
            }
            holder.openIdText!!.setOnClickListener {
                // go to user profile
                AppLogic.getInstance().goToUserProfile(self, GoToUserProfileData(liveModel.userInfo))
            }
            // The button shows the action: verified users get "unVerified"
            if (liveModel.userInfo.isVerified == 1) {
                holder.verifyButton!!.text = "unVerified"
                holder.verifiedIcon!!.visibility = View.VISIBLE
            } else {
                holder.verifyButton!!.text = "Verified"
                holder.verifiedIcon!!.visibility = View.GONE
            }

            // The handler ignores hashtag and email taps. Link taps open a viewer and mention taps
            // open a profile.
            holder.captionText!!.applyTagLinks(object : FeedTagActionHandler {
                override fun onHashtagClick(tag: String) {}

                override fun onEmailClick(tag: String) {}

                // Any exception from parsing or starting the view intent, for example when no app
                // can open the link, shows the incorrect-link toast. A failure while showing that
                // toast is swallowed.
                override fun onLinkClick(link: String) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        this@ReviewLiveStreamsActivity.startActivity(intent)
                    } catch (e: Exception) {
                        try {
                            ToastCompat.makeText(
                                    this@ReviewLiveStreamsActivity,
                                    this@ReviewLiveStreamsActivity.getString(R.string.incorrect_link_format),
                                    Toast.LENGTH_SHORT
                            ).show()
                            return
                        } catch (ignored: Exception) {
                            return
                        }

                    }

                }

                // Shows the spinner while the mentioned user is fetched by the tapped text. A
                // failed or empty lookup just hides the spinner without navigating.
                override fun onMentionClick(text: String) {// 當點到tag內容
                    progressBar!!.visibility = View.VISIBLE
                    ApiManager.getUserInfo(text, object : ApiManager.GetUserInfoCallback {
                        override fun onUserInfo(z: Boolean, str: String?, `object`: UserModel?) {
                            self.progressBar!!.visibility = View.GONE
                            if (z && `object` != null) {
                                AppLogic.getInstance().goToUserProfile(self, GoToUserProfileData(`object`))
                            }
                        }
                    })
                }

            })

            // Must run after applyTagLinks, because it only restyles link spans that are already
            // present in the caption text.
            self.stripUnderlines(holder.captionText!!)

            holder.followButton!!.setOnClickListener {
                AppLogic.getInstance().goToUserProfile(
                        this@ReviewLiveStreamsActivity,
                        GoToUserProfileData(liveModel.userInfo)
                )
            }

            // Only shows a "not yet open" toast.
            holder.beautyButton!!.setOnClickListener {
                ToastCompat.makeText(
                        this@ReviewLiveStreamsActivity,
                        this@ReviewLiveStreamsActivity.getString(R.string.not_yet_open),
                        Toast.LENGTH_SHORT
                ).show()
            }

            // Flips the label and the verified icon together, based on the button's current text.
            holder.verifyButton!!.setOnClickListener {
                if (holder.verifyButton!!.text.toString() == "Verified") {
                    holder.verifyButton!!.text = "unVerified"
                    holder.verifiedIcon!!.visibility = View.VISIBLE
                } else {
                    holder.verifyButton!!.text = "Verified"
                    holder.verifiedIcon!!.visibility = View.GONE
                }
                // Writes the new state back into the in-memory model, so when the row is rebound
                // the check near the top of getView shows the same state. Label "unVerified" maps
                // to 1, and anything else maps to 0.
                liveModel.userInfo.isVerified = if (holder.verifyButton!!.text.toString() == "unVerified") 1 else 0
            }

            holder.giftButton!!.setOnClickListener {
            }

            holder.pokeButton!!.setOnClickListener {
            }
            return convertView
        }
    }

    /**
     * Child views cached for one recycled FriendAdapter row.
     */
    private class ViewHolder {
        internal var avatarImage: ImageView? = null
        internal var openIdText: TextView? = null
        internal var verifiedIcon: ImageView? = null
        internal var timeText: TextView? = null
        internal var captionText: FeedTagTextView? = null
        internal var viewerCountText: TextView? = null
        internal var followerCountText: TextView? = null
        internal var followButton: TextView? = null
        internal var beautyButton: TextView? = null
        internal var verifyButton: TextView? = null
        internal var giftButton: TextView? = null
        internal var pokeButton: TextView? = null
    }

    // Replaces the URL spans with ones drawn without underline
    private fun stripUnderlines(textView: FeedTagTextView?) {
        // Requires the caption's text to be Spannable. Any other text type fails this cast.
        val s = textView!!.text as Spannable
        val spans = s.getSpans(0, s.length, URLSpan::class.java)
        // For each URLSpan, records its range, removes it, and attaches a URLSpanNoUnderline with
        // the same URL over the same range using flags 0. The link still works, and only its
        // drawing changes.
        for (span in spans) {
            val start = s.getSpanStart(span)
            val end = s.getSpanEnd(span)
            s.removeSpan(span)
            val spannable = URLSpanNoUnderline(span.url)
            SpanUtils.setSpan(s, spannable, start, end, 0)
        }
        // Sets the edited spannable back on the view so the new spans are shown.
        textView.text = s
    }

    /**
     * Keeps URLSpan's click behaviour and the link colour applied by super, and switches off only
     * the underline.
     */
    private class URLSpanNoUnderline(url: String) : URLSpan(url) {

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.isUnderlineText = false
        }
    }

    /**
     * Order matters: inflater and the header are set up before the list views are looked up. The
     * first fetch starts only after the refresh listener is installed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_live)
        app = getApplication() as Story17Application

        // Used for every row inflation in the three adapters.
        inflater = self.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Creates pageButton and its listener before any adapter row could write its label.
        initHeader()

        listView = findViewById<View>(R.id.lv_home) as PullToRefreshListView
        progressBar = findViewById(R.id.loading) as ProgressBar
        emptyView = findViewById(R.id.empty) as ImageView

        // Stays visible until the first fetch returns, whatever the outcome.
        progressBar!!.visibility = View.VISIBLE

        // Pull-to-refresh repeats the query with the current selections and handles the result the
        // same way as the page button.
        listView!!.setOnRefreshListener { refreshView ->
            ApiManager.getLiveStreamsForReview(
                    self, Setting.getInstance().region, 2147483647, 50, posIndex, countIndex + 1,
                    object : ApiManager.GetHotLiveStreamsCallback {
                        override fun onResult(z: Boolean, str: String?, groupStreams: ArrayList<LiveModel>?) {
                            // Ends the refresh animation first, so it stops on success, on empty
                            // and on failure alike.
                            listView.onRefreshComplete()
                            if (z && groupStreams != null) {
                                if (groupStreams.size != 0) {
                                    emptyView!!.visibility = View.GONE
                                    liveStreams.clear()
                                    // groupStreams is already known to be non-null here, so the
                                    // fallback to an empty list has no effect.
                                    liveStreams.addAll(groupStreams ?: ArrayList<LiveModel>())

                                    friendAdapter = FriendAdapter()
                                    listView.setAdapter(friendAdapter)
                                } else {
                                    liveStreams.clear()
                                    friendAdapter = FriendAdapter()
                                    listView!!.setAdapter(friendAdapter)

                                    emptyView!!.visibility = View.VISIBLE
                                }
                            } else {
                                liveStreams.clear()
                                friendAdapter = FriendAdapter()
                                listView!!.setAdapter(friendAdapter)

                                emptyView!!.visibility = View.VISIBLE
                            }
                        }
                    })
        }

        // First load. Unlike the other two paths, it leaves liveStreams and the adapter untouched
        // when the result is empty or failed, and only shows the empty image.
        ApiManager.getLiveStreamsForReview(
                self, Setting.getInstance().region, 2147483647, 50, posIndex, countIndex + 1, object : ApiManager.GetHotLiveStreamsCallback {
            override fun onResult(z: Boolean, str: String?, groupStreams: ArrayList<LiveModel>?) {
                progressBar!!.visibility = View.GONE
                if (z && groupStreams != null) {
                    // A non-empty result fills the list but does not change the empty image's
                    // visibility, so its initial state comes from the layout.
                    if (groupStreams.size != 0) {
                        liveStreams.clear()
                        liveStreams.addAll(groupStreams ?: ArrayList<LiveModel>())

                        friendAdapter = FriendAdapter()
                        listView.setAdapter(friendAdapter)
                    } else {
                        emptyView!!.visibility = View.VISIBLE
                    }
                } else {
                    emptyView!!.visibility = View.VISIBLE
                }
            }
        })
    }
}
