/*
 * Shows a single post in a one-item feed list and handles every action a viewer can take on it:
 * like, share, comment, follow, report, and the owner or admin options. The companion starters put
 * a post ID and page name into the intent as PostActivityArgs; these args build the PostViewModel,
 * whose LiveData fill the list and drive toasts and closing. Adapter item events go through one
 * listener, which calls suspend view-model methods in lifecycleScope and refreshes the row only
 * when the call reports success. Video playback follows the last attached holder and is paused
 * while dialogs are open, then resumed with the videoActive flag.
 */
package com.ixberel.media17.modules.post.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.ActivityPostBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.PostModel
import com.ixberel.media17.modules.admin.AdminConfigHelper
import com.ixberel.media17.modules.admin.dialog.ReasonDialogFragment
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import com.ixberel.media17.modules.clip.args.ReportDialogListUtil
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.comment2.activity.PostCommentActivity
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.BaseFeedViewHolder
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.FeedAdapter
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.PostFeedViewHolder
import com.ixberel.media17.modules.newfeedv2.model.Feed
import com.ixberel.media17.modules.newfeedv2.model.HolderVideoController
import com.ixberel.media17.modules.post.args.PostActivityArgs
import com.ixberel.media17.modules.post.viewmodel.PostViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.share.utils.PhotoItemUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PostActivity : BaseBindingActivity<ActivityPostBinding>() {

    companion object {
        /**
         * Default page name for the starters below, so a caller that gives none is still reported
         * under a fixed name through page.
         */
        private const val TAG = "Post_Post"

        @JvmStatic
        @JvmOverloads
        fun startFromFeed(context: Context?, feedModel: FeedModel, pageName: String = TAG) {
            context?.run {
                startActivity(Intent(context, PostActivity::class.java).apply {
                    putArgs(PostActivityArgs(feedModel.postID, pageName))
                })
            }
        }

        @JvmStatic
        @JvmOverloads
        fun startFromPostModel(context: Context?, postModel: PostModel, pageName: String = TAG) {
            Gson().toJson(postModel)
            context?.run {
                startActivity(Intent(context, PostActivity::class.java).apply {
                    putArgs(PostActivityArgs(postModel.postID, pageName))
                })
            }
        }


        @JvmStatic
        @JvmOverloads
        fun startWithPostId(context: Context?, postId: String, pageName: String = TAG) {
            context?.run {
                startActivity(Intent(context, PostActivity::class.java).apply {
                    putArgs(PostActivityArgs(postId, pageName))
                })
            }
        }
    }


    override val bindingInflater: (LayoutInflater) -> ActivityPostBinding = ActivityPostBinding::inflate

    /**
     * Reads the PostActivityArgs that putArgs wrote into the starting intent; every starter above
     * writes them, so this screen depends on being opened through one of them.
     */
    val args by BundleArgsCreator(PostActivityArgs::class.java)

    /**
     * Koin creates the view model lazily with the args as its parameter, so it is first built on
     * first use, after the intent is available.
     */
    private val postViewModel by viewModel<PostViewModel> { parametersOf(args) }

    private val vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    private val feedAdapter = FeedAdapter()

    /**
     * Holder of the video that attached most recently; every play, pause and mute call goes
     * through it, and it stays null until a FeedVideoAttachEvent arrives.
     */
    private var videoController: HolderVideoController? = null

    /**
     * Current user's ID, filled in initPullToRefresh; while it is null, follow and unfollow events
     * do nothing.
     */
    private var myUserId: String? = null

    /**
     * Passed to playVideo and setVideoMute; flipped by the volume button and set back to true on
     * each resume.
     */
    private var videoActive: Boolean = true


    /**
     * Routes every adapter event by its type; event types not listed in the when are ignored.
     */
    private fun initAdapter() {
        feedAdapter.setPermissionHintEnabled(false)
        feedAdapter.setOnItemEventListener(object : BaseAdapter.OnItemEventListener{

            override fun onItemEvent(
                position: Int,
                event: BaseAdapter.AdapterEvent
            ) {
                when (event) {
                    is PostFeedViewHolder.LikePostFeedEvent -> {
                        // Haptic feedback comes right away, before the network result, while the
                        // counters change only on success.
                        vibrate()
                        lifecycleScope.launch {
                            val success = postViewModel.likePost(event.post)
                            if (success) {
                                // Local state is updated by hand after the server call instead of
                                // reloading the post; for example likeCount 9 becomes 10 and the
                                // row redraws with the event as payload.
                                event.post.setHasLiked(true)
                                event.post.apply { likeCount++ }
                                feedAdapter.notifyItemChanged(position, event)
                            }
                        }
                    }
                    is PostFeedViewHolder.UnlikePostFeedEvent -> {
                        lifecycleScope.launch {
                            val success = postViewModel.unLikePost(event.post)
                            if (success) {
                                event.post.setHasLiked(false)
                                // Mirror of the like branch: a failed call leaves hasLiked and
                                // likeCount untouched, so the row keeps showing the old state.
                                event.post.apply { likeCount-- }
                                feedAdapter.notifyItemChanged(position, event)
                            }
                        }
                    }
                    is PostFeedViewHolder.PostShareClickEvent -> {
                        val feedModel = event.post
                        try {
                            // Impression is logged before the share sheet opens, whether or not a
                            // share later succeeds.
                            LogEventUtil.logPostShareImpression(feedModel.postID)

                            SharePlatformLogic.getInstance().sharePost(
                                this@PostActivity,
                                object : SharePlatformView.ShareBundle.ShareProcessListener {
                                    override fun onShareStart(
                                        mActivity: FragmentActivity,
                                        type: SharePlatformListener.SharePlatformType
                                    ) {
                                        // Sharing inside the app is handled by opening the post
                                        // dialog as soon as that platform is chosen, not at
                                        // completion.
                                        if (type == SharePlatformListener.SharePlatformType.Media17) {
                                            PhotoItemUtils.showPostDialog(this@PostActivity, feedModel)
                                        }
                                    }

                                    override fun onShareComplete(
                                        mActivity: FragmentActivity,
                                        type: SharePlatformListener.SharePlatformType,
                                        description: String?,
                                        success: Boolean
                                    ) {
                                        if (success) {
                                            try {
                                                LogEventUtil.logPostShare(type.key, feedModel.postID)

                                                if (type == SharePlatformListener.SharePlatformType.Facebook) {
                                                    // A null postID throws here, and the catch below
                                                    // records it instead of letting it crash the
                                                    // callback.
                                                    postViewModel.shareFacebookPost(feedModel.postID!!)
                                                }
                                            } catch (e: java.lang.Exception) {
                                                e.printStackTrace()
                                                Logs.recordException(e)
                                            }
                                        }
                                    }
                                },
                                feedModel.userID,
                                feedModel.postID,
                                feedModel.userInfo.displayName,
                                feedModel.caption,
                                feedModel.picture,
                                true
                            ) {
                                // Trailing callback given to sharePost; it restarts the video with
                                // the current flag.
                                videoController?.playVideo(videoActive)
                            }

                            // Pause runs after sharePost returns, so the video is stopped while
                            // the share UI is shown.
                            videoController?.pauseVideo()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Logs.recordException(e)
                        }
                    }
                    is PostFeedViewHolder.PostMoreClickEvent -> {
                        showMoreDialog(event.post, position, event)
                    }
                    is BaseFeedViewHolder.FeedVideoAttachEvent -> {
                        // The newest attached holder replaces the old one, and playback starts at
                        // once with the current flag.
                        videoController = event.holder
                        videoController?.playVideo(videoActive)

                    }
                    is BaseFeedViewHolder.FeedVideoVolumeClickEvent -> {
                        // Toggles the shared flag, so later playVideo calls from dialogs and
                        // sharing use the new value too.
                        videoActive = !videoActive
                        videoController?.setVideoMute(videoActive)
                    }
                    is PostFeedViewHolder.PostCommentClickEvent -> {
                        val postID = event.post.postID
                        PostCommentActivity.start(this@PostActivity,postID)
                    }
                    is PostFeedViewHolder.FollowUserEvent -> {
                        // The follower is the current user; the row is redrawn only after the
                        // server confirms.
                        myUserId?.let {
                            lifecycleScope.launch {
                                val success = postViewModel.followUser(
                                    it,
                                    event.followUserId
                                )
                                if (success) {
                                    feedAdapter.notifyItemChanged(position, event)
                                }
                            }
                        }
                    }
                    is PostFeedViewHolder.UnFollowUserEvent -> {
                        myUserId?.let {
                            lifecycleScope.launch {
                                val success = postViewModel.unFollowUser(
                                    it,
                                    event.followedUserId
                                )
                                if (success) {
                                    feedAdapter.notifyItemChanged(position, event)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Wires the list and reads the user ID; it must run before any follow event can arrive.
     */
    private fun initPullToRefresh() {
        binding.recyclerView.apply {
            // Pulling is switched off, but the listener is still set so that a refresh, if
            // triggered, reloads the post through fetchPostInfo.
            setPullToRefreshEnabled(false)
            setOnRefreshListener(PullToRefreshBase.OnRefreshListener<RecyclerView> {
                postViewModel.fetchPostInfo()
            })
            setupRecyclerView(feedAdapter)
        }
        registerGuestModeReceiver()
        myUserId = Setting.getUserSetting().getUserId()
    }

    private fun initToolbar() {
        binding.titleBar.titleText.text = getString(R.string.title_file)
        binding.titleBar.backButton.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        binding.titleBar.backButton.visibility = View.VISIBLE
        binding.titleBar.backButton.setOnClickListener {
            finish()
        }

    }

    private fun initViewModel() {
        // Each emission wraps the post in a new one-element list, so the adapter always holds
        // exactly this post, with its divider hidden.
        postViewModel.feedLiveData.observe(this, observerKt {
            val feedModel = Feed(1,null,it)
            feedModel.isFeedHolderDividerShow = false
            feedAdapter.submitList(listOf(feedModel))
            feedAdapter.notifyDataSetChanged()
            binding.recyclerView.x()
        })

        postViewModel.errorLiveData.observe(this, observerKt {
            binding.recyclerView.x()
        })
        postViewModel.viewedLiveData.observe(this, observerKt {
        })

        // Finishes the screen once the view model reports the post deleted, whether by owner or
        // admin delete.
        postViewModel.deleteLiveData.observe(this, observerKt {
            finish()
        })

        postViewModel.promotedLiveData.observe(this, observerKt {
            ToastCompat.makeFromText(this,getString(R.string.done), Toast.LENGTH_SHORT).show()
        })

        postViewModel.hiddenLiveData.observe(this, observerKt {
            ToastCompat.makeFromText(this,getString(R.string.done), Toast.LENGTH_SHORT).show()
        })

        postViewModel.reportedLiveData.observe(this, observerKt {
            ToastCompat.makeFromText(this,getString(R.string.complete), Toast.LENGTH_SHORT).show()
        })

        // Only ERROR gives feedback, a network-busy toast; DONE and LOADING change nothing here.
        postViewModel.status.observe(this, observerKt {
            when (it) {
                is LoadApiStatus.DONE -> {

                }
                is LoadApiStatus.LOADING -> {

                }
                is LoadApiStatus.ERROR -> {
                    ToastCompat.makeFromText(this,getString(R.string.v2_network_busy_error), Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        })
    }

    private fun setupRecyclerView(adapter: FeedAdapter) {
        // Setup goes to the inner RecyclerView of the pull-to-refresh wrapper, not the wrapper
        // itself.
        binding.recyclerView.refreshableView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PostActivity)
            val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
            // Add and remove animations run for 500 ms each.
            animator.setAddDuration(500L)
            animator.setRemoveDuration(500L)
            itemAnimator = animator
            initRecyclerView(this)
            setAdapter(adapter)
        }

    }

    private fun vibrate() {
        // One-shot 200 ms vibration at the device default strength, used as feedback for a like.
        vibrator.vibrate(VibrationEffect.createOneShot(200,VibrationEffect.DEFAULT_AMPLITUDE))
    }

    /**
     * Two steps for admins: ReasonDialogFragment lists the delete reasons from the admin violation
     * config, and the chosen key goes to a confirmation dialog; only the confirm button calls
     * adminDeletePost, while cancel drops the key.
     */
    private fun showDeleteReasonDialog() {
        ReasonDialogFragment.showDialog(
            this,
            getString(R.string.delete_post_reason),
            AdminConfigHelper.getInstance().violationConfig.post?.kill
        ) { reasonKey ->
            SimpleDialog().apply {
                setTitle(R.string.delete_post_reason)
                setOnRightClicks(R.string.adminLabelConfirm) {
                    postViewModel.adminDeletePost(reasonKey)
                }
                setOnLeftClicks(R.string.adminLabelCancel)
            }.showDialog(supportFragmentManager)
        }
    }

    private fun showReportDialog(){
        // List variant 0 yields the report reasons; only event code 0 is acted on, sending the
        // picked reason to reportPost.
        val reportDialogListItems = ReportDialogListUtil.getReportItems(0)
        DialogLogic.getInstance().showReportDialog(this, reportDialogListItems, "Post.More", object :
            ReportDialogFragment.OnReportDialogEventListener {
            override fun onReportDialogEvent(event: Int, reason: String) {
                when (event) {
                    0 -> {
                        postViewModel.reportPost(reason)
                    }
                }
            }

        }, {
            // Resumes the video that showMoreDialog paused, since that dialog's own callback skips
            // playback when the report dialog follows.
            videoController?.playVideo(videoActive)
        })
    }

    /**
     * Builds the more menu from variant 2, with flags for whether the current user owns the post,
     * is an admin, and has liked it; it then maps the chosen code to an action. The model b is
     * changed in place and position d is redrawn, as in the like handlers.
     */
    private fun showMoreDialog(b: FeedModel, d: Int, event: BaseAdapter.AdapterEvent) {
        // Set when the report dialog follows, so the video stays paused
        var needShowReportOption = false
        val reportDialogListMore =
            ReportDialogListUtil.getReportItems(2, b.userID == myUserId, Setting.getUserSetting().isAdmin(), b.hasLiked)


        DialogLogic.getInstance().showReportDialog(this, reportDialogListMore , "Post.More", object :
            ReportDialogFragment.OnReportDialogEventListener {
            override fun onReportDialogEvent(event: Int, reason: String) {
                when (event) {
                    1 -> {
                        // Code 1 deletes through the view model; the screen closes when
                        // deleteLiveData emits.
                        postViewModel.deletePost()
                    }
                    2 -> {
                        postViewModel.promotePost()
                    }
                    3 -> {
                        // Code 3 opens the editor with the post model b itself, not with its ID.
                        PhotoItemUtils.openEditPost(this@PostActivity, b)
                    }
                    4 -> {
                        postViewModel.hidePost()
                    }
                    5 -> {
                        // Code 5 sets the flag before opening the report dialog, so the closing
                        // callback below skips resuming and the report dialog's own callback does
                        // it instead.
                        needShowReportOption = true
                        showReportDialog()
                    }
                    6 -> {
                        // Code 6 unlikes only when the post is currently liked; it builds an
                        // UnlikePostFeedEvent so the redraw carries the same payload as a normal
                        // unlike.
                        if (b.hasLiked) {
                            lifecycleScope.launch {
                                val success = postViewModel.unLikePost(b)
                                if (success) {
                                    b.setHasLiked(false)
                                    b.apply { likeCount-- }
                                    val unLikeEvent = PostFeedViewHolder.UnlikePostFeedEvent(b)
                                    feedAdapter.notifyItemChanged(d, unLikeEvent)
                                }
                            }
                        }
                    }
                    8 -> {
                        // Code 8 starts the two-step admin delete flow.
                        showDeleteReasonDialog()
                    }

                }
            }

        }, {
            // Callback run by DialogLogic's showReportDialog; it restarts playback unless the
            // report dialog took over.
            if (needShowReportOption.not()) {
                videoController?.playVideo(videoActive)
            }
        })
        // Pause comes after the dialog is requested, so the video stays still while the menu is
        // open.
        videoController?.pauseVideo()
    }


    /**
     * Page name for tracking, taken from the args; the starters fill it with TAG unless a caller
     * gives one.
     */
    override val page: String? get() = args.pageName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are set up before the list is wired, and initAdapter comes last, so clicks are
        // handled only after the list and user ID are ready.
        initToolbar()
        initViewModel()
        initPullToRefresh()
        initAdapter()
        LogEventUtil.logAfPostPage()
    }

    override fun onPause() {
        super.onPause()
        // Stops the current holder's video whenever the screen leaves the foreground; it does
        // nothing until a video has attached.
        videoController?.pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts with true and the flag is reset, so a mute set through the volume
        // button is undone on each return to this screen.
        videoController?.playVideo(true)
        videoActive = true
    }
}
