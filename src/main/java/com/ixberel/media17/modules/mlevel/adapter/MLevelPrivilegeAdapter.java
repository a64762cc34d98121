/*
 * Binds a list of privilege models to grid cells, each showing an image, a content text and a
 * level label. The fragment creates a new adapter for each list it receives. onCreateViewHolder
 * inflates one item layout and the holder finds its three views once. onBindViewHolder then fills
 * them per position, and skips the cell when the list is empty or the entry is null.
 */
package com.ixberel.media17.modules.mlevel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.modules.mlevel.model.MLevelPrivilege;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class MLevelPrivilegeAdapter extends RecyclerView.Adapter<MLevelPrivilegeAdapter.MLevelPrivilegeViewHolder> {

    private List<MLevelPrivilege> privileges;

    /**
     * Keeps the given list reference rather than a copy, so the caller's list is what the adapter
     * reads.
     */
    public MLevelPrivilegeAdapter(List<MLevelPrivilege> privileges) {
        this.privileges = privileges;
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.collectionSize(privileges);
    }

    @Override
    public void onBindViewHolder(@NonNull MLevelPrivilegeViewHolder holder, int position) {
        // Guards the get below; with nothing to show, a reused holder keeps whatever it displayed
        // before.
        if(ArrayUtils.isCollectionEmpty(privileges)) {
            return;
        }

        MLevelPrivilege privilege = privileges.get(position);
        // A null entry leaves a reused cell with its previous image and texts, since nothing is
        // reset on this path.
        if(privilege == null) {
            return;
        }

        String imageUrl = privilege.getImageUrl();
        // With an empty or null URL the image view shows the placeholder.
        if(!TextUtils.isEmpty(imageUrl)) {
            holder.loadUrlWithPlaceholderOnly(holder.imageView, imageUrl, R.drawable.media17_icon_empty_pic);
        } else {
            holder.imageView.setImageResource(R.drawable.media17_icon_empty_pic);
        }

        String content = privilege.getContent();
        holder.contentView.setText(content);

        int level = privilege.getLevel();
        // Prefixes the number without a space, so level 5 reads "Lv.5".
        holder.levelView.setText("Lv.".concat(String.valueOf(level)));
    }

    @Override
    @NonNull
    public MLevelPrivilegeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same item layout.
        return new MLevelPrivilegeViewHolder(R.layout.media17_item_mlevel_privilege, parent);
    }

    public static class MLevelPrivilegeViewHolder extends AbstractViewHolder {

        private ImageView imageView;
        private TextView contentView;
        private TextView levelView;

        public MLevelPrivilegeViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            contentView = (TextView) itemView.findViewById(R.id.textContent);
            levelView = (TextView) itemView.findViewById(R.id.textLevel);
        }

        public MLevelPrivilegeViewHolder(@LayoutRes int layoutRes, @NonNull ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        }
    }
}
