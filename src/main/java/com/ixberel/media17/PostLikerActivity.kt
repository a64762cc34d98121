/*
 * Shows a list of users who liked something, fetched once from the server in onCreate, and lets
 * the viewer open a liker's profile or live stream and follow, unfollow, request or cancel a
 * request from each row. onCreate reads ids from the intent extras. A non-empty target id switches
 * both the toolbar title and the fetch call from the post likers request to the user likers
 * request. Results are copied into the shared likers list, which MyAdapter reads by position for
 * every row. Follow actions change the UserModel entries in that same list and then redraw through
 * notifyDataSetChanged.
 */
package com.ixberel.media17

import android.content.Context
import android.graphics.Color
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
import android.widget.Toast
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.onFollowPressed
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting

class PostLikerActivity : BaseActivity() {
    private lateinit var inflater : LayoutInflater
    private lateinit var listView : PullToRefreshListView
    private lateinit var progressBar : ProgressBar
    private lateinit var emptyImage : ImageView
    private var adapter: MyAdapter? = null
    /**
     * Kept as an explicit reference so the anonymous listeners and callbacks can pass this
     * activity as the Context for API calls, logging and navigation.
     */
    private var activity : PostLikerActivity = this
    /**
     * These ids start as empty strings, so a missing extra leaves "" rather than null; targetId
     * relies on this for the non-null assertion in onCreate.
     */
    private var userId : String? = ""
    private var postId : String? = ""
    private var targetId : String? = ""
    /**
     * Set once in onCreate before setupHeader runs, because the header reads it to pick the title.
     */
    private var hasTarget : Boolean = false
    /**
     * Shared by the fetch callbacks, which replace its contents wholesale, and by MyAdapter, which
     * indexes it by row position and mutates follow state in place.
     */
    val likers = ArrayList<UserModel>()
    /**
     * Pool of 28 avatar drawables; getView picks one at random each time a row is bound, so
     * indices run from 0 to 27.
     */
    private var placeholderIds = intArrayOf(R.drawable.image5, R.drawable.image16, R.drawable.image26, R.drawable.image27, R.drawable.image28, R.drawable.image29, R.drawable.image30,
            R.drawable.image31, R.drawable.image32, R.drawable.image6, R.drawable.image7, R.drawable.image8, R.drawable.image9, R.drawable.image10, R.drawable.image11, R.drawable.image12, R.drawable.image13,
            R.drawable.image14, R.drawable.image15, R.drawable.image17, R.drawable.image18, R.drawable.image19, R.drawable.image20, R.drawable.image21, R.drawable.image22, R.drawable.image23,
            R.drawable.image24, R.drawable.image25)

    /**
     * Taken from the "page_type" extra; 0 maps to the "Profile_Liker" page name in prepareStart,
     * and any other value maps to "Like.List".
     */
    private var pageType : Int = 0


    /**
     * Caches a row's child views and is stored in the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolderGrid {
        lateinit var avatarView : ImageView
        lateinit var thumbnail : ImageView
        lateinit var nameView: TextView
        lateinit var likesView: TextView
        lateinit var followButton : Button
        lateinit var verifiedIcon: ImageView
    }

    /**
     * Needs the content view to be set and hasTarget to be known. The people-list title is used
     * when a target id was given, otherwise the like-list title. The left arrow just finishes the
     * activity.
     */
    private fun setupHeader() {
        val headerLayout = findViewById<RelativeLayout>(R.id.common_toolbar_white)
        val titleView = findViewById<TextView>(R.id.common_toolbar_white_textview_title)
        if (hasTarget) titleView.text = this.getString(R.string.livestream_like_list_people)
        else titleView.text = this.getString(R.string.livestream_like_list_title)
        val leftIcon = findViewById<ImageView>(R.id.common_toolbar_white_imageview_left_button)
        leftIcon.setImageResource(R.drawable.arrow_left)
        leftIcon.visibility = View.VISIBLE
        leftIcon.setOnClickListener { this@PostLikerActivity.finish() }
    }

    inner class MyAdapter: BaseAdapter() {
        /**
         * Row count follows likers directly, so the list is only correct after the adapter is
         * rebuilt or notified following a change to likers.
         */
        override fun getCount(): Int {
            return likers.size
        }

        /**
         * Always null, and getItemId always 0; only getView reads the data.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view : View
            val holder : ViewHolderGrid
            // A null convertView means a fresh row: inflate the layout, look up every child once
            // and attach the holder; otherwise the holder comes back from the tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.list_item_like, null)
                holder = ViewHolderGrid()
                holder.thumbnail = view.findViewById(R.id.thumbnail)
                holder.nameView = view.findViewById(R.id.name)
                holder.likesView = view.findViewById(R.id.likes)
                holder.avatarView = view.findViewById(R.id.avatar)
                holder.followButton = view.findViewById(R.id.btn_follow)
                holder.verifiedIcon = view.findViewById(R.id.verified_icon)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolderGrid
            }

            // The CDN key is "THUMBNAIL_" followed by the liker's picture name; for a picture
            // "a.jpg" the key passed to getCdnUrl is "THUMBNAIL_a.jpg".
            val thumbnailURL = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + likers[position].picture)
            // with(activity) puts the activity in scope as receiver so the load extension can be
            // called, with two default drawables passed alongside the URL.
            with(activity) { holder.thumbnail.load(thumbnailURL, R.drawable.default_cover, R.drawable.default_large) }
            holder.thumbnail.setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(v: View?) {
                    val liker = likers[position]
                    // Tapping your own row does nothing; compareTo(...) != 0 is a plain string
                    // inequality against the signed-in user's id.
                    if (liker.userID.compareTo(Setting.getUserSetting().getMyUserID()) != 0) {
                        // A null or empty live stream id opens the profile; any non-empty id joins
                        // that stream instead. Each branch logs the click with the matching
                        // component type.
                        if (liker.onliveInfo?.liveStreamID.isNullOrEmpty()) {
                            GenericLogEventUtils.logEvent(activity, GenericLogEventTag.TagBuilder("user_profile_item_clicked").prefix("current").component(ComponentType.USER.typeName, liker.userID).build())
                            AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(likers[position]))
                        } else {
                            val streamId = liker.onliveInfo?.liveStreamID
                            GenericLogEventUtils.logEvent(activity, GenericLogEventTag.TagBuilder("user_profile_item_clicked").prefix("current").component(ComponentType.LIVESTREAM.typeName, streamId).build())
                            // The stream is entered with PROFILE as its origin, the liker's
                            // picture and the "calendar" UI location.
                            val startData = GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, streamId)
                            startData.picture = liker.picture
                            startData.uilocation = "calendar"
                            AppLogic.getInstance().goToLiveStream(activity, activity.javaClass, startData)
                        }

                    }
                }
            })
            // The row's name text is the liker's openID.
            holder.nameView.text = likers[position].openID
            // Tapping the name opens the profile for any other user, without the live stream check
            // or click logging that the thumbnail does.
            holder.nameView.setOnClickListener {
                if (likers[position].userID.compareTo(Setting.getUserSetting().getMyUserID()) != 0) AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(likers[position]))
            }
            val count = likers[position].likeCount
            holder.likesView.text = count.toString()

            // Math.random() is in [0, 1), so multiplying by the pool size and truncating gives 0
            // to 27; for example 0.5 gives index 14. A new pick is made on every bind.
            holder.avatarView.setImageResource(placeholderIds[(Math.random() * placeholderIds.size).toInt()])

            // Your own row hides the follow button; every other row shows it.
            if (likers[position].userID.compareTo(Setting.getUserSetting().getMyUserID()) == 0) holder.followButton.visibility = View.GONE
            else holder.followButton.visibility = View.VISIBLE
            // The button has three looks: isFollowing 1 shows Following in white on the border
            // background, otherwise a non-zero followRequestTime shows Requested, otherwise "+
            // Follow".
            if (likers[position].isFollowing == 1) {
                holder.followButton.text = this@PostLikerActivity.getString(R.string.personalpage_following)
                holder.followButton.setBackgroundResource(R.drawable.follow_border)
                holder.followButton.setTextColor(Color.WHITE)
            } else {
                if (likers[position].followRequestTime != 0) {
                    holder.followButton.text = this@PostLikerActivity.getString(R.string.user_requested)
                    holder.followButton.setBackgroundResource(R.drawable.follow_btn_click)
                    holder.followButton.setTextColor(this@PostLikerActivity.resources.getColor(R.color.main_island_bg))
                } else {
                    holder.followButton.text = "+ " + this@PostLikerActivity.getString(R.string.follow)
                    holder.followButton.setBackgroundResource(R.drawable.follow_btn_click)
                    holder.followButton.setTextColor(this@PostLikerActivity.resources.getColor(R.color.main_island_bg))
                }
            }
            // onClick hands the view to checkGuestModeLogin; the follow logic sits in normalClick.
            holder.followButton.setOnClickListener(object : GuestModeOnClickListener {
                override fun normalClick(it: View?) {
                    // The tag is built from getFollowAction before any state changes, so it
                    // reflects the state at the moment of the click. The view is asserted non-null
                    // here.
                    GenericLogEventUtils.sendViewTag(it!!, GenericLogEventTag.TagBuilder("follow_btn_clicked").prefix("current").traceApiName(AppLogic.getInstance().getFollowAction(likers[position])).build())
                    if (likers[position].isFollowing == 1) {
                        // Unfollow waits for the server. Only on success are the model and button
                        // reset to "+ Follow" and the list redrawn.
                        ApiManager.unfollowUser(Setting.getUserSetting().getMyUserID(), likers[position].userID, object : ApiManager.UnfollowUserActionCallback {
                            override fun onUnfollowUserResult(success: Boolean, msg: String?) {
                                if (success) {
                                    likers[position].isFollowing = 0
                                    holder.followButton.text = "+ " + this@PostLikerActivity.getString(R.string.follow)
                                    holder.followButton.setBackgroundResource(R.drawable.follow_btn_click)
                                    holder.followButton.setTextColor(this@PostLikerActivity.resources.getColor(R.color.main_island_bg))
                                    this@MyAdapter.notifyDataSetChanged()
                                } else {
                                    // A failure shows a short toast; any exception thrown while
                                    // showing it is swallowed so the callback cannot crash.
                                    try {
                                        ToastCompat.makeFromText(this@PostLikerActivity, this@PostLikerActivity.getString(R.string.action_failed_warning), Toast.LENGTH_SHORT).show()
                                    } catch (exception: Exception) {

                                    }

                                }
                            }
                        })
                    } else {
                        // A pending follow request is withdrawn on click
                        if (likers[position].followRequestTime != 0) {
                            // A pending request is cleared in the UI and in the model before the
                            // server answers. If the cancel fails, the request time is restored
                            // so the row shows Requested again.
                            val requestTime = likers[position].followRequestTime
                            holder.followButton.text = "+ " + this@PostLikerActivity.getString(R.string.follow)
                            holder.followButton.setBackgroundResource(R.drawable.follow_btn_click)
                            holder.followButton.setTextColor(this@PostLikerActivity.resources.getColor(R.color.main_island_bg))
                            likers[position].isFollowing = 0
                            likers[position].followRequestTime = 0
                            // Only the target user's id is sent; on success nothing more happens,
                            // since the row was already reset to "+ Follow".
                            ApiManager.cancelFollowRequests(likers[position].userID, object : ApiManager.RequestCallback {
                                override fun onResult(success: Boolean) {
                                    if (!success) {
                                        likers[position].followRequestTime = requestTime
                                        this@MyAdapter.notifyDataSetChanged()
                                    }
                                }
                            })
                        } else {
                            // Above 5000 followed users a toast is shown and no request is sent; a
                            // count of exactly 5000 still proceeds.
                            if (Setting.getUserSetting().getFollowingCount() > 5000) {
                                try {
                                    ToastCompat.makeFromText(this@PostLikerActivity, this@PostLikerActivity.getString(R.string.follow_too_many_users), Toast.LENGTH_SHORT).show()
                                } catch (exception: Exception) {

                                }
                            } else {
                                // Private profiles need a follow request instead of a direct follow
                                if (likers[position].privacyMode.compareTo("private") == 0) {
                                    // The row switches to Requested and the request time is set to
                                    // the current time in seconds before the server answers. The
                                    // SEND_FOLLOW press is reported next, then the request is
                                    // sent.
                                    holder.followButton.text = this@PostLikerActivity.getString(R.string.user_requested)
                                    holder.followButton.setBackgroundResource(R.drawable.follow_btn_click)
                                    holder.followButton.setTextColor(this@PostLikerActivity.resources.getColor(R.color.main_island_bg))
                                    likers[position].isFollowing = 0
                                    likers[position].followRequestTime = Singleton.getCurrentTimeSeconds()
                                    this@PostLikerActivity.onFollowPressed(AppLogic.FollowPressType.SEND_FOLLOW)
                                    ApiManager.sendFollowRequest(likers[position].userID, object : ApiManager.RequestCallback {
                                        override fun onResult(success: Boolean) {
                                            // On failure the button goes back to "+ Follow" and
                                            // followRequestTime is cleared to 0, so later binds
                                            // draw the row as not followed.
                                            if (!success) {
                                                holder.followButton.text = "+ " + this@PostLikerActivity.getString(R.string.follow)
                                                holder.followButton.setBackgroundResource(R.drawable.follow_btn_click)
                                                holder.followButton.setTextColor(this@PostLikerActivity.resources.getColor(R.color.main_island_bg))
                                                likers[position].isFollowing = 0
                                                likers[position].followRequestTime = 0
                                                this@MyAdapter.notifyDataSetChanged()
                                            }
                                        }
                                    })
                                } else {
                                    // Unlike the private path, a direct follow does not touch the
                                    // UI before the server answers; the FOLLOW press is reported
                                    // before the request goes out, whatever its result.
                                    this@PostLikerActivity.onFollowPressed(AppLogic.FollowPressType.FOLLOW)
                                    ApiManager.followUserAction(Setting.getUserSetting().getMyUserID(), likers[position].userID) { success: Boolean, msg: String? ->
                                        if (success) {
                                            likers[position].isFollowing = 1
                                            holder.followButton.text = this@PostLikerActivity.getString(R.string.personalpage_following)
                                            holder.followButton.setBackgroundResource(R.drawable.follow_border)
                                            holder.followButton.setTextColor(Color.WHITE)
                                            this@MyAdapter.notifyDataSetChanged()
                                        } else {
                                            try {
                                                ToastCompat.makeFromText(this@PostLikerActivity, this@PostLikerActivity.getString(R.string.action_failed_warning), Toast.LENGTH_SHORT).show()
                                            } catch (exception: Exception) {

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @DeprecatedGenericLogEvent
                override fun onClick(view: View?) {
                    checkGuestModeLogin(view)
                }
            })

            // The verified badge shows only when isVerified is exactly 1.
            if (likers[position].isVerified == 1) holder.verifiedIcon.visibility = View.VISIBLE
            else holder.verifiedIcon.visibility = View.GONE

            return view
        }

    }

    override fun prepareStart() {
        super.prepareStart()
        // pageType 0 gives "Profile_Liker"; any other value gives "Like.List".
        val page = if (pageType == 0) "Profile_Liker" else "Like.List"
        setPage(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.post_liker_main)
        // Must be set before any row is bound, because getView inflates rows through this
        // inflater.
        inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bundle = intent.extras
        // Each extra is read only when its key is present, so absent keys keep their defaults (""
        // for ids, 0 for pageType).
        if (bundle != null) {
            if (bundle.containsKey("post_id")) postId = bundle.getString("post_id")
            if (bundle.containsKey("user_id")) userId = bundle.getString("user_id")
            if (bundle.containsKey("target_id")) targetId = bundle.getString("target_id")
            if (bundle.containsKey("page_type")) pageType = bundle.getInt("page_type")
        }
        // Any non-empty target id switches the screen to the user likers mode for both the title
        // and the fetch.
        if (targetId!!.isNotEmpty()) hasTarget = true
        setupHeader()

        listView = findViewById(R.id.list)
        progressBar = findViewById(R.id.progress_bar)
        emptyImage = findViewById(R.id.list_empty_image)

        // The spinner stays up until the fetch callback hides it, on success or failure.
        progressBar.visibility = View.VISIBLE

        if (hasTarget) {
            // Fetches likers of the target user, passing the fixed arguments 0 and 30.
            ApiManager.getUserLikers(activity, userId, targetId, 0, 30, object : ApiManager.GetUserLikersCallback {
                override fun onResult(success: Boolean, errMsg: String?, result: ArrayList<UserModel>?) {
                    progressBar.visibility = View.GONE
                    // A failed call, a null result or an empty list shows the empty image. The
                    // adapter is only created and attached for a non-empty result, so an empty
                    // screen has no adapter at all.
                    if (success && result != null) {
                        if (result.size != 0) {
                            emptyImage.visibility = View.GONE
                            likers.clear()
                            likers.addAll(result)
                            adapter = MyAdapter()
                            listView.setAdapter(adapter)
                        } else {
                            emptyImage.visibility = View.VISIBLE
                        }
                    } else {
                        emptyImage.visibility = View.VISIBLE
                    }
                }
            })
        } else {
            // Post mode fetches the likers of postId with the same fixed arguments 0 and 30 and
            // handles the result the same way.
            ApiManager.getPostLikers(activity, userId, postId, 0, 30, object : ApiManager.GetPostLikersCallback {
                override fun onResult(success: Boolean, errMsg: String?, result: ArrayList<UserModel>?) {
                    progressBar.visibility = View.GONE
                    if (success && result != null) {
                        if (result.size != 0) {
                            emptyImage.visibility = View.GONE
                            likers.clear()
                            likers.addAll(result)
                            adapter = MyAdapter()
                            listView.setAdapter(adapter)
                        } else {
                            emptyImage.visibility = View.VISIBLE
                        }
                    } else {
                        emptyImage.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    /**
     * The lifecycle overrides below only defer to the base class.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
