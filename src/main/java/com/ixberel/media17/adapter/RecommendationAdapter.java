/*
 * Shows recommended accounts, each either a live stream's host or a plain user. getView draws
 * follower count, names, a verified mark, a thumbnail and a follow button whose label and action
 * depend on follow state. The first row also shows a header with a follow-all action, and the last
 * row shows a footer. Every tap goes through PressClickListener, which reports a PressType and the
 * recommendation to RecommendationAdapterListener. Follow-all instead reports the list of eligible
 * users. Binding rows near the end calls onNearEnd so the caller can load more.
 */
package com.ixberel.media17.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.GlobalRecommendationModel.GlobalRecommendation;
import com.ixberel.media17.model.GlobalRecommendationModel.RecommendationType;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.picasso.ImageLoader;

import java.util.ArrayList;
import java.util.Formatter;

public class RecommendationAdapter extends BaseAdapter {

    private RecommendationAdapterListener listener;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so the caller's changes appear once
     * notifyDataSetChanged is called. A null list becomes an empty one.
     */
    private ArrayList<GlobalRecommendation> recommendations;

    public RecommendationAdapter(Context context, ArrayList<GlobalRecommendation> recommendations, RecommendationAdapterListener listener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.recommendations = recommendations;
        this.listener = listener;

        if (this.recommendations == null) {
            this.recommendations = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return this.recommendations.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getRecommendation(position);
    }

    public GlobalRecommendation getRecommendation(int position) {
        return this.recommendations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendationRowHolder recommendationRowHolder = null;
        // Read before any view work, so a position out of range throws here.
        GlobalRecommendation recommendation = getRecommendation(position);

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_feed_recommendation_item, null);
            recommendationRowHolder = new RecommendationRowHolder(convertView);
            convertView.setTag(recommendationRowHolder);
        } else {
            recommendationRowHolder = (RecommendationRowHolder) convertView.getTag();
        }

        // With 30 items, binding any of positions 25 to 29 calls onNearEnd(29). Each rebind calls
        // it again.
        if (position >= this.recommendations.size() - 5) {
            if (this.listener != null) {
                this.listener.onNearEnd(this.recommendations.size() - 1);
            }
        }

        // The first-row check comes first, so with a single item that row gets the header and no
        // footer.
        if (position == 0) {
            recommendationRowHolder.headerLayout.setVisibility(View.VISIBLE);
            recommendationRowHolder.footerLayout.setVisibility(View.GONE);
            recommendationRowHolder.headerFollowAll.setOnClickListener(new PressClickListener(position, RecommendationAdapterListener.PressType.FOLLOW_ALL));
        } else if (position == this.recommendations.size() - 1) {
            recommendationRowHolder.headerLayout.setVisibility(View.GONE);
            recommendationRowHolder.footerLayout.setVisibility(View.VISIBLE);
            recommendationRowHolder.footerLayout.setOnClickListener(new PressClickListener(position, RecommendationAdapterListener.PressType.LIVE_LIST));
        } else {
            recommendationRowHolder.headerLayout.setVisibility(View.GONE);
            recommendationRowHolder.footerLayout.setVisibility(View.GONE);
        }

        UserModel userModel = null;
        // Live items take their user from the live model and open the stream on tap. Others open
        // the profile. INVISIBLE keeps the live icon's space, so names stay aligned.
        if (recommendation.getType() == RecommendationType.LIVE) {
            userModel = recommendation.getLiveModel().getUserInfo();

            recommendationRowHolder.liveImage.setVisibility(View.VISIBLE);
            recommendationRowHolder.contentLayout.setOnClickListener(new PressClickListener(position, RecommendationAdapterListener.PressType.LIVE));
        } else {
            userModel = recommendation.getUserModel();

            recommendationRowHolder.liveImage.setVisibility(View.INVISIBLE);
            recommendationRowHolder.contentLayout.setOnClickListener(new PressClickListener(position, RecommendationAdapterListener.PressType.PROFILE));
        }

        int followers = userModel.getFollowerCount();
        StringBuilder followerString = new StringBuilder();
        // The count goes into the resource's format string; for example 1200 fills its number
        // placeholder.
        new Formatter(followerString).format(context.getString(R.string.recommend_follower_count_txt), followers);
        recommendationRowHolder.viewerCountText.setText(followerString.toString());

        recommendationRowHolder.nameText.setText(userModel.getOpenID());
        recommendationRowHolder.nicknameText.setText(userModel.getName());

        if (userModel.getIsVerified() == 1) {
            recommendationRowHolder.verifiedImage.setVisibility(View.VISIBLE);
        } else {
            recommendationRowHolder.verifiedImage.setVisibility(View.GONE);
        }

        // A followed user gets a green "following" button that unfollows. A pending request gets
        // "request sent", which cancels. Otherwise the button reads "+ follow" and sends a request
        // for private accounts or follows directly. Every branch sets text, background, colour and
        // listener, so recycled buttons keep nothing from before.
        if (userModel.getIsFollowing() == 1) {
            recommendationRowHolder.followButton.setText(this.context.getString(R.string.user_profile_following));
            recommendationRowHolder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
            recommendationRowHolder.followButton.setTextColor(Color.WHITE);
            recommendationRowHolder.followButton.setOnClickListener(new PressClickListener(position, RecommendationAdapterListener.PressType.UNFOLLOW));
        } else {
            if (userModel.getFollowRequestTime() != 0) {
                recommendationRowHolder.followButton.setText(this.context.getString(R.string.private_mode_request_send));
                recommendationRowHolder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                recommendationRowHolder.followButton.setTextColor(this.context.getResources().getColor(R.color.content_text_color));
                recommendationRowHolder.followButton.setOnClickListener(new PressClickListener(position, RecommendationAdapterListener.PressType.CANCEL_FOLLOW));
            } else {
                recommendationRowHolder.followButton.setText("+ " + this.context.getString(R.string.user_profile_follow));
                recommendationRowHolder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                recommendationRowHolder.followButton.setTextColor(this.context.getResources().getColor(R.color.content_text_color));

                if ("private".equals(userModel.getPrivacyMode())) {
                    recommendationRowHolder.followButton.setOnClickListener(new PressClickListener(position, RecommendationAdapterListener.PressType.SEND_FOLLOW));
                } else {
                    recommendationRowHolder.followButton.setOnClickListener(new PressClickListener(position, RecommendationAdapterListener.PressType.FOLLOW));
                }
            }
        }

        String thumbnailId = userModel.getPicture();
        String thumbnailURL = Singleton.getInstance().getImageUrl("THUMBNAIL_" + thumbnailId);
        // Only a placeholder is set, with no error image.
        ImageLoader.getInstance().load(thumbnailURL).fit().placeholder(R.drawable.rect_solid_2528232d_bg).into(recommendationRowHolder.photoImage);

        return convertView;
    }

    private class RecommendationRowHolder {
        public View headerLayout;
        public TextView headerTitle;
        public TextView headerFollowAll;

        public View contentLayout;
        public View footerLayout;

        public ImageView liveImage;
        public ImageView photoImage;
        public TextView nameText;
        public ImageView verifiedImage;
        public TextView nicknameText;
        public TextView viewerCountText;
        public Button followButton;

        public RecommendationRowHolder(View convertView) {
            this.headerLayout = convertView.findViewById(R.id.header_layout);
            this.headerTitle = (TextView) convertView.findViewById(R.id.header_title_txtV);
            this.headerFollowAll = (TextView) convertView.findViewById(R.id.header_follow_all_txtV);

            this.contentLayout = convertView.findViewById(R.id.content_layout);
            this.footerLayout = convertView.findViewById(R.id.footer_layout);

            this.liveImage = (ImageView) convertView.findViewById(R.id.live_imgV);
            this.photoImage = (ImageView) convertView.findViewById(R.id.photo_imgV);
            this.nameText = (TextView) convertView.findViewById(R.id.name_txtV);
            this.verifiedImage = (ImageView) convertView.findViewById(R.id.verified_imgV);
            this.nicknameText = (TextView) convertView.findViewById(R.id.nickname_txtV);
            this.viewerCountText = (TextView) convertView.findViewById(R.id.viewer_count_txtV);
            this.followButton = (Button) convertView.findViewById(R.id.follow_btnV);

        }
    }

    /**
     * onPress receives the recommendation found at tap time under the position captured when the
     * row was bound.
     */
    public interface RecommendationAdapterListener {

        public enum PressType {
            LIVE, PROFILE, FOLLOW, UNFOLLOW, SEND_FOLLOW, CANCEL_FOLLOW, LIVE_LIST, FOLLOW_ALL
        }

        public void onNearEnd(int position);
        public void onPress(RecommendationAdapter adapter, PressType type, GlobalRecommendation model);
        public void onFollowAll(RecommendationAdapter adapter, ArrayList<UserModel> users);
    }

    /**
     * Keeps the position and action from bind time. The item itself is looked up only when the
     * click happens.
     */
    private class PressClickListener implements View.OnClickListener {

        private int position;
        private RecommendationAdapterListener.PressType type;

        public PressClickListener(int position, RecommendationAdapterListener.PressType type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {

                // Checks every loaded recommendation, not only the rows on screen. It keeps users
                // who are neither private nor followed, so a public user with a pending request is
                // included. For example, a public unfollowed user is kept, while private and
                // already-followed users are left out. The list may be empty and is still passed
                // on.
                if (this.type == RecommendationAdapterListener.PressType.FOLLOW_ALL) {
                    ArrayList<UserModel> followUserArray = new ArrayList<>();

                    for (int i = 0; i < getCount(); i++) {
                        GlobalRecommendation localRecommendation = getRecommendation(i);

                        UserModel userModel = null;
                        if (localRecommendation.getType() == RecommendationType.LIVE) {
                            userModel = localRecommendation.getLiveModel().getUserInfo();
                        } else {
                            userModel = localRecommendation.getUserModel();
                        }

                        if (!"private".equals(userModel.getPrivacyMode()) &&
                                userModel.getIsFollowing() != 1) {
                            followUserArray.add(userModel);
                        }
                    }

                    listener.onFollowAll(RecommendationAdapter.this, followUserArray);

                } else {
                    // Looks up the item at click time. If the list shrank since binding, the
                    // position can point past the end and get throws.
                    listener.onPress(RecommendationAdapter.this, this.type, recommendations.get(position));
                }

            }
        }
    }
}
