/*
 * Shows a list of suggested accounts, fetched once when the screen is created, with a follow
 * button on each row and a button that follows every public account at once. suggestedUsers and
 * followStates are parallel lists: index i in both describes the same user, and both are filled in
 * the fetch callback before the adapter is attached. Each tap changes followStates and the row's
 * button at once and then calls the server. Only a failed follow request to a private account is
 * rolled back. The Done button in the title bar leaves through navigateToMenu, and the back key is
 * swallowed.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.ixberel.media17.utils.EventTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;

public class FollowFriendActivity extends BaseActivity{

    /**
     * Holds this so that anonymous listeners and callbacks, where this would mean the listener,
     * can pass the activity as a Context.
     */
    private FollowFriendActivity activity = this;

    private LayoutInflater inflater;
    /**
     * Filled with the screen size in onCreate; getView uses its width to set the height of each
     * row's thumbnail strip.
     */
    private DisplayMetrics metrics;
    /**
     * Filled only by the fetch callback; its indexes must stay aligned with followStates.
     */
    private ArrayList<SuggestedUsersModel> suggestedUsers = new ArrayList<SuggestedUsersModel>();

    private ListView listView;
    private FollowAdapter adapter;
    private DisplayImageOptions bigImageOptions;
    private DisplayImageOptions smallImageOptions;
    /**
     * One entry per suggested user, true when the row shows the followed state; getView calls
     * followStates.get(position), so this list must be at least as long as suggestedUsers before
     * the adapter draws.
     */
    private ArrayList<Boolean> followStates = new ArrayList<Boolean>();
    private ImageView noDataView;

    private TextView haveText;
    private Button followAllButton; // 全部加入關注

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, both keyed by the simple class name, so the analytics
        // page time spans only the foreground period.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName()); //統計頁面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.follow_friend_activity);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 標題欄
        initTitleBar();

        haveText = (TextView) findViewById(R.id.have);
        followAllButton = (Button) findViewById(R.id.all);
        listView = (ListView) findViewById(R.id.list);
        noDataView = (ImageView) findViewById(R.id.nodata);

        // 顯示 Loading Dialog
        showProgressDialog();

        // 呼叫ApiManager建議追蹤的人
        ApiManager.getSuggestedUsers(activity, PrefsManager.getInstance(activity).getUserId(), 0, 100, new ApiManager.SuggestedUsersCallback() {
            @Override
            public void onResult(boolean success, ArrayList<SuggestedUsersModel> models) {
                // 關閉 Loading Dialog
                dismissProgressDialog();

                // Failure and an empty result end the same way: the no-data image shows, the
                // follow-all button hides and no adapter is ever set, so the list stays blank.
                if (success && models != null) {
                    if (models.size() != 0) {
                        suggestedUsers.addAll(models);

                        haveText.setText(getString(R.string.user_suggestion));

                        // This code gives the follow-all button no listener until data has
                        // arrived.
                        followAllButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // 所有建議追蹤按鈕
                                EventTracker.logFollowAllSuggestedClick();

                                // Private accounts are skipped because they take a follow request
                                // rather than a direct follow. The collected IDs are sent to
                                // followUsers as one JSON array string.
                                final JSONArray userIdsJSONArray = new JSONArray();
                                for (int i = 0; i < suggestedUsers.size(); i++) {
                                    // 不能追蹤私有帳號
                                    if (suggestedUsers.get(i).getPrivacyMode().compareTo("private") != 0) {
                                        userIdsJSONArray.put(suggestedUsers.get(i).getUserID());
                                    }
                                }

                                // 更改所有按鈕為已追蹤
                                for (int i = 0; i < suggestedUsers.size(); i++) {
                                    // Every public row flips to followed at once, ahead of the
                                    // server's answer. The batch callback ignores its result.
                                    if (suggestedUsers.get(i).getPrivacyMode().compareTo("private") != 0) {
                                        followStates.set(i, true);
                                    }
                                }
                                // Rows read their button style from followStates, so the list must
                                // be redrawn to show the new states.
                                adapter.notifyDataSetChanged();

                                // 追蹤全部人
                                ApiManager.followUsers(activity, PrefsManager.getInstance(activity).getUserId(), userIdsJSONArray.toString(), new ApiManager.BatchFollowCallback() {
                                    @Override
                                    public void onResult(boolean success, String followedCounts) {
                                    }
                                });
                            }
                        });

                        // Every user starts as not followed; this loop must finish before
                        // setAdapter, because the first getView reads followStates by position.
                        for (int i = 0; i < suggestedUsers.size(); i++) {
                            followStates.add(false);
                        }

                        // The adapter is created only here, after both lists are filled; the
                        // follow-all listener above reads adapter only when tapped, which is
                        // always later.
                        adapter = new FollowAdapter();
                        listView.setAdapter(adapter);
                    }
                    else
                    {
                        // Same end state as the failure branch below.
                        noDataView.setVisibility(View.VISIBLE);
                        followAllButton.setVisibility(View.GONE);

                    }
                }
                else
                {
                    noDataView.setVisibility(View.VISIBLE);
                    followAllButton.setVisibility(View.GONE);

                }
            }
        });

        // Post thumbnails use the large placeholder and the avatar uses the small one. RGB_565
        // keeps 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha, which halves bitmap
        // memory.
        bigImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_l)
                .showImageForEmptyUri(R.drawable.placehold_l)
                .showImageOnFail(R.drawable.placehold_l)
                .cacheInMemory(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .cacheOnDisk(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        smallImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_s)
                .showImageForEmptyUri(R.drawable.placehold_s)
                .showImageOnFail(R.drawable.placehold_s)
                .cacheInMemory(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .cacheOnDisk(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.user_suggestion));

        // The shared title bar's right button becomes Done, shown here because it may be hidden by
        // default.
        Button done = (Button) findViewById(R.id.btn_right);
        done.setText(getString(R.string.done));
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToMenu();
            }
        });
    }

    /**
     * Caches the row's child views, found once per inflated row, and is stored as the row view's
     * tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView picture;
        TextView name;
        TextView description;
        Button followButton;
        LinearLayout picLayout;
        ImageView pic1;
        ImageView pic2;
        ImageView pic3;
        ImageView verifiedIcon;
    }

    /**
     * Draws straight from suggestedUsers and followStates by position. getItem returns null and
     * getItemId returns 0, so callers cannot get a model or a stable ID from the adapter.
     */
    private class FollowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return suggestedUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A null convertView means a fresh row; otherwise the recycled row's holder is reused
            // and every view below must be reset, because it still shows the previous user.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.follow_suggeste_row, null);
                holder = new ViewHolder();

                holder.picture = (ImageView) convertView.findViewById(R.id.pic);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.description = (TextView) convertView.findViewById(R.id.dio);
                holder.followButton = (Button) convertView.findViewById(R.id.follow);
                holder.picLayout = (LinearLayout) convertView.findViewById(R.id.pic_layout);
                holder.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
                holder.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
                holder.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
                holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.verifie);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 圖片
            ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPicture()), holder.picture, smallImageOptions);

            // Open ID
            holder.name.setText(suggestedUsers.get(position).getOpenID());
            // The description view shows the user's name, while the name view above shows the Open
            // ID.
            holder.description.setText(suggestedUsers.get(position).getName());

            // 設定追蹤按鈕初始樣式
            if (followStates.get(position)) {
                holder.followButton.setText(getString(R.string.user_profile_following));
                holder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
                holder.followButton.setTextColor(Color.WHITE);
            }
            else {
                if (suggestedUsers.get(position).getFollowRequestTime() != 0) {
                    holder.followButton.setText(getString(R.string.private_mode_request_send));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
                }
                else {
                    holder.followButton.setText("+ " + getString(R.string.user_profile_follow));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
                }
            }

            // 設定藍色認證V勾勾是否顯示
            if (suggestedUsers.get(position).getIsVerified() == 1) {
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.verifiedIcon.setVisibility(View.GONE);
            }

            final Button button = holder.followButton;
            // The listener is replaced on every bind because convertView is recycled, so at a tap
            // the captured position and button belong to the row shown now. A later callback
            // redraws the list instead, as the row may show another user by then.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 建議追蹤帳號按鈕
                    EventTracker.logFollowSuggestedClick();

                    // 取消追蹤
                    if (followStates.get(position)) {

                        followStates.set(position, false);
                        button.setText("+ " + getString(R.string.user_profile_follow));
                        button.setBackgroundResource(R.drawable.btn_grayline_selector);
                        button.setTextColor(getResources().getColor(R.color.content_text_color));

                        // The server result is ignored, so the row stays unfollowed even if the
                        // call fails.
                        ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserId(), suggestedUsers.get(position).getUserID(), new ApiManager.UnfollowCallback() {
                            @Override
                            public void onResult(boolean isSuccessful, String followedCounts) {
                            }
                        });
                    }
                    else {

                        // 取消追蹤請求
                        if (suggestedUsers.get(position).getFollowRequestTime() != 0) {

                            button.setText("+ " + getString(R.string.user_profile_follow));
                            button.setBackgroundResource(R.drawable.btn_grayline_selector);
                            button.setTextColor(getResources().getColor(R.color.content_text_color));
                            followStates.set(position, false);
                            // Clearing the request time makes later binds and taps treat the row
                            // as never requested.
                            suggestedUsers.get(position).setFollowRequestTime(0);

                            ApiManager.cancelFollowRequest(activity, suggestedUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean isSuccessful) {
                                }
                            });
                        }
                        // 判斷是否已達追蹤人數上限
                        else if (PrefsManager.getInstance(activity).getInt("FOLLOWING_COUNT_V2", 0) > 5000) {
                            try {
                                // Any exception from building or showing the toast is swallowed.
                                Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                            } catch (Exception ignored) {}
                        }
                        // 私人帳號
                        else if (suggestedUsers.get(position).getPrivacyMode().compareTo("private") == 0) {

                            button.setText(getString(R.string.private_mode_request_send));
                            button.setBackgroundResource(R.drawable.btn_grayline_selector);
                            button.setTextColor(getResources().getColor(R.color.content_text_color));
                            followStates.set(position, false);
                            // The current time marks the request as pending, so the next bind
                            // shows the request-sent label and the next tap cancels it.
                            suggestedUsers.get(position).setFollowRequestTime(Singleton.getCurrentTime());

                            ApiManager.sendFollowRequest(activity, suggestedUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean isSuccessful) {

                                    // Only a failure is acted on. Resetting the time to 0 makes
                                    // the row show "+ follow" again after the redraw.
                                    if (!isSuccessful) {

                                        followStates.set(position, false);
                                        suggestedUsers.get(position).setFollowRequestTime(0);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                        // 公開帳號
                        else {

                            // followStates is set before the server answers, and the ignored
                            // result means the row stays followed even if the call fails.
                            followStates.set(position, true);
                            button.setText(getString(R.string.user_profile_following));
                            button.setBackgroundResource(R.drawable.btn_green_selector);
                            button.setTextColor(Color.WHITE);

                            ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserId(), suggestedUsers.get(position).getUserID(), new ApiManager.FollowCallback() {
                                @Override
                                public void onResult(boolean isSuccessful, String followedCounts) {
                                }
                            });
                        }
                    }
                }
            });

            // 照片
            int columnWidthLimit = metrics.widthPixels / 3;
            // Sets the strip height to one third of the screen width, for example 1080 px wide
            // gives 360 px. The layout params object is changed in place.
            holder.picLayout.getLayoutParams().height = columnWidthLimit;

            // The post count decides how many of the three slots get a thumbnail, and only the
            // first three posts are used. Unused slots get a null URI, which with bigImageOptions
            // shows the large placeholder and also clears a recycled row's old image.
            int size = suggestedUsers.get(position).getPostInfo().size();

            if (size >= 3) {
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(0).getPicture()), holder.pic1, bigImageOptions);
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(1).getPicture()), holder.pic2, bigImageOptions);
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(2).getPicture()), holder.pic3, bigImageOptions);
            }
            else if (size == 2) {
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(0).getPicture()), holder.pic1, bigImageOptions);
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(1).getPicture()), holder.pic2, bigImageOptions);
                ImageLoader.getInstance().displayImage(null, holder.pic3, bigImageOptions);
            }
            else if (size == 1) {
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(0).getPicture()), holder.pic1, bigImageOptions);
                ImageLoader.getInstance().displayImage(null, holder.pic2, bigImageOptions);
                ImageLoader.getInstance().displayImage(null, holder.pic3, bigImageOptions);
            }
            else {
                ImageLoader.getInstance().displayImage(null, holder.pic1, bigImageOptions);
                ImageLoader.getInstance().displayImage(null, holder.pic2, bigImageOptions);
                ImageLoader.getInstance().displayImage(null, holder.pic3, bigImageOptions);
            }

            return convertView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this screen is left through the Done button.
        // Every other key goes to the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
