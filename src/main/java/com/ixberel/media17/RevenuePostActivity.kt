/*
 * Shows the current user's posts with their revenue figures in a list, opening a post when its row
 * is tapped. onCreate wires up the views, reads the currency settings, then requests the post
 * list; the success callback fills the shared posts list and attaches a fresh MyAdapter, while
 * failure or an empty result shows the empty image instead. MyAdapter and the item click listener
 * both index into posts, so row positions map directly onto that list. The progress bar and empty
 * image are toggled so that only one state is visible once the request finishes.
 */
package com.ixberel.media17

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.PostListModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import com.ixberel.media17.utils.ArrayUtils
import java.text.DecimalFormat

@GenericLogEventPage(page = "Profile_MyRevenue.PostAnalysis")
class RevenuePostActivity : BaseActivity() {

    /**
     * Kept as a field so the callback objects and lambdas below can reach the Activity as a
     * Context, where a bare this would refer to the anonymous callback.
     */
    private var activity = this
    private var inflater: LayoutInflater? = null
    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    private var emptyView: ImageView? = null

    /**
     * Only a default; onCreate overwrites it from Singleton before any row is drawn.
     */
    private var currencyCode: String = "USD"
    /**
     * Must be assigned before MyAdapter renders a row; onCreate sets it ahead of the request whose
     * success attaches the adapter.
     */
    private lateinit var priceFormat: DecimalFormat
    /**
     * Backing data for both the adapter and the click listener; list position i in either one is
     * an index into this list.
     */
    private val posts = ArrayList<FeedModel>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.revenue_post_activity)

        // The adapter's getView inflates rows through this inflater, so it has to be set before
        // any adapter is attached.
        val layoutInflaterService = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        inflater = layoutInflaterService as LayoutInflater?

        initTitleBar()

        listView = findViewById(R.id.listview)
        progressBar = findViewById(R.id.progress)
        emptyView = findViewById(R.id.empty)

        currencyCode = Singleton.getInstance().currencyCode
        priceFormat = DecimalFormat("#.####")

        // Starts in the loading state: spinner shown, empty image hidden until the request
        // settles.
        progressBar!!.visibility = View.VISIBLE
        emptyView!!.visibility = View.GONE

        apiClient.getPostList(AppLogic.getInstance().getOrCreateUser().getUserID(), "", 100, object : ResponseCallback<PostListModel> {
            override fun onSuccess(model: PostListModel?) {
                // A null model and an empty post list are treated the same way, both ending on the
                // empty image.
                if (model != null && !ArrayUtils.isCollectionEmpty(model.posts)) {
                    emptyView!!.visibility = View.GONE
                    progressBar!!.visibility = View.GONE

                    // Clearing before adding means a repeated success replaces the rows instead of
                    // appending duplicates.
                    posts.clear()
                    posts.addAll(model.posts)
                    // A new adapter is attached on every success, so it always reads the list as
                    // it now stands.
                    listView!!.adapter = MyAdapter()

                } else {
                    progressBar!!.visibility = View.GONE
                    emptyView!!.visibility = View.VISIBLE
                }
            }

            override fun onFailure(error: ResponseError) {
                // Any exception while updating the views is swallowed, so a failure partway
                // through leaves whatever visibility had already been set.
                try {
                    progressBar!!.visibility = View.GONE

                    try {
                        ToastCompat.makeFromText(activity, activity.getString(R.string.error_text_network), Toast.LENGTH_SHORT).show()

                    } catch (e: Exception) {
                    }

                    emptyView!!.visibility = View.VISIBLE

                } catch (e: Exception) {
                }
            }
        })

        // The position i indexes posts directly, which holds because the adapter's count is
        // posts.size and it adds no header rows.
        listView!!.setOnItemClickListener { adapterView: AdapterView<*>, view: View, i: Int, _: Long ->

            GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("item_clicked")
                    .prefix("none")
                    .component(ComponentType.POST.value, posts[i].postID)
                    .build())

            PostActivity.startFromFeed(activity, posts[i])
        }
    }

    /**
     * Sets the title text and turns on a back arrow that closes the screen.
     */
    private fun initTitleBar() {

        val titleBarRelativeLayout = findViewById<View>(R.id.titleBarRelativeLayout) as RelativeLayout

        (findViewById<View>(R.id.titleTextView) as TextView).text = getString(R.string.post_analysis_title)

        val backImageView = findViewById<View>(R.id.backImageView) as ImageView
        backImageView.setImageResource(R.drawable.ic_back)
        backImageView.visibility = View.VISIBLE
        backImageView.setOnClickListener { v -> onBackClick(v) }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun onBackClick(view: View) {
        activity.finish()
    }


    private inner class ViewHolder {
        lateinit var dateText: TextView
        lateinit var thumbnailImage: ImageView
        lateinit var captionText: TextView
        lateinit var viewCountText: TextView
        lateinit var revenueText: TextView
        lateinit var likeCountText: TextView
        lateinit var sharedIcon: ImageView
        lateinit var babyCoinDivider: View
        lateinit var babyCoinContainer: LinearLayout

    }


    /**
     * Reads the activity's posts list directly, so its count and rows reflect that list whenever
     * the ListView asks for them.
     */
    private inner class MyAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return posts.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {

            var viewHolder = ViewHolder()
            var view = view

            // A new row is inflated and its child views are cached in a ViewHolder stored as the
            // tag; a recycled row reuses the holder from its tag.
            if (view == null) {

                view = inflater!!.inflate(R.layout.revenue_post_item, null)

                viewHolder.dateText = view!!.findViewById<View>(R.id.dateText) as TextView
                viewHolder.thumbnailImage = view.findViewById<View>(R.id.thumbnailImage) as ImageView
                viewHolder.captionText = view.findViewById<View>(R.id.info) as TextView
                viewHolder.viewCountText = view.findViewById<View>(R.id.viewCountText) as TextView
                viewHolder.revenueText = view.findViewById<View>(R.id.revenueText) as TextView
                viewHolder.likeCountText = view.findViewById<View>(R.id.likeCountText) as TextView
                viewHolder.sharedIcon = view.findViewById<View>(R.id.share) as ImageView
                viewHolder.babyCoinDivider = view.findViewById<View>(R.id.babyCoinDivider) as View
                viewHolder.babyCoinContainer = view.findViewById<View>(R.id.babyCoinContainer) as LinearLayout

                view.setTag(viewHolder)

            } else viewHolder = view.tag as ViewHolder

            // timestamp is multiplied by 1000 to turn seconds into milliseconds; for example, 1500
            // becomes 1500000.
            viewHolder.dateText.text = Singleton.formatReferralTime(posts[i].timestamp * 1000L)

            // For a shared post the thumbnail comes from the inner shared post's picture and the
            // share icon is shown; otherwise the post's own picture is used and the icon is
            // hidden.
            if (posts[i].sharedPost == null) {

                // The CDN key is the picture name with a THUMBNAIL_ prefix, so a picture named abc
                // is loaded as THUMBNAIL_abc.
                val imageURLString = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + posts[i].picture)

                LoadImageExt.run { viewHolder.thumbnailImage.loadUrlWithPlaceholders(imageURLString, R.drawable.dish_no_avatar, R.drawable.dish_no_avatar) }
                viewHolder.sharedIcon.visibility = View.GONE

            } else {

                val imageURLString = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + posts[i]!!.sharedPost.picture)
                LoadImageExt.run { viewHolder.thumbnailImage.loadUrlWithPlaceholders(imageURLString, R.drawable.dish_no_avatar, R.drawable.dish_no_avatar) }
                viewHolder.sharedIcon.visibility = View.VISIBLE

            }

            viewHolder.captionText.text = posts[i].caption
            viewHolder.viewCountText.text = java.lang.Long.toString(posts[i].viewCount.toLong())
            viewHolder.likeCountText.text = java.lang.Long.toString(posts[i].likeCount.toLong())
            // Revenue is multiplied by the stored currency rate and printed with at most four
            // decimals and no trailing zeros: 2 times 0.61728 gives 1.23456, shown as 1.2346, and
            // 3.0 is shown as 3.
            val rate = posts[i].totalRevenue * Singleton.getInstance().currencyRate
            viewHolder.revenueText.text = priceFormat.format(rate) + " " + currencyCode

            // When the BABY_COIN feature is enabled, the divider and container are hidden; when it
            // is disabled, their visibility is left as it was.
            if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.BABY_COIN)) {

                viewHolder.babyCoinDivider.visibility = View.GONE
                viewHolder.babyCoinContainer.visibility = View.GONE
            }

            return view!!
        }


    }
}
