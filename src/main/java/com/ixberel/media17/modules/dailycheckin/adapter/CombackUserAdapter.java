/*
 * RecyclerView adapter that shows a list of comeback-retention rewards. Each row's title,
 * description and highlight are converted with I18nTokenUtils.toSpanned. The cover image is either
 * loaded through the AbstractViewHolder helper or cleared. The adapter keeps the caller's list by
 * reference, so changes to that list appear only after a notify call.
 */
package com.ixberel.media17.modules.dailycheckin.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.utils.I18nTokenUtils;

import java.util.ArrayList;

public class CombackUserAdapter extends RecyclerView.Adapter<CombackUserAdapter.ComebackViewHolder> {

    private ArrayList<CheckInModel.ComebackRetention.Reward> rewards;

    public CombackUserAdapter(ArrayList<CheckInModel.ComebackRetention.Reward> rewards) {
        this.rewards = rewards;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder is never asked for an
        // element.
        if (rewards != null && rewards.size() > 0) {
            return rewards.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ComebackViewHolder holder, int position) {
        CheckInModel.ComebackRetention.Reward reward = rewards.get(position);
        // A null entry returns without touching the views, which keep whatever the recycled holder
        // last showed.
        if (reward == null) return;
        holder.titleView.setText(I18nTokenUtils.toSpanned(reward.getTitle()));
        holder.descView.setText(I18nTokenUtils.toSpanned(reward.getDesc()));
        holder.highlightView.setText(I18nTokenUtils.toSpanned(reward.getHighlight()));
        if (!TextUtils.isEmpty(reward.getImgURL())) {
            holder.loadUrlWithPlaceholderOnly(holder.imageView, reward.getImgURL(), R.drawable.ic_reward_pkg);
        } else {
            // Clearing the drawable stops a recycled row from showing another reward's image when
            // this reward has no URL.
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public ComebackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_checkin_comeback_reward_list_item, parent, false);
        return new ComebackViewHolder(view);
    }

    public static class ComebackViewHolder extends AbstractViewHolder {

        private TextView titleView;
        private ImageView imageView;
        private TextView descView;
        private TextView highlightView;

        public ComebackViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            imageView = itemView.findViewById(R.id.img_cover);
            descView = itemView.findViewById(R.id.tv_desc);
            highlightView = itemView.findViewById(R.id.tv_highlight);
        }
    }
}
