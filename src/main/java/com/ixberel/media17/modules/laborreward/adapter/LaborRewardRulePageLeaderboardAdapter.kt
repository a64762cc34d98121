/*
 * Adapter for a RecyclerView list of score ranks, where each row shows the user's avatar
 * thumbnail, display name and score text. The row count comes from the rank list, and each bind
 * reads one rank by position into a holder that looked up its three views once, when it was
 * created.
 */
package com.ixberel.media17.modules.laborreward.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.view.CircleImageView

class LaborRewardRulePageLeaderboardAdapter(
        private val context: Context?,
        private val ranks: ArrayList<ScoreRankModel.ScoreRank>?
) : RecyclerView.Adapter<LaborRewardRulePageLeaderboardAdapter.LaborRewardViewHolder>() {

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(ranks)
    }

    override fun onBindViewHolder(holder: LaborRewardViewHolder, position: Int) {

        // A null list or a null entry leaves the row exactly as it was last bound, since nothing
        // here resets the holder's views.
        val rank = ranks?.get(position) ?: return

        // An empty picture name clears the avatar. Otherwise the thumbnail key is the
        // picture name with a prefix, so "abc" requests "THUMBNAIL_abc".
        if (!TextUtils.isEmpty(rank.userInfo.picture)) {
            holder.loadUrlDefault(holder.avatarView, Singleton.getInstance().getCdnUrl("THUMBNAIL_" + rank.userInfo.picture))
        } else {
            // Holders are recycled, so clearing the drawable stops a row from keeping the previous
            // user's avatar.
            holder.avatarView.setImageDrawable(null)
        }

        // Name and score are rebound on every call, so a recycled row never shows stale text for a
        // non-null rank.
        holder.nameView.text = rank.userInfo.displayName
        holder.scoreView.text = rank.scoreToString
    }

    // region ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LaborRewardViewHolder {
        return LaborRewardViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_labor_reward_leaderboard, parent, false)
        )
    }

    /**
     * Holds the avatar, name and score views found once in the inflated row layout, so binding
     * does no lookups.
     */
    class LaborRewardViewHolder(itemView: View) : AbstractViewHolder(itemView) {

        val avatarView = itemView.findViewById<CircleImageView>(R.id.leaderboard_userAvatar)
        val nameView = itemView.findViewById<TextView>(R.id.leaderboard_userName)
        val scoreView = itemView.findViewById<TextView>(R.id.leaderboard_userScore)

    }
    // endregion
}
