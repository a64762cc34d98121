/*
 * Lays out one tile per user in a group video call inside a ConstraintLayout. Previews are
 * registered by user id through `addLocalPreview` and `addPreview`, and `members` supplies names,
 * host and mute flags and the on-screen order. Every change goes through `refreshSessions`, which
 * attaches member data, sorts the sessions with `VideoChatGroupCallUtil` and hands the result to
 * `updateSessions`. `updateSessions` diffs against the tiles already shown, adds or removes views,
 * then reapplies constraints, labels and cover visibility. The local preview is also tracked
 * separately so that video size changes and layout size reports reach only the local tile.
 */
package com.ixberel.media17.modules.videochatstream.customview

import android.animation.AnimatorSet
import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.ixberel.media17.databinding.LayoutGroupCallMemberBinding
import com.ixberel.media17.modules.livebroadcast.interfaces.PreviewRenderListener
import com.ixberel.media17.modules.videochatstream.model.VideoChatAudioVolumeInfo
import com.ixberel.media17.modules.videochatstream.utils.VideoChatGroupCallUtil
import com.garvaren.libstreaming.ui.AspectTextureView
import java.lang.ref.WeakReference

open class VideoChatGroupCallLayout : ConstraintLayout, PreviewRenderListener {

    interface OnClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * The subclasses pass a user id to `onItemClick`, not an index.
     */
    var listener: OnClickListener? = null

    /**
     * Receives the local tile's width and height once it has been laid out with a non-zero size
     * after each relayout.
     */
    @JvmField var sizeChangedCallback: ((width: Int, height: Int) -> Unit)? = null

    /**
     * Read only when the local preview is created, so it must be set before `addLocalPreview`.
     * Later changes do not reach an existing preview.
     */
    @JvmField var surfaceTextureListener: TextureView.SurfaceTextureListener? = null

    /**
     * Must be set on the main thread, because the setter immediately re-sorts and relayouts every
     * tile. The list order decides display order.
     */
    var members: List<Member> = emptyList()
        @MainThread set(value) {
            field = value.toMutableList()
            refreshSessions()
        }

    var showCover = true
        set(value) {
            field = value
            updateCoverVisibility()
        }

    /**
     * Holds every registered session keyed by user id, while `sessions` holds the sorted list
     * currently attached as child views.
     */
    protected val userIdSessionMap = ArrayMap<Int, GroupCallSession>()
    private var localUserInfo: LocalUserInfo? = null

    private var sessions = emptyList<GroupCallSession>()

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflates the tile without a parent and puts the preview at index 0, so the tile's overlays
     * draw above the video. The generated id is what the ConstraintSet targets.
     */
    protected open fun createSession(userId: Int, preview: View): GroupCallSession {
        val binding = LayoutGroupCallMemberBinding.inflate(LayoutInflater.from(context))
        binding.root.run {
            addView(preview, 0)
            id = View.generateViewId()
        }
        return GroupCallSession(userId, binding)
    }

    private fun addSession(userId: Int, view: View) {
        userIdSessionMap[userId] = createSession(userId, view)
        refreshSessions()
    }

    private fun createPreviewView(): AspectTextureView {
        return AspectTextureView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            surfaceTextureListener = this@VideoChatGroupCallLayout.surfaceTextureListener
        }
    }

    private fun removeSession(userId: Int) {
        userIdSessionMap.remove(userId)
        refreshSessions()
    }

    fun clearSessions() {
        userIdSessionMap.clear()
        refreshSessions()
    }

    @MainThread
    fun updateVolumeIndicators(speakers: List<VideoChatAudioVolumeInfo>, totalVolume: Int) {
        for (speaker in speakers) {
            // A uid of 0 stands for the local user, so it is looked up through `localUserInfo`.
            // The voice-activity flag `vad` decides instead of the volume level.
            if (speaker.uid == 0) {
                val localUserId = localUserInfo?.userId ?: continue
                val session = userIdSessionMap[localUserId] ?: continue
                // The border shows only when a member is attached and not muted. A session with no
                // member compares null to false and gets GONE.
                val visibility = if (speaker.vad == 1 && session.member?.isMuted == false) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                session.binding.vBorder.visibility = visibility
            } else {
                val session = userIdSessionMap[speaker.uid] ?: continue
                // Remote speakers light up only above a volume of 50. For example, 51 shows the
                // border and 50 hides it.
                val visibility = if (speaker.volume > 50 && session.member?.isMuted == false) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                session.binding.vBorder.visibility = visibility
            }
        }
    }

    private fun updateCoverVisibility() {
        for (session in sessions) {
            // Writes visibility only when it differs from the current state.
            if (showCover != (session.binding.layoutCover.visibility == View.VISIBLE)) {
                session.binding.layoutCover.visibility = if (showCover) View.VISIBLE else View.GONE
            }
        }
    }

    private fun updateChildrenLayout(animate: Boolean) {
        for ((index, session) in sessions.withIndex()) {
            session.animatorSet?.cancel()

            // The listener removes itself only after a pass with a non-zero measured size, so a
            // pass at size zero keeps it waiting for the next layout.
            if (session.userId == localUserInfo?.userId) {
                val root = session.binding.root
                root.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (root.measuredWidth > 0 && root.measuredHeight > 0) {
                                root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                sizeChangedCallback?.invoke(
                                    session.binding.root.width,
                                    session.binding.root.height
                                )
                            }
                        }
                    }
                )
            }

            // Cloning the current constraints on every iteration keeps the positions already
            // applied to earlier tiles. Each tile is then placed from its index and the total
            // count.
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)

            VideoChatGroupCallUtil.applyGroupCallLayout(
                constraintSet,
                session.binding.root.id,
                index,
                sessions.size
            ).also {
                if (animate) {
                    // The transition is skipped on the first layout, so tiles appear in place
                    // instead of animating in.
                    TransitionManager.beginDelayedTransition(this)
                }
                it.applyTo(this)
            }
        }
    }

    @MainThread
    fun addLocalPreview(userId: Int) {
        // A duplicate user id is ignored and keeps the existing preview.
        if (userIdSessionMap.containsKey(userId)) {
            return
        }

        val preview = createPreviewView()
        // Held weakly, so this record does not keep the preview alive by itself.
        localUserInfo = LocalUserInfo(userId, WeakReference(preview))
        addSession(userId, preview)
    }

    @MainThread
    fun addPreview(userId: Int, preview: SurfaceView) {
        if (userIdSessionMap.containsKey(userId)) {
            return
        }

        addSession(userId, preview)
    }

    @MainThread
    fun removePreview(userId: Int) {
        removeSession(userId)

        if (userId == localUserInfo?.userId) {
            localUserInfo = null
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        localUserInfo?.run {
            // Passes width divided by height as a double. For example, 1280×720 gives about 1.78.
            // Nothing happens if the local preview is gone.
            previewReference.get()?.setAspectRatio(2, width.toDouble() / height)
        }
    }

    private fun updateSessions(list: List<GroupCallSession>) {
        // The diff uses data-class equality, so a session that stays in the list keeps its view
        // and is neither removed nor re-added.
        val removedSessions = sessions.minus(list)
        val addedSessions = list.minus(sessions)

        for (session in removedSessions) {
            session.animatorSet?.cancel()
            removeView(session.binding.root)
        }

        for (session in addedSessions) {
            addView(session.binding.root)
        }

        // Checked before `sessions` is replaced, so only the very first non-empty layout skips
        // animation.
        val isFirstLayout = sessions.isEmpty()
        sessions = list

        updateMemberViews()
        updateChildrenLayout(!isFirstLayout)
        updateCoverVisibility()
    }

    private fun updateMemberViews() {
        for (session in sessions) {
            // Sessions with no matching member keep whatever labels they showed before.
            val member = session.member ?: continue

            session.binding.tvRole.run {
                visibility = if (member.isHost) View.VISIBLE else View.GONE
            }
            session.binding.ivMute.run {
                visibility = if (member.isMuted) View.VISIBLE else View.GONE
            }
            session.binding.tvUserName.run {
                visibility = View.VISIBLE
            }

            // Muting hides the border at once, but unmuting does not bring it back until the next
            // volume update.
            if (member.isMuted) {
                session.binding.vBorder.visibility = View.GONE
            }

            session.binding.tvUserName.run {
                text = member.name
            }
        }
    }

    private fun refreshSessions() {
        for ((_, session) in userIdSessionMap) {
            // A session whose user id is absent from `members` gets a null member.
            session.member = members.firstOrNull { it.userId == session.userId }
        }

        val localSessionOrder = userIdSessionMap.keys.toList()
        val screenPosOrder = members.map { it.userId }
        val sortedSessionOrder = VideoChatGroupCallUtil.sortUserIdsByDisplayOrder(
            localSessionOrder,
            screenPosOrder
        )

        // Ids returned by the sort that have no registered session are dropped here.
        val sortedSessions = sortedSessionOrder.mapNotNull { userIdSessionMap[it] }

        updateSessions(sortedSessions)
    }

    protected data class GroupCallSession(
        val userId: Int,
        val binding: LayoutGroupCallMemberBinding,
        val animatorSet: AnimatorSet? = null,
        var member: Member? = null
    )

    data class Member(
        val userId: Int,
        val name: String,
        val isHost: Boolean,
        val isMuted: Boolean,
    )

    /**
     * Ties the local user id to its preview, so `onVideoSizeChanged` and the size callback can
     * find the local tile.
     */
    private data class LocalUserInfo(
        val userId: Int,
        val previewReference: WeakReference<AspectTextureView>
    )

    companion object
}
