/*
 * Shows a three-column grid of recommended accounts to follow, with buttons to follow all or skip.
 * The list is either fetched page by page from the API or seeded with a supplied list. The
 * constructor inflates the layout, binds views and sets them up by page type, then starts the
 * first fetch or appends the given users. Each page goes through appendUsers, which grows the
 * users, userIds and followingIds lists and passes the list to updateAdapter. The adapter's
 * callbacks request more pages and record follow taps, while lastUserId holds the paging cursor
 * and loading stops requests from overlapping.
 */
package com.ixberel.media17.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.adapter.RecommendFollowersAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.onFollowPressed
import com.ixberel.media17.model.FollowUsersResModel
import com.ixberel.media17.model.RecommendFollowersModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil

class RecommendFollowerView : FrameLayout {

    /**
     * Callbacks to the host. onDataLoaded fires when the adapter is first created and again on
     * every failed fetch. onFollowStateChanged fires after each follow tap. onDismiss fires as
     * soon as either button is tapped, without waiting for the request the button starts.
     */
    interface EventListener {
        fun onFollowAllSucceeded()
        fun onDismiss()
        fun onDataLoaded(hasUser: Boolean, pageType: RecommendPageType)
        fun onFollowStateChanged(userId: String)

    }

    enum class RecommendPageType { REGISTER, DEFAULT, HOME_FOLLOW_TAB, FOLLOWING_HOT, NEW_FEED, REGISTER_LABEL, REGISTER_NEW_LABEL }

    //follow filter
    enum class FilterFollowerType { NOT_FILTER {
        override fun toString() : String {
            return "0"
        }
    },
        FILTER {
            override fun toString() : String {
                return "1"
            }
        }
    }

    private lateinit var pageType: RecommendPageType
    private lateinit var profileClickType : RecommendFollowersAdapter.ProfileClickType
    private lateinit var adapter: RecommendFollowersAdapter
    private lateinit var recyclerView: RecyclerView
    var eventListener: EventListener? = null
    /**
     * users and userIds grow together in appendUsers and are never trimmed; userIds is the list
     * that followAllRecommended sends.
     */
    private var users = ArrayList<UserModel>()
    private var userIds = ArrayList<String>()
    /**
     * Ids that the skip button re-sends as follows. It is seeded from users whose isFollowing is
     * non-zero and then kept in step with follow taps.
     */
    var followingIds = ArrayList<String>()
    /**
     * Paging cursor from the last response. It is empty before the first page and after a response
     * with no cursor, and while it is empty scrolling loads nothing.
     */
    private var lastUserId = ""
    /**
     * True means a fetch may start. loadRecommendations clears it while a request is in flight,
     * and both callbacks set it back.
     */
    private var loading = true
    /**
     * Highest adapter position that has asked for more, so scrolling back up does not refetch.
     */
    private var maxScrollPosition = 0
    /**
     * Set only when a fetch that started from an empty cursor succeeds. Until then
     * followAllRecommended does nothing, and this includes a view seeded with a users list.
     */
    private var initialLoaded = false
    private var emptyViewShown = false

    private lateinit var emptyStateText: TextView
    private lateinit var skipButton: TextView
    private lateinit var followAllButton: CustomTextView
    private var hintView : PNHintView? = null

    /**
     * Fire-and-forget registry call; both callbacks are empty, so its result and errors are
     * ignored.
     */
    fun reportShown() {
        ApiClient.getInstance().callRegistryComplete(object: ResponseCallback<Any> {
            override fun onSuccess(t: Any?) {
            }

            override fun onFailure(error: ResponseError) {
            }
        })
    }

    constructor(context: Context, pageType: RecommendPageType, profileClickType: RecommendFollowersAdapter.ProfileClickType) : this(context, pageType, profileClickType, null)

    /**
     * Views must be inflated before bindViews looks them up, and setupViews needs those views and
     * pageType, so the order matters. With a supplied list, updateAdapter runs here and its
     * onDataLoaded reaches no one, because eventListener can only be set after construction.
     */
    constructor(context: Context, pageType: RecommendPageType, profileClickType: RecommendFollowersAdapter.ProfileClickType, users: ArrayList<UserModel>?) : super(context) {
        this.pageType = pageType
        this.profileClickType = profileClickType
        inflateLayout()
        bindViews()
        setupViews()
        if (pageType == RecommendPageType.FOLLOWING_HOT) {
            LogEventUtil.logRecFollowTabView("hot_tab")
        } else if(pageType == RecommendPageType.HOME_FOLLOW_TAB) {
            LogEventUtil.logRecFollowHomeView()
        }
        if (users == null) {
            loadRecommendations()
        } else {
            appendUsers(users)
        }
    }

    private fun bindViews() {
        recyclerView = this.findViewById(R.id.rec_recycler_view)
        emptyStateText = this.findViewById(R.id.empty_state_text_view)
        skipButton = this.findViewById(R.id.empty_state_right_button)
        followAllButton = this.findViewById(R.id.empty_state_all_follow_button)
        hintView = this.findViewById(R.id.pn_hint_view)
        // Cancel hides the hint; confirm does nothing here.
        hintView?.setPnHintViewClickListener(object: PNHintView.PNHintViewClickListener {
            override fun onConfirm() {
            }

            override fun onCancel() {
                hintView?.visibility = View.GONE
            }
        })
    }

    /**
     * Sends every loaded id, not only unfollowed ones, after reporting a FOLLOW press to
     * onFollowPressed. On success, only users listed in successfulUserIDs are marked followed, and
     * followingIds is left as it was. onFollowAllSucceeded fires even when the response body is
     * null, and failures are ignored.
     */
    fun followAllRecommended() {
        if (!initialLoaded) {
            return
        }
        context.onFollowPressed(AppLogic.FollowPressType.FOLLOW)
        ApiClient.getInstance().followUsers(userIds, object : ResponseCallback<FollowUsersResModel> {
            override fun onSuccess(response: FollowUsersResModel?) {
                response?.let {
                    for (i in 0 until users.size) {
                        if (it.successfulUserIDs != null && it.successfulUserIDs.contains(users[i].userID) ) {
                            users[i].isFollowing = 1
                        }
                    }
                    adapter.setUsers(users)
                    adapter.notifyDataSetChanged()
                }
                eventListener?.onFollowAllSucceeded()
            }

            override fun onFailure(error: ResponseError) {
            }
        })
    }

    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_recommend_follower, this)
    }

    /**
     * Example: a page of three users where only the second has isFollowing 1 adds three ids to
     * userIds and one to followingIds. The whole accumulated users list, not just this page, is
     * then passed to updateAdapter.
     */
    private fun appendUsers(userList: List<UserModel>) {
        users.addAll(userList)
        for (i in userList.indices) {
            userIds.add(userList[i].userID)
            if (userList[i].isFollowing != 0) {
                followingIds.add(userList[i].userID)
            }
        }
        updateAdapter(users as ArrayList)
    }

    private fun setupViews() {
        // The empty-state text is hidden only for DEFAULT and FOLLOWING_HOT. The skip button is
        // hidden for HOME_FOLLOW_TAB, FOLLOWING_HOT and NEW_FEED, and otherwise keeps its layout
        // visibility.
        if (pageType == RecommendPageType.REGISTER || pageType == RecommendPageType.HOME_FOLLOW_TAB || pageType == RecommendPageType.NEW_FEED || pageType == RecommendPageType.REGISTER_LABEL || pageType == RecommendPageType.REGISTER_NEW_LABEL) {
            emptyStateText.visibility = View.VISIBLE
        } else {
            emptyStateText.visibility = View.GONE
        }
        if (pageType == RecommendPageType.HOME_FOLLOW_TAB || pageType == RecommendPageType.FOLLOWING_HOT || pageType == RecommendPageType.NEW_FEED) {
            skipButton.visibility = View.GONE
        }
        updateHintVisibility()
        recyclerView.setHasFixedSize(true)
        val numColumns = 3
        val mLayoutManager = GridLayoutManager(context, numColumns)
        // Only a DEFAULT page gives position 0 all three spans, which turns the first item into a
        // full-width row. Every other position, and every position on other page types, takes one
        // span.
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (
                        pageType == RecommendPageType.REGISTER
                        || pageType == RecommendPageType.HOME_FOLLOW_TAB
                        || pageType == RecommendPageType.FOLLOWING_HOT
                        || pageType == RecommendPageType.NEW_FEED
                        || pageType == RecommendPageType.REGISTER_LABEL
                        || pageType == RecommendPageType.REGISTER_NEW_LABEL
                        || position != 0) {
                    return 1
                }
                return numColumns
            }
        }
        recyclerView.layoutManager = mLayoutManager
        val padding = resources.getDimensionPixelSize(R.dimen.default_padding_normal)
        recyclerView.setPadding(padding, 0, padding, 0)

        // Skip marks registration complete and re-sends followingIds as a follow request, then
        // dismisses at once without waiting for either call.
        skipButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                reportShown()
                ApiClient.getInstance().followUsers(followingIds, object : ResponseCallback<FollowUsersResModel> {
                    override fun onSuccess(response: FollowUsersResModel?) {
                    }

                    override fun onFailure(error: ResponseError) {
                    }
                })
                eventListener?.onDismiss()
            }
        })
        // followAllRecommended is asynchronous, so onDismiss fires before its result. This button
        // is also hidden once the adapter is created.
        followAllButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                followAllRecommended()
                eventListener?.onDismiss()
            }
        })
        // The shown flag is stored on every construction, before any data arrives.
        Setting.getDeviceSetting().setRecommendFollowerShown(true)
    }

    private val adapterListener = object : RecommendFollowersAdapter.RecommendFollowersAdapterListener {


        // Example: requests at positions 10, 8 and 12 can fetch only at 10 and 12. Nothing is
        // fetched when there is no cursor, and the loading flag drops a request made while another
        // is pending.
        override fun onLoadMoreRequested(position: Int) {
            if (maxScrollPosition < position) {
                maxScrollPosition = position
                if (lastUserId != "") {
                    loadRecommendations()
                }
            }
        }

        override fun onItemAction(action: RecommendFollowersAdapter.AdapterItemClickType, userModel: UserModel?, type: RecommendFollowersAdapter.RecommendFollowersAdapterListener.FollowType?) {
            if (action == RecommendFollowersAdapter.AdapterItemClickType.USER) {
                // Tapping one's own card does nothing.
                if (Setting.getUserSetting().getUserId() == userModel!!.userID) {
                    return
                }
                LogEventUtil.logProfileClickHome()
                AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(userModel))

            } else if (action == RecommendFollowersAdapter.AdapterItemClickType.FOLLOW) {
                if (userModel != null && !TextUtils.isEmpty(userModel.userID)) {
                    val tagBuilder = GenericLogEventTag.TagBuilder("recommend_follower")
                        .prefix("current")
                    tagBuilder.component(ComponentType.USER.value, userModel.userID)
                    GenericLogEventUtils.sendTagOnce(tagBuilder.build())
                }
                // Types are compared by identity. A null or unlisted type leaves pressType null,
                // and that null is still passed to onFollowPressed.
                var pressType: AppLogic.FollowPressType? = null
                if (type === RecommendFollowersAdapter.RecommendFollowersAdapterListener.FollowType.FOLLOW) {
                    pressType = AppLogic.FollowPressType.FOLLOW
                } else if (type === RecommendFollowersAdapter.RecommendFollowersAdapterListener.FollowType.UNFOLLOW) {
                    pressType = AppLogic.FollowPressType.UNFOLLOW
                } else if (type === RecommendFollowersAdapter.RecommendFollowersAdapterListener.FollowType.SEND_FOLLOW) {
                    pressType = AppLogic.FollowPressType.SEND_FOLLOW
                } else if (type === RecommendFollowersAdapter.RecommendFollowersAdapterListener.FollowType.CANCEL_FOLLOW) {
                    pressType = AppLogic.FollowPressType.CANCEL_FOLLOW
                }
                // Reads isFollowing as the model holds it when the callback runs. ArrayList.add
                // allows duplicates, and remove drops only the first match.
                if (userModel!!.isFollowing == 1) {
                    followingIds.add(userModel.userID)
                } else {
                    followingIds.remove(userModel.userID)
                }
                eventListener?.onFollowStateChanged(userModel.userID)
                context.onFollowPressed(pressType)
            }
        }
    }

    /**
     * Inflates the empty-page stub and sets its text; emptyViewShown records that the stub has
     * been replaced.
     */
    private fun showEmptyView() {
        if (emptyViewShown) {
            throw NullPointerException()
        } else {
            val view: View = (findViewById<View>(R.id.stub_empty_page) as ViewStub).inflate()
            emptyViewShown = true
            (view.findViewById<View>(R.id.empty_view_textview) as TextView).text = context.getString(R.string.follow_clip_empty_home_follow)
        }
    }

    fun setListener(listener: EventListener) {
        this.eventListener = listener
    }

    /**
     * The first call creates the adapter with this list and reports whether it has items. Later
     * calls pass the list to addUsers and redraw everything, with no further onDataLoaded.
     */
    fun updateAdapter(userList: ArrayList<UserModel>) {
        if (!::adapter.isInitialized) {
            adapter = RecommendFollowersAdapter(context, pageType, userList, adapterListener, profileClickType)
            recyclerView.adapter = adapter
            followAllButton.visibility = View.GONE
            eventListener?.onDataLoaded(adapter.itemCount > 0, pageType)
        } else {
            adapter.addUsers(userList)
            adapter.notifyDataSetChanged()
        }
    }

     fun loadRecommendations() {
        if (!loading) {
            return
        }
        loading = false
        // Pages of 100, from the server's cursor kept in lastUserId; FILTER.toString() sends
        // "1". An empty lastUserId asks for the first page.
        ApiClient.getInstance().getRecommendFollowerList(Setting.getUserSetting().getUserId(), lastUserId, 100.toString(), FilterFollowerType.FILTER.toString(), ArrayList(), object : ResponseCallback<RecommendFollowersModel> {
            // A first page is recognised by the cursor still being empty, so this check must come
            // before the cursor is overwritten below.
            override fun onSuccess(response: RecommendFollowersModel?) {
                if (lastUserId == "") {
                    initialLoaded = true
                }
                loading = true
                lastUserId = response!!.cursor ?: ""
                appendUsers(response.users)
            }

            // Any failed page, first or later, reports no data and shows the empty view.
            override fun onFailure(error: ResponseError) {
                eventListener?.onDataLoaded(false, pageType)
                loading = true
                showEmptyView()
            }
        })
    }

    /**
     * Only NEW_FEED pages touch the hint. It is shown when checkViewEnable returns true for
     * PN_FEED with a default of false.
     */
    fun updateHintVisibility() {
        if (pageType == RecommendPageType.NEW_FEED) {
            hintView?.let {
                it.visibility = if (!PNHintView.checkViewEnable(it.getContext(), "PN_FEED", false)) View.GONE else View.VISIBLE
            }
        }
    }
}
