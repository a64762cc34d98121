/*
 * Shows the users under one label in a RecyclerView: each row has an avatar, a name, a follow
 * control, and a live badge with a looping animation while the user is streaming. onBindViewHolder
 * reads the user at the position and sends row taps to the listener with that user. When the last
 * row is bound, it calls onLabelScrolledToEnd with the label and position so the owner can load
 * more users for that label.
 */
package com.ixberel.media17.modules.recommend.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.loadimage.CustomScaleType;

import java.util.ArrayList;

public class LabelUserAdapter extends RecyclerView.Adapter<LabelUserAdapter.LabelUserViewHolder> {

    /**
     * Not shown on screen; passed back unchanged in onLabelScrolledToEnd so the listener knows
     * which label's list reached its end.
     */
    private String label;
    private ArrayList<UserModel> users;
    private LabelUserItemClickListener clickListener;

    public LabelUserAdapter(
            String label,
            ArrayList<UserModel> users,
            LabelUserItemClickListener listener) {
        this.label = label;
        this.users = users;
        this.clickListener = listener;
    }

    private void onUserClicked(UserModel user, final View v) {
        clickListener.onUserClicked(user);
    }

    @Override
    public int getItemCount() {
        // users must be non-null, since size() is called on it directly.
        return users.size();
    }

    /**
     * 綁定單個recommend user訊息到ViewHolder
     */
    @Override
    public void onBindViewHolder(LabelUserViewHolder holder, int position) {
        // Exceptions are only logged, and the row stays partly bound.
        try {
            final UserModel item = users.get(position);
            if (item == null) {
                return;
            }

            // 檢查是否開播中
            UserModel.LiveInfo onliveInfo = item.getOnliveInfo();
            // Cancelled first on every bind, because a recycled holder may still be playing the
            // animation from a previous live user.
            holder.liveAnimation.cancelAnimation();
            // A user counts as live only when LiveInfo exists and its stream ID is non-empty.
            if (onliveInfo != null && !TextUtils.isEmpty(onliveInfo.getLiveStreamID())) {
                holder.liveBadge.setVisibility(View.VISIBLE);
                // A repeat count of -1 makes the Lottie animation loop until cancelled.
                holder.liveAnimation.setRepeatCount(-1);
                holder.liveAnimation.setAnimation(R.raw.rabbit_live);
                holder.liveAnimation.playAnimation();
            } else {
                holder.liveBadge.setVisibility(View.GONE);
            }

            // Set user picture/thumbnail
            String pictureUrl = Singleton.getInstance().getThumbnailUrl(item.getPicture());
            // Only loads when a thumbnail URL exists. The default avatar is the placeholder
            // during that load and is shown directly when there is no URL.
            if (!TextUtils.isEmpty(pictureUrl)) {
                holder.loadUrlSizedPlaceholder(holder.avatarView,
                        pictureUrl, R.drawable.default_avatar, null, CustomScaleType.CenterCrop.INSTANCE, 8);
            } else {
                holder.avatarView.setImageResource(R.drawable.default_avatar);
            }

            holder.nameView.setText(item.getDisplayName());
            // The follow control is rebound to this row's user ID on every bind, so a recycled row
            // never acts on a previous user.
            holder.followView.setUserId(item.getUserID());

            // 設定點擊user事件
            holder.rootView.setOnClickListener(v -> LabelUserAdapter.this.onUserClicked(item, v));

            // 載入更多標籤的使用者
            if (position == (getItemCount() - 1) && clickListener != null) {
                // Fires whenever the last row is bound, including rebinds. With 20 users, binding
                // position 19 calls it, so the listener must tolerate repeated calls for the same
                // position.
                clickListener.onLabelScrolledToEnd(label, position);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    @Override
    public LabelUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View view = li.inflate(R.layout.item_recommend_label_user, parent, false);
        return new LabelUserViewHolder(view);
    }

    static class LabelUserViewHolder extends AbstractViewHolder {
        View rootView;
        ImageView avatarView;
        TextView nameView;
        LottieAnimationView liveAnimation;
        View liveBadge;
        FollowView followView;

        public LabelUserViewHolder(View view) {
            super(view);
            rootView = view;

            avatarView = view.findViewById(R.id.iv_avatar);
            nameView = view.findViewById(R.id.iv_name);
            liveAnimation = view.findViewById(R.id.lav_rabbit_live);
            liveBadge = view.findViewById(R.id.iv_rabbit_live);
            followView = view.findViewById(R.id.follow_view);
        }
    }

    public interface LabelUserItemClickListener {
        void onUserClicked(UserModel user);
        void onLabelScrolledToEnd(String label, int position);
    }
}
