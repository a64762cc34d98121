/*
 * Tells DiffUtil how to compare leaderboard rows, each of which is either a clan rank or a user
 * rank. areItemsTheSame decides identity by ID, and only within the same kind of row. Only when it
 * returns true does DiffUtil ask areContentsTheSame whether the shown fields changed, which
 * decides between leaving the row alone and rebinding it.
 */
package com.ixberel.media17.adapter.recycleview.leaderboard

import androidx.recyclerview.widget.DiffUtil
import com.ixberel.media17.model.ClanScoreRankModel.ClanScoreRank
import com.ixberel.media17.model.LeaderboardScoreRank
import com.ixberel.media17.model.ScoreRankModel.ScoreRank

class LeaderboardDiffCallback : DiffUtil.ItemCallback<LeaderboardScoreRank>() {

    /**
     * Clans match by clanID and users by userID. Any other pairing, including one clan and one
     * user, counts as a different item.
     */
    override fun areItemsTheSame(oldItem: LeaderboardScoreRank, newItem: LeaderboardScoreRank): Boolean {
        if (oldItem is ClanScoreRank && newItem is ClanScoreRank) {
            return oldItem.displayClan.clanID == newItem.displayClan.clanID
        } else if (oldItem is ScoreRank && newItem is ScoreRank) {
            return oldItem.userInfo.userID == newItem.userInfo.userID
        }

        return false
    }

    /**
     * Clan rows compare name, level, picture, rank and score text. User rows compare follow state,
     * follow request time, score and secondary score text. A change in any field not listed here
     * is not treated as a content change.
     */
    override fun areContentsTheSame(oldItem: LeaderboardScoreRank, newItem: LeaderboardScoreRank): Boolean {
        if (oldItem is ClanScoreRank && newItem is ClanScoreRank) {
            return oldItem.displayClan.name == newItem.displayClan.name &&
                    oldItem.displayClan.level == newItem.displayClan.level &&
                    oldItem.displayClan.picture == newItem.displayClan.picture &&
                    oldItem.rank == newItem.rank &&
                    oldItem.scoreByString == newItem.scoreByString
        } else if (oldItem is ScoreRank && newItem is ScoreRank) {
            return oldItem.userInfo.isFollowing == newItem.userInfo.isFollowing &&
                    oldItem.userInfo.followRequestTime == newItem.userInfo.followRequestTime &&
                    oldItem.score == newItem.score &&
                    oldItem.secondaryScoreToString == newItem.secondaryScoreToString
        }

        // Mixed or unknown pairs report equal contents, which is harmless because areItemsTheSame
        // already returns false for mixed pairs and DiffUtil asks this only after that returns
        // true.
        return true
    }
}
