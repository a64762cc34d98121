/*
 * Shows a pull-to-refresh list of suggested users and lets the viewer follow, unfollow, send or
 * cancel follow requests, or open a profile from each row. The list starts from the application's
 * cached suggestions in onCreate, and each pull replaces it wholesale through ApiManager.
 * SuggestedAdapter reads the shared suggestedUsers list and edits its follow fields before the
 * network calls are made. Opening a profile records the row, so onResume can copy back the
 * application's last follow state. Guests get a bottom login dialog instead of follow actions. A
 * QQ login path (qqListener feeding AvatarDownloadTask and ApiManager) turns a QQ session into
 * either a signup hand-off or a third-party login.
 */
package com.ixberel.media17;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media17.activity.RegisterActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.SuggestedUsersModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.picasso.Media17Picasso;
import com.ixberel.media17.utils.EventTracker;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowSuggestedActivity extends BaseActivity {

	/**
	 * Self reference, so anonymous listeners and callbacks can pass the activity as a Context
	 * without writing the outer class name.
	 */
	FollowSuggestedActivity activity = this;
    /**
     * Cast in onCreate; supplies the cached suggestions, the last follow state seen on a profile,
     * and the exit and restart requests checked in onResume.
     */
    Story17Application app;
	PullToRefreshListView listView;
	SuggestedAdapter adapter;
	private LayoutInflater inflater;
	private DisplayMetrics metrics;
	private DisplayImageOptions postThumbOptions, avatarOptions;
	ImageView emptyView;
    private ProgressBar progressBar;
    /**
     * Backing list shared by the adapter, the refresh callback and onResume. It is refilled in
     * place with clear then addAll, and the row buttons edit its items' follow fields directly, so
     * a redraw always shows the current state.
     */
    ArrayList<SuggestedUsersModel> suggestedUsers = new ArrayList<SuggestedUsersModel>();
    /**
     * Set when a row opens a profile; onResume uses it once and clears it, so later resumes do not
     * apply the follow state again.
     */
    private Boolean returnedFromProfile = false;
    /**
     * selectedPosition is the row to update on return from a profile; startTime and destroyTime
     * hold Singleton timestamps taken in onCreate and onDestroy.
     */
    private int selectedPosition = 0, destroyTime, startTime;
    /**
     * Read from the guest intent extra; when true, the follow button opens showGuestLoginDialog
     * instead of calling the API.
     */
    private Boolean isGuest = false;
    /**
     * Counts pulls to refresh for this instance; reset to 0 in onDestroy.
     */
    int refreshCount = 0;
    /**
     * Reassigned to the signup_setting preferences each time the avatar task or the QQ check
     * callback writes signup data.
     */
    SharedPreferences signupPrefs;
    /**
     * Only used to forward activity results in onActivityResult, behind a null check.
     */
    private com.facebook.CallbackManager facebookCallbackManager;
    /**
     * Recreated by every showGuestLoginDialog call; the dialog's button listeners dismiss
     * whichever dialog the field holds at click time.
     */
    Dialog loginDialog;

    /**
     * Ends both the Umeng page session, named by the simple class name, and the app's own
     * suggested-page tracking; these pair with the starts in onResume.
     */
    @Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
		EventTracker.trackSuggestedPageEnd();
	}

    /**
     * Wires the views, listeners and initial list. The initial rows come from memory, and network
     * fetches happen only on pull to refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_suggested_activity);

        // On API 21 and up, system bar backgrounds must be drawn and translucent status cleared
        // for setStatusBarColor to take effect. Any exception is ignored so that styling cannot
        // stop the screen from opening.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));
            }
        } catch (Exception e) {

        }

        // The guest flag stays false when there are no extras or the key is absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("guest")) {
            isGuest = extras.getBoolean("guest");
        }

        app = (Story17Application)activity.getApplication();
        inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        metrics = new DisplayMetrics();
        // Metrics are captured once here; getView divides widthPixels by three to size the
        // thumbnail row.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        initTitleBar();

        listView = (PullToRefreshListView)findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        emptyView = (ImageView)findViewById(R.id.nodata);

        // The progress bar is hidden again further down in this same method, because the first
        // list is read from the application rather than requested.
        progressBar.setVisibility(View.VISIBLE);

        // Each pull fetches suggestions for the stored user ID and sets a new SuggestedAdapter
        // when the result is non-empty. An empty or failed result only shows the empty image,
        // leaving the previous items and adapter in place underneath it.
        listView.setOnRefreshListener(new PullToRefreshBase.d<ListView>(){
            @Override
            public void a(PullToRefreshBase<ListView> refreshView){
                refreshCount++;

                ApiManager.getSuggestedUsers(activity, PrefsManager.getInstance(activity).getUserId(), Integer.MAX_VALUE, 50, new ApiManager.SuggestedUsersCallback() {
                    @Override
                    public void onResult(boolean ok, ArrayList<SuggestedUsersModel> users) {
                        listView.j();
                        if (ok && users != null) {
                            if (users.size() != 0) {
                                emptyView.setVisibility(View.GONE);

                                // Refilling keeps the same list instance that getCount and getView
                                // read.
                                suggestedUsers.clear();
                                suggestedUsers.addAll(users);

                                if (adapter != null) {
                                    adapter = null;
                                }

                                adapter = new SuggestedAdapter();
                                listView.setAdapter(adapter);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        // Pauses Picasso requests tagged with this listener while the list flings or is dragged,
        // and resumes them once it is idle; onScroll has nothing to do.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_FLING) {
                    Media17Picasso.getPicasso().pauseTag(this);
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    Media17Picasso.getPicasso().pauseTag(this);
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    Media17Picasso.getPicasso().resumeTag(this);
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        startTime = Singleton.currentTimestamp();

        progressBar.setVisibility(View.GONE);
        // With app null or an empty cache, the empty image stays visible until a pull succeeds.
        if((app != null) && (app.getSuggestedUsers().size() != 0)) {
            emptyView.setVisibility(View.GONE);

            suggestedUsers.clear();
            suggestedUsers.addAll(app.getSuggestedUsers());

            adapter = new SuggestedAdapter();
            listView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // placehold_s is used for post thumbnails and placehold_c for avatars. Both decode as
        // RGB_565, which takes two bytes per pixel instead of four, and cache according to
        // Constants.IMAGE_CACHE_ENABLED.
        postThumbOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_s)
                .showImageForEmptyUri(R.drawable.placehold_s)
                .showImageOnFail(R.drawable.placehold_s)
                .cacheInMemory(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .cacheOnDisk(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_c)
                .showImageForEmptyUri(R.drawable.placehold_c)
                .showImageOnFail(R.drawable.placehold_c)
                .cacheInMemory(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .cacheOnDisk(Constants.IMAGE_CACHE_ENABLED.booleanValue())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Sets the title text and shows the back arrow, which closes the screen.
     */
    private void initTitleBar() {
        TextView title = (TextView)findViewById(R.id.title_name);
        title.setText(getString(R.string.super_people));

        ImageView btnBack = (ImageView) findViewById(R.id.img_left);
        btnBack.setImageResource(R.drawable.btn_rrow_selector);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isGuest) activity.finish();
                else activity.finish();
            }
        });
    }

    /**
     * Runs before the back key closes the screen. The title bar's back button closes it the same
     * way without it, and onPause already ends the page tracking, so nothing is left to do here.
     */
    private void beforeFinish() {
    }

    /**
     * Handles only the back key: it runs beforeFinish, finishes, and returns true so the
     * superclass never sees the key. Other keys go to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent e)
    {
        boolean bHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            beforeFinish();

            if (isGuest) activity.finish();
            else activity.finish();

            bHandled = true;
        } else {
            bHandled = super.onKeyUp(keyCode, e);
        }
        return bHandled;
    }

    /**
     * After a profile visit, redraws the opened row with the application's last follow state (true
     * becomes 1, false becomes 0). It then starts page tracking and closes the screen if the
     * application asked to exit or restart.
     */
    @Override
    public void onResume(){
        super.onResume();

        // The size check skips the update if a refresh left too few rows. The adapter is non-null
        // here because suggestedUsers only becomes non-empty together with a new adapter.
        if(returnedFromProfile && suggestedUsers != null && suggestedUsers.size() > selectedPosition) {
            // Example: opening row 3 and following there makes getLastFollowState true, so row 3
            // gets isFollowing 1 and its button reads following on the redraw.
            suggestedUsers.get(selectedPosition).setIsFollowing(app.getLastFollowState() ? 1 : 0);
            adapter.notifyDataSetChanged();
            returnedFromProfile = false;
        }
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());


        // Exit and restart requests both just finish this screen.
        if(app != null) {
            if(app.isExitRequested()) {
                activity.finish();
            } else if (app.isRestartRequested()) {
                activity.finish();
            }
        }

        EventTracker.trackSuggestedPageStart();
    }

	/**
	 * Renders suggestedUsers. getItem returns null and getItemId returns 0; every listener indexes
	 * suggestedUsers directly by the position it captured.
	 */
	class SuggestedAdapter extends BaseAdapter {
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

		/**
		 * Builds or recycles a row, then rebinds everything from suggestedUsers.get(position):
		 * avatar, text, follow button, thumbnails, click listeners and badge. Listeners are
		 * attached again on each bind, so a recycled row acts on its new position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = new ViewHolder();

			// Only a new row is inflated and looked up; a recycled row reuses the holder stored in
			// its tag, and the ViewHolder created above is then dropped.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.follow_suggeste_row,
						null);
				holder.picture = (ImageView) convertView.findViewById(R.id.pic);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.bio = (TextView) convertView.findViewById(R.id.dio);
				holder.followButton = (Button) convertView
						.findViewById(R.id.follow);
				holder.picLayout = (LinearLayout) convertView
						.findViewById(R.id.pic_layout);
				holder.thumb1 = (ImageView) convertView.findViewById(R.id.pic1);
				holder.thumb2 = (ImageView) convertView.findViewById(R.id.pic2);
				holder.thumb3 = (ImageView) convertView.findViewById(R.id.pic3);
				holder.verifiedBadge = (ImageView) convertView.findViewById(R.id.verifie);
				convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The avatar URL prefixes the picture name with THUMBNAIL_ and resolves it through
            // Singleton. fit() scales the image to the ImageView, and placehold_c covers both
            // loading and failure.
            String avatarUrl = Singleton.getInstance().getImageUrl(("THUMBNAIL_" + suggestedUsers.get(position).getPicture()));
            Media17Picasso.getPicasso().load(avatarUrl)
                    .fit()
                    .placeholder(R.drawable.placehold_c)
                    .error(R.drawable.placehold_c)
                    .into(holder.picture);
            // The name view shows getOpenID and the bio view shows getName.
            holder.name.setText(suggestedUsers.get(position).getOpenID());

			holder.bio.setText(suggestedUsers.get(position).getName());

            // Button state order: following (isFollowing 1) wins, then a pending request (non-zero
            // followRequestTime), otherwise the plain follow label.
            if(suggestedUsers.get(position).getIsFollowing() == 1) {
                holder.followButton.setText(getString(R.string.user_profile_following));
				holder.followButton.setBackgroundResource(R.drawable.btn_green_selector);
				holder.followButton.setTextColor(Color.WHITE);
            } else if(suggestedUsers.get(position).getFollowRequestTime() != 0) {
                holder.followButton.setText(getString(R.string.private_mode_request_send));
				holder.followButton
						.setBackgroundResource(R.drawable.btn_grayline_selector);
				holder.followButton
						.setTextColor(getResources().getColor(R.color.content_text_color));
            } else {
                holder.followButton.setText("+ " + getString(R.string.user_profile_follow));
				holder.followButton
						.setBackgroundResource(R.drawable.btn_grayline_selector);
				holder.followButton
						.setTextColor(getResources().getColor(R.color.content_text_color));
			}

			// Captured so the click handler and async callbacks restyle this button directly,
			// without waiting for a redraw.
			final Button button = holder.followButton;
			holder.followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
                    // Guests get the login dialog, and no model field changes.
                    if (isGuest) {
                        showGuestLoginDialog();
                    } else {
                        EventTracker.trackFollowClick();

                        // Each branch changes the model and the button first and calls the API
                        // afterwards. The unfollow, cancel and public-follow callbacks are empty,
                        // so the local change stays whatever the server returns.
                        if (suggestedUsers.get(position).getIsFollowing() == 1) {
                            suggestedUsers.get(position).setIsFollowing(0);
                            button.setText("+ " + getString(R.string.user_profile_follow));
                            button.setBackgroundResource(R.drawable.btn_grayline_selector);
                            button.setTextColor(getResources().getColor(R.color.content_text_color));
                            ApiManager.unfollowUser(activity, PrefsManager.getInstance(activity).getUserId(), suggestedUsers
                                    .get(position).getUserID(), new ApiManager.UnfollowCallback() {
                                @Override
                                public void onResult(boolean ok, String status) {
                                }
                            });
                        } else if (suggestedUsers.get(position).getFollowRequestTime() != 0) {
                            // Cancelling a pending request returns the button to follow and resets
                            // both isFollowing and followRequestTime to 0.
                            button.setText("+ " + getString(R.string.user_profile_follow));
                            button.setBackgroundResource(R.drawable.btn_grayline_selector);
                            button.setTextColor(getResources().getColor(R.color.content_text_color));
                            suggestedUsers.get(position).setIsFollowing(0);
                            suggestedUsers.get(position).setFollowRequestTime(0);
                            ApiManager.cancelFollowRequest(activity, suggestedUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                @Override
                                public void onResult(boolean ok) {
                                }
                            });
                        } else if (PrefsManager.getInstance(activity).getInt("FOLLOWING_COUNT_V2", 0) > 5000) {

                            // Reached only for a user who is neither followed nor requested, when
                            // the stored FOLLOWING_COUNT_V2 is over 5000: 5001 blocks the follow,
                            // 5000 does not. A toast replaces the follow, and a failure to show it
                            // is ignored.
                            try {
                                Toast.makeText(activity, getString(R.string.follow_count_size), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }

                        } else {
                            // getPrivacyMode must be non-null for compareTo. Setting
                            // followRequestTime to the current timestamp makes later redraws show
                            // request sent. On failure, both fields and the button are rolled back
                            // to follow.
                            if (suggestedUsers.get(position).getPrivacyMode().compareTo("private") == 0) {
                                button.setText(getString(R.string.private_mode_request_send));
                                button.setBackgroundResource(R.drawable.btn_grayline_selector);
                                button.setTextColor(getResources().getColor(R.color.content_text_color));
                                suggestedUsers.get(position).setIsFollowing(0);
                                suggestedUsers.get(position).setFollowRequestTime(Singleton.currentTimestamp());
                                ApiManager.sendFollowRequest(activity, suggestedUsers.get(position).getUserID(), new ApiManager.FollowRequestCallback() {
                                    @Override
                                    public void onResult(boolean ok) {
                                        if (!ok) {
                                            button.setText("+ " + getString(R.string.user_profile_follow));
                                            button.setBackgroundResource(R.drawable.btn_grayline_selector);
                                            button.setTextColor(getResources().getColor(R.color.content_text_color));
                                            suggestedUsers.get(position).setIsFollowing(0);
                                            suggestedUsers.get(position).setFollowRequestTime(0);
                                        }
                                    }
                                });
                            } else {
                                // A public account is shown as followed at once, with isFollowing
                                // set to 1.
                                suggestedUsers.get(position).setIsFollowing(1);
                                button.setText(getString(R.string.user_profile_following));
                                button.setBackgroundResource(R.drawable.btn_green_selector);
                                button.setTextColor(Color.WHITE);
                                ApiManager.followUser(activity, PrefsManager.getInstance(activity).getUserId(), suggestedUsers
                                        .get(position).getUserID(), new ApiManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean ok, String status) {
                                    }
                                });
                            }
                        }
                    }
				}
			});

            // Thumbnail heights are a third of the screen width; for example, 1080 px wide gives
            // 360 px. Widths come from the layout.
            int colwidth = metrics.widthPixels / 3;

            holder.picLayout.getLayoutParams().height = colwidth;
            holder.thumb1.getLayoutParams().height = colwidth;
            holder.thumb2.getLayoutParams().height = colwidth;
            holder.thumb3.getLayoutParams().height = colwidth;

            // Fills the slots from the first three posts and ignores any later ones. Empty slots
            // get the placehold_s drawable, so a recycled row never keeps another user's
            // thumbnails.
            int count_pics = suggestedUsers.get(position).getPostInfo().size();
            if (count_pics >= 3) {
                String thumbUrl1 = Singleton.getInstance().getImageUrl(("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(0).getPicture()));
                String thumbUrl2 = Singleton.getInstance().getImageUrl(("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(1).getPicture()));
                String thumbUrl3 = Singleton.getInstance().getImageUrl(("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(2).getPicture()));

                Media17Picasso.getPicasso().load(thumbUrl1)
                        .fit()
                        .placeholder(R.drawable.placehold_s)
                        .error(R.drawable.placehold_s)
                        .into(holder.thumb1);

                Media17Picasso.getPicasso().load(thumbUrl2)
                        .fit()
                        .placeholder(R.drawable.placehold_s)
                        .error(R.drawable.placehold_s)
                        .into(holder.thumb2);

                Media17Picasso.getPicasso().load(thumbUrl3)
                        .fit()
                        .placeholder(R.drawable.placehold_s)
                        .error(R.drawable.placehold_s)
                        .into(holder.thumb3);
            } else if (count_pics == 2) {
                String thumbUrl1 = Singleton.getInstance().getImageUrl(("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(0).getPicture()));
                String thumbUrl2 = Singleton.getInstance().getImageUrl(("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(1).getPicture()));

                Media17Picasso.getPicasso().load(thumbUrl1)
                        .fit()
                        .placeholder(R.drawable.placehold_s)
                        .error(R.drawable.placehold_s)
                        .into(holder.thumb1);

                Media17Picasso.getPicasso().load(thumbUrl2)
                        .fit()
                        .placeholder(R.drawable.placehold_s)
                        .error(R.drawable.placehold_s)
                        .into(holder.thumb2);

                Media17Picasso.getPicasso().load(R.drawable.placehold_s)
                        .fit()
                        .into(holder.thumb3);
            } else if (count_pics == 1) {
                String thumbUrl1 = Singleton.getInstance().getImageUrl(("THUMBNAIL_" + suggestedUsers.get(position).getPostInfo().get(0).getPicture()));

                Media17Picasso.getPicasso().load(thumbUrl1)
                        .fit()
                        .placeholder(R.drawable.placehold_s)
                        .error(R.drawable.placehold_s)
                        .into(holder.thumb1);

                Media17Picasso.getPicasso().load(R.drawable.placehold_s)
                        .fit()
                        .into(holder.thumb2);

                Media17Picasso.getPicasso().load(R.drawable.placehold_s)
                        .fit()
                        .into(holder.thumb3);
            } else {
                Media17Picasso.getPicasso().load(R.drawable.placehold_s)
                        .fit()
                        .into(holder.thumb1);

                Media17Picasso.getPicasso().load(R.drawable.placehold_s)
                        .fit()
                        .into(holder.thumb2);

                Media17Picasso.getPicasso().load(R.drawable.placehold_s)
                        .fit()
                        .into(holder.thumb3);
            }

            // The name, avatar and thumbnail row all open the profile, except on the current
            // user's own row (user ID equal to the stored one). Each records the position and sets
            // returnedFromProfile for onResume; only the thumbnail tap also tracks a posts click.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (suggestedUsers.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {
                        returnedFromProfile = true;
                        selectedPosition = position;
                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(suggestedUsers.get(position)));
                    }
                }
            });
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (suggestedUsers.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {
                        returnedFromProfile = true;
                        selectedPosition = position;
                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(suggestedUsers.get(position)));
                    }
                }
            });
            holder.picLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (suggestedUsers.get(position).getUserID().compareTo(PrefsManager.getInstance(activity).getUserId()) != 0) {
                        EventTracker.trackPostsClick();
                        returnedFromProfile = true;
                        selectedPosition = position;
                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(suggestedUsers.get(position)));
                    }
                }
            });

            // The badge shows only for isVerified 1 and is GONE otherwise, so a recycled row is
            // reset.
            if(suggestedUsers.get(position).getIsVerified() == 1){
                holder.verifiedBadge.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedBadge.setVisibility(View.GONE);
            }

			return convertView;
		}
	}

	/**
	 * Holds one row's child views in the row tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView picture;
		TextView name, bio;
		Button followButton;
		LinearLayout picLayout;
		ImageView thumb1, thumb2, thumb3, verifiedBadge;
	}

    /**
     * Builds a new dialog on each call, anchored to the bottom at full width. Sign-up opens
     * RegisterActivity, log-in goes through AppLogic.goToLogin, and the third button has an empty
     * handler. Both working buttons dismiss the dialog first and record a tracking event.
     */
    private void showGuestLoginDialog() {
        if (loginDialog != null) { loginDialog = null; }

        loginDialog = new Dialog(activity, R.style.LivePlayerDialog);

        loginDialog.setContentView(R.layout.guest_login_dialog);

        Window window = loginDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button singUpB = (Button)loginDialog.findViewById(R.id.singup);
        singUpB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();

                EventTracker.trackGuestSignupClick();

                Intent intent = new Intent();
                intent.setClass(getBaseContext(), RegisterActivity.class);
                startActivity(intent);
            }
        });

        Button loginB = (Button)loginDialog.findViewById(R.id.login);
        loginB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();

                EventTracker.trackGuestLoginClick();

                AppLogic.getInstance().goToLogin(activity);
            }
        });

        LinearLayout fbLoginBL = (LinearLayout)loginDialog.findViewById(R.id.btnFBLogin);
        fbLoginBL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        loginDialog.show();
    }

    /**
     * Records the destroy timestamp, logs out the shared QQ client if it is set (ignoring any
     * error), and resets refreshCount.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyTime = Singleton.currentTimestamp();

        try {
            if (qqApi != null) {
                qqApi.logout(activity);
            }
        } catch (Exception e) {
        }

        refreshCount = 0;
    }

    /**
     * Static, so it is shared across instances and outlives this activity; in this class it is
     * read by onDestroy and qqListener but never assigned.
     */
    public static Tencent qqApi;

    /**
     * Downloads the QQ avatar on a background thread, saves it as a JPEG in the media directory,
     * and records the file name for signup.
     */
    class AvatarDownloadTask extends AsyncTask <Void, Void, String> {

        Context context;
        String url = "";

        /**
         * Replaces the last two characters of the URL with 640, so a URL ending /40 becomes /640.
         * The URL needs at least two characters, or substring throws here on the caller's thread.
         */
        public AvatarDownloadTask(Context context, String url) {
            this.context = context;
            this.url = url.substring(0, url.length() - 2) + "640";
        }

        /**
         * Makes a blocking OkHttp call, which must run off the main thread. Every exception is
         * swallowed, and the method returns null on every path.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                if(!url.equals("")) {
                    OkHttpClient client = new OkHttpClient();

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    Response response = client.newCall(request).execute();
                    // The response is closed in the finally even when decoding or writing fails; a
                    // response that is not successful writes nothing.
                    try {
                        if (response.isSuccessful()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());

                            try {
                                String fileName = Singleton.generateFileName("jpg");
                                String sdcardPath = Singleton.getInstance().getMediaDir() + fileName;

                                // The stream is closed before the bitmap is recycled. If decoding
                                // returned null, compress throws after the file is opened, the
                                // inner catch swallows it, and no PICTURE name is stored.
                                FileOutputStream out = new FileOutputStream(sdcardPath);
                                try {
                                    // Writes at quality 95. The generated file name, not the full
                                    // path, is stored both in signup_setting and in PrefsManager
                                    // under PICTURE.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);

                                    signupPrefs = getSharedPreferences("signup_setting", Context.MODE_PRIVATE);
                                    signupPrefs.edit().putString("PICTURE", fileName).commit();
                                    PrefsManager.getInstance(activity).put("PICTURE", (Object) fileName);
                                } finally {
                                    out.close();
                                }
                                bitmap.recycle();
                            } catch (Exception e) {
                            }
                        }
                    } finally {
                        response.close();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Passes the null result to the onAvatarSaved hook, which does nothing here.
         */
        @Override
        protected void onPostExecute(String path) {
            onAvatarSaved(path);
        }

        protected void onAvatarSaved(String path) {
        }
    }

    /**
     * Sends the two QQ request codes to the SDK with qqListener, then gives every result to the
     * Facebook callback manager if one exists, ignoring its exceptions.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request codes handled by the QQ SDK
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        try {
            if (facebookCallbackManager != null) facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {}
    }

    /**
     * For a null response, an empty JSON object or an error, it dismisses the progress dialog and
     * shows a failure toast; a cancel only dismisses the dialog. Any non-empty JSON goes to the
     * onJsonResult hook, which does nothing unless overridden.
     */
    class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                dismissProgressDialog();
                showBottomToast(getString(R.string.failed));
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty object, length 0, counts as a failure, the same as a null response.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                dismissProgressDialog();
                showBottomToast(getString(R.string.failed));
                return;
            }

            onJsonResult((JSONObject) response);
        }

        protected void onJsonResult(JSONObject jsonResponse) {
        }

        @Override
        public void onError(UiError e) {
            dismissProgressDialog();
            showBottomToast(getString(R.string.failed));
        }

        @Override
        public void onCancel() {
            dismissProgressDialog();
        }
    }

    /**
     * Handles the QQ authorization result: it stores the token and open ID on qqApi, then requests
     * the QQ profile if the session is valid. Any exception in these steps ends in a dismissed
     * dialog and a failure toast.
     */
    private IUiListener qqListener = new QqLoginListener() {
        @Override
        protected void onJsonResult(JSONObject values) {
            try {
                // getString throws JSONException when a key is absent, which the outer catch
                // handles.
                final String accessToken = values.getString("access_token");
                final String expiresIn = values.getString("expires_in");
                final String openId = values.getString("openid");

                qqApi.setAccessToken(accessToken, expiresIn);
                qqApi.setOpenId(openId);

                if (qqApi != null && qqApi.isSessionValid()) {
                    IUiListener listener = new IUiListener() {
                        @Override
                        public void onComplete(Object response) {
                            try {
                                final JSONObject values = (JSONObject) response;
                                final String nickname = values.getString("nickname");
                                final String figureUrl = values.getString("figureurl_qq_1");

                                // The avatar download runs alongside the ID check and does not
                                // hold it up.
                                new AvatarDownloadTask(activity, figureUrl).execute(new Void[0]);

                                // If checkFacebookId with the QQ open ID reports ok, the signup
                                // fields are stored and SignupActivityV2 opens. Otherwise a
                                // third-party login is tried with the open ID and access token.
                                ApiManager.checkFacebookId(activity, openId, new ApiManager.FacebookCheckCallback() {
                                    @Override
                                    public void onResult(boolean ok, String fbID) {
                                        if (ok) {
                                            // Each value is committed through its own editor, so
                                            // all of them are written synchronously before the
                                            // signup screen starts.
                                            signupPrefs = getSharedPreferences("signup_setting", Context.MODE_PRIVATE);
                                            signupPrefs.edit().putString("FACEBOOK_ID", openId).commit();
                                            signupPrefs.edit().putString("FULL_NAME", nickname).commit();
                                            signupPrefs.edit().putString("NAME", nickname).commit();
                                            signupPrefs.edit().putBoolean("fblogin", true).commit();

                                            signupPrefs.edit().putString("signup_type", "qq").commit();
                                            signupPrefs.edit().putString("signup_token", accessToken).commit();

                                            dismissProgressDialog();

                                            Intent intent = new Intent();
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setClass(activity, SignupActivityV2.class);
                                            startActivity(intent);
                                        } else {
                                            // The progress dialog is dismissed first in every
                                            // case. Status ok sets the user and opens the menu;
                                            // freezed and any other status show different alert
                                            // texts; a failed call shows the connection error
                                            // toast.
                                            ApiManager.loginWithThirdParty(activity, "", "", "qqID", openId, "qqAccessToken", accessToken, new ApiManager.LoginCallback() {
                                                @Override
                                                public void onResult(boolean ok, String status, UserModel user) {
                                                    dismissProgressDialog();
                                                    if (ok) {
                                                        if (status.equals("ok")) {
                                                            AppLogic.getInstance().setUser(user);
                                                            navigateToMenu();
                                                        } else if (status.equals("freezed")) {
                                                            showAlertDialog(getString(R.string.prompt),
                                                                    getString(R.string.login_noopen));
                                                        } else {
                                                            showAlertDialog(getString(R.string.prompt), getString(R.string.login_error));
                                                        }
                                                    } else {
                                                        showConnectionErrorToast();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                dismissProgressDialog();
                                showBottomToast(getString(R.string.failed));
                            }
                        }

                        @Override
                        public void onError(UiError arg0) {
                            dismissProgressDialog();
                            showBottomToast(getString(R.string.failed));
                        }

                        @Override
                        public void onCancel() {
                            dismissProgressDialog();
                        }
                    };

                    // Fetches the profile with the token set above; the listener reads nickname
                    // and figureurl_qq_1 from the result.
                    UserInfo mInfo = new UserInfo(activity, qqApi.getQQToken());
                    mInfo.getUserInfo(listener);
                }
            } catch (Exception e) {
                dismissProgressDialog();
                showBottomToast(getString(R.string.failed));
            }
        }
    };
}
