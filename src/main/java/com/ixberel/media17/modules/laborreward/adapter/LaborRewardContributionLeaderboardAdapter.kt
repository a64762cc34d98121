/*
 * Binds a list of score ranks into rows that show each user's avatar, display name, a contribution
 * line with the score highlighted, and either a level chip or a glory badge. The ranks list from
 * the constructor is read on every bind and for the item count. Each bind with data first hides
 * the level and glory views, then shows at most the ones that apply. Every bind, with or without
 * data, hides every rank-position indicator, so a recycled row never keeps another user's badge or
 * placement.
 */
package com.ixberel.media17.modules.laborreward.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.ArrayUtils

/**
 * context is used only for the contribution string and the margin dimension; ranks is nullable and
 * is indexed by adapter position.
 */
class LaborRewardContributionLeaderboardAdapter(
    private val context: Context,
    private var ranks: ArrayList<ScoreRankModel.ScoreRank>?
) :
    RecyclerView.Adapter<LaborRewardContributionLeaderboardAdapter.LeaderboardViewHolder>() {

    /**
     * Looks up every row view once, when the holder is built, so binding does not repeat
     * findViewById; the getters only expose these cached references.
     */
    class LeaderboardViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        private val rankContainer: FrameLayout = itemView.findViewById(R.id.rankContainer)
        private val rankNumberText: TextView = itemView.findViewById(R.id.rankNumberText)
        private val crownIcon: ImageView = itemView.findViewById(R.id.crownIcon)
        private val medalIcon: ImageView = itemView.findViewById(R.id.medalIcon)
        private val avatarImage: ImageView = itemView.findViewById(R.id.avatarImage)
        private val nameText: TextView = itemView.findViewById(R.id.nameText)
        private val levelContainer: LinearLayout = itemView.findViewById(R.id.levelContainer)
        private val levelIcon: ImageView = itemView.findViewById(R.id.levelIcon)
        private val levelText: TextView = itemView.findViewById(R.id.levelText)
        private val gloryImage: ImageView = itemView.findViewById(R.id.gloryImage)
        private val rankBadgeIcon: ImageView = itemView.findViewById(R.id.rankBadgeIcon)
        private val contributionText: TextView = itemView.findViewById(R.id.contributionText)
        private val trophyIcon: ImageView = itemView.findViewById(R.id.trophyIcon)
        private val itemContent: View = itemView.findViewById(R.id.item_content)

        fun getRankContainer() = rankContainer
        fun getRankNumberText() = rankNumberText
        fun getCrownIcon() = crownIcon
        fun getMedalIcon() = medalIcon
        fun getAvatarImage() = avatarImage
        fun getNameText() = nameText
        fun getLevelContainer() = levelContainer
        fun getLevelIcon() = levelIcon
        fun getLevelText() = levelText
        fun getGloryImage() = gloryImage
        fun getRankBadgeIcon() = rankBadgeIcon
        fun getContributionText() = contributionText
        fun getTrophyIcon() = trophyIcon
        fun getItemContent() = itemContent
    }

    /**
     * Every row inflates the same layout and viewType is ignored; attachToRoot is false because
     * RecyclerView adds the view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderboardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_gloryroad_stereotype_leaderboard_2nd_item, parent, false)
        return LeaderboardViewHolder(view)
    }

    /**
     * Binding runs in a fixed order: avatar and name, a reset of the level and glory views, the
     * contribution text and margin, the choice between level and glory, and finally the rank
     * indicators are hidden. A null ranks list or a null entry skips straight to hiding the
     * indicators.
     */
    override fun onBindViewHolder(holder: LeaderboardViewHolder, position: Int) {
        val rank = ranks?.get(position)

        if (rank != null) {
            // Set avatar
            if (!TextUtils.isEmpty(rank.getUserInfo().getPicture())) {
                // The CDN URL is built from the picture key with a THUMBNAIL_ prefix, so a picture
                // "abc.jpg" is requested as getCdnUrl("THUMBNAIL_abc.jpg").
                val thumbnailUrl =
                    Singleton.getInstance().getCdnUrl("THUMBNAIL_" + rank.getUserInfo().getPicture())
                with(LoadImageExt) {
                    holder.getAvatarImage().loadUrl(thumbnailUrl)
                }
            } else {
                // Clearing the drawable stops a recycled row from showing the previous user's
                // avatar when this user has no picture.
                holder.getAvatarImage().setImageDrawable(null)
            }

            // Set name
            holder.getNameText().text = rank.getUserInfo().getDisplayName()

            // Hide level views for contribution leaderboard
            holder.getLevelContainer().visibility = View.GONE
            holder.getGloryImage().visibility = View.GONE

            // Set contribution text with highlighted score
            context.let { ctx ->
                holder.getContributionText().text = UiUtils.buildHighlightedText(
                    ctx.getString(R.string.labor_reward_contribution),
                    rank.getScoreToString(),
                    "#f5487d"
                )
                val r = ctx.resources
                if (r != null) {
                    // The cast requires item_content to sit in a LinearLayout, and any other
                    // parent type throws ClassCastException; assigning the params back applies the
                    // 16dp start margin.
                    val lp = holder.getItemContent().layoutParams as LinearLayout.LayoutParams
                    lp.marginStart = r.getDimensionPixelOffset(R.dimen.dimen_16dp)
                    holder.getItemContent().layoutParams = lp
                }
            }

            // Set level or glory badge
            val userInfo = rank.getUserInfo()
            // With no glory info, or with glory-road mode 0, a positive level beats the glory
            // badge: the badge is hidden even if it was just loaded and even if no level resource
            // is found. For example, level 5 with a badge URL shows only the level chip reading
            // "5", while level 0 with the same URL keeps only the badge.
            userInfo?.let { user ->
                val gloryInfo = user.getGloryroadInfo()
                if (gloryInfo != null) {
                    // An empty badge URL leaves the glory image hidden from the reset above.
                    if (!TextUtils.isEmpty(gloryInfo.getBadgeIconURL())) {
                        with(LoadImageExt) {
                            holder.getGloryImage().loadUrlDefault(gloryInfo.getBadgeIconURL())
                        }
                        holder.getGloryImage().visibility = View.VISIBLE
                    }
                    // A nonzero glory-road mode skips the level rule, so the glory image keeps
                    // whatever visibility the badge step gave it.
                    if (user.getGloryRoadMode() != 0) {
                        if (holder.getLevelContainer().visibility == View.VISIBLE) {
                            holder.getLevelContainer().visibility = View.GONE
                            holder.getGloryImage().visibility = View.VISIBLE
                        }
                    } else {
                        if (user.getLevel() > 0) {
                            val resourceInfo =
                                AppLogic.getInstance().getLevelResourceInfo(user.getLevel())
                            // A level with no resource info leaves the chip hidden, and the glory
                            // image is still hidden on the next line.
                            if (resourceInfo != null) {
                                holder.getLevelContainer().visibility = View.VISIBLE
                                holder.getLevelContainer().setBackgroundResource(resourceInfo.txtBgResId)
                                holder.getLevelIcon().setImageResource(resourceInfo.iconByWhiteResId)
                                holder.getLevelText().text = user.getLevel().toString()
                            }
                            holder.getGloryImage().visibility = View.GONE
                        }
                    }
                } else {
                    // Without glory info only the level rule applies; a level of 0 or below leaves
                    // both the chip and the glory image hidden.
                    if (user.getLevel() > 0) {
                        val resourceInfo =
                            AppLogic.getInstance().getLevelResourceInfo(user.getLevel())
                        if (resourceInfo != null) {
                            holder.getLevelContainer().visibility = View.VISIBLE
                            holder.getLevelContainer().setBackgroundResource(resourceInfo.txtBgResId)
                            holder.getLevelIcon().setImageResource(resourceInfo.iconByWhiteResId)
                            holder.getLevelText().text = user.getLevel().toString()
                        }
                        holder.getGloryImage().visibility = View.GONE
                    }
                }
            }
        }

        // Hide all rank badges after binding
        holder.getRankBadgeIcon().visibility = View.GONE
        holder.getRankNumberText().visibility = View.GONE
        holder.getCrownIcon().visibility = View.GONE
        holder.getMedalIcon().visibility = View.GONE
        holder.getTrophyIcon().visibility = View.GONE
        // The rank container is hidden as well, so this layout shows no rank position for any row.
        holder.getRankContainer().visibility = View.GONE

    }

    /**
     * The count is ArrayUtils.collectionSize of the current, possibly null, ranks list.
     */
    override fun getItemCount(): Int = ArrayUtils.collectionSize(ranks)
}
