/*
 * Shows a pull-to-refresh list of posts, fetched by ApiManager.getExplorePicturesForReview, for
 * review. A header button opens a bottom dialog for picking a position and a count. The zero-based
 * posIndex and countIndex go into every request and into the button label; picking either one
 * dismisses the dialog and reloads through ReloadPicturesCallback. Every fetch result replaces the
 * contents of the shared feeds list, which FriendAdapter draws row by row. Row taps open profiles
 * or links, or flip flags and remove posts in that local list without a request before redrawing.
 * onCreate must set inflater and displayMetrics before any adapter draws a row.
 */
package com.ixberel.media17

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.SpanUtils
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.view.FeedTagTextView

class ReviewPicturesActivity: BaseActivity() {
    /**
     * Lets the nested adapters, listeners and callbacks pass the activity as a Context without a
     * qualified this.
     */
    val activity = this

    lateinit var listView: PullToRefreshListView
    lateinit var emptyView: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var pageButton: Button

    private lateinit var inflater: LayoutInflater
    private lateinit var displayMetrics: DisplayMetrics
    var friendAdapter: FriendAdapter? = null

    /**
     * Filled in place by each fetch callback and read live by FriendAdapter and the row listeners,
     * so a position captured by a listener indexes whatever the list holds at tap time.
     */
    var feeds: ArrayList<FeedModel> = ArrayList()

    /**
     * Both indexes are zero-based and the label adds one to each, e.g. posIndex 2 and countIndex 4
     * show "3 / 5".
     */
    lateinit var countValues: IntArray
    lateinit var posValues: IntArray
    var countIndex = 0
    var posIndex = 0
    /**
     * Assigned only when the page button opens the picker. The selection listeners that dismiss it
     * can only be tapped inside that dialog, so it is set by then.
     */
    lateinit var dialog: Dialog
    var posAdapter: PosAdapter? = null

    /**
     * getItem and getItemId return placeholders; rows are drawn straight from feeds by position.
     */
    open inner class FriendAdapter : BaseAdapter() {
        // The outer activity, as the split-out row listeners reach it.
        val activity: ReviewPicturesActivity get() = this@ReviewPicturesActivity
        /**
         * The JvmName stops this getter from clashing on the JVM with the getReviewActivity
         * function below, which would otherwise have the same name and signature.
         */
        val reviewActivity: ReviewPicturesActivity? @JvmName("reviewActivityOrNull") get() = this@ReviewPicturesActivity
        fun getReviewActivity(): ReviewPicturesActivity? = this@ReviewPicturesActivity

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return feeds.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var v: View? = convertView
            val holder: ViewHolder

            // A new row inflates feed_row and caches its views in a ViewHolder tag. A recycled row
            // reuses the tag, so every field below must be set again for the new position.
            if (v == null) {
                v = inflater.inflate(R.layout.feed_row, null)
                holder = ViewHolder()

                holder.avatar = v.findViewById(R.id.udauser_thumbnail)
                holder.openIdText = v.findViewById(R.id.udausername)
                holder.verifiedIcon = v.findViewById(R.id.verified_icon)
                holder.timeText = v.findViewById(R.id.timecount)
                holder.captionView = v.findViewById(R.id.udausercaption)
                holder.followerText = v.findViewById(R.id.uda_followers)
                holder.followingText = v.findViewById(R.id.uda_following)
                holder.pictureView = v.findViewById(R.id.feednewpic)
                holder.infoText = v.findViewById(R.id.tv_info)
                holder.verifiedText = v.findViewById(R.id.tv_verified)
                holder.likeText = v.findViewById(R.id.tv_like)
                holder.shareText = v.findViewById(R.id.tv_share)

                v!!.setTag(holder)
            } else {
                holder = v.getTag() as ViewHolder
            }

            if (feeds[position].userInfo.openID.length != 0) {
                holder.openIdText.setText(feeds[position].userInfo.openID)
                holder.openIdText.setVisibility(View.VISIBLE)
            } else {
                holder.openIdText.setVisibility(View.GONE)
            }

            try {
                // A timestamp of 0 hides the time; if formatting throws, the text is blanked
                // instead.
                if (feeds[position].timestamp != 0) {
                    holder.timeText.setText(Singleton.getInstance().getTimeAgo(feeds[position].timestamp))
                    holder.timeText.setVisibility(View.VISIBLE)
                } else {
                    holder.timeText.setVisibility(View.GONE)
                }
            } catch (e: Exception) {
                holder.timeText.setText("")
            }

            if (feeds[position].caption.length != 0) {
                holder.captionView.setVisibility(View.VISIBLE)
                holder.captionView.setText(feeds[position].caption)
            } else {
                holder.captionView.setVisibility(View.GONE)
            }

            holder.followerText.setText(feeds[position].userInfo.getFollowerCount().toString() + " Follower")
            holder.followingText.setText(feeds[position].userInfo.getFollowingCount().toString() + " Following")

            // The picture is a square three quarters of the screen width, and the division happens
            // before the multiply: 1080 px gives 1080 / 8 * 6 = 810, and 1001 px gives 125 * 6 =
            // 750.
            holder.pictureView.layoutParams.width = displayMetrics.widthPixels / 8 * 6
            holder.pictureView.layoutParams.height = displayMetrics.widthPixels / 8 * 6

            // Any failure here, including running out of memory, shows the broken-image drawable
            // instead of the picture.
            try {
                val feedPicUrl = Singleton.getInstance().getCdnUrl(feeds[position].picture)
                LoadImageExt.run { holder.pictureView.loadUrlWithPlaceholders(feedPicUrl,
                    R.drawable.ic_browser_gray,
                    R.drawable.ic_browser_gray) }
            } catch (e: OutOfMemoryError) {
                holder.pictureView.setImageResource(R.drawable.ic_broken_gray)
            } catch (e: Exception) {
                holder.pictureView.setImageResource(R.drawable.ic_broken_gray)
            }

            // The avatar loads from the CDN URL of the user's picture name prefixed with
            // THUMBNAIL_, outside any try.
            val thumbUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + feeds[position].userInfo.picture)
            LoadImageExt.run { holder.avatar.loadUrlWithPlaceholders(thumbUrl,
                R.drawable.ic_person_gray,
                R.drawable.ic_person_gray) }

            // Listeners are recreated on each bind, so a recycled row acts on its current position
            // rather than the one it was first drawn for.
            holder.avatar.setOnClickListener(OpenUserProfileListener(position))

            holder.openIdText.setOnClickListener(OpenUserProfileNameListener(position))

            // A value of 1 shows the icon and the label unVerified; any other value hides the icon
            // and shows Verified. ToggleVerifiedListener flips the value and redraws, so both
            // change together.
            if (feeds[position].userInfo.isVerified == 1) {
                holder.verifiedText.setText("unVerified")
                holder.verifiedIcon.setVisibility(View.VISIBLE)
            } else {
                holder.verifiedText.setText("Verified")
                holder.verifiedIcon.setVisibility(View.GONE)
            }

            // A link URL opens with ACTION_VIEW; a failure shows a toast, and a failure of the
            // toast itself is ignored. A mention shows the progress bar, looks the user up and
            // opens the profile only on success with a user. Hashtag and email taps do nothing.
            holder.captionView.applyTagLinks(object : FeedTagActionHandler {
                override fun onLinkClick(url: String) {
                    try {
                        val uri = Uri.parse(url)
                        val it = Intent(Intent.ACTION_VIEW, uri)
                        activity.startActivity(it)
                    } catch (e: Exception) {
                        try {
                            ToastCompat.makeFromText(
                                activity,
                                activity.getString(R.string.data_source_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {
                        }

                    }

                }

                override fun onMentionClick(mention: String) {
                    progressBar.visibility = View.VISIBLE

                    ApiManager.getUserInfo(mention, object : ApiManager.GetUserInfoCallback {
                        override fun onUserInfo(
                            success: Boolean,
                            message: String?,
                            user_info: UserModel?
                        ) {
                            // The bar is hidden whatever the result, so a failed lookup simply
                            // returns to the list.
                            progressBar.visibility = View.GONE

                            if (success && user_info != null) {
                                AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(user_info))
                            }
                        }
                    })
                }

                override fun onHashtagClick(hashtag: String) {}

                override fun onEmailClick(email: String) {}
            })

            // Runs after applyTagLinks, so every URLSpan on the caption at that point is swapped
            // for the underline-free version.
            removeLinkUnderlines(holder.captionView)

            // infoText flips isShelved and verifiedText flips isVerified; likeText and shareText
            // both remove the post from feeds.
            holder.infoText.setOnClickListener(ShowConfirmDialogListener(position))
            holder.verifiedText.setOnClickListener(ToggleVerifiedListener(holder.verifiedText, position))
            holder.likeText.setOnClickListener(DeletePostListener(position))
            holder.shareText.setOnClickListener(DeleteFeedListener(position))

            return v
        }
    }

    private class ViewHolder {
        lateinit var avatar: ImageView
        lateinit var openIdText: TextView
        lateinit var verifiedIcon: ImageView
        lateinit var timeText: TextView
        lateinit var captionView: FeedTagTextView
        lateinit var followerText: TextView
        lateinit var followingText: TextView
        lateinit var pictureView: ImageView
        lateinit var infoText: TextView
        lateinit var verifiedText: TextView
        lateinit var likeText: TextView
        lateinit var shareText: TextView
    }

    /**
     * Lists the fifty counts and ticks the one at countIndex. A new instance is made each time the
     * dialog opens, so the tick shows the current value.
     */
    open inner class CountAdapter : BaseAdapter() {
        val activity: ReviewPicturesActivity get() = this@ReviewPicturesActivity

        val self = this

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return countValues.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var v: View? = convertView
            val holder: PickerViewHolder

            if (v == null) {
                v = inflater.inflate(R.layout.picker_item, null)
                holder = PickerViewHolder()

                holder.itemLayout = v.findViewById(R.id.picker_item_layout)
                holder.checkIcon = v.findViewById(R.id.picker_item_check_icon)
                holder.valueText = v.findViewById(R.id.picker_item_list_value)

                v!!.setTag(holder)
            } else {
                holder = v.getTag() as PickerViewHolder
            }

            holder.valueText.setText(countValues[position].toString())

            if (countIndex == position) {
                holder.checkIcon.setImageResource(R.drawable.ic_tick_orange)
            } else {
                holder.checkIcon.setImageResource(R.drawable.ic_untick_gray)
            }

            holder.itemLayout.setOnClickListener(SelectCountListener(position))

            return v
        }
    }

    private class PickerViewHolder {
        lateinit var itemLayout: LinearLayout
        lateinit var checkIcon: ImageView
        lateinit var valueText: TextView
    }

    /**
     * Lists posValues and ticks posIndex the same way; its size follows the last count picked.
     */
    inner class PosAdapter : BaseAdapter() {
        val activity: ReviewPicturesActivity get() = this@ReviewPicturesActivity


        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return posValues.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var v: View? = convertView
            val holder: PickerViewHolder

            if (v == null) {
                v = inflater.inflate(R.layout.picker_item, null)
                holder = PickerViewHolder()

                holder.itemLayout = v.findViewById(R.id.picker_item_layout)
                holder.checkIcon = v.findViewById(R.id.picker_item_check_icon)
                holder.valueText = v.findViewById(R.id.picker_item_list_value)

                v!!.setTag(holder)
            } else {
                holder = v.getTag() as PickerViewHolder
            }

            holder.valueText.setText(posValues[position].toString())

            if (posIndex == position) {
                holder.checkIcon.setImageResource(R.drawable.ic_tick_orange)
            } else {
                holder.checkIcon.setImageResource(R.drawable.ic_untick_gray)
            }

            holder.itemLayout.setOnClickListener(SelectPositionListener(position))

            return v
        }
    }

    private fun initHeader() {
        val textView = findViewById<View>(R.id.header_title) as TextView
        textView.text = "Review Post"

        val backButton = findViewById<View>(R.id.button_menu) as ImageView
        backButton.setImageResource(R.drawable.icon_back)
        backButton.setVisibility(View.VISIBLE)
        // The back button closes the activity through FinishOnClickListener, which also runs click
        // logging first.
        backButton.setOnClickListener(FinishOnClickListener(this))

        pageButton = findViewById<View>(R.id.button_next) as Button
        // Counts 1..50; positions 1..count, rebuilt when a count is picked.
        countValues = IntArray(50) { it + 1 }
        // countIndex is still 0 here, so posValues starts as [1] and the label as "1 / 1".
        posValues = IntArray(countIndex + 1) { it + 1 }
        pageButton.text = "${posIndex+1} / ${countIndex+1}"
        pageButton.setVisibility(View.VISIBLE)
        pageButton.setOnClickListener(ShowPickerDialogListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_pics_review)

        // Every adapter's getView reads inflater and displayMetrics, so both are set before any
        // adapter can be attached.
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // initHeader reads countIndex and posIndex while both are still 0. It also creates the
        // page button that the selection listeners later relabel.
        initHeader()

        listView = findViewById<PullToRefreshListView>(R.id.recommend_lv)
        progressBar = findViewById<ProgressBar>(R.id.feeds_progressbar)
        emptyView = findViewById<ImageView>(R.id.empty_view)

        // The bar is shown for the first load and hidden by its callback; pull-to-refresh results
        // never change it.
        progressBar.visibility = View.VISIBLE

        listView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
                // A pull repeats the request with the current posIndex and countIndex + 1.
                ApiManager.getExplorePicturesForReview(activity, Setting.getUserSetting().getUserId(),
                    Int.MAX_VALUE, 50, posIndex, countIndex + 1, object : ApiManager.GetLikedPostsCallback {
                        override fun onResult(
                            success: Boolean,
                            message: String?,
                            feeds: ArrayList<FeedModel>?
                        ) {
                            listView.x()

                            // A non-empty result hides the empty view and replaces feeds; an empty
                            // or failed result clears feeds and shows the empty view. In all three
                            // cases a new FriendAdapter is attached, so the list redraws from
                            // feeds.
                            if (success && feeds != null) {
                                if (feeds.size != 0) {
                                    emptyView.visibility = View.GONE
                                    this@ReviewPicturesActivity.feeds.clear()
                                    this@ReviewPicturesActivity.feeds.addAll(feeds)

                                    if (friendAdapter != null) {
                                        friendAdapter = null
                                    }
                                    friendAdapter = FriendAdapter()
                                    listView.setAdapter(friendAdapter)
                                } else {
                                    this@ReviewPicturesActivity.feeds.clear()

                                    if (friendAdapter != null) {
                                        friendAdapter = null
                                    }
                                    friendAdapter = FriendAdapter()
                                    listView.setAdapter(friendAdapter)
                                    emptyView.visibility = View.VISIBLE
                                }
                            } else {
                                this@ReviewPicturesActivity.feeds.clear()

                                if (friendAdapter != null) {
                                    friendAdapter = null
                                }
                                friendAdapter = FriendAdapter()
                                listView.setAdapter(friendAdapter)
                                emptyView.visibility = View.VISIBLE
                            }
                        }
                    })
            }
        })

        // The first load uses the same arguments as a refresh.
        ApiManager.getExplorePicturesForReview(
            activity,
            Setting.getUserSetting().getUserId(),
            Int.MAX_VALUE,
            50,
            posIndex,
            countIndex + 1,
            object : ApiManager.GetLikedPostsCallback {
                override fun onResult(
                    success: Boolean,
                    message: String?,
                    feeds: ArrayList<FeedModel>?
                ) {
                    progressBar.visibility = View.GONE

                    // Unlike a refresh, an empty or failed first result leaves feeds as it is and
                    // attaches no adapter; it only shows the empty view.
                    if (success && feeds != null) {
                        if (feeds.size != 0) {
                            this@ReviewPicturesActivity.feeds.clear()
                            this@ReviewPicturesActivity.feeds.addAll(feeds)

                            friendAdapter = FriendAdapter()
                            listView.setAdapter(friendAdapter)
                        } else {
                            emptyView.visibility = View.VISIBLE
                        }
                    } else {
                        emptyView.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * The caption text must already be a Spannable, or the cast throws.
     */
    private fun removeLinkUnderlines(view: FeedTagTextView) {
        val s = view.getText() as Spannable
        val spans = s.getSpans(0, s.length, URLSpan::class.java)
        for (span in spans) {
            // Start and end are read before removeSpan because a removed span no longer reports a
            // position; the replacement span is set on the same range.
            val start = s.getSpanStart(span)
            val end = s.getSpanEnd(span)
            s.removeSpan(span)
            val span2 = URLSpanLineNone(span.getURL())
            SpanUtils.setSpan(s, span2, start, end, 0)
        }
        // Setting the text again makes the view redraw with the replaced spans.
        view.setText(s)
    }

    private inner class OpenUserProfileListener(var pos: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // Both profile listeners open the same profile; a null userInfo skips the call.
            if (feeds[pos].userInfo != null) {
                AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(feeds[pos].userInfo))
            }
        }
    }

    private inner class OpenUserProfileNameListener(var pos: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (feeds[pos].userInfo != null) {
                AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(feeds[pos].userInfo))
            }
        }
    }

    private inner class ShowConfirmDialogListener(var pos: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // A value of 1 becomes 0 and any other value becomes 1, e.g. 2 turns into 1.
            if (feeds[pos].isShelved == 1) {
                feeds[pos].isShelved = 0
            } else {
                feeds[pos].isShelved = 1
            }
            // friendAdapter is non-null here. These listeners are only attached by rows a
            // FriendAdapter drew, and the field is only ever replaced by a new instance.
            friendAdapter!!.notifyDataSetChanged()
        }
    }

    private inner class ToggleVerifiedListener(var toggle: TextView, var pos: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (feeds[pos].userInfo.isVerified == 1) {
                feeds[pos].userInfo.isVerified = 0
            } else {
                feeds[pos].userInfo.isVerified = 1
            }
            friendAdapter!!.notifyDataSetChanged()
        }
    }

    private inner class DeletePostListener(var pos: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // The size check skips a position past the end, e.g. pos 2 once the list has shrunk to
            // two posts; the list is redrawn either way.
            if (feeds.size > pos) {
                feeds.removeAt(pos)
            }
            friendAdapter!!.notifyDataSetChanged()
        }
    }

    private inner class DeleteFeedListener(var pos: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (feeds.size > pos) {
                feeds.removeAt(pos)
            }
            friendAdapter!!.notifyDataSetChanged()
        }
    }

    private inner class SelectCountListener(var pos: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            countIndex = pos
            // Picking count index 9 rebuilds posValues as 1..10, so the next position picker
            // offers ten entries. posIndex keeps its value.
            posValues = IntArray(pos + 1) { it + 1 }

            // The field holds the most recently opened dialog, which is the one containing this
            // row.
            dialog.dismiss()
            pageButton.text = "${posIndex+1} / ${countIndex+1}"

            // Reloads with the new count and the current position; ReloadPicturesCallback replaces
            // feeds with the result.
            ApiManager.getExplorePicturesForReview(
                activity,
                Setting.getUserSetting().getUserId(),
                Int.MAX_VALUE,
                50,
                posIndex,
                countIndex + 1,
                ReloadPicturesCallback()
            )
        }
    }

    private inner class SelectPositionListener(var pos: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // Only the position changes; posValues and the count stay as they are.
            posIndex = pos

            dialog.dismiss()
            pageButton.text = "${posIndex+1} / ${countIndex+1}"

            ApiManager.getExplorePicturesForReview(
                activity,
                Setting.getUserSetting().getUserId(),
                Int.MAX_VALUE,
                50,
                posIndex,
                countIndex + 1,
                ReloadPicturesCallback()
            )
        }
    }

    /**
     * Handles results the same way as a pull-to-refresh, and also hides the progress bar.
     */
    inner class ReloadPicturesCallback : ApiManager.GetLikedPostsCallback {
        override fun onResult(success: Boolean, message: String?, feeds: ArrayList<FeedModel>?) {
            progressBar.visibility = View.GONE

            if (success && feeds != null) {
                if (feeds.size != 0) {
                    emptyView.visibility = View.GONE
                    this@ReviewPicturesActivity.feeds.clear()
                    this@ReviewPicturesActivity.feeds.addAll(feeds)

                    if (friendAdapter != null) {
                        friendAdapter = null
                    }
                    friendAdapter = FriendAdapter()
                    listView.setAdapter(friendAdapter)
                } else {
                    this@ReviewPicturesActivity.feeds.clear()

                    if (friendAdapter != null) {
                        friendAdapter = null
                    }
                    friendAdapter = FriendAdapter()
                    listView.setAdapter(friendAdapter)
                    emptyView.visibility = View.VISIBLE
                }
            } else {
                this@ReviewPicturesActivity.feeds.clear()

                if (friendAdapter != null) {
                    friendAdapter = null
                }
                friendAdapter = FriendAdapter()
                listView.setAdapter(friendAdapter)
                emptyView.visibility = View.VISIBLE
            }
        }
    }

    private inner class ShowPickerDialogListener :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Each tap builds a new full-screen dialog, anchored to the bottom at full width, and
            // stores it in dialog so the selection listeners can dismiss it.
            dialog = Dialog(activity, R.style.FullScreenDialogStyle)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_image_picker)
            dialog.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window?.setWindowAnimations(R.style.DialogScaleAnimation)

            val picker1 = dialog.findViewById<View>(R.id.dialog_dow_listview) as ListView
            // The first list picks the position from posValues, the second the count from
            // countValues.
            picker1.adapter = PosAdapter()

            val picker2 = dialog.findViewById<View>(R.id.dialog_pic_listview) as ListView
            picker2.adapter = CountAdapter()

            val cancelLayout = dialog.findViewById<View>(R.id.dialog_cancel_layout) as LinearLayout
            cancelLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                }
            })

            dialog.show()
        }
    }

    /**
     * Keeps URLSpan's behaviour and drawing, but turns the underline off after super has styled
     * the paint.
     */
    private class URLSpanLineNone(url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds!!.setUnderlineText(false)
        }
    }
}
