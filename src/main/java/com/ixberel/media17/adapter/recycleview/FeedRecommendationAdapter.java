/*
 * Binds GlobalRecommendation entries, each either a live stream or a user, into rows with a photo,
 * names, follower count and a follow button. Taps become PressType events for a
 * FeedRecommendationAdapterListener. The first row also shows a header with a follow-all control,
 * and the last row shows a footer leading to the live list. The follow button takes one of three
 * states, chosen from the user's following flag and follow-request time, and each state wires the
 * button to a matching press type. Click listeners capture the row position at bind time, while
 * follow-all scans the whole list and passes on only users it can follow directly.
 */
package com.ixberel.media17.adapter.recycleview;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.adapter.recycleview.base.BaseListAdapter;
import com.ixberel.media17.model.GlobalRecommendationModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.picasso.ImageLoader;

import java.util.ArrayList;
import java.util.Formatter;

public class FeedRecommendationAdapter extends BaseListAdapter {

    private Context context;
    private FeedRecommendationAdapterListener listener;

    /**
     * Passes null for context, items and empty view to the base class. The Context used when
     * binding is read from each bound view instead.
     */
    protected FeedRecommendationAdapter() {
        super(null, null, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);
        // Refreshed from the bound view on every bind and used below for string and color lookups.
        context = holder.itemView.getContext();

        if (isFooter(position) || position >= items.size()) {
            return;
        }

        if (isHeader(position)) {

        }

        FeedRecommendationViewHolder typedHolder = (FeedRecommendationViewHolder) holder;
        GlobalRecommendationModel.GlobalRecommendation item = (GlobalRecommendationModel.GlobalRecommendation) items.get(position);

        // The header wins over the footer. With a single item, position 0 is also the last index,
        // yet only the header shows. Both sections are set in every branch because holders are
        // recycled.
        if (position == 0) {
            typedHolder.headerLayout.setVisibility(View.VISIBLE);
            typedHolder.footerLayout.setVisibility(View.GONE);

            typedHolder.headerFollowAllText.setOnClickListener(new FeedRecommendationClickListener(position, FeedRecommendationAdapterListener.PressType.FOLLOW_ALL));
        } else if (position == (items.size() - 1)) {
            typedHolder.headerLayout.setVisibility(View.GONE);
            typedHolder.footerLayout.setVisibility(View.VISIBLE);

            typedHolder.footerLayout.setOnClickListener(new FeedRecommendationClickListener(position, FeedRecommendationAdapterListener.PressType.LIVE_LIST));
        } else {
            typedHolder.headerLayout.setVisibility(View.GONE);
            typedHolder.footerLayout.setVisibility(View.GONE);
        }

        UserModel user;
        // Live entries take the user from the live model's user info and show the live badge.
        // Other entries use the user model directly and hide the badge with INVISIBLE, which keeps
        // its layout space. The row tap reports LIVE or PROFILE to match.
        if (item.getType() == GlobalRecommendationModel.RecommendationType.LIVE) {
            user = item.getLiveModel().getUserInfo();

            typedHolder.liveImage.setVisibility(View.VISIBLE);

            typedHolder.contentLayout.setOnClickListener(new FeedRecommendationClickListener(position, FeedRecommendationAdapterListener.PressType.LIVE));
        } else {
            user = item.getUserModel();

            typedHolder.liveImage.setVisibility(View.INVISIBLE);

            typedHolder.contentLayout.setOnClickListener(new FeedRecommendationClickListener(position, FeedRecommendationAdapterListener.PressType.PROFILE));
        }

        int followerCount = user.getFollowerCount();

        StringBuilder followerCountBuilder = new StringBuilder();
        // The resource string serves as a java.util.Formatter pattern, with the follower count as
        // its only argument, formatted in the default locale.
        new Formatter(followerCountBuilder).format(context.getString(R.string.recommend_follower_count_txt), followerCount);

        typedHolder.viewerCountText.setText(followerCountBuilder.toString());

        // The name view shows the open ID, and the nickname view shows the user's name.
        typedHolder.nameText.setText(user.getOpenID());

        typedHolder.nicknameText.setText(user.getName());

        // Only a value of exactly 1 shows the verified mark.
        if (user.getIsVerified() == 1) {
            typedHolder.verifiedImage.setVisibility(View.VISIBLE);
        } else {
            typedHolder.verifiedImage.setVisibility(View.GONE);
        }

        // Following is checked first, so a followed user shows the following state even if a
        // request time is set. A nonzero request time means a pending request. Text, background
        // and text color are set in every branch, so a recycled button never keeps an older state.
        if (user.getIsFollowing() == 1) {
            typedHolder.followButton.setText(context.getString(R.string.user_profile_following));
            typedHolder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
            typedHolder.followButton.setTextColor(Color.WHITE);
            typedHolder.followButton.setOnClickListener(new FeedRecommendationClickListener(position, FeedRecommendationAdapterListener.PressType.UNFOLLOW));
        } else if (user.getFollowRequestTime() != 0) {
            typedHolder.followButton.setText(context.getString(R.string.private_mode_request_send));
            typedHolder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
            typedHolder.followButton.setTextColor(context.getResources().getColor(R.color.content_text_color));
            typedHolder.followButton.setOnClickListener(new FeedRecommendationClickListener(position, FeedRecommendationAdapterListener.PressType.CANCEL_FOLLOW));
        } else {
            typedHolder.followButton.setText("+ " + context.getString(R.string.user_profile_follow));
            typedHolder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
            typedHolder.followButton.setTextColor(context.getResources().getColor(R.color.content_text_color));

            // Example: a user who is not followed, with request time 0 and privacy mode "private",
            // shows "+ " plus the follow text and reports SEND_FOLLOW. The same user with any
            // other privacy mode, null included, reports FOLLOW.
            if ("private".equals(user.getPrivacyMode())) {
                typedHolder.followButton.setOnClickListener(new FeedRecommendationClickListener(position, FeedRecommendationAdapterListener.PressType.SEND_FOLLOW));
            } else {
                typedHolder.followButton.setOnClickListener(new FeedRecommendationClickListener(position, FeedRecommendationAdapterListener.PressType.FOLLOW));
            }
        }

        // The photo uses the "THUMBNAIL_" URL scheme with no circle transform and a solid
        // rectangle placeholder.
        String thumbUrl = Singleton.getInstance().getImageUrl("THUMBNAIL_" + user.getPicture());
        ImageLoader.getInstance().load(thumbUrl).fit()
                .placeholder(R.drawable.rect_solid_2528232d_bg)
                .into(typedHolder.photoImage);
    }

    @Override
    public void onLoadMore() {
        if (listener != null) {
            // Reports the index of the last item, which is -1 for an empty list.
            listener.onLoadMore(items.size() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Every row inflates the same layout, so the header and footer are sections inside each
        // row that are shown or hidden at bind time.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_feed_recommendation_item, viewGroup, false);

        return new FeedRecommendationViewHolder(v);
    }

    private class FeedRecommendationViewHolder extends RecyclerView.ViewHolder {

        public View headerLayout;
        public TextView headerTitle;
        public TextView headerFollowAllText;
        public View contentLayout;
        public View footerLayout;
        public ImageView liveImage;
        public ImageView photoImage;
        public TextView nameText;
        public ImageView verifiedImage;
        public TextView nicknameText;
        public TextView viewerCountText;
        public Button followButton;

        public FeedRecommendationViewHolder(View v) {
            super(v);

            headerLayout = v.findViewById(R.id.header_layout);
            headerTitle = (TextView) v.findViewById(R.id.header_title_txtV);
            headerFollowAllText = (TextView) v.findViewById(R.id.header_follow_all_txtV);

            contentLayout = v.findViewById(R.id.content_layout);

            footerLayout = v.findViewById(R.id.footer_layout);

            liveImage = (ImageView) v.findViewById(R.id.live_imgV);
            photoImage = (ImageView) v.findViewById(R.id.photo_imgV);
            nameText = (TextView) v.findViewById(R.id.name_txtV);
            verifiedImage = (ImageView) v.findViewById(R.id.verified_imgV);
            nicknameText = (TextView) v.findViewById(R.id.nickname_txtV);
            viewerCountText = (TextView) v.findViewById(R.id.viewer_count_txtV);
            followButton = (Button) v.findViewById(R.id.follow_btnV);
        }
    }
    
    /**
     * Carries the bound position and press type for one view. The item is looked up in items only
     * when the click happens.
     */
    private class FeedRecommendationClickListener implements View.OnClickListener {

        private int position;
        private FeedRecommendationAdapterListener.PressType pressType;

        public FeedRecommendationClickListener(int position, FeedRecommendationAdapterListener.PressType pressType) {
            this.position = position;
            this.pressType = pressType;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Follow-all walks positions from 0 up to getItemCount() and resolves each entry's
                // user the same way binding does.
                if (pressType == FeedRecommendationAdapterListener.PressType.FOLLOW_ALL) {
                    ArrayList<UserModel> usersToFollow = new ArrayList<>();

                    for (int i = 0; i < getItemCount(); i++) {
                        GlobalRecommendationModel.GlobalRecommendation item = (GlobalRecommendationModel.GlobalRecommendation) items.get(i);

                        UserModel user;
                        if (item.getType() == GlobalRecommendationModel.RecommendationType.LIVE) {
                            user = item.getLiveModel().getUserInfo();
                        } else {
                            user = item.getUserModel();
                        }

                        // Private users and users already followed are skipped. Example: a public
                        // unfollowed user, a private unfollowed user and a public followed user
                        // give a list holding only the first.
                        if (!"private".equals(user.getPrivacyMode()) && user.getIsFollowing() != 1) {
                            usersToFollow.add(user);
                        }
                    }

                    // The listener receives this adapter together with the list, which may be
                    // empty.
                    listener.onFollowAll(FeedRecommendationAdapter.this, usersToFollow);
                } else {
                    // Every other press type reports the entry at the captured position.
                    listener.onPress(FeedRecommendationAdapter.this, pressType, (GlobalRecommendationModel.GlobalRecommendation) items.get(position));
                }
            }
        }
    }

    public interface FeedRecommendationAdapterListener {
        void onPress(FeedRecommendationAdapter adapter, PressType pressType, GlobalRecommendationModel.GlobalRecommendation item);
        void onFollowAll(FeedRecommendationAdapter adapter, ArrayList<UserModel> users);
        void onLoadMore(int index);

        /**
         * FOLLOW_ALL reaches the listener only through onFollowAll, never through onPress.
         */
        enum PressType {
            LIVE,
            PROFILE,
            FOLLOW,
            UNFOLLOW,
            SEND_FOLLOW,
            CANCEL_FOLLOW,
            LIVE_LIST,
            FOLLOW_ALL,
        }
    }
}
