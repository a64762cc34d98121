/*
 * Binds each league member's user info to a row: the avatar when a picture exists, the display
 * name, the name, a level label and a badge icon. GloryRoadModeUtils sets the badge from the
 * member's info and, from the member's mode, decides the badge's visibility and the level label's
 * final visibility. A null member list counts as zero rows.
 */
package com.ixberel.media17.modules.league.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils;

import java.util.ArrayList;

public class LeagueMemberAdapter extends RecyclerView.Adapter<LeagueMemberAdapter.MemberViewHolder> {

    private ArrayList<LeagueDisplayInfo> members;

    @Override
    public int getItemCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        DisplayInfo displayInfo = members.get(position).getUserInfo();
        if (displayInfo == null) {
            return;
        }

        // The image is loaded only when the picture is non-empty. The picture is prefixed and
        // resolved through getCdnUrl before loading.
        if (!TextUtils.isEmpty(displayInfo.getPicture())) {
            String url = "THUMBNAIL_" + displayInfo.getPicture();
            url = Singleton.getInstance().getCdnUrl(url);
            holder.loadUrlWithPlaceholderDefault(holder.avatar, url, 2131234723);
        }
        holder.displayName.setText(displayInfo.getDisplayName());
        holder.name.setText(displayInfo.getName());

        // A positive level makes the label visible and sets its text even when no level resource
        // exists; in that case only the background is left unchanged.
        if (displayInfo.getLevel() > 0) {
            LevelResourceInfo levelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(displayInfo.getLevel());
            holder.levelText.setVisibility(View.VISIBLE);
            holder.levelText.setText(String.valueOf(displayInfo.getLevel()));
            if (levelResourceInfo != null) {
                holder.levelText.setBackgroundResource(levelResourceInfo.txtCommentBgResId);
            }
        } else {
            holder.levelText.setVisibility(View.GONE);
        }

        // loadBadgeIcon returns the view to use, and the holder keeps that returned view before
        // its visibility is set on the next line.
        holder.gloryRoadBadge = GloryRoadModeUtils.getInstance().loadBadgeIcon(holder.gloryRoadBadge, displayInfo.getGloryroadInfo());
        holder.gloryRoadBadge.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfFlag(displayInfo.getGloryroadMode()));
        // This runs last so it can override the level visibility set above, combining that
        // visibility with the member's mode.
        holder.levelText.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfPair(holder.levelText.getVisibility(), displayInfo.getGloryroadMode()));
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131493045, parent, false);
        MemberViewHolder holder = new MemberViewHolder(inflate);
        return holder;
    }

    public static class MemberViewHolder extends AbstractViewHolder {

        ImageView avatar;
        ImageView gloryRoadBadge;
        TextView displayName;
        TextView levelText;
        TextView name;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            gloryRoadBadge = itemView.findViewById(R.id.gloryRoadBadge);
            displayName = itemView.findViewById(R.id.displayName);
            levelText = itemView.findViewById(R.id.levelText);
            name = itemView.findViewById(R.id.name);
        }
    }
}
