/*
 * Binds a list of users into review rows for a BaseAdapter, filling each row's name, follower
 * counts, picture, avatar and verified state, and attaching one click listener per control. Each
 * listener holds the adapter and the row's user, and reports a click through the shared listener
 * field with an OnClickState value. Rows are recycled through a ViewHolder kept in the view's tag,
 * so getView sets every field it touches on each bind. removeUser is the only method here that
 * changes the list after construction.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.view.FeedTagTextView

/**
 * A null userList gives an empty list; a non-null one is kept by reference, so removeUser also
 * changes the caller's list.
 */
class ReviewProfilesAdapter(context: Context, displayMetrics: DisplayMetrics, userList: ArrayList<UserModel>?) : BaseAdapter() {

    /**
     * AvatarClickListener reports SELF, NameClickListener NAME, FreezeClickListener FREEZE,
     * PassClickListener PASS, RemoveClickListener REMOVE and VerifiedClickListener VERTIFIED.
     */
    enum class OnClickState {
        SELF,
        NAME,
        PICTURE,
        FREEZE,
        PASS,
        REMOVE,
        VERTIFIED
    }

    /**
     * Receives each row click with the adapter, the kind of control tapped and that row's user.
     */
    interface ReviewProfilesAdapterListener {
        fun onStateClick(adapter: ReviewProfilesAdapter, state: OnClickState, user: UserModel)
    }

    private var inflater: LayoutInflater? = null
    private var displayMetrics: DisplayMetrics? = null
    /**
     * Internal so the click listener classes can read it; while it is null, clicks are still
     * logged but reach no one.
     */
    internal var listener: ReviewProfilesAdapterListener? = null
    private var userList: ArrayList<UserModel> = ArrayList()

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.displayMetrics = displayMetrics
        if (userList != null) {
            this.userList = userList
        }
    }

    /**
     * Removes the first entry equal to model, then refreshes the rows; if none matches, the list
     * is unchanged but the refresh still happens.
     */
    fun removeUser(model: UserModel) {
        userList.remove(model)
        notifyDataSetChanged()
    }

    fun setListener(listener: ReviewProfilesAdapterListener) {
        this.listener = listener
    }

    override fun getCount(): Int {
        return userList.size
    }

    override fun getItem(position: Int): Any {
        return userList[position]
    }

    /**
     * Ids are positions, so after removeUser the rows below the removed one get new ids.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Caches a row's child views so a recycled row needs no lookups; the lateinit fields are cast
     * to non-null types, so a layout missing one of those ids throws while binding.
     */
    private class ViewHolder {
        internal var avatar: ImageView? = null
        internal lateinit var name: TextView
        internal var verifiedIcon: ImageView? = null
        internal var hiddenText: TextView? = null
        internal var tagText: FeedTagTextView? = null
        internal var followerCount: TextView? = null
        internal var followingCount: TextView? = null
        internal lateinit var picture: ImageView
        internal var freezeButton: TextView? = null
        internal lateinit var verifiedButton: TextView
        internal lateinit var removeButton: TextView
        internal lateinit var passButton: TextView
    }

    /**
     * Picks the user by position first, then either inflates and caches a new row or reuses the
     * holder of a recycled one, and binds every field.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var view = convertView

        val user = userList[position]

        if (view == null) {
            // Inflated without a parent.
            view = inflater!!.inflate(R.layout.feed_profile_item_detail, null)

            holder = ViewHolder()

            holder.avatar = view!!.findViewById(R.id.avatar) as ImageView?
            holder.name = view.findViewById(R.id.name) as TextView
            holder.verifiedIcon = view.findViewById(R.id.verified) as ImageView?
            holder.hiddenText = view.findViewById(R.id.hiddenText) as TextView?
            holder.tagText = view.findViewById(R.id.tagText) as FeedTagTextView?
            holder.followerCount = view.findViewById(R.id.follwers) as TextView?
            holder.followingCount = view.findViewById(R.id.follwing) as TextView?
            holder.picture = view.findViewById(R.id.picture) as ImageView
            holder.freezeButton = view.findViewById(R.id.freeze) as TextView?
            holder.verifiedButton = view.findViewById(R.id.like) as TextView
            holder.removeButton = view.findViewById(R.id.remove) as TextView
            holder.passButton = view.findViewById(R.id.pass) as TextView

            // Stored in the tag so a later call with this convertView reaches the else branch and
            // reuses these lookups.
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // openID must be non-null; an empty value hides the name instead of showing blank text.
        if (user.openID!!.length != 0) {
            holder.name.text = user.openID
            holder.name.visibility = View.VISIBLE
        } else {
            holder.name.visibility = View.GONE
        }

        // Cleared and hidden on every bind, whatever the user holds.
        holder.hiddenText!!.text = ""
        holder.hiddenText!!.visibility = View.GONE
        holder.tagText!!.visibility = View.GONE

        holder.followerCount!!.text = "" + user.followerCount + " Follower"
        holder.followingCount!!.text = "" + user.followingCount + " Following"
        // The picture is made square at six eighths of the screen width, dividing first in
        // integers: 1080 px gives 1080 / 8 = 135, then 135 * 6 = 810.
        holder.picture.layoutParams.width = displayMetrics!!.widthPixels / 8 * 6
        holder.picture.layoutParams.height = displayMetrics!!.widthPixels / 8 * 6
        // Any failure while loading the picture, including running out of memory, falls back to
        // the no_avatar drawable.
        try {
            val pictureUrl = Singleton.getInstance().getCdnUrl(user.picture)
            LoadImageExt.run { holder.picture.loadUrlWithPlaceholders(pictureUrl, R.drawable.loadingimage, R.drawable.loadingimage) }
        } catch (e: OutOfMemoryError) {
            holder.picture.setImageResource(R.drawable.no_avatar)
        } catch (e: Exception) {
            holder.picture.setImageResource(R.drawable.no_avatar)
        }

        // Only isVerified == 1 counts as verified. In that case the button reads unVerified in
        // green on white and the badge is shown; any other value reads Verified in white on green
        // and hides the badge.
        if (userList[position].isVerified == 1) {
            holder.verifiedButton.text = "unVerified"
            holder.verifiedButton.setTextColor(Color.parseColor("#2e7d55"))
            holder.verifiedButton.setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.verifiedIcon!!.visibility = View.VISIBLE

        } else {
            holder.verifiedButton.text = "Verified"
            holder.verifiedButton.setTextColor(Color.parseColor("#FFFFFF"))
            holder.verifiedButton.setBackgroundColor(Color.parseColor("#2e7d55"))
            holder.verifiedIcon!!.visibility = View.GONE
        }

        // The avatar loads a thumbnail whose URL is built by prefixing THUMBNAIL_ to the picture
        // name before getCdnUrl.
        val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userList[position].picture)
        LoadImageExt.run { holder.avatar!!.loadUrlWithPlaceholders(thumbnailUrl, R.drawable.loadingimage_thumbnail, R.drawable.loadingimage_thumbnail) }

        // New listeners are set on every bind, replacing those of a recycled row, so each click
        // reports the user now shown.
        holder.avatar!!.setOnClickListener(AvatarClickListener(this, user))
        holder.name.setOnClickListener(NameClickListener(this, user))
        holder.freezeButton!!.setOnClickListener(FreezeClickListener(this, user))
        holder.verifiedButton.setOnClickListener(VerifiedClickListener(this, user))
        // The label is set on every bind, overriding whatever the layout holds.
        holder.removeButton.text = "Remove"
        holder.removeButton.setOnClickListener(RemoveClickListener(this, user))
        holder.passButton.setOnClickListener(PassClickListener(this, user))

        return view
    }
}
