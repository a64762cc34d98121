/*
 * Shows a ranked leaderboard of users in a RecyclerView. setRanks replaces the rows and triggers a
 * full rebind. onCreateViewHolder inflates the row binding, and the holder looks up its views
 * once. onBindViewHolder fills each row with the displayed rank, a badge on the first row, the
 * avatar thumbnail, name, score and level label, then lets the glory road mode decide whether the
 * badge icon and level label are visible.
 */
package com.ixberel.media17.modules.streamerevent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.databinding.AdapterStreamerEventLeaderBoardBinding;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.LeaderBoardViewHolder> {

    private long eventId;
    /**
     * Filled only by setRanks; getItem and getItemCount read it by position.
     */
    List<ScoreRankModel.ScoreRank> list = new ArrayList<>();

    public LeaderBoardAdapter(long eventId) {
        super();
        this.eventId = eventId;
    }

    /**
     * Positions outside the list throw from ArrayList.get, so callers must stay within
     * getItemCount.
     */
    public ScoreRankModel.ScoreRank getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public void onBindViewHolder(final LeaderBoardViewHolder holder, int position) {
        ScoreRankModel.ScoreRank scoreRank = getItem(position);
        if (scoreRank != null) {
            // Rank is zero-based in the model: a rank of 0 is shown as "1".
            holder.rankText.setText(String.valueOf(scoreRank.getRank() + 1));
            // The badge follows row position, not rank value. INVISIBLE rather than GONE keeps the
            // badge's space, so names line up on every row.
            holder.rankBadge.setVisibility(position == 0? View.VISIBLE : View.INVISIBLE);
            UserModel userInfo = scoreRank.getUserInfo();
            // The avatar key is the picture name prefixed with "THUMBNAIL_" and resolved to a CDN
            // address. The default user drawable shows until it loads.
            String frontUrl = "THUMBNAIL_" + userInfo.getPicture();
            String scUrl = Singleton.getInstance().getCdnUrl(frontUrl);
            holder.loadUrlWithPlaceholderOnly(holder.avatarImage, scUrl, R.drawable.ic_default_user);
            holder.nameText.setText(userInfo.getDisplayName());
            holder.scoreText.setText(scoreRank.getScoreToString());

            // The level label is shown only for a positive level. When no resource info is found,
            // the label keeps whatever background the recycled view already had.
            if(userInfo.getLevel() > 0){
                LevelResourceInfo levelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(userInfo.getLevel());
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText(String.valueOf(userInfo.getLevel()));
                if(levelResourceInfo != null) {
                    holder.levelText.setBackgroundResource(levelResourceInfo.txtCommentBgResId);
                }
            } else {
                holder.levelText.setVisibility(View.GONE);
            }
            // loadBadgeIcon returns the view to use, which replaces the holder field, so later
            // rows bind against the returned view.
            holder.gloryRoadIcon = GloryRoadModeUtils.getInstance().loadBadgeIcon(holder.gloryRoadIcon, userInfo.getGloryroadInfo());
            holder.gloryRoadIcon.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfFlag(userInfo.getGloryRoadMode()));
            // This must run after the level block above, because it combines the visibility set
            // there with the glory road mode.
            holder.levelText.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfPair(holder.levelText.getVisibility(), userInfo.getGloryRoadMode()));
        }
    }

    @Override
    public LeaderBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterStreamerEventLeaderBoardBinding binding = AdapterStreamerEventLeaderBoardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        LinearLayout root = binding.getRoot();
        return new LeaderBoardViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A null list is ignored and keeps the current rows. Otherwise the elements are copied into
     * the adapter's own list, so later structural changes to the caller's list do not affect it.
     */
    public void setRanks(List<ScoreRankModel.ScoreRank> datas) {
        if (datas != null) {
            list.clear();
            list.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches each row's views, looked up by id once per inflated row.
     */
    public static class LeaderBoardViewHolder extends AbstractViewHolder {
         public TextView rankText;
         public ImageView avatarImage;
         public ImageView rankBadge;
         public TextView nameText;
         public TextView scoreText;
         public ImageView gloryRoadIcon;
         public TextView levelText;

        public LeaderBoardViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.rank_text);
            avatarImage = itemView.findViewById(R.id.avatar_image);
            rankBadge = itemView.findViewById(R.id.rank_badge);
            nameText = itemView.findViewById(R.id.name_text);
            scoreText = itemView.findViewById(R.id.score_text);
            gloryRoadIcon = itemView.findViewById(R.id.glory_road_icon);
            levelText = itemView.findViewById(R.id.live_user_comment_level);
        }
    }

}
