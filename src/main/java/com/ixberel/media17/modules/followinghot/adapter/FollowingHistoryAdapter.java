/*
 * Shows a list of users as RecyclerView rows. Each row shows an avatar, open ID, name, a follow
 * button, and a live mark. The adapter keeps its own copy of the user list, binds each row through
 * HistoryViewHolder, and sends row taps to the listener as PROFILE or LIVESTREAM presses. Binding
 * any of the last five rows asks the listener for more data. updateItems swaps in a new list and
 * uses a DiffUtil result to send fine-grained change notifications.
 */
package com.ixberel.media17.modules.followinghot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.followinghot.utils.DiffUserModelCallback;

import java.util.ArrayList;
import java.util.List;

public class FollowingHistoryAdapter extends RecyclerView.Adapter<FollowingHistoryAdapter.HistoryViewHolder> {

    /**
     * Tells the listener which target a tap should open; LIVESTREAM is only bound when the user
     * has a live stream ID.
     */
    public enum PressType {
        PROFILE,
        LIVESTREAM
    }

    /**
     * The adapter's own list, filled by copying, so later changes to the caller's list are not
     * seen until updateItems is called.
     */
    private List<UserModel> items;
    private FollowingHistoryListener listener;

    public interface FollowingHistoryListener {
        void onItemPress(PressType type, UserModel userModel);
        void onLoadMore();
    }

    /**
     * The listener may be null; taps and load-more requests are then dropped.
     */
    public FollowingHistoryAdapter(List<UserModel> items, FollowingHistoryListener listener) {
        this.items = new ArrayList<>(items.size());
        this.items.addAll(items);
        this.listener = listener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_following_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        if (listener != null) {
            // preload data
            if (position >= getItemCount() - 5) {
                listener.onLoadMore();
            }
        }

        holder.bindUser(items.get(position));
        // Only the last row hides its divider.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Setting a new click listener replaces the one from an earlier bind, so a recycled row
     * reports the user it currently shows.
     */
    private void bindClick(View view, UserModel userModel, PressType pressType) {
        view.setOnClickListener(v -> {
            dispatchPress(pressType, userModel, v);
        });
    }

    private void dispatchPress(PressType type, UserModel userModel, View view) {
        if (listener != null) {
            listener.onItemPress(type, userModel);
        }
    }

    /**
     * Looks up the row's child views once in the constructor and reuses them on every bind.
     */
    public class HistoryViewHolder extends AbstractViewHolder {

        RelativeLayout streamArea;
        LinearLayout profileRow;
        View liveIndicator;
        ImageView avatar;
        TextView openIdView, nameView;
        FollowView followButton;
        View divider;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            liveIndicator = itemView.findViewById(R.id.iv_live);
            avatar = (ImageView) itemView.findViewById(R.id.iv_img_uri);
            openIdView = (TextView) itemView.findViewById(R.id.tv_id);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            followButton = (FollowView) itemView.findViewById(R.id.fv_follow);
            divider = itemView.findViewById(R.id.view_divider);
            streamArea = (RelativeLayout) itemView.findViewById(R.id.rl_live_streaming);
            profileRow = (LinearLayout) itemView.findViewById(R.id.ll_profile);
        }

        /**
         * A user counts as live only when onlive info exists and its stream ID is not the empty
         * string. The live mark uses INVISIBLE rather than GONE, so the row layout keeps its space
         * either way.
         */
        private void bindLiveState(UserModel userModel) {
            if (userModel.getOnliveInfo() != null && !"".equals(userModel.getOnliveInfo().getLiveStreamID())) {
                //set live mark visible
                liveIndicator.setVisibility(View.VISIBLE);
                //go to living page
                bindClick(streamArea, userModel, PressType.LIVESTREAM);
            } else {
                //hide live mark
                liveIndicator.setVisibility(View.INVISIBLE);
                //go to profile page
                bindClick(streamArea, userModel, PressType.PROFILE);
            }
        }

        /**
         * A null user leaves the row unchanged. A null open ID or user ID leaves that view showing
         * what it last held.
         */
        public void bindUser(UserModel userModel) {
            if (userModel != null) {
                String url = Singleton.getInstance().getThumbnailUrl(userModel.getPicture());
                loadUrlSized(avatar, url, R.drawable.default_profile, null);

                if (userModel.getOpenID() != null) {
                    openIdView.setText(userModel.getOpenID());
                }

                bindLiveState(userModel);

                nameView.setText(userModel.getName());

                if (userModel.getUserID() != null) {
                    followButton.setUserId(userModel.getUserID());
                }

                bindClick(profileRow, userModel, PressType.PROFILE);
            }
        }
    }

    public void updateItems(List<UserModel> newItems) {
        // The diff is computed against the old contents before they are replaced, and dispatched
        // only afterwards, so getItemCount already matches the new list when the notifications
        // reach the RecyclerView.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUserModelCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }
}
