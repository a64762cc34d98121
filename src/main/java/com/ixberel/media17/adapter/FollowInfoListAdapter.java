/*
 * Shows a scrolling list of notifications, either about the current user or about users they
 * follow, depending on adapterType. getView reuses row views through a NotifiRowHolder stored in
 * each view's tag and binds each NotifiModel by its type. A "follow_request" row becomes a grey
 * entry with a count badge that opens FriendRequestActivity. Other rows show the actor's
 * thumbnail, a timestamp, and an optional target or post image and follow button. Row text comes
 * from getDisplayString and gets clickable tag links. The follow button's tag holds the UserModel
 * it is bound to, which lets getView and the asynchronous follow callback agree on which user a
 * recycled button shows.
 */
package com.ixberel.media17.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixberel.media17.FriendRequestActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.activity.PhotoActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.model.PostModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.FeedTagActionHandler;

import java.util.ArrayList;

/**
 * Items change only through appendNotifis and replaceNotifis. Both call notifyDataSetChanged, so
 * the list view asks for getCount again and rebinds the rows it shows.
 */
public class FollowInfoListAdapter extends BaseAdapter {

    private static final String TAG = FollowInfoListAdapter.class.getSimpleName();

    private Context context;
    /**
     * May be null; getView checks it before asking for more data.
     */
    private LoadMoreListener loadMoreListener;
    // 0 = notifications about the current user, any other value = activity of followed users
    private int adapterType;

    /**
     * Starts empty and is never set to null, so getCount is 0 until the first batch arrives.
     */
    private ArrayList<NotifiModel> notifiList = new ArrayList<>();

    public FollowInfoListAdapter(Context context, LoadMoreListener loadMoreListener, int adapterType) {
        this.context = context;
        this.adapterType = adapterType;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Adds the batch after the existing rows without checking for duplicates, so a notification
     * passed twice is shown twice.
     */
    public void appendNotifis(ArrayList<NotifiModel> arrayList) {
        notifiList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * The emptiness check only skips clearing an already empty list; either way the list ends up
     * holding exactly the new batch.
     */
    public void replaceNotifis(ArrayList<NotifiModel> arrayList) {
        if (ArrayUtils.isNotEmpty(notifiList)) {
            notifiList.clear();
        }
        notifiList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public int getCount() {
        return ArrayUtils.size(notifiList);
    }

    public Object getItem(int position) {
        return getNotifi(position);
    }

    /**
     * Positions must be within 0 to getCount() - 1, or ArrayList throws IndexOutOfBoundsException.
     */
    public NotifiModel getNotifi(int position) {
        return notifiList.get(position);
    }

    /**
     * On an empty list this asks for index -1 and throws, so callers must first make sure
     * getCount() is above 0.
     */
    public NotifiModel getLastNotifi() {
        return notifiList.get(notifiList.size() - 1);
    }

    /**
     * Every row reports the same id, 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NotifiRowHolder notifiRowHolder;
        if (convertView == null) {
            // A new row is inflated only when there is no view to recycle. Otherwise the holder is
            // taken from the tag set here, which saves a findViewById lookup on each bind.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.notifi_row, parent, false);
            notifiRowHolder = new NotifiRowHolder(convertView);
            convertView.setTag(notifiRowHolder);
        } else {
            notifiRowHolder = (NotifiRowHolder) convertView.getTag();
        }
        if (ArrayUtils.size(notifiList) >= position && !ArrayUtils.isEmpty(notifiList)) {

            NotifiModel notifiModel = notifiList.get(position);
            if (notifiModel != null) {

                final String notifiType = notifiModel.getType();
                // Text is set before the type branches, so every row gets its text here. With a
                // nonzero adapterType a follow_request row gets an empty string.
                notifiRowHolder.doing.setText(getDisplayString(notifiModel));
                // A row bound again to the user whose follow call is pending keeps its button
                // disabled; a row showing anyone else starts enabled.
                if (notifiRowHolder.follow.getTag() != notifiModel.getUser()) {
                    notifiRowHolder.follow.setTag(null);
                    notifiRowHolder.follow.setEnabled(true);
                }

                if ("follow_request".equals(notifiType)) {

                    // For a follow request, the image key is built from the notification's message
                    // rather than from a user's picture.
                    String thumbnail = Singleton.getInstance().getImageUrl("THUMBNAIL_" + notifiList.get(position).getMessage());
                    loadThumbnail(notifiRowHolder.pic, thumbnail, R.drawable.placehold_profile_s);

                    // Where other rows show a timestamp, this row shows the accept/skip prompt.
                    notifiRowHolder.day.setText(context.getString(R.string.accept_skip));

                    notifiRowHolder.img.setVisibility(View.GONE);
                    notifiRowHolder.follow.setVisibility(View.VISIBLE);
                    notifiRowHolder.follow.setImageResource(R.drawable.nav_arrow_next_down);

                    // The button, the whole row and the photo all do the same thing: hide the
                    // badge here and open the friend request screen. followRequestCount is not
                    // changed here, so a later rebind shows the badge again while the count is
                    // still nonzero.
                    notifiRowHolder.follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            notifiRowHolder.badgeLayout.setVisibility(View.INVISIBLE);
                            openFriendRequests();
                        }
                    });
                    notifiRowHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            notifiRowHolder.badgeLayout.setVisibility(View.INVISIBLE);
                            openFriendRequests();
                        }
                    });
                    notifiRowHolder.pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            notifiRowHolder.badgeLayout.setVisibility(View.INVISIBLE);
                            openFriendRequests();
                        }
                    });

                    // This request styling is undone step by step in the else branch, because the
                    // same view may later be recycled for another notification type.
                    notifiRowHolder.line.setVisibility(View.GONE);
                    notifiRowHolder.rowLayout.setBackgroundColor(Color.parseColor("#efefef"));
                    notifiRowHolder.circle.setVisibility(View.GONE);

                    // The badge reads the pending count kept on the application object. For
                    // example, a count of 3 shows "3", and 0 hides the badge. INVISIBLE keeps the
                    // badge's space, so the row layout does not shift.
                    Story17Application s = (Story17Application) context.getApplicationContext();
                    if (s != null && s.followRequestCount != 0) {
                        notifiRowHolder.badgeLayout.setVisibility(View.VISIBLE);
                        notifiRowHolder.badge.setText(String.valueOf(s.followRequestCount));
                    } else {
                        notifiRowHolder.badgeLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    final UserModel user = notifiModel.getUser();
                    if (user != null) {

                        // Each part of the row that the follow_request branch changed is reset
                        // here, because this view may have been a request row before it was
                        // recycled.
                        notifiRowHolder.badgeLayout.setVisibility(View.INVISIBLE);

                        notifiRowHolder.circle.setVisibility(View.VISIBLE);
                        notifiRowHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        notifiRowHolder.line.setVisibility(View.VISIBLE);

                        // Removes any row click left from a request row, so tapping this row no
                        // longer opens friend requests.
                        notifiRowHolder.rowLayout.setOnClickListener(null);

                        // Both are hidden by default. The type branches below show them again
                        // through loadThumbnail or setupFollowButton only when they have content.
                        notifiRowHolder.img.setVisibility(View.GONE);
                        notifiRowHolder.follow.setVisibility(View.GONE);

                        notifiRowHolder.day.setText(Singleton.getInstance().formatTimestamp(notifiModel.getTimestamp()));

                        String thumbnailId = user.getPicture();
                        thumbnailId = Singleton.getInstance().getImageUrl("THUMBNAIL_" + thumbnailId);
                        loadThumbnail(notifiRowHolder.pic, thumbnailId, R.drawable.placehold_profile_s);

                        // Tapping the actor's photo opens their profile, except when the actor's
                        // id equals the signed-in user's id from PrefsManager.
                        notifiRowHolder.pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!ArrayUtils.isEmpty(notifiList) && !PrefsManager.getInstance(context).getUserId().equals(user.getUserID())) {
                                    AppLogic.getInstance().goToUserProfile(context, new GoToUserProfileData(user));
                                }
                            }
                        });

                        // A "follow" row shows the followed user in the side image, and tapping it
                        // opens that user's profile. The follow button appears only in the list
                        // about the current user.
                        if ("follow".equals(notifiType)) {

                            if (notifiModel.getTargetUserInfo() != null) {
                                final UserModel targetUser = notifiModel.getTargetUserInfo();
                                String thumbnailId1 = targetUser.getPicture();
                                thumbnailId1 = Singleton.getInstance().getImageUrl("THUMBNAIL_" + thumbnailId1);
                                loadThumbnail(notifiRowHolder.img, thumbnailId1, R.drawable.placehold_s);
                                notifiRowHolder.img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!ArrayUtils.isEmpty(notifiList)) {
                                            AppLogic.getInstance().goToUserProfile(context, new GoToUserProfileData(targetUser));
                                        }
                                    }
                                });
                            }


                            if (adapterType == 0) {
                                setupFollowButton(notifiRowHolder.follow, user);
                            }

                        } else if ("newContactsFriendJoin".equals(notifiType)
                                | "newFBFriendJoin".equals(notifiType)) {
                            setupFollowButton(notifiRowHolder.follow, user);
                        } else {
                            // Comment and tag rows show the post's thumbnail, and tapping it opens
                            // the post. Without a post the side image stays hidden, as set above.
                            if (("postComment".equals(notifiType) | "commentTag".equals(notifiType))
                                    && notifiModel.getPost() != null) {
                                final PostModel post = notifiModel.getPost();
                                String thumbnailId1 = post.getPicture();
                                thumbnailId1 = Singleton.getInstance().getImageUrl("THUMBNAIL_" + thumbnailId1);
                                loadThumbnail(notifiRowHolder.img, thumbnailId1, R.drawable.placehold_s);
                                notifiRowHolder.img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openPhoto(post);
                                    }
                                });

                            } else if ("postLike".equals(notifiType) && notifiModel.getPost() != null) {
                                final PostModel post = notifiModel.getPost();
                                String thumbnailId1 = post.getPicture();
                                thumbnailId1 = Singleton.getInstance().getImageUrl("THUMBNAIL_" + thumbnailId1);
                                loadThumbnail(notifiRowHolder.img, thumbnailId1, R.drawable.placehold_s);
                                notifiRowHolder.img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openPhoto(post);
                                    }
                                });
                            }
                        }

                        // Hashtag and link taps are only logged. Mention taps open a profile.
                        notifiRowHolder.doing.applyTagLinks(new FeedTagActionHandler() {
                            @Override
                            public void onHashtagClick(String hashtag) {
                                Log.d(FollowInfoListAdapter.TAG, "FeedTagActionHandler) handleHashtag) hastag)" + hashtag);
                            }

                            @Override
                            public void onMentionClick(String mention) {
                                Log.d(FollowInfoListAdapter.TAG, "FeedTagActionHandler) handleMention) mention)" + mention);
                                if (!ArrayUtils.isEmpty(FollowInfoListAdapter.this.notifiList)) {
                                    if (!TextUtils.isEmpty(mention)) {
                                        String str = PrefsManager.getInstance(FollowInfoListAdapter.this.context).getUserId();
                                        // The model is read again at tap time, using the position
                                        // captured when this row was bound.
                                        NotifiModel notifiModel = FollowInfoListAdapter.this.notifiList.get(position);
                                        if (notifiModel == null) {
                                            Log.e(FollowInfoListAdapter.TAG, "handleMention) notifiModel is null !!!");
                                            AppLogic.getInstance().goToUserProfile(FollowInfoListAdapter.this.context, new GoToUserProfileData(mention, GoToUserProfileData.IdType.OPENID));
                                        } else {
                                            UserModel mentionedUser = notifiModel.getUser();
                                            // If the tapped mention is the row's own actor, and
                                            // that actor is not the signed-in user, the full
                                            // UserModel is passed. Any other mention opens by open
                                            // id. For example, with actor "amy", tapping "@amy"
                                            // passes amy's model, and tapping "@bob" opens by the
                                            // id "bob".
                                            if (mentionedUser != null && mention.equals(mentionedUser.getOpenID()) && !str.equals(mentionedUser.getUserID())) {
                                                AppLogic.getInstance().goToUserProfile(FollowInfoListAdapter.this.context, new GoToUserProfileData(mentionedUser));
                                            } else {
                                                AppLogic.getInstance().goToUserProfile(FollowInfoListAdapter.this.context, new GoToUserProfileData(mention, GoToUserProfileData.IdType.OPENID));
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLinkClick(String url) {
                                Log.d(FollowInfoListAdapter.TAG, "FeedTagActionHandler) handleUrl) url)" + url);
                            }
                        });
                        // Runs after applyTagLinks, so it works on the text as that call left it.
                        stripUrlUnderlines(notifiRowHolder.doing);

                        // With 20 rows, binding any of positions 15 to 19 calls onLoadMore. It
                        // fires again each time such a row is rebound, so the listener must cope
                        // with repeated calls.
                        if (position >= getCount() - 5) {
                            if (this.loadMoreListener != null)
                                this.loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * There are three states. A nonzero isFollowing shows the followed icon. Otherwise a nonzero
     * followRequestTime shows the waiting icon. Otherwise the button shows the follow icon.
     */
    private void updateFollowButton(ImageView followButton, UserModel user) {
        followButton.setVisibility(View.VISIBLE);
        if (user.getIsFollowing() == 0) {
            if (user.getFollowRequestTime() == 0) {
                followButton.setImageResource(R.drawable.btn_user_follow);
                return;
            }
            followButton.setImageResource(R.drawable.btn_user_follow_wait);
            return;
        }
        followButton.setImageResource(R.drawable.btn_user_followed);
    }

    /**
     * The tag set here is the identity that getView and the result callback compare against. It
     * must be set before any click can happen.
     */
    private void setupFollowButton(final ImageView followButton, final UserModel user) {
        updateFollowButton(followButton, user);
        followButton.setTag(user);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the callback runs, so a second tap cannot send another request
                // while one is pending. It is re-enabled whether the call succeeds or not, as long
                // as the button still shows this user.
                followButton.setEnabled(false);
                // The checks go in order: following leads to UNFOLLOW, a pending request to
                // CANCEL_FOLLOW, a private account to SEND_FOLLOW, and anything else to FOLLOW.
                // For example, a user who is not followed, has request time 0 and is "private"
                // gets SEND_FOLLOW.
                boolean following = user.getIsFollowing() == 1;
                boolean requested = user.getFollowRequestTime() != 0;
                boolean isPrivate = "private".equals(user.getPrivacyMode());
                AppLogic.FollowPressType pressType = following ? AppLogic.FollowPressType.UNFOLLOW
                        : requested ? AppLogic.FollowPressType.CANCEL_FOLLOW
                        : isPrivate ? AppLogic.FollowPressType.SEND_FOLLOW : AppLogic.FollowPressType.FOLLOW;
                String userId = PrefsManager.getInstance(FollowInfoListAdapter.this.context).getUserId();
                AppLogic.getInstance().followUser(FollowInfoListAdapter.this.context, userId, user, pressType, new AppLogic.FollowUserListener() {
                    @Override
                    public void onFollowResult(boolean success) {
                        // This compares references. If the recycled button now shows another user,
                        // the late result is dropped and that user's binding stays as it is.
                        if (followButton.getTag() != user) {
                            return;
                        }
                        followButton.setEnabled(true);
                        if (success) {
                            // Redraws from the user's current fields, so the icon changes only if
                            // followUser updated that UserModel.
                            FollowInfoListAdapter.this.updateFollowButton(followButton, user);
                        }
                    }
                });
            }
        });
    }

    /**
     * The text must be a Spannable, or the cast throws. Each URLSpan is swapped for an
     * underline-free one over the same range and with the same URL.
     */
    private void stripUrlUnderlines(FeedTagTextView textView) {
        Spannable spannable = (Spannable) textView.getText();
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        int count = urlSpans.length;
        for (int i = 0; i < count; i++) {
            URLSpan urlSpan = urlSpans[i];
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new URLSpanline_none(urlSpan.getURL()), start, end, 0);
        }
        // Sets the text again so the view redraws with the replaced spans.
        textView.setText(spannable);
    }

    /**
     * Makes the image visible before loading, so loadThumbnail also undoes earlier GONE settings.
     * The placeholder is also shown when loading fails.
     */
    private void loadThumbnail(ImageView imageView, String url, int placeholderRes) {
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(url).fit().placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    private void openFriendRequests() {
        Intent i = new Intent();
        i.setClass(this.context, FriendRequestActivity.class);
        this.context.startActivity(i);
    }

    /**
     * Sends the post as a JSON string extra. Any exception while building or starting the intent
     * is printed and swallowed, so the tap does nothing.
     */
    private void openPhoto(PostModel postModel) {
        Intent i;
        try {
            i = new Intent();
            i.setClass(this.context, PhotoActivity.class);
            String str = new Gson().toJson(postModel);
            i.putExtra("BUNDLE_POST_MODEL", str);
            this.context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up each child view once, when its row is inflated.
     */
    private class NotifiRowHolder {
        LinearLayout layoutNotifiRow;
        ImageView pic;
        TextView day;
        ImageView img;
        ImageView follow;
        FeedTagTextView doing;
        LinearLayout rowLayout;
        View line;
        TextView badge;
        ImageView circle;
        RelativeLayout badgeLayout;

        NotifiRowHolder(View view) {
            this.layoutNotifiRow = ((LinearLayout) view.findViewById(R.id.layout_notifi_row));
            this.pic = ((ImageView) view.findViewById(R.id.pic));
            this.day = ((TextView) view.findViewById(R.id.day));
            this.img = ((ImageView) view.findViewById(R.id.img));
            this.follow = ((ImageView) view.findViewById(R.id.follow));
            this.rowLayout = ((LinearLayout) view.findViewById(R.id.row_layout));
            this.line = view.findViewById(R.id.line);
            this.circle = ((ImageView) view.findViewById(R.id.circle));
            this.doing = ((FeedTagTextView) view.findViewById(R.id.doing));
            this.badgeLayout = ((RelativeLayout) view.findViewById(R.id.badge_layout));
            this.badge = ((TextView) view.findViewById(R.id.badge));

        }
    }

    private String getDisplayString(NotifiModel notifiModel) {

        final String notifiType = notifiModel.getType();
        Log.d(TAG, "getDisplayStringByNotifyType) mAdapterType) " + adapterType + " NotifiType) " + notifiType);

        final UserModel user = notifiModel.getUser();
        try {
            if (adapterType == 0) {
                if ("follow_request".equals(notifiType)) {
                    return context.getString(R.string.follow_request);
                } else if ("follow".equals(notifiType)) {
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_start_me);
                } else if ("postLike".equals(notifiType)) {
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_photo_like_me);
                } else if ("newContactsFriendJoin".equals(notifiType)) {
                    return context.getString(R.string.notifi_contast_me) + "@" + user.getOpenID() + context.getString(R.string.notifi_17);
                } else if ("newFBFriendJoin".equals(notifiType)) {
                    return context.getString(R.string.notifi_facebook_me) + "@" + user.getOpenID() + context.getString(R.string.notifi_17);
                } else if ("postComment".equals(notifiType)) {
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_comment_me);
                } else if ("commentTag".equals(notifiType)) {
                    return context.getString(R.string.notifi_friend_me) + "@" + user.getOpenID() + context.getString(R.string.notifi_tag_me);
                } else  {
                    // Any unlisted type in the current-user list falls back to the follow wording.
                    // In the other list an unlisted type gives an empty string.
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_follow_me);
                }

            } else {
                if ("follow_request".equals(notifiType)) {
                    return "";
                } else if ("follow".equals(notifiType)) {
                    UserModel targetUser = notifiModel.getTargetUserInfo();
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_start) + "@" + targetUser.getOpenID();
                } else if ("postLike".equals(notifiType)) {
                    // The post owner's mention is put into the format string's placeholder.
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_say) +
                            String.format(context.getString(R.string.notifi_photo_like), "@" + notifiModel.getPost().getUser().getOpenID());
                } else if ("newContactsFriendJoin".equals(notifiType)) {
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_contast) + context.getString(R.string.notifi_17);
                } else if ("newFBFriendJoin".equals(notifiType)) {
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_facebook) + context.getString(R.string.notifi_17);
                } else if ("postComment".equals(notifiType)) {
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_comment) +
                            String.format(context.getString(R.string.notifi_in_phtot), "@" + notifiModel.getPost().getUser().getOpenID());

                } else if ("commentTag".equals(notifiType)) {
                    return "@" + user.getOpenID() + context.getString(R.string.notifi_tag) + "@" + notifiModel.getPost().getUser().getOpenID();
                } else {
                    return "";
                }
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "getDisplayStringByNotifyType) mAdapterType) " + adapterType + " NotifiType) " + notifiType + " exception)" + e.getMessage());
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Called from getView while rows near the end are bound, possibly many times per batch.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Keeps URLSpan's click behaviour but draws the link without an underline.
     * setUnderlineText(false) must come after super, which turns the underline on.
     */
    private class URLSpanline_none extends URLSpan {

        public URLSpanline_none(String string) {
            super(string);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }

    }
}
