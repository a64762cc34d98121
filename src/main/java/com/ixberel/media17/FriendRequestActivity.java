/*
 * Shows the signed-in user's pending follow requests in a pull-to-refresh list and lets the user
 * accept or reject each one. onCreate asks ApiClient for the follow requests of the stored user
 * id. On success it copies them into the users list that RequestAdapter reads; a failure or an
 * empty result shows the empty-state image instead. Each row's accept and reject buttons call
 * ApiManager with that row's user id. A true result removes the user from the shared list,
 * refreshes the adapter and shows the empty image once nothing is left.
 */
package com.ixberel.media17;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.follow.model.FollowRequest;
import com.ixberel.media17.utils.ArrayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.ixberel.media17.base.ui.activity.BaseActivity;

public class FriendRequestActivity extends BaseActivity {
    /**
     * Stays null until the first successful response. The accept and reject callbacks that call
     * notifyDataSetChanged only exist on rows this adapter produced, so it is set by then.
     */
    private FriendRequestActivity.RequestAdapter adapter;
    private FriendRequestActivity activity = this;
    private Story17Application app;
    private ImageView emptyView;
    private LayoutInflater inflater;
    private PullToRefreshListView listView;
    private DisplayImageOptions displayOptions;
    /**
     * Backing list shared by the adapter's count and rows and by the accept and reject callbacks,
     * which remove entries from it.
     */
    private ArrayList<UserModel> users = new ArrayList<>();

    private Boolean pendingFlag = Boolean.valueOf(false);
    private Boolean busyFlag = Boolean.valueOf(false);
    private ProgressBar progressBar;

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same simple class name, so Umeng can
        // pair them into one page visit.
        MobclickAgent.onPageStart(this.activity.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.activity.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.app = ((Story17Application) getApplication());
        setContentView(R.layout.post_liker_activity);
        // Any exception while styling the window is swallowed, so the rest of the setup still runs
        // on devices where this fails.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // Draw the system bar background ourselves and drop the translucent status bar
                Window window = this.activity.getWindow();
                window.addFlags(Integer.MIN_VALUE);
                window.clearFlags(67108864);
                window.setStatusBarColor(getResources().getColor(R.color.theme_status_bar_color));
            }
        } catch (Exception e) {

        }
        // Kept for RequestAdapter.getView, which inflates every new row with it.
        this.inflater = ((LayoutInflater) getSystemService("layout_inflater"));
        setupTitleBar();
        this.listView = ((PullToRefreshListView) findViewById(R.id.list));
        this.progressBar = ((ProgressBar) findViewById(R.id.progress));
        this.emptyView = ((ImageView) findViewById(R.id.nodata));

        // The spinner stays visible until one of the two callbacks hides it; both branches do.
        this.progressBar.setVisibility(View.VISIBLE);

        String str = PrefsManager.getInstance(this).getUserId();

        // Requests the follow requests for the stored user id, passing an empty string and 100 as
        // the other arguments.
        ApiClient.getInstance().getFollowRequestListByUserId(str, "", 100, new ResponseCallback<FollowRequest>() {
            @Override
            public void onSuccess(FollowRequest followRequest) {
                progressBar.setVisibility(View.GONE);

                // A null response and an empty request list are treated alike, as no data.
                if (followRequest == null || ArrayUtils.isEmpty(followRequest.getRequestUserModelList())) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    // Clearing before addAll keeps a repeated success from duplicating rows.
                    users.clear();
                    users.addAll(followRequest.getRequestUserModelList());
                    // A new adapter is attached on each success, and rows appear only from this
                    // point on.
                    adapter = new FriendRequestActivity.RequestAdapter();
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(ResponseError apiError) {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });

        // One placeholder image is used while loading, for an empty URI and on failure. RGB_565
        // stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888. Memory and disk caching
        // both follow Constants.CACHE_IMAGES.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placehold_profile_s).showImageForEmptyUri(R.drawable.placehold_profile_s).showImageOnFail(R.drawable.placehold_profile_s).cacheInMemory(Constants.CACHE_IMAGES.booleanValue()).cacheOnDisk(Constants.CACHE_IMAGES.booleanValue()).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.app.addActivity(this.activity);
        // The request count kept on the application is reset to 0 each time this screen is
        // created.
        this.app.friendRequestCount = 0;
    }

    /**
     * Sets the title text and turns the left title-bar image into a back arrow that finishes the
     * activity.
     */
    private void setupTitleBar() {
        RelativeLayout localRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.friend_request));
        ImageView localImageView = (ImageView) findViewById(R.id.img_left);
        localImageView.setImageResource(R.drawable.btn_rrow_selector);
        localImageView.setVisibility(View.VISIBLE);
        localImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                FriendRequestActivity.this.activity.finish();
            }
        });
    }

    private class RequestAdapter extends BaseAdapter {
        private RequestAdapter() {
        }

        @Override
        public int getCount() {
            // The count is taken from users on every call. A removal followed by
            // notifyDataSetChanged therefore shrinks the list.
            return FriendRequestActivity.this.users.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return null;
        }

        @Override
        public long getItemId(int paramInt) {
            return 0L;
        }

        @Override
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            // The position is captured as final for the click listeners. Those listeners are
            // attached again on every call, so a recycled row always acts on its current position.
            final int position = paramInt;
            // This new holder is discarded when a recycled view already carries one in its tag.
            FriendRequestActivity.ViewHolder localViewHolder = new FriendRequestActivity.ViewHolder();
            if (paramView == null) {
                // Inflated with a null parent, so the row's root layout parameters are not
                // resolved against the list.
                paramView = FriendRequestActivity.this.inflater.inflate(R.layout.friend_request_row, null);
                localViewHolder.pictureView = ((ImageView) paramView.findViewById(R.id.pic));
                localViewHolder.nameView = ((TextView) paramView.findViewById(R.id.name));
                localViewHolder.acceptButton = ((ImageView) paramView.findViewById(R.id.yes));
                localViewHolder.rejectButton = ((ImageView) paramView.findViewById(R.id.no));
                localViewHolder.openView = ((TextView) paramView.findViewById(R.id.open));
                paramView.setTag(localViewHolder);
            } else {
                localViewHolder = (FriendRequestActivity.ViewHolder) paramView.getTag();
            }
            // The thumbnail address is built by prefixing "THUMBNAIL_" to the user's picture name
            // and resolving it through Singleton.getImageUrl.
            ImageLoader.getInstance().displayImage(Singleton.getInstance().getImageUrl("THUMBNAIL_" + ((UserModel) FriendRequestActivity.this.users.get(paramInt)).getPicture()), localViewHolder.pictureView, FriendRequestActivity.this.displayOptions);
            localViewHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // compareTo returns non-zero only when the row's user id differs from the
                    // signed-in id, so tapping your own entry does nothing.
                    if (((UserModel) FriendRequestActivity.this.users.get(position)).getUserID().compareTo(PrefsManager.getInstance(FriendRequestActivity.this.activity).getUserId()) != 0) {
                        AppLogic.getInstance().openUserProfile(FriendRequestActivity.this.activity, new GoToUserProfileData((UserModel) FriendRequestActivity.this.users.get(position)));
                    }
                }
            });
            // The name view shows the open id, while the view called openView below shows the
            // display name.
            localViewHolder.nameView.setText(((UserModel) FriendRequestActivity.this.users.get(paramInt)).getOpenID());
            localViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    if (((UserModel) FriendRequestActivity.this.users.get(position)).getUserID().compareTo(PrefsManager.getInstance(FriendRequestActivity.this.activity).getUserId()) != 0) {
                        AppLogic.getInstance().openUserProfile(FriendRequestActivity.this.activity, new GoToUserProfileData((UserModel) FriendRequestActivity.this.users.get(position)));
                    }
                }
            });
            localViewHolder.openView.setText(((UserModel) FriendRequestActivity.this.users.get(paramInt)).getName());
            localViewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        // Guards against a stale position after earlier removals. For example,
                        // with two rows, accepting row 0 leaves size 1. A tap on row 1 before the
                        // list redraws then finds 1 <= 1 and returns.
                        if ((FriendRequestActivity.this.users.size() == 0 || FriendRequestActivity.this.users.size() <= position)) {
                            return;
                        }
                        // The user object is captured rather than the index. The callback then
                        // removes the right entry even if the list has shifted while the request
                        // was in flight.
                        final UserModel target = (UserModel) FriendRequestActivity.this.users.get(position);
                        ApiManager.acceptFollowRequest(FriendRequestActivity.this.activity, target.getUserID(), new ApiManager.FollowRequestCallback() {
                            @Override
                            public void onResult(boolean bool) {
                                try {
                                    // remove returns false when the user is already gone, for
                                    // example after a double tap. In that case nothing is
                                    // refreshed, and a false result from the server leaves the row
                                    // in place.
                                    if ((bool) && (FriendRequestActivity.this.users.remove(target))) {
                                        FriendRequestActivity.this.adapter.notifyDataSetChanged();
                                        if (FriendRequestActivity.this.users.size() == 0) {
                                            // Once the last request is handled, the empty-state
                                            // image replaces the now blank list.
                                            FriendRequestActivity.this.emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        });
                    } catch (Exception ex) {

                    }
                }
            });
            localViewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        // Same stale-position guard as the accept button.
                        if ((FriendRequestActivity.this.users.size() == 0) || (FriendRequestActivity.this.users.size() <= position)) {
                            return;
                        }
                        final UserModel target = (UserModel) FriendRequestActivity.this.users.get(position);
                        // Mirrors the accept flow, but sends a rejection for the captured user's
                        // id.
                        ApiManager.rejectFollowRequest(FriendRequestActivity.this.activity, target.getUserID(), new ApiManager.FollowRequestCallback() {
                            @Override
                            public void onResult(boolean bool) {
                                try {
                                    // As with accept, the row is removed only when the server
                                    // reports success and the user is still in the list.
                                    if ((bool) && (FriendRequestActivity.this.users.remove(target))) {
                                        FriendRequestActivity.this.adapter.notifyDataSetChanged();
                                        if (FriendRequestActivity.this.users.size() == 0) {
                                            FriendRequestActivity.this.emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        });
                    } catch (Exception ex) {

                    }
                }
            });
            return paramView;
        }
    }

    /**
     * Caches the five row views so a recycled row skips the findViewById lookups. It is stored in
     * the row's tag.
     */
    private class ViewHolder {
        ImageView acceptButton;
        TextView nameView;
        TextView openView;
        ImageView pictureView;
        ImageView rejectButton;
    }
}
