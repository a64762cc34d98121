/*
 * Lists the Facebook friends found for the signed-in user and lets them follow friends one at a
 * time, or all non-private friends at once. onCreate reads the optional "facebook" extra and asks
 * ApiManager.findFriends for matches. On a non-empty result it stores the list, fills followStates
 * with one false per user and attaches FriendAdapter. The users list and the parallel followStates
 * list are shared by the rows and the network callbacks, which update entries by position and
 * redraw with notifyDataSetChanged. The user leaves through the title bar's next button, which
 * opens FollowFriendActivity.
 */
package com.ixberel.media17;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class FacebookFriendActivity extends BaseActivity {
    /**
     * Kept so the anonymous listeners and callbacks below can reach the activity, where a bare
     * this would mean the listener object.
     */
    private FacebookFriendActivity activity = this;

    private Button allButton;
    private TextView haveText;
    private ListView listView;
    private ImageView noDataImage;


    private FriendAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Stays empty unless the launching intent carries a "facebook" extra, and is passed unchanged
     * to findFriends.
     */
    private String facebookSource = "";

    /**
     * Null until findFriends returns a non-empty list; the follow-all listener and the adapter
     * that read it are only set up after it is assigned.
     */
    private ArrayList<UserModel> users;
    /**
     * Parallel to users: index i is true when the row for users[i] is drawn as followed, so both
     * lists must keep the same length and order.
     */
    private ArrayList<Boolean> followStates = new ArrayList<>();
    private DisplayImageOptions imageOptions;

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause so the analytics page time is keyed by the simple class
        // name.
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
        setContentView(R.layout.facebook_friend_activity);
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if(bundle.containsKey("facebook")) {
                this.facebookSource = bundle.getString("facebook");
            }
        }

        this.initTitleBar();

        this.haveText = (TextView) this.findViewById(R.id.have);
        this.allButton = (Button) findViewById(R.id.all);
        this.listView = (ListView)this.findViewById(R.id.list);
        this.noDataImage = (ImageView)this.findViewById(R.id.nodata);

        // Dismissed as the first step of the callback, so it closes on success, on an empty list
        // and on failure alike.
        showProgressDialog();
        ApiManager.findFriends(activity, PrefsManager.getInstance(activity).getUserId(),facebookSource, "facebook", new ApiManager.ContactsCallback() {
            @Override
            public void onResult(boolean z, ArrayList<UserModel> list) {
                dismissProgressDialog();

                // A failed call and an empty list end the same way: the no-data image is shown and
                // the follow-all button is hidden.
                if(z) {


                    if(list.size() != 0)
                    {
                        users = list;
                        haveText.setText(getString(R.string.have) + users.size() + " " + getString(R.string.have_people));
                        // Follow every friend whose account is not private
                        allButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog();
                                JSONArray jsonArray = new JSONArray();

                                // For users A (public), B (private) and C (public), the array
                                // holds only the IDs of A and C.
                                for(int i = 0; i < users.size(); i++)
                                {
                                    // Only the exact string "private" is skipped; any other
                                    // privacy value counts as followable.
                                    if(users.get(i).getPrivacyMode().compareTo("private") != 0) {
                                        jsonArray.put(users.get(i).getUserID());
                                    }

                                }

                                // All chosen IDs go to the server in one request as a JSON array
                                // string.
                                ApiManager.followUsers(activity, PrefsManager.getInstance(activity).getUserId(), jsonArray.toString(), new ApiManager.BatchFollowCallback() {
                                    @Override
                                    public void onResult(boolean z, String currentFollowingCount) {
                                        dismissProgressDialog();

                                        if(z) {
                                            // On success every public row is marked followed and
                                            // the whole list is redrawn.
                                            for(int i = 0; i < users.size(); i++)
                                            {
                                                if(users.get(i).getPrivacyMode().compareTo("private") != 0) {
                                                    followStates.set(i, true);
                                                }
                                            }

                                            adapter.notifyDataSetChanged();
                                        }
                                        else
                                        {
                                            // Any exception thrown while showing the toast is
                                            // swallowed, so a failed follow never crashes the
                                            // screen.
                                            try{
                                                Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                            } catch(Exception e) {
                                            }

                                        }
                                    }
                                });
                            }
                        });

                        // Every row starts as not followed; a pending request is still shown,
                        // because getView falls back to getFollowRequestTime.
                        for(int i = 0; i < users.size(); i++)
                        {
                            followStates.add(false);
                        }

                        // Created only here, after users and followStates are both filled, so
                        // getCount and getView always see lists of equal length.
                        adapter = new FriendAdapter();
                        listView.setAdapter(adapter);
                    }
                    else
                    {
                        noDataImage.setVisibility(View.VISIBLE);
                        allButton.setVisibility(View.GONE);
                    }
                }
                else
                {
                    noDataImage.setVisibility(View.VISIBLE);
                    allButton.setVisibility(View.GONE);
                }
            }
        });

        // Used by getView for every thumbnail, with the same placeholder for loading, a missing
        // URI and a failed load; RGB_565 stores 2 bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_s)
                .showImageForEmptyUri(R.drawable.placehold_s)
                .showImageOnFail(R.drawable.placehold_s)
                .cacheInMemory(Constants.CACHE_IMAGES)
                .cacheOnDisk(Constants.CACHE_IMAGES)
                .bitmapConfig(Bitmap.Config.RGB_565)

                .build();


    }

    /**
     * Sets the title and turns the right-hand title button into a "next" button, the screen's
     * exit.
     */
    private void initTitleBar()
    {
        TextView title = (TextView) this.findViewById(R.id.title_name);
        title.setText(getString(R.string.fb_friend));

        Button right = (Button) this.findViewById(R.id.btn_right);
        right.setText(getString(R.string.next));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, FollowFriendActivity.class);
                startActivity(intent);
                // Finishing keeps this screen off the back stack, so returning from
                // FollowFriendActivity does not land here again.
                activity.finish();
            }
        });



    }


    // The back key is swallowed; the user leaves through the "next" button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Binds rows straight from users and followStates by position; getItem and getItemId return
     * null and 0, so nothing may rely on them.
     */
    private class FriendAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return users.size();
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
            // A new row's child views are looked up once and kept in a ViewHolder tag, and
            // recycled rows reuse them.
            if(convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.follow_friend_row, null);

                holder.picture = (ImageView)convertView.findViewById(R.id.pic);
                holder.nameText = (TextView)convertView.findViewById(R.id.name);
                holder.dioText = (TextView)convertView.findViewById(R.id.dio);
                holder.followButton = (Button)convertView.findViewById(R.id.follow);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The thumbnail file name is the user's picture name with "THUMBNAIL_" in front,
            // turned into a URL by Singleton.getFileUrl.
            ImageLoader.getInstance().displayImage(Singleton.getInstance().getFileUrl("THUMBNAIL_" + users.get(position).getPicture()), holder.picture, imageOptions);

            // The upper text shows the open ID and the lower text the display name.
            holder.nameText.setText(users.get(position).getOpenID());
            holder.dioText.setText(users.get(position).getName());
            // Three button states are checked in this order: followed (green, white text), request
            // pending (nonzero request time), or a plain "+ follow"; followStates wins over a
            // pending request.
            if (followStates.get(position)) {
                holder.followButton.setText(getString(R.string.user_profile_following));
                holder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
                holder.followButton.setTextColor(Color.WHITE);

            } else {
                if (users.get(position).getFollowRequestTime() != 0) {
                    holder.followButton.setText(getString(R.string.private_mode_request_send));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
                } else {
                    holder.followButton.setText("+ " + getString(R.string.user_profile_follow));
                    holder.followButton.setBackgroundResource(R.drawable.btn_grayline_selector);
                    holder.followButton.setTextColor(getResources().getColor(R.color.content_text_color));
                }
            }
            // The final copies of the button and position let the click handler update this row;
            // the callbacks redraw the list from the stored state instead.
            final Button button = holder.followButton;
            // The listener is replaced on every bind, so a recycled button always acts on the
            // position it currently shows.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog();
                    // The click branches in the same order as the button's states: followed rows
                    // unfollow, pending rows cancel the request, and the rest follow or send a
                    // request.
                    if(followStates.get(position))
                    {
                        // The row changes only after the server confirms; on failure it stays
                        // followed and a toast is shown.
                        ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserId(), users.get(position).getUserID(), new ApiManager.UnfollowCallback() {
                            @Override
                            public void onResult(boolean z, String currentFollowingCount) {
                                dismissProgressDialog();
                                if(z) {

                                    followStates.set(position, false);
                                    adapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    try{
                                        Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                    } catch(Exception e) {
                                    }

                                }
                            }
                        });

                    } else {
                        if (users.get(position).getFollowRequestTime() != 0) {
                            // A follow request is pending: withdraw it
                            dismissProgressDialog();
                            button.setText("+ " + getString(R.string.user_profile_follow));
                            button.setBackgroundResource(R.drawable.btn_grayline_selector);
                            button.setTextColor(getResources().getColor(R.color.content_text_color));

                            followStates.set(position, false);
                            // Local state is reset before the cancel request. If it fails, the
                            // pending state is restored and the list redrawn.
                            users.get(position).setIsFollowing(0);
                            users.get(position).setFollowRequestTime(0);

                            // The dialog is already closed, so this callback only handles failure,
                            // putting back a pending state stamped with the current time instead
                            // of the original request time.
                            ApiManager.cancelFollowRequest(activity, users.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean z) {
                                    if (!z) {
                                        users.get(position).setFollowRequestTime(Singleton.getCurrentTime());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });


                        } else {

                            // The stored following count caps single follows: at 5001 the toast is
                            // shown and nothing is sent, while exactly 5000 may still follow.
                            if(PrefsManager.getInstance(activity).getInteger("FOLLOWING_COUNT_V2", 0) > 5000) {
                                dismissProgressDialog();
                                try{
                                    Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                                } catch(Exception e) {
                                }

                            }
                            else {
                                if (users.get(position).getPrivacyMode().compareTo("private") == 0) {
                                    // Private accounts get a follow request instead of a follow
                                    dismissProgressDialog();
                                    // The row shows "request sent" at once, before the server
                                    // answers.
                                    button.setText(getString(R.string.private_mode_request_send));
                                    button.setBackgroundResource(R.drawable.btn_grayline_selector);
                                    button.setTextColor(getResources().getColor(R.color.content_text_color));

                                    users.get(position).setIsFollowing(0);
                                    followStates.set(position, false);
                                    users.get(position).setFollowRequestTime(Singleton.getCurrentTime());

                                    // On failure the row is reset to the plain follow state and
                                    // the list redrawn; on success the optimistic state stays.
                                    ApiManager.sendFollowRequest(activity, users.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                        @Override
                                        public void onResult(boolean z) {
                                            if (!z) {
                                                followStates.set(position, false);
                                                users.get(position).setIsFollowing(0);
                                                users.get(position).setFollowRequestTime(0);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });

                                } else {
                                    // Unlike a request, a direct follow marks the row only after
                                    // the server confirms it, then redraws the list.
                                    ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserId(), users.get(position).getUserID(), new ApiManager.FollowCallback() {
                                        @Override
                                        public void onResult(boolean z, String currentFollowingCount) {
                                            dismissProgressDialog();
                                            if(z) {
                                                followStates.set(position, true);
                                                adapter.notifyDataSetChanged();
                                            }
                                            else
                                            {
                                                try{
                                                    Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                                } catch(Exception e) {
                                                }

                                            }
                                        }
                                    });

                                }


                            }

                        }
                    }


                }
            });


            return convertView;
        }
    }

    /**
     * Holds the four child views of one inflated row so getView does not repeat findViewById on
     * recycled rows.
     */
    private class ViewHolder
    {
        ImageView picture;
        TextView nameText;
        TextView dioText;
        Button followButton;
    }
}
