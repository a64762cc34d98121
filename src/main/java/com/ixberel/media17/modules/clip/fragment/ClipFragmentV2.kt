/*
 * Plays one clip full-screen inside a pager-like host and binds its caption, counters, author
 * avatar, follow, like, comment, share and report actions to the views. Clip data comes from
 * fragment arguments; a per-fragment view model does the like, view, follow and delete calls, and
 * a view model shared with the activity receives open-comments, refresh, dismiss, select and
 * repeat-mode signals. The isActive flag, set in onResume and cleared in onPause, gates when
 * playback may start and keeps the progress loop alive. The player is started by hand after
 * preparation, never automatically, so every start path goes through startPlayback.
 */
package com.ixberel.media17.modules.clip.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.FragmentClipV2Binding
import com.ixberel.media17.extensions.OnTapListener
import com.ixberel.media17.extensions.setOnTapListener
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.admin.AdminConfigHelper
import com.ixberel.media17.modules.admin.dialog.ReasonDialogFragment
import com.ixberel.media17.modules.clip.args.ClipFragmentArgs
import com.ixberel.media17.modules.clip.args.ReportDialogListUtil
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.clip.viewmodel.ClipActivityViewModel
import com.ixberel.media17.modules.clip.viewmodel.ClipFragmentViewModel
import com.ixberel.media17.modules.clip.viewmodel.ClipMode
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.recommend.utils.ClipReadStatusUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.linkify.LinkifyPatterns
import com.ixberel.media17.utils.linkify.associateHandlers
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import java.net.URLDecoder
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import tv.danmaku.ijk.media.player.IMediaPlayer

class ClipFragmentV2 : BaseFragment(), KoinComponent {

    /**
     * The creator is kept as a field because it is also the delegate behind args, which reads the
     * ClipFragmentArgs stored by newInstance.
     */
    private val argsCreator = BundleArgsCreator(ClipFragmentArgs::class.java)
    private val args by argsCreator

    private val activityViewModel: ClipActivityViewModel by sharedViewModel()

    /**
     * The args object is passed as a Koin parameter, so the view model is built for this
     * fragment's clip.
     */
    private val clipViewModel: ClipFragmentViewModel by viewModel { parametersOf(args) }

    /**
     * Resolved on first use only, so it needs the fragment to be attached to an activity at that
     * moment.
     */
    private val vibrator by lazy {
        requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Read from the app database once, on first access, and cached for the fragment's lifetime; it
     * chooses the hashtag link format in both link creation and click parsing.
     */
    private val isNewSearchFlowEnabled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        DatabaseLogic.getInstance().getAppValue("newSearchFlowEnable", false)
    }

    private lateinit var binding: FragmentClipV2Binding

    /**
     * Set only by the prepared listener and cleared in onDestroyView; while null, startPlayback,
     * the long tap and the progress loop do nothing with it.
     */
    private var player: IMediaPlayer? = null
    private var isActive = false
    /**
     * At most one progress loop runs; startVideoProgressUpdates cancels the previous job before
     * launching a new one.
     */
    private var videoUpdateJob: Job? = null
    /**
     * Holds an error raised while the fragment was not resumed, so onResume can show it once and
     * then clear it.
     */
    private var pendingErrorCode: Int? = null

    private val statusBarHeight: Int
        get() {
            // Looks up the platform's own dimension by name; if no such resource exists the id is
            // 0 and the margin falls back to 0.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }

    private fun loadClipData() {
        // Skipped unless the fragment is both resumed (isActive) and added, so an off-screen page
        // does not report a view.
        if (isActive && this.isAdded) {
            clipViewModel.clipViewed(args.clipModel.clipID)
        }
    }

    // Error codes reported by the ijk player
    private fun showPlaybackError(errorCode: Int) {
        when (errorCode) {
            -875574520 -> showToast("404 resource not found !")
            -825242872 -> showToast("Unauthorized Error !")
            -541478725 -> showToast("Empty playlist !")
            -11 -> showToast("Stream disconnected !")
            -5 -> showToast("Network IO Error !")
            -2 -> showToast("Invalid URL !")
            1 -> Unit
            -2002 -> showToast("Read frame timeout !")
            -2001 -> showToast("Prepare timeout !")
            -111 -> showToast("Connection refused !")
            -110 -> showToast("Connection timeout !")
            else -> { showToast("unknown error !") }
        }
        // Code -5 closes the activity after its toast; any other code, including 1 which shows no
        // toast, asks the host to refresh, but only while resumed. For example, code 1 on a
        // resumed page triggers a refresh silently, and -5 finishes without refreshing.
        if (errorCode == -5) { activity?.finish() }
        else if (isResumed) { activityViewModel.triggerRefresh() }
    }

    private fun logUserProfileClick(isLive: Boolean, clip: ClipModel) {
        val message = if (isLive) "clip_user_profile_picture_to_streaming_room" else "clip_user_profile_picture"
        val keyword = if (isLive) "87e47b28-6f22-4a02-aef4-6dd089d388ae" else "1c07eb3d-f30b-4c38-8634-f9db7177b8d5"
        val componentType = if (isLive) ComponentType.LIVESTREAM else ComponentType.USER
        // Live clicks log the author's live stream ID, other clicks the author's user ID; a
        // missing user info logs an empty key.
        val componentKey = if (isLive) clip.userInfo?.onliveInfo?.liveStreamID.orEmpty() else clip.userInfo?.userID.orEmpty()
        GenericLogEventUtils.logEvent(
            tag = GenericLogEventTag.TagBuilder(message)
                .prefix("Clip_fullview")
                .keyword(keyword)
                .component(componentType.type, componentKey)
                .build()
        )
    }

    private fun setupClipCaption(clip: ClipModel) {
        val text = clip.caption
        // Links are added to a spannable copy of the caption; if any linkify step throws, the
        // error is recorded and the text is still shown with whatever links were added before the
        // failure.
        val spannable = SpannableString.valueOf(text)
        try {
            LinkifyPatterns.addMentionLinks(spannable)
            LinkifyPatterns.addWebLinks(spannable)
            // With the new search flow the hashtag links carry a search path, and the click
            // handler below must strip the matching longer prefix.
            if (isNewSearchFlowEnabled) {
                LinkifyPatterns.addHashtagLinks(spannable, "com.ixberel.media17/search?q=")
            } else {
                LinkifyPatterns.addHashtagLinks(spannable)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            LogDog.instance.logThrowable(e)
        }
        spannable.associateHandlers(
            handleHashtag = { span ->
                val hashtag = if (isNewSearchFlowEnabled) {
                    // substringAfter returns an empty string when the prefix is missing, so a URL
                    // in the other format yields an empty hashtag rather than an error.
                    span.url.substringAfter("m17hashtag://com.ixberel.media17/search?q=", "")
                } else {
                    span.url.substringAfter("m17hashtag://com.ixberel.media17", "")
                }
                val semanticsWord = URLDecoder.decode(hashtag, "UTF-8")
                GenericLogEventUtils.logEvent(
                    binding.root.context,
                    GenericLogEventTag.TagBuilder("hashtag_link")
                        .prefix("current")
                        .component(ComponentType.HASH_TAG.type, semanticsWord)
                        .build()
                )
                false
            },
            handleMention = { span ->
                LinkifyPatterns.extractMention(span.url)?.let { openId ->
                    AppLogic.getInstance().openUserProfile(binding.root.context, GoToUserProfileData(openId, GoToUserProfileData.IdType.OPENID))
                    // A mention counts as handled only when an open ID could be extracted;
                    // otherwise the handler returns false, like the hashtag handler does after
                    // logging.
                    true
                } ?: false
            }
        )
        binding.subtitleText.apply {
            // LinkMovementMethod is required for the link spans to receive clicks.
            movementMethod = LinkMovementMethod.getInstance()
            setText(spannable, TextView.BufferType.SPANNABLE)
        }
    }

    private fun bindClip(clip: ClipModel) {
        setupClipCaption(clip)

        // Formatted with US grouping, so a count of 12345 shows as "12,345" whatever the device
        // locale is.
        binding.usernameText.text = NumberFormat.getNumberInstance(Locale.US).format(clip.viewCount)
        binding.timeText.text = Singleton.getInstance().getTimeAgo(clip.createdAt)
        binding.videoPreview.load(clip.imageURL, scale = CustomScaleType.CenterInside)
        binding.nameText.text = clip.commentCount.toString()
        updateLikeState(clip)

        binding.likeImage.setOnClickListener {
            GenericLogEventUtils.logEvent(tag = GenericLogEventTag.TagBuilder(it)
                .keyword("button_like")
                .prefix("current")
                .build())
            // Reads the live like state from args.clipModel at click time rather than the bound
            // clip, because the like-state observer updates args.clipModel after each like or
            // unlike.
            if (args.clipModel.geHasLiked()) {
                clipViewModel.clipUnlike(args.clipModel.clipID, args.clipModel.likeCount)
            } else {
                clipViewModel.clipLike(args.clipModel.clipID)
            }
        }

        binding.avatarImage.setOnClickListener {
            GenericLogEventUtils.logEvent(tag = GenericLogEventTag.TagBuilder(it)
                .keyword("button_comment")
                .prefix("current")
                .build())
            openComments(clip)
        }
        // The live ring is shown only when the author has a non-empty live stream ID.
        binding.clipUserLiveCircle.setVisible( !clip.userInfo?.onliveInfo?.liveStreamID.isNullOrEmpty() )
        clip.userInfo?.let {
            binding.titleText.text = it.displayName
            // An empty picture name falls back to the bundled avatar; otherwise the CDN thumbnail
            // is requested with the same avatar as placeholder.
            if(it.picture.isEmpty()){
                binding.clipUserProfilePicture.setImageResource(R.drawable.user_pic)
            } else {
                binding.clipUserProfilePicture.load(
                    Singleton.getInstance().getCdnUrl("THUMBNAIL_" + it.picture),
                    placeHolder = R.drawable.user_pic
                )
            }
            // The follow button is hidden on the viewer's own clips and when the author is already
            // followed (isFollowing equals 1).
            if (Setting.getUserSetting().getUserID() == clip.userID) {
                binding.clipUserFollowIcon.setVisible(false)
                binding.clipUserFollowIconBg.setVisible(false)
            } else {
                binding.clipUserFollowIcon.setVisible(it.isFollowing != 1)
                binding.clipUserFollowIconBg.setVisible(it.isFollowing != 1)
            }
            // The follow click is wired only if the author was not followed when the clip was
            // bound; after a successful follow the observer below hides the button.
            if (it.isFollowing != 1) {
                binding.clipUserFollowIconBg.setOnClickListener { _ ->
                    clipViewModel.followUserAction(Setting.getUserSetting().getUserID(), clip.userID)
                }
            }
            binding.clipUserProfilePicture.setOnClickListener { v ->
                var isLive = false
                // Three outcomes: a live author opens the live stream, the viewer's own avatar
                // just wiggles, and anyone else opens the profile; every click is logged with
                // whether it went live.
                if (!clip.userInfo?.onliveInfo?.liveStreamID.isNullOrEmpty()) {
                    val liveStreamID = clip.userInfo?.onliveInfo?.liveStreamID
                    isLive = true
                    AppLogic.getInstance().goToLiveStream(activity, v.javaClass,
                        GoToLiveStreamData(
                            LiveStreamActivity.EnterFrom.CLIP,
                            liveStreamID,
                            it.picture
                        ))
                } else if (it.userID == Setting.getUserSetting().getUserID()) {
                    val anim = AnimationUtils.loadAnimation(v.context, R.anim.wiggle_80)
                    v.startAnimation(anim)
                } else {
                    AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(it))
                }
                logUserProfileClick(isLive, clip)
            }
            // Registered inside the user-info branch, so no follow result is observed for a clip
            // without user info.
            clipViewModel.followLiveData.observe(viewLifecycleOwner) { isFollow ->
                if ( isFollow == true ) {
                    binding.clipUserFollowIcon.setVisible(false)
                    binding.clipUserFollowIconBg.setVisible(false)
                    playFollowAnimation()
                }
            }
        } ?: run {
            // A clip without user info gets only the default avatar; name, follow button and
            // avatar click stay unset.
            binding.clipUserProfilePicture.load(R.drawable.default_male_1)
        }
    }

    private fun setupView() {
        binding.videoView.apply {
            // Passes the app-wide release flag to the video view before the path is set.
            setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased())
            setVideoPath(args.clipModel.videoURL)

            setOnCompletionListener {
                // In the default mode the end of the clip shows the play icon and tells the host
                // to dismiss; in other modes completion does nothing here.
                if ( activityViewModel.mode.value == ClipMode.ClipDefault ) {
                    binding.clipPlay.setVisible(true)
                    activityViewModel.triggerDismiss()
                }
            }

            // 1024 × 1024 × 10 gives a buffer limit of 10,485,760.
            setMaxBufferSize(1024 * 1024 * 10)
            // Preparation never starts playback on its own; the prepared listener below decides
            // whether to start or stay muted.
            setStartOnPrepared(false)
            setOnPreparedListener {
                player = it
                // The bar's range is the clip duration, and the progress loop writes the current
                // position on the same scale.
                binding.progressBar.max = it.duration.toInt()
                // Looping follows the mode at preparation time; the mode observer in
                // setupViewModel keeps it in sync afterwards.
                player?.isLooping = activityViewModel.mode.value == ClipMode.ClipRepeat

                player?.setOnInfoListener { _, what, _ ->
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // The preview image is hidden through lifecycleScope, which runs on the
                        // main dispatcher, once the first video frame renders.
                        lifecycleScope.launch {
                            binding.videoPreview.setVisible(false)
                        }
                    }
                    // Returning false leaves the info event unconsumed.
                    false
                }

                // A page prepared while off-screen stays muted until onResume calls startPlayback.
                if (isActive) {
                    startPlayback()
                } else {
                    player?.setVolume(0f, 0f)
                }
            }
            setDisplayAspectRatio(0)
            setOnErrorListener { _, errorCode, _ ->
                if (!isResumed) {
                    pendingErrorCode = errorCode
                } else {
                    showPlaybackError(errorCode)
                }
                true
            }
        }

        binding.playImage.setOnClickListener {
            GenericLogEventUtils.logEvent(tag = GenericLogEventTag.TagBuilder(it)
                .keyword("button_close")
                .prefix("current")
                .build())
            activity?.finish()
        }

        bindClip(args.clipModel)

        binding.videoAction.setOnTapListener(object : OnTapListener {
            override fun onTap(v: View) {
                // A double tap on the video likes the clip
                GenericLogEventUtils.logEvent(tag = GenericLogEventTag.TagBuilder("clip_fullview_double_tap_video").keyword("button_like.double").prefix("current").build())
                // A double tap only ever likes; it never removes an existing like.
                if (!args.clipModel.geHasLiked()) {
                    clipViewModel.clipLike(args.clipModel.clipID)
                }
            }

            override fun onLongTap(v: View) {
                // A long tap toggles pause and play, and does nothing before the player is
                // prepared.
                player?.let {
                    if (it.isPlaying) {
                        pausePlayback()
                    } else {
                        startPlayback()
                    }
                }
            }
        })

        binding.moreImage.setOnClickListener {
            GenericLogEventUtils.logEvent(tag = GenericLogEventTag.TagBuilder(it)
                .prefix("current")
                .keyword("button_more")
                .build())
            // The first argument selects the item set passed to the report utility; the flags mark
            // whether the viewer owns the clip and whether the viewer is an admin.
            val reportDialogItems = ReportDialogListUtil.getReportItems(
                1,
                Setting.getUserSetting().getUserID() == args.clipModel.userID,
                Setting.getUserSetting().isAdmin()
            )
            DialogLogic.getInstance().showReportDialog(
                requireActivity(),
                reportDialogItems,
                "Clip_fullview.more",
                object : ReportDialogFragment.OnReportDialogEventListener {
                    override fun onReportDialogEvent(eventResult: Int, reason: String) {
                        // Result 1 deletes the clip, 6 removes the like if there is one, and 8
                        // opens the admin reason dialog; other results are ignored.
                        if (eventResult == 1) {
                            clipViewModel.deleteClip(args.clipModel)
                        } else if (eventResult == 6) {
                            if (args.clipModel.geHasLiked()) {
                                clipViewModel.clipUnlike(args.clipModel.clipID, args.clipModel.likeCount)
                            }
                        } else if (eventResult == 8) {
                            showDeleteReasonDialog()
                        }
                    }
                },
                DialogInterface.OnDismissListener {
                    // Dismissing the dialog resumes playback, which still does nothing if the
                    // fragment is no longer active.
                    startPlayback()
                }
            )
            // Playback is paused after the dialog is requested, so the clip is silent while the
            // menu is open.
            pausePlayback()
        }

        binding.shareImage.setOnClickListener {
            GenericLogEventUtils.logEvent(tag = GenericLogEventTag.TagBuilder(it)
                .prefix("current")
                .build())
            val model = args.clipModel
            try {
                val clipID = model.clipID
                LogEventUtil.logClipShareImpression(clipID)
                SharePlatformLogic.getInstance().shareClip(requireActivity(),
                    object : SharePlatformView.ShareBundle.ShareProcessListener {
                        override fun onShareStart(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType) = Unit
                        override fun onShareComplete(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType, msg: String?, isSuccess: Boolean) {
                            // A share is logged only when the platform reports success.
                            if (isSuccess) LogEventUtil.logClipShare(type.key, model.clipID)
                        }
                    },
                    model.userID,
                    model.userInfo.openID,
                    model.imageURL,
                    model.clipID,
                    false,
                    "",
                    DialogInterface.OnDismissListener {
                        startPlayback()
                    })
                // Pauses while the share sheet is open; its dismiss listener above restarts
                // playback.
                pausePlayback()
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.recordException(e)
            }
        }
    }

    private fun vibrate2() {
        // A single 200 ms pulse at the default amplitude, used after a like.
        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    private fun openComments(clip: ClipModel) {
        // Publishing the clip on the shared view model is how the comment sheet is requested from
        // the host.
        activityViewModel.clipOpened.value = clip
    }

    private fun showDeleteReasonDialog() {
        // Does nothing if the fragment is detached.
        val activity = activity ?: return
        val title = activity.getString(R.string.admin_delete_clip_reason)
        // The reason list may be null when the admin config has no clip entry; it is passed on as
        // is.
        val reasons = AdminConfigHelper.getInstance().violationConfig.clip?.kill
        // Deletion needs two steps: pick a reason, then confirm in a second dialog; cancelling the
        // second dialog deletes nothing.
        ReasonDialogFragment.showDialog(activity, title, reasons) { reason ->
            SimpleDialog().let {
                it.setTitle(R.string.admin_delete_clip_reason)
                it.setOnRightClicks(R.string.delete) {
                    clipViewModel.deleteClip(args.clipModel, reason)
                }
                it.setOnLeftClicks(R.string.cancel)
                it.showDialog(childFragmentManager)
            }
        }
    }

    private fun playFollowAnimation() {
        // Clearing the frame first keeps a repeated trigger from stacking two animation views.
        binding.clipUserFollowAnimationFrame.removeAllViews()
        val width = binding.clipUserFollowAnimationFrame.layoutParams.width
        val height = binding.clipUserFollowAnimationFrame.layoutParams.height
        // The animation is sized to the frame's layout params; if no view can be created, nothing
        // is shown and the frame stays as it was.
        AppAnimationUtils.createAnimationView(requireContext(), 22, "clip_follow", width, height)?.apply {
            setReplayTimes(0)
            binding.clipUserFollowAnimationFrame.setVisible(true)
            binding.clipUserFollowAnimationFrame.addView(this)
            // When the animation ends the frame is emptied and hidden again.
            setAnimationListener({ _ ->
                binding.clipUserFollowAnimationFrame.removeAllViews()
                binding.clipUserFollowAnimationFrame.setVisible(false)
            })
        }
    }

    private fun playLikeAnimation() {
        // Same flow as the follow animation, using the like frame and the like animation name.
        binding.clipLikeAnimationFrame.removeAllViews()
        val width = binding.clipLikeAnimationFrame.layoutParams.width
        val height = binding.clipLikeAnimationFrame.layoutParams.height
        AppAnimationUtils.createAnimationView(requireContext(), 22, "clip_like", width, height)?.apply {
            setReplayTimes(0)
            binding.clipLikeAnimationFrame.setVisible(true)
            binding.clipLikeAnimationFrame.addView(this)
            setAnimationListener({ _ ->
                binding.clipLikeAnimationFrame.removeAllViews()
                binding.clipLikeAnimationFrame.setVisible(false)
            })
        }
    }

    private fun setupViewModel() {
        // Each emitted clip ID marks the clip read and adds one to the local view count, so for
        // example 12345 becomes "12,346" on screen without reloading the clip.
        clipViewModel.clipIdLiveData.observe(viewLifecycleOwner) { clipId ->
            ClipReadStatusUtils.markClipRead(clipId)
            LogDog.instance.info(Companion.getTag(), "onClipViewed $clipId")
            args.clipModel.apply {
                viewCount += 1
                binding.usernameText.text = NumberFormat.getNumberInstance(Locale.US).format(args.clipModel.viewCount)
            }
        }
        // The emission carries the new like flag and count; the animation and vibration play only
        // for a like, and a null count is stored as 0.
        clipViewModel.likeStateLiveData.observe(viewLifecycleOwner) { (hasLiked, likeCount) ->
            if (hasLiked) {
                playLikeAnimation()
                vibrate2()
            }
            // Writing into args.clipModel keeps the click handlers, which read args.clipModel, in
            // step with the server result.
            args.clipModel.apply {
                setHasLiked(hasLiked)
                this.likeCount = likeCount ?: 0
                updateLikeState(args.clipModel)
            }
        }
        clipViewModel.deleteLiveData.observe(
            viewLifecycleOwner,
            Observer { shouldDismiss ->
                if (shouldDismiss == true) {
                    activityViewModel.selectClip(args.clipModel)
                }
            }
        )
        activityViewModel.mode.observe(
            viewLifecycleOwner,
            Observer {
                // Applies a mode change to a player that is already prepared; before preparation
                // the prepared listener reads the mode itself.
                player?.isLooping = it == ClipMode.ClipRepeat
            }
        )
    }

    private fun updateLikeState(clip: ClipModel) {
        // The filled icon shows a liked clip, the broken icon an unliked one.
        binding.likeImage.setImageResource(
            if (clip.geHasLiked()) R.drawable.white_like else R.drawable.white_like_broken
        )
        binding.countText.text = clip.likeCount.toString()
    }

    /** Helper to show short Toast messages. */
    private fun showToast(message: String) {
        // Shows nothing when the fragment is detached; the 0 passed as duration is the short
        // length.
        activity?.let { act -> ToastCompat.makeFromText(act, message, 0).show() }
    }

    /* ---------- Fragment lifecycle overrides ---------- */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentClipV2Binding.inflate(inflater, container, false)
        (binding.playerFrame.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = statusBarHeight
            binding.playerFrame.layoutParams = params
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The flag is set to false before opening the comment sheet, so reads of the same args
        // object afterwards see it as handled.
        if (args.openBottomSheet) {
            args.openBottomSheet = false
            openComments(args.clipModel)
        }
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // Records this clip's ID as the content of the log page.
        GenericLogEventUtils.logContent(ContentType.CLIP, args.clipModel.clipID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView runs before setupViewModel, so the views and listeners exist when the first
        // observed values arrive.
        setupView()
        setupViewModel()
    }

    override fun onResume() {
        super.onResume()
        // isActive must be true before loadClipData and startPlayback, since both return early
        // without it.
        isActive = true

        // A deferred error is cleared before it is shown, so it is shown exactly once even if
        // showPlaybackError finishes the activity.
        pendingErrorCode?.let { errorCode ->
            pendingErrorCode = null
            showPlaybackError(errorCode)
        }

        loadClipData()

        startPlayback()
    }

    override fun onPause() {
        super.onPause()
        // Clearing isActive ends the progress loop on its next pass and blocks startPlayback until
        // the next resume.
        isActive = false
        pausePlayback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the video when the view goes away, and dropping the player makes later start calls
        // do nothing until a new preparation.
        binding.videoView.stopPlayback()
        player = null
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        // Logs the clip content type when the log page is removed.
        GenericLogEventUtils.logType(ContentType.CLIP)
    }

    /* ---------- Public helper: pausePlayback / startPlayback ---------- */
    /** Pauses the video, mutes the player and shows the play icon. */
    fun pausePlayback() {
        // Returns early when there is no view, which can happen when a dialog's dismiss or a share
        // callback fires after onDestroyView.
        if (view == null) return
        binding.videoView.pause()
        // Cancelling the job freezes the progress bar at the paused position.
        videoUpdateJob?.cancel()
        player?.setVolume(0f, 0f)
        binding.clipPlay.setVisible(true)
    }

    /** Resumes the prepared player while the fragment is active. */
    fun startPlayback() {
        // No-op until the player is prepared and while the fragment is inactive, so dismiss
        // listeners cannot start an off-screen page.
        player?.let {
            if (isActive) {
                it.setVolume(1f, 1f)
                startVideoProgressUpdates()
                binding.videoView.start()
                binding.clipPlay.setVisible(false)
            }
        }
    }

    /** Job that continuously updates the progress bar while the fragment is active. */
    private fun startVideoProgressUpdates() {
        videoUpdateJob?.cancel()
        videoUpdateJob = lifecycleScope.launch {
            // Loops while the fragment's own isActive flag is true, not the coroutine's, and
            // updates every 50 ms, about 20 times a second; lifecycleScope also cancels it when
            // the fragment is destroyed.
            while (this@ClipFragmentV2.isActive) {
                player?.let { exo ->
                    binding.progressBar.progress = exo.currentPosition.toInt()
                }
                delay(50)
            }
        }
    }

    companion object {
        /** Tag for logging and identifying this fragment. */
        private val TAG = ClipFragmentV2::class.java.simpleName
        fun getTag() = TAG

        /** Factory method to create a new instance of this fragment. */
        fun newInstance(clip: ClipModel, openBottomSheet: Boolean): ClipFragmentV2 {
            // The clip and the open-comments flag are stored as fragment arguments, which args
            // reads back through argsCreator.
            return ClipFragmentV2().apply { setArgs(ClipFragmentArgs(clip, openBottomSheet)) }
        }
    }
}
