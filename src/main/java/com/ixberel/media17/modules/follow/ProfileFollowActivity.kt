/*
 * Shows a paged list of one user's followers or followees, picked by intent extras, and lets the
 * viewer follow, unfollow, cancel a follow request, toggle per-user live notifications, and open a
 * live stream or profile from any row. onCreate reads the extras, looks up the views and calls
 * reloadList, which clears both cursors and requests the first page. Each API callback appends to
 * the shared users list, stores the returned cursor, and either creates MyAdapter or notifies it.
 * MyAdapter.getView binds rows from users and calls loadMore when a row near the end is drawn, so
 * scrolling drives paging while isLoading and isEndReached gate the requests. onResume rebinds
 * rows when the system or in-app notification permission changed while the screen was away.
 */
package com.ixberel.media17.modules.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.coroutineScope
import com.airbnb.lottie.LottieAnimationView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.SettingNotifiActivity
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.extensions.onFollowPressed
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.follow.model.Followees
import com.ixberel.media17.modules.follow.model.Followers
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel
import com.ixberel.media17.modules.follow.viewmodel.IFollowNotificationSettingRepository
import com.ixberel.media17.modules.follow.viewmodel.changeFollowNotificationSettings
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.note.model.NoteInfoModel
import com.ixberel.media17.modules.notification.individual.model.NotifSetting
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import org.koin.java.KoinJavaComponent

/**
 * Activity hosting the follow list; the followers/following choice, the swipe flag and the target
 * user are read once from the launching intent in onCreate.
 */
class ProfileFollowActivity  : BaseActivity() {

    /**
     * Taken from the layout inflater system service in onCreate; MyAdapter uses it to inflate
     * every new row.
     */
    private lateinit var inflater : LayoutInflater
    /**
     * Pull-to-refresh is turned off in onCreate, so this behaves as a plain list and paging comes
     * only from getView.
     */
    private lateinit var listView: PullToRefreshListView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: View
    private lateinit var errorView: View
    /**
     * Stays null until the first non-empty page arrives; both loaders create and attach it then,
     * and later pages only notify it.
     */
    private var adapter: MyAdapter? = null
    /**
     * Snapshot of the system notification permission, taken in onCreate and compared in onResume
     * to detect a change.
     */
    private var notificationsEnabled: Boolean = true
    /**
     * Snapshot of the app's in-app notification setting, used with notificationsEnabled for the
     * same onResume comparison.
     */
    private var inAppNotificationEnabled: Boolean = true

    /**
     * Created on first use with no synchronisation; every read here comes from activity callbacks,
     * click handlers and list binding.
     */
    private val notificationManager: NotificationManagerCompat by lazy(LazyThreadSafetyMode.NONE) {
        createNotificationManager()
    }

    /**
     * Injected lazily through Koin; observeNotificationChanges listens to its failureEvent, and
     * the reminder dialog receives it.
     */
    private val viewModel: FollowNotificationViewModel by KoinJavaComponent.inject(FollowNotificationViewModel::class.java)
    /**
     * Fetched from Koin when the activity is constructed and passed to
     * changeFollowNotificationSettings on every toggle.
     */
    private var settingRepository: IFollowNotificationSettingRepository =
        KoinJavaComponent.get(IFollowNotificationSettingRepository::class.java)
    /**
     * Shown when the app's system notifications are off, so a bell toggle cannot take effect yet.
     */
    private fun showNotificationPermissionDialog() {
        DialogLogic.getInstance().showFollowNotificationReminderForModel(
            this,
            viewModel
        )
    }
    /**
     * Backing data for MyAdapter; a clean load clears it and each page appends to it, so a row
     * position indexes straight into it.
     */
    private val users = ArrayList<UserModel>()
    /**
     * true lists followers, false lists followees; defaults to true when the "follower" extra is
     * absent.
     */
    private var isFollowerMode = true
    /**
     * Affects only which page name prepareStart sets and whether afterStop logs leaving the
     * following list.
     */
    private var isSwipeFollow = false
    private var title = ""
    /**
     * Passed unchanged to both list endpoints; stays the empty string when the intent has no
     * "target" extra.
     */
    private var targetUserId: String? = ""
    /**
     * Set before a page request goes out and cleared when it finishes, so loadMore does not start
     * a second page while one is in flight.
     */
    private var isLoading = false
    /**
     * Set once a page returns an empty cursor; loadMore then returns early until reloadList or a
     * reset call clears it.
     */
    private var isEndReached = false
    /**
     * Followees paging cursor; the empty string asks for the first page, and each successful page
     * replaces it with the server's value.
     */
    private var followeesCursor: String? = ""
    /**
     * Followers paging cursor; sent through orEmpty, so a null cursor from the server is requested
     * as the first page.
     */
    private var followersCursor: String? = ""

    /**
     * Returns the activity itself; the nested listeners reach it as owner.activity.
     */
    val activity: ProfileFollowActivity
        get() = this

    /**
     * Every caller reaches this only after isLiveStreaming passed for the model, at bind time or
     * call time, which is what keeps the !! on onliveInfo from throwing.
     */
    fun goToLiveStream(userModel: UserModel) {
        val data = GoToLiveStreamData(
            LiveStreamActivity.EnterFrom.PROFILE,
            userModel.onliveInfo!!.liveStreamID
        ).apply {
            picture = userModel.picture
            // Tags where the live stream was entered from, alongside the picture carried into the
            // stream screen.
            uilocation = "followpage"
        }
        AppLogic.getInstance().goToLiveStream(this, this.javaClass, data)
    }
    fun goToUserProfile(userModel: UserModel) {
        AppLogic.getInstance().goToUserProfile(this, GoToUserProfileData(userModel))
    }

    /**
     * Restarts the list from page one; used by onCreate and the retry button. The spinner stays
     * visible until the request's callback hides it.
     */
    fun reloadList() {
        // This is the empty view's message text, reworded per mode so an empty result reads "no
        // followers" or "no followings".
        val progressBarTxt = emptyView.findViewById<TextView>(R.id.emptyMessage)
        progressBar.visibility = View.VISIBLE
        // Clearing both cursors and the end flag makes the next request fetch the first page
        // again.
        followersCursor = ""
        followeesCursor = ""
        isEndReached = false

        if (isFollowerMode) {
            loadFollowers(true)
            progressBarTxt.text = getString(R.string.common_empty_message_followers)
        } else {
            // Page size 30, the same size the followers request uses.
            loadFollowees(true, 30)
            progressBarTxt.text = getString(R.string.common_empty_message_followings)
        }
    }

    /**
     * Fetches one page of followers after followersCursor. With clean set, rows are dropped and
     * the adapter notified first so stale rows vanish at once. Unlike loadFollowees it does not
     * set isLoading itself; loadMore sets it before calling.
     */
    private fun loadFollowers(clean: Boolean) {
        if (clean) {
            users.clear()
            adapter?.notifyDataSetChanged()
        }

        // Requests up to 30 followers for targetUserId; the null argument is passed through
        // unchanged.
        apiClient.getFollowerListByUserId(
            targetUserId,
            followersCursor.orEmpty(),
            30,
            null,
            object : ResponseCallback<Followers> {
                override fun onSuccess(data: Followers?) {
                    errorView.visibility = View.GONE
                    progressBar.visibility = View.GONE
                    isLoading = false

                    // A null or empty page shows the empty view and returns without changing the
                    // cursor, isEndReached or the rows already shown.
                    if (data == null || ArrayUtils.isCollectionEmpty(data.followerUserModelList)) {
                        emptyView.visibility = View.VISIBLE
                        return
                    }

                    emptyView.visibility = View.GONE
                    // The cursor is stored before appending; an empty cursor marks the last page.
                    // For example, a final page of 12 users with cursor "" sets isEndReached, and
                    // loadMore sends no further requests.
                    followersCursor = data.cursor
                    users.addAll(data.followerUserModelList)

                    if (TextUtils.isEmpty(followersCursor)) {
                        isEndReached = true
                    }

                    // The first non-empty page creates and attaches the adapter; later pages only
                    // notify it.
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    } else {
                        adapter = MyAdapter()
                        listView.setAdapter(adapter)
                    }
                }

                // Shows the error view with its retry button. The empty view is also shown only
                // for a clean load, so a failed later page keeps the existing rows visible.
                override fun onFailure(error: ResponseError) {
                    errorView.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    isLoading = false

                    if (clean) {
                        emptyView.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Fetches one page of followees after followeesCursor, setting isLoading itself so a direct
     * call also blocks overlapping loadMore calls.
     */
    private fun loadFollowees(clean: Boolean, take: Int) {
        isLoading = true

        if (clean) {
            users.clear()
            adapter?.notifyDataSetChanged()
        }

        // Non-positive sizes fall back to 30; for example, take 0 becomes 30. Both callers here
        // pass 30.
        val resolvedTake = if (take > 0) take else 30

        // followeesCursor goes through unchanged, so a null cursor stays null here.
        apiClient.getFollowingListByUserId(
            targetUserId,
            followeesCursor,
            resolvedTake,
            object : ResponseCallback<Followees> {
                override fun onSuccess(followees: Followees?) {
                    errorView.visibility = View.GONE
                    progressBar.visibility = View.GONE

                    // A null or empty page ends paging. showEmptyState shows the empty view only
                    // when no rows are loaded, so an empty trailing page leaves earlier rows in
                    // place.
                    if (followees == null || ArrayUtils.isCollectionEmpty(followees.userModelList)) {
                        isEndReached = true
                        showEmptyState()
                        return
                    }

                    followeesCursor = followees.cursor

                    // An empty cursor means this was the last page, so later loadMore calls stop.
                    if (TextUtils.isEmpty(followeesCursor)) {
                        isEndReached = true
                    }

                    emptyView.visibility = View.GONE
                    users.addAll(followees.userModelList)

                    if (adapter == null) {
                        adapter = MyAdapter()
                        listView.setAdapter(adapter)
                    } else {
                        adapter!!.notifyDataSetChanged()
                    }

                    // isLoading clears only after the rows and adapter are updated.
                    isLoading = false
                }

                // On failure, showEmptyState also sets isEndReached, so loadMore(false) stops
                // after a failed page. The retry button goes through reloadList, which resets it.
                override fun onFailure(error: ResponseError) {
                    errorView.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    showEmptyState()
                    isLoading = false
                }
            }
        )
    }

    /**
     * true only when the model and its onliveInfo exist and the stream ID is non-empty; a null
     * model returns false.
     */
    fun isLiveStreaming(userModel: UserModel?
    ): Boolean {
        return userModel != null
                && userModel.onliveInfo != null
                && !TextUtils.isEmpty(userModel.onliveInfo!!.liveStreamID)
    }
    /**
     * The activity is the lifecycle owner, so emissions reach it only while it is active. Each one
     * may rebind rows through onNotificationSettingChanged.
     */
    private fun observeNotificationChanges() {
        viewModel.failureEvent.observe(this) {
            onNotificationSettingChanged(it)
        }
    }

    /**
     * Checks run in order: log the click, then require system notifications, then require the
     * in-app setting, and only then flip the value. For example, an isLiveNotificationEnabled of 1
     * sends notif 0, and any other value sends 1. The row changes only after the call reports
     * success.
     */
    private fun toggleLiveNotification(userModel: UserModel) {
        logFollowNotificationClicked()

        if (!notificationManager.areNotificationsEnabled()) {
            showNotificationPermissionDialog()

            return
        }

        if (!Setting.getAppSetting()
                .isInAppNotificationEnabled()
        ) {
            showTurnOnNotificationDialog()

            return
        }

        val notificationSetting = NotifSetting()
        notificationSetting.userID = userModel.userID

        if (userModel.isLiveNotificationEnabled == 1) {
            notificationSetting.notif = 0
        } else {
            notificationSetting.notif = 1
        }

        updateNotificationSetting(userModel, notificationSetting)
    }

    /**
     * Runs in the lifecycle coroutine scope, so the call is tied to the activity's lifecycle. It
     * sends a one-item list, and the success flag goes to onToggleResult.
     */
    private fun updateNotificationSetting(
        userModel: UserModel,
        notificationSetting: NotifSetting
    ) {
        lifecycle.coroutineScope.changeFollowNotificationSettings(
            settingRepository,
            listOf(notificationSetting)
        ) { success ->
            onToggleResult(userModel, notificationSetting, success)
        }
    }
    /**
     * The retry button inside the error view restarts loading from page one.
     */
    private fun setupRetryButton() {
        val reloadBtn = errorView.findViewById<Button>(R.id.btnReloadFollow)
        reloadBtn.setOnClickListener(ReloadClickListener(this))
    }
    /**
     * Relies on title being set first in onCreate. The im_gif view is reused as the back button
     * with the back selector image.
     */
    private fun setupToolbar() {
        findViewById<TextView>(R.id.txt_title).text = title
        val backBtn = findViewById<ImageView>(R.id.im_gif)
        backBtn.setImageResource(R.drawable.btn_back_selector)
        backBtn.visibility = View.VISIBLE
        backBtn.setOnClickListener(BackClickListener(this))
    }
    /**
     * The signature matches a fragment result listener (request key, result bundle) so it can be
     * registered as a method reference. Both arguments are ignored, and it always opens the
     * notification settings screen.
     */
    private fun openNotificationSettings(
        nothing: String,
        bundle: Bundle
    ) {
        startActivity(Intent(this, SettingNotifiActivity::class.java))
    }

    private fun createNotificationManager(): NotificationManagerCompat {
        return NotificationManagerCompat.from(this)
    }
    /**
     * Receives the Unit payload of failureEvent. Rows are rebound only when system notifications
     * are enabled, so icons can reflect the stored per-user setting.
     */
    private fun onNotificationSettingChanged(nothing: Unit) {
        if (notificationManager.areNotificationsEnabled()) {
            adapter!!.notifyDataSetChanged()
        }
    }
    /**
     * On success, the requested notif value is copied onto the row model so updateFollowState
     * shows the new icon on rebind. On failure, nothing changes and no message is shown.
     */
    private fun onToggleResult(
        userModel: UserModel,
        notificationSetting: NotifSetting,
        success: Boolean
    ) {
        if (success) {
            userModel.isLiveNotificationEnabled = notificationSetting.notif
            adapter!!.notifyDataSetChanged()
        }
    }
    /**
     * Analytics tag for a bell tap, sent before the permission checks so blocked taps are counted
     * too.
     */
    private fun logFollowNotificationClicked() {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("follow_notification_clicked").traceApiName("newLive")
                .prefix("current").build()
        )
    }
    /**
     * The listener is registered before the dialog opens so the dialog's result under that key
     * launches openNotificationSettings. Registering again under the same key replaces the earlier
     * listener.
     */
    private fun showTurnOnNotificationDialog() {
        supportFragmentManager.setFragmentResultListener("REQUEST_TURN_ON_IN_APP_NOTIFICATION", this, this::openNotificationSettings)
        DialogLogic.getInstance().showFollowInAppNotificationReminderDialog(this)
    }
    /**
     * Marks the list as finished, shows the empty view only when no rows are loaded, and clears
     * isLoading so later calls are not blocked by a stale flag.
     */
    fun showEmptyState() {
        isEndReached = true

        if (users.isEmpty() && users.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        }

        isLoading = false
    }



    /**
     * Page name cases: follower mode gives Profile_Follower; following mode not opened by swipe
     * gives Profile_Following; following mode opened by swipe gives FollowingList.
     */
    public override fun prepareStart() {
        super.prepareStart()
        if (isFollowerMode || !isSwipeFollow) {
            setPage(if (isFollowerMode) "Profile_Follower" else "Profile_Following")
        } else {
            setPage("FollowingList")
        }
    }

    /**
     * Called from getView as rows near the end are bound. isLoading is checked before the reset so
     * even a reset cannot start a request while one is in flight. isLoading is then set before
     * dispatch, so repeated binds during a request return early.
     */
    fun loadMore(reset: Boolean) {
        if (isLoading) {
            return
        }

        if (reset) {
            isEndReached = false
        }

        if (isEndReached) {
            return
        }

        isLoading = true

        if (isFollowerMode) {
            loadFollowers(false)
        } else {
            loadFollowees(false, 30)
        }
    }

    /**
     * Logs leaving the following list only in following mode when the screen was not opened by
     * swipe.
     */
    public override fun afterStop() {
        super.afterStop()
        if (isFollowerMode || isSwipeFollow) {
            return
        }
        LogEventUtil.logMyFollowingLeave()
    }

    /**
     * Order matters: extras are read before the title is built and setupToolbar shows it, and the
     * views are looked up before setupRetryButton and reloadList use errorView, emptyView and
     * progressBar.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.list_page)

        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Initial permission snapshots that onResume compares against.
        notificationsEnabled = notificationManager.areNotificationsEnabled()
        inAppNotificationEnabled = Setting.getAppSetting().isInAppNotificationEnabled()
        // This local bundle holds the intent extras and shadows the saved-state parameter. Any key
        // that is absent keeps its field default.
        val  bundle: Bundle? = intent.extras
        if (bundle != null) {
            if (bundle.containsKey("follower")) {
                isFollowerMode = bundle.getBoolean("follower")
            }
            if (bundle.containsKey("isSwipeFollow")) {
                isSwipeFollow = bundle.getBoolean("isSwipeFollow")
            }
            if (bundle.containsKey("target")) {
                targetUserId = bundle.getString("target")
            }
        }
        title = if (isFollowerMode) getString(R.string.user_profile_card_follower) else getString(R.string.user_profile_card_following)



        setupToolbar()

        listView = findViewById<PullToRefreshListView>(R.id.listView)
        listView.setMode(PullToRefreshBase.Mode.DISABLED)

        progressBar = findViewById<ProgressBar>(R.id.progressBar)

        emptyView = findViewById<View>(R.id.emptyView)
        errorView = findViewById<View>(R.id.errorView)

        setupRetryButton()


        // Starts the first page request; the spinner is visible until its callback runs.
        reloadList()

        observeNotificationChanges()

        // Logged on every create, whichever mode is shown.
        LogEventUtil.logMyFollowingImpression()

    }





    public override fun onPause() {
        super.onPause()
    }

    /**
     * Detects permission changes made elsewhere, for example in system settings. If they changed
     * and the adapter exists, the snapshots are updated and rows rebound so bell icons match. With
     * no adapter yet, the old snapshots are kept, so the difference is checked again on the next
     * resume.
     */
    public override fun onResume() {
        super.onResume()
        val currentNotificationsEnabled = notificationManager.areNotificationsEnabled()
        val currentAppNotificationEnabled = Setting.getAppSetting().isInAppNotificationEnabled()

        if (notificationsEnabled != currentNotificationsEnabled ||
            inAppNotificationEnabled != currentAppNotificationEnabled) {

            if (adapter != null) {
                notificationsEnabled = currentNotificationsEnabled
                inAppNotificationEnabled = currentAppNotificationEnabled
                adapter!!.notifyDataSetChanged()
            }
        }
    }



    /**
     * Retry button handler that holds the activity and restarts its list.
     */
    class ReloadClickListener internal constructor(private val owner: ProfileFollowActivity) : View.OnClickListener {


        override fun onClick(view: View) {
            this.owner.reloadList()
        }

    }

    /**
     * Back button handler: sends a back-click tag tied to the view, then finishes the activity.
     */
    class BackClickListener internal constructor(private val owner: ProfileFollowActivity) : View.OnClickListener {


        @DeprecatedGenericLogEvent
        override fun onClick(v: View) {
            GenericLogEventUtils.sendViewTag(
                v,
                GenericLogEventTag.TagBuilder("back_btn_clicked")
                    .prefix("current").keyword("following_list_back").build()
            )
            this.owner.activity.finish()
        }

    }

    /**
     * Holds one row's view references. It is stored as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolderGrid internal constructor() {
        internal lateinit var avatarImage : ImageView
        internal lateinit var openIdText : TextView
        internal lateinit var nameText : TextView
        internal lateinit var actionText : TextView
        internal lateinit var followLabel : TextView
        internal lateinit var notificationIcon :ImageView
        internal lateinit var liveAnimation : LottieAnimationView
        internal lateinit var liveBadge : ImageView
        internal lateinit var liveIcon : ImageView
        internal lateinit var watchLiveLayout : LinearLayout
        internal lateinit var watchLiveAvatar : ImageView
        internal lateinit var statusIcon : ImageView
        internal lateinit var watchLiveText : TextView
        internal lateinit var noteIcon : ImageView
    }

    /**
     * Inner class, so it reads users, inflater and notificationManager straight from the activity.
     * Rows are addressed only by position.
     */
    inner class MyAdapter internal constructor() : BaseAdapter() {

        override fun getCount(): Int {
            return users.size
        }

        /**
         * Returns null for every position, and getItemId returns 0 for all rows; getView reads
         * users by index instead.
         */
        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0L
        }


        /**
         * Binds one row: it reuses or inflates the view, then sets avatar, names, follow state,
         * live or watch-live indicators and the note icon. It also triggers paging near the end.
         */
        override fun getView(
            i: Int,
            convertView: View?,
            viewGroup: ViewGroup
        ): View {


            val grid: ViewHolderGrid
            val view2: View
            // A null convertView means a fresh row, whose references are looked up once and cached
            // in the tag; a recycled row reuses its holder.
            if (convertView == null) {
                view2 = inflater!!.inflate(R.layout.list_card_follow, null as ViewGroup?)
                grid = ViewHolderGrid().apply {
                    avatarImage = view2.findViewById(R.id.avatar_image)
                    openIdText = view2.findViewById(R.id.open_id_text)
                    nameText = view2.findViewById(R.id.name_text)
                    actionText = view2.findViewById(R.id.follow_text)
                    followLabel = view2.findViewById(R.id.follow_label)
                    notificationIcon = view2.findViewById(R.id.go_to_open_up_icon)
                    liveAnimation = view2.findViewById(R.id.live_animation)
                    liveBadge = view2.findViewById(R.id.live_icon)
                    liveIcon = view2.findViewById(R.id.on_live_icon)
                    statusIcon = view2.findViewById(R.id.status_icon)
                    watchLiveLayout = view2.findViewById(R.id.watch_live_layout)
                    watchLiveAvatar = view2.findViewById(R.id.watch_live_avatar)
                    watchLiveText = view2.findViewById(R.id.watch_live_text)
                    noteIcon = view2.findViewById(R.id.note_icon)
                }
                view2.tag = grid
            } else {
                grid = convertView.tag as ViewHolderGrid
                view2 = convertView
            }




            val model = users[i];
            // The image key is "THUMBNAIL_" followed by the model's picture, resolved through the
            // CDN URL helper, with the default avatar drawable given for both fallback slots.
            grid.avatarImage.loadCircle(Singleton.getInstance().getCdnUrl(
                "THUMBNAIL_" + model.picture), R.drawable.userpickdefault, R.drawable.userpickdefault)
            // Default avatar tap fetches the user again and opens their stream or profile; live
            // rows have this replaced by bindLiveClick below.
            grid.avatarImage.setOnClickListener(OpenUserClickListener( this@ProfileFollowActivity,model))
            grid.openIdText.text = model.openID
            // Tapping the open ID does the same fetch through openUserFromImage, without the
            // analytics tags.
            grid.openIdText.setOnClickListener(View.OnClickListener {
                    it -> openUserFromImage(model, it)
            })
            grid.nameText.text = model.name

            updateFollowState(grid, model)



            // A fresh listener per bind, because recycled rows change model. One instance serves
            // both follow views.
            val o2 = FollowClickListener(this@ProfileFollowActivity, this, model, grid)
            grid.actionText.setOnClickListener(o2)
            grid.followLabel.setOnClickListener(o2)
            grid.notificationIcon.setOnClickListener(View.OnClickListener { view ->
                onNotificationIconClick(model, view) })
            // Stops any animation left over from a live row that was recycled into this position.
            grid.liveAnimation.cancelAnimation()

            if (isLiveStreaming(model)) {
                grid.watchLiveLayout.visibility = View.GONE
                // Only normal, program and concert streams show the animation and live icon and
                // get the live avatar click. Other streamer types hide both and keep the profile
                // click.
                if (model.onliveInfo!!.streamerType == UserModel.StreamerActionType.NORMAL || model.onliveInfo!!.streamerType == UserModel.StreamerActionType.PROGRAM || model.onliveInfo!!.streamerType == UserModel.StreamerActionType.CONCERT) {
                    grid.liveAnimation.visibility = View.VISIBLE
                    grid.liveAnimation.playAnimation()
                    grid.liveAnimation.y
                    grid.liveIcon.visibility = View.VISIBLE
                    bindLiveClick(grid, model)
                } else {
                    grid.liveAnimation.visibility = View.INVISIBLE
                    grid.liveIcon.visibility = View.INVISIBLE
                }
            } else {
                grid.liveAnimation.visibility = View.INVISIBLE
                grid.liveIcon.visibility = View.INVISIBLE

                    // For a user not live, the watch-live strip shows whenever watchLiveInfo
                    // exists and its stream ID is not exactly the empty string.
                    if (model.watchLiveInfo != null && "" != model.watchLiveInfo?.liveStreamID) {
                        grid.watchLiveText.text = model.watchLiveInfo?.openID
                        grid.watchLiveLayout.visibility = View.VISIBLE
                        grid.watchLiveLayout.setOnClickListener(
                            WatchLiveClickListener(this@ProfileFollowActivity, model)
                        )
                    } else {
                        grid.watchLiveLayout.visibility = View.GONE
                    }
                }
                // Fetch the next page once the last few rows come into view
                if (i >= getCount() - 5) {
                     // This runs for every row. For example, with 30 rows, binding positions 25 to
                     // 29 calls loadMore, and its isLoading and isEndReached checks stop repeated
                     // binds from sending duplicate requests.
                     loadMore(false)
                }

            // The note icon is set both ways so recycled rows do not keep a stale icon.
            if (model.noteStatus == NoteInfoModel.NoteStatus.NOTED) {
                grid.noteIcon.visibility = View.VISIBLE
            }
            else {
                grid.noteIcon.visibility = View.GONE
            }

            return view2
        }

        /**
         * Picks one of three states. Following (isFollowing 1) shows the action text and bell; a
         * pending request (non-zero followRequestTime) shows "wait confirmation"; otherwise the
         * follow label shows. The click listeners also call this to update one row immediately.
         */
        fun updateFollowState(
            grid: ViewHolderGrid,
            userModel: UserModel
        ) {
            if (userModel.isFollowing == 1) {
                grid.followLabel.visibility = View.GONE
                grid.actionText.visibility = View.VISIBLE
                grid.notificationIcon.visibility = View.VISIBLE
                grid.actionText.text = getText(R.string.following_y)
                grid.notificationIcon.setImageResource(R.drawable.icon_following_l_r)
                grid.notificationIcon.setBackgroundResource(R.drawable.green_button_selector)

                // The bell switches to the active notice icon only when this user's notification
                // is non-zero and both system and in-app notifications are on; otherwise it keeps
                // the green following icon.
                if (userModel.isLiveNotificationEnabled != 0
                    && notificationManager.areNotificationsEnabled()
                    && Setting.getAppSetting().isInAppNotificationEnabled()
                ) {
                    grid.notificationIcon.setImageResource(R.drawable.icon_notice_l)
                    grid.notificationIcon.setBackgroundResource(R.drawable.btn_shape)
                }

            } else if (userModel.followRequestTime != 0) {
                grid.followLabel.visibility = View.GONE
                grid.actionText.visibility = View.VISIBLE
                grid.notificationIcon.visibility = View.GONE
                grid.actionText.text = getText(R.string.user_profile_card_wait_confirmation)
            } else {
                grid.followLabel.visibility = View.VISIBLE
                grid.actionText.visibility = View.GONE
                grid.notificationIcon.visibility = View.GONE
                grid.actionText.text = getText(R.string.user_profile_card_follow)
            }
        }

        /**
         * Replaces the avatar's profile listener with one that opens the live stream.
         */
        private fun bindLiveClick(
            grid: ViewHolderGrid,
            userModel: UserModel
        ) {
            grid.avatarImage.setOnClickListener(
                OpenLiveOrProfileClickListener(this@ProfileFollowActivity, userModel)
            )
        }

        /**
         * The clicked view is ignored; the toggle works from the row model alone.
         */
        private fun onNotificationIconClick(
            userModel: UserModel,
            view: View
        ) {
            this@ProfileFollowActivity.toggleLiveNotification(userModel)
        }
        /**
         * Skips the viewer's own row. Otherwise it fetches fresh user data, opens the stream if
         * that user is live now or the profile if not, and does nothing if the activity is
         * finishing. Failures are silently ignored.
         */
        private fun openUserFromImage(
            model: UserModel,
            view: View
        ) {
            if (model.userID.compareTo(Setting.getUserSetting().getUserID()) != 0) {
                apiClient.getUserInfo(
                    model.userID,
                    object : ResponseCallback<UserModel> {
                        override fun onSuccess(user: UserModel?) {
                            if (user != null && !this@ProfileFollowActivity.isFinishing) {
                                if (isLiveStreaming(user)) {
                                    goToLiveStream(user)
                                } else {
                                    goToUserProfile(user)
                                }
                            }
                        }

                        override fun onFailure(responseError: ResponseError) {
                        }
                    }
                )
            }
        }

        /**
         * onClick hands off to checkGuestModeLogin; normalClick holds the follow logic.
         */
        inner class FollowClickListener(
            private val owner: ProfileFollowActivity,
            private val adapter: MyAdapter,
            private val model: UserModel,
            private val grid: ViewHolderGrid
        ) : GuestModeOnClickListener {

            /**
             * Branches in order: unfollow when following, cancel when a request is pending, refuse
             * above the following cap, send a request to a private account, otherwise follow
             * directly.
             */
            override fun normalClick(view: View?) {
                GenericLogEventUtils.sendViewTag(view!!, GenericLogEventTag.TagBuilder("follow_btn_clicked").prefix("current").keyword("following_list_follow").traceApiName(
                    AppLogic.getInstance().getFollowAction(this.model)).build())
                // Unfollow waits for the server result; onFollowResult updates the row or shows a
                // toast.
                if (model.isFollowing == 1) {
                    ApiManager.unfollowUser(
                        Setting.getUserSetting().getUserID(),
                        model.userID
                    ) { success, afterStatus ->
                        onFollowResult(model, grid, success, afterStatus)
                    }
                    return
                }
                // Cancelling is applied to the row at once, and the server result is ignored, so
                // the row stays cleared even if cancellation fails.
                if (model.followRequestTime != 0) {
                    model.isFollowing = 0
                    model.followRequestTime = 0
                    adapter.updateFollowState(grid, model)
                    ApiManager.cancelFollowRequests(
                        model.userID,
                        object : ApiManager.RequestCallback {
                            override fun onResult(success: Boolean) {}
                        })
                    return
                }
                // More than 5000 followings blocks the action with a toast and sends no request;
                // for example, 5001 is blocked and 5000 is allowed.
                if (Setting.getUserSetting().getFollowingCount()>5000) {
                        try { ToastCompat.makeFromText(
                            this.owner.activity,
                            this.owner.getString(R.string.send_follow_too_much_error),
                            Toast.LENGTH_SHORT
                        ).show()
                        } catch (unused: Exception) {
                        }
                    return
                }
                // For a private account the row shows pending immediately, stamped with the
                // current time in seconds, and reverts to "follow" if the request fails.
                if (model.privacyMode.compareTo("private") == 0) {
                    model.isFollowing = 0
                    model.followRequestTime = Singleton.getCurrentTimeSeconds()
                    adapter.updateFollowState(grid, model)
                    owner.activity.onFollowPressed(AppLogic.FollowPressType.SEND_FOLLOW)
                    ApiManager.sendFollowRequest(
                        model.userID,
                        object : ApiManager.RequestCallback {
                            override fun onResult(success: Boolean) {
                                if (!success) {
                                    model.isFollowing = 0
                                    model.followRequestTime = 0
                                    adapter.updateFollowState(grid, model)
                                }
                            }
                        })
                } else {
                    // For a public account the row changes only on success, which also turns the
                    // live notification on; a failure shows a connection toast.
                    owner.activity.onFollowPressed(AppLogic.FollowPressType.FOLLOW)

                    ApiManager.followUserAction(
                        Setting.getUserSetting().getUserID(),
                        model.userID, object : ApiManager.FollowUserActionCallback {
                            override fun onFollowUserActionResult(
                                success: Boolean,
                                afterStatus: String?
                            ) {
                                if (success) {
                                    model.isFollowing = 1
                                    model.isLiveNotificationEnabled = 1
                                    adapter.updateFollowState(grid, model)
                                } else {
                                    try {
                                        ToastCompat.makeFromText(
                                            owner.activity,
                                            owner.getString(R.string.common_message_connect_error_internet),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } catch (unused: Exception) {
                                    }
                                }
                            }
                        }
                    )
                }

            }

            @DeprecatedGenericLogEvent
            override fun onClick(view: View?) {
                checkGuestModeLogin(view)
            }

            /**
             * On a successful unfollow, isFollowing is set to 0 and the row is rebound; on failure
             * a connection toast is shown. The status string is ignored.
             */
            private fun onFollowResult(
                userModel: UserModel,
                grid: ViewHolderGrid,
                success: Boolean,
                str: String?
            ) {
                if (success) {
                    userModel.isFollowing = 0
                    adapter.updateFollowState(grid, userModel)
                    return
                }
                try {
                    ToastCompat.makeFromText(
                        this.owner,
                        this.owner.getString(R.string.common_message_connect_error_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (unused: Exception) {
                }
            }
        }


        /**
         * Opens the stream this user is currently watching, passing the listener's class as the
         * source.
         */
        inner class WatchLiveClickListener internal constructor(
            private val owner: ProfileFollowActivity,
            private val model: UserModel
        ) : View.OnClickListener {

            override fun onClick(view: View) {
                AppLogic.getInstance().goToLiveStream(
                    this.owner.activity,
                    this.javaClass,
                    GoToLiveStreamData(
                        LiveStreamActivity.EnterFrom.PROFILE,
                        this.model.watchLiveInfo.liveStreamID
                    )
                )

            }


        }
        /**
         * Bound only to live rows. It logs a livestream click when the model is still live, then
         * opens the stream.
         */
        inner class OpenLiveOrProfileClickListener internal constructor(
            private val owner: ProfileFollowActivity,
            private val model: UserModel
        ) : View.OnClickListener {

            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                if (owner.isLiveStreaming(model)) {
                    GenericLogEventUtils.logEvent(
                        owner,
                        GenericLogEventTag.TagBuilder("user_profile_item_clicked")
                            .prefix("current").keyword("following_list_tap_user_photo")
                            .component(ComponentType.LIVESTREAM.typeName, this.model.onliveInfo!!.liveStreamID)
                            .build()
                    )
                }
                owner.goToLiveStream(model)
            }
        }

        /**
         * Skips the viewer's own row and fetches fresh user data. It logs a livestream component
         * with the stream ID and opens the stream when that user is live, or logs a user component
         * with the user ID and opens the profile. Nothing happens if the activity is finishing or
         * the fetch fails.
         */
        inner class OpenUserClickListener  internal constructor(
            private val owner: ProfileFollowActivity,
            private val model: UserModel,
        ) : View.OnClickListener {

            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                if (this.model.userID.compareTo(Setting.getUserSetting().getUserID()) != 0) {
                    this.owner.apiClient.getUserInfo(
                        this.model.userID,
                        object : ResponseCallback<UserModel> {
                            override fun onSuccess(user: UserModel?) {
                                if (user == null) {
                                    return
                                }
                                if (!owner.isFinishing) {
                                    if (owner.isLiveStreaming(user)) {
                                        val str = user.onliveInfo!!.liveStreamID
                                        GenericLogEventUtils.logEvent(
                                            v.context,
                                            GenericLogEventTag.TagBuilder("user_profile_item_clicked")
                                                .prefix("current")
                                                .keyword("following_list_tap_user_photo")
                                                .component(ComponentType.LIVESTREAM.typeName, str)
                                                .build()
                                        )
                                        owner.goToLiveStream(user)
                                        return
                                    }
                                    GenericLogEventUtils.logEvent(
                                        v.context,
                                        GenericLogEventTag.TagBuilder("user_profile_item_clicked")
                                            .prefix("current")
                                            .keyword("following_list_tap_user_photo")
                                            .component(ComponentType.USER.typeName, user.userID)
                                            .build()
                                    )
                                    owner.goToUserProfile(user)
                                }
                            }

                            override fun onFailure(responseError: ResponseError) {}
                        }
                    )
                }
            }
        }
    }
}
