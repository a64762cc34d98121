/*
 * A RecyclerView adapter that shows a strip of user avatars of four kinds (army rank one,
 * guardian, gift rank one and live viewers) from one list of RockAreaUser rows. getItemViewType
 * returns each row's type, onCreateViewHolder inflates the matching layout and wraps its root in a
 * holder, and onBindViewHolder casts that holder back and fills it from the model of the same
 * type. Before each bind, the shared hideAnonymous field is set from the current row, so the bind
 * helpers read a per-row value through a field. Clicks look up the holder's position at click time
 * and pass the user at that position to the listener. setUsers swaps the list and redraws every
 * row.
 */
package com.ixberel.media17.modules.rockarea.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.databinding.AdapterRockAreaArmyBinding;
import com.ixberel.media17.databinding.AdapterRockAreaGuardianBinding;
import com.ixberel.media17.databinding.AdapterRockAreaRankoneBinding;
import com.ixberel.media17.databinding.AdapterRockAreaViewerBinding;
import com.ixberel.media17.model.EnterLiveModel;
import com.ixberel.media17.model.GuardianModel;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.modules.army.extension.ArmyExt;
import com.ixberel.media17.modules.army.model.ArmyInfoModel;
import com.ixberel.media17.modules.leaderboard.utils.AnonymousUtils;
import com.ixberel.media17.modules.loadimage.CustomScaleType;
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils;
import com.ixberel.media17.modules.rockarea.interfaces.OnRockAreaClickListener;
import com.ixberel.media17.modules.rockarea.model.RockAreaUser;

import java.util.List;

public class RockAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed, so the caller's list and this adapter see the same rows;
     * getItemCount, binding and clicks all index into it.
     */
    private List<RockAreaUser> rockAreaUsers;
    private OnRockAreaClickListener clickListener;

    /**
     * Rewritten at the start of every onBindViewHolder call, so its value only describes the row
     * being bound at that moment.
     */
    boolean hideAnonymous = false;

    /**
     * With no listener, onItemClick returns early until setClickListener supplies one.
     */
    public RockAreaAdapter(List<RockAreaUser> rockAreaUsers) {
        this(rockAreaUsers, null);
    }

    public RockAreaAdapter(List<RockAreaUser> rockAreaUsers, OnRockAreaClickListener clickListener) {
        this.rockAreaUsers = rockAreaUsers;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return rockAreaUsers.size();
    }

    @Override
    public @RockAreaUser.UserType
    int getItemViewType(int position) {
        // The value returned here reaches onCreateViewHolder as viewType, and onBindViewHolder's
        // casts depend on the two agreeing for the same position.
        return rockAreaUsers.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = rockAreaUsers.get(position).getType();
        // Reset to false when the row has no anonymous info, so the previous row's invisibility
        // does not carry over to this one.
        if (rockAreaUsers.get(position).getAnonymousInfo() != null) hideAnonymous = rockAreaUsers.get(position).getAnonymousInfo().isInvisible();
        else hideAnonymous = false;
        // 3 = army, 2 = guardian, 1 = gift rank one, 0 = viewer
        if (type == 3) {
            // The cast holds because getItemViewType returned 3 for this position, so RecyclerView
            // built an ArmyViewHolder for it. A type outside 0 to 3 matches no branch and binds
            // nothing.
            bindArmyHolder((ArmyViewHolder) holder, rockAreaUsers.get(position).getArmyRankOne());
        } else if (type == 2) {
            bindGuardianHolder((GuardianViewHolder) holder, rockAreaUsers.get(position).getGuardianModel());
        } else if (type == 1) {
            bindRankOneHolder((RankOneViewHolder) holder, rockAreaUsers.get(position).getGiftRankOne());
        } else if (type == 0) {
            bindViewerHolder((ViewerViewHolder) holder, rockAreaUsers.get(position).getLiveViewer());
        }
    }

    private void bindArmyHolder(ArmyViewHolder holder, ArmyInfoModel model) {
        // A missing model, display info or user ID shows the default avatar and a fixed badge,
        // then returns before anonymousIcon is touched.
        if (model == null || model.getDisplayInfo() == null || TextUtils.isEmpty(model.getDisplayInfo().getUserID())) {
            holder.avatar.setImageResource(R.drawable.icon_default_person_s);
            holder.rankIcon.setImageResource(R.drawable.army_ranking_badge_2);
            return;
        }
        String url = Singleton.getInstance().getThumbnailUrl(model.getDisplayInfo().getPicture());
        holder.loadUrlWithPlaceholderDefault(holder.avatar, url, R.drawable.icon_default_person_s);
        // The rank badge comes from ArmyExt's mapping of the model's rank to a drawable.
        holder.rankIcon.setImageResource(ArmyExt.getRankIconResId(model.getRank()));
        holder.anonymousIcon.setVisibility(AnonymousUtils.getAnonymousVisibility(model.getDisplayInfo().getUserID(), hideAnonymous));
    }

    private void bindGuardianHolder(GuardianViewHolder holder, GuardianModel model) {
        // A null model returns without changing any view, so the holder keeps whatever it showed
        // before.
        if (model == null) return;
        if (model.getOwner() == null || TextUtils.isEmpty(model.getOwner().getUserID())) {
            holder.avatar.setImageResource(R.drawable.icon_default_person_s);
        } else {
            if (!TextUtils.isEmpty(model.getOwner().getPicture())) {
                String url = Singleton.getInstance().getThumbnailUrl(model.getOwner().getPicture());
                holder.loadUrlWithPlaceholderDefault(holder.avatar, url, R.drawable.icon_default_person_s);
            } else {
                holder.avatar.setImageResource(R.drawable.icon_default_person_s);
            }
            // Only set when the owner has a user ID; with no owner the anonymous icon is left as
            // it was.
            holder.anonymousIcon.setVisibility(AnonymousUtils.getAnonymousVisibility(model.getOwner().getUserID(),hideAnonymous));
        }
        // Reached for every non-null model, whether or not the owner was present.
        holder.guardianBadge.setImageResource(R.drawable.guardian_badge);
    }

    private void bindRankOneHolder(RankOneViewHolder holder, EnterLiveModel.GiftRankOne model) {
        if (model == null) return;
        if (!TextUtils.isEmpty(model.getPicture())) {
            String url = Singleton.getInstance().getThumbnailUrl(model.getPicture());
            holder.loadUrlWithPlaceholderDefault(holder.avatar, url, R.drawable.icon_default_person_s);
            // The anonymous icon is only updated when a picture exists; with no picture only the
            // avatar falls back to the default.
            holder.anonymousIcon.setVisibility(AnonymousUtils.getAnonymousVisibility(model.getUserID(),hideAnonymous));
        } else {
            holder.avatar.setImageResource(R.drawable.icon_default_person_s);
        }
    }

    private void bindViewerHolder(ViewerViewHolder holder, DisplayUserPubnub model) {
        if (model == null) return;

        if (!TextUtils.isEmpty(model.getPicture())) {
            String url = Singleton.getInstance().getThumbnailUrl(model.getPicture());
            // Unlike the other three binds, this one loads with a CenterCrop scale type and the
            // extra argument 12.
            holder.loadUrlSizedPlaceholder(holder.avatar, url, R.drawable.icon_default_person_s, null,
                    CustomScaleType.CenterCrop.INSTANCE, 12);
        } else {
            holder.avatar.setImageResource(R.drawable.icon_default_person_s);
        }

        boolean isValidLevel = MLevelUtils.isValidLevel(model.getMLevel());
        // One badge slot with a priority order: the level icon if the level is valid and maps to a
        // non-zero resource, else the VIP icon, else the check-in badge URL, else hidden. For
        // example, a valid level whose icon resource is 0 with isVIP true shows the VIP icon.
        if (isValidLevel && MLevelUtils.getLevelRankIconRes(model.getMLevel()) != 0) {
            int res = MLevelUtils.getLevelRankIconRes(model.getMLevel());
            holder.levelBadge.setImageResource(res);
            holder.levelBadge.setVisibility(View.VISIBLE);
        } else if (model.isVIP()) {
            holder.levelBadge.setImageResource(R.drawable.ic_vip);
            holder.levelBadge.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(model.getCheckinBdgURL())) {
            holder.levelBadge.setVisibility(View.VISIBLE);
            holder.loadUrlOnly(holder.levelBadge, model.getCheckinBdgURL());
        } else {
            holder.levelBadge.setVisibility(View.GONE);
        }

        String charmLevelUrl = model.getVipCharmUrl();
        // The charm badge is decided independently of the level badge, so both can show at once.
        if (!TextUtils.isEmpty(charmLevelUrl)) {
            holder.charmBadge.setVisibility(View.VISIBLE);
            holder.loadUrlOnly(holder.charmBadge, charmLevelUrl);
        } else {
            holder.charmBadge.setVisibility(View.GONE);
        }
        // Uses getNamedVisibility, while the army, guardian and rank-one binds use
        // getAnonymousVisibility.
        holder.anonymousIcon.setVisibility(AnonymousUtils.getNamedVisibility(model.getUserID(),hideAnonymous));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @RockAreaUser.UserType int viewType) {
        RecyclerView.ViewHolder holder;

        // Any viewType other than 3, 2 or 1 gets the viewer layout. Each binding is only used for
        // its root; the holders find their own views by ID.
        if (viewType == 3) {
            AdapterRockAreaArmyBinding binding = AdapterRockAreaArmyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new ArmyViewHolder(binding.getRoot());
        } else if (viewType == 2) {
            AdapterRockAreaGuardianBinding binding = AdapterRockAreaGuardianBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new GuardianViewHolder(binding.getRoot());
        } else if (viewType == 1) {
            AdapterRockAreaRankoneBinding binding = AdapterRockAreaRankoneBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new RankOneViewHolder(binding.getRoot());
        } else {
            AdapterRockAreaViewerBinding binding = AdapterRockAreaViewerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new ViewerViewHolder(binding.getRoot());
        }

        // The listener is attached once per holder and stays through every rebind, which is why
        // the position is read when the click happens rather than captured here.
        holder.itemView.setOnClickListener(view -> onItemClick(holder, view));

        return holder;
    }

    private void onItemClick(RecyclerView.ViewHolder holder, View v) {
        // NO_POSITION comes back when the holder no longer maps to a row, for example after
        // removal before layout; such clicks are dropped.
        int position = holder.getAdapterPosition();
        // Reading the field once into a local means the null check and the call use the same
        // listener.
        OnRockAreaClickListener clickListener = this.clickListener;

        if (position == RecyclerView.NO_POSITION || clickListener == null) {
            return;
        }

        clickListener.onRockAreaClick(rockAreaUsers.get(position));
    }

    public void setClickListener(OnRockAreaClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setUsers(List<RockAreaUser> rockAreaUsers) {
        // There is no diffing; notifyDataSetChanged redraws and rebinds every visible row.
        this.rockAreaUsers = rockAreaUsers;
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once in the constructor; the image loading helpers used by the bind
     * methods come from AbstractViewHolder.
     */
    private static class ArmyViewHolder extends AbstractViewHolder {

        public ImageView avatar;
        public ImageView rankIcon;
        public ImageView anonymousIcon;

        public ArmyViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            rankIcon = itemView.findViewById(R.id.army_rank_icon);
            anonymousIcon = itemView.findViewById(R.id.iv_anonymous);
        }
    }

    private static class GuardianViewHolder extends AbstractViewHolder {

        public ImageView avatar;
        public ImageView guardianBadge;
        public ImageView anonymousIcon;

        public GuardianViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            guardianBadge = itemView.findViewById(R.id.iv_guardian_badge);
            anonymousIcon = itemView.findViewById(R.id.iv_anonymous);
        }
    }

    private static class RankOneViewHolder extends AbstractViewHolder {

        public ImageView avatar;
        public ImageView anonymousIcon;

        public RankOneViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            anonymousIcon = itemView.findViewById(R.id.iv_anonymous);
        }
    }

    /**
     * Holds the avatar plus two badge slots: levelBadge shows the level, VIP or check-in badge,
     * and charmBadge shows the charm URL image.
     */
    private static class ViewerViewHolder extends AbstractViewHolder {

        public ImageView avatar;
        public ImageView levelBadge;
        public ImageView charmBadge;
        public ImageView anonymousIcon;

        public ViewerViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            levelBadge = itemView.findViewById(R.id.badge_level);
            charmBadge = itemView.findViewById(R.id.badge_charm);
            anonymousIcon = itemView.findViewById(R.id.iv_anonymous);
        }
    }
}
