/*
 * Shows league invitation candidates in a RecyclerView, one row each with avatar, name, level
 * badge and an action button that depends on the candidate's status. Incoming lists are regrouped
 * by status before display. A shared canInvite flag decides how the not-invited button looks and
 * whether a tap invites or cancels. Clicks and the load-more trigger near the end of the list go
 * to a CandidatesListener; when it is null they are ignored. The list and flag setters rebind all
 * rows through notifyDataSetChanged.
 */
package com.ixberel.media17.modules.league.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel;
import com.ixberel.media17.modules.league.model.LeagueCandidateModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class LeagueCandidatesAdapter extends RecyclerView.Adapter<LeagueCandidatesAdapter.LeagueCandidatesViewHolder> {

    /**
     * This list is only ever changed in place through clear and addAll, so the final reference
     * stays the same one the bind methods read.
     */
    private final List<LeagueCandidateModel> candidates;
    private final CandidatesListener listener;
    /**
     * Starts true. It changes through setCanInvite or through a list model's non-null canInvite
     * value, and every bind of a status 0 row reads it.
     */
    private boolean canInvite = true;

    /**
     * onLoadMore can arrive many times in a row, once for each bind of any of the last five rows,
     * so implementations must tolerate repeated calls.
     */
    public interface CandidatesListener {
        void onProfileClicked(UserModel userModel);
        void onInviteClicked(UserModel userModel);
        void onConfirmClicked(UserModel userModel);
        void onCancelInvite();
        void onLoadMore();
    }

    public LeagueCandidatesAdapter(CandidatesListener candidatesListener) {
        this.listener = candidatesListener;
        candidates = new ArrayList<>();
    }

    private LeagueCandidateModel getCandidate(int position) {
        return candidates.get(position);
    }

    private void onProfileClick(UserModel userModel, View view) {
        if (listener != null) {
            listener.onProfileClicked(userModel);
        }
    }

    /**
     * When invites are not allowed, the same button reports onCancelInvite instead, and the user
     * model is not passed on.
     */
    private void onInviteClick(UserModel userModel, View view) {
        if (listener == null) {
            return;
        }
        if (canInvite) {
            listener.onInviteClicked(userModel);
        } else {
            listener.onCancelInvite();
        }
    }

    private void onConfirmClick(UserModel userModel, View view) {
        if (listener == null) {
            return;
        }

        listener.onConfirmClicked(userModel);
    }

    @Override
    public int getItemCount() {
        return candidates.size();
    }

    @Override
    public void onBindViewHolder(LeagueCandidatesViewHolder holder, int position) {

        // Fires on binding any of the last five positions. With 20 rows, positions 15 to 19 each
        // trigger it; with fewer than five rows, every bind does.
        if (listener != null && position >= getItemCount() - 5) {
            listener.onLoadMore();
        }

        LeagueCandidateModel leagueCandidateModel = getCandidate(position);
        UserModel userModel = leagueCandidateModel.getUserInfo();
        ImageView avatar = holder.avatar;
        TextView name = holder.name;
        Button buttonAction = holder.actionButton;

        // A row without user info clears the avatar, name and row click listener, then returns
        // before any other view or listener on the holder is set for this row.
        if (userModel == null) {
            avatar.setImageDrawable(null);
            name.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }

        // The prefix is added even when getPicture returns null, which gives the prefix followed
        // by the text null; getCdnUrl then turns the value into the address loaded into the
        // avatar.
        String url = "THUMBNAIL_" + userModel.getPicture();
        url = Singleton.getInstance().getCdnUrl(url);
        holder.loadUrlWithPlaceholderOnly(avatar, url, 2131234723);

        if (userModel.getOpenID() != null) {
            name.setText(userModel.getOpenID());
        } else {
            name.setText(null);
        }

        holder.itemView.setOnClickListener((View view) -> onProfileClick(userModel, view));

        // A level of 0 or below hides the badge. A positive level fills and shows it only when
        // getLevelResourceInfo returns resources for that level.
        if (userModel.getLevel() > 0) {
            LevelResourceInfo levelResource = AppLogic.getInstance().getLevelResourceInfo(userModel.getLevel());
            if (levelResource != null) {
                holder.levelContainer.setBackgroundResource(levelResource.txtCommentBgResId);
                holder.levelIcon.setImageResource(levelResource.iconByWhiteResId);
                holder.levelText.setText(String.valueOf(userModel.getLevel()));
                holder.levelContainer.setVisibility(View.VISIBLE);
            }
        } else {
            holder.levelContainer.setVisibility(View.GONE);
        }

        // Status values 0 to 3 match the groups built in addSortedCandidates; any other value
        // changes nothing on the button.
        switch (leagueCandidateModel.getStatus()) {

            // not invited yet
            case 0:
                // canInvite only picks the background here. The click listener reads the flag
                // again at tap time to choose between invite and cancel.
                if (canInvite) {
                    buttonAction.setBackgroundResource(2131231466);
                } else {
                    buttonAction.setBackgroundResource(2131231467);
                }
                buttonAction.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), 2131101122));
                buttonAction.setText(2131890146);
                buttonAction.setOnClickListener((View view) -> onInviteClick(userModel, view));
                break;

            // waiting for approval
            case 1:
                buttonAction.setBackgroundResource(2131231468);
                buttonAction.setText(2131890147);
                buttonAction.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), 2131100039));
                buttonAction.setOnClickListener((View view) -> onConfirmClick(userModel, view));
                break;

            // invited
            case 2:
                // Invited and declined rows get no background and no click listener, so the button
                // shows only text.
                buttonAction.setOnClickListener(null);
                buttonAction.setBackground(null);
                buttonAction.setText(2131890148);
                buttonAction.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), 2131100039));
                break;

            // declined
            case 3:
                buttonAction.setOnClickListener(null);
                buttonAction.setBackground(null);
                buttonAction.setAllCaps(false);
                buttonAction.setText(2131890154);
                buttonAction.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), 2131100862));
                break;

            default:
                break;
        }
    }

    @Override
    public LeagueCandidatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131493884, parent, false);
        LeagueCandidatesViewHolder holder = new LeagueCandidatesViewHolder(inflate);
        return holder;
    }

    /**
     * Rebinds every row only when the value actually changes, because the flag affects every
     * not-invited button and what a tap does.
     */
    public void setCanInvite(boolean canInvite) {
        if (this.canInvite != canInvite) {
            this.canInvite = canInvite;
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty input still clears the list and notifies, which leaves the adapter showing
     * no rows.
     */
    public void setCandidates(List<LeagueCandidateModel> leagueCandidateModels) {
        candidates.clear();
        if (!ArrayUtils.isCollectionEmpty(leagueCandidateModels)) {
            addSortedCandidates(leagueCandidateModels);
        }
        notifyDataSetChanged();
    }

    /**
     * The model itself must not be null. Its candidate list may be null, and a null canInvite
     * keeps the current flag; the closing notify covers a flag change here.
     */
    public void setCandidateList(LeagueCandidateListModel leagueCandidateListModel) {
        candidates.clear();
        if (leagueCandidateListModel.getCandidates() != null) {
            addSortedCandidates(leagueCandidateListModel.getCandidates());
        }
        if (leagueCandidateListModel.getCanInvite() != null) {
            canInvite = leagueCandidateListModel.getCanInvite();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends candidates in the order invited, waiting for approval, not invited, declined,
     * keeping the incoming order within each group and dropping statuses outside 0 to 3. For
     * statuses 0, 2, 1, 2, 3 the rows become 2, 2, 1, 0, 3. Callers clear the list first because
     * this method only appends.
     */
    private void addSortedCandidates(List<LeagueCandidateModel> leagueCandidateModels) {
        List<LeagueCandidateModel> inviteCandidates = new ArrayList<>();
        List<LeagueCandidateModel> approve = new ArrayList<>();
        List<LeagueCandidateModel> notInvite = new ArrayList<>();
        List<LeagueCandidateModel> decline = new ArrayList<>();
        for (LeagueCandidateModel leagueCandidateModel : leagueCandidateModels) {
            switch (leagueCandidateModel.getStatus()) {
                case 0:
                    notInvite.add(leagueCandidateModel);
                    break;

                case 1:
                    approve.add(leagueCandidateModel);
                    break;

                case 2:
                    inviteCandidates.add(leagueCandidateModel);
                    break;

                case 3:
                    decline.add(leagueCandidateModel);
                    break;

                default:
                    break;
            }
        }
        candidates.addAll(inviteCandidates);
        candidates.addAll(approve);
        candidates.addAll(notInvite);
        candidates.addAll(decline);
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets values.
     */
    static class LeagueCandidatesViewHolder extends AbstractViewHolder {

        ImageView avatar;
        TextView name;
        Button actionButton;
        LinearLayout levelContainer;
        ImageView levelIcon;
        TextView levelText;

        public LeagueCandidatesViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            actionButton = itemView.findViewById(R.id.button);
            levelContainer = itemView.findViewById(R.id.levelContainer);
            levelIcon = itemView.findViewById(R.id.levelIcon);
            levelText = itemView.findViewById(R.id.levelText);
        }
    }
}
