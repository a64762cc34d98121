/*
 * Feeds a vertical list of level rules in which the first row is a fixed header and each later row
 * pairs a drawable with a text. The constructor inserts a type 0 model at the front of the
 * caller's list, and getItemViewType reports each model's type. onBindViewHolder switches one
 * shared layout between two modes: a header that shows the title and localized strings, and a rule
 * that shows the model's image and text.
 */
package com.ixberel.media17.modules.mlevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class MLevelRuleAdapter extends RecyclerView.Adapter<MLevelRuleAdapter.MLevelViewHolder> {

    private List<MLevelViewModel> viewModels;

    public MLevelRuleAdapter(@NonNull List<MLevelViewModel> viewModels) {
        this.viewModels = viewModels;
        // Mutates the passed list, so the list must allow add; three rule models become four rows,
        // with the header at position 0.
        this.viewModels.add(0, new MLevelViewModel(0));
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.collectionSize(viewModels);
    }
    
    @Override
    public int getItemViewType(int position) {
        // Falls back to type 1 rather than calling get on an empty list.
        return ArrayUtils.isCollectionEmpty(viewModels) ? 1 : viewModels.get(position).getType();
    }

    @Override
    public void onBindViewHolder(MLevelViewHolder holder, int position) {
        if(ArrayUtils.isCollectionEmpty(viewModels)) {
            return;
        }

        MLevelViewModel viewModel = viewModels.get(position);
        if(viewModel == null) {
            return;
        }

        // Each branch sets both visibilities because holders are reused across rows of either
        // type; INVISIBLE rather than GONE keeps the hidden view's space in the layout.
        if(viewModel.getType() == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.INVISIBLE);

            holder.titleView.setText(holder.getContext().getString(R.string.layout_mlevel_rule_description));
            holder.descView.setText(holder.getContext().getString(R.string.layout_mlevel_rule_note));
        } else {
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);

            holder.imageView.setImageResource(viewModel.getImageRes());
            holder.descView.setText(viewModel.getText());
        }
    }

    @Override
    public MLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share this layout; the type only decides what onBindViewHolder shows in
        // it.
        return new MLevelViewHolder(R.layout.media17_item_mlevel_rule, parent);
    }

    public class MLevelViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private ImageView imageView;
        private TextView titleView;
        private TextView descView;

        public MLevelViewHolder(View itemView) {
            super(itemView);

            // Caches the item's context so binding can resolve string resources for the header
            // row.
            context = itemView.getContext();
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            titleView = (TextView) itemView.findViewById(R.id.textTitle);
            descView = (TextView) itemView.findViewById(R.id.textDescription);
        }

        public Context getContext() {
            return context;
        }

        public MLevelViewHolder(@LayoutRes int layoutRes, @NonNull ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        }
    }

    /**
     * Row model in which type 0 marks the header, whose imageRes stays 0 and text stays null
     * because binding reads string resources instead; the two-argument constructor always yields a
     * rule row of type 1.
     */
    public static class MLevelViewModel {

        private int type;
        @DrawableRes
        private int imageRes;
        private String text;

        public MLevelViewModel(int type) {
            this.type = type;
        }

        public MLevelViewModel(int imageRes, String text) {
            this.type = 1;
            this.imageRes = imageRes;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getType() {
            return type;
        }
    }
}
