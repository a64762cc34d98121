/*
 * Shows league members as RecyclerView rows, filling each row from a LeagueDisplayInfo's user
 * info: avatar, display and user names, level badge, live indicator, follow view and schedule
 * button. Taps go through HandleOnClick, which first sends a view-tag log event and then passes
 * the press type and user info to the optional listener. The row whose userID equals currentUserId
 * gets no avatar click handler, a hidden follow view, no schedule button and a disabled row. The
 * constructor copies the items, and no method shown changes them afterwards.
 */
package com.ixberel.media17.modules.league.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

class LeagueMemberDetailAdapter : RecyclerView.Adapter<LeagueMemberDetailAdapter.LeagueMemberDetailViewHolder> {

    /**
     * Filled with the constructor's list by addAll into a new ArrayList, so later changes to the
     * caller's list do not reach the adapter.
     */
    private val items: MutableList<LeagueDisplayInfo>
    /**
     * May be null; taps are still logged, only the forwarding step is skipped.
     */
    private var listener: LeagueMemberDetailListener?
    private var currentUserId: String?

    constructor(items: List<LeagueDisplayInfo>, listener: LeagueMemberDetailListener?, currentUserId: String?) {
        this.listener = listener
        this.items = ArrayList()
        this.items.addAll(items)
        this.currentUserId = currentUserId
    }

    private fun getItem(position: Int) : LeagueDisplayInfo {
        return items[position]
    }

    override fun getItemCount() : Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LeagueMemberDetailViewHolder, position: Int) {
        val item = getItem(position)
        val info: DisplayInfo? = item.userInfo
        // Rows without user info return before any view is touched, so the holder keeps the values
        // from its previous bind.
        if (info == null) {
            return
        }

        // Re-enabled on every bind because a recycled holder may have been disabled for the
        // current user's row below.
        holder.followView.isEnabled = true
        holder.itemView.isEnabled = true

        // Kotlin == compares the strings by value; if both ids are null the row also counts as the
        // user's own.
        val isMySelf: Boolean = ((currentUserId == info.userID))
        // For other users a row tap always means USER, and the avatar opens LIVE only while they
        // are streaming. For the user's own row only the avatar listener is cleared here.
        if (!isMySelf) {
            if (info.isLiveStreaming) {
                holder.itemView.setOnClickListener(HandleOnClick(info, LeagueMemberDetailListener.PressType.USER))
                holder.avatarView.setOnClickListener(HandleOnClick(info, LeagueMemberDetailListener.PressType.LIVE))
            } else{
                holder.itemView.setOnClickListener(HandleOnClick(info, LeagueMemberDetailListener.PressType.USER))
                holder.avatarView.setOnClickListener(null)
            }
        } else {
            holder.avatarView.setOnClickListener(null)
        }

        holder.displayNameView.text = info.displayName
        holder.userNameView.text = info.name

        // Stops any animation left from a previous bind; it restarts below only for a streaming
        // user.
        holder.liveAnimationView.cancelAnimation()

        //level
        holder.levelLayout.visibility = View.GONE
        // The badge is shown only when the level is positive and a resource entry exists. For
        // example, level 0 or a null lookup leaves it hidden.
        if (info.level > 0) {
            val levelInfo = AppLogic.getInstance().getLevelResourceInfo(info.level)
                        levelInfo?.run {
                            holder.levelLayout.visibility = View.VISIBLE
                            holder.levelLayout.setBackgroundResource(txtBgResId)
                            holder.levelIconView.setImageResource(iconByWhiteResId)
                            // Inside run, txtBgResId and iconByWhiteResId come from levelInfo.
                            // Concatenating with "" turns the Int into text, so level 12 shows
                            // "12".
                            holder.levelTextView.text = "" + info!!.level
            }
        }

        // Show LiveStreaming icon
        if (info.isLiveStreaming) {
            holder.liveAnimationView.visibility = View.VISIBLE
            holder.liveAnimationView.playAnimation()
            holder.liveIconView.visibility = View.VISIBLE
        }
        else {
            // INVISIBLE keeps the animation's layout space, while the icon is removed entirely
            // with GONE.
            holder.liveAnimationView.visibility = View.INVISIBLE
            holder.liveIconView.visibility = View.GONE
        }

        // The avatar is loaded from a CDN URL made by prefixing the picture name with
        // "THUMBNAIL_", and a plain background is shown until it loads.
        val avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + info.picture)
        holder.loadUrlWithPlaceholderOnly(holder.avatarView, avatarUrl, R.drawable.shape_no_user_avatar_bg)

        // INVISIBLE keeps the row layout unchanged for the user's own row.
        if (isMySelf) {
            holder.followView.visibility = View.INVISIBLE
            holder.itemView.isEnabled = false
        } else {
            holder.followView.visibility = View.VISIBLE
        }

        // The user id is set even when the follow view is hidden.
        holder.followView.setUserId(info.userID)

        // Show Live Schedule
        if (info.showLiveSchedule && !isMySelf) {
            holder.scheduleButtonView.visibility = View.VISIBLE
            holder.scheduleButtonView.setOnClickListener(HandleOnClick(info, LeagueMemberDetailListener.PressType.SCHEDULE))
        } else {
            holder.scheduleButtonView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeagueMemberDetailViewHolder {
        return LeagueMemberDetailViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cell_league_member_detail, parent, false)
        )
    }

    /**
     * Holds the user info and press type from bind time. As an inner class it reads the adapter's
     * current listener at click time.
     */
    private inner class HandleOnClick : View.OnClickListener {
        private var userInfo: DisplayInfo? = null
        private var pressType: LeagueMemberDetailListener.PressType? = null

        constructor(userInfo: DisplayInfo?, pressType: LeagueMemberDetailListener.PressType?) {
            this.userInfo = userInfo
            this.pressType = pressType
        }

        @DeprecatedGenericLogEvent
        override fun onClick(v: View) {
            when (pressType) {
                LeagueMemberDetailListener.PressType.USER -> {
                    // A missing user is logged with an empty id.
                    val userId: String? = if (userInfo != null) userInfo!!.userID else ""
                    GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder(
                        "user_info_btn").component(ComponentType.USER.value, userId).build())
                }
                LeagueMemberDetailListener.PressType.LIVE -> {
                    // An empty live id is logged when there is no user or no onliveInfo.
                    val liveId: String? = if (userInfo == null || userInfo!!.onliveInfo == null) "" else userInfo!!.onliveInfo.liveStreamID
                    GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder(
                        "user_info_btn").component(ComponentType.LIVESTREAM.value, liveId).build())
                }
                LeagueMemberDetailListener.PressType.SCHEDULE -> {
                    if  (userInfo != null) {
                        // The tag is built from the view alone, without a component.
                        GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder(v).build())
                    }
                }
                else -> {
                }
            }
            // Every construction shown passes a non-null press type, so the assertion holds. The
            // listener is called only after logging.
            listener?.onPress(pressType!!, userInfo)
        }
    }

    /**
     * Each subview is looked up once when the holder is created.
     */
    class LeagueMemberDetailViewHolder(view: View) : AbstractViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.mAvatarView)
        val liveAnimationView: LottieAnimationView = view.findViewById(R.id.mLiveAnimationView)
        val liveIconView: ImageView = view.findViewById(R.id.mLiveIconView)
        val displayNameView : TextView = view.findViewById(R.id.mDisplayNameView)
        val followView: FollowView = view.findViewById(R.id.mFollowView)
        val scheduleButtonView: ImageView = view.findViewById(R.id.mScheduleButtonView)
        val userNameView: TextView = view.findViewById(R.id.mUserNameView)
        val levelLayout: LinearLayout = view.findViewById(R.id.mLevelLayout)
        val levelIconView: ImageView = view.findViewById(R.id.mLevelIconView)
        val levelTextView: TextView = view.findViewById(R.id.mLevelTextView)
    }

    /**
     * PressType tells the receiver whether the row, the live avatar or the schedule button was
     * tapped.
     */
    public interface LeagueMemberDetailListener {
        public enum class PressType {
            USER,
            LIVE,
            SCHEDULE,
        }

        fun onPress(type: LeagueMemberDetailListener.PressType, userInfo: DisplayInfo?)
    }
}
