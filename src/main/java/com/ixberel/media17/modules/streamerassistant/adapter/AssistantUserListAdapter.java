/*
 * Shows a list of users, each with an avatar, display name, user name and checkbox, and tracks
 * which ones are ticked. Ticks are stored in selectedUsers, a map from adapter position to user
 * ID. Binding reads this map to restore each checkbox, and the checkbox listener writes to it.
 * Each tick change is logged and then reported to the optional ICheckboxSelectedListener as the
 * new count. getSelectedUserIDs hands out the ticked IDs.
 */
package com.ixberel.media17.modules.streamerassistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.databinding.AdapterAssistantItemBinding;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssistantUserListAdapter extends RecyclerView.Adapter<AssistantUserListAdapter.ViewHolder> {

    public static class ViewHolder extends AbstractViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private TextView userIdView;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_profile_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_display_name);
            userIdView = (TextView) itemView.findViewById(R.id.tv_username);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

    }

    public interface ICheckboxSelectedListener {
        /**
         * 當按下 checkbox 時會回傳現在被選中的數量
         * @param count 現在被選中的數量
         */
        void onSelectionCountChanged(int count);
    }

    private ArrayList<DisplayInfo> users;
    /**
     * Keyed by position, so there is one entry per row; ticking the same row again overwrites its
     * entry rather than adding a second one.
     */
    private Map<Integer, String> selectedUsers = new HashMap<>();
    private ICheckboxSelectedListener selectedListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AdapterAssistantItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        ).getRoot();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The picture name gets a THUMBNAIL_ prefix before Singleton turns it into a CDN URL, and
        // the default mask drawable shows until it loads.
        final String thumbnail = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + users.get(position).getPicture());
        holder.loadUrlWithPlaceholderDefault(holder.avatarView,thumbnail, R.drawable.ic_mask_default);
        holder.nameView.setText(users.get(position).getDisplayName());
        holder.userIdView.setText(users.get(position).getName());
        // The listener is removed first so that a recycled holder's old listener, which captured
        // another position, does not fire on the setChecked below, log an event or change
        // selections.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedUsers.containsKey(position));
        // With a single user, the row is ticked and stored while no listener is attached, so
        // nothing is logged and the count callback is not called.
        if (users.size() == 1) {
            holder.checkBox.setChecked(true);
            selectedUsers.put(position, users.get(position).getUserID());
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GenericLogEventUtils.INSTANCE.logEvent(Story17Application.getGlobalApplication(),
                        new GenericLogEventTag.TagBuilder(isChecked? "selected" : "non-selected").prefix("current").build());

                if (isChecked) {
                    selectedUsers.put(position, users.get(position).getUserID());
                } else {
                    selectedUsers.remove(position);
                }
                if (selectedListener != null) {
                    // Reports the map's entry count after the change; for example, ticking rows 0
                    // and 2 and then unticking 0 reports 1.
                    selectedListener.onSelectionCountChanged(ArrayUtils.collectionSize(selectedUsers.values()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.collectionSize(users);
    }

    public AssistantUserListAdapter(ArrayList<DisplayInfo> users) {
        // Copies the list, so updateUsers clears and refills this copy and never the caller's
        // list.
        this.users = new ArrayList<>(users);
    }

    public void setCheckboxSelectedListener(ICheckboxSelectedListener listener) {
        this.selectedListener = listener;
    }

    public ArrayList<String> getSelectedUserIDs() {
        // Returns a fresh list on each call; HashMap gives its values in no set order, so the IDs
        // need not follow row order.
        return new ArrayList<>(selectedUsers.values());
    }

    /**
     * Replaces the rows in place and redraws all of them; selectedUsers is left as is, so ticks
     * stay tied to the same positions.
     */
    public void updateUsers(ArrayList<DisplayInfo> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

}
