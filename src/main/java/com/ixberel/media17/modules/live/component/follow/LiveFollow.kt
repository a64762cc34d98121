/*
 * Drives the streamer header of a live viewer screen: it shows the streamer name, ties the follow
 * and notify views to the streamer's user id, opens the profile when the header is tapped, and
 * shows a follow guide mask on the landscape follow event. onBindView wires the views and calls
 * setupFollowViews at once. It calls it again from the streamer-info event while the follow view
 * still has no user id. The FollowObserver armed in setupFollowViews sends status changes to
 * onFollowStatusChanged, which plays a scale animation on FOLLOWING. initView unregisters that
 * observer.
 */
package com.ixberel.media17.modules.live.component.follow

import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLivestreamHeaderSimplifyBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.main.model.LiveStreamGuideMask
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.follow.FollowNotificationToast
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.ui.FollowClickResultListener
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.followcore.ui.NotifyView
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.setting.Setting

class LiveFollow(fragment: LiveBaseModuleFragment<*>) :
        BaseComponentView<ViewerLivestreamHeaderSimplifyBinding>(fragment) {

    private var nameView: TextView? = null
    private var infoContainer: View? = null

    /**
     * Set before the animation starts and cleared only in onAnimationEnd, so repeated FOLLOWING
     * reports during a running animation don't restart it.
     */
    private var isAnimating: Boolean = false
    private var followView: FollowView? = null
    private var notifyView: NotifyView? = null

    /**
     * Forwards each reported status to onFollowStatusChanged; setupFollowViews points it at the
     * streamer through observeUser, and initView unregisters it.
     */
    private val followObserver: FollowObserver = FollowObserver {
        this.onFollowStatusChanged(it)
    }

    override fun onBindView(binding: ViewerLivestreamHeaderSimplifyBinding) {

        binding.streamerInfo.let {
            nameView = it.nameText
            followView = it.followView
            notifyView = it.notifyView
        }

        binding.container.let {
            infoContainer = it
            it?.setOnClickListener(this)
        }

        fragment.observerKt(getInteractionViewModel().getStreamerInfoUpdatedEvent()) {
            val streamerOpenId = fragment.mStreamerUserModel?.openID
            // Replays show the openID, a fullwidth dot and the localized replay label; every other
            // stream type shows the openID alone, which may be null.
            val streamerName = if (fragment.mStreamType == LiveModel.StreamerType.REPLAY.ordinal) "$streamerOpenId\uff0e${fragment.getString(R.string.kr_replay)}" else streamerOpenId
            setStreamerName(streamerName)

            // bind the follow views once the streamer's user id is known
            if (this@LiveFollow.followView?.userId.isNullOrEmpty()) {
                setupFollowViews()
            }
        }
        // Also run right away because the streamer model may already be loaded; if its userID is
        // still null this returns early and the event handler above retries.
        setupFollowViews()

        fragment.observerKt(getInteractionViewModel().getSLandscapeFollowEvent()) {
            if (it == true) {
                showFollowGuide()
            }
        }
    }

    private fun showFollowGuide() {

        // Once the device setting records the guide as shown, an EmptyGuide is sent and the follow
        // view is never measured.
        if (Setting.getDeviceSetting().isFollowGuideShown()) {
            getInteractionViewModel().showGuideMask(LiveStreamGuideMask.EmptyGuide)
            return
        }

        val view = followView ?: return
        // Posting defers the measurement to the view's message queue so the rect reflects its
        // laid-out position; a follow view that isn't VISIBLE passes a null rect.
        view.post {
            val rect = if (view.visibility == View.VISIBLE) Rect().also {
                view.getGlobalVisibleRect(it)
            } else null
            getInteractionViewModel().showGuideMask(LiveStreamGuideMask.FollowGuide(rect))
        }
    }

    /**
     * Only FOLLOWING animates; other statuses are ignored, as is FOLLOWING while an animation is
     * still running.
     */
    private fun onFollowStatusChanged(followStatus: FollowStatus) {
        if (followStatus == FollowStatus.FOLLOWING && !isAnimating) {
            this.isAnimating = true
            playFollowAnimation()
        }
    }

    private fun playFollowAnimation() {

        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_out_in)
        val listener = object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // The only callback that acts: it re-enables animation for the next FOLLOWING status.
            override fun onAnimationEnd(animation: Animation?) {
                this@LiveFollow.isAnimating = false
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        }
        animation.setAnimationListener(listener)

        followView?.let {
            it.startAnimation(animation)
        }
    }

    /**
     * The follow count lives in the interaction view model, so other components read the same
     * value.
     */
    private fun readFollowCount(): Int = getInteractionViewModel().getFollowCount()

    private fun pushFollowCount(count: Int) {
        getInteractionViewModel().setFollowCount(count)
    }

    private fun setupFollowViews() {

        // Without a streamer userID nothing is bound and the follow observer is not started.
        val userId = getStreamerUserModel()?.userID ?: return

        followView?.userId = userId
        followView?.entrancePage = "in_stream"
        followView?.followClickResultListener = object : FollowClickResultListener {

            // Only a click that ends in FOLLOWING bumps the count, e.g. 10 becomes 11, and sends
            // the stream reaction; any other status leaves both untouched.
            override fun onFollowClick(userId: String, followStatus: FollowStatus) {
                when (followStatus) {
                    FollowStatus.FOLLOWING -> {
                        // increase viewer follow count
                        pushFollowCount(readFollowCount() + 1)
                        // The result callback is empty, so the outcome of this call is not handled
                        // here.
                        ApiManager.reactToLiveStream(getLiveStreamID(), 3) { }
                    }
                    else -> {
                    }
                }
            }
        }

        followObserver.observeUser(userId)

        notifyView?.let { notifyView ->
            notifyView.setUserId(userId)
            // The toast is built from the current activity and anchored to the top with a fixed
            // vertical offset.
            notifyView.notifyToast = FollowNotificationToast.Builder().setActivity(activity).setGravity(Gravity.TOP).setTranslationY(87).build()
        }
    }

    /**
     * Taps on the header container or the name log a streamer_info_container event and open the
     * profile; a null view returns early and other views are ignored.
     */
    override fun normalClick(v: View?) {
        super.normalClick(v)
        v ?: return
        when (v) {
            infoContainer,
            nameView -> {
                GenericLogEventUtils.logEvent(v.context,
                        GenericLogEventTag.TagBuilder("streamer_info_container")
                                .build())
                getInteractionViewModel().openProfile("profile")
            }
            else -> Unit
        }
    }

    /**
     * Stops the follow status observer; no view state is reset here.
     */
    override fun initView() {
        followObserver.unregister()
    }

    fun setStreamerName(name: String?) {
        nameView?.let {
            it.text = name
            val maxWidth = it.resources.getDimensionPixelSize(R.dimen.liveStreamTopNameMaxLength)
            // A name wider than the max dimension switches the view to an endless single-line
            // marquee; it is selected and made focusable because a TextView marquee only scrolls
            // while selected or focused.
            if (it.paint.measureText(name) > maxWidth) {
                it.ellipsize = TextUtils.TruncateAt.MARQUEE
                it.isSelected = true
                it.isFocusable = true
                it.isSingleLine = true
                it.marqueeRepeatLimit = -1
                it.isFocusableInTouchMode = true
            }
        }
    }
}
