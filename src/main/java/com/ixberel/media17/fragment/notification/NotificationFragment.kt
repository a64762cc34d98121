/*
 * Shows a notification list for one of two page types: the user's own page or the following page.
 * The type comes from the fragment arguments and picks the presenter. The presenter calls back
 * into the View methods here to fill, append to or empty the list. A synthetic "follow_request"
 * row is kept pinned at position 0 of the follow adapter. When the list is empty, the self page
 * shows an inflated placeholder whose popup menu leads to permission requests, while other pages
 * swap the recycler's adapter for a recommendations adapter. Views are found and the presenter is
 * built in onActivityCreated, before onResume starts loading.
 */
package com.ixberel.media17.fragment.notification

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.CameraActivity
import com.ixberel.media17.NowLiveStreamActivity
import com.ixberel.media17.activity.GalleryActivity
import com.ixberel.media17.activity.LiveStreamActivity.EnterFrom
import com.ixberel.media17.adapter.RecommendStreamerAdapter
import com.ixberel.media17.adapter.RecommendStreamerAdapter.AdapterListener
import com.ixberel.media17.adapter.RecommendStreamerAdapter.PressType
import com.ixberel.media17.adapter.recycleview.FollowInfoAdapter
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.AppLogic.FollowPressType
import com.ixberel.media17.business.AppLogic.UploadType
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.business.PermissionLogic.PermissionListener
import com.ixberel.media17.extensions.ContextExt
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment.NormalConfirmListener
import com.ixberel.media17.fragment.notification.NotificationContract.Presenter
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GlobalRecommendationModel.GlobalRecommendation
import com.ixberel.media17.model.GlobalRecommendationModel.RecommendationType
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.NotifiModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.ActivityNotify.NotifyStatus
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the presenter's view and as the permission callback target, so permission results come
 * back to onPermissionAccepted and onPermissionDenied.
 */
class NotificationFragment : BaseFragment(), NotificationContract.View, PermissionListener {

    private lateinit var refreshLayout: PullToRefreshRecyclerView
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyImage: ImageView
    private lateinit var emptyStub: ViewStub

    private lateinit var presenter: Presenter
    /**
     * Created once by refreshAdapter and never reset, so its items survive when the
     * recommendations adapter temporarily replaces it on the recycler.
     */
    private var followAdapter: FollowInfoAdapter? = null
    private var recommendAdapter: RecommendStreamerAdapter? = null
    /**
     * One reusable row of type "follow_request" that stays at the head of the list;
     * showNotifications prepends it to every fresh list while it is non-null.
     */
    private var followRequestModel: NotifiModel? = null
    /**
     * Read in init; with no arguments it becomes "page_type_self", and otherwise it is whatever
     * string newInstance stored.
     */
    @PageType
    private var pageType: String? = null
    var dialog: Dialog? = null
    /**
     * Both sets are built lazily on first use and then reused for every popup shown.
     */
    private var primaryAnimation: AnimationSet? = null
    private var secondaryAnimation: AnimationSet? = null
    protected lateinit var permissionLogic: PermissionLogic
    private var selfNoDataView: SelfNoDataView? = null

    /**
     * Reset to true by showNotifications and set to false when appendNotifications receives an
     * empty page, which stops further loadMore requests.
     */
    private var hasMore = true
    /**
     * Mirrors showLoading/hideLoading so loadMore cannot start a second page request while one is
     * running.
     */
    private var loading = false
    /**
     * Set only by the update dialog's negative button and read once in its dismiss listener to
     * choose between opening the store and continuing to the permission request.
     */
    private var openMarketRequested = false

    /**
     * Needs findViews to have run first because it touches recyclerView and refreshLayout.
     */
    private fun init() {
        permissionLogic = PermissionLogic.getInstance()

        pageType = if (arguments == null) {
            "page_type_self"
        } else {
            arguments!!.getString("bundle_key_page_type")
        }
        // Only the exact "page_type_following" value gets the following presenter; the self value,
        // any other string and null all get SelfNotificationPresenter.
        presenter = if ("page_type_following" == pageType) {
            FollowingNotificationPresenter(apiManager, this)
        } else {
            SelfNotificationPresenter(context, apiClient, this)
        }

        // init recycler view
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A pull reloads the follow request and the first page together, passing the current
        // adapter size to the presenter.
        refreshLayout.setOnRefreshListener {
            presenter.loadFollowRequests(true)
            presenter.loadNotifications(true, followAdapter?.itemCount ?: 0)
        }

        refreshAdapter()
    }

    /**
     * Pages by the timestamp of the last loaded item, so an empty adapter returns early and never
     * requests more.
     */
    private fun loadMore() {
        val modelLast = followAdapter!!.getLastItem() ?: return
        if (hasMore && !loading) {
            presenter.loadMoreNotifications(modelLast.timestamp, followAdapter?.itemCount ?: 0)
        }
    }

    private fun findViews() {
        refreshLayout = requireView().findViewById(R.id.srl_notification)
        recyclerView = refreshLayout.refreshableView
        progressBar = requireView().findViewById(R.id.progress_bar)
        emptyImage = requireView().findViewById(R.id.img_empty)
        emptyStub = requireView().findViewById(R.id.vs_self_no_data)
    }

    /**
     * Same effect as the primary set: each child zooms from 0 to full size about the centre, turns
     * from -90 to 0 degrees and fades in over 300 ms, and `true` makes them share one
     * interpolator.
     */
    private fun createSecondaryAnimation(): AnimationSet? {
        if (secondaryAnimation == null) {
            secondaryAnimation = AnimationSet(true)
            var scale: Animation = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            scale.duration = 300
            var alpha: Animation = AlphaAnimation(0.0f, 1.0f)
            alpha.duration = 300
            var rotate: Animation = RotateAnimation(-90.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.duration = 300
            secondaryAnimation?.addAnimation(scale)
            secondaryAnimation?.addAnimation(rotate)
            secondaryAnimation?.addAnimation(alpha)
        }
        return secondaryAnimation
    }

    /**
     * Returns the cached set, so repeated calls hand the same AnimationSet object to several
     * views.
     */
    private fun createPrimaryAnimation(): AnimationSet? {
        if (primaryAnimation == null) {
            primaryAnimation = AnimationSet(true)
            var scale: Animation = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            scale.duration = 300
            var alpha: Animation = AlphaAnimation(0.0f, 1.0f)
            alpha.duration = 300
            var rotate: Animation = RotateAnimation(-90.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.duration = 300
            primaryAnimation?.addAnimation(scale)
            primaryAnimation?.addAnimation(rotate)
            primaryAnimation?.addAnimation(alpha)
        }
        return primaryAnimation
    }

    /**
     * Compares the installed version code with the stored latest version, which defaults to 0, so
     * the check passes when nothing is stored. For example, installed 120 and latest 125 gives
     * canPass false, and the dialog then shows only if update prompting is on and not already
     * declined.
     */
    internal fun requestUploadPermission() {
        val latestVersionInt: Int = DatabaseLogic.getSharedInstance().getAppValue("APP_LATEST_VERSION", 0)
        var canPass = false
        if (getVersionCode(activity!!) >= latestVersionInt) {
            // An up-to-date install clears any earlier decline, so a later version bump can prompt
            // again.
            Setting.getUserSetting().setUpdatePromptDeclined(false)
            canPass = true
        }

        // need to update
        if (Setting.getUserSetting().shouldPromptUpdate() && !Setting.getUserSetting().isUpdatePromptDeclined() && !canPass) {
            DialogLogic.getInstance().showNormalConfirmDialog(activity, true, getString(R.string.permission_request_upload_title),
                    getString(R.string.version_too_old_description), getString(R.string.version_too_old_update),
                    getString(R.string.version_too_old_not_update), object : NormalConfirmListener {
                // The negative button is the one that leads to the store; the flag is acted on
                // only after the dialog is dismissed.
                override fun onNegativeClick() {
                    openMarketRequested = true
                }

                override fun onSingleClick() {

                }

                override fun onPositiveClick() {

                }
            }).setOnDismissListener { dialogInterface ->
                if (openMarketRequested) {
                    openMarketRequested = false
                    openAppMarket()
                } else {
                    Setting.getUserSetting().setUpdatePromptDeclined(true)
                    permissionLogic.requestCameraAudioPermission(activity, this)
                }
            }
        } else {
            permissionLogic.requestCameraAudioPermission(activity, this)
        }


    }

    /**
     * Creates the follow adapter on first call only, and reattaches it whenever the recycler has
     * no adapter, for example after hideEmptyState removed the recommendations.
     */
    private fun refreshAdapter() {
        if (followAdapter == null) {
            followAdapter = FollowInfoAdapter(requireContext(), object : FollowInfoAdapter.OnScrollListener {
                override fun onLoadMore() {
                    this@NotificationFragment.loadMore()
                }
            }, pageType!!)
        }
        if (recyclerView.adapter == null) {
            recyclerView.adapter = followAdapter
        }
    }

    override fun showEmpty() {
        emptyImage.visibility = View.VISIBLE
    }

    /**
     * An empty or null-size page is treated as the end of the data rather than as an error.
     */
    override fun appendNotifications(list: ArrayList<NotifiModel>) {
        Logs.debug(TAG, "updateList) ", "size : " + list.size)

        if (ArrayUtils.isCollectionNotEmpty(list)) {
            followAdapter!!.appendItems(list)
        } else {
            hasMore = false
        }
    }

    /**
     * A ViewStub can be inflated once, so the first call inflates and keeps the view and later
     * calls only make it visible. Non-self pages ask the presenter for recommendations, which
     * arrive through showRecommendations.
     */
    override fun showEmptyState() {
        if ("page_type_self" == pageType) {
            if (selfNoDataView == null) {
                // init
                selfNoDataView = SelfNoDataView(emptyStub.inflate())
            } else {
                selfNoDataView!!.setVisible(View.VISIBLE)
            }
        } else {
            presenter.loadRecommendations()
        }
    }

    /**
     * A null model clears the stored row and passes null to the adapter at position 0, but only
     * when that slot holds the follow-request row.
     */
    override fun showFollowRequest(model: UserModel?) {
        if (model == null && followAdapter != null) {
            followRequestModel = null
            if (followAdapter!!.getItem(0) != null && "follow_request" == followAdapter!!.getItem(0)!!.type) {
                followAdapter!!.updateItem(0, null)
            }
            return
        }
        // The row reuses the message field to carry the user's picture value.
        val message = model!!.picture

        if (followRequestModel == null) {
            followRequestModel = NotifiModel()
            followRequestModel!!.type = "follow_request"
        }
        followRequestModel!!.message = message

        // Updates the row in place when it already leads the list, otherwise inserts it at the
        // top. With no adapter yet, the model is only stored and gets prepended by
        // showNotifications.
        if (followAdapter != null) {
            if (followAdapter!!.getItem(0) != null && "follow_request" == followAdapter!!.getItem(0)!!.type) {
                followAdapter!!.updateItem(0, followRequestModel)
            } else {
                followAdapter!!.insertItem(0, followRequestModel)
            }
        }
    }

    override fun showRefreshing() {
        // Ends the pull-to-refresh indicator.
        refreshLayout.onRefreshComplete()
    }

    override fun showLoadError() {
        // Skips the toast when the fragment is detached or the activity is finishing.
        if (activity != null && !activity!!.isFinishing()) {
            ToastCompat.makeFromText(activity!!, getString(R.string.notification_empty), Toast.LENGTH_SHORT).show()
        }
    }

    override fun showRecommendations(recommendations: ArrayList<GlobalRecommendation?>?) {
        // The adapter is built from the first list after start or hideEmptyState. Later calls only
        // notify it, and the list passed in then is not handed to it.
        if (recommendAdapter == null) {
            // Setting this adapter on the recycler hides the notification list until
            // refreshAdapter puts followAdapter back.
            recommendAdapter = RecommendStreamerAdapter(context, recommendations, object : AdapterListener {
                override fun onNearEnd(position: Int) {}

                override fun onPress(adapter: RecommendStreamerAdapter, type: PressType,
                                     recommendation: GlobalRecommendation?) {
                    val userId: String = Setting.getUserSetting().getUserId()
                    var toUserInfo: UserModel? = null
                    var liveInfo: LiveModel? = null
                    // Live recommendations carry their user inside the live model, and other types
                    // carry the user directly, so liveInfo stays null for non-live entries.
                    if (recommendation!!.type === RecommendationType.LIVE) {
                        toUserInfo = recommendation.liveModel.userInfo
                        liveInfo = recommendation.liveModel
                    } else {
                        toUserInfo = recommendation.userModel
                    }

                    if (type === PressType.LIVE_LIST) {
                        val intent = Intent()
                        intent.setClass(activity, NowLiveStreamActivity::class.java)
                        intent.putExtra("user_id", userId)
                        startActivity(intent)
                    } else if (type === PressType.PROFILE) {
                        if (context != null) {

                            AppLogic.getInstance().goToUserProfile(context, GoToUserProfileData(toUserInfo))
                        }
                    } else if (type === PressType.LIVE) {
                        AppLogic.getInstance().goToLiveStream(activity, javaClass, GoToLiveStreamData(EnterFrom.FOLLOW_PAGE, liveInfo))
                    } else {

                        // Maps the adapter's follow press types one-to-one; any other press type
                        // reaches followUser with a null type.
                        var followPressType: FollowPressType? = null
                        if (type === PressType.FOLLOW) {
                            followPressType = FollowPressType.FOLLOW
                        } else if (type === PressType.UNFOLLOW) {
                            followPressType = FollowPressType.UNFOLLOW
                        } else if (type === PressType.SEND_FOLLOW) {
                            followPressType = FollowPressType.SEND_FOLLOW
                        } else if (type === PressType.CANCEL_FOLLOW) {
                            followPressType = FollowPressType.CANCEL_FOLLOW
                        }
                        ContextExt.onFollowPressed(context, followPressType)
                        AppLogic.getInstance().followUser(context, userId, toUserInfo, followPressType, adapter)
                    }
                }

                override fun onFollowAll(adapter: RecommendStreamerAdapter?, list: ArrayList<UserModel?>?) {
                }
            })
            recyclerView.adapter = recommendAdapter
        } else {
            recommendAdapter!!.notifyDataSetChanged()
        }
    }

    override fun hideLoading() {
        // Clearing the flag lets loadMore run again.
        loading = false
        progressBar.visibility = View.GONE
    }

    override fun showLoading() {
        loading = true
        progressBar.visibility = View.VISIBLE
    }

    /**
     * The self page only hides its placeholder. Other pages detach and drop the recommendations
     * adapter, so the next showRecommendations builds a new one and the next refreshAdapter
     * restores the follow list.
     */
    override fun hideEmptyState() {
        if ("page_type_self" == pageType) {
            if (selfNoDataView != null) {
                selfNoDataView!!.setVisible(View.GONE)
            }
        } else {
            // hide recommendation
            recyclerView.adapter = null
            recommendAdapter = null
        }
    }

    /**
     * The order matters: init reads the views that findViews assigns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findViews()
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    /**
     * The request codes match the calls that asked for permission; 60 comes from the audio row's
     * storage request and opens the gallery in clip mode. Other codes are ignored, and allGranted
     * is not checked.
     */
    override fun onPermissionAccepted(action: PermissionAction, allGranted: Boolean) {
        if (action.requestCode == 65) {
            val intent = Intent()
            intent.setClass(activity, CameraActivity::class.java)
            startActivity(intent)
        } else if (action.requestCode == 64) {
            startLiveBroadcast(Setting.getUserSetting().getUserId())
        } else if (action.requestCode == 60) {
            openGallery(UploadType.CLIP)
        }
    }

    override fun onPermissionDenied(action: PermissionAction, alwaysDenied: Boolean) {

    }

    /**
     * Relies on init having created followAdapter in onActivityCreated, which runs before
     * onResume. Loads without the refresh flag, unlike the pull listener.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadFollowRequests(false)
        presenter.loadNotifications(false, followAdapter!!.itemCount)
    }

    /**
     * Stores today's date as an eight-digit year-month-day string when it differs from the saved
     * one. The catch sets the same target class, so the broadcast screen opens even if the date
     * handling throws.
     */
    private fun startLiveBroadcast(eUser: String?) {
        val intent = Intent()
        intent.putExtra("user", eUser)
        try {
            val time = SimpleDateFormat("yyyyMMdd").format(Date())
            val currentMd5 = Setting.getUserSetting().getLastBroadcastDate()
            if (time != currentMd5) {
                Setting.getUserSetting().setLastBroadcastDate(time)
            }
            intent.setClass(activity, LiveBroadcastActivity::class.java)
        } catch (e: Exception) {
            intent.setClass(activity, LiveBroadcastActivity::class.java)
            Logs.recordException(e)
            LogDog.instance.logThrowable(e)
        }

        startActivity(intent)
    }

    private fun openGallery(type: UploadType) {
        val intent = Intent()
        // The upload type travels as an enum ordinal, so the receiver must decode it with the same
        // constant order.
        intent.putExtra("UPLOAD_VIDEO_TYPE", type.ordinal)
        intent.setClass(context, GalleryActivity::class.java)
        startActivity(intent)
    }

    /**
     * Replaces the whole list: it resets paging, prepends the pinned follow-request row into the
     * caller's list, and reattaches the follow adapter in case recommendations had replaced it.
     */
    override fun showNotifications(list: ArrayList<NotifiModel>) {
        Logs.debug(TAG, "refreshList ", "size : " + list.size)

        hasMore = true
        if (followRequestModel != null) {
            list.add(0, followRequestModel!!)
        }
        refreshAdapter()
        followAdapter!!.setItems(list)
    }

    /**
     * Any open popup is dismissed and replaced. Opening posts a clip-stop event through both
     * notify channels, and only a cancel (back press or outside touch) posts the matching start.
     * The row buttons call dismiss(), which does not invoke the cancel listener.
     */
    private fun showPopupMenu() {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
        dialog = Dialog(context!!, R.style.PopupTop)
        dialog!!.setContentView(R.layout.view_add_video)
        dialog!!.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // stop clips
        var status = NotifyStatus.ClipVideoStop
        NotifyProvider.getInstance().post(ActivityNotify(status))
        ActivityNotify.post(status)
        dialog!!.setOnCancelListener { dialogInterface ->
            // start clips
            val status = NotifyStatus.ClipVideoStart
            NotifyProvider.getInstance().post(ActivityNotify(status))
            ActivityNotify.post(status)
        }

        val clips = dialog!!.findViewById<LinearLayout>(R.id.llayout_clips)
        val audio = dialog!!.findViewById<LinearLayout>(R.id.llayout_audio)
        val upload = dialog!!.findViewById<LinearLayout>(R.id.llayout_upload)

        // Clips and audio are given the same cached AnimationSet instance.
        clips.startAnimation(createPrimaryAnimation())
        audio.startAnimation(createPrimaryAnimation())
        upload.startAnimation(createSecondaryAnimation())

        // The audio row appears only when the CLIPS feature is enabled.
        audio.visibility = if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.CLIPS)) View.VISIBLE else View.GONE

        clips.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
                permissionLogic.requestCameraPostPermission(activity, this@NotificationFragment)
            }
        })

        audio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
                // When clip creation is allowed, storage permission is requested with code 60,
                // which leads back to openGallery(CLIP) in onPermissionAccepted.
                if (Setting.getUserSetting().clipCanCreate) {
                    permissionLogic.requestStorageWithCode(activity, this@NotificationFragment, 60)
                } else {
                    showErrorDialog(getString(R.string.no_storage_permission))
                }
            }
        })

        upload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
                requestUploadPermission()
            }
        })

        dialog!!.show()
    }

    /**
     * A one-button warning whose listener does nothing, so tapping only closes it.
     */
    internal fun showErrorDialog(error: String) {
        DialogLogic.getInstance().showNormalConfirmDialogWithListener(activity, true, error, getString(R.string.text_warning),
                getString(R.string.confirm), object : NormalConfirmListener {
            override fun onSingleClick() {
            }

            override fun onPositiveClick() {
            }

            override fun onNegativeClick() {}
        })
    }

    /**
     * Marker annotation with no members, applied to pageType and the newInstance parameter.
     */
    annotation class PageType

    /**
     * Tries the store app's market scheme first and falls back to a web store page when no
     * activity handles it.
     */
    private fun openAppMarket() {
        val uri = Uri.parse("market://details?id=" + activity!!.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity!!.packageName)))
        }
    }

    /**
     * Wraps the view inflated from the empty-state stub; tapping its photo opens the add-content
     * popup.
     */
    inner class SelfNoDataView(private val rootView: View) {

        init {
            bindClickListener()
        }

        private fun bindClickListener() {
            rootView.findViewById<View>(R.id.imgv_photo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showPopupMenu()
                }
            })
        }

        fun setVisible(visible: Int) {
            rootView.visibility = visible
        }

    }

    companion object {
        private val TAG = NotificationFragment::class.java.simpleName

        /**
         * Stores the page type under the key that init reads back.
         */
        @JvmStatic
        fun newInstance(@PageType pageType: String): NotificationFragment {
            val fragment = NotificationFragment()
            val bundle = Bundle()
            bundle.putString("bundle_key_page_type", pageType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * versionCode is the integer build number compared in requestUploadPermission; a missing
         * package is rethrown unchecked rather than returned as a default.
         */
        private fun getVersionCode(context: Context): Int {
            try {
                return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                throw RuntimeException("Could not get package name: $e")
            }

        }
    }
}
