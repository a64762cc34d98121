/*
 * Shows a list of i18n tokens as a RecyclerView, one bare TextView row per token, turning each
 * token into styled text with I18nTokenUtils.toSpanned only when its row is bound. The list given
 * to the constructor is kept by reference, so rows follow later changes to it once the adapter is
 * told of them.
 */
package com.ixberel.media17.modules.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.utils.I18nTokenUtils;

import java.util.ArrayList;

/**
 * One row per rule of a rules dialog, each rule's text resolved from its i18n token.
 */
public class RulesListAdapter extends RecyclerView.Adapter<RulesListAdapter.RuleViewHolder> {

    private final ArrayList<I18TokenModel> rules;
    private final Context context;

    public RulesListAdapter(ArrayList<I18TokenModel> rules, Context context) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder need no null
        // check. A non-null list is kept as given and is not copied.
        this.rules = rules == null ? new ArrayList<>() : rules;
        this.context = context;
    }

    @NonNull
    @Override
    public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context when no context was given. Rows have no layout file or style.
        TextView textView = new TextView(context != null ? context : parent.getContext());
        // Full width and wrap-content height let a long rule wrap onto several lines and take the
        // height its text needs.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RuleViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
        holder.textView.setText(I18nTokenUtils.toSpanned(rules.get(position)));
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    /**
     * The item view is the TextView itself, so the holder keeps it in a typed field and binding
     * needs no lookup.
     */
    static class RuleViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        RuleViewHolder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
