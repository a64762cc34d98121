/*
 * Shows a home feed from the application's cached feed list and, when opened with the "guest"
 * extra set to true, answers most taps with a bottom dialog that offers signup or login. A
 * pull-to-refresh list is backed by the shared feeds list. FeedAdapter draws each post and calls
 * loadMoreFeeds when a row near the end is bound. loadMoreFeeds pages older posts by the last
 * post's timestamp in batches of 18, and the loading and reachedEnd flags gate it. A QQ login path
 * is also wired in: onActivityResult hands QQ results to qqListener, which reads the QQ profile,
 * saves its photo through ProfilePhotoTask, and then either starts signup or logs the user in.
 */
package com.ixberel.media17;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media17.view.FeedTagTextView;
import com.ixberel.media17.view.TouchImage;
import com.ixberel.media17.activity.RegisterActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.utils.EventTracker;
import com.ixberel.media17.utils.FeedTagActionHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.warnyul.android.widget.FastVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestFeedActivity extends BaseActivity {

    /**
     * The application object. onCreate seeds the feed from it, and onResume checks it for close
     * requests.
     */
    Story17Application app;
    private LayoutInflater inflater;
    PullToRefreshListView listView;
    FeedAdapter adapter;
    /**
     * Alias of this, used as the Context inside anonymous listeners and callbacks, where a bare
     * this would mean the inner object.
     */
    GuestFeedActivity activity = this;
    /**
     * Single list shared by the adapter, refresh and paging. Refresh replaces its contents and
     * loadMoreFeeds appends to it. Its last element's timestamp is the paging cursor.
     */
    ArrayList<FeedModel> feeds = new ArrayList<FeedModel>();
    /**
     * Set by loadMoreFeeds just before a page request and cleared when the callback arrives, so
     * rows drawn in the meantime do not start a second request. A successful non-empty refresh
     * also clears it.
     */
    Boolean loading = false;
    /**
     * True once a batch shorter than 18 has arrived. For example, a seed list of 12 posts sets it
     * in onCreate, so scrolling fetches nothing until a refresh brings back at least 18.
     */
    Boolean reachedEnd = false;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    /**
     * Read from the "guest" extra and defaults to false. While it is false, the tap handlers below
     * that only call showLoginDialog do nothing.
     */
    private Boolean guest = false;
    /**
     * Row to select after the seeded list is attached, read from the "pos" extra. It defaults to
     * the top.
     */
    private int initialPosition = 0;
    private DisplayImageOptions feedImageOptions;
    private DisplayImageOptions profileImageOptions;
    Dialog loginDialog;
    /**
     * Static, so every instance of this screen shares one QQ client. qqListener reads it and
     * onDestroy logs it out.
     */
    public static Tencent qqTencent;
    /**
     * Runs only after QqLoginListener.onComplete has rejected null and empty responses. It reads
     * access_token, expires_in and openid, installs them on qqTencent, then requests the QQ user
     * profile. A missing key throws JSONException, and the outer catch turns that into a dismissed
     * progress dialog and a "failed" toast.
     */
    private IUiListener qqListener = new QqLoginListener() {
        @Override
        protected void onJsonResult(final JSONObject jObj) {
            try {
                String access_token = jObj.getString("access_token");
                String expires_in = jObj.getString("expires_in");
                final String openid = jObj.getString("openid");
                qqTencent.setAccessToken(access_token, expires_in);
                qqTencent.setOpenId(openid);

                // The session is checked only after the token and openid are set. When it is not
                // valid, no profile request is made.
                if (qqTencent != null && qqTencent.isSessionValid()) {
                    final String finalAccess_token = access_token;
                    IUiListener listener = new IUiListener() {
                        @Override
                        public void onError(UiError arg0) {
                            dismissProgressDialog();
                            GuestFeedActivity.this.showBottomToast(getString(R.string.failed));
                        }


                        @Override
                        public void onComplete(final Object arg0) {
                            try {
                                JSONObject jObj = (JSONObject) arg0;
                                final String nickname = jObj.getString("nickname");
                                String low_resolution = jObj.getString("figureurl_qq_1");

                                // The photo download runs in the background alongside the account
                                // check below. When it succeeds, it writes PICTURE into the same
                                // signup_setting preferences.
                                new ProfilePhotoTask(activity, low_resolution).execute();

                                // The openid is stored under FACEBOOK_ID with fblogin set to true,
                                // and signup_type is set to "qq". The signup screen therefore
                                // receives the QQ account through the same preference keys as a
                                // Facebook signup.
                                ApiManager.checkQqId(activity, openid, new ApiManager.FacebookCheckCallback() {
                                    @Override
                                    public void onResult(boolean success, String result) {
                                        if (success) {
                                            // The QQ account is not registered yet: continue with signup
                                            prefs = getSharedPreferences("signup_setting", 0);
                                            // Each put is committed on its own edit, so these are
                                            // separate synchronous writes in the order shown.
                                            prefs.edit().putString("FACEBOOK_ID", openid).commit();
                                            prefs.edit().putString("FULL_NAME", nickname).commit();
                                            prefs.edit().putString("NAME", nickname).commit();

                                            prefs.edit().putBoolean("fblogin", true).commit();
                                            prefs.edit().putString("signup_type", "qq").commit();
                                            prefs.edit().putString("signup_token", finalAccess_token).commit();
                                            dismissProgressDialog();

                                            Intent i = new Intent();
                                            // NEW_TASK is added before the target class is set.
                                            // The signup screen then starts in its own task rather
                                            // than on top of this one.
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            i.setClass(GuestFeedActivity.this.activity, SignupActivityV2.class);
                                            startActivity(i);
                                        } else {
                                            // Logs in with the QQ openid and access token. On
                                            // success the result string chooses the outcome: "ok"
                                            // stores the user and opens the menu, "freezed" shows
                                            // the login_noopen alert, and any other string shows
                                            // login_error. A failed call shows the connection
                                            // error toast.
                                            ApiManager.loginWithThirdParty(activity, "", "", "qqID", openid, "qqAccessToken", finalAccess_token, new ApiManager.LoginCallback() {
                                                @Override
                                                public void onResult(boolean success, String result, UserModel user) {
                                                    dismissProgressDialog();
                                                    if (success) {
                                                        if (result.equals("ok")) {
                                                            AppLogic.getInstance().setUser(user);
                                                            navigateToMenu();
                                                        } else if (result.equals("freezed")) {
                                                            GuestFeedActivity.this.showAlertDialog(getString(R.string.prompt), getString(R.string.login_noopen));
                                                        } else {
                                                            GuestFeedActivity.this.showAlertDialog(getString(R.string.prompt), getString(R.string.login_error));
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
                                GuestFeedActivity.this.showBottomToast(getString(R.string.failed));
                            }
                        }

                        @Override
                        public void onCancel() {
                            dismissProgressDialog();
                        }
                    };

                    // Builds the profile request from the token that was just installed on
                    // qqTencent. Every path of the listener above dismisses the progress dialog,
                    // including cancel.
                    UserInfo qqUserInfo = new UserInfo(activity, qqTencent.getQQToken());
                    qqUserInfo.getUserInfo(listener);
                }
            } catch (Exception e) {
                dismissProgressDialog();
                GuestFeedActivity.this.showBottomToast(getString(R.string.failed));
            }
        }

    };
    SharedPreferences prefs;

    /**
     * Downloads the profile picture from the derived URL on a background thread. It decodes the
     * picture and writes it as a JPEG at quality 95 into the media directory. The bare file name,
     * not the full path, is then recorded under PICTURE in both signup_setting and PrefsManager.
     */
    class ProfilePhotoTask extends AsyncTask<Void, Void, String> {

        String url = "";
        Context context;

        protected void onPostExecute(String fullImageUrl) {

            onPhotoSaved(fullImageUrl);
        }

        public ProfilePhotoTask(Context context, String src) {
            this.context = context;
            this.url = src.substring(0, src.length() - 2) + "640";
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                if (!url.equals("")) {
                    Response response;
                    OkHttpClient client = new OkHttpClient();

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    // A blocking OkHttp call, which is acceptable here because doInBackground runs
                    // off the main thread.
                    response = client.newCall(request).execute();

                    try {
                        if (response.isSuccessful()) {
                            InputStream input = response.body().byteStream();
                            Bitmap profilePhoto = BitmapFactory.decodeStream(input);

                            try {
                                String fileName = Singleton.createFileName("jpg");
                                String fullPath = Singleton.getInstance().getMediaDir() + fileName;
                                FileOutputStream stream = new FileOutputStream(fullPath);
                                // Becomes true only after compress returns without throwing. If
                                // compress throws, the finally block deletes the partly written
                                // file, and the preferences are not updated.
                                boolean written = false;
                                try {
                                    profilePhoto.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                                    written = true;

                                    prefs = getSharedPreferences("signup_setting", 0);
                                    prefs.edit().putString("PICTURE", fileName).commit();
                                    PrefsManager.getInstance(activity).putValue("PICTURE", (Object) fileName);
                                } finally {
                                    // The stream is closed before the file may be deleted, so the
                                    // delete does not act on an open file.
                                    stream.close();
                                    if (!written) {
                                        new File(fullPath).delete();
                                    }
                                }
                                // Recycling frees the bitmap once it has been written. Decode,
                                // file and preference errors are swallowed by the surrounding
                                // catch, leaving no file and no PICTURE entry.
                                profilePhoto.recycle();
                            } catch (Exception e) {
                            }
                        }
                    } finally {
                        // The response is closed whether or not it was successful, which releases
                        // the connection.
                        response.close();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPhotoSaved(String fullPath) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the simple class name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        if (app != null) {
            if (app.isCloseRequested()) {
                activity.finish();
            } else if (app.isCloseAllRequested()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_feed_activity);
        try {
            // The status bar color is set only on API 21 and above, and any failure there is
            // ignored so the screen still opens.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.theme_status_bar_color));
            }
        } catch (Exception e) {
        }

        // Extras are read before the adapter is built, so guest and initialPosition are already
        // set when rows bind.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("guest")) {
                guest = bundle.getBoolean("guest");
            }
            if (bundle.containsKey("pos")) {
                initialPosition = bundle.getInt("pos");
            }

        }

        app = (Story17Application) getApplication();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        displayMetrics = new DisplayMetrics();
        // The rows size media from displayMetrics, so it must be filled before the adapter draws
        // anything.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = (int) ((float) displayMetrics.widthPixels);

        setupTitleBar();

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for 18 posts and passes Integer.MAX_VALUE in the cursor slot that
                // loadMoreFeeds fills with the last shown post's timestamp.
                ApiManager.getFeeds(activity, Integer.MAX_VALUE, 18, new ApiManager.FeedListCallback() {
                    @Override
                    public void onResult(boolean success, String result, ArrayList<FeedModel> feeds) {
                        // Called before success is checked, so it runs on every outcome of the
                        // refresh.
                        listView.j();
                        if (success) {
                            // A failed or empty refresh leaves the current list and adapter
                            // untouched. Only a non-empty result replaces the list and resets the
                            // paging flags.
                            if (feeds != null && feeds.size() != 0) {
                                GuestFeedActivity.this.feeds.clear();
                                GuestFeedActivity.this.feeds.addAll(feeds);
                                if (adapter != null)
                                    adapter = null;
                                adapter = new FeedAdapter();
                                listView.setAdapter(adapter);
                                loading = false;
                                reachedEnd = false;
                                // The same short-batch rule used by paging applies here. For
                                // example, 10 refreshed posts mark the end, and no further pages
                                // are requested.
                                if (GuestFeedActivity.this.feeds.size() < 18) {
                                    reachedEnd = true;
                                }
                            }

                        }
                    }
                });
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pause image loading while flinging, resume when idle
                if (scrollState == 2) {
                    ImageLoader.getInstance().pause();
                }
                if (scrollState == 0) {
                    ImageLoader.getInstance().resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The screen starts from the posts the application already holds, with no network request.
        // The list stays empty if that list is empty.
        feeds.addAll(app.getFeedList());
        adapter = new FeedAdapter();
        listView.setAdapter(adapter);
        if (feeds.size() < 18) {
            reachedEnd = true;
        }

        ListView listViewView = (ListView) listView.getRefreshableView();
        // The selection is applied to the inner ListView that the pull-to-refresh wrapper holds.
        listViewView.setSelection(initialPosition);

        adapter.notifyDataSetChanged();

        feedImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_l)
                .showImageForEmptyUri(R.drawable.placehold_l)
                .showImageOnFail(R.drawable.placehold_l)
                .cacheInMemory(Constants.CACHE_IMAGES)
                .cacheOnDisk(Constants.CACHE_IMAGES).bitmapConfig(Bitmap.Config.RGB_565).build();

        profileImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placehold_profile_s)
                .showImageForEmptyUri(R.drawable.placehold_profile_s)
                .showImageOnFail(R.drawable.placehold_profile_s)
                .cacheInMemory(Constants.CACHE_IMAGES)
                .cacheOnDisk(Constants.CACHE_IMAGES).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Sets the title to the home menu string and shows a left arrow that closes the screen.
     */
    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(getString(R.string.menu_home));

        ImageView back = (ImageView) findViewById(R.id.img_left);
        back.setVisibility(View.VISIBLE);

        back.setImageResource(R.drawable.btn_rrow_selector);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }


    /**
     * Runs before the back key closes the screen. The title bar's back button closes it the same
     * way without it, so nothing is left to do here.
     */
    private void prepareToClose() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            prepareToClose();
            activity.finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Rows are drawn straight from feeds by position. getItem and getItemId return fixed values
     * that nothing in this screen reads.
     */
    class FeedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return feeds.size();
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
            // A fresh holder is filled only for a newly inflated row. A recycled row replaces it
            // with the holder stored in the row's tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.home_list_row, null);
                holder.titleCell = (LinearLayout) convertView.findViewById(R.id.titleCell);
                holder.avatar = (ImageView) convertView.findViewById(R.id.self);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.day = (TextView) convertView.findViewById(R.id.day);
                holder.viewText = (TextView) convertView.findViewById(R.id.view_text);
                holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
                holder.photo = (TouchImage) convertView.findViewById(R.id.photo);
                holder.video = (FastVideoView) convertView.findViewById(R.id.video);
                holder.videoCover = (ImageView) convertView.findViewById(R.id.vcon);
                holder.liveIcon = (ImageView) convertView.findViewById(R.id.live);
                holder.caption = (FeedTagTextView) convertView.findViewById(R.id.dio);

                holder.likeText = (TextView) convertView.findViewById(R.id.like_text);
                holder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
                holder.likeButton = (ImageView) convertView.findViewById(R.id.btn_like);
                holder.commentButton = (ImageView) convertView.findViewById(R.id.btn_comment);
                holder.moreButton = (ImageView) convertView.findViewById(R.id.btn_more);

                holder.downLayout = (LinearLayout) convertView.findViewById(R.id.down_layout);
                holder.verifiedBadge = (ImageView) convertView.findViewById(R.id.verifie);
                holder.restreamOpenButton = (Button) convertView.findViewById(R.id.restream_open);
                holder.viewLayout = (LinearLayout) convertView.findViewById(R.id.view_layout);
                holder.adLayout = (LinearLayout) convertView.findViewById(R.id.ad_layout);
                holder.adButton = (Button) convertView.findViewById(R.id.ad_btn);
                holder.socialText = (TextView) convertView.findViewById(R.id.social);
                holder.liveMoreIcon = (ImageView) convertView.findViewById(R.id.live_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row may still carry another post's state, so every visibility and
            // listener used below is reset on each bind.
            holder.socialText.setVisibility(View.GONE);
            holder.viewLayout.setVisibility(View.VISIBLE);
            holder.adLayout.setVisibility(View.GONE);
            holder.restreamOpenButton.setVisibility(View.GONE);
            holder.liveMoreIcon.setVisibility(View.GONE);

            // Only the value 1 shows the verified badge. Any other value hides it.
            if (feeds.get(position).getUserInfo().getIsVerified() == 1) {
                holder.verifiedBadge.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedBadge.setVisibility(View.GONE);
            }

            holder.downLayout.setVisibility(View.VISIBLE);
            holder.liveIcon.setVisibility(View.GONE);

            // The name field shows the poster's openID.
            holder.name.setText(feeds.get(position).getUserInfo().getOpenID());

            holder.day.setText(Singleton.getInstance().getTimeAgo(feeds.get(position).getTimestamp()));

            // Revenue and view count are only shown on the current user's own posts
            if ((feeds.get(position).getUserID()).compareTo(PrefsManager.getInstance(activity).getUserId()) == 0) {
                holder.moneyText.setVisibility(View.VISIBLE);
                String currency = Singleton.getInstance().getCurrencyCode();

                // Revenue is multiplied by the current currency rate, and "#.####" prints up to
                // four decimals with no trailing zeros. For example, revenue 2 at rate 1.23456
                // gives 2.46912, shown as "2.4691". Revenue 5 at rate 1 shows as "5".
                double newprice = ((double) feeds.get(position).getTotalRevenue()) * Singleton.getInstance().getCurrencyRate();
                DecimalFormat df = new DecimalFormat("#.####");

                holder.moneyText.setText(df.format(newprice) + " " + currency);
                holder.viewText.setText(String.format(getString(R.string.home_views), String.valueOf(feeds.get(position).getViewCount())));
                holder.viewText.setVisibility(View.VISIBLE);
            } else {
                holder.moneyText.setVisibility(View.GONE);
                holder.viewText.setVisibility(View.GONE);
            }
            // An empty caption hides the caption view entirely instead of showing a blank line.
            if (feeds.get(position).getCaption().length() != 0) {
                holder.caption.setVisibility(View.VISIBLE);
                holder.caption.setText(feeds.get(position).getCaption());
            } else {
                holder.caption.setVisibility(View.GONE);
            }

            holder.likeText.setText(String.format(getString(R.string.home_like), String.valueOf(feeds.get(position).getLikeCount())));
            holder.commentText.setText(String.format(getString(R.string.home_comment), String.valueOf(feeds.get(position).getCommentCount())));

            final String feedUserID = feeds.get(position).getUserID();

            // The listener is set or cleared on every bind, so a recycled row cannot keep the
            // handler from an earlier post.
            if (feedUserID.compareTo(PrefsManager.getInstance(activity).getUserId()) == 0) {
                holder.likeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guest)
                            showLoginDialog();
                    }
                });
            } else {
                holder.likeText.setOnClickListener(null);
            }

            holder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (guest)
                        showLoginDialog();
                }
            });


            // A liked value of 0 shows the selectable like icon. Any other value shows the pressed
            // icon.
            if (feeds.get(position).getLiked() == 0) {
                holder.likeButton.setImageResource(R.drawable.btn_like_selector);
            } else {
                holder.likeButton.setImageResource(R.drawable.like_down);
            }

            final TextView currentTextView = holder.likeText;

            final ImageView currentLikeButton = holder.likeButton;
            // Own posts use a click listener on the like button. Other posts use a touch listener
            // that returns true for every event, which consumes the touch so no click fires, and
            // it reacts only on ACTION_UP.
            if (feedUserID.compareTo(PrefsManager.getInstance(activity).getUserId()) == 0) {
                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guest)
                            showLoginDialog();
                    }
                });
                holder.likeButton.setOnTouchListener(null);
            } else {
                holder.likeButton.setOnClickListener(null);

                holder.likeButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (guest)
                                showLoginDialog();
                        }
                        return true;
                    }
                });

            }

            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (guest)
                        showLoginDialog();
                }
            });

            holder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (guest)
                        showLoginDialog();
                }
            });

            // The avatar is loaded as the "THUMBNAIL_"-prefixed version of the poster's picture,
            // with profile placeholders.
            ImageLoader.getInstance().displayImage(Singleton.getInstance().getFileUrl("THUMBNAIL_" + feeds.get(position).getUserInfo().getPicture()), holder.avatar, profileImageOptions);
            holder.titleCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header and name open the poster's profile only when the post is not the
                    // current user's. feeds is read at tap time through the captured position.
                    if ((feeds.get(position).getUserID()).compareTo(PrefsManager.getInstance(activity).getUserId()) != 0)
                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(feeds.get(position).getUserInfo()));
                }
            });

            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((feeds.get(position).getUserID()).compareTo(PrefsManager.getInstance(activity).getUserId()) != 0)
                        AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(feeds.get(position).getUserInfo()));
                }
            });

            // Clears any click listener a recycled row's photo may still have.
            holder.photo.setOnClickListener(null);

            // Only the type "image" is drawn as a still photo. Every other type takes the video
            // branch.
            if (feeds.get(position).getType().compareTo("image") == 0) {
                holder.photo.setVisibility(View.VISIBLE);
                holder.video.setVisibility(View.GONE);
                holder.videoCover.setVisibility(View.GONE);
                // The photo is sized as a square at the full screen width by editing its existing
                // layout params in place.
                ViewGroup.LayoutParams params = holder.photo.getLayoutParams();
                params.width = displayMetrics.widthPixels;
                params.height = displayMetrics.widthPixels;
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getFileUrl(feeds.get(position).getPicture()), holder.photo, feedImageOptions);
                holder.photo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (guest)
                                showLoginDialog();
                        }
                        return true;
                    }
                });

            } else {
                holder.photo.setVisibility(View.VISIBLE);
                holder.video.setVisibility(View.VISIBLE);
                holder.videoCover.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams vParams = holder.video.getLayoutParams();
                vParams.width = displayMetrics.widthPixels;
                vParams.height = displayMetrics.widthPixels;
                try {
                    // A bad video path is ignored. The row then keeps showing the preview image
                    // instead of failing the bind.
                    holder.video.setVideoPath(Singleton.getInstance().getFileUrl(feeds.get(position).getVideo()));
                } catch (Exception e) {
                }


                ViewGroup.LayoutParams pParams = holder.photo.getLayoutParams();
                pParams.width = displayMetrics.widthPixels;
                pParams.height = displayMetrics.widthPixels;
                // The post's picture is loaded as a preview over the video. The prepared listener
                // below hides it once playback can begin.
                ImageLoader.getInstance().displayImage(Singleton.getInstance().getFileUrl(feeds.get(position).getPicture()), holder.photo, feedImageOptions);

                final ImageView photoView = holder.photo;

                // Hide the preview image once the video is ready to play
                holder.video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        photoView.setVisibility(View.GONE);
                    }
                });
                final FastVideoView videoView = holder.video;
                // Loop the video
                holder.video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.start();
                    }
                });
                // Playback starts as soon as the row is bound, and the completion listener
                // restarts it each time it ends.
                holder.video.start();


                holder.video.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (guest)
                                showLoginDialog();
                        }
                        return true;
                    }
                });
            }

            // Wires the caption's tag links. URLs open through ACTION_VIEW, with a toast if no
            // activity can take them. Hashtags prompt a guest to log in. Mentions look the user up
            // and open the profile whether or not guest is set.
            holder.caption.applyTagLinks(new FeedTagActionHandler() {
                @Override
                public void onLinkClick(String url) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Toast.makeText(activity, getString(R.string.open_uri_error), Toast.LENGTH_SHORT).show();
                        } catch (Exception err) {
                        }
                    }
                }

                @Override
                public void onHashtagClick(String tag) {
                    if (guest)
                        showLoginDialog();
                }

                @Override
                public void onMentionClick(String userName) {
                    ApiManager.getUserInfo(activity, userName, new ApiManager.UserCallback() {
                        @Override
                        public void onResult(boolean success, String result, UserModel user) {
                            if (success && user != null) {
                                AppLogic.getInstance().goToUserProfile(activity, new GoToUserProfileData(user));
                            }
                        }
                    });
                }
            });

            // Runs after applyTagLinks so it works on the caption text as that call left it.
            stripLinkUnderlines(holder.caption);

            // Load the next page when nearing the end of the list
            if (position >= getCount() - 5) {
                // The check is against the current count. For example, with 40 posts, binding any
                // row from 35 to 39 calls loadMoreFeeds, whose loading and reachedEnd checks stop
                // repeated requests.
                loadMoreFeeds(false);
            }
            return convertView;
        }

        private class ViewHolder {
            LinearLayout titleCell;
            ImageView avatar;
            TextView name;
            TextView day;
            TextView viewText;
            TextView moneyText;
            TouchImage photo;
            FastVideoView video;
            ImageView videoCover;
            ImageView liveIcon;
            FeedTagTextView caption;
            TextView likeText;
            TextView commentText;
            ImageView verifiedBadge;
            ImageView likeButton;
            ImageView commentButton;
            ImageView moreButton;
            LinearLayout downLayout;
            Button restreamOpenButton;
            LinearLayout viewLayout;
            LinearLayout adLayout;
            Button adButton;
            TextView socialText;
            ImageView liveMoreIcon;
        }
    }

    /**
     * Swaps each URLSpan in the text for a NoUnderlineSpan over the same range, then sets the text
     * again so the view redraws. The text must already be Spannable, otherwise the cast throws.
     */
    private void stripLinkUnderlines(FeedTagTextView textView) {
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new NoUnderlineSpan(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Keeps URLSpan's click handling and link styling, and turns the underline off after the
     * superclass has styled the paint.
     */
    private class NoUnderlineSpan extends URLSpan {
        public NoUnderlineSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * The loading check comes first, so even a fresh call cannot start a second request while one
     * is pending. freshFlag only clears reachedEnd. The cursor is the last post's timestamp, so
     * feeds must be non-empty when this runs.
     */
    public void loadMoreFeeds(boolean freshFlag) {
        if (loading == true) {
            return;
        }

        if (freshFlag) {
            reachedEnd = false;
        }

        if (reachedEnd) {
            return;
        }

        loading = true;

        ApiManager.getFeeds(activity, feeds.get(feeds.size() - 1).getTimestamp(), 18, new ApiManager.FeedListCallback() {
            @Override
            public void onResult(boolean success, String result, ArrayList<FeedModel> feeds) {
                // loading is cleared before the result is examined, so every outcome, failure
                // included, allows the next request.
                loading = false;
                if (success && feeds != null) {
                    // An empty batch returns here without changing reachedEnd or the list.
                    if (feeds.size() == 0) {
                        return;
                    }
                    GuestFeedActivity.this.feeds.addAll(feeds);
                    // A batch shorter than the requested 18 marks the end. For example, 7 posts
                    // are appended, reachedEnd becomes true, and later scrolling requests nothing.
                    if (feeds.size() < 18) {
                        reachedEnd = true;
                    } else {
                        reachedEnd = false;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    try {
                        // A failed page shows a short toast, guarded so an error while showing it
                        // cannot escape the callback.
                        Toast.makeText(activity, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    /**
     * Builds a new dialog on every call, anchored to the bottom at full width. Sign up opens
     * RegisterActivity, and log in goes through AppLogic.goToLogin. Each button dismisses the
     * dialog and records its guest event before navigating.
     */
    private void showLoginDialog() {
        if (loginDialog != null)
            loginDialog = null;

        loginDialog = new Dialog(activity, R.style.LivePlayerDialog);

        loginDialog.setContentView(R.layout.guest_login_dialog);

        Window window = loginDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button singup = (Button) loginDialog.findViewById(R.id.singup);
        singup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                EventTracker.trackGuestSignup();
                Intent i = new Intent();
                i.setClass(getBaseContext(), RegisterActivity.class);
                startActivity(i);
            }
        });

        Button login = (Button) loginDialog.findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                EventTracker.trackGuestLogin();
                AppLogic.getInstance().goToLogin(activity);
            }
        });


        LinearLayout fblogin = (LinearLayout) loginDialog.findViewById(R.id.btnFBLogin);
        fblogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        loginDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (qqTencent != null)
                qqTencent.logout(activity);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the QQ login flow
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        // The Facebook callback manager is given the result only when it is set, and its errors
        // are ignored.
        try {
            if (fbCallbackManager != null)
                fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    private CallbackManager fbCallbackManager;

    /**
     * Base listener for the QQ login. A null response, or a JSON response with no keys, dismisses
     * the progress dialog and shows "failed". Any other response goes to onJsonResult, which does
     * nothing here and is overridden by qqListener. Errors fail the same way, and cancel only
     * dismisses the progress dialog.
     */
    class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (response == null) {
                dismissProgressDialog();
                GuestFeedActivity.this.showBottomToast(getString(R.string.failed));
            } else {
                JSONObject jObj = (JSONObject) response;
                if (jObj != null && jObj.length() == 0) {
                    dismissProgressDialog();
                    GuestFeedActivity.this.showBottomToast(getString(R.string.failed));
                } else {
                    JSONObject jsonResponse = (JSONObject) response;
                    onJsonResult(jsonResponse);
                }
            }
        }

        protected void onJsonResult(JSONObject jsonResponse) {

        }

        @Override
        public void onError(UiError e) {
            dismissProgressDialog();
            GuestFeedActivity.this.showBottomToast(getString(R.string.failed));
        }

        @Override
        public void onCancel() {
            dismissProgressDialog();
        }
    }
}
