/*
 * Shows one text row per hashtag from the list given at construction. The row count comes from
 * ArrayUtils.collectionSize, and each bind copies a hashtag's text into the row's text view. The
 * list is kept by reference, not copied, so a caller that changes it must notify the adapter for
 * rows to update.
 */
package com.ixberel.media17.modules.profile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.hashtag.model.HashtagModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class HashTagsAdapter extends RecyclerView.Adapter<HashTagsAdapter.HashTagViewHolder> {

    private List<HashtagModel> hashtags;

    public HashTagsAdapter(List<HashtagModel> hashtags) {
        this.hashtags = hashtags;
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.collectionSize(hashtags);
    }

    @Override
    public void onBindViewHolder(HashTagViewHolder holder, int position) {
        // Stops the get below from running on an empty list.
        if (ArrayUtils.isCollectionEmpty(hashtags)) {
            return;
        }
        HashtagModel hashtag = hashtags.get(position);
        // A null item or empty text clears the text, so the row shows nothing it showed
        // before.
        if (hashtag != null && !TextUtils.isEmpty(hashtag.getText())) {
            holder.textView.setText(hashtag.getText());
        } else {
            holder.textView.setText(null);
        }
    }

    @Override
    public HashTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HashTagViewHolder(parent);
    }

    class HashTagViewHolder extends RecyclerView.ViewHolder{
        private Context context;
        private TextView textView;

        HashTagViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // The row layout must contain a view with the id text, or binding fails on a null
            // view.
            textView = itemView.findViewById(R.id.text);
        }

        HashTagViewHolder(@NonNull ViewGroup itemView) {
            // Inflates the row layout by numeric resource id against the parent without attaching
            // it, since RecyclerView attaches rows itself.
            this(LayoutInflater.from(itemView.getContext()).inflate(2131493932, itemView, false));
        }
    }
}
