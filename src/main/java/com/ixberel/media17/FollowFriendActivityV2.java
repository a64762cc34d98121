/*
 * Shows a list of suggested users to follow, fetched once in onCreate, and lets the user follow,
 * unfollow or send a follow request for each row, or follow all non-private users at once. The
 * fetch callback fills suggestedUsers and a parallel followStates list, then builds
 * SuggestedUsersAdapter, and every row reads both lists by the same index. Row buttons change
 * their own look at once and then call ApiManager, and only a failed follow request is undone
 * afterwards. The back key is disabled, and the title bar's done button calls navigateToMenu.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.SuggestedUsersModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;

public class FollowFriendActivityV2 extends BaseActivity {

    /**
     * Keeps a reference to the activity for the anonymous listeners and callbacks below, where
     * this would mean the inner class.
     */
    private FollowFriendActivityV2 activity = this;
    private ListView listView;
    private SuggestedUsersAdapter adapter;
    private Button nextButton, allButton;
    private ImageView noDataImage;
    private TextView haveText;
    private Story17Application app;

    private ArrayList<SuggestedUsersModel> suggestedUsers = new ArrayList<SuggestedUsersModel>();
    /**
     * Holds one flag for each entry of suggestedUsers at the same index, where true means the row
     * is shown as followed. The fetch callback fills it with false for every user before the
     * adapter is created, so getView can always index it.
     */
    private ArrayList<Boolean> followStates = new ArrayList<Boolean>();
    private LayoutInflater inflater;
    private DisplayImageOptions largeImageOptions;
    private DisplayImageOptions smallImageOptions;
    /**
     * Filled with the default display's metrics in onCreate; getView uses its width to size the
     * photo strip.
     */
    private DisplayMetrics metrics;

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page tracking under the class's simple name, and onPause ends it under the
        // same name, so the two calls stay paired.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_friend_activity_v2);
        // The inflater is kept for getView, which inflates each new row from it.
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        this.setupTitleBar();
        haveText = (TextView) findViewById(R.id.have);
        allButton = (Button) findViewById(R.id.all);
        listView = (ListView) findViewById(R.id.list);
        nextButton = (Button) findViewById(R.id.btn_next);
        noDataImage = (ImageView) findViewById(R.id.nodata);
        app = (Story17Application) getApplication();


        // The dialog stays up until the callback below runs, whether the fetch succeeds or not.
        showProgressDialog();
        // Asks for suggested users for the logged-in user ID, passing 0 and 100. The list arrives
        // in the callback, which is the only place the list, the follow-all handler and the
        // adapter get set up.
        ApiManager.getSuggestedUsers(activity, PrefsManager.getInstance(activity).getUserID(), 0, 100, new ApiManager.SuggestedUsersCallback() {
            @Override
            public void onResult(boolean success, ArrayList<SuggestedUsersModel> userList) {
                dismissProgressDialog();
                if (success) {
                    // An empty list is handled like a failed request: the no-data image appears,
                    // follow-all is hidden and no adapter is set.
                    if (userList.size() != 0) {
                        suggestedUsers.addAll(userList);
                        // The count text joins the have string, the number of users and the
                        // have_super string, so 12 users give have + "12" + have_super.
                        haveText.setText(getString(R.string.have) + suggestedUsers.size() + getString(R.string.have_super));
                        // The handler reads suggestedUsers and followStates when it is clicked, so
                        // it sees the lists as filled by the loop further down.
                        allButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Private users need a follow request, so they are left out of the batch follow
                                JSONArray userIdArray = new JSONArray();
                                for (int i = 0; i < suggestedUsers.size(); i++) {
                                    if(suggestedUsers.get(i).getPrivacyMode().compareTo("private") != 0) {
                                        // The IDs are collected into a JSON array, and followUsers
                                        // is sent that array's string form.
                                        userIdArray.put(suggestedUsers.get(i).getUserID());
                                    }
                                }
                                // Only non-private rows are marked followed here, matching the IDs
                                // that go into the batch.
                                for (int i = 0; i < suggestedUsers.size(); i++) {
                                    if(suggestedUsers.get(i).getPrivacyMode().compareTo("private") != 0) {
                                        followStates.set(i, true);
                                    }
                                }
                                // Redraws all rows at once, so every newly followed row turns
                                // green before the request returns.
                                adapter.notifyDataSetChanged();
                                // The result of the batch call is ignored, so the rows stay marked
                                // as followed whatever the outcome.
                                ApiManager.followUsers(activity, PrefsManager.getInstance(activity).getUserID(), userIdArray.toString(), new ApiManager.BatchFollowCallback() {
                                    @Override
                                    public void onResult(boolean success, String feedID) {
                                    }
                                });
                            }
                        });
                        // Keeps followStates the same length as suggestedUsers, with one false per
                        // user, so 30 users give 30 entries.
                        for (int i = 0; i < suggestedUsers.size(); i++) {
                            followStates.add(false);
                        }
                        // Created only after both lists are filled. Until then, and after an empty
                        // or failed fetch, adapter stays null.
                        adapter = new SuggestedUsersAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        noDataImage.setVisibility(View.VISIBLE);
                        allButton.setVisibility(View.GONE);
                    }
                } else {
                    noDataImage.setVisibility(View.VISIBLE);
                    allButton.setVisibility(View.GONE);
                }
            }
        });

        // The large options serve the three post thumbnails and the small ones serve the avatar.
        // Each set shows its placeholder while loading, for an empty URI and on failure, caches in
        // memory and on disk as Constants.USE_IMAGE_CACHE says, and decodes to RGB_565.
        this.largeImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_l)
                .showImageForEmptyUri(R.drawable.placehold_l)
                .showImageOnFail(R.drawable.placehold_l).cacheInMemory(Constants.USE_IMAGE_CACHE)
                .cacheOnDisk(Constants.USE_IMAGE_CACHE)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        this.smallImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_s)
                .showImageForEmptyUri(R.drawable.placehold_s)
                .showImageOnFail(R.drawable.placehold_s).cacheInMemory(Constants.USE_IMAGE_CACHE)
                .cacheOnDisk(Constants.USE_IMAGE_CACHE)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    /**
     * Sets the title and shows the right-hand button as a done button that calls navigateToMenu.
     */
    private void setupTitleBar() {
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.super_people));
        Button rightBtn = (Button) findViewById(R.id.btn_right);
        rightBtn.setText(getString(R.string.done));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMenu();
            }
        });
    }

    /**
     * Holds a row's views so a recycled row can be filled without looking them up again; it is
     * stored as the row view's tag.
     */
    private class ViewHolder {

        ImageView avatar;
        TextView openIdView;
        TextView nameView;
        Button followButton;
        LinearLayout picLayout;
        ImageView pic1, pic2, pic3;

    }

    /**
     * Serves rows straight from suggestedUsers and followStates by position. getItem and getItemId
     * return fixed values, since nothing here looks rows up through them.
     */
    private class SuggestedUsersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return suggestedUsers.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled view already carries its holder in its tag, so the new holder is only
            // filled when the row is inflated here.
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = inflater.inflate(R.layout.follow_suggeste_row, null);
                holder.avatar = (ImageView) view.findViewById(R.id.pic);
                holder.openIdView = (TextView) view.findViewById(R.id.name);
                holder.nameView = (TextView) view.findViewById(R.id.dio);
                holder.followButton = (Button) view.findViewById(R.id.follow);
                holder.picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
                holder.pic1 = (ImageView) view.findViewById(R.id.pic1);
                holder.pic2 = (ImageView) view.findViewById(R.id.pic2);
                holder.pic3 = (ImageView) view.findViewById(R.id.pic3);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The avatar URL is built from the user's picture name with the THUMBNAIL_ prefix and
            // is loaded with the small options.
            ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPicture()), holder.avatar, smallImageOptions);
            holder.openIdView.setText(suggestedUsers.get(position).getOpenID());
            holder.nameView.setText(suggestedUsers.get(position).getName());
            // The button has three looks: green with white text when followStates is true, gray
            // with the request-sent text when a follow request time is set, and gray with "+ " and
            // the follow text otherwise.
            if (followStates.get(position)) {
                holder.followButton.setText(getString(R.string.notifi_follow));
                holder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
                holder.followButton.setTextColor(0xffffffff);
            } else {
                if (suggestedUsers.get(position).getFollowRequestTime() != 0) {
                    holder.followButton.setText(getString(R.string.private_mode_request_send));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
                } else {
                    holder.followButton.setText("+ " + getString(R.string.user_profile_follow));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
                }
            }
            // The final copy lets the listener restyle this row's button directly, without
            // redrawing the list.
            final Button button = holder.followButton;
            // The listener is set again on every getView call, so on a recycled row it always
            // holds the current position.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row marked as followed is unfollowed, and the later branches run only for
                    // rows not marked as followed.
                    if (followStates.get(position)) {
                        followStates.set(position, false);
                        button.setText("+ " + getString(R.string.user_profile_follow));
                        button.setBackgroundResource(R.drawable.btn_grayline_selector);
                        button.setTextColor(getResources().getColor(R.color.content_text_color));
                        ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserID(), suggestedUsers.get(position).getUserID(), new ApiManager.UnfollowCallback() {
                            @Override
                            public void onResult(boolean success, String feedID) {
                            }
                        });
                    } else {
                        // A pending request is cancelled, and its time goes back to 0 so that
                        // getView shows the plain follow look again.
                        if (suggestedUsers.get(position).getFollowRequestTime() != 0) {
                            button.setText("+ " + getString(R.string.user_profile_follow));
                            button.setBackgroundResource(R.drawable.btn_grayline_selector);
                            button.setTextColor(getResources().getColor(R.color.content_text_color));
                            followStates.set(position, false);
                            suggestedUsers.get(position).setFollowRequestTime(0);
                            ApiManager.cancelFollowRequest(activity, suggestedUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean success) {

                                }
                            });
                        } else if (PrefsManager.getInstance(activity).getInt("FOLLOWING_COUNT_V2", 0) > 5000) {
                            // The limit applies only to new follows and requests. When the stored
                            // FOLLOWING_COUNT_V2 is above 5000, for example 5001, a toast is shown
                            // and nothing changes; a missing value reads as 0. Any exception from
                            // the toast is swallowed.
                            try {
                                Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        } else if (suggestedUsers.get(position).getPrivacyMode().compareTo("private") == 0) {
                            // A private user gets a follow request instead of a follow, and the
                            // row shows request sent while its flag stays false.
                            button.setText(getString(R.string.private_mode_request_send));
                            button.setBackgroundResource(R.drawable.btn_grayline_selector);
                            button.setTextColor(getResources().getColor(R.color.content_text_color));
                            followStates.set(position, false);
                            // Setting the request time to now is what makes getView and the next
                            // click treat the row as pending.
                            suggestedUsers.get(position).setFollowRequestTime(Singleton.getCurrentTime());
                            ApiManager.sendFollowRequest(activity, suggestedUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    // Only a failed request is undone: the time goes back to 0 and
                                    // the whole list is redrawn to restore the plain follow look.
                                    if (!success) {
                                        followStates.set(position, false);
                                        suggestedUsers.get(position).setFollowRequestTime(0);
                                        SuggestedUsersAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            // A public user is followed at once. The flag and the green look are
                            // set before followUser runs, and its result is ignored.
                            followStates.set(position, true);
                            button.setText(getString(R.string.user_profile_following));
                            button.setBackgroundResource(R.drawable.btn_green_selector);
                            button.setTextColor(0xffffffff);
                            ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserID(), suggestedUsers.get(position).getUserID(), new ApiManager.FollowCallback() {
                                @Override
                                public void onResult(boolean success, String feedID) {
                                }
                            });
                        }
                    }
                }
            });


            // Makes the photo strip a third of the screen width tall, so a screen 1080 px wide
            // gives 360.
            int photoWidth = metrics.widthPixels / 3;
            holder.picLayout.getLayoutParams().height = photoWidth;

            // Only the first three posts are shown. The slots without a post get the placeholder,
            // so a recycled row does not keep another user's pictures.
            int picCount = suggestedUsers.get(position).getPostInfo().size();
            // Posts after the third are skipped, so a user with 5 posts shows posts 0, 1 and 2.
            if (picCount >= 3) {
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(0).getPicture()), holder.pic1, largeImageOptions);
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(1).getPicture()), holder.pic2, largeImageOptions);
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(2).getPicture()), holder.pic3, largeImageOptions);
            } else if (picCount == 2) {
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(0).getPicture()), holder.pic1, largeImageOptions);
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(1).getPicture()), holder.pic2, largeImageOptions);
                // A null URI makes the loader show placehold_l, the empty-URI image of
                // largeImageOptions.
                ImageLoader.getInstance().displayImage((String) null, holder.pic3, largeImageOptions);
            } else if (picCount == 1) {
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(0).getPicture()), holder.pic1, largeImageOptions);
                ImageLoader.getInstance().displayImage((String) null, holder.pic2, largeImageOptions);
                ImageLoader.getInstance().displayImage((String) null, holder.pic3, largeImageOptions);
            } else {
                ImageLoader.getInstance().displayImage((String) null, holder.pic1, largeImageOptions);
                ImageLoader.getInstance().displayImage((String) null, holder.pic2, largeImageOptions);
                ImageLoader.getInstance().displayImage((String) null, holder.pic3, largeImageOptions);
            }

            return view;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed on this screen
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
