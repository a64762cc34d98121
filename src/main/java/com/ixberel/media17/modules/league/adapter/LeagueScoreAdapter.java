/*
 * Shows league score performances in a RecyclerView. Each row has a title and a score turned from
 * i18n tokens into styled text by I18nTokenUtils.toSpanned, plus an optional picture with the
 * bottom-right corner type. The list is kept by reference, and a null list counts as zero rows.
 */
package com.ixberel.media17.modules.league.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.modules.league.model.LeagueScoreModel;
import com.ixberel.media17.modules.loadimage.CustomTransformationType;
import com.ixberel.media17.utils.I18nTokenUtils;

import java.util.ArrayList;

public class LeagueScoreAdapter extends RecyclerView.Adapter<LeagueScoreAdapter.LeaagueScoreViewHolder> {

    private ArrayList<LeagueScoreModel.Performance> performances;

    public LeagueScoreAdapter(ArrayList<LeagueScoreModel.Performance> leagueScores) {
        this.performances = leagueScores;
    }

    @Override
    public int getItemCount() {
        return performances != null ? performances.size() : 0;
    }

    @Override
    public void onBindViewHolder(LeaagueScoreViewHolder holder, int position) {
        // A null entry returns before any view is set.
        LeagueScoreModel.Performance score = performances.get(position);
        if (score == null) {
            return;
        }

        holder.title.setText(I18nTokenUtils.toSpanned(score.getTitle()));
        holder.score.setText(I18nTokenUtils.toSpanned(score.getScore()));

        // Only a non-empty picture value is loaded, with the BOTTOM_RIGHT corner type applied to
        // the image.
        if (!TextUtils.isEmpty(score.getPicture())) {
            holder.loadUrlSizedCorner(holder.picture, score.getPicture(), 2131234723, null, null,
                    12, CustomTransformationType.CustomCornerType.BOTTOM_RIGHT);
        }
    }

    @Override
    public LeaagueScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131493046, parent, false);
        LeaagueScoreViewHolder holder = new LeaagueScoreViewHolder(inflate);
        return holder;
    }

    public static class LeaagueScoreViewHolder extends AbstractViewHolder {

        TextView title;
        TextView score;
        ImageView picture;

        public LeaagueScoreViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            score = itemView.findViewById(R.id.score);
            picture = itemView.findViewById(R.id.picture);
        }
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the rows change only after the
     * caller calls a notify method.
     */
    public void setPerformances(ArrayList<LeagueScoreModel.Performance> performances) {
        this.performances = performances;
    }
}
