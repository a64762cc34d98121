/*
 * Keeps its own list of ranks, grows it a page at a time with addRanks, and binds each row from
 * one ScoreRank. A row shows its rank text and formatted score, then either the user's name, the
 * CDN thumbnail and a click that forwards that user, or a blank row when the rank has no user.
 * Rows are inflated from the following-user leaderboard layout.
 */
package com.ixberel.media17.adapter.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.picasso.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the watch-time leaderboard: rank, avatar, name and watch time (scores are seconds,
 * shown as hours:minutes). A tap on a row hands its user to the listener.
 */
public class LeaderboardWatchTimeAdapter extends RecyclerView.Adapter<LeaderboardWatchTimeAdapter.WatchTimeViewHolder> {

    public interface WatchTimeLeaderboardListener {
        void onUserClick(UserModel userModel);
    }

    /**
     * The caller's ranks are copied in here, so later changes to the caller's list are not seen;
     * only addRanks changes this list.
     */
    private final ArrayList<ScoreRankModel.ScoreRank> ranks = new ArrayList<>();
    private final WatchTimeLeaderboardListener listener;

    public LeaderboardWatchTimeAdapter(Context context, String userId, List<ScoreRankModel.ScoreRank> ranks,
                                       WatchTimeLeaderboardListener listener) {
        // A null list starts the board empty.
        if (ranks != null) {
            this.ranks.addAll(ranks);
        }
        this.listener = listener;
    }

    public void addRanks(List<ScoreRankModel.ScoreRank> newRanks) {
        // A null or empty page returns early, so no empty insert is announced.
        if (newRanks == null || newRanks.isEmpty()) {
            return;
        }
        // The old size is the first new position: with 20 rows and a page of 10, rows 20 to 29 are
        // reported as inserted and rows already shown are not bound again.
        int start = ranks.size();
        ranks.addAll(newRanks);
        notifyItemRangeInserted(start, newRanks.size());
    }

    @NonNull
    @Override
    public WatchTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_view_leaderboard_following_user, parent, false);
        return new WatchTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchTimeViewHolder holder, int position) {
        final ScoreRankModel.ScoreRank rank = ranks.get(position);
        final UserModel user = rank.getUserInfo();
        holder.rankText.setText(String.valueOf(rank.getRank() + 1)); // zero-based, as the other boards read it
        holder.scoreText.setText(formatTime(rank.getScore()));
        // A rank without a user still shows its rank and score. The name is cleared, the avatar
        // falls back to the placeholder, and the recycled click listener is removed, so the row
        // cannot forward the user of an earlier row.
        if (user == null) {
            holder.nameText.setText("");
            ImageLoader.getInstance().load((String) null).placeholder(R.drawable.placehold_profile_s).into(holder.avatarView);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.nameText.setText(user.getDisplayName());
        // The avatar address is the CDN URL of the picture name with the THUMBNAIL_ prefix.
        String avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.getPicture());
        ImageLoader.getInstance().load(avatarUrl).placeholder(R.drawable.placehold_profile_s).into(holder.avatarView);
        // The listener is checked when the row is clicked, because the adapter may have been made
        // without one.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUserClick(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    // Seconds as hours:minutes, e.g. 3725 gives "1:02".
    private static String formatTime(long seconds) {
        // Hours are not capped at 24: 90000 seconds gives "25:00".
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 3600, seconds / 60 % 60);
    }

    /**
     * Finds the four views once per inflated row, so binding only sets them.
     */
    static class WatchTimeViewHolder extends RecyclerView.ViewHolder {
        final TextView rankText;
        final ImageView avatarView;
        final TextView nameText;
        final TextView scoreText;

        WatchTimeViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.tv_rank_number);
            avatarView = itemView.findViewById(R.id.iv_profile_picture);
            nameText = itemView.findViewById(R.id.tv_name);
            scoreText = itemView.findViewById(R.id.tv_score);
        }
    }
}
