/*
 * Backs a scrolling list of celebrity rows, each showing an avatar, names, a verified badge, a
 * follow control and up to three post thumbnails. Rows are bound from an internal copy of the
 * posts that the constructor seeds and addItems extends. Binding one of the last five rows asks
 * the listener to load more. Clicking a row's avatar, display name or thumbnail strip reports that
 * row's post back through the same listener.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.CelebrityPostsModel
import com.ixberel.media17.model.PostModel
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.loadimage.LoadImageExt

/**
 * The list passed in may be null, which starts the adapter empty. A null listener turns off both
 * click reports and load-more requests.
 */
class FollowFamersAdapter(
    context: Context,
    list: ArrayList<CelebrityPostsModel.CelebrityPost>?,
    private val listener: FollowFamersAdaterListener?,
) : BaseAdapter() {

    /**
     * The adapter owns this list. Later changes to the caller's list are not seen unless they are
     * passed to addItems.
     */
    private val items = ArrayList<CelebrityPostsModel.CelebrityPost>()
    private val inflater: LayoutInflater
    private val context: Context
    /**
     * One third of the screen width in pixels, used as the height of the thumbnail strip and of
     * each thumbnail; for example, a 1080-pixel-wide screen gives 360.
     */
    private val itemSize: Int

    init {
        if (list != null) {
            items.addAll(list)
        }

        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = context

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        itemSize = dm.widthPixels / 3
    }

    /**
     * Appends a page of posts and redraws the list. A null or empty page returns early and leaves
     * the list as it was.
     */
    fun addItems(list: ArrayList<CelebrityPostsModel.CelebrityPost>?) {
        if (list == null || list.size <= 0) {
            return
        }

        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Reuses the recycled row and its holder when one is given, otherwise inflates a new row and
     * stores its holder in the tag. Every field is then reset from the post at this position, so
     * nothing from a recycled row's earlier use stays visible.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        var holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_celebrity_post, null)
            holder = ViewHolder(view!!)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // Load more
        if (position >= count - 5 && listener != null) {
            // With 20 items, binding any position from 15 to 19 calls onScrolledNearEnd(19), and
            // it does so again each time one of those rows is bound.
            listener.onScrolledNearEnd(count - 1)
        }

        val post = items[position]

        // A new listener is made on every bind, so a recycled row reports its current position.
        // The post is looked up only when the click happens.
        holder.displayName.setOnClickListener(HandleOnClick(position))
        holder.avatar.setOnClickListener(HandleOnClick(position))
        holder.container.setOnClickListener(HandleOnClick(position))

        // Avatar and post images are fetched as CDN thumbnails by adding the "THUMBNAIL_" prefix
        // to the stored picture name.
        val avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + post.user.picture)
        LoadImageExt.loadUrlWithPlaceholderOnly(holder.avatar, avatarUrl, R.drawable.ellipse5)

        holder.displayName.text = post.user.displayName
        holder.userName.text = post.user.name
        holder.followView.userId = post.user.userID

        // Both branches are needed because a recycled row may still show the badge from its
        // earlier use.
        if (post.user.isVerified == 1) {
            holder.verifiedIcon.visibility = View.VISIBLE
        } else {
            holder.verifiedIcon.visibility = View.GONE
        }

        holder.container.layoutParams.height = itemSize
        holder.firstPostImage.layoutParams.height = itemSize
        holder.secondPostImage.layoutParams.height = itemSize
        holder.thirdPostImage.layoutParams.height = itemSize

        val hasPostsCount = post.posts.size
        val postImageViews = holder.postImages
        // Fills the three thumbnail slots in order. A post with two entries shows two images and a
        // blank third slot. Entries after the third are not shown.
        for (i in postImageViews.indices) {
            if (i < hasPostsCount) {
                val postUrl =
                    Singleton.getInstance().getCdnUrl("THUMBNAIL_" + (post.posts[i] as PostModel).picture)
                LoadImageExt.loadUrlWithPlaceholderOnly(
                    holder.postImages[i],
                    postUrl,
                    R.drawable.ic_blank_img
                )
            } else {
                // Empty slots are set to the blank drawable explicitly, so a recycled row does not
                // keep an old thumbnail.
                LoadImageExt.loadResourceFull(postImageViews[i], R.drawable.ic_blank_img)
            }
        }

        return view
    }

    private class ViewHolder(view: View) {
        val avatar: ImageView = view.findViewById(R.id.celebrityAvatar)
        val displayName: TextView = view.findViewById(R.id.celebrityName)
        val userName: TextView = view.findViewById(R.id.celebrityUserName)
        val followView: FollowView = view.findViewById(R.id.celebrityFollow)

        val container: LinearLayout = view.findViewById(R.id.celebrityPostImageContainer)
        val firstPostImage: ImageView = view.findViewById(R.id.celebrityFirstImage)
        val secondPostImage: ImageView = view.findViewById(R.id.celebritySecondImage)
        val thirdPostImage: ImageView = view.findViewById(R.id.celebrityThirdImage)
        val verifiedIcon: ImageView = view.findViewById(R.id.celebrityVerified)

        /**
         * The same three views in slot order, so the thumbnail loop can index them.
         */
        val postImages: Array<ImageView> = arrayOf(
            firstPostImage,
            secondPostImage,
            thirdPostImage
        )
    }

    private inner class HandleOnClick(private val position: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            if (listener == null) return
            // The lookup uses the position captured at bind time, and the whole post for that row
            // is passed on.
            listener.onPostClicked(items[position])
        }
    }

    interface FollowFamersAdaterListener {
        fun onPostClicked(post: CelebrityPostsModel.CelebrityPost)
        fun onScrolledNearEnd(position: Int)
    }
}
