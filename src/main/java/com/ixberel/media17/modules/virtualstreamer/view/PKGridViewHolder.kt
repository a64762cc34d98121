/*
 * Binds one grid cell that shows a two-player PK match. Each player gets a name, an avatar, an
 * optional entry icon and a VIP frame, and the cell also shows both scores, a score bar and the
 * topic hashtags. bindPkGroup is the entry point: it reads the first two streams of the tab
 * model's pkGroup, gives each player its own TabModel for click reporting, then calls the
 * per-player and shared binders. Index 0 is the left player and index 1 the right, matching the
 * order of playerViews, playerHolders and scoreViews.
 */
package com.ixberel.media17.modules.virtualstreamer.view

import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView
import com.ixberel.media17.modules.hotopt.fragment.VirtualStreamerTabFragment
import com.ixberel.media17.modules.pk.model.PKPlayer
import com.ixberel.media17.modules.pk.model.Topic
import com.ixberel.media17.modules.pk.utils.PKUtils
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.view.animation.AnimationView

/**
 * The listener is nullable; when it is null, player taps are still consumed but report nothing.
 */
class PKGridViewHolder(
    view : View,
    pageType : VirtualStreamerTabFragment.PageType,
    private val listener: HomeLiveAdapter.HomeLiveAdapterListener?
) : AbstractViewHolder(view) {

    /**
     * Looks up the four child views of one player group once, so a rebind reuses them instead of
     * searching the tree again.
     */
    class PKPlayerHolder(parentView: View) {
        val nameView: TextView          = parentView.findViewById(R.id.player_name)
        val coverView: ImageView        = parentView.findViewById(R.id.player_cover)
        val eventIcon: ImageView        = parentView.findViewById(R.id.event_icon)
        val animationLayout: FrameLayout = parentView.findViewById(R.id.player_animation)
    }

    /**
     * These lists are indexed by playerIndex, so every bind call must pass 0 or 1.
     */
    private val playerViews   = listOf(view.findViewById<View>(R.id.leftPlayerGroup), view.findViewById<View>(R.id.rightPlayerGroup))
    private val playerHolders = listOf(PKPlayerHolder(playerViews[0]), PKPlayerHolder(playerViews[1]))
    private val scoreViews    = listOf<TextView>(view.findViewById(R.id.player_a_score), view.findViewById(R.id.player_b_score))
    private val scoreBar      = view.findViewById<SeekBar>(R.id.scoreBar)

    private val hashtagView: DynamicHashtagView = view.findViewById(R.id.pk_hashtag)

    private fun loadThumbnail(targetView : ImageView, applicantUserID : String) {
        // The URL is the CDN prefix for "THUMBNAIL_" with the given value appended; bindPlayer
        // passes the user's picture field here. The placeholder user_defult is used when loading
        // fails.
        targetView.loadUrlWithCorners(
            Singleton.getInstance().getCdnUrl("THUMBNAIL_") + applicantUserID,
            R.drawable.user_defult
        )
    }

    /**
     * Start playing the VIP frame animation in [container], looping forever.
     */
    private fun playAnimation(container: FrameLayout, animationName: String?) {
        // Sizes the animation from the container's measured width and height, which is why
        // bindPlayer reaches this through a posted runnable. Frames are read from the animations
        // folder named after animationName, and the frame count comes from countAnimationFiles.
        val animationView = AnimationView(
            container.context,
            12,
            container.measuredWidth,
            container.measuredHeight,
            Singleton.getInstance().getAnimationsDir() + animationName + "/",
            1,
            Singleton.getInstance().countAnimationFiles(animationName)
        )
        animationView.setReplayTimes(-1)
        animationView.setAnimationDelayTime(3000)
        // The two -1 values are MATCH_PARENT, so the animation fills the frame container.
        container.addView(animationView, ViewGroup.LayoutParams(-1, -1))
    }

    // Show the VIP frame as a stretched image loaded from its URL.
    private fun loadImageLayer(container: FrameLayout, url: String?) {
        // With no URL nothing is added, so the container stays empty after bindVipFrame cleared
        // it.
        if (url == null || url.isEmpty()) return
        val imageView = ImageView(container.context).also { view ->
            view.setScaleType(ImageView.ScaleType.FIT_XY)
            container.addView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
        imageView.loadUrlWithCorners(url)
    }

    private fun bindVipFrame(container: FrameLayout, vipFrameID: String?, vipFrameURL: String?) {
        // Holders are recycled, so the previous stream's frame view must be removed first;
        // otherwise frames would stack.
        container.removeAllViews()
        // Proceeds when either the ID or the URL is non-empty. For example, an ID that has no
        // animation files plus a null URL falls through to loadImageLayer, which returns early and
        // shows nothing.
        if (!(vipFrameID == null || vipFrameID.isEmpty()) || !(vipFrameURL == null || vipFrameURL.isEmpty())) {
            if (!TextUtils.isEmpty(vipFrameID) && Singleton.getInstance().hasAnimationFile(vipFrameID)) {
                // the animation files for this frame are available
                playAnimation(container, vipFrameID)
            } else {
                // otherwise fall back to the frame image URL
                loadImageLayer(container, vipFrameURL)
            }
        }
    }

    /**
     * Mirrors the name layout: player A gets a small start margin, a large end margin and start
     * gravity, and the other player gets the reverse. Any index other than PLAYER_A is laid out as
     * the right player.
     */
    private fun layoutNameView(nameView: TextView, playerIndex: Int) {
        val nameParams = nameView.getLayoutParams() as ConstraintLayout.LayoutParams
        val context    = nameView.context

        val startRes = if (playerIndex == PLAYER_A)  R.dimen.spaceS  else R.dimen.spaceL
        val endRes   = if (playerIndex == PLAYER_A)  R.dimen.spaceL  else R.dimen.spaceS
        val gravity  = if (playerIndex == PLAYER_A)  Gravity.START   else Gravity.END

        nameView.setGravity(gravity)
        nameParams.setMarginStart(resolveDimenPixelSize(context, startRes))
        nameParams.topMargin    = 0
        nameParams.setMarginEnd(resolveDimenPixelSize(context, endRes))
        nameParams.bottomMargin = resolveDimenPixelSize(context, R.dimen.spaceXXS)
    }

    private fun resolveDimenPixelSize(context: Context, @DimenRes res: Int): Int {
        return context.getResources().getDimensionPixelSize(res)
    }

    private fun bindClickListener(playerIndex: Int, navModel: TabModel) {
        // The lambda captures this bind's navModel and replaces the listener set by any earlier
        // bind.
        playerViews[playerIndex].setOnClickListener { v -> onPlayerClicked(this, navModel, v) }
    }

    private fun bindPlayer(playerIndex: Int, streamModel: LiveModel): PKPlayerHolder {
        val playerHolder = playerHolders[playerIndex]
        // The user's openID is shown as the display name.
        playerHolder.nameView.setText(streamModel.userInfo.openID)
        layoutNameView(playerHolder.nameView, playerIndex)

        loadThumbnail(playerHolder.coverView, streamModel.userInfo.picture)
        bindEntryIcon(playerHolder.eventIcon, streamModel.entryIconURL)
        // Deferred with post so the frame container has been measured before the animation is
        // sized.
        playerHolder.animationLayout.post { applyVipFrame(this, playerHolder, streamModel) }
        return playerHolder
    }

    private fun bindScore(playerIndex: Int, meta: PKPlayer?) {
        // A missing player entry shows the score as "0".
        scoreViews[playerIndex].setText((meta?.scores ?: 0L).toString())
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindPkGroup(tabModel: TabModel) {
        val streamGroup = tabModel.pkGroup
        val streamLeft = streamGroup[0]

        // When either stream is missing, the method returns before touching any view, so whatever
        // an earlier bind showed stays in place.
        if (streamLeft == null) return

        val streamRight = streamGroup[1]

        if (streamRight == null) return

        // Each player's entry is found in that stream's own pkInfo, using that stream's user ID.
        val metaLeft = streamLeft.pkInfo.findPlayer(streamLeft.userID)
        val metaRight = streamRight.pkInfo.findPlayer(streamRight.userID)

        // The per-player model holds only this stream, with xIndex marking the side and yIndex
        // copied from the row, so a press reports which player was tapped.
        val navLeft = TabModel()
        navLeft.setStreams(streamLeft)
        navLeft.xIndex = 0
        navLeft.yIndex = tabModel.yIndex
        bindClickListener(0, navLeft)

        val navRight = TabModel()
        navRight.setStreams(streamRight)
        navRight.xIndex = 1
        navRight.yIndex = tabModel.yIndex
        bindClickListener(1, navRight)

        bindPlayer(0, streamLeft)
        bindPlayer(1, streamRight)

        bindScore(0, metaLeft)
        bindScore(1, metaRight)

        // Topics are taken only from the left stream's pkInfo.
        bindTopics(streamLeft.pkInfo.topics)

        // The bar position comes from both scores, with a missing score counted as zero.
        val int = PKUtils.getInstance().calcProgressPercent(metaLeft?.scores ?: 0L, metaRight?.scores ?: 0L).toInt()
        scoreBar.setProgress(int)
        scoreBar.setOnTouchListener { p0, p1 -> consumeTouch(p0, p1) }
    }

    private fun bindTopics(topics: List<Topic>?) {
        // A null topic list leaves the hashtag view showing whatever it already holds.
        if (topics == null) return

        hashtagView.setTopics(
            topics.mapNotNull { topic ->
                var value = I18nTokenUtils.translate(topic.name?.key)
                if (value != null) {
                    if (!value.isBlank()) {
                        value
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        )
    }

    private fun bindEntryIcon(entryIcon: ImageView, imageUrl: String?) {
        // Both branches set visibility, so a recycled holder never keeps a stale icon from another
        // stream.
        if (imageUrl == null || imageUrl.isEmpty()) {
            entryIcon.setVisibility(View.GONE)
        } else {
            entryIcon.setVisibility(View.VISIBLE)
            entryIcon.loadUrlWithCorners(imageUrl)
        }
    }

    companion object {
        /**
         * Matches index 0, the left player.
         */
        private const val PLAYER_A = 0

        @JvmStatic
        fun createViewHolder(
            parent : ViewGroup,
            pageType : VirtualStreamerTabFragment.PageType,
            listener: HomeLiveAdapter.HomeLiveAdapterListener?
        ): PKGridViewHolder {
            // The inflated pk_grid_view layout must contain every view ID that the constructor
            // looks up.
            val view = parent.inflateLayout(R.layout.pk_grid_view)
            return PKGridViewHolder(view, pageType, listener)
        }

        private fun onPlayerClicked(holder: PKGridViewHolder, navModel: TabModel, view: View) {
            // Reports an IMAGE press with the tapped player's model and the holder's current
            // adapter position.
            holder.listener?.onItemPress(HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE, navModel, holder.getAdapterPosition())
        }

        private fun applyVipFrame(holder : PKGridViewHolder, playerHolder: PKPlayerHolder, streamModel: LiveModel) {
            holder.bindVipFrame(playerHolder.animationLayout, streamModel.vipFrameID, streamModel.vipFrameUrl)
        }

        // The score bar only displays progress, so every touch is swallowed.
        private fun consumeTouch(p0: View?, p1: MotionEvent?): Boolean {
            return true
        }
    }
}
