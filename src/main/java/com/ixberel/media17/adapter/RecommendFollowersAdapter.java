/*
 * Shows up to twelve recommended users in a RecyclerView, sometimes preceded by a title row, each
 * with an avatar, a name, a follower count or label, and a follow button. Each bind wires the
 * name, avatar and follow button to handleItemClick. That method either reports a profile click or
 * steps the user's follow state, changing the model and icon before telling the listener.
 * updateFollowIcon and handleItemClick use the same three icons for not following, request pending
 * and following, read from getIsFollowing and getFollowRequestTime. The page type given at
 * construction decides the title row, button visibility, labels and follower count.
 */
package com.ixberel.media17.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.DevUtils;
import com.ixberel.media17.utils.I18nTokenUtils;
import com.ixberel.media17.view.RecommendFollowerView;
import com.ixberel.ui.view.feedback.FeedbackImageView;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class RecommendFollowersAdapter extends HeaderRecyclerViewAdapter {

    /**
     * Chosen at construction: USER makes every tap on name, avatar or button report a profile
     * click, and any other value makes those taps step the follow state.
     */
    public enum ProfileClickType {
        USER,
        FOLLOW
    }

    public enum AdapterItemClickType {
        USER,
        FOLLOW,
    }

    public interface RecommendFollowersAdapterListener {

        enum FollowType {
            NONE,
            FOLLOW,
            UNFOLLOW,
            SEND_FOLLOW,
            CANCEL_FOLLOW,
        }

        /**
         * followType is null for USER clicks and one of UNFOLLOW, CANCEL_FOLLOW, SEND_FOLLOW or
         * FOLLOW for follow clicks.
         */
        void onItemAction(AdapterItemClickType clickType, UserModel userModel, @Nullable FollowType followType);

        void onLoadMoreRequested(int page);

    }

    /**
     * Holds the title row, which gets no binding beyond the base class call.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Non-static so its constructor can read pageType through isFollowButtonVisible.
     */
    class ContentViewHolder extends AbstractViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private FeedbackImageView followButton;
        private TextView followerCountView;
        private TextView labelView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(2131298818);
            nameView = itemView.findViewById(2131302872);
            followButton = itemView.findViewById(2131298763);
            followerCountView = itemView.findViewById(2131302791);
            labelView = itemView.findViewById(2131302799);
            // INVISIBLE rather than GONE keeps the button's space in the row layout.
            followButton.setVisibility(isFollowButtonVisible() ? View.VISIBLE : View.INVISIBLE);
        }
    }


    private ProfileClickType profileClickType;
    private RecommendFollowersAdapterListener listener;
    private List<UserModel> users;
    private RecommendFollowerView.RecommendPageType pageType;

    /**
     * The users list is kept by reference, so addUsers also grows the caller's list.
     */
    public RecommendFollowersAdapter(Context context, RecommendFollowerView.RecommendPageType type, ArrayList<UserModel> users, RecommendFollowersAdapterListener listener, ProfileClickType profileClickType) {
        super(context, users, null);
        this.users = new ArrayList<>();
        this.listener = listener;
        this.users = users;
        this.pageType = type;
        this.profileClickType = profileClickType;
    }

    /**
     * The position is the one captured at bind time. States are checked in this order: following,
     * pending request, private account, then not following. A user with getIsFollowing of 1 and
     * also a request time is treated as following and gets UNFOLLOW. For example, a public user
     * with both values zero gets isFollowing set to 1, the following icon and FOLLOW.
     */
    private void handleItemClick(int position, ContentViewHolder holder) {
        if(profileClickType == ProfileClickType.USER) {
            listener.onItemAction(AdapterItemClickType.USER, users.get(position), null);
        } else {
            //following
            if (users.get(position).getIsFollowing() == 1) {
                // Shows the not-following icon at once, before the listener acts.
                holder.followButton.setImageResource(2131231691);
                users.get(position).setIsFollowing(0);
                listener.onItemAction(AdapterItemClickType.FOLLOW, users.get(position), RecommendFollowersAdapterListener.FollowType.UNFOLLOW);
            }
            //waiting accept
            else if (users.get(position).getFollowRequestTime() != 0) {
                // Clearing both fields returns the user to the plain not-following state.
                holder.followButton.setImageResource(2131231691);
                users.get(position).setIsFollowing(0);
                users.get(position).setFollowRequestTime(0);
                listener.onItemAction(AdapterItemClickType.FOLLOW, users.get(position), RecommendFollowersAdapterListener.FollowType.CANCEL_FOLLOW);
            }
            //private account
            else if ("private".equals(users.get(position).getPrivacyMode())) {
                holder.followButton.setImageResource(2131231695);
                // A private account gets a pending request stamped with the current time in
                // seconds instead of a direct follow.
                users.get(position).setFollowRequestTime(Singleton.getCurrentTimeSeconds());
                listener.onItemAction(AdapterItemClickType.FOLLOW, users.get(position), RecommendFollowersAdapterListener.FollowType.SEND_FOLLOW);
            }
            //not following
            else {
                holder.followButton.setImageResource(2131231694);
                users.get(position).setIsFollowing(1);
                listener.onItemAction(AdapterItemClickType.FOLLOW, users.get(position), RecommendFollowersAdapterListener.FollowType.FOLLOW);
            }
        }
    }

    /**
     * Hidden on the home follow tab, following-hot and new-feed pages, and shown for every other
     * page type.
     */
    private boolean isFollowButtonVisible() {
        return !(pageType == RecommendFollowerView.RecommendPageType.HOME_FOLLOW_TAB
                || pageType == RecommendFollowerView.RecommendPageType.FOLLOWING_HOT
                || pageType == RecommendFollowerView.RecommendPageType.NEW_FEED);
    }

    private void onUserNameClicked(int position, ContentViewHolder holder, View v) {
        handleItemClick(position, holder);
    }
    private void onAvatarClicked(int position, ContentViewHolder holder, View v) {
        handleItemClick(position, holder);
    }

    private void onFollowButtonClicked(int position, ContentViewHolder holder, View v) {
        handleItemClick(position, holder);
    }

    public void addUsers(List<UserModel> users) {
        this.users.addAll(users);
    }

    public void setUsers(List<UserModel> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // Caps the list at twelve rows: thirty users give twelve rows, and five users give five.
        return Math.min(users.size(), 12);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 on page types outside these six becomes a title row; the returned value
        // doubles as the layout resource inflated in onCreateViewHolder.
        if (pageType != RecommendFollowerView.RecommendPageType.REGISTER
                && pageType != RecommendFollowerView.RecommendPageType.HOME_FOLLOW_TAB
                && pageType != RecommendFollowerView.RecommendPageType.FOLLOWING_HOT
                && pageType != RecommendFollowerView.RecommendPageType.NEW_FEED
                && pageType != RecommendFollowerView.RecommendPageType.REGISTER_LABEL
                && pageType != RecommendFollowerView.RecommendPageType.REGISTER_NEW_LABEL
                && position == 0) {
            return 2131493944;
        }
        return 2131493943;
    }

    /**
     * The lint suppression lets the lambdas below capture position directly instead of reading the
     * holder's current position.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof TitleViewHolder) {

        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Binds content only when position indexes into users; otherwise the holder keeps
            // whatever it showed before.
            if (!ArrayUtils.isCollectionEmpty(users) && users.size() > position) {
                updateFollowIcon(contentViewHolder.followButton, users.get(position));

                // The avatar URL is the CDN URL for a THUMBNAIL_ prefix plus the user's picture
                // name, and the image is clipped to the view's outline.
                String url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + users.get(position).getPicture());
                contentViewHolder.loadUrlSizedPlaceholder(contentViewHolder.avatarView, url, 2131234724, null, null, 90);
                contentViewHolder.avatarView.setClipToOutline(true);
                contentViewHolder.nameView.setText(users.get(position).getDisplayName());
                Context context = contentViewHolder.followerCountView.getContext();
                // The follower count is shortened by DevUtils and followed by a localized suffix
                // string.
                contentViewHolder.followerCountView.setText(DevUtils.formatShortNumberLowercase(users.get(position).getFollowerCount()) + context.getString(2131891663));

                UserModel userModel = users.get(position);
                // Reset to GONE on every bind because a recycled holder may still show a previous
                // user's label.
                contentViewHolder.labelView.setVisibility(View.GONE);
                if ((pageType == RecommendFollowerView.RecommendPageType.REGISTER_LABEL
                        || pageType == RecommendFollowerView.RecommendPageType.REGISTER_NEW_LABEL)
                        && userModel != null
                        && userModel.getLabelInfo() != null) {
                    LabelInfoModel labelInfoModel = userModel.getLabelInfo();

                    // Prefers the display label; if it is empty, the raw label is converted
                    // through I18nTokenUtils, and the view is hidden if the result is still empty.
                    CharSequence text = !TextUtils.isEmpty(labelInfoModel.getDisplaylabel()) ?
                            labelInfoModel.getDisplaylabel() : I18nTokenUtils.toSpanned(labelInfoModel.getLabel());
                    contentViewHolder.labelView.setText(text);
                    contentViewHolder.labelView.setVisibility(TextUtils.isEmpty(contentViewHolder.labelView.getText()) ? View.GONE : View.VISIBLE);
                }

                // On the two label page types the follower count is hidden; every other type shows
                // it.
                contentViewHolder.followerCountView.setVisibility(pageType != RecommendFollowerView.RecommendPageType.REGISTER_LABEL
                    && pageType != RecommendFollowerView.RecommendPageType.REGISTER_NEW_LABEL ? View.VISIBLE : View.GONE);

                // Listeners are set again on every bind so each refers to this position and
                // holder.
                contentViewHolder.nameView.setOnClickListener(v -> {
                    onUserNameClicked(position, contentViewHolder, v);
                });
                contentViewHolder.avatarView.setOnClickListener(v -> {
                    onAvatarClicked(position, contentViewHolder, v);
                });
                contentViewHolder.followButton.setOnClickListener(v -> {
                    onFollowButtonClicked(position, contentViewHolder, v);
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource from getItemViewType, inflated without attaching it to
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == 2131493944) {
            return new TitleViewHolder(view);
        }
        return new ContentViewHolder(view);
    }

    /**
     * A nonzero following flag wins over a request time; otherwise a nonzero request time shows
     * the pending icon and zero shows the not-following icon.
     */
    private void updateFollowIcon (ImageView imageView, UserModel userModel) {
        boolean isFollowing = userModel.getIsFollowing() != 0;
        boolean followRequestTime = userModel.getFollowRequestTime() != 0;
        if (!isFollowing) {
            if (followRequestTime) {
                imageView.setImageResource(2131231695);
            } else {
                imageView.setImageResource(2131231691);
            }
        } else {
            imageView.setImageResource(2131231694);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page given by one less than the size of the base class's items list.
        RecommendFollowersAdapter.this.listener.onLoadMoreRequested(items.size() - 1);
    }
}
