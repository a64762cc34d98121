/*
 * Binds a nullable list of nullable recommendations. A null list counts as empty, and a null entry
 * binds a blank row whose presses still reach the listener with null. Every press goes through
 * AdapterListener.onPress with this adapter, a PressType chosen at bind time and the
 * recommendation. A follow change therefore shows only after the owner refreshes the adapter and
 * the row is bound again.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.GlobalRecommendationModel.GlobalRecommendation
import com.ixberel.media17.model.GlobalRecommendationModel.RecommendationType
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.loadimage.LoadImageExt

/**
 * Recommended streamers: one row per recommendation with its user's picture and name, a live
 * badge for live recommendations and a follow button. Presses go to the listener, which handles
 * them and hands this adapter on (AppLogic.handleFollowPress) to be refreshed.
 */
class RecommendStreamerAdapter(
    private val context: Context?,
    private val list: ArrayList<GlobalRecommendation?>?,
    private val listener: AdapterListener
) : RecyclerView.Adapter<RecommendStreamerAdapter.ViewHolder>() {

    /**
     * Of these types, the binds here send only FOLLOW, UNFOLLOW, LIVE and PROFILE.
     */
    enum class PressType { LIVE_LIST, PROFILE, LIVE, FOLLOW, UNFOLLOW, SEND_FOLLOW, CANCEL_FOLLOW }

    interface AdapterListener {
        fun onNearEnd(position: Int)
        fun onPress(adapter: RecommendStreamerAdapter, type: PressType, recommendation: GlobalRecommendation?)
        fun onFollowAll(adapter: RecommendStreamerAdapter?, list: ArrayList<UserModel?>?)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView? = view.findViewById(R.id.user_avatar)
        val name: TextView? = view.findViewById(R.id.user_name)
        val liveBadge: View? = view.findViewById(R.id.live_badge)
        val followButton: TextView? = view.findViewById(R.id.follow_btn)
    }

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_feed_recommendation_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recommendation = list?.get(position)
        // A live recommendation takes its user from the live model's userInfo; any other type uses
        // userModel directly.
        val isLive = recommendation?.type == RecommendationType.LIVE
        val user: UserModel? = if (isLive) recommendation?.liveModel?.userInfo else recommendation?.userModel

        holder.avatar?.let { LoadImageExt.loadUrlDefault(it, Singleton.getInstance().getThumbnailUrl(user?.picture)) }
        // The name line shows the user's openID, not a display name.
        holder.name?.text = user?.openID
        holder.liveBadge?.visibility = if (isLive) View.VISIBLE else View.GONE
        // An isFollowing value of 1 means followed; any other value, or no user, shows the follow
        // label. following is captured per bind, so a press sends the opposite of what the row
        // shows: a row labelled Following sends UNFOLLOW.
        val following = user?.isFollowing == 1
        holder.followButton?.setText(if (following) R.string.following else R.string.follow)
        holder.followButton?.setOnClickListener {
            listener.onPress(this, if (following) PressType.UNFOLLOW else PressType.FOLLOW, recommendation)
        }
        holder.itemView.setOnClickListener {
            listener.onPress(this, if (isLive) PressType.LIVE else PressType.PROFILE, recommendation)
        }

        // Only the very last position triggers onNearEnd, and it does so again each time that row
        // rebinds.
        if (position == itemCount - 1) listener.onNearEnd(position)
    }
}
