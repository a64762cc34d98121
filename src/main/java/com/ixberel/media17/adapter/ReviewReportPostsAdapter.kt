/*
 * Builds every row from scratch in code without using convertView, so each getView call creates
 * new views and reloads the picture. Each tappable piece reports an OnClickState, together with
 * its post, to the one listener set through setListener. removeItem drops a post from the shared
 * list and redraws the list.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.modules.loadimage.LoadImageExt

/**
 * The reported posts of the review screen: per post the author's name, the picture (screen wide)
 * and the caption, with the review actions freeze / verified (unVerified once the author is) / processed under it.
 */
class ReviewReportPostsAdapter(private val context: Context, private val displayMetrics: DisplayMetrics, private val posts: ArrayList<FeedModel>) : BaseAdapter() {

    /**
     * NAME and SELF come from taps on the name and the picture; the other three come from the
     * action buttons.
     */
    enum class OnClickState { NAME, SELF, FREEZE, VERTIFIED, PPROCESS }

    interface ReviewReportPostsAdapterListener {
        fun onStateClick(adapter: ReviewReportPostsAdapter, state: OnClickState, feed: FeedModel)
    }

    private var listener: ReviewReportPostsAdapterListener? = null

    fun setListener(listener: ReviewReportPostsAdapterListener?) {
        this.listener = listener
    }

    fun removeItem(feed: FeedModel) {
        // Removes the first element equal to feed. posts is the caller's list object, so the
        // caller sees the removal too.
        posts.remove(feed)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = posts.size

    override fun getItem(position: Int): Any = posts[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val feed = posts[position]
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL

        val name = TextView(context)
        // Falls back to openID when the author has no display name. A post without userInfo shows
        // an empty name.
        name.text = feed.userInfo?.displayName ?: feed.userInfo?.openID
        name.setOnClickListener { listener?.onStateClick(this, OnClickState.NAME, feed) }
        row.addView(name)

        val picture = ImageView(context)
        picture.scaleType = ImageView.ScaleType.CENTER_CROP
        // The picture path is turned into a full URL by getCdnUrl before loading.
        with(LoadImageExt) { picture.loadUrlWithPlaceholders(Singleton.getInstance().getCdnUrl(feed.picture), null, null) }
        picture.setOnClickListener { listener?.onStateClick(this, OnClickState.SELF, feed) }
        // The picture is square at the full screen width, for example 1080x1080 px on a 1080 px
        // wide display. CENTER_CROP fills the square and cuts the longer side.
        row.addView(picture, LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels))

        val caption = TextView(context)
        caption.text = feed.caption
        row.addView(caption)

        val actions = LinearLayout(context)
        // The middle label flips on isVerified == 1, but the button always sends VERTIFIED. The
        // listener must read the author's current state to tell verify from unverify.
        for ((state, label) in arrayOf(OnClickState.FREEZE to "Freeze", OnClickState.VERTIFIED to (if (feed.userInfo?.isVerified == 1) "unVerified" else "Verified"), OnClickState.PPROCESS to "Processed")) {
            val action = TextView(context)
            action.text = label
            action.setOnClickListener { listener?.onStateClick(this, state, feed) }
            // Zero width with weight 1 splits the row into three equal buttons.
            actions.addView(action, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        row.addView(actions)
        return row
    }
}
