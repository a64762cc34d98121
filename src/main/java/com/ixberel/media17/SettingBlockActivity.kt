/*
 * Lists the users returned by ApiManager.getBlockUserList and lets each one be unblocked. onCreate
 * binds the views, shows the progress bar and starts the request. The callback fills userList, the
 * one list that MyAdapter and every row listener read by position. The adapter is created and
 * attached only when a non-empty list arrives; a failed or empty response shows the empty image
 * instead. Each row keeps a holder in its view tag, and every bind reattaches the listeners, so a
 * recycled row acts on its current position.
 */
package com.ixberel.media17

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.loadimage.LoadImageExt

@GenericLogEventPage(page = "BlackList")
class SettingBlockActivity : BaseActivity() {
    /**
     * Gives the listeners and the inner adapter one property for both the activity and its
     * Context.
     */
    val activity = this

    lateinit var listView: PullToRefreshListView

    private lateinit var inflater: LayoutInflater
    lateinit var progressBar: ProgressBar
    lateinit var emptyView: ImageView
    /**
     * Set only in the list callback, and only when results are non-empty. UnblockClickListener can
     * call it because unblock buttons exist only on rows this adapter produced.
     */
    lateinit var adapter: MyAdapter
    /**
     * The only data source for the adapter and listeners. Rows index into it, so each change is
     * followed by notifyDataSetChanged or a new adapter.
     */
    val userList = ArrayList<UserModel>()

    private fun initTitleBar() {
        val titleFrame = findViewById(R.id.title_layout) as RelativeLayout?
        val titleText = findViewById(R.id.title_text_view) as TextView?
        titleText!!.text = activity.getString(R.string.setting_blocked_users_title)

        val imageView = findViewById(R.id.right_image_button) as ImageView?
        imageView!!.setImageResource(R.drawable.ic_self_nav_back)
        imageView.visibility = View.VISIBLE
        // The right image button doubles as the back control, so tapping it finishes the activity.
        imageView.setOnClickListener(FinishButtonClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_block_activity)
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        initTitleBar()
        listView = findViewById(R.id.listview) as PullToRefreshListView
        progressBar = findViewById(R.id.progressBar) as ProgressBar
        emptyView = findViewById(R.id.image_empty_view) as ImageView
        // Shown before the request starts; the callback hides it on every outcome, whether
        // success, empty or failure.
        progressBar.visibility = View.VISIBLE
        getFriendSuggestion()
    }

    inner class MyAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return activity.userList.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Reuses the holder from a recycled view, or inflates a new row and caches its child views
         * in the tag. Every call then rebinds all fields and listeners from userList[position].
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: ViewHolderGrid
            if (convertView == null) {
                holder = ViewHolderGrid()
                // Inflated without a parent; the ListView attaches the returned view itself.
                convertView = inflater.inflate(R.layout.item_setting_block, null)
                holder.avatar = convertView
                        .findViewById(R.id.avatar_image_view) as ImageView
                holder.openIdText = convertView
                        .findViewById(R.id.opendId_text) as TextView
                holder.nameText = convertView
                        .findViewById(R.id.name_text) as TextView
                holder.unblockButton = convertView
                        .findViewById(R.id.unblock_button) as Button
                holder.verifiedIcon = convertView
                        .findViewById(R.id.verified_icon) as ImageView

                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolderGrid
            }

            // Builds the thumbnail name by prefixing the picture name. For example, picture
            // "abc.jpg" becomes "THUMBNAIL_abc.jpg" before Singleton resolves it to a CDN URL.
            val imageURLString = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + activity.userList[position].picture)
            LoadImageExt.run { holder.avatar.loadUrlWithPlaceholders(imageURLString, R.drawable.default_2, R.drawable.default_0) }
            // New listeners are created on each bind, so a recycled row never keeps the position
            // of the user it showed before.
            holder.avatar.setOnClickListener(AvatarClickListener(activity, position))
            holder.openIdText.setText(activity.userList[position].openID)
            holder.openIdText.setOnClickListener(OpenIdClickListener(activity, position))
            // Only the value 1 shows the badge. The else branch must reset it, because a recycled
            // row keeps the previous user's visibility.
            if (activity.userList[position].isVerified == 1)
                holder.verifiedIcon.visibility = View.VISIBLE
            else
                holder.verifiedIcon.visibility = View.GONE

            holder.nameText.setText(activity.userList[position].name)
            holder.unblockButton.setOnClickListener(UnblockClickListener(activity, position))

            return convertView!!
        }
    }

    private fun getFriendSuggestion() {
        // The request runs asynchronously, so the list stays empty and the adapter stays unset
        // until onResult runs.
        ApiManager.getBlockUserList(activity, Integer.MAX_VALUE, 200, object : ApiManager.GetFriendSuggestionCallback {
            override fun onResult(success: Boolean, message: String?, users: ArrayList<UserModel>?) {
                progressBar.visibility = View.GONE
                if (success && users != null) {
                    // A successful response with zero users is treated the same as a failure and
                    // shows the empty image.
                    if (users.size != 0) {
                        emptyView.visibility = View.GONE
                        // Clears the list in place rather than replacing it, because listeners
                        // read activity.userList through the activity reference.
                        userList.clear()
                        userList.addAll(users)
                        adapter = MyAdapter()
                        listView.setAdapter(adapter)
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
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolderGrid {
        internal lateinit var avatar: ImageView

        internal lateinit var openIdText: TextView

        internal lateinit var nameText: TextView

        internal lateinit var unblockButton: Button

        internal lateinit var verifiedIcon: ImageView
    }
}
