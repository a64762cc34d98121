/*
 * Shows pending follow requests in a pull-to-refresh list and lets the user accept or reject each
 * one. onCreate binds the views, attaches the adapter, subscribes to two LiveData streams from the
 * injected view model and then asks it to load requests. Whichever stream fires hides the progress
 * bar and either shows the empty image with a cleared list or fills the adapter. Row buttons call
 * back into the view model by user ID, so rows change only when it pushes new data.
 */
package com.ixberel.media17.modules.friendrequest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting
import org.koin.java.KoinJavaComponent

class FriendRequestActivity : BaseActivity() {
    private val activity = this@FriendRequestActivity
    private lateinit var inflater: LayoutInflater
    /**
     * Resolved lazily from Koin, so the first access in onCreate's observe calls performs the
     * lookup.
     */
    private val viewModel: FriendRequestViewModel by KoinJavaComponent.inject<FriendRequestViewModel>(FriendRequestViewModel::class.java)
    private lateinit var listView: PullToRefreshListView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: ImageView
    private lateinit var adapter: MyAdapter
    /**
     * Fills the shared top panel: the title text and a visible back icon that finishes the
     * activity.
     */
    private fun initViews() {
        val header = findViewById<RelativeLayout>(R.id.mTopPanel)
        val titleView = findViewById<TextView>(R.id.title)
        titleView.text = getString(R.string.alert_requests)
        findViewById<ImageView>(R.id.image).apply {
            setImageResource(R.drawable.icon_back)
            visibility = View.VISIBLE
            setOnClickListener {
                finish()
            }
        }
    }

    /**
     * The Unit parameter lets this be passed as a method reference to an Observer of the empty
     * stream. Clearing the adapter keeps earlier rows from staying on screen under the empty
     * image.
     */
    private fun showEmptyState(unit: Unit) {
        progressBar.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        adapter.setUsers(emptyList())
    }

    private fun showRequests(users: List<UserModel>) {
        progressBar.visibility = View.GONE
        emptyView.visibility = View.GONE
        adapter.setUsers(users)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_only)
        // Must be set before the list first asks the adapter for rows, since getView inflates with
        // it.
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        initViews()
        listView = findViewById(R.id.mListView)
        progressBar = findViewById(R.id.mProgressBar)
        emptyView = findViewById(R.id.mImageView)
        // Stays visible until one of the two observers below fires.
        progressBar.visibility = View.VISIBLE
        adapter = MyAdapter()
        listView.setAdapter(adapter)

        // Observers are registered before getFollowRequests, so its result reaches them once the
        // activity is started.
        viewModel.emptyLiveData.observe(this, Observer(::showEmptyState))
        viewModel.requestList.observe(this, Observer(::showRequests))

        viewModel.getFollowRequests()

        // updateRequestBadge runs before the badge count is set to 0, so it sees the previous
        // count.
        com.ixberel.media17.business.AppLogic.getInstance().updateRequestBadge(activity)
        com.ixberel.media17.business.AppLogic.getInstance().mRequestBadge = 0
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    inner class MyAdapter : BaseAdapter() {
        /**
         * The adapter keeps its own list. setUsers copies into it, so later changes to the
         * caller's list don't alter rows until the next call.
         */
        private val users = ArrayList<UserModel>()

        fun setUsers(users: List<UserModel>) {
            this.users.clear()
            this.users.addAll(users)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return users.size
        }

        /**
         * Rows are addressed only by position into users. Neither items nor ids are used.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Recycled rows reuse the ViewHolderGrid stored in the tag, so view lookups happen only
         * when a row is first inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val holder: ViewHolderGrid?
            var convertView = convertView
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_friend_request, null)
                holder = ViewHolderGrid()
                holder!!.avatarView = convertView.findViewById(R.id.friend_image)
                holder.openIdView = convertView.findViewById(R.id.friend_openid)
                holder.acceptView = convertView.findViewById(R.id.friend_accept)
                holder.declineView = convertView.findViewById(R.id.friend_ignore)
                holder.nameView = convertView.findViewById(R.id.friend_name)
                convertView.tag = holder

            } else {
                holder = convertView.tag as ViewHolderGrid
            }

            // The avatar URL is the picture name with a THUMBNAIL_ prefix, resolved through the
            // CDN. icon_poro_boy is shown while loading and on failure.
            val imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + users[position].picture)
            holder!!.avatarView.load(imageUrl, R.drawable.icon_poro_boy, R.drawable.icon_poro_boy)
            holder.avatarView.setOnClickListener {
                // compareTo returns 0 when the row's user ID equals the signed-in user's, so
                // tapping your own entry opens nothing.
                if (users[position].userID.compareTo(Setting.getUserSetting().userId) != 0) {
                    com.ixberel.media17.business.AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(users[position]))
                }
            }
            holder.openIdView.text =users[position].openID
            holder.openIdView.setOnClickListener {
                if (users[position].userID.compareTo(Setting.getUserSetting().userId) != 0) {
                    com.ixberel.media17.business.AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(users[position]))
                }
            }
            holder.nameView.text = users[position].name

            holder.acceptView.setOnClickListener {
                try {
                    // position is captured when the row is bound. The size check skips the call
                    // when the list has since shrunk below it, and any exception thrown here is
                    // ignored.
                    if (users!!.size != 0 && users!!.size > position) {
                        viewModel.acceptFollowRequest(users!!.get(position).userID)
                    }
                } catch (ex: Exception) {
                }
            }
            holder.declineView.setOnClickListener {
                try {
                    if (users!!.size != 0 && users!!.size > position) {
                        viewModel.rejectFollowRequest(users!!.get(position).userID)
                    }
                } catch (ex: Exception) {
                }
            }

            return convertView
        }
    }

    /**
     * Caches one row's child views.
     */
    private class ViewHolderGrid {

        internal lateinit var avatarView: ImageView
        internal lateinit var openIdView: TextView
        internal lateinit var acceptView: ImageView
        internal lateinit var declineView: ImageView
        internal lateinit var nameView: TextView
    }
}
