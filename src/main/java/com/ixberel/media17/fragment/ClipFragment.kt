/*
 * Plays one clip or streamer recap on a full-screen page and handles the actions around it: like,
 * follow, pin to top, collect, share, delete and edit. newInstance stores the clip, entry tab,
 * source flag, listener and video type in fields before any view exists. onCreateView then binds
 * the views, configures the IjkVideoView with the clip URL and starts fetching a fresh clip model
 * and the uploader profile. Playback starts only after both onPrepared and onResume have run,
 * because startPlayback checks isPrepared and isPageResumed; a repeating progressTimer task then
 * moves the progress bar and checks for the halfway report. A separate thumbnailTimer runs a timed
 * cover-image sequence, and results such as deletion, completion, errors and collection changes go
 * back to the host through ClipFragmentListener.
 */
package com.ixberel.media17.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.CameraVideoPostActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.ClipsActivity
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.extensions.ContextExt
import com.ixberel.media17.fragment.dialog.ClipFuctionDialogFragment
import com.ixberel.media17.fragment.dialog.ClipFuctionDialogFragment.ClipFunctionDialogListener.ClipFunction
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.clips.adapter.CustomColorAdapter
import com.ixberel.media17.modules.clips.mainpage.fragment.CustomColorDialogFragment
import com.ixberel.media17.modules.common.ui.ViewerFollowView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.modules.guestmode.util.showGuestModeDialog
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.LikeView
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import java.text.NumberFormat
import java.util.Locale
import org.koin.java.KoinJavaComponent
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView
import tv.danmaku.ijk.media.player.IMediaPlayer

class ClipFragment : BaseFragment(), View.OnClickListener, IMediaPlayer.OnPreparedListener,
    ClipFuctionDialogFragment.ClipFunctionDialogListener {
    /**
     * Host callbacks. Each one receives the fragment's current clip field, which loadClipInfo may
     * already have replaced with a freshly fetched model.
     */
    interface ClipFragmentListener {
        fun onClipDeleted(model: ClipModel?)
        fun onClipCompleted(model: ClipModel?)
        fun onCollectionChanged(type: CollectionType, model: ClipModel?)
        fun onClipError(model: ClipModel?)
    }

    /**
     * Marker annotation applied to enterTab; it declares no members here.
     */
    annotation class ClipEnterTab

    /**
     * Tells onCollectionChanged whether the collect button just added the recap to the collection
     * (ADD) or removed it (DELETE).
     */
    enum class CollectionType {
        DELETE, ADD
    }

    private var listener: ClipFragmentListener? = null
    private var sourcePage: String? = null
    @ClipEnterTab
    private var enterTab: String? = null

    /**
     * Guest-mode state captured in onActivityCreated. onResume compares it with the current state
     * to notice a login and reload currentUserId.
     */
    private var wasGuestMode = false

    /**
     * Resolved through Koin on the first .value access; it is used only for the collect and like
     * events.
     */
    private val logEventManagerLazy = KoinJavaComponent.inject<LogEventManager>(LogEventManager::class.java)

    /**
     * The clip being shown. newInstance sets it, and loadClipInfo replaces it with the server's
     * copy, so a reference taken before that reply still points to the old model.
     */
    private var clip: ClipModel? = null
    /**
     * Uploader profile from getUserInfo, null until that reply arrives. followView starts GONE and
     * refreshFollowState shows it only once user is non-null, which keeps toggleFollow's user!!
     * from running on null.
     */
    private var user: UserModel? = null
    private var currentUserId: String? = null
    private var index = 0
    /**
     * Chooses between the clips-page and profile variants of the half-watched event, and sets the
     * default entry tab in reportView.
     */
    private var fromClipsPage = false

    private lateinit var rootView: FrameLayout
    private lateinit var footerLayout: ConstraintLayout
    private var coverImage: ImageView? = null
    private var playIcon: ImageView? = null
    /**
     * Set once checkHalfPlayed logs the halfway event. onResume clears it, so each resume can
     * report once more.
     */
    private var hasReportedPlay = false
    private var videoView: IjkVideoView? = null
    private var mediaPlayer: IMediaPlayer? = null
    private lateinit var avatarImage: ImageView
    private lateinit var levelImage: ImageView
    private lateinit var gloryRoadImage: ImageView
    private lateinit var thumbnailImage: ImageView
    private var followView: ViewerFollowView? = null
    private var likeCountText: TextView? = null
    private lateinit var viewCountText: TextView
    private lateinit var nameText: TextView
    private lateinit var progressBar: ProgressBar

    private lateinit var lottieView: LottieAnimationView

    /**
     * Created in onCreateView only when a clip exists. It carries the 300 ms thumbnail hide, the
     * 50 ms progress tick and the error dispatch to the host.
     */
    private var progressTimer: HandlerTimer? = null
    /**
     * Drives the cover-image sequence. scheduleAutoPlay replaces it with a new HandlerTimer each
     * time it schedules, so stop() only reaches the most recent one.
     */
    private var thumbnailTimer: HandlerTimer? = null
    /**
     * Set by showCoverState after the owner menu or footer is tapped. Once it is true,
     * updatePlayState no longer schedules the cover sequence for this fragment instance.
     */
    private var autoPlayStopped = false

    /**
     * Preparation and resume can finish in either order, so startPlayback needs both this flag and
     * isPrepared to be true before it starts the video.
     */
    private var isPageResumed = false
    private var isPrepared = false
    private var likeView: LikeView? = null

    private lateinit var pinText: TextView
    private var videoType: ClipsActivity.VideoType? = null
    private lateinit var divider: View
    private lateinit var menuIcon: ImageView
    private lateinit var menuText: TextView
    private lateinit var collectIcon: ImageView
    /**
     * Local collected flag. The model stores it as collected == 2 for collected and 1 for not
     * collected.
     */
    private var isCollected = false
    /**
     * Created on the first showLikeToast call and reused for every later call.
     */
    private var toast: ToastCompat? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Records guest mode at creation so that onResume can detect a later login.
        wasGuestMode = isGuestMode()
    }

    /**
     * Deletes the clip on the server when the function dialog reports DELETE. The host is told
     * only if the request succeeded and a listener is set.
     */
    override fun onDelete(function: ClipFunction) {
        if (ClipFunction.DELETE == function) {
            ApiManager.deleteClip(clip!!.clipID, object : ApiManager.RequestCallback {
                override fun onResult(result: Boolean) {
                    if (result && listener != null) {
                        listener!!.onClipDeleted(clip)
                    }
                }
            })
        }
    }

    /**
     * When true, onCompletion restarts playback instead of telling the host that the clip
     * completed. newInstance sets it to false.
     */
    private var loopPlayback = false
    fun setEnterTab(tab: String?) {
        enterTab = tab
    }

    fun setLoopPlayback(loop: Boolean) {
        loopPlayback = loop
    }

    protected fun showPlayerError(message: String?) {
        isAdded
    }

    /**
     * Function dialog callback; it shares the clip only when the function is SHARE.
     */
    override fun onShare(function: ClipFunction) {
        if (ClipFunction.SHARE == function) {
            shareClip()
        }
    }

    /**
     * Puts the cover placeholder and play icon back and stops the cover sequence. Setting
     * autoPlayStopped keeps later resumes from scheduling the sequence again.
     */
    private fun showCoverState() {
        autoPlayStopped = true
        if (thumbnailTimer != null) {
            thumbnailTimer!!.stop()
        }
        coverImage!!.setImageResource(2131231807)
        playIcon!!.setVisibility(View.VISIBLE)
    }

    /**
     * Names the analytics page and logs the content by video type. Any type other than
     * STREAMER_RECAP, including null, is logged as a clip. It reads clip!!, so it depends on the
     * fragment having been given a clip.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        if (videoType == ClipsActivity.VideoType.STREAMER_RECAP) {
            setPage("Recap_Screen")
            GenericLogEventUtils.logContent(
                ContentType.RECAP,
                clip!!.clipID
            )
        } else {
            setPage("Clip_Screen")
            GenericLogEventUtils.logContent(
                ContentType.CLIP,
                clip!!.clipID
            )
        }
    }

    /**
     * Inflates the layout. With a clip it binds every view and the player; without one it only
     * wires the back button and hides the user and menu controls. The local clip copy shadows the
     * field so that smart casts hold throughout the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(2131493445, container, false)
        val clip = clip
        if (clip != null) {
            mInflater = inflater
            progressTimer = HandlerTimer()
            // Read each time the view is created; onResume reloads it after a guest login.
            currentUserId = Setting.getUserSetting().getUserId()
            val name = v.findViewById<View>(R.id.clip_fragment_name) as TextView
            v.findViewById<View>(R.id.clip_fragment_user_image_layout).setOnClickListener(this)
            avatarImage = v.findViewById<View>(R.id.clip_fragment_user_image) as ImageView
            thumbnailImage = v.findViewById<View>(R.id.clip_fragment_image) as ImageView
            nameText = name
            val caption = v.findViewById<View>(R.id.clip_fragment_caption) as TextView
            if (clip != null) {
                caption.text = clip.caption
            }
            followView = v.findViewById<View>(R.id.clip_fragment_follow_view) as ViewerFollowView
            followView!!.setOnClickListener(this)
            // Stays hidden until refreshFollowState learns from the uploader profile that the
            // viewer does not follow them.
            followView!!.setVisibility(View.GONE)
            likeCountText = v.findViewById<View>(R.id.clip_fragment_like_count) as TextView
            // Counts use US digit grouping, so 12345 is shown as 12,345.
            likeCountText!!.setText(
                NumberFormat.getNumberInstance(Locale.US).format(clip.likeCount.toLong())
            )
            viewCountText = v.findViewById<View>(R.id.clip_fragment_view_count) as TextView
            viewCountText.setText(
                NumberFormat.getNumberInstance(Locale.US).format(clip.viewCount.toLong())
            )
            levelImage = v.findViewById<View>(R.id.clip_fragment_level_icon) as ImageView
            gloryRoadImage =
                v.findViewById<View>(R.id.clip_profile_gloryroad_icon) as ImageView
            val backButton = v.findViewById<View>(R.id.clip_fragment_button_back)
            backButton.setOnClickListener(this)
            val ownerMenu = v.findViewById<View>(R.id.clip_fragment_button_owner_menu)
            ownerMenu.setOnClickListener(this)
            pinText = v.findViewById(R.id.clip_fragment_pin_text)
            divider = v.findViewById(R.id.clip_fragment_pin_divider)
            menuIcon = v.findViewById(R.id.clip_fragment_menu_icon)
            menuText = v.findViewById(R.id.clip_fragment_menu_text)
            rootView = v as FrameLayout
            collectIcon = v.findViewById(R.id.clip_fragment_collect_button)
            coverImage = v.findViewById(R.id.clip_fragment_cover_image)
            playIcon = v.findViewById(R.id.clip_fragment_cover_play_button)
            footerLayout = v.findViewById(R.id.clip_fragment_footer_layout)
            footerLayout.setOnClickListener(this)
            // The footer starts hidden; only non-owners viewing the CLIPS type get it shown below.
            footerLayout.setVisibility(View.GONE)
            lottieView = v.findViewById(R.id.clip_fragment_like_view)
            lottieView.setImageResource(2131232789)
            // The like animation is shown only for non-recap videos that the viewer did not
            // upload.
            lottieView.setVisibility(if (videoType != ClipsActivity.VideoType.STREAMER_RECAP && currentUserId != clip.userID) View.VISIBLE else View.GONE)
            lottieView.setOnClickListener(this)
            // Recap pages hide the pin controls, show the collect button to non-owners and reflect
            // the saved collected state. Other video types wire pin-to-top instead and hide the
            // collect button.
            if (videoType == ClipsActivity.VideoType.STREAMER_RECAP) {
                v.findViewById<View>(R.id.clip_fragment_pin_layout).setVisibility(View.GONE)
                v.findViewById<View>(R.id.clip_fragment_menu_layout).setVisibility(View.VISIBLE)
                pinText.setVisibility(View.GONE)
                divider.setVisibility(View.GONE)
                menuIcon.setImageResource(2131233209)
                menuText.setText(2131891698)
                collectIcon.setVisibility(
                    if (currentUserId == clip.userID) View.GONE else View.VISIBLE
                )
                // A collected value of 2 means the recap is already in the viewer's collection.
                isCollected = clip.collected == 2
                collectIcon.setImageDrawable(
                    resources.getDrawable(
                        if (isCollected) 2131233023 else 2131233022
                    )
                )
                collectIcon.setOnClickListener(this)
            } else {
                pinText.setOnClickListener(this)
                // A pinToTop value above zero means the clip is currently pinned.
                pinText.setText(if (clip.pinToTop > 0) "Cancel ping to top" else "Ping to top")
                menuIcon.setImageResource(2131232794)
                menuText.setText(2131887402)
                collectIcon.setVisibility(View.GONE)
            }
            // When the pin setting is enabled, it forces the owner menu visible and shows the pin
            // text. This overrides the recap branch above, which had hidden the pin text.
            if (Setting.getUserSetting().isPinToTopEnabled()) {
                ownerMenu.setVisibility(View.VISIBLE)
                pinText.setVisibility(View.VISIBLE)
            } else {
                pinText.setVisibility(View.GONE)
            }
            // Owners always get the menu button with the owner icon. Other viewers get the footer
            // instead on the CLIPS type, and the menu with a different icon on any other type.
            if (currentUserId == clip.userID) {
                ownerMenu.setVisibility(View.VISIBLE)
                (ownerMenu as ImageView).setImageResource(2131233228)
            } else {
                if (videoType == ClipsActivity.VideoType.CLIPS) {
                    ownerMenu.setVisibility(View.GONE)
                    footerLayout.setVisibility(View.VISIBLE)
                } else {
                    ownerMenu.setVisibility(View.VISIBLE)
                    (ownerMenu as ImageView).setImageResource(2131232874)
                }
            }
            progressBar = v.findViewById<View>(R.id.clip_fragment_loading_progress) as ProgressBar
            // LikeView is bound only for CLIPS. On other types likeView stays null, which turns
            // off the tap-to-like handling in the touch listener.
            if (videoType == ClipsActivity.VideoType.CLIPS) {
                likeView = v.findViewById<View>(R.id.clip_fragment_like_layout) as LikeView
                likeView!!.setOnLikeListener(object : LikeView.LikeViewListener {
                    override fun onLikeAdded(v: LikeView) {
                        onLikeRequested()
                    }
                    override fun onLikeViewDetached(v: LikeView) {}
                })
            }
            videoView = v.findViewById<View>(R.id.clip_fragment_video) as IjkVideoView
            // The buffer is capped at 10 MiB (10 * 1024 * 1024 bytes). Start-on-prepare is off so
            // that onPrepared decides whether to play.
            videoView!!.setMaxBufferSize(10 * 1024 * 1024)
            videoView!!.setStartOnPrepared(false)
            videoView!!.setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased)
            videoView!!.setOnPreparedListener(this)
            videoView!!.setDisplayAspectRatio(0)
            videoView!!.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
                override fun onError(mp: IMediaPlayer, framework_err: Int, impl_err: Int): Boolean {
                    // Maps the player error code to a message for showPlayerError; code 1 passes
                    // nothing.
                    when (framework_err) {
                        -875574520 -> showPlayerError("404 resource not found !")
                        -825242872 -> showPlayerError("Unauthorized Error !")
                        -541478725 -> showPlayerError("Empty playlist !")
                        -11 -> showPlayerError("Stream disconnected !")
                        -5 -> showPlayerError("Network IO Error !")
                        -2 -> showPlayerError("Invalid URL !")
                        1 -> {}
                        -2002 -> showPlayerError("Read frame timeout !")
                        -2001 -> showPlayerError("Prepare timeout !")
                        -111 -> showPlayerError("Connection refused !")
                        -110 -> showPlayerError("Connection timeout !")
                        else -> showPlayerError("unknown error !")
                    }
                    // A -5 code, mapped to the network IO message above, closes the activity.
                    // Every other code is passed to the host through onClipError, posted through
                    // progressTimer with no delay. Returning true marks the error as handled.
                    if (framework_err == -5) {
                        activity!!.finish()
                    } else {
                        progressTimer!!.postDelayed(Runnable {
                            if (listener != null) {
                                listener!!.onClipError(this@ClipFragment.clip)
                            }
                        }, 0L)
                    }
                    return true
                }
            })
            // Only a non-empty URL is given to the player.
            if (!TextUtils.isEmpty(clip.videoURL)) {
                videoView!!.setVideoPath(clip.videoURL)
            }
            videoView!!.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Touches on other users' clips feed LikeView's tap detection. Returning false
                    // lets the video view still handle the event.
                    if (currentUserId != this@ClipFragment.clip!!.userID && likeView != null) {
                        likeView!!.triggerLike(event)
                    }
                    return false
                }
            })
            // Binds the clip passed in; loadClipInfo then fetches a fresh copy that rebinds the
            // same views.
            bindClipDetails(clip)
            loadClipInfo()
            // If the view is recreated while the page is already resumed, onResume has already
            // run, so the view report is sent here.
            if (isPageResumed) {
                reportView()
            }
            // The glory road badge, and whether the level icon is visible, are both derived from
            // the uploader's glory road mode.
            if (null != clip.userInfo) {
                gloryRoadImage = GloryRoadModeUtils.getInstance().loadBadgeIcon(
                    gloryRoadImage, clip.userInfo!!.gloryroadInfo
                )
                gloryRoadImage.visibility = GloryRoadModeUtils.getInstance()
                    .visibilityOfFlag(clip.userInfo!!.gloryRoadMode)
                levelImage.visibility = GloryRoadModeUtils.getInstance()
                    .visibilityOfPair(levelImage.visibility, clip.userInfo!!.gloryRoadMode)
            }
        } else {
            v.findViewById<View>(R.id.clip_fragment_button_back)
                .setOnClickListener(this)
            v.findViewById<View>(2131299640)
                .setVisibility(View.GONE)
            v.findViewById<View>(2131303073).setVisibility(View.GONE)
            v.findViewById<View>(2131303073).setVisibility(View.GONE)
            v.findViewById<View>(R.id.clip_fragment_user_image_layout)
                .setVisibility(View.GONE)
            v.findViewById<View>(R.id.clip_fragment_button_owner_menu)
                .setVisibility(View.GONE)
        }
        return v
    }

    /**
     * Stops both timers when the fragment is destroyed. The player itself is stopped earlier, in
     * onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressTimer != null) {
            progressTimer!!.stop()
        }
        if (thumbnailTimer != null) {
            thumbnailTimer!!.stop()
        }
    }

    /**
     * Stops playback and drops the player references, so later callbacks see videoView and
     * mediaPlayer as null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (videoView != null) {
            videoView!!.stopPlayback()
        }
        videoView = null
        mediaPlayer = null
    }

    /**
     * isPageResumed is cleared first so that startPlayback cannot restart the video until the next
     * resume. updatePlayState(false) restores the cover placeholder and stops the cover sequence.
     */
    override fun onPause() {
        super.onPause()
        isPageResumed = false
        pausePlayback()
        updatePlayState(false)
    }

    /**
     * Keeps the player and plays at full volume if the page is resumed; otherwise it stays muted
     * until onResume starts it. The progress bar range is set to the duration, and the completion
     * listener either loops or reports completion to the host.
     */
    override fun onPrepared(mp: IMediaPlayer) {
        isPrepared = true
        mediaPlayer = mp
        if (isPageResumed) {
            mp.setVolume(1.0f, 1.0f)
            startPlayback()
        } else {
            mp.setVolume(0.0f, 0.0f)
        }
        progressBar.max = mp.duration.toInt()
        videoView!!.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: IMediaPlayer) {
                if (loopPlayback) {
                    startPlayback()
                } else {
                    if (listener != null) {
                        listener!!.onClipCompleted(clip)
                    }
                }
            }
        })
    }

    /**
     * Logs the content type when leaving the page. A null video type logs nothing here, whereas
     * page creation treats it as a clip.
     */
    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        if (videoType == ClipsActivity.VideoType.STREAMER_RECAP) {
            GenericLogEventUtils.logType(ContentType.RECAP)
        } else if (videoType == ClipsActivity.VideoType.CLIPS) {
            GenericLogEventUtils.logType(ContentType.CLIP)
        }
    }

    /**
     * Marks the page resumed and reports a view. It then tries to start playback, which only
     * happens if the player is already prepared. After that it reloads the user id after a login,
     * refreshes the follow view, re-arms the halfway report and may schedule the cover sequence.
     */
    override fun onResume() {
        super.onResume()
        isPageResumed = true
        if (clip != null && isAdded) {
            reportView()
        }
        startPlayback()

        // The user may have logged in while this page was paused
        if (wasGuestMode && !isGuestMode()) {
            wasGuestMode = false
            currentUserId = Setting.getUserSetting().getUserId()
        }
        refreshFollowState()
        // Allows one halfway report per resume.
        hasReportedPlay = false
        updatePlayState(true)
    }

    override fun onClick(v: View) {
        // Back, footer, owner menu and avatar work in guest mode. Every other control first offers
        // the guest dialog and stops if showGuestModeDialog returns true.
        if (v.id == R.id.clip_fragment_button_back || v.id == R.id.clip_fragment_footer_layout
            || v.id == R.id.clip_fragment_button_owner_menu || v.id == R.id.clip_fragment_user_image_layout
        ) {
        } else {
            if (showGuestModeDialog()) {
                return
            }
        }
        when (v.id) {
            R.id.clip_fragment_button_back -> activity!!.finish()
            R.id.clip_fragment_user_image_layout -> if (clip != null) {
                // Opens the uploader's profile unless the user id is empty or the clip belongs to
                // the viewer.
                if (!TextUtils.isEmpty(clip!!.userID) && currentUserId != clip!!.userID) {
                    val data = GoToUserProfileData(
                        clip!!.userID, GoToUserProfileData.IdType.USERID
                    )
                    AppLogic.getInstance().openUserProfile(activity, data)
                }
            }
            R.id.clip_fragment_follow_view -> toggleFollow()
            R.id.clip_fragment_pin_text -> togglePinToTop()
            // Owners get the recap owner menu or the clip function dialog, and everyone else
            // shares the clip. Either way, showCoverState then puts the cover placeholder back and
            // stops the cover sequence for this fragment.
            R.id.clip_fragment_button_owner_menu, R.id.clip_fragment_footer_layout -> if (clip != null) {
                if (currentUserId == clip!!.userID) {
                    if (videoType == ClipsActivity.VideoType.STREAMER_RECAP) {
                        showOwnerMenu()
                    } else {
                        DialogLogic.getInstance().showClipFunctionDialog(getActivity(), this)
                    }
                } else {
                    shareClip()
                }
                showCoverState()
            }
            R.id.clip_fragment_like_view -> {
                onLikeRequested()
                playLikeAnimation()
            }
            R.id.clip_fragment_collect_button -> {
                // The icon and the model's collected field flip immediately, before any server
                // reply. Both collection API calls pass a null callback, so a failed request
                // leaves the local state as it is.
                isCollected = !isCollected
                collectIcon.setImageDrawable(
                    resources.getDrawable(
                        if (isCollected) 2131233023 else 2131233022
                    )
                )
                clip?.apply {
                    collected = if (isCollected) 2 else 1
                }
                if (isCollected) {
                    logEventManagerLazy.value.logCollect(
                        clip!!.clipID
                    )
                    showLikeToast()
                    ApiClient.getInstance().putCollectionsRecap(
                        clip!!.clipID,
                        null
                    )
                    listener!!.onCollectionChanged(CollectionType.ADD, clip)
                } else {
                    listener?.onCollectionChanged(CollectionType.DELETE, clip)
                    ApiClient.getInstance().deleteCollectionsRecap(
                        clip!!.clipID,
                        null
                    )
                }
            }
        }
    }

    /**
     * On a successful like while the fragment is still attached, adds one to the local like count
     * and redisplays it, so 999 becomes 1,000.
     */
    private fun onLikeResult(success: Boolean) {
        if (isAdded && success) {
            val clip = clip
            if (clip != null && likeCountText != null) {
                clip.likeCount = clip.likeCount + 1
                likeCountText!!.text =
                    NumberFormat.getNumberInstance(Locale.US).format(this.clip!!.likeCount.toLong())
            }
        }
    }

    /**
     * Picks the follow action from the uploader's state, and the first matching check wins.
     * Following gives UNFOLLOW, a pending request (non-zero followRequestTime) gives
     * CANCEL_FOLLOW, a private account gives SEND_FOLLOW, and anything else gives FOLLOW. A
     * missing clip sends an empty clip id.
     */
    private fun toggleFollow() {
        val clip = clip
        val clipId = if (clip == null) "" else clip.clipID
        val type: AppLogic.FollowPressType = if (user!!.isFollowing == 1) {
            AppLogic.FollowPressType.UNFOLLOW
        } else if (user!!.followRequestTime != 0) {
            AppLogic.FollowPressType.CANCEL_FOLLOW
        } else if ("private" == user!!.privacyMode) {
            AppLogic.FollowPressType.SEND_FOLLOW
        } else {
            AppLogic.FollowPressType.FOLLOW
        }
        val userId = Setting.getUserSetting().getUserId()
        ContextExt.onFollowPressed(context, type)
        AppLogic.getInstance().followOrUnfollowUser(context, userId, user, type, object : AppLogic.FollowUserListener {
            override fun onFollowResult(success: Boolean) {
                // On success, hides the follow button only if it is still showing.
                if (isAdded && success && followView != null && followView!!.isShown) {
                    followView!!.hide()
                }
            }
        }, ContentType.CLIP, clipId)
    }

    /**
     * Pins when pinToTop is zero or below and unpins otherwise, then takes the server's pinToTop
     * value for the label. Both outcomes show a toast only while a context is attached.
     */
    private fun togglePinToTop() {
        val pin = clip!!.pinToTop <= 0
        ApiClient.getInstance().pinClipToTop(clip!!.clipID, pin, object : ResponseCallback<ClipModel> {
            override fun onSuccess(model: ClipModel?) {
                if (context != null) {
                    ToastCompat.makeFromText(activity, "ping to top success", 0).show()
                    clip!!.pinToTop = model!!.pinToTop
                    pinText.text = if (clip!!.pinToTop > 0) "Cancel ping to top" else "Ping to top"
                }
            }

            override fun onFailure(e: ResponseError) {
                if (context != null) {
                    ToastCompat.makeFromText(activity, "ping to top failed", 0).show()
                }
            }
        })
    }

    /**
     * Pauses the video and removes queued progressTimer tasks, which ends the progress tick until
     * startPlayback posts it again.
     */
    private fun pausePlayback() {
        videoView?.pause()
        progressTimer?.removeAllCallbacks()
    }

    /**
     * Loads the like animation, sets its repeat count to 1 and plays it from the start. If Lottie
     * throws, the exception is logged and a static image is shown instead.
     */
    private fun playLikeAnimation() {
        try {
            lottieView.setAnimation(2131820559)
            lottieView.setRepeatCount(1)
            lottieView.cancelAnimation()
            lottieView.playAnimation()
        } catch (e: Exception) {
            LogDog.logException(e)
            Logs.e(e)
            lottieView.setImageResource(2131232539)
        }
    }

    /**
     * Runs only with a view, a prepared player and a resumed page. It hides the thumbnail 300 ms
     * later, unmutes and starts the video, then posts a 50 ms repeating tick that moves the
     * progress bar and checks the halfway point.
     */
    private fun startPlayback() {
        if (videoView != null && isPrepared && isPageResumed) {
            if (thumbnailImage.visibility == View.VISIBLE) {
                progressTimer!!.postDelayed(Runnable {
                    thumbnailImage.visibility = View.GONE
                }, 300L)
            }
            mediaPlayer!!.setVolume(1.0f, 1.0f)
            videoView!!.start()
            progressTimer!!.postRepeating(Runnable {
                if (mediaPlayer != null) {
                    progressBar.progress = mediaPlayer!!.currentPosition.toInt()
                    checkHalfPlayed(mediaPlayer!!)
                }
            }, 0L, 50L)
        }
    }

    /**
     * Rebinds the views from a freshly fetched model.
     */
    private fun showClipInfo(model: ClipModel) {
        bindClipDetails(model)
    }

    /**
     * Shows the uploader name, avatar and clip thumbnail, then fetches the uploader profile. On
     * success the profile is stored in user; on either outcome the follow view is refreshed. A
     * model without user info changes nothing.
     */
    private fun bindClipDetails(model: ClipModel) {
        if (model.userInfo != null) {
            nameText.text = model.userInfo!!.displayName
            // The avatar URL is built from the picture name with a THUMBNAIL_ prefix.
            val avatarUrl = Singleton.getInstance().getImageUrl("THUMBNAIL_" + model.userInfo!!.picture)
            avatarImage.load(avatarUrl, 2131234723, null, null, 12)
            thumbnailImage.load(model.imageURL, null, null, CustomScaleType.CenterInside)
            if (apiClient != null) {
                apiClient!!.getUserInfo(model.userInfo!!.userID, object : ResponseCallback<UserModel> {
                    override fun onSuccess(model: UserModel?) {
                        user = model
                        refreshFollowState()
                    }

                    override fun onFailure(e: ResponseError) {
                        refreshFollowState()
                    }
                })
            }
        }
    }

    /**
     * Logs the share click for the video type, opens the share sheet, and logs the platform key
     * when a share succeeds. Any exception, including a null userInfo hitting !!, is logged and
     * the share does not open.
     */
    private fun shareClip() {
        try {
            if (videoType == ClipsActivity.VideoType.CLIPS) {
                LogEventUtil.logClipShareClick(clip!!.clipID)
            } else if (videoType == ClipsActivity.VideoType.STREAMER_RECAP) {
                LogEventUtil.logRecapShareClick(clip!!.clipID)
            }
            SharePlatformLogic.getInstance().shareClip(activity, object : SharePlatformView.ShareBundle.ShareProcessListener {
                override fun onShareComplete(
                    activity: FragmentActivity,
                    type: SharePlatformListener.SharePlatformType,
                    message: String?,
                    success: Boolean
                ) {
                    if (success) {
                        try {
                            val platform = type.key
                            if (videoType == ClipsActivity.VideoType.CLIPS) {
                                LogEventUtil.logClipShared(platform, clip!!.clipID)
                            } else if (videoType == ClipsActivity.VideoType.STREAMER_RECAP) {
                                LogEventUtil.logRecapShared(platform, clip!!.clipID)
                            }
                        } catch (e: Exception) {
                            LogDog.logException(e)
                            Logs.e(e)
                        }
                    }
                }

                override fun onShareStart(
                    activity: FragmentActivity,
                    type: SharePlatformListener.SharePlatformType
                ) {
                }
            }, clip!!.userID, clip!!.userInfo!!.openID, clip!!.imageURL, clip!!.clipID, false, "", null)
        } catch (e: Exception) {
            LogDog.logException(e)
            Logs.e(e)
        }
    }

    // Reports once per resume when playback passes the halfway point
    private fun checkHalfPlayed(player: IMediaPlayer) {
        // Recaps are never reported. Halfway means position times two exceeds the duration, so
        // 5001 of 10000 gives 10002 > 10000 and reports. The event variant depends on
        // fromClipsPage.
        if (videoType == ClipsActivity.VideoType.STREAMER_RECAP) {
            return
        }
        if (!hasReportedPlay && mediaPlayer!!.currentPosition * 2L > player.duration) {
            if (fromClipsPage) {
                LogEventUtil.logClipHalfWatchedFromClips(clip!!.clipID)
            } else {
                LogEventUtil.logClipHalfWatchedFromProfile(clip!!.clipID)
            }
            hasReportedPlay = true
        }
    }

    /**
     * Sends a view to the server and adds one to the local view count on success; recaps are
     * skipped. With no entry tab it defaults to clip or profile by fromClipsPage. The hot_2019q4
     * tab logs a hot-clip view with sourcePage instead.
     */
    private fun reportView() {
        if (videoType == ClipsActivity.VideoType.STREAMER_RECAP) {
            return
        }
        ApiManager.viewClip(clip!!.clipID, object : ApiManager.RequestCallback {
            override fun onResult(result: Boolean) {
                if (result && clip != null) {
                    clip!!.viewCount = clip!!.viewCount + 1
                }
            }
        })
        if (TextUtils.isEmpty(enterTab)) {
            enterTab = if (fromClipsPage) "clip" else "profile"
        }
        if (enterTab == "hot_2019q4") {
            LogEventUtil.logHotClipView(clip!!.clipID, sourcePage)
        } else {
            LogEventUtil.logClipView(clip!!.clipID, enterTab)
        }
    }

    /**
     * These private setters are called only by newInstance, before the fragment is attached.
     */
    private fun setClip(clip: ClipModel?) {
        this.clip = clip
    }

    private fun setFromClipsPage(fromClipsPage: Boolean) {
        this.fromClipsPage = fromClipsPage
    }

    private fun setListener(listener: ClipFragmentListener?) {
        this.listener = listener
    }

    /**
     * Builds the recap owner menu with edit, delete (in red) and share items. Edit opens
     * CameraVideoPostActivity in recap update mode with the clip id, caption and image URL. Delete
     * tells the host only after a successful server delete.
     */
    private fun showOwnerMenu() {
        val list = ArrayList<CustomColorAdapter.TextItemData>()
        val type = CustomColorAdapter.ColorType.Dark
        list.add(
            CustomColorAdapter.TextItemData(
                type, CustomColorAdapter.ItemType.EDIT, resources.getString(2131892963)
            )
        )
        list.add(
            CustomColorAdapter.TextItemData(
                CustomColorAdapter.ColorType.Red, CustomColorAdapter.ItemType.DELETE, resources.getString(2131888659)
            )
        )
        list.add(
            CustomColorAdapter.TextItemData(
                type, CustomColorAdapter.ItemType.SHARE, resources.getString(2131890376)
            )
        )
        DialogLogic.getInstance().showCustomColorDialog(activity, list, object : CustomColorDialogFragment.OnDialogItemClickListener {
            override fun onItemClick(itemType: CustomColorAdapter.ItemType) {
                if (itemType == CustomColorAdapter.ItemType.EDIT) {
                    if (clip != null) {
                        val intent = Intent()
                        intent.setClass(context!!, CameraVideoPostActivity::class.java)
                        intent.putExtra("CameraVideoPostActivity.EXTRA_IS_NEW_RECAP", true)
                        intent.putExtra("extra_recap_update", true)
                        intent.putExtra("extra_recap_id", clip!!.clipID)
                        intent.putExtra("extra_recap_caption", clip!!.caption)
                        intent.putExtra("extra_recap_image_url", clip!!.imageURL)
                        startActivity(intent)
                    }
                } else if (itemType == CustomColorAdapter.ItemType.DELETE) {
                    ApiManager.deleteClip(clip!!.clipID, object : ApiManager.RequestCallback {
                        override fun onResult(result: Boolean) {
                            if (result && listener != null) {
                                listener!!.onClipDeleted(clip)
                            }
                        }
                    })
                } else if (itemType == CustomColorAdapter.ItemType.SHARE) {
                    shareClip()
                }
            }
        })
    }

    private fun setIndex(index: Int) {
        this.index = index
    }

    /**
     * Inflates the custom toast view on the first call and reuses it afterwards. Failures are
     * logged and no toast is shown.
     */
    private fun showLikeToast() {
        try {
            if (toast == null) {
                val view = mInflater!!.inflate(2131494037, rootView, false)
                toast = ToastCompat.makeCustomView(activity, view, 0)
                toast!!.setGravity(17, 0, 0)
            }
            toast!!.show()
        } catch (e: Exception) {
            LogDog.logException(e)
        }
    }

    /**
     * Calls onPreviewTimeout with url after delaySeconds seconds, so 3 gives 3000 ms; a delay of
     * zero or below schedules nothing. Each call creates a new thumbnailTimer.
     */
    private fun scheduleAutoPlay(url: String?, delaySeconds: Long) {
        if (delaySeconds > 0) {
            thumbnailTimer = HandlerTimer()
            thumbnailTimer!!.postDelayed(Runnable {
                onPreviewTimeout(url)
            }, (delaySeconds * 1000).toLong())
        }
    }

    /**
     * Fetches the latest model from the recap or clip endpoint, chosen by video type, rebinds the
     * views and then replaces clip. A failure keeps the current clip.
     */
    private fun loadClipInfo() {
        if (videoType == ClipsActivity.VideoType.STREAMER_RECAP) {
            apiClient!!.getStreamRecapInfo(clip!!.clipID, object : ResponseCallback<ClipModel> {
                override fun onSuccess(model: ClipModel?) {
                    if (model != null) {
                        showClipInfo(model)
                        clip = model
                    }
                }

                override fun onFailure(e: ResponseError) {}
            })
        } else {
            apiManager!!.getClipInfo(clip!!.clipID, object : ApiManager.GetClipInfoCallback {
                override fun onClipInfo(success: Boolean, model: ClipModel?) {
                    if (success && model != null) {
                        showClipInfo(model)
                        clip = model
                    }
                }
            })
        }
    }

    /**
     * Likes only other users' clips. It logs the like and sends it, and onLikeResult updates the
     * count on success.
     */
    private fun onLikeRequested() {
        val clip = clip
        if (clip != null && currentUserId != clip.userID) {
            logEventManagerLazy.value.trackContentLike(ContentType.CLIP, this.clip!!.clipID)
            ApiManager.likeClip(this.clip!!.clipID) { success -> onLikeResult(success) }
        }
    }

    /**
     * On resume, schedules the cover sequence with the configured cover URL and delay, but only
     * for another user's CLIPS video with a known viewer and the sequence not stopped. In every
     * other case, including pause, it shows the placeholder and play icon and stops the sequence.
     */
    private fun updatePlayState(resumed: Boolean) {
        if (resumed && clip != null
            && !TextUtils.isEmpty(currentUserId)
            && currentUserId != clip!!.userID
            && videoType == ClipsActivity.VideoType.CLIPS
            && !autoPlayStopped
        ) {
            val coverUrl = Setting.getUserSetting().getClipCoverImageUrl()
            scheduleAutoPlay(coverUrl, Setting.getUserSetting().getClipCoverDelaySeconds())
        } else {
            if (coverImage != null && playIcon != null) {
                coverImage!!.setImageResource(2131231807)
                playIcon!!.setVisibility(View.VISIBLE)
            }
            if (thumbnailTimer != null) {
                thumbnailTimer!!.stop()
            }
        }
    }

    /**
     * With a URL, loads it into the cover and, on success, hides the play icon and posts the cover
     * animation. With an empty URL it shows the placeholder and play icon.
     */
    private fun loadCoverImage(thumbnailUrl: String?) {
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            coverImage!!.load(thumbnailUrl, null, null, null, null, null, null,
                object : (Boolean, Exception?) -> Unit {
                    private fun startCoverAnimation() {
                        val animation =
                            AnimationUtils.loadAnimation(context, R.anim.anim_7f010061)
                        coverImage!!.startAnimation(animation)
                    }

                    override fun invoke(success: Boolean, result: Exception?) {
                        if (success && coverImage != null && playIcon != null) {
                            playIcon!!.setVisibility(View.GONE)
                            // This is the thumbnailTimer created by the scheduleAutoPlay call that
                            // led here.
                            thumbnailTimer!!.post(Runnable {
                                startCoverAnimation()
                            })
                        }
                    }
                })
        } else {
            coverImage!!.setImageResource(2131231807)
            playIcon!!.setVisibility(View.VISIBLE)
        }
    }

    private fun onPreviewTimeout(url: String?) {
        onCoverLoaded(url)
    }

    /**
     * Shows the cover and, for a non-empty URL, schedules a second round with a null URL after the
     * configured duration, which brings the placeholder and play icon back. The full sequence is:
     * delay, cover shown, duration, placeholder.
     */
    private fun onCoverLoaded(thumbnailUrl: String?) {
        loadCoverImage(thumbnailUrl)
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            val delaySeconds = Setting.getUserSetting().getClipCoverDurationSeconds()
            if (delaySeconds > 0) {
                scheduleAutoPlay(null, delaySeconds)
            }
        }
    }

    /**
     * While attached, shows the follow button when the viewer does not follow the uploader
     * (isFollowing == 0) and hides it for any other value. Nothing changes before user is known or
     * when the uploader is the viewer.
     */
    private fun refreshFollowState() {
        if (isAdded) {
            val user = user
            if (user != null && currentUserId != user.userID) {
                if (this.user!!.isFollowing == 0) {
                    if (!followView!!.isShown) {
                        followView!!.show()
                    }
                } else if (followView!!.isShown) {
                    followView!!.hide()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            clip: ClipModel?,
            index: Int,
            enterTab: String?,
            isFromClipsPage: Boolean,
            listener: ClipFragmentListener?,
            videoType: ClipsActivity.VideoType?
        ): ClipFragment {
            // Sets every field before the fragment is attached, with looping always off.
            val f = ClipFragment()
            f.setClip(clip)
            f.setIndex(index)
            f.setFromClipsPage(isFromClipsPage)
            f.setListener(listener)
            f.videoType = videoType
            f.setLoopPlayback(false)
            f.setEnterTab(enterTab)
            return f
        }
    }
}
