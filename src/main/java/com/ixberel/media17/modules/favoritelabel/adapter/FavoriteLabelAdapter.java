/*
 * RecyclerView adapter for selectable favourite-topic pills. The constructor copies the given
 * labels into the adapter's own list. Binding installs a click listener that calls
 * toggleSelection, which flips the model's selected flag, sends a generic log tag, tells the
 * listener the label id and new state, and re-binds the row. Every row uses one layout and one
 * holder type, PillsGroupBViewHolder, which shows the text, corner icon, selected colour and
 * indicator, and hot badge.
 */
package com.ixberel.media17.modules.favoritelabel.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.modules.favoritelabel.model.FavoriteRecommendModel;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.I18nTokenUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;

public class FavoriteLabelAdapter extends RecyclerView.Adapter<FavoriteLabelAdapter.FavoriteLabelViewHolder> {
    /**
     * The adapter's own list. The constructor copies items in with addAll, but the models
     * themselves are shared, so setSelected changes the caller's objects too.
     */
    private ArrayList<FavoriteRecommendModel.FavoriteLabelInfoModel> labels = new ArrayList<>();
    private FavoriteLabelListener listener;

    public FavoriteLabelAdapter(
        ArrayList<FavoriteRecommendModel.FavoriteLabelInfoModel> recommendModels,
        FavoriteLabelListener listener
    ) {
        // A null or empty input leaves the list empty, and getItemCount then reports no rows.
        if (ArrayUtils.isNotEmpty(recommendModels)) {
            labels.addAll(recommendModels);
        }
        this.listener = listener;
    }

    /**
     * The flag is flipped first, so the tag and the callback both see the new state. For example,
     * an unselected label becomes selected and sends "button_category.add"; a second tap sends
     * "button_category.remove". The position is the one captured at bind time, and the listener
     * gets the id of labels.get(position). notifyItemChanged re-binds the row so the colour,
     * indicator and badge follow the new flag.
     */
    private void toggleSelection(FavoriteRecommendModel.FavoriteLabelInfoModel model, int position, View itemView) {
        model.setSelected(!model.isSelected());

        String buttonTagValue = "button_category." + (model.isSelected() ? "add" : "remove");
        GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder(buttonTagValue)
                .component(ComponentType.CATEGORY.getValue(), model.getId())
                .prefix("IntroPage_Favorite-topic")
                .keyword(buttonTagValue)
                .build());

        if (ArrayUtils.isNotEmpty(labels)) {
            listener.onLabelSelected(labels.get(position).getId(), model.isSelected());
        }
        notifyItemChanged(position);
    }

    /**
     * Receives a label id and its new selected state after each tap.
     */
    public interface FavoriteLabelListener {
        void onLabelSelected(String labelId, boolean selected);
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.size(labels);
    }

    @Override
    public void onBindViewHolder(FavoriteLabelAdapter.FavoriteLabelViewHolder holder, int position) {
        try {
            if (ArrayUtils.isNotNull(labels) && labels.size() <= position) {
                return;
            }

            FavoriteRecommendModel.FavoriteLabelInfoModel model = labels.get(position);
            holder.bind(model);

            // The lambda captures this bind's model and position. A row that moved without being
            // re-bound would report the old position.
            holder.itemView.setOnClickListener(v -> {
                toggleSelection(model,position, v);
            });
        } catch (Exception e) {
            LogDog.INSTANCE.logException(e);
            Logs.e(e);
        }
    }

    @Override
    public FavoriteLabelAdapter.FavoriteLabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is used as the layout resource to inflate, which works because
        // getItemViewType returns a layout id.
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(viewType, parent, false);

        // Every row gets this holder whatever the viewType.
        return new PillsGroupBViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, and that type is the layout id item_favorite_label_b.
        return R.layout.item_favorite_label_b;
    }

    /**
     * Looks up its views once in the constructor and fills them on each bind from one label model.
     */
    static class PillsGroupBViewHolder extends FavoriteLabelViewHolder {

        ImageView cornerIcon;
        TextView labelText;
        View selectedIndicator;
        TextView hotBadge;

        public PillsGroupBViewHolder(View itemView) {
            super(itemView);

            cornerIcon = itemView.findViewById(R.id.cornerIcon);
            labelText = itemView.findViewById(R.id.textLabel);
            selectedIndicator = itemView.findViewById(R.id.selectedIndicator);
            hotBadge = itemView.findViewById(R.id.badge);
        }

        @Override
        void bind(FavoriteRecommendModel.FavoriteLabelInfoModel model) {

            // A null model leaves every view showing what it showed before.
            if (model == null) {
                return;
            }

            // The display label wins. Otherwise the label token is converted with
            // I18nTokenUtils.toSpanned and used if the result is not empty. If both are empty, the
            // text is not set and a recycled row keeps its previous text.
            if (!TextUtils.isEmpty(model.getDisplaylabel())) {
                labelText.setText(model.getDisplaylabel());
            } else if (!TextUtils.isEmpty(I18nTokenUtils.toSpanned(model.getLabel()))) {
                labelText.setText(I18nTokenUtils.toSpanned(model.getLabel()));
            }

            // Selected labels are red, and the rest use the fixed ARGB colour 0xFF333333.
            labelText.setTextColor(model.isSelected() ? Color.RED : 0xFF333333);

            // load corner icon
            if (!TextUtils.isEmpty(model.getCornerIconUrl())) {
                loadUrlWithPlaceholderOnly(cornerIcon, model.getCornerIconUrl(), R.drawable.bg_splash_higher);
            } else {
                loadUrlWithPlaceholderOnly(cornerIcon, model.getUrl(), R.drawable.bg_splash_higher);
            }

            // The indicator and the badge are each set to VISIBLE or GONE on every bind, so a
            // recycled row never keeps another label's state.
            selectedIndicator.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
            if (model.isHot()) {
                hotBadge.setVisibility(View.VISIBLE);
            } else {
                hotBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Base holder that lets the adapter call bind without knowing the concrete holder.
     */
    static abstract class FavoriteLabelViewHolder extends AbstractViewHolder {

        public FavoriteLabelViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        abstract void bind(FavoriteRecommendModel.FavoriteLabelInfoModel model);
    }
}
