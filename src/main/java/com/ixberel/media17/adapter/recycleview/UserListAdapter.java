/*
 * Builds each cell in code, without a layout file: a vertical LinearLayout holding a square avatar
 * and, below it, a single-line name of the same width. Binding loads the user's thumbnail address
 * through Universal Image Loader with the caller's options, then sets the name and hides it when
 * showName is off. The count reads the shared list on every call.
 */
package com.ixberel.media17.adapter.recycleview;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.UserModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The live screen's strip of viewers: one avatar (the user's thumbnail, drawn with the given
 * options) per user of the list, with the user's open ID under it when showName is set. The list
 * is held, not copied, so a caller that refills it shows the new users on the next bind.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

    /**
     * The side of the avatar and the width of the name, in dp; they are turned into pixels by the
     * screen density.
     */
    private static final int AVATAR_SIZE_DP = 40;

    private final ArrayList<UserModel> users;
    private final DisplayImageOptions imageOptions;
    private final boolean showName;

    public UserListAdapter(ArrayList<UserModel> users, DisplayImageOptions imageOptions, boolean showName) {
        this.users = users;
        this.imageOptions = imageOptions;
        this.showName = showName;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // At a density of 3.0 the 40 dp come to 120 px; the cast drops any fraction, so 2.625
        // gives 105.
        int size = (int) (AVATAR_SIZE_DP * parent.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // RecyclerView.LayoutParams are needed because this LinearLayout is the row's root view
        // inside the RecyclerView.
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView avatar = new ImageView(parent.getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setSingleLine(true);
        item.addView(name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new UserViewHolder(item, avatar, name);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        UserModel user = users.get(position);
        ImageLoader.getInstance().displayImage(Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.getPicture()), holder.avatar, imageOptions);
        holder.name.setText(user.getOpenID());
        // Visibility is set on every bind because holders are reused across positions.
        holder.name.setVisibility(showName ? TextView.VISIBLE : TextView.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return users == null ? 0 : users.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        UserViewHolder(LinearLayout itemView, ImageView avatar, TextView name) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
        }
    }
}
