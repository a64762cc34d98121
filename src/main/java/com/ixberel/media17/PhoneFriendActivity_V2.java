/*
 * Shows the users that the server matches to the phone number passed in the "phone" extra, and
 * lets the current user follow them one at a time or all at once before moving on to
 * FacebookActivity_V2. onCreate starts ApiManager.findFriends. A non-empty result stores the
 * users, fills a parallel following list with false flags and attaches FriendAdapter. Each row and
 * the batch button call ApiManager, then write the flags in following or in the user model and
 * redraw the list. The users and following lists must stay the same length and in the same order,
 * because every lookup goes by list position.
 */
package com.ixberel.media17;

import android.content.Context;
import android.content.Intent;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class PhoneFriendActivity_V2 extends BaseActivity {

    /**
     * Kept so that the anonymous listeners and callbacks below can pass the activity as a Context
     * without writing PhoneFriendActivity_V2.this.
     */
    private PhoneFriendActivity_V2 activity = this;

    private LayoutInflater inflater;

    /**
     * Stays empty when the activity starts without a "phone" extra, and is sent to findFriends as
     * it is.
     */
    private String phone = "";

    private TextView haveText;
    private ImageView noDataImage;
    private Button allButton;
    private Button nextButton;
    private ListView listView;

    private Story17Application app;

    /**
     * Stays null until findFriends succeeds with at least one user, and the adapter is only
     * created after that, so getCount never reads it while it is null.
     */
    private ArrayList<UserModel> users;
    /**
     * Holds one flag per entry in users, at the same index, and marks whether the row is shown as
     * followed; it starts empty and is filled once in the findFriends callback.
     */
    private ArrayList<Boolean> following = new ArrayList<Boolean>();
    private FriendAdapter adapter;

    @Override
    public void onResume() {

        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so the analytics
        // service can time how long this screen is visible.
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
        setContentView(R.layout.phone_friend_activity_v2);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Extras can be null when the intent carries none, so the key check only runs on a real
        // bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("phone"))
                phone = bundle.getString("phone");
        }

        setupTitleBar();

        haveText = (TextView) findViewById(R.id.have);
        allButton = (Button) findViewById(R.id.all);
        listView = (ListView) findViewById(R.id.list);
        noDataImage = (ImageView) findViewById(R.id.nodata);

        nextButton = (Button) findViewById(R.id.btn_next);

        app = (Story17Application) this.getApplication();

        // The dialog stays up until the findFriends callback dismisses it as its first step, on
        // success and on failure alike.
        showProgressDialog();
        ApiManager.findFriends(activity, PrefsManager.getInstance(activity).getUserId(), phone, "contacts", new ApiManager.ContactsCallback() {

            public void onResult(boolean success, ArrayList<UserModel> users) {

                dismissProgressDialog();

                if (success == true) {

                    // An empty result is handled like a failed request: the no-data image appears
                    // and the batch button is hidden, so no adapter is ever attached.
                    if (users.size() != 0) {

                        PhoneFriendActivity_V2.this.users = users;

                        // For example, with three matched users the label reads the have string,
                        // then "3", then the have_people string.
                        haveText.setText(getString(R.string.have) + PhoneFriendActivity_V2.this.users.size() + getString(R.string.have_people));

                        // The batch follow sends one request for all non-private users and only
                        // changes any flag once the server reports success.
                        allButton.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {

                                showProgressDialog();

                                // For users A (public), B (private) and C (public) in that order,
                                // the array holds A's and C's IDs and is sent as its JSON string.
                                JSONArray usersJson = new JSONArray();

                                // Private accounts need a follow request, so they are left out of the batch follow
                                for (int i = 0; i < PhoneFriendActivity_V2.this.users.size(); i++) {

                                    if (PhoneFriendActivity_V2.this.users.get(i).getPrivacyMode().compareTo("private") != 0) {

                                        usersJson.put(PhoneFriendActivity_V2.this.users.get(i).getUserID());
                                    }
                                }

                                ApiManager.followUsers(activity, PrefsManager.getInstance(activity).getUserId(), usersJson.toString(), new ApiManager.BatchFollowCallback() {

                                    public void onResult(boolean success, String message) {

                                        dismissProgressDialog();

                                        if (success == true) {

                                            // On success every row sent in the request is marked
                                            // as followed, and all rows are redrawn from following.
                                            for (int i = 0; i < PhoneFriendActivity_V2.this.users.size(); i++) {

                                                // The same privacy test is repeated here so that
                                                // exactly the indexes that were sent are marked; it
                                                // lines up because users has not changed since the
                                                // request.
                                                if (PhoneFriendActivity_V2.this.users.get(i).getPrivacyMode().compareTo("private") != 0)
                                                    PhoneFriendActivity_V2.this.following.set(i, true);
                                            }

                                            adapter.notifyDataSetChanged();
                                        } else {

                                            try {

                                                // Any exception thrown while building or showing the
                                                // failure toast is caught and dropped, so the
                                                // callback never throws from here.
                                                Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                            } catch (Exception ee) {


                                            }
                                        }
                                    }
                                });
                            }
                        });

                        // Adds one false flag per user before the adapter is attached, because
                        // getView reads following at every position that getCount reports.
                        for (int i = 0; i < PhoneFriendActivity_V2.this.users.size(); i++) {

                            following.add(false);
                        }
                        adapter = new FriendAdapter();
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

        // Does the same as the skip button in the title bar: it opens FacebookActivity_V2 and
        // finishes this activity, so this screen is gone from the back stack.
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(activity, FacebookActivity_V2.class);
                startActivity(intent);
                activity.finish();
            }
        });

    }

    /**
     * Sets the title and turns the right-hand title-bar button into a visible skip button that
     * moves on to FacebookActivity_V2, exactly like the next button.
     */
    private void setupTitleBar() {

        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.contact_friend));

        Button btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setText(getString(R.string.skip));
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(activity, FacebookActivity_V2.class);
                startActivity(intent);
                activity.finish();
            }
        });

    }

    // The back key is swallowed; the user leaves through "skip" or "next"
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true marks the back key as handled, so the default handler that would finish
        // the activity never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Caches the row's child views on the row itself through setTag, so a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {

        ImageView picture;
        TextView name;
        TextView subtitle;
        Button followButton;
    }

    private class FriendAdapter extends BaseAdapter {

        /**
         * Counts users directly, so the list grows or shrinks only when that list changes, not
         * when following changes.
         */
        public int getCount() {

            return users.size();
        }

        /**
         * Rows never go through getItem; getView reads users and following by position instead.
         */
        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A holder is created on every call, but for a recycled row it is replaced at once by
            // the one stored in the row's tag.
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.follow_friend_row, null);

                holder.picture = (ImageView) convertView.findViewById(R.id.pic);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.subtitle = (TextView) convertView.findViewById(R.id.dio);
                holder.followButton = (Button) convertView.findViewById(R.id.follow);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader imageLoader = ImageLoader.getInstance();
            // The thumbnail address is built by putting "THUMBNAIL_" in front of the user's
            // picture name and passing that to Singleton.getImageUrl.
            imageLoader.displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + users.get(position).getPicture()), holder.picture);

            // The openID goes in the main line and the display name in the subtitle.
            holder.name.setText(users.get(position).getOpenID());
            holder.subtitle.setText(users.get(position).getName());


            // States are checked in order: followed first, then a pending request (a non-zero
            // follow request time), then plain follow. Every branch sets text, background and
            // colour, so a recycled row keeps nothing from its last user.
            if (following.get(position) == true) {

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

            // The click handler uses this to update the row's button at once; the async callbacks
            // redraw the list from the stored state instead.
            final Button button = holder.followButton;
            holder.followButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    showProgressDialog();

                    // A followed row sends an unfollow and only clears its flag once the server
                    // reports success.
                    if (following.get(position) == true) {

                        ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserId(), users.get(position).getUserID(), new ApiManager.UnfollowCallback() {

                            public void onResult(boolean success, String message) {

                                dismissProgressDialog();

                                if (success == true) {

                                    following.set(position, false);
                                    FriendAdapter.this.notifyDataSetChanged();
                                } else {

                                    try {

                                        Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                    } catch (Exception ee) {


                                    }
                                }
                            }
                        });
                    } else if (users.get(position).getFollowRequestTime() != 0) {

                        // A pending follow request is withdrawn
                        dismissProgressDialog();

                        // The row is reset at once and the local state is cleared before the
                        // cancel request is sent; the callback is empty, so this reset stands
                        // whatever the server answers.
                        button.setText("+ " + getString(R.string.user_profile_follow));
                        button.setBackgroundResource(R.drawable.btn_grayline_selector);
                        button.setTextColor(getResources().getColor(R.color.content_text_color));

                        following.set(position, false);
                        users.get(position).setIsFollowing(0);
                        users.get(position).setFollowRequestTime(0);

                        ApiManager.cancelFollowRequest(activity, users.get(position).getUserID(), new ApiManager.FollowRequestCallback() {

                            public void onResult(boolean success) {

                            }
                        });
                    } else if (PrefsManager.getInstance(activity).getInteger("FOLLOWING_COUNT_V2", 0) > 5000) {

                        // Reached only for a row that is neither followed nor pending. When the
                        // stored FOLLOWING_COUNT_V2 (0 if absent) is above 5000, for example 5001,
                        // no request is sent and a toast shows instead; at exactly 5000 the follow
                        // still goes ahead.
                        dismissProgressDialog();
                        try {

                            Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                        } catch (Exception ee) {


                        }
                    } else {

                        // For a private account the row is switched to "request sent" before the
                        // server answers, and the timestamp makes getView keep that state on later
                        // redraws.
                        if (users.get(position).getPrivacyMode().compareTo("private") == 0) {

                            dismissProgressDialog();
                            button.setText(getString(R.string.private_mode_request_send));
                            button.setBackgroundResource(R.drawable.btn_grayline_selector);
                            button.setTextColor(getResources().getColor(R.color.content_text_color));
                            users.get(position).setIsFollowing(0);
                            following.set(position, false);
                            users.get(position).setFollowRequestTime(Singleton.getCurrentTimestamp());

                            ApiManager.sendFollowRequest(activity, users.get(position).getUserID(), new ApiManager.FollowRequestCallback() {

                                public void onResult(boolean success) {

                                    // Only a failure changes anything here: it clears the request
                                    // time again and redraws, so the row goes back to plain
                                    // follow; a success keeps the early state.
                                    if (success == false) {

                                        following.set(position, false);
                                        users.get(position).setIsFollowing(0);
                                        users.get(position).setFollowRequestTime(0);
                                        FriendAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {

                            // A public account is marked as followed only after the server reports
                            // success, and the progress dialog stays up until then.
                            ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserId(), users.get(position).getUserID(), new ApiManager.FollowCallback() {

                                public void onResult(boolean success, String message) {

                                    dismissProgressDialog();

                                    if (success == true) {

                                        following.set(position, true);
                                        FriendAdapter.this.notifyDataSetChanged();
                                    } else {

                                        try {

                                            Toast.makeText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT).show();
                                        } catch (Exception ee) {


                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // The same row view is returned whether it was just inflated or recycled, now bound to
            // this position.
            return convertView;
        }
    }
}
