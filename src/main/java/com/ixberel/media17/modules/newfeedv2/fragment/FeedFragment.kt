/*
 * Shows a pull-to-refresh list of feed rows backed by FeedViewModel, and turns each row event from
 * FeedAdapter into a view-model call, a dialog, a share flow or a screen launch. onActivityCreated
 * calls setupView first, which wires the list, the item-event and bind-end listeners and the
 * viewport measurement. It then calls setupViewModel, which observes the view-model streams and
 * registers the clip event observer that onDestroy removes. ClipPlayManager receives video holder
 * attach and detach events, scroll updates, the on-screen viewport and lifecycle calls. It is
 * paused while a share or "more" dialog is open and resumed when that dialog closes.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.NewFeedLayoutBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.admin.AdminConfigHelper
import com.ixberel.media17.modules.admin.dialog.ReasonDialogFragment
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import com.ixberel.media17.modules.clip.activity.ClipActivityV2
import com.ixberel.media17.modules.clip.args.ClipAction
import com.ixberel.media17.modules.clip.args.ClipEntry
import com.ixberel.media17.modules.clip.args.ReportDialogListUtil
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider
import com.ixberel.media17.modules.clip.repository.ClipEventObserver
import com.ixberel.media17.modules.clip.repository.ClipEventSource
import com.ixberel.media17.modules.comment2.activity.PostCommentActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.newfeedv2.ClipPlayManager
import com.ixberel.media17.modules.newfeedv2.IClipPlayManager
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.BaseFeedViewHolder
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.ClipFeedViewHolder
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.FeedAdapter
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.NotificationPermissionHintViewHolder
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.PostFeedViewHolder
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.SuggestionStreamerFeedViewHolder
import com.ixberel.media17.modules.newfeedv2.model.Feed
import com.ixberel.media17.modules.newfeedv2.viewmodel.FeedViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.PNHintView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin supplies the view model and the clip event and cache services, while the adapter and the
 * play manager are plain instances created with the fragment.
 */
@GenericLogEventPage(page = "Feed")
class FeedFragment : BaseFragment(), KoinComponent {

    internal val viewModel: FeedViewModel by viewModel()
    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: NewFeedLayoutBinding
    internal var adapter: FeedAdapter = FeedAdapter()

    /**
     * Playback is driven only through this instance: the fragment forwards lifecycle calls, scroll
     * ticks, holder attach and detach, mute toggles and the viewport rectangle to it.
     */
    private var clipPlayManager: IClipPlayManager = ClipPlayManager()

    /**
     * Resolved on the first vibrate call, so the fragment must be attached at that point, because
     * requireActivity throws otherwise.
     */
    private val vibrator: Vibrator by lazy {
        requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private val clipEventSource: ClipEventSource by inject()
    private val clipDataCacheProvider: ClipDataCacheProvider by inject()
    /**
     * Captured in onCreateView and compared with a post's userID in showPostMoreDialog to decide
     * whether the owner's options are offered.
     */
    private var currentUserId: String? = null
    /**
     * Callbacks change the clip models held in the adapter's items in place and then ask the
     * adapter to rebind, so the rows show new counts without reloading the list.
     */
    private val clipEventObserver = object : ClipEventObserver {
        override fun onClipCountChanged(clipId: String, countChanged: Int) {
            // Each matching clip's viewCount is shifted by the delta, so 100 with countChanged 3
            // becomes 103 and a negative delta lowers it; notifyItemChanged is called for every
            // index, whether it matched or not.
            adapter.items.forEachIndexed { index, i ->
                if (i is Feed) {
                    val clip = i.clip
                    if (clip != null) {
                        if (clip.clipID == clipId) {
                            clip.viewCount += countChanged
                        }
                    }
                }

                adapter.notifyItemChanged(index)
            }
        }

        override fun onClipStateChanged(clipId: String, hasLiked: Boolean) {
            // Only rows whose clip id matches are changed and rebound, and likeCount moves by
            // exactly one: a liked clip at 10 becomes 11, and an unliked one at 10 becomes 9. If
            // the same clip appears in several rows, each copy is updated.
            adapter.items.forEachIndexed { index, i ->
                if (i is Feed) {
                    val clip = i.clip
                    if (clip != null) {
                        if (clip.clipID == clipId) {
                            clip.hasLiked = hasLiked
                            if (hasLiked) {
                                clip.likeCount += 1
                            } else {
                                clip.likeCount -= 1
                            }
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        }

        // Follow-state changes leave the rows untouched.
        override fun onUserStateChanged(userId: String, hasFollowed: Boolean) {
        }

        // An updated clip is removed from the feed through the view model rather than patched
        // here, and the new list reaches the adapter through feedDataEvent.
        override fun onClipUpdated(clip: ClipModel) {
            viewModel.removeClipFromFeed(clip)
        }

    }

    override fun onPause() {
        super.onPause()
        // Stops video while the fragment is not in the foreground, matched by onResume below.
        clipPlayManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        // With no context the hint is treated as hidden; otherwise PNHintView decides for the
        // "PN_FEED" key.
        val showPnHint = context?.let {
            PNHintView.checkViewEnable(
                requireContext(),
                "PN_FEED",
                true
            )
        } ?: false

        // The view model controls whether the permission hint row is in the list, and dismissing
        // that row calls the same setter with false.
        viewModel.setPermissionHintVisible(showPnHint)

        clipPlayManager.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addObserver call in setupViewModel; after this the play manager releases
        // its resources.
        clipEventSource.removeObserver(clipEventObserver)
        clipPlayManager.onDestroy()
    }

    private fun vibrate() {
        // One 200 ms pulse at the device default strength, used as feedback for likes.
        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, because the framework attaches the returned
        // root itself.
        binding = NewFeedLayoutBinding.inflate(inflater, container, false)
        currentUserId = Setting.getInstance().getUserID()
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so that share flows started through SharePlatformLogic receive
        // their outcome.
        SharePlatformLogic.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view and adapter are set up before the observers, so that values delivered as soon
        // as observation starts find the list ready.
        setupView()
        setupViewModel()
    }

    private fun setupViewModel() {
        // A finished refresh stops the pull-to-refresh indicator and hides the progress view if it
        // is still showing.
        viewModel.refreshEndEvent().observerKt(viewLifecycleOwner) {
            binding.recyclerView.onRefreshComplete()
            if (binding.progress.visibility != View.GONE) {
                binding.progress.visibility = View.GONE
            }
        }

        // Each user info emission opens that user's profile screen.
        viewModel.userInfo.observerKt(viewLifecycleOwner) {
            AppLogic.getInstance().goToUserProfile(requireActivity(), GoToUserProfileData(it))
        }

        // Every error emission shows the same search_failed toast, and the emitted value itself is
        // not displayed; nothing happens when no activity is attached.
        viewModel.errorMessage.observerKt(viewLifecycleOwner) {
            activity?.let {
                ToastCompat.makeFromText(
                    it,
                    it.getString(R.string.search_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Each emitted list replaces the adapter's items and redraws all rows.
        viewModel.feedDataEvent.observerKt(viewLifecycleOwner) { feeds ->
            adapter.submitList(feeds)
            adapter.notifyDataSetChanged()
        }

        // LOADING shows the progress view and DONE hides it and ends the refresh, while ERROR only
        // logs and leaves the progress view as it was.
        viewModel.status.observerKt(viewLifecycleOwner) {
            when (it) {
                is LoadApiStatus.ERROR -> {
                    LogDog.instance.info("RepoResult.ERROR")
                }

                is LoadApiStatus.LOADING -> {
                    binding.progress.setVisible(true)
                    LogDog.instance.info("RepoResult.LOADING")
                }

                is LoadApiStatus.DONE -> {
                    binding.progress.setVisible(false)
                    LogDog.instance.info("RepoResult.DONE")
                    binding.recyclerView.onRefreshComplete()
                }
            }
        }

        // Registration happens after the observers are set, so count and like events start
        // reaching the adapter from here on.
        clipEventSource.addObserver(clipEventObserver)
    }

    private fun setupRecyclerView(adapter: FeedAdapter) {
        // refreshableView is the RecyclerView inside the pull-to-refresh wrapper and is nullable,
        // which is why the setup calls use safe calls.
        val recyclerView = binding.recyclerView.refreshableView
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        // Rows added or removed by a list change animate over 500 ms.
        animator.setAddDuration(500L)
        animator.setRemoveDuration(500L)
        recyclerView?.itemAnimator = animator
        handlePicassoScrollListener(recyclerView)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll step asks the play manager to re-evaluate playback, so the choice
                // of playing holder follows the visible area.
                clipPlayManager.updatePlayback()
            }
        })
        recyclerView.adapter = adapter
    }

    private fun setupView() {
        // A pull gesture reloads the list, and the end of the reload arrives through
        // refreshEndEvent or a DONE status.
        binding.recyclerView.setOnRefreshListener { refreshView ->
            viewModel.refreshFeedList()
        }

        LogEventUtil.logFeedPageView()
        setupRecyclerView(adapter)
        // A single listener dispatches every row event by its type; position is the adapter
        // position of the row that raised it and is reused to rebind that row afterwards.
        adapter.setOnItemEventListener(object : BaseAdapter.OnItemEventListener { override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
            when (event) {
                is NotificationPermissionHintViewHolder.RemoveNotificationPermissionHint -> {
                    viewModel.setPermissionHintVisible(false)
                }

                is SuggestionStreamerFeedViewHolder.RemoveSuggestionEvent -> {
                    viewModel.clearSuggestionStreamer()
                }
                is ClipFeedViewHolder.LikeClipFeedEvent -> {
                    // Only likes vibrate; unlikes give no haptic feedback.
                    vibrate()
                    // The suspend like call runs first, and the row is rebound after it returns so
                    // it shows the new like state.
                    lifecycleScope.launch {
                        viewModel.likeClip(event.clip, GenericLogEventTag.TagBuilder(event.currentPage).prefix("current")
                            .traceApiName("likeClip").component(ComponentType.CLIP.value, event.clip.clipID)
                            .build())
                        adapter.notifyItemChanged(position)
                    }
                }
                is ClipFeedViewHolder.UnlikeClipFeedEvent -> {
                    lifecycleScope.launch {
                        viewModel.unlikeClip(event.clip, GenericLogEventTag.TagBuilder(event.currentPage).prefix("current")
                            .traceApiName("unLikeClip").component(ComponentType.CLIP.value, event.clip.clipID)
                            .build())
                        adapter.notifyItemChanged(position)
                    }
                }
                is PostFeedViewHolder.LikePostFeedEvent -> {
                    vibrate()
                    lifecycleScope.launch {
                        viewModel.likePost(
                            event.post,
                            GenericLogEventTag.TagBuilder(event.currentPage).prefix("current")
                                .traceApiName("likePost").component(ComponentType.POST.value, event.post.postID)
                                .build())
                        adapter.notifyItemChanged(position)
                    }
                }

                is PostFeedViewHolder.UnlikePostFeedEvent -> {
                    lifecycleScope.launch {
                        viewModel.unlikePost(
                            event.post,
                            GenericLogEventTag.TagBuilder(event.currentPage).prefix("current")
                                .traceApiName("unLikePost").component(ComponentType.POST.value, event.post.postID)
                                .build())
                        adapter.notifyItemChanged(position)
                    }
                }
                is BaseFeedViewHolder.FeedVideoAttachEvent -> {
                    // Holders report when their video view enters or leaves the window, so the
                    // play manager only chooses among holders that are currently attached.
                    clipPlayManager.attachHolder(event.holder)
                }

                is BaseFeedViewHolder.FeedVideoDetachEvent -> {
                    clipPlayManager.detachHolder(event.holder)
                }

                is BaseFeedViewHolder.FeedVideoVolumeClickEvent -> {
                    // Mute is toggled on the shared play manager, not on one row.
                    clipPlayManager.toggleMute()
                }

                is ClipFeedViewHolder.ClipVideoClickEvent -> {
                    // Only clip feeds are kept, in feed order. For example, with [post, clipA,
                    // post, clipB] and clipB tapped, data is [clipA, clipB] and initialPosition is
                    // 1; a clip not in the list gives -1.
                    val data = viewModel.feedList
                        .value?.mapNotNull { feed ->
                            feed.clip
                        } ?: emptyList()
                    val initialPosition = data.indexOf(event.clip)
                    // The cursor and hasMore are stored with the list so that paging can continue
                    // past the clips already loaded.
                    clipDataCacheProvider.putClipListWithCursor(
                        ClipEntry.FEED,
                        initialPosition,
                        data,
                        viewModel.pagination.currentCursor,
                        viewModel.pagination.hasMore
                    )
                    // Started with the same ClipEntry.FEED key under which the list was just
                    // cached.
                    ClipActivityV2.start(requireActivity(), ClipEntry.FEED)
                }

                is ClipFeedViewHolder.ClipShareClickEvent -> {
                    val clip = event.clip
                    // Any exception from logging or sharing is printed and recorded, with no
                    // message to the user.
                    try {
                        LogEventUtil.logClipShareImpression(clip.clipID)
                        SharePlatformLogic.getInstance()
                            .shareClip(
                                requireActivity(),
                                ClipShareListener(clip),
                                clip.userID,
                                clip.userInfo.openID,
                                clip.imageURL,
                                clip.clipID,
                                false,
                                ""
                            ) { _ ->
                                clipPlayManager.onResume()
                            }
                        // Pausing happens only after shareClip returns normally, so a thrown
                        // exception leaves playback running.
                        clipPlayManager.onPause()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Logs.recordException(ex)
                    }
                }

                is PostFeedViewHolder.PostShareClickEvent -> {
                    val post = event.post
                    try {
                        LogEventUtil.logPostShareImpression(post.postID)
                        // Mirrors the clip share branch, but the listener also receives the
                        // fragment.
                        SharePlatformLogic.getInstance()
                            .sharePost(
                                requireActivity(),
                                PostShareListener(this@FeedFragment, post),
                                post.userID,
                                post.postID,
                                post.userInfo.displayName,
                                post.caption,
                                post.picture,
                                true
                            ) { _ ->
                                clipPlayManager.onResume()
                            }
                        clipPlayManager.onPause()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Logs.recordException(ex)
                    }
                }

                is PostFeedViewHolder.PostCommentClickEvent -> {
                    // The nullable activity is passed as it is, with no requireActivity check.
                    PostCommentActivity.start(activity, event.post.postID)
                }

                is ClipFeedViewHolder.ClipCommentClickEvent -> {
                    val data = viewModel.feedList
                        .value?.mapNotNull { feed ->
                            feed.clip
                        } ?: emptyList()
                    val initialPosition = data.indexOf(event.clip)
                    // Same cache setup as a clip tap, but the clip screen opens with its comments
                    // shown.
                    clipDataCacheProvider.putClipListWithCursor(
                        ClipEntry.FEED,
                        initialPosition,
                        data,
                        viewModel.pagination.currentCursor,
                        viewModel.pagination.hasMore
                    )
                    ClipActivityV2.startWithAction(requireActivity(), ClipEntry.FEED, ClipAction.ShowComments)
                }

                is PostFeedViewHolder.PostMoreClickEvent -> {
                    // The row position is passed along so that an unlike from the dialog can
                    // rebind the row.
                    showPostMoreDialog(event.post, position)
                }

                is ClipFeedViewHolder.ClipMoreClickEvent -> {
                    showClipMoreDialog(event.clip, position)
                }
                else -> {

                }
            }
        } })

        adapter.setOnItemBindEndListener(object : BaseAdapter.OnItemBindEndListener {
            // Each finished row bind asks the view model to load more, and the view model decides
            // whether a request is actually made.
            override fun onBindEnd(adapterPosition: Int) = viewModel.loadMoreFeedList()
        })

        val targetView: View = binding.recyclerView
        // The viewport is given in screen coordinates as left, top, right, bottom. For example, a
        // location of (0, 200) with width 1080 and height 1600 gives (0, 200, 1080, 1800).
        if (ViewCompat.isLaidOut(targetView) && !targetView.isLayoutRequested) {
            val location = IntArray(2)
            targetView.getLocationOnScreen(location)
            clipPlayManager.setViewportRect(
                location[0], location[1], location[0] + targetView.width,
                location[1] + targetView.height
            ) // 精準計算，包含了位置已經多寬高都要精準
        } else {
            // If the view has not been laid out yet, the viewport is measured on the first layout
            // pass.
            targetView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so the viewport is set once and is not
                    // recomputed on later layout changes.
                    v.removeOnLayoutChangeListener(this)
                    val location = IntArray(2)
                    v.getLocationOnScreen(location)
                    clipPlayManager.setViewportRect(
                        location[0],
                        location[1],
                        location[0] + v.width,
                        location[1] + v.height
                    )
                }
            })
        }
    }

    /**
     * Options come from ReportDialogListUtil for list type 2, shaped by ownership, admin rights
     * and like state; the which codes matched below select the action.
     */
    private fun showPostMoreDialog(model: FeedModel, position: Int) {
        val activity = this.activity ?: return

        val isOwnerPost = model.userID == currentUserId
        val reportList = ReportDialogListUtil.getReportItems(
            2,
            isOwnerPost,
            Setting.getInstance().isAdmin(),
            model.hasLiked
        )

        // Set when the report options dialog follows, so playback stays paused on dismiss
        var needShowReportOption = false

        // The trailing lambda runs when the dialog closes, and playback is paused right after the
        // dialog is shown.
        DialogLogic.getInstance().showReportDialog(
            activity,
            reportList,
            "Feed.More",
            { which, value ->
                when (which) {
                    // Codes 1, 3, 4 and 2 hand the post to the delete, edit, hide and promote
                    // helpers, each in a coroutine tied to the fragment lifecycle.
                    1 -> {
                        lifecycleScope.launch {
                            deletePostFromReport(this@FeedFragment, model)
                        }
                    }

                    3 -> {
                        lifecycleScope.launch {
                            editPostFromReport(this@FeedFragment, model)
                        }
                    }

                    4 -> {
                        lifecycleScope.launch {
                            hidePostFromReport(this@FeedFragment, model)
                        }
                    }

                    2 -> {
                        lifecycleScope.launch {
                            promotePostFromReport(this@FeedFragment, model)
                        }
                    }

                    5 -> {
                        // The flag is set before this dialog closes, so its dismiss handler skips
                        // resuming; the report dialog resumes playback when it closes in turn.
                        needShowReportOption = true
                        showPostReportOption(model)
                        GenericLogEventUtils.sendLogEvent(
                            GenericLogEventTag.TagBuilder("report")
                                .prefix("current").build()
                        )
                    }

                    6 -> {
                        GenericLogEventUtils.sendLogEvent(
                            GenericLogEventTag.TagBuilder("back_like").prefix("current")
                                .traceApiName("unLikePost")
                                .component(ComponentType.POST.value, model.postID)
                                .build())
                        // The log event is sent whether or not the post is liked, but the unlike
                        // call and the row rebind happen only when it is.
                        if (model.hasLiked) {
                            lifecycleScope.launch {
                                viewModel.unlikePost(model, GenericLogEventTag.TagBuilder("feed_more")
                                    .prefix("current").traceApiName("unLikePost")
                                    .component(ComponentType.POST.value, model.postID)
                                    .build())
                                adapter.notifyItemChanged(position)
                            }
                        }
                    }

                    // The admin delete asks for a reason from the configured post list, and the
                    // chosen reasonId goes to deletePost.
                    8 -> {
                        ReasonDialogFragment.showDialog(
                            activity,
                            activity.getString(R.string.delete_post_reason),
                            AdminConfigHelper.getInstance().violationConfig.post?.kill
                        ) { reasonId ->
                            lifecycleScope.launch {
                                viewModel.deletePost(
                                    model,
                                    reasonId,
                                    GenericLogEventTag.TagBuilder("feed_more").prefix("current")
                                        .traceApiName("deletePost")
                                        .component(ComponentType.POST.value, model.postID)
                                        .build())
                            }
                        }
                    }

                    else -> {

                    }
                }
            }) {
            if (!needShowReportOption) {
                clipPlayManager.onResume()
            }
        }
        clipPlayManager.onPause()
    }

    private fun showPostReportOption(model: FeedModel) {
        // List type 0; only which code 0 files a report, and it sends the selected option's value
        // with the post.
        val reportList = ReportDialogListUtil.getReportItems(0)
        DialogLogic.getInstance()
            .showReportDialog(requireActivity(), reportList, "Report", { which, value ->
                if (which == 0) {
                    lifecycleScope.launch {
                        viewModel.reportPost(
                            model,
                            value,
                            GenericLogEventTag.TagBuilder("report").prefix("current").build())
                    }
                }
            }) {
                // Resumes playback when the report dialog closes, including the case where the
                // "more" dialog skipped resuming.
                clipPlayManager.onResume()
            }
    }

    private fun showClipMoreDialog(clipModel: ClipModel, position: Int) {
        val activity = this.activity ?: return
        // Ownership is read from Setting at the moment the dialog opens, not from currentUserId.
        val isOwnerPost = Setting.getInstance().getUserID() == clipModel.userID
        // Options come from list type 1; code 1 reports the clip, 6 unlikes it and 8 lets an admin
        // delete it with a reason.
        val reportList = ReportDialogListUtil.getReportItems(
            1,
            isOwnerPost,
            Setting.getInstance().isAdmin()
        )

        DialogLogic.getInstance().showReportDialog(
            activity,
            reportList,
            "Feed.More",
            { which, value ->
                when (which) {
                    1 -> {
                        lifecycleScope.launch {
                            viewModel.reportClip(clipModel, GenericLogEventTag.TagBuilder("feed_more")
                                .prefix("current").traceApiName("reportClip")
                                .build())
                        }
                    }

                    6 -> {
                        GenericLogEventUtils.sendLogEvent(
                            GenericLogEventTag.TagBuilder("back_like").prefix("current")
                                .traceApiName("unLikeClip")
                                .component(ComponentType.CLIP.value, clipModel.clipID)
                                .build())
                        // As with posts, the log event always fires, but the unlike is sent only
                        // for a clip the user has already liked.
                        if (clipModel.geHasLiked()) {
                            lifecycleScope.launch {
                                viewModel.unlikeClip(clipModel, GenericLogEventTag.TagBuilder("feed_more")
                                    .prefix("current").traceApiName("unLikeClip")
                                    .component(ComponentType.CLIP.value, clipModel.clipID)
                                    .build())
                                adapter.notifyItemChanged(position)
                            }
                        }
                    }

                    8 -> {
                        // The reasons are taken from the clip section of the violation config, and
                        // the chosen id is passed to deleteClip.
                        ReasonDialogFragment.showDialog(
                            activity,
                            activity.getString(R.string.admin_delete_clip_reason),
                            AdminConfigHelper.getInstance().violationConfig.clip?.kill
                        ) { reasonId ->
                            lifecycleScope.launch {
                                viewModel.deleteClip(
                                    clipModel,
                                    reasonId,
                                    GenericLogEventTag.TagBuilder("feed_more")
                                        .prefix("current").traceApiName("deleteClip")
                                        .component(ComponentType.CLIP.value, clipModel.clipID)
                                        .build())
                            }
                        }
                    }

                    else -> {

                    }
                }
            }
        ) {
            // Unlike the post dialog, closing this one always resumes playback, because no
            // follow-up dialog is opened.
            clipPlayManager.onResume()
        }
        clipPlayManager.onPause()
    }

    /**
     * block runs only when the confirm button is pressed, and cancel just closes the dialog. Using
     * childFragmentManager ties the dialog to this fragment.
     */
    internal fun showConfirmReportDialog(reportReasonId: Int, block: () -> Unit) {
        SimpleDialog().apply {
            setContent(reportReasonId)
            setOnRightClicks(
                R.string.action_dialog_confirm,
                onClick = { block() }
            )
            setOnLeftClicks(R.string.action_cancel)
        }.showDialog(childFragmentManager)
    }
}
