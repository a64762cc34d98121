/*
 * Shows a ranked list of pickers in a RecyclerView, one row per model with a CDN thumbnail, a
 * display name and a point label. Rows are bound from a private copy of the list taken at
 * construction. All point labels share one text color that is set from outside.
 */
package com.ixberel.media17.modules.redenvelope.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.modules.redenvelope.model.TopPickerModel;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeRankAdapter extends RecyclerView.Adapter<RedEnvelopeRankAdapter.RankViewHolder> {

    private List<TopPickerModel> models;
    private Context context;
    /**
     * Applied to every point label on bind; it stays 0 until setTextColor is called.
     */
    private int textColor;

    public RedEnvelopeRankAdapter(Context context, List<TopPickerModel> models) {
        // Copying into a new list means later adds or removes on the caller's list do not reach
        // the adapter.
        this.models = new ArrayList<>(models);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        TopPickerModel model = models.get(position);
        String thumbnail = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + model.getDisplayInfo().getPicture());
        holder.loadUrlWithPlaceholderOnly(holder.thumbnail, thumbnail, R.drawable.profile_image);
        holder.nameText.setText(model.getDisplayInfo().getDisplayName());
        // The point is turned into a string, e.g. 120 becomes "120", before it fills the
        // resource's placeholder; the constructor's context supplies the resource.
        holder.pointText.setText(context.getString(R.string.fortune_d_point_gain, model.getPoint() + ""));
        holder.pointText.setTextColor(textColor);
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_envelope_rank, parent, false));
    }

    public static class RankViewHolder extends AbstractViewHolder {

        public ImageView thumbnail;
        public TextView nameText;
        public TextView pointText;

        public RankViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.ivThumbnail);
            nameText = itemView.findViewById(R.id.tvName);
            pointText = itemView.findViewById(R.id.tvPoint);
        }
    }

    /**
     * Only rows bound after this call pick up the new color, because the adapter is not notified
     * of the change.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
